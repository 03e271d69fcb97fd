/*
 * Checks that SdcardBasicConfig changes reach its file only on commit. It compares the store in
 * use with fresh instances that read the file again, including after clear.
 */
package com.ixlavik.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixlavik.lib.config.SdkConfigLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class SdcardBasicConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** a store as a new process would load it from the file */
    private static SdcardBasicConfig reload() throws Exception {
        // The no-argument constructor is private, so reflection builds a separate instance instead
        // of going through newInstance.
        Constructor<SdcardBasicConfig> c = SdcardBasicConfig.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void commitWritesWhatAReloadReads() throws Exception {
        // Directs the store to the temporary folder for this test.
        SdkConfigLocation.dir = folder.getRoot().getPath();
        SdcardBasicConfig config = SdcardBasicConfig.newInstance();
        config.putString("uid", "42").putString("token", "t").remove("token");
        // The chained puts and the remove stay in memory, so before commit a reload sees nothing.
        assertNull(reload().getString("uid"));
        config.commit();
        SdcardBasicConfig loaded = reload();
        assertEquals("42", loaded.getString("uid"));
        assertNull(loaded.getString("token"));
        // clear empties what is stored too, so a later reload no longer finds uid.
        config.clear();
        assertNull(reload().getString("uid"));
    }
}
