package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One basket line: a product version with its extras, a quantity, the person it belongs to (group)
 * and a comment. Lines are equal when product, version, the set of extras, group and comment match
 * (quantity and prices aside), so the basket can sum the quantities of equal lines and remove a
 * line by value.
 */
public class OrderItem implements Serializable {

    @JsonProperty("ProductID")
    private Integer productId;

    @JsonProperty("ProductVersionID")
    private Integer productVersionId;

    @JsonProperty("ProductName")
    private String productName;

    @JsonProperty("FullProductName")
    private String fullProductName;

    @JsonProperty("ProductVersionName")
    private String productVersionName;

    @JsonProperty("Quantity")
    private Integer quantity;

    /**
     * Unit price of the version, without extras.
     */
    @JsonProperty("Price")
    private Double price;

    /**
     * Unit price of the version with its extras.
     */
    @JsonProperty("PriceWithExtras")
    private Double priceWithExtras;

    /**
     * Price of the whole line: unit price with extras times quantity.
     */
    @JsonProperty("Total")
    private Double total;

    /**
     * Who the line belongs to.
     */
    @JsonProperty("Group")
    private String group;

    @JsonProperty("Comments")
    private String comments;

    /**
     * Set by the server; null counts as not available.
     */
    @JsonProperty("Available")
    private Boolean available;

    /**
     * IDs of the chosen extras, each once; the server prices the line from these.
     */
    @JsonProperty("ExtraIDs")
    private List<Integer> extraIds = new ArrayList<>();

    /**
     * Starts empty, like extraIds, so a reply without Extras reads as no extras.
     */
    @JsonProperty("Extras")
    private List<OrderItemExtra> extras = new ArrayList<>();

    /**
     * A new line for the basket, as chosen on the product screen; total is the line price the
     * screen computed, (version price + extras) x quantity.
     */
    public static OrderItem from(int quantity, Product product, ProductVersion version,
                                 Collection<ProductExtra> extras, String group, String comments,
                                 double total) {
        OrderItem item = new OrderItem();
        item.productId = product.getId();
        item.productName = product.getName();
        item.fullProductName = product.getFullName();
        item.productVersionId = version.getId();
        item.productVersionName = version.getName();
        // The version price without extras; the extras' prices go only into priceWithExtras.
        item.price = version.getPrice();

        // For example, a version at 50.0 with extras at 5.0 and 7.5 gives 62.5.
        double priceWithExtras = version.getPrice();
        for (ProductExtra extra : extras) {
            OrderItemExtra itemExtra = new OrderItemExtra();
            itemExtra.setId(extra.getId());
            itemExtra.setName(extra.getName());
            itemExtra.setPrice(extra.getPrice());
            item.extras.add(itemExtra);
            // addExtraId skips an ID already present while extras takes every entry, so a repeated
            // extra shows twice in extras but once in extraIds.
            item.addExtraId(extra.getId());
            priceWithExtras += extra.getPrice();
        }
        item.priceWithExtras = priceWithExtras;

        item.quantity = quantity;
        item.group = group;
        item.comments = comments;
        // Taken as given, not computed from priceWithExtras and quantity.
        item.total = total;
        return item;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getProductVersionId() {
        return productVersionId;
    }

    public String getProductVersionName() {
        return productVersionName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Boolean getAvailable() {
        return available;
    }

    public List<Integer> getExtraIds() {
        return extraIds;
    }

    public List<OrderItemExtra> getExtras() {
        return extras;
    }

    /**
     * The product's full name, or its plain name when the full one is missing.
     */
    public String getFullProductName() {
        return fullProductName != null ? fullProductName : productName;
    }

    public int getQuantity() {
        // Unboxes, so a null quantity throws NullPointerException.
        return quantity;
    }

    /**
     * The total is left as it was; the next verification prices the line again.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Unit price with extras; when the server sent none, the version price plus each extra's price.
     */
    public double getPriceWithExtras() {
        if (priceWithExtras != null) {
            return priceWithExtras;
        }
        // A null price counts as 0 and extras with a null price are skipped; for example, 40.0
        // with extras at 10.0 and null gives 50.0.
        double sum = price != null ? price : 0;
        for (OrderItemExtra extra : extras) {
            if (extra.getPrice() != null) {
                sum += extra.getPrice();
            }
        }
        return sum;
    }

    /**
     * Line total; when the server sent none, the unit price with extras times the quantity.
     */
    public double getTotal() {
        // For example, with no total, a unit price of 62.5 and a quantity of 2 give 125.0.
        return total != null ? total : getPriceWithExtras() * getQuantity();
    }

    /**
     * Adds an extra's ID unless the line already has it.
     */
    public void addExtraId(Integer id) {
        if (!extraIds.contains(id)) {
            extraIds.add(id);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Uses instanceof, so an instance of a subclass can be equal too.
        if (!(o instanceof OrderItem)) {
            return false;
        }
        OrderItem other = (OrderItem) o;
        // Extras compare as sets, so [3, 5] equals [5, 3], and a null group or comment matches an
        // empty one. Quantity, prices, names and availability are ignored.
        return new EqualsBuilder()
                .append(productId, other.productId)
                .append(productVersionId, other.productVersionId)
                .append(new HashSet<>(extraIds), new HashSet<>(other.extraIds))
                .append(StringUtils.defaultString(group), StringUtils.defaultString(other.group))
                .append(StringUtils.defaultString(comments), StringUtils.defaultString(other.comments))
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Same fields, normalized the same way as in equals, so equal lines hash alike; change
        // both together.
        return new HashCodeBuilder()
                .append(productId)
                .append(productVersionId)
                .append(new HashSet<>(extraIds))
                .append(StringUtils.defaultString(group))
                .append(StringUtils.defaultString(comments))
                .toHashCode();
    }
}
