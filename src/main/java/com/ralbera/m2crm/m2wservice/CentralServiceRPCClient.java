/*
 * Client for the central web service: each public method names one remote operation, passes its
 * arguments and expected result types to the inherited synchronousServiceCall, and turns the
 * returned Object[] into a list, array, map or bean. Several lookups keep their results in
 * instance fields, so later calls skip the remote trip, and saving an issuer clears the issuer
 * cache so the next read fetches again. Calls that pass true for returnArray get back a
 * one-element array holding a List, which is why results[0] is cast to List there.
 */
package com.ralbera.m2crm.m2wservice;

import com.ralbera.controller.client.TinReasonBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.central.CountryBean;
import com.ralbera.m2web.central.LibraryFormatTypeBean;
import com.ralbera.m2web.central.LibraryUsageTypeBean;
import com.ralbera.m2web.central.user.PrivilegeBean;
import com.ralbera.m2web.client.Authenticator;
import com.ralbera.m2web.client.UserCredentialsCache;
import com.ralbera.m2web.client.instructions.InstructionComponentM2Bean;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;
import com.ralbera.m2web.deliverypkg.DeliveryPkgM2Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis2.client.ServiceClient;
import org.apache.log4j.Logger;

public class CentralServiceRPCClient extends AuthenticatedRPCClient {
	
	private static final Logger logger = Logger.getLogger(CentralServiceRPCClient.class);
	private final String controllerM2Id;
	private final String controllerToken;
	
	/**
	 * constructor
	 * @param endpointUrl url where the central service can be accessed
	 * @param user username to be supplied to the web service for authentication.
	 * @param password not used; a fixed controller request password is supplied instead
	 * @throws Exception
	 */
	public CentralServiceRPCClient(String endpointUrl, String user, String password)
			throws Exception {
		// The password argument is replaced here. The base constructor already builds a pooled
		// client and calls setAuthenticationCredentials before the two fields below are assigned,
		// so that override must not rely on them.
		super("http://m2webcentral.ralbera.com", endpointUrl, user, "$CONTROLLER_REQUEST");
        this.controllerToken = user;
        this.controllerM2Id = this.controllerToken;
	}
	/**
	 * Cache of permission lists keyed by definition id and company M2 id; no entry is ever
	 * removed, so an empty result is remembered as well.
	 */
	private Map< String, List<InstructionPermissionM2Bean> > permissionIndex = new HashMap< String, List<InstructionPermissionM2Bean> >();
	/**
	 * 
	 * @param instructionDefinitionId
	 * @return List of InstructionPermissionM2Bean or null, if instructionDefinitionId is unknown.
	 */
	@SuppressWarnings("unchecked")
	public List<InstructionPermissionM2Bean> getInstructionPermissions( long instructionDefinitionId ){
		long transferCompanyM2Id = CRMControl.getDataSource().getUser().getCompany().getM2Id();
		// The key joins both ids, so the same definition under another company is fetched
		// separately; definition 12 with company 7 gives the key "12-7".
		String key = instructionDefinitionId + "-" + transferCompanyM2Id;
		if( !permissionIndex.containsKey( key ) ){
			Object[] args = new Object[]{instructionDefinitionId, transferCompanyM2Id};
			Object[] results = this.synchronousServiceCall( "getInstructionPermissions", args, new Class[] { InstructionPermissionM2Bean[].class }, true );
		    // With returnArray true the base call returns one element whenever it returns at all,
		    // so the list is stored here, even when it is empty.
		    if( results.length > 0 ){
		    	permissionIndex.put(key, (List<InstructionPermissionM2Bean>) results[0] );
		    }
		}
		
	    List<InstructionPermissionM2Bean> permissions = permissionIndex.get(key);
	    // An empty cached list and a missing key both reach the caller as null.
	    if( permissions == null || permissions.size() <= 0 ){
	    	return null;
	    }else{
	    	return permissions;
	    }
    }
    
	@SuppressWarnings("unchecked")
	public List<InstructionComponentM2Bean> getM2InstructionComponents(){
    	final Object[] args = new Object[]{};
    	Object[] results = synchronousServiceCall( "getInstructionComponents", args, new Class[] { InstructionComponentM2Bean[].class }, true );
    	
    	if( results.length > 0 ){
    		return (List<InstructionComponentM2Bean>) results[0];
    	}else{
    		return new ArrayList<InstructionComponentM2Bean>(0);
    	}
    }

