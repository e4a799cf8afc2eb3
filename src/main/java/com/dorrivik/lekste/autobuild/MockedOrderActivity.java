/*
 * Shows the order screen with fixed demo content. It inflates the order layout, binds its views
 * and makes the toolbar the action bar. It then adds three tinted icon tabs and puts a
 * MockedPaymentFragment in the container. The header row is hidden, and the toggle hook does
 * nothing.
 */
package com.dorrivik.lekste.autobuild;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.AbstractActivity;
import com.dorrivik.lekste.activity.OrderActivity;

public class MockedOrderActivity extends AbstractActivity {

    private static final String TAG = OrderActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.list_item_layout)
    LinearLayout mHeaderView;

    @Bind(R.id.tabs)
    TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_order);
        // Must follow setContentView, because the annotated fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Elevation is set on the toolbar's grandparent, with 4 dp converted to pixels by
        // ViewUtil.dpToPx.
        ViewCompat.setElevation((View) mToolbar.getParent().getParent(), ViewUtil.dpToPx(4));
        setSupportActionBar(mToolbar);

        // getSupportActionBar returns the toolbar set just above, so these calls depend on that
        // order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Passes exactly positions 0, 1 and 2, the only ones setupTabView assigns drawables for.
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(getTab(i));
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.replace(R.id.container, new MockedPaymentFragment()).commitAllowingStateLoss();

        mHeaderView.setVisibility(View.GONE);
    }

    @Override
    public void setupToggle(boolean isWhiteBlueThemeForwhiteRightArrow) {

    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    private TabLayout.Tab getTab(int position) {
        TabLayout.Tab tab = tabLayout.newTab();
        setupTabView(tab, position);

        return tab;
    }

    private void setupTabView(TabLayout.Tab tab, int position) {
        View customView = tab.getCustomView();
        // A tab just made by newTab has no custom view, so the tab layout is inflated here.
        if (customView == null) {
            customView = LayoutInflater.from(this).inflate(R.layout.custom_order_tab, null);
        }
        Drawable backgroundDrawableShape = null;
        Drawable tabIcon = null;
        // The left and right tabs get rounded end shapes and the middle tab a flat color; mutate
        // keeps the color filter from changing other users of the same drawable resource.
        switch (position) {
            case 0:
                backgroundDrawableShape = ContextCompat.getDrawable(this, R.drawable.left_rounded_shape).mutate();
                tabIcon = ContextCompat.getDrawable(this, R.drawable.basket).mutate();
                break;
            case 1:
                backgroundDrawableShape = new ColorDrawable((ContextCompat.getColor(this, R.color.colorPrimary))).mutate();
                tabIcon = ContextCompat.getDrawable(this, R.drawable.delivery).mutate();
                break;
            case 2:
                backgroundDrawableShape = ContextCompat.getDrawable(this, R.drawable.right_rounded_shape).mutate();
                tabIcon = ContextCompat.getDrawable(this, R.drawable.credit_card).mutate();
                break;

        }
        // SRC_ATOP tints both the background shape and the icon with the primary color while
        // keeping their outlines.
        ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        backgroundDrawableShape.setColorFilter(filter);
        tabIcon.setColorFilter(filter);

        // The view with id title is treated as an ImageView that holds the icon.
        customView.findViewById(R.id.bottom_line).setBackground(backgroundDrawableShape);
        ((ImageView) customView.findViewById(R.id.title)).setImageDrawable(tabIcon);
        tab.setCustomView(customView);
    }


}
