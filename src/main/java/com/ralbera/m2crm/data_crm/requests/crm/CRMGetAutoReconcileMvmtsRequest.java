/*
 * Fetches auto-reconcile movement candidates from the CRM service and prepares them for review.
 * Both entry points build a CRM046 search request from an AutoRecsImpl's criteria, submit it on
 * the CRM_SERVICE connection, log request and reply, and parse a CRM546 reply; a CRM500 reply is
 * handed to CRMRequestUtils.throwException. Each parsed row is then linked to its full Movement
 * through one bulk lookup on the data source. execute stores the rows in the AutoRecsImpl, while
 * executeAlternate returns them as a list after narrowing them by one of three search rules, which
 * check movement history, the account's movements on the day, or cash-only holdings.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.AutoRecMovementImpl;
import com.ralbera.m2crm.data_crm.AutoRecsImpl;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.autoreconcile.MovementBean;
import com.ralbera.m2web.client.autoreconcile.MovementByAssetRequestBean;
import com.ralbera.m2web.client.autoreconcile.MovementHistoryBean;
import com.ralbera.m2web.client.autoreconcile.MovementHistoryRequest;
import com.ralbera.m2web.client.autoreconcile.MovementHistoryResults;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Stateless apart from the two collaborators given at construction, so one instance can serve
 * repeated execute or executeAlternate calls.
 */
public class CRMGetAutoReconcileMvmtsRequest {

 /**
  * Passed to CRMRequestUtils.createDocument so every request carries these credentials in its
  * header.
  */
 private final CRMCredentials moCRMCredentials;
 /**
  * Used for client proxy lookups while parsing, the bulk movement lookup, and the movement and
  * holding searches in the filters. The company in the request comes from CRMControl's data source
  * instead.
  */
 private final M2DataSource moM2DataSource;

 public CRMGetAutoReconcileMvmtsRequest(CRMCredentials oCRMCredentials,
   M2DataSource oM2DataSource) {
  moCRMCredentials = oCRMCredentials;
  moM2DataSource = oM2DataSource;
 }

 /**
  * Builds the CRM046 request for execute. Each optional criterion becomes a searchCriteria child
  * only when set, so an AutoRecsImpl with nothing but a company produces a request filtered only
  * by the logged-in user's company.
  */
 private String buildXML(AutoRecsImpl autoRecs) throws Exception {
  Document oDocument = null;
  Element oRootElement = null;

  oDocument = CRMRequestUtils.createDocument("CRM046", "4.8.0", moCRMCredentials);
  oRootElement = oDocument.getRootElement();

  Element searchCriteria = new Element("searchCriteria");
  oRootElement.addContent(searchCriteria);

  Company company = CRMControl.getDataSource().getUser().getCompany();
  CRMRequestUtils.addValueTag(searchCriteria, "company", company.getUID());

  ClientProxy client = autoRecs.getClient();
  // A client UID of 0 means no client, so a client is resolved from its CRM UID only when no proxy
  // is attached and the UID is non-zero.
  if (client == null && autoRecs.getClientUID() != 0) {
   client = ClientProxyImpl.getByCRMUID("" + autoRecs.getClientUID());
  }
  if (client != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "client", client.getCRMUID());
  }

