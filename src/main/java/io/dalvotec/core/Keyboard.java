/*
 * Hides the soft keyboard using the window of the currently focused view; with no focused view it
 * does nothing.
 */
package io.dalvotec.core;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Keyboard {
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
