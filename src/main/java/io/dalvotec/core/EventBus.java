/*
 * A process-wide publish/subscribe channel keyed by integer event ids. post switches to the main
 * thread before calling listeners, so every onEvent runs there. Listener sets are copy-on-write,
 * so a listener can unsubscribe during delivery without disturbing the loop.
 */
package io.dalvotec.core;

import android.content.Context;

import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventBus {
    public static final int DATA_CHANGED = 50;

    private static EventBus instance;
    private final Context context = Application.appContext;
    private final Map<Integer, Set<Listener>> listeners = new HashMap<>();

    public static synchronized EventBus getInstance() {
        // Recreated, dropping all listeners, whenever Application.appContext has changed.
        if (instance == null || instance.context != Application.appContext) instance = new EventBus();
        return instance;
    }

    public void addListener(Listener listener, int eventId) {
        // Each event id gets a set, so adding the same listener twice has no extra effect.
        listeners.computeIfAbsent(eventId, id -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public void removeListener(Listener listener, int eventId) {
        // Removing from an event id with no listeners acts on an empty set and does nothing.
        listeners.getOrDefault(eventId, Collections.emptySet()).remove(listener);
    }

    public void post(int eventId, Object... args) {
        Application.postToMain(() -> {
            for (Listener listener : listeners.getOrDefault(eventId, Collections.emptySet())) listener.onEvent(eventId, args);
        });
    }

    public interface Listener {
        void onEvent(int eventId, Object... args);
    }
}
