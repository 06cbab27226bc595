// Stand-in for Google Play Billing's client. Play is not reached: the connection succeeds, every product asked
// for exists, and a purchase flow answers USER_CANCELED (unpaid) with no purchases owned. Only a test may set
// testPurchaseToken; then the flow answers OK with a purchase carrying that token and consuming it succeeds.
// Answers are posted to the main looper, as the real library calls back on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /** Test seam: null (the default) answers unpaid. Main code never sets it. */
    public static String testPurchaseToken;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Like the real client, it is ready only once setup has finished.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            details.add(new ProductDetails(p.productId));
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String token = testPurchaseToken;
        if (token == null) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            String productId = params.productDetailsParamsList.get(0).productDetails.productId;
            Purchase.AccountIdentifiers ids = params.obfuscatedAccountId == null && params.obfuscatedProfileId == null
                    ? null : new Purchase.AccountIdentifiers(params.obfuscatedAccountId, params.obfuscatedProfileId);
            final Purchase purchase = new Purchase(token, productId, "GPA." + token, ids);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK),
                    Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<Purchase>()));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        final int code = params.purchaseToken != null && params.purchaseToken.equals(testPurchaseToken)
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> l.onConsumeResponse(result(code), params.purchaseToken));
    }
}
