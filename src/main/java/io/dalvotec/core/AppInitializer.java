/*
 * Does app-wide setup: records the status bar height through ConfigurationHandler and registers
 * the high-importance "messages" notification channel. Application.appContext must be set before
 * init runs.
 */
package io.dalvotec.core;

import android.app.*;

public class AppInitializer {
    public static void init() {
        ConfigurationHandler.apply(Application.appContext, Application.appContext.getResources().getConfiguration());
        Application.appContext.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("messages", "Сообщения", NotificationManager.IMPORTANCE_HIGH));
    }
}
