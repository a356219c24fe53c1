package com.zenletia.common.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.activity.tracker.ActivityLifecycleCallback;
import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityTracker;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.AdsSdkLib;
import com.zenletia.internal.sdk.api.ApiSdkLib;
import com.zenletia.internal.sdk.base.BaseSdkLib;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.internal.sdk.facebook.FacebookSdkLib;
import com.zenletia.internal.sdk.ggpay.GgpaySdkLib;
import com.zenletia.internal.sdk.login.LoginSdkLib;
import com.zenletia.internal.sdk.mopub.MopubSdkLib;
import com.zenletia.internal.sdk.pay.PaySdkLib;
import com.zenletia.sdk.base.Callback;
import com.zenletia.sdk.base.SdkProvider;
import com.zenletia.sdk.login.LoginManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkManager {
  private SdkManager() {
  }

  private void afterInit(final Context context, final SdkConfig sdkConfig) {
  }

  private static SdkManager instance;

  public static SdkManager getInstance() {
    synchronized (SdkManager.class) {
      if (instance == null) {
        instance = new SdkManager();
      }
      return instance;
    }
  }

  private int activityTagKey;

  private WeakReference<Activity> activityRef;

  private void initSubProcess(
      final String processName, final Context context, final SdkConfig sdkConfig) {
  }

  private String getCurrentProcessName(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return null;
    }
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes == null) {
      return null;
    }
    int pid = Process.myPid();
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if (process.pid == pid) {
        String processName = process.processName;
        if (processName != null) {
          return processName;
        }
      }
    }
    return null;
  }

  private SdkConfig config;

  SdkConfig getConfig() {
    return config;
  }

  private final Map<String, SdkBase> modules = new LinkedHashMap<>();

  private void prepareModules(final Context context, final SdkConfig sdkConfig) {
    SdkBase[] all = {new BaseSdkLib(), new ApiSdkLib(), new AdsSdkLib(), new AdmobSdkLib(),
        new FacebookSdkLib(), new MopubSdkLib(), new LoginSdkLib(), new PaySdkLib(), new GgpaySdkLib()};
    Map<String, SdkBase> byName = new HashMap<>();
    for (SdkBase module : all) {
      byName.put(module.getName(), module);
    }
    for (SdkBase module : all) {
      addInOrder(module, byName, new HashSet<String>());
    }
    for (SdkBase module : modules.values()) {
      module.registerProviders(context);
    }
    for (SdkBase module : modules.values()) {
      module.init(context);
    }
    for (SdkBase module : modules.values()) {
      module.applyConfig(context);
    }
    for (SdkBase module : modules.values()) {
      module.onStartup(context);
    }
  }

  /** Puts the module after the modules it depends on. */
  private void addInOrder(SdkBase module, Map<String, SdkBase> byName, Set<String> visiting) {
    if (modules.containsKey(module.getName())) {
      return;
    }
    if (!visiting.add(module.getName())) {
      throw new IllegalStateException("Circular module dependency: " + module.getName());
    }
    for (String dependency : module.getDependencies()) {
      SdkBase required = byName.get(dependency);
      if (required == null) {
        throw new IllegalStateException(module.getName() + " needs missing module " + dependency);
      }
      addInOrder(required, byName, visiting);
    }
    modules.put(module.getName(), module);
  }

  public ActivityController getActivityController(Activity activity) {
    if (!initialized) {
      throw new IllegalStateException("Not initialed");
    }
    ActivityRecord activityHolder = ActivityTracker.getInstance().getRecord(activity);
    if (activityHolder == null) {
      throw new IllegalStateException("Call initActivity in a invalid state activity");
    }
    ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
    if (controller == null) {
      controller = new ActivityController(activity);
      activityHolder.setTag(activityTagKey, controller);
      // Bring the new controller up to the activity's current lifecycle state
      switch (activityHolder.getState()) {
        case CREATED:
          controller.onCreate();
          break;
        case STARTED:
          controller.onCreate();
          controller.onStart();
          break;
        case RESUMED:
          controller.onCreate();
          controller.onStart();
          controller.onResume();
          break;
        default:
          throw new IllegalStateException("Call initActivity in a invalid state activity");
      }
    }
    return controller;
  }

  public void loadConfigFromAssets(Context context) {
    try (InputStreamReader reader =
             new InputStreamReader(context.getAssets().open("zenletia/sdk.json"))) {
      init(context, new Gson().fromJson(reader, SdkConfig.class));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private boolean initialized;

  public void init(final Context context, final SdkConfig sdkConfig) {
    if (initialized) {
      return;
    }
    sdkConfig.init(context);
    this.config = sdkConfig;
    final String processName = getCurrentProcessName(context);
    if (!TextUtils.equals(context.getPackageName(), processName)) {
      initSubProcess(processName, context, sdkConfig);
      initialized = true;
      return;
    }
    activityTagKey = ActivityTracker.getInstance().newTagKey();
    final boolean isDebug = (context.getApplicationInfo().flags
        & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
    ActivityTracker.getInstance().init(context);
    ActivityTracker.getInstance().registerCallback(new ActivityLifecycleCallback() {
      @Override
      public void onActivityPaused(ActivityRecord activityHolder) {
        ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
        if (controller != null) {
          controller.onPause();
        }
      }

      @Override
      public void onActivityDestroyed(ActivityRecord activityHolder) {
        ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
        if (controller != null) {
          controller.onDestroy();
        }
      }

      @Override
      public void onActivityResumed(ActivityRecord activityHolder) {
        ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
        if (controller != null) {
          controller.onResume();
        }
      }

      @Override
      public void onActivityCreated(ActivityRecord activityHolder) {
        ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
        if (controller != null) {
          activityRef = new WeakReference<>(activityHolder.getActivity());
          controller.onCreate();
        }
      }

      @Override
      public void onActivityStarted(ActivityRecord activityHolder) {
        ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
        if (controller != null) {
          controller.onStart();
        }
      }

      @Override
      public void onActivityStopped(ActivityRecord activityHolder) {
        ActivityController controller = (ActivityController) activityHolder.getTag(activityTagKey);
        if (controller != null) {
          controller.onStop();
        }
      }
    });
    prepareModules(context, sdkConfig);
    if (sdkConfig.isZenletiaPolicy1() || sdkConfig.isZenletiaPolicy2()) {
      SdkProvider.getInstance().requestPermissions(new String[]{
          sdkConfig.isZenletiaPolicy1() ? "zenletia/policy.html" : null,
          sdkConfig.isZenletiaPolicy2() ? "zenletia/policy2.html" : null
      });
    }

    SdkProvider.getInstance().init(context, new Callback() {
      @Override
      public void onError(Throwable throwable, String msg) {

      }

      @Override
      public void onResult(boolean result) {
        Log.d("SdkApi", "ZenletiaSdk.onInitSuccess: " + result);
        if (sdkConfig.isSilentLogin()) {
          LoginManager.getInstance().release();
        }
      }
    });
    CrashReport.initCrashReport(context.getApplicationContext(),
        sdkConfig.getBuglyAppId(),
        isDebug);
    initialized = true;
    afterInit(context, sdkConfig);
  }
}
