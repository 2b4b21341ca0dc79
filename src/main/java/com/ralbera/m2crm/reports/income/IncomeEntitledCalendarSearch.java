/*
 * Wraps one IncomeEntitledCalendarSearchRequest and the results of sending it through the web
 * client from WebServiceClientFactory. Callers build it either from a ready request or from
 * IncomeSearchParameters, then call search, then read the results, which stay null until a search
 * succeeds.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class IncomeEntitledCalendarSearch {

	private IncomeEntitledCalendarSearchRequest calendarSearchRequest;
	private IncomeEntitledCalendarSearchResults calendarSearchResults;

	
	public IncomeEntitledCalendarSearch(IncomeEntitledCalendarSearchRequest request){
		this.calendarSearchRequest = request;		
	}
	
	/**
	 * A null to date means the current month. The client and a numeric valuation currency UID are
	 * required, because getUID and Long.parseLong are applied to them.
	 */
	public IncomeEntitledCalendarSearch(IncomeSearchParameters incomeSearchParameters){
		calendarSearchRequest = new IncomeEntitledCalendarSearchRequest();    	
		calendarSearchRequest.setSupportUser(CRMControl.getDataSource().isSupportUser());
		Date endToDate = incomeSearchParameters.getToDate();
        Calendar cal = new GregorianCalendar();
		if (endToDate != null){
           cal.setTime(endToDate);
        }else{
        	cal.setTime(new Date());
        }
   	 	calendarSearchRequest.setEndMonth(cal.get(Calendar.MONTH)+1); //Calendar.MONTH is zero based, the request month is one based
   	 	calendarSearchRequest.setYear(cal.get(Calendar.YEAR));
   	 	calendarSearchRequest.setDateType(incomeSearchParameters.getDateType());
		calendarSearchRequest.setOwnerToken(incomeSearchParameters.getClient().getUID());
        calendarSearchRequest.setValuationCurrencyId(Long.parseLong(incomeSearchParameters.getValuationCurrency().getUID()));	
	}
	
	/**
	 * If the call throws, the field keeps its earlier value, which is null for a fresh instance.
	 */
	public void search() throws Exception{
				
		this.calendarSearchResults = WebServiceClientFactory.getM2WebClient().getIncomeEntitledCalendarSearchResults(calendarSearchRequest);
	}

	public IncomeEntitledCalendarSearchResults getIncomeEntitledCalendarSearchResults(){
		return calendarSearchResults;
	}

	
	
}
