/*
 * Keeps a registry of plugin services keyed by service name, fed from two sources: mapping entries
 * that ServiceMappingFileParser delivers through onParsed, and annotated API classes reported
 * through onExposedClassFound or looked up on demand by findService. Each entry records the API
 * interface, implementation class, version and plugin, and a strictly newer version replaces an
 * older one. findService checks the requested interface and minimum version, then builds the
 * implementation instance lazily by reflection and caches it on the entry. Every read and write of
 * the map happens while holding lock.
 */
package com.elrotec.framework.foundation;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

class ServiceCenter implements Interceptor.InterceptObserver,
        ServiceMappingFileParser.OnServiceMappingParseListener {

    private static final String TAG = "ServiceCenter";

    /**
     * Holds both explicit service names and default names (the API name with its package prefix
     * stripped, such as ".Foo"), so one entry can sit under two keys.
     */
    private final HashMap<String, ServiceInfo> service2ServiceInfo = new HashMap<>();
    /**
     * Guards the map and the lazy instance creation on each entry.
     */
    private final Object lock = new Object();
    private Context context;
    private PluginClassFinder classFinder;

    ServiceCenter(Context context, PluginClassFinder classFinder) {
        this.context = context;
        this.classFinder = classFinder;
    }

    @Override
    public void onExposedClassFound(Class clazz) {
        synchronized (lock) {
            processExposedClass(clazz);
        }
    }

    @Override
    public void onParsed(ServiceMappingFileParser.ServiceMapping desc) {

        // prepare default service name
        String defaultServiceName = getDefaultServiceName(desc.api);

        synchronized (lock) {
            // A mapping with no service name is registered only under the default name.
            if (StringUtil.isEmpty(desc.service)) {
                // no service name means it is a default service
                // register it to service center
                registerService(ServiceInfo.newInstance(defaultServiceName, desc.api,
                        desc.impl, desc.version, desc.pluginName), null);
            } else {
                // A named service also claims the default name, but only if no entry holds that
                // name when checked here. registerService then writes that alias only if the named
                // entry itself was stored.
                ServiceInfo defaultService = service2ServiceInfo.get(defaultServiceName);
                registerService(ServiceInfo.newInstance(desc.service, desc.api, desc.impl,
                        desc.version, desc.pluginName), defaultService != null ? null : defaultServiceName);
            }
        }
    }

    /**
     * Returns the cached or newly built instance. It returns null when the interface name is
     * empty, when no entry or exposed class is found, when the entry's API differs, when the
     * version is below minVersion, or when every constructor attempt fails.
     */
    Object findService(String serviceName, String interfaceName, int minVersion) {

        if (StringUtil.isEmpty(interfaceName)) {
            Logger.i(TAG, "Find service failed, interface name cannot be null");
            return null;
        }

        // With no service name, the default name is used: "Foo" becomes ".Foo", the same key
        // getDefaultServiceName produces for com.elrotec.plugable.api.Foo.
        if (StringUtil.isEmpty(serviceName)) {
            serviceName = getStrictShortName(interfaceName);
            Logger.d(TAG, "Service name is empty, find default service: " + serviceName);
        }

        // For example, "Foo" or ".Foo" becomes "com.elrotec.plugable.api.Foo".
        String interfaceFullName = getInterfaceFullName(interfaceName);
        synchronized (lock) {
            // first find in cache
            ServiceInfo serviceInfo = service2ServiceInfo.get(serviceName);
            // On a miss, the API class's annotation is processed to register its services, and
            // then the lookup is retried. The finder gets a null plugin name here.
            if (serviceInfo == null) {
                Class apiCls = classFinder.findExposedClass(interfaceFullName, null);
                if (apiCls == null) {
                    Logger.i(TAG, "Find service failed, cannot found exposed class: " + interfaceFullName);
                    return null;
                }
                processExposedClass(apiCls);
                serviceInfo = service2ServiceInfo.get(serviceName);
                if (serviceInfo == null) {
                    Logger.i(TAG, "Find service failed, cannot found service info: " + serviceName);
                    return null;
                }
            }

            // An entry found under this service name but registered for another interface is
            // rejected rather than returned as the wrong type.
            if (!serviceInfo.api.equals(interfaceFullName)) {
                Logger.i(TAG, "Find service failed, service interface not match input: " + interfaceFullName);
                return null;
            }

            if (serviceInfo.version < minVersion) {
                Logger.i(TAG, "Find service failed, service version too old, service: " + serviceName + ", need: " + minVersion + ", found: " + serviceInfo.version);
                return null;
            }

            // The instance is built on the first successful lookup. If building fails, instance
            // stays null, null is returned and the next call tries again.
            if (serviceInfo.instance == null) {
                generateServiceInstance(serviceInfo);
            }

            return serviceInfo.instance;
        }
    }

    void status() {
        Logger.d(TAG, "Service center status begin to output");
        synchronized (lock) {
            for (Map.Entry<String, ServiceInfo> entry : service2ServiceInfo.entrySet()) {
                Logger.d(TAG, entry.getKey() + " -> " + entry.getValue());
            }
        }
        Logger.d(TAG, "Service center status end output");
    }

    /**
     * Registers the services declared by the class's ExposedService annotation, pairing name[i]
     * with impl[i]. pluginName is null for these entries.
     */
    private void processExposedClass(Class clazz) {

        ExposedService anno = (ExposedService)clazz.getAnnotation(ExposedService.class);
        if (anno == null) {
            Logger.v(TAG, "No annotation found from exposed class: " + clazz.getName());
            return;
        }

        // prepare anno info
        String[] services = anno.name();
        String[] impls = anno.impl();
        int version = anno.version();

        // impl should not be null
        if (impls == null || impls.length == 0) {
            Logger.d(TAG, "Cannot find impl from annotation, class: " + clazz.getName());
            return;
        }

        String defaultServiceName = getDefaultServiceName(clazz.getName());

        // no service name means it is a default service
        // register it to service center
        if (services == null || services.length == 0) {
            registerService(ServiceInfo.newInstance(defaultServiceName, clazz.getName(),
                    impls[0], version, null)
                    , null);
            return;
        }

        // Pairs stop at the shorter array: name {"a","b"} with impl {"X","Y","Z"} registers a to X
        // (also under the default name) and b to Y, and Z is dropped.
        for (int i = 0; i < services.length && i < impls.length; i++) {
            registerService(ServiceInfo.newInstance(services[i], clazz.getName(),
                    impls[i], version, null)
                    , i == 0 ? defaultServiceName : null);
        }
    }

    /**
     * Strips the package prefix, so "com.elrotec.plugable.api.Foo" gives ".Foo". A name outside that
     * package is returned unchanged.
     */
    private String getDefaultServiceName(String fullInterfaceName) {
        return fullInterfaceName.replace("com.elrotec.plugable.api", "");
    }

    private String getInterfaceFullName(String shortName) {
        return "com.elrotec.plugable.api" + getStrictShortName(shortName);
    }

    /**
     * Adds a leading dot when it is missing, so "Foo" and ".Foo" both give ".Foo".
     */
    private String getStrictShortName(String shortName) {
        return !shortName.startsWith(".") ? "." + shortName : shortName;
    }

    /**
     * Returns true once one constructor form succeeds and sets info.instance. It returns false if
     * the finder is absent, if the API or impl class isn't found for info's plugin, or if every
     * form fails.
     */
    private boolean generateServiceInstance(ServiceInfo info) {

        if (classFinder == null) {
            return false;
        }

        // look up the exposed api class
        Class apiCls = classFinder.findExposedClass(info.api, info.pluginName);
        if (apiCls == null) {
            Logger.v(TAG, "Generate service instance failed, not found exposed class: "
                        + info.api + ", plugin: " + info.pluginName);
            return false;
        }

        // look up the impl class together with its plugin detail
        PluginClassFinder.FindResultBundle implClsBundle =
                classFinder.findClassBundle(info.impl, info.pluginName);
        if (implClsBundle == null) {
            Logger.v(TAG, "Generate service instance failed, not found impl class: "
                    + info.impl + ", plugin: " + info.pluginName);
            return false;
        }

        // The forms are tried from richest to plainest: (Context, PluginInfo), then (Context),
        // then no-arg. The || operator stops at the first success.
        return tryConstructorV3(info, implClsBundle.clazz, implClsBundle.extra)
                || tryConstructorV2(info, implClsBundle.clazz)
                || tryConstructorV1(info, implClsBundle.clazz);
    }

    /**
     * Uses the no-arg constructor. Any exception that the constructor itself throws is not caught
     * here and leaves this method.
     */
    private boolean tryConstructorV1(ServiceInfo info, Class implCls) {
        try {
            Logger.d(TAG, "Try constructor v1: " + implCls.getName());
            info.instance = implCls.newInstance();
            return true;
        } catch (InstantiationException e) {
            Logger.d(TAG, "Constructor v1 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Constructor v1 negative, illegal access");
        }
        return false;
    }

    private boolean tryConstructorV2(ServiceInfo info, Class implCls) {

        Class[] paramsType = new Class[] {Context.class};
        try {
            Logger.d(TAG, "Try constructor v2: " + implCls.getName());
            // getConstructor finds only public constructors with exactly these parameter types.
            Constructor con = implCls.getConstructor(paramsType);
            Object[] params = new Object[] {context};
            info.instance = con.newInstance(params);
            return true;
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "Constructor v2 negative, no such method");
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "Constructor v2 negative, invoke target drop");
        } catch (InstantiationException e) {
            Logger.d(TAG, "Constructor v2 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Constructor v2 negative, illegal access");
        }

        return false;
    }

    private boolean tryConstructorV3(ServiceInfo info, Class implCls, PluginDetailInfo detail) {

        Class[] paramsType = new Class[] {Context.class, PluginInfo.class};
        try {
            Logger.d(TAG, "Try constructor v3: " + implCls.getName());
            Constructor con = implCls.getConstructor(paramsType);
            // The plugin details found together with the impl class are converted to PluginInfo
            // for the constructor.
            Object[] params = new Object[] {context, detail.toInfo()};
            info.instance = con.newInstance(params);
            return true;
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "Constructor v3 negative, no such method");
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "Constructor v3 negative, invoke target drop");
        } catch (InstantiationException e) {
            Logger.d(TAG, "Constructor v3 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Constructor v3 negative, illegal access");
        }

        return false;
    }

    /**
     * Stores info under its name only if nothing is there or the new version is strictly higher.
     * With an existing version 2, a new version 2 keeps the old entry while a version 3 replaces
     * it. Replacing drops any cached instance, since the new entry starts with none.
     */
    private void registerService(ServiceInfo info, String defaultServiceName) {

        if (info == null) {
            return;
        }

        ServiceInfo originInfo = service2ServiceInfo.get(info.name);
        if (originInfo == null || originInfo.version < info.version) {
            Logger.v(TAG, "Register service: " + info.name + ", api: " + info.api + ", impl: " + info.impl + ", version: " + info.version);
            service2ServiceInfo.put(info.name, info);
            // The alias is overwritten without comparing versions with whatever it held.
            if (defaultServiceName != null) {
                Logger.v(TAG, "Register service: " + defaultServiceName + ", api: " + info.api + ", impl: " + info.impl + ", version: " + info.version);
                service2ServiceInfo.put(defaultServiceName, info);
            }
        }
    }

    /**
     * One registered service. instance is filled lazily by generateServiceInstance and is shared
     * by every key that points to this entry.
     */
    private static class ServiceInfo {
        String name;
        String api;
        String impl;
        int version;
        String pluginName;
        Object instance;

        private static ServiceInfo newInstance(String name, String api, String impl, int version, String pluginName) {
            ServiceInfo info = new ServiceInfo();
            info.name = name;
            info.api = api;
            info.impl = impl;
            info.version = version;
            info.pluginName = pluginName;
            return info;
        }

        String description() {
            return "{name: " + name
                    + ", api: " + api
                    + ", impl: " + impl
                    + ", version: " + version
                    + ", pluginName: " + pluginName
                    + "}";
        }
    }
}
