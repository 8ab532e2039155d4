// Stand-in for PolyScope's NameReference: a reference to an entity by its name.
package com.ur.reference;

public abstract class NameReference<E> {
    private String key;

    protected NameReference(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    public abstract E dereference();

    @Override
    public String toString() {
        return key;
    }
}
