package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Client token handed to the card form before it talks to the payment gateway.
 */
public class BtTokenResponse {

    @JsonProperty("ClientToken")
    private String clientToken;

    /**
     * Null when the reply has no ClientToken. The card form needs it before anything else.
     */
    public String getClientToken() {
        return clientToken;
    }
}
