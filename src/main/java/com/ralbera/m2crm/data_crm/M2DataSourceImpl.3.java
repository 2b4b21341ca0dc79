package com.ralbera.m2crm.data_crm;

import com.ralbera.dialogs.M2Login;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetOwnersHoldingsSearchParameters;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Classification;
import com.ralbera.m2crm.data.ClassificationGroup;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.IncomeSearchMajorGrouping;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementType;
import com.ralbera.m2crm.data.NameComparator;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data.Scheme;
import com.ralbera.m2crm.data_crm.requests.ControllerAggregatedHoldingsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetGroupsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetLiabHoldingAusFormatDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetLiabHoldingDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerAssetOwnersHoldingsRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerClassificationsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerControllerAssetLiabHoldingDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerDeleteMovement;
import com.ralbera.m2crm.data_crm.requests.ControllerHoldingByAssetDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerPerformanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerStaticDataRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateClientSystemEvents;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.data_crm.requests.movement_service.UpdateMovementRequest;
import com.ralbera.m2crm.holdings.AssetCodeChangeListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.mvmts.MovementAuditMessage;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Data source implementation: movement deletion, static data loading, and the
 * lookups and holdings/performance queries over the cached reference data.
 */
public class M2DataSourceImpl implements M2DataSource, M2Login
{
	// Object members.
	private List moAssetGroupList = new ArrayList();

	private static final Logger moLogger;

	private CRMUpdateClientSystemEvents createClientSystemEvent = null;

