/*
 * OSGi bundle activator that, on start, registers a new ServiceBinderImpl under the ServicesBinder
 * interface with no service properties; stop does nothing.
 */
package com.ur.polyscope.pin.internal.impl;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	@Override
	public void start(BundleContext context) {
		context.registerService(ServicesBinder.class, new ServiceBinderImpl(), null);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}
}
