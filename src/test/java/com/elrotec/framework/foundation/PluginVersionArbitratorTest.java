/*
 * Checks how PluginVersionArbitrator merges plugin copies from raw, assets and pending sources
 * with what is already installed, and decides per plugin name which copy to install. setDataSource
 * supplies the four sources. arbitratePluginOperation then returns the PluginInstallOperation
 * entries, which the test indexes by plugin name. Each entry holds the installed copy as origin
 * and the chosen copy as latest, says whether an uninstall is needed, and tells which source the
 * choice came from.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Arbitration of raw, assets, pending and installed plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginVersionArbitratorTest {

    /**
     * Builds entries with fetch(name, false), so the names here are written without the .apk
     * suffix.
     */
    private static List<PluginDetailInfo> infos(String... rawNames) {
        List<PluginDetailInfo> list = new ArrayList<PluginDetailInfo>();
        for (String name : rawNames) {
            list.add(PluginDetailInfo.fetch(name, false));
        }
        return list;
    }

    @Test
    public void newestVersionOfEachPluginIsInstalledFromItsSource() {
        // Keyed by plugin name, the same key the test uses later to index the resulting
        // operations.
        HashMap<String, PluginDetailInfo> installed = new HashMap<String, PluginDetailInfo>();
        for (PluginDetailInfo info : infos("odin_plugin_a_1x0x0", "odin_plugin_b_2x0x0", "odin_plugin_d_1x0x0")) {
            installed.put(info.getPluginName(), info);
        }
        PluginVersionArbitrator arbitrator = new PluginVersionArbitrator();
        // Arguments in order are the raw copies, the assets copies, the pending copies and then
        // the installed map; the per-plugin comments below rely on this order.
        arbitrator.setDataSource(
                infos("odin_plugin_a_1x2x0", "odin_plugin_b_1x0x0", "odin_plugin_d_1x0x0"),
                infos("odin_plugin_a_1x0x5", "odin_plugin_b_2x0x1", "odin_plugin_c_2x0x0"),
                infos("odin_plugin_a_1x1x0", "odin_plugin_c_1x0x0"),
                installed);

        Map<String, PluginInstallOperation> ops = new HashMap<String, PluginInstallOperation>();
        for (PluginInstallOperation op : arbitrator.arbitratePluginOperation()) {
            // Indexing by plugin name assumes one operation per plugin, because a second one would
            // overwrite the first and the size check would not notice.
            ops.put(op.latest.getPluginName(), op);
        }
        // Three operations for four plugins, because d already has its newest version installed
        // and produces none.
        assertEquals(3, ops.size());

        // a: pending 1.1.0 then raw 1.2.0 win over installed 1.0.0, assets 1.0.5 is older
        PluginInstallOperation a = ops.get("odin_plugin_a");
        assertTrue(a.needUninstall);
        assertEquals("odin_plugin_a_1x0x0", a.origin.getRawName());
        assertEquals("odin_plugin_a_1x2x0", a.latest.getRawName());
        // Raw 1.2.0 is the highest of 1.2.0, 1.0.5 and 1.1.0 and is above the installed 1.0.0. So
        // needUninstall is set, origin is the installed copy, and fromRaw names the source of
        // latest.
        assertTrue(a.fromRaw());

        // b: only the assets copy is newer than the installed one
        PluginInstallOperation b = ops.get("odin_plugin_b");
        assertTrue(b.needUninstall);
        // Installed 2.0.0 beats raw 1.0.0 but loses to assets 2.0.1, so the winner can come from
        // any source, not a fixed favourite.
        assertEquals("odin_plugin_b_2x0x1", b.latest.getRawName());
        assertTrue(b.fromAssets());

        // c: not installed yet, the newest of pending and assets is installed
        PluginInstallOperation c = ops.get("odin_plugin_c");
        assertFalse(c.needUninstall);
        // With nothing installed, origin stays null and needUninstall is false; assets 2.0.0 beats
        // pending 1.0.0.
        assertNull(c.origin);
        assertEquals("odin_plugin_c_2x0x0", c.latest.getRawName());
        assertTrue(c.fromAssets());
        // d: the raw copy is the installed version, nothing to do
        assertFalse(ops.containsKey("odin_plugin_d"));
    }
}
