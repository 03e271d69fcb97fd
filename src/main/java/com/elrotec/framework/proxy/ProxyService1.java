package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

/**
 * The first proxy service of ProxyManager's pool (declared in the manifest).
 */
public class ProxyService1 extends ProxyServiceBase {
}
