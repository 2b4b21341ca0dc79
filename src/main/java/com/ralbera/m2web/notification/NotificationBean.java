/*
 * Holds one notification's destination, a short type code, an attached media bean and an array of
 * object map beans, as a plain serializable bean. Each setter stores its argument as given and
 * each getter returns the same reference.
 */
package com.ralbera.m2web.notification;

import com.ralbera.m2web.client.ArrayBean;

import java.io.Serializable;

public class NotificationBean implements Serializable, ArrayBean {

	private long uid;

	private String destinationAddress;

	private short notifyType;
	
	private MediaResourceBean media;
	
	/**
	 * The array is kept by reference, so changes the caller makes to it after setObjectMaps show
	 * up through getObjectMaps; it stays null until it is set.
	 */
	private NotificationObjectMapBean[] objectMaps;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public short getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(short notifyType) {
		this.notifyType = notifyType;
	}
	
	public MediaResourceBean getMedia() {
		return media;
	}

	public void setMedia(MediaResourceBean media) {
		this.media = media;
	}

	public NotificationObjectMapBean[] getObjectMaps() {
		return objectMaps;
	}

	public void setObjectMaps(NotificationObjectMapBean[] objectMaps) {
		this.objectMaps = objectMaps;
	}
	
	
}
