// Stand-in for the Adjust attribution SDK: sends nothing, keeps only the last tracked event.
package com.adjust.sdk;

public final class Adjust {
    public static AdjustEvent lastEvent;

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        lastEvent = event;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
