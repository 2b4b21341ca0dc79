package com.ralbera.m2web.client.home;

import java.io.Serializable;

/**
 * The currency results shown on the home page.
 */
public class CurrencyResults implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public CurrencyResults() {
	}

}
