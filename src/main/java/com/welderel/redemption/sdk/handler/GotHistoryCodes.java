/*
 * Callback given one page of history codes and the totalCount read from the same response.
 */
package com.welderel.redemption.sdk.handler;

import com.welderel.redemption.sdk.bean.CouponCode;

import java.util.List;

public interface GotHistoryCodes {
    void onGotHistoryCodes(List<CouponCode> couponCodeList, Integer totalCount);
}
