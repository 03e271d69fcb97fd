package com.elrotec.framework.foundation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an exposed API interface (com.elrotec.plugable.api...) to declare its services: name[i] is
 * implemented by impl[i]. With no name, impl[0] is the interface's default service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExposedService {
    String[] name() default {};

    String[] impl() default {};

    int version() default 0;
}
