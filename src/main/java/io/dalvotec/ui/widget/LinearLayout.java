/*
 * LinearLayout that reports no overlapping rendering and adds setScale, kept through code
 * shrinking, to scale both axes at once.
 */
package io.dalvotec.ui.widget;

import android.content.Context;

import androidx.annotation.Keep;

public class LinearLayout extends android.widget.LinearLayout {

    public LinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Keep
    public void setScale(float scale) {
        super.setScaleX(scale);
        super.setScaleY(scale);
    }
}
