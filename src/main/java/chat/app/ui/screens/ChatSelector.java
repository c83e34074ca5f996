/*
 * Shows one chat: its title, a scrolling list of its messages from MessagesStore, and a button
 * that opens the send dialog. The chat and a clear flag travel in the fragment arguments. build
 * reads them and may cancel the chat's notification. onEvent rebuilds the message list whenever
 * the base class delivers a data change, including once on resume.
 */
package chat.app.ui.screens;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.app.NotificationManagerCompat;

import chat.app.data.model.*;

import io.dalvotec.core.BaseFragment;
import io.dalvotec.core.messages.*;
import io.dalvotec.ui.widget.*;

public class ChatSelector extends BaseFragment {
    private Chat chat;
    private LinearLayout list;

    public static ChatSelector newInstance(Chat chat, boolean withClear) {
        ChatSelector fragment = new ChatSelector();
        Bundle args = new Bundle();
        args.putParcelable("chat", chat);
        args.putBoolean("clear", withClear);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void build(LinearLayout layout) {
        chat = requireArguments().getParcelable("chat");
        // The notification id is the chat id cast to int, the same id ReplyCallback cancels.
        if (requireArguments().getBoolean("clear")) NotificationManagerCompat.from(requireContext()).cancel((int) chat.id);
        text(layout, chat.title);
        list = column();
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        // Zero height with weight 1 lets the scroll area take all the space left between the title
        // and the button.
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The send result callback is empty, so the screen ignores the result here.
        button(layout, "Написать", v -> listener.showSendDialog(true, text -> MessagesController.getInstance().sendMessage(chat.id, text, message -> { })));
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        // The whole list is rebuilt on every event; outgoing messages get a prefix, and a long
        // press opens the message menu.
        list.removeAllViews();
        for (Message message : MessagesStore.getInstance().getMessages(chat.id)) {
            text(list, (message.out ? "Вы: " : "") + message.text).setOnLongClickListener(v -> {
                listener.showMessageMenu(v, message);
                return true;
            });
        }
    }
}
