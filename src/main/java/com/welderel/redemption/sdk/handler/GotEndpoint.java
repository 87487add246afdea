/*
 * Callback given the endpoint list parsed from a successful FindEndpoint response.
 */
package com.welderel.redemption.sdk.handler;

import com.welderel.redemption.sdk.bean.Endpoint;

import java.util.List;

public interface GotEndpoint {
    void onGotEndpoint(List<Endpoint> endpointList);
}
