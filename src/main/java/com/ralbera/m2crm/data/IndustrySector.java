/*
 * Industry sector that holds a description and its owning group's UID.
 */
package com.ralbera.m2crm.data;

public interface IndustrySector extends IndustryGroupSector {
    public String getDescription();
    public String getIndustryGroupUID();
}
