/*
 * getType tells groups from sectors using the GROUP and SECTOR codes.
 */
package com.ralbera.m2crm.data;

public interface IndustryGroupSector extends DataObject {
    public static final String GROUP = "G";
    public static final String SECTOR = "S";    

    public String getType();
}
