/*
 * Builds a controllerMvmtDetail request for a comma-separated list of holding UIDs, submits it
 * through CSRUtils, and turns the returned rows into MovementImpl objects. The long
 * getMvmtDetailList writes the request XML by hand into a buffer, then hands the response to the
 * inherited parse together with an empty list. buildObjects is the overridden hook that receives a
 * result set with its ID, and it routes the controllerMvmtDetail set to
 * handleControllerMvmtDetail, which reads each row's columns by fixed position. The token and each
 * holding UID go through escapeAttributeValue before being placed inside quoted attribute values.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerMvmtDetailRequest extends ControllerServiceRequest {
   /**
    * Returns one MovementImpl per M2Row in the response. A null valuationCcy means neither valCcy
    * nor valDate is sent, so valuationDate then has no effect.
    */
   public List getMvmtDetailList(
         String sToken,
         String sHoldingUIDs,
         Date valuationDate,
         Currency valuationCcy,
         Date fromDate,
         Date toDate,
         int cashAccountCount,
         boolean marketBased
      ) throws Exception {
      // build response list
      List oResultList = null;
      
      // The 1024 figure is only the starting capacity; the buffer grows as UIDs are appended.
      StringBuffer oBuffer = new StringBuffer(1024);
      
      addHeader(oBuffer);
      oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
      oBuffer.append("<M2Request Id=\"controllerMvmtDetail\">");
      // The token is escaped, so a quote or ampersand in it cannot end the attribute early.
      oBuffer.append("<M2Param Name=\"token\" Value=\"").append(escapeAttributeValue(sToken)).append("\"/>");
      addSupportUserParameter(oBuffer);
      // StringBuffer.append(boolean) writes the literal text true or false.
      oBuffer.append("<M2Param Name=\"marketPerf\" Value=\"").append(marketBased).append("\"/>");
      oBuffer.append("<M2Param Name=\"cashAccountCount\" Value=\"").append(cashAccountCount).append("\"/>");
      oBuffer.append("<M2Param Name=\"fromDate\" Value=\"").append(M2Formatter.formatM2Date(fromDate)).append("\"/>");
      oBuffer.append("<M2Param Name=\"toDate\" Value=\"").append(M2Formatter.formatM2Date(toDate)).append("\"/>");      
      
      // valDate is tied to valCcy and is only written when a currency is given.
      if ( valuationCcy != null ) {
         oBuffer.append("<M2Param Name=\"valCcy\" Value=\"").append(valuationCcy.getUID()).append("\"/>");
         oBuffer.append("<M2Param Name=\"valDate\" Value=\"").append(M2Formatter.formatM2Date(valuationDate)).append("\"/>");
      }
      
      oBuffer.append("<M2StringList Id=\"holdings\">");
      
      // With returnDelims false, commas are separators only, and empty tokens are skipped but
      // spaces are kept. For example, "12, 34,,56" yields "12", " 34" and "56", so three uid
      // params are sent.
      StringTokenizer oTokenizer = new StringTokenizer(sHoldingUIDs, ",", false);
      int iUIDCount = 0;
      while ( oTokenizer.hasMoreElements() ) {
         String sUID = (String) oTokenizer.nextElement();
         oBuffer.append("<M2StringParam Name=\"uid\" Value=\"").append(escapeAttributeValue(sUID)).append("\"/>");
         iUIDCount++;
      }
      
      oBuffer.append("</M2StringList>");
      oBuffer.append("</M2Request>");
      oBuffer.append("</M2RequestBatch>");
      
      String sXML = oBuffer.toString();

      // The request is sent only after every closing tag is appended, because the text must be a
      // complete batch document.
      String sResults = CSRUtils.submitRequest(sXML);
      
      // create results list to pass to populate and
      // populate with results from web service
      oResultList = new ArrayList();
      parse(oResultList, sResults);
      // The UID count is only logged at debug level; nothing else reads it.
      moLogger.debug("Holding UID Count = " + iUIDCount);
      return oResultList;
   }
   
   public List getMvmtDetailList(
         String sToken,
         String sHoldingUIDs
   ) throws Exception {
      // Defaults: no valuation currency or date, no date range, a cash account count of zero and
      // non-market performance.
      return getMvmtDetailList(
            sToken,
            sHoldingUIDs,
            null,
            null,
            null,
            null,
            0,
            false
      );
   }

   /**
    * JDOM's getChild returns only the first M2Grouping, so rows in any later grouping are not
    * read. Columns 0 to 13 are read from every row, and columns from 14 on only when the row is
    * longer than 14 columns.
    */
   private void handleControllerMvmtDetail(List oResultList, Element oResultSetElement) {
      // retrieve all rows in the grouping
      Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
      List oRowList = oGroupingElement.getChildren("M2Row");
      for (int i = 0; i < oRowList.size(); i++) {
         Element oRowElement = (Element) oRowList.get(i);
         List oColumns = oRowElement.getChildren();
         MovementImpl oDetail = new MovementImpl();
         oDetail.setUID(extractColValue(oColumns, 0));
         oDetail.setDate(extractColValue(oColumns, 1));
         oDetail.setType(extractColValue(oColumns, 2));
         oDetail.setDescription(extractColValue(oColumns, 3));
         oDetail.setAccountName(extractColValue(oColumns, 4));
         // Quantity, price and the amounts go through parseDouble, while the other columns are
         // stored as the raw text.
         oDetail.setQuantity(parseDouble(extractColValue(oColumns, 7)));
         oDetail.setCurrency(extractColValue(oColumns, 8));
         oDetail.setPrice(parseDouble(extractColValue(oColumns, 9)));
         oDetail.setGrossAmt(parseDouble(extractColValue(oColumns, 10)));
         oDetail.setNetAmt(parseDouble(extractColValue(oColumns, 11)));
         oDetail.setRealised(extractColValue(oColumns, 12));
         oDetail.setOwner(extractColValue(oColumns, 13));
         
         // Rows with more than 14 columns carry the extended layout. Shorter rows leave the
         // client, the performance override and every field set below at whatever MovementImpl
         // starts with.
         if (oColumns.size() > 14) {         
         
           // The client is looked up by the owner UID taken from column 13, so setOwner must run
           // first.
           oDetail.setClient(ClientProxyImpl.getByUID(oDetail.getOwner()));  
           PerformanceOverride perfOverride = PerformanceOverrideImpl.getByCode(extractColValue(oColumns,14));
           oDetail.setPerformanceOverrideServer(perfOverride);
           // The same override object is stored as the server value, the modified value and the
           // current value, so all three start out equal.
           oDetail.setPerformanceOverrideModified(perfOverride);
           oDetail.setPerformanceOverride(perfOverride);
         
           // Boolean.parseBoolean gives true only for "true" in any letter case, and false for
           // anything else, including null.
           oDetail.setHasCashComponents(Boolean.parseBoolean(extractColValue(oColumns,15)));

           oDetail.setTypeCode(extractColValue(oColumns,16));
           oDetail.setGrossAmtValCcy(parseDouble(extractColValue(oColumns, 17)));
           oDetail.setNetAmtValCcy(parseDouble(extractColValue(oColumns, 18)));
         
           oDetail.setOtherAccountUID(extractColValue(oColumns, 19));
           oDetail.setOtherAccountName(extractColValue(oColumns, 20));
         
           oDetail.setHoldingCcy(extractColValue(oColumns, 21));
           oDetail.setOtherHoldingCcy(extractColValue(oColumns, 22));

           oDetail.setMovementsPageDescription(extractColValue(oColumns, 23));
           oDetail.setFxRate(parseDouble(extractColValue(oColumns, 24)));
         
           // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and the
           // exception propagates out of buildObjects.
           oDetail.setPerformanceOverrideExplicit(Integer.parseInt(extractColValue(oColumns,26)));
         }
         
         oResultList.add(oDetail);
         
      }
   }

   /**
    * Only the controllerMvmtDetail result set is handled; a result set with any other ID adds
    * nothing to the list.
    */
   @Override
   protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
     
      if ( sID.equals("controllerMvmtDetail") ) {
        handleControllerMvmtDetail(oResultList, oResultSetElement);          
      }     
      
   }

   /**
    * Escapes the five XML special characters so a value cannot break out of its quoted attribute.
    * For example, a"b becomes a&quot;b. Null passes through as null.
    */
   private static String escapeAttributeValue(String sValue) {
      if ( sValue == null ) {
         return null;
      }
      StringBuffer oEscaped = new StringBuffer(sValue.length());
      for (int i = 0; i < sValue.length(); i++) {
         char c = sValue.charAt(i);
         switch (c) {
            case '&': oEscaped.append("&amp;"); break;
            case '<': oEscaped.append("&lt;"); break;
            case '>': oEscaped.append("&gt;"); break;
            case '"': oEscaped.append("&quot;"); break;
            case '\'': oEscaped.append("&apos;"); break;
            default: oEscaped.append(c);
         }
      }
      return oEscaped.toString();
   }

   /**
    * Used only for the debug message that reports how many holding UIDs were sent.
    */
   private static final Logger moLogger = Logger.getLogger(ControllerMvmtDetailRequest.class);

}
