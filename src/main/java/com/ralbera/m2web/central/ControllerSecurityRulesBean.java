package com.ralbera.m2web.central;

import java.io.Serializable;

/**
 * The security rules of a controller.
 */
public class ControllerSecurityRulesBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public ControllerSecurityRulesBean() {
	}

}
