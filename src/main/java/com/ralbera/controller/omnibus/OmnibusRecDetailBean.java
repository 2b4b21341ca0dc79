package com.ralbera.controller.omnibus;

import java.io.Serializable;

/**
 * A detail line of an omnibus account reconciliation.
 */
public class OmnibusRecDetailBean implements Serializable {

	/**
	 * Public no-argument constructor, so the bean can be created reflectively.
	 */
	public OmnibusRecDetailBean() {
	}

}
