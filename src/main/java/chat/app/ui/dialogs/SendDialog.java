/*
 * A text-input dialog whose positive button trims the entry, clears the field for the next use,
 * and passes non-empty text to the callback, so whitespace-only input is dropped.
 */
package chat.app.ui.dialogs;

import android.app.*;
import android.widget.EditText;

public class SendDialog extends AlertDialog {
    private Callback callback;

    public SendDialog(Activity activity, String title, String button, int maxLines) {
        super(activity);
        EditText input = new EditText(activity);
        input.setMaxLines(maxLines);
        setTitle(title);
        setView(input);
        setButton(BUTTON_POSITIVE, button, (d, which) -> {
            String text = input.getText().toString().trim();
            input.setText("");
            if (!text.isEmpty()) callback.onSend(text);
        });
    }

    /**
     * Must be set before the user presses the button with text in the field.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSend(String text);
    }
}
