/*
 * Shows the extras choices for one product and quantity in a list and hands the result to
 * ProductActivity. The product and quantity travel in the fragment arguments; createList builds an
 * ExtrasAdapter from them and attaches it to the RecyclerView. While the fragment is started it
 * listens on the default EventBus: price updates refresh the total, and two events switch between
 * the Next and Add to basket buttons. Next is handed to the adapter; Add to basket sends the
 * adapter's chosen version and extras to the activity.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.adapter.extras.ExtrasAdapter;
import com.dorrivik.lekste.adapter.extras.SelectionsRepository;
import com.dorrivik.lekste.adapter.extras.ShowAddToBasketEvent;
import com.dorrivik.lekste.adapter.extras.ShowNextExtraEvent;
import com.dorrivik.lekste.adapter.extras.UpdateTotalPriceEvent;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExtrasFragment extends Fragment {

    public static final String EXTRA_PRODUCT = "extra_product";
    public static final String EXTRA_QUANTITY = "extra_quantity";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.total_price)
    TextView mTotalPrice;
    @Bind(R.id.next)
    Button mNext;
    @Bind(R.id.add_to_basket)
    Button mAddToBasket;

    private ExtrasAdapter mAdapter;

    public ExtrasFragment() {
    }

    /**
     * Product and quantity go into the arguments bundle, which survives fragment recreation,
     * rather than into fields; the product is stored as a Serializable.
     */
    public static ExtrasFragment newInstance(@NonNull Product product, @NonNull int quantity) {

        ExtrasFragment fragment = new ExtrasFragment();


        // Fragment arguments
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PRODUCT, product);
        bundle.putInt(EXTRA_QUANTITY, quantity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_extras, container, false);
        // After binding, the host is cast to ProductActivity to install the toolbar, so any other
        // host activity throws ClassCastException here.
        ButterKnife.bind(this, rootView);

        ((ProductActivity) getActivity()).setSupportActionBar(toolbar);
        ((ProductActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ProductActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The default title is switched off above, so the screen title is shown in the toolbar's
        // own toolbarTitle view.
        TextView screenTitle =
                (TextView) toolbar.findViewById(R.id.toolbarTitle);
        screenTitle.setText(R.string.label_extras);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume is safe because each list view is set up only once, while it
        // has no adapter yet.
        createList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps each registration paired, so
        // events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void createList() {
        // Building only once per list view keeps one divider decoration on it; adding it on each
        // resume would stack dividers. A view made again keeps the adapter and its selections.
        if (mList.getAdapter() == null) {

            // Read from the arguments on every build, so a rebuilt view gets the same product and
            // quantity.
            Product product = (Product) getArguments().getSerializable(EXTRA_PRODUCT);
            int quantity = getArguments().getInt(EXTRA_QUANTITY);
            // The adapter is created once per fragment instance and reused by any later view.
            if (mAdapter == null) {
                mAdapter = new ExtrasAdapter(product, quantity);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Dividers come from ListFragment's DividerItemDecoration with the light divider
            // drawable, drawn between vertically stacked rows.
            ListFragment.DividerItemDecoration mDecoration =
                    new ListFragment.DividerItemDecoration(getActivity(),
                            LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);
            mList.addItemDecoration(mDecoration);
            mList.setLayoutManager(layoutManager);
            mList.setItemAnimator(new DefaultItemAnimator());
            mList.setAdapter(mAdapter);
        }
    }

    @Subscribe
    public void onTotalPriceUpdate(final UpdateTotalPriceEvent event) {
        // new Handler() binds to the looper of the thread delivering the event, so the text
        // changes after the current event dispatch returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mTotalPrice.setText(Utils.formatAmount(event.getPrice()));
            }
        });
    }

    @Subscribe
    public void onShowNextExtraReceived(final ShowNextExtraEvent event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Together with the Add to basket handler below, this keeps exactly one of the two
                // buttons visible at a time.
                mAddToBasket.setVisibility(View.GONE);
                mNext.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe
    public void onShowAddToBaskedReceived(final ShowAddToBasketEvent event) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mNext.setVisibility(View.GONE);
                mAddToBasket.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.next)
    public void onConfirmExtrasClick() {
        // The adapter decides what "next" means for its current state.
        mAdapter.onNextClicked();
    }

    @OnClick(R.id.add_to_basket)
    public void onAddToBasketClick() {
        // Nothing happens unless the host is ProductActivity; it then receives the selected
        // version and the list of selected extras from the adapter's SelectionsRepository.
        if (getActivity() instanceof ProductActivity) {
            SelectionsRepository selectionsRepository = mAdapter.getSelections();
            ((ProductActivity) getActivity()).onProductExtrasSelected(
                    selectionsRepository.getVersion(),
                    selectionsRepository.getSelectedExtrasRepository().getSelectedExtras());
        }
    }


}
