/*
 * Base handler holding a Context plus public fields for raw JSON, status and error details. ok()
 * forwards to onSuccess, and onServerError does nothing unless a subclass overrides it.
 */
package com.welderel.redemption.sdk.handler;

import android.content.Context;

public abstract class ResponseHandler implements SimpleHandler {
    public String json;
    public int status;
    public String errorMessage;
    public String errorCode;
    public Context context;

    public ResponseHandler(Context context){
        this.context = context;
    }

    public void ok () {
        onSuccess();
    };
    public void onServerError(){}
}
