/*
 * Orders strategy group names so the translated non-strategy label sorts last, and a name
 * containing "Other" sorts after names that share the text before it. All other pairs compare by
 * trimmed natural order.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.i18n.Translator;

import java.util.Comparator;

public class StrategyGroupComparator implements Comparator { 
    /**
     * Translated once when the comparator is built, so a later language change is not reflected.
     */
    private final String NON_STRATEGY = translate("LAB0877");
    
	@Override
	public boolean equals(Object obj) { 
		return false;
	}

	public int compare(Object o1, Object o2) {
		String oInstance1 = (String) o1;
		String oInstance2 = (String) o2;
		
		if (oInstance1.trim().equals(NON_STRATEGY)) { 
			return 1;
		}
		else if (oInstance2.trim().equals(NON_STRATEGY)){ 
			return -1;
		}
		else if (oInstance1.trim().indexOf("Other") > -1) {
			// check if 2 starts with part of 1 
			String sStart1 = oInstance1.trim().substring(0, oInstance1.trim().indexOf("Other"));
			// For "Equity Other" against "Equity Europe" the prefix is "Equity ", so the Other
			// group goes after. A name starting with "Other" has an empty prefix and goes after
			// everything.
			if (oInstance2.trim().startsWith(sStart1)) {
				return 1; 
			}
			return oInstance1.trim().compareTo(oInstance2.trim());
		}
		else if (oInstance2.trim().indexOf("Other") > -1) {
		   // check if 1 starts with part of 2 
			String sStart2 = oInstance2.trim().substring(0, oInstance2.trim().indexOf("Other"));
			if (oInstance1.trim().startsWith(sStart2)) {
				return -1; 
			}
			return oInstance1.trim().compareTo(oInstance2.trim());
		}
		else {
			return oInstance1.trim().compareTo(oInstance2.trim());
		}
	}
	
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

}
