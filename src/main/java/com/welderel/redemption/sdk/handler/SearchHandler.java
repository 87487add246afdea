/*
 * Success callback that carries a search's result string and SearchType through plain getters and
 * setters, leaving onSuccess abstract for subclasses.
 */
package com.welderel.redemption.sdk.handler;

import com.welderel.redemption.sdk.api.MerchantAPIClient;

public abstract class SearchHandler implements SimpleHandler {
    private String result;
    /**
     * Both fields stay null until their setters are called.
     */
    private MerchantAPIClient.SearchType type;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public MerchantAPIClient.SearchType getType() {
        return type;
    }

    public void setType(MerchantAPIClient.SearchType type) {
        this.type = type;
    }
}
