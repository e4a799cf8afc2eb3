/*
 * Stand-in for jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter (recyclerview-animators
 * 2.x, for the support RecyclerView), which can't be had here: the served 4.x is for androidx. It
 * passes every call to the wrapped adapter; items appear without fading in.
 */
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Wraps an adapter whose items would fade in from the given alpha.
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter, float from) {
        super(adapter);
    }
}
