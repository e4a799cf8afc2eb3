/*
 * Maps driver states to integer codes for JSON: Jackson writes each constant as its code through
 * getStatusCode and reads a code back through forValue.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DriverStatusCode {
	None(0),

	Assigned(10),
	ArrivedSender(20),
	LeftSender(30),
	Delivered(40);

	private int statusCode;
	private DriverStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

	/**
	 * The codes step by ten, so an in-between value such as 15 matches no constant and falls back
	 * to None.
	 */
	@JsonCreator
	public static DriverStatusCode forValue(int value) {
		for (DriverStatusCode driverStatusCode : DriverStatusCode.values()) {
			if (driverStatusCode.getStatusCode() == value) {
				return driverStatusCode;
			}
		}
		return None;
	}

	@JsonValue
	public int getStatusCode() {
		return statusCode;
	}
}
