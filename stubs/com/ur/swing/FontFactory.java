// Stand-in for PolyScope's FontFactory: the look and feel's label font.
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

public class FontFactory implements URFontFactory {
    @Override
    public Font getRelativeFont(Style style, Size size) {
        return UIManager.getFont("Label.font");
    }
}
