/*
 * Callbacks for pin renames (inherited), type changes, additions and removals, each given the
 * affected pin.
 */
package com.ur.polyscope.pin;

import com.ur.lang.naming.NamedEntityObserver;
import com.ur.polyscope.viewfacade.pin.Pin;

public interface PinObserver extends NamedEntityObserver<Pin<?>> {

	void typeChanged(Pin<?> reference);

	void added(Pin<?> reference);

	void removed(Pin<?> reference);

}
