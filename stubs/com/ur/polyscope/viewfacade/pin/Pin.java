// Stand-in for PolyScope's Pin: one I/O signal as the views see it.
package com.ur.polyscope.viewfacade.pin;

import com.ur.lang.naming.NamedEntity;

public interface Pin<V> extends NamedEntity {
    V getValue();

    IOServiceType getValueType();

    int getPin();

    boolean isInput();

    boolean isUnassigned();

    void setName(String name);

    String getDefaultName();

    String getDefinedName();

    String getUserDefinedName();

    String getDisplayName();

    String generateGetterScriptCode();

    String generateSetterScriptCode(String value);
}
