/*
 * Callback for being told when a DocumentTag is selected or deselected, or when one is edited.
 */
package com.ralbera.m2crm.compliance.document_receipt;

public interface DocumentTagSelectionListener 
{
	public void notifyTagSelectionEvent(boolean bSelected, DocumentTag oTag);
	public void notifyTagEditedEvent(DocumentTag oTag);
}
