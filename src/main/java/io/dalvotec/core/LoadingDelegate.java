/*
 * Connects the remove-ads purchase to a listener. Construction reports the current purchase state
 * at once, and load starts a purchase through BillingStore, reporting again when its callback
 * runs. Each report is an Event with status 1 if the key is bought and 0 otherwise. After destroy
 * the listener is dropped and reports stop.
 */
package io.dalvotec.core;

import android.app.Activity;

import billing.BillingStore;

public class LoadingDelegate {
    public static final String KEY = "remove_ads";
    /**
     * Static, so every instance shares this flag; nothing here ties it to the purchase check.
     */
    private static boolean active;
    private Listener listener;

    /**
     * The activity argument is not kept.
     */
    public LoadingDelegate(Activity activity, Listener listener) {
        this.listener = listener;
        report(KEY);
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public void load(String key) {
        BillingStore.buy(key, () -> report(key));
    }

    public void destroy() {
        listener = null;
    }

    private void report(String key) {
        if (listener != null) listener.onEvent(new Event(BillingStore.isBought(key) ? 1 : 0));
    }

    public interface Listener {
        void onEvent(Event event);
    }

    public static class Event {
        private final int status;

        Event(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
