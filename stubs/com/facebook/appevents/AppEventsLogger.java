// Stand-in for Facebook's AppEventsLogger: sends nothing, keeps only the last event name.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public final class AppEventsLogger {
    public static String lastEvent;

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        lastEvent = eventName;
    }

    /**
     * Stores its own text, not the fb_mobile_purchase event name.
     */
    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        lastEvent = "purchase " + amount + " " + currency;
    }
}
