/*
 * Small static helpers for random numbers, the clock, checking whether a package is installed,
 * opening links or a store page, and short toasts.
 */
package io.dalvotec.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Random;

public class Utils {
    private static final Random random = new Random();

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive: randomInt(1, 12) adds a value from 0 to 11 to 1.
        return min + random.nextInt(max - min + 1);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Any exception, such as the lookup failing for an absent package, counts as not
            // installed.
            Application.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openStore(Activity activity, String packageName) {
        // Builds a market: URI, which opens only if some installed app handles that scheme.
        openUrl(activity, "market://details?id=" + packageName);
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(String text) {
        // Uses the application context, so no activity is needed to show the toast.
        Toast.makeText(Application.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
