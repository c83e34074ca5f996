/*
 * Confirms an invite by showing the activity's progress indicator and asking MessagesController to
 * join. Nothing here hides the progress again.
 */
package io.dalvotec.chat;

import chat.app.data.model.Invite;
import chat.app.ui.dialogs.InviteDialog;

import io.dalvotec.core.messages.MessagesController;

public class InviteListener implements InviteDialog.Listener {
    private final LaunchActivity activity;

    public InviteListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJoin(Invite invite) {
        activity.showProgress();
        MessagesController.getInstance().join(invite);
    }
}
