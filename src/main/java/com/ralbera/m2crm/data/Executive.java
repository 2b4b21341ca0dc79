/*
 * Declares an executive with names, a company id and a list of the executives it assists, ordered
 * through compareTo(Object).
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface Executive extends DataObject, Comparable
{
	public String getFirstName();
	public String getSurname();
	public int compareTo(Object other);
    
    long getCompanyId();

    List getAssistantToExecutives();
}
