/*
 * Editable column of a profile category: number, title, type, print flag, width and a list of
 * profile options. The options can be added, removed, cleared, looked up by name or filtered by a
 * defined-list option. dependsOnColumn reports whether this column depends on another column
 * number. addListener takes a ProfileColumnListener, whose one callback is typeChanged.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface ProfileColumn extends DataObject
{
    public int getColumnNumber();
    public void setColumnNumber(int iColumnNumber);
    public String getTitle();
    public void setTitle(String sTitle);
    public ProfileColumnType getType();
    public void setType(ProfileColumnType oType);
    public boolean canPrint();
    public void setCanPrint(boolean bState);
    public int getWidth();
    public void setWidth(int iWidth);
    public List getProfileOptions();
    public void addProfileOption(ProfileOption oOption);
    public void removeProfileOption(ProfileOption oOption);
    public List getProfileOptions(ProfileOption oDefinedListOption);
    public ProfileOption getProfileOptionByName(String sName);
    public void clearProfileOptions();
    public boolean dependsOnColumn(int iColumnNumber);
    public void addListener(ProfileColumnListener oListener);       
}
