// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.oneapi.valuesDiscovery;

/** How the client credentials are sent to the discovery service. */
public enum DiscoveryCredentials {
    PLAIN
}
