package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * the client advice group bean, an M2 object form of a client mandate's advice group.
 * 
 * These are held in a MandateClientBean's collection of advice groups; each one
 * links an advice group to the mandate, with its selection state and latest SoA details.
 *
 */
public class MandateClientAdviceGroupBean implements Serializable {
	private long uid;
	private long adviceGroupUid;
	/**
	 * The SoA link id reads as 0 when no SoA has been linked, and the despatch date is then likely
	 * null.
	 */
	private long latestSoALinkedId;
	private String latestSoADespatchDate;
	private boolean selected;
	/**
	 * originalSelected keeps the loaded state so a change in selected can be spotted or undone.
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
	 * This puts selected back to originalSelected, which undoes user edits only if
	 * originalSelected was set when the bean was loaded.
	 */
	public void resetSelected() {
		this.selected = originalSelected;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public long getAdviceGroupUid() {
		return adviceGroupUid;
	}

	public void setAdviceGroupUid(long adviceGroupUid) {
		this.adviceGroupUid = adviceGroupUid;
	}

}
