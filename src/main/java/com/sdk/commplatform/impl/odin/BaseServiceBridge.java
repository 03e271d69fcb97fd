package com.sdk.commplatform.impl.odin;

import com.elrotec.framework.foundation.Framework;

/**
 * Base of the bridges to services that plugins expose through the odin Framework. A subclass
 * names the service and its interface (short name under com.elrotec.plugable.api).
 */
public abstract class BaseServiceBridge {

    /**
     * The service instance, or null when the Framework is not initialized or has no such service.
     */
    protected Object getService() {
        return Framework.getInstance().findService(getServiceName(), getInterfaceName());
    }

    protected abstract String getInterfaceName();

    protected abstract String getServiceName();
}
