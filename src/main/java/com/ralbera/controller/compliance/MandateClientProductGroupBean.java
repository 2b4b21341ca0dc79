/*
 * Carries one product group's selection next to latestSoALinkedId, its despatch date and an
 * effective date. It keeps a working selected flag beside an originalSelected baseline, and
 * resetSelected copies the baseline back into the working flag.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * Deprecated, so uses from other classes draw compiler warnings, but the class still behaves and
 * serializes as normal.
 */
@Deprecated
public class MandateClientProductGroupBean implements Serializable {

	private long uid;
	private long productGroupUid;
	private long latestSoALinkedId; 
	/**
	 * Dates are held as plain strings; nothing in the class parses them or checks their format.
	 */
	private String latestSoADespatchDate;
	private boolean selected;
	/**
	 * Changes only through setOriginalSelected; nothing keeps it in step with selected, so code
	 * that loads the state must set both.
	 */
	private boolean originalSelected;
	private String effectiveDate;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getLatestSoALinkedId() {
		return latestSoALinkedId;
	}
	public void setLatestSoALinkedId(long latestSoALinkedId) {
		this.latestSoALinkedId = latestSoALinkedId;
	}
	public String getLatestSoADespatchDate() {
		return latestSoADespatchDate;
	}
	public void setLatestSoADespatchDate(String latestSoADespatchDate) {
		this.latestSoADespatchDate = latestSoADespatchDate;
	}
	public long getProductGroupUid() {
		return productGroupUid;
	}
	public void setProductGroupUid(long productGroupUid) {
		this.productGroupUid = productGroupUid;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isOriginalSelected() {
		return originalSelected;
	}
	public void setOriginalSelected(boolean originalSelected) {
		this.originalSelected = originalSelected;
	}
	/**
	 * Undoes edits to selected: with originalSelected true and selected later set to false, this
	 * makes selected true again.
	 */
	public void resetSelected() {
		selected = originalSelected;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}	
	
}
