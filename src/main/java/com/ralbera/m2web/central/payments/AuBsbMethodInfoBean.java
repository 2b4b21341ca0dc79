package com.ralbera.m2web.central.payments;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The payment method information of an Australian bank account (BSB and account number).
 */
@XmlRootElement
public class AuBsbMethodInfoBean extends PaymentMethodInfoBean {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public AuBsbMethodInfoBean() {
	}

}
