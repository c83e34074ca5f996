/*
 * Looks up the platform status_bar_height dimension and stores it in Insets.statusBarHeight,
 * falling back to 0 when the resource is missing. The config argument is not used.
 */
package io.dalvotec.core;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigurationHandler {
    public static void apply(Context context, Configuration config) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        Insets.statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
