package com.dorrivik.lekste.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.fragment.AddressBookFragment;
import com.dorrivik.lekste.fragment.AddressFragment;

/**
 * The logged-in user's address book: the list of saved addresses, and the address form opened
 * over it to add or edit one. The list stays in place (hidden) under the form, so the form's
 * "list changed" report reloads it.
 */
public class AddressBookActivity extends AbstractActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.add_address)
    FloatingActionButton mAddAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated, so the layout's texts are read after the language
        // change.
        App.changeLanguage(this);

        setContentView(R.layout.activity_address_book);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The title is shown in the custom toolbarTitle view, so the built-in one is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupToggle(true);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back on the list: its title again, and the add button that the form hides.
                boolean listShown = fragmentManager.getBackStackEntryCount() == 0;
                mAddAddress.setVisibility(listShown ? View.VISIBLE : View.GONE);
                if (listShown) {
                    ((TextView) mToolbar.findViewById(R.id.toolbarTitle)).setText(R.string.label_address_book);
                }
            }
        });

        // Only on first creation. After recreation the fragment manager restores the list, and
        // adding it again would stack a second list.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.address_book_container, new AddressBookFragment(), AddressBookFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.add_address)
    void onAddAddressClick() {
        // A fresh address has no id, so the form adds it. It always goes on the back stack, so
        // back returns to the list.
        showAddressForm(new UserAddress(), true);
    }

    /**
     * Opens the form for the given address (one without an id is added as new) over the list.
     * With addToBackStack, back and the form's save return to the list.
     */
    public void showAddressForm(UserAddress address, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AddressBookFragment addressBook =
                (AddressBookFragment) fragmentManager.findFragmentByTag(AddressBookFragment.TAG);

        // The list is hidden, not replaced, so it keeps its state. The form gets the list to
        // report changes to.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .hide(addressBook)
                .add(R.id.address_book_container, AddressFragment.getInstance(address, addressBook), AddressFragment.TAG);
        if (addToBackStack) {
            transaction.addToBackStack(AddressFragment.TAG);
        }
        transaction.commit();

        // Hidden here because a form added without the back stack never triggers the back-stack
        // listener.
        mAddAddress.setVisibility(View.GONE);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * True shows a back arrow in the toolbar.
     */
    @Override
    public void setupToggle(boolean setUpAsBack) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(setUpAsBack);
    }
}
