/*
 * Turns a failed call's Throwable into a code, message and reason triple that the request classes
 * hand to their error callbacks.
 */
package com.welderel.redemption.sdk.api;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class RequestError {
    private final String code;
    private final String message;
    private final String reason;

    private RequestError(String code, String message, String reason) {
        this.code = code;
        this.message = message;
        this.reason = reason;
    }

    public static RequestError adapt(Throwable e) {
        String info = null;
        if (e.getCause() != null)
            info = e.getCause().getMessage();
        // SocketTimeoutException is itself an IOException, so this test must come first; swapping
        // the two would report timeouts as CONNECTION_EXCEPTION.
        if (e instanceof SocketTimeoutException) {
            return new RequestError("CONNECTION_TIMEOUT", "Connection Timeout", info != null ? info : "Connection Timeout");
        } else if (e instanceof IOException) {
            return new RequestError("CONNECTION_EXCEPTION", "Connection Exception", info != null ? info : "Connection exception occurred");
        }
        // Any other throwable keeps its own message, and reason stays null when it has no cause or
        // the cause has no message.
        return new RequestError("INTERNAL_EXCEPTION", e.getMessage(), info);
    }

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }

    public String reason() {
        return reason;
    }
}
