package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A menu product with its versions (at least one). Equality and hashing use the ID alone, like its
 * versions and extras.
 */
public class Product implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    /**
     * Name as shown in the menu, e.g. with its menu number.
     */
    @JsonProperty("FullName")
    private String fullName;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("Image")
    private String image;

    /**
     * Lowest and highest version price.
     */
    @JsonProperty("PriceMinimum")
    private Double priceMinimum;

    @JsonProperty("PriceMaximum")
    private Double priceMaximum;

    /**
     * No empty default: this is null when the reply has no Versions.
     */
    @JsonProperty("Versions")
    private List<ProductVersion> productVersions;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Double getPriceMinimum() {
        return priceMinimum;
    }

    public Double getPriceMaximum() {
        return priceMaximum;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<ProductVersion> getProductVersions() {
        return productVersions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Product)) {
            return false;
        }
        // A product without an ID equals only itself, so two products without IDs are never equal.
        return id != null && id.equals(((Product) o).getId());
    }

    @Override
    public int hashCode() {
        // Returning 0 for a missing ID keeps hashCode consistent with equals.
        return id != null ? id.hashCode() : 0;
    }
}
