/*
 * Measures time spent in the app: start records the current time, and stop reports the elapsed
 * whole seconds as a metrics event. For example, 95,400 ms is reported as "95".
 */
package io.dalvotec.core;

import com.yandex.metrica.YandexMetrica;

public class Tracker {
    private static final Tracker instance = new Tracker();
    private long startTime;

    public static Tracker getInstance() {
        return instance;
    }

    public void start() {
        startTime = Utils.now();
    }

    public void stop() {
        YandexMetrica.reportEvent("time_in_app", String.valueOf((Utils.now() - startTime) / 1000));
    }
}
