/*
 * Editable classification and value pair, with copy to produce another ProfileItem from it.
 */
package com.ralbera.m2crm.data;

public interface ProfileItem extends DataObject
{
    public String getClassification();
    public String getValue();
    public void setClassification(String sValue);
    public void setValue(String sValue);
    public ProfileItem copy();
}
