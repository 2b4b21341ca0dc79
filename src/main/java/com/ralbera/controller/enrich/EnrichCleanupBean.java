package com.ralbera.controller.enrich;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A clean-up step of an enrichment rule.
 */
@XmlRootElement
public class EnrichCleanupBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to build the bean when reading XML.
	 */
	public EnrichCleanupBean() {
	}

}
