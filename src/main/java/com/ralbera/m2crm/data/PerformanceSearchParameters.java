/*
 * Mutable holder of performance search criteria that a caller fills through setters before passing
 * it on. The scope fields (single client or client list, account, asset type, group or asset,
 * currencies, groupings, scheme and aggregated clients) start as null. The mode fields start at
 * defaults: net view, standard calculation, time-weighted return, managed income received only,
 * cost based, accrued interest excluded and both market index ids zero. No setter checks or copies
 * its argument, so the string and int modes accept any value, and lists and dates are held by
 * reference.
 */
package com.ralbera.m2crm.data;

import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;

import java.util.Date;
import java.util.List;

public class PerformanceSearchParameters
{

    /**
     * View mode strings. msView defaults to NET_VIEW, but setView does not limit its input to
     * these two.
     */
    public final static String NET_VIEW = "net";
    public final static String GROSS_VIEW = "gross";

    /**
     * Calculation mode strings; msCalculation starts at STANDARD_CALC, and setCalculation stores
     * any string.
     */
    public final static String STANDARD_CALC = "std";
    public final static String FX_ADJUSTED_CALC = "fxadj";

    /**
     * Return method strings held in msTWR, which starts at TWR.
     */
    public final static String TWR = "twr";
    public final static String SIMPLE = "simple";

    public PerformanceSearchParameters()
    {

    }

    // Income Treatment Start
    public final static int INCOME_MANAGED_INCOME_RECEIVED_ONLY = 0;
    /**
     * Income treatment codes. incomeTreatment starts at INCOME_MANAGED_INCOME_RECEIVED_ONLY (0),
     * and setIncomeTreatment stores any int, including ones outside these two codes.
     */
    public final static int INCOME_ENTITLEMENTS_PLUS_CASH_INTEREST = 1;

    private int incomeTreatment = INCOME_MANAGED_INCOME_RECEIVED_ONLY;

    public int getIncomeTreatment() {
        return incomeTreatment;
    }

    public void setIncomeTreatment(int incomeTreatment) {
        this.incomeTreatment = incomeTreatment;
    }

    // Income Treatment End
    
    private Client moClient = null;

    public Client getClient()
    {
        return moClient;
    }

    public void setClient(Client oClient)
    {
        moClient = oClient;
    }

    /**
     * Defaults to true, while the accrued interest flag below defaults to false; it is read
     * through isCostBased further down.
     */
    private boolean costBased=true;
    
    /**
     * Raw List of clients kept next to the single moClient field. Both can be set at once, and
     * nothing here keeps them consistent.
     */
    private List moClients = null;

    public List getClients()
    {
        return moClients;
    }

    public void setClients(List oClients)
    {
        moClients = oClients;
    }

    private Account moAccount = null;

    public Account getAccount()
    {
        return moAccount;
    }

    public void setAccount(Account oAccount)
    {
        moAccount = oAccount;
    }

    private AssetType moAssetType = null;

    public AssetType getAssetType()
    {
        return moAssetType;
    }

    public void setAssetType(AssetType oAssetType)
    {
        moAssetType = oAssetType;
    }

    private AssetGroup moAssetGroup = null;

    public AssetGroup getAssetGroup()
    {
        return moAssetGroup;
    }

    public void setAssetGroup(AssetGroup oAssetGroup)
    {
        moAssetGroup = oAssetGroup;
    }

    private Asset moAsset = null;

    public Asset getAsset()
    {
        return moAsset;
    }

    public void setAsset(Asset oAsset)
    {
        moAsset = oAsset;
    }

    private Currency moCurrency = null;

    public Currency getCurrency()
    {
        return moCurrency;
    }

    public void setCurrency(Currency oCurrency)
    {
        moCurrency = oCurrency;
    }

    /**
     * Empty string rather than null when no selection has been made. The from and to dates below
     * stay null until they are set.
     */
    private String msDateSelection = "";

    public String getDateSelection()
    {
        return msDateSelection;
    }

    public void setDateSelection(String sDateSelection)
    {
        msDateSelection = sDateSelection;
    }

    private Date moFromDate = null;

