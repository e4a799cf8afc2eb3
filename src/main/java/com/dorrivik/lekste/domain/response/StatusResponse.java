package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of a token check; the envelope's status says whether the token is valid.
 */
public class StatusResponse {

    @JsonProperty("Status")
    private Boolean status;

    /**
     * Null when the data omits Status. This flag is separate from the envelope's own Status.
     */
    public Boolean getStatus() {
        return status;
    }
}
