/*
 * Describes one product group tied to a document and a mandate client, with a selection flag,
 * audit fields and dates. Its natural order comes from sortSeq alone.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

public class MandateSoaProductGroupBean implements Serializable, Comparable<MandateSoaProductGroupBean> {
	
	private long uid;
	private long productGroupUid;
	/**
	 * soaDocumentUid and mandateClientUid are primitive longs, so an id that was never set reads
	 * as 0, not null.
	 */
	private long soaDocumentUid;
	private long mandateClientUid;
	private boolean selected;
	/**
	 * The only field compareTo reads, so two beans with equal sortSeq compare as 0 even when every
	 * other field differs.
	 */
	private int sortSeq;	
	private long createdByUser;
	private String createdByName;
	private String createdDatetime;
	private boolean manuallyCreated;
	private String effectiveDate;
	/**
	 * Both dates are kept as unparsed strings.
	 */
	private String soaDispatchDate;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getProductGroupUid() {
		return productGroupUid;
	}
	public void setProductGroupUid(long productGroupUid) {
		this.productGroupUid = productGroupUid;
	}
	public long getSoaDocumentUid() {
		return soaDocumentUid;
	}
	public void setSoaDocumentUid(long soaDocumentUid) {
		this.soaDocumentUid = soaDocumentUid;
	}
	public long getMandateClientUid() {
		return mandateClientUid;
	}
	public void setMandateClientUid(long mandateClientUid) {
		this.mandateClientUid = mandateClientUid;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getSortSeq() {
		return sortSeq;
	}
	public void setSortSeq(int sortSeq) {
		this.sortSeq = sortSeq;
	}
	@Override
	public int compareTo(MandateSoaProductGroupBean o) {
		// Boxes sortSeq and compares numerically. Integer.compareTo avoids the overflow a plain
		// subtraction would hit at extreme values. For example, sortSeq 2 against 5 gives a
		// negative result, so Collections.sort puts lower values first. That sort is stable, so
		// ties keep their list order. A null argument throws NullPointerException.
		return new Integer(sortSeq).compareTo(o.sortSeq);
	}
	public long getCreatedByUser() {
		return createdByUser;
	}
	public void setCreatedByUser(long createdByUser) {
		this.createdByUser = createdByUser;
	}
	public String getCreatedByName() {
		return createdByName;
	}
	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public boolean isManuallyCreated() {
		return manuallyCreated;
	}
	public void setManuallyCreated(boolean manuallyCreated) {
		this.manuallyCreated = manuallyCreated;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getSoaDispatchDate() {
		return soaDispatchDate;
	}
	public void setSoaDispatchDate(String soaDispatchDate) {
		this.soaDispatchDate = soaDispatchDate;
	}
	
}
