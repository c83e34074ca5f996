/*
 * An offer screen: one button starts the purchase flow for LoadingDelegate.KEY through the host
 * listener, and the other closes the screen with onBackPressed.
 */
package chat.app.ui.screens;

import io.dalvotec.core.*;
import io.dalvotec.ui.widget.LinearLayout;

public class Promo extends BaseFragment {

    public static Promo newInstance() {
        return new Promo();
    }

    @Override
    protected void build(LinearLayout layout) {
        text(layout, "Без рекламы навсегда");
        button(layout, "Убрать рекламу", v -> listener.startLoading(LoadingDelegate.KEY));
        button(layout, "Закрыть", v -> onBackPressed());
    }
}
