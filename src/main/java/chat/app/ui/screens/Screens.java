/*
 * Shows the user's stored photo from DataManager in a 580 by 580 pixel image view, plus a close
 * button. The photo field is null if no photo was ever set.
 */
package chat.app.ui.screens;

import com.facebook.drawee.view.SimpleDraweeView;

import io.dalvotec.core.*;
import io.dalvotec.ui.widget.LinearLayout;

public class Screens extends BaseFragment {

    public static Screens newInstance() {
        return new Screens();
    }

    @Override
    protected void build(LinearLayout layout) {
        text(layout, "Твоё фото");
        SimpleDraweeView photo = new SimpleDraweeView(getContext());
        photo.setImageURI(Application.dataManager.photo);
        layout.addView(photo, new LinearLayout.LayoutParams(580, 580));
        button(layout, "Закрыть", v -> onBackPressed());
    }
}
