/*
 * Android service that keeps one OrderSyncTask per local order id in the tasks map. On creation it
 * starts a task for every stored order whose pay state is FINISHED and whose delivery state is
 * OrderSource NONE or LOCAL. Later start commands add ids taken from intent extras. Each task
 * removes itself from the map through its onFinished callback, and onDestroy detaches the map
 * before finishing the remaining tasks.
 */
package com.zenletia.internal.sdk.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderService extends Service {
    private ZenletiaLogger log = new ZenletiaLogger("OrderService");

    public OrderService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tasks = new HashMap<>();
        PayDatabase db = PayDatabase.getInstance();
        // With a null pid the query filters only on pay and delivery states, so the pidType
        // argument of 0 is ignored.
        long[] ids = db.findOrderIds(null, 0, new Object[]{PayState.FINISHED.getValue()},
                new Object[]{OrderSource.NONE.getValue(), OrderSource.LOCAL.getValue()});
        if (null != ids) {
            for (long id : ids) {
                log.debug("createTask:" + id);
                startTask(id);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<Long, OrderSyncTask> tasks = this.tasks;
        if (null != tasks) {
            // The field is cleared before the loop, so any onFinished callback that runs during
            // finish sees null and does not remove entries from the map being iterated.
            this.tasks = null;
            for (OrderSyncTask task : tasks.values()) {
                task.finish();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The tasks map is null after onDestroy, so a late start command does nothing.
        if (null != intent && null != tasks) {
            ArrayList<Long> ids = (ArrayList<Long>) intent.getSerializableExtra("payOrderIds");
            // The "payOrderIds" list takes precedence; otherwise a single "payOrderId" is read,
            // with Long.MIN_VALUE marking that the extra is absent.
            if (null == ids) {
                long id = intent.getLongExtra("payOrderId", Long.MIN_VALUE);
                if (id != Long.MIN_VALUE) {
                    startTask(id);
                }
            } else {
                for (long id : ids) {
                    startTask(id);
                }
            }
        }
        // The system does not recreate the service after killing it; unfinished orders are picked
        // up again by the query in onCreate the next time the service starts.
        return Service.START_NOT_STICKY;
    }

    private void startTask(long id) {
        log.debug("handleTask:" + id);
        // An existing task for the same id is reused and started again, so duplicate ids never
        // create a second task.
        OrderSyncTask task = tasks.get(id);
        if (null == task) {
            task = new OrderSyncTask(this, id);
            task.onFinished = new Runnable() {
                @Override
                public void run() {
                    // The callback can fire after onDestroy has nulled the map; the check keeps it
                    // from touching a discarded map.
                    if (null != tasks) {
                        log.debug("removeTask:" + id);
                        tasks.remove(id);
                    }
                }
            };
            tasks.put(id, task);
        }
        task.start();
        log.debug("startTask:" + id);
    }

    private Map<Long, OrderSyncTask> tasks;
}
