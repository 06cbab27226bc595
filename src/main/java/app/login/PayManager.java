/*
 * Runs one in-app purchase through the Play Billing library: it connects, looks up a single
 * product, launches the purchase screen, consumes the purchase, then has the SDK verify it with
 * the server before telling the caller. Callers set the public fields (productId, accountId,
 * price, productName, payCallback, connectStartTime) and then call startConnection(). A successful
 * setup queries the product and launches the billing flow on the context, which must be an
 * Activity. Purchase results reach purchasesListener, which consumes each purchase. The
 * verification outcome is logged, forwarded to payCallback, and ends the connection.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dravivo.imiaokunsdk.DraviVoSDK;
import com.dravivo.imiaokunsdk.callback.PayCallback;

import java.util.ArrayList;
import java.util.List;

public class PayManager {
    /**
     * Used to build the BillingClient and, cast to Activity, to launch the billing flow.
     */
    private Context context;
    /**
     * Null until startConnection() first runs and rebuilt on every call, which is why each use
     * checks for null.
     */
    private BillingClient billingClient;
    /**
     * Must be set before a purchase ends, because the cancel and verification callbacks call
     * price.floatValue() and a null value would throw.
     */
    public Float price;
    public String orderNote;
    public String productId;
    public String accountId;
    public PayCallback payCallback;
    /**
     * Timestamps in milliseconds that mark where reports start measuring. connectStartTime is not
     * assigned in this class and stays 0 unless a caller sets it. launchTime is stamped when the
     * billing flow launches.
     */
    public long connectStartTime = 0;
    public long launchTime = 0;
    public String productName;

    public PayManager(Context context) {
        this.context = context;
    }

    /**
     * Registered through setListener in startConnection(); it receives the result of
     * launchBillingFlow and any later purchase updates for this client.
     */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

            // An OK result with purchases consumes each one. A user cancel logs a failed payment,
            // tells payCallback, ends the connection and reports it. Any other code is only
            // reported, leaving payCallback uncalled and the connection open.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

                for (final Purchase purchase : list) {

                    handlePurchase(PayManager.this, purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).logPaymentResult(accountId, "product", 1, false, productName, price.floatValue());
                payCallback.canclePay();
                if (billingClient != null) {
                    billingClient.endConnection();
                }
                ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(launchTime, "GooglePay订单失败:", "USER_CANCELED", accountId);
            } else {
                // Handle any other error codes.
                ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(launchTime, "GooglePay订单失败:", billingResult.toString(), accountId);
            }
        }
    };

    /**
     * This is the shared path for the purchase listener and queryPurchases(); each purchase passed
     * in goes straight to consumption and then verification.
     */
    public static void handlePurchase(PayManager payManager, Purchase purchase) {
        payManager.consumePurchase(purchase);
    }

    public static void launchProductQuery(PayManager myPay) {
        myPay.queryProductDetails();
    }

    /**
     * Builds a one-product INAPP query for productId. The library answers asynchronously, and only
     * the first ProductDetails in the answer is used.
     */
    private void queryProductDetails() {
        // Captured before the asynchronous query, so both reports below measure the lookup time.
        long startTime = System.currentTimeMillis();
        final ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // If startConnection() has not built a client yet, no query is made and nothing is
        // reported.
        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (list != null && list.size() > 0) {
                        ProductDetails productDetails = list.get(0);
                        ArrayList<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
                        paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                                .build());
                        Log.d("pay google", "launchBillingFlow: " + accountId);
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(paramsList)
                                .setObfuscatedAccountId(accountId)
                                .setObfuscatedProfileId(accountId)
                                .build();
                        // The cast requires context to be an Activity; any other Context throws
                        // ClassCastException here.
                        billingClient.launchBillingFlow((Activity) getContext(PayManager.this), billingFlowParams);
                        // Stamped after launching, so the listener's cancel and error reports
                        // measure time from here.
                        launchTime = System.currentTimeMillis();
                        ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(startTime, "GooglePay商品ID成功:", "", accountId);
                    } else {
                        ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(startTime, "GooglePay商品ID无效:", billingResult.toString(), accountId);
                    }
                }
            });
        }
    }

    /**
     * Asks the library for INAPP purchases this user owns that are not yet consumed. Each one then
     * goes through the same consume-and-verify path as a new purchase.
     */
    public void queryPurchases() {
        if (billingClient != null) {
            if (billingClient.isReady()) {
                Log.e("pay error", "BillingClient is ready");
                ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(connectStartTime, "GooglePay:", "BillingClient is not ready", accountId);
            }

            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {

                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // A failed or empty result does nothing and sends no report.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                        for (Purchase purchase : list) {
                            handlePurchase(PayManager.this, purchase);
                        }
                    }
                }
            });
        }
    }


    /**
     * Consumes the purchase by its token, which lets the same item be bought again. Only after a
     * successful consume is the purchase passed to server verification.
     */
    private void consumePurchase(Purchase purchase) {
        long startTime = System.currentTimeMillis();
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("pay google", "original: " + accountId);
                    final String orderNote;
                    if (purchase.getAccountIdentifiers() == null) {
                        orderNote = purchase.getOrderId();
                    } else {
                        orderNote = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                    }
                    Log.d("pay google", "调用核销订单id--" + orderNote);
                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(startTime, "GooglePay核销订单成功:", "", orderNote);
                    // This new startTime shadows the outer one, so the verification-failure report
                    // below measures only the server call.
                    long startTime = System.currentTimeMillis();
                    // verify_pay gets the order note and the purchase token. Each of its three
                    // outcomes logs the payment result, forwards to payCallback, and ends the
                    // billing connection.
                    DraviVoSDK.getInstance().verify_pay(orderNote, purchase.getPurchaseToken(),
                            new PayCallback() {
                                @Override
                                public void paySuccess() {
                                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).logPaymentResult(orderNote, "product", 1, true, productName, price.floatValue());
                                    payCallback.paySuccess();
                                    if (billingClient != null) {
                                        billingClient.endConnection();
                                    }
                                }

                                @Override
                                public void canclePay() {
                                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).logPaymentResult(orderNote, "product", 1, false, productName, price.floatValue());

                                    payCallback.canclePay();
                                    if (billingClient != null) {
                                        billingClient.endConnection();
                                    }
                                }

                                @Override
                                public void payFail(String failReason) {
                                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).logPaymentResult(orderNote, "product", 1, false, productName, price.floatValue());

                                    // Only the failure outcome also sends a report, and it labels
                                    // the report with accountId rather than orderNote.
                                    payCallback.payFail(failReason);
                                    if (billingClient != null) {
                                        billingClient.endConnection();
                                    }
                                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(startTime, "sdk核销订单失败:", failReason, accountId);
                                }
                            });
                } else {
                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(startTime, "GooglePay核销订单失败:", billingResult.toString(), accountId);
                }
            }
        };
        // With no client, consumeAsync is skipped and the listener above never fires.
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }

    /**
     * Builds a new client on every call. The library requires pending purchases to be enabled
     * before build() succeeds.
     */
    public void startConnection() {
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build();

        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override

                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();

                    // Success goes straight to the product query, so each completed setup starts a
                    // purchase flow. On failure the report joins the code and the message with no
                    // separator; for example, code 3 with message "x" gives "3x".
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        launchProductQuery(PayManager.this);
                    } else {
                        String debugMessage = billingResult.getDebugMessage();

                        ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(connectStartTime, "连接到GooglePay失败:", responseCode + debugMessage, accountId);
                    }
                }

                // The startConnection() call below builds a fresh client, and its successful setup
                // runs the product query and launches the billing flow again.
                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnect, then report the lost connection
                    startConnection();
                    ((MiaoKunSdkImpl) DraviVoSDK.getInstance()).sendReport(connectStartTime, "连接到GooglePay失败:", "", accountId);

                }
            });
        }
    }

    /**
     * Static accessors used by the nested listeners. getBillingClient returns null before
     * startConnection() has run.
     */
    public static Context getContext(PayManager payManager) {
        return payManager.context;
    }

    public static BillingClient getBillingClient(PayManager myPay) {
        return myPay.billingClient;
    }
}
