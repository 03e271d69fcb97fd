/*
 * Checks FileUtil moves and deletions inside a temporary folder. One file is carried through three
 * moves, each starting from the previous target. The first two moves are synchronous, and the last
 * is asynchronous, reporting its result to a MoveListener. Deletion is checked by name prefix, by
 * a custom match rule, and recursively on a directory tree.
 */
package com.elrotec.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the content as UTF-8 into a file under the temporary root, creating parent folders
     * first, and returns the file.
     */
    private File file(String path, String content) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Reads the whole file back as UTF-8 through FileUtil's own stream helper, closing the stream
     * even on failure.
     */
    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return new String(FileUtil.inputStream2Bytes(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    @Test
    public void movesByRenameOrByCopy() throws Exception {
        File from = file("a.apk", "one");
        File to = new File(tmp.getRoot(), "b.apk");
        // Source and target share a folder; afterwards the source must be gone and the target must
        // hold its content.
        assertTrue(FileUtil.safeSyncMove(from, to));
        assertFalse(from.exists());
        assertEquals("one", read(to));

        // renaming into a missing folder fails, the copy creates it
        File deep = new File(tmp.getRoot(), "new/dir/c.apk");
        assertTrue(FileUtil.safeSyncMove(to, deep));
        assertFalse(to.exists());
        assertEquals("one", read(deep));
        // No file named after the target with .mtmp appended may remain once the move is done.
        assertFalse(new File(deep.getPath() + ".mtmp").exists());

        final List<Boolean> results = new ArrayList<Boolean>();
        final CountDownLatch moved = new CountDownLatch(1);
        File target = new File(tmp.getRoot(), "other/d.apk");
        // Results are collected into a list so the test can check the listener ran exactly once
        // and with true.
        FileUtil.safeAsyncMove(deep, target, new FileUtil.MoveListener() {
            @Override
            public void onMove(boolean result) {
                results.add(result);
                moved.countDown();
            }
        });
        // Waits up to five seconds for the listener instead of assuming the move is done when the
        // call returns.
        assertTrue(moved.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(true), results);
        assertEquals("one", read(target));

        // A missing source makes the move return false rather than throw.
        assertFalse(FileUtil.safeSyncMove(new File(tmp.getRoot(), "missing.apk"), new File(tmp.getRoot(), "x/e.apk")));
    }

    @Test
    public void deletesByPrefixRuleAndRecursively() throws Exception {
        File dir = tmp.getRoot();
        file("odin_plugin_a_1x0x0.apk", "");
        file("odin_plugin_a_1x0x0/lib/liba.so", "");
        file("odin_plugin_ab_1x0x0.apk", "");
        file("odin_plugin_b_1x0x0.apk", "");

        // The prefix removes both the .apk file and the folder holding lib/liba.so. The ab and b
        // files stay because their names do not start with the full prefix.
        FileUtil.deleteFilesWithPrefix(dir, "odin_plugin_a_1x0x0");
        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"odin_plugin_ab_1x0x0.apk", "odin_plugin_b_1x0x0.apk"}, left);

        FileUtil.deleteFilesWithRule(dir, new FileUtil.FileNameMatchRule() {
            @Override
            public boolean match(String fileName) {
                return fileName.startsWith("odin_plugin_b_");
            }
        });
        // Only names the rule accepts are deleted, leaving the ab file alone.
        assertArrayEquals(new String[] {"odin_plugin_ab_1x0x0.apk"}, dir.list());

        file("tree/x/y/z.txt", "");
        // Removes the tree three levels deep, including the top folder given.
        FileUtil.recursiveDelete(new File(dir, "tree"));
        assertFalse(new File(dir, "tree").exists());
    }
}
