/*
 * Stores incoming messages and chats and announces them: each put writes to its store, then posts
 * a data-changed event on the event bus. A message flagged for notification raises an in-app
 * notice event while the app is active, or else a system notification with open and reply actions.
 * Sending, link resolving and joining run on the MessagesWorker thread and store results through
 * the same put methods. They answer through bus events or, for sending, a main-thread callback.
 */
package io.dalvotec.core.messages;

import android.app.PendingIntent;
import android.content.*;
import android.net.Uri;
import android.os.Parcelable;

import androidx.core.app.*;

import app.data.api.ApiClient;
import chat.app.data.model.*;

import io.dalvotec.chat.*;
import io.dalvotec.core.*;

import org.json.JSONObject;

public class MessagesController {
    private static final MessagesController instance = new MessagesController();

    public static MessagesController getInstance() {
        return instance;
    }

    /**
     * Every message is stored and announced, but only incoming ones with notify set go on to alert
     * the user.
     */
    public void putMessage(Message message, boolean notify) {
        MessagesStore.getInstance().put(message);
        EventBus.getInstance().post(EventBus.DATA_CHANGED);
        if (!notify || message.out) return;
        Chat chat = ChatStore.getInstance().get(message.chatId);
        // Event 36 carries the type, the chat title (empty if the chat isn't stored), the text and
        // the preview URI. In the background, a message whose chat isn't stored raises no alert.
        if (Application.isActive()) {
            EventBus.getInstance().post(36, message.type, chat == null ? "" : chat.title, message.text, message.previewUrl == null ? null : Uri.parse(message.previewUrl));
        } else if (chat != null) {
            Context context = Application.appContext;
            // The chat id, cut to an int, is both the notification id and the request code of each
            // PendingIntent, so a later message in the same chat replaces that chat's
            // notification.
            int id = (int) chat.id;
            Intent reply = new Intent(context, MessageReplyReceiver.class).putExtra("chat", (Parcelable) chat).putExtra("message_id", message.id);
            Intent open = new Intent("io.dalvotec.chat.intent.action.OPEN_CHAT", null, context, LaunchActivity.class).putExtra("chat", (Parcelable) chat);
            NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context, "messages").setSmallIcon(android.R.drawable.sym_action_chat)
                    .setContentTitle(chat.title).setContentText(message.text)
                    .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE))
                    .addAction(new NotificationCompat.Action.Builder(0, "Ответить", PendingIntent.getBroadcast(context, id, reply, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                            .addRemoteInput(new RemoteInput.Builder("message_reply").build()).build()).build());
        }
    }

    public void putChat(Chat chat, boolean notify) {
        ChatStore.getInstance().put(chat);
        EventBus.getInstance().post(EventBus.DATA_CHANGED);
        if (notify) EventBus.getInstance().post(14, chat);
    }

    /**
     * The callback runs on the main thread with the stored message, or with null when the request
     * or parsing fails.
     */
    public void sendMessage(long chatId, String text, Callback callback) {
        MessagesWorker.getInstance().post(() -> {
            Message message = null;
            try {
                message = new Message(ApiClient.getInstance().send(chatId, text).getJSONObject("message"));
                putMessage(message, false);
            } catch (Exception e) {
                ErrorLog.report("MessagesController", "sendMessage", e);
            }
            Message result = message;
            Application.postToMain(() -> callback.onResult(result));
        });
    }

    /**
     * A link to a known chat opens it through openChat; otherwise event 31 carries an Invite, or
     * nothing if resolving failed.
     */
    public void resolveLink(String path) {
        MessagesWorker.getInstance().post(() -> {
            try {
                JSONObject result = ApiClient.getInstance().resolve(path);
                if (result.has("chat")) {
                    openChat(result);
                } else {
                    EventBus.getInstance().post(31, new Invite(result.getJSONObject("invite")));
                }
            } catch (Exception e) {
                ErrorLog.report("MessagesController", "resolveLink", e);
                EventBus.getInstance().post(31);
            }
        });
    }

    public void join(Invite invite) {
        MessagesWorker.getInstance().post(() -> {
            try {
                openChat(ApiClient.getInstance().join(invite.id));
            } catch (Exception e) {
                ErrorLog.report("MessagesController", "join", e);
                // This is the same event a successful openChat posts, but without a chat.
                EventBus.getInstance().post(32);
            }
        });
    }

    private void openChat(JSONObject result) throws Exception {
        // A JSON error here propagates to the caller's catch and its failure event.
        Chat chat = new Chat(result.getJSONObject("chat"));
        putChat(chat, false);
        EventBus.getInstance().post(32, chat);
    }

    public interface Callback {
        void onResult(Message message);
    }
}
