package com.ralbera.m2web.enrich;

import java.io.Serializable;

/**
 * A configuration parameter of an enrichment rule definition.
 */
public class ConfigParamBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public ConfigParamBean() {
	}

}
