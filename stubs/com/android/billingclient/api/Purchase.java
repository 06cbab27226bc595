// Stand-in for a Google Play purchase: token, product, order id and the account ids set at launch.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String purchaseToken;
    private final String productId;
    private final String orderId;
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Takes the fields directly; the library's public constructor instead parses the purchase JSON
     * and its signature.
     */
    Purchase(String purchaseToken, String productId, String orderId, AccountIdentifiers accountIdentifiers) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.orderId = orderId;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    /** Null when the flow was launched without obfuscated ids. */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static final class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }
}
