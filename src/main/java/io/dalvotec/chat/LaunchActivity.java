/*
 * Hosts the main chat screen: a Home fragment fills a container view, further screens are stacked
 * on top of the window content, and an input panel sits at the bottom. Launch and new intents are
 * routed from onCreate and onNewIntent: deep links, open-chat actions and chat extras lead to chat
 * opening or nickname resolution. While resumed, the activity listens on the event bus for five
 * event ids and turns them into chat screens, invite dialogs, notices or interstitial ads. A
 * global LoadingDelegate flag switches a mode that recreates the activity and suppresses ads and
 * the promo screen.
 */
package io.dalvotec.chat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.iid.FirebaseInstanceId;
import com.yandex.mobile.ads.InterstitialAd;

import chat.app.data.model.Chat;
import chat.app.data.model.Invite;
import chat.app.data.model.Message;
import chat.app.data.Push;
import chat.app.ui.dialogs.ContextMenuHelper;
import chat.app.ui.dialogs.InviteDialog;
import chat.app.ui.dialogs.MessageDialog;
import chat.app.ui.dialogs.NicknameManager;
import chat.app.ui.dialogs.SendDialog;
import chat.app.ui.screens.Home;
import chat.app.ui.screens.Promo;
import chat.app.ui.screens.Rules;
import chat.app.ui.screens.Tips;
import chat.app.ui.screens.ChatSelector;
import chat.app.ui.screens.Screens;

import io.anonchat.R;
import io.dalvotec.core.Application;
import io.dalvotec.core.Utils;
import io.dalvotec.core.BaseActivity;
import io.dalvotec.core.LoadingDelegate;
import io.dalvotec.core.BaseFragment;
import io.dalvotec.core.Keyboard;
import io.dalvotec.core.ChatStore;
import io.dalvotec.core.ErrorLog;
import io.dalvotec.core.Prefs;
import io.dalvotec.core.Tracker;
import io.dalvotec.core.messages.MessagesController;
import io.dalvotec.core.messages.MessagesStore;
import io.dalvotec.core.EventBus;
import io.dalvotec.ui.widget.FrameLayout;
import io.dalvotec.ui.widget.InputPanel;

import java.util.List;

public class LaunchActivity extends BaseActivity implements BaseFragment.Listener, EventBus.Listener {
    private LoadingDelegate loadingDelegate;

    /**
     * Delayed promo task, kept so that onPause and onResume can cancel it; at most one is ever
     * pending.
     */
    private Runnable pendingRunnable;
    /**
     * Created lazily by showProgress and set back to null by hideProgress, so each show after a
     * hide builds a fresh dialog.
     */
    private MessageDialog progressDialog;
    private NicknameManager nicknameManager;
    private SendDialog sendDialog;
    private InputPanel inputPanel;
    private ContextMenuHelper contextMenuHelper;
    InterstitialAd interstitialAd;

    /**
     * Time of the last interstitial in Utils.now() units; starting at 0 lets the first
     * showInterstitial call pass the gap check once the clock is past the threshold.
     */
    private long lastAdShownTime = 0;
    private int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contextMenuHelper = new ContextMenuHelper(this);
        nicknameManager = new NicknameManager(this);
        nicknameManager.start();

        // Recreates only on a real change of the global loading flag: status 1 switches it on, and
        // any other status switches it off. A repeat of the current state returns early, so
        // repeated events do not loop through recreate().
        loadingDelegate = new LoadingDelegate(this, event -> {
            if (event.getStatus() == 1) {

                if (LoadingDelegate.isActive()) return;
                LoadingDelegate.setActive(true);
            } else {
                if (!LoadingDelegate.isActive()) return;
                LoadingDelegate.setActive(false);
            }
            recreate();
        });

        // showMainFragment puts Home in this container; addFragment puts every other screen into
        // android.R.id.content on top of it.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);

        // The panel is attached before any fragment is added, so fragments added later lie above
        // it until raiseInputPanel moves it back to the top.
        initInputPanel();

        // Fragments added while handling the intent come before those added below, so any one-time
        // screen added later lies above them.
        handleIntent(getIntent());

        initSendDialog();

        showMainFragment();

        // With a non-zero count, the Screens fragment is shown and no one-time screen is.
        // Otherwise the prefs group picks at most one screen, shown only while its flag is still
        // true; the flag is cleared right after, so it appears once.
        if (Application.dataManager.count > 0) {

            addFragment(Screens.newInstance());
        } else {
            // one-time screens, shown depending on the prefs group
            switch (Prefs.getInstance().getGroup()) {
                case 2:
                    if (Prefs.getInstance().getBoolean("rules_key_v1", true)) {
                        addFragment(Rules.newInstance());
                        Prefs.getInstance().putBoolean("rules_key_v1", false);
                    }
                    break;
                case 8:
                    if (Prefs.getInstance().getBoolean("tips_key_v2", true)) {
                        addFragment(Tips.newInstance());
                        Prefs.getInstance().putBoolean("tips_key_v2", false);
                    }
                    break;
                case 3: {
                    if (Prefs.getInstance().getBoolean("vk_key_v2", true)) {

                        showPublicPageDialog();
                        Prefs.getInstance().putBoolean("vk_key_v2", false);
                    }
                    break;
                }
            }
        }

