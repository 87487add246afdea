/*
 * Single no-argument callback, used by ForgotPassword and RedeemVoucher to signal success.
 */
package com.welderel.redemption.sdk.handler;

public interface SimpleHandler {
    void onSuccess();
}
