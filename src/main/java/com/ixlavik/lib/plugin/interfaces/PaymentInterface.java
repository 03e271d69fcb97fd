/*
 * Payment entry point that takes a parameter map and a handler which receives a PluginResult.
 */
package com.ixlavik.lib.plugin.interfaces;

import com.ixlavik.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public interface PaymentInterface {
    void pay(HashMap<String, Object> params, PluginResultHandler handler);
}
