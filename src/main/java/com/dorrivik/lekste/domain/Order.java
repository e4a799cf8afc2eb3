/*
 * Holds one order as a flat set of nullable fields that Jackson maps to and from JSON keys, each
 * key given by the field's @JsonProperty, such as "ID" or "CouponDiscount". No method computes or
 * checks anything. Each getter returns its field as stored and each setter overwrites it, so
 * amounts, dates and status codes stay exactly as the JSON or the caller supplied them. Jackson
 * creates an instance through the no-argument constructor and fills the fields by their annotated
 * keys. The accessors share the field names, so they read and write the same JSON properties.
 * UserAddressID can arrive from JSON but has no setter for Java callers.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * <b>Order</b><br/>
 * <p>Order as exchanged in JSON form.</p>
 */
public class Order implements Serializable {
    /**
     * ID ({@link Integer})
     */
    @JsonProperty("ID")
    private Integer id;

    /**
     * CreateDate ({@link String})
     */
    @JsonProperty("CreateDate")
    private String createDate;

    /**
     * LocalDate ({@link String})
     */
    @JsonProperty("LocalDate")
    private String localDate;

    /**
     * LastActivityDate ({@link String})
     */
    @JsonProperty("LastActivityDate")
    private String lastActivityDate;

    /**
     * Type ({@link Integer})
     */
    @JsonProperty("Type")
    private Integer type;

    /**
     * OrderStatus ({@link OrderStatusCode})
     */
    @JsonProperty("OrderStatus")
    private OrderStatusCode orderStatus;

    /**
     * OrderNumber ({@link String})
     */
    @JsonProperty("OrderNumber")
    private String orderNumber;

    /**
     * CompanyID ({@link Integer})
     */
    @JsonProperty("CompanyID")
    private Integer companyID;

    /**
     * RestaurantID ({@link Integer})
     */
    @JsonProperty("RestaurantID")
    private Integer restaurantId;

    /**
     * UserID ({@link Integer})
     */
    @JsonProperty("UserID")
    private Integer userID;

    /**
     * UserAddressID ({@link Integer}) read-only, no setter
     */
    @JsonProperty("UserAddressID")
    private Integer userAddressId;

    /**
     * CustomerPickup ({@link Boolean})
     */
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    /**
     * DeliveryType ({@link Integer})
     */
    @JsonProperty("DeliveryType")
    private Integer deliveryType;

    /**
     * DeliveryStatus ({@link DeliveryStatusCode})
     */
    @JsonProperty("DeliveryStatus")
    private DeliveryStatusCode deliveryStatus;

    /**
     * ForNow ({@link Boolean})
     */
    @JsonProperty("ForNow")
    private Boolean forNow;

    /**
     * PickupDate ({@link String})
     */
    @JsonProperty("PickupDate")
    private String pickupDate;

    /**
     * DeliveryDate ({@link String})
     */
    @JsonProperty("DeliveryDate")
    private String deliveryDate;

    /**
     * OriginalPickupDate ({@link String})
     */
    @JsonProperty("OriginalPickupDate")
    private String originalPickupDate;

    /**
     * OriginalDeliveryDate ({@link String})
     */
    @JsonProperty("OriginalDeliveryDate")
    private String originalDeliveryDate;

    /**
     * Comments ({@link String}) Order comments
     */
    @JsonProperty("Comments")
    private String comments;

    /** ContactPhone ({@link String}) */
    @JsonProperty("ContactPhone")
    private String contactPhone;

    /**
     * CreditInitials ({@link String})
     */
    @JsonProperty("CreditInitials")
    private String creditInitials;

    /**
     * CreditCase ({@link String})
     */
    @JsonProperty("CreditCase")
    private String creditCase;

    /**
     * PeopleNumber ({@link Integer})
     */
    @JsonProperty("PeopleNumber")
    private Integer peopleNumber;

    /** ItemOriginal ({@link Double}) */
    @JsonProperty("ItemOriginal")
    private Double itemOriginal;

    /** ItemDiscountType ({@link DiscountType}) */
    @JsonProperty("ItemDiscountType")
    private DiscountType itemDiscountType;

    /** ItemDiscountValue ({@link Double}) */
    @JsonProperty("ItemDiscountValue")
    private Double itemDiscountValue;

    /**
     * ItemFinal ({@link Double})
     */
    @JsonProperty("ItemFinal")
    private Double itemFinal;

    /** DeliveryOriginal ({@link Double}) */
    @JsonProperty("DeliveryOriginal")
    private Double deliveryOriginal;

    /** DeliveryDiscountType ({@link DiscountType}) */
    @JsonProperty("DeliveryDiscountType")
    private DiscountType deliveryDiscountType;

    /** DeliveryDiscountValue ({@link Double}) */
    @JsonProperty("DeliveryDiscountValue")
    private Double deliveryDiscountValue;

