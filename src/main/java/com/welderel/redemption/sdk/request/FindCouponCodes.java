/*
 * Searches coupon codes by a scanned code. query stores the arguments, onSuccess and onError
 * register callbacks, and execute sends the request asynchronously and routes the outcome. A 2xx
 * reply whose status field is "200" yields a parsed list; any other reply, HTTP error or transport
 * failure goes to the error handler. The setters return this so calls can be chained before
 * execute.
 */
package com.welderel.redemption.sdk.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.api.RequestError;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.handler.ErrorHandler;
import com.welderel.redemption.sdk.handler.GotCouponCodes;
import com.welderel.redemption.sdk.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindCouponCodes {
    private GotCouponCodes successHandler;
    private ErrorHandler errorHandler;
    private String scannedCouponCode;
    private Boolean isFullCode;

    /**
     * Rejects null for either argument; an empty string still passes.
     */
    public FindCouponCodes query(String scannedCouponCode, Boolean isFullCode) {
        if (scannedCouponCode == null)
            throw new IllegalArgumentException("Query cannot be empty");

        if (isFullCode == null)
            throw new IllegalArgumentException("Full cannot be empty");

        this.scannedCouponCode = scannedCouponCode;
        this.isFullCode = isFullCode;
        return this;
    }

    public FindCouponCodes onError(ErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    public FindCouponCodes onSuccess(GotCouponCodes handler) {
        successHandler = handler;
        return this;
    }

    /**
     * Fields are read when execute is called, so query should come first; otherwise both arguments
     * are null and Retrofit leaves null query parameters out of the URL.
     */
    public void execute() {
        Call<JsonObject> call = NC.MerchantAPI.CLIENT().findCouponCodes(scannedCouponCode, isFullCode);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful covers only HTTP 200 to 299; the body's own status field is checked
                // after that.
                if(response.isSuccessful()) {
                    JsonObject response_json = response.body();
                    String status = JsonUtil.getString("status", response_json);
                    if (status != null && status.equals("200")) {
                        JsonElement element = JsonUtil.getElement("list", response_json);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<CouponCode> type
                        // at runtime, so Gson builds CouponCode objects rather than maps.
                        Type type = new TypeToken<List<CouponCode>>() {
                        }.getType();
                        List<CouponCode> list = gson.fromJson(element, type);
                        if (successHandler != null)
                            successHandler.onGotCouponCodes(list, scannedCouponCode);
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
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                RequestError requestError = RequestError.adapt(t);
                if (errorHandler != null)
                    errorHandler.onError(requestError.code(), requestError.message());
            }
        });
    }

}
