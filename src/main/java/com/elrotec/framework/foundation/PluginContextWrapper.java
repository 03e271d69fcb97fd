/*
 * Gives plugin code a Context whose resources and assets come from MixedResources once they are
 * set, falling back to the base context otherwise. Activity and service starts go through a proxy
 * Intent when ProxyActivityBase or ProxyServiceBase produces one.
 */
package com.elrotec.framework.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 插件上下文包裹类
 */
class PluginContextWrapper extends ContextWrapper {

    PluginContextWrapper(Context base) {
        super(base);
    }

    /**
     * The check runs on every call, so resources injected after this wrapper is created are still
     * picked up.
     */
    @Override
    public Resources getResources() {
        // 如果提供资源寻址则返回提供的资源
        return MixedResources.getResource() == null ? super.getResources() : MixedResources.getResource();
    }

    /**
     * Assets follow the same source as getResources, so the two stay consistent.
     */
    @Override
    public AssetManager getAssets() {
        // 如果提供资源寻址就返回该资源的Assets
        return MixedResources.getResource() == null ? super.getAssets() : MixedResources.getResource().getAssets();
    }

    /**
     * 启动Activity
     * 如能生成代理Intent则用代理Intent启动，否则按原Intent启动
     */
    @Override
    public void startActivity(Intent intent) {
        // The proxy is built against the base context; a null result means the original Intent is
        // used unchanged.
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(getBaseContext(), intent);
        if (proxyIntent == null) {
            super.startActivity(intent);
        } else {
            super.startActivity(proxyIntent);
        }
    }

    /**
     * 启动Service
     * 如能生成代理Intent则用代理Intent启动，否则按原Intent启动
     */
    @Override
    public ComponentName startService(Intent intent) {
        // The returned ComponentName is whatever the base context reports for whichever Intent was
        // actually started.
        Intent proxyIntent = ProxyServiceBase.generateProxyIntent(getBaseContext(), intent);
        return (proxyIntent == null) ? super.startService(intent) : super.startService(proxyIntent);
    }
}
