/*
 * Holds the XML element and attribute names of the movement service reply, which
 * GetMovementRequest passes to RequestUtils and JDOM lookups as it reads movement headers, holding
 * components, asset details, charges and holding figures.
 */
package com.ralbera.m2crm.data_crm.requests.movement_service;

//*****************************************************************************
/**
 * Movement service message element names
 */
//*****************************************************************************


public class MessageConstants
{
  public static final String  movement = "movement";

  // movement header
  public static final String  movementHeader  = "mvmtHdr";
  /**
   * The request builder writes the same mvmtUid tag as literal text.
   */
  public static final String  movementUid  = "mvmtUid";
  public static final String  comment  = "cmt";
  /**
   * Read as an attribute of mvmtHdr, not as a child element.
   */
  public static final String  movementType = "mvmtTp";
  public static final String  movementSource  = "mvmtSrc";
  public static final String  createdDate  = "creatDt";

  // holding components
  public static final String  holdingComponent1  = "hldCpt1";
  /**
   * The second holding component carries the cash side: amounts, account, asset and currency.
   */
  public static final String  holdingComponent2  = "hldCpt2";

  // holding id
  public static final String  holdingId  = "hldId";
  public static final String  ctrlOwner  = "ctlrOwnr";
  public static final String  ctrlOwnerAccount  = "ctlrAcct";
  public static final String  ctrlOwnerAccountName  = "ctlrAcctName";
  /**
   * Used both as a child element of the holding id and as the currency attribute on the amount,
   * charge amount and profit-loss elements.
   */
  public static final String  currency = "ccy";
  public static final String  asset  = "asst";
  public static final String  assetIDs  = "asstIDs";

  public static final String  assetRef  = "asstRef";
  /**
   * The asset detail element sits under the first holding id and is read into an asset by
   * parseAsset.
   */
  public static final String  assetDetail  = "asstDtl";
  public static final String  exchange  = "exch";
  public static final String  symbol  = "symbl";
  public static final String  name  = "name";
  public static final String  m2ID = "m2ID";
  public static final String  isin  = "isin";
  public static final String  type  = "type";
  public static final String  country  = "cntry";
  public static final String  description  = "desc";
  public static final String  sector  = "sector";

  // dates
  public static final String  effectiveDate = "effDt";
  public static final String  costBaseDate = "costBaseDt";
  public static final String  settleDate = "settleDt";

  // amounts
  public static final String  quantity = "qty";
  /**
   * The quantity name is read from the first holding component and again from the holding element.
   */
  public static final String  price = "prc";
  public static final String  grossTradeAmount = "grTrdAmt";
  public static final String  grossAmount = "grAmt";
  public static final String  netAmount = "netAmt";
  public static final String  chargeUid = "chrgUid";

  // charges
  public static final String  chargeGroup  = "chrgGp";
  public static final String  charge  = "chrgCpt";
  public static final String  chargeCategory  = "ctgy";
  public static final String  chargeCategoryID  = "ctgyID";
  public static final String  chargeCategoryName  = "ctgyName";
  /**
   * The charge amount element supplies both the amount text and its ccy attribute.
   */
  public static final String  chargeAmount = "ctgyAmt";

  // holding
  public static final String  holdingComponent  = "hldCmp";
  /**
   * The profit-loss names are read only inside the holding element.
   */
  public static final String  grossProfitLoss = "grPL";
  public static final String  netProfitLoss = "netPL";

  public static final String  status = "status";

  public static final String  actionGroup = "actionGroup";
  public static final String  typeOverride = "typeOverride";
  public static final String  performanceOverride = "performanceOverride";

  // supercession
  public static final String SUPERCEDE_HMC_UID = "supercedeHldgMvmtCompId";
  /**
   * The supercession fields are read from the first holding component.
   */
  public static final String SUPERCEDE_MVMT_HDR_UID = "supercedeMvmtHeaderId";
  public static final String SUPERCEDE_PERCENTAGE = "supercedePercentOriginating";

  // cost indicator
  public static final String COST_INDICATOR = "costIndicator";
  /**
   * The cost indicator and effective market price are also read from the first holding component.
   */
  public static final String EFFECTIVE_MARKET_PRICE = "effectiveMarketPrice";

  // special archive flag
  public static final String ARCHIVE_STATUS = "archiveStatus";

}
