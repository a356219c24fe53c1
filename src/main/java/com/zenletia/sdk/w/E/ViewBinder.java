/*
 * Pairs a view with a setter that shows one typed value in it.
 */
package com.zenletia.sdk.w.E;

import android.view.View;

public interface ViewBinder<T> {

    View getView();

    void setValue(T value);
}
