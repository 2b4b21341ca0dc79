/*
 * Holds a user's mobile preferences as a JAXB root element: a changes permission level, a default
 * exchange and currency, and the exchanges for which daily change is shown.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/*
* Class to hold mobile preferences 
*/
@XmlRootElement
public class M2MobilePreferences implements Serializable {
	// Changes permission
	private int changesPermission;
	// Default exchange and currency
	private String defaultExchange;
	private String defaultCurrency;
	// Exchanges to show daily change info
	private String[] todayChangeExchanges;

	public int getChangesPermission() {
		return changesPermission;
	}

	public void setChangesPermission(int changesPermission) {
		this.changesPermission = changesPermission;
	}

	public String getDefaultExchange() {
		return defaultExchange;
	}

	public void setDefaultExchange(String defaultExchange) {
		this.defaultExchange = defaultExchange;
	}

	public String getDefaultCurrency() {
		return defaultCurrency;
	}

	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}

	/**
	 * Returns the stored array itself, so changes to its elements show in the bean; this is null
	 * until a setter call stores an array.
	 */
	public String[] getTodayChangeExchanges() {
		return todayChangeExchanges;
	}

	public void setTodayChangeExchanges(String[] todayChangeExchanges) {
		this.todayChangeExchanges = todayChangeExchanges;
	}

}
