/*
 * Mutable holder for the filters and options of a holdings search. It covers clients or aggregated
 * clients, a single client, account, asset type, asset group or asset, currency, as-at date,
 * groupings by object and by uid, valuation currency, gross or net view, and flags for extra data.
 * Each property is a plain field with a getter and setter, and nothing is checked or derived. The
 * copy constructor builds a new search from an existing one, so a caller can change some filters
 * without touching the source.
 */
package com.ralbera.m2crm.data;

import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;

import java.util.Date;
import java.util.List;

/**
 * Search parameters for a holdings search.
 * Note that all values final values can be null to indicate that
 * they have not been filled in.
 *
 */
public class HoldingSearchParameters
{
    /**
     * Values for the view property; msView starts at NET_VIEW, but setView accepts any string
     * without checking it against these two.
     */
    public static final String GROSS_VIEW = "gross";
    public static final String NET_VIEW = "net";
    private List moClients = null;

    /**
     * Primitive long, so it is 0 until set; the grouping object in moMajorGrouping is a separate
     * field, and nothing here keeps the two in step.
     */
    private long moMajorGroupingUid;

    private long moMinorGroupingUid;

	/**
	 * Boxed Long so that null can mean no currency uid was given, unlike the primitive grouping
	 * uids.
	 */
	private Long currencyUid = null;


	public HoldingSearchParameters()
	{
	}

	// Copies the search parameters from an existing instance.
	public HoldingSearchParameters(HoldingSearchParameters source)	{
		// Field initializers run before this body even though most fields are declared further
		// down, so each assignment here overwrites its default. The copy is shallow: the client
		// lists, the as-at Date and the domain objects are shared with the source, so changing a
		// list's contents or the Date later shows in both.
		moClients = source.getClients();
		moClient = source.getClient();
		moAccount = source.getAccount();
		moAssetType = source.getAssetType();
		moAssetGroup = source.getAssetGroup();
		moAsset = source.getAsset();
		moCurrency = source.getCurrency();
		currencyUid = source.getCurrencyUid();
		moMajorGrouping = source.getMajorGrouping();
		moMinorGrouping = source.getMinorGrouping();
		moValuationCurrency = source.getValuationCurrency();
		msView = source.getView();
		mbExcludeCashBalances = source.isExcludeCashBalances();
		mbIncludeAccruedInterestData = source.getIncludeAccruedInterestData();
		mbIncludeAssetStrategyData = source.getIncludeAssetStrategyData();
		moAsAtDate = source.getAsAtDate();
		scheme = source.getAssetClassificationScheme();
		aggregatedClients = source.getAggregatedClients();
		moMajorGroupingUid = source.getMajorGroupingUid();
		moMinorGroupingUid = source.getMinorGroupingUid();
        // mbForReport and clientListName are not copied, so the new instance keeps false and null
        // for them whatever the source holds.
        schemeUid = source.getAssetClassificationSchemeUid();

	}

	public Long getCurrencyUid() {
		return currencyUid;
	}

	public void setCurrencyUid(Long currencyUid) {
		this.currencyUid = currencyUid;
	}

    /**
	 * The list of client IDs that the search will be performed on.
	 *
	 * @return List a List of client UIDs (type = String).
	 */
	public List getClients()
	{
		return moClients;
	}

	/**
	 * Set the List of client IDs to search on.
	 *
	 * @param oClients the List of client UIDs.
	 */
	public void setClients(List oClients)
	{
		moClients = oClients;
	}


    /**
     * Typed list of aggregated client rows, kept apart from the raw moClients list; both can be
     * set at once, and this class does not choose between them.
     */
    private List<AggregatedClientRowBean> aggregatedClients = null;


	private Client moClient = null;
	public Client getClient()
	{
		return moClient;
	}

	public void setClient(Client oClient)
	{
		moClient = oClient;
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

	/**
	 * @return Returns the oAsset.
	 */
	public Asset getAsset()
	{
		return moAsset;
	}

	/**
	 * @param oAsset The oAsset to set.
	 */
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

	private Date moAsAtDate = null;

	/**
	 * @return Returns the oAsAtDate.
	 */
	public Date getAsAtDate()
	{
		return moAsAtDate;
	}

	/**
	 * @param oAsAtDate The oAsAtDate to set.
	 */
	public void setAsAtDate(Date oAsAtDate)
	{
		moAsAtDate = oAsAtDate;
	}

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
	 * Distinct from moCurrency: the currency filter and the valuation currency are two independent
	 * fields.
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

	/**
	 * Defaults to the net view, so getView returns NET_VIEW until setView is called.
	 */
	private String msView = NET_VIEW;
	public String getView()
	{
		return msView;
	}

	public void setView(String sView)
	{
		msView = sView;
	}

	private boolean mbIncludeAssetStrategyData = false;
	public boolean getIncludeAssetStrategyData()
	{
		return mbIncludeAssetStrategyData;
	}

	public void setIncludeAssetStrategyData(boolean bIncludeAssetStrategyData)
	{
		mbIncludeAssetStrategyData = bIncludeAssetStrategyData;
	}

	private boolean mbIncludeAccruedInterestData = false;
	public boolean getIncludeAccruedInterestData()
	{
		return mbIncludeAccruedInterestData;
	}

	public void setIncludeAccruedInterestData(boolean bIncludeAccruedInterestData)
	{
		mbIncludeAccruedInterestData = bIncludeAccruedInterestData;
	}

	private boolean mbExcludeCashBalances = false;

	public void setExcludeCashBalances(boolean mbExcludeCashBalances)	{
		this.mbExcludeCashBalances = mbExcludeCashBalances;
	}

	public boolean isExcludeCashBalances()	{
		return mbExcludeCashBalances;
	}

	private boolean mbForReport = false;

	public void setForReport(boolean bForReport)
	{
		mbForReport = bForReport;
	}

	public boolean isForReport()
	{
		return mbForReport;
	}

	private String clientListName = null;
	public String getClientListName()
	{
		return clientListName;
	}
	public void setClientListName(String name)  {
		clientListName = name;
	}

	private AssetClassificationScheme scheme = null;
	public void setAssetClassificationScheme(AssetClassificationScheme scheme) {
		this.scheme = scheme;
	}

	public AssetClassificationScheme getAssetClassificationScheme()	{
		return scheme;
	}

    public List<AggregatedClientRowBean> getAggregatedClients() {
        return aggregatedClients;
    }
    public void setAggregatedClients(List<AggregatedClientRowBean> aggregatedClients) {
        this.aggregatedClients = aggregatedClients;
    }

    public long getMajorGroupingUid() {
        return moMajorGroupingUid;
    }
    public void setMajorGroupingUid(long moMajorGroupingUid) {
        this.moMajorGroupingUid = moMajorGroupingUid;
    }

    public long getMinorGroupingUid() {
        return moMinorGroupingUid;
    }
    public void setMinorGroupingUid(long moMinorGroupingUid) {
        this.moMinorGroupingUid = moMinorGroupingUid;
    }

    /**
     * Has no initializer, so it is null until set, like currencyUid; it is stored apart from the
     * scheme object above.
     */
    private Long schemeUid;
    public Long getAssetClassificationSchemeUid() {
        return schemeUid;
    }

    public void setAssetClassificationSchemeUid(Long schemeUid) {
        this.schemeUid = schemeUid;
    }
}
