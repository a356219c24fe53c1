/*
 * Moves one locally stored pay order through the zenletia pay API step by step. startTask picks
 * the step from the stored state: place an order when there is no service order id, report the pay
 * state when local and service states differ, then report delivery while delivery is still LOCAL.
 * Each success persists its result and calls startTask again. A failure clears currentOrder and
 * calls start after one minute to reload the order from PayDatabase. finish either reruns a start
 * requested mid-step or stops the task for good and posts onFinished. All requests and retries run
 * through RetryingRequest on the creating thread's handler.
 */
package com.zenletia.internal.sdk.pay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.pay.bean.PayOrder;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.pay.PayController;

/**
 * Task that keeps the state of one locally stored pay order in sync with the zenletia pay API
 */
final class OrderSyncTask {
    /**
     * Handler of the thread that created this task, used to post retries and the finish callback
     */
    private Handler handler;

    private Context context;

    /**
     * Order ID registered into database
     */
    long payOrderId;

    private ZenletiaLogger log = new ZenletiaLogger("OrderTask");

    /**
     * Set when start is called while an order is still being processed; finish then reloads and
     * reruns instead of stopping.
     */
    private boolean pendingRestart = false;

    /**
     * Set only by finish; once true, start, startTask and finish return at once.
     */
    private boolean stopped;

    /**
     * The purchase order to be processed into the zenletia pay API
     */
    private PayOrder currentOrder;

    /**
     * The number of failures in the zenletia API execution
     */
    private int failCount;

    /**
     * Posted once, at the front of the handler queue, when the task stops.
     */
    Runnable onFinished;

    OrderSyncTask(Context context, long orderId) {
        this.context = context;
        payOrderId = orderId;
        // The Handler binds to the calling thread's Looper, so the task must be created on a
        // thread that has one.
        handler = new Handler();
    }

    /**
     * Each counted failure adds 5 to both counters. Within one task the third counted failure
     * (failCount 15 > 10) ends the retries, and the stored apiRequestCount also stops the order
     * across tasks once it passes 100.
     */
    private boolean exceedsRetryLimit(PayOrder payOrder) {
        return failCount > 10 || payOrder.apiRequestCount > 100;
    }

