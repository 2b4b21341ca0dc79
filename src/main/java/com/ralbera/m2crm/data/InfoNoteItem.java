/*
 * Item-level info note that exposes its code and an accrued-interest indicator string.
 */
package com.ralbera.m2crm.data;

public interface InfoNoteItem {
	public String getInfoNoteCode();
	public String getAccruedInterestInd();
}
