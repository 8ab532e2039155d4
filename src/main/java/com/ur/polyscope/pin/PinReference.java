package com.ur.polyscope.pin;

import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.reference.NameReference;

import javax.inject.Inject;

/**
 * Pin reference used across the model to avoid holding concrete pin reference.
 */
public class PinReference extends NameReference<Pin<?>> {

	private final IOService ioService;

	@Inject
	public PinReference(String name, IOService ioService) {
		super(name);
		this.ioService = ioService;
	}

	/** {@inheritDoc} */
	@Override
	public Pin<?> dereference() {
		return ioService.getPinWithName(getKey());
	}


	/**
	 * Checks whether this reference has been defined (yet).
	 *
	 * @return true if the reference has not been defined yet, false otherwise.
	 */
	public boolean isUndefined() {
		if (dereference() == null) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		Pin<?> p = dereference();
		return p == null ? super.toString() : p.toString();
	}

}
