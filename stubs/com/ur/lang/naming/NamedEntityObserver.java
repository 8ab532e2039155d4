// Stand-in for PolyScope's NamedEntityObserver.
package com.ur.lang.naming;

public interface NamedEntityObserver<T> {
    void nameChanged(T entity, String oldName, String newName);
}
