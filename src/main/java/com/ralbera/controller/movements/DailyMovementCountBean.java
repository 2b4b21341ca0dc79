package com.ralbera.controller.movements;

import java.io.Serializable;

/**
 * The movement count of one day.
 */
public class DailyMovementCountBean implements Serializable {

	/**
	 * Public no-argument constructor, so the bean can be created reflectively.
	 */
	public DailyMovementCountBean() {
	}

}
