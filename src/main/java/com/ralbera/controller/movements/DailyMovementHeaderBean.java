package com.ralbera.controller.movements;

import java.io.Serializable;

/**
 * The header of the movements of one day.
 */
public class DailyMovementHeaderBean implements Serializable {

	/**
	 * Public no-argument constructor, so the bean can be created reflectively.
	 */
	public DailyMovementHeaderBean() {
	}

}