        // The token is passed on only when the instance id task succeeds with a result; failures
        // are dropped.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                Push.getInstance().setToken(task.getResult().getToken());
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setBlockId(getString(R.string.yandex_search_id));

        interstitialAd.setInterstitialEventListener(new AdListener(this));
        // No ad is requested while the loading mode is on, and showInterstitial also returns early
        // in that mode.
        if (!LoadingDelegate.isActive()) interstitialAd.loadAd(Application.dataManager.createAdRequest());
    }

    @Override
    protected void onDestroy() {
        if (loadingDelegate != null) {

            loadingDelegate.destroy();
        }
        // The field is nulled so that the delayed reload posted by showInterstitial finds null and
        // does nothing after destruction.
        if (interstitialAd != null) {

            interstitialAd.destroy();
            interstitialAd = null;
        }

        MessagesStore.getInstance().close();
        if (nicknameManager != null) {
            nicknameManager.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        // Cancelling here means a promo scheduled in onResume never fires after the activity
        // leaves the foreground.
        if (pendingRunnable != null) {
            Application.cancelOnMain(pendingRunnable);
            pendingRunnable = null;
        }

        if (contextMenuHelper != null) {
            contextMenuHelper.onPause();
        }
        // Unregisters the same five ids that onResume registers, so events are handled only while
        // resumed.
        EventBus.getInstance().removeListener(this, 14);
        EventBus.getInstance().removeListener(this, 31);
        EventBus.getInstance().removeListener(this, 32);
        EventBus.getInstance().removeListener(this, 36);
        EventBus.getInstance().removeListener(this, 44);

        Application.onAppBackground();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contextMenuHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission result, whatever its code, replaces Home again.
        showMainFragment();

        // On a grant, load(0) runs only if nothing is loading and getChats(3) is empty. An empty
        // result array, as after a cancelled request, counts as a denial and shows the settings
        // dialog.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!ChatStore.getInstance().isLoading()) {
                    if (ChatStore.getInstance().getChats(3).size() == 0) {

                        ChatStore.getInstance().load(0);
                    }
                }
            } else {
                showMediaAccessDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getInstance().addListener(this, 14);
        EventBus.getInstance().addListener(this, 31);
        EventBus.getInstance().addListener(this, 32);
        EventBus.getInstance().addListener(this, 36);
        EventBus.getInstance().addListener(this, 44);

        Application.onAppForeground();
        Tracker.getInstance().start();
        // Any leftover promo task is cancelled first so that at most one is pending.
        if (pendingRunnable != null) {
            Application.cancelOnMain(pendingRunnable);
            pendingRunnable = null;
        }

        // The group 12 counter is checked against a fresh divisor from Utils.randomInt(5, 15)
        // before the increment below. A counter of 0 gives remainder 0, so the promo is scheduled;
        // 7 with a divisor of 7 also qualifies, while 8 with 7 does not. The promo is added one
        // second later.
        if (Prefs.getInstance().getGroup() == 12 && !LoadingDelegate.isActive() && Prefs.getInstance().getInt("ads.remove_ads_count_v2") % Utils.randomInt(5, 15) == 0) {

            pendingRunnable = () -> addFragment(Promo.newInstance());

            Application.postToMainDelayed(pendingRunnable, 1000L);
        } else if (Prefs.getInstance().getGroup() == 5 && Prefs.getInstance().getBoolean("ads.vincy_key_v2", true) && !Utils.isAppInstalled("io.vinci.android")) {

            // The flag is cleared before the store page opens, so for group 5 this happens once
            // per stored flag.
            Prefs.getInstance().putBoolean("ads.vincy_key_v2", false);
            Utils.openStore(this, "io.vinci.android");

            Toast.makeText(Application.appContext, "Устанавливай и делай шедевры из своих фото :)", Toast.LENGTH_LONG).show();
        }
        // Counts group 12 resumes, including the one that just scheduled the promo.
        if (Prefs.getInstance().getGroup() == 12) Prefs.getInstance().putInt("ads.remove_ads_count_v2", Prefs.getInstance().getInt("ads.remove_ads_count_v2") + 1);
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stop();
    }

    @Override
    public void openAppSettings() {
        // Opens the system details screen for this package; the media access dialog's OK button
        // leads here.
        Intent i = new Intent();
        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }

    @Override
    public void showInterstitial() {
        // Skipped in loading mode and throttled: an ad shows only when the gap since the last
        // reaches a random draw of 5 to 30 times 1000 units. For example, a draw of 12 needs a gap
        // of 12000.
        if (LoadingDelegate.isActive()) return;

        if (Utils.now() - lastAdShownTime >= Utils.randomInt(5, 30) * 1000) {

            lastAdShownTime = Utils.now();
            interstitialAd.show();

            // The next ad is requested 30 to 40 thousand units later; the null check covers an
            // activity destroyed in between.
            Application.postToMainDelayed(() -> {
                if (interstitialAd != null)
                    interstitialAd.loadAd(Application.dataManager.createAdRequest());
            }, Utils.randomInt(30, 40) * 1000);
        }
    }

    @Override
    public void removeFragment(BaseFragment fragment) {

        // Both removeFragment and addFragment hide the keyboard and commit allowing state loss, so
        // they can run from event or delayed callbacks after state has been saved.
        Keyboard.hide(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void addFragment(BaseFragment fragment) {

        Keyboard.hide(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Added to the window content, not to the Home container, so each added screen stacks over
        // Home and over the input panel.
        transaction.add(android.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onEvent(int eventId, Object... args) {
        // Arguments are cast by position per id, so posters must send matching types: 14 and 32 a
        // Chat, 31 an Invite, 36 an Integer, two Strings and a Uri.
        switch (eventId) {
            case 14:
                openChat((Chat) args[0], true);
                break;
            case 32:
                hideProgress();
                // No arguments means chat creation failed, so a message is shown through
                // InputPanel.showText instead of opening a chat.
                if (args.length == 0) {

                    InputPanel.showText("Не удалось создать чат", false);
                    return;
                }

                openChat((Chat) args[0], true);

                break;
            case 31:
                hideProgress();
                // An empty result means the link could not be resolved; otherwise the Invite is
                // offered in a dialog.
                if (args.length != 0) {

                    showDialog((Invite) args[0]);
                } else {

                    InputPanel.showText("Ссылка не действительна", false);
                }
                break;
            case 44:
                // StickerFaceActivity posts this after saving a face; Screens and an interstitial
                // follow only when the count is above zero.
                if (Application.dataManager.count > 0) {
                    addFragment(Screens.newInstance());
                    showInterstitial();
                }
                break;
            case 36:
                // The panel is moved to the top first so the notice is not hidden under fragments
                // added after it.
                raiseInputPanel();
                inputPanel.showNotice((Integer) args[0], (String) args[1], (String) args[2], (Uri) args[3]);
                break;
        }
    }

    @Override
    public void startLoading(String key) {
        // Does nothing if called before onCreate has built the delegate.
        if (loadingDelegate != null) {
            loadingDelegate.load(key);
        }
    }

    @Override
    public void showProgress() {
        // Reuses the existing dialog instead of stacking a second one.
        if (progressDialog == null) progressDialog = MessageDialog.createProgress(this);

        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showSendDialog(boolean show, SendDialog.Callback callback) {

        // Acts only on a change of visibility: a show while already showing keeps the old
        // callback, and a dismiss while hidden does nothing.
        if (show && !sendDialog.isShowing()) {

            sendDialog.setCallback(callback);
            sendDialog.show();
        } else if (!show && sendDialog.isShowing()) {
            sendDialog.dismiss();
        }
    }

    @Override
    public void openChat(Chat chat, boolean withClear) {
        // Null chats are ignored; otherwise a ChatSelector screen is stacked and event 26 is
        // posted with argument 2.
        if (chat == null) return;

        addFragment(ChatSelector.newInstance(chat, withClear));
        EventBus.getInstance().post(26, 2);
    }

    @Override
    public void showMessageMenu(View v, Message message) {
        if (contextMenuHelper != null) {
            contextMenuHelper.show(v, message);
        }
    }

    private void showPublicPageDialog() {
        // Shown once for group 3 from onCreate and not cancelable; both buttons open the same page
        // and differ only in the toast.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle("Наш паблик");
        builder.setCancelable(false);

        builder.setMessage("Подпишись на паблик ВКонтакте! Там ты сможешь узнать самые последние новости");
        builder.setPositiveButton("ОК", () -> {
            Utils.openUrl(this, "https://vk.com/example_public");
            Utils.showToast("Спасибо любимчик <3");
        });

        builder.setNegativeButton("Отмена", () -> {
            Utils.openUrl(this, "https://vk.com/example_public");
            Utils.showToast("Ну подпишись плз :3");
        });

        builder.show();
    }

    private void raiseInputPanel() {
        // Removing and re-adding makes the panel the last child of the content view, so it draws
        // above every fragment added since.
        ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);

        content.removeView(inputPanel);
        content.addView(inputPanel);
    }

    private void handleDeepLink(Uri url) {
        // URIs without a scheme are ignored.
        if (TextUtils.isEmpty(url.getScheme())) {
            return;
        }

        // Only the three listed hosts are accepted; the path is passed on as it stands, leading
        // slash included, to nickname resolution.
        if (url.getScheme().equals("http") || url.getScheme().equals("https")) {

            String host = url.getHost();
            if (TextUtils.isEmpty(host)) return;

            if (host.equals("site-one.example") || host.equals("site-two.example") || host.equals("site-three.example")) {

                openChatByNickname(url.getPath());
            }
        } else if (url.getScheme().equals("anonchat")) {

            // The custom scheme is rewritten to https by plain string replacement and parsed
            // again, so the result goes through the host check above.
            handleDeepLink(Uri.parse(String.valueOf(url).replace("anonchat://", "https://")));
        }
    }

    private void showDialog(Invite invite) {
        InviteDialog dialog = new InviteDialog(this, invite);
        dialog.setListener(new InviteListener(this));

        dialog.show();
    }

    private void openChatByNickname(String path) {
        // The dialog shown here is dismissed by hideProgress, which the handlers for events 31 and
        // 32 call.
        showProgress();
        MessagesController.getInstance().resolveLink(path);
    }

    private void handleIntent(Intent intent) {
        // Any Throwable raised while routing is reported through ErrorLog instead of escaping into
        // onCreate or onNewIntent.
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            switch (intent.getAction()) {
                // ACTION_VIEW always returns here, whether or not the link matched.
                case Intent.ACTION_VIEW: {
                    Uri url = intent.getData();
                    if (url == null) {
                        return;
                    }

                    handleDeepLink(url);
                    return;
                }
                // With a chat extra, this action opens the chat with clearing. Without the extra
                // it breaks out and nothing more happens, since the check below needs the same
                // extra.
                case "io.dalvotec.chat.intent.action.OPEN_CHAT": {
                    if (intent.hasExtra("chat")) {
                        Chat chat = intent.getParcelableExtra("chat");
                        if (chat != null) {

                            openChat(chat, true);
                        }
                        return;
                    }
                    break;
                }
                case "io.dalvotec.chat.intent.action.OTHER_APP": {
                    // Without a nickname extra, it falls out to the generic chat check below.
                    if (intent.hasExtra("nickname")) {

                        nicknameManager.openByNickname(intent.getStringExtra("nickname"));
                        return;
                    }
                    break;
                }
            }

            // Any other action, or an open-chat action whose chat is null, opens the extra's chat
            // without clearing.
            if (intent.hasExtra("chat")) {
                Chat chat = intent.getParcelableExtra("chat");
                if (chat != null) {

                    openChat(chat, false);
                }
            }
        } catch (Throwable e) {
            ErrorLog.report("LaunchActivity", "handleIntent", e);
        }
    }

    /**
     * Диалог о том, что нет доступа к медиа
     */

    private void showMediaAccessDialog() {
        // OK leads to the app settings screen; there is no other button.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle("Доступ к медиа");
        builder.setMessage("К сожелению без доступа к медиа, приложение не может отправлять фото :(\n\n" + "Разрешите доступ к медиа, чтобы иметь возможность отправлять фото");
        builder.setPositiveButton("OK", this::openAppSettings);
        builder.show();
    }

    private void initSendDialog() {

        sendDialog = new SendDialog(this, "Чат", "Отправить", 3);
    }

    private void initInputPanel() {
        // Attached to the window content at full width, sized to its content and pinned to the
        // bottom.
        ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);

        inputPanel = new InputPanel(this);
        inputPanel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        content.addView(inputPanel);
    }

    public final BaseFragment getTopFragment() {
        // The first fragment is treated as Home, so with one fragment or none there is no top
        // screen and null is returned; otherwise the last one is cast to BaseFragment.
        List<androidx.fragment.app.Fragment> fragments = getSupportFragmentManager().getFragments();

        return fragments.size() <= 1 ? null : (BaseFragment) fragments.get(fragments.size() - 1);
    }

    @Override
    public void onBackPressed() {
        BaseFragment topFragment = getTopFragment();

        // With no stacked screen, the default back behaviour runs. A Tips screen on top swallows
        // back; any other screen handles it itself.
        if (topFragment == null) {
            super.onBackPressed();
        } else if (!(topFragment instanceof Tips)) {
            topFragment.onBackPressed();
        }
    }

    public void showMainFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Home always replaces whatever is in the container; a gender other than 0 or 1 only adds
        // a reminder toast.
        int gender = Application.dataManager.gender;

        if (gender != 1 && gender != 0) {

            Toast.makeText(this, "Укажите свой пол в настройках (первая вкладка)", Toast.LENGTH_SHORT).show();
        }

        transaction.replace(R.id.fragment_container, Home.newInstance());
        transaction.commit();
    }
}
