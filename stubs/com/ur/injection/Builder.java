// Stand-in for PolyScope's Builder: hands out the instances of the host's Guice injector.
package com.ur.injection;

import com.google.inject.Injector;

public class Builder {
    private final Injector injector;

    public Builder(Injector injector) {
        this.injector = injector;
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }
}
