/*
 * Checks how plugin APK file names are parsed into a plugin name, a dotted version and an optional
 * snapshot stamp, and how two parsed entries are ranked by version. Every case goes through
 * PluginDetailInfo.fetch, either through the info helper for names with the .apk suffix or
 * directly with false for suffix-less resource names. File-name validation is checked on its own
 * through the Framework singleton. Version ranking is checked in both call directions, so the
 * result cannot depend on which object is asked.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Plugin file names and their version order.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDetailInfoTest {

    /**
     * Parses a name that must end in the .apk suffix; passing true is why a suffix-less name gives
     * null further down.
     */
    private static PluginDetailInfo info(String name) {
        return PluginDetailInfo.fetch(name, true);
    }

    @Test
    public void frameworkChecksPluginFileNames() {
        Framework framework = Framework.getInstance();
        // A directory in front of the name does not affect the check, so only the file name itself
        // has to follow the pattern.
        assertTrue(framework.checkPluginFormatValidation(new File("/sdcard/odin_plugin_pay_1x2x3.apk")));
        assertTrue(framework.checkPluginFormatValidation(new File("odin_plugin_pay_1x2x3xsx20240101x120000.apk")));
        // Rejected cases: no plugin prefix, a .zip suffix, a two-part version, a non-digit version
        // part, and no version at all.
        assertFalse(framework.checkPluginFormatValidation(new File("pay_1x2x3.apk")));
        assertFalse(framework.checkPluginFormatValidation(new File("odin_plugin_pay_1x2x3.zip")));
        assertFalse(framework.checkPluginFormatValidation(new File("odin_plugin_pay_1x2.apk")));
        assertFalse(framework.checkPluginFormatValidation(new File("odin_plugin_pay_1xbx3.apk")));
        assertFalse(framework.checkPluginFormatValidation(new File("odin_plugin_pay.apk")));
        // six segments must be a snapshot: "s", an 8-digit date and a 6-digit time
        assertFalse(framework.checkPluginFormatValidation(new File("odin_plugin_pay_1x2x3xtx20240101x120000.apk")));
        // Same snapshot shape, but the date part has only seven digits.
        assertFalse(framework.checkPluginFormatValidation(new File("odin_plugin_pay_1x2x3xsx2024011x120000.apk")));
    }

    @Test
    public void namesGiveNameVersionAndFileNames() {
        // The plugin name keeps every underscore-joined word before the version, so a multi-word
        // name such as game_pay stays whole.
        PluginDetailInfo release = info("odin_plugin_game_pay_1x2x3.apk");
        assertEquals("odin_plugin_game_pay", release.getPluginName());
        assertEquals("odin_plugin_game_pay_1x2x3", release.getRawName());
        assertEquals("odin_plugin_game_pay_1x2x3.apk", release.getFullName());
        // toInfo turns the x-separated version into dotted form, so 1x2x3 becomes 1.2.3.
        assertEquals("{name: odin_plugin_game_pay, version: 1.2.3}", release.toInfo().toString());

        // raw resource names carry no suffix
        PluginDetailInfo raw = PluginDetailInfo.fetch("odin_plugin_game_pay_1x2x3", false);
        // With false, the .apk suffix is added back when the full name is built.
        assertEquals("odin_plugin_game_pay_1x2x3.apk", raw.getFullName());
        assertNull(info("odin_plugin_game_pay_1x2x3"));

        PluginDetailInfo snapshot = info("odin_plugin_pay_1x2x3xsx20240101x120000.apk");
        assertTrue(snapshot.isSnapshotVersion());
        assertEquals("odin_plugin_pay", snapshot.getPluginName());
        // The snapshot date and time segments are joined with a dot, while version holds only the
        // three release numbers.
        assertEquals("20240101.120000", snapshot.toInfo().getSnapshotVersion());
        assertEquals("1.2.3", snapshot.toInfo().version);
    }

    @Test
    public void newerVersionWins() {
        // Each row lists the older name first; the 1x2x3 to 1x2x10 row shows the parts are
        // compared as numbers, since 10 beats 3 here and a string comparison would not.
        String[][] olderNewer = {
                {"1x9x9", "2x0x0"},
                {"1x2x9", "1x3x0"},
                {"1x2x3", "1x2x10"},
                // a release beats snapshots of the same version
                {"1x2x3xsx20240101x120000", "1x2x3"},
                {"1x2x3xsx20240101x235959", "1x2x3xsx20240102x000000"},
                {"1x2x3xsx20240101x120000", "1x2x3xsx20240101x120001"},
        };
        for (String[] pair : olderNewer) {
            PluginDetailInfo older = info("odin_plugin_a_" + pair[0] + ".apk");
            PluginDetailInfo newer = info("odin_plugin_a_" + pair[1] + ".apk");
            // pair[1] is only the assertion message; assertSame means judgeLatestVersion has to
            // hand back one of its two operands, not a new object.
            assertSame(pair[1], newer, older.judgeLatestVersion(newer));
            assertSame(pair[1], newer, newer.judgeLatestVersion(older));
        }
        // equal versions keep the one asked
        PluginDetailInfo a = info("odin_plugin_a_1x2x3.apk");
        PluginDetailInfo b = info("odin_plugin_a_1x2x3.apk");
        // On a tie the receiver wins, so the same pair gives a or b depending on which one is
        // asked.
        assertSame(a, a.judgeLatestVersion(b));
        assertSame(b, b.judgeLatestVersion(a));
    }
}
