/*
 * Returns a per-install client id: a random UUID generated on the first call and kept in
 * preferences. Later calls return the same string until the preferences are cleared.
 */
package chat.app.device;

import io.dalvotec.core.Prefs;

import java.util.UUID;

public class Identity {
    public static String getClientId() {
        String id = Prefs.getInstance().sp().getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            Prefs.getInstance().sp().edit().putString("client_id", id).apply();
        }
        return id;
    }
}
