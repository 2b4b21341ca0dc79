/*
 * Serializable carrier of one notification's subject, text, reply-to address, recipient and copy
 * addresses, and attachments, with plain getters and setters.
 */
package com.ralbera.m2web.admin;

import java.io.Serializable;

/**
 * An e-mail notification that the admin service sends: subject, message text, addresses and
 * attachments.
 */
public class AdminNotificationBean implements Serializable {

	private String subject;
	private String message;
	private String replyTo;
	/**
	 * Recipient addresses. The array is kept as passed, so the setter and getter share one array
	 * with the caller, and changing its elements changes this notification.
	 */
	private String[] emailIds;
	private String[] ccAddresses;
	/**
	 * Like the address arrays, kept and returned as the same array object, and null until set.
	 */
	private EmailAttachmentBean[] attachments;

	public AdminNotificationBean() {
	}

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReplyTo() {
		return replyTo;
	}
	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}
	public String[] getEmailIds() {
		return emailIds;
	}
	public void setEmailIds(String[] emailIds) {
		this.emailIds = emailIds;
	}
	public String[] getCcAddresses() {
		return ccAddresses;
	}
	public void setCcAddresses(String[] ccAddresses) {
		this.ccAddresses = ccAddresses;
	}
	public EmailAttachmentBean[] getAttachments() {
		return attachments;
	}
	public void setAttachments(EmailAttachmentBean[] attachments) {
		this.attachments = attachments;
	}
}
