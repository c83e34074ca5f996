// Stand-in for a Yandex interstitial: no ad network, every load fails.
package com.yandex.mobile.ads;

import android.content.Context;

public class InterstitialAd {
    private InterstitialEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // This fails at once, whereas the Yandex SDK would request an ad.
        listener.onInterstitialFailedToLoad("no ad network");
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
