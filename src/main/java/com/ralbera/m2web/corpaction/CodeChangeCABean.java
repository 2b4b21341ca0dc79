/*
 * Concrete code-change action with only the inherited asset pair; being non-abstract, it can be
 * instantiated by JAXB.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="CodeChangeCABean")
public class CodeChangeCABean extends AbstractCodeChangeCABean implements Serializable {


}
