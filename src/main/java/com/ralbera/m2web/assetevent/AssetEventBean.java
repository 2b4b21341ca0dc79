/*
 * Abstract JAXB-bound base for asset events, holding the fields that every event kind shares plus
 * an ordered array of AssetEventStepBean. Each step holds its own array of actions, which gives an
 * event, steps, actions tree. Subclasses add fields for their own kind of event. Every member here
 * is a plain get/set pair with no validation.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

@XmlRootElement
@XmlSeeAlso({AbstractCodeChangeBean.class, CodeChangeBean.class, 
	IssueSharePurchasePlanBean.class, ConsolidationBean.class, SplitBean.class, IssueBonusBean.class, 
	IssueIPOBean.class, RenounceableIssueBean.class, NonRenounceableIssueBean.class, DividendBean.class, 
	OptionExpiryBean.class, SmallHoldingSaleBean.class, InterestIncomeBean.class, IssueGeneralBean.class})

public abstract class AssetEventBean implements Serializable {
	private long uid;
	// Held as a long here, while GenericAssetEventBean keeps its event type as an int.
	private long eventType;
	private String method;
	// All three dates are plain strings; this class does no parsing, ordering or format check on
	// them.
	private String startDate;
	private String effectiveDate;
	private String secondaryDate;
	private long corporateActionId;
	private String title;
	private String notesM2Ops;
	private String notesPublic;
	// The audit fields are stored as given and are not filled in automatically.
	private String auditComment;
	private String auditUserName;
	private String auditSource;
	private int reasonId;
	// Status is free text, and no set of allowed values is enforced here.
	private String status;
	// The getter returns and the setter stores this same array reference, so changes a caller
	// makes to elements show up in the bean; the field is null until set.
	private AssetEventStepBean[] steps;
	
	private int sourceType;
	private String sourceName;

	// Subclass constructors call this no-argument constructor, which JAXB needs to create
	// instances reflectively.
	public AssetEventBean() {}
		
	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	public long getUid() {
		return uid;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getEventType() {
		return eventType;
	}
	
	public void setEventType(long eventType) {
		this.eventType = eventType;
	}

	
	public String getMethod() {
		return method;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getEffectiveDate() {
		return effectiveDate;
	}
	
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	
	public long getCorporateActionId() {
		return corporateActionId;
	}
	
	public void setCorporateActionId(long corporateActionId) {
		this.corporateActionId = corporateActionId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getNotesM2Ops() {
		return notesM2Ops;
	}
	
	public void setNotesM2Ops(String notesM2Ops) {
		this.notesM2Ops = notesM2Ops;
	}
	
	public String getNotesPublic() {
		return notesPublic;
	}
	
	public void setNotesPublic(String notesPublic) {
		this.notesPublic = notesPublic;
	}

	public String getAuditComment() {
		return auditComment;
	}

	public void setAuditComment(String auditComment) {
		this.auditComment = auditComment;
	}

	public String getAuditUserName() {
		return auditUserName;
	}

	public void setAuditUserName(String auditUserName) {
		this.auditUserName = auditUserName;
	}

	public int getReasonId() {
		return reasonId;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

	public AssetEventStepBean[] getSteps() {
		return steps;
	}

	public void setSteps(AssetEventStepBean[] steps) {
		this.steps = steps;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSecondaryDate() {
		return secondaryDate;
	}

	public void setSecondaryDate(String secondaryDate) {
		this.secondaryDate = secondaryDate;
	}

	public String getAuditSource() {
		return auditSource;
	}

	public void setAuditSource(String auditSource) {
		this.auditSource = auditSource;
	}
	
}