	/**
	 * Deletes the given movement, records a client system event for the deletion
	 * and notifies the client listeners.
	 * 
	 * @param movement The movement to be deleted.
	 * @param auditMessage Reason for deletion.
	 * @throws RuntimeException if the user may not delete movements or the task could not be started.
	 */
	public void deleteMovement(Movement movement, MovementAuditMessage auditMessage)
	{
		// The privilege check happens before any request object or dialog is created, so an
		// unprivileged call has no side effects.
		if (!getUser().canDeleteMovements())
		{
			throw new RuntimeException("You do not have sufficient privilege to Delete movements.");
		}

		final ControllerDeleteMovement oDeleteMovement = new ControllerDeleteMovement(getM2Token(), movement,auditMessage.getReason());

		final ClientProxy clientProxy = movement.getClient();

		try
		{
			// The task runs inside the progress dialog, so failures in deleting or recording the
			// event are logged and reported to the user here and never reach the outer catch; the
			// outer catch only sees failures to show the dialog or start the task.
			CRMControl.getM2UserInterface().showProgressDialog("deleting movement", new LongIndeterminateTask()
			{
				public void start()
				{
					try
					{
						// The delete runs first, so a failure here skips the system event and
						// listener notification; if the delete succeeds but recording the event
						// fails, the movement is gone without an event on the client.
						oDeleteMovement.delete();

						ClientSysEventImpl oClientSystemEvent = new ClientSysEventImpl();
						oClientSystemEvent.setCode("MovementDelete");
						oClientSystemEvent.setDetail(auditMessage.getAsString());
						oClientSystemEvent.setType("MOVEMENT-DELETE");
						oClientSystemEvent.setClientId(clientProxy.getCRMUID());
						oClientSystemEvent.setDate(new Date());
						oClientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getUserID());
						createClientSystemEvent(oClientSystemEvent);

						// The event is added to the in-memory client as well as sent through
						// createClientSystemEvent, so open views show it without reloading the
						// client.
						Client client = clientProxy.getClient();
						client.addSystemEvent(oClientSystemEvent);

				    // Notify listeners.
						notifyClientListeners(3, client);
					}
					catch (Exception e)
					{
						moLogger.error("Exception", e);
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
					}

					// Reached on both success and failure, so the progress dialog is always
					// released even when the delete or event recording throws.
					setDone(true);
				}
			});
		}
		catch (Exception e)
		{
	    // Make a runtime exception out of it.
			throw new RuntimeException(getMessage(e));
		}
	}

  private UpdateMovementRequest moUpdateMovementRequest = null;

  /**
   * Updates a movement in CRM.
   *
   * @param m007Creator M007Modify portion of the XML.
   * @return the result of the update request.
   */
  public boolean updateMovement(M007ModifyCreator m007Creator) throws M2CentralException
  {
    // The request object is created on first use and reused for every later update.
    if (moUpdateMovementRequest == null)
    {
      moUpdateMovementRequest = new UpdateMovementRequest();
    }

    return moUpdateMovementRequest.execute(m007Creator);
  }

	// Major and minor asset groupings.
	private AssetSearchMajorGrouping moAssetSearchMajorAssetGroup;
	private AssetSearchMinorGrouping moAssetSearchMinorAssetType;

	public AssetSearchMajorGrouping getAssetSearchMajorAssetGroup()
	{
		return moAssetSearchMajorAssetGroup;
	}

	public AssetSearchMinorGrouping getAssetSearchMinorAssetType()
	{
		return moAssetSearchMinorAssetType;
	}

	/**
	* Loads the static reference data.
	* @throws Exception
	*/
	public void loadStaticData() throws Exception
	{
		// Start with the basic reference data items.
		ControllerStaticDataRequest oRequest = new ControllerStaticDataRequest();

		// The request fills these cached lists in place, so the getters keep returning the same
		// list objects after a reload.
		oRequest.get(
		    getM2Token(),
	    moCurrencies,
	    moExchanges,
	    moMovementTypes,
	    moAssetSearchMajorGroupings,
			moAssetSearchMinorGroupings,
			moIncomeSearchMajorGroupings,
			moIncomeSearchMinorGroupings,
			moIncomeSearchSchemes,
			moClassifications,
			moClassificationGroups,
			moIncomeReceivedSearchSchemes);

    moLogger.debug("Loaded " + moExchanges.size() + " exchanges");

    // Get the GROUP asset group.
    for (int i=0; i<moAssetSearchMajorGroupings.size(); i++)
    {
      AssetSearchMajorGrouping group = (AssetSearchMajorGrouping)moAssetSearchMajorGroupings.get(i);
      if (group.getCode().equals("GROUP"))
      {
        moAssetSearchMajorAssetGroup = group;
        break;
      }
    }


    for (int i=0; i<moAssetSearchMinorGroupings.size(); i++)
    {
      AssetSearchMinorGrouping group = (AssetSearchMinorGrouping)moAssetSearchMinorGroupings.get(i);
      if (group.getCode().equals("TYPE"))
      {
        moAssetSearchMinorAssetType = group;
        break;
      }
    }

    // add in an "All Movement Types" option at the top of the list
    MovementTypeImpl oAllMovementTypes = new MovementTypeImpl();
    oAllMovementTypes.setUID("-1");
    oAllMovementTypes.setName("All Movement Types");
    // The synthetic entry goes in at index 0 with uid "-1" and no code set, so callers treating
    // the list as server data must skip it. The movement type list is not sorted afterwards, so it
    // stays first.
    moMovementTypes.add(0, oAllMovementTypes);

		// Go through all the groupings and sort by name.
		Collections.sort(moAssetSearchMajorGroupings, NameComparator.getInstance());

		Collections.sort(moAssetSearchMinorGroupings, NameComparator.getInstance());

		Collections.sort(moIncomeSearchMajorGroupings, NameComparator.getInstance());

		Collections.sort(moIncomeSearchMinorGroupings, NameComparator.getInstance());

		ControllerClassificationsDataRequest oClassificationsRequest = new ControllerClassificationsDataRequest(getM2Token());
		oClassificationsRequest.execute();

    ControllerAssetGroupsDataRequest oAssetTypesRequest = new ControllerAssetGroupsDataRequest(this.getM2Token());
    // The asset group list is taken from the request before execute is called, so this field holds
    // whatever list object the request exposes at that point.
    moAssetGroupList = oAssetTypesRequest.getAssetGroupList();
    oAssetTypesRequest.execute();

    // Load the asset classification schemes last.
    getAssetClassificationSchemesForController();
  }


	/** The list of ClassificationGroups. List<ClassificationGroup> */
	private List moClassificationGroups = new ArrayList();

	/**
	* Gets the list of classification groups that are currently available.
	*
	* @return the List of ClassificationGroups that are available.
	*/
	public List getClassificationGroups()
	{
		return moClassificationGroups;
	}

  public ClassificationGroup getClassificationGroupByUid(long id) {
    for (int i=0; i<moClassificationGroups.size(); i++) {
      ClassificationGroup x = (ClassificationGroup)moClassificationGroups.get(i);
      if (x.getUID() == id) {
        return x;
      }
    }
    return null;
  }

	/** The list of Classifications. List<Classification> */
	private List moClassifications = new ArrayList();

	/**
	* Gets the list of classifications that are currently available.
	*
	* @return the List of classifications that are available.
	*/
	public List getClassifications()
	{
		return moClassifications;
	}

  // secondary index for classificationByUID

  private Map<Long,Classification> classificationIndexByUID = new HashMap<Long, Classification>();

	public Classification getClassificationByUid(long id)
	{
    // The index is built lazily on the first lookup and never rebuilt while it holds entries;
    // classifications added after that first call are not found by uid. If the list is empty, the
    // index stays empty and every call scans again and returns null.
    if (classificationIndexByUID.size() == 0) {
      for (int i=0; i<moClassifications.size(); i++) {
        Classification x = (Classification)moClassifications.get(i);
        // Classifications sharing a uid overwrite each other, so the last one in the list wins;
        // the linear lookups elsewhere return the first match.
        classificationIndexByUID.put(x.getUID(), x);
      }
    }
    return classificationIndexByUID.get(id);
	}

	public Classification getClassificationByCode(String code)
	{
		for (int i=0; i<moClassifications.size(); i++)
		{
			Classification x = (Classification)moClassifications.get(i);
			if (x.getCode().equals(code))
			{
				return x;
			}
		}
		return null;
	}


	/** The list of currencies. List<Currency> */
	private List moCurrencies = new ArrayList();

	/**
	* Gets the list of currencies that are currently available.
	*
	* @return the List of currencies that are available.
	*/
	public List getCurrencies()
	{
		return moCurrencies;
	}


	public Currency getCurrencyByCode(String sCode) 
	{
		for (int i=0; i<moCurrencies.size(); i++)
		{
			Currency oCurr = (Currency)moCurrencies.get(i);
			if (oCurr.getCode().equals(sCode))
				return oCurr;
		}
		return null;
	}

	public Currency getCurrencyByUID(String sUID) 
	{
		for (int i=0; i<moCurrencies.size(); i++)
		{
			Currency oCurr = (Currency)moCurrencies.get(i);
			if (oCurr.getUID().equals(sUID))
				return oCurr;
		}
		return null;
	}

	
	/** The list of exchanges. List<Exchange>*/
	private List<Exchange> moExchanges = new ArrayList<Exchange>();

	/**
	* Gets the list of exchanges that are currently available.
	*
	* @return the List of exchanges that are available.
	*/
	public List<Exchange> getExchanges()
	{
		return moExchanges;
	}

	/**
	* Gets the exchange for the given code.  If not found, will return null.
	*
	* @param sCode
	* @return the exchange indexed by the given code.
	*/
	public Exchange getExchangeByCode(String sCode)
	{
		Exchange oResult = null;
		List oList = getExchanges();
		for (int i=0; i<oList.size(); i++)
		{
			Exchange oExchange = (Exchange)oList.get(i);
			// Exchange codes and uids match ignoring case, unlike the other code lookups here,
			// which use exact equals.
			if (oExchange.getCode().equalsIgnoreCase(sCode))
			{
				oResult = oExchange;
				break;
			}
		}
		return oResult;
	}


	/**
	* Gets the exchange with the given UID.  If not found, will return null.
	*
	* @param sUid The UID to find.
	*
	* @return the Exchange with the given UID, or null if not found.
	*/
	public Exchange getExchangeByUID(String sUid)
	{
		Exchange oResult = null;
		List oList = getExchanges();
		for (int i=0; i<oList.size(); i++)
		{
			Exchange oExchange = (Exchange)oList.get(i);
			if (oExchange.getUID().equalsIgnoreCase(sUid))
			{
				oResult = oExchange;
				break;
			}
		}
		return oResult;
	}

	/** The list of MovementType(s). List<MovementType>*/
	private List moMovementTypes = new ArrayList();

	/**
	* Gets the list of movement types that are currently available.
	*
	* @return the List of movement types that are available.
	*/
	public List getMovementTypes()
	{
		return moMovementTypes;
	}
	
	
	public MovementType getMovementTypeByCode(String sCode)
	{
		MovementType oResult = null;
		for (int i=0; i<moMovementTypes.size(); i++)
		{
			MovementType oTest = (MovementType)moMovementTypes.get(i);
			if (oTest.getCode().equals(sCode))
			{
				oResult = oTest;
				break;
			}
		}

		// The fallback names are looked up only when the code itself has no match. A null code
		// throws at the first oTest.getCode().equals(sCode) only if some type has a null code;
		// otherwise it reaches sCode.equals here and throws NullPointerException.
		if (oResult == null)
		{
			if (sCode.equals("CASH_TYPE"))
			{
				// Recursive call with a name that is not one of the four fallback codes, so it
				// falls through and returns null if nothing matches; the recursion never goes
				// deeper than one level.
				oResult = getMovementTypeByCode("Cash Mvmts");
			}
			else if (sCode.equals("INV_TYPE"))
			{
				oResult = getMovementTypeByCode("Invest Mvmts");
			}
			else if (sCode.equals("CORP_TYPE"))
			{
				oResult = getMovementTypeByCode("Corp Mvmts");
			}
			else if (sCode.equals("INTDIVTYPE"))
			{
				oResult = getMovementTypeByCode("Int Div Mvmts");
			}
		}
		return oResult;
	}

	/** The list of income types. */
	private List moIncomeTypes = new ArrayList();

	/**
	* Gets the list of income types that are currently available.
	*
	* @return the List of income types that are available.
	*/
	public List getIncomeTypes()
	{
		return moIncomeTypes;
	}
	

	/** The list of Income(s). List<Income>*/
	private List moIncomes = new ArrayList();

	/**
	* Gets the list of incomes that are currently available.
	*
	* @return the List of incomes that are available.
	*/
	public List getIncomes()
	{
		return moIncomes;
	}


	/** The list of AssetSearchMajorGrouping(s). List<AssetSearchMajorGrouping>*/
	private List moAssetSearchMajorGroupings = new ArrayList();

	/**
	* Gets the list of AssetSearchMajorGrouping(s) that are currently available.
	*
	* @return the List of AssetSearchMajorGrouping(s) that are available.
	*/
	public List getAssetSearchMajorGroupings()
	{
		return moAssetSearchMajorGroupings;
	}

	/** The list of AssetSearchMinorGrouping(s). List<AssetSearchMinorGrouping>*/
	private List moAssetSearchMinorGroupings = new ArrayList();

	/**
	* Gets the list of AssetSearchMinorGrouping(s) that are currently available.
	*
	* @return the List of AssetSearchMinorGrouping(s) that are available.
	*/
	public List getAssetSearchMinorGroupings()
	{
		return moAssetSearchMinorGroupings;
	}

	/**
	* Gets the asset search major grouping for the given code.  If not found, will return null.
	*
	* @param code The code to match.
	* 
	* @return the AssetSearchMajorGrouping with the given code, or null.
	*/
	public AssetSearchMajorGrouping getAssetSearchMajorGroupingByCode(String code)
	{
		AssetSearchMajorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List majorGroupings = getAssetSearchMajorGroupings();

		for (int i=0; i<majorGroupings.size(); i++)
		{
			AssetSearchMajorGrouping grouping = (AssetSearchMajorGrouping)majorGroupings.get(i);
			if (grouping.getCode().equals(code))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}

	/**
	* Gets the asset search minor grouping for the given code.  If not found, will return null.
	*
	* @param code The code to match.
	*
	* @return the AssetSearchMinorGrouping with the given code, or null.
	*/
	public AssetSearchMinorGrouping getAssetSearchMinorGroupingByCode(String code)
	{
		AssetSearchMinorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List minorGroupings = getAssetSearchMinorGroupings();

		for (int i=0; i<minorGroupings.size(); i++)
		{
			AssetSearchMinorGrouping grouping = (AssetSearchMinorGrouping)minorGroupings.get(i);
			if (grouping.getCode().equals(code))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}

	/**
	* Gets the asset search major grouping for the given M2 uid.  If not found, will return null.
	*
	* @param m2Id the M2 uid to match.
	*
	* @return the AssetSearchMajorGrouping with the given M2 uid, or null.
	*/
	public AssetSearchMajorGrouping getAssetSearchMajorGroupingByM2Id(long m2Id)
	{
		AssetSearchMajorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List majorGroupings = getAssetSearchMajorGroupings();

		for (int i=0; i<majorGroupings.size(); i++)
		{
			AssetSearchMajorGrouping grouping = (AssetSearchMajorGrouping)majorGroupings.get(i);
			// The uid is compared as text, so 42 matches only "42"; a uid stored with leading
			// zeros or spaces does not match.
			if (grouping.getUID().equals(m2Id + ""))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}

	/**
	* Gets the asset search minor grouping for the given M2 uid.  If not found, will return null.
	*
	* @param m2Id the M2 uid to match.
	*
	* @return the AssetSearchMinorGrouping with the given M2 uid, or null.
	*/
	public AssetSearchMinorGrouping getAssetSearchMinorGroupingByM2Id(long m2Id)
	{
		AssetSearchMinorGrouping foundGrouping = null;

		// Find in our list of groupings.
		List minorGroupings = getAssetSearchMinorGroupings();

		for (int i=0; i<minorGroupings.size(); i++)
		{
			AssetSearchMinorGrouping grouping = (AssetSearchMinorGrouping)minorGroupings.get(i);
			if (grouping.getUID().equals(m2Id + ""))
			{
				foundGrouping = grouping;
				break;
			}
		}

		return foundGrouping;
	}


	/** The list of IncomeSearchMajorGrouping(s). List<IncomeSearchMajorGrouping>*/
	private List moIncomeSearchMajorGroupings = new ArrayList();

	/**
	* Gets the list of IncomeSearchMajorGrouping(s) that are currently available.
	*
	* @return the List of IncomeSearchMajorGrouping(s) that are available.
	*/
	public List getIncomeSearchMajorGroupings()
	{
		return moIncomeSearchMajorGroupings;
	}

  public IncomeSearchMajorGrouping getIncomeReceivedMajorGroupingByMonth()
  {
    for (int i=0; i<moIncomeSearchMajorGroupings.size(); i++)
    {
      IncomeSearchMajorGrouping grouping = (IncomeSearchMajorGrouping)moIncomeSearchMajorGroupings.get(i);
      // The code is matched exactly, including case and spacing, so the label text must be the
      // same as the code the static data returns.
      if (grouping.getCode().equals("by Calendar (Month)"))
      {
        return grouping;
      }
    }
    return null;
  }

  public IncomeSearchMajorGrouping getIncomeReceivedMajorGroupingByAsset()
  {
    for (int i=0; i<moIncomeSearchMajorGroupings.size(); i++)
    {
      IncomeSearchMajorGrouping grouping = (IncomeSearchMajorGrouping)moIncomeSearchMajorGroupings.get(i);
      if (grouping.getCode().equals("by Asset"))
      {
        return grouping;
      }
    }
    return null;
  }

	/** The list of IncomeSearchMinorGrouping(s). List<IncomeSearchMinorGrouping>*/
	private List moIncomeSearchMinorGroupings = new ArrayList();

	/**
	* Gets the list of IncomeSearchMinorGrouping(s) that are currently available.
	*
	* @return the List of IncomeSearchMinorGrouping(s) that are available.
	*/
	public List getIncomeSearchMinorGroupings()
	{
		return moIncomeSearchMinorGroupings;
	}

	/** The list of Scheme(s). List<Scheme>*/
	private List moIncomeSearchSchemes = new ArrayList();

	/**
	* Gets the list of Scheme(s) that are currently available.
	*
	* @return the List of Scheme(s) that are available.
	*/
	public List getIncomeSearchSchemes()
	{
		return moIncomeSearchSchemes;
	}


	/** The list of income received Scheme(s). List<Scheme>*/
	private List<Scheme> moIncomeReceivedSearchSchemes = new ArrayList<Scheme>();

	/**
	* Gets the list of income received Scheme(s) that are currently available.
	*
	* @return the List of income received Scheme(s) that are available.
	*/
	public List<Scheme> getIncomeReceivedSearchSchemes()
	{
		return moIncomeReceivedSearchSchemes;
	}

  /** Holding Requests */

	// The request for M2 Controller Holdings.
	private ControllerAssetLiabHoldingDataRequest moHoldingRequest = new ControllerAssetLiabHoldingDataRequest();

  private void checkWhiteListing() {
    // Failing the location check shows a dialog and ends the whole application with exit status 1;
    // it does not throw, so the caller's catch never runs. Only getHoldings and getPerformanceData
    // make this check.
    if (!WebServiceClientFactory.getAdvisorClient().verifyAccessLocation(true)) {
      JOptionPane.showMessageDialog(null,"You can only access this m2Advisor service from an approved physical location.");
      System.exit(1);
    }
  }
	/**
	* Gets the asset liability holdings that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingSearchResult for the search.
	*/
	public HoldingSearchResult getHoldings(HoldingSearchParameters oParameters) 
	{
		try
		{
      // The location check runs before every holdings query, not once per session.
      checkWhiteListing();
			return moHoldingRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			// Every query wraps failures in a RuntimeException carrying only the message text; the
			// original cause is only in the log.
			throw new RuntimeException(getMessage(e));
		}
	}
	
	
  // M2 Controller Aggregated Holdings.
  private ControllerAggregatedHoldingsDataRequest moHoldingAggregatedRequest = new ControllerAggregatedHoldingsDataRequest();

  /**
   * Gets the asset aggregated holdings that match the given parameters.
   *
   * @param oParameters for the search.
   *
   * @return the HoldingSearchResult for the search.
   */
  public HoldingSearchResult getAggregatedHoldings(HoldingSearchParameters oParameters)
  {
    try
    {
      return moHoldingAggregatedRequest.getHoldingSearchResult(getM2Token() ,oParameters);
    }
    catch (Exception e)
    {
      moLogger.error("Exception", e);
      throw new RuntimeException(getMessage(e));
    }
  }



	public void registerAssetCodeChangeListener(AssetCodeChangeListener listener)
	{
		// Listeners are kept for the lifetime of this object, and the same listener added twice is
		// notified twice.
		assetCodeChangeListeners.add(listener);
	}

	private List<AssetCodeChangeListener> assetCodeChangeListeners = new ArrayList<AssetCodeChangeListener>();

	private int assetCodeScheme = 0;

	public void setAssetCodeSchemePreferenceValue(String assetCodeSchemeValue)
	{
		// Null or blank values are ignored and listeners are not notified. A non-numeric value
		// throws NumberFormatException before assetCodeScheme changes.
		if (assetCodeSchemeValue != null && assetCodeSchemeValue.trim().length() > 0)
		{
			assetCodeScheme = Integer.parseInt(assetCodeSchemeValue);
			// Every registered listener is notified even when the value is the same as before.
			for (int i = 0; i < assetCodeChangeListeners.size(); i++)
			{
				AssetCodeChangeListener listener = assetCodeChangeListeners.get(i);
				listener.notifyAssetCodeTypeChanged(assetCodeScheme);
			}
		}
	}

	public int getAssetCodeSchemePreferenceValue()
	{
		return assetCodeScheme;
	}

	public void saveAssetCodeSchemePreferenceValue()
	{
		try
		{
			PreferencesBean prefs = new PreferencesBean();
			// The scheme is stored as its decimal text, the same form
			// setAssetCodeSchemePreferenceValue parses back.
			prefs.updatePreference("m2a.acs", "" + assetCodeScheme);

			WebServiceClientFactory.getM2WebClient().saveAdvisorPreferences(prefs);
		}
		catch (Exception e)
		{
			// A failed save is printed and swallowed, so the caller cannot tell whether the
			// preference was stored; the in-memory value is kept either way.
			e.printStackTrace();
		}
	}

	private AdvisorLiterals.HoldingsClientDisplayField clientDisplayField = AdvisorLiterals.HoldingsClientDisplayField.ClientID;

	public void notifyHoldingsClientDisplayColumnChange(AdvisorLiterals.HoldingsClientDisplayField field)
	{
		this.clientDisplayField = field;
	}

  /**
   * Used to globally resolve whether cash statement reference details should be displayed anywhere
   * within the applications views.
   */
	private boolean movementsCashStatementReferenceVisible = false;

  /**
	 * Whether cash statement reference details are displayed.
	 */
	public boolean movementsCashStatementReferenceVisible()
	{
		return movementsCashStatementReferenceVisible;
	}

  /**
	 * Should be called whenever the cash statement imported movement views display status changes.
	 */
	public void setMovementsCashStatementReferenceVisible(boolean isVisible)
	{
		movementsCashStatementReferenceVisible = isVisible;
	}

	public AdvisorLiterals.HoldingsClientDisplayField getHoldingsClientDisplayField()
	{
		return clientDisplayField;
	}

	// The request for aus format holdings.
	private ControllerAssetLiabHoldingAusFormatDataRequest moHoldingAusFormatRequest = new ControllerAssetLiabHoldingAusFormatDataRequest();

	/**
	* Gets the aus format asset liability holdings that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingSearchResult for the search.
	*/
	public HoldingSearchResult getHoldingsAusFormat(HoldingSearchParameters oParameters) 
	{
		try
		{
			return moHoldingAusFormatRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}



	// The request for M2 Controller Controller Holdings.
	private ControllerControllerAssetLiabHoldingDataRequest moControllerHoldingRequest = new ControllerControllerAssetLiabHoldingDataRequest();

	/**
	* Gets the controller holdings that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingSearchResult for the search.
	*/
	public HoldingSearchResult getControllerHoldings(HoldingSearchParameters oParameters) 
	{
		try
		{
			return moControllerHoldingRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}


	// The request for M2 holdings by asset.
	private ControllerHoldingByAssetDataRequest moHoldingByAssetRequest = new ControllerHoldingByAssetDataRequest();

	/**
	* Gets the holdings by asset that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the HoldingByAssetSearchResult for the search.
	*/
	public HoldingByAssetSearchResult getHoldingsByAsset(HoldingByAssetSearchParameters oParameters) 
	{
		try
		{
			return moHoldingByAssetRequest.getHoldingSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e) 
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}



	// The request for Asset Owners Holdings for a specific asset.
	private ControllerAssetOwnersHoldingsRequest moAssetOwnersHoldingsRequest = new ControllerAssetOwnersHoldingsRequest();

	/**
	* Gets the asset owners holdings that match the given parameters.
	*
	* @param parameters AssetOwnersHoldingsSearchParameters object.
	*
	* @return the List which has AssetOwners objects.
	*/
	public List getAssetOwnersHoldings(AssetOwnersHoldingsSearchParameters parameters)
	{
		try
		{
			return moAssetOwnersHoldingsRequest.getSearchResult(getM2Token(), parameters);
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}



	// The request for M2 Performance Data.
	private ControllerPerformanceDataRequest moPerformanceRequest = new ControllerPerformanceDataRequest();

	/**
	* Gets the performance data that match the given parameters.
	*
	* @param oParameters for the search.
	*
	* @return the PerformanceSearchResult for the search.
	*/
	public PerformanceSearchResult getPerformanceData(PerformanceSearchParameters oParameters)
	{
		try
		{
      checkWhiteListing();
      return moPerformanceRequest.getPerformanceSearchResult(getM2Token(), oParameters);
		}
		catch (Exception e)
		{
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	
} // end of M2DataSourceImpl
