package com.ixlavik.lib.plugin;

import android.content.Context;

/**
 * Base of the SDK's plugins.
 */
public abstract class Plugin {
    protected abstract void onInitialize(Context context);
}
