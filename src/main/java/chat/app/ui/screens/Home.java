/*
 * The start screen. It holds a gender choice saved straight into DataManager, a button that opens
 * the face capture activity with a fresh file path, and the chat list. build starts the first chat
 * load, and onEvent redraws up to 100 chats from ChatStore whenever data changes.
 */
package chat.app.ui.screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.*;

import androidx.core.app.ActivityCompat;

import chat.app.data.model.Chat;

import io.dalvotec.chat.StickerFaceActivity;
import io.dalvotec.core.*;
import io.dalvotec.ui.widget.LinearLayout;

import java.io.File;

public class Home extends BaseFragment {
    private LinearLayout list;

    public static Home newInstance() {
        return new Home();
    }

    @Override
    protected void build(LinearLayout layout) {
        RadioGroup gender = new RadioGroup(getContext());
        for (String name : new String[]{"Парень", "Девушка"}) {
            RadioButton button = new RadioButton(getContext());
            button.setText(name);
            // Ids are 1 and 2 in the order added, so a stored gender of 0 or 1 maps to id gender +
            // 1, and back again by subtracting 1.
            button.setId(gender.getChildCount() + 1);
            gender.addView(button);
        }
        // A stored -1 gives id 0, which matches neither button.
        gender.check(Application.dataManager.gender + 1);
        gender.setOnCheckedChangeListener((group, id) -> Application.dataManager.setGender(id - 1));
        layout.addView(gender);
        // The file name uses the current time in milliseconds, so each capture gets a new path
        // inside app storage.
        button(layout, "Сделать фото", v -> StickerFaceActivity.start(getContext(), new File(getContext().getFilesDir(), "face_" + Utils.now() + ".png").getPath()));
        list = column();
        layout.addView(list);
        loadChats();
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        list.removeAllViews();
        for (Chat chat : ChatStore.getInstance().getChats(100)) {
            // Opening from here does not clear the chat's notification.
            text(list, chat.title).setOnClickListener(v -> listener.openChat(chat, false));
        }
    }

    private void loadChats() {
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        // Chats load only when the media permission is held, nothing is loading, and the store is
        // still empty, so returning to this screen does not fetch again.
        if (ActivityCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            if (!ChatStore.getInstance().isLoading() && ChatStore.getInstance().getChats(1).isEmpty()) ChatStore.getInstance().load(0);
        } else if (Prefs.getInstance().getBoolean("media_asked", true)) {
            Prefs.getInstance().putBoolean("media_asked", false);
            ActivityCompat.requestPermissions(requireActivity(), new String[]{permission, Manifest.permission.POST_NOTIFICATIONS}, 111);
        }
    }
}
