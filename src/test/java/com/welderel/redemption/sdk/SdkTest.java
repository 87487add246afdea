/*
 * Runs the SDK's requests against the backend that AppTest starts. Every success and error handler
 * records its result in a list or array. Each step then waits in await until that result arrives
 * on the main looper, and asserts on it. The tests cover a full sequence: find the merchant, log
 * in, search, redeem and read history. They also cover error codes from the network and merchant
 * APIs, JSON null handling and a transport failure.
 */
package com.welderel.redemption.sdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welderel.redemption.sdk.api.MerchantAPIClient.SearchType;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.handler.LoginHandler;
import com.welderel.redemption.sdk.request.FindCouponCodes;
import com.welderel.redemption.sdk.request.FindEndpoint;
import com.welderel.redemption.sdk.request.FindHistoryCodes;
import com.welderel.redemption.sdk.request.ForgotPassword;
import com.welderel.redemption.sdk.request.RedeemVoucher;
import com.welderel.redemption.sdk.util.JsonUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import nc.merchant.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SdkTest extends AppTest {
    /**
     * Results in arrival order; the error-handling steps each wait for exactly one more entry
     * before reading the newest index.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void redemptionSequenceGetsComputedAnswers() {
        List<Endpoint> endpoints = new ArrayList<>();
        new FindEndpoint().email("anna@pizzeria.example").onSuccess(endpoints::addAll).execute();
        await(() -> !endpoints.isEmpty());
        assertEquals("Pizzeria Roma", endpoints.get(0).merchantName);
        assertEquals(3, endpoints.get(0).submerchants.size());

        // The merchant API must point at the found endpoint before login, since login and the
        // later requests go to it.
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
        // Size 2 because "logged" is already at index 0; "redeemed" is the second entry.
        await(() -> answers.size() == 2);

        List<CouponCode> history = new ArrayList<>();
        // A one-element array lets the lambda store the count; it stays null until the answer
        // comes, which is what await checks.
        Integer[] total = new Integer[1];
        new FindHistoryCodes().query("", SearchType.COUPON_CODE, 1).onSuccess((codes, count) -> {
            history.addAll(codes);
            total[0] = count;
        }).execute();
        await(() -> total[0] != null);
        // The count is the total number of matches (8), while page 1 holds 5 rows.
        assertEquals(8, (int) total[0]);
        assertEquals(5, history.size());
        assertEquals("PIZZA-1001", history.get(0).couponCode);
    }

    /**
     * Formats errors as "code: message", the form the assertions compare.
     */
    private void error(String code, String message) {
        answers.add(code + ": " + message);
    }

    private void awaitAnswers(int count) {
        await(() -> answers.size() == count);
    }

    @Test
    public void networkApiErrorsReachTheErrorHandler() {
        new FindEndpoint().couponCode("NOPE-1").onError(this::error).execute();
        awaitAnswers(1);
        assertEquals("NOT_FOUND: No merchant has the voucher NOPE-1", answers.get(0));

        // With a wrong access key the backend rejects the request, and the HTTP status 403 reaches
        // the handler as the error code.
        NC.NetworkAPI.configure("http://localhost:8917/", "wrong-key");
        new FindEndpoint().email("anna@pizzeria.example").onError(this::error).execute();
        awaitAnswers(2);
        assertEquals("403: Wrong access key", answers.get(1));
    }

    @Test
    public void merchantApiErrorsReachTheErrorHandler() {
        logIn("anna@pizzeria.example", "roma123", "Pizzeria Roma");
        new FindHistoryCodes().query("5 Oct", SearchType.REDEMPTION_DATE, 1)
                .onError((code, message, datePattern, date) -> answers.add(code + " " + datePattern + " " + date)).execute();
        awaitAnswers(1);
        assertEquals("WRONG_DATE_FORMAT yyyy-MM-dd 5 Oct", answers.get(0));

        // The voucher is looked up first through the logged-in merchant, so its id is the one the
        // server holds.
        new RedeemVoucher().id(voucher("PIZZA-2002").id).onError(this::error).execute();
        awaitAnswers(2);
        assertEquals("VOUCHER_CANCELED: The voucher was canceled", answers.get(1));

        new ForgotPassword().email("luca@elsewhere.example").onError(this::error).execute();
        awaitAnswers(3);
        assertEquals("UNKNOWN_EMAIL: No login luca@elsewhere.example at this merchant", answers.get(2));

        NC.login(context(), "anna@pizzeria.example", "roma999", new LoginHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                error(errorCode, errorMessage);
            }
        });
        awaitAnswers(4);
        assertEquals("LOGIN_FAILED: Wrong email or password", answers.get(3));

        // An endpoint whose merchant id the backend does not know, so the redeem is answered with
        // 404.
        Endpoint unknown = new Endpoint();
        unknown.merchantId = 99;
        unknown.endpointUrl = "http://localhost:8917/merchant/99/";
        NC.MerchantAPI.configure(unknown);
        new RedeemVoucher().id(101).onError(this::error).execute();
        awaitAnswers(5);
        assertEquals("404: Unknown merchant", answers.get(4));
    }

    @Test
    public void aJsonNullReadsAsNoValue() {
        // An explicit JSON null must read as null, not as the text "null".
        JsonObject answer = JsonParser.parseString("{\"status\": \"500\", \"errorMessage\": null}").getAsJsonObject();
        assertNull(JsonUtil.getString("errorMessage", answer));
    }

    @Test
    public void transportFailureBecomesARequestError() {
        // With the backend stopped the request fails in transport, and the SDK reports its own
        // connection error code.
        stopBackend();
        new FindEndpoint().email("anna@pizzeria.example").onError(this::error).execute();
        awaitAnswers(1);
        assertEquals("CONNECTION_EXCEPTION: Connection Exception", answers.get(0));
    }
}
