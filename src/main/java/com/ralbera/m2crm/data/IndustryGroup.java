/*
 * Industry group that adds a description and a raw List of its sectors.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface IndustryGroup extends IndustryGroupSector {
    public String getDescription();    
    public List getIndustrySectors();
}
