package com.elrotec.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Fields and methods are searched in the class and then up its superclasses,
 * so private members declared by a parent class (e.g. ClassLoader's "parent") are found.
 */
public class ReflectionUtil {

    /**
     * Reads a field, or a chain of fields given as a dotted path such as "mBase.mPackageInfo".
     *
     * @param force make non-public fields accessible
     * @return the value, null if an intermediate value is null
     */
    public static Object getFieldValue(Object obj, String fieldPath, boolean force)
            throws NoSuchFieldException, IllegalAccessException {
        Object value = obj;
        for (String name : fieldPath.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = getDeclaredField(value.getClass(), name);
            if (force) {
                field.setAccessible(true);
            }
            value = field.get(value);
        }
        return value;
    }

    /**
     * Writes a field of obj.
     *
     * @param force make non-public fields accessible
     */
    public static void setFieldValue(Object obj, String fieldName, Object value, boolean force)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = getDeclaredField(obj.getClass(), fieldName);
        if (force) {
            field.setAccessible(true);
        }
        field.set(obj, value);
    }

    /**
     * Finds a method of any visibility declared by cls or one of its superclasses.
     */
    public static Method getDeclaredMethod(Class<?> cls, String name, Class<?>... paramTypes)
            throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static Field getDeclaredField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    private ReflectionUtil() {
    }
}
