// Part of the replacement of the app's API server: the realtime service's feed over HTTP long-polling.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the realtime client's stand-in (stubs/com/b/a/c_2) talks to, signed in like the API
 * ("Authorization: Bearer <authToken>"):
 * - GET /realtime/poll?channel=private-user-{id}: the events waiting for that user (only the user
 *   may read their private channel), or those that come within POLL_SECONDS; the answer is one
 *   event's JSON text per line, none when nothing came. With "&first=1" (a client's first poll
 *   after it connects) the events from before it are dropped: the app's sync brings those.
 * - POST /realtime/send with {"event": "client-...", "toUserId": id}: a client event (typing),
 *   sent to that user as {"type": event, "fromUserId": sender}.
 */
final class Realtime {
    static final int POLL_SECONDS = 10;

    private final ApiServer server;
    private final Store store;

    Realtime(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Integer userId;
        synchronized (store) {
            userId = auth != null && auth.startsWith("Bearer ") ? store.tokens.get(auth.substring(7).trim()) : null;
        }
        if (userId == null) {
            send(exchange, 403, "");
        } else if (path.equals("/realtime/poll")) {
            String query = exchange.getRequestURI().getRawQuery();
            boolean first = query != null && query.endsWith("&first=1");
            String channel = query != null && query.startsWith("channel=") ? ApiServer.decode(query.substring(8, query.length() - (first ? 8 : 0))) : "";
            if (!channel.equals("private-user-" + userId)) {
                send(exchange, 403, "");
            } else {
                if (first) {
                    server.events.drop(userId);
                }
                send(exchange, 200, String.join("\n", poll(userId)));
            }
        } else if (path.equals("/realtime/send")) {
            Object json = Json.parse(new String(body, StandardCharsets.UTF_8));
            Map<?, ?> event = json instanceof Map ? (Map<?, ?>) json : null;
            if (event == null || !String.valueOf(event.get("event")).startsWith("client-") || !(event.get("toUserId") instanceof Number)) {
                send(exchange, 400, "");
                return;
            }
            server.events.publish(((Number) event.get("toUserId")).intValue(),
                    Json.object("type", String.valueOf(event.get("event")), "fromUserId", userId));
            send(exchange, 200, "");
            server.events.flush();
        } else {
            send(exchange, 404, "");
        }
    }

    /** Waits for the user's events; those that come after the wait go back to the user's queue. */
    private List<String> poll(int userId) {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final boolean[] closed = {false};
        Events.Listener listener = (id, json) -> {
            synchronized (closed) {
                if (!closed[0]) {
                    received.add(json);
                    return;
                }
            }
            server.events.requeue(id, json);
        };
        List<String> events = new ArrayList<>();
        server.events.subscribe(userId, listener);
        try {
            String first = received.poll(POLL_SECONDS, TimeUnit.SECONDS);
            if (first != null) {
                events.add(first);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.events.unsubscribe(userId, listener);
            synchronized (closed) {
                closed[0] = true;
                received.drainTo(events);
            }
        }
        return events;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
