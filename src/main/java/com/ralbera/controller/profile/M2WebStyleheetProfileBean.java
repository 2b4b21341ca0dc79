package com.ralbera.controller.profile;

import java.io.Serializable;

/**
 * The style sheet profile of the m2Web configuration.
 */
public class M2WebStyleheetProfileBean implements Serializable {

	/**
	 * Public no-argument constructor, so the bean can be created reflectively.
	 */
	public M2WebStyleheetProfileBean() {
	}

}
