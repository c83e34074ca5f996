/*
 * Android FrameLayout that reports no overlapping rendering and adds setScale to scale X and Y
 * together. Its nested LayoutParams adds constructors that set gravity and all four margins in one
 * call.
 */
package io.dalvotec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

public class FrameLayout extends android.widget.FrameLayout {

    public FrameLayout(Context context) {
        super(context);
    }

    /**
     * Returning false lets Android skip the offscreen buffer when alpha is below one, so
     * overlapping children may blend differently while faded.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Keep
    public void setScale(float scale) {
        super.setScaleX(scale);
        super.setScaleY(scale);
    }

    public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        /**
         * Gravity is set after the two-argument super call, which leaves it at the default
         * unspecified value.
         */
        public LayoutParams(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            super(width, height);
            this.gravity = gravity;
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }

        /**
         * Gravity keeps its default here; only the margins are set.
         */
        public LayoutParams(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            super(width, height);
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }


        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
