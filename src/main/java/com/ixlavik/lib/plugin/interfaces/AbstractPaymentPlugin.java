/*
 * Supplies do-nothing defaults for a payment plugin, so a concrete plugin overrides only the hooks
 * and queries it needs. Host-activity lifecycle calls arrive with the host Activity and are
 * ignored here. Most yes/no queries answer false, and the order-related queries return fixed
 * values.
 */
package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.Plugin;

import java.util.HashMap;

public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {
    public static final String ALREADY_PAID = "already_paid";
    public static final String NOT_SUPPORTED = "not_supported";

    /**
     * Reports no success, whatever the activity result, unless a subclass overrides it.
     */
    public boolean isTransactionSuccess(int activityRequestCode, int activityResultCode, Intent activityResultData) {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean hasAlreadyPaid() {
        return false;
    }

    /**
     * Unlike the other boolean queries, this one defaults to true, so a plugin that needs no setup
     * counts as ready.
     */
    public boolean isInitialized() {
        return true;
    }

    public void onDestroy(@SuppressWarnings({"UnusedDeclaration"}) Activity hostActivity) {

    }

    public void onResume(@SuppressWarnings({"UnusedDeclaration"}) Activity hostActivity) {

    }

    public void onPause(@SuppressWarnings({"UnusedDeclaration"}) Activity hostActivity) {

    }

    public void onWindowFocusChanged(@SuppressWarnings({"UnusedDeclaration"}) Activity hostActivity, @SuppressWarnings({"UnusedDeclaration"}) boolean hasFocus) {

    }

    public void onCreate(@SuppressWarnings({"UnusedDeclaration"}) Activity hostActivity, @SuppressWarnings({"UnusedDeclaration"}) Bundle savedInstanceState) {

    }

    public void onNewIntent(@SuppressWarnings({"UnusedDeclaration"}) Activity hostActivity, @SuppressWarnings({"UnusedDeclaration"}) Intent intent) {

    }

    /**
     * Null means no channel id unless a subclass supplies one.
     */
    public String getPayChannelId() {
        return null;
    }

    public boolean shouldFilter(HashMap<String, Object> paramsMap) {
        return false;
    }

    public void orderCreateBeforePaid(HashMap<String, Object> paramsMap) {
    }

    /**
     * Returns a fixed 2 unless overridden.
     */
    public int getOrderType() {
        return 2;
    }

    /**
     * Returns a fixed 5 for every payment method unless overridden.
     */
    public int getCreateOrderPoint(PaymentMethod paymentMethod) {
        return 5;
    }


}
