// Stand-in for PolyScope's URFontFactory.
package com.ur.swing;

import java.awt.Font;

public interface URFontFactory {
    enum Style {
        DEFAULT
    }

    enum Size {
        DEFAULT
    }

    Font getRelativeFont(Style style, Size size);
}
