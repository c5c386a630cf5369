// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.oneapi.discovery;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One API of a discovered operator: its endpoints, keyed by link relation. */
public class Api {
    private final Map<String, String> links;

    public Api(Map<String, String> links) {
        this.links = Collections.unmodifiableMap(new LinkedHashMap<String, String>(links));
    }

    /** The endpoint URL for the given link relation, or null when the API has no such link. */
    public String getHref(String rel) {
        return rel == null ? null : links.get(rel);
    }
}
