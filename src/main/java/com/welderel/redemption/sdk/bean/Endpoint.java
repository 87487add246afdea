/*
 * Holds one merchant endpoint entry read by Gson from the "endpointList" array, with plain and SSL
 * URLs.
 */
package com.welderel.redemption.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class Endpoint implements Serializable {
    public Integer merchantId;
    public String merchantName;
    public String endpointUrl;
    public String endpointUrlSsl;
    public List<String> submerchants;
}
