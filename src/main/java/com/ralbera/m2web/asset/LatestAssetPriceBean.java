package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * Plain serializable holder. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing fields changes it.
 */
public class LatestAssetPriceBean implements Serializable {

    private long uid;
    /**
     * Date and time fields are plain strings. No format is enforced here, so ordering or comparing
     * them depends on the format the caller uses.
     */
    private String dtRcv;
    /**
     * Price and volume figures use boxed Double, so null means "not supplied". Unboxing a null
     * into a double throws NullPointerException.
     */
    private Double lastAsk;
    private Double lastBid;
    private Double lastVal;
    private Double openVal;
    private String lastValDt;
    private Double prevDayClsVal;
    /**
     * The ids are primitive longs and read as 0 when never set, unlike the Double fields, which
     * stay null.
     */
    private long ccyId;
    private long assetId;
    private Double ftyTwoWkHg;
    private String ftyTwoWkHgDt;
    private Double ftyTwoWkLw;
    private String ftyTwoWkLwDt;
    private Double dayHigh;
    private String dayHighTm;
    private Double dayLow;
    private String dayLowTime;
    private Double div;
    private String divDt;
    private Double lastAskSz;
    private Double lastBidSz;
    private Double lastPrice;
    private String lastPriceDt;
    private Double offExVol;
    private String opnValTm;
    /**
     * Kept as a String although the other market figures are Double. Callers must parse it before
     * doing any arithmetic.
     */
    private String peRat;
    private Double prevLastPrice;
    private String prevLastPriceDt;
    private Double shareOutst;
    private Double tradedVol;
    private String tradedVolDt;
    private long exId;
    private String priceType;
    private String src;
    private String otc;

    /**
     * @return the lastAsk
     */
    public Double getLastAsk() {
        return lastAsk;
    }

    /**
     * @param lastAsk the lastAsk to set
     */
    public void setLastAsk(Double lastAsk) {
        this.lastAsk = lastAsk;
    }

    /**
     * @return the lastBid
     */
    public Double getLastBid() {
        return lastBid;
    }

    /**
     * @param lastBid the lastBid to set
     */
    public void setLastBid(Double lastBid) {
        this.lastBid = lastBid;
    }

    /**
     * @return the lastVal
     */
    public Double getLastVal() {
        return lastVal;
    }

    /**
     * @param lastVal the lastVal to set
     */
    public void setLastVal(Double lastVal) {
        this.lastVal = lastVal;
    }

    /**
     * @return the openVal
     */
    public Double getOpenVal() {
        return openVal;
    }

    /**
     * @param openVal the openVal to set
     */
    public void setOpenVal(Double openVal) {
        this.openVal = openVal;
    }

    /**
     * @return the lastValDt
     */
    public String getLastValDt() {
        return lastValDt;
    }

    /**
     * @param lastValDt the lastValDt to set
     */
    public void setLastValDt(String lastValDt) {
        this.lastValDt = lastValDt;
    }

    /**
     * @return the prevDayClsVal
     */
    public Double getPrevDayClsVal() {
        return prevDayClsVal;
    }

    /**
     * @param prevDayClsVal the prevDayClsVal to set
     */
    public void setPrevDayClsVal(Double prevDayClsVal) {
        this.prevDayClsVal = prevDayClsVal;
    }

    /**
     * @return the ccyId
     */
    public long getCcyId() {
        return ccyId;
    }

    /**
     * @param ccyId the ccyId to set
     */
    public void setCcyId(long ccyId) {
        this.ccyId = ccyId;
    }

    /**
     * @return the assetId
     */
    public long getAssetId() {
        return assetId;
    }

    /**
     * @param assetId the assetId to set
     */
    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    /**
     * @return the ftyTwoWkHg
     */
    public Double getFtyTwoWkHg() {
        return ftyTwoWkHg;
    }

    /**
     * @param ftyTwoWkHg the ftyTwoWkHg to set
     */
    public void setFtyTwoWkHg(Double ftyTwoWkHg) {
        this.ftyTwoWkHg = ftyTwoWkHg;
    }

    /**
     * @return the ftyTwoWkHgDt
     */
    public String getFtyTwoWkHgDt() {
        return ftyTwoWkHgDt;
    }

    /**
     * @param ftyTwoWkHgDt the ftyTwoWkHgDt to set
     */
    public void setFtyTwoWkHgDt(String ftyTwoWkHgDt) {
        this.ftyTwoWkHgDt = ftyTwoWkHgDt;
    }

    /**
     * @return the ftyTwoWkLw
     */
    public Double getFtyTwoWkLw() {
        return ftyTwoWkLw;
    }

    /**
     * @param ftyTwoWkLw the ftyTwoWkLw to set
     */
    public void setFtyTwoWkLw(Double ftyTwoWkLw) {
        this.ftyTwoWkLw = ftyTwoWkLw;
    }

    /**
     * @return the ftyTwoWkLwDt
     */
    public String getFtyTwoWkLwDt() {
        return ftyTwoWkLwDt;
    }

    /**
     * @param ftyTwoWkLwDt the ftyTwoWkLwDt to set
     */
    public void setFtyTwoWkLwDt(String ftyTwoWkLwDt) {
        this.ftyTwoWkLwDt = ftyTwoWkLwDt;
    }

    /**
     * @return the dayHigh
     */
    public Double getDayHigh() {
        return dayHigh;
    }

    /**
     * @param dayHigh the dayHigh to set
     */
    public void setDayHigh(Double dayHigh) {
        this.dayHigh = dayHigh;
    }

