package com.welderel.redemption.sdk;

import com.welderel.redemption.sdk.api.MerchantAPIClient.SearchType;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.handler.LoginHandler;
import com.welderel.redemption.sdk.request.FindCouponCodes;
import com.welderel.redemption.sdk.request.FindEndpoint;
import com.welderel.redemption.sdk.request.FindHistoryCodes;
import com.welderel.redemption.sdk.request.RedeemVoucher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import nc.merchant.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SdkTest extends AppTest {
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void redemptionSequenceGetsComputedAnswers() {
        List<Endpoint> endpoints = new ArrayList<>();
        new FindEndpoint().email("anna@pizzeria.example").onSuccess(endpoints::addAll).execute();
        await(() -> !endpoints.isEmpty());
        assertEquals("Pizzeria Roma", endpoints.get(0).merchantName);
        assertEquals(3, endpoints.get(0).submerchants.size());

        NC.MerchantAPI.configure(endpoints.get(0));
        NC.login(context(), "anna@pizzeria.example", "roma123", new LoginHandler() {
            @Override
            public void onSuccess() {
                answers.add("logged");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add(errorCode);
            }
        });
        await(() -> !answers.isEmpty());
        assertEquals("logged", answers.get(0));
        assertTrue(NC.logged());

        List<CouponCode> found = new ArrayList<>();
        new FindCouponCodes().query("pizza-100", false).onSuccess((codes, query) -> found.addAll(codes)).execute();
        await(() -> !found.isEmpty());
        assertEquals(2, found.size());

        new RedeemVoucher().id(found.get(0).id).onSuccess(() -> answers.add("redeemed")).execute();
        await(() -> answers.size() == 2);

        List<CouponCode> history = new ArrayList<>();
        Integer[] total = new Integer[1];
        new FindHistoryCodes().query("", SearchType.COUPON_CODE, 1).onSuccess((codes, count) -> {
            history.addAll(codes);
            total[0] = count;
        }).execute();
        await(() -> total[0] != null);
        assertEquals(8, (int) total[0]);
        assertEquals(5, history.size());
        assertEquals("PIZZA-1001", history.get(0).couponCode);
    }
}
