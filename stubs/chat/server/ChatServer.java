// Stand-in for the chat backend: in-memory HTTP on loopback, for ApiClient's calls.
package chat.server;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatServer {
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<String> names = new ArrayList<>(Collections.singletonList(null));
    private final List<int[]> chats = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    public final Map<String, String> kept = new HashMap<>();

    public ChatServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Uri p = Uri.parse("?" + new String(exchange.getRequestBody().readAllBytes()));
        String method = exchange.getRequestURI().getPath().substring(1);
        Integer user = tokens.get(p.getQueryParameter("token"));
        JSONObject r = new JSONObject();
        try {
            if (method.equals("auth")) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, names.size());
                r.put("token", token).put("user_id", names.size());
                names.add(p.getQueryParameter("nickname"));
            } else if (user == null) {
                throw new IllegalStateException("unauthorized");
            } else if (method.equals("push_token") || method.equals("face")) {
                kept.put(method + user, p.getQueryParameter(method));
            } else if (method.equals("send")) {
                int chat = Integer.parseInt(p.getQueryParameter("chat_id"));
                messages.add(new JSONObject().put("id", messages.size() + 1).put("chat_id", chat).put("out", 1).put("date", System.currentTimeMillis() / 1000).put("text", p.getQueryParameter("text")));
                r.put("message", messages.get(messages.size() - 1));
            } else if (method.equals("resolve") || method.equals("join")) {
                int other = method.equals("join") ? Integer.parseInt(p.getQueryParameter("invite_id")) : names.indexOf(p.getQueryParameter("link").substring(1));
                if (other < 1 || other >= names.size()) throw new IllegalStateException("unknown user");
                if (find(user, other) == 0 && method.equals("join")) chats.add(new int[]{user, other});
                if (find(user, other) > 0) r.put("chat", chat(find(user, other), user));
                else r.put("invite", new JSONObject().put("id", other).put("name", names.get(other)));
            } else if (method.equals("chats")) {
                JSONArray list = new JSONArray();
                int skip = Integer.parseInt(p.getQueryParameter("offset"));
                for (int id = 1; id <= chats.size(); id++) if (other(id, user) >= 0 && skip-- <= 0) list.put(chat(id, user));
                r.put("chats", list);
            }
        } catch (Exception e) {
            r = new JSONObject(Collections.singletonMap("error", String.valueOf(e.getMessage())));
        }
        byte[] out = r.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private int other(int chat, int user) {
        int[] members = chats.get(chat - 1);
        return members[0] == user ? members[1] : members[1] == user ? members[0] : -1;
    }

    private int find(int user, int other) {
        for (int id = 1; id <= chats.size(); id++) if (other(id, user) == other) return id;
        return 0;
    }

    private JSONObject chat(int id, int user) throws Exception {
        return new JSONObject().put("id", id).put("title", names.get(other(id, user)));
    }
}
