// Stand-in for PolyScope's NamedEntity.
package com.ur.lang.naming;

public interface NamedEntity {
    String getName();
}
