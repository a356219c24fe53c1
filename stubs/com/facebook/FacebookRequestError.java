// Plain stand-in for Facebook Graph: the error of a request; C() is its message.
package com.facebook;

public final class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String C() {
        return message;
    }

    public FacebookException getException() {
        return new FacebookException(message);
    }
}
