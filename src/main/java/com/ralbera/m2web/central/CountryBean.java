package com.ralbera.m2web.central;

import java.io.Serializable;

/**
 * A country as the central service lists it.
 */
public class CountryBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public CountryBean() {
	}

}
