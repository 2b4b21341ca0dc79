/*
 * Holds one client row of the aggregation table: the asset rows nested beneath it, whether it is
 * shown expanded, its participation percentage (100.0 unless set), and a count of excluded
 * children that callers raise or lower one step at a time.
 */
package com.ralbera.m2crm.aggregation;

import java.util.ArrayList;
import java.util.List;

/**
 * AggregatedClientRowBean contains information relevant for a client based in
 * the aggregation table.
 */
public class AggregatedClientRowBean extends AggregatedClientTableRowBean {

	/**
	 * Starts empty and is filled in place by the row factory; setChildren swaps in the caller's
	 * list itself.
	 */
	private List<AggregatedClientTableRowBean> children = new ArrayList<AggregatedClientTableRowBean>();

	public List<AggregatedClientTableRowBean> getChildren()
	{
		return children;
	}

	public void setChildren(List<AggregatedClientTableRowBean> children)
	{
		this.children = children;
	}
	
	private boolean clientExpanded = false;

	public boolean isClientExpanded() {
		return clientExpanded;
	}

	public void setClientExpanded(boolean clientExpanded) {
		this.clientExpanded = clientExpanded;
	}
	
	private double participation = 100.0;

	public double getParticipation() {
		return participation;
	}

	public void setParticipation(double participation) {
		this.participation = participation;
	}
	
	/**
	 * Changed only in single steps by the methods below and never derived from the children list,
	 * so it reflects only what callers report.
	 */
	private int excludedChildRefCount = 0;
	
	public int getExcludedChildRefCount() {
		return excludedChildRefCount;
	}
	public void incExcludedChildRefCount()
	{
		excludedChildRefCount++;
	}
	public void decExcludedChildRefCount()
	{
		excludedChildRefCount--;
	}
	
	
}
