package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.RetrofitClient;
import com.galnoro.sdk.comon.cmd.PaymentV4;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.listener.IPaymentListener;
import com.galnoro.sdk.comon.object.PurchaseHistoryObj;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.utils.PurchaseUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTestBase {
    private int paid;
    /**
     * Counts every callback without looking at its content, so a test can only tell how many times
     * verification reported back, not whether it succeeded.
     */
    private final IPaymentListener listener = obj -> paid++;

    @Before
    public void noAgeLogo() {
        backend.logo18 = null; // no overlay-permission dialog over the payment dialogs
    }

    @After
    public void unpay() {
        // The paid flag lives in a static field of the billing stub, so a test that turned it on
        // would leave every later test's purchases paid.
        BillingClient.setPaidForTests(false);
    }

    /**
     * Reads the tvDescription text of the custom toast view rather than the toast's own text; it
     * throws if no toast has been shown yet.
     */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvDescription)).getText().toString();
    }

    private String s(int id) {
        return activity.getString(id);
    }

    /**
     * This can be an alert that was already dismissed, which is why callers also check isShowing.
     */
    private AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    private String title(AlertDialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    /** Waits for the shop's rows and taps the one at index. */
    private void pick(int index) {
        // The shop rows are built asynchronously, so this waits until all three exist. Row 1 is
        // checked for 300 gems at 4.99 USD; the tests show that row 0 buys com.game.gem60 and row
        // 1 buys com.game.gem300.
        waitFor(() -> dialog("PaymentNativeFragment") != null && dialog("PaymentNativeFragment").getView() != null
                && ((LinearLayout) dialog("PaymentNativeFragment").getView().findViewById(R.id.layoutPaymentItems)).getChildCount() == 3);
        LinearLayout rows = dialog("PaymentNativeFragment").getView().findViewById(R.id.layoutPaymentItems);
        assertEquals("300 gems", ((TextView) rows.getChildAt(1).findViewById(R.id.tvItemName)).getText().toString());
        assertEquals("4.99 USD", ((TextView) rows.getChildAt(1).findViewById(R.id.tvItemPrice)).getText().toString());
        rows.getChildAt(index).performClick();
    }

    private void verify(String orderId, String receipt) {
        // Feeds a hand-made purchase record for com.game.gem60 with token "tok" straight into
        // verification, skipping the shop and billing.
        PaymentV4.getInstance().verifyPayment(activity, new PurchaseHistoryObj(orderId, receipt,
                GameConfigs.getInstance().getUser().getAccountId(), "com.game.gem60", "tok"), listener);
    }

    private int executes() {
        int n = 0;
        // Counts every recorded execute call, so retries show up as 1, 2, 3, 4.
        for (standin.Backend.Recorded r : backend.requests()) if (r.path.equals("shop/app/execute")) n++;
        return n;
    }

    @Test
    public void payNeedsLoginAndCharacterThenListsItemsAndTellsTheUserWhenUnpaid() throws Exception {
        // Before login, pay only shows the not-logged-in toast.
        SDKHelper.getInstance().pay("");
        idle();
        assertEquals(s(R.string.lbl_not_login), toast());

        loginAsGuest();
        SDKHelper.getInstance().pay("");
        idle();
        assertEquals(s(R.string.err_empty_charactor), toast());
        // Logged in without a character set: the toast appears and no shop dialog opens.
        assertNull(dialog("PaymentNativeFragment"));

        SDKHelper.getInstance().setCharactor("{\"roleId\":\"role7\",\"serverID\":\"s1\"}");
        SDKHelper.getInstance().pay("");
        pick(1);
        waitFor(() -> alert() != null && alert().isShowing());
        // By default the billing stub cancels the purchase. Checkout is still sent (item_id "2"
        // for row 1), but nothing is executed or stored as pending.
        assertEquals(s(R.string.err_payment_not_paid), message(alert()));
        assertEquals("2", new JSONObject(backend.last("shop/app/checkout").body).getString("item_id"));
        BillingFlowParams params = BillingClient.getLastBillingFlowParams();
        assertEquals("com.game.gem300", params.getSkuDetails().getSku());
        assertEquals(GameConfigs.getInstance().getUser().getAccountId(), params.getObfuscatedAccountId());
        assertEquals("role7", params.getObfuscatedProfileId());
        assertNull(backend.last("shop/app/execute"));
        assertTrue(PurchaseUtils.getPurchases(activity).isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedAndASecondVerifyGivesTheNotice() throws Exception {
        // With the stub switched to paid, launchBillingFlow delivers a purchase whose receipt JSON
        // carries the sku and the role.
        BillingClient.setPaidForTests(true);
        loginAsGuest();
        SDKHelper.getInstance().setCharactor("{\"roleId\":\"role7\",\"serverID\":\"s1\"}");
        GameSdk.getInstance().payment(activity, null, listener);
        pick(0);
        waitFor(() -> paid == 1);
        assertNull(dialog("PaymentNativeFragment"));
        JSONObject sent = new JSONObject(backend.last("shop/app/execute").body);
        assertEquals("ORD-1", sent.getString("order_id"));
        JSONObject receipt = new JSONObject(sent.getString("receipt"));
        assertEquals("com.game.gem60", receipt.getString("productId"));
        assertEquals("role7", receipt.getString("obfuscatedProfileId"));
        // After a successful verify no purchase is left stored for a later retry.
        assertTrue(PurchaseUtils.getPurchases(activity).isEmpty());
        assertTrue(alert() == null || !alert().isShowing());

        // Verifying the same order again still calls the listener (paid becomes 2), but it shows
        // the not-added notice instead of crediting.
        verify("ORD-1", sent.getString("receipt"));
        waitFor(() -> paid == 2);
        assertEquals(s(R.string.notice), title(alert()));
        assertEquals(s(R.string.err_verify_purchase_not_add), message(alert()));
    }

    @Test
    public void verifyErrorOffersThreeRetriesThenTheError() {
        loginAsGuest();
        verify("ORD-404", "{}");
        // Attempts 1 to 3 show the retry dialog, and each retry click raises count_time on the
        // activity intent (1, 2, 3). The 4th failure shows the plain error title, and count_time
        // stays at 3.
        for (int i = 1; i <= 4; i++) {
            // Copies the loop counter because the lambda needs an effectively final value.
            int n = i;
            waitFor(() -> executes() == n && alert() != null && alert().isShowing());
            assertEquals("Invalid order", message(alert()));
            if (i == 4) break;
            assertEquals(s(R.string.dlg_payment_error_title), title(alert()));
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(i, activity.getIntent().getIntExtra("count_time", 0));
        }
        assertEquals(s(R.string.dlg_error_title), title(alert()));
        assertEquals(3, activity.getIntent().getIntExtra("count_time", 0));
        assertEquals(0, paid);
    }

    @Test
    public void verifyOfflineShowsNetworkErrorAndExpiredSessionLogsOut() {
        loginAsGuest();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Port 1 on localhost refuses connections. The Retrofit instance is cleared so the new
        // base URL is read, and with no active network the dialog shows the network error.
        PrefManager.saveString(activity, ConstantApi.APP_UR_API, "http://127.0.0.1:1/");
        RetrofitClient.clearInstant();
        shadowOf(cm).setActiveNetworkInfo(null);
        verify("ORD-1", "{}");
        waitFor(() -> alert() != null && alert().isShowing());
        assertEquals(s(R.string.error_network), message(alert()));
        alert().dismiss();

        // Restores the network and the real backend URL. Revoked tokens then make verification
        // show session expired, and confirming it logs the user out without ever calling the
        // listener.
        shadowOf(cm).setActiveNetworkInfo(online);
        PrefManager.saveString(activity, ConstantApi.APP_UR_API, backend.url());
        RetrofitClient.clearInstant();
        backend.revokeTokens();
        verify("ORD-1", "{}");
        waitFor(() -> alert() != null && alert().isShowing());
        assertEquals(s(R.string.dlg_session_expired), message(alert()));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(GameConfigs.getInstance().isLogin());
        assertEquals(0, paid);
    }
}
