package com.ralbera.m2web.client.performance;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A period of a performance series.
 */
@XmlRootElement
public class PerformanceSeriestPeriodBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public PerformanceSeriestPeriodBean() {
	}

}
