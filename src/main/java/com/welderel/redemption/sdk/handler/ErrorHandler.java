/*
 * Callback receiving an error code, which may be null, and a message from a failed request.
 */
package com.welderel.redemption.sdk.handler;

public interface ErrorHandler {
    void onError(String code, String message);
}
