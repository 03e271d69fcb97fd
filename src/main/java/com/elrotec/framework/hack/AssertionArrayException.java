package com.elrotec.framework.hack;

import java.util.List;

/**
 * Thrown by {@link SysHacks#defineAndVerify()} with every system class, method or field that could not
 * be reached on this device.
 */
public class AssertionArrayException extends Exception {

    public AssertionArrayException(List<Throwable> failures) {
        super(failures.size() + " hack assertion(s) failed: " + failures);
    }
}
