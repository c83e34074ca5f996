/*
 * Retries a failed interstitial load after 60 seconds on the main thread, using the activity's ad
 * if it still exists by then. Each failure schedules exactly one new attempt.
 */
package io.dalvotec.chat;

import com.yandex.mobile.ads.InterstitialEventListener;

import io.dalvotec.core.Application;

public class AdListener implements InterstitialEventListener {
    private final LaunchActivity activity;

    public AdListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialFailedToLoad(String error) {
        Application.postToMainDelayed(() -> {
            if (activity.interstitialAd != null) activity.interstitialAd.loadAd(Application.dataManager.createAdRequest());
        }, 60000L);
    }
}
