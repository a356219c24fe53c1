/*
 * Mutable holder for a login failure: a code, a message, raw text and a cause, all set through
 * plain setters.
 */
package com.zenletia.sdk.login.bean;

/**
 * 登录错误
 */
public class ErrorInfo {

    /**
     * An unset code reads 0, the same as CODE_OTHER; setCode accepts any int without checking it
     * against these four.
     */
    public static final int CODE_OTHER = 0;
    public static final int CODE_NETWORK = 1;
    public static final int CODE_SERVER = 2;
    public static final int CODE_STOP_SUPPORTED = 3;


    private int    code;
    private String msg;
    private String raw;

    private Throwable throwable;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
