/*
 * Holds a library object's stored bytes and their checksum as a serializable bean.
 */
package com.ralbera.controller.library;

import java.io.Serializable;

/**
 * The stored content of a library object: its bytes and their checksum.
 */
public class LibraryObjectDataBean implements Serializable {

	private long uid;
	/**
	 * The byte array is kept by reference, not copied, in both the setter and the getter.
	 */
	private byte[] binaryData;
	/**
	 * The checksum is set separately. Nothing here computes it or checks it against the bytes.
	 */
	private long checksum;

	public LibraryObjectDataBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public byte[] getBinaryData() {
		return binaryData;
	}
	public void setBinaryData(byte[] binaryData) {
		this.binaryData = binaryData;
	}
	public long getChecksum() {
		return checksum;
	}
	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}
}
