/*
 * Holds a menu read from JSON: its id, restaurant id and categories; only the category list has a
 * getter, and it is null when the reply omits it.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A restaurant's menu: its product categories in display order.
 */
public class Menucard {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("RestaurantID")
    private Integer restaurantId;

    @JsonProperty("ProductCategories")
    private List<ProductCategory> productCategories;

    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }
}
