package com.ralbera.m2web.client.movements;

import java.io.Serializable;

/**
 * A charge of a converted movement.
 */
public class MovementChargeBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public MovementChargeBean() {
	}

}
