package com.ralbera.m2web.client.movements;

import java.io.Serializable;

/**
 * A line of the movement search results.
 */
public class MovementRowBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public MovementRowBean() {
	}

}
