/*
 * A mutable record of one chat, filled from the server's JSON or field by field, and carried
 * between screens in a Bundle. It implements Parcelable, but writeToParcel stores the whole object
 * as one Serializable, and the CREATOR reads it back the same way, so every field travels.
 */
package chat.app.data.model;

import android.os.*;

import java.io.Serializable;

import org.json.JSONObject;

public class Chat implements Parcelable, Serializable {
    public long id, messageId, readMessage;
    public int unread, index;
    public String title, name, avatar;
    public boolean notification, voice, photo, active, read, admin;

    public Chat(long id, long messageId, int unread, String title, boolean notification, boolean voice, boolean photo, boolean active, int index, boolean read, long readMessage, String name, String avatar, boolean admin) {
        this.id = id;
        this.messageId = messageId;
        this.unread = unread;
        this.title = title;
        this.notification = notification;
        this.voice = voice;
        this.photo = photo;
        this.active = active;
        this.index = index;
        this.read = read;
        this.readMessage = readMessage;
        this.name = name;
        this.avatar = avatar;
        this.admin = admin;
    }

    /**
     * An integer flag equal to 1 becomes true and any other value false. Missing numbers default
     * to 0 and missing strings to an empty string. read always starts false here, whatever the
     * JSON holds.
     */
    public Chat(JSONObject o) {
        this(o.optLong("id"), o.optLong("message_id"), o.optInt("unread"), o.optString("title"), o.optInt("notification") == 1, o.optInt("voice") == 1, o.optInt("photo") == 1, o.optInt("active") == 1, o.optInt("index"), false, o.optLong("read_message"), o.optString("name"), o.optString("avatar"), o.optInt("admin") == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because the object is written as a single Serializable, every field type must stay
        // Serializable for the read in CREATOR to succeed.
        dest.writeSerializable(this);
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return (Chat) in.readSerializable();
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
}
