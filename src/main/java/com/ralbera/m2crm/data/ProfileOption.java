/*
 * Profile option with a name, an abbreviation and a sort order that can be linked to another
 * option as its defined-list option and compared with other options.
 */
package com.ralbera.m2crm.data;

public interface ProfileOption extends DataObject, Comparable<ProfileOption>
{
    String getName();
    void setName(String sName);

    String getAbbreviation();
    void setAbbreviation(String sAbbreviation);

    ProfileOption getDefinedListOption();
    void setDefinedListOption(ProfileOption oOption);
    
	int getSortOrder();
	void setSortOrder(int iSortOrder);
    
}
