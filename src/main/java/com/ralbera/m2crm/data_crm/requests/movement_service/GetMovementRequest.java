/*
 * Fetches movements from the movement service and turns its XML reply into Movement objects.
 * execute(List) builds an M009 request holding the data source's token, each requested uid and a
 * v2 performance flag. It posts that request over the MOVEMENT_SERVICE connection and passes the
 * reply to parseResults; execute(String) wraps one uid in that same list call. parseResults checks
 * the root element and, on success, calls parseMovement for each movement element, which uses
 * parseAsset, parseCharges and parseHolding to fill one MovementImpl. Results come back as a map
 * keyed by movement uid; service failures surface as M2CentralException and I/O failures as a null
 * result.
 */
package com.ralbera.m2crm.data_crm.requests.movement_service;

import com.ralbera.m2crm.CRMFormatter;
import com.ralbera.m2crm.data.ActionGroup;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementStatus;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.ActionGroupImpl;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.HoldingAvgCostImpl;
import com.ralbera.m2crm.data_crm.HoldingProfitLossImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.MovementStatusImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

//*****************************************************************************
/**
 * Returns the movement data
 */
//*****************************************************************************
public class GetMovementRequest 
{
  //---------------------------------------------------------------------------
  /**
   *  Constructor
   */
  //---------------------------------------------------------------------------
  public GetMovementRequest(M2DataSourceImpl oM2DataSource)
  {
    // The data source is read again each time a request is built, so the token sent is whatever it
    // holds at that moment.
    moM2DataSource = oM2DataSource;
  }
  //---------------------------------------------------------------------------
  /**
   *  Add the header section, everything is the same except for the actual M0xx set
   */
  //---------------------------------------------------------------------------
  private void  addHeader(StringBuffer oBuffer)
  {
    // Writes the XML declaration and opens the M009 root with its namespace declarations but does
    // not close it, so every caller must append the closing </m2:M009> itself.
    oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    oBuffer.append(" <m2:M009");
    oBuffer.append(" xmlns:m2=\"http://www.ralbera.com\" ");
    oBuffer.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    oBuffer.append(" xsi:schemaLocation=\"http://www.ralbera.com http://www.ralbera.com/schemas/M2RequestSchema.xsd\"");
    oBuffer.append(">");
  }
  //---------------------------------------------------------------------------
  /**
   *  escape text placed inside an XML element
   */
  //---------------------------------------------------------------------------
  private static String  escapeXml(String sText)
  {
    // A null passes straight through, and Java string concatenation then writes it as the literal
    // text null inside the element.
    if (sText==null)
      return null;
    // The ampersand is replaced first so the ampersands introduced by the later replacements are
    // not escaped again; for example a<b&c becomes a&lt;b&amp;c.
    return sText.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
        .replace("\"","&quot;").replace("'","&apos;");
  }
  //---------------------------------------------------------------------------
  /**
   *  build the XML command
   */
  //---------------------------------------------------------------------------
  private String  buildXML(String mvmtUid)
  {
    // Single-uid form: same header and token as the list form, but without the performance
    // element.
    StringBuffer  oBuffer = new StringBuffer(250);

    addHeader(oBuffer);
    oBuffer.append("<tkn>"+escapeXml(moM2DataSource.getM2Token())+"</tkn>");
    oBuffer.append("<mvmtUid>"+escapeXml(mvmtUid)+"</mvmtUid>");
    oBuffer.append("</m2:M009>");

    return oBuffer.toString();
  }
  //---------------------------------------------------------------------------
  /**
   *  build the XML command
   */
  //---------------------------------------------------------------------------
  private String  buildXML(List mvmtUids)
  {
    // Request for any number of uids sharing one token; an empty list still produces a valid
    // request that carries only the token and the flag.
    StringBuffer  oBuffer = new StringBuffer(250);

    addHeader(oBuffer);
    oBuffer.append("<tkn>"+escapeXml(moM2DataSource.getM2Token())+"</tkn>");

    for (int i=0;i<mvmtUids.size();i++)
    {
      // Each entry is cast to String, so the list must hold only strings.
      String mvmtUid = (String)mvmtUids.get(i);
      oBuffer.append("<mvmtUid>"+escapeXml(mvmtUid)+"</mvmtUid>");
    }
    // Asks the service for the v2 performance data, which parseMovement relies on when it reads
    // the action group together with the movement type.
    oBuffer.append("<performance>v2</performance>");
    oBuffer.append("</m2:M009>");

    return oBuffer.toString();
  }
  //---------------------------------------------------------------------------
  /**
   *  parse the charges
   */
  //---------------------------------------------------------------------------
  private void  parseCharges(Element chargeGp, MovementImpl movement)
  {
    // Each chrgCpt child of the charge group becomes one ChargeImpl appended to the movement, in
    // document order.
    List  charges = chargeGp.getChildren(MessageConstants.charge);

    if (charges!=null)
    {
      for (int i=0;i<charges.size();i++)
      {
        // get the charge
        Element chargeEl = (Element)charges.get(i);

        // get category and category id
        String  categoryCode = RequestUtils.getSubElementText(chargeEl,MessageConstants.chargeCategory);
        String  categoryUid = RequestUtils.getSubElementText(chargeEl,MessageConstants.chargeCategoryID);

        // get the charge amount
        double  amount = RequestUtils.getSubElementDouble(chargeEl,MessageConstants.chargeAmount);

        // charges are held as negative amounts
        if (amount>0.0)
          amount = -amount;

        // need the currency
        Element   chargeAmount = chargeEl.getChild(MessageConstants.chargeAmount);
        // The currency comes from the ccy attribute on the ctgyAmt element, so the code expects
        // that element and its attribute to be present on every charge.
        String  sCcy = chargeAmount.getAttribute(MessageConstants.currency).getValue();
        // CurrencyImpl.getByCode maps the code string to a currency object.
        CurrencyImpl  currency = CurrencyImpl.getByCode(sCcy);

        // build the charge object
        ChargeImpl  charge = new ChargeImpl();
        charge.setUID(RequestUtils.getSubElementText(chargeEl,MessageConstants.chargeUid));
        charge.setCurrency(currency);
        // The amount was sign-normalised just above: 12.5 is stored as -12.5, while -3 and 0 are
        // kept as they are.
        charge.setAmount(amount);
        charge.setCategoryUid(categoryUid);
        charge.setCategoryCode(categoryCode);
        charge.setCategoryName(RequestUtils.getSubElementText(chargeEl,MessageConstants.chargeCategoryName));

        // append the charge to the movement
        movement.addCharge(charge);
      }
    }
  }
  //---------------------------------------------------------------------------
  /**
   *  parse the holding component
   */
  //---------------------------------------------------------------------------
  private void  parseHolding(Element  element,MovementImpl movement)
  {
    // get values
    String  quantity = RequestUtils.getSubElementText(element,MessageConstants.quantity);

    // Each amount is read as text together with its ccy attribute, so an empty or absent value can
    // be told apart from zero before parsing.
    String  grossAmount = RequestUtils.getSubElementText(element,MessageConstants.grossAmount);
    String  grossAmountCcy = RequestUtils.getSubElementAttribute(element,MessageConstants.grossAmount,MessageConstants.currency);

    String  netAmount = RequestUtils.getSubElementText(element,MessageConstants.netAmount);
    String  netAmountCcy = RequestUtils.getSubElementAttribute(element,MessageConstants.netAmount,MessageConstants.currency);

    String  grossPL = RequestUtils.getSubElementText(element,MessageConstants.grossProfitLoss);
    String  grossPLCcy = RequestUtils.getSubElementAttribute(element,MessageConstants.grossProfitLoss,MessageConstants.currency);

    String  netPL = RequestUtils.getSubElementText(element,MessageConstants.netProfitLoss);
    String  netPLCcy = RequestUtils.getSubElementAttribute(element,MessageConstants.netProfitLoss,MessageConstants.currency);

    // create the avg cost object
    boolean  hasHoldingAvgCost = false;
    // Both result objects are always created, but each flag stays false until at least one of its
    // fields is filled, so a holding element with no values attaches nothing.
    HoldingAvgCostImpl  holdingAvgCost = new HoldingAvgCostImpl();

    boolean  hasHoldingProfitLoss = false;
    HoldingProfitLossImpl  holdingProfitLoss = new HoldingProfitLossImpl();

    try
    {
      if (quantity!=null&&quantity.length()>0)
      {
        // A quantity alone is enough to mark the average-cost object as present.
        double  dQuantity = Double.parseDouble(quantity);
        holdingAvgCost.setQuantity(dQuantity);
        hasHoldingAvgCost = true;        
      }
      
      if (grossAmount!=null&&grossAmount.length()>0)
      {
        double  dGrossAmount = Double.parseDouble(grossAmount);
        holdingAvgCost.setGrossAvgCost(dGrossAmount);
        holdingAvgCost.setGrossAvgCostCcy(grossAmountCcy);
        hasHoldingAvgCost = true;
      }
      
      if (netAmount!=null&&netAmount.length()>0)
      {
        double  dNetAmount = Double.parseDouble(netAmount);
        holdingAvgCost.setNetAvgCost(dNetAmount);
        holdingAvgCost.setNetAvgCostCcy(netAmountCcy);
        hasHoldingAvgCost = true;
      }

      System.out.println("grossPL = " + grossPL);
      if (grossPL!=null&&grossPL.length()>0)
      {
        double  dGrossPL = Double.parseDouble(grossPL);
        holdingProfitLoss.setGrossProfitLoss(dGrossPL);
        holdingProfitLoss.setGrossProfitLossCcy(grossPLCcy);
        hasHoldingProfitLoss = true;
      }

      System.out.println("netPL = " + netPL);
      if (netPL!=null&&netPL.length()>0)
      {
        double  dNetPL = Double.parseDouble(netPL);
        holdingProfitLoss.setNetProfitLoss(dNetPL);
        holdingProfitLoss.setNetProfitLossCcy(netPLCcy);
        hasHoldingProfitLoss = true;
      }
    }
    catch(NumberFormatException e)
    {
      // A bad number ends the whole try block, so later fields are skipped while earlier ones stay
      // set; for example, if the quantity parses and grAmt is abc, average cost is attached with
      // only the quantity, and no profit or loss is attached.
      e.printStackTrace();
    }
    
    // set avg cost object to the movement
    if (hasHoldingAvgCost)
      movement.setHoldingAvgCost(holdingAvgCost);
    // Each object is attached only when its flag was set, so the movement keeps whatever profit
    // and loss it already had otherwise.
    if (hasHoldingProfitLoss)
      movement.setHoldingProfitLoss(holdingProfitLoss);
    else
      System.out.println("no holding profit loss " + movement.getHoldingProfitLoss());
  }
  //---------------------------------------------------------------------------
  /**
   *  parse the holding detail
   */
  //---------------------------------------------------------------------------
  private Asset parseAsset(Element  element)
  {
    // A missing asset detail gives no asset.
    if (element==null)
      return null;
    
    // get values
    String    assetM2Id = RequestUtils.getSubElementText(element,MessageConstants.m2ID);
    String    assetCode = RequestUtils.getSubElementText(element,MessageConstants.symbol);
    String    assetName = RequestUtils.getSubElementText(element,MessageConstants.name);
    String    exchange = RequestUtils.getSubElementText(element,MessageConstants.exchange);
    String    isin = RequestUtils.getSubElementText(element,MessageConstants.isin);
    String    typeUID = RequestUtils.getSubElementText(element,MessageConstants.type);
    String    countryUID = RequestUtils.getSubElementText(element,MessageConstants.country);
    RequestUtils.getSubElementText(element,MessageConstants.description);
    RequestUtils.getSubElementText(element,MessageConstants.sector);
    
    // create the asset type object
    AssetType   assetType = AssetTypeImpl.getByUID(typeUID);
    // Type and country are resolved to shared objects by UID before the asset is built.
    Country     country = CountryImpl.getByUID(countryUID);

    // create the asset object
    Asset     asset = new AssetImpl(assetM2Id,exchange,assetCode,assetName,isin,assetType,country);

    // return the asset object
    return asset;
  }
  //---------------------------------------------------------------------------
  /**
   *  parse the movement
   */
  //---------------------------------------------------------------------------
  private Movement  parseMovement(Element element)
  {
    // get movement header
    Element   mvmtHdr = element.getChild(MessageConstants.movementHeader);

    // get values
    String    mvmtType  = mvmtHdr.getAttributeValue(MessageConstants.movementType);
    // All header values come from the mvmtHdr child, while the movement type is read as an
    // attribute of that element rather than as a child.
    String    comment = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.comment);
    String    uid = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.movementUid);
    String    mvmtSource = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.movementSource);

    Date      createdDate = RequestUtils.getSubElementDate(mvmtHdr,MessageConstants.createdDate);
    String    sCreatedDate = DateUtils.formatDate(createdDate);

    String    statusCode = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.status);
    // The status code is turned into a MovementStatus through MovementStatusImpl.getByCode.
    MovementStatus  status = MovementStatusImpl.getByCode(statusCode);

    // use the v2 style action group that includes the movement type
    String    actionGroupCode = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.actionGroup);
    // Two lookups on the same code: this one also uses the movement type and becomes the
    // movement's action group, while the next one, by code alone, is kept separately as the server
    // value.
    ActionGroup actionGroup = ActionGroupImpl.getByCode(actionGroupCode,mvmtType);
    ActionGroup actionGroupServer = ActionGroupImpl.getByCode(actionGroupCode);

    String    typeOverrideCode = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.typeOverride);
    // The type override may be replaced further down for AIN movements, so this is not always the
    // value stored.
    TypeOverride  typeOverride = TypeOverrideImpl.getByCode(typeOverrideCode);

    String    performanceOverrideCode = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.performanceOverride);

    // get the first holding component
    Element   hldCpt1 = element.getChild(MessageConstants.holdingComponent1);
    // A movement without a first holding component or holding id is returned as null. parseResults
    // then skips it.
    if (hldCpt1==null)
      return  null;

    // get the holding id
    Element   hldId1 = hldCpt1.getChild(MessageConstants.holdingId);

    // Without the first holding id there is no owner, account or asset to attach, so the movement
    // is dropped in the same way as a missing first component.
    if (hldId1==null)
      return  null;

    // get hold ID fields
    String    ownerUID = RequestUtils.getSubElementText(hldId1,MessageConstants.ctrlOwner);
    String    accountUID = RequestUtils.getSubElementText(hldId1,MessageConstants.ctrlOwnerAccount);
    String    accountName = RequestUtils.getSubElementText(hldId1,MessageConstants.ctrlOwnerAccountName);
    String    currency = RequestUtils.getSubElementText(hldId1,MessageConstants.currency);
    String    investAssetUID = RequestUtils.getSubElementText(hldId1,MessageConstants.asset);

    // Dates and amounts are read from the holding component itself, while owner, account, currency
    // and asset come from its holding id.
    Date      effectiveDate = RequestUtils.getSubElementDate(hldCpt1,MessageConstants.effectiveDate);
    String    sEffectiveDate = DateUtils.formatDate(effectiveDate);

    Date      costBaseDate = RequestUtils.getSubElementDate(hldCpt1,MessageConstants.costBaseDate);
    String    sCostBaseDate = DateUtils.formatDate(costBaseDate);

    double    quantity = RequestUtils.getSubElementDouble(hldCpt1,MessageConstants.quantity);
    double    price = RequestUtils.getSubElementDouble(hldCpt1,MessageConstants.price);
    double    grossAmount = RequestUtils.getSubElementDouble(hldCpt1,MessageConstants.grossAmount);
    double    netAmount = RequestUtils.getSubElementDouble(hldCpt1,MessageConstants.netAmount);

    // get supercession UID
    String    supercededHMCUID = RequestUtils.getSubElementText(hldCpt1,MessageConstants.SUPERCEDE_HMC_UID);
    String    supercededMvmtUID = RequestUtils.getSubElementText(hldCpt1,MessageConstants.SUPERCEDE_MVMT_HDR_UID);
    double    supercedPercentage = RequestUtils.getSubElementDouble(hldCpt1,MessageConstants.SUPERCEDE_PERCENTAGE);
    
    double    effectiveMarketPrice = RequestUtils.getSubElementDouble(hldCpt1,MessageConstants.EFFECTIVE_MARKET_PRICE);
    String    costIndicator = RequestUtils.getSubElementText(hldCpt1,MessageConstants.COST_INDICATOR);

    // The archive status is taken from the movement header, not from the holding component.
    String    archiveStatus = RequestUtils.getSubElementText(mvmtHdr,MessageConstants.ARCHIVE_STATUS);

    // second holding component - cash
    Element   hldCpt2 = element.getChild(MessageConstants.holdingComponent2);
    // These defaults stand when there is no second holding component: cash amounts stay 0.0 and
    // the cash identifiers stay empty strings.
    Element   hldId2 = null;
    double    cashGrossAmount = 0.0;
    double    cashNetAmount = 0.0;
    
    // The cash amounts are read whenever the second component exists, even if it has no holding
    // id.
    if (hldCpt2!=null)
    {
      // get the holding id
      hldId2 = hldCpt2.getChild(MessageConstants.holdingId);
      cashGrossAmount = RequestUtils.getSubElementDouble(hldCpt2,MessageConstants.grossAmount);
      cashNetAmount = RequestUtils.getSubElementDouble(hldCpt2,MessageConstants.netAmount);
    }

    String    cashAccount = "";
    String    cashAccountUID = "";
    String    cashAssetUID = "";
    String    cashCurrency = "";
    String    cashAccountName = "";
    
    // Cash identifiers are taken only from a second holding id; otherwise the empty strings
    // remain, which later makes the cash-account check false.
    if (hldId2!=null)
    {
      cashAccountUID = RequestUtils.getSubElementText(hldId2,MessageConstants.ctrlOwnerAccount);
      cashAccount = RequestUtils.getSubElementText(hldId2,MessageConstants.ctrlOwnerAccountName);
      cashAssetUID = RequestUtils.getSubElementText(hldId2,MessageConstants.asset);
      cashCurrency = RequestUtils.getSubElementText(hldId2,MessageConstants.currency);
      cashAccountName = RequestUtils.getSubElementText(hldId2,MessageConstants.ctrlOwnerAccountName);
    }
    
    // outgoing movement types carry a negative quantity
    if (mvmtType.equals("AOU")||mvmtType.equals("SEL")||mvmtType.equals("OPN"))
      quantity = -quantity;
    
    // if type override of option expiry then we need to make it
    // option expiry short
    if (mvmtType.equals("AIN")&& typeOverride!=null)
    {
      // Codes are compared rather than object references, so an AIN movement carrying the
      // option-expiry code is switched to the short variant.
      if (typeOverride.getCode().equals(TypeOverrideImpl.OPT_EXPRY.getCode()))
        typeOverride = TypeOverrideImpl.OPT_EXPRY_SHORT;
    }

    // create the movement object
    MovementImpl  movement = new MovementImpl();
    // The fields are copied onto a new MovementImpl; the owner must be set before the client,
    // because the client lookup reads it back through getOwner.
    movement.setUID(uid);
    movement.setType(mvmtType);
    movement.setSource(mvmtSource);
    movement.setCreatedDate(sCreatedDate);
    movement.setDate(sEffectiveDate);
    movement.setCostBaseDate(sCostBaseDate);
    movement.setComment(comment);
    movement.setOwner(ownerUID);
    movement.setClient(ClientProxyImpl.getByUID(movement.getOwner()));
    movement.setAccountName(accountName);
    movement.setAccountUid(accountUID);
    // The quantity was sign-adjusted above, so a SEL of 100 is stored as -100 while an AIN of 100
    // stays 100.
    movement.setQuantity(quantity);
    movement.setPrice(price);
    movement.setCurrency(currency);
    movement.setGrossAmt(grossAmount);
    movement.setNetAmt(netAmount);
    movement.setArchiveStatus(archiveStatus);

    // cash amounts
    movement.setCashGrossAmt(cashGrossAmount);
    movement.setCashNetAmt(cashNetAmount);
    movement.setCashAccountName(cashAccount);
    movement.setCashAccountUid(cashAccountUID);
    movement.setCashAssetUID(cashAssetUID);
    movement.setCashAccountName(cashAccountName);
    movement.setCashCurrency(cashCurrency);
    movement.setInvestAssetUID(investAssetUID);

    movement.setActionGroup(actionGroup);
    movement.setActionGroupServer(actionGroupServer);
    movement.setStatus(status);
    movement.setTypeOverride(typeOverride);
    movement.setSupercededHMCUID(supercededHMCUID);
    movement.setSupercededMovementUID(supercededMvmtUID);
    
    movement.setCostIndicator(costIndicator);
    movement.setEffectiveMarketPrice(effectiveMarketPrice);

    movement.setSupercessionPercentageOriginal(supercedPercentage);

    // set both the server and proposed performance override
    PerformanceOverride performanceOverride = PerformanceOverrideImpl.getByCode(performanceOverrideCode);
    movement.setPerformanceOverrideServer(performanceOverride);
    // The server override is always recorded as received. The proposed one keeps it only if it is
    // not DEFAULT and is valid for this movement type, given whether a cash account uid is
    // present; otherwise a default is chosen by movement type.
    if (performanceOverride!=PerformanceOverrideImpl.DEFAULT&&performanceOverride.isValidForMovement(mvmtType,cashAccountUID.length()>0))
    {
      movement.setPerformanceOverride(performanceOverride);
    }
    else
    {
      // The cash flag is true only when a second holding id supplied a non-empty account uid.
      movement.setPerformanceOverride(PerformanceOverrideImpl.getDefaultOverrideByMvmtType(mvmtType,cashAccountUID.length()>0,false));
    }

      // get the holding detail
    Element   assetDetail = hldId1.getChild(MessageConstants.assetDetail);
    if (assetDetail!=null)
    {
      Asset   asset = parseAsset(assetDetail);
      movement.setAsset(asset);
      // The description uses the absolute quantity, so a stored -100 still reads as 100, followed
      // by the asset code, currency, price and asset name.
      String description = ""+CRMFormatter.formatQuantity1(Math.abs(quantity))+" "+asset.getCode()+" @ "+currency+" "+CRMFormatter.formatAmountWithDecimals1(price)+", "+asset.getName();
      movement.setDescription(description);
    }

    // get the charges
    Element   chargeGp = element.getChild(MessageConstants.chargeGroup);
    // Charges and holding figures are added after the main fields, so they build on the completed
    // movement.
    if (chargeGp!=null)
      parseCharges(chargeGp,movement);

    // get the holding info
    Element   holdingCmp = element.getChild(MessageConstants.holdingComponent);
    // parseHolding only fills in figures that are present, so it can leave the average-cost and
    // profit-loss values unset.
    if (holdingCmp!=null)
      parseHolding(holdingCmp,movement);

    // return the movement object
    return  movement;
  }
  //---------------------------------------------------------------------------
  /**
   *  parse failure response
   */
  //---------------------------------------------------------------------------
  private void parseFailure(Element element) throws M2CentralException
  {
    // The failure text is taken from log/msg when a log element exists; otherwise the exception
    // carries an empty message.
    Element logEl = element.getChild("log");
    String msg = "";
    if(logEl!=null)
    {
      Element msgEl = logEl.getChild("msg");
      msg = msgEl.getText();
    }
    // Always throws, so a FAI result never returns a map.
    throw new M2CentralException(msg);
  }
  //---------------------------------------------------------------------------
  /**
   *  parse the results
   */
  //---------------------------------------------------------------------------
  private Map parseResults(String sXML) throws M2CentralException
  {
    // allocate the map of results
    Map         result = new HashMap();

    // build the JDOM document for the XML
    Document      oDocument = CRMRequestUtils.buildDocument(sXML);

    // get the root element
    Element       oRoot = oDocument.getRootElement();
    // The root name decides the outcome: CRM500 throws through CRMRequestUtils, M509 is read as a
    // movement reply, and any other root yields an empty map.
    String        sRootName = oRoot.getName();

    // is it an M509 or CRM500 result?
    if (sRootName.equals("CRM500"))
    {
      CRMRequestUtils.throwException(oRoot);
    }
    else if (sRootName.equals("M509"))
    {
      // is result SUC or FAI?
      String        sResult = CRMRequestUtils.getSubElementText(oRoot,"rslt");
      // Only SUC and FAI are handled; any other rslt value also ends with an empty map.
      if (sResult.equals("SUC"))
      {
        List          movements = oRoot.getChildren("movement");

        for (int i=0;i<movements.size();i++)
        {
          // get the movement
          Element   elMovement = (Element)movements.get(i);

          // parse the movement
          Movement  movement = parseMovement(elMovement);
          // Movements that parseMovement rejected for lacking a first holding component or holding
          // id are left out of the map.
          if (movement==null)
            continue;
          
          // add the movement to the map
          String mvmtuid = movement.getUID();
          // Entries are keyed by the uid read from the reply, so a second movement with the same
          // uid replaces the first.
          result.put( mvmtuid , movement);
        }
      }
      else if (sResult.equals("FAI"))
      {
        parseFailure(oRoot);
      }
    }

    // return the movements keyed by uid
    return  (result);
  }
  //---------------------------------------------------------------------------
  /**
   *  execute the command
   */
  //---------------------------------------------------------------------------
  public Movement  execute(String mvmtUid) throws M2CentralException
  {
    // The single uid goes through the list path, so the request also carries the v2 performance
    // flag.
    List mvmtUids = new ArrayList();
    mvmtUids.add(mvmtUid);
    
    Map movements = execute(mvmtUids);
    // A null map means the call failed with an IOException that was already logged.
    if(movements==null)
    {
      return null;
    }
    // More than one entry is logged as an error and treated as no result.
    if(movements.size()>1)
    {
      moLogger.error("more than one movement returned for movement uid = " + mvmtUid);
      return null;
    }
    else      
    {
      // The lookup uses the requested uid, so it returns null when the reply held no movement, or
      // held one under a different uid.
      return (Movement)movements.get(mvmtUid);
    }
    
  }
  //---------------------------------------------------------------------------
  /**
   *  execute the command
   */
  //---------------------------------------------------------------------------
  public Map  execute(List mvmtUids) throws M2CentralException
  {
    Map result = null;

    // build the XML to be posted
    String  sXML = buildXML(mvmtUids);
    // the session token is masked before logging
    String  sMaskedXML = sXML.replaceAll("<tkn>[^<]*</tkn>", "<tkn>***</tkn>");
    // Because escapeXml turns any < into &lt;, the token text holds no <, so the pattern covers
    // the whole token and only the masked form is logged.
    moLogger.debug("sXML: "+sMaskedXML);

    // get the service connection
    M2ServiceConnection         oService = M2ServiceConnection.getConnection("MOVEMENT_SERVICE");

    try
    {
      // process the response
      String  sResults = oService.submitRequest(sXML);
      // The masked request is logged alongside the raw reply.
      CRMRequestUtils.logXML(sMaskedXML,sResults);
      moLogger.debug("results"+sResults);
      result = parseResults(sResults);
      
    }
    catch (IOException e)
    {
      // The IOException is logged and not rethrown, so result stays null; only parse and service
      // failures reach the caller as M2CentralException.
      moLogger.error("Exception", e);
    }

    return  result;
  }

  // private data
  private final M2DataSourceImpl        moM2DataSource;
  private static final Logger moLogger = Logger.getLogger(GetMovementRequest.class);
}
