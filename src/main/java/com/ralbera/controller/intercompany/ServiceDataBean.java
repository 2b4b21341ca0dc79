/*
 * Holds the common envelope for messages passed between companies. It records the destination
 * controller, company and job queue, and the originating controller, company, user and timestamp.
 * It also holds a message type, free-text content and a reference to an actioned table and item.
 * Subclasses add payload fields, and most fix messageType in their constructors (501 initiate, 502
 * complete, 503 progress log), while BasicServiceDataBean leaves it at 0.
 */
package com.ralbera.controller.intercompany;

import java.io.Serializable;

public class ServiceDataBean implements Serializable{
	
	/**
	 * Reads 0 until set, and nothing in this class assigns it.
	 */
	private long uid;
	private long destControllerM2id;
	private long destCompanyM2id;
	private long destJobQueueId;
	private long originalControllerM2id;
	private long originalCompanyM2Id;
	private long originalUserId;
	/**
	 * Timestamp kept as a string, with no format enforced here.
	 */
	private String originalDatetime;
	/**
	 * Int tag that each typed subclass constructor sets to its own number, so the value identifies
	 * the payload kind. Its public setter lets any caller change it after construction.
	 */
	private int messageType;
	private String messageContent;
	private int actionedTableId;
	private long actionItemId;
	private String originalUserName;
	
	public String getOriginalUserName() {
		return originalUserName;
	}
	public void setOriginalUserName(String originalUserName) {
		this.originalUserName = originalUserName;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getDestControllerM2id() {
		return destControllerM2id;
	}
	public void setDestControllerM2id(long destControllerM2id) {
		this.destControllerM2id = destControllerM2id;
	}
	public long getDestCompanyM2id() {
		return destCompanyM2id;
	}
	public void setDestCompanyM2id(long destCompanyM2id) {
		this.destCompanyM2id = destCompanyM2id;
	}
	public long getDestJobQueueId() {
		return destJobQueueId;
	}
	public void setDestJobQueueId(long destJobQueueId) {
		this.destJobQueueId = destJobQueueId;
	}
	public long getOriginalControllerM2id() {
		return originalControllerM2id;
	}
	public void setOriginalControllerM2id(long originalControllerM2id) {
		this.originalControllerM2id = originalControllerM2id;
	}
	public long getOriginalCompanyM2Id() {
		return originalCompanyM2Id;
	}
	public void setOriginalCompanyM2Id(long originalCompanyM2Id) {
		this.originalCompanyM2Id = originalCompanyM2Id;
	}
	public long getOriginalUserId() {
		return originalUserId;
	}
	public void setOriginalUserId(long originalUserId) {
		this.originalUserId = originalUserId;
	}
	public String getOriginalDatetime() {
		return originalDatetime;
	}
	public void setOriginalDatetime(String originalDatetime) {
		this.originalDatetime = originalDatetime;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public int getActionedTableId() {
		return actionedTableId;
	}
	public void setActionedTableId(int actionedTableId) {
		this.actionedTableId = actionedTableId;
	}
	public long getActionItemId() {
		return actionItemId;
	}
	public void setActionItemId(long actionItemId) {
		this.actionItemId = actionItemId;
	}
	
	

}
