package com.ralbera.m2w.common.movements;

/**
 * A cash withdrawal movement; its fields are those of Movement.
 */
public class CashWithdrawal extends Movement {

	/**
	 * The class itself tells the movement kind; all fields come from Movement.
	 */
	public CashWithdrawal() {
	}

}
