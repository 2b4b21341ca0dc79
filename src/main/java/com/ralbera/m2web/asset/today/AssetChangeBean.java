package com.ralbera.m2web.asset.today;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The change of an asset over a period.
 */
@XmlRootElement
public class AssetChangeBean implements Serializable {

	/**
	 * JAXB needs this public no-argument constructor to create the bean when unmarshalling.
	 */
	public AssetChangeBean() {
	}

}
