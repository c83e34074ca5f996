/*
 * An in-memory cache of chats keyed by id, kept in insertion order. load refreshes it from the API
 * on the MessagesWorker thread and announces the change through EventBus.DATA_CHANGED. Access to
 * the map is synchronized, and loading is volatile so the UI thread sees the flag when the worker
 * clears it.
 */
package io.dalvotec.core;

import android.content.Context;

import app.data.api.ApiClient;
import chat.app.data.model.Chat;

import io.dalvotec.core.messages.MessagesWorker;

import java.util.*;

import org.json.JSONArray;

public class ChatStore {
    private static ChatStore instance;
    private final Context context = Application.appContext;
    private final Map<Long, Chat> chats = new LinkedHashMap<>();
    private volatile boolean loading;

    public static synchronized ChatStore getInstance() {
        // Whenever Application.appContext has changed, a new store with an empty cache replaces
        // the old one.
        if (instance == null || instance.context != Application.appContext) instance = new ChatStore();
        return instance;
    }

    public boolean isLoading() {
        return loading;
    }

    public synchronized List<Chat> getChats(int count) {
        List<Chat> list = new ArrayList<>(chats.values());
        // Returns part of a fresh copy, so callers never hold the live map; asking for 100 chats
        // when 3 are cached returns 3.
        return list.subList(0, Math.min(count, list.size()));
    }

    public synchronized Chat get(long id) {
        return chats.get(id);
    }

    public synchronized void put(Chat chat) {
        chats.put(chat.id, chat);
    }

    public void load(int offset) {
        loading = true;
        MessagesWorker.getInstance().post(() -> {
            try {
                JSONArray array = ApiClient.getInstance().chats(offset).getJSONArray("chats");
                // A chat whose id is already present is replaced but keeps its original position
                // in the order.
                for (int i = 0; i < array.length(); i++) put(new Chat(array.getJSONObject(i)));
            } catch (Exception e) {
                // On failure the error is only logged; the flag is still cleared and the event
                // still posted, so listeners redraw with whatever was cached.
                ErrorLog.report("ChatStore", "load", e);
            }
            loading = false;
            EventBus.getInstance().post(EventBus.DATA_CHANGED);
        });
    }
}
