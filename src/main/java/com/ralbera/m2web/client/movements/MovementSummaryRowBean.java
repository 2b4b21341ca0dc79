package com.ralbera.m2web.client.movements;

import java.io.Serializable;

/**
 * A line of the movement summary results.
 */
public class MovementSummaryRowBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public MovementSummaryRowBean() {
	}

}
