/*
 * Keeps the stored push token in step with the server and queues face uploads on the messages
 * worker.
 */
package chat.app.data;

import app.data.api.ApiClient;

import io.dalvotec.core.Prefs;
import io.dalvotec.core.messages.MessagesWorker;

public class Push {
    private static final Push instance = new Push();

    public static Push getInstance() {
        return instance;
    }

    public void setToken(String token) {
        // Skips both the save and the network call when the token equals the stored one; token
        // must be non-null here.
        if (token.equals(Prefs.getInstance().sp().getString("push_token", null))) return;
        Prefs.getInstance().sp().edit().putString("push_token", token).apply();
        ApiClient.getInstance().updatePushToken(token);
    }

    /**
     * userId is not used; only path is sent, under the "face" worker key.
     */
    public void saveFace(String path, int userId) {
        MessagesWorker.getInstance().call("face", () -> ApiClient.getInstance().face(path));
    }
}
