package com.ralbera.m2web.client.home;

import java.io.Serializable;

/**
 * A currency line of the portfolio static data.
 */
public class CurrencyRowBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public CurrencyRowBean() {
	}

}