    /**
     * DeliveryFinal ({@link Double})
     */
    @JsonProperty("DeliveryFinal")
    private Double deliveryFinal;

    /**
     * OriginalDeliveryFinal ({@link Double})
     */
    @JsonProperty("OriginalDeliveryFinal")
    private Double originalDeliveryFinal;

    /** Coupon ID ({@link Integer}) */
    @JsonProperty("CouponID")
    private Integer couponID;

    /** CouponCode ({@link String}) */
    @JsonProperty("CouponCode")
    private String couponCode;

    /** CouponDiscountType ({@link DiscountType}) */
    @JsonProperty("CouponDiscountType")
    private DiscountType couponDiscountType;

    /**
     * CouponDiscountValue ({@link Double})
     */
    @JsonProperty("CouponDiscountValue")
    private Double couponDiscountValue;

    /**
     * CouponFinal ({@link Double}) sent as "CouponDiscount"
     */
    @JsonProperty("CouponDiscount")
    private Double couponFinal;

    /**
     * PaymentFee ({@link Double})
     */
    @JsonProperty("PaymentFee")
    private Double paymentFee;

    /**
     * PaymentFeeCovered ({@link Boolean})
     */
    @JsonProperty("PaymentFeeCovered")
    private Boolean paymentFeeCovered;

    /**
     * Donation ({@link Double})
     */
    @JsonProperty("Donation")
    private Double donation;

    /** TotalBeforeTax ({@link Double}) */
    @JsonProperty("TotalBeforeTax")
    private Double totalBeforeTax;

    /** TaxPercentage ({@link Double}) */
    @JsonProperty("TaxPercentage")
    private Double taxPercentage;

    /** Tax ({@link Double}) */
    @JsonProperty("Tax")
    private Double tax;

    /**
     * Total ({@link Double})
     */
    @JsonProperty("Total")
    private Double total;

    /** BonusPercentage ({@link Double}) */
    @JsonProperty("BonusPercentage")
    private Double bonusPercentage;

    /** BonusPercentageRestaurant ({@link Double}) */
    @JsonProperty("BonusPercentageRestaurant")
    private Double bonusPercentageRestaurant;

    /** BonusPercentageTakeout ({@link Double}) */
    @JsonProperty("BonusPercentageTakeout")
    private Double bonusPercentageTakeout;

    /**
     * Bonus ({@link Double})
     */
    @JsonProperty("Bonus")
    private Double bonus;

    /**
     * PaymentType ({@link PaymentType})
     */
    @JsonProperty("PaymentType")
    private PaymentType paymentType;

    /** TransactionID ({@link String}) */
    @JsonProperty("TransactionID")
    private String transactionID;

    /** CardType ({@link String}) */
    @JsonProperty("CardType")
    private String cardType;

    /**
     * CardNumber ({@link String})
     */
    @JsonProperty("CardNumber")
    private String cardNumber;

    /**
     * Deduction ({@link Double})
     */
    @JsonProperty("Deduction")
    private Double deduction;

    /**
     * DeductionInfo ({@link String})
     */
    @JsonProperty("DeductionInfo")
    private String deductionInfo;

    /** SenderAddress ({@link String}) */
    @JsonProperty("SenderAddress")
    private String senderAddress;

    /** SenderAddress2 ({@link String}) */
    @JsonProperty("SenderAddress2")
    private String senderAddress2;

    /** SenderCity ({@link String}) */
    @JsonProperty("SenderCity")
    private String senderCity;

    /** SenderDistrict ({@link String}) */
    @JsonProperty("SenderDistrict")
    private String senderDistrict;

    /** SenderCounty ({@link String}) */
    @JsonProperty("SenderCounty")
    private String senderCounty;

    /** SenderState ({@link String}) */
    @JsonProperty("SenderState")
    private String senderState;

    /** SenderZip ({@link String}) */
    @JsonProperty("SenderZip")
    private String senderZip;

    /**
     * SenderCompany ({@link String})
     */
    @JsonProperty("SenderCompany")
    private String senderCompany;

    /** SenderName ({@link String}) */
    @JsonProperty("SenderName")
    private String senderName;

    /** SenderPhone ({@link String}) */
    @JsonProperty("SenderPhone")
    private String senderPhone;

    /**
     * SenderComments ({@link String})
     */
    @JsonProperty("SenderComments")
    private String senderComments;

    /** SenderLanguage ({@link String}) */
    @JsonProperty("SenderLanguage")
    private String senderLanguage;

    /** SenderLatitude ({@link Double}) */
    @JsonProperty("SenderLatitude")
    private Double senderLatitude;

    /** SenderLongitude ({@link Double}) */
    @JsonProperty("SenderLongitude")
    private Double senderLongitude;

    /** RecipientName ({@link String}) */
    @JsonProperty("RecipientName")
    private String recipientName;

