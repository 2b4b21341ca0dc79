/*
 * Carries one row of day-book movement data as plain properties. Each property has a getter and
 * setter pair that stores or returns the field as given, with no checks, rounding or derived
 * values. Identifiers and names are strings, and quantities, prices and amounts are doubles.
 * DayBookSearchResults uses this same type for both its result rows and its total row. Because it
 * implements Serializable, every field is part of its serialized state.
 */
package com.ralbera.m2w.common.daybook;

import java.io.Serializable;

/**
 * Every field keeps its Java default until it is set: null for the strings and 0.0 for the
 * doubles. A row that was never filled in therefore reads as zero amounts rather than as missing
 * values.
 */
public class DayBookMovementBean implements Serializable {

    private String ownerExtRefID;
    private String clientID;
    private String clientSearchName;
    private String movementAction;
    /**
     * Stored as a double, so fractional quantities are kept. A quantity that was never set reads
     * as 0.0.
     */
    private double movementQuantity;
    private String symbolExchangeCode;
    private String assetName;
    private String tradeCurrencyIsoCode;
    private double tradePrice;
    private String settleAccountShortName;
    /**
     * The settle gross, net and charge fields are independent of each other. Nothing here computes
     * the net amount from the gross amount and charges, so any relation between them holds only if
     * the code that fills the bean sets it that way.
     */
    private double settleGrossAmount;
    private double settleNetAmount;
    private double settleCommissionCharge;
    private double settleTaxCharge;
    private double settleOtherCharge;
    /**
     * The valueCcy fields are separate from the settle charges above and are not converted from
     * them here. Each holds only what its own setter was given.
     */
    private double valueCcyCommission;
    private double valueCcyTax;
    private double valueCcyOther;
    private String settleCurrencyIsoCode;

    /**
     * None of the accessors below validates or copies anything, so a null string or a negative or
     * NaN double passes through unchanged.
     */
    public String getSettleCurrencyIsoCode() {
        return settleCurrencyIsoCode;
    }

    public void setSettleCurrencyIsoCode(String settleCurrencyIsoCode) {
        this.settleCurrencyIsoCode = settleCurrencyIsoCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSearchName() {
        return clientSearchName;
    }

    public void setClientSearchName(String clientSearchName) {
        this.clientSearchName = clientSearchName;
    }

    public String getMovementAction() {
        return movementAction;
    }

    public void setMovementAction(String movementAction) {
        this.movementAction = movementAction;
    }

    public double getMovementQuantity() {
        return movementQuantity;
    }

    public void setMovementQuantity(double movementQuantity) {
        this.movementQuantity = movementQuantity;
    }

    public String getOwnerExtRefID() {
        return ownerExtRefID;
    }

    public void setOwnerExtRefID(String ownerExtRefID) {
        this.ownerExtRefID = ownerExtRefID;
    }

    public String getSettleAccountShortName() {
        return settleAccountShortName;
    }

    public void setSettleAccountShortName(String settleAccountShortName) {
        this.settleAccountShortName = settleAccountShortName;
    }

    public double getSettleGrossAmount() {
        return settleGrossAmount;
    }

    public void setSettleGrossAmount(double settleGrossAmount) {
        this.settleGrossAmount = settleGrossAmount;
    }

    public double getSettleCommissionCharge() {
        return settleCommissionCharge;
    }

    public void setSettleCommissionCharge(double settleCommissionCharge) {
        this.settleCommissionCharge = settleCommissionCharge;
    }

    public double getSettleNetAmount() {
        return settleNetAmount;
    }

    public void setSettleNetAmount(double settleNetAmount) {
        this.settleNetAmount = settleNetAmount;
    }

    public double getSettleOtherCharge() {
        return settleOtherCharge;
    }

    public void setSettleOtherCharge(double settleOtherCharge) {
        this.settleOtherCharge = settleOtherCharge;
    }

    public double getSettleTaxCharge() {
        return settleTaxCharge;
    }

    public void setSettleTaxCharge(double settleTaxCharge) {
        this.settleTaxCharge = settleTaxCharge;
    }

    public String getSymbolExchangeCode() {
        return symbolExchangeCode;
    }

    public void setSymbolExchangeCode(String symbolExchangeCode) {
        this.symbolExchangeCode = symbolExchangeCode;
    }

    public String getTradeCurrencyIsoCode() {
        return tradeCurrencyIsoCode;
    }

    public void setTradeCurrencyIsoCode(String tradeCurrencyIsoCode) {
        this.tradeCurrencyIsoCode = tradeCurrencyIsoCode;
    }

    public double getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(double tradePrice) {
        this.tradePrice = tradePrice;
    }

    public double getValueCcyCommission() {
        return valueCcyCommission;
    }

    public void setValueCcyCommission(double valueCcyCommission) {
        this.valueCcyCommission = valueCcyCommission;
    }

    public double getValueCcyOther() {
        return valueCcyOther;
    }

    public void setValueCcyOther(double valueCcyOther) {
        this.valueCcyOther = valueCcyOther;
    }

    public double getValueCcyTax() {
        return valueCcyTax;
    }

    public void setValueCcyTax(double valueCcyTax) {
        this.valueCcyTax = valueCcyTax;
    }
}
