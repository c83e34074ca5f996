/*
 * Handles the result of a reply sent from a notification. A non-null message means success and
 * clears the chat's notification, whose id is the chat id cast to int. A null message shows a
 * toast quoting the unsent text.
 */
package io.dalvotec.chat;

import androidx.core.app.NotificationManagerCompat;

import chat.app.data.model.*;

import io.dalvotec.core.*;
import io.dalvotec.core.messages.MessagesController;

public class ReplyCallback implements MessagesController.Callback {
    private final Chat chat;
    private final String text;

    /**
     * Only chat and text are kept; receiver and messageId are not stored.
     */
    public ReplyCallback(MessageReplyReceiver receiver, Chat chat, long messageId, String text) {
        this.chat = chat;
        this.text = text;
    }

    @Override
    public void onResult(Message message) {
        if (message != null) {
            NotificationManagerCompat.from(Application.appContext).cancel((int) chat.id);
        } else {
            Utils.showToast("Не отправлено: " + text);
        }
    }
}
