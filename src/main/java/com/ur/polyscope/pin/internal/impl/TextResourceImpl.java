/*
 * Returns translated pin and IO texts from a resource bundle chosen by locale, and also loads a
 * root-locale bundle. Each named getter reads one fixed key and, if the lookup throws, returns the
 * key wrapped in exclamation marks, so a missing text shows up on screen instead of failing. The
 * root bundle is reached only through getDefaultLocale, which builds a second instance that reads
 * it directly.
 */
package com.ur.polyscope.pin.internal.impl;

import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.polyscope.pin.internal.TextResource;
import com.ur.util.IterableEnumerationWrapper;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class TextResourceImpl implements TextResource {

	/**
	 * Base name that ResourceBundle.getBundle resolves for both the root locale and the requested
	 * locale.
	 */
	private final String fileName = "i18n/internal-pin_translation";
	/**
	 * Read by every getter, and by contains and getKeys.
	 */
	private ResourceBundle resource;
	/**
	 * No getter reads this bundle directly; it is only passed to the instance that
	 * getDefaultLocale creates.
	 */
	private ResourceBundle defaultResource;

	/**
	 * The locale is read from the provider once, here, so a later locale change does not affect
	 * this instance.
	 */
	@Inject
	public TextResourceImpl(LocaleProvider provider) {
		this(provider.getLocale());
	}

	public TextResourceImpl(Locale locale) {
		// getBundle throws MissingResourceException when no bundle exists for the base name, so
		// construction fails rather than producing an instance with no texts.
		defaultResource = ResourceBundle.getBundle(fileName, Locale.ROOT, new UTF8Control());
		resource = ResourceBundle.getBundle(fileName, locale, new UTF8Control());
	}

	/**
	 * Used only by getDefaultLocale. Both fields point at the same root bundle, so the new
	 * instance acts as if it were built for Locale.ROOT without loading the bundle again.
	 */
	private TextResourceImpl(ResourceBundle defaultBundle) {
		defaultResource = defaultBundle;
		resource = defaultBundle;
	}


	@Override
	public String ContinuousPulse() {
		// Every named getter follows the same pattern. getString throws MissingResourceException
		// for an absent key, or ClassCastException for a value that is not a String. The catch
		// turns either case into marker text, for example "!ContinuousPulse!".
		try {
			return resource.getString("ContinuousPulse");
		} catch (Exception e) {
			return "!ContinuousPulse!";
		}
	}

	@Override
	public String IODrivePowerIndicatorLow() {
		try {
			return resource.getString("IODrivePowerIndicatorLow");
		} catch (Exception e) {
			return "!IODrivePowerIndicatorLow!";
		}
	}

	@Override
	public String IOActionStart() {
		try {
			return resource.getString("IOActionStart");
		} catch (Exception e) {
			return "!IOActionStart!";
		}
	}

	@Override
	public String IOActionPause() {
		try {
			return resource.getString("IOActionPause");
		} catch (Exception e) {
			return "!IOActionPause!";
		}
	}

	@Override
	public String IOMaxWhenProgramNotRunning() {
		try {
			return resource.getString("IOMaxWhenProgramNotRunning");
		} catch (Exception e) {
			return "!IOMaxWhenProgramNotRunning!";
		}
	}

	@Override
	public String IOActionNone() {
		try {
			return resource.getString("IOActionNone");
		} catch (Exception e) {
			return "!IOActionNone!";
		}
	}

	@Override
	public String IOHighWhenProgramNotRunning() {
		try {
			return resource.getString("IOHighWhenProgramNotRunning");
		} catch (Exception e) {
			return "!IOHighWhenProgramNotRunning!";
		}
	}

	@Override
	public String IOActionFreedrive() {
		try {
			return resource.getString("IOActionFreedrive");
		} catch (Exception e) {
			return "!IOActionFreedrive!";
		}
	}

	@Override
	public String IOLowWhenAbortedHighWhenNot() {
		try {
			return resource.getString("IOLowWhenAbortedHighWhenNot");
		} catch (Exception e) {
			return "!IOLowWhenAbortedHighWhenNot!";
		}
	}

	@Override
	public String IOProgramRunningZeroOne() {
		try {
			return resource.getString("IOProgramRunningZeroOne");
		} catch (Exception e) {
			return "!IOProgramRunningZeroOne!";
		}
	}

	@Override
	public String IOMinWhenProgramNotRunning() {
		try {
			return resource.getString("IOMinWhenProgramNotRunning");
		} catch (Exception e) {
			return "!IOMinWhenProgramNotRunning!";
		}
	}

	@Override
	public String IOZeroWhenAborted() {
		try {
			return resource.getString("IOZeroWhenAborted");
		} catch (Exception e) {
			return "!IOZeroWhenAborted!";
		}
	}

	@Override
	public String IOLowWhenAborted() {
		try {
			return resource.getString("IOLowWhenAborted");
		} catch (Exception e) {
			return "!IOLowWhenAborted!";
		}
	}

	@Override
	public String IOLowWhenProgramNotRunning() {
		try {
			return resource.getString("IOLowWhenProgramNotRunning");
		} catch (Exception e) {
			return "!IOLowWhenProgramNotRunning!";
		}
	}

	/**
	 * The key keeps the capital H from the method name. Lookups are case-sensitive, so the bundle
	 * entry must be spelled exactly the same way.
	 */
	@Override
	public String IOMinWHenAbortedMaxWhenNot() {
		try {
			return resource.getString("IOMinWHenAbortedMaxWhenNot");
		} catch (Exception e) {
			return "!IOMinWHenAbortedMaxWhenNot!";
		}
	}

	@Override
	public String IODrivePowerIndicatorOne() {
		try {
			return resource.getString("IODrivePowerIndicatorOne");
		} catch (Exception e) {
			return "!IODrivePowerIndicatorOne!";
		}
	}

	@Override
	public String IODrivePowerIndicatorMin() {
		try {
			return resource.getString("IODrivePowerIndicatorMin");
		} catch (Exception e) {
			return "!IODrivePowerIndicatorMin!";
		}
	}

	@Override
	public String IODrivePowerIndicatorHigh() {
		try {
			return resource.getString("IODrivePowerIndicatorHigh");
		} catch (Exception e) {
			return "!IODrivePowerIndicatorHigh!";
		}
	}

	@Override
	public String IONone() {
		try {
			return resource.getString("IONone");
		} catch (Exception e) {
			return "!IONone!";
		}
	}

	@Override
	public String IODrivePowerIndicatorMax() {
		try {
			return resource.getString("IODrivePowerIndicatorMax");
		} catch (Exception e) {
			return "!IODrivePowerIndicatorMax!";
		}
	}

	@Override
	public String IOZeroWhenProgramNotRunning() {
		try {
			return resource.getString("IOZeroWhenProgramNotRunning");
		} catch (Exception e) {
			return "!IOZeroWhenProgramNotRunning!";
		}
	}

	@Override
	public String IODrivePowerIndicatorZero() {
		try {
			return resource.getString("IODrivePowerIndicatorZero");
		} catch (Exception e) {
			return "!IODrivePowerIndicatorZero!";
		}
	}

	@Override
	public String IOActionStop() {
		try {
			return resource.getString("IOActionStop");
		} catch (Exception e) {
			return "!IOActionStop!";
		}
	}

	@Override
	public String IOProgramRunning() {
		try {
			return resource.getString("IOProgramRunning");
		} catch (Exception e) {
			return "!IOProgramRunning!";
		}
	}

	@Override
	public String IOZeroWhenAbortedOneWhenNot() {
		try {
			return resource.getString("IOZeroWhenAbortedOneWhenNot");
		} catch (Exception e) {
			return "!IOZeroWhenAbortedOneWhenNot!";
		}
	}

	@Override
	public String IOMinWHenAborted() {
		try {
			return resource.getString("IOMinWHenAborted");
		} catch (Exception e) {
			return "!IOMinWHenAborted!";
		}
	}

	@Override
	public String IOOneWhenProgramNotRunning() {
		try {
			return resource.getString("IOOneWhenProgramNotRunning");
		} catch (Exception e) {
			return "!IOOneWhenProgramNotRunning!";
		}
	}

	@Override
	public String IOProgramRunningAnalog() {
		try {
			return resource.getString("IOProgramRunningAnalog");
		} catch (Exception e) {
			return "!IOProgramRunningAnalog!";
		}
	}

	/**
	 * This is the generic form of the getters and accepts any key. A null key makes getString
	 * throw NullPointerException, which the catch turns into "!null!".
	 */
	@Deprecated
	@Override
	public String get(String key) {
		try {
			return resource.getString(key);
		} catch (Exception e) {
			return "!" + key + "!";
		}
	}

	/**
	 * There is no marker fallback here. containsKey also checks parent bundles, and a null key
	 * throws NullPointerException to the caller.
	 */
	@Override
	public boolean contains(String key) {
		return resource.containsKey(key);
	}

	/**
	 * The Enumeration from getKeys includes the keys of parent bundles; the wrapper adapts it to
	 * Iterable.
	 */
	@Override
	public Iterable<String> getKeys() {
		return new IterableEnumerationWrapper<>(resource.getKeys());
	}

	/**
	 * Each call creates a new instance that shares the root bundle loaded at construction. That
	 * instance's getters, contains and getKeys ignore the configured locale.
	 */
	public TextResource getDefaultLocale() {
		return new TextResourceImpl(defaultResource);
	}

}
