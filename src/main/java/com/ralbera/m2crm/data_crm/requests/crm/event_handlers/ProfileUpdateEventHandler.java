/*
 * Reads and writes the XML for profile update events, using the "profEvnt" tag, as one of the
 * handlers that EventHandler registers in its static block. When parsing, the base class first
 * fills the common fields and attaches the event to its client. This class then reads the value
 * type, the currency and any repeated "profItem" and "finPos" children. When writing, the base
 * tags come first, followed by "valTp", "ccy" and one child element per profile item and then per
 * financial position, the same shape parseEvent reads back.
 */
package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.FinancialPosition;
import com.ralbera.m2crm.data.ProfileItem;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.FinancialPositionImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ProfileItemImpl;
import com.ralbera.m2crm.data_crm.ProfileUpdateEventImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import java.util.List;

import org.jdom.Element;

/**
 * Parses and creates the XML elements for profile update events. 
 */
class ProfileUpdateEventHandler extends EventHandler
{
	/**
	 * EventHandler.getEventHandler(ComplianceEvent) tests handlers in registration order, and this
	 * handler is added first, so its instanceof check runs before all others.
	 */
	protected boolean handlesEvent(ComplianceEvent oEvent)
	{
		return (oEvent instanceof ProfileUpdateEventImpl);
	}

	protected ComplianceEventImpl createEventInstance(
		M2DataSourceImpl oDataSource)
	{
		return new ProfileUpdateEventImpl(oDataSource);
	}

	/**
	 * Serves as the key in the base class's tag hash and as the element name createEventElement
	 * writes, so both directions depend on this one string.
	 */
	public String getEventTagName()
	{
		return "profEvnt";
	}

	public ProfileUpdateEventHandler()
	{
		super();
	}

	public void parseEvent(Element oEventElement,
		ComplianceEventImpl oEvent) throws Exception
	{
		// call base class handle the common stuff.
		super.parseEvent(oEventElement, oEvent);
		
		// The caller must pass a ProfileUpdateEventImpl; any other event type makes this cast
		// throw ClassCastException.
		ProfileUpdateEventImpl  oProfileEvent
			= (ProfileUpdateEventImpl )oEvent;

		// extract the fields.
		String sValueType = oEventElement.getChild("valTp").getText();
		oProfileEvent.setValueType(sValueType);
		
		// deal with the currency.
		String sCurrencyUID = oEventElement.getChild("ccy").getText();
		CurrencyImpl oCurrency = CurrencyImpl.getByUID(sCurrencyUID);
		oProfileEvent.setCurrency(oCurrency);
		
		// get all the profile items.
		oProfileEvent.clearProfileItems();
		// Both lists were cleared just before, so parsing into the same event again replaces the
		// items rather than appending to them. With no "profItem" tags, getChildren returns an
		// empty list and the event ends up with zero items.
		List oProfileItemList = oEventElement.getChildren("profItem");
		for(int i=0;i<oProfileItemList.size();i++)
		{
			Element oElement = (Element)oProfileItemList.get(i);
			// Each item needs both "clas" and "val" children; if either is missing, getChild
			// returns null and getText throws.
			String sClassification = oElement.getChild("clas").getText();
			String sValue = oElement.getChild("val").getText();
			ProfileItemImpl oItem = new ProfileItemImpl(sClassification, 
														sValue);
			oProfileEvent.addProfileItem(oItem);
		}
		
		// get all the financial positions.
		oProfileEvent.clearFinancialPositions();
		List oFinPosList = oEventElement.getChildren("finPos");
		for(int i=0;i<oFinPosList.size();i++)
		{
			Element oElement = (Element)oFinPosList.get(i);
			String sClassification = oElement.getChild("clas").getText();
			String sValue = oElement.getChild("val").getText();
			FinancialPositionImpl oFinPos = 
				new FinancialPositionImpl(sClassification, sValue);
			oProfileEvent.addFinancialPosition(oFinPos);
		}
	}
	
	protected void addToEventElement(Element oEventElement, 
		ComplianceEventImpl oEvent) throws Exception
	{
		// call the base class function first.
		super.addToEventElement(oEventElement, oEvent);
		
		ProfileUpdateEventImpl  oProfileEvent
			= (ProfileUpdateEventImpl )oEvent;

		// first deal with the value type.
		CRMRequestUtils.addValueTag(oEventElement, "valTp", 
			oProfileEvent.getValueType());
		
		// currency
		String sCurrency = "";
		// A missing currency is written as an empty "ccy" tag.
		if(oProfileEvent.getCurrency() != null)
		{
			sCurrency = oProfileEvent.getCurrency().getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement, "ccy", sCurrency);

		// now iterate on the profile items.
		for(int i=0;i<oProfileEvent.getProfileItemCount();i++)
		{
			// get the next profile item.
			ProfileItem oItem = oProfileEvent.getProfileItem(i);
			// Two profile items, for example, produce two sibling "profItem" elements after "ccy",
			// each holding "clas" and "val".
			Element oItemElement = new Element("profItem");
			oEventElement.addContent(oItemElement);
			CRMRequestUtils.addValueTag(oItemElement, "clas", 
				oItem.getClassification());
			CRMRequestUtils.addValueTag(oItemElement, "val", oItem.getValue());
		}

		// iterate on the financial positions.
		for(int i=0;i<oProfileEvent.getFinancialPositionCount();i++)
		{
			// get the next position.
			FinancialPosition oItem = oProfileEvent.getFinancialPosition(i);
			// Financial positions are written only after all profile items, with the same clas/val
			// layout.
			Element oItemElement = new Element("finPos");
			oEventElement.addContent(oItemElement);
			CRMRequestUtils.addValueTag(oItemElement, "clas", 
				oItem.getClassification());
			CRMRequestUtils.addValueTag(oItemElement, "val", oItem.getValue());
		}
	}
}
