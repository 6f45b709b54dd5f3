/*
 * Immutable description of a dialog window's gravity, animation, alpha, dim, offset and size. It
 * is built through Builder and read by BaseDialog.onCreateView. Builder defaults give a
 * bottom-anchored, full-width, wrap-height window with the pop animation. createDefault overrides
 * these to a centred wrap-content window with the dialog animation.
 */
package tv.mango.browser.dialog;

import android.view.Gravity;
import android.view.ViewGroup;

import tv.mango.browser.R;

public class WindowConfig {

    public static class Builder {
        private int gravity = Gravity.BOTTOM;
        private int windowAnimations = R.style.pop_anim_style;
        /**
         * alpha, dimAmount, x and y have no setters, so every built config keeps 1, 0.5, 0 and 0
         * for them.
         */
        private float alpha = 1;
        private float dimAmount = 0.5f;
        //默认宽度铺满、高度自适应
        private int x = 0;
        private int y = 0;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWindowAnimations(int windowAnimations) {
            this.windowAnimations = windowAnimations;
            return this;
        }

        /**
         * Accepts pixel sizes or the LayoutParams constants MATCH_PARENT and WRAP_CONTENT, as the
         * defaults use.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public WindowConfig build() {
            return new WindowConfig(this);
        }
    }

    public static WindowConfig createDefault() {
        return new Builder().setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWindowAnimations(R.style.dialogWindowAnim)
                .setGravity(Gravity.CENTER)
                .build();
    }

    /**
     * Copies the builder's values once, so later builder changes do not affect this instance, and
     * the class exposes only getters.
     */
    private WindowConfig(Builder builder) {
        gravity = builder.gravity;
        windowAnimations = builder.windowAnimations;
        alpha = builder.alpha;
        dimAmount = builder.dimAmount;
        x = builder.x;
        y = builder.y;
        width = builder.width;
        height = builder.height;
    }

    private int gravity;
    private int windowAnimations;
    private float alpha;
    private float dimAmount;
    private int x;
    private int y;
    private int width;
    private int height;

    public int getGravity() {
        return gravity;
    }

    public int getWindowAnimations() {
        return windowAnimations;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
