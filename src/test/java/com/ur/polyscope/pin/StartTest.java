/*
 * Checks the bundle as TestHost starts it. The injector gives a single IOServiceImpl, which is
 * also the installation's IOService component. The installation hooks, the conversion strategy,
 * the cell renderer and an RTDE message consumer are bound. A connect sends the output reset, the
 * real flag and the controller state.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.polyscope.installation.domain.PreCreateInstallation;
import com.ur.polyscope.installation.domain.PreSetInstallation;
import com.ur.polyscope.persistence.ConversionStrategyTemplate;
import com.ur.polyscope.pin.installation.InitializeAnalogDomainForPre3_0Installations;
import com.ur.polyscope.pin.installation.ResetIOsOnPreCreateInstallation;
import com.ur.polyscope.pin.installation.ResetIOsOnPreLoadInstallation;
import com.ur.polyscope.pin.internal.IOServiceConversionStrategy;
import com.ur.polyscope.pin.internal.IOServiceImpl;
import com.ur.polyscope.pin.rtde.RTDEMessageConsumer;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.pin.urcaps.IOCellRenderer;
import com.ur.swing.renderers.ElementCellRenderer;
import com.ur.view.constants.comm.RobotMessageType;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StartTest {

    /**
     * Each extension is mapped to its class, so a membership check needs no instance to compare
     * against.
     */
    private static Set<Class<?>> classes(Set<?> extensions) {
        return extensions.stream().map(Object::getClass).collect(Collectors.toSet());
    }

    @Test
    void theStartedBundleIsJoinedAndTheControllerGetsItsState() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        assertInstanceOf(IOServiceImpl.class, io);
        assertSame(io, TestHost.io());
        assertSame(io, host.site.getInstallation().getComponent(IOService.class));
        assertEquals(8, io.getStandardDigitalOutputPins().length);
        assertEquals(128, io.getGeneralPurposeBooleanInputRegisters().length);

        assertTrue(classes(host.getExtensionPoint(PreCreateInstallation.class)).contains(ResetIOsOnPreCreateInstallation.class));
        assertTrue(classes(host.getExtensionPoint(PreSetInstallation.class)).contains(ResetIOsOnPreLoadInstallation.class));
        assertTrue(classes(host.getExtensionPoint(PostSetInstallation.class)).contains(InitializeAnalogDomainForPre3_0Installations.class));
        assertTrue(classes(host.getExtensionPoint(ConversionStrategyTemplate.class)).contains(IOServiceConversionStrategy.class));
        assertTrue(classes(host.getExtensionPoint(ElementCellRenderer.class)).contains(IOCellRenderer.class));
        // The generic map binding can only be looked up through a TypeLiteral key.
        Map<RobotMessageType, RobotMessageConsumer> consumers = host.getInjector()
                .getInstance(Key.get(new TypeLiteral<Map<RobotMessageType, RobotMessageConsumer>>() {}));
        assertInstanceOf(RTDEMessageConsumer.class, consumers.get(RobotMessageType.RTDE));

        host.controller.connect();
        String scripts = String.join("", host.controller.getScripts());
        // The reset script comes first, and its first step is reset_runstate_gp().
        assertTrue(scripts.startsWith("sec reset_output_actions():\n  reset_runstate_gp()\n"), scripts);
        assertTrue(scripts.contains("set real\n"), scripts);
        // The controller state opens with the standard analog input domain, set to 1 by the ranges
        // that fresh() wrote.
        assertTrue(scripts.contains("sec set_controller_state():\n  set_standard_analog_input_domain(0, 1)\n"), scripts);
    }
}
