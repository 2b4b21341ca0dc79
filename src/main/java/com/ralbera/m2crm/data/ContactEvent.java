/*
 * Declares a record of contact with a client: who was contacted, when, how, by which executive,
 * and with what details. It also holds audit fields for creation and last change, a deleted flag,
 * and a link to a compliance event, and exposes its data as a library object. Because it extends
 * DataObject, every contact event also carries a UID, code and name.
 */
package com.ralbera.m2crm.data;

import com.ralbera.m2crm.library.LibraryObjFormat;

import java.util.Date;

public interface ContactEvent extends DataObject
{
	public Client getClient();
	public void setClient(Client client);
	/**
	 * Date and time of contact are held as two separate Date values, each set and read on its own.
	 */
	public Date getContactDate();
	public void setContactDate(Date contactDate);
	public Date getContactTime();
	public void setContactTime(Date contactTime);
	public String getContactMethod();
	public void setContactMethod(String contactMethod);
	public String getContactDetails();
	public void setContactDetails(String details);
	public Executive getExecutive();
	public void setExecutive(Executive exec);
	/**
	 * The executive can be given either as an Executive object or as a string key through this
	 * setter.
	 */
	public void setExecutiveName(String key);
	public String getExecutiveName();
	public User getCreatedBy();
	public void setCreatedBy(User u);
	public Date getCreatedDateTime();
	public void setCreatedDateTime(Date d);
	public User getLastModBy();
	public void setLastModBy(User u);
	public Date getLastModDateTime();
	public void setLastModDateTime(Date d);
	public String getContactLinksTo();
	public void setContactLinksTo(String linkpath);
	public ComplianceEvent getComplianceEvent();
	public void setComplianceEvent(ComplianceEvent compEvent);
	public boolean isDeleted();
	public void setDeleted(boolean isDeleted);

    // Library Object Methods
    public boolean isLibraryObject();
    public long getLibraryObjectId();
    public LibraryObjFormat getLibraryObjectType();
    public String getLibraryObjectNotes();
    public String getLibraryObjectSubject();
    public void setLibraryObjectNotes(String libObjNotes);
}
