/*
 * Declares what a fee agreement editing screen must offer to the code that drives it. The
 * initialize methods fill its choice lists, the set methods push an agreement's stored values into
 * the fields, and the get methods read the user's entries back. Besides the single-value fields,
 * the screen holds an asset table and an account table. The excluded lines of both tables are
 * exchanged as arrays of long ids. Further methods enable or disable groups of fields.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface FeeEditView {

	/**
	 * Takes a List, while the other initializers require an ArrayList, so callers of those must
	 * pass that concrete type.
	 */
	public void initializeCurrencyCombo(List<String> currencies);

	public void initializeFeeTypeCombo(ArrayList<String> feeTypes);

	public void initializeFeeFrequency(ArrayList<String> feeFrequencies);

	public void initializeBillFrequency(ArrayList<String> billFrequencies);

	public void initializePeriodEnd(ArrayList<String> periodEnds);

	public void setFeeTypeCombo(String selectedFeeType);
	
	public void setFeeName(String feeName);

	public void setFeeValue(double fee);

	public void setCurrencyCombo(String currency);

	public void setFeeFrequencyCombo(String selectedFrequency);

	public void setPeriodEndCombo(String selectedEnd);

	public void setFeeDescription(String feeDescription);

	public void setCloseText(String closeText);

	public void setCloseColor(Color closeColor);

	public void close();

	public boolean deleteCofirm();

	public void delete(OwnerFeeAgreement feeAgreement);

	public int getSelectedType();

	public String getFeeName();

	/**
	 * The fee value, tax rate, minimum and maximum come back as raw text, but setFeeValue and
	 * setTaxRate take doubles, so a caller needing numbers must parse the text and deal with
	 * non-numeric input.
	 */
	public String getFeeValue();

	public int getSelectedCurrency();

	public int getSelectedFeeFrequency();

	public int getSelectedBillFrequency();

	public void displayMessage(String message);

	public void saveFeeAgreement(OwnerFeeAgreement feeAgreement);

	public String getFeeNotes();

	public int getPeriodEnd();

	public Date getStartDate();

	public Date getEndDate();

	public String getTaxRate();

	public void setBillFrequencyCombo(String selectedBillFrequency);

	public void setTaxRate(double tax);

	public void setStartDate(Date date);

	public void setEndDate(Date date);

	public void initializeAssetClassificationCB(List list);

	public void setEnabledAllFields(boolean b);

	public void updateAssetLinesTable(List<FeeListAssetLine> assetLineList);

	public void setAssetClassificationGroup(AssetClassificationScheme scheme,
			AssetSearchMajorGrouping currentGrouping);

	/**
	 * Excluded assets and accounts are exchanged as id arrays in both directions, through these
	 * getters and the matching setExcludedAssets and setExcludedAccounts.
	 */
	public long[] getExcludedAssets();

	public void initAssetListTable();

	public void setExcludedAssets(long[] excludedAssetIDs);

	public void setSearchBox(String searchBox);

	public void setSaveColor(Color setSaveColor);

	public void setPeriodEndEnabled(boolean b);

	public void setFeeValueLabel(String feeValueLabel);

	public void setVersionId(int versionId);

	public void setClientAccountTable(List<FeeListAccountLine> collect);
	
	public void initAccountListTable();

	public void setEnabledMax(boolean b);

	public void setEnabledMin(boolean b);

	public long[] getExcludedAccounts();

	public void setExcludedAccounts(long[] excludedIds);

	public void setMinFee(String minFee);
	
	public void setMaxFee(String maxFee);

	public String getMinFee();
	
	public String getMaxFee();

}
