package com.ralbera.mvmtserviceclient.m001creation;

import org.jdom.Element;

/**
 * Abstract specialisation class of taxes, 
 * - interfaces allows a movement to contain multiple different tax types, 
 * but subclasses of this have to implement the addSpecificTax method.
 * 
 */
public abstract class M001TaxAnalysis {
	
	/**
	 * Add this TaxType specific details to the tax node
	 * 
	 * @param oParent
	 */
	void addToParent(Element oParent) {
		// The wrapper element is created first, the subclass fills it, and only then is it
		// attached to the parent. This means a subclass adds its nodes under taxAnalysis, not
		// directly under the parent.
		Element oTaxAnalysis = new Element("taxAnalysis");			
		addSpecificTax(oTaxAnalysis);
		oParent.addContent(oTaxAnalysis);
	}	
	
	/**
	 * Add a sub class specific tax
	 */
	abstract void addSpecificTax(Element oParent);
}
