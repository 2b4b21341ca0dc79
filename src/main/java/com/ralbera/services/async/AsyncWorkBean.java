/*
 * Holds a timestamp taken when the instance is constructed.
 */
package com.ralbera.services.async;

import java.util.Date;

public class AsyncWorkBean {
	private final Date timeStamp = new Date();

	public Date getTimeStamp() {
		return timeStamp;
	}

}
