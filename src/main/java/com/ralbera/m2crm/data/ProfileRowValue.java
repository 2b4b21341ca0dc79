/*
 * One cell of a profile row, tied to its column; it can be set with or without notifying listeners
 * and read as a number.
 */
package com.ralbera.m2crm.data;

public interface ProfileRowValue extends DataObject
{
    public ProfileColumn getColumn();
    public String getValue();
    public void setValue(String sValue, boolean bNotifyListeners);
    public double getNumericValue();
}
