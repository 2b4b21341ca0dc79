/*
 * One row of profile values, reached as a whole list or by index with a count.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface ProfileRow extends DataObject
{
    public List getValues();
    public int getValueCount();
    public ProfileRowValue getValue(int iIndex);
}
