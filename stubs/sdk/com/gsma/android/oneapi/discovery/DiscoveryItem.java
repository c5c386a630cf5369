// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.oneapi.discovery;

/** Result of a discovery call. */
public class DiscoveryItem {
    private final DiscoveryResponse response;

    public DiscoveryItem(DiscoveryResponse response) {
        this.response = response;
    }

    public DiscoveryResponse getResponse() {
        return response;
    }
}
