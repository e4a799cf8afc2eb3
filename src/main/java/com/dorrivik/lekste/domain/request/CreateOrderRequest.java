/*
 * Request body for placing an order, mapped to JSON through Jackson keys. It carries the
 * restaurant, the fulfilment and payment choices, the timing, contact details, a coupon, the item
 * list and an invoice flag, with no validation of its own. The item list starts out as an empty
 * ArrayList, so a freshly built request is never null there. selectedDateTime is kept only in
 * memory and is never written to JSON. Java serialization of this object also needs OrderItem and
 * PaymentType to be serializable.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateOrderRequest implements Serializable {

    @JsonProperty("RestaurantID")
    private Integer restaurantId;

    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;

    @JsonProperty("PaymentType")
    private PaymentType paymentType;

    /**
     * ForNow and DeliveryDate are separate fields and nothing here makes them consistent; a caller
     * can send a delivery date together with ForNow set to true.
     */
    @JsonProperty("ForNow")
    private Boolean forNow;

    @JsonProperty("DeliveryDate")
    private String deliveryDate;

    @JsonProperty("UserAddressID")
    private Integer userAddressId;

    @JsonProperty("Name")
    private String name;

    /**
     * Phone and ContactPhone are stored independently, and neither one falls back to the other
     * when it is empty.
     */
    @JsonProperty("Phone")
    private String phone;

    @JsonProperty("ContactPhone")
    private String contactPhone;

    @JsonProperty("Comments")
    private String comments;

    @JsonProperty("CouponCode")
    private String couponCode;

    /**
     * Starting from an empty list lets callers add items to the list returned by getOrderItems
     * without a null check, but only until setOrderItems replaces it, possibly with null.
     */
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems = new ArrayList<>();

    @JsonProperty("UserInvoiceRequested")
    private Boolean userInvoiceRequested;

    @JsonProperty("PeopleNumber")
    private Integer peopleNumber;

    @JsonIgnore
    private String[] selectedDateTime = new String[2];

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public void setCustomerPickup(Boolean customerPickup) {
        this.customerPickup = customerPickup;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Boolean getForNow() {
        return forNow;
    }

    public void setForNow(Boolean forNow) {
        this.forNow = forNow;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Integer getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(Integer userAddressId) {
        this.userAddressId = userAddressId;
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

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Returns the live list rather than a copy, so adding to the result changes the request.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Boolean getUserInvoiceRequested() {
        return userInvoiceRequested;
    }

    public void setUserInvoiceRequested(Boolean userInvoiceRequested) {
        this.userInvoiceRequested = userInvoiceRequested;
    }

    public String[] getSelectedDateTime() {
        return selectedDateTime;
    }

    public void setSelectedDateTime(String[] selectedDateTime) {
        this.selectedDateTime = selectedDateTime;
    }

    public void setPeopleNumber(Integer peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public Integer getPeopleNumber() {
        return this.peopleNumber;
    }
}
