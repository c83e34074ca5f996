/*
 * Provides a progress dialog whose only content is a spinner, plus a Builder whose button setters
 * take a plain Runnable instead of a click listener.
 */
package chat.app.ui.dialogs;

import android.app.*;
import android.widget.ProgressBar;

public class MessageDialog extends AlertDialog {

    /**
     * Private, so instances come only from createProgress.
     */
    private MessageDialog(Activity activity) {
        super(activity);
    }

    public static MessageDialog createProgress(Activity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setView(new ProgressBar(activity));
        return dialog;
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Activity activity) {
            super(activity);
        }

        /**
         * This overload ignores the dialog and button arguments and just runs the action; the
         * usual AlertDialog dismissal after a button press still applies.
         */
        public void setPositiveButton(String text, Runnable action) {
            setPositiveButton(text, (d, which) -> action.run());
        }

        public void setNegativeButton(String text, Runnable action) {
            setNegativeButton(text, (d, which) -> action.run());
        }
    }
}
