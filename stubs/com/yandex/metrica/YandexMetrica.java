// Stand-in for Yandex Metrica analytics: logs what it is given.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i("YandexMetrica", "activate " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i("YandexMetrica", "auto tracking " + application);
    }

    /**
     * This only logs, whereas Yandex Metrica would send the event.
     */
    public static void reportEvent(String name, String json) {
        Log.i("YandexMetrica", name + " " + json);
    }
}
