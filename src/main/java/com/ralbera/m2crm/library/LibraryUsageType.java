/*
 * Wraps a LibraryUsageTypeBean; value parses the bean's string code with Integer.parseInt, which
 * throws NumberFormatException for a non-numeric code.
 */
package com.ralbera.m2crm.library;

import com.ralbera.m2web.central.LibraryUsageTypeBean;

public class LibraryUsageType {

private LibraryUsageTypeBean typeBean;
	
	LibraryUsageType(LibraryUsageTypeBean type)
	{
		this.typeBean = type;
	}
	
	public int value()
	{
		return Integer.parseInt(typeBean.getCode());
	}
	
    public String toString() {
        return typeBean.getName();
    }

    public String shortDescription() {
		return typeBean.getShortName();
    }
    
    public String description() {
		return typeBean.getName();
    }
    	
}
