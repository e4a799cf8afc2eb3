package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Free-text feedback about the app sent by a logged-in user.
 */
public class Feedback {

    /**
     * The only field, so the request body holds just the Message property.
     */
    @JsonProperty("Message")
    private String message;
}