  RefItem branchOffice = autoRecs.getBranchOffice();
  if (branchOffice != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "brnchOff", branchOffice.getCode());
  }

  RefItem adminMethod = autoRecs.getAdminMethod();
  if (adminMethod != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "admnMthd", adminMethod.getCode());
  }

  Date movementDate = autoRecs.getMovementDate();
  if (movementDate != null) {
   CRMRequestUtils.addDateValueTag(searchCriteria, "mvmtDate", movementDate);
  }

  String asset = autoRecs.getAssetM2ID();
  if (asset != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "asset", asset);
  }

  String movementType = autoRecs.getMovementType();
  if (movementType != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "mvmtType", movementType);
  }

  // The two flags are sent only when true. Absence, not "false", signals the default to the
  // service.
  if (autoRecs.isClientSummary()) {
   CRMRequestUtils.addValueTag(searchCriteria, "clientSummary", "true");
  }

  if (autoRecs.isClientMovements()) {
   CRMRequestUtils.addValueTag(searchCriteria, "clientMovements", "true");
  }

  return CRMRequestUtils.buildXML(oDocument);
 }

 /**
  * Copies each optional child of one autoRec element onto a new AutoRecMovementImpl, leaving
  * fields unset when their child is missing. The movement itself is not set here; addMyM2Movements
  * attaches it later using the movementUID read below.
  */
 private AutoRecMovementImpl parseAutoRec(Element element) {
  AutoRecMovementImpl autoRecMvmt = new AutoRecMovementImpl();
  Element oElement;

  oElement = element.getChild("UID");
  if (oElement != null) {
   autoRecMvmt.setUid(oElement.getText());
  }
  oElement = element.getChild("mvmtDate");
  if (oElement != null) {
   autoRecMvmt.setMovementDate(CRMRequestUtils.parseDate(oElement.getText()));
  }
  oElement = element.getChild("asset");
  if (oElement != null) {
   Asset asset = CRMRequestUtils.parseAsset(oElement);
   autoRecMvmt.setAsset(asset);
   autoRecMvmt.setAssetM2ID(asset.getUID());
  }
  oElement = element.getChild("mvmtType");
  if (oElement != null) {
   autoRecMvmt.setMovementType(oElement.getText());
  }
  oElement = element.getChild("clientUID");
  if (oElement != null) {
   // Resolves the client through the data source and also keeps the raw CRM UID, so getClient can
   // rebuild a proxy from the UID if the movement lacks one.
   ClientProxy client = moM2DataSource.getClientProxyByCRMUID(oElement.getText());
   autoRecMvmt.setClient(client);
   autoRecMvmt.setClientUID(oElement.getText());
  }
  oElement = element.getChild("companyUID");
  if (oElement != null) {
   autoRecMvmt.setCompanyID(oElement.getText());
  }
  oElement = element.getChild("accountUID");
  if (oElement != null) {
   autoRecMvmt.setAccountID(oElement.getText());
  }
  oElement = element.getChild("accountName");
  if (oElement != null) {
   autoRecMvmt.setAccountName(oElement.getText());
  }
  oElement = element.getChild("accountShortName");
  if (oElement != null) {
   autoRecMvmt.setAccountShortName(oElement.getText());
  }
  oElement = element.getChild("currency");
  if (oElement != null) {
   autoRecMvmt.setCurrency(oElement.getText());
  }
  oElement = element.getChild("adjustQty");
  if (oElement != null) {
   autoRecMvmt.setAdjustQty(oElement.getText());
  }
  oElement = element.getChild("adjustVal");
  if (oElement != null) {
   autoRecMvmt.setAdjustVal(oElement.getText());
  }
  oElement = element.getChild("costPerShare");
  if (oElement != null) {
   autoRecMvmt.setCostPerShare(oElement.getText());
  }
  oElement = element.getChild("costCalcInd");
  if (oElement != null) {
   autoRecMvmt.setCostRule(oElement.getText());
  }
  oElement = element.getChild("movementUID");
  if (oElement != null) {
   autoRecMvmt.setMovementM2ID(oElement.getText());
  }

  // client summary pickup
  oElement = element.getChild("clientID");
  // A clientID child marks a client summary row. From then on clientName, in, out, both,
  // verifyType and autoRecUIDs are all required: Integer.parseInt throws NumberFormatException for
  // a missing or non-numeric count, and a missing autoRecUIDs element causes a
  // NullPointerException.
  if (oElement != null) {
   autoRecMvmt.setClientID(oElement.getText());
   autoRecMvmt.setClientName(element.getChildText("clientName"));
   autoRecMvmt.setIn(Integer.parseInt(element.getChildText("in")));
   autoRecMvmt.setOut(Integer.parseInt(element.getChildText("out")));
   autoRecMvmt.setBoth(Integer.parseInt(element.getChildText("both")));
   autoRecMvmt.setVerifyType(element.getChildText("verifyType"));
   // Parse the AutoRecUIDs
   List arecUIDs = element.getChild("autoRecUIDs").getChildren("arecUid");
   for (int i = 0; i < arecUIDs.size(); i++) {
    Element arecUidEl = (Element) arecUIDs.get(i);
    autoRecMvmt.addAutoRecUID(arecUidEl.getText());
   }

  }

  return autoRecMvmt;
 }

 /**
  * Same parsing as parseAutoRecs, but collects the rows into a new list, in document order,
  * instead of adding them to an AutoRecsImpl.
  */
 private List<AutoRecMovement> parseAutoRecsAlternate(Element autoRecsE) {
  List<AutoRecMovement> results = new ArrayList<AutoRecMovement>();
  List autoRecsList = autoRecsE.getChildren("autoRec");
  int size = autoRecsList.size();
  for (int i = 0; i < autoRecsList.size(); i++) {
   Element autoRecElem = (Element) autoRecsList.get(i);
   if (autoRecElem != null) {
    AutoRecMovementImpl autoRecMvmt = parseAutoRec(autoRecElem);
    results.add(autoRecMvmt);
   }
  }
  return results;
 }

 /**
  * Appends every autoRec child of the AutoRecs element, in document order, to autoRecs. An element
  * with no autoRec children adds nothing.
  */
 private void parseAutoRecs(Element autoRecsE, AutoRecsImpl autoRecs) {
  List autoRecsList = autoRecsE.getChildren("autoRec");
  int size = autoRecsList.size();

  for (int i = 0; i < autoRecsList.size(); i++) {
   Element autoRecElem = (Element) autoRecsList.get(i);
   if (autoRecElem != null) {
    AutoRecMovementImpl autoRecMvmt = parseAutoRec(autoRecElem);
    autoRecs.addAutoRecMovement(autoRecMvmt);
   }
  }
 }

 /**
  * Any root other than CRM500 or CRM546 yields an empty list rather than an error.
  */
 private List<AutoRecMovement> parseResultsAlternate(String sXML) throws Exception {
  Document oDocument = null;
  Element oRoot = null;
  String sRootName = null;
  List<AutoRecMovement> results = new ArrayList<AutoRecMovement>();

  oDocument = CRMRequestUtils.buildDocument(sXML);
  oRoot = oDocument.getRootElement();

  // Check root WS name
  sRootName = oRoot.getName();
  // CRM500 is the service's error reply; its content is passed to CRMRequestUtils.throwException
  // to raise the matching exception.
  if (sRootName.equals("CRM500")) {
   // Throw the appropriate exception...
   moLogger.debug("parseResults: Got Exception!!!");
   CRMRequestUtils.throwException(oRoot);

  } else if (sRootName.equals("CRM546")) {
   Element autoRecsE = oRoot.getChild("AutoRecs");
   return parseAutoRecsAlternate(autoRecsE);
  }

  return results;

 }

 /**
  * Same root dispatch as parseResultsAlternate, but rows are stored in autoRecs; an unrecognised
  * root leaves autoRecs unchanged.
  */
 private void parseResults(String sXML, AutoRecsImpl autoRecs) throws Exception {
  Document oDocument = null;
  Element oRoot = null;
  String sRootName = null;

  oDocument = CRMRequestUtils.buildDocument(sXML);
  oRoot = oDocument.getRootElement();

  // Check root WS name
  sRootName = oRoot.getName();
  if (sRootName.equals("CRM500")) {
   // Throw the appropriate exception...
   moLogger.debug("parseResults: Got Exception!!!");
   CRMRequestUtils.throwException(oRoot);

  } else if (sRootName.equals("CRM546")) {
   Element autoRecsE = oRoot.getChild("AutoRecs");
   parseAutoRecs(autoRecsE, autoRecs);
  }

 }

 /**
  * Runs the request built by buildXMLAlternate, then attaches movements before filtering. The
  * order matters because every filter reads results.get(i).getMovement(). The returned list may be
  * shorter than what the service sent, and survivors may have their excluded flag and confirmation
  * text set.
  */
 public List<AutoRecMovement> executeAlternate(AutoRecsImpl autoRecs) throws Exception {
  String sXML = buildXMLAlternate(autoRecs);

  M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
  String sResults = oService.submitRequest(sXML);

  CRMRequestUtils.logXML(sXML, sResults);

  // Only parsing, movement lookup and filtering are inside the try, so their failures are logged
  // before being rethrown. Submission failures propagate without this log entry.
  try {
   List<AutoRecMovement> results = parseResultsAlternate(sResults);

   addMyM2Movements(results);

   filterResults(autoRecs, results);

   return results;
  } catch (Exception e) {
   moLogger.error("Exception", e);

   throw (e);
  }

 }

 /**
  * Rule 1 checks prior movement history, rule 2 the account's other movements on the verification
  * date, and rule 3 cash-only portfolios. Any other rule value returns the results unfiltered.
  */
 private void filterResults(AutoRecs autoRecs, List<AutoRecMovement> results) throws Exception {
  switch (autoRecs.getAutoRecSearchRule()) {

  case 1:
   filterNonCASearch1A(results, autoRecs);
   break;

  case 2:
   filterNonCASearch1B(results, autoRecs);
   break;

  case 3:
   filterNonCASearch1C(results, autoRecs);
   break;

  default:
   break;
  }

 }

 /**
  * Returns the owning Client of the movement. If the movement has no proxy, one is built from the
  * auto-rec row's client UID, loaded through reloadClientProxies, and stored on the movement, so
  * later calls for the same movement take the fast path.
  */
 private Client getClient(AutoRecMovement autoRecMovement, MovementImpl m2Movement) {
  ClientProxy proxy = m2Movement.getClient();
  if (proxy == null) {
   System.out.println("CLIENT-PROXY-MISSING:" + autoRecMovement.getClientUID());

   M2DataSourceImpl dataSource = (M2DataSourceImpl) CRMControl.getDataSource();
   ClientProxyImpl clientProxy = new ClientProxyImpl(dataSource, autoRecMovement.getClientUID());
   List proxyList = new ArrayList();
   proxyList.add(clientProxy);
   dataSource.reloadClientProxies(proxyList);
   m2Movement.setClient(clientProxy);
   System.out.println("CLIENT-PROXY-MISSING:" + clientProxy.getClient());
   return clientProxy.getClient();
  }

  return proxy.getClient();
 }

 /**
  * Sends one history request for all results, limited to movements up to the verification date,
  * then decides each result from its prior movements. Results with no prior movements are removed.
  * Those whose prior movements are all sells are kept with excluded false. Those with at most five
  * prior movements whose latest is a sell are kept with excluded true. All others are removed. For
  * example, three prior movements ending in a sell are kept but flagged excluded, while six are
  * removed.
  */
 private void filterNonCASearch1A(List<AutoRecMovement> results, AutoRecs autoRecs)
   throws Exception {
  if (results.size() > 0) {
   MovementHistoryRequest request = new MovementHistoryRequest();
   // Only want movements up to this date
   request.setToDate(DateUtils.formatDate(autoRecs.getMovementDate()));
   List<MovementByAssetRequestBean> searchBeans = new ArrayList<>();
   // Iterating from the end keeps the indices valid while the second loop removes entries. The
   // bean order sent does not matter, because replies are matched by movement UID.
   for (int i = results.size() - 1; i >= 0; i--) {
    MovementImpl m2Movement = (MovementImpl) results.get(i).getMovement();

    MovementByAssetRequestBean searchBean = new MovementByAssetRequestBean();
    searchBeans.add(searchBean);
    searchBean.setM2AccountID(Long.parseLong(m2Movement.getAccountUid()));
    searchBean.setM2AssetID(m2Movement.getAsset().getUIDAsLong());
    searchBean.setM2MovementID(m2Movement.getUIDAsLong());
    searchBean.setOwnerExtRef(getClient(results.get(i), m2Movement).getUIDAsLong());

   }

   request.setAssetBeans(searchBeans.toArray(new MovementByAssetRequestBean[] {}));
   MovementHistoryResults historyResults = WebServiceClientFactory.getM2WebClient()
     .getMovementHistory(request);
   // Each result is matched to the history bean carrying its movement UID. A result with no
   // matching bean is left untouched.
   for (int i = results.size() - 1; i >= 0; i--) {
    MovementImpl m2Movement = (MovementImpl) results.get(i).getMovement();
    // An empty or missing history reply clears every result, not just the current one.
    if (historyResults.getHistoryBeans() == null || historyResults.getHistoryBeans().length == 0) {
     // Weren't returned therefore we can remove all movements
     results.clear();
     break;
    } else {
     for (int j = 0; j < historyResults.getHistoryBeans().length; j++) {
      MovementHistoryBean historyBean = historyResults.getHistoryBeans()[j];
      if (historyBean.getUid() == m2Movement.getUIDAsLong()) {
       if (historyBean.getPriorMovements() == null || historyBean.getPriorMovements().length <= 0) {
        // There must be no movements therefore this doesn't meet search so exclude
        results.remove(i);
       } else {
        if (historyBean.isAllPriorMovementsAreSells()) {
         // All movements are sell, therefore include and show results
         results.get(i).setExcluded(false);
         m2Movement.setAutoRecConfirmationDetailText(generateMovementHistoryText(m2Movement,
           historyBean));
        } else {
         if (historyBean.getPriorMovements().length <= 5
           && historyBean.isMostRecentMovementIsSell()) {
          results.get(i).setExcluded(true);
          m2Movement.setAutoRecConfirmationDetailText(generateMovementHistoryText(m2Movement,
            historyBean));
         } else {
          // More than 5 prior movements or most recent is not a sell, therefore exclude
          results.remove(i);
         }
        }
       }
       // Stops after the matching bean so each result is decided at most once.
       break;
      }
     }
    }
   }

  }

 }

 /**
  * Formats one line of confirmation text for a data source movement as "Movement <date> <type>
  * [<description>]", optionally followed by the formatted previous holding quantity, and ends it
  * with the UID and a newline.
  */
 private String getMovementDetailText(Movement movement, boolean showPreviousQuantity) {
  StringBuilder result = new StringBuilder();
  result.append("Movement ").append(movement.getDate()).append(" ")
    .append(movement.getTypeCode()).append(" [").append(movement.getDescription()).append("]");
  if (showPreviousQuantity) {
   result
     .append(",[Quantity prior to movement = ")
     .append(
       M2Formatter.formatQuantity("" + movement.getPreviousHoldingQuantity()) + "]");
  }
  result.append("),[uid = " + movement.getUID() + "]\n");
  return result.toString();
 }

 /**
  * Same line layout as the Movement overload, built from a history service bean; it always
  * includes the prior quantity.
  */
 private String getMovementDetailText(MovementBean movement) {
  StringBuilder result = new StringBuilder();
  result.append("Movement ").append(movement.getMovementDate()).append(" ")
    .append(movement.getMovementType()).append(" [").append(movement.getMovementDescription())
    .append("],[Quantity prior to movement = ")
    .append(M2Formatter.formatQuantity("" + movement.getPreviousHoldingQuantity()) + "]")
    .append(",[uid = " + movement.getUID() + "]\n");
  return result.toString();
 }

 /**
  * For each result, fetches all movements for its account and client. A result is removed when any
  * movement predates the verification date. Otherwise it is kept, with excluded true unless every
  * other same-day movement is a stock movement type, and the same-day movements are recorded as
  * confirmation text.
  */
 private void filterNonCASearch1B(List<AutoRecMovement> results, AutoRecs autoRecs)
   throws Exception {
  // Search by account for all movements on that date
  for (int i = results.size() - 1; i >= 0; i--) {
   MovementSearchParameters params = new MovementSearchParameters();
   MovementImpl m2Movement = (MovementImpl) results.get(i).getMovement();
   // The search needs an account object, so a minimal AccountImpl carrying only the UID is created
   // and stored on the movement when none is set.
   if (m2Movement.getAccount() == null) {
    AccountImpl account = new AccountImpl();
    account.setUID(m2Movement.getAccountUid());
    m2Movement.setAccount(account);
   }
   params.setAccount(m2Movement.getAccount());
   params.setClient(getClient(results.get(i), m2Movement));
   // The returned list is expected to be non-empty, with the earliest movement first, since only
   // element 0 is compared against the verification date.
   List<Movement> movements = moM2DataSource.getMovements(params);
   // If the earliest date of the movements list is the same date as the movement then
   // we need to include, if not then exclude
   if (movements.get(0).getDateAsDate().before(autoRecs.getMovementDate())) {
    // Earliest movement is not the verification date, therefore we no longer wish
    // to include this in the list
    results.remove(i);
   } else {
    // earliest movement is the verification date, for the moment assume we want to include
    // this in the list...
    // But now need to determine if the only other movements for this portfolio are
    // ASSET-IN or ASSET-OUT and if so, then include these as well. If not then exclude
    // this movement.
    StringBuilder movementReport = new StringBuilder();
    Movement innerMovement;
    String reportHeader = "";
    boolean allAssetInOutMovements = true;
    // Only movements whose date equals the verification date exactly are considered. The
    // verification movement itself becomes the report header instead of a report line.
    for (int j = movements.size() - 1; j >= 0; j--) {
     innerMovement = movements.get(j);
     if (innerMovement.getDateAsDate().equals(autoRecs.getMovementDate())) {
      if (innerMovement.getUIDAsLong() != m2Movement.getUIDAsLong()) {
       movementReport.append(getMovementDetailText(innerMovement, true));
       if (!MovementImpl.typeCodeIsStockMovement(innerMovement.getTypeCode())) {
        allAssetInOutMovements = false;
        // The scan stops at the first non-stock movement. Movements after it in this backward pass
        // are neither reported nor used as the header.
        break;
       }
      } else {
       reportHeader =
         "Verification " + getMovementDetailText(innerMovement, true)
           + "---------------------------------------------------\n";
      }
     }
    }
    if (allAssetInOutMovements) {
     results.get(i).setExcluded(false);
     // The report should be ok but nothing else to show
    } else {
     results.get(i).setExcluded(true);
    }
    // The text is set whether or not the result is flagged excluded, so the reviewer sees why.
    m2Movement.setAutoRecConfirmationDetailText(reportHeader + movementReport.toString());
   }
  }

 }

 /**
  * Keys the holdings cache and frequency count by "<accountUid>-<clientUID>". For example, account
  * "123" with client UID 45 gives "123-45". The movement must have a client attached before this
  * is called.
  */
 private String getHoldingIndexKey(MovementImpl m2Movement) {
  if (m2Movement == null) {
   System.out.println("No movement!");
  }
  if (m2Movement.getClient() == null) {
   System.out.println("No movement!");
  }
  return m2Movement.getAccountUid() + "-" + m2Movement.getClient().getUID();
 }

 /**
  * Two passes. The first removes each result whose portfolio, valued as at the verification date,
  * holds any non-cash line, and counts surviving results per portfolio. The second flags excluded
  * every result that is the only survivor on its portfolio. For example, two movements on one
  * cash-only portfolio give a count of 2, so neither is flagged, while a lone movement gives 1 and
  * is flagged.
  */
 private void filterNonCASearch1C(List<AutoRecMovement> results, AutoRecs autoRecs)
   throws Exception {
  // Keep only movements on cash-only portfolios, counting the movements per portfolio;
  // holdings are cached per account and client.
  Map<String, HoldingSearchResult> holdingsIndex = new HashMap<String, HoldingSearchResult>();
  Map<String, Integer> portfolioFrequencyCountIndex = new HashMap<String, Integer>();
  for (int i = results.size() - 1; i >= 0; i--) {
   MovementImpl m2Movement = (MovementImpl) results.get(i).getMovement();
   // A row with no movement cannot be keyed or checked and is dropped.
   if (m2Movement == null) {
    results.remove(i);
   } else {
    // Attaches a client proxy first, because getHoldingIndexKey reads the movement's client.
    if (m2Movement.getClient() == null) {
     getClient(results.get(i), m2Movement);
    }
    String key = getHoldingIndexKey(m2Movement);
    // Holdings are fetched once per account and client and reused for later results on the same
    // key. A null fetch result is cached as null, so the same key is fetched again next time.
    HoldingSearchResult holdings = holdingsIndex.get(key);
    if (holdings == null) {
     HoldingSearchParameters holdingParams = new HoldingSearchParameters();
     if (m2Movement.getAccount() == null) {
      AccountImpl account = new AccountImpl();
      account.setUID(m2Movement.getAccountUid());
      m2Movement.setAccount(account);
     }
     holdingParams.setAccount(m2Movement.getAccount());
     holdingParams.setAsAtDate(autoRecs.getMovementDate());
     // Holdings are requested with the SRT_ALPHA major grouping, the NONE minor grouping, and
     // valued in the movement's currency.
     holdingParams.setMajorGrouping(CRMControl.getDataSource()
       .getAssetSearchMajorGroupingByCode("SRT_ALPHA"));
     holdingParams.setMinorGrouping(CRMControl.getDataSource()
       .getAssetSearchMinorGroupingByCode("NONE"));
     holdingParams.setValuationCurrency(CurrencyImpl.getByCodeNoExit(m2Movement.getCurrency()));
     holdingParams.setClient(getClient(results.get(i), m2Movement));
     holdings = moM2DataSource.getHoldings(holdingParams);
     holdingsIndex.put(key, holdings);
    } else {
     moLogger.info("Holdings for Portfolio found in memory -> " + key);
    }

    if (holdings != null) {
     int count = holdings.getHoldingLineCount();
     boolean hasStockOnPortfolio = false;

     for (int j = 0; j < count; j++) {
      HoldingLine holding = holdings.getHoldingLine(j);

      // Only real position lines count. Cash, totals, group summaries, parents, report summaries
      // and headings are skipped, so one non-cash position is enough to mark the portfolio as
      // holding stock.
      if (!holding.isCashAsset() && !holding.isTotal() && !holding.isGroupSummary()
        && !holding.isParent() && !holding.isReportSummaryLine() && !holding.isHeading()) {
       hasStockOnPortfolio = true;
       // This portfolio is not a cash only portfolio, therefore we exclude movement
       // from i
       results.remove(i);
       break;
      }
     }

     if (!hasStockOnPortfolio) {
      Integer freqCount = portfolioFrequencyCountIndex.get(key);
      if (freqCount == null) {
       portfolioFrequencyCountIndex.put(key, new Integer(1));
      } else {
       portfolioFrequencyCountIndex.put(key, new Integer(freqCount.intValue() + 1));
      }

     }
    }
   }
  }

  // Don't need this anymore
  holdingsIndex.clear();
  holdingsIndex = null;
  String key;
  int portfolioCount;
  for (int i = results.size() - 1; i >= 0; i--) {
   MovementImpl m2Movement = (MovementImpl) results.get(i).getMovement();

   key = getHoldingIndexKey(m2Movement);
   // A movement kept because its holdings were null has no entry and is treated as a count of zero.
   Integer freqCount = portfolioFrequencyCountIndex.get(key);
   portfolioCount = freqCount == null ? 0 : freqCount.intValue();

   moLogger.info("Portfolio [" + key + "] count = [" + portfolioCount + "]");
   // Only a count of exactly 1 sets the flag. Results on shared portfolios, or with no count, keep
   // whatever excluded value they already had.
   if (portfolioCount == 1) {
    results.get(i).setExcluded(true);
   }

  }

 }

 /**
  * Builds the CRM046 request for executeAlternate. Unlike buildXML it never sends the asset
  * criterion, and it adds costRule when the rule is positive.
  */
 private String buildXMLAlternate(AutoRecsImpl autoRecs) throws Exception {
  Document oDocument = null;
  Element oRootElement = null;

  oDocument = CRMRequestUtils.createDocument("CRM046", "4.8.0", moCRMCredentials);
  oRootElement = oDocument.getRootElement();

  Element searchCriteria = new Element("searchCriteria");
  oRootElement.addContent(searchCriteria);

  Company company = CRMControl.getDataSource().getUser().getCompany();
  CRMRequestUtils.addValueTag(searchCriteria, "company", company.getUID());

  ClientProxy client = autoRecs.getClient();
  if (client == null && autoRecs.getClientUID() != 0) {
   client = ClientProxyImpl.getByCRMUID("" + autoRecs.getClientUID());
  }
  if (client != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "client", client.getCRMUID());
  }

  RefItem branchOffice = autoRecs.getBranchOffice();
  if (branchOffice != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "brnchOff", branchOffice.getCode());
  }

  RefItem adminMethod = autoRecs.getAdminMethod();
  if (adminMethod != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "admnMthd", adminMethod.getCode());
  }

  if (autoRecs.isClientSummary()) {

   CRMRequestUtils.addValueTag(searchCriteria, "clientSummary", "true");
  }

  if (autoRecs.isClientMovements()) {
   CRMRequestUtils.addValueTag(searchCriteria, "clientMovements", "true");
  }

  Date movementDate = autoRecs.getMovementDate();
  if (movementDate != null) {
   CRMRequestUtils.addDateValueTag(searchCriteria, "mvmtDate", movementDate);
  }

  String movementType = autoRecs.getMovementType();
  if (movementType != null) {
   CRMRequestUtils.addValueTag(searchCriteria, "mvmtType", movementType);
  }

  if (autoRecs.getCostRule() > 0) {
   CRMRequestUtils.addValueTag(searchCriteria, "costRule", "" + autoRecs.getCostRule());
  }

  return CRMRequestUtils.buildXML(oDocument);
 }

 /**
  * Fills autoRecs from the service reply, then attaches movements to the rows returned by
  * getAutoRecsMovements, which reads either the client summary rows or the movement rows depending
  * on isClientSummary. No filtering is applied on this path.
  */
 public void execute(AutoRecsImpl autoRecs) throws Exception {

  String sXML = buildXML(autoRecs);

  M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
  String sResults = oService.submitRequest(sXML);

  CRMRequestUtils.logXML(sXML, sResults);

  try {
   parseResults(sResults, autoRecs);

   List<AutoRecMovement> autoRecMovements = autoRecs.getAutoRecsMovements(autoRecs
     .isClientSummary());
   addMyM2Movements(autoRecMovements);
  } catch (Exception e) {
   moLogger.error("Exception", e);
   throw (e);
  }
 }

 // Add MyM2 only details to AutoRec Movements
 private void addMyM2Movements(List<AutoRecMovement> autoRecMovements) throws M2CentralException {
  // A null or empty list makes no data source call.
  if (autoRecMovements == null) {
   return;
  }
  if (autoRecMovements.size() > 0) {

   List mvmtUids = new ArrayList();
   for (int i = 0; i < autoRecMovements.size(); i++) {
    AutoRecMovement autoRecMovement = autoRecMovements.get(i);
    mvmtUids.add(autoRecMovement.getMovementM2ID());
   }
   Map movements = moM2DataSource.getMovementsRequest(mvmtUids);

   for (int j = 0; j < autoRecMovements.size(); j++) {
    AutoRecMovementImpl autoRecMovement = (AutoRecMovementImpl) autoRecMovements.get(j);
    Movement movement = (Movement) movements.get(autoRecMovement.getMovementM2ID());
    autoRecMovement.setMovement(movement);
   }
  }
 }

 /**
  * Shared by all instances and used for debug, info and error logging throughout.
  */
 private static final Logger moLogger = Logger.getLogger(CRMGetAutoReconcileMvmtsRequest.class);

 /**
  * Builds rule 1's confirmation text: the verification movement without its prior quantity, a
  * dashed separator, then one line per prior movement, in the order the history service returned
  * them.
  */
 private String generateMovementHistoryText(MovementImpl m2Movement,
   MovementHistoryBean historyBean) {
  MovementBean movement;
  StringBuilder results = new StringBuilder();
  results.append("Verification " + getMovementDetailText(m2Movement, false)
    + "---------------------------------------------------\n");
  for (int i = 0; i < historyBean.getPriorMovements().length; i++) {
   movement = historyBean.getPriorMovements()[i];
   results.append(getMovementDetailText(movement));
  }

  return results.toString();
 }

}
