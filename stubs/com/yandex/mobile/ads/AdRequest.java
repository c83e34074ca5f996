// Stand-in for a Yandex ad request.
package com.yandex.mobile.ads;

public final class AdRequest {
}
