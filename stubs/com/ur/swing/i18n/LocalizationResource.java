// Stand-in for PolyScope's LocalizationResource: marks a text resource.
package com.ur.swing.i18n;

public interface LocalizationResource {
}
