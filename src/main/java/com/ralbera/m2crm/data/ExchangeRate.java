/*
 * Declares one FX rate to a target currency, with that currency's UID, its ISO code and the rate
 * all held as Strings.
 */
package com.ralbera.m2crm.data;

public interface ExchangeRate
{
	public String getToCurrencyUID();
	public void setToCurrencyUID(String sTo);
	public String getToCurrencyISO();
	public void setToCurrencyISO(String sTo);
	public String getFXRate();
	public void setFXRate(String fRate);
}
