/*
 * Orders JDOM row elements by the Value attribute of each row's second M2Col child, ignoring case.
 * A missing attribute counts as an empty string, so such rows sort before rows with text. A row
 * with fewer than two M2Col children makes List.get throw IndexOutOfBoundsException.
 */
package com.ralbera.m2crm.reports;

import java.util.Comparator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class HoldingRowElementComparator implements Comparator 
{

	public int compare(Object o1, Object o2)
	{

		Element element1 = (Element) o1;
		Element element2 = (Element) o2;
		
		List columns1 = element1.getChildren("M2Col");
		String sAssetDesc1 = extractColValue(columns1, 1);
		
		List columns2 = element2.getChildren("M2Col");
		String sAssetDesc2 = extractColValue(columns2, 1);
		
		
		return sAssetDesc1.compareToIgnoreCase(sAssetDesc2);
	}
	
	
	private String extractColValue(List oElements, int iIndex)
	{
		// The index is zero-based, so 1 picks the second column.
		Element oElement = (Element) oElements.get(iIndex);
		return getAttibute(oElement, "Value");
	}
	
	
	private String getAttibute(Element oElement, String sAttributeName)
	{
		String sResult = "";
		
		Attribute oAttribute = oElement.getAttribute(sAttributeName);
		if(oAttribute != null )
		{
			sResult = oAttribute.getValue();
		}
		
		return sResult;
	}

	
}