    /** RecipientAddress ({@link String}) */
    @JsonProperty("RecipientAddress")
    private String recipientAddress;

    /** RecipientAddress2 ({@link String}) */
    @JsonProperty("RecipientAddress2")
    private String recipientAddress2;

    /** RecipientCity ({@link String}) */
    @JsonProperty("RecipientCity")
    private String recipientCity;

    /** RecipientDistrict ({@link String}) */
    @JsonProperty("RecipientDistrict")
    private String recipientDistrict;

    /** RecipientCounty ({@link String}) */
    @JsonProperty("RecipientCounty")
    private String recipientCounty;

    /** RecipientState ({@link String}) */
    @JsonProperty("RecipientState")
    private String recipientState;

    /** RecipientZip ({@link String}) */
    @JsonProperty("RecipientZip")
    private String recipientZip;

    /**
     * RecipientCompany ({@link String})
     */
    @JsonProperty("RecipientCompany")
    private String recipientCompany;

    /** RecipientPhone ({@link String}) */
    @JsonProperty("RecipientPhone")
    private String recipientPhone;

    /**
     * RecipientComments ({@link String})
     */
    @JsonProperty("RecipientComments")
    private String recipientComments;

    /**
     * RecipientLanguage ({@link String})
     */
    @JsonProperty("RecipientLanguage")
    private String recipientLanguage;

    /**
     * RecipientLatitude ({@link Double})
     */
    @JsonProperty("RecipientLatitude")
    private Double recipientLatitude;

    /**
     * RecipientLongitude ({@link Double})
     */
    @JsonProperty("RecipientLongitude")
    private Double recipientLongitude;

    /**
     * Distance ({@link Double})
     */
    @JsonProperty("Distance")
    private Double distance;

    /**
     * TimeZone ({@link String})
     */
    @JsonProperty("TimeZone")
    private String timeZone;

    /**
     * Name ({@link String})
     */
    @JsonProperty("Name")
    private String name;

    /**
     * Favorite ({@link Boolean})
     */
    @JsonProperty("Favorite")
    private Boolean favorite;

    /**
     * Reorderable ({@link Boolean})
     */
    @JsonProperty("Reorderable")
    private Boolean reorderable;

    /**
     * RatingFood ({@link Double})
     */
    @JsonProperty("RatingFood")
    private Double ratingFood;

    /**
     * RatingDelivery ({@link Double})
     */
    @JsonProperty("RatingDelivery")
    private Double ratingDelivery;

    /**
     * RatingService ({@link Double})
     */
    @JsonProperty("RatingService")
    private Double ratingService;

    /**
     * RatingValue ({@link Double})
     */
    @JsonProperty("RatingValue")
    private Double ratingValue;

    /**
     * RatingComment ({@link String}) sent as "RatingComments"
     */
    @JsonProperty("RatingComments")
    private String ratingComment;

    /**
     * UserInvoiceRequested ({@link Boolean})
     */
    @JsonProperty("UserInvoiceRequested")
    private Boolean userInvoiceRequested;

    /**
     * UserInvoiceSent ({@link Boolean})
     */
    @JsonProperty("UserInvoiceSent")
    private Boolean userInvoiceSent;

    /**
     * InvoiceID ({@link Integer})
     */
    @JsonProperty("InvoiceID")
    private Integer invoiceID;

    /**
     * CompanyInvoiceID ({@link Integer})
     */
    @JsonProperty("CompanyInvoiceID")
    private Integer companyInvoiceID;

    /**
     * DriverUserID ({@link Integer})
     */
    @JsonProperty("DriverUserID")
    private Integer driverUserID;

    /**
     * DriverCarID ({@link Integer})
     */
    @JsonProperty("DriverCarID")
    private Integer driverCarID;

    /**
     * DriverName ({@link String})
     */
    @JsonProperty("DriverName")
    private String driverName;

    /**
     * DriverStatus ({@link DriverStatusCode})
     */
    @JsonProperty("DriverStatus")
    private DriverStatusCode driverStatus;

    /**
     * DriverAssignedDate ({@link String})
     */
    @JsonProperty("DriverAssignedDate")
    private String driverAssignedDate;

    /**
     * DriverArrivedSenderDate ({@link String})
     */
    @JsonProperty("DriverArrivedSenderDate")
    private String driverArrivedSenderDate;

    /**
     * DriverLeftSenderDate ({@link String})
     */
    @JsonProperty("DriverLeftSenderDate")
    private String driverLeftSenderDate;

    /**
     * DriverDeliveredDate ({@link String})
     */
    @JsonProperty("DriverDeliveredDate")
    private String driverDeliveredDate;

    /**
     * Client ({@link String})
     */
    @JsonProperty("Client")
    private String client;

    /**
     * ClientVersion ({@link Double})
     */
    @JsonProperty("ClientVersion")
    private Double clientVersion;

