/*
 * A notice strip with an optional image and text that hides itself after a delay; the most
 * recently constructed panel is the one showText uses.
 */
package io.dalvotec.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import io.dalvotec.core.Application;

public class InputPanel extends LinearLayout {
    private static InputPanel instance;
    private final ImageView image;
    private final TextView text;
    private final Runnable hide = () -> setVisibility(GONE);

    public InputPanel(Context context) {
        super(context);
        instance = this;
        setBackgroundColor(0xFF303030);
        image = new ImageView(context);
        addView(image, new LayoutParams(96, 96));
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setPadding(24, 24, 24, 24);
        addView(text);
        setVisibility(GONE);
    }

    public void showNotice(int type, String title, String text, Uri image) {
        this.image.setImageURI(image);
        // The title and text are joined by a newline, so title A and text B show as A above B, for
        // 4 seconds.
        show(title + "\n" + text, image, 4000);
    }

    public static void showText(String text, boolean longDuration) {
        // Long texts stay 3.5 s and short ones 2 s; a panel must have been constructed first,
        // since instance is null until then.
        instance.show(text, null, longDuration ? 3500 : 2000);
    }

    private void show(String text, Uri image, long duration) {
        this.text.setText(text);
        this.image.setVisibility(image == null ? GONE : VISIBLE);
        setVisibility(VISIBLE);
        // Cancelling the pending hide restarts the timer, so a notice shown 1 s into a 4 s one
        // still gets its full time.
        Application.cancelOnMain(hide);
        Application.postToMainDelayed(hide, duration);
    }
}
