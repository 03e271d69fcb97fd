/*
 * Drives PluginCenter.load on plugin apks written into the installed and pending directories, then
 * checks the files left behind, the parsed service mappings, the class loaders and the hooks put
 * in place. The load is awaited by idling the main looper until the load listener fires. The
 * instrumentation and the static resource in MixedResources are global, so setUp saves the
 * instrumentation and tearDown restores it and clears the resource.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.os.Looper;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.InstrumentationHook;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.utils.ThreadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The plugin load of Framework.init: clean, arbitrate, install, mixed resources, instrumentation
 * hook, settle, activate; and committing a pending plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterTest {

    /**
     * Under the named api, the unnamed service and the fast service both carry class names and
     * each yields a mapping, while the none service has no text and the api with no name is
     * skipped, which gives two mappings for api version 3.
     */
    static final String MAPPING = "<odin>\n"
            + "<api name=\"com.elrotec.plugable.api.IDemo\" version=\"3\">"
            + "<service>com.demo.DemoImpl</service>"
            + "<service name=\"fast\">com.demo.FastDemo</service>"
            + "<service name=\"none\"/>"
            + "</api>\n"
            + "<api version=\"4\"><service>com.demo.Orphan</service></api>\n"
            + "</odin>";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PluginFileHelper files = new PluginFileHelper(app);
    private Instrumentation original;

    /** Writes a plugin apk with native libraries for two ABIs and meta files at and below the root. */
    static void writePlugin(File file) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // Each pair is an entry path and its contents: libraries under two ABI folders plus a
        // non-library file in lib, and odin xml files at the root and in res, plus one whose name
        // does not start with odin.
        String[][] entries = {
                {"lib/armeabi/libdemo.so", "arm"},
                {"lib/arm64-v8a/libdemo64.so", "arm64"},
                {"lib/armeabi/notes.txt", "x"},
                {"odin_services.xml", MAPPING},
                {"res/odin_nested.xml", "<odin/>"},
                {"other.xml", "<odin/>"},
        };
        for (String[] entry : entries) {
            zip.putNextEntry(new ZipEntry(entry[0]));
            zip.write(entry[1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
    }

    @Before
    public void setUp() throws Exception {
        // Framework.init defines the hacks before loading plugins.
        SysHacks.defineAndVerify();
        // Saved so tearDown can put back the instrumentation that the load replaces with an
        // InstrumentationHook.
        original = AndroidHack.getInstrumentation();
        ThreadUtil.prepareForRun();
    }

    @After
    public void tearDown() throws Exception {
        // Robolectric finishes its own instrumentation after each test, and later tests want the
        // host's resources.
        AndroidHack.injectInstrumentationHook(original);
        Field resource = MixedResources.class.getDeclaredField("resource");
        resource.setAccessible(true);
        resource.set(null, null);
    }

    /**
     * Builds a PluginCenter whose observer gathers one class loader per installed plugin and whose
     * parser gathers every service mapping, starts the load, and returns once the listener has
     * fired.
     */
    private PluginCenter load(final List<PluginClassLoader> loaders,
            final List<ServiceMappingFileParser.ServiceMapping> mappings) {
        ServiceMappingFileParser parser = new ServiceMappingFileParser();
        parser.setOnServiceListener(new ServiceMappingFileParser.OnServiceMappingParseListener() {
            @Override
            public void onParsed(ServiceMappingFileParser.ServiceMapping desc) {
                mappings.add(desc);
            }
        });
        PluginCenter center = new PluginCenter(app);
        center.addObserver(new PluginCenter.PluginObserver() {
            @Override
            public void onPluginInstalled(PluginClassLoader clsLoader) {
                loaders.add(clsLoader);
            }
        });
        center.addMetaFileParser(parser);
        final int[] finished = {0};
        center.load(new PluginLoadListener() {
            @Override
            public void onLoadFinished() {
                finished[0]++;
            }
        });
        // Work posted to the main looper runs only when the looper is idled, so the loop idles it
        // until the listener fires or ten seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (finished[0] == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Exactly one call is required: zero means a timeout and two means a duplicate notice.
        assertEquals("load finished once", 1, finished[0]);
        return center;
    }

    @Test
    public void loadInstallsNewestPluginsAndSettlesThem() throws Exception {
        File installed = files.getInstalledPluginDir();
        File pending = files.getPendingPluginDir();
        // File names carry the version with x in place of dots, so 1x2x0 is version 1.2.0;
        // installed holds 0.9.0 and 1.0.0, an extracted folder for 1.0.0 and an unrelated file,
        // while pending holds the newer 1.2.0 and a second plugin.
        writePlugin(new File(installed, "odin_plugin_demo_0x9x0.apk"));
        writePlugin(new File(installed, "odin_plugin_demo_1x0x0.apk"));
        new File(installed, "odin_plugin_demo_1x0x0/lib").mkdirs();
        new File(installed, "notes.txt").createNewFile();
        writePlugin(new File(pending, "odin_plugin_demo_1x2x0.apk"));
        writePlugin(new File(pending, "odin_plugin_quick_1x0x0.apk"));
        // Marks every version of odin_plugin_quick as fast-load, which keeps it from being
        // extracted.
        Framework.getInstance().config(ConfigType.FastLoadPlugin, PluginInfo.createWildcard("odin_plugin_quick"));

        List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();
        List<ServiceMappingFileParser.ServiceMapping> mappings = new ArrayList<ServiceMappingFileParser.ServiceMapping>();
        PluginCenter center = load(loaders, mappings);

        // redundant and replaced versions are gone, the pending ones installed, other files kept
        assertFalse(new File(installed, "odin_plugin_demo_0x9x0.apk").exists());
        // Both older demo versions lose their apk, and 1.0.0 also loses its folder, because the
        // pending 1.2.0 supersedes them; pending ends up empty.
        assertFalse(new File(installed, "odin_plugin_demo_1x0x0.apk").exists());
        assertFalse(new File(installed, "odin_plugin_demo_1x0x0").exists());
        assertTrue(new File(installed, "odin_plugin_demo_1x2x0.apk").exists());
        assertTrue(new File(installed, "odin_plugin_quick_1x0x0.apk").exists());
        assertTrue(new File(installed, "notes.txt").exists());
        assertEquals(0, pending.list().length);

        // settled: this ABI's .so files and the root odin*.xml only
        File root = new File(installed, "odin_plugin_demo_1x2x0");
        // Of the two ABIs only the armeabi library is extracted into lib, and the non-library file
        // there is skipped.
        assertTrue(new File(root, "lib/libdemo.so").exists());
        assertFalse(new File(root, "lib/libdemo64.so").exists());
        assertFalse(new File(root, "lib/notes.txt").exists());
        assertTrue(new File(root, "meta/odin_services.xml").exists());
        assertFalse(new File(root, "meta/odin_nested.xml").exists());
        assertFalse(new File(root, "meta/other.xml").exists());
        // a fast-load plugin is not extracted
        assertFalse(new File(installed, "odin_plugin_quick_1x0x0").exists());

        // mapping parsed: services under a named api with impl text only
        assertEquals(2, mappings.size());
        for (ServiceMappingFileParser.ServiceMapping m : mappings) {
            assertEquals("com.elrotec.plugable.api.IDemo", m.api);
            assertEquals(3, m.version);
            assertEquals("odin_plugin_demo", m.pluginName);
        }
        // Mappings arrive in file order, and the unnamed service keeps a null name.
        assertNull(mappings.get(0).service);
        assertEquals("com.demo.DemoImpl", mappings.get(0).impl);
        assertEquals("fast", mappings.get(1).service);
        assertEquals("com.demo.FastDemo", mappings.get(1).impl);

        // one class loader per plugin, all activated
        assertEquals(2, loaders.size());
        assertEquals(2, center.getActivatedPluginInfo().size());
        for (PluginClassLoader loader : loaders) {
            assertTrue(loader.pluginDetailInfo.getFullName().equals("odin_plugin_demo_1x2x0.apk")
                    || loader.pluginDetailInfo.getFullName().equals("odin_plugin_quick_1x0x0.apk"));
        }
        // A stream is served for an installed name and version, but not for an unknown plugin.
        assertNotNull(center.getInstalledPluginStream(PluginInfo.create("odin_plugin_demo", "1.2.0")));
        assertNull(center.getInstalledPluginStream(PluginInfo.create("odin_plugin_none", "1.0.0")));

        // mixed resources and the instrumentation hook are in place
        assertNotNull(MixedResources.getResource());
        // The mixed resources are what the application now returns from getResources.
        assertSame(MixedResources.getResource(), app.getResources());
        assertTrue(AndroidHack.getInstrumentation() instanceof InstrumentationHook);
    }

    @Test
    public void failedExtractionIsRetriedOnTheNextLoad() throws Exception {
        File plugin = new File(files.getInstalledPluginDir(), "odin_plugin_demo_1x2x0.apk");
        writePlugin(plugin);
        // damage the first entry's compressed data (an invalid deflate block type)
        RandomAccessFile raf = new RandomAccessFile(plugin, "rw");
        // Bytes 26 and 28 of a zip local header hold the little-endian lengths of the name and of
        // the extra field, and the data follows the 30-byte header; the name
        // lib/armeabi/libdemo.so is 22 bytes, so with no extra field the data starts at 52.
        raf.seek(26);
        int skip = raf.read() | raf.read() << 8;
        skip += raf.read() | raf.read() << 8;
        raf.seek(30 + skip);
        // 0xFF as the first deflate byte sets block type 3, which is invalid, so inflating this
        // entry fails.
        raf.write(0xFF);
        raf.close();
        load(new ArrayList<PluginClassLoader>(), new ArrayList<ServiceMappingFileParser.ServiceMapping>());
        // The failed extraction leaves no folder behind.
        assertFalse(new File(files.getInstalledPluginDir(), "odin_plugin_demo_1x2x0").exists());
    }

    @Test
    public void commitKeepsOnlyValidNewerPlugins() throws Exception {
        // Demo 1.2.0 is installed first, so each commit is compared against that version.
        writePlugin(new File(files.getInstalledPluginDir(), "odin_plugin_demo_1x2x0.apk"));
        PluginCenter center = load(new ArrayList<PluginClassLoader>(),
                new ArrayList<ServiceMappingFileParser.ServiceMapping>());

        File invalid = new File(app.getCacheDir(), "demo.apk");
        File older = new File(app.getCacheDir(), "odin_plugin_demo_1x1x9.apk");
        File newer = new File(app.getCacheDir(), "odin_plugin_demo_2x0x0.apk");
        final List<Boolean> results = new ArrayList<Boolean>();
        PluginCenter.CommitListener listener = new PluginCenter.CommitListener() {
            @Override
            public void onResult(boolean success) {
                results.add(success);
            }
        };
        for (File file : new File[] {invalid, older, newer}) {
            writePlugin(file);
            center.commitPendingPlugin(file, listener);
        }

        // demo.apk lacks the name and version pattern and 1.1.9 is older than 1.2.0, so both are
        // rejected, while 2.0.0 is accepted.
        assertEquals("[false, false, true]", results.toString());
        // Every committed file leaves the cache, whether rejected or not, and only the accepted
        // one reappears in the pending directory.
        assertFalse(invalid.exists());
        assertFalse(older.exists());
        assertFalse(newer.exists());
        assertTrue(new File(files.getPendingPluginDir(), newer.getName()).exists());
    }
}
