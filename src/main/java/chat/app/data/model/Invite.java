/*
 * An immutable invite read from JSON; a missing id becomes 0 and a missing name an empty string.
 */
package chat.app.data.model;

import org.json.JSONObject;

public class Invite {
    public final long id;
    public final String name;

    public Invite(JSONObject o) {
        id = o.optLong("id");
        name = o.optString("name");
    }
}
