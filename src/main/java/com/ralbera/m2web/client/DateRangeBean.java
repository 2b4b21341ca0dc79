package com.ralbera.m2web.client;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A date range of the portfolio static data.
 */
@XmlRootElement
public class DateRangeBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public DateRangeBean() {
	}

}
