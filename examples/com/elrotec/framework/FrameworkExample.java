/*
 * Calls the plugin framework's public entry points under Robolectric and prints what each returns.
 * It covers the plugin file-name checks, the config keys and Logger's hiding of exception details
 * while the setting is locked. It then moves a file into a folder not yet created, uses a named
 * persistence store and finally calls Framework.init. Config is written through the Framework and
 * read back through CustomizedConfig.getInstance(). PersistenceUtil.init runs before the first
 * getStore.
 */
package com.elrotec.framework;

import android.app.Application;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.PersistenceUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;

/** Uses the plugin framework's public API inside Robolectric and prints what comes back. */
public class FrameworkExample {

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Framework framework = Framework.getInstance();
            System.out.println("Framework version: " + framework.getVersion());

            for (String name : new String[] {"odin_plugin_pay_1x2x3.apk", "odin_plugin_pay_1x2x3xsx20240101x120000.apk",
                    "odin_plugin_pay_1x2.apk", "pay_1x2x3.apk"}) {
                System.out.println("Plugin file " + name + " valid: " + framework.checkPluginFormatValidation(new File(name)));
            }

            // The third value is an Integer, while the key's enum comment describes a String. The
            // loop below prints what every key holds afterwards, including the two never set.
            framework.config(ConfigType.CheckBuildInPluginExistence, true);
            framework.config(ConfigType.InterceptClass, "com.example.Intercepted");
            framework.config(ConfigType.PackageNameForRawPlugin, 42);
            for (ConfigType type : ConfigType.values()) {
                System.out.println("Config " + type + ": " + CustomizedConfig.getInstance().getConfig(type));
            }

            // The first error is logged with hiding on. The setting is then locked with a key and
            // hiding is turned off. ShadowLog keeps the Log calls made under the tag, so the
            // printout shows whether each exception came through.
            Logger.hideSensitiveExceptionInfo(true);
            Logger.e("FrameworkExample", "open plugin failed", new FileNotFoundException("/data/secret.apk"));
            Logger.lockSetting("secret");
            Logger.hideSensitiveExceptionInfo(false);
            Logger.e("FrameworkExample", "still hidden while locked", new FileNotFoundException("/data/secret.apk"));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FrameworkExample")) {
                System.out.println("Logged: " + item.msg + (item.throwable == null ? "" : " / " + item.throwable));
            }
            // Unlocked with the same key it was locked with.
            Logger.unlockSetting("secret");

            File from = new File(app.getCacheDir(), "odin_plugin_pay_1x2x3.apk");
            from.createNewFile();
            // The pending folder is not created here, and the printout shows whether safeSyncMove
            // made it.
            File to = new File(app.getFilesDir(), "pending/odin_plugin_pay_1x2x3.apk");
            System.out.println("Moved into a new folder: " + FileUtil.safeSyncMove(from, to) + ", there: " + to.exists());

            PersistenceUtil.init(app);
            PersistenceUtil.getStore("framework").save("channel", "demo");
            System.out.println("Stored channel: " + PersistenceUtil.getStore("framework").get("channel"));

            // A RuntimeException from init is caught so the state query below still runs.
            try {
                framework.init(app, new Framework.OnInitListener() {
                    @Override
                    public void onInit(boolean success) {
                        System.out.println("Framework init: " + success);
                    }
                });
            } catch (RuntimeException e) {
                System.out.println("Framework.init cannot complete on this host (no dalvik PathClassLoader): " + e);
            }
            System.out.println("Initialized: " + framework.isInitialized()
                    + ", game plugin service: " + framework.findService("IServiceGamePlugin"));
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
