package com.ralbera.m2web.client;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A manager of the portfolio static data.
 */
@XmlRootElement
public class ManagerBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public ManagerBean() {
	}

}
