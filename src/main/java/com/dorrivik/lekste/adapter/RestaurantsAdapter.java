/*
 * Shows a list of restaurants in a RecyclerView and reports taps on a row to a listener. The
 * adapter keeps its own list, which setData refills. onBindViewHolder reads that list by position
 * and puts the name and formatted address into an ItemHolder. The listener registered through
 * setOnAdapterItemClickListener receives the tapped restaurant and its position.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsAdapter extends RecyclerView.Adapter<RestaurantsAdapter.ItemHolder> {

    /**
     * The adapter owns this list, and setData copies the caller's entries into it. Later changes
     * to the passed list do not appear until setData runs again.
     */
    private List<Restaurant> restaurants = new ArrayList<>();
    private Context mContext;
    private OnAdapterItemClickListener mListener;


    public RestaurantsAdapter(Context context, List<Restaurant> data) {
        mContext = context;
        setData(data);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final Restaurant restaurant = restaurants.get(position);
        holder.title.setText(restaurant.getName());
        holder.address.setText(Utils.formatAddress(restaurant));
        // The click listener is replaced on each bind because holders are reused for other rows.
        // mListener must be set before the first tap.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdapterItemClick(restaurant, position);
            }
        });
    }

    public void setData(List<Restaurant> data) {
        restaurants.clear();
        restaurants.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener l) {
        mListener = l;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.list_item_layout)
        LinearLayout layout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.address)
        TextView address;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_restaurant, parent, false));
            // Fills the three @Bind fields from the inflated row; they would stay null without
            // this call.
            ButterKnife.bind(this, itemView);
        }
    }

}
