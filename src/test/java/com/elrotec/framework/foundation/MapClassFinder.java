package com.elrotec.framework.foundation;

import java.util.HashMap;
import java.util.Map;

/**
 * Test double for the plugin class finder: serves named classes as if they came from one loaded
 * plugin, since no dex can be loaded on this host.
 */
class MapClassFinder extends PluginClassFinder {
    final Map<String, Class> classes = new HashMap<String, Class>();
    final PluginDetailInfo plugin = PluginDetailInfo.fetch("odin_plugin_demo_1x2x0.apk", true);

    MapClassFinder put(String name, Class cls) {
        classes.put(name, cls);
        return this;
    }

    @Override
    Class findExposedClass(String className, String pluginName) {
        return classes.get(className);
    }

    @Override
    public Class findAllClass(String className, String pluginName) {
        return classes.get(className);
    }

    @Override
    FindResultBundle findClassBundle(String className, String pluginName) {
        Class cls = classes.get(className);
        if (cls == null) {
            return null;
        }
        FindResultBundle bundle = new FindResultBundle();
        bundle.clazz = cls;
        bundle.extra = plugin;
        return bundle;
    }
}
