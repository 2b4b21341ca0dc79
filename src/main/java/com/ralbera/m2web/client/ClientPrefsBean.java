/*
 * Carries a client's preferences for JAXB binding and Java serialization: home exchange, currency,
 * email, country, language, a change-password flag, an income treatment code and an array of
 * subscription preferences. It only stores and returns values.
 */
package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ClientPrefsBean implements java.io.Serializable {

	private String homeExchangeUid;
	private String currency;
	/**
	 * Kept separately from currency; nothing ties the two, so callers set both.
	 */
	private String currencyCode;
	private String email;
	private String country;
	private String language;
	
	/**
	 * Boxed Boolean defaulting to false, but the setter accepts null, and unboxing a null from the
	 * getter throws NullPointerException.
	 */
	private Boolean showChangePassword = false;
	/**
	 * Integer code starting at 0; no range is checked here.
	 */
	private int incomeTreatment = 0;
	
	/**
	 * The setter stores the caller's array itself and the getter hands that same array back, so
	 * element changes through either reference show up here.
	 */
	private ClientSubscriptionPrefsBean [] subscriptions;
	
	public Boolean getShowChangePassword() {
		return showChangePassword;
	}

	public void setShowChangePassword(Boolean showChangePassword) {
		this.showChangePassword = showChangePassword;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHomeExchangeUid() {
		return homeExchangeUid;
	}

	public void setHomeExchangeUid(String homeExchangeUid) {
		this.homeExchangeUid = homeExchangeUid;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public ClientSubscriptionPrefsBean[] getSubscriptions() {
		return subscriptions;
	}

	public void setSubscriptions(ClientSubscriptionPrefsBean[] subscriptions) {
		this.subscriptions = subscriptions;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public int getIncomeTreatment() {
		return incomeTreatment;
	}
	
	public void setIncomeTreatment(int incomeTreatment) {
		this.incomeTreatment = incomeTreatment;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
