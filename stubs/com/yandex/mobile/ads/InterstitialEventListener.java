// Stand-in for the Yandex interstitial listener.
package com.yandex.mobile.ads;

public interface InterstitialEventListener {
    void onInterstitialFailedToLoad(String error);
}
