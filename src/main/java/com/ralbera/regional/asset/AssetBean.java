/*
 * Holds one asset's identifying data: its symbol, a numeric id, an ISIN, an exchange code, and two
 * dates, one for maturity or expiry and one for when trading ceased. Every field is read and
 * written only through its own getter and setter, with no checks, so any of them may be null;
 * HoldingBean carries one of these as its asset.
 */
package com.ralbera.regional.asset;

import java.io.Serializable;
import java.util.Date;

public class AssetBean implements Serializable{

    private String assetSymbol;
    private Long m2AssetId;
    private String ISIN;
    /**
     * Both dates are mutable java.util.Date objects that are stored and returned by reference, so
     * a caller that changes one changes the bean's value too.
     */
    private Date maturityOrExpiryDate;
    private Date ceasedTradingDate;
    private String exchangeCode;


    public String getISIN() {
        return ISIN;
    }

    public void setISIN(String ISIN) {
        this.ISIN = ISIN;
    }

    public String getAssetSymbol() {
        return assetSymbol;
    }

    public void setAssetSymbol(String assetSymbol) {
        this.assetSymbol = assetSymbol;
    }

    public Date getCeasedTradingDate() {
        return ceasedTradingDate;
    }

    public void setCeasedTradingDate(Date ceasedTradingDate) {
        this.ceasedTradingDate = ceasedTradingDate;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public Long getM2AssetId() {
        return m2AssetId;
    }

    public void setM2AssetId(Long m2AssetId) {
        this.m2AssetId = m2AssetId;
    }

    public Date getMaturityOrExpiryDate() {
        return maturityOrExpiryDate;
    }

    public void setMaturityOrExpiryDate(Date maturityOrExpiryDate) {
        this.maturityOrExpiryDate = maturityOrExpiryDate;
    }

}
