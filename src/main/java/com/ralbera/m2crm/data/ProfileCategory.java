/*
 * Editable definition of a profile category: name, insert tag, usage notes, group, sort position,
 * border style and mandatory and multiples flags. It also holds an ordered set of columns that can
 * be added, removed and fetched by index. cancelChanges, which can throw, discards edits. Version,
 * user name, status and timestamp are read-only here.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

public interface ProfileCategory extends DataObject
{
    /**
     * Border style codes for getTableBorder and setTableBorder, which take a plain int.
     */
    public final static int TABLE_BORDER_ROW   = 0;
    public final static int TABLE_BORDER_CELL  = 1;
    public final static int TABLE_BORDER_NONE  = 2;
    
    public String getName();    
    public void setName(String sName);
    public String getInsertTagName();
    public void setInsertTagName(String sTag);
    public boolean getPrintColTitles();    
    public void setPrintColTitles(boolean v);   
    public String getUsageNotes();
    public void setUsageNotes(String sNotes);
    public String getVersion();
    public String getUserName();
    public RefItem getStatus();
    public boolean canBeMaintained();
    public Date getDateTime();
    public List getColumns();
    public int getColumnCount();
    public ProfileColumn getColumn(int iIndex);
    public ProfileColumn addColumn();
    public void removeColumn(ProfileColumn oColumn);
    public void cancelChanges() throws Exception;
    public boolean isMandatory();
    public void setMandatory(boolean bState);
    public boolean isMultiples();
    public String   getMultiplesLabel();
    public void     setMultiplesLabel(String label);
    public void setMultiples(boolean bState);
    public boolean hasDefinedList();
    public String getGroup();
    public void setGroup(String sGroup);
    public int getSort();
    public void setSort(int iSort);
    public int getTableBorder();
    public void setTableBorder(int iTableBorder);
}