	/**
	 * Set up the options to use Rampart so that username and password can be sent to
	 * the web service 
	 * 
	 * @param username username to send
	 * @param password password to send
	 * @param serviceClient AXIS2 ServiceClient Object  
	 */
	@Override
	public void setAuthenticationCredentials(String username, String password, ServiceClient serviceClient) {
				
		// The base class calls this for each new pooled client whose username is not null; the
		// credentials are put into UserCredentialsCache before the Authenticator configures
		// security on that client.
		UserCredentialsCache.setUserCredentials( username, password );
		new Authenticator().configureOutflowSecurity(username, serviceClient, false);
	}
	
	/**
	 * Reasons grouped by country id, filled on the first non-empty reply and then returned as is.
	 */
	private Map<Long, List<TinReasonBean>> tinReasonsPerCountry = new HashMap<Long, List<TinReasonBean>>();
	
	/**
	 * 
	 * @return TinReasonBeans grouped by country id, or an empty map if the service returned nothing
	 */
	@SuppressWarnings("unchecked")
	public Map<Long, List<TinReasonBean>> getAllTinReasons(  ){
		// Only a non-empty map counts as loaded, so after an empty reply the next call asks the
		// service again.
		if ( tinReasonsPerCountry.isEmpty() == false ){
			return tinReasonsPerCountry;
		}
		Object[] args = new Object[] {};
		Object[] results = this
			.synchronousServiceCall("getAllTinReasons", args, new Class[]{TinReasonBean[].class}, true);
		
		if (results.length > 0) {
			List<TinReasonBean> allTinReasons = (List<TinReasonBean>)results[0];
			for( TinReasonBean reason : allTinReasons ){
				// Grouping example: reasons with country ids 5, 9, 5 give key 5 with two entries
				// and key 9 with one, each list in reply order.
				List<TinReasonBean> reasonsPerCountry = tinReasonsPerCountry.get(reason.getCountryId());
				if( reasonsPerCountry == null ){
					reasonsPerCountry = new ArrayList<TinReasonBean>();
					tinReasonsPerCountry.put(reason.getCountryId(), reasonsPerCountry );
				}
				reasonsPerCountry.add( reason );
			}
			
			// Callers receive the cached map itself, so any change they make is seen by later
			// callers.
			return tinReasonsPerCountry;
		}else{
			return tinReasonsPerCountry;
		}
	}
	
	/**
	 * @return all Countries
	 */
	@SuppressWarnings("unchecked")
	public List<CountryBean> getAllCountries(){
		Object[] args = new Object[]{};
		Object[] results = synchronousServiceCall("getAllCountries", args, new Class[] { CountryBean[].class }, true );
	    
	    if( results.length > 0 ){
	    	return (List<CountryBean>) results[0];
	    }else{
	    	return new ArrayList<CountryBean>(0);
	    }
	}
	
	/**
	 * Null until first loaded; as with the TIN cache, an empty list is not treated as loaded.
	 */
	private List<PrivilegeBean> privileges = null;
	
	/**
	 * @return List of Privilege Beans, or an empty list if no Privileges were found.
	 */
	public List<PrivilegeBean> getPrivileges(){
		if( this.privileges != null && !this.privileges.isEmpty() ){
			return this.privileges;
		}
		Object[] args = new Object[]{};
		Object[] results = synchronousServiceCall( "getPrivileges", args, new Class[] { PrivilegeBean[].class }, true );
		// results[0] is the List built by the base call because returnArray is true.
		privileges = (List<PrivilegeBean>)results[0];
		
		return privileges;
	}
	
	public void savePrivateAsset( PrivateAssetBean privateAsset ) throws Exception{
		logger.info("entering savePrivateAsset() " + privateAsset.getUid() );
		// The id of the data source's current user is stamped on the bean before it is sent.
		privateAsset.setUserID(CRMControl.getDataSource().getUser().getUserID());
		
		Object[] args = new Object[]{ privateAsset };
		Object[] results = synchronousServiceCall("savePrivateAsset", args, new Class[] { PrivateAssetBean.class }, false);
		if (results.length > 0) {
			PrivateAssetBean updatedPrivateAsset = (PrivateAssetBean)results[0];
			// Only the uid from the reply is copied back onto the caller's bean; its other fields
			// stay as they were sent.
			privateAsset.setUid( updatedPrivateAsset.getUid() );
	    }
	}
	
