package com.ralbera.m2web.verify;

import java.io.Serializable;

/**
 * A client of an asset verification.
 */
public class VerifyClientBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public VerifyClientBean() {
	}

}
