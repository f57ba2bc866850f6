/*
 * Wraps one shared Play Billing client for in-app products and sends stored purchases to the
 * backend for verification. Callers run initIABv3 first, which builds the client with their
 * purchase listener and starts its connection. querySkuDetails, launchBillingFlow,
 * consumeAsyncPurchase and queryHistory then all use that same client, and their results arrive
 * later through listeners the caller passes in. billingEndConnection closes the client and drops
 * it, so the next initIABv3 builds a new one. verifyPayment does not use the client: it posts a
 * stored purchase's request id and receipt through PaymentPresenterImpl, then answers the server's
 * reply with dialogs, local cleanup and an IPaymentListener callback.
 */
package com.galnoro.sdk.comon.cmd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.listener.IPaymentListener;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.PurchaseHistoryObj;
import com.galnoro.sdk.comon.object.VerifyPurchaseObj;
import com.galnoro.sdk.comon.object.err.VerifyPurchaseErrObj;
import com.galnoro.sdk.comon.object.request.VerifyPurchaseRequestObj;
import com.galnoro.sdk.comon.object.response.VerifyPurchaseResponseObj;
import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.utils.DialogUtils;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.galnoro.sdk.comon.utils.PurchaseUtils;
import com.galnoro.sdk.comon.utils.Utils;
import com.galnoro.sdk.ui.payment.PaymentPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class PaymentV4 {
    private final static String TAG = "PaymentV4";
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_IAB = 1;
    private static final int TYPE_PAYPAL = 2;
    /**
     * Created on the first getInstance call and reused after that, so context and billingClient
     * are state shared by every caller in the process.
     */
    private static PaymentV4 INSTANCE;
    /**
     * Holds the last non-null context given to initIABv3; a call with a null context keeps the
     * previous one.
     */
    Context context;
    /**
     * Null until initIABv3 builds it, and null again after billingEndConnection; every billing
     * method reads this field.
     */
    private BillingClient billingClient;

    private PaymentV4() {
    }

    public static PaymentV4 getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PaymentV4();
        }
        return INSTANCE;
    }

    /**
     * Builds the client only when none exists, then starts a connection unless it is already
     * ready; the outcome of the connection arrives later through billingClientStateListener.
     */
    public void initIABv3(Context context, BillingClientStateListener billingClientStateListener, PurchasesUpdatedListener purchasesUpdatedListener) {
        if (context != null) this.context = context;
        // The purchase listener is attached only when the client is built, so a later call with a
        // different purchasesUpdatedListener leaves the first one in place.
        if (billingClient == null) {
            if (context != null)
                billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        } else {
            Log.d(TAG, "BillingClient is not null");
        }

        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(billingClientStateListener);
        } else {
            Log.d(TAG, "BillingClient: Started connection");
        }
    }

    /**
     * Same setup as the three-argument version, then asks for purchase history at once, without
     * waiting for the connection callback.
     */
    public void initIABv3(Context context, BillingClientStateListener billingClientStateListener, PurchasesUpdatedListener purchasesUpdatedListener, PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        if (context != null) this.context = context;
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        } else {
            Log.d(TAG, "BillingClient is not null");
        }

        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(billingClientStateListener);
        } else {
            Log.d(TAG, "BillingClient: Started connection");
        }

        queryHistory(purchaseHistoryResponseListener);
    }

    /**
     * Puts the single product id into a one-item list of in-app type; the matching details come
     * back asynchronously through skuDetailsResponseListener.
     */
    public void querySkuDetails(String productId, SkuDetailsResponseListener skuDetailsResponseListener) {
        Log.d(TAG, "querySkuDetails");
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams
                .newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuList)
                .build();
        Log.i(TAG, "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(skuDetailsParams, skuDetailsResponseListener);
    }

    /**
     * Launches the store purchase screen with the product details and the account and profile ids
     * from GameConfigs. The returned code only reports whether the launch succeeded; the purchase
     * itself is reported later to the PurchasesUpdatedListener given to initIABv3.
     */
    public int launchBillingFlow(Activity activity, SkuDetails skuDetails) {

        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        String obfuscatedAccountId = GameConfigs.getInstance().getObfuscatedAccountId();
        String obfuscatedProfileId = GameConfigs.getInstance().getObfuscatedProfileId();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .setObfuscatedProfileId(obfuscatedProfileId)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    /**
     * Consumes the purchase by its token, which in Play Billing lets the same in-app product be
     * bought again; the result goes to consumeReponseListener.
     */
    public void consumeAsyncPurchase(Purchase purchase, ConsumeResponseListener consumeReponseListener) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, consumeReponseListener);
    }

    /**
     * Closes and drops the client only when it is ready; a client that is not ready is kept in the
     * field.
     */
    public void billingEndConnection() {
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
            billingClient = null;
        }
    }


    /**
     * Builds the verify request from the history entry's request id and receipt, and passes the
     * presenter an anonymous view whose success and error callbacks decide what the user sees.
     */
    public void verifyPayment(Activity mActivity, PurchaseHistoryObj historyObj, IPaymentListener iPaymentListener) {
        VerifyPurchaseRequestObj requestObj = new VerifyPurchaseRequestObj();
        requestObj.setRequest_id(historyObj.getRequest_id());
        requestObj.setReceipt(historyObj.getReceipt());
        PaymentPresenterImpl presenter = new PaymentPresenterImpl(new BaseView() {
            @Override
            public void showProgress(String message) {
                Utils.showLoading(mActivity, true);
            }

            @Override
            public void hideProgress() {
                Utils.showLoading(mActivity, false);
            }

            @Override
            public void success(Object obj) {
                if (obj instanceof VerifyPurchaseResponseObj) {
                    VerifyPurchaseResponseObj responseObj = (VerifyPurchaseResponseObj) obj;
                    // The last successful token for this account is looked up and marked before
                    // the status is checked, so it is marked whatever status follows.
                    String token = PurchaseUtils.getLastPurchaseGGSuccess(mActivity, historyObj.getAccount_id());

                    // request succeeded, mark the last successful purchase token
                    PurchaseUtils.markPurchaseToken(mActivity, token, true);
                    VerifyPurchaseObj data = responseObj.getData();
                    // Status 200 removes the stored purchase and reports success. Status 201 also
                    // removes it and reports success, but first shows a notice dialog. Any other
                    // status, or missing data, removes it and shows an error dialog without
                    // calling the listener.
                    if (data != null && data.getStatus() == 200) {
                        LogUtils.e(TAG, "Verify Success - " + historyObj.getRequest_id());
                        PurchaseUtils.removeSuccessPurchase(historyObj, mActivity);
                        if (iPaymentListener != null) {
                            iPaymentListener.onPaymentSuccess(null);
                        }
                    } else if (data != null && data.getStatus() == 201) {
                        LogUtils.e(TAG, "Verify Success - " + historyObj.getRequest_id());
                        PurchaseUtils.removeSuccessPurchase(historyObj, mActivity);

                        DialogUtils.showInfoDialog(mActivity, mActivity.getString(R.string.notice), mActivity.getString(R.string.err_verify_purchase_not_add));
                        if (iPaymentListener != null) {
                            iPaymentListener.onPaymentSuccess(null);
                        }
                    } else {
                        PurchaseUtils.removeSuccessPurchase(historyObj, mActivity);

                        DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.err_verify_purchase), () -> {

                        });
                    }
                }
            }

            @Override
            public void error(Object obj) {
                // Code -100 is the network error and gets its own dialog. Other errors are handled
                // only when the object is a VerifyPurchaseErrObj, where 401 opens the expiry
                // dialog.
                BaseObj baseObj = (BaseObj) obj;
                // -100: network error
                if (baseObj.getCode() == -100) {
                    DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
                } else {
                    if (obj instanceof VerifyPurchaseErrObj) {
                        VerifyPurchaseErrObj errObj = (VerifyPurchaseErrObj) obj;
                        if (errObj.getCode() == 401) {
                            DialogUtils.showExpireDialog(mActivity);
                        } else {
                            // The retry count lives in the activity's intent extras, so it carries
                            // over between recursive verifyPayment calls. Starting from 0, retries
                            // are offered at counts 0, 1 and 2, which allows three retries. A
                            // fourth error, at count 3, shows a plain error dialog.
                            int count_time = mActivity.getIntent().getIntExtra("count_time", 0);
                            if (count_time <= 2) {
                                DialogUtils.showPaymentRetryDialog(mActivity, errObj.getMessage(), () -> {
                                    mActivity.getIntent().putExtra("count_time", count_time + 1);
                                    verifyPayment(mActivity, historyObj, iPaymentListener);
                                });
                            } else {
                                DialogUtils.showErrorDialog(mActivity, errObj.getMessage(), () -> {

                                });
                            }
                        }
                    }
                }
            }
        });
        presenter.verifyPurchase(requestObj);
    }




    /**
     * Does nothing when the client or the listener is null, and asks only for in-app purchase
     * history.
     */
    public void queryHistory(PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        if (billingClient != null && purchaseHistoryResponseListener != null) {
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, purchaseHistoryResponseListener);
        }
    }
}
