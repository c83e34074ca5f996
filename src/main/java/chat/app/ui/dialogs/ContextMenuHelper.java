/*
 * Shows a long-press popup for a message with a copy item and, when the message has a media URL, a
 * save item. Saving first requests the media-read permission and keeps the message in pending. The
 * activity must forward its permission result to onRequestPermissionsResult, which then queues the
 * download.
 */
package chat.app.ui.dialogs;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.app.ActivityCompat;

import chat.app.data.model.Message;


public class ContextMenuHelper {
    private final Activity activity;
    private PopupMenu menu;
    private Message pending;

    public ContextMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(View v, Message message) {
        menu = new PopupMenu(activity, v);
        // Item ids 1 and 2 drive the click branch below; any id other than 1 is treated as save.
        menu.getMenu().add(0, 1, 0, "Копировать");
        if (message.mediaUrl != null) menu.getMenu().add(0, 2, 0, "Сохранить фото");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("message", message.text));
            } else {
                // pending carries the message across the asynchronous permission request, and
                // request code 112 ties the answer back to it.
                pending = message;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 112);
            }
            return true;
        });
        menu.show();
    }

    /**
     * Dismisses an open menu so it does not outlive the paused screen.
     */
    public void onPause() {
        if (menu != null) menu.dismiss();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked because a single permission is requested. The file
            // goes to the public Pictures folder, named after the message id; for example, id 42
            // gives anonchat_42.jpg.
            activity.getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse(pending.mediaUrl))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "anonchat_" + pending.id + ".jpg"));
            pending = null;
        }
    }
}
