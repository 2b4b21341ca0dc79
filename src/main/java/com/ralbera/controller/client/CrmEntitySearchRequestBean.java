/*
 * Carries the criteria for one entity search as mutable properties: reference codes for contact
 * and owner status, branch, department, client type and the management and admin methods, selected
 * entity and contact tags, asset codes, a cash balance with its currency, country and compliance
 * group ids, a postcode, an age range and several flags. No field has an initializer, so unset
 * strings and arrays are null, numbers are 0 and flags are false. Because nothing here separates
 * an unset value from a chosen zero or false, whatever reads the bean decides what those defaults
 * mean. Accessors store and return values without checks or copies.
 */
package com.ralbera.controller.client;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2web.asset.AssetM2IDBean;

import java.io.Serializable;

public class CrmEntitySearchRequestBean implements Serializable {

	private String contactStatusRef; 
	private long executiveId;
	private String ownerStatusRef;
	private String branchRef;
	private String departmentRef;
	private String clientTypeRef;
	private String managementMethodRef;
	private String adminMethodRef;
	/**
	 * The tag selections are LibraryObjectTagBean arrays, a different type from the ObjectTagBean
	 * arrays held by CrmContactBean and CrmEntitySearchResultBean, so tags can't be assigned
	 * directly from one side to the other.
	 */
	private LibraryObjectTagBean[] entityTagsSelected;
	private LibraryObjectTagBean[] contactTagsSelected;

	/**
	 * Despite its singular name, assetCode holds any number of AssetM2IDBean entries; it is null
	 * until set.
	 */
	private AssetM2IDBean[] assetCode; 

	/**
	 * cashBalance is a primitive double, so 0.0 is both its default and a legal value; currency is
	 * a separate string, and no link between the two is enforced.
	 */
	private double cashBalance;
	private String currency;

	private long M2CountryId;
	private long complianceGroupId;

	private String postCode;
	/**
	 * ageFrom and ageTo are independent ints; nothing checks that ageFrom is at most ageTo or that
	 * either is non-negative, so a request with 60 and 30 is stored as given.
	 */
	private int ageFrom;
	private int ageTo;

	/**
	 * The three ChooseAll flags default to false and sit beside entityTagsSelected,
	 * contactTagsSelected and assetCode; no rule ties a flag to its array, so a flag and a
	 * selection can both be set at once.
	 */
	private boolean entityChooseAll;
	private boolean contactChooseAll;
	private boolean assetsChooseAll;

	/**
	 * Unlike the boolean of the same name in CrmContactBean, beneficialOwner is an int here and
	 * can hold more than two states; this class gives no meaning to particular values.
	 */
	private int beneficialOwner;
	 	
	private boolean cashOnlyAccounts;
	private boolean tradingCashAccounts;
	private long companyId;
	
	/**
	 * contactSearchType is a plain int, with no constants or range check in this class.
	 */
	private int contactSearchType;

	
	/**
	 * These three entity-type flags are independent, so any combination can be set, including all
	 * false.
	 */
	private boolean portfolioClientType;	
	private boolean familyGroupType;	
	private boolean otherEntityType;	
	
		

	
	
	

	
    
	public boolean isPortfolioClientType() {
		return portfolioClientType;
	}

	public void setPortfolioClientType(boolean portfolioClientType) {
		this.portfolioClientType = portfolioClientType;
	}

	public boolean isFamilyGroupType() {
		return familyGroupType;
	}

	public void setFamilyGroupType(boolean familyGroupType) {
		this.familyGroupType = familyGroupType;
	}

	public boolean isOtherEntityType() {
		return otherEntityType;
	}

