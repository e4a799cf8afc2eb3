/*
 * Animates a view's height by rewriting its layout height on every frame and requesting a new
 * layout. expand measures the height to reach before starting, and collapse reads the height the
 * view already has; both leave the height at wrap_content once they finish.
 */
package com.dorrivik.lekste.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations that open a view to its natural height or close it to nothing, in 300 ms.
 */
public class Anim {

    private static final long DURATION = 300;

    /**
     * Grows the view from zero to its wrap_content height, then leaves it at wrap_content.
     */
    public static void expand(final View view) {
        // The parent's width is used exactly and the height is left unbounded, so wrapped content
        // reports its full height. The parent must already be laid out, or its width is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // The height is zeroed before the view is made visible, so it never shows at full size
        // before the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, a targetHeight of 200 at interpolatedTime 0.5 gives 100.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view from its current height to zero, then hides it (GONE).
     */
    public static void collapse(final View view) {
        // This is the height from the last measure pass, so it is 0 for a view that has not been
        // laid out yet.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    // The height is restored so that a view shown again later is sized by its
                    // content and not left at its last animated height.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // For example, an initialHeight of 200 at interpolatedTime 0.25 gives 200 - 50
                    // = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
