package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Envelope of every call to the API endpoint: the function name and its data, plus who is calling
 * (website, company, client code and version, language) and, for user functions, the user token.
 * Functions without data carry the empty string as data.
 */
public class Request<T> {

    @JsonProperty("Function")
    private String function;

    /**
     * Generic, so each function passes its own body type. Functions without data use String and
     * pass the empty string.
     */
    @JsonProperty("Data")
    private T data;

    /**
     * Left null (and so omitted) for anonymous functions.
     */
    @JsonProperty("UserToken")
    private String userToken;

    @JsonProperty("Website")
    private String website;

    /**
     * Boxed like the other envelope fields, so an unset value is omitted, not sent as 0.
     */
    @JsonProperty("CompanyID")
    private Integer companyID;

    @JsonProperty("ClientCode")
    private String clientCode;

    /**
     * First two parts of the version name, e.g. 0.0 for "0.0.4590".
     */
    @JsonProperty("ClientVersion")
    private Double clientVersion;

    /**
     * API language such as "da-DK".
     */
    @JsonProperty("Language")
    private String language;

    /**
     * Set only by the payment functions.
     */
    @JsonProperty("TestMode")
    private Boolean testMode;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    /**
     * A Double, so trailing zeros vanish: "1.10.2" and "1.1.0" both send 1.1.
     */
    public void setClientVersion(Double clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Boxed. Outside the payment functions it stays null and is omitted, like UserToken.
     */
    public void setTestMode(Boolean testMode) {
        this.testMode = testMode;
    }
}
