/*
 * Describes one version of a product as read from JSON. It holds current and original price,
 * image, seven nutrition values and the groups of extras that apply to it; each ProductExtraGroup
 * in turn holds its ProductExtra items. Special categories stay outside JSON and must be set by
 * code. Equality and hashing use only the id, so versions can be looked up or de-duplicated by id.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProductVersion implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Price")
    private Double price;

    /**
     * Stored independently of price; no method here derives one from the other, and either may be
     * null if its key is missing.
     */
    @JsonProperty("OriginalPrice")
    private Double originalPrice;

    @JsonProperty("IsDefault")
    private Boolean isDefault;

    @JsonProperty("CartID")
    private String cartId;

    /**
     * A nested JSON array. Jackson builds each ProductExtraGroup and, inside it, each
     * ProductExtra, so one version brings its whole tree of extras with it.
     */
    @JsonProperty("ExtraGroups")
    private List<ProductExtraGroup> productExtraGroups;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("Image")
    private String image;

    /**
     * Nutrition1 to Nutrition7 use the same keys as in ProductExtra, and each is a nullable Float.
     */
    @JsonProperty("Nutrition1")
    private Float nutrition1;

    @JsonProperty("Nutrition2")
    private Float nutrition2;

    @JsonProperty("Nutrition3")
    private Float nutrition3;

    @JsonProperty("Nutrition4")
    private Float nutrition4;

    @JsonProperty("Nutrition5")
    private Float nutrition5;

    @JsonProperty("Nutrition6")
    private Float nutrition6;

    @JsonProperty("Nutrition7")
    private Float nutrition7;

    /**
     * Not read from or written to JSON, so it stays null after deserialization until
     * setSpecialCategories is called.
     */
    @JsonIgnore
    private List<SpecialCategory> specialCategories;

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }


    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public List<ProductExtraGroup> getProductExtraGroups() {
        return productExtraGroups;
    }

    public void setProductExtraGroups(List<ProductExtraGroup> productExtraGroups) {
        this.productExtraGroups = productExtraGroups;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Float getNutrition1() {
        return nutrition1;
    }

    public void setNutrition1(Float nutrition1) {
        this.nutrition1 = nutrition1;
    }

    public Float getNutrition2() {
        return nutrition2;
    }

    public void setNutrition2(Float nutrition2) {
        this.nutrition2 = nutrition2;
    }

    public Float getNutrition3() {
        return nutrition3;
    }

    public void setNutrition3(Float nutrition3) {
        this.nutrition3 = nutrition3;
    }

    public Float getNutrition4() {
        return nutrition4;
    }

    public void setNutrition4(Float nutrition4) {
        this.nutrition4 = nutrition4;
    }

    public Float getNutrition5() {
        return nutrition5;
    }

    public void setNutrition5(Float nutrition5) {
        this.nutrition5 = nutrition5;
    }

    public Float getNutrition6() {
        return nutrition6;
    }

    public void setNutrition6(Float nutrition6) {
        this.nutrition6 = nutrition6;
    }

    public Float getNutrition7() {
        return nutrition7;
    }

    public void setNutrition7(Float nutrition7) {
        this.nutrition7 = nutrition7;
    }

    public List<SpecialCategory> getSpecialCategories() {
        return specialCategories;
    }

    public void setSpecialCategories(List<SpecialCategory> specialCategories) {
        this.specialCategories = specialCategories;
    }

    /**
     * Two versions with the same id are equal even when their prices, names or extra groups
     * differ.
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
        ProductVersion pv = (ProductVersion) o;
        if (!id.equals(pv.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Unlike ProductExtra and ProductExtraGroup, this uses Integer.hashCode, which returns the int
     * value itself: id 3 gives 3. It still depends only on id, matching equals.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
