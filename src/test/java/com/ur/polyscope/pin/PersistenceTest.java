/*
 * Round-trips the IO configuration through the IOService conversion strategy. Names, input and
 * output actions, a modification choice, the analog range and the analog domain are set, then
 * marshalled to XML. A new installation wipes them, and unmarshalling restores them into the same
 * service. It also checks that the XML holds one node for the bound TestPart and that TestPart
 * gets that node back.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ur.polyscope.PolyScope;
import com.ur.polyscope.persistence.ConversionStrategyTemplate;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.pin.actions.InputPinActionLookupService;
import com.ur.polyscope.pin.actions.OutputPinAction;
import com.ur.polyscope.pin.internal.IOServiceConversionStrategy;
import com.ur.polyscope.pin.service.IOService;

import org.junit.jupiter.api.Test;

class PersistenceTest {

    @Test
    @SuppressWarnings("unchecked")
    void theIOConfigurationIsSavedAndLoadedBack() throws Exception {
        PolyScope host = TestHost.fresh();
        IOService io = TestHost.io();
        InputPinActionLookupService actions = TestHost.get(InputPinActionLookupService.class);
        io.getStandardDigitalInputPins()[1].setName("door");
        io.getToolDigitalOutputPins()[0].setName("vacuum");
        io.getToolAnalogInputPins()[1].setName("force");
        io.getConfigurableDigitalOutputPins()[7].setName("lamp");
        ((InputActionPin) io.getStandardDigitalInputPins()[2]).setIOPinAction(actions.getPinAction(InputPinAction.START));
        ((InputActionPin) io.getConfigurableDigitalInputPins()[0]).setIOPinAction(actions.getPinAction(InputPinAction.FREEDRIVE));
        ((OutputActionPin) io.getStandardAnalogOutputPins()[1]).setOutputAction(OutputPinAction.PROGRAM_RUNNING);
        ((OutputActionPin) io.getToolDigitalOutputPins()[1]).setOutputAction(OutputPinAction.CONTINUOUS_PULSE);
        ((ModifiablePin) io.getStandardDigitalOutputPins()[5]).setModificationChoice(2);
        io.setAnalogInputRange(2, 0);
        io.setAnalogOutputDomain(0, 1);

        // The strategy is picked out of the bound extensions by its class; orElseThrow fails the
        // test if it is not bound.
        ConversionStrategyTemplate<IOService> strategy = (ConversionStrategyTemplate<IOService>) host
                .getExtensionPoint(ConversionStrategyTemplate.class).stream()
                .filter(IOServiceConversionStrategy.class::isInstance).findFirst().orElseThrow();
        PersistWriter writer = new PersistWriter("IOService");
        strategy.marshal(io, writer);
        String xml = writer.toXml();
        PersistReader nodes = new PersistReader(xml);
        int count = 0;
        // Each pass enters the next child node and returns to its parent, so count ends as the
        // number of top-level nodes.
        for (; nodes.hasMoreNodes(); count++) {
            nodes.moveToChildNode();
            nodes.moveToParentNode();
        }
        // One of these nodes is the one that TestPart writes.
        assertEquals(19 + 1, count);

        host.setInstallation(host.newInstallation());
        // The range and domain are set to values different from the saved ones, so that restoring
        // them can be seen.
        io.setAnalogInputRange(new int[] {1, 1, 1, 1});
        io.setAnalogOutputDomain(new int[2]);
        assertEquals("digital_in[1]", io.getStandardDigitalInputPins()[1].getName());
        // Only the parts handed over by this unmarshal are to be counted.
        TestHost.unmarshalledParts.clear();
        // Unmarshalling fills the existing service and returns that same instance.
        assertSame(io, strategy.unmarshal(new PersistReader(xml)));

        assertEquals("door", io.getStandardDigitalInputPins()[1].getName());
        assertEquals("digital_in[0]", io.getStandardDigitalInputPins()[0].getName());
        assertEquals("vacuum", io.getToolDigitalOutputPins()[0].getName());
        assertEquals("force", io.getToolAnalogInputPins()[1].getName());
        assertEquals("lamp", io.getConfigurableDigitalOutputPins()[7].getName());
        assertSame(actions.getPinAction(InputPinAction.START), ((InputActionPin) io.getStandardDigitalInputPins()[2]).getIOPinAction());
        assertSame(actions.getPinAction(InputPinAction.FREEDRIVE), ((InputActionPin) io.getConfigurableDigitalInputPins()[0]).getIOPinAction());
        assertSame(OutputPinAction.PROGRAM_RUNNING, ((OutputActionPin) io.getStandardAnalogOutputPins()[1]).getOutputAction());
        assertSame(OutputPinAction.CONTINUOUS_PULSE, ((OutputActionPin) io.getToolDigitalOutputPins()[1]).getOutputAction());
        assertEquals(2, ((ModifiablePin) io.getStandardDigitalOutputPins()[5]).getModificationChoice());
        // Worked value: fresh() set {1, 1, 1, 1}, then index 2 was changed to 0, which gives {1,
        // 1, 0, 1} as saved.
        assertArrayEquals(new int[] {1, 1, 0, 1}, io.getAnalogInputRange());
        assertArrayEquals(new int[] {1, 0}, io.getAnalogOutputDomain());
        assertEquals(1, TestHost.unmarshalledParts.size());
        // TestPart wrote the name of standard digital input 0, which still had its default name
        // when the XML was written.
        assertArrayEquals(new String[] {"digital_in[0]"}, TestHost.unmarshalledParts.get(0));
    }
}
