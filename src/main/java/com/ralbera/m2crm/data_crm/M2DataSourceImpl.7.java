package com.ralbera.m2crm.data_crm;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.data.AssetPrice;
import com.ralbera.m2crm.data.AssetPriceRef;
import com.ralbera.m2crm.data.AssetStatus;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientProxyObjectChangeObserver;
import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.CouponType;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.ExchangeRateSearchParameters;
import com.ralbera.m2crm.data.ExchangeRateSearchResult;
import com.ralbera.m2crm.data.InterestCalculationMethod;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.QuantityType;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.requests.ControllerExchangeRateDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerRealisedGainsLossesDataRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMArchiveAutoReconcileMvmtsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteClientList;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteRefItemRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetAutoReconcileMvmtsHistoryRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetAutoReconcileMvmtsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientLists;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetContactEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetLocationsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMNewContactEventRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMNewRefItemRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRestoreAutoReconcileMvmtsRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveClientLists;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveContactEventRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateClientSystemEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateRefItemRequest;
import com.ralbera.m2crm.data_crm.requests.movement_service.GetMovementRequest;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class M2DataSourceImpl implements M2DataSource, M2Login{

	private CRMDataSource moCRMDataSource = null;

	// Asset Price Cache
	HashMap moCachedExchangeRates = new HashMap();

	private static final Logger moLogger;

	public double getExchangeRateForCurrency(Currency oCurrency,
			Currency oValCurrency) {
		// Falls back to 1 when no price comes back, so an unknown pair converts value for value.
		// That fallback is not cached, so the next call for the same pair asks again.
		double dExchangeRate = 1;

		String sERKey = oCurrency.getCode() + oValCurrency.getCode();
		// Rates are cached per ordered currency pair for the life of this object and never expire,
		// so a rate looked up once is reused on every later call. The key is the two codes joined,
		// e.g. "GBP" + "USD" gives "GBPUSD"; the reverse pair "USDGBP" is a separate entry.
		Double oExchangeRate = (Double) moCachedExchangeRates.get(sERKey);
		if (oExchangeRate != null) {
			dExchangeRate = oExchangeRate.doubleValue();
		} else {

			List oAssetPriceRefList = new ArrayList();
			AssetPriceRef oAssetPriceRef = new AssetPriceRef();
			oAssetPriceRef.setRefType("CURRENCY");
			oAssetPriceRef.setRef(oCurrency.getCode());
			oAssetPriceRef.setEffectiveDate(new Date());
			oAssetPriceRef.setCurrency(oValCurrency);
			oAssetPriceRefList.add(oAssetPriceRef);

			// Fills the prices into the AssetPriceRef passed in the list, which is why the ref
			// object is read again straight after this call.
			getAssetPrices(oAssetPriceRefList);

			if (oAssetPriceRef.getAssetPriceCount() > 0) {
				AssetPrice oAssetPrice = oAssetPriceRef.getAssetPrice(0);
				// we only take the first price record returned and use the exchange rate
				//	since we cache them at this level
				dExchangeRate = oAssetPrice.getExchangeRate();
				moCachedExchangeRates.put(sERKey, new Double(dExchangeRate));
			}
		}

		return dExchangeRate;
	}

	public ClientList createClientList(String sName){
		return new ClientListImpl(sName);
	}
	
	// fetched once and reused until reset
	private CRMGetClientLists moCRMGetClientLists = null;
	private CRMGetClientLists getCRMGetClientLists(){
		try{
			// Executed once and then reused. Only a successful save or delete resets this field to
			// null so that the next read fetches the lists again.
			if(moCRMGetClientLists == null  ){
				moCRMGetClientLists = new CRMGetClientLists(getCRMCredentials(), this);
				moCRMGetClientLists.execute();
				                 
			}
		}catch(Exception e){
			// Only the message is kept, so the cause and its stack trace are lost to the caller.
			throw new RuntimeException(e.getMessage());
		}
		
		return moCRMGetClientLists;
	}
	
	public List getClientLists(){
		return getCRMGetClientLists().getClientsList();
	}
	
	private CRMSaveClientLists moCRMSaveClientLists = null;
	public long saveClientList(ClientList oClientList){
		if (moCRMSaveClientLists == null){
			moCRMSaveClientLists = new CRMSaveClientLists(getCRMCredentials());
		}
		try{
			long iUID = moCRMSaveClientLists.execute(oClientList);
			//we have to reset moCRMGetClientLists so getClientLists() fetches them again with new info
			moCRMGetClientLists = null;
			return iUID;
		}catch(Exception e){
			moLogger.error("Exception in saveClientList", e);
			throw new RuntimeException(e.getMessage());
		}
	}
	
	private CRMDeleteClientList moCRMDeleteClientList = null;
	public void deleteClientList(ClientList oClientList){
		if (moCRMDeleteClientList == null){
			moCRMDeleteClientList = new CRMDeleteClientList(getCRMCredentials());
		}
		try{
			moCRMDeleteClientList.execute(oClientList);
			//we have to reset moCRMGetClientLists so getClientLists() fetches them again with new info
			moCRMGetClientLists = null;
		}catch(Exception e){
			moLogger.error("Exception in deleteClientList", e);
			throw new RuntimeException(e.getMessage());
		}
		
	}

	// removes the client's proxy from every client list
	private void removeClientFromClientList(Client oClient){
		// Going through getClientLists() may fetch the lists anew if a save or delete has just
		// reset the cache.
		List oClientLists = getClientLists();
		if(oClientLists != null){
			for(int i = 0; i < oClientLists.size(); i ++){
				ClientList oClientList = (ClientList)oClientLists.get(i);
				// The same proxy is removed from every list. A list that does not hold it is still
				// asked to remove it.
				ClientProxy oClientProxy = oClient.getClientProxy();
				oClientList.remove(oClientProxy);
			}
		}
	}

	private ControllerExchangeRateDataRequest moExchangeRateRequest = new ControllerExchangeRateDataRequest();

	public ExchangeRateSearchResult getExchangeRates(
			ExchangeRateSearchParameters oParameters) {
		try {
			return moExchangeRateRequest.getExchangeRateResult(getM2Token(), oParameters);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			// getMessage(e) is used for the text of the exception. The original exception is only
			// written to the log.
			throw new RuntimeException(getMessage(e));
		}
	}

	//-------------------Contact Events--------------------------------------------	
	private CRMGetContactEvents moCRMGetContactEventsRequest = null;
	/**
	 * The request is created on first use and kept, and the same holds for the other request
	 * getters. Credentials are read only when the request object is built.
	 */
	private CRMGetContactEvents getCRMGetContactEventsRequest(){
		if(moCRMGetContactEventsRequest == null)
			moCRMGetContactEventsRequest = new CRMGetContactEvents(getCRMCredentials());
		return moCRMGetContactEventsRequest;
	}	
	
	public void getContactEvents(ClientImpl oClient)
	{
		try{
			getCRMGetContactEventsRequest().execute(oClient);
		}catch(Exception e){
			throw new RuntimeException(getMessage(e));
		}
	}
	
	private CRMNewContactEventRequest moCRMNewContactEventRequest = null;
	private CRMNewContactEventRequest getCRMNewContactEventRequest(){
		if(moCRMNewContactEventRequest == null)
			moCRMNewContactEventRequest = new CRMNewContactEventRequest(getCRMCredentials());
		return moCRMNewContactEventRequest;
	}		
	
	public void newContactEvent(ContactEventImpl oContactEvent) 
	{
		// A null event is ignored without any error, and no request is sent.
		if ( oContactEvent == null)
			return;
		
		try{
			getCRMNewContactEventRequest().execute(oContactEvent);
		}catch(Exception e){
			throw new RuntimeException(getMessage(e));
		}	
	}
	
	
	private CRMSaveContactEventRequest moCRMSaveContactEventRequest = null;
	private CRMSaveContactEventRequest getCRMSaveContactEventRequest(){
		if(moCRMSaveContactEventRequest == null)
			moCRMSaveContactEventRequest = new CRMSaveContactEventRequest(getCRMCredentials());
		return moCRMSaveContactEventRequest;
	}		
	
	public void saveContactEvent(ContactEventImpl oContactEvent) 
	{
		try{
			getCRMSaveContactEventRequest().execute(oContactEvent);
		}catch(Exception e){
			throw new RuntimeException(getMessage(e));
		}	
	}	
	// -------------------------Contact Events----------------------------------
	
	
	
	private ControllerRealisedGainsLossesDataRequest moRealisedGainsLossesDataRequest = new ControllerRealisedGainsLossesDataRequest();
	public List getRealisedGainsLosses(
			RealisedGainsSearchParameters oParameters) {
		try {
			return moRealisedGainsLossesDataRequest.getRealisedGainsLosses(getM2Token(),
					oParameters);
		} catch (Exception e) {
			throw new RuntimeException(getMessage(e));
		}
	}


	
	private CRMGetLocationsRequest moCRMGetLocationsRequest = null;
	public List getLocations(){
		
		if (moCRMGetLocationsRequest == null)
			moCRMGetLocationsRequest = new CRMGetLocationsRequest(this,getCRMCredentials());
		try{
			// Runs again on every call. Only the request object is reused, not the fetched
			// locations.
			moCRMGetLocationsRequest.execute();
			return moCRMGetLocationsRequest.getLocationsList();
		}catch(Exception e){
			throw new RuntimeException("getLocations: " + e);
		}
			
		
	}




	private List moClientProxyObjectObservers;
	
	/**
	 * The observer list is created on the first attach. Attaching the same observer twice makes it
	 * receive each notification twice.
	 */
	public void attach(ClientProxyObjectChangeObserver observer){
		
		if (moClientProxyObjectObservers == null)
			moClientProxyObjectObservers = new ArrayList();
		moLogger.debug("Adding Client Proxy observer");
		moClientProxyObjectObservers.add(observer);
		
	}
	
	public void detach(ClientProxyObjectChangeObserver observer){
		if (moClientProxyObjectObservers != null){
			moClientProxyObjectObservers.remove(observer);
		}
	}

	/**
	 * Observers are called in the order they were attached. An exception from one stops the loop,
	 * so later observers are not told.
	 */
	public void notifyNewClientCreated(ClientProxy client){

		        
		        if (moClientProxyObjectObservers != null){
		        	 for(int i = 0; i < moClientProxyObjectObservers.size(); i++){
		        		 ClientProxyObjectChangeObserver observer = 
		        			 (ClientProxyObjectChangeObserver) moClientProxyObjectObservers.get(i);

		        		 observer.newClientCreated(client);
		        	 }
		        }
		}
	/**
	 * Passes the selection through to every attached observer. Nothing happens when no observer
	 * has ever been attached.
	 */
	public void selectClientProxy(ClientProxy client){

        
        if (moClientProxyObjectObservers != null){
        	 for(int i = 0; i < moClientProxyObjectObservers.size(); i++){
        		 ClientProxyObjectChangeObserver observer = 
        			 (ClientProxyObjectChangeObserver) moClientProxyObjectObservers.get(i);

        		 observer.selectClientProxy(client);
        	 }
        }
}

	public void notifyClientProxyObjectObservers(){
		
		moLogger.debug("Notifying Client Proxies");
		long iStart = System.currentTimeMillis();
		
        if (moClientProxyObjectObservers != null){
        	 for(int i = 0; i < moClientProxyObjectObservers.size(); i++){
        		 ClientProxyObjectChangeObserver observer = 
        			 (ClientProxyObjectChangeObserver) moClientProxyObjectObservers.get(i);
        		 
        	     // Each observer gets the full ClientProxyImpl instance set, not only the proxies
        	     // that changed. The elapsed time logged below covers all observers together.
        	     observer.notifyMessage(ClientProxyImpl.getInstances());
        	 }
        }
        
        long iFinish = System.currentTimeMillis();
        long iElapsed = iFinish - iStart; 
        moLogger.debug("notifyClientProxyObjectObservers elapsed : " + iElapsed + " ms");
		
	}


	//------------------------Auto Recs----------------------------------------------
	public List<AutoRecMovement> getAutoReconcileMvmtsAlternate(AutoRecs autoRecs){
		
		if (moCRMGetAutoReconcileMvmtsRequest == null)
			moCRMGetAutoReconcileMvmtsRequest = new CRMGetAutoReconcileMvmtsRequest(getCRMCredentials(), this);
			try{
				return moCRMGetAutoReconcileMvmtsRequest.executeAlternate((AutoRecsImpl)autoRecs);
	
			}catch(Exception e){
				moLogger.error(e.getMessage(), e);
				throw new RuntimeException(e.getMessage(), e);
			}
	}
	
	private CRMGetAutoReconcileMvmtsRequest moCRMGetAutoReconcileMvmtsRequest = null;
	public AutoRecs getAutoReconcileMvmts(AutoRecs autoRecs){
		
		if (moCRMGetAutoReconcileMvmtsRequest == null)
			moCRMGetAutoReconcileMvmtsRequest = new CRMGetAutoReconcileMvmtsRequest(getCRMCredentials(), this);
			try{
				// The request fills the given AutoRecs in place. The same object is then returned,
				// or null when null was passed.
				moCRMGetAutoReconcileMvmtsRequest.execute((AutoRecsImpl)autoRecs);
				
				if (autoRecs != null)
					return (AutoRecs)autoRecs;
				else
					return null;
			}catch(Exception e){
				moLogger.error(e.getMessage(), e);
				throw new RuntimeException("GetAutoReconcileMvmtsRequest: " + e, e);
			}
		
	}
	
	private CRMGetAutoReconcileMvmtsHistoryRequest moCRMGetAutoReconcileMvmtsHistoryRequest = null;
	public AutoRecs getAutoReconcileMvmtsHistory(AutoRecs autoRecs) {
		
		if (moCRMGetAutoReconcileMvmtsHistoryRequest == null)
			moCRMGetAutoReconcileMvmtsHistoryRequest = new CRMGetAutoReconcileMvmtsHistoryRequest(getCRMCredentials(), this);
		try{
			// Fills the given AutoRecs in place and returns the same object.
			moCRMGetAutoReconcileMvmtsHistoryRequest.execute((AutoRecsImpl)autoRecs);
			return (AutoRecs)autoRecs;
		}catch(Exception e){
			throw new RuntimeException("GetAutoReconcileMvmtsHistoryRequest: " + e);
		}
	}
	
	
	
	
	
	private CRMArchiveAutoReconcileMvmtsRequest moCRMArchiveAutoReconcileMvmtsRequest = null;
	public List archiveAutoReconcileMvmts(List autoRecs) {
		
		if (moCRMArchiveAutoReconcileMvmtsRequest == null)
			moCRMArchiveAutoReconcileMvmtsRequest = new CRMArchiveAutoReconcileMvmtsRequest(getCRMCredentials());
		try{
			// Works on the given list in place, and that same list is returned.
			moCRMArchiveAutoReconcileMvmtsRequest.execute(autoRecs);
			return (List)autoRecs;
		}catch(Exception e){
			throw new RuntimeException("ArchiveAutoReconcileMvmtsRequest: " + e);
		}
	}
	
	private CRMRestoreAutoReconcileMvmtsRequest moCRMRestoreAutoReconcileMvmtsRequest = null;
	public List restoreAutoReconcileMvmts(List autoRecs) {
		
		if (moCRMRestoreAutoReconcileMvmtsRequest== null)
			moCRMRestoreAutoReconcileMvmtsRequest = new CRMRestoreAutoReconcileMvmtsRequest(getCRMCredentials());
		try{
			// Works on the given list in place, and that same list is returned.
			moCRMRestoreAutoReconcileMvmtsRequest.execute(autoRecs);
			return (List)autoRecs;
		}catch(Exception e){
			throw new RuntimeException("RestoreAutoReconcileMvmtsRequest: " + e);
		}
	}

	//-------------------------Reference Items ----------------------------------------------
	private CRMNewRefItemRequest moCRMNewRefItemRequest = null;
	public void newRefItemRequest(String reference, String name){
		if (moCRMNewRefItemRequest == null)
			moCRMNewRefItemRequest = new CRMNewRefItemRequest(getCRMCredentials());
		try{
			moCRMNewRefItemRequest.execute(reference, name);
		}catch(Exception e){
			throw new RuntimeException("NewRefItemRequest: " + e);
		}
	}

	
	private CRMUpdateRefItemRequest moCRMUpdateRefItemRequest = null;
	public void updateRefItemRequest(RefItem refItem){
		if (moCRMUpdateRefItemRequest == null)
			moCRMUpdateRefItemRequest = new CRMUpdateRefItemRequest(getCRMCredentials());
		try{
			moCRMUpdateRefItemRequest.execute(refItem);
		}catch(Exception e){
			throw new RuntimeException("UpdateRefItemRequest: " + e);
		}
	}
	
	private CRMDeleteRefItemRequest moCRMDeleteRefItemRequest = null;
	
	public void deleteRefItemRequest(RefItem refItem){
		if (moCRMDeleteRefItemRequest == null)
			moCRMDeleteRefItemRequest = new CRMDeleteRefItemRequest(getCRMCredentials());
		try{
			moCRMDeleteRefItemRequest.execute(refItem);
		}catch(Exception e){
			throw new RuntimeException("DeleteRefItemRequest: " + e);
		}
	}

	public List<Company> getCompanyInstances(){
		return moCRMDataSource.getCompanyInstances();
	}
	
	public List getCompanyList(){
		return moCRMDataSource.getCompaniesList();
	}
	//-------------------------Reference Items ----------------------------------------------
	
	
	private GetMovementRequest moGetMovementRequest = null;
	
	/**
	 * Does not wrap exceptions, unlike the other request methods here. M2CentralException reaches
	 * the caller unchanged.
	 */
	public Movement getMovementRequest(String mvmtUid) throws M2CentralException{
		if (moGetMovementRequest == null)
			moGetMovementRequest = new GetMovementRequest(this);
		
			Movement result = moGetMovementRequest.execute(mvmtUid);
			return result;
	
	}
	
	/**
	 * Uses the same request object as getMovementRequest. The map comes straight from the batch
	 * execute.
	 */
	public Map getMovementsRequest(List mvmtUids) throws M2CentralException{
		if (moGetMovementRequest == null)
			moGetMovementRequest = new GetMovementRequest(this);
		
			return moGetMovementRequest.execute(mvmtUids);
	}
	
	
	private CRMUpdateClientSystemEvents createClientSystemEvent = null;

	public void createClientSystemEvent(ClientSysEvent clientSysEvent){
		if (createClientSystemEvent == null)
			createClientSystemEvent = new CRMUpdateClientSystemEvents(getCRMCredentials() );
		try{
			createClientSystemEvent.execute(clientSysEvent);
		}catch(Exception e){
			// The message prefix says GetMovementRequest even though the failure comes from the
			// system event update.
			throw new RuntimeException("GetMovementRequest: " + e);
		}
	}	
	
	private List assetStatuses = null;
	
	/**
	 * The lookup tables here are built on first use and the same list is returned every time after
	 * that. A caller that changes the returned list changes it for every later caller.
	 */
	public List getAssetStatuses(){
		if (assetStatuses == null) {
			assetStatuses = new ArrayList();
			assetStatuses.add(new AssetStatusImpl("A", "Active"));
			assetStatuses.add(new AssetStatusImpl("C", "Ceased"));
			assetStatuses.add(new AssetStatusImpl("S", "Suspended"));
			assetStatuses.add(new AssetStatusImpl("X", "Expired/Matured"));
		}
		
		return assetStatuses;
	}
	
	/**
	 * The code is matched ignoring case, so "a" finds "A". Returns null when nothing matches. A
	 * null code also gives null, because equalsIgnoreCase returns false for null.
	 */
	public AssetStatus getAssetStatusByCode(String sCode){
		AssetStatus oResult = null;
		
		List oList = getAssetStatuses();
		for (int i = 0; i < oList.size(); i ++){
			AssetStatus oAssetStatus = (AssetStatus)oList.get(i);
			if (oAssetStatus.getCode().equalsIgnoreCase(sCode)){
				oResult = oAssetStatus;
				break;
			}
		}
		
		return oResult;
	}
	
	private List quantityTypes = null;
	
	public List getQuantityTypes() {
	
		if (quantityTypes == null) {
			quantityTypes = new ArrayList();
			quantityTypes.add(new QuantityTypeImpl("U", "Units"));
			quantityTypes.add(new QuantityTypeImpl("F", "Amount-Currency"));
			quantityTypes.add(new QuantityTypeImpl("O", "Object-Single"));
			quantityTypes.add(new QuantityTypeImpl("C", "Contracts"));
		}
		
		return quantityTypes;
	}
	
	
	/**
	 * Matches the code ignoring case and returns null when nothing matches.
	 */
	public QuantityType getQuantityTypeByCode(String sCode) {
		QuantityType oResult = null;
		
		List oList = getQuantityTypes();
		for (int i = 0; i < oList.size(); i ++){
			QuantityType x = (QuantityType)oList.get(i);
			if (x.getCode().equalsIgnoreCase(sCode)){
				oResult = x;
				break;
			}
		}
		
		return oResult;
	}
	
	private List couponTypes = null;
	
	public List getCouponTypes() {
		
		if (couponTypes == null) {
			couponTypes = new ArrayList();
			couponTypes.add(new CouponTypeImpl("F", "Fixed%"));
			couponTypes.add(new CouponTypeImpl("V", "Variable%"));
			couponTypes.add(new CouponTypeImpl("L", "Linked%"));
			couponTypes.add(new CouponTypeImpl("Z", "Zero Coupon"));
		}
		
		return couponTypes;
		
	}
	
	/**
	 * Matches the code ignoring case and returns null when nothing matches.
	 */
	public CouponType getCouponTypeByCode(String sCode){
		CouponType oResult = null;
		
		List oList = getCouponTypes();
		for (int i = 0; i < oList.size(); i ++){
			CouponType x = (CouponType)oList.get(i);
			if (x.getCode().equalsIgnoreCase(sCode)){
				oResult = x;
				break;
			}
		}
		
		return oResult;
	}
	

	private List interestCalculationMethods = null;
	
	public List getInterestCalculationMethods() {
		
		if (interestCalculationMethods == null) {
			interestCalculationMethods = new ArrayList();
			interestCalculationMethods.add(new InterestCalculationMethodImpl("1", "Actual/Actual"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("4", "Actual/350"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("5", "Actual/365"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("7", "30/360EU"));
			interestCalculationMethods.add(new InterestCalculationMethodImpl("8", "30/360US"));
		}
		
		return interestCalculationMethods;
		
	}
	
	
	
	
	
	/**
	 * The codes here are numeric strings, such as "5", and are compared as text rather than parsed
	 * as numbers. Returns null when nothing matches.
	 */
	public InterestCalculationMethod getInterestCalculationMethodByCode(String sCode){
		InterestCalculationMethod oResult = null;
		
		List oList = getInterestCalculationMethods();
		for (int i = 0; i < oList.size(); i ++){
			InterestCalculationMethod x = (InterestCalculationMethod)oList.get(i);
			if (x.getCode().equalsIgnoreCase(sCode)){
				oResult = x;
				break;
			}
		}
		
		return oResult;
	}
	
	private List interestPaymentFrequency = null;

}
