package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * Base of plugin components. The system runs a host proxy component, which creates the plugin
 * component, hands itself in as proxyComponent and base context, and forwards its lifecycle to it.
 *
 * @param <T> the proxy component type
 */
public class BasePluginComponent<T extends Context> extends ContextWrapper {

    /**
     * The host component that runs this plugin component.
     */
    protected T proxyComponent;

    /**
     * Extras of the intent that started this component, null when it had none.
     */
    protected Bundle extras;

    public BasePluginComponent() {
        super(null);
    }

    void setProxy(T proxy) {
        proxyComponent = proxy;
    }

    void setBaseContext(Context base) {
        attachBaseContext(base);
    }

    void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
