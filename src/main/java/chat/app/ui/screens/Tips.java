/*
 * A static tip screen with one text line and a close button that removes this fragment through the
 * host.
 */
package chat.app.ui.screens;

import io.dalvotec.core.BaseFragment;
import io.dalvotec.ui.widget.LinearLayout;

public class Tips extends BaseFragment {

    public static Tips newInstance() {
        return new Tips();
    }

    @Override
    protected void build(LinearLayout layout) {
        text(layout, "Совет: делись ссылкой на свой ник.");
        button(layout, "Закрыть", v -> onBackPressed());
    }
}
