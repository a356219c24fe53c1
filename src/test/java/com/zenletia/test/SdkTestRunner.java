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
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each test is a fresh start of the app: before Robolectric creates MainApp, the game-server
 * stand-in is running and the SDK's singletons of the previous test are dropped.
 */
public class SdkTestRunner extends RobolectricTestRunner {
    private static List<String> singletonClasses;

    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        loader.loadClass(TestServer.class.getName()).getMethod("get").invoke(null);
        for (String name : classNames()) {
            Class<?> type = Class.forName(name, false, loader);
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && (field.getType() == type || field.getName().equals("instance"))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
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

    private static boolean hasSingleton(String name) {
        try {
            Class<?> type = Class.forName(name, false, SdkTestRunner.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && (field.getType() == type || field.getName().equals("instance"))) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
            // a class that can't load outside Robolectric keeps no singleton of ours
        }
        return false;
    }
}
