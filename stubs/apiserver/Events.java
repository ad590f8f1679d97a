// Part of the replacement of the app's API server: the per-user feed of realtime events.
package apiserver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events that one user's actions produce for another user ("message", "message-self",
 * "messageSeen", "view", "interest", "image-approved", "image-rejected"), each as the JSON text
 * that PushMessageHandler parses for a "notify" event. A user's events wait in that user's queue
 * until a listener subscribes; from then on they go straight to the listeners, on the server's
 * thread, after the answer to the request that produced them has been sent. A client's first poll
 * gets none of the events from before it: the app syncs when it connects, and that brings them.
 */
public final class Events {
    /** Receives one event's JSON text, e.g. {"type":"view","meta":{...}}. */
    public interface Listener {
        void onEvent(int userId, String json);
    }

    private final Map<Integer, List<Listener>> listeners = new HashMap<>();
    private final Map<Integer, ArrayDeque<String>> queues = new HashMap<>();

    /** Adds a listener for the user and hands it the events already waiting for that user. */
    public void subscribe(int userId, Listener listener) {
        List<String> waiting;
        synchronized (this) {
            listeners.computeIfAbsent(userId, k -> new ArrayList<>()).add(listener);
            waiting = take(userId);
        }
        for (String json : waiting) {
            listener.onEvent(userId, json);
        }
    }

    public synchronized void unsubscribe(int userId, Listener listener) {
        List<Listener> list = listeners.get(userId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Drops the events waiting for a user (a client connects afresh). */
    synchronized void drop(int userId) {
        queues.remove(userId);
    }

    /** Whether the user has a listener now (a client's poll is waiting). */
    public synchronized boolean listening(int userId) {
        List<Listener> list = listeners.get(userId);
        return list != null && !list.isEmpty();
    }

    /** Removes and returns the events waiting for a user who has no listener. */
    public synchronized List<String> take(int userId) {
        ArrayDeque<String> queue = queues.remove(userId);
        return queue == null ? new ArrayList<>() : new ArrayList<>(queue);
    }

    /** Puts an event back at the end of the user's queue (it reached a listener that had left). */
    synchronized void requeue(int userId, String json) {
        queues.computeIfAbsent(userId, k -> new ArrayDeque<>()).add(json);
    }

    synchronized void publish(int userId, Map<String, Object> event) {
        queues.computeIfAbsent(userId, k -> new ArrayDeque<>()).add(Json.write(event));
    }

    /** Delivers the queued events of every user who has listeners; called with no state lock held. */
    void flush() {
        List<Object[]> deliveries = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, List<Listener>> entry : listeners.entrySet()) {
                if (entry.getValue().isEmpty() || !queues.containsKey(entry.getKey())) {
                    continue;
                }
                for (String json : take(entry.getKey())) {
                    for (Listener listener : entry.getValue()) {
                        deliveries.add(new Object[] {listener, entry.getKey(), json});
                    }
                }
            }
        }
        for (Object[] d : deliveries) {
            ((Listener) d[0]).onEvent((Integer) d[1], (String) d[2]);
        }
    }
}
