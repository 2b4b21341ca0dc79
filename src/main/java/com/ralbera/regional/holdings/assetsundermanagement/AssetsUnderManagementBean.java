/*
 * One row of an assets-under-management result. It holds the client (owner id, names, reporting
 * currency, executive), the asset (variety, id, name, symbol, home exchange, ISIN, quantity, price
 * and its currency, number of holders), the account and agent bank, and valuations in base and
 * valuation currency with a percentage share. It serves as a RowBean for display and as the
 * element type of AssetsUnderManagementSearchResults, including that class's total row. compareTo
 * sorts rows by valuation-currency value, largest first.
 */
package com.ralbera.regional.holdings.assetsundermanagement;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class AssetsUnderManagementBean implements RowBean, Serializable, Comparable {

    private Long ownerId;
    private String clientShortName;
    private String clientId;
    private String clientReportingCurrency;
    private String clientSearchName;
    private String clientExecutiveName;

    /**
     * ASSET_VARIETY_INVEST (1) and ASSET_VARIETY_CASH (2) are the named values for this field. The
     * setter accepts any int, and a new bean reads 0, which matches neither.
     */
    private int assetVariety;
    private Long assetUID;
    private String assetName;
    private String assetSymbolCode;
    private String assetHomeExchange;
    private String assetIsin;
    private double assetQuantity;
    private String marketPriceCurrency;
    private double marketPrice;
    private int numberOfHolders;

    private String accountId;
    private String accountName;
    private String accountShortName;
    private String agentBankName;

    private String accountCurrency;

    /**
     * Both valuations are plain doubles that default to 0.0; only valuationByValCCY affects
     * ordering.
     */
    private double valuationByBaseCCY;
    private double valuationByValCCY;
    /**
     * Stored as given; nothing in this class derives it from the valuations.
     */
    private double aumPercentage;
    /**
     * AssetsUnderManagementConsolidationBean declares its own index field and overrides both
     * accessors, so on a consolidation row this field is never reached through getIndex or
     * setIndex.
     */
    private int index;

    /**
     * These are static, so they are never serialized; the transient modifier has no effect on
     * them.
     */
    public static final transient int ASSET_VARIETY_INVEST = 1;
    public static final transient int ASSET_VARIETY_CASH = 2;

    private String id;

    public double getAumPercentage() {
        return aumPercentage;
    }

    public void setAumPercentage(double aumPercentage) {
        this.aumPercentage = aumPercentage;
    }

    /**
     * Sorts by valuationByValCCY in descending order. With 500.0 here and 1200.0 in the other
     * bean, Double.compareTo gives -1 and the negation turns it into 1, so the 1200 row comes
     * first.
     */
    public int compareTo(Object o){
        AssetsUnderManagementBean aumb = (AssetsUnderManagementBean)o;
        // The null check runs after the cast, so a null argument returns -1, while an argument of
        // another type throws ClassCastException at the cast.
        if(o == null){
            return -1;
        }
        // Double.compareTo treats NaN as greater than every value, so after the negation a row
        // with a NaN valuation sorts ahead of all others.
        return - (new Double(valuationByValCCY)).compareTo(new Double(aumb.valuationByValCCY));
    }


    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountShortName() {
        return accountShortName;
    }

    public void setAccountShortName(String accountShortName) {
        this.accountShortName = accountShortName;
    }

    public String getAgentBankName() {
        return agentBankName;
    }

    public void setAgentBankName(String agentBankName) {
        this.agentBankName = agentBankName;
    }

    public String getAssetHomeExchange() {
        return assetHomeExchange;
    }

    public void setAssetHomeExchange(String assetHomeExchange) {
        this.assetHomeExchange = assetHomeExchange;
    }

    public String getAssetIsin() {
        return assetIsin;
    }

    public void setAssetIsin(String assetIsin) {
        this.assetIsin = assetIsin;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public double getAssetQuantity() {
        return assetQuantity;
    }

    public void setAssetQuantity(double assetQuantity) {
        this.assetQuantity = assetQuantity;
    }

    public String getAssetSymbolCode() {
        return assetSymbolCode;
    }

    public void setAssetSymbolCode(String assetSymbolCode) {
        this.assetSymbolCode = assetSymbolCode;
    }

    public int getAssetVariety() {
        return assetVariety;
    }

    public void setAssetVariety(int assetVariety) {
        this.assetVariety = assetVariety;
    }

    public String getClientExecutiveName() {
        return clientExecutiveName;
    }

    public void setClientExecutiveName(String clientExecutiveName) {
        this.clientExecutiveName = clientExecutiveName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientReportingCurrency() {
        return clientReportingCurrency;
    }

    public void setClientReportingCurrency(String clientReportingCurrency) {
        this.clientReportingCurrency = clientReportingCurrency;
    }

    public String getClientSearchName() {
        return clientSearchName;
    }

    public void setClientSearchName(String clientSearchName) {
        this.clientSearchName = clientSearchName;
    }

    public String getClientShortName() {
        return clientShortName;
    }

    public void setClientShortName(String clientShortName) {
        this.clientShortName = clientShortName;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPriceCurrency() {
        return marketPriceCurrency;
    }

    public void setMarketPriceCurrency(String marketPriceCurrency) {
        this.marketPriceCurrency = marketPriceCurrency;
    }

    public int getNumberOfHolders() {
        return numberOfHolders;
    }

    public void setNumberOfHolders(int numberOfHolders) {
        this.numberOfHolders = numberOfHolders;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public double getValuationByBaseCCY() {
        return valuationByBaseCCY;
    }

    public void setValuationByBaseCCY(double valuationByBaseCCY) {
        this.valuationByBaseCCY = valuationByBaseCCY;
    }

    public double getValuationByValCCY() {
        return valuationByValCCY;
    }

    public void setValuationByValCCY(double valuationByValCCY) {
        this.valuationByValCCY = valuationByValCCY;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Long getAssetUID() {
        return assetUID;
    }

    public void setAssetUID(Long assetUID) {
        this.assetUID = assetUID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
