/*
 * Base adapter that supplies shared expand and collapse tools rather than rows of its own. Its
 * create, bind and count methods return null, nothing and zero, and are left for subclasses to
 * override. The adapter records expanded positions in a sparse array, and each nested holder
 * remembers its bound position and data. ExpandableViewHolder animates a child view's height
 * between zero and its measured height, scrolling the list so the growing row stays in view.
 * ExpandableTextHolder instead animates a TextView's maxLines and can tell whether its second line
 * is cut short with an ellipsis.
 */
package com.dorrivik.lekste.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The duration is in milliseconds and is used by both height animations.
     */
    protected static final int ANIMATION_DURATION = 500;

    /**
     * Keys are adapter positions, and only the presence of an entry matters. Entries do not shift
     * when rows are inserted or removed.
     */
    private SparseArray<Integer> mExpandedPositions = new SparseArray<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    protected boolean isExpanded(int position) {
        // A position counts as expanded exactly when it has an entry. Removing a position that has
        // no entry does nothing.
        return mExpandedPositions.get(position) != null;
    }

    protected void addExpanded(int position) {
        mExpandedPositions.put(position, position);
    }

    protected void removeExpanded(int position) {
        mExpandedPositions.remove(position);
    }

    protected class ExpandableViewHolder<T> extends RecyclerView.ViewHolder {

        /**
         * Stays NO_POSITION until bindData runs; expand uses it to find this row's view through
         * the layout manager.
         */
        private int pos = RecyclerView.NO_POSITION;
        private T data = null;

        public ExpandableViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(T data, int position) {
            setPos(position);
            setData(data);
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        protected void expand(final RecyclerView container, final View toExpand) {
            //Get the measured height of the view
            toExpand.measure(View.MeasureSpec.makeMeasureSpec(toExpand.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measuring with the width fixed and the height unspecified gives the content's full
            // height, even while the view is collapsed.
            final int targetHeight = toExpand.getMeasuredHeight();

            //Set the initial height to 1 pixel so to 'reveal' the view
            toExpand.getLayoutParams().height = 1;

            //Create value animator to update the height of the view
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int val = (Integer) animation.getAnimatedValue();

                    // NO_POSITION (-1) stands for an unknown bottom, so the scroll check below
                    // fails when the row is off screen.
                    int currentItemBottom = RecyclerView.NO_POSITION;

                    final View currentItem = container.getLayoutManager().findViewByPosition(getPos());
                    if(currentItem != null)
                        currentItemBottom = currentItem.getBottom();

                    final int currentHeight = container.getHeight();
                    // Example: a row bottom at 1100 in a list 1000 pixels tall scrolls the content
                    // by 100, keeping the growing row fully visible.
                    if(currentItemBottom > currentHeight) {
                        container.scrollBy(0, currentItemBottom - currentHeight);
                    }

                    toExpand.getLayoutParams().height = val;
                    // Changing LayoutParams.height alone does not trigger a new layout, so
                    // requestLayout is needed on every frame.
                    toExpand.requestLayout();
                }
            });
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.start();
        }

        /**
         * Animates from the current on-screen height down to zero, with no measuring and no
         * scrolling, so unlike expand it needs no container.
         */
        protected void collapse(final View toExpand) {
            //Create value animator to update the height of the view
            ValueAnimator valueAnimator = ValueAnimator.ofInt(toExpand.getHeight(), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int val = (Integer) animation.getAnimatedValue();
                    toExpand.getLayoutParams().height = val;
                    toExpand.requestLayout();
                }
            });
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.start();
        }

        /**
         * Uses the same measurement as expand but applies the height in one step, with no
         * scrolling.
         */
        protected void expandNoAnim(final View toExpand) {
            //Get the measured height of the view
            toExpand.measure(View.MeasureSpec.makeMeasureSpec(toExpand.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int targetHeight = toExpand.getMeasuredHeight();

            //Set the height straight to the measured height
            toExpand.getLayoutParams().height = targetHeight;
            toExpand.requestLayout();
        }

        protected void collapseNoAnim(final View toExpand) {
            toExpand.getLayoutParams().height = 0;
            toExpand.requestLayout();
        }

        /**
         * The rotation is relative to the arrow's current angle, so calling with 180 and then -180
         * returns it to where it started.
         */
        protected void rotateArrow(float rotation, int duration, View arrow) {
            arrow.animate().rotationBy(rotation).setDuration(duration).start();
        }
    }

    /**
     * Unlike ExpandableViewHolder, this holder changes how many lines a TextView may show rather
     * than the view's height.
     */
    protected class ExpandableTextHolder<T> extends RecyclerView.ViewHolder {

        private int pos = RecyclerView.NO_POSITION;
        private T data = null;

        public ExpandableTextHolder(View itemView) {
            super(itemView);
        }

        public void bindData(T data, int position) {
            setPos(position);
            setData(data);
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        protected void animate(final TextView toExpand, boolean expand, int duration) {
            // ObjectAnimator sets maxLines by name through its setter; expanding allows up to 25
            // lines and collapsing cuts back to 2.
            final ObjectAnimator animator = ObjectAnimator.ofInt(toExpand, "maxLines", expand ? 25 : 2);
            animator.setDuration(duration);
            animator.start();
        }

        protected void expandNoAnim(final TextView toExpand) {
            // A zero duration applies the new maxLines with no visible animation.
            animate(toExpand, true, 0);
        }

        protected void collapseNoAnim(final TextView toExpand) {
            animate(toExpand, false, 0);
        }

        /**
         * Only the second line (index 1) is checked, matching the collapsed limit of 2 lines.
         * Before the view is laid out, or with fewer than two lines, the result is false.
         */
        protected boolean hasEllipsis(final TextView toExpand) {
            boolean result = false;
            final Layout layout = toExpand.getLayout();
            if (layout != null && layout.getLineCount() >= 2) {
                final int ellipsisCount = layout.getEllipsisCount(1);
                if (ellipsisCount > 0) {
                    result = true;
                }
            }
            return result;
        }
    }
}
