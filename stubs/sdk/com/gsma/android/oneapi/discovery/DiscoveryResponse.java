// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.oneapi.discovery;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The operator's answer to discovery: client credentials for that operator and its APIs. */
public class DiscoveryResponse {
    private final String clientId;
    private final String clientSecret;
    private final Map<String, Api> apis;

    public DiscoveryResponse(String clientId, String clientSecret, Map<String, Api> apis) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.apis = Collections.unmodifiableMap(new LinkedHashMap<String, Api>(apis));
    }

    /** The API with the given name, or null when the operator offers no such API. */
    public Api getApi(String name) {
        return name == null ? null : apis.get(name);
    }

    public String getClient_id() {
        return clientId;
    }

    public String getClient_secret() {
        return clientSecret;
    }
}
