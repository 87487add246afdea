/*
 * Declares two lookups that return endpoint data as raw JSON, one keyed by a login email and one
 * by a coupon code; FindEndpoint chooses between them.
 */
package com.welderel.redemption.sdk.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NetworkAPIClient {
    String FIND_ENDPOINTS_BY_LOGIN = "/login.action";
    String FIND_ENDPOINTS_BY_COUPON_CODE = "/lookupCode.action";

    @GET(FIND_ENDPOINTS_BY_LOGIN)
    Call<JsonObject> getEndpointsByLogin(@Query("email") String email);

    @GET(FIND_ENDPOINTS_BY_COUPON_CODE)
    Call<JsonObject> getEndpointsByCouponCode(@Query("couponCode") String couponCode);
}
