package com.ralbera.m2w.common.movements;

import java.io.Serializable;

/**
 * A buy movement; every trade field comes from BuySell.
 */
public class Buy extends BuySell implements Serializable {

	/**
	 * Fields and their defaults come from BuySell; nothing is added.
	 */
	public Buy() {
	}

}
