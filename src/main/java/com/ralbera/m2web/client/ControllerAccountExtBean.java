/*
 * Carries the extended description of a controller account between client and server as a JAXB
 * root element: identifiers, names, type and pricing settings, web display names, flags and its
 * sub-accounts. Every field is read and written only through plain getters and setters, so the
 * bean holds no rules beyond defaults. The one piece of behaviour is its natural ordering, which
 * sorts accounts by account name.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB builds this class through the implicit no-argument constructor, so adding any constructor
 * with parameters also needs an explicit no-argument one.
 */
@XmlRootElement
public class ControllerAccountExtBean implements Serializable, Comparable<ControllerAccountExtBean> {
	/**
	 * The uid here is a String, while CtrlAccountBean keeps its uid as a long, so the two beans
	 * cannot share an id value without conversion.
	 */
	private String uid;
	private String controllerUID;
	private String shortName;
	private String accountName;
	private String description;
	private String accountType;
	private String cashAccount;
	private String assetType;
	/**
	 * Primitive longs read as 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private long visibility;
	private long performanceRule;
	private String interfaceName;
	private String interfaceCode;
	private String priceRule;
	private String priceRuleDay;
	private String exchange;
	private String source;
	private String currency;
	private String recsAlgorithm;
	private String webShortName;
	private String webAnonName;
	/**
	 * Both booleans default to false when the bean is built empty or the incoming data omits them.
	 */
	private boolean matchOpenItems;
	private boolean trackSettlements;
	private String plMethod;
	/**
	 * The getter and setter pass this array reference through as is, so a caller changing an
	 * element changes the bean's own array.
	 */
	private SubAccountBean[] subAccounts;
	private String omnibusCustody;
	private String capability;
	/**
	 * Defaults to false unless set.
	 */
	private boolean accountAvailableAllCompanies;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getControllerUID() {
		return controllerUID;
	}

	public void setControllerUID(String controllerUID) {
		this.controllerUID = controllerUID;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getCashAccount() {
		return cashAccount;
	}

	public void setCashAccount(String cashAccount) {
		this.cashAccount = cashAccount;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public long getVisibility() {
		return visibility;
	}

	public void setVisibility(long visibility) {
		this.visibility = visibility;
	}

	public long getPerformanceRule() {
		return performanceRule;
	}

	public void setPerformanceRule(long performanceRule) {
		this.performanceRule = performanceRule;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterfaceCode() {
		return interfaceCode;
	}

	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}

	public String getPriceRule() {
		return priceRule;
	}

	public void setPriceRule(String priceRule) {
		this.priceRule = priceRule;
	}

	public String getPriceRuleDay() {
		return priceRuleDay;
	}

	public void setPriceRuleDay(String priceRuleDay) {
		this.priceRuleDay = priceRuleDay;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRecsAlgorithm() {
		return recsAlgorithm;
	}

	public void setRecsAlgorithm(String recsAlgorithm) {
		this.recsAlgorithm = recsAlgorithm;
	}

	public String getWebShortName() {
		return webShortName;
	}

	public void setWebShortName(String webShortName) {
		this.webShortName = webShortName;
	}

	public String getWebAnonName() {
		return webAnonName;
	}

	public void setWebAnonName(String webAnonName) {
		this.webAnonName = webAnonName;
	}

	public boolean isMatchOpenItems() {
		return matchOpenItems;
	}

	public void setMatchOpenItems(boolean matchOpenItems) {
		this.matchOpenItems = matchOpenItems;
	}

	public boolean isTrackSettlements() {
		return trackSettlements;
	}

	public void setTrackSettlements(boolean trackSettlements) {
		this.trackSettlements = trackSettlements;
	}

	public String getPlMethod() {
		return plMethod;
	}

	public void setPlMethod(String plMethod) {
		this.plMethod = plMethod;
	}

	public SubAccountBean[] getSubAccounts() {
		return subAccounts;
	}

	public void setSubAccounts(SubAccountBean[] subAccounts) {
		this.subAccounts = subAccounts;
	}

	@Override
	public int compareTo(ControllerAccountExtBean o) {
		return this.getAccountName().compareTo(o.getAccountName());
	}

	public String getOmnibusCustody() {
		return omnibusCustody;
	}

	public void setOmnibusCustody(String omnibusCustody) {
		this.omnibusCustody = omnibusCustody;
	}

	public String getCapability() {
		return capability;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public boolean isAccountAvailableAllCompanies() {
		return accountAvailableAllCompanies;
	}

	public void setAccountAvailableAllCompanies(boolean accountAvailableAllCompanies) {
		this.accountAvailableAllCompanies = accountAvailableAllCompanies;
	}
}
