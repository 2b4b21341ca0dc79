/*
 * Formats an InfoItem's value string for display according to its type, using M2Formatter for
 * amounts, percentages and dates.
 */
package com.ralbera.m2crm.corporate_action;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.InfoItem;

public class InfoItemStringRenderer {

	public InfoItemStringRenderer() {
	}

    /**
     * Amount gets a dollar prefix and Percentage a percent suffix. Value and Text are returned as
     * they are, and an unknown type returns an empty string.
     */
    public String valueAsString(InfoItem infoItem) {
    	String type = infoItem.getType();
    	String value = infoItem.getValue();
    	String formattedValue = "";
        if( type.equals("Amount") ) {
        	formattedValue = "$" + M2Formatter.formatAmount(value);
        } else if( type.equals("Date")) {	
        	formattedValue = M2Formatter.formatDate(M2Formatter.parseDateString(value));
        } else if( type.equals("Percentage")) {
        	formattedValue = M2Formatter.formatAmount(value) + "%";
        } else if( type.equals("Text") ) {
        	formattedValue = value;
        } else if( type.equals("Value")) {
        	formattedValue = value; 
        }
		return formattedValue;
    }


}
