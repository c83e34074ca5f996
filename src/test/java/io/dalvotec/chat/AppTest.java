package io.dalvotec.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.EditText;

import app.data.api.ApiClient;
import billing.BillingStore;
import chat.app.data.model.Chat;
import chat.server.ChatServer;
import com.google.firebase.messaging.RemoteMessage;
import io.anonchat.R;
import io.dalvotec.core.*;
import io.dalvotec.core.Application;
import io.dalvotec.core.messages.*;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static ChatServer server;
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        if (server == null) server = new ChatServer(Uri.parse(app.getString(R.string.api_url)).getPort());
        Prefs.getInstance().putBoolean("media_asked", false);
        Prefs.getInstance().putInt("group", 1);
    }

    private static void flush() throws Exception {
        for (int i = 0; i < 4; i++) {
            FutureTask<Object> done = new FutureTask<>(() -> null);
            MessagesWorker.getInstance().post(done);
            done.get();
            ShadowLooper.idleMainLooper();
        }
    }

    private static View launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        flush();
        return activity.findViewById(android.R.id.content);
    }

    private static View launch(int group) throws Exception {
        Prefs.getInstance().putInt("group", group);
        return launch((Intent) null);
    }

    private static View link(String url) throws Exception {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static LaunchActivity of(View screen) {
        return (LaunchActivity) screen.getContext();
    }

    private static View text(View screen, String part) {
        ArrayList<View> views = new ArrayList<>();
        screen.findViewsWithText(views, part, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    private static void click(View screen, String text) throws Exception {
        text(screen, text).performClick();
        flush();
    }

    private static void ok() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        flush();
    }

    private static Chat newChat() throws Exception {
        return new Chat(ApiClient.getInstance().join(ApiClient.getInstance().auth("bob" + System.nanoTime()).getInt("user_id")).getJSONObject("chat"));
    }

    private static void push(Map<String, String> data) throws Exception {
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage("server", data, null));
        flush();
    }

    private static String kept(String key) {
        return server.kept.get(key + Application.dataManager.userId);
    }

    @Test
    public void start() throws Exception {
        var db = MessagesStore.getInstance().getReadableDatabase();
        View screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Screen: " + shadowOf(screen).innerText());
        assertNotNull(text(screen, "Сделать фото"));
        assertNotNull(kept("push_token"));
        Robolectric.setupService(MessagingService.class).onNewToken("new-token");
        of(screen).onPause();
        flush();
        assertFalse(db.isOpen());
        assertEquals("new-token", kept("push_token"));
    }

    @Test
    public void groupScreensShowOnceAndAdsNeedAPurchase() throws Exception {
        click(launch(2), "Понятно");
        assertNull(text(launch(2), "Правила:"));
        View screen = launch(8);
        of(screen).onBackPressed();
        click(screen, "Закрыть");
        assertNull(text(screen, "Совет:"));
        screen = launch(3);
        ok();
        assertEquals("https://vk.com/example_public", shadowOf(of(screen)).getNextStartedActivity().getDataString());
        assertEquals("market://details?id=io.vinci.android", shadowOf(of(launch(5))).getNextStartedActivity().getDataString());
        Application.dataManager.setPhoto("face.png", null);
        assertNotNull(text(launch(1), "Твоё фото"));
        screen = launch(12);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(screen, "Убрать рекламу");
        assertFalse(LoadingDelegate.isActive());
        BillingStore.setBought(LoadingDelegate.KEY, true);
        click(screen, "Убрать рекламу");
        assertTrue(LoadingDelegate.isActive());
        BillingStore.setBought(LoadingDelegate.KEY, false);
        LoadingDelegate.setActive(false);
    }

    @Test
    public void linksAndIntentsOpenChats() throws Exception {
        Chat bob = newChat();
        String eve = "eve" + System.nanoTime();
        ApiClient.getInstance().auth(eve);
        assertNotNull(text(link("https://site-two.example/" + bob.title), "Написать"));
        View screen = link("anonchat://site-one.example/" + eve);
        ok();
        assertNotNull(text(screen, eve));
        assertNotNull(text(link("https://site-three.example/nobody"), "Ссылка не действительна"));
        ShadowAlertDialog.reset();
        link("https://example.com/" + eve);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(text(launch(new Intent("io.dalvotec.chat.intent.action.OPEN_CHAT").putExtra("chat", (Parcelable) bob)), "Написать"));
        assertNotNull(text(launch(new Intent("any").putExtra("chat", (Parcelable) bob)), "Написать"));
        assertNotNull(text(launch(new Intent("io.dalvotec.chat.intent.action.OTHER_APP").putExtra("nickname", bob.title)), "Написать"));
    }

    @Test
    public void pushEventsNotifyOrOpenChatsAndRepliesAreSent() throws Exception {
        Chat chat = newChat();
        MessagesController.getInstance().putChat(chat, false);
        Application.onAppBackground();
        push(Map.of("event_type", "message", "id", "900", "chat_id", "" + chat.id, "text", "привет", "out", "x"));
        var manager = shadowOf(app.getSystemService(NotificationManager.class));
        var action = manager.getAllNotifications().get(0).actions[0];
        var reply = shadowOf(action.actionIntent).getSavedIntent();
        var answer = new Bundle();
        answer.putCharSequence("message_reply", "ответ");
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), reply, answer);
        new MessageReplyReceiver().onReceive(app, reply);
        flush();
        assertEquals(2, MessagesStore.getInstance().getMessages(chat.id).size());
        assertTrue(manager.getAllNotifications().isEmpty());
        View screen = launch(1);
        Prefs.getInstance().putBoolean("finding_chat", true);
        push(Map.of("event_type", "chat", "chat_id", "77", "title", "Новый", "message", "{\"id\":901,\"chat_id\":77,\"text\":\"hi\"}"));
        assertFalse(Prefs.getInstance().getBoolean("finding_chat", true));
        assertNotNull(text(screen, "hi"));
        push(Map.of("event_type", "message", "id", "902", "chat_id", "77", "text", "ещё"));
        assertNotNull(text(screen, "Новый\nещё"));
        push(Map.of("event_type", "chat", "chat_id", "78", "message", "{bad"));
        push(Map.of("event_type", "other", "chat_id", "79"));
        assertNotNull(ChatStore.getInstance().get(78));
        assertNull(ChatStore.getInstance().get(79));
    }

    @Test
    public void permittedChatsOpenSendAndCopy() throws Exception {
        Chat chat = newChat();
        Prefs.getInstance().putBoolean("media_asked", true);
        View screen = launch(1);
        LaunchActivity activity = of(screen);
        String[] permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(111, permission, new int[]{-1});
        ok();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(111, permission, new int[]{0});
        flush();
        click(screen, chat.title);
        for (String typed : new String[]{"  ", "как дела"}) {
            click(screen, "Написать");
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().getCurrentFocus()).setText(typed);
            ok();
        }
        assertEquals(1, MessagesStore.getInstance().getMessages(chat.id).size());
        text(screen, "Вы: как дела").performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        assertEquals("как дела", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void stickerSaveSendsFaceAndShowsScreens() throws Exception {
        View screen = launch(1);
        click(screen, "Сделать фото");
        WebView web = sticker(shadowOf(of(screen)).getNextStartedActivity());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("App.init('" + chat.app.device.Identity.getClientId() + ":android:/"));
        call(web, "save", "face.png");
        assertNotNull(text(screen, "Твоё фото"));
        assertEquals("face.png", kept("face"));
        web = sticker(new Intent(app, StickerFaceActivity.class).putExtra("FACE_STICKER_KEY", "a'b\\c"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(":android:a\\u0027b\\u005cc'"));
        call(web, "camera", "hide");
        call(web, "camera", "show");
    }

    private static WebView sticker(Intent intent) {
        WebView web = (WebView) shadowOf(Robolectric.buildActivity(StickerFaceActivity.class, intent).setup().get()).getContentView();
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        return web;
    }

    private static void call(WebView web, String name, String arg) throws Exception {
        Activity activity = (Activity) web.getContext();
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method method = bridge.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(bridge, arg);
        flush();
        assertEquals(!arg.equals("hide"), activity.isFinishing());
    }
}