	/**
	 * Issuer array cached after the first successful read and cleared by saveAssetIssuer.
	 */
	private PrivateAssetIssuerBean[] privateAssetIssuerBeans;
	
	public PrivateAssetIssuerBean[] getAssetIssuers() throws Exception {
		
		if ( privateAssetIssuerBeans!= null){
			return privateAssetIssuerBeans;
		}
		
		Object[] args = new Object[]{};
		// returnArray is false here, so results[0] is the raw PrivateAssetIssuerBean[] rather than
		// a List.
		Object[] results = synchronousServiceCall("getAssetIssuers", args, new Class[] { PrivateAssetIssuerBean[].class }, false);
		if ( results != null && results.length > 0) {
			privateAssetIssuerBeans = (PrivateAssetIssuerBean[])results[0];
			return privateAssetIssuerBeans;
		}
		return null;
	}

	public PrivateAssetIssuerBean saveAssetIssuer(PrivateAssetIssuerBean issuer) throws Exception {
		
		issuer.setUserID(CRMControl.getDataSource().getUser().getUserID());
		
		Object[] args = new Object[]{ issuer };
		Object[] results = synchronousServiceCall("saveAssetIssuer", args, new Class[] { PrivateAssetIssuerBean.class }, false);
		if (results != null && results.length > 0 ) {
			PrivateAssetIssuerBean bean = (PrivateAssetIssuerBean)results[0];
			// Clearing the cache makes the next getAssetIssuers fetch a list that includes this
			// save.
			privateAssetIssuerBeans = null;
			return bean;
		}
		return null;
	}
	
	public Map< Long, DeliveryPkgM2Bean > getDeliveryPkgs() throws Exception{
		// A new map is built on each call; nothing is cached.
		Map< Long, DeliveryPkgM2Bean > deliveryPackageByProductId = new HashMap<Long, DeliveryPkgM2Bean>();
		
		Object[] args = new Object[]{};
		Object[] results = synchronousServiceCall("getDeliveryPkgs", args, new Class[] { DeliveryPkgM2Bean[].class }, true);
		if (results.length > 0) {
			List<DeliveryPkgM2Bean> allDeliveryPackages = (List<DeliveryPkgM2Bean>)results[0];
			
			for( DeliveryPkgM2Bean deliveryPackage : allDeliveryPackages ){
				// Keyed by each package's uid; when several packages share a uid, the first one in
				// the reply is kept and later ones are skipped.
				DeliveryPkgM2Bean existingDeliveryPkg = deliveryPackageByProductId.get( deliveryPackage.getUid() );
				if( existingDeliveryPkg == null ){
					deliveryPackageByProductId.put( deliveryPackage.getUid(), deliveryPackage);
				}
			}
			
			return deliveryPackageByProductId;
	    }else{
	    	return deliveryPackageByProductId;
	    }
	}
	
	@SuppressWarnings("unchecked")
	public List<LibraryUsageTypeBean> getLibraryUsageTypes() {
		Object[] args = new Object[] {};
		// Not cached: each call fetches the usage types again.
		Object[] results = this.synchronousServiceCall( "getLibraryUsageTypes", args, new Class[] { LibraryUsageTypeBean[].class }, true );
	    if( results.length > 0 ) {
	    	return (List<LibraryUsageTypeBean>) results[0];
	    } else {
	    	return new ArrayList<LibraryUsageTypeBean>();
	    }	
	}

	@SuppressWarnings("unchecked")
	public List<LibraryFormatTypeBean> getLibraryFormatTypes() {
		Object[] args = new Object[] {};
		// Not cached: each call fetches the format types again.
		Object[] results = this.synchronousServiceCall( "getLibraryFormatTypes", args, new Class[] { LibraryFormatTypeBean[].class }, true );
	    if( results.length > 0 ) {
	    	return (List<LibraryFormatTypeBean>) results[0];
	    } else {
	    	return new ArrayList<LibraryFormatTypeBean>();
	    }	
	}
}
