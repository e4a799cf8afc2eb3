/*
 * Maps delivery states to integer codes for JSON: Jackson writes each constant as its code through
 * getStatusCode and reads a code back through forValue.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DeliveryStatusCode {
	None(0),
	Placed(1),
	Confirmed(2),
	Preparing(3),
	PickedUp(4),
	Delivered(5);

	private int statusCode;
	private DeliveryStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

	/**
	 * Scans every constant in turn; an integer that matches none, for example 9, yields None
	 * rather than an exception.
	 */
	@JsonCreator
	public static DeliveryStatusCode forValue(int value) {
		for (DeliveryStatusCode deliveryStatusCode : DeliveryStatusCode.values()) {
			if (deliveryStatusCode.getStatusCode() == value) {
				return deliveryStatusCode;
			}
		}
		return None;
	}

	@JsonValue
	public int getStatusCode() {
		return statusCode;
	}
}
