/*
 * Owns the server token. auth registers anonymously when no token is stored, saving the returned
 * user id and token; otherwise it just returns the stored token. resume runs auth on the worker
 * thread, and ApiClient calls auth before every non-auth request.
 */
package io.dalvotec.core;

import app.data.api.ApiClient;

import io.dalvotec.core.messages.MessagesWorker;

import org.json.JSONObject;

public class Session {
    private static final Session instance = new Session();

    public static Session getInstance() {
        return instance;
    }

    public String getToken() {
        return Prefs.getInstance().sp().getString("token", null);
    }

    public void resume() {
        MessagesWorker.getInstance().call("auth", this::auth);
    }

    /**
     * Synchronized so concurrent first requests register only once: the second caller finds the
     * token already stored, because apply updates the in-memory preferences right away.
     */
    public synchronized String auth() throws Exception {
        if (getToken() == null) {
            // Passing null drops the nickname field, so this request carries only the empty token.
            JSONObject result = ApiClient.getInstance().auth(null);
            Application.dataManager.setUserId(result.getInt("user_id"));
            Prefs.getInstance().sp().edit().putString("token", result.getString("token")).apply();
        }
        return getToken();
    }
}
