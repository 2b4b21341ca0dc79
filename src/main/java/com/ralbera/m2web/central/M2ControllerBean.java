/*
 * Describes one controller: codes and names, a numeric id, service and API URLs, a default
 * external system id, currency and company ids, a security rules object, an IP address list and
 * three authentication strings. It only stores these, and no setter checks or normalises its
 * input. None of the fields is transient, so all of them, the auth strings included, travel with
 * the bean when it is serialized.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class M2ControllerBean implements Serializable {
	
	private String code;
	private String shortName;
	private String reportName;
	private String name;
	/**
	 * Held as a long that reads 0 until set, so 0 cannot tell an unset id from a real one of that
	 * value.
	 */
	private long m2id;
	private String serviceURL;
	private String apiURL;
	private long defaultExternalSystemId;
	/**
	 * Nested object serialized along with this bean, so when it is non-null its class must be
	 * Serializable or writing throws NotSerializableException.
	 */
	private ControllerSecurityRulesBean rules;
	/**
	 * The array is kept as given, so the caller's array is shared with this bean, not copied.
	 */
	private IpAddressBean[] ipAddresses;
	private long currencyId;
	private long companyId;
	private String authKey;
	private String authInit;
	private String authId;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getM2id() {
		return m2id;
	}
	public void setM2id(long m2id) {
		this.m2id = m2id;
	}
	public String getServiceURL() {
		return serviceURL;
	}
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	public long getDefaultExternalSystemId() {
		return defaultExternalSystemId;
	}
	public void setDefaultExternalSystemId(long defaultExternalSystemId) {
		this.defaultExternalSystemId = defaultExternalSystemId;
	}
	public ControllerSecurityRulesBean getRules() {
		return rules;
	}
	public void setRules(ControllerSecurityRulesBean rules) {
		this.rules = rules;
	}
	public IpAddressBean[] getIpAddresses() {
		return ipAddresses;
	}
	public void setIpAddresses(IpAddressBean[] ipAddresses) {
		this.ipAddresses = ipAddresses;
	}
	public long getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}
	public String getAuthKey() {
		return authKey;
	}
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
	public String getAuthInit() {
		return authInit;
	}
	public void setAuthInit(String authInit) {
		this.authInit = authInit;
	}
	public String getAuthId() {
		return authId;
	}
	public void setAuthId(String authId) {
		this.authId = authId;
	}
	public String getApiURL() {
		return apiURL;
	}
	public void setApiURL(String apiURL) {
		this.apiURL = apiURL;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

}
