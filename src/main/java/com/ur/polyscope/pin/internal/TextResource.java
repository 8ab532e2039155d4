/*
 * Declares localized text for IO pin labels, program-state behaviours and pin actions as String
 * accessors, each bound to a resource key by @Key, plus get, contains and getKeys for lookup by
 * key string.
 */
package com.ur.polyscope.pin.internal;

import com.ur.lang.resources.Key;
import com.ur.swing.i18n.LocalizationResource;

import org.osgi.annotation.versioning.ProviderType;

@ProviderType
public interface TextResource extends LocalizationResource{

    /**
     * Each key string equals its method name exactly, so renaming a method does not rename its key
     * unless the annotation changes too.
     */
    @Key ("ContinuousPulse")
    public String ContinuousPulse();

    @Key ("IODrivePowerIndicatorLow")
    public String IODrivePowerIndicatorLow();

    @Key ("IOActionStart")
    public String IOActionStart();

    @Key ("IOActionPause")
    public String IOActionPause();

    @Key ("IOMaxWhenProgramNotRunning")
    public String IOMaxWhenProgramNotRunning();

    @Key ("IOActionNone")
    public String IOActionNone();

    @Key ("IOHighWhenProgramNotRunning")
    public String IOHighWhenProgramNotRunning();

    @Key ("IOActionFreedrive")
    public String IOActionFreedrive();

    @Key ("IOLowWhenAbortedHighWhenNot")
    public String IOLowWhenAbortedHighWhenNot();

    @Key ("IOProgramRunningZeroOne")
    public String IOProgramRunningZeroOne();

    @Key ("IOMinWhenProgramNotRunning")
    public String IOMinWhenProgramNotRunning();

    @Key ("IOZeroWhenAborted")
    public String IOZeroWhenAborted();

    @Key ("IOLowWhenAborted")
    public String IOLowWhenAborted();

    @Key ("IOLowWhenProgramNotRunning")
    public String IOLowWhenProgramNotRunning();

    /**
     * Key and method name both keep the capital H in WHen, and the resource entry must match that
     * spelling.
     */
    @Key ("IOMinWHenAbortedMaxWhenNot")
    public String IOMinWHenAbortedMaxWhenNot();

    @Key ("IODrivePowerIndicatorOne")
    public String IODrivePowerIndicatorOne();

    @Key ("IODrivePowerIndicatorMin")
    public String IODrivePowerIndicatorMin();

    @Key ("IODrivePowerIndicatorHigh")
    public String IODrivePowerIndicatorHigh();

    @Key ("IONone")
    public String IONone();

    @Key ("IODrivePowerIndicatorMax")
    public String IODrivePowerIndicatorMax();

    @Key ("IOZeroWhenProgramNotRunning")
    public String IOZeroWhenProgramNotRunning();

    @Key ("IODrivePowerIndicatorZero")
    public String IODrivePowerIndicatorZero();

    @Key ("IOActionStop")
    public String IOActionStop();

    @Key ("IOProgramRunning")
    public String IOProgramRunning();

    @Key ("IOZeroWhenAbortedOneWhenNot")
    public String IOZeroWhenAbortedOneWhenNot();

    @Key ("IOMinWHenAborted")
    public String IOMinWHenAborted();

    @Key ("IOOneWhenProgramNotRunning")
    public String IOOneWhenProgramNotRunning();

    @Key ("IOProgramRunningAnalog")
    public String IOProgramRunningAnalog();

    /**
     * Looks up text by a raw key string instead of a typed accessor.
     */
    public String get(String key);

    /**
     * Reports whether a key has an entry, so a caller can test before calling get.
     */
    public boolean contains(String key);

    /**
     * Enumerates the available keys; only iteration is offered through this type.
     */
    public Iterable<String> getKeys();

}
