package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyActivityBase;

/**
 * The proxy activity ProxyManager hands out for plugin activities (declared in the manifest).
 */
public class ProxyActivity extends ProxyActivityBase {
}
