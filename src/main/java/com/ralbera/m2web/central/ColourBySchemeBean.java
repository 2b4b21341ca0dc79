package com.ralbera.m2web.central;

import java.io.Serializable;

/**
 * A colour of a colour scheme.
 */
public class ColourBySchemeBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public ColourBySchemeBean() {
	}

}
