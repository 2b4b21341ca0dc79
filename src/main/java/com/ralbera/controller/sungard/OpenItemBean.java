package com.ralbera.controller.sungard;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An open item of the SunGard interface results.
 */
@XmlRootElement
public class OpenItemBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to unmarshal the bean.
	 */
	public OpenItemBean() {
	}

}
