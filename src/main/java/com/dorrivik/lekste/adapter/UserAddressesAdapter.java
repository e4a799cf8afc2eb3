/*
 * Shows the user's saved addresses in a RecyclerView and passes taps to a listener. Data goes from
 * the constructor or setData into an internal list. onBindViewHolder puts each entry's title, and
 * its text from Utils.addressToString, into an ItemHolder. A tap on the row calls the listener
 * with that address and its position.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserAddressesAdapter extends RecyclerView.Adapter<UserAddressesAdapter.ItemHolder> {

    /**
     * setData copies entries into this list and it is never shared with the caller, so changes to
     * the passed list need another setData call.
     */
    private List<UserAddress> userAddresses = new ArrayList<>();
    private OnAdapterItemClickListener mListener;

    public UserAddressesAdapter(List<UserAddress> userAddresses) {
        setData(userAddresses);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final UserAddress userAddress = userAddresses.get(position);
        holder.title.setText(userAddress.getTitle());
        holder.address.setText(Utils.addressToString(userAddress));
        // The listener is set anew on each bind because holders move between rows. mListener must
        // be registered before a row is tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdapterItemClick(userAddress, position);
            }
        });
    }

    public void setData(List<UserAddress> data) {
        userAddresses.clear();
        userAddresses.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userAddresses.size();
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
                    .inflate(R.layout.list_item_address, parent, false));
            // Fills the three @Bind fields from the inflated row; they would stay null without
            // this call.
            ButterKnife.bind(this, itemView);
        }
    }

}
