/*
 * Listener whose single method reports, without arguments, that a receipt changed.
 */
package com.ralbera.m2crm.library.receipt;

public interface MultiDocReceiptMilestoneTaskListener {
	void notifyDocReceiptChanged();
}
