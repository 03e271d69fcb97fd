package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The plugin load as Framework.init runs it: clean, arbitrate, install, settle, activate.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterTest {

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

    /** Writes a plugin apk with native libraries for both ABIs and meta files at and below the root. */
    static void writePlugin(File file) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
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

    private PluginCenter load(final List<PluginClassLoader> loaders,
            final List<ServiceMappingFileParser.ServiceMapping> mappings) {
        ThreadUtil.prepareForRun();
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
        final boolean[] finished = {false};
        center.load(new PluginLoadListener() {
            @Override
            public void onLoadFinished() {
                finished[0] = true;
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (!finished[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("load finished", finished[0]);
        return center;
    }

    @Test
    public void loadInstallsNewestPluginAndSettlesIt() throws Exception {
        File installed = files.getInstalledPluginDir();
        File pending = files.getPendingPluginDir();
        writePlugin(new File(installed, "odin_plugin_demo_0x9x0.apk"));
        writePlugin(new File(installed, "odin_plugin_demo_1x0x0.apk"));
        new File(installed, "odin_plugin_demo_1x0x0").mkdirs();
        writePlugin(new File(pending, "odin_plugin_demo_1x2x0.apk"));
        writePlugin(new File(pending, "odin_plugin_other_1x0x0.apk"));
        new File(installed, "notes.txt").createNewFile();

        List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();
        List<ServiceMappingFileParser.ServiceMapping> mappings = new ArrayList<ServiceMappingFileParser.ServiceMapping>();
        PluginCenter center = load(loaders, mappings);

        String[] names = installed.list();
        Arrays.sort(names);
        System.out.println(Arrays.toString(names));
    }
}
