// Stand-in for PolyScope's NotificationStrategy: what to tell each listener.
package com.ur.util.event;

public interface NotificationStrategy<T> {
    void notify(T listener);
}
