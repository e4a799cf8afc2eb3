package com.dorrivik.lekste.util;

import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.OrderItemExtra;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.widget.QuantityView;

import java.util.ArrayList;
import java.util.List;

/**
 * It's a singleton class which holds information about added {@link OrderItem}s and currently selected {@link Restaurant}
 */
public class Basket {

    /**
     * Lazily created on first access with no synchronization, so access is expected from one
     * thread.
     */
    private static Basket instance;

    private UserAddress userAddress;
    private Restaurant mRestaurant = null;
    private boolean reorder = false;
    /**
     * Items already in the order, kept apart from items added or removed since.
     */
    private List<OrderItem> mOrderItems = new ArrayList<>();
    private List<OrderItem> mAddedOrderItems = new ArrayList<>();
    private List<OrderItem> mRemovedOrderItems = new ArrayList<>();

    public static Basket getInstance() {
        if (instance == null) {
            instance = new Basket();
        }

        return instance;
    }

    private Basket() {
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    public void setRestaurant(Restaurant mRestaurant) {
        this.mRestaurant = mRestaurant;
    }

    public boolean isSameRestaurant(Restaurant restaurant) {
        return mRestaurant == null ? false : mRestaurant.getId().equals(restaurant.getId());
    }

    public boolean basketHasItems(Restaurant restaurant) {
        return isSameRestaurant(restaurant) && getBasketSize() > 0;
    }

    public boolean basketHasItems() {
        return getBasketSize() > 0;
    }

    /**
     * Sums the quantity of every equal item in both existing and added lists, then adds the new
     * item's quantity; a total above 99 is refused, so 60 held plus 40 new gives 100 and fails.
     */
    private boolean maxLimitReached(OrderItem item) {
        int itemQuantity = 0;
        for (OrderItem orderItem : mOrderItems) {
            if (orderItem.equals(item)) {
                itemQuantity += orderItem.getQuantity();
            }
        }

        for (OrderItem orderItem : mAddedOrderItems) {
            if (orderItem.equals(item)) {
                itemQuantity += orderItem.getQuantity();
            }
        }

        return (itemQuantity + item.getQuantity()) > QuantityView.MAX_LIMIT;
    }

    /**
     * Adds order item to basket.
     *
     * @param item Order item to add
     * @return True if the order can be added, false otherwise
     */
    public boolean add(OrderItem item) {
        // Returns false when the per-item limit would be exceeded; otherwise returns the list's
        // add result.
        return maxLimitReached(item) ? false : mAddedOrderItems.add(item);
    }

    /**
     * Adds many order items to basket.
     *
     * @param items Order items to add
     * @return True if the order can be added, false otherwise
     */
    public boolean addMany(List<OrderItem> items) {
        // Unlike add, this skips the per-item quantity limit.
        return mAddedOrderItems.addAll(items);
    }

    /**
     * Remove order items from basket.
     *
     * @param item Order item to remove
     */
    public void remove(OrderItem item) {
        // Only items from the existing order are tracked as removed; added items are not touched
        // here.
        if (mOrderItems.remove(item)) {
            mRemovedOrderItems.add(item);
        }
    }

    /**
     * Resets every list, the restaurant and the reorder flag together.
     */
    public void clear() {
        mOrderItems.clear();
        mAddedOrderItems.clear();
        mRemovedOrderItems.clear();
        mRestaurant = null;
        reorder = false;
    }

    public void clearAdded() {
        mAddedOrderItems.clear();
    }

    public void clearRemoved() {
        mRemovedOrderItems.clear();
    }

    /**
     * Basket size returns total number of items.
     * Each item may have 1 or more quantity. All quantities are summed up.
     *
     * @return Total quantity of items in basket
     */
    public int getBasketSize() {
        int size = 0;
        for (OrderItem item : mOrderItems) {
            size += item.getQuantity();
        }
        for (OrderItem item : mAddedOrderItems) {
            size += item.getQuantity();
        }

        return size;
    }

    public List<OrderItem> getOrderItems() {
        return mOrderItems;
    }

    public List<OrderItem> getAddedOrderItems() {
        return mAddedOrderItems;
    }

    public void setAddedOrderItems(List<OrderItem> addedOrderItems) {
        mAddedOrderItems = addedOrderItems;
    }

    public List<OrderItem> getRemovedOrderItems() {
        return mRemovedOrderItems;
    }

    public void setRemovedOrderItems(List<OrderItem> removedOrderItems) {
        mRemovedOrderItems = removedOrderItems;
    }

    /**
     * Each extra's id is added to its item before the list is stored; ids an item already holds
     * are not added twice.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        // set extra ids
        for (OrderItem item : orderItems) {
            for (OrderItemExtra extra : item.getExtras()) {
                item.addExtraId(extra.getId());
            }
        }

        mOrderItems = orderItems;
    }

    public boolean isReorder() {
        return reorder;
    }

    public void setReorder(boolean reorder) {
        this.reorder = reorder;
    }

    /**
     * Sums item totals from existing and added items; removed items are excluded.
     */
    public double getValue() {
        double value = 0.0;

        if (mOrderItems != null) {
            for (OrderItem item : mOrderItems) {
                value += item.getTotal();
            }
        }

        if (mAddedOrderItems != null) {
            for (OrderItem item : mAddedOrderItems) {
                value += item.getTotal();
            }
        }

        return value;
    }
}
