/*
 * Converts advice-given compliance events between a JDOM element and AdviceGivenEventImpl, in both
 * directions, on top of the base EventHandler. The base class handles the common fields.
 * handlesEvent and createEventInstance tie this handler to AdviceGivenEventImpl and to empty
 * instances for "advEvnt" elements. parseEvent runs the base parse first and then copies each
 * child tag into the event. addToEventElement writes mostly the same tags back, plus "notes"; it
 * writes no "soaHistory" entries. The only shared state is the static date format, which is locked
 * during each parse.
 */
package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.controller.compliance.AdviceEventStatusBean;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.RelatedInfoItem;
import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.data_crm.AdviceGivenEventImpl;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.data_crm.RelatedInfoItemImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;
import com.ralbera.m2crm.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

class AdviceGivenEventHandler extends EventHandler {

	public String getEventTagName() {
		return "advEvnt";
	}

	/**
	 * Lets the base handler choose this handler by the runtime type of the event, so subclasses of
	 * AdviceGivenEventImpl also match.
	 */
	protected boolean handlesEvent(ComplianceEvent oEvent) {
		return oEvent instanceof AdviceGivenEventImpl;
	}

	protected ComplianceEventImpl createEventInstance(M2DataSourceImpl oDataSource) {
		return new AdviceGivenEventImpl();
	}

	public AdviceGivenEventHandler() {

	}

	/**
	 * The base parse must run first so the common fields are in place. The cast throws
	 * ClassCastException if any other event type is passed in.
	 */
	public void parseEvent(Element oEventElement, ComplianceEventImpl oEvent) throws Exception {
		super.parseEvent(oEventElement, oEvent);
		AdviceGivenEventImpl oAdviceEvent = (AdviceGivenEventImpl) oEvent;

		SettingReference oMethod = CRMRequestUtils.parseSettingReference(oEventElement.getChild("advMthd"));
		SettingReference oType = CRMRequestUtils.parseSettingReference(oEventElement.getChild("advType"));
		oAdviceEvent.setAdviceMethod(oMethod);
		oAdviceEvent.setAdviceType(oType);
		// The prodName, soaAction and soaStatus children must be present: getChild returns null
		// for a missing tag, and the getText call then throws.
		String sProduct = oEventElement.getChild("prodName").getText();

		AssetImpl oAsset = CRMRequestUtils.parseAsset(oEventElement.getChild("asst"));
		oAdviceEvent.setAsset(oAsset);

		oAdviceEvent.setProductName(sProduct);
		
		// Set the SOA Action
		String sSOAAction = oEventElement.getChild("soaAction").getText();
		// The code text is resolved against the "SOAACTION" reference list; the status below uses
		// the "SOASTATUS" list instead.
		oAdviceEvent.setSOAAction(RefItemImpl.getByCode("SOAACTION", sSOAAction));
		
		// Set the SOA Status
		String sSOAStatus = oEventElement.getChild("soaStatus").getText();
		oAdviceEvent.setSOAStatus(RefItemImpl.getByCode("SOASTATUS", sSOAStatus));

		// The event date is optional, and when the tag is absent any date already on the event is
		// kept.
		Element oDTElement = oEventElement.getChild("evntDT");
		if (oDTElement != null)
			oAdviceEvent.setDateTime(CRMRequestUtils.parseDateTime(oDTElement.getText()));

		// A missing qty tag gives an empty quantity rather than null; value below follows the same
		// rule.
		String sQuantity = "";
		if (oEventElement.getChild("qty") != null)
			sQuantity = oEventElement.getChildText("qty");

		oAdviceEvent.setQuantity(sQuantity);

		String sValue = "";
		if (oEventElement.getChild("value") != null)
			sValue = oEventElement.getChildText("value");

		oAdviceEvent.setValue(sValue);

		String sCurrenyUID = oEventElement.getChildText("valueCcy");
		// An empty UID or "0" means no currency, and in that case the event's current currency is
		// left unchanged rather than cleared.
		if (sCurrenyUID.length() > 0)
			if (!sCurrenyUID.equals("0"))
				oAdviceEvent.setCurrency(CurrencyImpl.getByUID(sCurrenyUID));

		String sOrderRef = oEventElement.getChildText("orderRef");
		oAdviceEvent.setOrderRef(sOrderRef);

		String sPriceAmountInd = oEventElement.getChildText("priceInd");
		oAdviceEvent.setPriceAmountIndicator(sPriceAmountInd);

		Element oRelatedInfo = oEventElement.getChild("adviceRelatedInfo");
		// The related-info list is replaced only when the container tag exists. An item is marked
		// deleted only when its attribute is exactly "true", so "TRUE" or "yes" leave it
		// undeleted.
		if (oRelatedInfo != null) {
			List oInfoItemList = oRelatedInfo.getChildren("infoItem");
			List oRelatedInfoList = new ArrayList();
			for (int i = 0; i < oInfoItemList.size(); i++) {
				Element oInfoItem = (Element) oInfoItemList.get(i);
				RelatedInfoItem relatedInfoItem = new RelatedInfoItemImpl();
				relatedInfoItem.setName(oInfoItem.getAttributeValue("name"));
				relatedInfoItem.setValue(oInfoItem.getAttributeValue("value"));
				String deleted = oInfoItem.getAttributeValue("deleted");
				if (deleted != null && deleted.equals("true")) relatedInfoItem.setDeleted(true);
				oRelatedInfoList.add(relatedInfoItem);
			}
			oAdviceEvent.setRelatedInfoItems(oRelatedInfoList);
		}
		
		//parse the SOA status history
		List<Element> historyEls = oEventElement.getChildren("soaHistory");
		// History is cleared even when there are no soaHistory tags, so a repeated parse rebuilds
		// the history instead of adding duplicates.
		oAdviceEvent.clearStatusHistory();
		if(historyEls != null) {
			for(Element historyEl : historyEls) {
				AdviceEventStatusBean status = new AdviceEventStatusBean();
				status.setAdviceEventUid(oAdviceEvent.getUIDAsLong());
				status.setSoaAction(historyEl.getChildText("action"));
				status.setSoaStatus(historyEl.getChildText("status"));
				status.setUserName(historyEl.getChildText("userName"));
				java.util.Date oTimeStamp;
				// The shared SimpleDateFormat is not thread-safe, so concurrent parses must hold
				// its lock. A malformed timestamp raises ParseException, which ends the whole
				// parse.
				synchronized (moDateTimeFormat) {
					oTimeStamp = moDateTimeFormat.parse(historyEl.getChildText("timestamp"));
				}
				// The "yyyy-MM-dd'T'HH:mm:ss" text is converted to a Date and then re-rendered in
				// DateUtils' format before it is stored on the status bean.
				status.setTimeStamp(DateUtils.formatDateTime(oTimeStamp));
				status.setChangeLog(historyEl.getChildText("changeLog"));
				oAdviceEvent.addStatusHistory(status);
			}
		}
		
	}

