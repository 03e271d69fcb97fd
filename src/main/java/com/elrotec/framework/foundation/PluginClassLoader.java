package com.elrotec.framework.foundation;

import dalvik.system.DexClassLoader;

/**
 * Class loader of one installed plugin file: its dex is optimized into optimizedDirectory and its
 * native libraries are found in libraryPath (null when it has none).
 */
class PluginClassLoader extends DexClassLoader {

    /**
     * The plugin this loader serves, set right after creation.
     */
    PluginDetailInfo pluginDetailInfo;

    PluginClassLoader(String dexPath, String optimizedDirectory, String libraryPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, libraryPath, parent);
    }

    /**
     * Finds a class defined by the plugin itself, without asking the parent.
     *
     * @return the class, null if the plugin has no such class
     */
    synchronized Class searchClass(String className) {
        Class cls = findLoadedClass(className);
        if (cls == null) {
            try {
                cls = findClass(className);
            } catch (ClassNotFoundException e) {
                cls = null;
            }
        }
        return cls;
    }
}
