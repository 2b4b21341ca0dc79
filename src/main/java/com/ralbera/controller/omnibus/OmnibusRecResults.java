/*
 * Wraps an array of OmnibusRecBean entries as one serializable result, returned without copying.
 */
package com.ralbera.controller.omnibus;

import java.io.Serializable;

public class OmnibusRecResults implements Serializable {
	private OmnibusRecBean[] data;

	public OmnibusRecBean[] getData() {
		return data;
	}

	public void setData(OmnibusRecBean[] data) {
		this.data = data;
	}
}
