/*
 * Receives Firebase push messages and turns their data payloads into chat and message records. The
 * payload is handed to the MessagesWorker queue, parsed there by event_type with ValueParser, and
 * stored through MessagesController. New push tokens go to ApiClient. Parse errors are reported to
 * ErrorLog and never rethrown, so a bad event is dropped.
 */
package io.dalvotec.core.messages;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.data.api.ApiClient;
import chat.app.data.model.Chat;
import chat.app.data.model.Message;

import io.dalvotec.core.ErrorLog;
import io.dalvotec.core.EventBus;
import io.dalvotec.core.Prefs;
import io.dalvotec.core.ValueParser;

import java.util.Map;

import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {

    /**
     * Runs on the MessagesWorker queue; a missing or empty event_type, or any type other than
     * message or chat, returns without storing anything.
     */
    private void handleEventData(Map<String, String> data) {
        Log.d("FirebaseMessagingLog", "new event: " + data);
        if ( ! data.containsKey("event_type")) {
            return;
        }
        String eventType = data.get("event_type");
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        try {
            Message message;
            if (eventType.equals("message")) {
                // Only the value 1 means outbound; any other value gives false.
                boolean outbound = ValueParser.toInt(data.get("out")) == 1;
                message = new Message(ValueParser.toLong(data.get("id")), ValueParser.toLong(data.get("chat_id")), ValueParser.toLong(data.get("date")), data.get("text"), outbound, ValueParser.toInt(data.get("type")), data.get("media_url"), data.get("preview_image_url"), ValueParser.toInt(data.get("media_duration")), 0, ValueParser.toInt(data.get("random_id")));
            } else if (eventType.equals("chat")) {
                // A chat event clears finding_chat and posts event 12 before the chat is built, so
                // both still happen even if building it throws.
                Prefs.getInstance().putBoolean("finding_chat", false);
                EventBus.getInstance().post(12);
                Chat chat = new Chat(ValueParser.toLong(data.get("chat_id")), ValueParser.toLong(data.get("message_id")), ValueParser.toInt(data.get("unread")), data.get("title"), (ValueParser.toInt(data.get("notification")) == 1), (ValueParser.toInt(data.get("voice")) == 1), (ValueParser.toInt(data.get("photo")) == 1), (ValueParser.toInt(data.get("active")) == 1), ValueParser.toInt(data.get("index")), MessagesStore.getInstance().readState(false), ValueParser.toLong(data.get("read_message")), data.get("name"), data.get("avatar"), ValueParser.toInt(data.get("admin")) == 1);
                MessagesController.getInstance().putChat(chat, true);
                // A chat with no embedded message stops here, so putMessage is not reached; the
                // message key holds a JSON object, not flat fields.
                if (!data.containsKey("message")) {
                    return;
                } else {
                    message = new Message(new JSONObject(data.get("message")));
                }
            } else {
                return;
            }
            MessagesController.getInstance().putMessage(message, true);
        } catch (Throwable e) {
            ErrorLog.report("MessagingService", "parseEvent", e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("FirebaseMessagingLog", "from: " + remoteMessage.getFrom());
        try {
            // Only non-empty data payloads are queued; the lambda calls getData again when it runs
            // on the worker.
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                MessagesWorker.getInstance().post(() -> {
                    handleEventData(remoteMessage.getData());
                });
            }
        } catch (Throwable e) {
            ErrorLog.report("MessagingService", "onMessageReceived", e);
        }
        // The notification part is only logged, never stored.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessagingLog", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        ApiClient.getInstance().updatePushToken(token);
    }
}
