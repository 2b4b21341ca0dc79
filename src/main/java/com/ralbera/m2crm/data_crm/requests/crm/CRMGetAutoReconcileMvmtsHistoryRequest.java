package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AutoRecMovementImpl;
import com.ralbera.m2crm.data_crm.AutoRecsImpl;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * <code>CRMGetAutoReconcileMvmtsHistoryRequest</code>
 *
 * This class is repsonsible for sending the auto-reconcile mvmts history request
 * to the CRM system and retrieving and parsing the xml response and
 * populating the {@link AutoRecsImpl}.
 *
 */
public class CRMGetAutoReconcileMvmtsHistoryRequest {

  public CRMGetAutoReconcileMvmtsHistoryRequest(CRMCredentials oCRMCredentials,
                                                M2DataSource oM2DataSource) {
    moCRMCredentials = oCRMCredentials;
    moM2DataSource = oM2DataSource;
  }

  /**
   * This method executes the request to the CRM system.  It builds the xml request
   * that is sent to the CRM system.  Then the auto-recs instance is populated with
   * the resulting data received from the CRM system.
   *
   * @param autoRecs  The holds the search criteria and where results are stored.
   * @throws Exception CRM or Communication errors
   */
  public void execute( AutoRecsImpl autoRecs  ) throws Exception
  {
    // Movement details from M2 Central are added only after the CRM response has been parsed.
    String sXML  = buildXML( autoRecs  );
    M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
    String sResults = oService.submitRequest( sXML );
    CRMRequestUtils.logXML(sXML, sResults);

    try
    {
      // Any failure in parsing or enrichment is logged here and rethrown unchanged.
      parseResults(sResults, autoRecs);
      addMyM2Movements( autoRecs );
    }
    catch(Exception e)
    {
      moLogger.error("Exception",e);
      throw e;
    }
  }

  /**
   * Build the request xml for the AutoRecs history.
   *
   * @return String containing the xml request
   * @throws Exception if communications or xml building has an error
   */
  private String buildXML( AutoRecsImpl autoRecs ) throws Exception
  {
    // Build the XML send to the CRM system.
    Document oDocument = CRMRequestUtils.createDocument( "CRM048", "4.8.0", moCRMCredentials );
    Element oRootElement = oDocument.getRootElement();

    // Every criterion is optional; a null value omits its tag entirely.
    Element searchCriteria = new Element("searchCriteria");
    oRootElement.addContent( searchCriteria );

    ClientProxy client = autoRecs.getClient();
    if( client != null ) {
      CRMRequestUtils.addValueTag(searchCriteria, "client", client.getCRMUID() );
    }

    RefItem branchOffice = autoRecs.getBranchOffice();
    if( branchOffice != null ) {
      CRMRequestUtils.addValueTag(searchCriteria, "brnchOff", branchOffice.getCode() );
    }

    RefItem adminMethod = autoRecs.getAdminMethod();
    if( adminMethod != null ) {
      CRMRequestUtils.addValueTag(searchCriteria, "admnMthd", adminMethod.getCode() );
    }

    Date movementDate = autoRecs.getMovementDate();
    if( movementDate != null ) {
      CRMRequestUtils.addDateValueTag( searchCriteria, "mvmtDate", movementDate );
    }

    String asset = autoRecs.getAssetM2ID();
    if( asset != null ) {
      CRMRequestUtils.addValueTag( searchCriteria, "asset", asset);
    }

    String movementType = autoRecs.getMovementType();
    if( movementType != null ) {
      CRMRequestUtils.addValueTag( searchCriteria, "mvmtType", movementType);
    }

    // The last30days tag is sent only when true; false is shown by leaving it out.
    if(autoRecs.isLast30Days()) {
      CRMRequestUtils.addValueTag( searchCriteria, "last30days", "true");
    }

    return CRMRequestUtils.buildXML(oDocument);

  }

