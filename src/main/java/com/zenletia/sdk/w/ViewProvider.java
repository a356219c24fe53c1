/*
 * Supplies an Android View through its single getView method.
 */
package com.zenletia.sdk.w;

import android.view.View;

public interface ViewProvider {
    View getView();
}
