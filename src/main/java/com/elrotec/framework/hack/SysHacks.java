/*
 * Looks up two hidden framework classes by name, two of their no-argument methods and two of their
 * fields, and keeps each in a public static wrapper. The helpers add each failure to a shared
 * list. When a class fails to load, its members are skipped, so one missing class is reported once
 * rather than three times. The wrappers turn an IllegalAccessException into an
 * IllegalStateException, so callers only handle the exceptions of the target itself.
 */
package com.elrotec.framework.hack;

import android.app.Instrumentation;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hidden framework classes, methods and fields the plugin framework reaches by reflection. They are
 * resolved, made accessible and verified by {@link #defineAndVerify()}, which must succeed before any
 * of them is used.
 */
public class SysHacks {

    /**
     * Null until defineAndVerify runs, and still null if the class cannot be loaded; all six hacks
     * are assigned only in that one call.
     */
    public static HackedClass ActivityThread;
    public static HackedClass ContextImpl;
    public static HackedMethod ActivityThread_currentActivityThread;
    public static HackedMethod ActivityThread_currentApplication;
    public static HackedField<Instrumentation> ActivityThread_mInstrumentation;
    public static HackedField<Resources> ContextImpl_mResources;

    /**
     * Resolves every hack. All failures are collected and thrown together.
     */
    public static void defineAndVerify() throws AssertionArrayException {
        List<Throwable> failures = new ArrayList<Throwable>();

        ActivityThread = hackClass("android.app.ActivityThread", failures);
        ContextImpl = hackClass("android.app.ContextImpl", failures);
        // Looked up with no parameter types, so only the no-argument overload matches. If
        // ActivityThread is null, this stays null without adding a second failure.
        ActivityThread_currentActivityThread = hackMethod(ActivityThread, "currentActivityThread", failures);
        ActivityThread_currentApplication = hackMethod(ActivityThread, "currentApplication", failures);
        // The field's declared type must be assignable to Instrumentation. For example, a field
        // declared as a subclass passes, while one declared as Object fails.
        ActivityThread_mInstrumentation = hackField(ActivityThread, "mInstrumentation", Instrumentation.class, failures);
        ContextImpl_mResources = hackField(ContextImpl, "mResources", Resources.class, failures);

        // All failures are thrown together, but the statics keep whatever did resolve. A caller
        // that catches the exception may therefore find some hacks set and others null.
        if (!failures.isEmpty()) {
            throw new AssertionArrayException(failures);
        }
    }

    private static HackedClass hackClass(String name, List<Throwable> failures) {
        try {
            return new HackedClass(Class.forName(name));
        } catch (ClassNotFoundException e) {
            failures.add(e);
            return null;
        }
    }

    private static HackedMethod hackMethod(HackedClass cls, String name, List<Throwable> failures) {
        // A class that failed to load is already in failures, so its members are skipped here
        // instead of failing with a NullPointerException.
        if (cls == null) {
            return null;
        }
        try {
            Method method = cls.getmClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return new HackedMethod(method);
        } catch (Exception e) {
            failures.add(e);
            return null;
        }
    }

    private static <T> HackedField<T> hackField(HackedClass cls, String name, Class<T> type, List<Throwable> failures) {
        if (cls == null) {
            return null;
        }
        try {
            Field field = cls.getmClass().getDeclaredField(name);
            // Checking the type here turns a mismatch into a lookup failure at verification time.
            // Otherwise it would surface as a ClassCastException at the caller of get, because the
            // cast there is unchecked.
            if (!type.isAssignableFrom(field.getType())) {
                throw new NoSuchFieldException(name + " is not of type " + type.getName());
            }
            field.setAccessible(true);
            return new HackedField<T>(field);
        } catch (Exception e) {
            failures.add(e);
            return null;
        }
    }

    public static class HackedClass {
        private final Class<?> mClass;

        HackedClass(Class<?> cls) {
            mClass = cls;
        }

        public Class<?> getmClass() {
            return mClass;
        }
    }

    public static class HackedMethod {
        private final Method method;

        HackedMethod(Method method) {
            this.method = method;
        }

        /**
         * @param receiver the instance, ignored for a static method
         */
        public Object invoke(Object receiver, Object... args) throws InvocationTargetException {
            try {
                // For a static method such as currentActivityThread the receiver may be null. An
                // exception thrown by the target reaches the caller wrapped in
                // InvocationTargetException.
                return method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                // cannot happen, the method was made accessible when verified
                throw new IllegalStateException(e);
            }
        }
    }

    public static class HackedField<T> {
        private final Field field;

        HackedField(Field field) {
            this.field = field;
        }

        @SuppressWarnings("unchecked")
        public T get(Object instance) {
            try {
                // A static field needs no instance. Otherwise instance must be of the declaring
                // class, or Field.get throws IllegalArgumentException.
                return (T) field.get(instance);
            } catch (IllegalAccessException e) {
                // cannot happen, the field was made accessible when verified
                throw new IllegalStateException(e);
            }
        }

        public void set(Object instance, T value) {
            try {
                // value has type T, which was checked against the field's declared type when the
                // hack was verified.
                field.set(instance, value);
            } catch (IllegalAccessException e) {
                // Unreachable for the same reason as in get: accessibility was set before this
                // wrapper was built.
                throw new IllegalStateException(e);
            }
        }
    }
}
