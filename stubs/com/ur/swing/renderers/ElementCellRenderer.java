// Stand-in for PolyScope's ElementCellRenderer: renders one kind of element in a list.
package com.ur.swing.renderers;

import javax.swing.JLabel;
import javax.swing.JList;

public interface ElementCellRenderer<T> {
    boolean supportsType(Object elementType);

    void renderElement(JLabel labelToConfigure, JList sourceList, T element);

    boolean hasError(T element);
}
