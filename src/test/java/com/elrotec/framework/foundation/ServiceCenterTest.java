/*
 * Checks that ServiceCenter resolves an interface name, an optional service name and a minimum
 * version to a single instance. The instance is built through whichever of three constructor
 * shapes its class has: (Context, PluginInfo), (Context) or no arguments. Services come from two
 * places. One is a mapping file, whose parser reports each entry to the center as its listener.
 * The other is the ExposedService annotation on IFrameworkTestApi. The MapClassFinder maps every
 * class name that either source mentions onto a class declared in this test.
 */
package com.elrotec.framework.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elrotec.plugable.api.IFrameworkTestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Service lookup from mapping files and from @ExposedService, with the three constructors.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

    /**
     * Marker interface standing for a plugin API that the mapping file registers.
     */
    public interface IDemo {
    }

    /**
     * Implementation with a (Context, PluginInfo) constructor; its fields let the test check which
     * arguments the center passed in.
     */
    public static class WithInfo implements IDemo {
        final Context context;
        final PluginInfo info;

        public WithInfo(Context context, PluginInfo info) {
            this.context = context;
            this.info = info;
        }
    }

    /**
     * Implementation with a single Context constructor, mapped under com.demo.A, the first impl
     * named by the annotation.
     */
    public static class WithContext implements IFrameworkTestApi {
        final Context context;

        public WithContext(Context context) {
            this.context = context;
        }
    }

    /**
     * No-argument implementation of both interfaces, mapped under two names so that both the
     * mapping file and the annotation can build it.
     */
    public static class Plain implements IDemo, IFrameworkTestApi {
    }

    /**
     * assertSame checks that services receive this exact wrapper object from the center.
     */
    private final Context context = new PluginContextWrapper(RuntimeEnvironment.getApplication());
    private final MapClassFinder finder = new MapClassFinder()
            .put("com.elrotec.plugable.api.IDemo", IDemo.class)
            .put("com.elrotec.plugable.api.IFrameworkTestApi", IFrameworkTestApi.class)
            .put("com.demo.DemoImpl", WithInfo.class)
            .put("com.demo.FastDemo", Plain.class)
            .put("com.demo.A", WithContext.class)
            .put("com.demo.B", Plain.class);
    private final ServiceCenter center = new ServiceCenter(context, finder);

    @Test
    public void servicesFromMappingFile() throws Exception {
        // The mapping text from PluginCenterTest.MAPPING is written to the cache directory because
        // the parser reads from a file path.
        File meta = new File(RuntimeEnvironment.getApplication().getCacheDir(), "odin_services.xml");
        FileOutputStream out = new FileOutputStream(meta);
        out.write(PluginCenterTest.MAPPING.getBytes("UTF-8"));
        out.close();
        ServiceMappingFileParser parser = new ServiceMappingFileParser();
        parser.setOnServiceListener(center);
        // The second argument names the owning plugin; that name, with version 1.2.0, turns up in
        // the PluginInfo given to WithInfo.
        parser.parse(meta.getAbsolutePath(), "odin_plugin_demo");

        // the default service, built with (Context, PluginInfo), once
        Object service = center.findService(null, "IDemo", 3);
        assertTrue(service instanceof WithInfo);
        assertSame(context, ((WithInfo) service).context);
        assertEquals("{name: odin_plugin_demo, version: 1.2.0}", ((WithInfo) service).info.toString());
        // An empty name acts like null and a leading dot on the interface name is accepted.
        // assertSame shows the first instance is kept and returned again, here with minimum
        // version 0 instead of 3.
        assertSame(service, center.findService("", ".IDemo", 0));

        // a named service, built with ()
        assertTrue(center.findService("fast", "IDemo", 0) instanceof Plain);
        // too old, other interface, unknown name, no interface
        assertNull(center.findService("fast", "IDemo", 4));
        // fast is registered for IDemo only, so asking for it under another interface finds
        // nothing.
        assertNull(center.findService("fast", "IFrameworkTestApi", 0));
        assertNull(center.findService("none", "IDemo", 0));
        // A null interface name gives null rather than an exception.
        assertNull(center.findService("fast", null, 0));
    }

    @Test
    public void servicesFromAnnotation() {
        // the first declared service is also the default one, built with (Context)
        Object service = center.findService(null, "IFrameworkTestApi", 0);
        assertTrue(service instanceof WithContext);
        assertSame(context, ((WithContext) service).context);
        // The named lookup returns the same instance as the default one, and minimum version 2
        // passes because the annotation declares version 2.
        assertSame(service, center.findService("first", "IFrameworkTestApi", 2));
        assertTrue(center.findService("second", "IFrameworkTestApi", 2) instanceof Plain);
        // Minimum version 3 is above the declared 2, so nothing is returned.
        assertNull(center.findService("second", "IFrameworkTestApi", 3));
        // an interface no plugin exposes
        assertNull(center.findService(null, "IMissing", 0));
    }
}
