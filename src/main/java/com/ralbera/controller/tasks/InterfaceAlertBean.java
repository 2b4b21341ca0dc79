package com.ralbera.controller.tasks;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An alert raised by an interface of the controller.
 */
@XmlRootElement
public class InterfaceAlertBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to unmarshal the bean.
	 */
	public InterfaceAlertBean() {
	}

}
