/*
 * Holds a card's ID, cardType, last4 value and default flag; the constructor sets them once and
 * only getters read them, so an instance cannot change after construction.
 */
package com.dorrivik.lekste.domain;

public class CreditCard {
	private String ID;
	private String cardType;
	private String last4;
	private boolean isDefault;

	public CreditCard(String ID, String cardType, String last4, boolean aDefault) {
		this.ID = ID;
		this.cardType = cardType;
		this.last4 = last4;
		isDefault = aDefault;
	}

	public String getID() {
		return ID;
	}

	public String getCardType() {
		return cardType;
	}

	public String getLast4() {
		return last4;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
