/*
 * Lists payment categories as rows with an icon, a title, an optional sub label and a radio
 * button, allowing one choice at a time. The adapter keeps that single selection itself:
 * mCheckedCategory is the chosen category, and mCheckedButton and mCheckedIcon are the views
 * showing it, so a new choice can uncheck and recolour the previous row. Each choice is passed to
 * the PaymentFragment through setPaymentCategory. Selected rows use colorAccent for text and icon
 * tint, others colorPrimary.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.fragment.PaymentFragment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PaymentCategoriesAdapter extends RecyclerView.Adapter<PaymentCategoriesAdapter.PaymentViewHolder> {

    private Context mContext;
    private List<PaymentCategory> paymentCategories;
    private PaymentFragment paymentFragment;
    private ImageView mCheckedIcon;
    private CompoundButton mCheckedButton;
    /**
     * Compared by reference in onBindViewHolder, so it only matches the same object held in
     * paymentCategories.
     */
    private PaymentCategory mCheckedCategory;

    public PaymentCategoriesAdapter(Context context, PaymentFragment paymentFragment, List<PaymentCategory> paymentCategories) {
        this.paymentFragment = paymentFragment;
        this.paymentCategories = paymentCategories;
        this.mContext = context;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, int position) {
        final PaymentCategory paymentCategory = paymentCategories.get(position);

        // Without a sub label the title may use 3 lines; with one, names of more than two
        // space-separated words get 2. Otherwise the holder keeps whatever max lines an earlier
        // bind set.
        if (StringUtils.isEmpty(paymentCategory.getSubLabel())) {
            holder.title.setMaxLines(3);
        } else if (paymentCategory.getName().split(" ").length > 2) {
            holder.title.setMaxLines(2);
        }

        holder.title.setText(paymentCategory.getName());

        if (!StringUtils.isEmpty(paymentCategory.getSubLabel())) {
            holder.subLabel.setText(paymentCategory.getSubLabel());
            holder.subLabel.setVisibility(View.VISIBLE);
        } else {
            holder.subLabel.setVisibility(View.GONE);
        }

        // Stays 0 for types with no case below, and then the image is not set in this bind.
        int iconId = 0;
        PaymentType type = PaymentType.forValue(paymentCategory.getPaymentTypeId());

        switch (type) {
            case Cash:
                iconId = R.drawable.cash;
                break;
            case CashOnDelivery:
                iconId = R.drawable.cash;
                break;
            case Bonus:
                iconId = R.drawable.bonus;
                break;
            case CompanyCredit:
                iconId = R.drawable.creditcard;
                break;
            case MobilePay:
                iconId = R.drawable.dibs;
                break;
            case MobilePayWeb:
                iconId = R.drawable.dibs;
                break;
            case CreditcardOnDelivery:
                iconId = R.drawable.creditcard;
                break;
            case BraintreePayments:
                iconId = R.drawable.banklink;
                break;
            case Paysera:
                iconId = R.drawable.creditcard;
                break;
            case BankTransfer:
                iconId = R.drawable.creditcard;
                break;
            case BigeWallet:
                iconId = R.drawable.creditcard;
                break;
            case PayseraCreditCard:
                iconId = R.drawable.creditcard;
                break;
            case Stripe:
                iconId = R.drawable.banklink;
                break;
            case DIBS:
                iconId = R.drawable.banklink;
                break;
            default:
                break;
        }

        // A recycled holder may still show another row's selection, so the radio, colours and
        // icon follow this row's category, with the old listener taken off first.
        boolean checked = paymentCategory == mCheckedCategory;
        holder.radio.setOnCheckedChangeListener(null);
        holder.radio.setChecked(checked);
        holder.title.setTextColor(getTextColor(checked));
        holder.subLabel.setTextColor(getTextColor(checked));
        // Records this row's views as the selected ones, so a later choice can uncheck and
        // recolour them.
        if (checked) {
            mCheckedButton = holder.radio;
            mCheckedIcon = holder.image;
        }

        if (iconId > 0) {
            holder.image.setImageDrawable(getIconDrawable(iconId, checked));
        }

        holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the previous radio fires that row's own listener with false, which
                // recolours its text. The previous icon is retinted to colorPrimary and this one
                // to colorAccent, then the choice is stored and sent to the fragment.
                if (isChecked) {
                    if (mCheckedButton != null) {
                        mCheckedButton.setChecked(false);
                    }

                    mCheckedButton = buttonView;

                    if (mCheckedIcon != null) {
                        // Retints the previous row's current drawable in place, so its icon does
                        // not need reloading.
                        mCheckedIcon.setImageDrawable(getIconDrawable(mCheckedIcon.getDrawable(), false));
                    }

                    mCheckedIcon = holder.image;
                    holder.image.setImageDrawable(getIconDrawable(holder.image.getDrawable(), true));
                    mCheckedCategory = paymentCategory;

                    paymentFragment.setPaymentCategory(paymentCategory);
                }

                holder.title.setTextColor(getTextColor(isChecked));
                holder.subLabel.setTextColor(getTextColor(isChecked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentCategories.size();
    }

    private Drawable getIconDrawable(int id, boolean checked) {
        // mutate() gives this drawable its own state, so its colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable image = ContextCompat.getDrawable(mContext, id).mutate();
        return getIconDrawable(image, checked);
    }

    private Drawable getIconDrawable(Drawable image, boolean checked) {
        // SRC_ATOP paints the colour only over the drawable's opaque pixels, keeping the icon's
        // shape; the passed drawable is changed and returned.
        image.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(mContext, ((checked) ? R.color.colorAccent : R.color.colorPrimary)),
                PorterDuff.Mode.SRC_ATOP));

        return image;
    }

    private int getTextColor(boolean checked) {
        return ContextCompat.getColor(mContext, ((checked) ? R.color.colorAccent : R.color.colorPrimary));
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.sub_label)
        TextView subLabel;

        @Bind(R.id.radio)
        RadioButton radio;

        public PaymentViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_category, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }
}
