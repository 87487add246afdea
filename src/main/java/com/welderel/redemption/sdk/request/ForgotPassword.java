/*
 * Asks the server to start a password reset for an email and reports only success or failure.
 * execute sends the request asynchronously. A 2xx reply with status "200" calls the SimpleHandler;
 * a non-200 status, an HTTP error or a transport failure calls the ErrorHandler.
 */
package com.welderel.redemption.sdk.request;

import com.google.gson.JsonObject;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.api.RequestError;
import com.welderel.redemption.sdk.handler.ErrorHandler;
import com.welderel.redemption.sdk.handler.SimpleHandler;
import com.welderel.redemption.sdk.util.JsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword {
    private SimpleHandler successHandler;
    private ErrorHandler errorHandler;
    private String email;

    public ForgotPassword onSuccess(SimpleHandler handler) {
        successHandler = handler;
        return this;
    }

    public ForgotPassword onError(ErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    /**
     * No check is made here, so a null email reaches the request and Retrofit drops the email
     * parameter.
     */
    public ForgotPassword email(String value) {
        email = value;
        return this;
    }

    public void execute() {
        Call<JsonObject> call = NC.MerchantAPI.CLIENT().forgotPassword(email);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject response_json = response.body();
                    String status = JsonUtil.getString("status", response_json);
                    // Status is compared as a string, so only a value read as exactly "200" counts
                    // as success.
                    if (status != null && status.equals("200")) {
                        if (successHandler != null)
                            successHandler.onSuccess();
                    } else {
                        String error = JsonUtil.getString("errorMessage", response_json);
                        String errorCode = JsonUtil.getString("errorCode", response_json);
                        if (errorHandler != null)
                            errorHandler.onError(errorCode, error);
                    }
                } else {
                    NC.MerchantAPI.Error error = NC.MerchantAPI.Error.parseError(response);
                    if (errorHandler != null)
                        errorHandler.onError(null, error.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures are mapped by RequestError into a fixed code and message; its
                // reason is not passed on.
                RequestError requestError = RequestError.adapt(t);
                if (errorHandler != null)
                    errorHandler.onError(requestError.code(), requestError.message());
            }
        });
    }
}