	public void setOtherEntityType(boolean otherEntityType) {
		this.otherEntityType = otherEntityType;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public int getAgeFrom() {
		return ageFrom;
	}

	public void setAgeFrom(int ageFrom) {
		this.ageFrom = ageFrom;
	}

	public int getAgeTo() {
		return ageTo;
	}

	public void setAgeTo(int ageTo) {
		this.ageTo = ageTo;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public long getM2CountryId() {
		return M2CountryId;
	}

	public void setM2CountryId(long m2CountryId) {
		M2CountryId = m2CountryId;
	}

	public long getComplianceGroupId() {
		return complianceGroupId;
	}

	public void setComplianceGroupId(long complianceGroupId) {
		this.complianceGroupId = complianceGroupId;
	}

	public long getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(long executiveId) {
		this.executiveId = executiveId;
	}

	public String getOwnerStatusRef() {
		return ownerStatusRef;
	}

	public void setOwnerStatusRef(String ownerStatusRef) {
		this.ownerStatusRef = ownerStatusRef;
	}

	public String getBranchRef() {
		return branchRef;
	}

	public void setBranchRef(String branchRef) {
		this.branchRef = branchRef;
	}

	public String getDepartmentRef() {
		return departmentRef;
	}

	public void setDepartmentRef(String departmentRef) {
		this.departmentRef = departmentRef;
	}

	public String getClientTypeRef() {
		return clientTypeRef;
	}

	public void setClientTypeRef(String clientTypeRef) {
		this.clientTypeRef = clientTypeRef;
	}

	public String getManagementMethodRef() {
		return managementMethodRef;
	}

	public void setManagementMethodRef(String managementMethodRef) {
		this.managementMethodRef = managementMethodRef;
	}

	public String getAdminMethodRef() {
		return adminMethodRef;
	}

	public void setAdminMethodRef(String adminMethodRef) {
		this.adminMethodRef = adminMethodRef;
	}

	public AssetM2IDBean[] getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(AssetM2IDBean[] assetCode) {
		this.assetCode = assetCode;
	}

	public boolean isEntityChooseAll() {
		return entityChooseAll;
	}

	public void setEntityChooseAll(boolean entityChooseAll) {
		this.entityChooseAll = entityChooseAll;
	}

	public boolean isContactChooseAll() {
		return contactChooseAll;
	}

	public void setContactChooseAll(boolean contactChooseAll) {
		this.contactChooseAll = contactChooseAll;
	}

	public boolean isAssetsChooseAll() {
		return assetsChooseAll;
	}

	public void setAssetsChooseAll(boolean assetsChooseAll) {
		this.assetsChooseAll = assetsChooseAll;
	}

	public void setBeneficialOwner(int beneficialOwner) {
		this.beneficialOwner = beneficialOwner;
	}

	public String getContactStatusRef() {
		return contactStatusRef;
	}

	public void setContactStatusRef(String contactStatusRef) {
		this.contactStatusRef = contactStatusRef;
	}

	public int getBeneficialOwner() {
		return beneficialOwner;
	}

	public boolean isCashOnlyAccounts() {
		return cashOnlyAccounts;
	}

	public void setCashOnlyAccounts(boolean cashOnlyAccounts) {
		this.cashOnlyAccounts = cashOnlyAccounts;
	}

	public boolean isTradingCashAccounts() {
		return tradingCashAccounts;
	}

	public void setTradingCashAccounts(boolean tradingCashAccounts) {
		this.tradingCashAccounts = tradingCashAccounts;
	}

	public int getContactSearchType() {
		return contactSearchType;
	}

	public void setContactSearchType(int contactSearchType) {
		this.contactSearchType = contactSearchType;
	}

    public LibraryObjectTagBean[] getEntityTagsSelected() {
        return entityTagsSelected;
    }

    public void setEntityTagsSelected(LibraryObjectTagBean[] selectedEntityTags) {
        this.entityTagsSelected = selectedEntityTags;
    }

    public LibraryObjectTagBean[] getContactTagsSelected() {
        return contactTagsSelected;
    }

    public void setContactTagsSelected(LibraryObjectTagBean[] selectedContactTags) {
        this.contactTagsSelected = selectedContactTags;
    }

	

}
