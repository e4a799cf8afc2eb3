/*
 * Request body for rating an order, with the order ID, three separate ratings for food, delivery
 * and service, and a free-text comment. Each rating is a Double with no range check here, so a
 * value such as 4.5, 0 or a negative number is sent as given. Every field is boxed and stays null
 * until set.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateOrderRatingRequest {
    @JsonProperty("OrderID")
    private Integer orderId;
    @JsonProperty("RatingFood")
    private Double ratingFood;
    @JsonProperty("RatingDelivery")
    private Double ratingDelivery;
    @JsonProperty("RatingService")
    private Double ratingService;
    /**
     * The Java name is message but the JSON key is Comments, so code that reads the serialized
     * body must look under Comments.
     */
    @JsonProperty("Comments")
    private String message;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Double getRatingFood() {
        return ratingFood;
    }

    public void setRatingFood(Double ratingFood) {
        this.ratingFood = ratingFood;
    }

    public Double getRatingDelivery() {
        return ratingDelivery;
    }

    public void setRatingDelivery(Double ratingDelivery) {
        this.ratingDelivery = ratingDelivery;
    }

    public Double getRatingService() {
        return ratingService;
    }

    public void setRatingService(Double ratingService) {
        this.ratingService = ratingService;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
