package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * The identity of a submitted movement line (file, line number and hash), so a line is not
 * submitted twice.
 */
public class M2UniqueMessageBean implements Serializable {

	/**
	 * fileId is a boxed Long and may be null, and unboxing a null to long throws
	 * NullPointerException.
	 */
	private Long fileId;
	private int lineNumber;
	private long hash;
	private Date createDate;

	public M2UniqueMessageBean() {
	}

	public Long getFileId() {
		return fileId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	public int getLineNumber() {
		return lineNumber;
	}
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
	public long getHash() {
		return hash;
	}
	public void setHash(long hash) {
		this.hash = hash;
	}
	public Date getCreateDate() {
		return createDate;
	}
	/**
	 * The Date is stored by reference, not copied, so changing it later changes this bean.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
