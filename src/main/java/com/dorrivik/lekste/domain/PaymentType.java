/*
 * Maps payment methods to integer codes used in JSON and to string resources used for display.
 * Jackson serialises a constant as its code through getTypeCode and resolves incoming codes
 * through forValue. getName looks up the display text in a Context supplied by the caller.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dorrivik.lekste.R;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum PaymentType {
	None(0, R.string.not_available),
	Cash(1, R.string.cash),
	CompanyCredit(2, R.string.company_credit),
	Bonus(3, R.string.bonus),
	CashOnDelivery(4, R.string.cash_on_delivery),
	CreditcardOnDelivery(5, R.string.credit_card_on_delivery),
	/**
	 * The codes jump from 5 to 101 and skip 109, so they are not ordinals; lookup goes by code,
	 * for example 106 resolves to BigeWallet.
	 */
	MobilePayWeb(101, R.string.dibs),
	BraintreePayments(102, R.string.braintree),
	MobilePay(103, R.string.mobile_pay),
	Paysera(104, R.string.paysera),
	BankTransfer(105, R.string.bank_transfer),
	BigeWallet(106, R.string.big_ewallet),
	PayseraCreditCard(107, R.string.paysera_credit_card),
	/**
	 * Stripe and DIBS share the credit_card string, so their display names cannot tell them apart.
	 */
	Stripe(108, R.string.credit_card),
	DIBS(110, R.string.credit_card);

	private int typeCode;
	private @StringRes int nameRes;

	private PaymentType(int typeCode, @StringRes int nameRes){
		this.typeCode = typeCode;
		this.nameRes = nameRes;
	}

	/**
	 * Unknown codes such as 6 or 109 fall back to None, whose display text is the not_available
	 * resource.
	 */
	@JsonCreator
	public static PaymentType forValue(int value) {
		for (PaymentType paymentType : PaymentType.values()) {
			if (paymentType.getTypeCode() == value) {
				return paymentType;
			}
		}
		return None;
	}

	@JsonValue
	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * Needs a non-null Context and returns the resource text for that context's current
	 * configuration.
	 */
	public String getName(Context context) {
		return context.getString(nameRes);
	}
}