  /**
   * Parse and retrieve an auto-reconcilation movement from the document.
   *
   * @param element The &lt;autoRec&gt; xml element.
   * @return AutoRecMovementImpl  The retrieved auto-reconcilation movement.
   */
  private AutoRecMovementImpl parseAutoRec( Element element )
  {
    AutoRecMovementImpl autoRecMvmt = new AutoRecMovementImpl();

    // Every child tag is optional; a missing tag leaves that field unset on the movement.
    Element uid = element.getChild( "UID" );
    if(uid != null) {
      autoRecMvmt.setUid( uid.getText() );
    }

    Element mvmtDate = element.getChild( "mvmtDate" );
    if( mvmtDate != null ) {
      // The movement date holds only a date; the verify and create stamps below also carry a time.
      autoRecMvmt.setMovementDate( CRMRequestUtils.parseDate( mvmtDate.getText() ) );
    }

    Element assetElem = element.getChild( "asset" );
    if( assetElem != null ) {
      // The asset M2 id is taken from the parsed asset, not from a separate tag.
      Asset asset = CRMRequestUtils.parseAsset( assetElem );
      autoRecMvmt.setAsset( asset );
      autoRecMvmt.setAssetM2ID( asset.getUID() );
    }

    Element mvmtType = element.getChild( "mvmtType" );
    if( mvmtType != null ) {
      autoRecMvmt.setMovementType( mvmtType.getText() );
    }

    Element clientUID = element.getChild("clientUID");
    if(clientUID != null) {
      // The client proxy is looked up by CRM UID for every row; the raw UID is kept as well.
      ClientProxy client = moM2DataSource.getClientProxyByCRMUID( clientUID.getText() );
      autoRecMvmt.setClient( client );
      autoRecMvmt.setClientUID( clientUID.getText() );
    }

    Element companyUID = element.getChild("companyUID");
    if(companyUID != null) {
      autoRecMvmt.setCompanyID( companyUID.getText() );
    }

    Element accountUID = element.getChild("accountUID");
    if(accountUID != null) {
      autoRecMvmt.setAccountID( accountUID.getText() );
    }

    Element accountName = element.getChild("accountName");
    if(accountName != null) {
      autoRecMvmt.setAccountName( accountName.getText() );
    }

    Element accountShortName = element.getChild("accountShortName");
    if(accountShortName != null) {
      autoRecMvmt.setAccountShortName( accountShortName.getText() );
    }

    Element currency = element.getChild("currency");
    if(currency != null) {
      autoRecMvmt.setCurrency( currency.getText() );
    }

    Element adjustQty = element.getChild("adjustQty");
    if(adjustQty != null) {
      autoRecMvmt.setAdjustQty( adjustQty.getText() );
    }

    Element adjustVal = element.getChild("adjustVal");
    if(adjustVal != null) {
      autoRecMvmt.setAdjustVal( adjustVal.getText() );
    }

    Element costPerShare = element.getChild("costPerShare");
    if(costPerShare != null) {
      autoRecMvmt.setCostPerShare( costPerShare.getText() );
    }

    Element costCalcInd = element.getChild("costCalcInd");
    if(costCalcInd != null) {
      autoRecMvmt.setCostRule( costCalcInd.getText() );
    }

    Element movementUID = element.getChild("movementUID");
    if(movementUID != null) {
      autoRecMvmt.setMovementM2ID( movementUID.getText() );
    }

    Element comment = element.getChild("comment");
    if(comment != null) {
      autoRecMvmt.setComment( comment.getText() );
    }

    Element actionId = element.getChild("actionId");
    if(actionId!= null) {
      autoRecMvmt.setAction( actionId.getText() );
    }

    Element createdByUser = element.getChild("createdByUser");
    if(createdByUser!= null) {
      autoRecMvmt.setCreatedByUser( createdByUser.getText() );
    }

    Element verifyDateTime = element.getChild("verifyDateTime");
    if( verifyDateTime != null ) {
      autoRecMvmt.setVerifyDate( CRMRequestUtils.parseDateTime( verifyDateTime.getText() ) );
    }

    Element createDateTime = element.getChild("createDateTime");
    if( createDateTime!= null ) {
      autoRecMvmt.setCreateDate( CRMRequestUtils.parseDateTime( createDateTime.getText() ) );
    }

    return autoRecMvmt;
  }

