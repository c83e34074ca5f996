/*
 * Shows a bundled HTML page in a WebView that turns an image file into a face sticker, and bridges
 * it to the app. onCreate loads the page and queues an App.init call carrying the client id, file
 * path and session token, each escaped into JavaScript literals. Queued scripts run once
 * onPageLoaded marks the page ready. The page calls back through AndroidBridge to close the screen
 * or to save the result as the user's photo.
 */
package io.dalvotec.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import chat.app.data.Push;
import chat.app.data.model.DataManager;
import chat.app.data.model.ImageUtils;
import chat.app.device.Identity;

import io.dalvotec.core.Application;
import io.dalvotec.core.BaseActivity;
import io.dalvotec.core.Session;
import io.dalvotec.core.EventBus;
import io.dalvotec.core.Insets;

import java.util.LinkedList;
import java.util.Queue;

public class StickerFaceActivity extends BaseActivity {
    private WebView webView;

    /**
     * Filled while pageReady is false and drained in order by onPageLoaded.
     */
    private Queue<String> pendingScripts = new LinkedList<>();
    private boolean pageReady = false;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new PageClient(this));
        // Exposed to page scripts as the global AndroidBridge; only its @JavascriptInterface
        // methods can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), "AndroidBridge");

        webView.loadUrl("file:///android_asset/layer.html");
        // Runs before the page has loaded, so the init call is queued rather than evaluated.
        initApp(getIntent().getStringExtra("FACE_STICKER_KEY"));

        FrameLayout.LayoutParams params = new io.dalvotec.ui.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, Insets.statusBarHeight, 0, 0);

        setContentView(webView, params);
    }

    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, StickerFaceActivity.class);
        intent.putExtra("FACE_STICKER_KEY", filePath);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initApp(String filePath) {
        runScript("App.init('%s:android:%s', 2, '%s', 1);", escapeJs(Identity.getClientId()), escapeJs(filePath), escapeJs(Session.getInstance().getToken()));
    }

    // encodes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(Object value) {
        // Letters, digits and - _ . / : pass through, and every other char becomes a backslash-u
        // escape with four hex digits. For example, a space becomes 0020 after the u and a quote
        // 0027, so a value cannot close the quoted literal; null becomes the text null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '/' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // scripts are queued until the page has loaded
    private void runScript(String script, Object... params) {
        String command = String.format(script, params);

        if (pageReady) {
            webView.evaluateJavascript(command, null);
        } else {
            pendingScripts.offer(command);
        }
    }

    final void onPageLoaded() {
        // The flag is set before draining so that the queued commands are evaluated instead of
        // being queued again.
        pageReady = true;

        while (!pendingScripts.isEmpty()) {
            runScript(pendingScripts.poll());
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void camera(String cmd) {
            // Only the command show has an effect: it closes this screen.
            if (cmd.equals("show")) {
                finish();
            }
        }

        @JavascriptInterface
        public void save(String filePath) {
            // Stores the face, points the thumbnail and photo at URLs built for sizes 180 and 580,
            // posts event 44 and closes.
            Push.getInstance().saveFace(filePath, Application.dataManager.userId);

            DataManager dataManager = Application.dataManager;

            dataManager.setThumbnail(ImageUtils.buildUrl(dataManager.userId, 180, filePath));
            dataManager.setPhoto(ImageUtils.buildUrl(dataManager.userId, 580, filePath), null);

            EventBus.getInstance().post(44);
            finish();
        }
    }
}
