package com.elrotec.framework.foundation;

import android.content.Intent;
import android.os.IBinder;

/**
 * Base of plugin services, run by a proxy service (ProxyService1...). Lifecycle callbacks are invoked
 * by the proxy service.
 */
public class BasePluginService extends BasePluginComponent<ProxyServiceBase> {

    protected void onStartCommand(Intent intent, int flags, int startId) {
    }

    protected IBinder onBind(Intent intent) {
        return null;
    }

    protected void onRebind(Intent intent) {
    }

    protected boolean onUnbind(Intent intent) {
        return false;
    }

    protected void onDestroy() {
    }
}
