package com.ralbera.controller.api;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A charge of an order sent through the order API.
 */
@XmlRootElement
public class OrderChargeBean {

	/**
	 * JAXB creates the bean through this public no-argument constructor.
	 */
	public OrderChargeBean() {
	}

}
