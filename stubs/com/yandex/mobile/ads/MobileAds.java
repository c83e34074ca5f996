// Stand-in for the Yandex ads SDK: no ad network here.
package com.yandex.mobile.ads;

public final class MobileAds {
    public static void enableDebugErrorIndicator(boolean enabled) {
    }

    public static void enableLogging(boolean enabled) {
    }
}
