/*
 * Declares the merchant-side HTTP endpoints as a Retrofit interface. login posts form fields,
 * while the other calls are GETs whose arguments become query parameters. Each call returns a raw
 * JsonObject that the request classes inspect themselves.
 */
package com.welderel.redemption.sdk.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MerchantAPIClient {
    /**
     * Each path begins with a slash, so Retrofit resolves it against the root of the base URL's
     * host rather than appending it to any path the base URL already carries.
     */
    String LOGIN = "/api/merchantLogin";
    String FORGOT_PASSWORD = "/api/merchantForgotPassword";
    String FIND_REDEEMED_COUPON_CODES = "/api/findCouponCodes";
    String FIND_COUPON_CODES = "/api/findCouponCodesByVoucher";
    String REDEEM_COUPON_CODE = "/api/redeemCouponCode";

    @FormUrlEncoded
    @POST(LOGIN)
    Call<JsonObject> login(@Field("email") String email, @Field("password") String password);

    @GET(FORGOT_PASSWORD)
    Call<JsonObject> forgotPassword(@Query("email") String email);

    @GET(FIND_COUPON_CODES)
    Call<JsonObject> findCouponCodes(@Query("q") String query, @Query("isCodeFull") Boolean full);

    @GET(FIND_REDEEMED_COUPON_CODES)
    Call<JsonObject> findRedeemedCouponCodes(@Query("q") String query, @Query("type") SearchType searchType, @Query("page") Integer page);

    @GET(REDEEM_COUPON_CODE)
    Call<JsonObject> redeemCouponCode(@Query("couponCodeId") Integer id);

    enum SearchType {
        COUPON_CODE,
        DEAL_TITLE,
        REDEMPTION_DATE,
        CUSTOMER_EMAIL,
        CUSTOMER_NAME
    }
}
