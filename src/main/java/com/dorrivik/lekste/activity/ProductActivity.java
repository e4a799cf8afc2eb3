/*
 * Shows one product passed in the launching intent, keeps a running price for the chosen version,
 * extras and quantity, and puts the result into the shared Basket as an OrderItem. onCreate fills
 * the views, picks a default version and computes the first total. A confirm click either adds the
 * product directly or opens ExtrasFragment, and onProductExtrasSelected then stores the chosen
 * version and extras before adding. addToBasket decides whether the basket must first be bound to
 * this restaurant or cleared through a yes/no dialog. mSelectedVersion, mSelectedExtras and
 * mTotalSum are shared state, and updateSum must run before addOrder because addOrder copies
 * mTotalSum into the item.
 */
package com.dorrivik.lekste.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;
import apputils.library.widget.CustomSnackbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.fragment.ExtrasFragment;
import com.dorrivik.lekste.util.Anim;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.QuantityView;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.apache.commons.lang3.StringUtils;

public class ProductActivity extends AbstractActivity
        implements QuantityView.OnQuantityChangedListener,
        CustomDialog.OnSelectedListener {

    /**
     * Intent keys: a serialized Product, an optional delivery-warning string, and a boolean that
     * marks the restaurant as closed.
     */
    public static final String PRODUCT_EXTRA = "product_extra";
    public static final String DELIVERY_WARNING = "delivery_warning";
    public static final String RESTAURANT_CLOSED = "restaurant_closed";

    public static final String PRODUCT_VERSION_EXTRA = "product_version_extra";
    private static final String TAG = ProductActivity.class.getSimpleName();

    private Product mProduct;
    private Restaurant mRestaurant;
    /**
     * Stays null for a product with no versions; addToBasket then refuses to add anything.
     */
    private ProductVersion mSelectedVersion;
    /**
     * Extras grouped by their group. Only the values are used, both for pricing and for the order
     * item, and onProductExtrasSelected replaces the whole map each time.
     */
    private MultiValuedMap<ProductExtraGroup, ProductExtra> mSelectedExtras
            = new ArrayListValuedHashMap<>();
    private Basket mBasket = Basket.getInstance();

    /**
     * Tracks whether the belongs-to section is open, so each call to expandCollapse reverses the
     * previous one.
     */
    private boolean isExpanded = false;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.header_image)
    ImageView mHeaderImage;

    @Bind(R.id.delivery_warning)
    TextView mDeliveryWarning;

    @Bind(R.id.item_title)
    TextView mTitle;

    @Bind(R.id.item_description)
    TextView mDescription;

    @Bind(R.id.item_description_arrow)
    ImageView mItemDescriptionArrow;

    @Bind(R.id.item_price)
    TextView mPrice;

    @Bind(R.id.preliminary_total)
    TextView mPreliminaryTotal;

    @Bind(R.id.belongs_to)
    EditText belongsTo;

    @Bind(R.id.comment)
    EditText comment;

    @Bind(R.id.quantity_view)
    QuantityView mQuantityView;

    @Bind(R.id.expandable_part)
    LinearLayout mBelongsToExpandable;

    @Bind(R.id.expiry_warning)
    LinearLayout expiryWarning;

    @Bind(R.id.toolbar_layout)
    LinearLayout toolbarLayout;

    /**
     * (version price + sum of extra prices) × quantity. It is recomputed by updateSum and stored
     * unchanged in the OrderItem.
     */
    private double mTotalSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        setContentView(R.layout.activity_product);
        // Must follow setContentView, since binding looks up the views that the layout just
        // inflated.
        ButterKnife.bind(this);

        // The product extra is required, because later lines use mProduct without a null check.
        // The restaurant is read under a literal key that is not one of the constants above.
        mProduct = (Product) getIntent().getSerializableExtra(PRODUCT_EXTRA);
        mRestaurant = (Restaurant) getIntent().getSerializableExtra("restaurant_extra");

        // Stays null when there is no warning extra. StringUtils.isEmpty treats null as empty, so
        // the warning block below is skipped.
        SpannableStringBuilder warningMessage = null;
        if (getIntent().hasExtra(DELIVERY_WARNING)) {
            warningMessage = new SpannableStringBuilder(getIntent().getStringExtra(DELIVERY_WARNING));
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mQuantityView.setOnQuantityChangedListener(this);

        mTitle.setText(mProduct.getFullName());

        Utils.loadBitmap(mHeaderImage,
                mProduct.getImage(),
                Utils.getOptimalSize(this, false, false),
                false, 0, false);

        // Runs only for a non-null, non-empty warning; an empty string extra is treated the same
        // as a missing one.
        if (!StringUtils.isEmpty(warningMessage)) {

            //Apply spans to the range and day words of the warning
            ViewUtil.spanAll(warningMessage, getString(R.string.from));
            ViewUtil.spanAll(warningMessage, getString(R.string.to));
            ViewUtil.spanAll(warningMessage, getString(R.string.sunday));
            ViewUtil.spanAll(warningMessage, getString(R.string.monday));
            ViewUtil.spanAll(warningMessage, getString(R.string.tuesday));
            ViewUtil.spanAll(warningMessage, getString(R.string.wednesday));
            ViewUtil.spanAll(warningMessage, getString(R.string.thursday));
            ViewUtil.spanAll(warningMessage, getString(R.string.friday));
            ViewUtil.spanAll(warningMessage, getString(R.string.saturday));
            ViewUtil.spanAll(warningMessage, getString(R.string.all_days));

            expiryWarning.setVisibility(View.VISIBLE);
            mDeliveryWarning.setText(warningMessage);
        }

        // Posted so it runs after layout, when toolbarLayout has a real height. The header image's
        // margin is then set to that height.
        mHeaderImage.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.setViewMargin(mHeaderImage, toolbarLayout.getHeight());
            }
        });

        // The description is expected to be non-null. An empty description hides its view, and no
        // expand listener is attached.
        if (!mProduct.getDescription().isEmpty()) {
            mDescription.setText(mProduct.getDescription());
            final ViewTreeObserver vto = mDescription.getViewTreeObserver();

            // The check for ellipsized text needs a laid-out view. The listener removes itself once
            // the click listener is installed, so the layout passes of the expand and collapse
            // animations don't reset the collapsed tag.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Until the text is ellipsized, the listener stays attached and checks again
                    // on every layout pass. If the text never overflows, the arrow stays hidden
                    // and no click listener is installed.
                    if (Utils.isTextEllipsized(mDescription)) {
                        //If text is ellipsized, make the description expandable on click.
                        setExpandItemDescriptionListener();
                        mDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                }
            });
        } else {
            mDescription.setVisibility(View.GONE);
        }

        mPrice.setText(Utils.formatAmount(mProduct.getPriceMinimum(), mProduct.getPriceMaximum()));

        // The initial total is computed from the default version and the current quantity. If
        // there is no version, updateSum leaves the preliminary total text untouched.
        mSelectedVersion = getDefaultVersion(mProduct);
        updateSum();

        // When the restaurant is closed, the product content is swapped for the closed message;
        // addToBasket also checks this flag and does nothing.
        if (getIntent().getBooleanExtra(RESTAURANT_CLOSED, false)) {
            findViewById(R.id.content).setVisibility(View.GONE);
            findViewById(R.id.closed_message).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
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
     * v must contain a child with id arrow. Collapsing rotates it +180 and expanding rotates it
     * −180, so each open-and-close pair brings it back to its starting angle.
     */
    public void expandCollapse(View v){
        if (isExpanded){
            Anim.collapse(mBelongsToExpandable);
            v.findViewById(R.id.arrow).animate().rotationBy(180).setDuration(300).start();
            isExpanded = false;
        } else {
            Anim.expand(mBelongsToExpandable);
            v.findViewById(R.id.arrow).animate().rotationBy(-180).setDuration(300).start();
            isExpanded = true;
        }
    }
    /**
     * Replaces the whole content area with ExtrasFragment and passes the current quantity. Because
     * the transaction is on the back stack, Back returns to this screen.
     */
    public void showExtrasSelection() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.quick_fade_in,R.anim.quick_fade_out,R.anim.quick_fade_in,R.anim.quick_fade_out)
                .replace(android.R.id.content, ExtrasFragment.newInstance(mProduct, mQuantityView.getQuantity()))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opening the extras screen is skipped only when there is nothing to choose. With one version
     * and no extra groups, the item is added with that version. With no versions,
     * getDefaultVersion returned null, so addToBasket shows the no-version message.
     */
    public void confirmButtonClick(View view) {
        if (mProduct.getProductVersions().size() == 0 ||
                (mProduct.getProductVersions().size() == 1 &&
                        mProduct.getProductVersions().get(0).getProductExtraGroups().size() == 0)) {
            //Add product to basket
            addToBasket(view);
        } else {
            //Show extras selection fragment
            showExtrasSelection();
        }
    }

    /**
     * Clearing before putAll replaces any earlier selection instead of merging with it. updateSum
     * runs before addToBasket so that the stored total includes the new version and extras.
     */
    public void onProductExtrasSelected(ProductVersion selectedVersion, MultiValuedMap<ProductExtraGroup, ProductExtra> selectedExtras) {
        mSelectedVersion = selectedVersion;
        mSelectedExtras.clear();
        mSelectedExtras.putAll(selectedExtras);
        updateSum();
        addToBasket(findViewById(android.R.id.content));
    }

    /**
     * Checks run in order: closed, no version, same restaurant as the basket, basket holding
     * another restaurant's items, and otherwise binding the basket to this restaurant.
     */
    private void addToBasket(View view) {
        if (getIntent().getBooleanExtra(RESTAURANT_CLOSED, false)) {
            //Pressing add to basket will not do anything if restaurant is closed
            return;
        }

        if (mSelectedVersion == null) {

            CustomSnackbar.shortMessage(view, R.string.error_no_version_selected);

        } else if (mBasket.isSameRestaurant(mRestaurant)) {

            addOrder();

        } else if (mBasket.getRestaurant() != null && mBasket.basketHasItems()) {

            // This activity implements CustomDialog.OnSelectedListener. onYesSelected empties the
            // basket and adds the item, while the no and neutral answers do nothing, so the basket
            // is left as it was.
            CustomDialog.yesNoDialog(R.string.label_warning,
                    R.string.warning_basket_not_empty,
                    false)
                    .show(this);

        } else {

            // Reached when the basket has no restaurant or has no items, so binding it to this
            // restaurant loses nothing.
            addOrder(mRestaurant);
        }
    }

    private void addOrder(Restaurant restaurant) {
        mBasket.setRestaurant(restaurant);
        addOrder();
    }

    private void addOrder() {

        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window supplies a usable token; the toolbar is used here to
        // close the keyboard left open by the text fields.
        in.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);

        // The belongs-to and comment texts are trimmed. mTotalSum is whatever the last updateSum
        // produced.
        OrderItem item = OrderItem.from(mQuantityView.getQuantity(),
                mProduct,
                mSelectedVersion,
                mSelectedExtras.values(),
                belongsTo.getText().toString().trim(),
                comment.getText().toString().trim(),
                mTotalSum);

        // When add returns false, the activity stays open and shows the invalid-quantity message
        // on the quantity view. When it succeeds, the caller receives RESULT_OK.
        boolean result = Basket.getInstance().add(item);

        if (result) {
            setResult(RESULT_OK);
            finish();
        } else {
            CustomSnackbar.shortMessage(mQuantityView, R.string.quantity_inavlid);
        }
    }

    /**
     * Example: a version at 8.50 with extras at 1.00 and 0.50 and a quantity of 2 gives (8.50 +
     * 1.00 + 0.50) × 2 = 20.00. With no version the total is 0 and the displayed text is not
     * changed.
     */
    private void updateSum() {

        mTotalSum = 0;
        if (mSelectedVersion != null) {
            mTotalSum = mSelectedVersion.getPrice();
            if (!mSelectedExtras.isEmpty()) {
                for (ProductExtra extra : mSelectedExtras.values()) {
                    mTotalSum += extra.getPrice();
                }
            }
            mTotalSum = mTotalSum * mQuantityView.getQuantity();

            mPreliminaryTotal.setText(Utils.formatAmount(mTotalSum));
        }
    }

    @Override
    public void onQuantityChanged(View v, int quantity) {
        updateSum();
    }

    /**
     * request_id and data are ignored, so any yes answer clears the basket and adds this product
     * for mRestaurant.
     */
    @Override
    public void onYesSelected(int request_id, Intent data) {
        // empty the basket
        Basket.getInstance().clear();

        addOrder(mRestaurant);
    }

    @Override
    public void onNoSelected(int request_id, Intent data) {

    }

    @Override
    public void onNeutralSelected(int request_id, Intent data) {

    }

    /**
     * The description's tag holds a Boolean that is true while the text is collapsed, and it flips
     * only when an animation ends. The click animates maxLines to 50 when collapsed and to 3 when
     * expanded.
     */
    private void setExpandItemDescriptionListener() {
        mDescription.setTag(true);  // implies collapsed state
        mItemDescriptionArrow.setVisibility(View.VISIBLE);

        final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Clicks are disabled during the animation, so a second click cannot start an
                // animation from a half-updated tag.
                mDescription.setClickable(false);

                // The tag still shows the state before the animation, so a false value means the
                // text is collapsing and the arrow rotates back by +180.
                if (!(Boolean) mDescription.getTag()) {    // expanded state
                    mItemDescriptionArrow.animate().rotationBy(180)
                            .setDuration(300).start();
                } else {
                    mItemDescriptionArrow.animate().rotationBy(-180)
                            .setDuration(300).start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mDescription.setClickable(true);
                mDescription.setTag(!(Boolean) mDescription.getTag());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // As maxLines changes, the toolbar layout's height changes too. The header margin is
        // re-posted on each frame so the image stays below it, but only once the header image has
        // been laid out.
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                if (mHeaderImage.getHeight() > 0) {

                    toolbarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.setViewMargin(mHeaderImage, toolbarLayout.getHeight());
                        }
                    });
                }
            }
        };

        mDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a single target value, ObjectAnimator reads the start from the view's
                // current maxLines through its getter.
                ObjectAnimator animator = ObjectAnimator.ofInt(v, "maxLines",
                        (Boolean) mDescription.getTag() ? 50 : 3);
                animator.addListener(animatorListener);
                animator.addUpdateListener(animatorUpdateListener);
                animator.setDuration(600);
                animator.start();
            }
        });
    }

    /**
     * Returns the first version flagged as default, otherwise the first version in the list, or
     * null for a product with no versions.
     */
    private ProductVersion getDefaultVersion(Product product) {
        for(ProductVersion version : product.getProductVersions()){
            if(version.getIsDefault()) return version;
        }
        return product.getProductVersions().isEmpty() ? null : product.getProductVersions().get(0);
    }

    @Override
    public void setupToggle(boolean custom) {

    }

    @Override
    public Toolbar getToolbar() { return mToolbar; }
}
