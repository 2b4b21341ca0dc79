package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.OwnerData;
import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owner with a client ID, search name, per-owner defaults, lazily loaded accounts, cached category
 * and charge code lists, and non-cash holdings.
 */
public class QuikOwnerData extends OwnerData
{
	private ExchangeData moDefaultExchange = null;
	private CurrencyData moDefaultCurrency = null;
	private CountryData moCountry = null;
    private final boolean isFamilyGroup;

	public static void clearCache()
	{
		OwnerData.clearCache();

		// The receipt, sell and asset charge lists are static, so they are shared by every owner
		// and must be dropped here along with the default owner.
		if (moAssetChargeCodes != null)
		{
			moAssetChargeCodes.clear();
        }
		moAssetChargeCodes = null;
		
        moDefaultOwner = null;

		if (moReceiptChargeCodes != null)
		{
			moReceiptChargeCodes.clear();			
		}
        moReceiptChargeCodes = null;
		
		if (moSellChargeCodes != null)
		{
			moSellChargeCodes.clear();
		}
		moSellChargeCodes = null;
	}

	public boolean isFamilyGroup()
	{
		return isFamilyGroup;
	}

	public QuikOwnerData (String sUID, String sName, ExchangeData oDefaultExchange, CurrencyData oDefaultCurrency, CountryData oCountry, boolean isFamilyGroup)
	{
		super (sUID, sName);
		this.isFamilyGroup = isFamilyGroup;
		setDefaultExchange (oDefaultExchange);
		setDefaultCurrency (oDefaultCurrency);
		setCountry (oCountry);
	}

	private String msSearchName = "";
	private String msClientID = "";
	
	public String getSearchName()
	{
		return msSearchName;
	}
	
	public String getClientID()
	{
		return msClientID;
	}
	
	public void setSearchName (String sSearchName)
	{
		msSearchName = sSearchName;
	}
	
	public void setClientID (String sClientID)
	{
		msClientID = sClientID;
	}
	
	public static QuikOwnerData getByClientID (String sClientID)
	{
		List oInstances = getAll();
		
		for (int i = 0; i < oInstances.size(); i ++)
		{
			final
			QuikOwnerData oOwner = (QuikOwnerData)oInstances.get (i);

			// A null argument never matches; the first owner with an equal client ID wins.
			if (oOwner.msClientID.equals (sClientID))
			{
				return oOwner;
			}
		}
		
		return null;
	}
	
	// account handlers
	private List moAccounts = new ArrayList(); // list of AccountData
	
	void addAccount (AccountData oAccount)
	{
		moAccounts.add (oAccount);
	}
	
	/**
	 * Starts true, so accounts are only fetched from the service after setAccountsLoaded(false)
	 * has been called.
	 */
	private boolean mbAccountsLoaded = true;
	public void setAccountsLoaded (boolean bAccountsLoaded) { mbAccountsLoaded = bAccountsLoaded; }
	private void loadAccounts()
	{
		if (! mbAccountsLoaded)
		{
			getUID(); // force the loading of the uid so that we can pass it to loadAccounts...
			try
			{
				// The flag is set only after a successful load, so a failed load is retried on the
				// next call; the failure is rethrown unchecked.
				MovementEntryService.getInstance().loadAccounts (this);
				mbAccountsLoaded = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException (this + "loadAccounts: " + e.getMessage());
			}
		}
	}
	
	public List getAccounts()
	{
		loadAccounts();
		return moAccounts;
	}

	/**
	 * Returns a new list each call, holding only accounts valid for the movement type; the cached
	 * list is not changed.
	 */
	public List getAccounts (String sMovementType)
	{
		List oResultList = new ArrayList();
		List oAccounts = getAccounts();

		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);

