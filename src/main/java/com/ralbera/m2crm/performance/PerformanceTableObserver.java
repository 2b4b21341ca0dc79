/*
 * Callbacks a performance table sends for row selection, expand or contract of a cell, and
 * toggling the client column.
 */
package com.ralbera.m2crm.performance;

public interface PerformanceTableObserver {

	public void notifyRowSelected(int iRow, boolean result);
	
	public void notifyRowSelected(int iRow);

	public void notifyExpandOrContractItem(int iRow, int iCol);

	public void notifyClientColumnToggled(boolean bIndicator);
}
