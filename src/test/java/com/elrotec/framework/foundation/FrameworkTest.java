/*
 * Installs a MapClassFinder in ProxyManager and ProxyBase before each test and removes it
 * afterwards, so both proxy paths resolve the demo plugin classes declared here by name.
 * Framework.startActivity and startService rewrite intents for those classes to proxy components.
 * Building the proxy with Robolectric then creates the plugin class and forwards lifecycle calls
 * to it. The init test checks that after a failed init every lookup comes back empty.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elrotec.framework.proxy.ProxyActivity;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.proxy.ProxyService1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Framework's public entry points that run without a finished init (its failures and guards) and
 * plugin components started through proxies.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Records the lifecycle calls it receives, and last lets the test reach the instance that
     * ProxyActivity creates; the menu key throws to show that exceptions propagate, and other keys
     * return false so the proxy falls back to its default handling.
     */
    public static class DemoActivity extends BasePluginActivity {
        static DemoActivity last;
        final List<String> calls = new ArrayList<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            last = this;
            calls.add("onCreate");
        }

        @Override
        protected void onResume() {
            calls.add("onResume");
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                throw new IllegalStateException("menu");
            }
            return false;
        }
    }

    /**
     * Records onStartCommand with its start id, and onDestroy; last exposes the instance created
     * inside ProxyService1.
     */
    public static class DemoService extends BasePluginService {
        static DemoService last;
        final List<String> calls = new ArrayList<String>();

        @Override
        protected void onStartCommand(Intent intent, int flags, int startId) {
            last = this;
            calls.add("onStartCommand " + startId);
        }

        @Override
        protected void onDestroy() {
            calls.add("onDestroy");
        }
    }

    /**
     * A second plugin service class that competes with DemoService for ProxyService1.
     */
    public static class OtherService extends BasePluginService {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Framework framework = Framework.getInstance();

    @Before
    public void setUp() {
        // Framework.init hands one finder to both
        ProxyManager.classFinder = new MapClassFinder()
                .put(DemoActivity.class.getName(), DemoActivity.class)
                .put(DemoService.class.getName(), DemoService.class)
                .put(OtherService.class.getName(), OtherService.class);
        ProxyBase.classFinder = ProxyManager.classFinder;
    }

    @After
    public void tearDown() {
        // The finders are static, so they are cleared to keep them out of other tests.
        ProxyManager.classFinder = null;
        ProxyBase.classFinder = null;
    }

    @Test
    public void initFailsEarlyAndTellsEachListenerOnce() throws Exception {
        final List<Boolean> results = new ArrayList<Boolean>();
        final Framework.OnInitListener listener = new Framework.OnInitListener() {
            @Override
            public void onInit(boolean success) {
                results.add(success);
            }
        };
        // The call with a null context fails, and so does the one on the worker thread, so the
        // single listener is told false twice and the Framework stays uninitialized.
        framework.init(null, listener);
        Thread worker = new Thread() {
            @Override
            public void run() {
                framework.init(app, listener);
            }
        };
        worker.start();
        worker.join();
        assertEquals("[false, false]", results.toString());
        assertFalse(framework.isInitialized());

        // nothing is served before init
        assertNull(framework.getLoadedPluginInfo());
        assertNull(framework.getLoadedPluginStream(PluginInfo.createWildcard()));
        assertNull(framework.findService(".standard.ILogger"));
        assertFalse(framework.isServiceAvailable("IServiceGamePlugin"));
        assertNull(framework.convertForPlugin(app));
        // Committing before init calls no listener, which leaves two results, and neither moves
        // nor deletes the file.
        File plugin = new File(app.getCacheDir(), "odin_plugin_demo_1x0x0.apk");
        assertTrue(plugin.createNewFile());
        framework.commitPendingPlugin(plugin, new Framework.OnCommitPluginListener() {
            @Override
            public void onCommitResult(boolean success) {
                results.add(success);
            }
        });
        assertEquals(2, results.size());
        assertTrue(plugin.exists());
    }

    @Test
    public void pluginActivityRunsInProxyActivity() {
        // The plugin class is rewritten to ProxyActivity with its name in extra.class, and
        // NEW_TASK is added because an Application context starts the activity.
        framework.startActivity(app, new Intent().setClassName(app, DemoActivity.class.getName()).putExtra("k", "v"));
        Intent proxyIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        assertEquals(DemoActivity.class.getName(), proxyIntent.getStringExtra("extra.class"));
        assertTrue((proxyIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a class no plugin has is started as it is
        framework.startActivity(app, new Intent().setClassName(app, "com.host.Other").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("com.host.Other", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Creating the proxy instantiates DemoActivity, runs its onCreate and onResume, sets the
        // proxy as its base context, copies the extras into plugin.extras and gives it the proxy's
        // own intent.
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup().get();
        DemoActivity plugin = DemoActivity.last;
        assertEquals("[onCreate, onResume]", plugin.calls.toString());
        assertSame(proxy, plugin.getBaseContext());
        assertEquals("v", plugin.extras.getString("k"));
        assertSame(proxyIntent, plugin.getIntent());

        // the plugin's runtime exception reaches the caller
        try {
            proxy.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            fail();
        } catch (IllegalStateException expected) {
        }
        // a key the plugin leaves gets the default handling: back finishes the proxy
        proxy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is handled on key up, which is why the down event above is followed by this up
        // event.
        proxy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void pluginServiceRunsInPooledProxyService() {
        // ProxyService1 is the one proxy service the pool hands out here, so whichever plugin
        // service takes it keeps it until that proxy is destroyed.
        Intent demo = new Intent().setClassName(app, DemoService.class.getName());
        Intent other = new Intent().setClassName(app, OtherService.class.getName());
        framework.startService(app, demo);
        Intent proxyIntent = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService1.class.getName(), proxyIntent.getComponent().getClassName());

        // the only proxy service is taken: another plugin service is started as it is
        framework.startService(app, other);
        assertEquals(OtherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1, which DemoService records as
        // onStartCommand 1.
        ServiceController<ProxyService1> controller = Robolectric.buildService(ProxyService1.class, proxyIntent)
                .create().startCommand(0, 1);
        DemoService plugin = DemoService.last;
        assertSame(controller.get(), plugin.getBaseContext());
        // the running plugin service keeps its proxy
        framework.startService(app, demo);
        // Starting the running plugin service again is routed to the proxy it already runs in.
        assertEquals(ProxyService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Destroying the proxy calls the plugin's onDestroy and frees ProxyService1 for another
        // plugin service.
        controller.destroy();
        assertEquals("[onStartCommand 1, onDestroy]", plugin.calls.toString());

        // released, the proxy serves the other plugin service
        framework.startService(app, other);
        Intent otherProxy = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService1.class.getName(), otherProxy.getComponent().getClassName());
        // This second proxy is destroyed too, so its slot is released as well.
        Robolectric.buildService(ProxyService1.class, otherProxy).create().startCommand(0, 1).destroy();
    }
}
