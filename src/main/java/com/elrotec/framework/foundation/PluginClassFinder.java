/*
 * Collects plugin class loaders as a PluginCenter observer and searches them for classes. A search
 * can be limited to one plugin by name or cover every loader in registration order.
 * findExposedClass caches hits under "pluginName:className".
 */
package com.elrotec.framework.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类查找器，用于所有插件中查找所需的Class对象
 */
public class PluginClassFinder implements PluginCenter.PluginObserver {

    // 插件类加载器列表
    private List<PluginClassLoader> pluginClsLoaders = new ArrayList<PluginClassLoader>();

    // 已寻址成功的类列表，缓存用
    private HashMap<String, Class> exposedClasses = new HashMap<String, Class>();

    /**
     * 基本信息类
     */
    static class FindResultBundle {
        Class clazz;
        PluginDetailInfo extra;
    }

    /**
     * 暴露类寻址，找到的类会被缓存
     */
    Class findExposedClass(String className, String pluginName) {
        // A null pluginName becomes the text "null", so unrestricted lookups share the key prefix
        // "null:".
        String key = pluginName + ":" + className;
        Class cached = exposedClasses.get(key);
        // Misses are not cached, so a class that cannot be found is searched for again on each
        // call.
        if (cached == null) {
            Class cls = findAllClass(className, pluginName);
            if (cls != null) {
                exposedClasses.put(key, cls);
            }
            cached = cls;
        }
        return cached;
    }

    /**
     * 寻址类实现
     */
    public Class findAllClass(String className, String pluginName) {
        FindResultBundle resultBundle = findClassBundle(className, pluginName);
        return (resultBundle == null) ? null : resultBundle.clazz;
    }

    /**
     * 寻址类并包含额外信息
     */
    FindResultBundle findClassBundle(String className, String pluginName) {
        FindResultBundle bundle;
        if (pluginName != null) {
            for (PluginClassLoader loader : pluginClsLoaders) {
                // Only the first loader whose plugin name matches is searched; the break stops the
                // loop even when that loader lacks the class.
                if (pluginName.equals(loader.pluginDetailInfo.getPluginName())) {
                    Class cls = loader.searchClass(className);
                    if (cls != null) {
                        bundle = new FindResultBundle();
                        bundle.clazz = cls;
                        bundle.extra = loader.pluginDetailInfo;
                        return bundle;
                    }
                    break;
                }
            }
        } else {
            // Without a plugin name, the search falls through to all loaders.
            bundle = findClassBundle(className);
            return bundle;
        }
        return null;
    }

    /**
     * 寻址类并包含额外信息（不指定插件名称）
     */
    private FindResultBundle findClassBundle(String className) {
        FindResultBundle bundle;
        // The first loader that finds the class wins, in the order the loaders were activated.
        for (PluginClassLoader loader : pluginClsLoaders) {
            Class cls = loader.searchClass(className);
            if (cls != null) {
                bundle = new FindResultBundle();
                bundle.clazz = cls;
                bundle.extra = loader.pluginDetailInfo;
                return bundle;
            }
        }
        return null;
    }

    /**
     * 插件加载时会调用该方法并传入插件类加载器，从而完成列表组装
     */
    @Override
    public void onPluginInstalled(PluginClassLoader clsLoader) {
        // Loaders are only ever added, never removed.
        pluginClsLoaders.add(clsLoader);
    }
}
