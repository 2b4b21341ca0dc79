package com.ralbera.m2w.common.movements;

/**
 * A miscellaneous receipt movement; its fields are those of Movement.
 */
public class ReceiptMisc extends Movement {

	/**
	 * The class itself tells the movement kind; all fields come from Movement.
	 */
	public ReceiptMisc() {
	}

}
