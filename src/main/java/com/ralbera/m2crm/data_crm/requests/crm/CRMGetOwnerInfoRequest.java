/*
 * Builds a CRM053 owner search from up to five optional filters, sends it to the CRM_SERVICE
 * connection, and turns a CRM553 reply into a list of OwnerInfoBeanImpl objects. execute drives
 * the steps in order: buildXML, submitRequest, logXML, then parseResults. The credentials given at
 * construction go into every request header through createDocument. A CRM500 reply is handed to
 * CRMRequestUtils.throwException, and a reply with any other root name gives an empty list.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.OwnerInfoBeanImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Instances hold only the credentials and a static logger, so one instance can serve many execute
 * calls with different filters.
 */
public class CRMGetOwnerInfoRequest {

  public CRMGetOwnerInfoRequest(CRMCredentials oCRMCredentials) {
    this.moCRMCredentials = oCRMCredentials;
  }

  /*********************************************************************/
  /**
   * Parses the results and returns List of OwnerInfoBeanImpl objects
   *
   * @param sXML The xml to parse
   */
  /*********************************************************************/
  private List parseResults(String sXML) {
    // Created fresh on each call, and left empty when the root is neither CRM500 nor CRM553.
    List users = new ArrayList();

    Document document = CRMRequestUtils.buildDocument(sXML);

    Element root = document.getRootElement();

    String rootName = root.getName();
    // CRM500 is the error reply, and its root element goes to throwException; if that call
    // returns, the empty list is returned.
    if (rootName.equals("CRM500")){
      //Error response
      CRMRequestUtils.throwException(root);
    }else if (rootName.equals("CRM553")){
      //success reponse
      List ownerElements = root.getChildren(OWNER_TAG);
      for(int i = 0; i < ownerElements.size(); i++){
        Element ownerElement = (Element) ownerElements.get(i);
        // The ownerM2ID text must be a decimal long; text such as "12a" makes new Long throw
        // NumberFormatException, which aborts the whole parse, so no partial list is returned.
        long ownerM2Id = new Long(CRMRequestUtils.getSubElementText(ownerElement, OWNER_M2ID_TAG)).longValue();
        String clientId = CRMRequestUtils.getSubElementText(ownerElement, CLIENT_ID_TAG);
        String searchName = CRMRequestUtils.getSubElementText(ownerElement, SEARCH_NAME_TAG);
        String accountName = CRMRequestUtils.getSubElementText(ownerElement, ACCOUNT_NAME_TAG);
        String executiveID = CRMRequestUtils.getSubElementText(ownerElement, EXECUTIVE_ID_TAG);
        String reportingCcy = CRMRequestUtils.getSubElementText(ownerElement, REPORTING_CURRENCY_TAG);

        OwnerInfoBeanImpl ownerInfo = new OwnerInfoBeanImpl();
        ownerInfo.setClientId(clientId);
        // accountName becomes the client name, and searchName becomes the client search name.
        ownerInfo.setClientName(accountName);
        ownerInfo.setOwnerM2Id(ownerM2Id);
        ownerInfo.setClientSearchName(searchName);
        ownerInfo.setExecutiveID(executiveID);
        ownerInfo.setReportingCurrency(reportingCcy);
        // Entries keep the order of the owner elements in the reply.
        users.add(ownerInfo);
      }
    }
    return users;
  } /** parseResults **/

  /*********************************************************************/
  /**
   * Executes the request
   */
  /*********************************************************************/
  public List execute(RefItem inBranchOffice, AgentBank havingAgentBank,
                      List belongingToExecutives, ClientStatus clientStatus, Long companyId)
  {
    String xml = buildXML(inBranchOffice, havingAgentBank, belongingToExecutives,
                           clientStatus, companyId);

    // The connection is looked up by name on every call.
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

    String sResults;
    try
    {
        sResults = oService.submitRequest(xml);
    }
    catch (IOException ex)
    {
       // The IOException is wrapped in an unchecked RuntimeException so execute declares no
       // checked exception; logging is skipped on this path.
       throw new RuntimeException(ex);
    }

    // Both messages are logged before parsing, so an error reply is logged before throwException
    // is reached.
    CRMRequestUtils.logXML(xml, sResults);

    List users = parseResults(sResults);

    return users;
  } /** execute **/

  /*********************************************************************/
  /**
   * Builds the XML to send
   */
  /*********************************************************************/
  private String buildXML( RefItem inBranchOffice, AgentBank havingAgentBank,
                           List belongingToExecutives, ClientStatus clientStatus,
                           Long companyId )
  {
    // The request code is CRM053 with version "4.8.0"; the filter elements below are appended
    // under its root.
    Document document = CRMRequestUtils.createDocument("CRM053", "4.8.0", moCRMCredentials);

    // A null filter adds no element at all; for example, with only clientStatus given, the root
    // gets a single clientStatus child.
    if (inBranchOffice != null)
      document.getRootElement().addContent(new Element("inBranchOffice").setText(inBranchOffice.getCode()));
    if (havingAgentBank != null)
      document.getRootElement().addContent(new Element("havingAgentbank").setText(havingAgentBank.getUID()));
    if (clientStatus != null)
      document.getRootElement().addContent(new Element("clientStatus").setText(clientStatus.getCode()));
    // A null or empty list adds nothing. Otherwise each entry must be an Executive, or the cast
    // fails, and each adds its own sibling element in list order, so two executives give two
    // belongingToExecutive elements.
    if (belongingToExecutives != null && belongingToExecutives.size() > 0)
    {
      for (int i = 0; i < belongingToExecutives.size(); i++)
      {
        Executive exec = (Executive) belongingToExecutives.get(i);
        document.getRootElement().addContent(new Element("belongingToExecutive").setText(exec.getUID()));
      }
    }
    if (companyId != null)
      document.getRootElement().addContent(new Element("companyID").setText(Long.toString(companyId.longValue())));

    return CRMRequestUtils.buildXML(document);
  } /** buildXML **/

  /**
   * Fixed at construction and used only by buildXML.
   */
  private final CRMCredentials moCRMCredentials;

  //XML tag names for the CRM053 response
  private static final String OWNER_M2ID_TAG = "ownerM2ID";
  private static final String CLIENT_ID_TAG = "clientID";
  private static final String SEARCH_NAME_TAG = "searchName";
  private static final String ACCOUNT_NAME_TAG = "accountName";
  private static final String EXECUTIVE_ID_TAG = "executiveID";
  private static final String REPORTING_CURRENCY_TAG = "reportingCurrencyID";
  private static final String OWNER_TAG = "owner";
  private static final String CLIENT_STATUS_TAG = "clientStatus";

  private final static Logger moLogger = Logger.getLogger(CRMGetOwnerInfoRequest.class);

} /** CRMGetOwnerInfoRequest **/
