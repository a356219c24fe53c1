/*
 * Checked exception carrying a numeric error code and an optional attached data object.
 */
package com.zenletia.sdk.w;

public class AdException extends Exception {
    private int code;
    private Object data;

    public AdException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
