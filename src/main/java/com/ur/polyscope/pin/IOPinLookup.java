/*
 * Keeps a name-to-pin map and an ordered pin list, which subclasses fill by calling addPins from
 * rebuild. Listeners registered in the constructor set the volatile dirty flag when the
 * installation is modified or loaded, or when an IO availability update is requested. The next
 * read under syncObject then clears both collections and calls rebuild.
 */
package com.ur.polyscope.pin;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.pin.service.IOInterface;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.util.event.EventNotificationService;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class IOPinLookup {
    private final Map<String,Pin<?>> lookupMap = new HashMap<>();
    private final List<Pin<?>> sortedList = new LinkedList<>();
    /**
     * Starting true makes the first read build the collections. Volatile lets a read see a flag
     * set by a listener even though the listener does not take syncObject.
     */
    private volatile boolean dirty = true; // Always start out dirty

    private final Object syncObject = new Object();

    protected final IOService ioService;
    protected final InstallationComponentLookup lookupService;
	protected final Set<IOInterface> ioInterfaces;

    public IOPinLookup(IOService ioService, InstallationComponentLookup lookupService, Set<IOInterface> ioInterfaces) {
        super();
        this.ioService = ioService;
        this.lookupService = lookupService;
        this.ioInterfaces = ioInterfaces;
        EventNotificationService.register(this, InstallationStateListener.class,
                new InstallationStateListener.Template() {
			
			private void markDirty() {
				dirty = true;
			}
			
			@Override
			public void installationModified() {
				markDirty();
			}
			
			@Override
			public void installationLoaded(Installation next) {
				markDirty();
			}
		});
        
        EventNotificationService.register(this, IOAvailabilityChange.class, new IOAvailabilityChange() {
			
			@Override
			public void requestUpdateIOAvailability() {
				dirty = true;
			}
		});
        
    }

    /**
     * Returns a pin, given its name.
     * @param name given name for the pin.
     * @return Pin with that name, null if no pin with that name
     */
    public Pin<?> getPinByName(String name) {
        synchronized (syncObject) {
            // getLookupMap locks the same monitor again, which Java's reentrant locks allow.
            return getLookupMap().get(name);
        }
    }

    /**
     * Returns a sorted list all pins
     * @return sorted list of all pins
     */
    public List<Pin<?>> getPinList() {
        return getSortedList();
    }

    protected void addPins(final Pin<?>[] pins) {
        addPins(Arrays.asList(pins));
    }

    protected void addPins(final Collection<? extends Pin<?>> pins) {
        for (Pin<?> each: pins) {
            // Each pin is stored under both its name and its default name, so either finds it. A
            // later pin with the same key replaces the earlier map entry, while sortedList keeps
            // both pins.
            this.lookupMap.put(each.getName(), each);
            this.lookupMap.put(each.getDefaultName(), each);
            this.sortedList.add(each);
        }
    }

    private Map<String,Pin<?>> getLookupMap() {
    	synchronized (syncObject) {
			if (dirty) {
				rebuildAll();
			}
		}
        return lookupMap;
    }

    private List<Pin<?>> getSortedList() {
    	synchronized (syncObject) {
			if (dirty) {
				rebuildAll();
			}
			// A copy is returned so callers cannot change the internal list, and a later rebuild
			// does not clear what they hold.
			return new LinkedList<Pin<?>>(sortedList);
		}
    }

    /**
     * Used because getSortedList and getLookupMap perform the same operation.
     */
    private void rebuildAll() {
        // Clearing dirty before rebuilding means an event that arrives during rebuild sets it
        // again, and the next read rebuilds once more.
        dirty = false;
        lookupMap.clear();
        sortedList.clear();
        // rebuild runs with syncObject held. The list keeps the order in which pins were added.
        rebuild();
    }

    /**
     * Must be implemented for rebuilding
     */
    protected abstract void rebuild();

}
