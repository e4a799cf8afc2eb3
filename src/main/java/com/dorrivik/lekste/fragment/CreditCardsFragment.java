/*
 * Lists the user's saved credit cards inside a CreditCardActivity and passes user actions back to
 * that activity. onCreate records whether the screen came from checkout and wires the adapter's
 * click and removal callbacks to this fragment. onCreditCardsReceived loads the cards and switches
 * between the list and an empty-state message. When the screen came from checkout, tapping a card
 * asks for confirmation and then starts payment with that card.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.adapter.CreditCardsAdapter;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.interfaces.OnAdapterItemRemovedListener;
import com.dorrivik.lekste.widget.CustomDialog;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreditCardsFragment extends ListFragment implements OnAdapterItemClickListener,
        OnAdapterItemRemovedListener {

    // ---------------- FIELDS ----------------

    private CreditCardsAdapter mAdapter;
    /**
     * Stays false unless the host is a CreditCardActivity that reports a checkout origin. It
     * decides whether a click can lead to payment and is also handed to the adapter.
     */
    private boolean mFromCheckout = false;

    // ---------------- METHODS ----------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this read checks the host type. Every later method casts getActivity() to
        // CreditCardActivity directly.
        if (getActivity() instanceof CreditCardActivity) {
            mFromCheckout = ((CreditCardActivity) getActivity()).cameFromCheckout();
        }
        mAdapter = new CreditCardsAdapter(getContext());
        mAdapter.setOnAdapterItemClickListener(this);
        mAdapter.setOnAdapterItemRemovedListener(this);
        mAdapter.setFromCheckout(mFromCheckout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView title = (TextView) ((CreditCardActivity) getActivity()).getToolbar().findViewById(R.id.toolbarTitle);
        title.setText(R.string.credit_cards);
        mListLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lighter_grey));
        // The inherited decoration is removed before the light divider is added, so the list draws
        // a single set of dividers.
        mListView.removeItemDecoration(mDecoration);
        mDecoration = new ListFragment.DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);
        mListView.addItemDecoration(mDecoration);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupToolbar() {
        setToolbarTitle(R.string.credit_cards);
    }

    @Override
    public void onAdapterItemClick(final Object data, int position) {
        // Outside checkout a click does nothing. Inside checkout, payment waits for the user to
        // confirm a yes/no dialog.
        if (mFromCheckout) {
            CustomDialog dialog = CustomDialog.yesNoDialog(StringUtils.EMPTY, getString(R.string.credit_cards_choose_and_complete_payment));
            // Only Yes acts: it asks the activity to pay with the clicked card's ID, passing true.
            // No and neutral do nothing.
            dialog.setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                @Override
                public void onYesSelected(int requestCode, Intent intent) {
                    ((CreditCardActivity) getActivity()).doPayment(((CreditCard) data).getID(), true);
                }

                @Override
                public void onNoSelected(int requestCode, Intent intent) {

                }

                @Override
                public void onNeutralSelected(int requestCode, Intent intent) {

                }
            });
            dialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void onItemRemoved(Object item, int position) {
        ((CreditCardActivity) getActivity()).onRemove((CreditCard) item);
    }

    @Override
    public void showEmptyMessage() {
        // Uses card-specific icon and texts, recolors both message lines to the secondary text
        // color, hides the list title, and tells the activity the list is empty.
        showEmptyMessage(R.drawable.grey_credit_card, R.string.add_credit_card, R.string.add_credit_card_message, true);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        mSubMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        hideListTitle();
        ((CreditCardActivity) getActivity()).showEmpty(true);
    }

    public void onCreditCardsReceived(List<CreditCard> cards) {
        mAdapter.setData(cards);
        ((CreditCardActivity) getActivity()).showAddCardButton(true);
        // CollectionUtils.isEmpty treats null like an empty list, so both lead to the empty
        // message. The add-card button is shown either way.
        if (CollectionUtils.isEmpty(cards)) {
            showEmptyMessage();
        } else {
            showList();
            showListTitle(getString(R.string.credit_card_choose_credit_card), true);
            ((CreditCardActivity) getActivity()).showEmpty(false);
        }
    }

    /**
     * Delegates to the adapter, so it counts whatever cards the adapter currently holds.
     */
    public int getCardsCount() {
        return mAdapter.getCreditCardsCount();
    }
}
