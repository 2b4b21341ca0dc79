/*
 * Links a milestone task definition to a library specified-document id. It carries a mandatory
 * value, a flag allowing more than one copy, and an array of MilestoneSpecifiedDocumentRuleBean
 * rules. It is a plain serializable holder, and nothing is checked when fields are set.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneDefTaskReceiptBean implements Serializable {

	private long uid;
	private long milestoneDefTaskId; // FK from milestone task def owning this specified doc
	private long librarySpecifiedDocId;
	private int mandatory;
	private boolean allowMultiples = false;
	/**
	 * Stored and returned as the same array reference and null until setRules is called; nothing
	 * here sets each rule's milestoneDefTaskReceiptId to match this bean.
	 */
	private MilestoneSpecifiedDocumentRuleBean[] rules;
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getMilestoneDefTaskId() {
		return milestoneDefTaskId;
	}

	public void setMilestoneDefTaskId(long milestoneDefTaskId) {
		this.milestoneDefTaskId = milestoneDefTaskId;
	}

	public long getLibrarySpecifiedDocId() {
		return librarySpecifiedDocId;
	}

	public void setLibrarySpecifiedDocId(long librarySpecifiedDocId) {
		this.librarySpecifiedDocId = librarySpecifiedDocId;
	}


	public int getMandatory() {
		return mandatory;
	}

	public void setMandatory(int mandatory) {
		this.mandatory = mandatory;
	}
	
	public boolean isAllowMultiples() {
		return allowMultiples;
	}

	public void setAllowMultiples(boolean allowMultiples) {
		this.allowMultiples = allowMultiples;
	}

	public MilestoneSpecifiedDocumentRuleBean[] getRules() {
		return rules;
	}

	public void setRules(MilestoneSpecifiedDocumentRuleBean[] rules) {
		this.rules = rules;
	}
	
}
