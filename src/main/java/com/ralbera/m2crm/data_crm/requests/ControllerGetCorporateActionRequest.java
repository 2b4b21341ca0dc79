/*
 * Fetches one corporate action by its source reference from the controller service and rebuilds it
 * as a CorporateAction object. getCorporateAction builds an M2RequestBatch XML document holding
 * the token, the support-user parameter and the sourceReference, submits it through CSRUtils, and
 * hands the reply to the inherited parse along with an empty list. buildObjects turns a result set
 * into a single CorporateActionImpl in two passes over the M2Grouping elements. The first pass
 * fills the header fields, info items and audit events. The second attaches the group-specific
 * detail, which can only be chosen once the header has set the group.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.AuditEvent;
import com.ralbera.m2crm.data.CodeChangeGroup;
import com.ralbera.m2crm.data.CorporateAction;
import com.ralbera.m2crm.data.IncomeGroup;
import com.ralbera.m2crm.data.InfoItem;
import com.ralbera.m2crm.data_crm.AuditEventImpl;
import com.ralbera.m2crm.data_crm.CodeChangeGroupImpl;
import com.ralbera.m2crm.data_crm.CorporateActionImpl;
import com.ralbera.m2crm.data_crm.IncomeGroupImpl;
import com.ralbera.m2crm.data_crm.InfoItemImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerGetCorporateActionRequest extends ControllerServiceRequest {
	
	private static final String PARAM_TOKEN = "token";
	
	/**
	 * Returns the first element of the list filled during parse; buildObjects appends one
	 * CorporateAction each time it completes, so the first result set decides the answer.
	 */
	public CorporateAction getCorporateAction(String sourceReference, String token) throws Exception{

		List resultList = new ArrayList();
		
		Document document = new Document();
		DocType docType = new DocType("M2RequestBatch","http://www.vendor.example/dtds/M2RequestBatch.dtd");
		document.setDocType(docType);
		Element root = new Element("M2RequestBatch");
		root.setAttribute("Service","controllerService");
		document.setRootElement(root);

		Element m2Request = new Element("M2Request").setAttribute("Id","controllerGetCorporateAction");				
		root.addContent(m2Request);

		// Add the token element 
		m2Request.addContent(new Element("M2Param").setAttribute("Name",PARAM_TOKEN).setAttribute("Value",token));
		
		// Add other parameter
		this.addSupportUserParameter(m2Request);
		
		// Add the sourceReference element 
		m2Request.addContent(new Element("M2Param").setAttribute("Name", "sourceReference").setAttribute("Value",sourceReference));
		
		String sXML = new XMLOutputter().outputString(document);
		
		String sResults = CSRUtils.submitRequest(sXML);
		
		this.parse(resultList, sResults);
		
		// If parse leaves the list empty, get(0) throws IndexOutOfBoundsException rather than
		// returning null.
		return (CorporateAction) resultList.get(0);
		
	}
	
	/**
	 * Builds one CorporateActionImpl from a result set and appends it to resultList; id is not
	 * consulted, so every result set handed in yields an object.
	 */
	protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception{
		
		List oGroupingElements = resultSetElement.getChildren("M2Grouping");
		
		CorporateAction ca = new CorporateActionImpl();
		
		// Stays -1 unless the first M2Field of M2Summary is named M2ID; getChild returns only the
		// first match, so an M2ID field placed after another field leaves uid at -1.
		long uid = -1;
		Element summaryElement = resultSetElement.getChild("M2Summary");
		Element m2Field = summaryElement.getChild("M2Field");
		if (m2Field.getAttributeValue("Name").equals("M2ID")){
			String uidString = m2Field.getAttributeValue("Value");
			uid = Long.valueOf(uidString);
		}
		ca.setUid(uid);
		
		
		// First pass: groupings are matched by name, and any name other than HEADER,
		// SUPPLEMENTARY_INFORMATION or AUDIT is skipped here.
		for (int i=0;i<oGroupingElements.size();i++){
			Element oGroupingElement = (Element)oGroupingElements.get(i);
			String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
			
			
			if (sGroupingName.equals("HEADER")){
				
				List oRowList = oGroupingElement.getChildren("M2Row");
				// Every HEADER row calls the same setters, so with several rows the last row's
				// values remain.
				for (int j=0;j<oRowList.size();j++){
					Element oRowElement = (Element)oRowList.get(j);
					
					List oRowValues = oRowElement.getChildren("M2Col");
					
					// Columns are positional: 0 to 5, 8 and 10 are read unconditionally, while 6,
					// 7 and 9 are checked for empty text first because Long.valueOf("") throws
					// NumberFormatException.
					long assetM2ID = Long.valueOf(this.extractColValue(oRowValues,0));
					Date effectDate = M2Formatter.parseDateTimeString(this.extractColValue(oRowValues,1));
					long sourceM2ID = Long.valueOf(this.extractColValue(oRowValues,2));
					String sourceReference = this.extractColValue(oRowValues,3);
					String type = this.extractColValue(oRowValues,4);
					String group = this.extractColValue(oRowValues,5);
					// An empty column 6 leaves exchangeM2ID at -1.
					long exchangeM2ID = -1;
					if (this.extractColValue(oRowValues,6).length() > 0){
						exchangeM2ID = Long.valueOf(this.extractColValue(oRowValues,6));	
					}
					Date secondaryDate = null;
					if (this.extractColValue(oRowValues,7).length() > 0){
						secondaryDate = M2Formatter.parseDateTimeString(this.extractColValue(oRowValues,7));
					}
					Date sourceUpdateDate = M2Formatter.parseDateTimeString(this.extractColValue(oRowValues,8));
					// Boxed so that an empty column 9 can be stored as null rather than a number.
					Long sourceUpdateSequenceNumber = null;
					if (this.extractColValue(oRowValues,9).length() > 0){
						sourceUpdateSequenceNumber = Long.valueOf(this.extractColValue(oRowValues,9));	
					}
					// The Boolean(String) constructor yields true only for "true" in any letter
					// case; empty or any other text gives false.
					boolean cancelled = new Boolean(this.extractColValue(oRowValues,10));
					
					ca.setAssetM2Id(assetM2ID);
					ca.setEffectiveDate(effectDate);
					ca.setSourceM2Id(sourceM2ID);
					ca.setSourceReference(sourceReference);
					ca.setType(type);
					ca.setGroup(group);
					ca.setExchangeM2Id(exchangeM2ID);
					ca.setSecondaryDate(secondaryDate);
					ca.setSourceUpdateDate(sourceUpdateDate);
					ca.setSourceUpdateSequenceNumber(sourceUpdateSequenceNumber);
					ca.setCancelled(cancelled);
						
				}
				
			} else if (sGroupingName.equals("SUPPLEMENTARY_INFORMATION")){
				
				List oRowList = oGroupingElement.getChildren("M2Row");
				// A fresh list is made for each grouping, so a second SUPPLEMENTARY_INFORMATION
				// grouping hands a new list to setInfoItems instead of extending the earlier one.
				List infoItems = new ArrayList();
				for (int j=0;j<oRowList.size();j++){
					Element oRowElement = (Element)oRowList.get(j);
					
					List oRowValues = oRowElement.getChildren("M2Col");
					
					String name = this.extractColValue(oRowValues,0);
					String value = this.extractColValue(oRowValues,1);
					String type = this.extractColValue(oRowValues,2);
					
					InfoItem infoItem = new InfoItemImpl();
					infoItem.setName(name);
					infoItem.setType(type);
					infoItem.setValue(value);
					
					infoItems.add(infoItem);
					
				}
				
				ca.setInfoItems(infoItems);
				
			} else if (sGroupingName.equals("AUDIT")){
				
				List oRowList = oGroupingElement.getChildren("M2Row");
				List auditEvents = new ArrayList();
				for (int j=0;j<oRowList.size();j++){
					Element oRowElement = (Element)oRowList.get(j);
					
					List oRowValues = oRowElement.getChildren("M2Col");
					
					String type = this.extractColValue(oRowValues,0);
					Date date = M2Formatter.parseDateTimeString(this.extractColValue(oRowValues,1));
					// Column 2 holds the user and is stored through setName.
					String user = this.extractColValue(oRowValues,2);
					
					AuditEvent auditEvent = new AuditEventImpl();
					auditEvent.setType(type);
					auditEvent.setDate(date);
					auditEvent.setName(user);
					
					auditEvents.add(auditEvent);
					
				}
				
				ca.setAuditEvents(auditEvents);
				
			}
			
			
			
		}
		
		// Second pass: the HEADER group is upper-cased and must equal a grouping name exactly. For
		// example, a group of "Income" becomes "INCOME" and matches the INCOME grouping. Only
		// CODECHANGE and INCOME produce detail objects. Running this after the first pass makes
		// the match independent of the order in which groupings arrive.
		String caGroup = ca.getGroup().toUpperCase();
		for (int i=0;i<oGroupingElements.size();i++){
			Element oGroupingElement = (Element)oGroupingElements.get(i);
			String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
			
			if (sGroupingName.equals(caGroup) && caGroup.equals("CODECHANGE")){
				
				// A single CodeChangeGroupImpl is shared by all rows, so each row overwrites its
				// fields and the last row's old and new exchange ids and symbols are what it
				// holds.
				CodeChangeGroup codeChange = new CodeChangeGroupImpl();
			
				List oRowList = oGroupingElement.getChildren("M2Row");
				for (int j=0;j<oRowList.size();j++){
					Element oRowElement = (Element)oRowList.get(j);
					
					List oRowValues = oRowElement.getChildren("M2Col");
					
					long oldExchangeM2ID = Long.valueOf(this.extractColValue(oRowValues,0));
					String oldSymbol = this.extractColValue(oRowValues,1);
					long newExchangeM2ID = Long.valueOf(this.extractColValue(oRowValues,2));
					String newSymbol = this.extractColValue(oRowValues,3);
					
					codeChange.setOldExchangeM2ID(oldExchangeM2ID);
					codeChange.setOldSymbol(oldSymbol);
					codeChange.setNewExchangeM2ID(newExchangeM2ID);
					codeChange.setNewSymbol(newSymbol);
					
					ca.setGroupDetail(codeChange);
					
				}
				
			} else if (sGroupingName.equals(caGroup) && caGroup.equals("INCOME")){
				
				List oRowList = oGroupingElement.getChildren("M2Row");
				for (int j=0;j<oRowList.size();j++){
					Element oRowElement = (Element)oRowList.get(j);
					
					List oRowValues = oRowElement.getChildren("M2Col");
					
					String paymentType = this.extractColValue(oRowValues,0);
					// Columns 1 and 5 are parsed as doubles and column 2 as a long; empty or
					// non-numeric text in any of them throws NumberFormatException.
					double amount = Double.valueOf(this.extractColValue(oRowValues,1));
					long currencyM2ID = Long.valueOf(this.extractColValue(oRowValues,2));
					Date paymentDate = M2Formatter.parseDateTimeString(this.extractColValue(oRowValues,3));
					String quantityType = this.extractColValue(oRowValues,4);
					double perQuantity = Double.valueOf(this.extractColValue(oRowValues,5));
					
					IncomeGroup income = new IncomeGroupImpl();
					income.setCurrencyM2ID(currencyM2ID);
					income.setIncomeAmount(amount);
					income.setIncomePayType(paymentType);
					income.setPaymentDate(paymentDate);
					income.setPerQuantity(perQuantity);
					income.setQuantityType(quantityType);
					
					// Each INCOME row passes its own new IncomeGroupImpl to setGroupDetail.
					ca.setGroupDetail(income);
					
				}
				
			}
			
		}
		
		// Added only after both passes, so an exception from any row leaves nothing in resultList
		// for this result set.
		resultList.add(ca);
		
	}

}
