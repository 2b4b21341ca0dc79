/*
 * Sends a CRM055 request that carries only the credentials header, and turns a CRM555 reply into a
 * list of CurrencyImpl objects. Each object is built from one child of the reportingCurrencies
 * element. execute follows the same sequence as the other requests: build, submit, log, then
 * parse. A CRM500 reply goes to throwException, and any other root name gives an empty list.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetReportingCurrenciesRequest {

  public CRMGetReportingCurrenciesRequest(CRMCredentials oCRMCredentials) {
    this.moCRMCredentials = oCRMCredentials;
  }

  /*********************************************************************/
  /**
   * Parses the results and returns List of CurrencyImpl objects
   *
   * @param sXML The xml to parse
   */
  /*********************************************************************/
  private List parseResults(String sXML) {
    // Created fresh on each call, and left empty unless the root is CRM555.
    List currencies = new ArrayList();

    Document document = CRMRequestUtils.buildDocument(sXML);

    Element root = document.getRootElement();

    String rootName = root.getName();
    if (rootName.equals("CRM500")){
      //Error response
      CRMRequestUtils.throwException(root);
    }else if (rootName.equals("CRM555")){
      //success reponse
      Element parent = root.getChild(REPORT_CCY_TAG);
      // Every child of reportingCurrencies is read as a currency, whatever its tag name, and kept
      // in reply order.
      List ccyElements = parent.getChildren();
      for(int i = 0; i < ccyElements.size(); i++){
        Element ccyElement = (Element) ccyElements.get(i);
        String ccyM2Id = CRMRequestUtils.getSubElementText(ccyElement, M2ID_TAG);
        String isoCode = CRMRequestUtils.getSubElementText(ccyElement, ISO_CODE_TAG);
        String name = CRMRequestUtils.getSubElementText(ccyElement, NAME_TAG);

        // The m2ID, isoCode and name texts are passed to the constructor unchanged, as strings.
        CurrencyImpl ccy = new CurrencyImpl(ccyM2Id, isoCode, name);

        currencies.add(ccy);
      }
    }
    return currencies;
  } /** parseResults **/

  /*********************************************************************/
  /**
   * Executes the request
   */
  /*********************************************************************/
  public List execute()
  {
    String xml = buildXML();

    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

    String sResults;
    try
    {
        sResults = oService.submitRequest(xml);
    }
    catch (IOException ex)
    {
       // The IOException is wrapped in an unchecked RuntimeException, so execute declares no
       // checked exception, and the reply is never logged on this path.
       throw new RuntimeException(ex);
    }

    // Logged before parsing, so an error reply is recorded before throwException runs.
    CRMRequestUtils.logXML(xml, sResults);

    List users = parseResults(sResults);

    return users;
  } /** execute **/

  /*********************************************************************/
  /**
   * Builds the XML to send
   */
  /*********************************************************************/
  private String buildXML()
  {
    // This request has no body beyond the header built from the credentials.
    Document document = CRMRequestUtils.createDocument("CRM055", "4.8.0", moCRMCredentials);

    String result = CRMRequestUtils.buildXML(document);

    return result;
  } /** buildXML **/

  private final CRMCredentials moCRMCredentials;

  private static final String REPORT_CCY_TAG = "reportingCurrencies";
  private static final String CCY_TAG = "currency";
  private static final String M2ID_TAG = "m2ID";
  private static final String ISO_CODE_TAG = "isoCode";
  private static final String NAME_TAG = "name";

  private final static Logger moLogger = Logger.getLogger(CRMGetOwnerInfoRequest.class);

} /** CRMGetReportingCurrenciesRequest **/
