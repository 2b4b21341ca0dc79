package com.ralbera.m2w.common.movements;

/**
 * A cash deposit movement; its fields are those of Movement.
 */
public class CashDeposit extends Movement {

	/**
	 * The class itself tells the movement kind; all fields come from Movement.
	 */
	public CashDeposit() {
	}

}