    /**
     * RestaurantImage ({@link String})
     */
    @JsonProperty("RestaurantImage")
    private String restaurantImage;

    /**
     * OrderItemsPlainText ({@link String})
     */
    @JsonProperty("OrderItemsPlainText")
    private String orderItemsPlainText;

    /**
     * OrderItems ({@link List< OrderItem >})
     */
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;

    /**
     * Jackson needs this no-argument constructor to create an order before it fills the fields
     * during deserialization. If it were removed while another constructor was added, orders could
     * no longer be read from JSON unless a creator were declared.
     */
    public Order() {
        // Every field starts as null here and stays null until a setter or Jackson assigns it, so
        // a fresh order has no identifier, amounts or items.
        super();
    }


    /**
     * Returns the identifier read from the "ID" key, or null on an order built in code before
     * setId runs; unboxing that null into an int throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }


    /**
     * Replaces the identifier with no check, so null or a value already used by another order is
     * stored as given.
     */
    public void setId(Integer id) {
        this.id = id;
    }


    /**
     * Dates are kept as raw strings with no parsing or format check, so the text the JSON carried
     * comes back unchanged; comparing or ordering dates means parsing them elsewhere.
     */
    public String getCreateDate() {
        return createDate;
    }


    /**
     * Stores the text as given; a string in any format, or an empty one, is accepted.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public String getLocalDate() {
        return localDate;
    }


    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }


    /**
     * Like the other date fields, this is plain text and is not updated when other fields change.
     */
    public String getLastActivityDate() {
        return lastActivityDate;
    }


    public void setLastActivityDate(String lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }


    /**
     * Returns the raw integer from the "Type" key; this class gives the number no meaning and
     * checks no range.
     */
    public Integer getType() {
        return type;
    }


    public void setType(Integer type) {
        this.type = type;
    }


    /**
     * How a JSON value becomes an OrderStatusCode depends on that enum type and Jackson's enum
     * handling, not on this class.
     */
    public OrderStatusCode getOrderStatus() {
        return orderStatus;
    }


    /**
     * Overwrites only the order status; deliveryStatus and driverStatus keep their own values.
     */
    public void setOrderStatus(OrderStatusCode orderStatus) {
        this.orderStatus = orderStatus;
    }


