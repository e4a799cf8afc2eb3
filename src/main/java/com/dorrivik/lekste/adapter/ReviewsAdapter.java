/*
 * Lists restaurant reviews whose text rows expand and collapse on tap. setData copies reviews into
 * mData, and onBindViewHolder hands each review to ItemHolder.bindData. It then applies the
 * expanded or collapsed state recorded for that position without animation. A tap calls expand,
 * which records the new state through the base adapter and animates the text.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.RestaurantRating;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReviewsAdapter extends ExpandableListAdapter {

    private List<RestaurantRating> mData = new ArrayList<>();

    public void setData(List<RestaurantRating> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ReviewsAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewsAdapter.ItemHolder item = (ReviewsAdapter.ItemHolder) holder;
        item.bindData(mData.get(position), position);
        // Holders are reused across positions, so the stored state is reapplied on every bind.
        // Otherwise a recycled row would keep the previous review's expansion.
        if (isExpanded(position)) item.expandNoAnim();
        else item.collapseNoAnim();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The class is not static, so bindData can read the enclosing adapter's mData.
     */
    public class ItemHolder extends ExpandableListAdapter.ExpandableTextHolder<RestaurantRating> {

        @Bind(R.id.title) TextView title;
        @Bind(R.id.ratingBar) AppCompatRatingBar ratingBar;
        @Bind(R.id.date) TextView date;
        @Bind(R.id.review_text) TextView reviewText;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_review, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(RestaurantRating review, int position) {
            super.bindData(review, position);
            RestaurantRating r = mData.get(position);
            // Shows only the first space-separated word of the user name; a name without a space
            // is shown whole.
            title.setText(r.getUserName().split(" ")[0]);
            // intValue truncates, so a rating of 3.7 shows three stars.
            ratingBar.setRating(r.getRatingValue().intValue());
            // The 'T' between date and time becomes a space before parsing with
            // Config.dateTimeFormatter, and the result is printed with the app's date formatter.
            date.setText(Config.getDateFormatter().print(DateTime.parse(r.getCreateDate().replace("T", " "), Config.dateTimeFormatter)));
            reviewText.setText(r.getComment());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand(!isExpanded(getPos()));
                }
            });
        }

        public void expand(boolean expand) {
            // Text that fits without an ellipsis cannot be expanded, but a row that is already
            // expanded can still collapse.
            if (!hasEllipsis(reviewText) && !isExpanded(getPos())) return;
            if (expand) addExpanded(getPos());
            else removeExpanded(getPos());
            animate(reviewText, expand, ANIMATION_DURATION);
        }

        public void expandNoAnim() {
            expandNoAnim(reviewText);
        }

        public void collapseNoAnim() {
            collapseNoAnim(reviewText);
        }

    }
}
