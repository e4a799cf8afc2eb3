package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.StatusCode;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Envelope of every API reply: whether the call succeeded, its status code and the function's data.
 * The data class is given by the caller when parsing; it is remembered in type but never sent.
 */
public class Response<T> {

    @JsonProperty("Status")
    private Boolean status;

    @JsonProperty("StatusCode")
    private StatusCode statusCode;

    @JsonProperty("Data")
    private T data;

    /**
     * Kept out of JSON in both directions. Parsing never fills it; only setType does.
     */
    @JsonIgnore
    private Class<T> type;

    /**
     * Boxed, so a reply without Status gives null, not false.
     */
    public Boolean getStatus() {
        return status;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public T getData() {
        return data;
    }

    @JsonIgnore
    public void setType(Class<T> type) {
        this.type = type;
    }
}
