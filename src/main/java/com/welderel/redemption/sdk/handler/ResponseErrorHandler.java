/*
 * Adds an error path to ResponseHandler: e() forwards to the abstract onError, just as ok()
 * forwards to onSuccess.
 */
package com.welderel.redemption.sdk.handler;

import android.content.Context;

public abstract class ResponseErrorHandler extends ResponseHandler {
    public ResponseErrorHandler(Context context) {
        super(context);
    }

    public void e() {
        onError();
    }

    public abstract void onError();
}
