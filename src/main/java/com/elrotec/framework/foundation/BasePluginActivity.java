/*
 * Gives plugin code an Activity-like base class whose real window, intents and lifecycle belong to
 * a proxy activity held in proxyComponent. The lifecycle hooks are empty defaults for subclasses
 * to override, and the other methods forward to the proxy, so views, results, permissions and
 * fragments all live on it. Starting an activity or a service first asks the matching proxy base
 * class to wrap the intent. When no wrapper is produced, the caller's own intent is used instead.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * proxyComponent is inherited from BasePluginComponent and must be set before any of the
 * forwarding methods here run.
 */
public class BasePluginActivity extends BasePluginComponent<ProxyActivityBase> {

    /* Lifecycle callbacks, invoked by the proxy activity */

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onStart() {
    }

    protected void onRestart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {

    }

    /**
     * @since 0.6.7
     */
    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * @since 0.9.5
     */
    @AvailableAfterVersion("0.9.5")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void startActivity(Intent intent) {
        // A null proxy intent means no wrapping applies, so the caller's intent is started
        // unchanged through the proxy.
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(this.proxyComponent, intent);

        if (proxyIntent == null) {
            proxyComponent.startActivity(intent);
        } else {
            proxyComponent.startActivity(proxyIntent);
        }
    }

    @AvailableAfterVersion("0.5.0")
    public void startActivityForResult(Intent intent, int requestCode) {
        // Uses the same wrap-or-fallback step as startActivity; the proxy issues the request, so
        // requestCode is tied to the proxy activity.
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(this.proxyComponent, intent);

        if (proxyIntent == null) {
            proxyComponent.startActivityForResult(intent, requestCode);
        } else {
            proxyComponent.startActivityForResult(proxyIntent, requestCode);
        }
    }

    @AvailableAfterVersion("0.5.0")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The overload taking a Bundle of options exists on the platform from API 16 (JELLY_BEAN).
        // @TargetApi only silences lint, so callers on older devices must not reach it.
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(this.proxyComponent, intent);

        if (proxyIntent == null) {
            proxyComponent.startActivityForResult(intent, requestCode, options);
        } else {
            proxyComponent.startActivityForResult(proxyIntent, requestCode, options);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @AvailableAfterVersion("0.6.7")
    public void setResult(int resultCode) {
        // Sets the result on the proxy, which is the activity its caller actually started.
        proxyComponent.setResult(resultCode);
    }

    /**
     * this API just exists on {@link android.app.Activity}.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @AvailableAfterVersion("0.6.7")
    public void setResult(int resultCode, Intent data) {
        proxyComponent.setResult(resultCode, data);
    }

    /**
     * this API just exists on {@link android.app.Activity}.
     */
    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode) {
        // Activity.requestPermissions exists from API 23. @TargetApi adds no run-time guard, so
        // callers must check the SDK level first.
        proxyComponent.requestPermissions(permissions, requestCode);
    }


    @Override
    public ComponentName startService(Intent intent) {
        // Unlike the activity path, the service wrapper is built from getBaseContext rather than
        // from the proxy. A null result again means the original intent is used.
        Intent proxyIntent = ProxyServiceBase.generateProxyIntent(this.getBaseContext(), intent);

        if (proxyIntent == null) {
            return proxyComponent.startService(intent);
        } else {
            return proxyComponent.startService(proxyIntent);
        }
    }


    public void finish() {
        // Finishing the proxy also ends this plugin screen, because its window is the proxy's
        // window.
        proxyComponent.finish();
    }

    public Window getWindow() {
        return proxyComponent.getWindow();
    }

    public View findViewById(int viewId) {
        return proxyComponent.findViewById(viewId);
    }

    public void setContentView(int viewId) {
        // The layout goes into the proxy's window, which is why findViewById also has to go
        // through the proxy.
        proxyComponent.setContentView(viewId);
    }

    public boolean requestWindowFeature(int windowFeatureId) {
        return proxyComponent.requestWindowFeature(windowFeatureId);
    }

    public WindowManager getWindowManager() {
        return proxyComponent.getWindowManager();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        proxyComponent.setRequestedOrientation(requestedOrientation);
    }

    public final void runOnUiThread(Runnable runnable) {
        proxyComponent.runOnUiThread(runnable);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return proxyComponent.dispatchKeyEvent(keyEvent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FragmentManager getFragmentManager() {
        // Fragments are attached to the proxy activity's manager.
        return proxyComponent.getFragmentManager();
    }

    @AvailableAfterVersion("0.5.0")
    public Intent getIntent() {
        return proxyComponent.getIntent();
    }

    @AvailableAfterVersion("0.7.0")
    @Override
    public void setTheme(int resid) {
        // Overrides the inherited setTheme so that the theme is applied to the proxy activity.
        proxyComponent.setTheme(resid);
    }

    @AvailableAfterVersion("0.7.0")
    public boolean isFinishing() {
        return proxyComponent.isFinishing();
    }


}
