package com.ralbera.controller.omnibus;

import java.io.Serializable;

/**
 * A run of the omnibus account reconciliation.
 */
public class OmnibusReconRunBean implements Serializable {

	/**
	 * Public no-argument constructor, so the bean can be created reflectively.
	 */
	public OmnibusReconRunBean() {
	}

}
