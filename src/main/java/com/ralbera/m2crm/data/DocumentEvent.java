/*
 * Declares a compliance event about a document: which document, how and to whom it is dispatched,
 * the action taken, and the SOA state with its template and output files. It also gathers related
 * advice-given events, document-library references and further document events, each added one at
 * a time and read back by index against a count. SOA files can be held both as java.io.File values
 * and as library objects referenced by long uids.
 */
package com.ralbera.m2crm.data;

import com.ralbera.controller.library.LibraryObjectBean;

import java.io.File;

public interface DocumentEvent extends ComplianceEvent
{
	public RefItem getDocument();
	public void setDocument(RefItem document);
	public RefItem getDispatchMethod();
	public void setDispatchMethod(RefItem dispatchMethod);
	public String getEmail();
	public void 	setEmail(String email);
	public RefItem getAction();
	public void setAction(RefItem action);
	public boolean isSOACreationEvent();
	public boolean isSOADispatchEvent();
	public boolean isSOAReceivedEvent();
	public File getSOATemplateFile();
	public void setSOATemplateFile(File file);
	public File getSOAFile();
	public void setSOAFile(File file);
	public RefItem getSOAStatus();
	public void setSOAStatus(RefItem status);
	/**
	 * Sets a status for the advice-given side, kept apart from setSOAStatus.
	 */
	public void setAdviceGivenSOAStatus(RefItem status);
	public void addAdviceGivenEvent(AdviceGivenEvent ageEvent);
	public int getAdviceGivenEventCount();
	public AdviceGivenEvent getAdviceGivenEvent(int index);
	public void addDocLib(SettingReference doc);
	public int getDocLibCount();
	public SettingReference getDocLib(int index);
	public void addDocumentEvent(DocumentEvent docEvent);
	public int getDocumentEventCount();
	public DocumentEvent getDocumentEvent(int index);
	public String getDispatchListAsString();

    // SOA library objects
    public void setSoaLibraryObjects(LibraryObjectBean soAplanTemplateObject, LibraryObjectBean soAplanObject);
    public long getSoaLibraryTemplateUid();
    public void setSoaLibraryTemplateUid(long soaLibraryTemplateUid);
    public long getSoaLibraryDocumentUid();
    public void setSoaLibraryDocumentUid(long soaLibraryDocumentUid);
    public boolean libraryObjectsLoaded();
    public LibraryObjectBean getSoADocumentLibraryObject();
    public LibraryObjectBean getSoATemplateLibraryObject();
    public void loadLibraryObjects();

    public void addAdditionLibraryObject(LibraryObjectBean libraryObject);

    public String getCreatedDocType();
    public void setCreatedDocType(String docType);

    public boolean isSOA();
}