			if (oAccount.isValidForMovementType (sMovementType))
			{
				oResultList.add (oAccount);
        	}
		}
		
		return oResultList;
	}
	
	public List getCashAccounts()
	{
		return getAccounts ("Deposit");
	}
	
	public AccountData getFirstCashAccount()
	{
		AccountData oResult = null;
		List oAccounts = getCashAccounts();
		
		if (oAccounts.size() > 0)
		{
			oResult = (AccountData)oAccounts.get (0);
		}
		else
		{
			// With no Deposit accounts this falls back to the first Buy account; if there is none
			// of either, the result is null.
			oAccounts = getAccounts ("Buy");
			if (oAccounts.size() > 0)
			{
				oResult = (AccountData)oAccounts.get (0);
			}
		}
		
		return oResult;
	}

	public AccountData getAccountByName (String sMovementType, String sName)
	{
		AccountData oResult = null;
		List oAccounts = getAccounts (sMovementType);

		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);

			if (oAccount.getName().equals (sName))
			{
				oResult = oAccount;                
                break;
			}
		}

        return oResult;	
    }

    /**
     * Finds the account valid for the given movement type whose UID matches the given one.
     * @param movementType Deposit / Withdrawal
     * @param uid the uid of the account
     * @return the matching account, or null if none matches
     */
	public AccountData getAccountByUid(String movementType, String uid) {
        AccountData oResult = null;
        List oAccounts = getAccounts (movementType);
        for (int i = 0; i < oAccounts.size(); i ++)
        {
            AccountData oAccount = (AccountData)oAccounts.get (i);

            if (oAccount.getUID().equals(uid))
            {
                oResult = oAccount;                
                break;
            }
        }
        return oResult;
    }

    /**
     * Please only call this method if you really only want to compare names and not ids
     */
    
	public AccountData getAccountByName ( String sName)
	{
		AccountData oResult = null;
		List oAccounts = getAccounts();

		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);

			if (oAccount.getName().equals (sName))
			{
				oResult = oAccount;
                break;
			}
		}

        return oResult;
    }
	
    /**
     * Please only call this method if you really only want to compare short names and not ids
     */
    
	public AccountData getAccountByShortName (String sName)
	{
		AccountData oResult = null;
		List oAccounts = getAccounts();

		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);

			if (oAccount.getShortName().equals (sName))
			{
				oResult = oAccount;
                break;
			}
		}

        return oResult;
    }
	
	public AccountData getAccountByUID (String sUID)
	{
		AccountData oResult = null;
		List oAccounts = getAccounts();

		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);

			if (oAccount.getUID().equals (sUID))
			{
				oResult = oAccount;
                break;
			}
		}

        // An unmatched UID still resolves if it is the shared no-cash-posting account, which is
        // not in the owner's list.
        if (oResult == null && sUID.equals (AccountData.getNoCashPostingAccount().getUID()))
        {
            return AccountData.getNoCashPostingAccount();
        }
        return oResult;
    }
	
	public AccountData getAccountByControllerAccountUID (String sUID)
	{
		AccountData oResult = null;
		List oAccounts = getAccounts();
	
		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);
			
			// Without a sub-account argument only the primary account matches: null, empty or
			// "Prim Cash" sub-account.
			if (oAccount.getControllerAccountUID().equals (sUID) &&
				(oAccount.getSubAccount() == null ||
					oAccount.getSubAccount().length() == 0 ||
					oAccount.getSubAccount().equals ("Prim Cash")))
				{
					oResult = oAccount;
					break;
				}
			}
			
			return oResult;
    }
	
	public AccountData getAccountByControllerAccountUID (String sUID, String subAccount)
	{
		AccountData oResult = null;
		List oAccounts = getAccounts();
	
		for (int i = 0; i < oAccounts.size(); i ++)
		{
			AccountData oAccount = (AccountData)oAccounts.get (i);
			
			if (oAccount.getControllerAccountUID().equals (sUID) &&
				(oAccount.getSubAccount() == null ? subAccount == null || subAccount.length() == 0 : oAccount.getSubAccount().equals(subAccount)) )
				{
					oResult = oAccount;
					break;
				}
			}
			
			return oResult;
		}
		
		public ExchangeData getDefaultExchange()
		{
			// Only the default owner uses its own exchange; every other owner gets the global
			// default exchange.
			if (moDefaultOwner == this)
			{
            	return moDefaultExchange;
			}
			else
			{
            	return ExchangeData.getDefaultExchange();
			}
		}
	
	public void setDefaultExchange (ExchangeData oExchange)
	{
		moDefaultExchange = oExchange;
	}
	
	public CurrencyData getDefaultCurrency()
	{
		return moDefaultCurrency;
	}
	
	public void setDefaultCurrency (CurrencyData oCurrency)
	{
		moDefaultCurrency = oCurrency;
	}
	
	public CountryData getCountry()
	{
		return moCountry;
    }
	
	public void setCountry (CountryData oCountry)
	{
		moCountry = oCountry;
	}
	
	public static synchronized List get()
	{
		return getAll();
	}
	
	public static void setHoldingRefreshFlagsOnAllOwners()
	{
		List oInstances = getAll();
		
		for (int i = 0; i < oInstances.size(); i ++)
		{
			QuikOwnerData oOwner = (QuikOwnerData)oInstances.get (i);
			
			oOwner.setNeedToRefreshHoldings (true);
		}
    }

	public String toString()
	{
        String sResult = msSearchName;

        // The search name is cut to 12 characters, then the client ID goes before or after it
        // depending on the combo order setting.
        if (sResult.length() > 12)
        {
        	sResult = sResult.substring (0, 12);            
		}

        if (msClientComboOrder != null && msClientComboOrder.equals ("ClientIDClientName"))
        {
        	sResult = msClientID + " " + sResult;
        }
        else
        {
        	sResult = sResult + " " + msClientID;
		}
		
		return sResult;
	}

	public static synchronized QuikOwnerData getByName (String sName)
	{
		QuikOwnerData oResult = null;
		List oInstances = get();

		for (int i = 0; i < oInstances.size(); i ++)
		{
			QuikOwnerData oOwner = (QuikOwnerData)oInstances.get (i);

			if (oOwner.getName().equals (sName))
			{
				oResult = oOwner;
                break;
			}
        }
		
		return oResult;
	}
	
	public static synchronized QuikOwnerData getByUID (String sUID) throws M2Exception
	{
		// A missing owner is treated as fatal and reported to the user through M2Exception rather
		// than returned as null.
		QuikOwnerData oResult = (QuikOwnerData)QuikOwnerData.getOwnerByUID (sUID);
    	
    	if (oResult == null)
    	{
        	// If the UID is missing, this is a fatal exception so we may as well tell the user
        	System.out.println ("Could not find QuikOwnerData with UID = '" + sUID + "'");
        	throw new M2Exception ("Bad Owner",
			                                    "Error - Movement data contains unknown owner reference (" + sUID + ").");
    	}
    	
    	return oResult;
    }
		
	// category-code related code
	// note: moCategoryCodes is a List of CategoryCodeData objects
	private List moCategoryCodes = null;

	/**
	 * Get a List of all the available CategoryCodes for the owner (including system categories),
	 * with the income or expense categories first depending on bIsIncome.
	 * @return A list of CategoryCodeData objects, in the order defined by CategoryTypeComparator.
	 */
	public List getCategoryCodesForCombos (boolean bIsIncome)
	{
		// Both branches sort the cached list in place, so the order of any list returned earlier
		// changes too.
		List oResults = null;
		if (bIsIncome)
		{
			oResults = getCategoryCodesForCombos();
			Collections.sort(oResults, new CategoryTypeComparator ("I"));
		}
		else
		{
			oResults = getCategoryCodesForCombos();
			Collections.sort(oResults, new CategoryTypeComparator ("E"));
		}
		
		return oResults;
	}
	
	/**
	 * Comparator that puts categories of the given type first, then orders
	 * by sort sequence, top-level categories and name.
	 */
	private class CategoryTypeComparator implements Comparator
	{	
		public CategoryTypeComparator (String sSortType)
		{
			msSortType = sSortType;
		}

		public int compare (Object oObject1, Object oObject2) 
		{
			CategoryCodeData oCode1 = (CategoryCodeData)oObject1;
			CategoryCodeData oCode2 = (CategoryCodeData)oObject2;
	
			// Calls made only for their side effect inside getParent; the results are not used
			// here.
			oCode1.getParent();
			oCode2.getParent();
			
			// When types differ, the code whose type equals the sort type goes first; otherwise
			// plain type is not compared further.
			if (! oCode1.getType().equals (oCode2.getType()))
			{
				if (oCode1.getType().equals (msSortType))
				{
					return -1; // code 1 has the sort type, so it goes first
				}
				else
				{
					return 1;  // code 2 goes first
				}
			}
			
			// sort by sequence then name if same
			int iResult = (oCode1.getSortSequence() - oCode2.getSortSequence());
			
			if (iResult == 0)
			{
				// same sequence: top-level categories first, then by name
				if (oCode1.getParent() == null && oCode2.getParent() != null)
				{
					return -1;
				}
				else if (oCode2.getParent() == null && oCode1.getParent() != null)
				{
					return 1;
                }
				else
				{
					return oCode1.toString().compareTo (oCode2.toString());
                }
			}
			else
			{
				return iResult;
	        }
		}
	    
		private String msSortType = "";
	}

	/**
	 * Get a list of all the available category codes for the current owner.
	 */
	private List getCategoryCodesForCombos()
	{
		if (moCategoryCodes == null)
		{
			moCategoryCodes = CategoryCodeData.getComboCategoriesForOwner (this);
		}
		
		return moCategoryCodes;
	}

	/**
	 * Return the system CategoryCodeData item keyed by code, or failing that an owner-specific combo code matching by code or UID
	 * @param sCode the code to retrieve (charges example - CHG)
	 */
	public CategoryCodeData getCategoryCode (String sCode)
	{
		CategoryCodeData oResult = CategoryCodeData.getSystemCategoryByCode (sCode);
		
		if (oResult == null)
		{
			List oInstances = getCategoryCodesForCombos();
			for (int i = 0; i < oInstances.size(); i ++)
			{
				CategoryCodeData oData = (CategoryCodeData)oInstances.get (i);
				if (oData.getCode().equalsIgnoreCase (sCode) || oData.getUID().equalsIgnoreCase (sCode))
                {
					oResult = oData;
					break;
                }
			}
		}
		
		return oResult;
	}

	// special quick access lists for cascading category codes
	private List moBuyChargeCodes = null; // <CategoryCodeData>
    /**
     * Static, unlike the buy and payment lists: the first owner to build it fixes its contents for
     * all owners until clearCache.
     */
    private static List moReceiptChargeCodes = null;
	private List moPaymentChargeCodes = null;

	/**
	 * Get the list of charge codes that are valid for a buy - if this list hasn't been created yet, create it.
	 * The list is sorted by name.
	 */
	public List getBuyChargeCodes()
	{
		// Built once per owner; single codes not found come back from getCategoryCode as null and
		// are still added, and the name sort would then fail on them.
		if (moBuyChargeCodes == null)
		{
			moBuyChargeCodes = new ArrayList (6);
			moBuyChargeCodes.add (getCategoryCode ("CHG"));
			moBuyChargeCodes.add (getCategoryCode ("CPN"));
			moBuyChargeCodes.add (getCategoryCode ("MTF"));
		
			moBuyChargeCodes.addAll (CategoryCodeData.getSystemCategoriesWithCodePrefix ("COM"));

			moBuyChargeCodes.addAll (CategoryCodeData.getComboCategoriesWithCodePrefix ("TAX"));
			moBuyChargeCodes.addAll (CategoryCodeData.getComboCategoriesWithCodePrefix ("CHG"));

			Collections.sort (moBuyChargeCodes, new CategoryNameComparator());
		}
		
		return moBuyChargeCodes;
	}

	/**
	 * Get the list of charge codes that are valid for a sell - if this list hasn't been created yet, create it.
	 * The list is sorted by name.
	 */
	private static List moSellChargeCodes = null;
	public List getSellChargeCodes()
	{
		if (moSellChargeCodes == null)
		{
			moSellChargeCodes = new ArrayList (7);
			moSellChargeCodes.add (getCategoryCode ("CHG"));
			moSellChargeCodes.add (getCategoryCode ("CPN"));
			moSellChargeCodes.add (getCategoryCode ("MTF"));
			moSellChargeCodes.add (getCategoryCode ("WTH"));

			moSellChargeCodes.addAll (CategoryCodeData.getSystemCategoriesWithCodePrefix ("COM"));
			moSellChargeCodes.addAll (CategoryCodeData.getComboCategoriesWithCodePrefix ("TAX"));
			moSellChargeCodes.addAll (CategoryCodeData.getComboCategoriesWithCodePrefix ("CHG"));

			Collections.sort (moSellChargeCodes, new CategoryNameComparator());
		}
		
		return moSellChargeCodes;
	}

	private static List moAssetChargeCodes = null;
    public List getAssetChargeCodes()
    {
        if (moAssetChargeCodes == null)
        {
            moAssetChargeCodes = new ArrayList (4);
			moAssetChargeCodes.add (getCategoryCode ("CHG"));
			moAssetChargeCodes.add (getCategoryCode ("COM"));
			moAssetChargeCodes.add (getCategoryCode ("TAX"));
			moAssetChargeCodes.add (getCategoryCode ("MTF"));
        }
        return moAssetChargeCodes;
    }

    public List getReceiptChargeCodes()
    {
        if (moReceiptChargeCodes == null)
        {
            moReceiptChargeCodes = new ArrayList (4);
			moReceiptChargeCodes.add (getCategoryCode ("CHG"));
			moReceiptChargeCodes.add (getCategoryCode ("COM"));
			moReceiptChargeCodes.add (getCategoryCode ("MTF"));
			moReceiptChargeCodes.add (getCategoryCode ("TAX"));
        }
        return moReceiptChargeCodes;
    }

	/**
	 * Get the list of charge codes that are valid for a payment or bank management fee.
	 */
	public List getPaymentChargeCodes (boolean bIsBankMgmtFee)
	{
		// Rebuilt on every call because the content depends on the bank-fee flag.
		moPaymentChargeCodes = new ArrayList();
		moPaymentChargeCodes.add (getCategoryCode ("CHG"));
		if (! bIsBankMgmtFee)
		{
			moPaymentChargeCodes.add (getCategoryCode ("TAX"));
		}

		return moPaymentChargeCodes;
	}
	
	/**
	 * List comparator for sorting category code data objects by name. (ie for all tax/charge codes in the master list)
	 */
	private class CategoryNameComparator implements Comparator
	{
		public CategoryNameComparator()
		{}
		
		public int compare (Object oObject1, Object oObject2) 
		{
			CategoryCodeData oCode1 = (CategoryCodeData)oObject1;
			CategoryCodeData oCode2 = (CategoryCodeData)oObject2;

			return oCode1.getName().compareTo (oCode2.getName());
		}
	}
	
	// Holding handlers
	private List moHoldings = new ArrayList();
	private boolean mbNeedToRefreshHoldings = true;

	/**
	 * Get a list of the asset holdings the user owns, excluding cash assets.
	 * @return a List of HoldingData objects
	 */
	public List getHoldings()
	{
		// Returns a copy, so callers cannot alter the stored holdings.
		return new ArrayList (moHoldings);
	}

	public boolean needToRefreshHoldings()
	{
        return mbNeedToRefreshHoldings;
	}

	public void setNeedToRefreshHoldings (boolean bNeedsRefresh)
	{
		mbNeedToRefreshHoldings = bNeedsRefresh;
	}

	public void setHoldings (List oHoldings)
	{
		// Cash holdings are dropped; each kept holding gets an AssetData, or a PrivateAssetData
		// when it has no exchange, created if not already known.
		moHoldings.clear();
		
		for (int i = 0; i < oHoldings.size(); i ++)
        {
			HoldingData oHolding = (HoldingData)oHoldings.get (i);
			final
			AssetTypeData oAssetType = AssetTypeData.getByUID (oHolding.getAssetType());

			// Only include the holding if it's not a cash asset
			if (! oAssetType.isCashAsset())
			{
				moHoldings.add (oHolding);

				// And make sure there's a matching AssetData object for it
				if (oHolding.getExchange() != null)
				{
					AssetData oAsset = AssetData.getByUIDAndExchange (oHolding.getAssetUID(), oHolding.getExchange().getUID());
					if (oAsset == null)
					{
						// Create an AssetData object for it if necessary
						new AssetData (oHolding.getAssetUID(), oHolding.getExchange(), oHolding.getAssetCode(), oHolding.getAssetName(), "", oAssetType, null, null);
					}
				}
				else
				{
					PrivateAssetData oAsset = PrivateAssetData.getByUID (oHolding.getAssetUID());
					if (oAsset == null)
					{
						// Create a M2 Component Assets AssetType object for private assets
						com.ralbera.asset_components.AssetTypeData oPrivateAssetType = new com.ralbera.asset_components.AssetTypeData (oAssetType.getUID(), oAssetType.getCode(), oAssetType.getName(), "T");

						// Create a PrivateAssetData object for it if necessary
						oAsset = new PrivateAssetData (oHolding.getAssetUID(), oHolding.getAssetCode(), oHolding.getAssetName(), oPrivateAssetType, "", "", "", "");
					}
				}
			}
		}

		// Cleared only after the whole list is processed; an exception part way leaves the refresh
		// flag set.
		mbNeedToRefreshHoldings = false;
	}

	/**
	 * Sets the default owner
	 * @param oOwner the owner to use as default
	 */
	public static void setDefaultOwner (QuikOwnerData oOwner)
	{
		moDefaultOwner = oOwner;
	}
	
	private static QuikOwnerData moDefaultOwner = null;
	public static QuikOwnerData getDefaultOwner()
	{
		return moDefaultOwner;
    }
	
	private String msClientComboOrder = null;
	public String getClientComboOrder()
	{
		return msClientComboOrder;
	}
	public void setClientComboOrder (String sClientComboOrder)
	{
		msClientComboOrder = sClientComboOrder;
	}
}
