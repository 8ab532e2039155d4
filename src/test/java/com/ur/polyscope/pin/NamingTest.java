/*
 * Checks renaming of pins. Observers hear each real name change once, a pin reference follows the
 * new name and still resolves to the same pin, and a blank name returns the pin to its default. It
 * also checks that the IO service, used as a named-entity source, reserves custom_io and lists its
 * pins.
 */
package com.ur.polyscope.pin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.lang.naming.NamedEntitySource;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.event.EventNotificationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class NamingTest {

    @Test
    void aRenameIsAnnouncedAndFollowedByReferences() throws Exception {
        TestHost.fresh();
        IOService io = TestHost.io();
        Pin<?> pin = io.getStandardDigitalInputPins()[4];
        List<String> events = new ArrayList<>();
        // The observer is registered with this test as its owner, and only nameChanged records
        // anything.
        EventNotificationService.register(this, PinObserver.class, new PinObserver() {
            @Override
            public void nameChanged(Pin<?> changed, String oldName, String newName) {
                // Each entry records whether the event was for the watched pin, together with the
                // old and the new name.
                events.add((changed == pin) + " " + oldName + " -> " + newName);
            }

            @Override
            public void typeChanged(Pin<?> reference) {
            }

            @Override
            public void added(Pin<?> reference) {
            }

            @Override
            public void removed(Pin<?> reference) {
            }
        });
        PinReference reference = TestHost.get(PinReferenceHandlingStrategy.class).getReferenceTo(pin);
        // Before any rename, the key of a reference is the default name.
        assertEquals("digital_in[4]", reference.getKey());

        pin.setName("door");
        assertEquals("door", pin.getName());
        assertEquals("door", pin.getUserDefinedName());
        assertEquals("door", reference.getKey());
        assertSame(pin, reference.dereference());
        assertEquals("door", reference.toString());
        // Setting the same name again is expected to send no event, since the list ends with only
        // two entries.
        pin.setName("door");
        // A name of only whitespace returns the pin to its default name and sends the change back
        // as an event.
        pin.setName("  ");
        assertEquals("digital_in[4]", pin.getName());
        assertEquals(List.of("true digital_in[4] -> door", "true door -> digital_in[4]"), events);
        assertSame(pin, reference.dereference());
        // A reference to a name that no pin has is undefined.
        assertTrue(new PinReference("no_such_pin", io).isUndefined());
        assertFalse(reference.isUndefined());
    }

    @Test
    void theServiceReservesCustomIoAndListsItsPins() throws Exception {
        TestHost.fresh();
        NamedEntitySource source = (NamedEntitySource) TestHost.io();
        // The names are copied into a set, so neither their order nor duplicates affect the check.
        assertEquals(Set.of("custom_io"), Set.copyOf(source.reservedNames()));
        assertSame(IOService.class, source.getType());
        assertTrue(source.getNamedEntities().contains(TestHost.io().getConfigurableDigitalOutputPins()[7]));
    }
}
