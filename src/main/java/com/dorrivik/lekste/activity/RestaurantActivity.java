package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.RestaurantPagesAdapter;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.fragment.MenuFragment;
import com.dorrivik.lekste.fragment.RestaurantsFragment2;
import com.dorrivik.lekste.fragment.ReviewsFragment;
import com.dorrivik.lekste.interfaces.OnPerformSearchCallback;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.FloatingSearchView;
import com.metova.cappuccino.Cappuccino;

import org.joda.time.DateTime;

/**
 * One restaurant's screen: a header with logo, name, address, open state and menu size, the menu
 * and info tabs of RestaurantPagesAdapter, a search field that filters the menu, the reviews list
 * shown over the tabs, and a basket button. Opened with the Restaurant under "restaurant_extra".
 */
public class RestaurantActivity extends AbstractActivity implements OnPerformSearchCallback {

    /**
     * The key is shared with the restaurant list, so the sender and this screen always use the
     * same extra name.
     */
    public static final String RESTAURANT_EXTRA = RestaurantsFragment2.RESTAURANT_EXTRA;
    /**
     * onActivityResult reacts only to this request code.
     */
    public static final int PRODUCT_REQUEST = 1234;
    /**
     * markBusy and onActivityResult must use this same name, or the busy mark is never cleared.
     */
    private static final String CAPPUCCINO_OPEN_PRODUCT = "open_product";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.toolbarTitle)
    TextView mToolbarTitle;

    @Bind(R.id.header_logo)
    ImageView mLogo;

    @Bind(R.id.header_name)
    TextView mName;

    @Bind(R.id.header_address)
    TextView mAddress;

    @Bind(R.id.closed_label)
    TextView mClosedLabel;

    @Bind(R.id.menu_items_count)
    TextView mMenuItemsCount;

    @Bind(R.id.tabs)
    TabLayout mTabs;

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.search_view)
    FloatingSearchView mSearchView;

    @Bind(R.id.reviews_container)
    FrameLayout mReviewsContainer;

    @Bind(R.id.basket_button)
    FloatingActionButton mBasketButton;

    private Restaurant mRestaurant;
    private RestaurantPagesAdapter mPagesAdapter;

    /**
     * Set once in onCreate. MenuFragment polls it on the UI thread after a product tap, so it must
     * never depend on work posted to the main looper.
     */
    private volatile Boolean mRestaurantClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_restaurant);
        ButterKnife.bind(this);

        mRestaurant = (Restaurant) getIntent().getSerializableExtra(RESTAURANT_EXTRA);

        // The restaurant's own local time decides, as in the info tab's weekly hours.
        DateTime now = DateTime.parse(mRestaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
        mRestaurantClosed = Utils.isClosed(mRestaurant, now);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText(mRestaurant.getName());

        Utils.loadBitmap(mLogo, mRestaurant.getImageUrl(), Utils.getOptimalSize(this, true, false));
        mName.setText(mRestaurant.getName());
        mAddress.setText(Utils.formatAddress(mRestaurant));
        // Safe to unbox here because it was set just above.
        mClosedLabel.setVisibility(mRestaurantClosed ? View.VISIBLE : View.GONE);

        // Two pages only: the adapter builds menu and info, and gives null for any other position.
        mPagesAdapter = new RestaurantPagesAdapter(this, getSupportFragmentManager(), 2, mRestaurant);
        mPager.setAdapter(mPagesAdapter);
        mTabs.setupWithViewPager(mPager);
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            // Each tab gets a custom view, styled as selected only for the page the pager shows
            // first.
            tab.setCustomView(mPagesAdapter.getTabView(tab, i == mPager.getCurrentItem()));
        }
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getTabView is called here only to restyle the tab's view; its return value is
                // not used.
                mPagesAdapter.getTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mPagesAdapter.getTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mSearchView.setOnPerformSearchCallback(this);

        // The reviews cover the tabs only while their fragment is on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Any back stack entry counts, so a fragment added to the back stack for another
                // reason would also show the container.
                mReviewsContainer.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0
                        ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list marked the restaurant as being opened; the screen is now shown.
        Cappuccino.markAsIdle(RestaurantsFragment2.CAPPUCCINO_OPEN_RESTAURANT);
        // Also runs after the product screen returns, so an item just added shows in the badge.
        updateBasketButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PRODUCT_REQUEST) {
            Cappuccino.markAsIdle(CAPPUCCINO_OPEN_PRODUCT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Marks the product screen as being opened, until its result comes back.
     */
    public void markBusy() {
        Cappuccino.markAsBusy(CAPPUCCINO_OPEN_PRODUCT);
    }

    /**
     * @return true when the restaurant is closed at its local time; never null once onCreate ran
     */
    public Boolean isRestaurantClosed() {
        return mRestaurantClosed;
    }

    public void setRestaurantMenuItemsCount(int count) {
        mMenuItemsCount.setText(getResources().getQuantityString(R.plurals.menu_items_count, count, count));
    }

    /**
     * Filters the menu page by the query; an empty query shows the whole menu again.
     */
    @Override
    public void search(String query) {
        // The screen switches to the menu page first so the results are visible.
        mPager.setCurrentItem(RestaurantPagesAdapter.PAGE_MENU);
        MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(
                mPagesAdapter.getFragmentName(mPager.getId(), RestaurantPagesAdapter.PAGE_MENU));
        if (menuFragment != null) {
            menuFragment.filter(query);
        }
    }

    @OnClick(R.id.search_button)
    public void onSearchClick() {
        mSearchView.expand(!mSearchView.isExpanded());
    }

    /**
     * The pages adapter builds only menu and info, so the reviews are shown over the tabs and
     * leave with back.
     */
    @OnClick(R.id.reviews_button)
    public void showReviews() {
        // This guard keeps a second reviews fragment from being stacked over the first.
        if (mReviewsContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // The container is shown before the commit, because the commit runs later; the back stack
        // listener then keeps it visible.
        mReviewsContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.reviews_container, ReviewsFragment.newInstance(mRestaurant))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Checkout as from the restaurant list: a logged-in user goes to the order screen, anyone
     * else signs in first.
     */
    @OnClick(R.id.basket_button)
    public void onBasketClick() {
        if (App.getAccountManager().isUserLoggedIn()) {
            startActivity(new Intent(this, OrderActivity.class));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("backArrowEnabled", true);
            intent.putExtra("toCheckout", true);
            startActivity(intent);
        }
    }

    private void updateBasketButton() {
        if (Basket.getInstance().basketHasItems()) {
            mBasketButton.show();
            // The badge shows the basket size from Basket.
            mBasketButton.setImageDrawable(Utils.addBadge(this, R.drawable.shopping_cart,
                    Basket.getInstance().getBasketSize()));
        } else {
            mBasketButton.hide();
        }
    }

    @Override
    public void setupToggle(boolean custom) {

    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
