/*
 * Pairs a parent bean with a run bean and a position index, so the pair can serve as a RowBean.
 */
package com.ralbera.controller.omnibus;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class OmnibusRecRunSummaryBean implements RowBean, Serializable {
	
	private OmnibusParentBean parent;
	private OmnibusReconRunBean reconRun;
	private int index;
	
	public OmnibusParentBean getParent() {
		return parent;
	}
	public void setParent(OmnibusParentBean parent) {
		this.parent = parent;
	}
	public OmnibusReconRunBean getReconRun() {
		return reconRun;
	}
	public void setReconRun(OmnibusReconRunBean reconRun) {
		this.reconRun = reconRun;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * The id is the class name plus the index, e.g. index 3 gives "OmnibusRecRunSummaryBean_3", so
	 * ids stay distinct only while the indexes do.
	 */
	@Override
	public String getId() {		
		return "OmnibusRecRunSummaryBean_"+index;
	}

}
