/*
 * Gathers a product's extras under one named group read from JSON. The Extras key fills the list
 * of ProductExtra, and the integer Type key becomes a ProductExtraGroupType. As with ProductExtra,
 * the id alone decides both equals and hashCode.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProductExtraGroup implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    /**
     * Arrives as an integer and passes through ProductExtraGroupType.forValue, so an unrecognised
     * number becomes None instead of failing deserialization.
     */
    @JsonProperty("Type")
    private ProductExtraGroupType type;

    /**
     * Nullable and stored as received; no method here checks it against the size of productExtras.
     */
    @JsonProperty("SelectionLimit")
    private Integer selectionLimit;

    /**
     * The JSON key is Extras while the Java name is productExtras; the annotation, not the field
     * name, decides the key.
     */
    @JsonProperty("Extras")
    private List<ProductExtra> productExtras;

    @JsonProperty("DisplayName")
    private String displayName;

    @JsonProperty("Description")
    private String description;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductExtraGroupType getType() {
        return type;
    }

    public void setType(ProductExtraGroupType type) {
        this.type = type;
    }

    public List<ProductExtra> getProductExtras() {
        return productExtras;
    }

    public void setProductExtras(List<ProductExtra> productExtras) {
        this.productExtras = productExtras;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSelectionLimit() {
        return selectionLimit;
    }

    public void setSelectionLimit(Integer selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    /**
     * Compares ids only; the name, type and extras list are ignored.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        ProductExtraGroup peg = (ProductExtraGroup) o;
        if (!id.equals(peg.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same formula as ProductExtra, so id 3 again gives 530.
     */
    @Override
    public int hashCode() {
        return id + 527;
    }
}
