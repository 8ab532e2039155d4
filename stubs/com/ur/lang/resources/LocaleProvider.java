// Stand-in for PolyScope's LocaleProvider.
package com.ur.lang.resources;

import java.util.Locale;

public interface LocaleProvider {
    Locale getLocale();
}
