// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.values;

/** OpenID Connect "display" parameter. */
public enum Display {
    PAGE
}
