package com.zenletia.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each test is a fresh start of the app: before Robolectric creates MainApp, the game-server
 * stand-in is running and the SDK's singletons of the previous test are dropped.
 */
public class SdkTestRunner extends RobolectricTestRunner {
    private static List<String> singletonClasses;
    private ClassLoader sandboxLoader;

    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        sandboxLoader = loader;
        loader.loadClass(TestServer.class.getName()).getMethod("get").invoke(null);
        for (String name : classNames()) {
            Class<?> type = Class.forName(name, false, loader);
            for (Field field : type.getDeclaredFields()) {
                if (isSingleton(field)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Lets the requests that are still running answer before Robolectric clears the main looper,
     * so that no answer reaches the next test's start.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> managerClass = sandboxLoader.loadClass("com.zenletia.sdk.base.http.HttpApiManager");
            Object manager = field(managerClass, "instance").get(null);
            Object threads = manager == null ? null : field(managerClass, "threadManager").get(manager);
            if (threads != null) {
                ThreadPoolExecutor executor = (ThreadPoolExecutor) field(threads.getClass(), "executor").get(threads);
                long end = System.currentTimeMillis() + 10_000;
                while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The classes of the SDK and its stand-ins that keep a singleton. */
    private static synchronized List<String> classNames() throws Exception {
        if (singletonClasses == null) {
            Path root = Paths.get(SdkTestRunner.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .resolveSibling("classes");
            try (Stream<Path> files = Files.walk(root)) {
                singletonClasses = files.map(p -> root.relativize(p).toString())
                        .filter(p -> p.endsWith(".class") && !p.startsWith("android") && !p.startsWith("com" + File.separator + "tencent"))
                        .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.'))
                        .filter(SdkTestRunner::hasSingleton)
                        .collect(Collectors.toList());
            }
        }
        return singletonClasses;
    }

    /** A static field that holds its class's one instance. */
    private static boolean isSingleton(Field field) {
        int mod = field.getModifiers();
        return Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                && (field.getType() == field.getDeclaringClass() || field.getName().equals("instance"));
    }

    private static boolean hasSingleton(String name) {
        try {
            Class<?> type = Class.forName(name, false, SdkTestRunner.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                if (isSingleton(field)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
            // a class that can't load outside Robolectric keeps no singleton of ours
        }
        return false;
    }
}
