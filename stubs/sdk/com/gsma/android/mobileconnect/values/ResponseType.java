// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.values;

/** OAuth 2.0 "response_type" parameter. */
public enum ResponseType {
    CODE
}
