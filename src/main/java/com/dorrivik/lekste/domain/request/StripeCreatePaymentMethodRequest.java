/*
 * Request body carrying a source token and a make-default flag. The flag is a primitive boolean,
 * so it defaults to false and is always present in the JSON, unlike the boxed fields in the other
 * request classes.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StripeCreatePaymentMethodRequest implements Serializable {
    @JsonProperty("SourceToken")
    private String sourceToken;
    @JsonProperty("MakeDefault")
    private boolean makeDefault;

    public String getSourceToken() {
        return sourceToken;
    }

    public void setSourceToken(String sourceToken) {
        this.sourceToken = sourceToken;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; the JSON key still comes from
     * the field annotation.
     */
    public boolean isMakeDefault() {
        return makeDefault;
    }

    public void setMakeDefault(boolean makeDefault) {
        this.makeDefault = makeDefault;
    }
}
