/*
 * Fetches price-performance movements for a valuation currency and date range from the controller
 * service, and turns each returned row into an HmcInfoBeanImpl.
 * getControllerAccountPricePerformance builds the request document with JDOM, submits it through
 * CSRUtils and passes the response text to the inherited parse. buildObjects, the base-class
 * override that receives a result set element, appends one bean per row to the list it is given.
 * It reads only groupings named PRICE_PERFORMANCE_MOVEMENTS and maps fifteen positional columns
 * onto each bean.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data_crm.HmcInfoBeanImpl;
import com.ralbera.m2crm.data.MovementType;
import com.ralbera.m2crm.data_crm.MovementTypeImpl;
import com.ralbera.m2crm.reports.cashMovements.CashMovementSearchCriteria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerOwnerAccountPricePerformanceDataRequest extends ControllerServiceRequest
{
	/**
	 *
	 * @param sToken auth token
	 * @param searchCriteria valuation currency and date range of the request
	 * @return the price performance movements as HmcInfoBeanImpl objects
	 * @throws Exception
	 */
	public List getControllerAccountPricePerformance(String sToken, CashMovementSearchCriteria searchCriteria)
			throws Exception
	{
		// Serialize first: the request goes to CSRUtils as one string, and the response is handled
		// as raw text.
		String sXML = buildXml(sToken, searchCriteria);
		String sResults = CSRUtils.submitRequest(sXML);
		// The list starts empty and parse fills it, so a response with no matching grouping or no
		// rows returns an empty list rather than null.
		List oResultList = new ArrayList();
		parse(oResultList, sResults);
		return oResultList;
	}

	/**
	 * Builds one M2RequestBatch holding a single controllerPricePerformanceMovementsData request.
	 * Its params are the token, whatever addSupportUserParameter adds, the valuation currency UID,
	 * and the two dates as day-first text.
	 */
	private String buildXml(String authToken, CashMovementSearchCriteria searchCriteria)
	{
        Document document = new Document();
        DocType docType = new DocType("M2RequestBatch","http://www.requests.example/dtds/M2RequestBatch.dtd");

        document.setDocType(docType);

        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");

        document.setRootElement(root);

        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerPricePerformanceMovementsData");
        root.addContent(m2Request);

        m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", authToken));
        addSupportUserParameter(m2Request);

        m2Request.addContent(new Element("M2Param").setAttribute("Name", "valCurrency").setAttribute("Value", searchCriteria.getValutationCurrency().getUID()));
        // Each call builds its own formatters in the JVM default time zone, so the dates sent are
        // local calendar days.
        String fromDateValue = new SimpleDateFormat("dd/MM/yyyy").format(searchCriteria.getFromDate());
        String toDateValue = new SimpleDateFormat("dd/MM/yyyy").format(searchCriteria.getToDate());
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "fromDate").setAttribute("Value", fromDateValue));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "toDate").setAttribute("Value", toDateValue));
	    // XMLOutputter is used with its default settings, and the DocType set above is written
	    // ahead of the root element.
	    return new XMLOutputter().outputString(document);
    }

	/**
	 * Shared across all instances and threads; SimpleDateFormat keeps parse state, so each
	 * buildObjects call parses with its own formatter built from this pattern.
	 */
	private static SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * Only the grouping name is checked here; the sId argument plays no part, so any result set
	 * that carries a PRICE_PERFORMANCE_MOVEMENTS grouping produces beans.
	 */
	@Override
	protected void buildObjects(List oResultList, String sId, Element oResultSetElement) throws Exception
	{
		SimpleDateFormat serverFormat = new SimpleDateFormat(ControllerOwnerAccountPricePerformanceDataRequest.serverFormat.toPattern());
		// Server timestamps are read as wall-clock times in the JVM's default zone.
		serverFormat.setTimeZone(TimeZone.getDefault());

		List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
		for(int i = 0; i < oGroupingElements.size(); i++)
		{
			Element oGroupingElement = (Element) oGroupingElements.get(i);
			// JDOM's getAttribute returns null when the attribute is absent, so a grouping without
			// a Name would throw NullPointerException here.
			String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
			if (sGroupingName.equals("PRICE_PERFORMANCE_MOVEMENTS"))
			{
                List oRowList = oGroupingElement.getChildren("M2Row");
				for(int j = 0; j < oRowList.size(); j++)
				{
					Element oRowElement = (Element)oRowList.get(j);
					List oRowValues = oRowElement.getChildren("M2Col");
					// Columns are positional: 0 to 3 are the owner, external reference, account
					// and holding currency ids. An empty or non-numeric value makes new Long throw
					// NumberFormatException, which aborts the whole parse.
					long ownerM2Id = new Long(extractColValue(oRowValues, 0));
					long ownerExtRefM2Id = new Long(extractColValue(oRowValues, 1));
					long ownerAccountM2Id = new Long(extractColValue(oRowValues, 2));
					long holdingCcyM2Id = new Long(extractColValue(oRowValues, 3));

					String sDate = extractColValue(oRowValues, 4);
					System.out.println("ANTSYPP:"+sDate);
					// The text must match dd/MM/yyyy HH:mm:ss, or parse throws ParseException.
					// SimpleDateFormat is lenient by default, so out-of-range fields roll over
					// instead of failing.
					Date hmcEffectiveDate = serverFormat.parse(sDate);
					System.out.println("ANTSYPP:"+hmcEffectiveDate);
					String mvmtType = extractColValue(oRowValues, 5);
					String mvmtDescription = extractColValue(oRowValues, 6);
					double hmcNetAmount = new Double(extractColValue(oRowValues, 7));
					double hmcNetAmountInValCcy = new Double(extractColValue(oRowValues, 8));
					long valCcyM2Id = new Long(extractColValue(oRowValues, 9));
					double exchangeRate = new Double(extractColValue(oRowValues, 10));
					// Column 11 is text; an empty string means there is no override, and the type
					// is then chosen from column 5.
					String mvmtTypeOverride = extractColValue(oRowValues, 11);
					long tradeCcyM2Id = new Long(extractColValue(oRowValues, 12));
					double tradePrice = new Double(extractColValue(oRowValues, 13));

					// Column 14 is the movement header UID; it is also numeric and fails the same
					// way as the ids above.
					long mvmtHeaderUid = new Long(extractColValue(oRowValues, 14));

					HmcInfoBeanImpl hmcInfoBean = new HmcInfoBeanImpl();
		            hmcInfoBean.setOwnerM2Id(ownerM2Id);
		            hmcInfoBean.setOwnerExtRefM2Id(ownerExtRefM2Id);
		            hmcInfoBean.setOwnerAccountM2Id(ownerAccountM2Id);
		            hmcInfoBean.setHoldingCurrencyM2Id(holdingCcyM2Id);
		            hmcInfoBean.setHmcEffectiveDate(hmcEffectiveDate);

		            // an override type from the server takes precedence over the movement type's short name,
		            // and an unknown movement type shows its code
		            MovementType oMvmtType = MovementTypeImpl.getByCode(mvmtType);
		            if(mvmtTypeOverride.length()>0) hmcInfoBean.setMvmtHeaderMvmtType(mvmtTypeOverride); else  hmcInfoBean.setMvmtHeaderMvmtType(oMvmtType != null ? oMvmtType.getShortName() : mvmtType);
		            hmcInfoBean.setMvmtHeaderDesc(mvmtDescription);
		            hmcInfoBean.setHmcNetAmount(hmcNetAmount);
		            hmcInfoBean.setHmcNetAmountInValCcy(hmcNetAmountInValCcy);
		            hmcInfoBean.setValuationCurrencyM2Id(valCcyM2Id);
		            hmcInfoBean.setExchangeRate(exchangeRate);
		            hmcInfoBean.setTradeCurrencyM2Id(tradeCcyM2Id);
		            hmcInfoBean.setTradePrice(tradePrice);
		            hmcInfoBean.setMvmtHeaderUid(mvmtHeaderUid);

	        	System.out.println("AKB#: "+mvmtHeaderUid);

		            oResultList.add(hmcInfoBean);
				}
			}
		}

	}

}
