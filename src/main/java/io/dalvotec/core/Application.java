/*
 * Sets up process-wide services once in onCreate and keeps shared state in static fields: app
 * context, main-thread handler, data manager and app state. Other code uses these fields, posts
 * work to the main thread through the helpers, and reports foreground and background changes so
 * isActive can answer. The helpers read mainHandler and appContext, so they only work after
 * onCreate has assigned them.
 */
package io.dalvotec.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.MobileAds;

import chat.app.data.model.DataManager;
import app.data.state.AppState;
import io.fabric.sdk.android.Fabric;

import io.anonchat.R;
import io.dalvotec.core.image.ImagePipelineComponent;
import io.dalvotec.core.messages.MessagesStore;
import io.dalvotec.core.messages.MessagesWorker;

import java.io.File;

public class Application extends android.app.Application {

    /**
     * Set only by onAppForeground and onAppBackground, and false until the first foreground call.
     */
    private static boolean active;
    public static AppState appState;
    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;
    public static volatile Handler mainHandler;
	public static DataManager dataManager;

    /**
     * Reads appContext, so it must run after onCreate assigns it; mkdir creates only the last path
     * level, so subdir should be a single name.
     */
    private static File ensureSubdir(String subdir) {
        File file = new File(appContext.getCacheDir(), subdir);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static void onAppBackground() {
        active = false;
        MessagesWorker.getInstance().onBackground();
    }

    /**
     * A null runnable is ignored; otherwise every pending post of that same instance is removed.
     */
    public static void cancelOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Zero uses post, any other delay uses postDelayed; both queue on the main looper.
     */
    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis == 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void onAppForeground() {
        active = true;
        Session.getInstance().resume();
    }

    public static void postToMain(Runnable runnable) {
        postToMainDelayed(runnable, 0);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Both disk caches share the http_requests directory and are kept apart by their directory
     * names: 20971520 bytes is 20 MiB for main images, 6291456 bytes is 6 MiB for small ones.
     * Fresco.initialize has to run before any Fresco view is used, which is why onCreate calls
     * this.
     */
    private static void initImageCaches() {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(appContext);
        builder.setDownsampleEnabled(true);

        DiskCacheConfig.Builder diskBuilder = DiskCacheConfig.newBuilder(appContext);
        diskBuilder.setBaseDirectoryPath(ensureSubdir("http_requests"));
        diskBuilder.setBaseDirectoryName("main_image_cache");
        diskBuilder.setMaxCacheSize(20971520L);
        builder.setMainDiskCacheConfig(diskBuilder.build());
        DiskCacheConfig.Builder diskBuilder2 = DiskCacheConfig.newBuilder(appContext);
        diskBuilder2.setBaseDirectoryPath(ensureSubdir("http_requests"));
        diskBuilder2.setBaseDirectoryName("small_image_cache");
        diskBuilder2.setMaxCacheSize(6291456L);
        builder.setSmallImageDiskCacheConfig(diskBuilder2.build());
        builder.setBitmapMemoryCacheParamsSupplier(new ImagePipelineComponent());
        Fresco.initialize(appContext, builder.build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the static application context rather than this.
        ConfigurationHandler.apply(appContext, newConfig);
    }

    /**
     * appContext is assigned before the Handler, the data manager and initImageCaches, since
     * ensureSubdir reads it; MessagesWorker.getInstance() is called only to create the singleton,
     * and its result is discarded.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_id))
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        MobileAds.enableDebugErrorIndicator(false);
        MobileAds.enableLogging(false);
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());
		dataManager = new DataManager();
        appState = new AppState();
        initImageCaches();
        MessagesWorker.getInstance();
        AppInitializer.init();
        appState.setState(0);
        Session.getInstance();
    }

    @Override
    public void onTerminate() {
        // The store is closed before the framework's own teardown runs.
        MessagesStore.getInstance().close();
        super.onTerminate();
    }
}
