package com.elrotec.plugable.api;

import com.elrotec.framework.foundation.ExposedService;

/**
 * Test fixture for com.elrotec.framework's ServiceCenterTest: an exposed API interface as a plugin
 * ships it, declaring its services by annotation.
 */
@ExposedService(name = {"first", "second"}, impl = {"com.demo.A", "com.demo.B"}, version = 2)
public interface IFrameworkTestApi {
}
