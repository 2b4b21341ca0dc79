package com.ralbera.m2web.assetevent;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The type of an income component of an asset event.
 */
@XmlRootElement
public class IncomeComponentTypeBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public IncomeComponentTypeBean() {
	}

}
