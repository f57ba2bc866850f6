/*
 * Drives an in-app purchase from start to end inside a dialog. With no product id it asks the
 * presenter for the item list and draws one row per item; tapping a row, or being opened with a
 * product id, asks the server to initialise a purchase, and the answer becomes the order. success
 * then calls buy, which connects the PaymentV4 billing client once and queries the order's product
 * before launching the billing flow. onPurchasesUpdated builds a PurchaseHistoryObj from the order
 * and the first purchase, saves it, consumes the purchase, closes the dialog and reports to the
 * PaymentSuccess callback, while server errors arrive through error and are shown as dialogs.
 */
package com.galnoro.sdk.ui.payment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.cmd.PaymentV4;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.InitalizePurchaseObj;
import com.galnoro.sdk.comon.object.ItemPayObj;
import com.galnoro.sdk.comon.object.PurchaseHistoryObj;
import com.galnoro.sdk.comon.object.VerifyPurchaseObj;
import com.galnoro.sdk.comon.object.request.InitalizePuchaseRequestObj;
import com.galnoro.sdk.comon.object.response.InitialPurchaseResponseObj;
import com.galnoro.sdk.comon.object.response.ItemPayResponseObj;
import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.utils.DialogUtils;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.galnoro.sdk.comon.utils.PurchaseUtils;
import com.galnoro.sdk.comon.utils.Utils;

import java.util.List;

/**
 * Shop dialog: lists the items (or takes the given product id), opens an order on the server, buys
 * it through Play Billing and hands the stored purchase to PaymentSuccess for verification.
 */
public class PaymentNativeFragment extends DialogFragment implements BaseView, PurchasesUpdatedListener {
    private static final String TAG = "PaymentNativeFragment";
    private static final String ARG_PRODUCT_ID = "product_id";

    /**
     * Callback to the host; this class only ever calls onIapPaymentSuccess.
     */
    public interface PaymentSuccess {
        void onIapPaymentSuccess(PurchaseHistoryObj purchaseHistoryObj);

        void onLocalPaymentSuccess(VerifyPurchaseObj obj);
    }

    protected Activity mActivity;
    private PaymentSuccess paymentSuccess;
    private IPaymentPresenter presenter;
    private LinearLayout layoutItems;
    /**
     * Set by success from the initial-purchase answer; buy, launchPurchase and onPurchasesUpdated
     * read its product id and order id, so they rely on it having been set first.
     */
    private InitalizePurchaseObj order;
    /**
     * billingStarted records that initIABv3 was called, so onDestroy ends only a connection this
     * dialog opened; billingReady lets later purchases skip setup until the service reports a
     * disconnect.
     */
    private boolean billingStarted, billingReady;

