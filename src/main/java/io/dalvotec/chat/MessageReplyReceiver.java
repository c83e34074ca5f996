/*
 * Sends a reply typed into a notification. It takes the chat and message id from the intent, and
 * the text from a text extra or, failing that, from the message_reply remote input result. The
 * text goes to MessagesController with a ReplyCallback; an intent without a chat is ignored.
 */
package io.dalvotec.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.RemoteInput;

import chat.app.data.model.Chat;

import io.dalvotec.core.messages.MessagesController;

/**
 * Обрабатывает ответ из нотификации
 */

public class MessageReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Chat chat = intent.getParcelableExtra("chat");
        long targetId = intent.getLongExtra("message_id", 0);
        if (chat == null) return;

        String text = intent.getStringExtra("text");
        if (TextUtils.isEmpty(text)) {

            text = String.valueOf(RemoteInput.getResultsFromIntent(intent).getCharSequence("message_reply"));
        }

        MessagesController.getInstance().sendMessage(chat.id, text, new ReplyCallback(this, chat, targetId, text));
    }
}
