package com.ralbera.m2web.admin;

import java.io.Serializable;

/**
 * One file attached to an admin e-mail notification: the file's name, MIME type, description and
 * bytes.
 */
public class EmailAttachmentBean implements Serializable {

	private String fileName;
	private String fileType;
	private String description;
	/**
	 * The bytes are stored and returned as given, not copied.
	 */
	private byte[] data;

	public EmailAttachmentBean() {
	}

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
}
