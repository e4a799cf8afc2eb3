/*
 * Drawer toggle that animates the toolbar icon between the drawer icon and the back arrow instead
 * of switching it at once. It feeds a 200 ms animated value into onDrawerSlide as if the drawer
 * were sliding. The field lastAnimator holds the one animation allowed to run; each new request
 * cancels it before starting another. The flag isDrawerIndicatorEnabled records the requested
 * state as soon as it is asked for, while the superclass state changes at the start or end of the
 * animation.
 */
package apputils.library.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AppBarDrawerToggle extends ActionBarDrawerToggle
{
    /**
     * Holds the requested state. During an animation it may differ from the superclass state, and
     * isDrawerIndicatorEnabled() reports this field.
     */
    boolean isDrawerIndicatorEnabled = true;
    ValueAnimator lastAnimator;

    ValueListener valueListener;
    Toolbar toolbar;

    public AppBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        valueListener = new ValueListener();
        // Calls the superclass directly so that construction sets the initial state without
        // starting an animation.
        super.setDrawerIndicatorEnabled(isDrawerIndicatorEnabled);
        this.toolbar = toolbar;
    }

    /**
     * With useAnimation false the state and icon change at once; a running animation is cancelled
     * first, so its end can't set the icon back.
     */
    public void setDrawerIndicatorEnabled(boolean enable, boolean useAnimation)
    {
        if (!useAnimation) {
            if (lastAnimator != null)
                lastAnimator.cancel();
            isDrawerIndicatorEnabled = enable;
            super.setDrawerIndicatorEnabled(enable);
        }
        else
        {
            // The animated path goes through the one-argument override, which updates the flag and
            // starts the animation.
            setDrawerIndicatorEnabled(enable);
        }
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enable) {
        isDrawerIndicatorEnabled = enable;

        // Cancelling first stops two animators from driving onDrawerSlide at the same time.
        if (lastAnimator != null)
            lastAnimator.cancel();

        if (isDrawerIndicatorEnabled)
        {
            lastAnimator = getTurnToDrawerAnimation(200);
            lastAnimator.start();
        }
        else
        {
            lastAnimator = getTurnToUpAnimation(200);
            lastAnimator.start();
        }
    }

    @Override
    public boolean isDrawerIndicatorEnabled()
    {
        return isDrawerIndicatorEnabled;
    }

    private ValueAnimator getTurnToUpAnimation(long duration)
    {
        // A slide offset rising from 0 to 1 turns the icon into the arrow.
        ValueAnimator valueAnimator = getAnimator(0, 1.0f, duration);

        valueAnimator.addListener(new AnimListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // The indicator is turned off only after the arrow is fully drawn, so the change
                // is visible.
                AppBarDrawerToggle.super.setDrawerIndicatorEnabled(false);
            }
        });
        return valueAnimator;
    }

    private ValueAnimator getTurnToDrawerAnimation(long duration)
    {
        ValueAnimator valueAnimator = getAnimator(1.0f, 0, duration);

        valueAnimator.addListener(new AnimListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                // The indicator is turned on at the start, so the icon is on screen while the
                // offset falls back to 0.
                AppBarDrawerToggle.super.setDrawerIndicatorEnabled(true);
            }
        });

        return valueAnimator;
    }

    private ValueAnimator getAnimator(float from, float to, long duration)
    {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(valueListener);

        return valueAnimator;
    }

    /**
     * No-op listener, so the anonymous subclasses above override only the one callback they need.
     */
    private class AnimListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) { }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    private class ValueListener implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame's float value becomes the slide offset. The drawer view argument is null
            // because no real drawer is moving.
            onDrawerSlide(null, (float) animation.getAnimatedValue());
        }
    }
}
