package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Base of the static data beans of a portfolio.
 */
@XmlRootElement
public class StaticDataBean {

	/**
	 * Not Serializable itself, so Java serialization calls this no-argument constructor to rebuild
	 * this part of any Serializable subclass.
	 */
	public StaticDataBean() {
	}

}
