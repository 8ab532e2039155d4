/*
 * Registers the pin module with the injection framework in two steps. bind maps service interfaces
 * to implementations and adds contributions under extension-point types. load then fetches built
 * instances and attaches them to event delivery and the RTDE publisher. load depends on the
 * IOService mapping made in bind, and the object it resolves to must implement three listener
 * interfaces. No state is kept in fields.
 */
package com.ur.polyscope.pin.internal.impl;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.polyscope.installation.domain.PreCreateInstallation;
import com.ur.polyscope.installation.domain.PreSetInstallation;
import com.ur.polyscope.persistence.ConversionStrategyTemplate;
import com.ur.polyscope.pin.GeneralPurposeRegisterListener;
import com.ur.polyscope.pin.IOActionService;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.pin.actions.InputPinActionLookupServiceImpl;
import com.ur.polyscope.pin.installation.InitializeAnalogDomainForPre3_0Installations;
import com.ur.polyscope.pin.installation.ResetIOsOnConnectionToController;
import com.ur.polyscope.pin.installation.ResetIOsOnPreCreateInstallation;
import com.ur.polyscope.pin.installation.ResetIOsOnPreLoadInstallation;
import com.ur.polyscope.pin.internal.IOServiceConversionStrategy;
import com.ur.polyscope.pin.internal.IOServiceImpl;
import com.ur.polyscope.pin.internal.TextResource;
import com.ur.polyscope.pin.iotab.ControllerSocketSender;
import com.ur.polyscope.pin.rtde.RTDEGeneralPurposeBooleanRegisterSubscriber;
import com.ur.polyscope.pin.rtde.RTDEMessageConsumer;
import com.ur.polyscope.pin.rtde.RTDEPublisher;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.pin.service.ToolIOPinService;
import com.ur.polyscope.pin.tool.ToolIOPinServiceImpl;
import com.ur.polyscope.pin.urcaps.IOCellRenderer;
import com.ur.swing.renderers.ElementCellRenderer;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.comm.RobotMessageType;

import java.util.Collections;

public class ServiceBinderImpl implements ServicesBinder {

	@Override
	public void bind(Binder binder) {
		binder.bindToExtensionPoint(ElementCellRenderer.class, IOCellRenderer.class);
		binder.bindClass(TextResource.class, TextResourceImpl.class);
		// The three installation hooks each attach one contribution from this module: one to the
		// post-set phase, one to pre-create and one to pre-set.
		binder.bindToExtensionPoint(PostSetInstallation.class, InitializeAnalogDomainForPre3_0Installations.class);
		binder.bindToExtensionPoint(PreCreateInstallation.class, ResetIOsOnPreCreateInstallation.class);
		binder.bindToExtensionPoint(PreSetInstallation.class, ResetIOsOnPreLoadInstallation.class);
		binder.bindToExtensionPoint(ConversionStrategyTemplate.class, IOServiceConversionStrategy.class);
		binder.bindClass(IOService.class, IOServiceImpl.class);
		binder.bindClass(ToolIOPinService.class, ToolIOPinServiceImpl.class);
		// Unlike the other contributions, this consumer is registered under the
		// RobotMessageType.RTDE key rather than under the type alone.
		binder.bindKeyToExtensionPoint(RobotMessageType.RTDE, RobotMessageConsumer.class, RTDEMessageConsumer.class);
		binder.bindClass(InputPinActionLookupService.class, InputPinActionLookupServiceImpl.class);
		
		// InputPinActionLookupServiceImpl is requested for static binding in addition to its
		// instance mapping above; ControllerSocketSender gets only the static request in this
		// method.
		binder.requestStaticBinding(InputPinActionLookupServiceImpl.class);
		binder.requestStaticBinding(ControllerSocketSender.class);
	}
	
	@Override
	public void load(Builder builder) {
		// Every registration passes null as the first argument and the listener type as the
		// second, so boolean register updates reach both the IOActionService instance and the
		// IOService.
		EventNotificationService.register(null, GeneralPurposeRegisterListener.Boolean.class, builder.get(IOActionService.class));
		// The same IOService instance is fetched three times and cast to the Boolean, Int and
		// Float listener types. If the bound implementation lacked any one of these, the cast
		// would throw ClassCastException during load.
		EventNotificationService.register(null, GeneralPurposeRegisterListener.Boolean.class, (GeneralPurposeRegisterListener.Boolean) builder.get(IOService.class)); 
		EventNotificationService.register(null, GeneralPurposeRegisterListener.Int.class, (GeneralPurposeRegisterListener.Int) builder.get(IOService.class));
		EventNotificationService.register(null, GeneralPurposeRegisterListener.Float.class, (GeneralPurposeRegisterListener.Float) builder.get(IOService.class));
		// This listener is fetched directly by its class; bind gives it no mapping.
		EventNotificationService.register(null, ControllerConnectionListener.class, builder.get(ResetIOsOnConnectionToController.class));
		// The subscriber is created with new rather than through the builder, and
		// Collections.singleton wraps it in an immutable one-element set.
		builder.get(RTDEPublisher.class).addSubscribers(Collections.singleton(new RTDEGeneralPurposeBooleanRegisterSubscriber()));
	}

}
