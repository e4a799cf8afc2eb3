package com.dorrivik.lekste.domain;

import android.location.Address;
import android.support.v4.util.Pair;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A delivery address of the user. Two addresses are equal when they describe the same place with
 * the same delivery details (street lines, district, city, zip, company, comments, coordinates);
 * ID, title, name and the displayable flag are not compared, and an empty text equals a missing one.
 */
public class UserAddress implements Serializable, Cloneable {

    /**
     * Null until the server has stored the address.
     */
    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Title")
    private String title;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Company")
    private String company;

    /**
     * Street and house number.
     */
    @JsonProperty("Address")
    private String address;

    /**
     * Flat, floor or other detail.
     */
    @JsonProperty("Address2")
    private String address2;

    @JsonProperty("District")
    private String district;

    @JsonProperty("City")
    private String city;

    @JsonProperty("Zip")
    private String zip;

    @JsonProperty("Comments")
    private String comments;

    /**
     * Boxed, null when no position is known. Equality compares exact values, so the same place
     * rounded differently counts as another address.
     */
    @JsonProperty("Latitude")
    private Double latitude;

    @JsonProperty("Longitude")
    private Double longitude;

    /**
     * Whether the address book lists it; addresses saved from checkout are not listed.
     */
    @JsonProperty("Displayable")
    private Boolean displayable;

    /**
     * Used by Jackson and for building an address by hand. All fields start null.
     */
    public UserAddress() {
    }

    /**
     * Takes a geocoder result: street and house number, district (sub-locality), city (locality),
     * zip and coordinates. Without a street name the first address line is used.
     */
    public UserAddress(Address geocoded) {
        // A geocoder result may lack a street name. The first formatted line then stands in for
        // street and number.
        if (StringUtils.isEmpty(geocoded.getThoroughfare())) {
            address = geocoded.getAddressLine(0);
        } else if (StringUtils.isEmpty(geocoded.getSubThoroughfare())) {
            address = geocoded.getThoroughfare();
        } else {
            // Street name first, then house number: "Main Street" and "12" give "Main Street 12".
            address = geocoded.getThoroughfare() + " " + geocoded.getSubThoroughfare();
        }
        // Sub-locality, locality and postal code are copied as given, so each may be null.
        district = geocoded.getSubLocality();
        city = geocoded.getLocality();
        zip = geocoded.getPostalCode();
        // Coordinates are copied only as a pair. An address built here has both set or both null.
        if (geocoded.hasLatitude() && geocoded.hasLongitude()) {
            latitude = geocoded.getLatitude();
            longitude = geocoded.getLongitude();
        }
    }

    public Integer getId() {
        return id;
    }

    /**
     * Set once the server has stored the address. The ID takes no part in equality, so a stored
     * copy equals its unsaved original.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getDisplayable() {
        return displayable;
    }

    public void setDisplayable(Boolean displayable) {
        this.displayable = displayable;
    }

    /**
     * Latitude and longitude as one value, compared by value.
     */
    @JsonIgnore
    public Pair<Double, Double> getCoordinates() {
        // A new Pair on every call. Either part may be null, and two unknown positions compare
        // equal.
        return new Pair<>(latitude, longitude);
    }

    /**
     * Shallow copy; every field is immutable, so the copy can be edited freely.
     */
    @Override
    public UserAddress clone() {
        try {
            // Cloneable is implemented, so super.clone cannot fail here. The catch exists only for
            // the checked exception.
            return (UserAddress) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserAddress)) {
            return false;
        }
        UserAddress other = (UserAddress) o;
        // Any field added here must be added to hashCode too, with the same null-to-empty mapping,
        // or equal addresses will hash apart.
        return new EqualsBuilder()
                .append(StringUtils.defaultString(address), StringUtils.defaultString(other.address))
                .append(StringUtils.defaultString(address2), StringUtils.defaultString(other.address2))
                .append(StringUtils.defaultString(district), StringUtils.defaultString(other.district))
                .append(StringUtils.defaultString(city), StringUtils.defaultString(other.city))
                .append(StringUtils.defaultString(zip), StringUtils.defaultString(other.zip))
                .append(StringUtils.defaultString(company), StringUtils.defaultString(other.company))
                .append(StringUtils.defaultString(comments), StringUtils.defaultString(other.comments))
                .append(latitude, other.latitude)
                .append(longitude, other.longitude)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Built from mutable fields. Changing an address while it sits in a HashSet or serves as a
        // HashMap key makes it unfindable.
        return new HashCodeBuilder()
                .append(StringUtils.defaultString(address))
                .append(StringUtils.defaultString(address2))
                .append(StringUtils.defaultString(district))
                .append(StringUtils.defaultString(city))
                .append(StringUtils.defaultString(zip))
                .append(StringUtils.defaultString(company))
                .append(StringUtils.defaultString(comments))
                .append(latitude)
                .append(longitude)
                .toHashCode();
    }
}
