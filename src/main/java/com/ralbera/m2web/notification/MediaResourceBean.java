package com.ralbera.m2web.notification;

import java.io.Serializable;

/**
 * A media resource of a notification.
 */
public class MediaResourceBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public MediaResourceBean() {
	}

}
