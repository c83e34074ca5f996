/*
 * A mutable record of one chat message, built either from server JSON or directly from its fields.
 */
package chat.app.data.model;

import org.json.JSONObject;

public class Message {
    public long id, chatId, date;
    public String text, mediaUrl, previewUrl;
    public boolean out;
    public int type, duration, status, randomId;

    public Message(long id, long chatId, long date, String text, boolean out, int type, String mediaUrl, String previewUrl, int duration, int status, int randomId) {
        this.id = id;
        this.chatId = chatId;
        this.date = date;
        this.text = text;
        this.out = out;
        this.type = type;
        this.mediaUrl = mediaUrl;
        this.previewUrl = previewUrl;
        this.duration = duration;
        this.status = status;
        this.randomId = randomId;
    }

    public Message(JSONObject o) {
        // Unlike text, the media and preview URLs stay null when absent, and ContextMenuHelper
        // relies on that to decide whether to offer saving. status always starts at 0, and out is
        // true only for a value of 1.
        this(o.optLong("id"), o.optLong("chat_id"), o.optLong("date"), o.optString("text"), o.optInt("out") == 1, o.optInt("type"), o.optString("media_url", null), o.optString("preview_image_url", null), o.optInt("media_duration"), 0, o.optInt("random_id"));
    }
}
