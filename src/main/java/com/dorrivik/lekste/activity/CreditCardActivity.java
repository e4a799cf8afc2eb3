/*
 * Base screen for the saved-card list and the add-card form; the provider-specific work is left to
 * the subclasses through getPaymentMethods, removePaymentMethod and createCreditCard. onCreate
 * binds the views, finds the CreditCardsFragment and starts loading, and subclasses feed their
 * results back through onCreditCardsReceived and onCreditCardCreated. The checkout flag read from
 * the intent decides most branches. In checkout, a new card ends the activity with a nonce or
 * token result; outside it, an info dialog appears, and its neutral choice returns to the list and
 * reloads it.
 */
package com.dorrivik.lekste.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.fragment.CreditCardsFragment;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.widget.CustomDialog;

import java.util.List;

public abstract class CreditCardActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {

    /**
     * Result keys set by doPayment; each result carries exactly one of TOKEN_EXTRA or NONCE_EXTRA.
     */
    public final static String TOKEN_EXTRA = "token_extra";
    public final static String NONCE_EXTRA = "nonce_extra";
    /**
     * Boolean intent extra read by cameFromCheckout; if it is absent the flag is false.
     */
    public final static String CAME_FROM_CHECKOUT_EXTRA = "came_from_checkout_extra";
    public final static String VIEW_ONLY = "view_only";
    /**
     * Request code of the card-created info dialog, matched in onNeutralSelected.
     */
    private static final int REQUEST_CARD_CREATED = 1;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.list_fragment) FrameLayout listHolder;
    @Bind(R.id.add_card_holder) LinearLayout addCardHolder;
    @Bind(R.id.add_card_text) TextView addCardText;

    private CreditCardsFragment mCreditCardsFragment;

    /**
     * Picks the subclass from the stored default payment type. Any other type, including null, is
     * logged and shown as a toast, and the method returns null, which a caller cannot start.
     */
    public static Intent getIntent(Context context) {
        Intent intent = null;
        PaymentType paymentType = PrefManager.getInstance().getSettings().getDefaultPaymentType();
        if (paymentType == PaymentType.BraintreePayments) {
            intent = new Intent(context, BrainTreeActivity.class);
        } else if (paymentType == PaymentType.Stripe) {
            intent = new Intent(context, StripeActivity.class);
        } else {
            Log.e("CreditCardActivity", "Error happen opening CreditCardActivity. No default payment method provided");
            Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.changeLanguage(this);

        setContentView(R.layout.activity_braintree);
        // Must follow setContentView, because bind looks the views up in that layout; toolbar and
        // the other bound fields are null before it.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewCompat.setElevation(toolbar, ViewUtil.dpToPx(4));

        // The list fragment comes from the support fragment manager, while the card form and its
        // back stack use the platform getFragmentManager, so the two are tracked separately.
        mCreditCardsFragment = (CreditCardsFragment) getSupportFragmentManager().findFragmentById(R.id.credit_cards_fragment);

        if(cameFromCheckout()) {
            addCardText.setText(getString(R.string.credit_card_use_another));
        }

        // Loading starts last because subclasses deliver results into mCreditCardsFragment and
        // listHolder, which must already be set.
        getPaymentMethods();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                r = true;
                break;
            default:
                r = super.onOptionsItemSelected(item);
                break;
        }
        return r;
    }

    @Override
    public void onBackPressed() {
        // Finishes when no form is on the platform back stack, or in checkout when the list
        // reports zero cards. Otherwise it pops the form and restores the toolbar title.
        if (getFragmentManager().getBackStackEntryCount() <= 0 || (cameFromCheckout() && mCreditCardsFragment.getCardsCount() == 0)) {
            finish();
        } else {
            getFragmentManager().popBackStackImmediate();
            ((TextView) getToolbar().findViewById(R.id.toolbarTitle)).setText(R.string.credit_cards);
        }
    }

    @OnClick(R.id.add_card) void addCard() {
        // Each tap puts a fresh form into container and adds it to the back stack, which
        // onBackPressed pops.
        getFragmentManager().beginTransaction().replace(R.id.container, getCreditCardFragment()).addToBackStack(null).commit();
    }

    protected void onCreditCardsReceived(List<CreditCard> creditCards) {
        mCreditCardsFragment.onCreditCardsReceived(creditCards);
    }

    /**
     * data holds a nonce or a token; callToken tells doPayment which extra to use.
     */
    protected void onCreditCardCreated(String data, boolean callToken) {
        if (cameFromCheckout()) {
            doPayment(data, callToken);
        } else {
            CustomDialog dialog = CustomDialog.infoDialog(R.string.credit_card_created_info_dialog_title, R.string.credit_card_created_info_dialog_message);
            dialog.show(this, REQUEST_CARD_CREATED);
        }
    }

    /**
     * Removal is offered only outside checkout and runs only on Yes; the No and Neutral choices do
     * nothing.
     */
    public void onRemove(final CreditCard card) {
        if (!cameFromCheckout()) {
            CustomDialog.yesNoDialog(getString(R.string.credit_card_remove_title), getString(R.string.credit_card_remove_message))
                    .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                        @Override
                        public void onYesSelected(int requestCode, Intent data) {
                            removePaymentMethod(card);
                        }

                        @Override
                        public void onNoSelected(int requestCode, Intent data) {
                        }

                        @Override
                        public void onNeutralSelected(int requestCode, Intent data) {
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setupToggle(boolean hide) {
    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {
    }

    @Override
    public void onNoSelected(int requestCode, Intent data) {
    }

    @Override
    public void onNeutralSelected(int requestCode, Intent data) {
        // After the card-created dialog this closes the form and reloads the list, so the new card
        // appears.
        if (requestCode == REQUEST_CARD_CREATED) {
            onBackPressed();
            getPaymentMethods();
        }
    }

    @TaskStartMethod
    protected abstract void getPaymentMethods();

    /**
     * Call to remove payment method.
     */
    @TaskStartMethod
    protected abstract void removePaymentMethod(final CreditCard card);

    @TaskStartMethod
    public abstract void createCreditCard(final String creditCardNumber, final String expMonth, final String expYear, final String cvv, final boolean saveCard);

    /**
     * Does nothing outside checkout. In checkout it returns RESULT_OK with data under TOKEN_EXTRA
     * when token is true, otherwise under NONCE_EXTRA, and then finishes.
     */
    public void doPayment(String data, boolean token) {
        if (cameFromCheckout()) {

            if (token) {
                setResult(Activity.RESULT_OK, new Intent().putExtra(TOKEN_EXTRA, data));
            } else {
                setResult(Activity.RESULT_OK, new Intent().putExtra(NONCE_EXTRA, data));
            }
            finish();
        }
    }

    public boolean cameFromCheckout() {
        return getIntent().getBooleanExtra(CAME_FROM_CHECKOUT_EXTRA, false);
    }

    private CreditCardFragment getCreditCardFragment() {
        CreditCardFragment fragment = new CreditCardFragment();
        Bundle bundle = new Bundle();
        // The form gets the checkout flag as an argument under the same key.
        bundle.putBoolean(CAME_FROM_CHECKOUT_EXTRA, cameFromCheckout());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * addRule with 0 clears one vertical rule and the one-argument call sets the other. So
     * empty=true gives CENTER_IN_PARENT and hides addCardText; empty=false gives ALIGN_PARENT_TOP
     * and shows it.
     */
    public void showEmpty(boolean empty) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listHolder.getLayoutParams();

        params.addRule(empty ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_IN_PARENT, 0);
        params.addRule(!empty ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_IN_PARENT);
        listHolder.setLayoutParams(params);
        addCardText.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void showAddCardButton(boolean show) {
        addCardHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
