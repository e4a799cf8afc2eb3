/*
 * Carries the ordering-time data for one restaurant as decoded from JSON. Jackson fills each field
 * from the capitalised property named in its annotation. Plain getters and setters expose the
 * fields, and the class keeps no logic or checks of its own.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class OrderTimes {
	/**
	 * The fields use wrapper types, so any property missing from the JSON leaves its field null,
	 * and a caller that unboxes getIsNowAvailable or the other flags must check for null first.
	 */
	@JsonProperty("RestaurantID")
	private Integer restaurantId;

	@JsonProperty("CustomerPickup")
	private Boolean customerPickup;

	@JsonProperty("IsOptionAvailable")
	private Boolean isOptionAvailable;

	@JsonProperty("IsTodayAvailable")
	private Boolean isTodayAvailable;

	@JsonProperty("IsNowAvailable")
	private Boolean isNowAvailable;

	/**
	 * Date-times are stored exactly as the strings received; nothing in this class parses them or
	 * checks their format.
	 */
	@JsonProperty("CurrentDateTime")
	private String currentDateTime;


	@JsonProperty("EarliestDateTime")
	private String earliestDateTime;

	/**
	 * A list of string lists, stored as decoded; this class does not interpret the inner lists or
	 * check their sizes.
	 */
	@JsonProperty("TimeSelectors")
	private List<List<String>> timeSelectors;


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

	public Boolean getIsOptionAvailable() {
		return isOptionAvailable;
	}

	public void setIsOptionAvailable(Boolean isOptionAvailable) {
		this.isOptionAvailable = isOptionAvailable;
	}

	public Boolean getIsTodayAvailable() {
		return isTodayAvailable;
	}

	public void setIsTodayAvailable(Boolean isTodayAvailable) {
		this.isTodayAvailable = isTodayAvailable;
	}

	public Boolean getIsNowAvailable() {
		return isNowAvailable;
	}

	public void setIsNowAvailable(Boolean isNowAvailable) {
		this.isNowAvailable = isNowAvailable;
	}

	public String getCurrentDateTime() {
		return currentDateTime;
	}

	public void setCurrentDateTime(String currentDateTime) {
		this.currentDateTime = currentDateTime;
	}

	public String getEarliestDateTime() {
		return earliestDateTime;
	}

	public void setEarliestDateTime(String earliestDateTime) {
		this.earliestDateTime = earliestDateTime;
	}

	public List<List<String>> getTimeSelectors() {
		return timeSelectors;
	}

	public void setTimeSelectors(List<List<String>> timeSelectors) {
		this.timeSelectors = timeSelectors;
	}
}
