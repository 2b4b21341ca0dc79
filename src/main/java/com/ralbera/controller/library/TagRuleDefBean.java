package com.ralbera.controller.library;

import java.io.Serializable;

/*
 * A definition of a tag rule that is associated with a high level document tag item.
 */
public class TagRuleDefBean implements Serializable {
	
	
	/*
	 * UID of the tag rule definition item
	 */
	private long uid;
	
	
	/*
	 * UID of the doc tag row that the rule is being defined for
	 */
	private long documentTagId;
	
	
	/*
	 * UID of the tag rule that is used to populate/define tags for that item
	 */
	private long tagRuleId;

	
	/**
	 * Plain accessors. The bean links documentTagId to tagRuleId, and nothing here enforces that
	 * either ID is set.
	 */
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getDocumentTagId() {
		return documentTagId;
	}

	public void setDocumentTagId(long documentTagId) {
		this.documentTagId = documentTagId;
	}

	public long getTagRuleId() {
		return tagRuleId;
	}

	public void setTagRuleId(long tagRuleId) {
		this.tagRuleId = tagRuleId;
	}
	
	
	
	

}
