/*
 * Marks one coupon code as redeemed on the server by its numeric id and reports the outcome. id
 * stores the id, onSuccess and onError register callbacks, and execute sends the GET
 * asynchronously. Status "200" in a 2xx body means success, and anything else reaches the error
 * callback.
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

public class RedeemVoucher {
    private SimpleHandler successHandler;
    private ErrorHandler errorHandler;
    private Integer couponCodeId;

    public RedeemVoucher onSuccess(SimpleHandler handler) {
        successHandler = handler;
        return this;
    }

    public RedeemVoucher onError(ErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    /**
     * Rejects a null id, so once id has been called the request always carries a couponCodeId
     * parameter.
     */
    public RedeemVoucher id(Integer id) {
        if (id == null)
            throw new IllegalArgumentException("Coupon code id cannot be NULL");
        this.couponCodeId = id;
        return this;
    }

    /**
     * If execute runs without id, couponCodeId is null and Retrofit sends the request without that
     * parameter.
     */
    public void execute() {
        Call<JsonObject> call = NC.MerchantAPI.CLIENT().redeemCouponCode(couponCodeId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject response_json = response.body();
                    String status = JsonUtil.getString("status", response_json);
                    if (status != null && status.equals("200")) {
                        if (successHandler != null)
                            successHandler.onSuccess();
                    } else {
                        // A 2xx reply whose status is not "200" still counts as failure, with code
                        // and message taken from the body.
                        String error = JsonUtil.getString("errorMessage", response_json);
                        String errorCode = JsonUtil.getString("errorCode", response_json);
                        if (errorHandler != null)
                            errorHandler.onError(errorCode, error);
                    }
                } else {
                    NC.MerchantAPI.Error error = NC.MerchantAPI.Error.parseError(response);
                    if (errorHandler != null)
                        errorHandler.onError(String.valueOf(error.status()), error.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                RequestError requestError = RequestError.adapt(t);
                if (errorHandler != null)
                    errorHandler.onError(requestError.code(), requestError.message());
            }
        });
    }
}
