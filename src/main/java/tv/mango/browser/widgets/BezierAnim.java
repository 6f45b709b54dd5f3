/*
 * Flies a freshly inflated view across this FrameLayout from one view to another while shrinking
 * it. onLayout records this layout's window position. flyBetween reads both views' window
 * positions and subtracts that offset to get points inside this layout. It then runs scale and
 * move animators together for one second. The move uses BezierUtil's linear blend, so the path is
 * a straight line.
 */
package tv.mango.browser.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class BezierAnim extends FrameLayout {
    /**
     * Window coordinates of this layout's top-left corner, refreshed on every layout pass. It
     * stays (0,0) until the first onLayout, so flyBetween gives correct points only after layout
     * has run.
     */
    private PointF windowLocation = new PointF();

    /**
     * Turns the animator's fraction into a point between start and end; each call returns a new
     * PointF.
     */
    private TypeEvaluator<PointF> evaluator = new TypeEvaluator<PointF>() {
        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            return interpolate(fraction, startValue, endValue);
        }

        public PointF interpolate(float t, PointF p0, PointF p2) {
            return BezierUtil.interpolate(t, p0, p2);
        }
    };

    public BezierAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BezierAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] location = new int[2];
        getLocationInWindow(location);
        windowLocation.set(location[0], location[1]);
    }

    /**
     * Inflates the given layout and moves it from fromView to toView while shrinking it.
     */
    public void flyBetween(View fromView, View toView, final int layoutId) {
        int[] fromLocation = new int[2];
        fromView.getLocationInWindow(fromLocation);
        // Start is a quarter of the width in and a tenth of the height down, using integer
        // division. Example: an 80x100 view at window (200,400), with this layout at (0,100),
        // gives (200+20-0, 400+10-100) = (220,310).
        PointF startPoint = new PointF(fromLocation[0] + fromView.getWidth() / 4 - windowLocation.x, fromLocation[1] + fromView.getHeight() / 10 - windowLocation.y);

        int[] toLocation = new int[2];
        toView.getLocationInWindow(toLocation);
        // End is a quarter of the width in but a quarter of the height above the target's top, so
        // the child lands just over the target.
        PointF endPoint = new PointF(toLocation[0] + toView.getWidth() / 4 - windowLocation.x, toLocation[1] - toView.getHeight() / 4 - windowLocation.y);

        // This layout is passed only for layout params; the child is attached when the animation
        // starts.
        final View child = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(child, "scaleX", 1.0f, 0.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(child, "scaleY", 1.0f, 0.1f);
        // Built without a target object, so the update listener below copies each point into the
        // child's x and y.
        ValueAnimator moveAnimator = ObjectAnimator.ofObject(evaluator, startPoint, endPoint);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF newPointF = (PointF) animation.getAnimatedValue();
                Log.d("Bezier", "newPointF:" + newPointF.x + "," + newPointF.y);
                child.setX(newPointF.x);
                child.setY(newPointF.y);
            }
        });
        set.playTogether(scaleX, scaleY, moveAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Adding here and removing on end keeps the child in the hierarchy only while it
                // moves.
                addView(child);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(child);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.setDuration(1000);
        set.start();
    }

}
