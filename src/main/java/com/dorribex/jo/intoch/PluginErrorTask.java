/*
 * Delivers an ERROR plugin result wrapping the given object; InTouchPay.sendPluginError posts it
 * with runOnUiThread so the handler runs on the UI thread.
 */
package com.dorribex.jo.intoch;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;

final class PluginErrorTask implements Runnable
{
    final InTouchPay owner;
    final PluginResultHandler pluginCallback;
    final Object result;

    PluginErrorTask(final InTouchPay owner, final PluginResultHandler pluginCallback, final Object result)
    {
        this.owner = owner;
        this.pluginCallback = pluginCallback;
        this.result = result;
    }

    @Override
    public final void run()
    {
        // pluginCallback must not be null, as it is called without a check.
        pluginCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result));
    }
}
