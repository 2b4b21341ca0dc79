/*
 * Describes one library file format as four values: a numeric code, the file type, the file
 * extension and the name of the application that opens it.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

/**
 * A file format of library objects: code, file type, file extension and the application that opens
 * it.
 */
public class LibraryFormatTypeBean implements Serializable {

	/**
	 * A primitive int, so an unset code reads as 0.
	 */
	private int code;
	private String fileType;
	private String fileExtension;
	private String applicationName;

	public LibraryFormatTypeBean() {
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getFileExtension() {
		return fileExtension;
	}
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
