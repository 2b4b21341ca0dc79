package com.ralbera.m2w.common.movements;

/**
 * A miscellaneous payment movement; its fields are those of Movement.
 */
public class PaymentMisc extends Movement {

	/**
	 * The class itself tells the movement kind; all fields come from Movement.
	 */
	public PaymentMisc() {
	}

}
