package com.ralbera.controller.library;

import java.io.Serializable;

/*
 * A value object that contains the output from a 'request for tag rules' request
 */

public class TagRulesResult implements Serializable {

	
	/*
	 * UID of the tag being investigated
	 */
	private long documentTagId;
	
	
	
	/*
	 * An array of tag rules that will apply
	 */
	private TagRuleBean[] tagRules;


	public long getDocumentTagId() {
		return documentTagId;
	}


	public void setDocumentTagId(long documentTagId) {
		this.documentTagId = documentTagId;
	}


	/**
	 * Returns the stored array itself, which may be null if it was never set.
	 */
	public TagRuleBean[] getTagRules() {
		return tagRules;
	}


	public void setTagRules(TagRuleBean[] tagRules) {
		this.tagRules = tagRules;
	}
	
	
	
}
