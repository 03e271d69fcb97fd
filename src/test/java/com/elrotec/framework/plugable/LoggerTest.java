/*
 * Checks two Logger switches: a password lock that freezes settings, and a mode that replaces
 * sensitive exception details in a message with a short tag. Output is read back from
 * Robolectric's ShadowLog. Logger is set through static calls whose effect outlasts a test, so
 * tearDown unlocks with the password the tests use before restoring the defaults.
 */
package com.elrotec.framework.plugable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.security.acl.NotOwnerException;
import java.sql.SQLException;
import java.util.List;
import java.util.MissingResourceException;
import java.util.jar.JarException;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void tearDown() {
        // Unlocking comes first, because while locked the two resets that follow would be ignored.
        Logger.unlockSetting("pw");
        Logger.hideSensitiveExceptionInfo(false);
        Logger.enable(true);
    }

    /**
     * Returns the newest entry logged under tag T, or null if there is none.
     */
    private static ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    @Test
    public void lockedSettingsStayUntilUnlockedWithTheSamePassword() {
        Logger.lockSetting("pw");
        // A second lock with another password does not replace the first one; unlocking with other
        // later has no effect.
        Logger.lockSetting("other");
        Logger.hideSensitiveExceptionInfo(true);
        FileNotFoundException error = new FileNotFoundException("/data/secret.apk");
        Logger.e("T", "open", error);
        // Hiding was requested while locked and so was ignored, which leaves the throwable logged
        // in full.
        assertSame(error, last().throwable);

        Logger.unlockSetting("other");
        // A null password does not unlock either.
        Logger.unlockSetting(null);
        Logger.enable(false);
        Logger.i("T", "still on");
        assertEquals("still on", last().msg);

        Logger.unlockSetting("pw");
        Logger.enable(false);
        Logger.i("T", "off");
        // After unlocking with the right password, enable(false) takes effect and the off message
        // is dropped.
        assertEquals("still on", last().msg);
    }

    @Test
    public void hiddenExceptionDetails() {
        Logger.hideSensitiveExceptionInfo(true);
        Logger.e("T", "open", new FileNotFoundException("/data/secret.apk"));
        // The exception type picks the tag that is appended to the message, and the throwable
        // itself is left out of the entry.
        assertEquals("open [invalid file]", last().msg);
        assertNull(last().throwable);
        Logger.w("T", "jar", new JarException("/data/secret.jar"));
        assertEquals("jar [invalid jar]", last().msg);
        Logger.d("T", "res", new MissingResourceException("key", "Bundle", "secret"));
        assertEquals("res [invalid resource]", last().msg);
        Logger.i("T", "owner", new NotOwnerException());
        assertEquals("owner [invalid owner]", last().msg);
        Logger.v("T", "sql", new SQLException("secret"));
        assertEquals("sql [invalid sql]", last().msg);
    }
}