    /**
     * @return the dayHighTm
     */
    public String getDayHighTm() {
        return dayHighTm;
    }

    /**
     * @param dayHighTm the dayHighTm to set
     */
    public void setDayHighTm(String dayHighTm) {
        this.dayHighTm = dayHighTm;
    }

    /**
     * @return the dayLow
     */
    public Double getDayLow() {
        return dayLow;
    }

    /**
     * @param dayLow the dayLow to set
     */
    public void setDayLow(Double dayLow) {
        this.dayLow = dayLow;
    }

    /**
     * @return the dayLowTime
     */
    public String getDayLowTime() {
        return dayLowTime;
    }

    /**
     * @param dayLowTime the dayLowTime to set
     */
    public void setDayLowTime(String dayLowTime) {
        this.dayLowTime = dayLowTime;
    }

    /**
     * @return the div
     */
    public Double getDiv() {
        return div;
    }

    /**
     * @param div the div to set
     */
    public void setDiv(Double div) {
        this.div = div;
    }

    /**
     * @return the divDt
     */
    public String getDivDt() {
        return divDt;
    }

    /**
     * @param divDt the divDt to set
     */
    public void setDivDt(String divDt) {
        this.divDt = divDt;
    }

    /**
     * @return the lastAskSz
     */
    public Double getLastAskSz() {
        return lastAskSz;
    }

    /**
     * @param lastAskSz the lastAskSz to set
     */
    public void setLastAskSz(Double lastAskSz) {
        this.lastAskSz = lastAskSz;
    }

    /**
     * @return the lastBidSz
     */
    public Double getLastBidSz() {
        return lastBidSz;
    }

    /**
     * @param lastBidSz the lastBidSz to set
     */
    public void setLastBidSz(Double lastBidSz) {
        this.lastBidSz = lastBidSz;
    }

    /**
     * @return the lastPrice
     */
    public Double getLastPrice() {
        return lastPrice;
    }

    /**
     * @param lastPrice the lastPrice to set
     */
    public void setLastPrice(Double lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * @return the lastPriceDt
     */
    public String getLastPriceDt() {
        return lastPriceDt;
    }

    /**
     * @param lastPriceDt the lastPriceDt to set
     */
    public void setLastPriceDt(String lastPriceDt) {
        this.lastPriceDt = lastPriceDt;
    }

    /**
     * @return the offExVol
     */
    public Double getOffExVol() {
        return offExVol;
    }

    /**
     * @param offExVol the offExVol to set
     */
    public void setOffExVol(Double offExVol) {
        this.offExVol = offExVol;
    }

    /**
     * @return the opnValTm
     */
    public String getOpnValTm() {
        return opnValTm;
    }

    /**
     * @param opnValTm the opnValTm to set
     */
    public void setOpnValTm(String opnValTm) {
        this.opnValTm = opnValTm;
    }

    /**
     * @return the peRat
     */
    public String getPeRat() {
        return peRat;
    }

    /**
     * @param peRat the peRat to set
     */
    public void setPeRat(String peRat) {
        this.peRat = peRat;
    }

    /**
     * @return the prevLastPrice
     */
    public Double getPrevLastPrice() {
        return prevLastPrice;
    }

    /**
     * @param prevLastPrice the prevLastPrice to set
     */
    public void setPrevLastPrice(Double prevLastPrice) {
        this.prevLastPrice = prevLastPrice;
    }

    /**
     * @return the prevLastPriceDt
     */
    public String getPrevLastPriceDt() {
        return prevLastPriceDt;
    }

    /**
     * @param prevLastPriceDt the prevLastPriceDt to set
     */
    public void setPrevLastPriceDt(String prevLastPriceDt) {
        this.prevLastPriceDt = prevLastPriceDt;
    }

    /**
     * @return the shareOutst
     */
    public Double getShareOutst() {
        return shareOutst;
    }

    /**
     * @param shareOutst the shareOutst to set
     */
    public void setShareOutst(Double shareOutst) {
        this.shareOutst = shareOutst;
    }

    /**
     * @return the tradedVol
     */
    public Double getTradedVol() {
        return tradedVol;
    }

    /**
     * @param tradedVol the tradedVol to set
     */
    public void setTradedVol(Double tradedVol) {
        this.tradedVol = tradedVol;
    }

    /**
     * @return the tradedVolDt
     */
    public String getTradedVolDt() {
        return tradedVolDt;
    }

    /**
     * @param tradedVolDt the tradedVolDt to set
     */
    public void setTradedVolDt(String tradedVolDt) {
        this.tradedVolDt = tradedVolDt;
    }

    /**
     * @return the exId
     */
    public long getExId() {
        return exId;
    }

    /**
     * @param exId the exId to set
     */
    public void setExId(long exId) {
        this.exId = exId;
    }

    /**
     * @return the priceType
     */
    public String getPriceType() {
        return priceType;
    }

    /**
     * @param priceType the priceType to set
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * @return the src
     */
    public String getSrc() {
        return src;
    }

    /**
     * @param src the src to set
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * @return the otc
     */
    public String getOtc() {
        return otc;
    }

    /**
     * @param otc the otc to set
     */
    public void setOtc(String otc) {
        this.otc = otc;
    }

    /**
     * @return the uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * @return the dtRcv
     */
    public String getDtRcv() {
        return dtRcv;
    }

    /**
     * @param dtRcv the dtRcv to set
     */
    public void setDtRcv(String dtRcv) {
        this.dtRcv = dtRcv;
    }
}
