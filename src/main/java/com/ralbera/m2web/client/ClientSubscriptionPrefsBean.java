package com.ralbera.m2web.client;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The subscription preferences of a client.
 */
@XmlRootElement
public class ClientSubscriptionPrefsBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public ClientSubscriptionPrefsBean() {
	}

}
