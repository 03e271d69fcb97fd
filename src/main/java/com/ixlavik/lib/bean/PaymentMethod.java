package com.ixlavik.lib.bean;

/**
 * Describes a payment method and the plugin that serves it.
 */
public class PaymentMethod {
    public int methodId;
    public String pluginName;
    public String methodLabelStringId;
    public String description;
    public int priority;
    public long flag;
    public boolean isEnabled;
    public boolean addIfNoMethods;
    public boolean needCreateOrderFromServer;
    public boolean needNetworkFilter;
}
