/*
 * Fetches all strategies with a CRM032 request and builds a graph from a CRM532 reply. Each
 * strategy holds its versions, each version holds a node list, and each strategy also gets one
 * usage line per version. Results live in moStrategyList, which execute clears and then refills;
 * getStrategyList hands out that same list, so callers see it change on the next execute. Required
 * child elements are read through getChild(...).getText(). Because JDOM's getChild returns null
 * when a child is absent, a missing element stops the parse with a NullPointerException and leaves
 * the list partly filled.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.StrategyImpl;
import com.ralbera.m2crm.data_crm.StrategyNodeImpl;
import com.ralbera.m2crm.data_crm.StrategyVersionImpl;
import com.ralbera.m2crm.data_crm.UsageLineImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetStrategyData {
  private final CRMCredentials moCRMCredentials;
  /**
   * One final list instance is kept for the object's whole life and shared with callers through
   * the getter.
   */
  private final List moStrategyList = new ArrayList();

  public List getStrategyList() {
    // Returns the live list, not a copy.
    return moStrategyList;
  }

  /*****************************************************************/
  /**
   * Constructor
   */
  /*****************************************************************/
  public CRMGetStrategyData(CRMCredentials oCRMCredentials) {
    this.moCRMCredentials = oCRMCredentials;
  }

  /*****************************************************************/
  /**
   * Returns the request XML representation
   */
  /*****************************************************************/
  private String buildXML() throws Exception {
    Document oDocument = CRMRequestUtils.createDocument("CRM032", "4.8.0", moCRMCredentials);
    return CRMRequestUtils.buildXML(oDocument);
  } /** end method **/

  /*****************************************************************/
  /**
   * Executes the request for strategy data
   */
  /*****************************************************************/
  public void execute() throws Exception {
    // Cleared first so that repeated calls don't pile up strategies; after a failure, the list
    // holds whatever was parsed before it.
    moStrategyList.clear();

    String sXML = buildXML();

    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

    String sResults = oService.submitRequest(sXML);
    CRMRequestUtils.logXML(sXML, sResults);
    try {
      // Only parse failures are logged here before being rethrown; request failures propagate
      // unlogged.
      parseResults(sResults);
    } catch (Exception e) {
      moLogger.error("Exception", e);
      throw e;
    }
  } /** end method **/

  /*****************************************************************/
  /**
   * Parses the supplied element and populates the strategy data
   * structures
   */
  /*****************************************************************/
  private void parseStrategyData(Element oRoot) throws Exception {
    // The whole parse is delegated, and no other section of the reply is read.
    parseStrategies(oRoot);
  } /** end method **/

  /*****************************************************************/
  /**
   * Parses the supplied element and populates the strategy
   * structure
   */
  /*****************************************************************/
  private void parseStrategies(Element oRoot) throws Exception {
    List oElementList = oRoot.getChildren("strategy");
    for (int i = 0; i < oElementList.size(); i++) {
      Element oElement = (Element)oElementList.get(i);
      String sUID = oElement.getChild("crmID").getText();
      String sName = oElement.getChild("name").getText();
      String sCode = oElement.getChild("code").getText();
      String sDescription = oElement.getChild("description").getText();
      // The strategy is added to the list before its versions are parsed, so a failure inside a
      // version leaves the strategy listed with only its earlier versions.
      StrategyImpl oStrategy = new StrategyImpl(sUID, sName, sCode, sDescription);
      moStrategyList.add(oStrategy);
      List oVersionList = oElement.getChildren("version");
      for (int j = 0; j < oVersionList.size(); j++) {
        Element oVersionElement = (Element)oVersionList.get(j);
        String sVersionUID = oVersionElement.getChild("crmID").getText();
        String sAvailability = oVersionElement.getChild("availability").getText();
        // last_update and ts are both converted through CRMRequestUtils.parseDateTime; the other
        // version fields stay as strings.
        Date oLastUpdate = CRMRequestUtils.parseDateTime(oVersionElement.getChild("last_update").getText());
        String sVersionNbr = oVersionElement.getChild("version_nbr").getText();
        String sExecutiveUID = oVersionElement.getChild("executive_uid").getText();
        Date oTimestamp = CRMRequestUtils.parseDateTime(oVersionElement.getChild("ts").getText());
        // Each version gets a back-reference to its owning strategy, and it is added to the
        // strategy before its nodes are parsed.
        StrategyVersionImpl oStrategyVersionImpl = new StrategyVersionImpl(sVersionUID, sAvailability, oLastUpdate, sVersionNbr, sExecutiveUID, oTimestamp, oStrategy);
        oStrategy.addVersion(oStrategyVersionImpl);

        //Add the usage line
        Element oClientUsageElement = oVersionElement.getChild("client_usage");
        // A client_usage element is required in each version, and each of its client_m2id children
        // contributes its trimmed text, in order.
        List oClientM2IDList = oClientUsageElement.getChildren("client_m2id");

        List oClientIdList = new ArrayList();
        for (int k = 0; k < oClientM2IDList.size(); k++) {
          Element oClientElement = (Element)oClientM2IDList.get(k);
          oClientIdList.add(oClientElement.getTextTrim());
        }

        String sTotalCount = oClientUsageElement.getChild("total_count").getText();
        // total_count must be a decimal int, or Integer.parseInt throws NumberFormatException. It
        // is separate from the listed ids, so 3 ids with a total_count of 120 are both kept as
        // given.
        int iTotalCount = Integer.parseInt(sTotalCount);

        // The usage line is stored on the strategy, not the version, and is tagged with the
        // version number and last update date.
        oStrategy.addVersionUsageLine(new UsageLineImpl(sVersionNbr, oClientIdList, oLastUpdate, iTotalCount));

        List oNodeList = oVersionElement.getChildren("model_node");
        // A fresh node list is made for each version, so versions never share nodes.
        List oList = new ArrayList();
        for (int k = 0; k < oNodeList.size(); k++) {
          Element oNodeElement = (Element)oNodeList.get(k);
          String sNodeUID = oNodeElement.getChild("crmID").getText();
          String sPercentage = oNodeElement.getChild("percentage").getText();
          String sStrategyVersionId = oNodeElement.getChild("strategy_version_id").getText();
          String sParentNodeId = oNodeElement.getChild("parent_node_id").getText();
          String sItemCode = oNodeElement.getChild("item_code").getText();
          String sItemId = oNodeElement.getChild("item_id").getText();
          Date oNodeTS = CRMRequestUtils.parseDateTime(oNodeElement.getChild("ts").getText());
          String sAssetDisplayCode = oNodeElement.getChild("asset_display_code").getText();
          String sAssetExchangeCode = oNodeElement.getChild("asset_exchange_code").getText();
          String sAssetM2ID = oNodeElement.getChild("asset_id").getText();
          String sNodeName = oNodeElement.getChild("name").getText();
          String sAssetLocationM2ID = oNodeElement.getChild("asset_location").getText();
          String sAssetTypeM2ID = oNodeElement.getChild("asset_type").getText();
          String sIndustrySectorM2ID = oNodeElement.getChild("asset_industry_sector").getText();

          // The constructor takes the first eight values; the name and asset fields are supplied
          // through the setters that follow.
          StrategyNodeImpl oStrategyNodeImpl =
              new StrategyNodeImpl(sNodeUID, sPercentage, sStrategyVersionId, sParentNodeId, sItemCode, sItemId, oNodeTS, sAssetDisplayCode);
          oStrategyNodeImpl.setName(sNodeName);
          oStrategyNodeImpl.setAssetExchangeCode(sAssetExchangeCode);
          oStrategyNodeImpl.setAssetId(sAssetM2ID);
          oStrategyNodeImpl.setAssetLocationId(sAssetLocationM2ID);
          oStrategyNodeImpl.setAssetTypeId(sAssetTypeM2ID);
          oStrategyNodeImpl.setAssetIndustrySectorId(sIndustrySectorM2ID);
          oList.add(oStrategyNodeImpl);

        }
        // The list is attached only after all of its nodes are parsed; percentage and every id are
        // kept as strings.
        oStrategyVersionImpl.setNodeList(oList);
      }
    }
  } /** end method **/

  /*****************************************************************/
  /**
   * Parses the results of the strategy data request
   */
  /*****************************************************************/
  private void parseResults(String sXML) throws Exception {
    Document oDocument = CRMRequestUtils.buildDocument(sXML);
    Element oRoot = oDocument.getRootElement();
    String sRootName = oRoot.getName();
    // CRM500 goes to throwException, and a root other than CRM532 leaves the list empty.
    if (sRootName.equals("CRM500")) {
      //Error response
      CRMRequestUtils.throwException(oRoot);
    } else if (sRootName.equals("CRM532")) {
      //success reponse
      parseStrategyData(oRoot);
    }
  } /** end method **/

  private final static Logger moLogger = Logger.getLogger(CRMGetStrategyData.class);

} /** end class CRMGetStrategyData **/
