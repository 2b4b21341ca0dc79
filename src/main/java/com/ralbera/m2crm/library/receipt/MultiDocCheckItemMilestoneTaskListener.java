/*
 * Callback with a single no-argument notice that a document receipt changed.
 */
package com.ralbera.m2crm.library.receipt;

public interface MultiDocCheckItemMilestoneTaskListener {
	void notifyDocReceiptChanged();
}
