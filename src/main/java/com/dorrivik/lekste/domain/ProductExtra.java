/*
 * Holds one optional extra for a product, as Jackson reads it from JSON with capitalized keys such
 * as ID, Name and Price. Besides price and description it carries seven numbered nutrition values
 * and a list of special categories that stays out of JSON. Identity rests on the id alone: equals
 * and hashCode both read only that field, so extras can be used as set members or map keys by id.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProductExtra implements Serializable {

    /**
     * Jackson matches JSON keys case-sensitively, so the annotation string has to match the
     * payload exactly. Renaming the Java field does not change the key.
     */
    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    /**
     * Fields use wrapper types throughout, so a key missing from the JSON leaves the field null
     * rather than zero or false.
     */
    @JsonProperty("Price")
    private Double price;

    @JsonProperty("CartID")
    private String cartId;

    @JsonProperty("IsDefault")
    private Boolean isDefault;

    @JsonProperty("Description")
    private String description;

    /**
     * Nutrition1 to Nutrition7 arrive as separate JSON keys. Each is a nullable Float that is
     * stored as received.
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
     * Excluded from JSON in both directions, so after deserialization this stays null until code
     * calls setSpecialCategories.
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

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
     * Two extras are equal when their ids are equal, whatever their other fields hold. An extra
     * with id 4 priced 1.0 equals another with id 4 priced 2.5. The same-reference check returns
     * true before id is read.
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
        ProductExtra pe = (ProductExtra) o;
        if (!id.equals(pe.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Derived from id alone so that it agrees with equals: id 3 gives 530 and id 4 gives 531.
     * Adding a constant is one-to-one even when int addition wraps, so distinct ids never share a
     * hash.
     */
    @Override
    public int hashCode() {
        return id + 527;
    }
}
