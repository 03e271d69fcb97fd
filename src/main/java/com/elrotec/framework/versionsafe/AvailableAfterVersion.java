package com.elrotec.framework.versionsafe;

import java.lang.annotation.Documented;

/**
 * Marks the framework version from which an API is available, e.g. {@code @AvailableAfterVersion("0.9.1")}.
 */
@Documented
public @interface AvailableAfterVersion {
    String value();
}
