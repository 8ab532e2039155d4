/*
 * Shows each IOImpl in a Swing list as its toString text and marks any element that cannot be
 * resolved as an error.
 */
package com.ur.polyscope.pin.urcaps;

import com.ur.swing.renderers.ElementCellRenderer;

import javax.swing.JLabel;
import javax.swing.JList;

public class IOCellRenderer implements ElementCellRenderer<IOImpl> {

    /**
     * Uses instanceof, so subclasses match and a null element type returns false.
     */
    public boolean supportsType(Object elementType) {
        return elementType instanceof IOImpl;
    }

    @Override
    public void renderElement(JLabel labelToConfigure, JList sourceList, IOImpl ioextension) {
        labelToConfigure.setText(ioextension.toString());
    }

    @Override
    public boolean hasError(IOImpl ioElement) {
        return !ioElement.isResolvable();
    }
}
