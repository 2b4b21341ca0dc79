package com.ralbera.m2web.central;

import java.io.Serializable;

/**
 * An IP address allowed for a controller.
 */
public class IpAddressBean implements Serializable {

	/**
	 * The class declares no fields, so serialized instances carry no state of their own.
	 */
	public IpAddressBean() {
	}

}
