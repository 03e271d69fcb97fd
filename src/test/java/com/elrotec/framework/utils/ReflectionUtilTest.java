/*
 * Checks ReflectionUtil lookups that search a class and its superclasses, both for fields along a
 * dotted path of field names and for declared methods. The boolean argument decides whether
 * private members are made accessible. Failures surface as the standard reflection exceptions.
 */
package com.elrotec.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.lang.reflect.Method;

public class ReflectionUtilTest {

    /**
     * Declares private members that the lookups must find when starting from Child, the class the
     * tests actually use.
     */
    static class Base {
        private Object mBase;

        private String greet(String name) {
            return "hi " + name;
        }
    }

    static class Child extends Base {
        private final String mName;

        Child(String name) {
            mName = name;
        }
    }

    @Test
    public void fieldsAlongPathAndUpTheClassChain() throws Exception {
        Child outer = new Child("outer");
        Child inner = new Child("inner");
        // a private field declared by the superclass
        ReflectionUtil.setFieldValue(outer, "mBase", inner, true);
        // mBase.mName reads outer's mBase, which now holds inner, and then inner's mName.
        assertEquals("inner", ReflectionUtil.getFieldValue(outer, "mBase.mName", true));
        // inner's mBase is still null, so the path stops there and null comes back without an
        // exception.
        assertNull(ReflectionUtil.getFieldValue(inner, "mBase.mName", true));
        try {
            // An unknown name at the end of the path throws NoSuchFieldException.
            ReflectionUtil.getFieldValue(outer, "mBase.mMissing", true);
            fail();
        } catch (NoSuchFieldException expected) {
        }
        try {
            // private and not made accessible
            ReflectionUtil.getFieldValue(outer, "mBase", false);
            fail();
        } catch (IllegalAccessException expected) {
        }
    }

    @Test
    public void declaredMethodUpTheClassChain() throws Exception {
        Method greet = ReflectionUtil.getDeclaredMethod(Child.class, "greet", String.class);
        greet.setAccessible(true);
        assertEquals("hi you", greet.invoke(new Child("c"), "you"));
        try {
            // A matching name with other parameter types does not count as a match.
            ReflectionUtil.getDeclaredMethod(Child.class, "greet", int.class);
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }
}
