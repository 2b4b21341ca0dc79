package com.ralbera.m2web.client.movements;

import java.io.Serializable;

/**
 * A movement type of the portfolio static data.
 */
public class MovementType implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public MovementType() {
	}

}
