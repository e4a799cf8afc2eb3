/*
 * Holds the state of one product configuration: the product, quantity, chosen version, extra
 * groups revealed so far in order, and chosen extras. Each change to the chosen extras reaches
 * extrasSelectionConsumer through the extras subject, and the consumer posts a new
 * UpdateTotalPriceEvent. Version picks post the price and either a show-basket or a next-extra
 * event directly.
 */
package com.dorrivik.lekste.adapter.extras;

import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionsRepository {
    /**
     * Field initializers run before the constructor body, so this consumer already exists when the
     * constructor subscribes it.
     */
    Consumer<SelectedExtrasRepository> extrasSelectionConsumer = new Consumer<SelectedExtrasRepository>() {
        @Override
        public void accept(SelectedExtrasRepository selectedExtrasRepository) throws Exception {
            EventBus.getDefault().post(new UpdateTotalPriceEvent(getTotalSum()));
        }
    };
    private Product mProduct;

    private List<ProductExtraGroup> mGroups;

    private ProductVersion mVersion;

    private SelectedExtrasRepository mSelectedExtras;

    private int mQuantity;

    public SelectionsRepository(Product product, int quantity) {
        mProduct = product;
        mSelectedExtras = new SelectedExtrasRepository();
        mGroups = new ArrayList<>();
        mQuantity = quantity;
        // With a single version there is nothing to choose, so that version is taken at once.
        if (!hasVersions()) {
            mVersion = product.getProductVersions().get(0);
        }

        mSelectedExtras.getSelectionsObservable().subscribe(extrasSelectionConsumer);
        // Posts the starting price: the product minimum times quantity, or the single version's
        // price times quantity.
        EventBus.getDefault().post(new UpdateTotalPriceEvent(getTotalSum()));
    }

    public void setVersion(ProductVersion version) {
        mVersion = version;
    }

    public ProductVersion getVersion() {
        return mVersion;
    }

    public Product getProduct() {
        return mProduct;
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * Compares the number of revealed group rows with the version's group count and does not look
     * at chosen extras. A version with no groups counts as complete at once.
     */
    public boolean isAllVersionExtrasSelected() {
        return mVersion != null && mGroups.size() == mVersion.getProductExtraGroups().size();
    }

    public SelectedExtrasRepository getSelectedExtrasRepository() {
        return mSelectedExtras;
    }

    /**
     * Example: version price 5.0, extras 1.0 and 0.5, quantity 2 gives (5.0 + 1.0 + 0.5) * 2 =
     * 13.0. With no version yet, the product's minimum price is used instead.
     */
    private double getTotalSum() {
        double sum = mProduct.getPriceMinimum();
        if (mVersion != null) {
            sum = mVersion.getPrice();
            if (!mSelectedExtras.isEmpty()) {
                for (ProductExtra extra : mSelectedExtras.getSelectedExtrasItems()) {
                    sum += extra.getPrice();
                }
            }
        }
        return sum * mQuantity;
    }

    public boolean hasVersions() {
        // A product with a single version counts as having no versions to choose.
        return mProduct.getProductVersions().size() > 1;
    }

    /**
     * @return true if selected version has changed
     */
    public boolean onVersionSelected(ProductVersion selectedVersion) {
        boolean versionChanged = false;
        // The first pick, made while no version is set, and a repeat of the same version both keep
        // groups and extras. Clearing the extras emits on the subject, which posts a price update
        // as well.
        if (getVersion() != null && !selectedVersion.equals(getVersion())) {
            // remove all shown items
            mGroups.clear();
            mSelectedExtras.clear();
            versionChanged = true;
        }
        this.mVersion = selectedVersion;

        if (isAllVersionExtrasSelected()) {
            EventBus.getDefault().post(new ShowAddToBasketEvent());
        } else {
            EventBus.getDefault().post(new ShowNextExtraEvent());
        }
        EventBus.getDefault().post(new UpdateTotalPriceEvent(getTotalSum()));
        return versionChanged;
    }

    /**
     * Duplicates are ignored, so the same group is never listed twice.
     */
    public void addGroup(ProductExtraGroup group) {
        if (!mGroups.contains(group)) {
            mGroups.add(group);
        }
    }

    public List<ProductExtraGroup> getGroups() {
        return mGroups;
    }

}
