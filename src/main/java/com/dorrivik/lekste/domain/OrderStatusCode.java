/*
 * Maps order states to integer codes for JSON: Jackson writes each constant as its code through
 * getStatusCode and reads a code back through forValue.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum OrderStatusCode {
	None(0),
	Pending(1),
	Paid(2),
	Confirmed(3),
	ChangeRequested(4),
	DeleteRequested(5),
	Cancelled(6);

	private int statusCode;
	private OrderStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

	/**
	 * Scans every constant in turn; an integer that matches none, for example 8, yields None
	 * rather than an exception.
	 */
	@JsonCreator
	public static OrderStatusCode forValue(int value) {
		for (OrderStatusCode orderStatusCode : OrderStatusCode.values()) {
			if (orderStatusCode.getStatusCode() == value) {
				return orderStatusCode;
			}
		}
		return None;
	}

	@JsonValue
	public int getStatusCode() {
		return statusCode;
	}
}
