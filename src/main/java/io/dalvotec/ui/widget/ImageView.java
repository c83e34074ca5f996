/*
 * AppCompat image view that reports no overlapping rendering and adds setScale, kept through code
 * shrinking, to scale X and Y together.
 */
package io.dalvotec.ui.widget;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageView extends AppCompatImageView {

    public ImageView(Context context) {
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
