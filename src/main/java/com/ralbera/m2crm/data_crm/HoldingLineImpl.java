/*
 * Represents one row of a holdings listing. Most values are preformatted strings that default to
 * empty, and three non-null texts mark the row as a heading, a group summary or a report summary.
 * Rows form a tree: addSubItem appends a child, and the private setParent and removeSubItem keep
 * the child's back-reference in step with the parent's list, so a child added this way sits in one
 * parent at a time. sortChildRows orders the children with a comparator that looks up each row's
 * owner through ClientImpl. The two price-method setters rewrite a leading method code into
 * display text using a static lookup table.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HoldingLineImpl implements HoldingLine
{
  /**
   * These three non-string values start at 0, null and 0 until their setters run, unlike the
   * string fields below, which start as empty strings.
   */
  private double faceValue;
  private Date maturityDate;
  private long ownerAccountM2ID;

  // 
  // Implementation of the Heading field of the HoldingLine interface
  //
  private String msHeading = null;

  /**
   * A row counts as a heading exactly when heading text is non-null, so an empty string still
   * marks a heading and setHeading(null) turns the row back into an ordinary one.
   */
  public boolean isHeading()
  {
    return (msHeading != null);
  }

  public String getHeading()
  {
    return msHeading;
  }

  public void setHeading( String sHeading )
  {
    msHeading = sHeading;
  }

  private String msGroupingSummaryText = null;
  /**
   * Works like isHeading: any non-null summary text, including an empty string, makes this a group
   * summary row.
   */
  public boolean isGroupSummary()
  {
    return (msGroupingSummaryText != null);
  }

  public String getGroupSummary()
  {
    return msGroupingSummaryText;
  }

  public void setGroupSummaryText( String sGroupingSummaryText)
  {
    msGroupingSummaryText = sGroupingSummaryText;
  }

  /**
   * Created on first addSubItem; null means the row has never had children, and the count and
   * lookup methods treat null as zero children.
   */
  private List /* of HoldingLineImpl */ moSubItems = null;

  public int getSubItemCount()
  {
    if ( moSubItems == null )
    {
      return 0;
    }
    return moSubItems.size();
  }

  /**
   * Returns null when no child list exists; once the list exists, an index outside 0..count-1
   * makes List.get throw IndexOutOfBoundsException.
   */
  public LineItem getSubItem(int iIndex)
  {
    LineItem oResult = null;
    if ( moSubItems != null )
    {
      oResult = (LineItem) moSubItems.get(iIndex);
    }
    return oResult;
  }

  /**
   * Adding an item that already belongs to this same parent moves it to the end. For list [A, B],
   * re-adding A first gives [A, B, A], then setParent removes the first A, leaving [B, A] with A's
   * parent still this row.
   */
  public void addSubItem(final HoldingLineImpl oItem)
  {
    if ( moSubItems == null )
    {
      moSubItems = new ArrayList();
    }
    moSubItems.add(oItem);
    // This must follow the add: setParent detaches the item from its previous parent's list, and
    // when that parent is this row it removes the earlier copy rather than the one just appended.
    oItem.setParent(this);
  }

  /**
   * Only setParent calls this. List.remove drops the first equal entry, and the back-reference is
   * cleared only when something was actually removed.
   */
  private void removeSubItem(final HoldingLineImpl oItem)
  {
    if ( moSubItems == null )
    {
      return;
    }
    if ( moSubItems.remove(oItem) )
    {
      oItem.setParent(null);
    }
  }
  //
  //  Asset code
  //
  private String msAssetCode = "";

  public String getAssetCode()
  {
    return msAssetCode;
  }

  public void setAssetCode(String sAssetCode)
  {
    msAssetCode = sAssetCode;
  }
  //
  // Asset name
  //
  private String msAssetName = "";

  public String getAssetName()
  {
    return msAssetName;
  }

  public void setAssetName(String sAssetName)
  {
    msAssetName = sAssetName;
  }

  private String msAssetType = "";

  public String getAssetType()
  {
    return msAssetType;
  }
  public void setAssetType( String sAssetType)
  {
    msAssetType = sAssetType;
  }

  private String msAccount = "";

  public String getAccount()
  {
    return msAccount;
  }

  public void setAccount(String sAccount)
  {
    msAccount = sAccount;
  }

  private String msQty = "";

  public String getQty()
  {
    return msQty;
  }

  public void setQty( String sQty)
  {
    msQty = sQty;
  }

  private String msCost = "";

  public String getCost()
  {
    return msCost;
  }
  public void setCost( String sCost)
  {
    msCost = sCost;
  }

  private String msCcy = "";

  public String getCcy()
  {
    return msCcy;
  }

  public void setCcy( String sCcy)
  {
    msCcy = sCcy;
  }

  private String msAvgPrice = "";

  public String getAvgPrice()
  {
    return msAvgPrice;
  }

  public void setAvgPrice( String sAvgPrice)
  {
    msAvgPrice = sAvgPrice;
  }

  private String msMktPrice = "";
  public String getMktPrice()
  {
    return msMktPrice;
  }

  public void setMktPrice( String sMktPrice)
  {
    msMktPrice = sMktPrice;
  }

  private String msValuationCost = "";

  public String getValuationCost()
  {
    return msValuationCost;
  }
  public void setValuationCost( String sValuationCost)
  {
    msValuationCost = sValuationCost;
  }

  private String msValuationMktVal = "";

  public String getValuationMktVal()
  {
    return msValuationMktVal;
  }

  public void setValuationMktVal(String sValuationMktVal)
  {
    msValuationMktVal = sValuationMktVal;
  }

  private String msDiff = "";
  public String getDiff()
  {
    return msDiff;
  }

  public void setDiff( String sDiff)
  {
    msDiff = sDiff;
  }

  private String msValuationPercent = "";

  public String getValuationPercent()
  {
    return msValuationPercent;
  }
  public void setValuationPercent( String sValuationPercent)
  {
    msValuationPercent = sValuationPercent;
  }

  private String msHoldingUIDs = "";
  public String getHoldingUIDs()
  {
    return msHoldingUIDs;
  }

  public void setHoldingUIDs( String sHoldingUIDs)
  {
    msHoldingUIDs = sHoldingUIDs;
  }

  private String msAssetUID = "";

  public String getAssetUID()
  {
    return msAssetUID;
  }

  public void setAssetUID(String sAssetUID)
  {
    msAssetUID = sAssetUID;
  }

  private String msExchange = "";

  public String getExchange()
  {
    return msExchange;
  }

  public void setExchange(String sExchange)
  {
    msExchange = sExchange;
  }

  private HoldingLineImpl moParent = null;
  public LineItem getParent()
  {
    return moParent;
  }

  /**
   * The parent field is cleared before calling removeSubItem. That call runs setParent(null) on
   * this row again, and because the inner call then finds no old parent, the mutual calls stop
   * after one round instead of recursing.
   */
  private void setParent(HoldingLineImpl oParent)
  {
    HoldingLineImpl oOldParent = moParent;
    moParent = null;
    if ( oOldParent != null )
    {
      oOldParent.removeSubItem(this);
    }
    moParent = oParent;
  }

  private boolean mbIsTotal = false;
  public boolean isTotal()
  {
    return mbIsTotal;
  }

  public void setIsTotal(boolean bIsTotal)
  {
    mbIsTotal = bIsTotal;
  }

  /**
   * Exact string comparison, so the empty default and any padded or differently written form of
   * the value give false.
   */
  public boolean isCashAsset()
  {
    return getAssetType().equals("32");
  }

  private boolean publicAsset = true;

  public boolean isPublicAsset()
  {
    return publicAsset;
  }

  public void setPublicAsset( boolean bPublicAsset )
  {
    publicAsset = bPublicAsset;
  }

  private String msInfoNoteCode = "";

  public String getInfoNoteCode()
  {
    return msInfoNoteCode;
  }

  public void setInfoNoteCode(String sInfoNoteCode)
  {
    msInfoNoteCode = sInfoNoteCode;
  }

  private String msInfoNote = "";
  public String getInfoNote()
  {
    return msInfoNote;
  }
  public void setInfoNote(String sInfoNote)
  {
    msInfoNote = sInfoNote;
  }

  private String msPercentageOfPortfolio = "";

  public String getPercentageOfPortfolio()
  {
    return msPercentageOfPortfolio;
  }

  public void setPercentageOfPortfolio(String sPercentageOfPortfolio)
  {
    msPercentageOfPortfolio = sPercentageOfPortfolio;
  }

  private String msAssetIndustryUID = "";
  public String getAssetIndustryUID()
  {
    return msAssetIndustryUID;
  }
  public void setAssetIndustryUID(String sAssetIndustryUID)
  {
    msAssetIndustryUID = sAssetIndustryUID;
  }

  private String msAssetGroupUID = "";
  public String getAssetGroupUID()
  {
    return msAssetGroupUID;
  }
  public void setAssetGroupUID(String sAssetGroupUID)
  {
    msAssetGroupUID = sAssetGroupUID;
  }

  private String msAssetCountryUID = "";
  public String getAssetCountryUID()
  {
    return msAssetCountryUID;
  }
  public void setAssetCountryUID(String sAssetCountryUID)
  {
    msAssetCountryUID = sAssetCountryUID;
  }

  private String msAccruedInterest = "";
  public void setAccruedInterest(String sAccruedInterest)
  {
    msAccruedInterest = sAccruedInterest;
  }

  private String msAccruedInterestVal = "";
  public void setAccruedInterestVal(String sAccruedInterestVal)
  {
    msAccruedInterestVal = sAccruedInterestVal;
  }

  private String msAccruedInterestInd = "";
  public void setAccruedInterestInd(String sAccruedInterestInd)
  {
    msAccruedInterestInd = sAccruedInterestInd;
  }

  private String msAICalcMethod = "";
  public void setAICalcMethod(String sAICalcMethod)
  {
    msAICalcMethod = sAICalcMethod;
  }

  private String msAIInterestRate = "";
  public void setAIInterestRate(String sAIInterestRate)
  {
    msAIInterestRate = sAIInterestRate;
  }
  private String msAIPaymentFreq = "";
  public void setAIPaymentFreq(String sAIPaymentFreq)
  {
    msAIPaymentFreq = sAIPaymentFreq;
  }
  private String msAIPaymentCcy = "";
  public void setAIPaymentCcy(String sAIPaymentCcy)
  {
    msAIPaymentCcy = sAIPaymentCcy;
  }
  private String msAIValuationCcy = "";
  public void setAIValuationCcy(String sAIValuationCcy)
  {
    msAIValuationCcy = sAIValuationCcy;
  }
  private String msAIPaymentDate = "";
  public void setAIPaymentDate(String sAIPaymentDate)
  {
    msAIPaymentDate = sAIPaymentDate;
  }

  private String msAINoOfInterestDays = "";
  public void setAINoOfInterestDays(String sAINoOfInterestDays)
  {
    msAINoOfInterestDays = sAINoOfInterestDays;
  }

  private String msAILastPaymentDate = "";
  public void setAILastPaymentDate(String sAILastPaymentDate)
  {
    msAILastPaymentDate = sAILastPaymentDate;
  }

  private String msAINextPaymentDate = "";
  public void setAINextPaymentDate(String sAINextPaymentDate)
  {
    msAINextPaymentDate = sAINextPaymentDate;
  }

  public String getAccruedInterest()
  {
    return msAccruedInterest;
  }
  public String getAccruedInterestVal()
  {
    return msAccruedInterestVal;
  }
  public String getAccruedInterestInd()
  {
    return msAccruedInterestInd;
  }

  public String getAICalcMethod()
  {
    return msAICalcMethod;
  }
  public String getAIInterestRate()
  {
    return msAIInterestRate;
  }
  public String getAIPaymentFreq()
  {
    return msAIPaymentFreq;
  }
  public String getAIPaymentCcy()
  {
    return msAIPaymentCcy;
  }
  public String getAIPaymentDate()
  {
    return msAIPaymentDate;
  }
  public String getAINoOfInterestDays()
  {
    return msAINoOfInterestDays;
  }
  public String getAILastPaymentDate()
  {
    return msAILastPaymentDate;
  }
  public String getAINextPaymentDate()
  {
    return msAINextPaymentDate;
  }
  public String getAIValuationCcy()
  {
    return msAIValuationCcy;
  }

  private String msAssetLongName = "";

  public void setAssetLongName(String sAssetLongName)
  {
    msAssetLongName = sAssetLongName;
  }
  
  public String getAssetLongName()
  {
    return msAssetLongName;
  }
  
  private String msISIN = "";

  public void setISIN(String sISIN)
  {
    msISIN = sISIN;
  }

  public String getISIN()
  {
    return msISIN;
  }

  public boolean isTermDeposit()
  {
    // Long.parseLong requires msAssetType to hold a decimal number, so on a row whose asset type
    // is still the empty default this throws NumberFormatException. The parsed value is compared
    // with the UID of the asset type found under the code "TermDep".
    return (AssetTypeImpl.getByCode("TermDep").getUIDAsLong() == Long.parseLong(msAssetType));
  }

  public boolean isAccruedInterest()
  {
    // Any asset code beginning with "Acr Int" passes, for example "Acr Int USD"; the exact value
    // "Acr Int" also satisfies startsWith.
    return msAssetCode.equals("Acr Int") || msAssetCode.startsWith("Acr Int");
  }

  private String msExchangeRate = "";
  public void setExchangeRate(String sExchangeRate)
  {
    msExchangeRate = sExchangeRate;
  }

  public String getExchangeRate()
  {
    return msExchangeRate;
  }

  private String msExchangeRateSource = "";
  public void setExchangeRateSource(String sExchangeRateSource)
  {
    msExchangeRateSource = sExchangeRateSource;
  }

  public String getExchangeRateSource()
  {
    return msExchangeRateSource;
  }

  private String msExchangeRateDate = "";

  public void setExchangeRateDate(String sExchangeRateDate)
  {
    msExchangeRateDate = sExchangeRateDate;
  }

  public String getExchangeRateDate()
  {
    return msExchangeRateDate;
  }

  private String msOwner = "";

  /**
   * Null is stored as an empty string, so getOwner never returns null and the comparator and
   * getClient always pass ClientImpl a string.
   */
  public void setOwner(String sOwner)
  {
    if (null == sOwner)
    {
      msOwner = "";
    }
    else
    {
      msOwner = sOwner;
    }
  }

  public String getOwner()
  {
    return msOwner;
  }

  /**
   * Resolves the owner UID to a client and returns either its search name or its client ID. An
   * owner that cannot be found, including the empty default, yields an empty string.
   */
  public String getClient()
  {
    Client client = ClientImpl.getByUID(msOwner);
    if (client != null)
    {
      // The display field is read from the data source on each call, so a changed setting affects
      // the next call without rebuilding the row.
      if (CRMControl.getDataSource().getHoldingsClientDisplayField()
          .equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName))
      {
        return client.getSearchName();
      }
      else
      {
        return client.getClientID();
      }
    }
    else
    {
      return "";
    }
  }

  private String msYieldPercentage = "";
  public void setYieldPercentage(String sYieldPercentage)
  {
    msYieldPercentage = sYieldPercentage;
  }

  public String getYieldPercentage()
  {
    return msYieldPercentage;
  }

  private boolean mbIsHeldInOtherCurrency = false;
  public void setIsHeldInOtherCurrency(boolean bIsHeldInOtherCurrency)
  {
    mbIsHeldInOtherCurrency = bIsHeldInOtherCurrency;
  }

  public boolean isHeldInOtherCurrency()
  {
    return mbIsHeldInOtherCurrency;
  }

  /**
   * As with headings, any non-null text, including an empty string, makes this a report summary
   * line; assigning the field directly has the same effect as the setter.
   */
  public String msReportSummaryText = null;
  public boolean isReportSummaryLine()
  {
    return (msReportSummaryText != null);
  }

  public void setReportSummaryText(String sReportSummaryText)
  {
    msReportSummaryText = sReportSummaryText;
  }

  public String getReportSummaryText()
  {
    return msReportSummaryText;
  }

  /**
   * Returns the live child list, or null when no child was ever added; changes made through it
   * bypass the parent back-references kept by addSubItem.
   */
  public List getSubItems()
  {
    return moSubItems;
  }

  /**
   * This flag is set independently of the child list, so isParent can be false on a row that has
   * sub-items, or true on one that has none.
   */
  private boolean mbIsParent = false;
  public boolean isParent()
  {
    return mbIsParent;
  }

  public void setIsParent(boolean bIsParent)
  {
    mbIsParent = bIsParent;
  }

  /**
   * The flag picks the client key for the comparator: true compares search names, false compares
   * client IDs.
   */
  public void sortChildRows(boolean clientSearchName)
  {
    if ( getSubItemCount() > 0 )
    {
      // Sorts the live child list in place. Collections.sort is stable, so rows that compare equal
      // on client, account and currency keep their current relative order.
      Collections.sort(moSubItems, new SubHoldingComparator(clientSearchName));
    }
  }

  /**
   * Orders rows by client, then account, then currency, all compared case-insensitively via
   * toUpperCase. Rows whose client cannot be found sort before rows with a client, and among them
   * the order falls through to account. Null account or currency values are not guarded here.
   */
  private class SubHoldingComparator implements Comparator
  {
    private final boolean clientSearchName;

    SubHoldingComparator(final boolean clientSearchName)
    {
      this.clientSearchName = clientSearchName;
    }

    /**
     * Both owners are looked up again on every comparison, so sorting n children performs about n
     * log n pairs of ClientImpl lookups.
     */
    public int compare(final Object object1, final Object object2)
    {
      HoldingLineImpl holding1 = (HoldingLineImpl) object1;
      HoldingLineImpl holding2 = (HoldingLineImpl) object2;

      Client client1 = ClientImpl.getByUID(holding1.getOwner());
      Client client2 = ClientImpl.getByUID(holding2.getOwner());
      int result = 0;
      if (clientSearchName)
      {
        if ( ( client1 != null ) && (client2 != null) )
        {
          result =
              client1.getSearchName().toUpperCase().compareTo(
                  client2.getSearchName().toUpperCase());
        }
        else
        {
          // With client1 missing and client2 found this gives 0 - 1 = -1, so holding1 sorts first;
          // with both missing it gives 0, and the account comparison decides.
          result = (client1 == null ? 0 : 1) - (client2 == null ? 0 : 1);
        }
      }
      else
      {
        if ((client1 != null) && (client2 != null))
        {
          result =
              client1.getClientID().toUpperCase().compareTo(
                  client2.getClientID().toUpperCase());
        }
        else
        {
          result = (client1 == null ? 0 : 1) - (client2 == null ? 0 : 1);
        }
      }
      // Account is compared only on a client tie, and currency only on a further account tie; for
      // two rows of the same client, account "ab" ties with "AB" and currency then decides.
      if ( result == 0 )
      {
        result = holding1.getAccount().toUpperCase().compareTo(holding2.getAccount().toUpperCase());
        if ( result == 0 )
        {
          result = holding1.getCcy().toUpperCase().compareTo(holding2.getCcy().toUpperCase());
        }
      }
      return result;
    }
  }

  public double getFaceValue()
  {
    return faceValue;
  }

  public void setFaceValue( double faceValue )
  {
    this.faceValue = faceValue;
  }

  public Date getMaturityDate()
  {
    return maturityDate;
  }

  public void setMaturityDate( Date maturityDate )
  {
    this.maturityDate = maturityDate;
  }

  public long getOwnerAccountM2ID()
  {
    return ownerAccountM2ID;
  }

  public void setOwnerAccountM2ID( long ownerAccountM2ID )
  {
    this.ownerAccountM2ID = ownerAccountM2ID;
  }

  /**
   * Keys end in a space because filterPriceMethod looks up the text up to and including the first
   * space. Values also end in a space, so the replacement stays separated from the text after it.
   */
  private static Map<String,String> searchMethodNameIndex = new HashMap<String,String>();

  static
  {
    searchMethodNameIndex.put("D ", "Global - Best Fit - Either Way ");
    searchMethodNameIndex.put("DPO ", "Global - Best Fit - Prior Only ");
    searchMethodNameIndex.put("XF ", "Specified Exchange - Fixed ");
    searchMethodNameIndex.put("XP ", "Specified Exchange - Either Way ");
    searchMethodNameIndex.put("XPPO ", "Specified Exchange - Preferred Prior Only ");
    searchMethodNameIndex.put("SF ", "Specified Source - Fixed ");
    searchMethodNameIndex.put("SP ", "Specified Source - Either Way ");
    searchMethodNameIndex.put("SPPO ", "Specified Source - Preferred Prior Only ");
    searchMethodNameIndex.put("SPPC ", "Specified Source - Preferred Prior Only ");
  }

  /**
   * Unlike the string fields above, these start as null rather than an empty string until their
   * setters run.
   */
  private Date priceDate;
  private String priceSource;
  private String printSource;
  private String priceCcy;
  private String priceFxRate;
  private String sourcePrice;
  private String priceUID;
  private String prefMethod;
  private String actMethod;

  public Date getPriceDate()
  {
    return priceDate;
  }

  public void setPriceDate( Date priceDate )
  {
    this.priceDate = priceDate;
  }

  public String getPriceSource()
  {
    return priceSource;
  }

  public void setPriceSource( String priceSource )
  {
    this.priceSource = priceSource;
  }

  public String getPrintSource()
  {
    return printSource;
  }

  public void setPrintSource( String printSource )
  {
    this.printSource = printSource;
  }

  public String getPriceCcy()
  {
    return priceCcy;
  }

  public void setPriceCcy( String priceCcy )
  {
    this.priceCcy = priceCcy;
  }

  public String getPriceFxRate()
  {
    return priceFxRate;
  }

  public void setPriceFxRate( String priceFxRate )
  {
    this.priceFxRate = priceFxRate;
  }

  public String getSourcePrice()
  {
    return sourcePrice;
  }

  public void setSourcePrice( String sourcePrice )
  {
    this.sourcePrice = sourcePrice;
  }

  public String getPriceUID()
  {
    return priceUID;
  }

  public void setPriceUID( String priceUID )
  {
    this.priceUID = priceUID;
  }

  public String getPrefMethod()
  {
    return prefMethod;
  }

  /**
   * Null is stored unchanged; any other value passes through filterPriceMethod, and a value with
   * no space in it is stored as given.
   */
  public void setPrefMethod( String prefMethod )
  {
    if ( prefMethod != null )
    {
      prefMethod = filterPriceMethod( prefMethod );
    }
    this.prefMethod = prefMethod;
  }

  public String getActMethod()
  {
    return actMethod;
  }

  /**
   * Null, empty or all-blank input, such as "   ", is replaced by "Best Fit Filter" without being
   * filtered; any other value goes through filterPriceMethod.
   */
  public void setActMethod( String actMethod )
  {
    if ( ( actMethod != null ) && actMethod.trim().length() > 0 )
    {
      // The incoming value may be one of the special short values so check it
      actMethod = filterPriceMethod( actMethod );
    }
    else
    {
      actMethod = "Best Fit Filter";
    }
    this.actMethod = actMethod;
  }

  /**
   * The text up to the first space is looked up as a method code. For "XF 1.25", idx is 2 and the
   * token is "XF ", which maps to "Specified Exchange - Fixed ". The input, token and name are
   * then passed to StringUtils.replaceAll. Input with no space is returned unchanged.
   */
  private static String filterPriceMethod( String method )
  {
    int idx = method.indexOf( " " ); // a leading method code ends at the first space
    if ( idx > -1 )
    {
      // The token keeps its trailing space so that it matches the space-terminated keys of
      // searchMethodNameIndex.
      String token = method.substring( 0, idx + 1 );
      String name = searchMethodNameIndex.get( token );
      if ( name == null )
      {
        // Any leading code missing from the table, including the single space taken from input
        // that starts with a space, is replaced by this fallback text.
        name = "No Pricing Method ";
      }
      method = StringUtils.replaceAll( method, token, name );
    }
    return method;
  }

  /**
   * Returns the same value as getMktPrice; there is no separate print price field.
   */
  public String getPrintPrice()
  {
    return msMktPrice;
  }
}
