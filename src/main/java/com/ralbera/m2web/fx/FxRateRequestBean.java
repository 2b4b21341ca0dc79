package com.ralbera.m2web.fx;

import java.io.Serializable;

/**
 * The criteria of an exchange rate request.
 */
public class FxRateRequestBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public FxRateRequestBean() {
	}

}
