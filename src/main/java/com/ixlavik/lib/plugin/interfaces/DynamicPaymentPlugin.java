package com.ixlavik.lib.plugin.interfaces;

import android.content.Context;

/**
 * A payment plugin registered at run time; it signs its requests and hears the outcome.
 */
public abstract class DynamicPaymentPlugin extends AbstractPaymentPlugin {
    public abstract String getSign();

    public abstract long geNonce();

    public abstract void onSuccuess(Context context, String result);

    public abstract void onFail(Context context, int code, String message);
}
