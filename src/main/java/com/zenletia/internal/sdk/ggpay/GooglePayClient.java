/*
 * Adapts the billing library's BillingClient to the PayClient interface. init builds one shared
 * client and connects. Each public request runs at once when the client is ready; otherwise it is
 * parked as a setup callback that onBillingSetupFinished drains in order. A purchase goes from
 * querySkuDetails to launchPurchase, which stores a one-shot listener that the class-wide
 * onPurchasesUpdated hands the outcome to; updates with no such listener go to the passive
 * listener. finishOrder consumes a purchase token, and queryPassivePays reports in-app purchases
 * the account already holds.
 */
package com.zenletia.internal.sdk.ggpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenletia.internal.sdk.pay.AdPurchaseType;
import com.zenletia.internal.sdk.pay.PayClient;
import com.zenletia.internal.sdk.pay.PayResult;
import com.zenletia.internal.sdk.pay.PayState;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class GooglePayClient implements BillingClientStateListener,
    PurchasesUpdatedListener, PayClient {

  /**
   * Null until init runs; connect does nothing while it is null, so requestPurchase checks it
   * first.
   */
  private BillingClient billingClient;
  /**
   * Guards client creation so that repeated init calls share one client, while refCount counts
   * every init call.
   */
  private boolean started = false;
  private int refCount = 0;
  private ZenletiaLogger logger = new ZenletiaLogger("GooglePayClient");

  /**
   * Run on each service disconnect, just before the reconnect starts.
   */
  private Runnable disconnectCallback;
  /**
   * True from startConnection until onBillingSetupFinished, so connect never starts a second
   * attempt while one is outstanding.
   */
  private boolean connecting;
  /**
   * Requests waiting for the next setup result, in FIFO order; created lazily.
   */
  private LinkedList<BillingClientStateListener> setupCallbacks;
  private PassivePayListener listener;
  /**
   * Listener for the currently launched flow: launchFlow sets it, and onPurchasesUpdated calls it
   * once and then clears it.
   */
  private PurchasesUpdatedListener pendingPurchaseCallback;
  /**
   * Raised only when launchBillingFlow returns OK (code 0), and lowered on every purchase update,
   * which then drains pendingRunnables.
   */
  private boolean purchaseFlowActive;
  private LinkedList<Runnable> pendingRunnables;

  /**
   * Only SUBS maps to a subscription query; IN_BUY, NO_AD and any other value are queried as
   * in-app products.
   */
  private String skuType(AdPurchaseType type) {
    switch (type) {
      case SUBS:
        return BillingClient.SkuType.SUBS;
      case IN_BUY:
      case NO_AD:
      default:
        return BillingClient.SkuType.INAPP;
    }
  }

  /**
   * The outcome of the attempt arrives asynchronously in onBillingSetupFinished, which also clears
   * connecting.
   */
  private void connect() {
    if (billingClient != null) {
      if (connecting) {
        return;
      }
      connecting = true;
      billingClient.startConnection(this);
      logger.debug("connecting...");
    }
  }

  /**
   * Each callback runs once, in insertion order, on the next setup result, whether it succeeds or
   * fails.
   */
  private void addSetupCallback(BillingClientStateListener callback) {
    if (setupCallbacks == null) {
      setupCallbacks = new LinkedList<>();
    }
    setupCallbacks.addLast(callback);
  }

  // While a purchase flow is running, work is queued and drained in onPurchasesUpdated.
  private void runWhenReady(Runnable runnable) {
    // With no flow showing, the runnable runs synchronously on the calling thread, here the
    // SKU-details response callback.
    if (!purchaseFlowActive) {
      runnable.run();
    } else {
      if (pendingRunnables == null) {
        pendingRunnables = new LinkedList<>();
      }
      pendingRunnables.addLast(runnable);
    }
  }

  /**
   * Looks up exactly one product id, with response code 0 meaning OK. Every failure goes to
   * callback.onError with a null first argument and a message.
   */
  private void querySkuDetails(Activity activity,
      AdPurchaseType type, String productId, PurchaseCallback callback) {
    logger.debug("findSku... |" + type + "|" + productId);
    if (billingClient != null && billingClient.isReady()) {
      SkuDetailsParams params = SkuDetailsParams.newBuilder()
          .setSkusList(Collections.singletonList(productId))
          .setType(skuType(type))
          .build();
      billingClient.querySkuDetailsAsync(params,
          new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {

              if (result.getResponseCode() == 0) {
                logger.debug("querySku: count=" + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                // Only the first entry is used, since the request lists a single id; a null or
                // empty list is reported as "Not sku details".
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                  logger.debug("querySku: " + skuDetailsList.get(0));
                  // Deferred through runWhenReady so a second purchase never launches over a flow
                  // already on screen; it runs after that flow's update arrives.
                  runWhenReady(() ->
                      launchPurchase(activity, skuDetailsList.get(0), callback));
                } else {
                  if (callback != null) {
                    callback.onError(null, "Not sku details");
                  }
                }
              } else {
                logger.error("querySku: failed: " + result.getDebugMessage());
                if (callback != null) {
                  callback.onError(null, result.getDebugMessage());
                }
              }

            }
          }
      );
    } else {
      logger.error("querySku: failed: client not ready");
      if (callback != null) {
        callback.onError(null, "Billing client not ready");
      }
    }
  }

  /**
   * There are two failure paths: a synchronous non-zero launch result reported right after
   * launchFlow, and the later asynchronous outcome delivered through the anonymous listener.
   */
  private void launchPurchase(Activity activity, SkuDetails skuDetails, PurchaseCallback callback) {
    logger.debug("launchClient... ");
    if (billingClient != null && billingClient.isReady()) {

      final BillingResult launchResult = launchFlow(activity, BillingFlowParams.newBuilder()
          .setSkuDetails(skuDetails).build(), new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
          // Only a purchase whose SKU matches the requested one is reported. For example, an
          // update with SKUs A and B after buying B reports only B, and an update holding only A
          // ends as "Not purchase".
          if (billingResult.getResponseCode() == 0 && purchases != null && purchases.size() > 0) {
            boolean found = false;
            for (Purchase purchase : purchases) {
              if (TextUtils.equals(skuDetails.getSku(), purchase.getSku())) {
                PayState state;
                switch (purchase.getPurchaseState()) {
                  case Purchase.PurchaseState.PENDING:
                    state = PayState.PENDING;
                    break;
                  case Purchase.PurchaseState.PURCHASED:
                    state = PayState.PAYED;
                    break;
                  default:
                    // Inside the switch, continue moves the for loop to the next purchase, so a
                    // matching purchase in any other state is skipped rather than reported.
                    continue;
                }
                PayResult order = toPayResult(purchase, state);
                callback.onOrder(order);
                found = true;
                break;
              }
            }
            if (!found) {
              logger.warn("launchClient: not purchase", null);
              if (callback != null) {
                callback.onError(null, "Not purchase");
              }
            }
          } else if (billingResult.getResponseCode() ==
              BillingClient.BillingResponseCode.USER_CANCELED) {
            logger.warn("launchClient: canceled", null);
            if (callback != null) {
              callback.onCancelled();
            }
          } else {
            logger.error("launchClient: " + billingResult.getDebugMessage());
            if (callback != null) {
              callback.onError(null, billingResult.getDebugMessage());
            }
          }
        }
      });
      if (launchResult.getResponseCode() != 0) {
        logger.error("launchClient: " + launchResult.getDebugMessage());
        if (callback != null) {
          callback.onError(null, launchResult.getDebugMessage());
        }
      }
    } else {
      logger.error("launchClient: failed: client not ready");
      if (callback != null) {
        callback.onError(null, "Billing client not ready");
      }
    }

  }

  /**
   * The listener is stored before launching so that it is already in place if onPurchasesUpdated
   * fires. The flag is raised only on an OK launch, so a failed launch does not hold back queued
   * work.
   */
  private BillingResult launchFlow(Activity activity, BillingFlowParams params, PurchasesUpdatedListener callback) {
    pendingPurchaseCallback = callback;
    BillingResult result = billingClient.launchBillingFlow(activity, params);
    if (result.getResponseCode() == 0) {
      purchaseFlowActive = true;
    }
    return result;
  }

  /**
   * Queries in-app purchases only, so subscriptions are left out. The call is synchronous, and
   * payList stays null when the query fails or returns nothing, so the listener then receives null
   * rather than an empty list.
   */
  private void queryUnfinishedPurchases(PassivePayListener listener) {
    logger.debug("findUnfinishedPays...");
    List<PayResult> payList = null;
    Purchase.PurchasesResult result =
        this.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    if (result.getResponseCode() == 0) {
      if (result.getPurchasesList() != null && result.getPurchasesList().size() > 0) {
        for (Purchase purchase : result.getPurchasesList()) {
          if (payList == null) {
            payList = new ArrayList<>();
          }
          PayState state;
          switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
              logger.debug("unfinishedPay: " + purchase.C());
              state = PayState.PAYED;
              break;
            case Purchase.PurchaseState.PENDING:
              state = PayState.PENDING;
              break;
            // Unspecified or unknown states are reported as FAILED, so each returned purchase
            // still appears in the list.
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            default:
              state = PayState.FAILED;
              break;
          }
          payList.add(toPayResult(purchase, state));
        }
      }
    }
    listener.onPassivePays(payList);
  }

  private PayResult toPayResult(Purchase purchase, PayState state) {
    // The last field, unionOrderId, is null here; only consumePurchase fills it, in its FINISHED
    // result.
    return new GgpayOrder(state, purchase.getPurchaseToken(),
        purchase.getSku(), purchase.getOrderId(), null);
  }

  /**
   * On success it reports a FINISHED order that carries only unionOrderId. SERVICE_UNAVAILABLE
   * maps to onCancelled, and every other code goes to onError with the debug message.
   */
  private void consumePurchase(String token, String unionOrderId, PurchaseCallback callback) {
    logger.debug("finishedPay... " + token);
    ConsumeParams params = ConsumeParams.newBuilder()
        .setPurchaseToken(token).build();

    billingClient.consumeAsync(params, new ConsumeResponseListener() {
      @Override
      public void onConsumeResponse(BillingResult billingResult, String consumeToken) {
        if (billingResult.getResponseCode() == 0) {
          logger.debug("finishedPay: ok");
          PayResult order = new GgpayOrder(PayState.FINISHED, null,
              null, null, unionOrderId);
          if (callback != null) {
            callback.onOrder(order);
          }
        } else if (billingResult.getResponseCode() ==
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
          logger.debug("finishedPay: SERVICE_UNAVAILABLE");
          if (callback != null) {
            callback.onCancelled();
          }
        } else {
          logger.error("finishedPay: failed: " + billingResult.getDebugMessage());
          if (callback != null) {
            callback.onError(null, billingResult.getDebugMessage());
          }
        }
      }
    });
  }

  @Override
  public void init(Context context) {
    // Only the first call builds the client, from the application context and with
    // enablePendingPurchases so that PENDING purchases can be delivered; later calls only
    // increment refCount.
    if (!started) {
      billingClient = BillingClient.newBuilder(context.getApplicationContext())
          .setListener(this)
          .enablePendingPurchases().build();
      connect();
      started = true;
    }
    refCount++;
  }

  @Override
  public int getPayPlatform() {
    return 0;
  }

  @Override
  public void queryPassivePays(PassivePayListener listener) {
    if (billingClient != null && billingClient.isReady()) {
      queryUnfinishedPurchases(listener);
    } else {
      // While not ready, the query waits for setup; a failed setup hands the listener null.
      connect();
      addSetupCallback(new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {

        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          if (billingResult.getResponseCode() == 0) {
            queryUnfinishedPurchases(listener);
          } else {
            listener.onPassivePays(null);
          }
        }
      });
    }
  }

  @Override
  public void addPassiveListener(PassivePayListener listener) {
    this.listener = listener;
  }

  @Override
  public void setCompletionCallback(Runnable runnable) {
    disconnectCallback = runnable;
  }

  @Override
  public void requestPurchase(Activity activity, long payOrderId, AdPurchaseType type,
      String productId, PurchaseCallback callback) {
    // A null client fails fast, because connect would do nothing and a queued callback would never
    // be run.
    if (billingClient == null) {
      if (callback != null) {
        callback.onError(null, "Client destroyed");
      }
      return;
    }
    if (billingClient.isReady()) {
      querySkuDetails(activity, type, productId, callback);
    } else {
      connect();
      BillingClientStateListener setupListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {

        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          if (billingResult.getResponseCode() == 0) {
            querySkuDetails(activity, type, productId, callback);
          } else {
            if (callback != null) {
              callback.onError(null, billingResult.getDebugMessage());
            }
          }
        }
      };
      addSetupCallback(setupListener);
    }
  }

  @Override
  public void finishOrder(String payToken, String unionOrderId, PurchaseCallback callback) {
    if (billingClient != null && billingClient.isReady()) {
      consumePurchase(payToken, unionOrderId, callback);
    } else {
      connect();
      addSetupCallback(new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {

        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          if (billingResult.getResponseCode() == 0) {
            consumePurchase(payToken, unionOrderId, callback);
          } else {
            if (callback != null) {
              callback.onError(null, billingResult.getDebugMessage());
            }
          }
        }
      });
    }
  }

  /**
   * connecting is cleared first so that a callback calling connect again can start a new attempt.
   * Each callback is removed before it runs, so callbacks added during the drain also run in this
   * same loop.
   */
  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    logger.debug("onBillingSetupFinished: " + billingResult);
    connecting = false;
    if (setupCallbacks != null) {
      while (setupCallbacks.size() > 0) {
        setupCallbacks.removeFirst().onBillingSetupFinished(billingResult);
      }
    }
  }

  @Override
  public void onBillingServiceDisconnected() {
    logger.debug("onBillingServiceDisconnected");
    if (billingClient != null) {
      if (disconnectCallback != null) {
        disconnectCallback.run();
      }
      connecting = true;
      billingClient.startConnection(this);
    }
  }

  /**
   * An update goes to the launched flow's listener if one is waiting. Otherwise a non-empty update
   * goes to the passive listener, for example purchases delivered with no flow launched by this
   * class.
   */
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    if (pendingPurchaseCallback != null) {
      pendingPurchaseCallback.onPurchasesUpdated(billingResult, purchases);
      pendingPurchaseCallback = null;
    } else if (purchases != null && purchases.size() > 0 && listener != null) {
      List<PayResult> payList = new ArrayList<>(purchases.size());
      for (Purchase purchase : purchases) {
        PayState state;
        // A non-OK result marks every purchase FAILED, whatever each purchase's own state is.
        if (billingResult.getResponseCode() == 0) {
          switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
              state = PayState.PAYED;
              break;
            case Purchase.PurchaseState.PENDING:
              state = PayState.PENDING;
              break;
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
            default:
              state = PayState.FAILED;
              break;
          }
        } else {
          state = PayState.FAILED;
        }
        payList.add(toPayResult(purchase, state));
      }
      listener.onPassivePays(payList);
    }

    // After the flag is cleared, queued runnables drain in order; the loop stops as soon as one of
    // them launches a flow and raises the flag again, leaving the rest for the next update.
    purchaseFlowActive = false;
    if (pendingRunnables != null && pendingRunnables.size() > 0) {
      while (pendingRunnables.size() > 0
          && !purchaseFlowActive) {
        pendingRunnables.removeFirst().run();
      }
    }
  }
}
