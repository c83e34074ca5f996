/*
 * Sends form-encoded POST requests to the server whose base URL comes from a string resource, and
 * parses each reply as JSON. Every typed method below goes through post, which puts the session
 * token first. So any call other than auth may first make Session.auth fetch a token. A reply that
 * contains an error key becomes an IOException.
 */
package app.data.api;

import io.anonchat.R;
import io.dalvotec.core.*;
import io.dalvotec.core.messages.MessagesWorker;

import java.io.IOException;
import java.net.*;
import java.util.Scanner;

import org.json.JSONObject;

public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * params alternate name and value, so they must come in pairs. A pair whose value is null is
     * left out; for example, auth(null) sends only "token=". Values are URL-encoded as UTF-8,
     * while names are appended as given.
     */
    public JSONObject post(String method, String... params) throws Exception {
        // The auth call sends an empty token because it is the call that obtains one. Every other
        // call takes the token from Session.auth, which is synchronized and may itself make a
        // network round trip.
        StringBuilder body = new StringBuilder("token=" + (method.equals("auth") ? "" : Session.getInstance().auth()));
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        URLConnection connection = new URL(Application.appContext.getString(R.string.api_url) + method).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes());
        // The \A delimiter makes Scanner return the whole response body as a single token.
        JSONObject result = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // Server errors arrive as a JSON field and are rethrown, so callers see them as exceptions
        // carrying the server's message.
        if (result.has("error")) throw new IOException(result.getString("error"));
        return result;
    }

    public JSONObject auth(String nickname) throws Exception {
        return post("auth", "nickname", nickname);
    }

    public void updatePushToken(String token) {
        MessagesWorker.getInstance().call("push_token", () -> post("push_token", "push_token", token));
    }

    public JSONObject send(long chatId, String text) throws Exception {
        return post("send", "chat_id", String.valueOf(chatId), "text", text);
    }

    public JSONObject resolve(String path) throws Exception {
        return post("resolve", "link", path);
    }

    public JSONObject join(long inviteId) throws Exception {
        return post("join", "invite_id", String.valueOf(inviteId));
    }

    public JSONObject chats(int offset) throws Exception {
        return post("chats", "offset", String.valueOf(offset));
    }

    public JSONObject face(String path) throws Exception {
        return post("face", "face", path);
    }
}
