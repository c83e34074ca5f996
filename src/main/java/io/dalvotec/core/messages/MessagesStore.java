/*
 * Keeps chat messages in one SQLite table: put inserts or replaces rows by id, and getMessages
 * reads one chat's rows back in date order. One helper instance is kept and is rebuilt whenever
 * Application.appContext changes.
 */
package io.dalvotec.core.messages;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.*;

import chat.app.data.model.Message;

import io.dalvotec.core.*;

import java.util.*;

public class MessagesStore extends SQLiteOpenHelper {
    private static MessagesStore instance;
    private final Context context;

    private MessagesStore() {
        super(Application.appContext, "messages.db", null, 1);
        context = Application.appContext;
    }

    public static synchronized MessagesStore getInstance() {
        // A changed Application.appContext replaces the helper, so the database is never reached
        // through an outdated context.
        if (instance == null || instance.context != Application.appContext) instance = new MessagesStore();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order must match the positional values in put and the cursor indexes in
        // getMessages.
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, chat_id INTEGER, date, text, out, type, media_url, preview_url, duration, status, random_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void put(Message m) {
        // An existing id replaces its row, so storing a message again updates it instead of
        // duplicating it; out is stored as 1 or 0.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO messages VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{m.id, m.chatId, m.date, m.text, m.out ? 1 : 0, m.type, m.mediaUrl, m.previewUrl, m.duration, m.status, m.randomId});
    }

    public synchronized List<Message> getMessages(long chatId) {
        List<Message> list = new ArrayList<>();
        // Rows are ordered by date and then by id, so messages with equal dates keep their id
        // order.
        try (Cursor c = getReadableDatabase().query("messages", null, "chat_id = ?", new String[]{String.valueOf(chatId)}, null, null, "date, id")) {
            while (c.moveToNext()) list.add(new Message(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3), c.getInt(4) == 1, c.getInt(5), c.getString(6), c.getString(7), c.getInt(8), c.getInt(9), c.getInt(10)));
        }
        return list;
    }

    public boolean readState(boolean def) {
        return Prefs.getInstance().getBoolean("read_state", def);
    }
}
