/*
 * The base for the app's screens. onCreateView creates a padded white column and passes it to
 * build, which subclasses override to add views with the text and button helpers. While resumed, a
 * fragment listens for DATA_CHANGED on the EventBus and also gets one onEvent call as it resumes,
 * so subclasses redraw in onEvent. The host context must implement Listener, which fragments use
 * for navigation, dialogs and progress.
 */
package io.dalvotec.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import chat.app.data.model.*;
import chat.app.ui.dialogs.SendDialog;

import io.dalvotec.ui.widget.LinearLayout;

public class BaseFragment extends Fragment implements EventBus.Listener {
    protected Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement Listener.
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column();
        build(layout);
        return layout;
    }

    protected void build(LinearLayout layout) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so a paused fragment receives no events.
        EventBus.getInstance().addListener(this, EventBus.DATA_CHANGED);
        // Calling onEvent directly draws the current data at once instead of waiting for the next
        // post.
        onEvent(EventBus.DATA_CHANGED);
    }

    @Override
    public void onPause() {
        EventBus.getInstance().removeListener(this, EventBus.DATA_CHANGED);
        super.onPause();
    }

    @Override
    public void onEvent(int eventId, Object... args) {
    }

    public void onBackPressed() {
        listener.removeFragment(this);
    }

    protected LinearLayout column() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Clickable, so touches are consumed here and do not reach a fragment stacked underneath.
        layout.setClickable(true);
        // The padding is in raw pixels, not dp.
        layout.setPadding(32, 32, 32, 32);
        return layout;
    }

    protected TextView text(ViewGroup parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        parent.addView(view);
        // Returned so callers can attach listeners, as the list screens do for clicks and long
        // presses.
        return view;
    }

    protected void button(ViewGroup parent, String text, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        parent.addView(button);
    }

    public interface Listener {
        void openAppSettings();

        void showInterstitial();

        void removeFragment(BaseFragment fragment);

        void addFragment(BaseFragment fragment);

        void startLoading(String key);

        void showProgress();

        void hideProgress();

        void showSendDialog(boolean show, SendDialog.Callback callback);

        void openChat(Chat chat, boolean withClear);

        void showMessageMenu(View v, Message message);
    }
}
