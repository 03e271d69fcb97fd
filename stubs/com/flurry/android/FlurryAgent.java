/*
 * Stand-in for Flurry Analytics' com.flurry.android.FlurryAgent. Nothing is sent to Flurry: each
 * event is logged (tag "FlurryAgent") with its parameters.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i("FlurryAgent", eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
