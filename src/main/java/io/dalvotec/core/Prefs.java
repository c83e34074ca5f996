/*
 * A thin wrapper over the app's "prefs" SharedPreferences file. Every call looks the file up again
 * through Application.appContext, and every write uses apply.
 */
package io.dalvotec.core;

import android.content.SharedPreferences;

public class Prefs {
    private static final Prefs instance = new Prefs();

    public static Prefs getInstance() {
        return instance;
    }

    public SharedPreferences sp() {
        return Application.appContext.getSharedPreferences("prefs", 0);
    }

    public int getGroup() {
        // On first use, assigns and stores a random group from 1 to 12 inclusive, so later calls
        // return the same value.
        if (!sp().contains("group")) putInt("group", Utils.randomInt(1, 12));
        return getInt("group");
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // Missing keys read as 0.
        return sp().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
