/*
 * Mutable holder for the latest market snapshot of one asset or liability. It stores quotes and
 * sizes, last value and last price with their timestamps, day and 52-week ranges, dividend, volume
 * and share data. It also holds references to a currency, exchange, price type and a
 * DailyAssetLiabValue. Every field starts null and is reached only through its own getter/setter
 * pair. No value is derived from another, so callers must keep related pairs, such as a price and
 * its timestamp, consistent themselves.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DailyAssetLiabValue;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.LatestAssetLiabValue;
import com.ralbera.m2crm.data.PriceType;

import java.util.Date;

public class LatestAssetLiabValueImpl implements LatestAssetLiabValue {

  /**
   * Null until a caller sets it; the class has no constructor that assigns an id.
   */
  private Long uid = null;
  public Long getUid() {return uid;}
  public void setUid(Long lUID) { uid=lUID;}

  /**
   * Date setters keep the caller's Date instance, not a copy, so mutating that Date afterwards
   * changes what this object reports.
   */
  private Date datetimeReceived = null;
  public Date getDatetimeReceived() { return datetimeReceived; }
  public void setDatetimeReceived(Date dtDateReceived) { datetimeReceived=dtDateReceived;}

  /**
   * Numeric values are Double wrappers so null can mean "not received", as distinct from 0.0.
   * Auto-unboxing a null one into a double throws NullPointerException.
   */
  private Double lastAsk = null;
  public Double getLastAsk() {return lastAsk;}
  public void setLastAsk(Double dLastAsk) {lastAsk=dLastAsk;}

  private Double lastBid = null;
  public Double getLastBid() {return lastBid;}
  public void setLastBid(Double dLastBid) {lastBid=dLastBid;}

  private Double lastValue = null;
  public Double getLastValue() {return lastValue;}
  public void setLastValue(Double dLastValue) {lastValue=dLastValue;}


  private Double openingValue = null;
  public Double getOpeningValue() {return openingValue;}
  public void setOpeningValue(Double dOpeningValue) {openingValue=dOpeningValue;}


  private Date lastValueDatetime = null;
  public Date getLastValueDatetime() {return lastValueDatetime;}
  public void setLastValueDatetime(Date dtLastValueDatetime) {lastValueDatetime=dtLastValueDatetime;}

  private Double prevDayCloseValue = null;
  public Double getPrevDayCloseValue() {return prevDayCloseValue;}
  public void setPrevDayCloseValue(Double dPrevDayCloseValue) {prevDayCloseValue=dPrevDayCloseValue;}

  private Currency currency = null;
  public Currency getCurrency() {return currency;}
  public void setCurrency(Currency cCurrency) {currency=cCurrency;}


  /**
   * Stored by reference, so this object and any other holder of the same DailyAssetLiabValue see
   * the same instance.
   */
  private DailyAssetLiabValue investAssetLiab = null;
  public DailyAssetLiabValue getInvestAssetLiab() {return investAssetLiab;}
  public void setInvestAssetLiab(DailyAssetLiabValue dInvestAssetLiab) {investAssetLiab=dInvestAssetLiab;}

  private Double fiftyTwoWeekHigh = null;
  public Double getFiftyTwoWeekHigh() {return fiftyTwoWeekHigh;}
  public void setFiftyTwoWeekHigh(Double d52WeekHigh) {fiftyTwoWeekHigh=d52WeekHigh;}

  private Date fiftyTwoWeekHighDate = null;
  public Date getFiftyTwoWeekHighDate() { return fiftyTwoWeekHighDate; }
  public void setFiftyTwoWeekHighDate(Date dt52WeekHighDate) { fiftyTwoWeekHighDate=dt52WeekHighDate;}

  private Double fiftyTwoWeekLow = null;
  public Double getFiftyTwoWeekLow() {return fiftyTwoWeekLow;}
  public void setFiftyTwoWeekLow(Double d52WeekLow) {fiftyTwoWeekLow=d52WeekLow;}

  private Date fiftyTwoWeekLowDate = null;
  public Date getFiftyTwoWeekLowDate() { return fiftyTwoWeekLowDate; }
  public void setFiftyTwoWeekLowDate(Date dt52WeekLowDate) { fiftyTwoWeekLowDate=dt52WeekLowDate;}

  private Double dayHigh = null;
  public Double getDayHigh() {return dayHigh;}
  public void setDayHigh(Double dDayHigh) {dayHigh=dDayHigh;}

  /**
   * The day-high time is held as a String, while the day-low time below is a Date, so the two need
   * different handling when read.
   */
  private String dayHighTime = null;
  public String getDayHighTime() {return dayHighTime;}
  public void setDayHighTime(String sDayHighTime) {dayHighTime=sDayHighTime;}

  private Double dayLow = null;
  public Double getDayLow() {return dayLow;}
  public void setDayLow(Double dDayLow) {dayLow=dDayLow;}

  private Date dayLowTime = null;
  public Date getDayLowTime() { return dayLowTime; }
  public void setDayLowTime(Date dtDayLowTime) { dayLowTime=dtDayLowTime;}

  private Double dividend = null;
  public Double getDividend() {return dividend;}
  public void setDividend(Double dDividend) {dividend=dDividend;}

  private Date dividendDate = null;
  public Date getDividendDate() { return dividendDate; }
  public void setDividendDate(Date dtDividendDate) { dividendDate=dtDividendDate;}

  private Double lastAskSize = null;
  public Double getLastAskSize() {return lastAskSize;}
  public void setLastAskSize(Double dLastAskSize) {lastAskSize=dLastAskSize;}

  private Double lastBidSize = null;
  public Double getLastBidSize() {return lastBidSize;}
  public void setLastBidSize(Double dLastBidSize) {lastBidSize=dLastBidSize;}

  private Double lastPrice = null;
  public Double getLastPrice() {return lastPrice;}
  public void setLastPrice(Double Price) {lastPrice = Price;}

  private Date lastPriceDatetime = null;
  public Date getLastPriceDatetime() {return lastPriceDatetime;}
  public void setLastPriceDatetime(Date dtLastPriceDatetime) {lastPriceDatetime=dtLastPriceDatetime;}

  private Double offExchangeVolume = null;
  public Double getOffExchangeVolume() {return offExchangeVolume;}
  public void setOffExchangeVolume(Double dOffExchangeVolume) {offExchangeVolume=dOffExchangeVolume;}

  /**
   * Like dayHighTime, the opening-value time is free text with no format check here.
   */
  private String openingValTime = null;
  public String getOpeningValTime() {return openingValTime;}
  public void setOpeningValTime(String sOpeningValTime) {openingValTime=sOpeningValTime;}

  /**
   * Stored as text, so no numeric parsing or validation happens in this class.
   */
  private String pERatio = null;
  public String getPERatio() {return pERatio;}
  public void setPERatio(String sPERatio) {pERatio=sPERatio;}

  /**
   * The value and its date are separate fields; nothing links them, so set both together.
   */
  private Double previousLastPprice = null;
  public Double getPreviousLastPprice() {return previousLastPprice;}
  public void setPreviousLastPprice(Double dPreviousLastPprice) {previousLastPprice=dPreviousLastPprice;}
  
  private Date previousLastPriceDate = null;
  public Date getPreviousLastPriceDate() { return previousLastPriceDate; }
  public void setPreviousLastPriceDate(Date dt) { previousLastPriceDate=dt;}

  private Double sharesOutstanding = null;
  public Double getSharesOutstanding() {return sharesOutstanding;}
  public void setSharesOutstanding(Double dSharesOutstanding) {sharesOutstanding=dSharesOutstanding;}

  private Double tradedVolume = null;
  public Double getTradedVolume() {return tradedVolume;}
  public void setTradedVolume(Double dTradedVolume) {tradedVolume=dTradedVolume;}

  private Date tradedVolumeDate = null;
  public Date getTradedVolumeDate() { return tradedVolumeDate; }
  public void setTradedVolumeDate(Date dt) { tradedVolumeDate=dt;}

  /**
   * Exchange and PriceType are object references accepted as given, including null.
   */
  private Exchange exchange = null;
  public Exchange getExchange() {return exchange;}
  public void setExchange(Exchange exchCode) {exchange=exchCode;}

  private PriceType priceType = null;
  public PriceType getPriceType() {return priceType;}
  public void setPriceType(PriceType pt) {priceType=pt;}

  /**
   * The source and otc values are plain strings passed through unchanged.
   */
  private String source = null;
  public String getSource() {return source;}
  public void setSource(String s) {source=s;}

  private String otc = null;
  public String getOtc() {return otc;}
  public void setOtc(String sOtc) {otc=sOtc;}

}