	/**
	 * Shared static SimpleDateFormat; instances are not thread-safe, so parses through this
	 * handler synchronize on it.
	 */
	private static final SimpleDateFormat moDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


	/**
	 * The base fields are written first, then the advice-specific tags in a fixed order that
	 * parseEvent reads back by name.
	 */
	protected void addToEventElement(Element oEventElement, ComplianceEventImpl oEvent) throws Exception {
		super.addToEventElement(oEventElement, oEvent);
		AdviceGivenEventImpl oAdviceEvent = (AdviceGivenEventImpl) oEvent;

		SettingReference oMethod = oAdviceEvent.getAdviceMethod();
		SettingReference oType = oAdviceEvent.getAdviceType();
		CRMRequestUtils.addSettingReference(oEventElement, "advMthd", oMethod);
		CRMRequestUtils.addSettingReference(oEventElement, "advType", oType);
		CRMRequestUtils.addValueTag(oEventElement, "prodName", oAdviceEvent.getProductName());
		CRMRequestUtils.addValueTag(oEventElement, "notes", oAdviceEvent.getNotes());

		CRMRequestUtils.addAssetElement(oEventElement, oAdviceEvent.getAsset());

		// Set the SOA Action in the event element
		CRMRequestUtils.addValueTag(oEventElement, "soaAction", oAdviceEvent.getSOAAction());
		
		// Set the SOA status in the event element
		CRMRequestUtils.addValueTag(oEventElement, "soaStatus", oAdviceEvent.getSOAStatus());

		// evntDT is omitted when the event has no date, which matches parseEvent keeping the
		// existing date when the tag is absent.
		if (oAdviceEvent.getDateTime() != null)
			CRMRequestUtils.addValueTag(oEventElement, "evntDT", CRMRequestUtils.formatDateTime(oAdviceEvent.getDateTime()));
		CRMRequestUtils.addValueTag(oEventElement, "qty", oAdviceEvent.getQuantity());
		CRMRequestUtils.addValueTag(oEventElement, "value", oAdviceEvent.getValue());
		// When no currency is set, an empty valueCcy is written, and parseEvent treats an empty
		// value as no currency.
		String sCurrenyUID = "";
		if (oAdviceEvent.getCurrency() != null) {
			CurrencyImpl oCurrency = (CurrencyImpl) oAdviceEvent.getCurrency();
			sCurrenyUID = oCurrency.getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement, "valueCcy", sCurrenyUID);
		CRMRequestUtils.addValueTag(oEventElement, "orderRef", oAdviceEvent.getOrderRef());
		CRMRequestUtils.addValueTag(oEventElement, "priceInd", oAdviceEvent.getPriceAmountIndicator());

		// add related-info
		List relatedInfoItems = oAdviceEvent.getRelatedInfoItems();
		// The container is omitted for a null or empty list. Parsing such output therefore never
		// calls setRelatedInfoItems.
		if (relatedInfoItems != null && relatedInfoItems.size() > 0) {
			Element relatedInfoElem = new Element("adviceRelatedInfo");
			oEventElement.addContent(relatedInfoElem);

			for (int i = 0; i < relatedInfoItems.size(); i++) {
				RelatedInfoItem relatedInfoItem = (RelatedInfoItem) relatedInfoItems.get(i);
				Element infoElem = new Element("infoItem");
				relatedInfoElem.addContent(infoElem);
				infoElem.setAttribute("name", relatedInfoItem.getName());
				infoElem.setAttribute("value", relatedInfoItem.getValue());
				// The deleted attribute is written only for deleted items, which matches
				// parseEvent's rule that only "true" counts.
				if (relatedInfoItem.isDeleted()) infoElem.setAttribute("deleted", "true");
			}
		}

	}
}
