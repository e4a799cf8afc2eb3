package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body for a password reminder; carries only the e-mail address.
 */
public class EmailRequest {

    @JsonProperty("Email")
    private String email;

    /**
     * The only way to set the address, since the class has no setter.
     */
    public EmailRequest(String email) {
        this.email = email;
    }
}