    public Date getFromDate()
    {
        return moFromDate;
    }

    public void setFromDate(Date oFromDate)
    {
        moFromDate = oFromDate;
    }

    private Date moToDate = null;

    public Date getToDate()
    {
        return moToDate;
    }

    public void setToDate(Date oToDate)
    {
        moToDate = oToDate;
    }

    /**
     * Separate from moCurrency above; both start null and are set on their own.
     */
    private Currency moValuationCurrency = null;

    public Currency getValuationCurrency()
    {
        return moValuationCurrency;
    }

    public void setValuationCurrency(Currency oValuationCurrency)
    {
        moValuationCurrency = oValuationCurrency;
    }

    private String msView = NET_VIEW;

    public void setView(String sView)
    {
        msView = sView;
    }

    public String getView()
    {
        return msView;
    }

    private String msCalculation = STANDARD_CALC;

    public void setCalculation(String sCalculation)
    {
        msCalculation = sCalculation;
    }

    public String getCalculation()
    {
        return msCalculation;
    }

    private String msTWR = TWR;

    public void setTWR(String sTWR)
    {
        msTWR = sTWR;
    }

    public String getTWR()
    {
        return msTWR;
    }

    /**
     * Starts false, so accrued interest data is left out unless a caller turns it on.
     */
    private boolean mbIncludeAccruedInterestData=false;
    public boolean getIncludeAccruedInterestData()
    {
        return mbIncludeAccruedInterestData;
    }

    public void setIncludeAccruedInterestData(boolean bIncludeAccruedInterestData)
    {
        mbIncludeAccruedInterestData = bIncludeAccruedInterestData;
    }

    /**
     * Major and minor groupings are independent fields, each null until set.
     */
    private AssetSearchMajorGrouping moMajorGrouping = null;

    public AssetSearchMajorGrouping getMajorGrouping()
    {
        return moMajorGrouping;
    }

    public void setMajorGrouping(AssetSearchMajorGrouping oMajorGrouping)
    {
        moMajorGrouping = oMajorGrouping;
    }

    private AssetSearchMinorGrouping moMinorGrouping = null;

    public AssetSearchMinorGrouping getMinorGrouping()
    {
        return moMinorGrouping;
    }

    public void setMinorGrouping(AssetSearchMinorGrouping oMinorGrouping)
    {
        moMinorGrouping = oMinorGrouping;
    }

    /**
     * Null until set. The accessor names spell out AssetClassificationScheme, while the field is
     * just scheme.
     */
    private AssetClassificationScheme scheme = null;

    public void setAssetClassificationScheme(AssetClassificationScheme scheme)
    {
        this.scheme = scheme;
    }

    public AssetClassificationScheme getAssetClassificationScheme() 
    {
        return scheme;
    }

    /**
     * Typed list, unlike the raw moClients list. It is held by reference, so later changes to the
     * caller's list show here.
     */
    private List<AggregatedClientRowBean> aggregatedClients = null;      
    
    public List<AggregatedClientRowBean> getAggregatedClients() {
        return aggregatedClients;
    }

    public void setAggregatedClients(List<AggregatedClientRowBean> aggregatedClients) {
        this.aggregatedClients = aggregatedClients;
    }
    
    /**
    * @return the costBased
    */
    public boolean isCostBased() {
        return costBased;
   }
   
   /**
    * @param costBased the costBased to set
    */
   public void setCostBased(boolean costBased) {
        this.costBased = costBased;
   }   
      
   /**
    * Primitive longs with no initialiser, so both are 0 until set. A getter that returns 0 can
    * therefore mean either "never set" or "explicitly set to 0".
    */
   private long marketIndexOne;
   private long marketIndexTwo;

   public long getMarketIndexOne() {
       return marketIndexOne;
   }

   public void setMarketIndexOne(long marketIndexOne) {
       this.marketIndexOne = marketIndexOne;
   }

   public long getMarketIndexTwo() {
       return marketIndexTwo;
   }

   public void setMarketIndexTwo(long marketIndexTwo) {
       this.marketIndexTwo = marketIndexTwo;
   }


}
