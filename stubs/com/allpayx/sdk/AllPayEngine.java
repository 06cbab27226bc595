// Stand-in for the AllPay payment SDK: no payment is made; the last pay data is kept in lastPayData.
package com.allpayx.sdk;

import android.app.Activity;

public final class AllPayEngine {
    public static String lastPayData;

    private AllPayEngine() {
    }

    public static void pay(Activity activity, String payData, boolean debug) {
        lastPayData = payData;
    }
}
