package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Base of the list screens: a RecyclerView with a title row, an empty-state message and an
 * in-layout progress state. Exactly one of list, empty message and progress is shown at a time.
 */
public abstract class ListFragment extends AbstractFragment {

    @Bind(R.id.list_layout) protected View mListLayout;
    @Bind(R.id.list) protected RecyclerView mListView;
    @Bind(R.id.list_title) TextView mListTitle;
    @Bind(R.id.empty_list_layout) protected View mEmptyListLayout;
    @Bind(R.id.empty_list_image) ImageView mEmptyImage;
    @Bind(R.id.empty_list_message) protected TextView mTextView;
    @Bind(R.id.empty_list_submessage) protected TextView mSubMessage;
    @Bind(R.id.list_progress) View mProgress;

    /**
     * The divider added in onActivityCreated; subclasses remove it or swap it for their own.
     */
    protected RecyclerView.ItemDecoration mDecoration;

    /**
     * This is the plain fragment entry point, and it always gives a full-height list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /**
     * With wrapContent the list is only as high as its rows, for a list that shares its screen
     * with views below it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
                             boolean wrapContent) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding must happen before the height change below, which reads mListView.
        ButterKnife.bind(this, view);
        if (wrapContent) {
            // The height is set before the first layout pass, so no requestLayout is needed.
            mListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return view;
    }

    /**
     * Set up here rather than in onCreateView, so that a subclass inflating its own layout with
     * the same ids gets the same list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows each newly created view, so the layout manager, divider and
        // animator are set on every fresh RecyclerView.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                android.R.drawable.divider_horizontal_bright);
        // mDecoration must keep pointing at the decoration that was added, because subclasses
        // remove it through this field.
        mListView.addItemDecoration(mDecoration);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Results are ignored unless a subclass overrides this.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Lists do not handle back themselves.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Shows the progress state in place of the list; showList or showEmptyMessage ends it.
     */
    @Override
    protected void showProgress() {
        mListView.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * This also ends the empty state; the title row is left as it is, since it is shown and hidden
     * apart from these three states.
     */
    public void showList() {
        mProgress.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * The generic empty message; list screens override it with their own texts.
     */
    public void showEmptyMessage() {
        showEmptyMessage(0, R.string.list_empty_message, 0, true);
    }

    /**
     * Shows the empty state with an image (0 for none), a message and a sub-message (0 for none),
     * fading it in when animate is set.
     */
    public void showEmptyMessage(@DrawableRes int image, @StringRes int message, @StringRes int subMessage,
                                 boolean animate) {
        mProgress.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        if (image != 0) {
            mEmptyImage.setImageResource(image);
            mEmptyImage.setVisibility(View.VISIBLE);
        } else {
            mEmptyImage.setVisibility(View.GONE);
        }
        // message has no 0 form: setText with 0 fails to find the resource, unlike image and
        // subMessage.
        mTextView.setText(message);
        if (subMessage != 0) {
            mSubMessage.setText(subMessage);
            mSubMessage.setVisibility(View.VISIBLE);
        } else {
            mSubMessage.setVisibility(View.GONE);
        }

        mEmptyListLayout.setVisibility(View.VISIBLE);
        if (animate) {
            // The fade restarts on each call, even when the empty state was already showing.
            mEmptyListLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.quick_fade_in));
        }
    }

    /**
     * Shows the title row above the list, fading it in when animate is set.
     */
    public void showListTitle(CharSequence title, boolean animate) {
        mListTitle.setText(title);
        mListTitle.setVisibility(View.VISIBLE);
        if (animate) {
            mListTitle.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.quick_fade_in));
        }
    }

    public void hideListTitle() {
        mListTitle.setVisibility(View.GONE);
    }

    /**
     * Draws a drawable under each row of a vertical list (the only orientation callers pass). The
     * last row gets no divider.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private final Drawable mDivider;

        public DividerItemDecoration(Context context, int orientation, @DrawableRes int divider) {
            mDivider = ContextCompat.getDrawable(context, divider);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Only the rows laid out on screen are drawn, and the last of them is skipped.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The margin and translation keep the divider under its row while the item
                // animator moves the row.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(canvas);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row, the last included, reserves the divider's height below it; onDraw paints
            // into that gap.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
