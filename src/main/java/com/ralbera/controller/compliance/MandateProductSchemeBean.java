package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * A product scheme of the advice mandates.
 */
public class MandateProductSchemeBean implements Serializable {

	/**
	 * The bean has no fields, so all its instances carry the same state.
	 */
	public MandateProductSchemeBean() {
	}

}
