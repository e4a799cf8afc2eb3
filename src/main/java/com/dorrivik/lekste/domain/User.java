package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The logged-in user as the server returns it. It is kept as JSON in the Android account, token
 * included, so the token must stay a serialised property.
 */
public class User {

    @JsonProperty("ID")
    private Integer id;

    /**
     * Session token sent as UserToken with every user function.
     */
    @JsonProperty("Token")
    private String token;

    @JsonProperty("Email")
    private String email;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Phone")
    private String phone;

    /**
     * Read into the UserType enum, so the server's value must match one of its constants.
     */
    @JsonProperty("UserType")
    private UserType userType;

    /**
     * Profile picture: a URL or image name on the server.
     */
    @JsonProperty("Image")
    private String image;

    /**
     * Address that gets a copy of every order.
     */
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

    /**
     * Boxed: null means the reply left the flag out, which is not the same as false.
     */
    @JsonProperty("CompanyCreditRequest")
    private Boolean companyCreditRequest;

    @JsonProperty("TermsAccepted")
    private Boolean termsAccepted;

    /**
     * Null when the reply carried no Token.
     */
    public String getToken() {
        return token;
    }

    /**
     * The new token lasts only as long as this object unless the user is serialised again. The
     * stored account JSON holds whatever token was written last.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public UserType getUserType() {
        return userType;
    }

    public String getImage() {
        return image;
    }

    public String getOrderCopyEmail() {
        return orderCopyEmail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public String getCompanyVat() {
        return companyVat;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public Boolean getCompanyCreditRequest() {
        return companyCreditRequest;
    }

    public Boolean getTermsAccepted() {
        return termsAccepted;
    }
}
