/*
 * Base class for controller-service requests, giving subclasses two ways to write M2Param entries:
 * raw markup appended to a StringBuffer, or JDOM elements. parse(List, String) builds a JDOM
 * document from the reply without loading the external DTD. It then hands each M2ResultSet either
 * to handleError, which throws, or to the subclass's buildObjects. Column helpers read the Value
 * attribute of result columns by position, or by header name using the map from loadResultColumns.
 * All instances share one date formatter and one logger.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;

import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public abstract class ControllerServiceRequest
{
    
    /**
     * Name of M2Grouping element.
     */
    public static final String CSR_M2GROUPING = "M2Grouping";

    /**
     * Name of M2Summary element.
     */
    public static final String CSR_M2SUMMARY = "M2Summary";
    
    /**
     * Name of M2Row element.
     */
    public static final String CSR_M2ROW = "M2Row";
    
    /**
     * Name of M2Col element.
     */
    public static final String CSR_M2COL = "M2Col";
    
    /**
     * Name of M2Field element.
     */
    public static final String CSR_M2FIELD = "M2Field";
    
    /**
     * Name of attribute "Name".
     */
    public static final String CSR_NAME = "Name";
    
    /**
     * Name of attribute "Value".
     */
    public static final String CSR_VALUE = "Value";
    
    /**
     * M2Request element name.
     */
    public static final String CSR_M2REQUEST = "M2Request";
    
    /**
     * M2Request attribute name.
     */
    public static final String CSR_ID = "Id";
    
    /**
     * M2Param name.
     */
    public static final String CSR_M2PARAM = "M2Param";
    
    /**
     * M2Param value name for a token.
     */
    public static final String CSR_TOKEN = "token";
    
    /**
     * M2Param value name for the support user flag.
     */
    public static final String CSR_SUPPORT_USER = "supportUser";

    /**
     * M2Param value name for an m2id.
     */
    public static final String CSR_M2ID = "m2id";
    
    /**
     * The formatter is static and shared, and SimpleDateFormat is not thread-safe, so every use
     * is synchronized on it.
     */
    private static final java.text.SimpleDateFormat moDateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy");
    
    static {
        // Non-lenient mode only affects parsing; in this class the formatter is only used to
        // format dates.
        moDateFormat.setLenient(false);
    }
    
    /**
     * Appends the value exactly as given, so a null sValue produces the text "null" in the Value
     * attribute.
     */
    protected void addM2Param(StringBuffer oBuffer, String sParamName, String sValue)
    {
        oBuffer.append("<M2Param Name=\"" + sParamName + "\" Value=\"" + sValue + "\"/>");
    }
    
    /**
     * A missing object is sent as "-1"; a present one is sent by its UID.
     */
    protected void addM2Param(StringBuffer oBuffer, String sParamName, com.ralbera.m2crm.data.DataObject oInstance)
    {
        String sValue = "-1";
        if(oInstance != null)
            sValue = oInstance.getUID();
        oBuffer.append("<M2Param Name=\"" + sParamName + "\" Value=\"" + sValue + "\"/>");
    }
    
    /**
     * A null date is sent as an empty Value. The lock is taken because the formatter is one static
     * instance shared by every request.
     */
    protected void addM2Param(StringBuffer oBuffer, String sParamName, java.util.Date oDate)
    {
        String sDate = "";
        if(oDate != null)
        {
            synchronized(moDateFormat)
            {
                sDate = moDateFormat.format(oDate);
            }
        }
        oBuffer.append("<M2Param Name=\"" + sParamName + "\" Value=\"" + sDate + "\"/>");
    }
    
    /**
     * Must be appended before the root element. It writes the same declaration and DOCTYPE that
     * JDOM-built requests get from their DocType.
     */
    protected void addHeader(StringBuffer oBuffer)
    {
        oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        oBuffer.append("<!DOCTYPE M2RequestBatch SYSTEM \"http://www.ralbera.com/dtds/M2RequestBatch.dtd\">");
    }
    
    private void printXML(String sXML) {
    }
    /**
     * Parses the reply string and then delegates to the Document overload. The caller's list
     * collects whatever buildObjects adds.
     */
    protected void parse(List oResultList, String sXML) throws Exception
    {
        printXML(sXML);
        boolean bValidating = false;
        
        moLogger.debug("Initializing SAXBuilder Validating = "  + bValidating);
        // The false argument makes the builder non-validating. The next feature then stops the
        // external DTD named in the DOCTYPE from being loaded at all.
        SAXBuilder oBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
        oBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", bValidating);
        // Never resolve external entities from the response
        oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        // Any entity lookup the parser still makes goes through M2CentralEntityResolver.
        oBuilder.setEntityResolver(M2CentralEntityResolver.getInstance());

        Document oDocument = oBuilder.build(new java.io.StringReader(sXML));
        parse(oResultList, oDocument);
    }
    
    /**
     * Result sets are handled in document order. The first one whose Id is ERROR throws, so any
     * later sets are not processed while earlier results stay in oResultList. A result set without
     * an Id reaches buildObjects with an empty sID.
     */
    protected void parse(List oResultList, Document oDocument) throws Exception
    {
        Element oRootElement = oDocument.getRootElement();
        List<Element> oResultSets = oRootElement.getChildren("M2ResultSet");
        for(int i = 0; i < oResultSets.size(); i++)
        {
            Element oResultSetElement = oResultSets.get(i);
            String sID = getAttibute(oResultSetElement, CSR_ID);
            
            if(sID.equals("ERROR"))
                handleError(oResultSetElement);
            else
                buildObjects(oResultList, sID, oResultSetElement);
        }
    }
    
    /*
     * Used to add a supportUser parameter. This will only be set to true
     * if the dataSource has been flagged as supportUser.
     */
    public void addSupportUserParameter(org.jdom.Element oM2Request) {
        // Sends "true" only when the current data source reports a support user; otherwise it
        // sends "false".
        String sSupportUser = "false";
        if ( CRMControl.getDataSource().isSupportUser()) {
            sSupportUser = "true";
        }
        oM2Request.addContent(new org.jdom.Element("M2Param").setAttribute("Name", CSR_SUPPORT_USER)
        .setAttribute("Value", sSupportUser));
    }
    
    /**
     * String-buffer form of the supportUser parameter; it uses the same rule for its value.
     */
    public void addSupportUserParameter(StringBuffer oBuffer) {
        String sSupportUser = "false";
        if ( CRMControl.getDataSource().isSupportUser()) {
            sSupportUser = "true";
        }
        oBuffer.append("<M2Param Name=\"" +  CSR_SUPPORT_USER  + "\" Value=\"" + sSupportUser + "\"/>");
    }

    /**
     * Returns 0 for null or empty input, and also when M2Formatter.parseDouble throws
     * ParseException. That failure is only logged at info level, so zero and bad input look the
     * same to the caller.
     */
    protected double parseDouble(String sdbl) {
        double dbl = 0;
        if ( sdbl != null && sdbl.length() > 0) {
            try {
                dbl = M2Formatter.parseDouble(sdbl);
            } catch (java.text.ParseException e) {
                moLogger.info("Exception parsing value '" + sdbl + "'");
            }
        }
        return dbl;
    } 
    
    /**
     * Maps null to an empty string and returns anything else unchanged.
     */
    protected String getString(String value) {
        if ( value == null ) {
            return "";
        } else {
            return value;
        }
    }
    
    /**
     * Returns an empty string when the attribute is missing, so callers can compare the result
     * without checking for null.
     */
    protected String getAttibute(Element oElement, String sAttributeName)
    {
        String sResult = "";
        
        Attribute oAttribute = oElement.getAttribute(sAttributeName);
        if(oAttribute != null)
            sResult = oAttribute.getValue();
        
        return sResult;
    }
    
    /**
     * Returns the direct child's text, or an empty string if no child has that name.
     */
    protected String getElementText(Element oParentElement, String sElementName)
    {
        String sResult = "";
        
        Element oElement = oParentElement.getChild(sElementName);
        if(oElement != null)
            sResult = oElement.getText();
        
        return sResult;
    }
    
    /**
     * Reads the Value attribute of the element at iIndex. An index past the end throws
     * IndexOutOfBoundsException; a column without Value gives an empty string.
     */
    protected String extractColValue(List oElements, int iIndex)
    {
        Element oElement = (Element)oElements.get(iIndex);
        String sResult = getAttibute(oElement, "Value");
        
        return sResult;
    }
    
    /**
     * Looks up the column by header name through the map from loadResultColumns. An unknown name
     * gives an empty string instead of throwing.
     */
    protected String extractColValue(List oElements, String id, Map<String,Integer> resultColumnIndex)
    {
        Integer index = resultColumnIndex.get(id);
        if(index == null) {
            return "";
        }
        
        return getAttibute((Element)oElements.get(index), CSR_VALUE);
    }
    
    /**
     * Behaves like the positional overload but first logs the list size and the index at info
     * level; bvalue is not read.
     */
    protected String extractColValue(boolean bvalue, List oElements, int iIndex)
    {
        moLogger.info("extractColValue( " + oElements.size() + "," + iIndex + ")");
        Element oElement = (Element)oElements.get(iIndex);
        String sResult = getAttibute(oElement, "Value");
        
        return sResult;
    }
    
    /**
     * Reads the first row of the first M2Grouping and joins its first two children, code then
     * message, with one space. For example, code E1 and message Bad token produce the exception
     * text "E1 Bad token". All element children are taken, not only M2Col.
     */
    private void handleError(Element oResultSetElement) throws Exception 
    {
        Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
        List<Element> oRowList = oGroupingElement.getChildren("M2Row");
        Element oRowElement = oRowList.get(0);
        List<Element> oColumns = oRowElement.getChildren();
        String sErrorCode = extractColValue(oColumns, 0);
        String sErrorMessage = extractColValue(oColumns, 1);
        throw new Exception(sErrorCode + " " + sErrorMessage);
    }
    
    /**
     * Called once per non-error result set. Implementations append their built objects to
     * oResultList.
     */
    protected abstract void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception;

    /**
     * Maps each header column's Value to its position. A result set without M2HeaderRow throws
     * NullPointerException. When a name appears twice, the later index replaces the earlier.
     */
    protected Map<String,Integer> loadResultColumns(Element oResultSetElement) {
        java.util.Map<String,Integer> results = new java.util.HashMap<String,Integer>();
        java.util.List<Element> headerElements = oResultSetElement.getChild("M2HeaderRow").getChildren();
        
        for ( int i = 0; i < headerElements.size(); i ++ ) {
            String colName = getAttibute(headerElements.get(i),CSR_VALUE);
            results.put(String.valueOf(colName),i);
        }
        
        return results;
    }
    
    /**
     * Shared by all subclasses, so their messages are logged under this class name.
     */
    private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger.getLogger(ControllerServiceRequest.class);
}
