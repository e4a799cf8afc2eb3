package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body naming one object by its ID (an address to fetch or delete).
 */
public class IdRequest {

    /**
     * Boxed: an unset ID is left out rather than sent as 0.
     */
    @JsonProperty("ID")
    private Integer id;

    public void setId(Integer id) {
        this.id = id;
    }
}
