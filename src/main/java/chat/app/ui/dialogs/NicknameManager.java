/*
 * Opens a chat by nickname, but only between start and stop. In that window it shows progress and
 * asks MessagesController to resolve a path built from the nickname; for example, "bob" becomes
 * "/bob". Outside the window the call does nothing.
 */
package chat.app.ui.dialogs;

import io.dalvotec.core.BaseFragment;
import io.dalvotec.core.messages.MessagesController;

public class NicknameManager {
    private final BaseFragment.Listener listener;
    private boolean started;

    public NicknameManager(BaseFragment.Listener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void openByNickname(String nickname) {
        if (!started) return;
        listener.showProgress();
        MessagesController.getInstance().resolveLink("/" + nickname);
    }
}
