/*
 * Callback given the parsed codes together with the query string that produced them.
 */
package com.welderel.redemption.sdk.handler;

import com.welderel.redemption.sdk.bean.CouponCode;

import java.util.List;

public interface GotCouponCodes {
    void onGotCouponCodes(List<CouponCode> codes, CharSequence query);
}
