// Stand-in for PolyScope's EventNotificationService: listeners per interface; notify runs the strategy on each.
package com.ur.util.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventNotificationService {
    private static final Map<Class<?>, List<Object>> LISTENERS = new ConcurrentHashMap<>();

    private EventNotificationService() {}

    public static <T> void register(Object owner, Class<T> type, T listener) {
        LISTENERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
        for (Object listener : LISTENERS.getOrDefault(type, List.of())) {
            strategy.notify(type.cast(listener));
        }
    }
}
