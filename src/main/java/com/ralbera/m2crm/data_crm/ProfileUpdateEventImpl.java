/*
 * Records a profile update as a compliance event, carrying a currency, a value type, profile
 * items, financial positions and the client profile. Both lists stay null until the first add or
 * set, and their count and indexed getters treat null as empty. The client profile is fetched from
 * the data source the first time it is asked for.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FinancialPosition;
import com.ralbera.m2crm.data.ProfileItem;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProfileUpdateEventImpl extends ComplianceEventImpl implements ProfileUpdateEvent {

	final private M2DataSourceImpl moDataSource;
	public ProfileUpdateEventImpl(M2DataSourceImpl oDataSource) {
		moDataSource = oDataSource;
	}
	
	public String getType() {
		return "Profile Update";
	}
	
	//
	// Currency
	//
	private Currency moCurrency = null;
	public Currency getCurrency() {
		moLogger.debug("getCurrency: " + moCurrency);
		return moCurrency;
	}
	public void setCurrency(Currency oCurrency) {
		moCurrency = oCurrency;
	}

	/**
	 * Defaults to "M" until setValueType changes it.
	 */
	private String msValueType = "M";
	public String getValueType() {
		return msValueType;
	}
	public void setValueType(String sValueType) {
		msValueType = sValueType;
	}
	
	//
	// Lists
	//
	private List moProfileItems = null;
	public int getProfileItemCount() {
		if (moProfileItems == null)
			return 0;
		return moProfileItems.size();
	}
	/**
	 * With no list yet this returns null for any index; once a list exists, an index outside it
	 * makes the list lookup throw.
	 */
	public ProfileItem getProfileItem(int iIndex) {
		if (moProfileItems == null)
			return null;
		return (ProfileItem)moProfileItems.get(iIndex);
	}
	public void clearProfileItems() {
		if (moProfileItems != null)
			moProfileItems.clear();
	}
	public void addProfileItem(ProfileItemImpl oProfileItem) {
		if (moProfileItems == null)
			moProfileItems = new ArrayList();
		moProfileItems.add(oProfileItem);
	}
	/**
	 * The entries are added into this event's own list, so later changes to the argument list do
	 * not alter it; the argument must not be null, since addAll rejects null.
	 */
	public void setProfileItems(List oProfileItems) {
		clearProfileItems();
		if (moProfileItems == null)
			moProfileItems = new ArrayList();
		moProfileItems.addAll(oProfileItems);
	}
	
	private List moFinancialPositions = null;
	public int getFinancialPositionCount() {
		if (moFinancialPositions == null)
			return 0;
		return moFinancialPositions.size();
	}
	public FinancialPosition getFinancialPosition(int iIndex) {
		if (moFinancialPositions == null)
			return null;
		return (FinancialPosition)moFinancialPositions.get(iIndex);
	}
	public void clearFinancialPositions() {
		if (moFinancialPositions != null)
			moFinancialPositions.clear();
	}
	public void addFinancialPosition(FinancialPositionImpl oFinancialPosition) {
		if (moFinancialPositions == null)
			moFinancialPositions = new ArrayList();
		moFinancialPositions.add(oFinancialPosition);
	}
	/**
	 * Same pattern as setProfileItems: the old entries are dropped, then the argument's entries
	 * are added into the event's own list.
	 */
	public void setFinancialPositions(List oFinancialPositions) {
		clearFinancialPositions();
		if (moFinancialPositions == null)
			moFinancialPositions = new ArrayList();
		moFinancialPositions.addAll(oFinancialPositions);
	}
	
	/**
	 * The notes go through StringUtils.replaceAll with a newline and a space, and the
	 * deleted-description text is put in front of the result.
	 */
	public String getDescription() {
		String sResult = getNotes();
		sResult = getDeletedDescription() + StringUtils.replaceAll(sResult, "\n", " ");
		return sResult;
	}
	
	//
	// Profile
	//
	private ClientProfile moClientProfile = null;
	/**
	 * The data source call's return value is not used; the field is read again afterwards, so only
	 * an assignment through setClientProfile made before or during that call gives a non-null
	 * result, otherwise null comes back and the lookup repeats on the next call.
	 */
	public ClientProfile getClientProfile() {
		if (moClientProfile == null)
			moDataSource.getClientProfileHistory(this);
		return moClientProfile;
	}
	public void setClientProfile(ClientProfile oClientProfile) {
		moClientProfile = oClientProfile;
	}
	
	private static final Logger moLogger = Logger.getLogger(ProfileUpdateEventImpl.class);
}
