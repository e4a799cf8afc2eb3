/*
 * Shows the basket as one inflated row per order item and lets the user change quantities, remove
 * items, edit each item's group and comment, and set the number of people. When a validated item
 * list arrives in orderItemsValidated, it replaces the basket contents, updates the order request
 * and rebuilds every row. An empty or null result clears the basket and shows a warning whose
 * neutral button closes the activity. All rows share one view/edit mode held in isExpanded, which
 * expandCollapseEdit applies to every row. verifyStep lets the flow move on only when the basket
 * has items and the last validated list is non-empty.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableDouble;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.widget.CustomSnackbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutBasketItemBinding;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.QuantityView;

import java.util.Iterator;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

public class BasketFragment extends BaseOrderFragment {

    @Bind(R.id.orderItemList)
    LinearLayout mOrderItemList;
    @Bind(R.id.edit_order)
    TextView mEditOrder;
    @Bind(R.id.people_eating_view)
    QuantityView mPeopleEatingView;

    /**
     * True means every row shows its edit controls; addOrderItem forces it on when any item is
     * unavailable.
     */
    private boolean isExpanded = false;
    /**
     * Last result passed to orderItemsValidated, possibly null; verifyStep reads it to decide
     * whether the step may complete.
     */
    private VerifiedOrderItems verifiedOrderItems;

    /* ======================================= Override methods ======================================= */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_basket, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The stored people count is copied only when both the request and its count exist;
        // otherwise the view keeps its own starting quantity.
        if (getOrderRequest() != null && getOrderRequest().getPeopleNumber() != null) {
            mPeopleEatingView.setQuantity(getOrderRequest().getPeopleNumber());
        }

        // The rows are not built here; they are built when a validated item list reaches
        // orderItemsValidated.
        verifyOrderItems(null, null);

        mEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the opposite of the current mode, so each tap switches between view and
                // edit mode.
                expandCollapseEdit(!isExpanded);
            }
        });

        setToolbarTitle(R.string.your_order);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void verifyStep() {
        // Two checks must both pass: the basket still holds items and the last validated list is
        // non-null and non-empty; failing either shows a snackbar anchored on buttonSave.
        if (!mBasket.basketHasItems() || (verifiedOrderItems == null || CollectionUtils.isEmpty(verifiedOrderItems.getOrderItems()))) {
            CustomSnackbar.shortMessage(buttonSave, R.string.basket_cannot_be_empty);
        } else {
            // The people count is written to the request only on success, just before the next
            // step is shown.
            getOrderRequest().setPeopleNumber(mPeopleEatingView.getQuantity());
            getOrderActivity().showNextStep();
        }
    }

    @Override
    protected void orderItemsValidated(final VerifiedOrderItems verifiedOrderItems) {
        // Stored before the emptiness check, so a null or empty result also makes verifyStep
        // refuse to proceed.
        this.verifiedOrderItems = verifiedOrderItems;

        if (verifiedOrderItems == null || CollectionUtils.isEmpty(verifiedOrderItems.getOrderItems())) {
            mBasket.clear();
            CustomDialog.infoDialog(R.string.label_warning, R.string.invalid_order)
                    .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                        @Override
                        public void onYesSelected(int request, Intent data) {
                        }

                        @Override
                        public void onNoSelected(int request, Intent data) {
                        }

                        @Override
                        public void onNeutralSelected(int request, Intent data) {
                            // Only the neutral button leaves the screen; the yes and no handlers
                            // do nothing.
                            getActivity().finish();
                        }
                    }).show(getChildFragmentManager());
        } else {
            // Pickup is set to the inverse of the delivery flag, so an order that cannot be
            // delivered becomes a customer pickup.
            getOrderRequest().setCustomerPickup(!verifiedOrderItems.getDeliveryAllowed());
            getOrderRequest().setOrderItems(verifiedOrderItems.getOrderItems());

            // Existing rows are cleared first so repeated validations do not stack duplicate rows.
            mOrderItemList.removeAllViews();

            // The basket takes the validated list, and the rows below are built from the basket's
            // list after this replacement.
            mBasket.setOrderItems(verifiedOrderItems.getOrderItems());

            for (Iterator<OrderItem> iterator = mBasket.getOrderItems().iterator(); iterator.hasNext(); ) {
                OrderItem orderItem = iterator.next();
                // hasNext is checked after next, so it tells whether another item follows; with
                // three items the separator flags are true, true, false, and the last row has
                // none.
                addOrderItem(orderItem, iterator.hasNext());
            }

            // Reapplies the current mode to the new rows; if addOrderItem met an unavailable item,
            // isExpanded is now true and the list opens in edit mode.
            expandCollapseEdit(isExpanded);

            // The added and removed markers are reset only after the list has been rebuilt from
            // the validated items.
            mBasket.clearAdded();
            mBasket.clearRemoved();
        }
    }

    @Override
    protected void orderValidated(Order order, boolean placeOrder) {

    }

    @Override
    protected void orderCreated(Order order, PaymentMethod paymentMethod) {

    }


    /* ======================================= Private methods ======================================= */

    private void addOrderItem(final OrderItem orderItem, boolean showSeparator) {
        // attachToRoot is true, so each row is appended to the list as it is inflated and rows
        // keep the basket's order.
        final LayoutBasketItemBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_basket_item, mOrderItemList, true);

        // BooleanUtils treats a null availability as false, so an item with no flag is marked
        // unavailable: red background, visible label, and edit mode forced on.
        if (!BooleanUtils.toBoolean(orderItem.getAvailable())) {
            binding.container.setBackgroundResource(R.drawable.bg_red_alert);
            binding.unavailable.setVisibility(View.VISIBLE);
            isExpanded = true;
        }

        binding.setOwner(orderItem.getGroup());
        binding.setName(orderItem.getFullProductName());
        binding.setVersionName(orderItem.getProductVersionName());

        // The price is wrapped in an observable so the quantity listener can change the shown
        // total without rebinding the row.
        final ObservablePrice price = new ObservablePrice(orderItem.getTotal());
        binding.setPrice(price);
        binding.setQuantity(orderItem.getQuantity());

        binding.viewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row in view mode opens the group and comment dialog read-only.
                editBelongsTo(orderItem, false);
            }
        });

        binding.quantityView.setOnQuantityChangedListener(new QuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(View view, int quantity) {
                orderItem.setQuantity(quantity);
                // The new total is the unit price with extras times the quantity, for example 4.5
                // × 3 = 13.5, and the item list is then validated again.
                price.total.set(orderItem.getPriceWithExtras() * quantity);
                verifyOrderItems(null, null);
            }
        });

        binding.removeFromBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomDialog dialog = CustomDialog.yesNoDialog(R.string.remove_order_item_title, R.string.remove_order_item_text, true);

                dialog.setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onYesSelected(int requestCode, Intent data) {
                        // The item leaves both the basket and the list at once; if items remain
                        // they are revalidated, otherwise the basket is cleared and the activity
                        // closes.
                        mBasket.remove(orderItem);
                        mOrderItemList.removeView(binding.getRoot());
                        if (mBasket.basketHasItems()) {
                            verifyOrderItems(null, null);
                        } else {
                            mBasket.clear();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onNoSelected(int requestCode, Intent data) {
                        // Nothing to do;
                    }

                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {
                        // Nothing to do;
                    }
                });

                dialog.show(getChildFragmentManager());
            }
        });

        binding.editBelongsTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBelongsTo(orderItem, true);
            }
        });

        binding.setComment(orderItem.getComments());

        binding.setSeparatorVisibility(showSeparator ? View.VISIBLE : View.GONE);

        // Applies the bound values immediately instead of waiting for the next frame.
        binding.executePendingBindings();
    }

    /**
     * Shows BelongsToFragment in the child fragment manager under one fixed tag, removing any
     * earlier instance in the same transaction so only one is shown at a time.
     */
    private void editBelongsTo(OrderItem orderItem, boolean editMode) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Looked up in the child manager, where ft shows the dialog.
        Fragment prev = getChildFragmentManager().findFragmentByTag("belongs_to_fragment");

        if (prev != null) {
            ft.remove(prev);
        }
        // Recording the transaction on the back stack lets the back button pop the dialog;
        // show(ft, tag) commits the transaction.
        ft.addToBackStack(null);

        BelongsToFragment.getInstance(orderItem, editMode).show(ft, "belongs_to_fragment");
    }

    /**
     * Sets the toggle label, then shows either the view_mode or the edit_mode part of each row and
     * hides the other.
     */
    private void expandCollapseEdit(boolean isExpanded) {

        if (isExpanded) {
            mEditOrder.setText(R.string.save_order);
        } else {
            mEditOrder.setText(R.string.edit_order);
        }


        for (int i = 0; i < mOrderItemList.getChildCount(); i++) {
            View childView = mOrderItemList.getChildAt(i);
            // Only ViewGroup children are treated as rows and searched for the two mode
            // containers.
            if (childView instanceof ViewGroup) {
                if (isExpanded) {
                    childView.findViewById(R.id.view_mode).setVisibility(View.GONE);
                    childView.findViewById(R.id.edit_mode).setVisibility(View.VISIBLE);
                } else {
                    childView.findViewById(R.id.view_mode).setVisibility(View.VISIBLE);
                    childView.findViewById(R.id.edit_mode).setVisibility(View.GONE);
                }
            }
        }

        // The parameter shadows the field, so the field is updated explicitly, and only after the
        // rows have been changed.
        this.isExpanded = isExpanded;
    }

    /* ======================================= Inner classes ======================================= */

    public static class ObservablePrice {
        /**
         * An ObservableDouble, so the row's price text refreshes whenever the quantity listener
         * sets a new total.
         */
        public final ObservableDouble total = new ObservableDouble();

        public ObservablePrice(double total) {
            this.total.set(total);
        }
    }
}
