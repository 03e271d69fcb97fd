// Stand-in for the SDK base library's (com.s1.lib) marker of plugins it loads.
package com.s1.lib.internal;

public interface l {
}
