/*
 * Looks up merchant endpoints by login email or by coupon code, whichever was set last, and
 * delivers the parsed list or an error through the registered callbacks. The call runs through
 * Retrofit's enqueue, so execute returns at once and the callbacks fire later. Unlike the merchant
 * requests, the JSON status is read as an integer and the error text comes from "message".
 */
package com.welderel.redemption.sdk.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.api.RequestError;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.handler.ErrorHandler;
import com.welderel.redemption.sdk.handler.GotEndpoint;
import com.welderel.redemption.sdk.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindEndpoint {
    private String email, couponCode;
    private GotEndpoint successHandler;
    private ErrorHandler errorHandler;

    /**
     * Setting email clears couponCode, and setting couponCode clears email, so at most one key is
     * set and the later call wins.
     */
    public FindEndpoint email(String value) {
        email = value;
        couponCode = null;
        return this;
    }

    public FindEndpoint couponCode(String key) {
        couponCode = key;
        email = null;
        return this;
    }

    public FindEndpoint onSuccess(GotEndpoint handler) {
        successHandler = handler;
        return this;
    }

    public FindEndpoint onError(ErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    public void execute() {
        // With neither key set, execute makes no call and neither callback ever fires.
        if (email != null || couponCode != null) {
            Call<JsonObject> call = email != null
                    ? NC.NetworkAPI.CLIENT().getEndpointsByLogin(email)
                    : NC.NetworkAPI.CLIENT().getEndpointsByCouponCode(couponCode);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()) {
                        JsonObject response_json = response.body();
                        Integer status = JsonUtil.getInteger("status", response_json);
                        // The null check comes first because status == 200 unboxes the Integer and
                        // would throw on null.
                        if (status != null && status == 200) {
                            JsonElement element = JsonUtil.getElement("endpointList", response_json);
                            Gson gson = new Gson();
                            // The TypeToken subclass preserves List<Endpoint> so Gson builds
                            // Endpoint objects.
                            Type type = new TypeToken<List<Endpoint>>() {
                            }.getType();
                            List<Endpoint> endpoint = gson.fromJson(element, type);
                            if (successHandler != null)
                                successHandler.onGotEndpoint(endpoint);
                        } else {
                            String error = JsonUtil.getString("message", response_json);
                            String errorCode = JsonUtil.getString("errorCode", response_json);
                            if (errorHandler != null)
                                errorHandler.onError(errorCode, error);
                        }
                    } else {
                        NC.NetworkAPI.Error error = NC.NetworkAPI.Error.parseError(response);
                        if (errorHandler != null)
                            errorHandler.onError(String.valueOf(error.status()), error.message());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures go through RequestError, so the code is one of its fixed
                    // values, such as CONNECTION_TIMEOUT.
                    RequestError requestError = RequestError.adapt(t);
                    if (errorHandler != null)
                        errorHandler.onError(requestError.code(), requestError.message());
                }
            });
        }
    }
}
