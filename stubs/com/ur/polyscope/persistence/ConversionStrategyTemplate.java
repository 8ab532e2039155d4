// Stand-in for PolyScope's ConversionStrategyTemplate: saves one installation component to, and loads it from, the installation file.
package com.ur.polyscope.persistence;

public abstract class ConversionStrategyTemplate<T> {
    protected final Class<T> type;

    protected ConversionStrategyTemplate(Class<T> type) {
        this.type = type;
    }

    public abstract void marshal(T toMarshal, PersistWriter writer);

    public abstract T unmarshal(PersistReader reader);
}
