/*
 * Keeps PinReference objects, keyed by a pin's default name, in step with pin events. The
 * constructor registers an inner PinObserver: a rename moves the reference from the old key to the
 * new one, while a type change, addition or removal reports a reference change for that pin. New
 * references are built by createReference with the shared IOService.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.reference.ReferenceHandlingStrategyImpl;
import com.ur.util.event.EventNotificationService;

import javax.inject.Inject;

public class PinReferenceHandlingStrategy extends ReferenceHandlingStrategyImpl<String, Pin<?>, PinReference> {

    private final IOService ioService;

    private final class PinOwnerUpdater implements PinObserver {

        @Override
	public void nameChanged(Pin<?> pin, String oldKey, String newKey) {
            keyChange(oldKey, newKey);
        }

        @Override
		public void typeChanged(Pin<?> pin) {
			referenceChange(getReferenceTo(pin));
        }

		@Override
		public void added(Pin<?> pin) {
			referenceChange(getReferenceTo(pin));
		}

		@Override
		public void removed(Pin<?> pin) {
			referenceChange(getReferenceTo(pin));
		}

    }

    @Inject
    public PinReferenceHandlingStrategy(IOService ioService) {
        super();
        this.ioService = ioService;
        // Registered in the constructor, so pin events reach this instance as soon as it is built.
        EventNotificationService.register(this, PinObserver.class, new PinOwnerUpdater());
    }

    @Override
    protected PinReference createReference(String key) {
        return new PinReference(key, ioService);
    }

    @Override
    protected String getKeyFor(Pin<?> reference) {
        return reference.getDefaultName();
    }

}
