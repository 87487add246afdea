/*
 * Callback pair for a login outcome: success with no data, or an error code and message.
 */
package com.welderel.redemption.sdk.handler;

public interface LoginHandler {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
