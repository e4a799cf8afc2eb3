/*
 * Shows saved credit cards in a RecyclerView, followed by one extra footer row when mFromCheckout
 * is set. getItemCount, isFooter and getItemViewType all read that flag, so card rows take
 * positions 0 to size-1 and the footer takes the last one. onCreateViewHolder inflates a
 * FooterHolder or an ItemHolder by view type. onBindViewHolder fills card rows only and routes row
 * clicks and delete clicks to the two listeners. setData replaces the whole list, while removeItem
 * drops one card and animates only that change.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.interfaces.OnAdapterItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type values are returned by getItemViewType and matched again in
     * onCreateViewHolder.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;

    /**
     * The row layout is inflated without attaching it to the parent, because RecyclerView attaches
     * rows itself. ButterKnife.bind then fills the four annotated fields.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_type) ImageView cardType;
        @Bind(R.id.card_number) TextView cardNumber;
        @Bind(R.id.is_primary) TextView isPrimary;
        @Bind(R.id.delete_card) ImageButton deleteCard;

        public ItemHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_credit_card, viewGroup, false));
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_footer_credit_cards, viewGroup, false));
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * When true, a footer row is appended and delete buttons are hidden. Setting it calls no
     * notify method, so it should be set before the data is bound.
     */
    private boolean mFromCheckout = false;

    private Context context;
    private List<CreditCard> creditCards = new ArrayList<>();

    private OnAdapterItemClickListener mClickListener;
    private OnAdapterItemRemovedListener mRemovedListener;

    public CreditCardsAdapter(Context context) {
        this.context = context;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged; getItemId supplies
        // them.
        setHasStableIds(true);
    }

    public void setFromCheckout(boolean fromCheckout) {
        mFromCheckout = fromCheckout;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from CreditCard.hashCode widened to long, so two cards with equal hash codes
        // share an id. The footer always gets 0.
        if(!isFooter(position))
            return creditCards.get(position).hashCode();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(isFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isFooter(int position) {
        // Example: with 3 cards and mFromCheckout true, getItemCount is 4 and only position 3 is
        // the footer. With mFromCheckout false, no position is a footer.
        return mFromCheckout && position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_FOOTER)
            return new FooterHolder(parent);
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer rows have nothing to bind, so only card rows pass this check.
        if(holder instanceof ItemHolder) {
            final CreditCard creditCard = creditCards.get(position);

            // The brand icon is picked by an exact, case-sensitive match, so "visa" in lower case
            // gets the generic card icon. A null type throws NullPointerException, as any String
            // switch does.
            switch (creditCard.getCardType()) {
                case "Visa":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_visa);
                    break;
                case "MasterCard":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_mastercard);
                    break;
                case "Maestro":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_maestro);
                    break;
                case "JCB":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_jcb);
                    break;
                case "Discover":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_discover);
                    break;
                case "American Express":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_amex);
                    break;
                case "Diners":
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.bt_diners);
                    break;
                default:
                    ((ItemHolder) holder).cardType.setImageResource(R.drawable.credit_card);
                    break;
            }

            ((ItemHolder) holder).cardNumber.setText(context.getString(R.string.label_card_number_hidden, creditCard.getLast4()));

            ((ItemHolder) holder).isPrimary.setVisibility(creditCard.isDefault() ? View.VISIBLE : View.GONE);

            // The position is read at click time, since after removeItem a row keeps its bind-time
            // position until it is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onAdapterItemClick(creditCard, holder.getAdapterPosition());
                }
            });

            ((ItemHolder) holder).deleteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the card handed to the listener
                    // matches the row's current place rather than its bind-time place.
                    int current = holder.getAdapterPosition();
                    mRemovedListener.onItemRemoved(creditCards.get(current), current);
                }
            });
            // Only checkout mode changes this button's visibility; otherwise a recycled row keeps
            // whatever visibility it already had.
            if(mFromCheckout)
                ((ItemHolder) holder).deleteCard.setVisibility(View.GONE);

        }
    }

    /**
     * Cards are copied into the adapter's own list, so later changes to the caller's list do not
     * show here. Every row is then redrawn.
     */
    public void setData(List<CreditCard> newData) {
        creditCards.clear();
        creditCards.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return creditCards.size() + (mFromCheckout ? 1 : 0);
    }

    /**
     * Counts cards only, without the footer that getItemCount may add.
     */
    public int getCreditCardsCount() {
        return creditCards.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnAdapterItemRemovedListener(OnAdapterItemRemovedListener listener) {
        mRemovedListener = listener;
    }

    /**
     * Expects a card position, never the footer's. notifyItemRemoved animates just this row, and
     * the rows below keep their old bound positions, which is why the click handlers call
     * getAdapterPosition.
     */
    public void removeItem(int position) {
        creditCards.remove(position);
        notifyItemRemoved(position);
    }
}
