/*
 * Fetches one page of redeemed coupon codes, filtered by a query and a SearchType, and hands the
 * parsed list and totalCount to the success callback. query, onSuccess and onError configure the
 * request, and execute sends it asynchronously. Errors use a nested four-argument handler, so a
 * failed reply can carry datePattern and date strings besides code and message. The HTTP-error and
 * transport-failure paths pass nulls for those two.
 */
package com.welderel.redemption.sdk.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.api.MerchantAPIClient.SearchType;
import com.welderel.redemption.sdk.api.RequestError;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.handler.GotHistoryCodes;
import com.welderel.redemption.sdk.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindHistoryCodes {
    private GotHistoryCodes successHandler;
    /**
     * This is the nested FindHistoryCodes.ErrorHandler, not the shared two-argument one in the
     * handler package.
     */
    private ErrorHandler errorHandler;
    private String query;
    private SearchType type;
    private Integer page;

    public FindHistoryCodes onSuccess(GotHistoryCodes handler) {
        successHandler = handler;
        return this;
    }

    public FindHistoryCodes onError(ErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    /**
     * type and page must be non-null, but query may be null; Retrofit then omits the q parameter
     * and sends only type and page.
     */
    public FindHistoryCodes query(String query, SearchType type, Integer page) {
        if (type == null)
            throw new IllegalArgumentException("Type cannot be empty");

        if (page == null)
            throw new IllegalArgumentException("Page cannot be empty");

        this.query = query;
        this.type = type;
        this.page = page;
        return this;
    }

    public void execute() {
        // SearchType is sent by its constant name, for example DEAL_TITLE becomes type=DEAL_TITLE.
        Call<JsonObject> call = NC.MerchantAPI.CLIENT().findRedeemedCouponCodes(query, type, page);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject response_json = response.body();
                    String status = JsonUtil.getString("status", response_json);
                    if (status != null && status.equals("200")) {
                        JsonElement element = JsonUtil.getElement("list", response_json);
                        Gson gson = new Gson();
                        // Inside the callback this local Type shadows the SearchType field of the
                        // same name, so the bare name no longer reaches the field here.
                        Type type = new TypeToken<List<CouponCode>>() {
                        }.getType();
                        List<CouponCode> couponCodeList = gson.fromJson(element, type);
                        // totalCount is read from the top level of the same body, beside list.
                        Integer totalCount = JsonUtil.getInteger("totalCount", response_json);
                        if (successHandler != null)
                            successHandler.onGotHistoryCodes(couponCodeList, totalCount);
                    } else {
                        String error = JsonUtil.getString("errorMessage", response_json);
                        String errorCode = JsonUtil.getString("errorCode", response_json);
                        // datePattern and date are read only for an error body, and go to the
                        // handler together with code and message.
                        String datePattern = JsonUtil.getString("datePattern", response_json);
                        String date = JsonUtil.getString("date", response_json);
                        if (errorHandler != null)
                            errorHandler.onError(errorCode, error, datePattern, date);
                    }
                } else {
                    NC.MerchantAPI.Error error = NC.MerchantAPI.Error.parseError(response);
                    if (errorHandler != null)
                        errorHandler.onError(null, error.message(), null, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                RequestError requestError = RequestError.adapt(t);
                if (errorHandler != null)
                    errorHandler.onError(requestError.code(), requestError.message(), null, null);
            }
        });
    }

    public interface ErrorHandler {
        void onError(String code, String message, String datePattern, String date);
    }
}
