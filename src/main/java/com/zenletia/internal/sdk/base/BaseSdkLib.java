/*
 * Sets up the "base" SDK module and reports its version to SdkBase. init opens both databases,
 * starts the HTTP, IP and version managers, and registers the database plugins. It then installs a
 * process-wide crash handler that reports each uncaught exception and tries to show a restart
 * dialog on the top activity. The previous handler runs only when no dialog could be shown. init
 * also starts a request for the public IP and stores the result in ApiVersion. onStartup starts
 * ErrorReporter and schedules a flush for two minutes later.
 */
package com.zenletia.internal.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityTracker;
import com.zenletia.sdk.base.Resources;
import com.zenletia.sdk.base.database.LogDb;
import com.zenletia.sdk.base.database.MainDb;
import com.zenletia.sdk.base.dialog.TipsDialog;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.http.ParsedResponse;
import com.zenletia.sdk.base.http.ResponseParser;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.ErrorReporter;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.base.util.LocalIpProvider;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class BaseSdkLib extends SdkBase {
    private ZenletiaLogger logger = new ZenletiaLogger("BaseSdkLib");

    public BaseSdkLib() {
        super("1.0.3.dev6");
    }

    @Override
    public String getName() {
        return "base";
    }

    @Override
    public void init(final Context context) {
        // The databases are opened here, before the plugins are registered on them below.
        ApiVersion.getInstance().init(context);
        MainDb.getInstance().open(context);
        LogDb.getInstance().open(context);
        HttpApiManager.getInstance().init(context);
        LocalIpProvider.getInstance().init(context);
        //注册 Db 插件
        MainDb.getInstance().register(HttpCacheDatabase.getInstance());
        LogDb.getInstance().register(LogStore.getInstance());
        //初始化崩溃捕捉
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            // Both buttons end the process. Confirm also schedules an app restart before killing
            // it.
            final void showRestartDialog(final Activity activity){
                String tips = activity.getString(Resources.string.zenletia_restart);
                TipsDialog tipDialog = new TipsDialog(activity, "Tips", tips);
                tipDialog.setConfirmAction(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtils.restartApp(activity.getApplicationContext());
                        AndroidUtils.killApp();
                    }
                });
                tipDialog.setCancelAction(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtils.killApp();
                    }
                });
                tipDialog.show();
            }
            // Returns true only when a top activity exists and is not finishing. With sync set,
            // the dialog goes on a new thread that prepares and loops its own Looper, because the
            // calling thread is the crashed main thread and its loop has stopped.
            final boolean showRestartDialogIfPossible(boolean sync){
                ActivityRecord record = ActivityTracker.getInstance().getTopActivity();
                if(record != null){
                    final Activity activity = record.getActivity();
                    if(activity != null && !activity.isFinishing()){
                        if(sync){
                            new Thread(){
                                @Override
                                public void run() {
                                    Looper.prepare();
                                    showRestartDialog(activity);
                                    Looper.loop();
                                }
                            }.start();
                        } else {
                            showRestartDialog(activity);
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                logger.debug("uncaughtException: thread=" + t.getName(), e);
                ErrorReporter.getInstance().report(1, 401, "system_exception", e);
                // Detects a crash on the main thread by comparing thread ids with the main
                // Looper's thread.
                if (t.getId() == Looper.getMainLooper().getThread().getId()) {
                    //异常发生自主线程
                    if(!showRestartDialogIfPossible(true)){
                        if(previousHandler != null){
                            previousHandler.uncaughtException(t, e);
                        }
                    }
                } else {
                    //异常发生子线程
                    final boolean[] dialogState = new boolean[2];
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            dialogState[0] = showRestartDialogIfPossible(false);
                            // The flag is set and waiters are notified from a separate new thread,
                            // so the main thread never enters this monitor itself.
                            new Thread() {
                                @Override
                                public void run() {
                                    synchronized (dialogState) {
                                        dialogState[1] = true;
                                        dialogState.notifyAll();
                                    }
                                }
                            }.start();
                        }
                    });
                    // The loop re-checks the flag, which covers a notify that arrives before the
                    // wait starts and spurious wakeups.
                    synchronized (dialogState) {
                        try {
                            while (!dialogState[1]) {
                                dialogState.wait();
                            }
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        if(!dialogState[0] && previousHandler != null){
                            previousHandler.uncaughtException(t, e);
                        }
                    }
                }
            }
        });
        // Public-IP lookup. Failures are ignored, so ApiVersion keeps no IP and loadAdWithParams
        // will request one itself.
        HttpApiManager.getInstance().newRequest().setUrl("http://pv.sohu.com/cityjson?ie=utf-8")
                .get()
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpSuccess response) {
                        // Null when the parser below found no braces.
                        String ip = (String) response.parsed;
                        if(ip != null){
                            ApiVersion apiVersion = ApiVersion.getInstance();
                            // Stored both in the publicIp field and through put under the key
                            // "publicIp".
                            apiVersion.publicIp = ip;
                            apiVersion.put("publicIp", ip);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpFailure httpFailure) {
                    }
                })
                .setParser(new ResponseParser() {
                    @Override
                    public ParsedResponse parse(String responseBody) {
                        ParsedResponse parsedResponse = new ParsedResponse();
                        parsedResponse.rawText = responseBody;
                        if(!TextUtils.isEmpty(responseBody)) {
                            int from = responseBody.indexOf('{');
                            int to = responseBody.lastIndexOf('}');
                            // The length check is equivalent to to >= from. A missing '}' gives to
                            // = -1, which fails it.
                            if(from >= 0 && to - from + 1 > 0){
                                String clean = responseBody.substring(from, to + 1);
                                JsonNode jsonNode = JsonNode.parse(clean);
                                parsedResponse.parsed = jsonNode.getChild("cip").asString();
                            }
                        }
                        return parsedResponse;
                    }
                }).executeAsync();

    }

    @Override
    public void onStartup(Context context) {
        super.onStartup(context);
        //延时 2 分钟后刷新 ErrorReporter
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ErrorReporter.getInstance().flush();
            }
        }, 2 * 60 * 1000);
        //启动 ErrorReporter
        ErrorReporter.getInstance().start();
    }
}
