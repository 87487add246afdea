/*
 * Carries the name and postal address nested in a CouponCode, each part a plain string.
 */
package com.welderel.redemption.sdk.bean;

import java.io.Serializable;

public class Location implements Serializable {
    public String name;
    public String address;
    public String address2;
    public String city;
    public String state;
    public String zip;
    public String countryCode;
}
