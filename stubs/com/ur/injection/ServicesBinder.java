// Stand-in for PolyScope's ServicesBinder: the service a bundle registers to add its bindings to the host's injector.
package com.ur.injection;

public interface ServicesBinder {

    void bind(Binder binder);

    void load(Builder builder);
}
