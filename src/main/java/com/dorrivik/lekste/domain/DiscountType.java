/*
 * Maps discount kinds to integer codes for JSON: Jackson writes each constant as its code through
 * getTypeCode and reads a code back through forValue.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DiscountType {
	None(0),
	MoneyValue(1),
	Percentage(2),
	DeliveryMoneyValue(3),
	DeliveryPercentage(4),
	ProductFree(5);

	private int typeCode;
	private DiscountType(int typeCode){
		this.typeCode = typeCode;
	}

	/**
	 * Scans every constant in turn; an integer that matches none, for example 7, yields None
	 * rather than an exception.
	 */
	@JsonCreator
	public static DiscountType forValue(int value) {
		for (DiscountType discountType : DiscountType.values()) {
			if (discountType.getTypeCode() == value) {
				return discountType;
			}
		}
		return None;
	}

	@JsonValue
	public int getTypeCode() {
		return typeCode;
	}
}
