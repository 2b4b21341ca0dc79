package com.ralbera.m2w.common.movements;

import java.io.Serializable;

/**
 * An amount in a given currency, as the holding components of a movement carry it.
 */
public class CurrencyValue implements Serializable {

	/**
	 * No fields are declared here, so an instance holds no amount or currency of its own.
	 */
	public CurrencyValue() {
	}

}
