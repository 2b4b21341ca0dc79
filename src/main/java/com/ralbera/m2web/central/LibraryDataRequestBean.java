/*
 * Serializable request carrying only the uid of one library data record, which is 0 until set.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class LibraryDataRequestBean implements Serializable {

	private long libraryDataUid;

	public long getLibraryDataUid() {
		return libraryDataUid;
	}

	public void setLibraryDataUid(long libraryDataUid) {
		this.libraryDataUid = libraryDataUid;
	}

}
