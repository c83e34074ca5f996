/*
 * Tells StickerFaceActivity whenever any page in its WebView finishes loading.
 */
package io.dalvotec.chat;

import android.webkit.*;

public class PageClient extends WebViewClient {
    private final StickerFaceActivity activity;

    public PageClient(StickerFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onPageLoaded();
    }
}
