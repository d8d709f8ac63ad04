// Stand-in for Google Analytics of Google Play Services (not served by any registry here): keeps every
// hit sent, in order, instead of sending it. Test hook: getSentHits().
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public synchronized void send(Map<String, String> params) {
        sentHits.add(new HashMap<>(params));
    }

    /** Test hook: a copy of the hits sent so far. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
