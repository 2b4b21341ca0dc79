/*
 * Read-only snapshot of the latest market data for one asset or liability. It covers bid, ask and
 * last values, the opening and previous close, day and 52-week ranges, dividend, volumes and
 * shares outstanding, tagged with currency, exchange, price type and source. Numbers come back as
 * boxed Double, so each may be null, and auto-unboxing a null one throws NullPointerException.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface LatestAssetLiabValue {
	
	public Long getUid();
	
	public Date getDatetimeReceived();

	public Double getLastAsk();

	public Double getLastBid();
	
	public Double getLastValue();
	
	public Double getOpeningValue();

	public Date getLastValueDatetime();
	
	public Double getPrevDayCloseValue();
	
	public Currency getCurrency();
	
	public DailyAssetLiabValue getInvestAssetLiab();
	
    public Double getFiftyTwoWeekHigh();
    
    public Date getFiftyTwoWeekHighDate();
    
    public Double getFiftyTwoWeekLow();
    
    public Date getFiftyTwoWeekLowDate();
    
    public Double getDayHigh();
    
    /**
     * Time types are mixed: the day-high and opening times come back as strings, while the day-low
     * time is a Date.
     */
    public String getDayHighTime();
    
    public Double getDayLow();
    
    public Date getDayLowTime();
    
    public Double getDividend();
    
    public Date getDividendDate();
    
    public Double getLastAskSize();
    
    public Double getLastBidSize();
    
    public Double getLastPrice();
    
    public Date getLastPriceDatetime();
    
    public Double getOffExchangeVolume();
    
    public String getOpeningValTime();
    
    public String getPERatio();
    
    public Double getPreviousLastPprice();
    
    public Date getPreviousLastPriceDate();
    
    public Double getSharesOutstanding();
    
    public Double getTradedVolume();
    
    public Date getTradedVolumeDate();
	
	public Exchange getExchange();
	
	public PriceType getPriceType();
	
	public String getSource();

	public String getOtc();


}
