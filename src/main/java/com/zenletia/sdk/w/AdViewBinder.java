/*
 * Binds an ad to its view and tracks whether that view is attached to a window, through three
 * states. INIT means not bound, DETACHED means bound, and ATTACHED means the view is attached. A
 * listener hears attach and detach. The first detach removes the attach-state listener and returns
 * the binder to INIT, so it must be bound again.
 */
package com.zenletia.sdk.w;

import android.view.View;

public abstract class AdViewBinder<T extends AdInstance> {
    private T ad;

    private static final int STATE_INIT = 0;
    private static final int STATE_DETACHED = 1;
    private static final int STATE_ATTACHED = 1 << 1;

    private int state = STATE_INIT;
    private ViewStateListener listener;

    protected abstract void render();

    /**
     * The bound ad must also implement ViewProvider, or this cast throws ClassCastException.
     */
    public View getView() {
        return ((ViewProvider) ad).getView();
    }

    protected abstract void onBound();

    public void onPrepare(AdComponent component) {

    }

    protected void attach() {
        if (state != STATE_DETACHED) {
            return;
        }

        state = STATE_ATTACHED;

        if (listener != null) {
            listener.onAttached();
        }
    }

    protected void detach() {
        int oldState = state;
        state = STATE_INIT;
        // Every detach resets the state to INIT, but the listener hears it only when the binder
        // was bound. From DETACHED or ATTACHED it fires; from INIT it stays silent.
        if ((oldState & (STATE_DETACHED | STATE_ATTACHED)) == 0) {
            return;
        }

        if (listener != null) {
            listener.onDetached();
        }
    }

    public void refresh() {
        // Renders only while bound, whether or not the view is attached.
        if ((state & (STATE_DETACHED | STATE_ATTACHED)) != 0) {
            render();
        }
    }

    public T getAd() {
        return ad;
    }

    public void bind(T ad, ViewStateListener listener) {
        this.ad = ad;
        this.listener = listener;

        // Only a bind from INIT registers the attach listener and calls onBound. A later bind
        // still replaces the ad and the listener, then returns here.
        if (state == STATE_INIT) {
            state = STATE_DETACHED;
        } else {
            return;
        }

        View view = getView();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attach();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detach();
                getView().removeOnAttachStateChangeListener(this);
            }
        });

        onBound();
    }

    public interface ViewStateListener {
        void onAttached();

        void onDetached();
    }
}
