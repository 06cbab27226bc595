// Stand-in for an Adjust event: holds what the caller sets, sends nothing.
package com.adjust.sdk;

/**
 * Setters store their arguments without the checks that Adjust's own event makes.
 */
public final class AdjustEvent {
    public final String eventToken;
    public String callbackId;
    public String orderId;
    public double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
