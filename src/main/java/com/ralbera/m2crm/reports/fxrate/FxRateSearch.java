/*
 * Collects the controller's holding currency ISO codes and the data source's reporting currency
 * codes into two arrays. It then asks the web client, in a single call, for the FX rates between
 * them as at the criteria date. search must run before getExchangeRateBean; until then that method
 * returns the initial empty list, and afterwards it returns whatever list the web client gave
 * back.
 */
package com.ralbera.m2crm.reports.fxrate;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.regional.holdings.CurrencyBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * FX rate search.
 * 
 * Fetches the exchange rates from every holding currency to every reporting
 * currency as at the criteria date.
 */
public class FxRateSearch {

    private FxRateReportCriteria reportCriteria;

    /**
     * Starts empty, so callers get an empty list rather than null if search has not run or fails
     * before the rates call.
     */
    private List exchangeRateBeanList = new ArrayList();

    private final boolean filterOutNonActivatedAccounts;

    /**
     * Filled by search, with array lengths equal to the list sizes; for example, 3 holding and 2
     * reporting currencies give arrays of 3 and 2 codes.
     */
    String[] fromCurrencies = null;
    String[] toCurrencies = null;
    Date asAtDate;

    /**
     * FX rate search constructor.
     * 
     * @param reportCriteria
     *            FxRateReportCriteria
     */
    public FxRateSearch(final FxRateReportCriteria reportCriteria,
            final boolean filterOutNonActivatedAccounts) {
        this.reportCriteria = reportCriteria;
        this.filterOutNonActivatedAccounts = filterOutNonActivatedAccounts;
    }

    /**
     * @throws Exception
     */
    public void search() throws Exception {
         
        CurrencyBean holdingCurrencyBean = null;
        CurrencyImpl reportingCurrency = null;
        List holdingCurrencyBeanList = null;
        holdingCurrencyBeanList = WebServiceClientFactory.getM2WebClient()
                .getHoldingCurrenciesForController();

        if (holdingCurrencyBeanList != null) {
            fromCurrencies = new String[holdingCurrencyBeanList.size()];
        }

        // Holding currencies contribute getIsoCode and reporting currencies below contribute
        // getCode, so both arrays hold codes in list order.
        for (int i = 0; i < holdingCurrencyBeanList.size(); i++) {

            holdingCurrencyBean = (CurrencyBean) holdingCurrencyBeanList.get(i);

            fromCurrencies[i] = holdingCurrencyBean.getIsoCode();
        }

        List currencyBeanList = null;
        currencyBeanList = CRMControl.getDataSource().getReportingCurrencies();

        if (currencyBeanList != null) {
            toCurrencies = new String[currencyBeanList.size()];
        }

        for (int i = 0; i < currencyBeanList.size(); i++) {
        	// Each element is cast to CurrencyImpl, so an element of any other type raises
        	// ClassCastException.
        	reportingCurrency = (CurrencyImpl) currencyBeanList.get(i);
            toCurrencies[i] = reportingCurrency.getCode();
            System.out.println(" Reporting Currency  " + i + ":"+ toCurrencies[i]);
        }
        // fetch the rates for every from/to currency combination
        exchangeRateBeanList  = WebServiceClientFactory.getM2WebClient()
                .getFXRatesForCurrencies(fromCurrencies, toCurrencies, reportCriteria.getAsAtDate());
        System.out.println(" Exchange Rate Bean list size  " + exchangeRateBeanList.size());
        
    }

    public List getExchangeRateBean() {
        return exchangeRateBeanList;
    }

    private static final Logger moLogger = Logger
            .getLogger(FxRateSearch.class);

}
