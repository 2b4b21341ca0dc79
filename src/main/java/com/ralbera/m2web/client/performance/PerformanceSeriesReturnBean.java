package com.ralbera.m2web.client.performance;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A return of a performance series.
 */
@XmlRootElement
public class PerformanceSeriesReturnBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public PerformanceSeriesReturnBean() {
	}

}