    /**
     * The callback is kept in a field, so a fragment recreated by the system has none.
     */
    public static PaymentNativeFragment newInstance(String productId, PaymentSuccess paymentSuccess) {
        PaymentNativeFragment fragment = new PaymentNativeFragment();
        fragment.paymentSuccess = paymentSuccess;
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        presenter = new PaymentPresenterImpl(this);
        layoutItems = view.findViewById(R.id.layoutPaymentItems);
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        // A missing or empty id shows the item list; otherwise the list step is skipped and a
        // purchase is initialised with a null item id.
        String productId = getArguments().getString(ARG_PRODUCT_ID);
        if (TextUtils.isEmpty(productId)) {
            presenter.getItemList();
        } else {
            presenter.initialPurchase(new InitalizePuchaseRequestObj(null, productId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fresh client (with this fragment's successor as listener) is built next time.
        if (billingStarted) PaymentV4.getInstance().billingEndConnection();
    }

    private void showItems(List<ItemPayObj> items) {
        // Cleared first so a repeated list answer replaces the rows instead of appending; a null
        // list leaves the layout empty.
        layoutItems.removeAllViews();
        if (items == null) return;
        for (ItemPayObj item : items) {
            View row = LayoutInflater.from(mActivity).inflate(R.layout.item_payment, layoutItems, false);
            ((TextView) row.findViewById(R.id.tvItemName)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tvItemPrice)).setText(item.getPrice());
            // Each row sends both the item id and the product id; the order returned for it
            // supplies the product later queried from Play Billing.
            row.setOnClickListener(v -> presenter.initialPurchase(new InitalizePuchaseRequestObj(item.getItem_id(), item.getProduct_id())));
            layoutItems.addView(row);
        }
    }

    /**
     * Connects to Play Billing once per dialog, then looks the product up and opens the purchase.
     */
    private void buy() {
        // Already connected from an earlier purchase in this dialog, so it goes straight to the
        // product query.
        if (billingReady) {
            launchPurchase();
            return;
        }
        // Set before the connection is requested, so onDestroy ends it even if setup never
        // finishes.
        billingStarted = true;
        PaymentV4.getInstance().initIABv3(mActivity, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The answer can arrive after the dialog has been dismissed; returning then keeps
                // the callback from touching a detached fragment.
                if (!isAdded()) return;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingReady = true;
                    launchPurchase();
                } else {
                    DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.err_payment_billing));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next buy then reconnects instead of reusing the dropped connection.
                billingReady = false;
            }
        }, this);
    }

    private void launchPurchase() {
        // Only the order's product is queried and only the first details entry is used. A failing
        // response code, no entries, or a launch that does not return OK all end in the same
        // billing error dialog.
        PaymentV4.getInstance().querySkuDetails(order.getProduct_id(), (billingResult, skuDetailsList) -> {
            if (!isAdded()) return;
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()
                    || PaymentV4.getInstance().launchBillingFlow(mActivity, skuDetailsList.get(0)) != BillingClient.BillingResponseCode.OK) {
                DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.err_payment_billing));
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled, failed and empty updates are all reported to the user as not paid; the
        // response code and debug message go only to the log.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            LogUtils.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.err_payment_not_paid));
            return;
        }
        // Only the first purchase in the update is handled.
        Purchase purchase = purchases.get(0);
        // Combines the server's order id, the Play purchase JSON and token, the logged-in account
        // id and the order's product id.
        PurchaseHistoryObj historyObj = new PurchaseHistoryObj(order.getOrder_id(), purchase.getOriginalJson(),
                GameConfigs.getInstance().getUser().getAccountId(), order.getProduct_id(), purchase.getPurchaseToken());
        // Saved locally before the purchase is consumed and before the callback hears of it.
        PurchaseUtils.saveSuccessPurchase(historyObj, mActivity);
        // The consume result is only logged; the dialog closes and the callback runs without
        // waiting for it.
        PaymentV4.getInstance().consumeAsyncPurchase(purchase, (result, token) ->
                LogUtils.d(TAG, "consume " + token + ": " + result.getResponseCode()));
        dismiss();
        // Skipped when no callback is held.
        if (paymentSuccess != null) paymentSuccess.onIapPaymentSuccess(historyObj);
    }

    @Override
    public void showProgress(String message) {
        // The message argument is ignored; only the shared loading indicator is shown or hidden.
        Utils.showLoading(mActivity, true);
    }

    @Override
    public void hideProgress() {
        Utils.showLoading(mActivity, false);
    }

    @Override
    public void success(Object obj) {
        // Results that arrive after the dialog has left its activity are dropped.
        if (!isAdded()) return;
        if (obj instanceof ItemPayResponseObj) {
            showItems(((ItemPayResponseObj) obj).getData());
        } else if (obj instanceof InitialPurchaseResponseObj) {
            order = ((InitialPurchaseResponseObj) obj).getData();
            // Each new order replaces the previous one, so every row tap starts its own purchase.
            buy();
        }
    }

    @Override
    public void error(Object obj) {
        BaseObj baseObj = (BaseObj) obj;
        // A code of -100 shows the network error text and 401 shows the expire dialog; any other
        // code shows the server's message as it came.
        if (baseObj.getCode() == -100) {
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
        } else if (baseObj.getCode() == 401) {
            DialogUtils.showExpireDialog(mActivity);
        } else {
            DialogUtils.showErrorDialog(mActivity, baseObj.getMessage());
        }
    }
}
