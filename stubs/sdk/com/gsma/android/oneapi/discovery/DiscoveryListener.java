// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.oneapi.discovery;

import org.json.JSONObject;

/** Receives the result of DiscoveryProvider.getDiscoveryActive, on the main thread. */
public interface DiscoveryListener {
    void discoveryInfo(DiscoveryItem discoveryItem);

    void errorDiscoveryInfo(JSONObject errorDescription);
}
