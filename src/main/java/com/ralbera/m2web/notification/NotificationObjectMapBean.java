package com.ralbera.m2web.notification;

import java.io.Serializable;

/**
 * An object a notification is mapped to.
 */
public class NotificationObjectMapBean implements Serializable {

	/**
	 * Bean-style public no-argument constructor; the class holds no state.
	 */
	public NotificationObjectMapBean() {
	}

}
