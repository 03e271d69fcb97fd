/*
 * Acts as a ClassLoader that sends a configured set of class names to a PluginClassFinder and
 * leaves every other name to normal parent-first loading. Names are registered through
 * addInterceptClasses. Interception stays off until setClassFinder supplies a finder.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * used for customized intercept class loading
 */
class CustomizedInterceptor extends ClassLoader {
    private static final String TAG = "CustomizedInterceptor";

    private ClassLoader childClassLoader;

    private PluginClassFinder classFinder = null;

    /**
     * Used as a set: each name maps to itself, so duplicate registrations collapse into one entry.
     */
    private final Map<String, String> interceptClassMap = new HashMap<String, String>();

    public CustomizedInterceptor(ClassLoader parent) {
        super(parent);
    }

    void setClassFinder(PluginClassFinder classFinder) {
        this.classFinder = classFinder;
    }

    ClassLoader getChildClassLoader() {
        return childClassLoader;
    }

    void setChildClassLoader(ClassLoader childClassLoader) {
        this.childClassLoader = childClassLoader;
    }

    /**
     * A null list is ignored. New names are added to those already registered, and none are
     * removed here.
     */
    void addInterceptClasses(List<String> clsList) {
        if (clsList != null) {
            for (String className : clsList) {
                interceptClassMap.put(className, className);
            }

            Logger.d(TAG, "After modified, current intercept classes are: " + interceptClassMap.values());
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {

        Class<?> result;

        /* registered intercept classes are looked up through the class finder first */
        if (classFinder != null && name != null && interceptClassMap.containsKey(name)) {
            Logger.v(TAG, "Customized interceptor begin to intercept class: " + name);

            // A null from the finder falls through to normal loading instead of failing.
            result = classFinder.findExposedClass(name, null);

            if (result != null) {
                return result;
            }
        }

        // Standard ClassLoader delegation to the parent.
        result = super.loadClass(name, resolve);

        return result;
    }

    void status() {
        Logger.d(TAG, "Customized intercept classes: " + interceptClassMap.keySet());
    }

}
