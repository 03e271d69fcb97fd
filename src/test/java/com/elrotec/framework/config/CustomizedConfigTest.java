/*
 * Checks that Framework.config stores a value in the CustomizedConfig singleton only when the
 * value suits its ConfigType, and ignores the rest without throwing. Boolean types keep only
 * Booleans and the package name type keeps only strings. List types append one matching element
 * per call.
 */
package com.elrotec.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.foundation.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomizedConfigTest {

    private final CustomizedConfig config = CustomizedConfig.getInstance();

    @Test
    public void eachTypeTakesOnlyItsValues() {
        Framework framework = Framework.getInstance();

        framework.config(ConfigType.CheckBuildInPluginExistence, false);
        framework.config(ConfigType.CheckBuildInPluginExistence, "true");
        // The string true and null are both ignored, leaving the earlier false.
        framework.config(ConfigType.CheckBuildInPluginExistence, null);
        assertEquals(Boolean.FALSE, config.getConfig(ConfigType.CheckBuildInPluginExistence));

        framework.config(ConfigType.RestartWhenActivityReinitialized, false);
        // An int is not taken as a boolean.
        framework.config(ConfigType.RestartWhenActivityReinitialized, 1);
        assertEquals(Boolean.FALSE, config.getConfig(ConfigType.RestartWhenActivityReinitialized));

        framework.config(ConfigType.PackageNameForRawPlugin, "com.cg.football");
        // A Boolean is rejected for a string type.
        framework.config(ConfigType.PackageNameForRawPlugin, true);
        assertEquals("com.cg.football", config.getConfig(ConfigType.PackageNameForRawPlugin));

        // list types add one element per call
        List<?> before = (List<?>) config.getConfig(ConfigType.InterceptClass);
        // The singleton is shared across tests, so the current count is taken as a baseline
        // instead of being assumed zero.
        int count = before == null ? 0 : before.size();
        framework.config(ConfigType.InterceptClass, "com.example.A");
        // InterceptClass takes class names only, so the wildcard PluginInfo is dropped and the
        // list grows by two.
        framework.config(ConfigType.InterceptClass, PluginInfo.createWildcard());
        framework.config(ConfigType.InterceptClass, "com.example.B");
        List<?> classes = (List<?>) config.getConfig(ConfigType.InterceptClass);
        assertEquals(count + 2, classes.size());
        assertEquals("com.example.B", classes.get(classes.size() - 1));

        PluginInfo fast = PluginInfo.create("odin_plugin_config", "1.0.0");
        // FastLoadPlugin takes PluginInfo objects only, so the plain name is dropped and every
        // element stays a PluginInfo.
        framework.config(ConfigType.FastLoadPlugin, "odin_plugin_config");
        framework.config(ConfigType.FastLoadPlugin, fast);
        List<?> plugins = (List<?>) config.getConfig(ConfigType.FastLoadPlugin);
        assertSame(fast, plugins.get(plugins.size() - 1));
        for (Object plugin : plugins) {
            assertTrue(plugin instanceof PluginInfo);
        }
    }
}
