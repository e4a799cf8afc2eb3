package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apputils.library.app.AppBarDrawerToggle;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.DrawerFragment;
import com.dorrivik.lekste.fragment.HtmlFragment;
import com.dorrivik.lekste.fragment.RestaurantsFragment2;
import com.dorrivik.lekste.fragment.SearchFragment;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;

/**
 * Main screen: hosts the search map, the restaurant list and in-app pages by tag in one
 * container, under a toolbar and a navigation drawer whose entries open the account screens.
 */
public class ActionsActivity extends AbstractActivity {

    @Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.drawer_profile_name) TextView mProfileName;
    @Bind(R.id.drawer_profile_pic) ImageView mProfilePic;
    @Bind(R.id.drawer_item_payment_info) View mPaymentInfoItem;
    @Bind(R.id.drawer_item_login) View mLoginItem;
    @Bind(R.id.drawer_item_logout) View mLogoutItem;
    @Bind(R.id.drawer_item_profile) View mProfileItem;
    @Bind(R.id.drawer_item_address_book) View mAddressBookItem;

    private AppBarDrawerToggle mDrawerToggle;
    private DrawerFragment mDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever it changes applies to the layout inflated next.
        App.changeLanguage(this);

        setContentView(R.layout.activity_actions);
        // Binding needs the layout in place, including the drawer fragment's views.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The toggle keeps the toolbar's up arrow, shown while a screen sits above the search
        // screen, so it must be on the toolbar before the toggle is made.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title goes into the toolbar's own toolbarTitle view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The drawer fragment is declared in the layout, so it exists once setContentView has
        // returned.
        mDrawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);

        mDrawerToggle = new AppBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        // With the up arrow showing, the navigation button goes back instead of opening the drawer.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toggle listens to the drawer so its icon follows opening and closing.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Matches the indicator to the drawer's current state, after a restore as well.
        mDrawerToggle.syncState();

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs on every push and pop. The root screen gets the drawer icon, and any screen
                // above it gets the up arrow.
                setupToggle(getSupportFragmentManager().getBackStackEntryCount() == 0);
            }
        });

        // On a restore the fragment manager brings the fragments back itself. Adding the search
        // screen again would put a second one in the container.
        if (savedInstanceState == null) {
            initFragment(SearchFragment.TAG, new Bundle(), FragmentTransaction.TRANSIT_NONE);
        } else {
            // The back stack listener is not told about a restored stack, so the toggle is set
            // here.
            setupToggle(getSupportFragmentManager().getBackStackEntryCount() == 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login, logout and profile changes happen in other screens, so the drawer is refreshed on
        // every return.
        setupDrawerItems();
    }

    /**
     * Shows the fragment for the tag in the container with the given arguments; transition is a
     * FragmentTransaction TRANSIT_ constant. The search screen is the root, so asking for it
     * again goes back to it, and every other screen is put on the back stack.
     */
    public void initFragment(String tag, Bundle arguments, int transition) {
        FragmentManager manager = getSupportFragmentManager();

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the search screen
        // that sits under them.
        if (SearchFragment.TAG.equals(tag) && manager.findFragmentByTag(tag) != null) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Fragment fragment;
            if (RestaurantsFragment2.TAG.equals(tag)) {
                fragment = new RestaurantsFragment2();
            } else if (HtmlFragment.TAG.equals(tag)) {
                fragment = new HtmlFragment();
            } else {
                // An unknown tag opens a search screen, stored under that tag and put on the back
                // stack.
                fragment = new SearchFragment();
            }
            // The fragments read their arguments without a null check.
            fragment.setArguments(arguments != null ? arguments : new Bundle());

            FragmentTransaction transaction = manager.beginTransaction()
                    .setTransition(transition)
                    .replace(R.id.container, fragment, tag);
            if (!SearchFragment.TAG.equals(tag)) {
                transaction.addToBackStack(tag);
            }
            // commit throws IllegalStateException once the activity's state has been saved.
            transaction.commit();
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Closes an open drawer first; otherwise goes back one screen, and leaves the app from the
     * search screen. The list also leaves itself this way after opening its only result.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows the drawer icon on the root screen and an up arrow on the screens above it.
     */
    @Override
    public void setupToggle(boolean setToHamburger) {
        // With the indicator off, the toggle shows the up arrow, and its click goes to the
        // listener set in onCreate.
        mDrawerToggle.setDrawerIndicatorEnabled(setToHamburger);
    }

    /**
     * Account entries follow the login state. DrawerFragment fills the header only for a user,
     * so a guest's header is reset here.
     */
    private void setupDrawerItems() {
        boolean loggedIn = App.getAccountManager().isUserLoggedIn();

        mLoginItem.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mLogoutItem.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mProfileItem.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mAddressBookItem.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

        if (loggedIn) {
            mDrawerFragment.setupUserHeader();
        } else {
            mProfileName.setText(getString(R.string.welcome_name, getString(R.string.guest)));
            mProfilePic.setImageResource(R.drawable.no_profile_pic);
            // The payment entry is hidden for guests; for a logged-in user this method leaves its
            // visibility unchanged.
            mPaymentInfoItem.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.drawer_item_search)
    void onSearchClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // When the search screen exists, this returns to it and clears the back stack.
        initFragment(SearchFragment.TAG, new Bundle(), FragmentTransaction.TRANSIT_NONE);
    }

    @OnClick(R.id.drawer_item_login)
    void onLoginClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(this, MainActivity.class);
        // Extra read by MainActivity under this key.
        intent.putExtra("backArrowEnabled", true);
        startActivity(intent);
    }

    @OnClick(R.id.drawer_item_logout)
    void onLogoutClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        logout();
    }

    @OnClick(R.id.drawer_item_profile)
    void onProfileClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, ProfileActivity.class));
    }

    @OnClick(R.id.drawer_item_address_book)
    void onAddressBookClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, AddressBookActivity.class));
    }

    /**
     * The card screen depends on the settings' payment provider; with none, getIntent has already
     * told the user and returns null.
     */
    @OnClick(R.id.drawer_item_payment_info)
    void onPaymentInfoClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Intent intent = CreditCardActivity.getIntent(this);
        if (intent != null) {
            // Opens the card screen for viewing rather than entry.
            intent.putExtra(CreditCardActivity.VIEW_ONLY, true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.drawer_item_terms)
    void onTermsClick() {
        showCmsPage(R.string.cms_terms, R.string.terms_and_conditions);
    }

    @OnClick(R.id.drawer_item_privacy)
    void onPrivacyClick() {
        showCmsPage(R.string.cms_privacy_policy, R.string.privacy_policy);
    }

    /**
     * CMS pages live on the ws server, with the credentials in the URL and the page in the app's
     * language, as TermsHandler builds them.
     */
    private void showCmsPage(int pageRes, int titleRes) {
        mDrawerLayout.closeDrawer(GravityCompat.START);

        Bundle arguments = new Bundle();
        // The page string takes the locale as its format argument, e.g. "en_US".
        arguments.putString("url", Config.getWsServerWithAuthentication()
                + getString(pageRes, PrefManager.getInstance().getLanguage().getLocale().toString()));
        // Passed as a string resource id, not as text.
        arguments.putInt("title", titleRes);
        initFragment(HtmlFragment.TAG, arguments, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * The account is removed here even when the server can't be told, so the user is always
     * logged out.
     */
    @TaskStartMethod
    void logout() {
        // Read before the task starts, because the account is removed when it finishes.
        final String token = App.getAccountManager().getUserData().getToken();

        showProgress();

        // If this activity is destroyed before the answer arrives, the callback is dropped and the
        // local account stays.
        TaskManager.startTask(this, new Task<Response<Object>>(new Callback<Response<Object>>() {
            @Override
            public void onResponseReceived(Response<Object> response, Exception serviceError) {
                // Runs for success and failure alike; the server's answer and any error are
                // ignored.
                hideProgress();
                App.getAccountManager().logout();
                // The drawer switches to guest entries at once, without waiting for onResume.
                setupDrawerItems();
            }
        }) {
            @Override
            protected Response<Object> doInBackground() throws Exception {
                return RestClient.invalidateUser(token);
            }
        });
    }
}
