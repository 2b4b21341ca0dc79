/*
 * Holds one rule attached to a MilestoneDefTaskReceiptBean through milestoneDefTaskReceiptId. It
 * pairs a tag name with an integer rule type and a string rule value; nothing here interprets
 * ruleType or applies ruleValue.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneSpecifiedDocumentRuleBean implements Serializable {

	private long uid;
	private long milestoneDefTaskReceiptId; 
	private String tagName;
	private int ruleType;
	/**
	 * Held as text whatever the rule type, so any numeric or date comparison needs the reader to
	 * parse it first.
	 */
	private String ruleValue;
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getMilestoneDefTaskReceiptId() {
		return milestoneDefTaskReceiptId;
	}

	public void setMilestoneDefTaskReceiptId(long milestoneDefTaskReceiptId) {
		this.milestoneDefTaskReceiptId = milestoneDefTaskReceiptId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}

	public String getRuleValue() {
		return ruleValue;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}


	
}
