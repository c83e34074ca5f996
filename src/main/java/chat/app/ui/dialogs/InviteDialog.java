/*
 * Asks whether to start a chat with the invite's name and, on confirm, passes the invite to the
 * listener. The listener must be set before the button can be pressed.
 */
package chat.app.ui.dialogs;

import android.app.*;

import chat.app.data.model.Invite;

public class InviteDialog extends AlertDialog {
    private Listener listener;

    public InviteDialog(Activity activity, Invite invite) {
        super(activity);
        setMessage("Начать чат с " + invite.name + "?");
        setButton(BUTTON_POSITIVE, "Начать", (d, which) -> listener.onJoin(invite));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onJoin(Invite invite);
    }
}
