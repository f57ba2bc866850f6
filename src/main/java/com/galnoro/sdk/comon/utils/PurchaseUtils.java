/*
 * Keeps a local queue of store purchases in PrefManager as one JSON array. saveSuccessPurchase
 * appends to it, getPurchases reads it back and removeSuccessPurchase drops entries by request id.
 * Each save also records the purchase token under a key per account id, and tokens can be marked
 * true or false under their own keys. Every change reads the whole list, edits it and writes all
 * of it back.
 */
package com.galnoro.sdk.comon.utils;

import android.content.Context;

import com.galnoro.sdk.comon.object.PurchaseHistoryObj;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Store purchases waiting for server verification, kept as one JSON list in PrefManager, plus the
 * last purchase token of each account and a verified mark per token.
 */
public class PurchaseUtils {
    private static final String KEY_PURCHASES = "PURCHASE_HISTORY";
    private static final String KEY_LAST_TOKEN = "LAST_PURCHASE_GG_";
    private static final String KEY_TOKEN_MARK = "PURCHASE_TOKEN_MARK_";

    public static void saveSuccessPurchase(PurchaseHistoryObj obj, Context context) {
        List<PurchaseHistoryObj> list = getPurchases(context);
        list.add(obj);
        savePurchases(context, list);
        // Example: an account_id of "42" writes the token under LAST_PURCHASE_GG_42, replacing the
        // previous token for that account.
        PrefManager.saveString(context, KEY_LAST_TOKEN + obj.getAccount_id(), obj.getPurchase_token());
    }

    public static String getLastPurchaseGGSuccess(Context context, String accountId) {
        return PrefManager.getString(context, KEY_LAST_TOKEN + accountId, "");
    }

    public static void markPurchaseToken(Context context, String token, boolean verified) {
        // The mark is stored as the text "true" or "false", not as a boolean preference.
        PrefManager.saveString(context, KEY_TOKEN_MARK + token, String.valueOf(verified));
    }

    /**
     * Removes the stored purchases with the same request id.
     */
    public static void removeSuccessPurchase(PurchaseHistoryObj obj, Context context) {
        List<PurchaseHistoryObj> list = getPurchases(context);
        List<PurchaseHistoryObj> kept = new ArrayList<>();
        for (PurchaseHistoryObj p : list) {
            // Entries with a null request id are always kept. If obj's own request id is null,
            // nothing matches and the list is saved unchanged.
            if (p.getRequest_id() == null || !p.getRequest_id().equals(obj.getRequest_id())) kept.add(p);
        }
        savePurchases(context, kept);
    }

    public static List<PurchaseHistoryObj> getPurchases(Context context) {
        String json = PrefManager.getString(context, KEY_PURCHASES, "");
        // A missing key gives "" and so null here, and Gson returns null for the JSON text "null".
        // Both cases become a new empty list, so callers never get null.
        List<PurchaseHistoryObj> list = json.isEmpty() ? null
                : new Gson().<List<PurchaseHistoryObj>>fromJson(json, new TypeToken<List<PurchaseHistoryObj>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static void savePurchases(Context context, List<PurchaseHistoryObj> list) {
        PrefManager.saveString(context, KEY_PURCHASES, new Gson().toJson(list));
    }
}
