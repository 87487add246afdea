/*
 * Holds one coupon code as Gson fills it from the "list" array of a search response, with dates
 * and price kept as strings and the place nested as a Location.
 */
package com.welderel.redemption.sdk.bean;

import java.io.Serializable;

public class CouponCode implements Serializable {
    public String redeemDate;
    public Integer id;
    public String couponCode;
    public Boolean redeemed;
    public Boolean canceled;
    public Boolean expired;
    public String dealTitle;
    public String customerName;
    public String customerEmail;
    public String basePrice;
    public String purchaseDate;
    public Location location;
}
