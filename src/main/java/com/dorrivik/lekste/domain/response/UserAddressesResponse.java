/*
 * Holds the user's addresses as read by Jackson and offers a filtered view of only those marked
 * displayable.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.UserAddress;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class UserAddressesResponse {

    @JsonProperty("UserAddresses")
    private List<UserAddress> userAddresses;

    public List<UserAddress> getUserAddresses() {
        return userAddresses;
    }

    public void setUserAddresses(List<UserAddress> userAddresses) {
        this.userAddresses = userAddresses;
    }

    /**
     * JsonIgnore keeps Jackson from treating this getter as a visibleUserAddresses property when
     * it writes the object.
     */
    @JsonIgnore
    public List<UserAddress> getVisibleUserAddresses() {
        // Returns null when no list was set and an empty list when none qualify. Otherwise it
        // keeps the addresses whose getDisplayable value BooleanUtils.toBoolean judges true, in
        // their original order.
        List<UserAddress> addresses;
        if (userAddresses == null) {
            addresses = null;
        } else {
            addresses = new ArrayList<>();
            for (UserAddress address : userAddresses) {
                if (BooleanUtils.toBoolean(address.getDisplayable())) {
                    addresses.add(address);
                }
            }
        }
        return addresses;
    }
}
