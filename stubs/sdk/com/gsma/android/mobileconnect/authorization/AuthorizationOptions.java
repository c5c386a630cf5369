// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.authorization;

import com.gsma.android.mobileconnect.values.Display;

/** Optional OpenID Connect authorization parameters. */
public class AuthorizationOptions {
    private String claimsLocales;
    private String uiLocales;
    private Display display;
    private String loginHint;

    public void setClaimsLocales(String claimsLocales) {
        this.claimsLocales = claimsLocales;
    }

    public void setUILocales(String uiLocales) {
        this.uiLocales = uiLocales;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /** Who is signing in; the app passes the phone number. */
    public void setLoginHint(String loginHint) {
        this.loginHint = loginHint;
    }

    public String getLoginHint() {
        return loginHint;
    }
}
