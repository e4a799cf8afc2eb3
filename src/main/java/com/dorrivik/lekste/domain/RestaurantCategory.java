package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A restaurant category (cuisine). Equality and hashing use the ID alone, so categories parsed
 * from different replies match in lists and filters.
 */
public class RestaurantCategory implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RestaurantCategory)) {
            return false;
        }
        // A category with a null ID equals only itself. It never equals another category that also
        // lacks an ID.
        return id != null && id.equals(((RestaurantCategory) o).getId());
    }

    @Override
    public int hashCode() {
        // Null IDs hash to 0, which keeps hashing consistent with equals.
        return id != null ? id.hashCode() : 0;
    }
}
