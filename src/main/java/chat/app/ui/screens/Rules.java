/*
 * A static rules screen with one text line and a button that removes the fragment through the host
 * listener.
 */
package chat.app.ui.screens;

import io.dalvotec.core.BaseFragment;
import io.dalvotec.ui.widget.LinearLayout;

public class Rules extends BaseFragment {

    public static Rules newInstance() {
        return new Rules();
    }

    @Override
    protected void build(LinearLayout layout) {
        text(layout, "Правила: без спама и оскорблений.");
        button(layout, "Понятно", v -> onBackPressed());
    }
}
