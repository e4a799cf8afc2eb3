/*
 * Holds the user fields that one call sends, as nullable properties that Jackson writes under the
 * capitalised names given in their annotations. A login is built with the e-mail and password
 * constructor; registration and profile updates start empty and fill fields through the setters.
 * The Boolean fields are boxed, so null stays apart from false. isFacebookRegistration is derived
 * from the Facebook token and kept out of the JSON by its JsonIgnore annotation.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.StringUtils;

/**
 * Body of the login, registration and profile update functions. Only the fields set are sent, so an
 * update with one field changes only that field. A Facebook registration carries the Facebook token
 * instead of a password.
 */
public class UserRequest {

    @JsonProperty("Email")
    private String email;

    @JsonProperty("Password")
    private String password;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Phone")
    private String phone;

    /**
     * The only field isFacebookRegistration reads; there an empty string counts as no token at
     * all.
     */
    @JsonProperty("FacebookToken")
    private String facebookToken;

    @JsonProperty("TermsAccepted")
    private Boolean termsAccepted;

    @JsonProperty("OrderCopyEmail")
    private String orderCopyEmail;

    @JsonProperty("CompanyName")
    private String companyName;

    @JsonProperty("CompanyNumber")
    private String companyNumber;

    @JsonProperty("CompanyVAT")
    private String companyVat;

    @JsonProperty("CompanyAddress")
    private String companyAddress;

    @JsonProperty("CompanyEmail")
    private String companyEmail;

    @JsonProperty("CompanyCreditRequest")
    private Boolean companyCreditRequest;

    /**
     * Leaves every field null; the caller sets only what the function needs.
     */
    public UserRequest() {
    }

    /**
     * Login shape: only e-mail and password are set, and every other field stays null.
     */
    public UserRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /**
     * From here on the fields have setters only; their values leave the object solely through
     * Jackson, which reads the annotated private fields directly.
     */
    public void setTermsAccepted(Boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setOrderCopyEmail(String orderCopyEmail) {
        this.orderCopyEmail = orderCopyEmail;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public void setCompanyVat(String companyVat) {
        this.companyVat = companyVat;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public void setCompanyCreditRequest(Boolean companyCreditRequest) {
        this.companyCreditRequest = companyCreditRequest;
    }

    /**
     * True when the request carries a Facebook token; such a registration needs no password or
     * phone. Not sent: the token itself tells the server.
     */
    @JsonIgnore
    public boolean isFacebookRegistration() {
        // StringUtils.isEmpty covers both null and "", so a null or "" token gives false and a
        // token such as "abc" gives true.
        return !StringUtils.isEmpty(facebookToken);
    }
}
