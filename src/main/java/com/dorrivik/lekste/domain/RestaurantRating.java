package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One review of a restaurant: who wrote it, the score, when, and an optional comment.
 */
public class RestaurantRating implements Serializable {

    @JsonProperty("UserName")
    private String userName;

    /**
     * Boxed, so a review without a score gives null rather than 0.
     */
    @JsonProperty("RatingValue")
    private Double ratingValue;

    /**
     * "yyyy-MM-ddTHH:mm:ss" or with a space instead of the T.
     */
    @JsonProperty("CreateDate")
    private String createDate;

    @JsonProperty("Comment")
    private String comment;

    public String getUserName() {
        return userName;
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    /**
     * Returned as raw text. Whoever parses it must accept both forms noted on the field.
     */
    public String getCreateDate() {
        return createDate;
    }

    public String getComment() {
        return comment;
    }
}
