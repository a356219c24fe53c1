package com.zenletia.sdk.w.E;

import android.view.View;

public interface ViewBinder2<T> {

    View getView();

    void setValue(T value);
}
