// Stand-in for PolyScope's NamedEntitySource: what holds named entities and the names it reserves.
package com.ur.lang.naming;

import java.util.Collection;

public interface NamedEntitySource {
    Collection<? extends NamedEntity> getNamedEntities();

    Collection<? extends String> reservedNames();

    Class<?> getType();
}
