package com.ur.polyscope.pin;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.pin.service.IOService;

/**
 * <p>Interface of parts of the IO model for persistence.</p>
 * <p>Instances of this service are meant to fetch some part of the IO model for persistence, and reciprocally report this
 * part back.</p>
 */
public interface PersistIOPart {

	void marshal(IOService ios, Installation inst, PersistWriter writer);

	void unmarshal(Installation inst, PersistReader reader);

	/**
	 * <p>
	 * Return whether this service can unmarshal from the given reader
	 * </p>
	 * 
	 * @param reader
	 *            Reader to unmarshal from
	 * @return true if this service can unmarshal from the given reader, false
	 *         otherwise
	 */
	boolean canUnmarshal(PersistReader reader);

}