    public String getOrderNumber() {
        return orderNumber;
    }


    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }


    /**
     * The accessor name matches the companyID field, so Jackson treats the field and the accessors
     * as one property under "CompanyID". Renaming only one side could make a second JSON key
     * appear.
     */
    public Integer getCompanyID() {
        return companyID;
    }


    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }


    /**
     * The JSON key is "RestaurantID" even though the Java name ends in "Id"; the field annotation,
     * not the accessor name, decides the key.
     */
    public Integer getRestaurantId() {
        return restaurantId;
    }


    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }


    /**
     * The user ID is stored independently of userAddressId, and nothing here checks that the two
     * belong together.
     */
    public Integer getUserID() {
        return userID;
    }


    public void setUserID(Integer userID) {
        this.userID = userID;
    }


    /**
     * This is a boxed Boolean, so it is null when the key was absent. Writing if
     * (order.getCustomerPickup()) would then throw NullPointerException; Boolean.TRUE.equals(...)
     * avoids that.
     */
    public Boolean getCustomerPickup() {
        return customerPickup;
    }


    public void setCustomerPickup(Boolean customerPickup) {
        this.customerPickup = customerPickup;
    }


    /**
     * Returns the raw integer from "DeliveryType" with no meaning or range check applied here, and
     * it is not tied to customerPickup.
     */
    public Integer getDeliveryType() {
        return deliveryType;
    }


    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }


    public DeliveryStatusCode getDeliveryStatus() {
        return deliveryStatus;
    }


    public void setDeliveryStatus(DeliveryStatusCode deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }


    /**
     * Boxed like the other flags, so it can be null as well as true or false; unboxing a null
     * throws NullPointerException.
     */
    public Boolean getForNow() {
        return forNow;
    }


    public void setForNow(Boolean forNow) {
        this.forNow = forNow;
    }


    /**
     * The pickup and delivery dates are independent strings; nothing enforces that one comes
     * before the other.
     */
    public String getPickupDate() {
        return pickupDate;
    }


    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }


    public String getDeliveryDate() {
        return deliveryDate;
    }


    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }


    /**
     * The original pickup and delivery dates are separate fields from pickupDate and deliveryDate.
     * Setting either pair never updates the other, so the originals keep their values after a
     * reschedule unless a caller sets them too.
     */
    public String getOriginalPickupDate() {
        return originalPickupDate;
    }


    public void setOriginalPickupDate(String originalPickupDate) {
        this.originalPickupDate = originalPickupDate;
    }


    public String getOriginalDeliveryDate() {
        return originalDeliveryDate;
    }


    public void setOriginalDeliveryDate(String originalDeliveryDate) {
        this.originalDeliveryDate = originalDeliveryDate;
    }


    public String getComments() {
        return comments;
    }


    public void setComments(String comments) {
        this.comments = comments;
    }


    /**
     * The phone number is stored as plain text with no formatting or validation.
     */
    public String getContactPhone() {
        return contactPhone;
    }


    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }


    public String getCreditInitials() {
        return creditInitials;
    }


    public void setCreditInitials(String creditInitials) {
        this.creditInitials = creditInitials;
    }


    public String getCreditCase() {
        return creditCase;
    }


    public void setCreditCase(String creditCase) {
        this.creditCase = creditCase;
    }


    /**
     * The count is stored as given; zero, negative or null values are not rejected.
     */
    public Integer getPeopleNumber() {
        return peopleNumber;
    }


    public void setPeopleNumber(Integer peopleNumber) {
        this.peopleNumber = peopleNumber;
    }


    /**
     * Item amounts come as a set: the original amount, a discount type and value, and a final
     * amount. This class never derives itemFinal from the others, so a caller who changes the
     * discount must also set itemFinal or the figures will disagree.
     */
    public Double getItemOriginal() {
        return itemOriginal;
    }


    public void setItemOriginal(Double itemOriginal) {
        this.itemOriginal = itemOriginal;
    }


    /**
     * The discount type is stored as given; no code in this class reads it to apply
     * itemDiscountValue.
     */
    public DiscountType getItemDiscountType() {
        return itemDiscountType;
    }


    public void setItemDiscountType(DiscountType itemDiscountType) {
        this.itemDiscountType = itemDiscountType;
    }


    public Double getItemDiscountValue() {
        return itemDiscountValue;
    }


    public void setItemDiscountValue(Double itemDiscountValue) {
        this.itemDiscountValue = itemDiscountValue;
    }


    public Double getItemFinal() {
        return itemFinal;
    }


    /**
     * Storing a final amount does not touch totalBeforeTax, tax or total.
     */
    public void setItemFinal(Double itemFinal) {
        this.itemFinal = itemFinal;
    }


    /**
     * Delivery amounts mirror the item set (original, discount type, discount value and final),
     * and again nothing is derived here.
     */
    public Double getDeliveryOriginal() {
        return deliveryOriginal;
    }


    public void setDeliveryOriginal(Double deliveryOriginal) {
        this.deliveryOriginal = deliveryOriginal;
    }


    public DiscountType getDeliveryDiscountType() {
        return deliveryDiscountType;
    }


    public void setDeliveryDiscountType(DiscountType deliveryDiscountType) {
        this.deliveryDiscountType = deliveryDiscountType;
    }


    public Double getDeliveryDiscountValue() {
        return deliveryDiscountValue;
    }


    public void setDeliveryDiscountValue(Double deliveryDiscountValue) {
        this.deliveryDiscountValue = deliveryDiscountValue;
    }


    public Double getDeliveryFinal() {
        return deliveryFinal;
    }


    public void setDeliveryFinal(Double deliveryFinal) {
        this.deliveryFinal = deliveryFinal;
    }


    /**
     * The original delivery final is kept apart from deliveryFinal; neither is copied into or
     * compared with the other.
     */
    public Double getOriginalDeliveryFinal() {
        return originalDeliveryFinal;
    }


    public void setOriginalDeliveryFinal(Double originalDeliveryFinal) {
        this.originalDeliveryFinal = originalDeliveryFinal;
    }


    /**
     * The coupon ID and the coupon code are separate fields. Setting one leaves the other
     * unchanged, so after a partial update they can refer to different coupons.
     */
    public Integer getCouponID() {
        return couponID;
    }


    public void setCouponID(Integer couponID) {
        this.couponID = couponID;
    }


    public String getCouponCode() {
        return couponCode;
    }


    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }


    public DiscountType getCouponDiscountType() {
        return couponDiscountType;
    }


    public void setCouponDiscountType(DiscountType couponDiscountType) {
        this.couponDiscountType = couponDiscountType;
    }


    public Double getCouponDiscountValue() {
        return couponDiscountValue;
    }


    public void setCouponDiscountValue(Double couponDiscountValue) {
        this.couponDiscountValue = couponDiscountValue;
    }


    /**
     * Reads the value exchanged under the JSON key "CouponDiscount", not "CouponFinal", so code
     * that matches raw JSON must use that key.
     */
    public Double getCouponFinal() {
        return couponFinal;
    }


    /**
     * The value set here is written out under "CouponDiscount" when the order is serialized.
     */
    public void setCouponFinal(Double couponFinal) {
        this.couponFinal = couponFinal;
    }


    /**
     * The payment fee and the paymentFeeCovered flag are stored separately; nothing here adds the
     * fee to the total or removes it based on the flag.
     */
    public Double getPaymentFee() {
        return paymentFee;
    }


    public void setPaymentFee(Double paymentFee) {
        this.paymentFee = paymentFee;
    }


    public Boolean getPaymentFeeCovered() {
        return paymentFeeCovered;
    }


    public void setPaymentFeeCovered(Boolean paymentFeeCovered) {
        this.paymentFeeCovered = paymentFeeCovered;
    }


    /**
     * The donation is stored on its own and is not added to the total.
     */
    public Double getDonation() {
        return donation;
    }


    public void setDonation(Double donation) {
        this.donation = donation;
    }


    /**
     * Totals are plain stored values. With totalBeforeTax set to 100.0 and tax set to 8.0, total
     * keeps its previous value (null on a new order) rather than becoming 108.0, until a caller
     * sets it.
     */
    public Double getTotalBeforeTax() {
        return totalBeforeTax;
    }


    public void setTotalBeforeTax(Double totalBeforeTax) {
        this.totalBeforeTax = totalBeforeTax;
    }


    /**
     * Stored as given and never applied to totalBeforeTax in this class, so tax is not recomputed
     * when this changes.
     */
    public Double getTaxPercentage() {
        return taxPercentage;
    }


    public void setTaxPercentage(Double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }


    public Double getTax() {
        return tax;
    }


    public void setTax(Double tax) {
        this.tax = tax;
    }


    /**
     * Double amounts carry binary floating-point rounding: 0.1 + 0.2 gives 0.30000000000000004.
     * Sums of these fields may need rounding before they are displayed or compared for equality.
     */
    public Double getTotal() {
        return total;
    }


    public void setTotal(Double total) {
        this.total = total;
    }


    /**
     * The three bonus percentages and the bonus amount are stored independently; no method chooses
     * among the percentages or computes bonus from them.
     */
    public Double getBonusPercentage() {
        return bonusPercentage;
    }


    public void setBonusPercentage(Double bonusPercentage) {
        this.bonusPercentage = bonusPercentage;
    }


    public Double getBonusPercentageRestaurant() {
        return bonusPercentageRestaurant;
    }


    public void setBonusPercentageRestaurant(Double bonusPercentageRestaurant) {
        this.bonusPercentageRestaurant = bonusPercentageRestaurant;
    }


    public Double getBonusPercentageTakeout() {
        return bonusPercentageTakeout;
    }


    public void setBonusPercentageTakeout(Double bonusPercentageTakeout) {
        this.bonusPercentageTakeout = bonusPercentageTakeout;
    }


    public Double getBonus() {
        return bonus;
    }


    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }


    /**
     * The payment type enum is stored as given, with no link checked to cardType or transactionID.
     */
    public PaymentType getPaymentType() {
        return paymentType;
    }


    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }


    /**
     * The transaction ID is plain text with no format check.
     */
    public String getTransactionID() {
        return transactionID;
    }


    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }


    public String getCardType() {
        return cardType;
    }


    public void setCardType(String cardType) {
        this.cardType = cardType;
    }


    /**
     * The card number text is returned exactly as stored; no formatting or check is applied in
     * this class.
     */
    public String getCardNumber() {
        return cardNumber;
    }


    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }


    /**
     * The deduction amount and deductionInfo are set separately, so one can be present without the
     * other.
     */
    public Double getDeduction() {
        return deduction;
    }


    public void setDeduction(Double deduction) {
        this.deduction = deduction;
    }


    public String getDeductionInfo() {
        return deductionInfo;
    }


    public void setDeductionInfo(String deductionInfo) {
        this.deductionInfo = deductionInfo;
    }


    /**
     * Each sender address part maps to its own JSON key, and nothing combines them into one
     * address string.
     */
    public String getSenderAddress() {
        return senderAddress;
    }


    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }


    public String getSenderAddress2() {
        return senderAddress2;
    }


    public void setSenderAddress2(String senderAddress2) {
        this.senderAddress2 = senderAddress2;
    }


    public String getSenderCity() {
        return senderCity;
    }


    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }


    public String getSenderDistrict() {
        return senderDistrict;
    }


    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }


    public String getSenderCounty() {
        return senderCounty;
    }


    public void setSenderCounty(String senderCounty) {
        this.senderCounty = senderCounty;
    }


    public String getSenderState() {
        return senderState;
    }


    public void setSenderState(String senderState) {
        this.senderState = senderState;
    }


    public String getSenderZip() {
        return senderZip;
    }


    public void setSenderZip(String senderZip) {
        this.senderZip = senderZip;
    }


    /**
     * The sender company is stored independently of senderName; both may be set, or either may be
     * null.
     */
    public String getSenderCompany() {
        return senderCompany;
    }


    public void setSenderCompany(String senderCompany) {
        this.senderCompany = senderCompany;
    }


    public String getSenderPhone() {
        return senderPhone;
    }


    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }


    public String getSenderComments() {
        return senderComments;
    }


    public void setSenderComments(String senderComments) {
        this.senderComments = senderComments;
    }


    public String getSenderLanguage() {
        return senderLanguage;
    }


    public void setSenderLanguage(String senderLanguage) {
        this.senderLanguage = senderLanguage;
    }


    /**
     * Coordinates are boxed Doubles with no range check. Each is set separately, so a null
     * latitude can sit beside a non-null longitude.
     */
    public Double getSenderLatitude() {
        return senderLatitude;
    }


    public void setSenderLatitude(Double senderLatitude) {
        this.senderLatitude = senderLatitude;
    }


    public Double getSenderLongitude() {
        return senderLongitude;
    }


    public void setSenderLongitude(Double senderLongitude) {
        this.senderLongitude = senderLongitude;
    }


    /**
     * The recipient fields mirror the sender fields key for key, from name and address parts
     * through to coordinates.
     */
    public String getRecipientName() {
        return recipientName;
    }


    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }


    public String getRecipientAddress() {
        return recipientAddress;
    }


    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }


    public String getRecipientAddress2() {
        return recipientAddress2;
    }


    public void setRecipientAddress2(String recipientAddress2) {
        this.recipientAddress2 = recipientAddress2;
    }


    public String getRecipientCity() {
        return recipientCity;
    }


    public void setRecipientCity(String recipientCity) {
        this.recipientCity = recipientCity;
    }


    public String getRecipientDistrict() {
        return recipientDistrict;
    }


    public void setRecipientDistrict(String recipientDistrict) {
        this.recipientDistrict = recipientDistrict;
    }


    public String getRecipientCounty() {
        return recipientCounty;
    }


    public void setRecipientCounty(String recipientCounty) {
        this.recipientCounty = recipientCounty;
    }


    public String getRecipientState() {
        return recipientState;
    }


    public void setRecipientState(String recipientState) {
        this.recipientState = recipientState;
    }


    /**
     * The postal code is a string, so leading zeros survive, as they would not in a numeric type.
     */
    public String getRecipientZip() {
        return recipientZip;
    }


    public void setRecipientZip(String recipientZip) {
        this.recipientZip = recipientZip;
    }


    public String getRecipientCompany() {
        return recipientCompany;
    }


    public void setRecipientCompany(String recipientCompany) {
        this.recipientCompany = recipientCompany;
    }


    public String getRecipientPhone() {
        return recipientPhone;
    }


    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }


    public String getRecipientComments() {
        return recipientComments;
    }


    public void setRecipientComments(String recipientComments) {
        this.recipientComments = recipientComments;
    }


    public String getRecipientLanguage() {
        return recipientLanguage;
    }


    public void setRecipientLanguage(String recipientLanguage) {
        this.recipientLanguage = recipientLanguage;
    }


    /**
     * These are separate from the sender coordinates and are not checked against recipientAddress.
     */
    public Double getRecipientLatitude() {
        return recipientLatitude;
    }


    public void setRecipientLatitude(Double recipientLatitude) {
        this.recipientLatitude = recipientLatitude;
    }


    public Double getRecipientLongitude() {
        return recipientLongitude;
    }


    public void setRecipientLongitude(Double recipientLongitude) {
        this.recipientLongitude = recipientLongitude;
    }


    /**
     * The distance is stored, not computed from the sender and recipient coordinates, so it can
     * disagree with them after either location changes.
     */
    public Double getDistance() {
        return distance;
    }


    public void setDistance(Double distance) {
        this.distance = distance;
    }


    /**
     * The time zone string is not applied to any date field here; the dates stay as raw text.
     */
    public String getTimeZone() {
        return timeZone;
    }


    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }


    /**
     * Returns the value of the "Name" key as stored; it is a separate field from senderName and
     * recipientName.
     */
    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    /**
     * The favorite and reorderable flags are boxed and may be null, so unboxing them directly can
     * throw NullPointerException.
     */
    public Boolean getFavorite() {
        return favorite;
    }


    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }


    public Boolean getReorderable() {
        return reorderable;
    }


    public void setReorderable(Boolean reorderable) {
        this.reorderable = reorderable;
    }


    /**
     * Ratings are stored as Doubles with no range check; ratingValue is not derived from the food,
     * delivery and service ratings.
     */
    public Double getRatingFood() {
        return ratingFood;
    }


    public void setRatingFood(Double ratingFood) {
        this.ratingFood = ratingFood;
    }


    public Double getRatingDelivery() {
        return ratingDelivery;
    }


    public void setRatingDelivery(Double ratingDelivery) {
        this.ratingDelivery = ratingDelivery;
    }


    public Double getRatingService() {
        return ratingService;
    }


    public void setRatingService(Double ratingService) {
        this.ratingService = ratingService;
    }


    public Double getRatingValue() {
        return ratingValue;
    }


    public void setRatingValue(Double ratingValue) {
        this.ratingValue = ratingValue;
    }


    /**
     * The JSON key is "RatingComments" (plural), though the field and its accessors are singular.
     */
    public String getRatingComment() {
        return ratingComment;
    }


    /**
     * The text set here is written out under "RatingComments".
     */
    public void setRatingComment(String ratingComment) {
        this.ratingComment = ratingComment;
    }


    /**
     * The requested and sent invoice flags are independent, so any combination, including sent
     * without requested, can be stored.
     */
    public Boolean getUserInvoiceRequested() {
        return userInvoiceRequested;
    }


    public void setUserInvoiceRequested(Boolean userInvoiceRequested) {
        this.userInvoiceRequested = userInvoiceRequested;
    }


    public Boolean getUserInvoiceSent() {
        return userInvoiceSent;
    }


    public void setUserInvoiceSent(Boolean userInvoiceSent) {
        this.userInvoiceSent = userInvoiceSent;
    }


    /**
     * invoiceID and companyInvoiceID are separate identifiers, and neither is filled from the
     * other.
     */
    public Integer getInvoiceID() {
        return invoiceID;
    }


    public void setInvoiceID(Integer invoiceID) {
        this.invoiceID = invoiceID;
    }


    public Integer getCompanyInvoiceID() {
        return companyInvoiceID;
    }


    public void setCompanyInvoiceID(Integer companyInvoiceID) {
        this.companyInvoiceID = companyInvoiceID;
    }


    /**
     * Driver identifiers are raw integers with no lookup or check done here.
     */
    public Integer getDriverUserID() {
        return driverUserID;
    }


    public void setDriverUserID(Integer driverUserID) {
        this.driverUserID = driverUserID;
    }


    public Integer getDriverCarID() {
        return driverCarID;
    }


    public void setDriverCarID(Integer driverCarID) {
        this.driverCarID = driverCarID;
    }


    public String getDriverName() {
        return driverName;
    }


    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }


    /**
     * The driver status is separate from deliveryStatus and orderStatus; setting one never updates
     * the others.
     */
    public DriverStatusCode getDriverStatus() {
        return driverStatus;
    }


    public void setDriverStatus(DriverStatusCode driverStatus) {
        this.driverStatus = driverStatus;
    }


    /**
     * The driver milestone dates are independent strings. No order is enforced, so a delivered
     * date can be set while the assigned date is still null.
     */
    public String getDriverAssignedDate() {
        return driverAssignedDate;
    }


    public void setDriverAssignedDate(String driverAssignedDate) {
        this.driverAssignedDate = driverAssignedDate;
    }


    public String getDriverArrivedSenderDate() {
        return driverArrivedSenderDate;
    }


    public void setDriverArrivedSenderDate(String driverArrivedSenderDate) {
        this.driverArrivedSenderDate = driverArrivedSenderDate;
    }


    public String getDriverLeftSenderDate() {
        return driverLeftSenderDate;
    }


    public void setDriverLeftSenderDate(String driverLeftSenderDate) {
        this.driverLeftSenderDate = driverLeftSenderDate;
    }


    public String getDriverDeliveredDate() {
        return driverDeliveredDate;
    }


    public void setDriverDeliveredDate(String driverDeliveredDate) {
        this.driverDeliveredDate = driverDeliveredDate;
    }


    public String getClient() {
        return client;
    }


    public void setClient(String client) {
        this.client = client;
    }


    /**
     * Because the client version is a Double, a version sent as 1.10 reads back as 1.1 and cannot
     * be told apart from 1.1.
     */
    public Double getClientVersion() {
        return clientVersion;
    }


    public void setClientVersion(Double clientVersion) {
        this.clientVersion = clientVersion;
    }


    /**
     * The image string is returned as stored; nothing is loaded or checked here.
     */
    public String getRestaurantImage() {
        return restaurantImage;
    }


    public void setRestaurantImage(String restaurantImage) {
        this.restaurantImage = restaurantImage;
    }


    /**
     * The plain-text item summary and the orderItems list are kept separately, and neither is
     * rebuilt when the other changes.
     */
    public String getOrderItemsPlainText() {
        return orderItemsPlainText;
    }


    public void setOrderItemsPlainText(String orderItemsPlainText) {
        this.orderItemsPlainText = orderItemsPlainText;
    }


    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this order. It is null if "OrderItems" was absent.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }


    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also
     * appear in this order.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }


    /**
     * Maps to "SenderName" like the other sender fields, even though these accessors sit apart
     * from them at the end of the class.
     */
    public String getSenderName() {
        return senderName;
    }


    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }


    /**
     * This is the only accessor for userAddressId, and the class has no setter for it. Apart from
     * JSON deserialization through the annotated field, Java code cannot change the value, so an
     * order built in code keeps null.
     */
    public Integer getUserAddressId() {
        return userAddressId;
    }
}
