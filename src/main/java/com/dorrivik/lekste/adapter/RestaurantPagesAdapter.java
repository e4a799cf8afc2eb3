/*
 * Supplies the pages of a restaurant's ViewPager: a menu page and an info page for one Restaurant,
 * with their titles and custom tab views. The page count comes from the constructor, while getItem
 * and getPageTitle handle only PAGE_MENU and PAGE_INFO and return null for any other position,
 * such as PAGE_REVIEWS. getTabView fills a tab's custom view and shows its indicator only when the
 * tab is active.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.fragment.AbstractFragment;
import com.dorrivik.lekste.fragment.MenuFragment;
import com.dorrivik.lekste.fragment.RestaurantInfoFragment;
import com.dorrivik.lekste.util.Utils;

public class RestaurantPagesAdapter extends FragmentPagerAdapter {

    public static final int PAGE_MENU = 0;
    public static final int PAGE_INFO = 1;
    public static final int PAGE_REVIEWS = 2;

    private Context mContext;
    private Restaurant mRestaurant;
    private int mNumOfTabs;

    public RestaurantPagesAdapter(Context context, FragmentManager fm, int numOfTabs, Restaurant restaurant) {
        super(fm);
        this.mContext = context;
        this.mNumOfTabs = numOfTabs;
        this.mRestaurant = restaurant;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        AbstractFragment fragment = null;
        switch (position) {
            case PAGE_MENU:
                fragment = MenuFragment.newInstance(mRestaurant);
                break;

            case PAGE_INFO:
                fragment = RestaurantInfoFragment.newInstance(mRestaurant);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case PAGE_MENU:
                title = mContext.getString(R.string.label_menu);
                break;

            case PAGE_INFO:
                title = mContext.getString(R.string.label_restaurant_info);
                break;
        }

        return title;
    }

    public View getTabView(TabLayout.Tab tab, boolean active) {
        View customView;

        // Reusing the view already set on the tab lets repeated calls update the same views
        // instead of inflating new ones.
        if (tab.getCustomView() == null) {
            customView = LayoutInflater.from(mContext).inflate(R.layout.custom_restaurant_tab, null);
        } else {
            customView = tab.getCustomView();
        }

        ImageView icon = (ImageView) customView.findViewById(R.id.icon);
        View separator1 = customView.findViewById(R.id.separator1);
        View indicator = customView.findViewById(R.id.indicator);

        int position = tab.getPosition();
        switch (position) {
            case PAGE_MENU:
                icon.setImageDrawable(Utils.setTint(mContext, R.drawable.restaurant_menu, R.color.text_color_primary));
                break;

            case PAGE_INFO:
                icon.setImageDrawable(Utils.setTint(mContext, R.drawable.restaurant_info, R.color.text_color_primary));
                // Only the info tab turns separator1 visible; for other tabs it keeps its
                // visibility from the layout or an earlier call.
                separator1.setVisibility(View.VISIBLE);
                break;
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does not shift
        // when it toggles.
        indicator.setVisibility(active ? View.VISIBLE : View.INVISIBLE);

        return customView;
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its page fragments, so a page's fragment can be
     * found with findFragmentByTag. E.g. viewPagerId 7 and fragmentId 0 give
     * "android:switcher:7:0".
     */
    public String getFragmentName(int viewPagerId, long fragmentId) {
        return "android:switcher:" + viewPagerId + ":" + fragmentId;
    }
}
