/*
 * Base for one loaded ad with an integer state: start moves 0 to 1, markShown 1 to 2, close 1 or 2
 * to 3, fail 1 to -1, and destroy any state to -2. Each step checks the current state, so repeated
 * or out-of-order calls are ignored and listener callbacks fire only on accepted steps.
 */
package com.zenletia.sdk.w;

public abstract class AdInstance {
    private AdItem item;
    private int state;
    protected AdInstanceListener listener;

    public AdInstance(AdItem item) {
        this.item = item;
    }

    public AdItem getItem() {
        return item;
    }

    protected abstract void onStart();

    protected void onDestroy() {

    }

    protected abstract void onHide();

    /**
     * Only a started, not yet shown instance can fail; a shown, closed or destroyed one ignores
     * errors.
     */
    protected void fail(Throwable e, String msg) {
        if (state != 1) {
            return;
        }

        state = -1;

        if (listener != null) {
            listener.onError(e, msg);
        }
    }

    public void markShown() {
        if (state != 1) {
            return;
        }

        state = 2;
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * Clicks are forwarded in any state.
     */
    public void click() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public void close() {
        if (state != 1 && state != 2) {
            return;
        }

        state = 3;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Hides first so subclasses get onHide before onDestroy; the -2 check makes repeated calls
     * no-ops.
     */
    final void destroy() {
        if (state == -2) {
            return;
        }

        hide();

        state = -2;
        onDestroy();
    }

    final void hide() {
        if (state == 1 || state == 2) {
            onHide();
        }
    }

    final void start(AdInstanceListener listener) {
        if (state != 0) {
            return;
        }

        state = 1;
        this.listener = listener;
        onStart();
    }

    public interface AdInstanceListener {
        void onClick();

        void onShown();

        void onError(Throwable e, String msg);

        void onClosed();
    }
}
