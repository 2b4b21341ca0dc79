/*
 * Fetches a page of daily values for one asset or liability from the controller service, before or
 * after a start date. getDailyAssetLiabsValues builds the request with buildXml and submits it.
 * The inherited parse then calls buildObjects, which makes one DailyAssetLiabValueImpl per row of
 * the DAILY_ASSET_LIAB_VALUES grouping and returns them in a list.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data_crm.DailyAssetLiabValueImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerDailyAssetLiabValuesRequest extends ControllerServiceRequest {

    /**
     * Passed as the direction argument: true is sent as "after" and false as "before".
     */
    public static final boolean AFTER_DATE = true;
    public static final boolean BEFORE_DATE = false;

    /**
     * offset and size select the page, and a null for either, or for date or exchange, is sent as
     * an empty value.
     */
    public List getDailyAssetLiabsValues(String token, String m2id, boolean direction, Date date, Exchange exchange, String source, Integer offset,
            Integer size) throws Exception {
        String sXML = buildXml(token, m2id, direction, date, exchange, source, offset, size);
        String sResults = CSRUtils.submitRequest(sXML);
        List oResultList = new ArrayList();
        parse(oResultList, sResults);
        return oResultList;
    }

    private String buildXml(String token, String m2id, boolean direction, Date date, Exchange exchange, String source, Integer offset,
            Integer size) {
        // Each optional value defaults to an empty string, so its M2Param is still sent with an
        // empty Value. Only source is left out entirely when null.
        String exchangeValue = "";
        String offsetValue = "";
        String sizeValue = "";
        String fromDateValue = "";
        String directionValue = "after";
        if (date != null) {
            // The date is written as dd/MM/yyyy: a two-digit day, a two-digit month and a
            // four-digit year, separated by slashes.
            fromDateValue = new SimpleDateFormat("dd/MM/yyyy").format(date);
        }
        if (size != null) {
            sizeValue = size.toString();
        }
        if (offset != null) {
            offsetValue = offset.toString();
        }
        if (exchange != null) {
            exchangeValue = exchange.getCode();
        }
        if (!direction) {
            directionValue = "before";
        }
        // This request is built as a JDOM document rather than by appending strings, so
        // XMLOutputter escapes attribute values and writes the DOCTYPE. The parameters appear in
        // the order they are added.
        Document document = new Document();
        DocType docType = new DocType("M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd");
        document.setDocType(docType);
        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");
        document.setRootElement(root);
        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerDailyAssetLiabValues");
        root.addContent(m2Request);
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token));
        // The supportUser parameter goes in right after the token, through the form of the
        // inherited helper that takes an Element.
        addSupportUserParameter(m2Request);
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "invest_asset_liab_uid").setAttribute("Value", m2id));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "fromDate").setAttribute("Value", fromDateValue));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "exchange").setAttribute("Value", exchangeValue));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "offset").setAttribute("Value", offsetValue));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "size").setAttribute("Value", sizeValue));
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "direction").setAttribute("Value", directionValue));
        if (source != null) {
            m2Request.addContent(new Element("M2Param").setAttribute("Name", "source").setAttribute("Value", source));
        }

        XMLOutputter outputter = new XMLOutputter();
        return outputter.outputString(document);

    }

    /**
     * Processes the request results
     */
    @Override
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
        // Groupings other than DAILY_ASSET_LIAB_VALUES are skipped. A grouping without a Name
        // attribute makes getAttribute return null, so getValue throws.
        List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
        for (int i = 0; i < oGroupingElements.size(); i++) {
            Element oGroupingElement = (Element) oGroupingElements.get(i);
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
            if (sGroupingName.equals("DAILY_ASSET_LIAB_VALUES")) {
                List oRowList = oGroupingElement.getChildren("M2Row");
                for (int j = 0; j < oRowList.size(); j++) {
                    Element oRowElement = (Element) oRowList.get(j);
                    List oRowValues = oRowElement.getChildren("M2Col");
                    // Columns 0 to 8 are read by position and stored as strings. No number or date
                    // is parsed here, so the values reach DailyAssetLiabValueImpl exactly as the
                    // service sent them.
                    String uid = extractColValue(oRowValues, 0);
                    String assetId = extractColValue(oRowValues, 1);
                    String effectiveDate = extractColValue(oRowValues, 2);
                    String currency = extractColValue(oRowValues, 3);
                    String price = extractColValue(oRowValues, 4);
                    String priceType = extractColValue(oRowValues, 5);
                    String exchangeId = extractColValue(oRowValues, 6);
                    String exchangeCode = extractColValue(oRowValues, 7);
                    String source = extractColValue(oRowValues, 8);
                    DailyAssetLiabValueImpl dailyAssetLiabValue = new DailyAssetLiabValueImpl();
                    dailyAssetLiabValue.setUid(uid);
                    dailyAssetLiabValue.setAssetId(assetId);
                    dailyAssetLiabValue.setEffectiveDate(effectiveDate);
                    dailyAssetLiabValue.setCurrency(currency);
                    dailyAssetLiabValue.setPrice(price);
                    dailyAssetLiabValue.setPriceType(priceType);
                    dailyAssetLiabValue.setExchangeId(exchangeId);
                    dailyAssetLiabValue.setExchangeCode(exchangeCode);
                    dailyAssetLiabValue.setSource(source);
                    oResultList.add(dailyAssetLiabValue);
                }
            }
        }
    }

    private static final Logger moLogger = Logger.getLogger(ControllerDailyAssetLiabValuesRequest.class);
}