    /**
     * Submit purchase data to service side
     */
    private void notifyServiceSync(final PayOrder order) {
        // The limits are checked before sending, so the step after the limit is reached finishes
        // instead of calling the API.
        if (exceedsRetryLimit(order)) {
            finish();
            return;
        }
        log.debug(String.format("[%s] notifyServiceSync...", payOrderId));

        new RetryingRequest(handler) {
            @Override
            HttpRequest buildRequest() {
                return HttpApiManager.getInstance().newRequest()
                        .setUrl(SdkConstants.TIT_API_URL)
                        .post()
                        .addQueryParam("func", "Pay")
                        .addQueryParam("is_ad", PayController.isAdRemovalProduct(order.productId) ? 1L : 0L)
                        .addQueryParam("pay_type", order.productType)
                        .addQueryParam("product_id", order.serviceProductId)
                        .addQueryParam("purchase_token", order.payToken)
                        .addQueryParam("pid", order.pid)
                        .addQueryParam("plat_type", order.pidType)
                        .addQueryParam("order_id", order.serviceOrderId)
                        .addQueryParam("pay_plat", order.payPlatform);
            }

            @Override
            void onSuccess(HttpSuccess response) {
                log.debug(String.format("[%s] notifyServiceSync.success: %s", payOrderId, response.parsed));

                PayDatabase db = PayDatabase.getInstance();
                // The service pay state is saved to the database and then copied into the
                // in-memory order, so the next startTask sees both states equal and moves on to
                // delivery.
                db.getDatabase().run(new ServicePayStateUpdate(db, order.id, order.payState));
                order.servicePayState = order.payState;
                startTask(order);
            }

            @Override
            void onFailure(HttpFailure response) {
                log.error(String.format("[%s] notifyServiceSync.failed: %s", payOrderId, response.message));

                // Only failures without an exception are counted and stored; failures with an
                // exception retry without raising the counters.
                if (response.exception == null) {
                    order.apiRequestCount += 5;
                    failCount += 5;
                    PayDatabase db = PayDatabase.getInstance();
                    db.getDatabase().run(new ApiRequestCountUpdate(db, order.id, order.apiRequestCount));
                }

                // 1分钟后重新开始，还原结果不区分网络问题与数据状态问题
                if (stopped || currentOrder == null || order != currentOrder) {
                    return;
                }
                currentOrder = null;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, 60000);
            }
        }.execute();
    }

    /**
     * Place purchase order to zenletia pay API, and update the current task order object
     */
    private void createOrder(final PayOrder order) {
        log.debug(String.format("[%s] createOrder...", payOrderId));

        new RetryingRequest(handler) {
            // Filled by storeResponse from the reply's order_id before onSuccess runs.
            String orderId;

            @Override
            HttpRequest buildRequest() {
                return HttpApiManager.getInstance().newRequest()
                        .setUrl(SdkConstants.TIT_API_URL)
                        .post()
                        .addQueryParam("func", "PlaceOrderNew")
                        .addQueryParam("goods_id", order.serviceProductId)
                        .addQueryParam("pid", order.pid)
                        .addQueryParam("plat_type", order.pidType);
            }

            @Override
            void storeResponse(HttpSuccess response) {
                // The parent stores jsonData first, so this.response is set before order_id is
                // read.
                super.storeResponse(response);
                orderId = this.response.getChild("order_id").asString();
            }

            @Override
            void onSuccess(HttpSuccess response) {
                log.debug(String.format("[%s] createOrder.success: %s", payOrderId, response.parsed));

                PayDatabase db = PayDatabase.getInstance();
                db.getDatabase().run(new ServiceOrderIdUpdate(db, order.id, orderId));
                order.serviceOrderId = orderId;

                // A PayCallback registered for this order id gets the order with its new service
                // order id here, or the failure in onFailure.
                PayCallback callback = PayCallback.take(payOrderId);
                if (callback != null) {
                    callback.deliver(order);
                }
                startTask(order);
            }

            @Override
            void onFailure(HttpFailure response) {
                log.error(String.format("[%s] createOrder.failed: %s", payOrderId, response.message));

                PayCallback callback = PayCallback.take(payOrderId);
                if (callback != null) {
                    callback.deliver(response);
                }

                // 1分钟后重新开始，还原结果不区分网络问题与数据状态问题
                if (stopped || currentOrder == null || order != currentOrder) {
                    return;
                }
                currentOrder = null;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, 60000);
            }
        }.execute();
    }

    /**
     * Submit product delivery results to service side
     */
    private void notifyServiceDelivery(final PayOrder order) {
        if (exceedsRetryLimit(order)) {
            finish();
            return;
        }
        log.debug(String.format("[%s] notifyServiceDelivery...", payOrderId));

        new RetryingRequest(handler) {
            @Override
            HttpRequest buildRequest() {
                return HttpApiManager.getInstance().newRequest()
                        .setUrl(SdkConstants.TIT_API_URL)
                        .post()
                        .addQueryParam("func", "Props")
                        .addQueryParam("is_ad", PayController.isAdRemovalProduct(order.productId) ? 1L : 0L)
                        .addQueryParam("pay_type", order.productType)
                        .addQueryParam("pid", order.pid)
                        .addQueryParam("plat_type", order.pidType)
                        .addQueryParam("order_id", order.serviceOrderId)
                        .addQueryParam("product_id", order.serviceProductId)
                        .addQueryParam("pay_id", order.productId)
                        .addQueryParam("purchase_token", order.payToken)
                        .addQueryParam("pay_plat", order.payPlatform);
            }

            @Override
            void onSuccess(HttpSuccess response) {
                log.debug(String.format("[%s] notifyServiceDelivery.success: %s", payOrderId, response.rawText));

                // Delivery becomes SERVICE in memory and in the database, so a later start of this
                // order goes straight to finish instead of reporting again.
                order.deliveryState = OrderSource.SERVICE.getValue();
                PayDatabase.getInstance().updateDeliveryState(order.id, order.deliveryState);

                finish();
            }

            @Override
            void onFailure(HttpFailure response) {
                log.error(String.format("[%s] notifyServiceDelivery.failed: %s", payOrderId, response.message));

                if (response.exception == null) {
                    order.apiRequestCount += 5;
                    failCount += 5;
                    PayDatabase db = PayDatabase.getInstance();
                    db.getDatabase().run(new ApiRequestCountUpdate(db, order.id, order.apiRequestCount));
                }

                // 1分钟后重新开始，还原结果不区分网络问题与数据状态问题
                if (stopped || currentOrder == null || order != currentOrder) {
                    return;
                }
                currentOrder = null;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, 60000);
            }
        }.execute();
    }

    /**
     * Reload the order from the local database and process it,
     * or mark a restart if an order is still being processed
     */
    final void start() {
        // With an order already in progress, start only flags pendingRestart, and finish reloads
        // once the current step ends.
        if (stopped) {
            return;
        }
        if (currentOrder == null) {
            pendingRestart = false;
            // 从本地数据中查询
            currentOrder = PayDatabase.getInstance().queryOrder(payOrderId);
            // An order that is no longer in the database ends the task.
            if (currentOrder == null) {
                finish();
                return;
            }
            startTask(currentOrder);
        } else {
            pendingRestart = true;
        }
    }

    /**
     * Process the corresponding reentry task according to the status of the purchase order
     */
    final void startTask(final PayOrder order) {
        // Stale callbacks (order replaced or task stopped) end here without another request.
        if (stopped || order != currentOrder) {
            return;
        }

        if (TextUtils.isEmpty(order.serviceOrderId)) {
            createOrder(order);
            return;
        }

        final PayState localState = PayState.fromValue(order.payState);
        final PayState serviceState = PayState.fromValue(order.servicePayState);
        // Example: payState FINISHED with servicePayState differing leads to notifyServiceSync;
        // after it succeeds both states match, and deliveryState LOCAL leads to
        // notifyServiceDelivery, whose success calls finish.
        if (localState == null || serviceState == null) {
            log.error(String.format("[%s] startTask: invalid pay state [id=%s,%s,(service)%s]",
                    payOrderId, order.id, order.payState, order.servicePayState));
            finish();
        } else if (localState != PayState.FINISHED) {
            log.warn(String.format("[%s] startTask: need finished pay state|%s",
                    payOrderId, localState));
            finish();
        } else if (localState != serviceState) {
            // The local client payment and service-side payment status are inconsistent
            notifyServiceSync(order);
        } else {
            OrderSource deliveryFrom = OrderSource.fromValue(order.deliveryState);

            // Any delivery source other than LOCAL means nothing is left to report.
            if (deliveryFrom == OrderSource.LOCAL) {
                notifyServiceDelivery(order);
            } else {
                log.warn(String.format("[%s] startTask: ignore pay order %s",
                        payOrderId, order.id));
                finish();
            }
        }
    }

    final void finish() {
        if (stopped) {
            return;
        }
        // A start that arrived mid-step is handled here by reloading the order instead of
        // stopping.
        if (pendingRestart) {
            pendingRestart = false;
            currentOrder = null;
            start();
            return;
        }
        stopped = true;
        if (onFinished != null) {
            // postAtFrontOfQueue runs onFinished ahead of any other messages already queued on the
            // handler.
            handler.postAtFrontOfQueue(onFinished);
        }
    }

    /**
     * Request that is retried every 800 ms until it succeeds or has failed more than five times
     */
    abstract static class RetryingRequest {
        private Handler handler;
        private int attempts;
        /**
         * Blocks a second execute while a request is outstanding.
         */
        private boolean inFlight = false;
        JsonNode response;

        RetryingRequest(Handler handler) {
            this.handler = handler;
        }

        void storeResponse(HttpSuccess response) {
            this.response = response.jsonData;
        }

        abstract HttpRequest buildRequest();

        final void execute() {
            if (inFlight) {
                return;
            }

            inFlight = true;
            // attempts is counted before sending, so the failure of the sixth attempt (6 > 5)
            // reaches onFailure, while each of the first five failures reposts execute after 800
            // ms.
            ++attempts;

            HttpRequest request = buildRequest();
            request.setCallback(new HttpCallback() {
                @Override
                public void onSuccess(HttpRequest request, HttpSuccess response) {
                    inFlight = false;
                    // The response is stored before onSuccess, so a subclass such as createOrder
                    // can read parsed fields in its onSuccess.
                    storeResponse(response);
                    RetryingRequest.this.onSuccess(response);
                }

                @Override
                public void onFailure(HttpRequest request, HttpFailure response) {
                    inFlight = false;
                    if (attempts > 5) {
                        RetryingRequest.this.onFailure(response);
                        return;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            execute();
                        }
                    }, 800);
                }
            });
            request.executeAsync();
        }

        abstract void onSuccess(HttpSuccess response);

        abstract void onFailure(HttpFailure response);
    }
}