  /**
   * Parse the &lt;AutoRecs&gt; element of the xml response.
   * This method parses the &lt;autoRec&gt; sub elements.
   *
   * @param autoRecsE The &lt;AutoRecs&gt; xml element.
   * @param autoRecs   The populated auto-recs instance.
   */
  private void parseAutoRecs ( Element autoRecsE, AutoRecs autoRecs )
  {
    List autoRecsList = autoRecsE.getChildren( "autoRec" );
    // This count is never used; the loop bound reads the list size itself.
    int total = autoRecsList.size();
    for (int i = 0; i < autoRecsList.size(); i++ )
    {
      Element autoRecElem = (Element)autoRecsList.get(i);
      if( autoRecElem != null )
      {
         AutoRecMovementImpl autoRecMvmt = parseAutoRec(autoRecElem);
          autoRecs.addAutoRecMovement( autoRecMvmt);
      }
    }
   }

  /**
   * Parse the xml response stored in xml document.
   *
   * @param sXML The xml response document back from the CRM server.
   * @param autoRecs   The populated auto-recs instance.
   * @throws Exception communication exception or parse errors
   */
  private void parseResults(String sXML, AutoRecs autoRecs) throws Exception
  {
      Document oDocument = CRMRequestUtils.buildDocument(sXML);
      Element oRoot = oDocument.getRootElement();
      String sRootName = oRoot.getName();
      // "CRM500" is the error reply, and throwException turns it into an exception; any root other
      // than CRM500 or CRM548 is silently ignored.
      if (sRootName.equals("CRM500"))
      {
          moLogger.debug("parseResults: Got Exception!!!");
          CRMRequestUtils.throwException(oRoot);
      }
      else if (sRootName.equals("CRM548"))
      {
        // A CRM548 reply without an AutoRecs child makes parseAutoRecs throw a
        // NullPointerException.
        Element autoRecsE =  oRoot.getChild("AutoRecs");
        parseAutoRecs(autoRecsE, autoRecs);
      }
  }

  /**
   * This method fills in the missing data in the movement based on the M2 Central data.
   * @param autoRecs An instance of <code>AutoRecsImpl</code> which will be populated with the M2 data
   * @throws M2CentralException error communcating with M2 central
   */
  private void addMyM2Movements( AutoRecsImpl autoRecs ) throws M2CentralException
  {
    List autoRecMovements = autoRecs.getAutoRecsMovements();

    // If there is nothing to get, then don't go call M2 Central
    if (autoRecMovements == null)
        return;

    if( autoRecMovements.size() > 0 )
    {
      /**
       *  Create a list of all of the movementIds that we need to get data for
       */
      List mvmtUids = new ArrayList();

      // Ids are sent in list order and may repeat or be null when a row had no movementUID tag.
      for(int i = 0; i < autoRecMovements.size(); i++) {
        AutoRecMovement autoRecMovement =
          (AutoRecMovement)autoRecMovements.get(i);
        mvmtUids.add(autoRecMovement.getMovementM2ID());
      }

      // All movements are fetched in one batch call instead of one call per movement.
      Map movements = moM2DataSource.getMovementsRequest(mvmtUids);

      for(int j = 0; j < autoRecMovements.size(); j++) {
        AutoRecMovementImpl autoRecMovement =
          (AutoRecMovementImpl)autoRecMovements.get(j);
        // Movements missing from the returned map are set as null on their rows.
        Movement movement = (Movement)movements.get(autoRecMovement.getMovementM2ID());
        autoRecMovement.setMovement(movement);
      }

    }
  }

  private final CRMCredentials moCRMCredentials;
  private final M2DataSource moM2DataSource;
  private static final Logger moLogger = Logger.getLogger(CRMGetAutoReconcileMvmtsHistoryRequest.class);
}
