package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Marks an order as a favourite or clears the mark.
 */
public class UpdateOrderFavoriteRequest {

    @JsonProperty("OrderID")
    private Integer orderId;

    @JsonProperty("Favorite")
    private Boolean favorite;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * True sets the mark and false clears it. The boxed type also allows null.
     */
    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }
}
