/*
 * Abstract JAXB base type for payment method details. Through @XmlSeeAlso, a context bound to this
 * type also knows AuBsbMethodInfoBean, so that subclass can be read and written as well.
 */
package com.ralbera.m2web.central.payments;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType( name = "PaymentMethodInfoBean" )
@XmlSeeAlso( { AuBsbMethodInfoBean.class } )
public abstract class PaymentMethodInfoBean implements Serializable
{

    public PaymentMethodInfoBean()
    {
    }
}
