package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one applies. Primitive fields start at 0
 * or 0.0 and strings start at null.
 */
public class MoneyMarketAssetBean implements Serializable {
    private long assetM2id;
    private String name;
    private String calcBasis;
    /**
     * A primitive int, so an unset frequency reads as 0. Any code that divides by it must guard
     * against 0.
     */
    private int interestFrequency;
    private String type;
    private String term;
    private String termType;
    /**
     * A double here, whereas other asset beans keep their interest rates as strings, so values
     * moved between them need converting.
     */
    private double interestRate;
    /**
     * Dates are free-form strings, with no format or ordering checks between the start, interest
     * and maturity dates.
     */
    private String interestDate;
    private String maturityDate;
    private String startDate;
    private String reference;
    private long issuerM2Id;
    
    public String getCalcBasis() {
        return calcBasis;
    }
    /**
     * @param calcBasis the calcBasis to set
     */
    public void setCalcBasis(String calcBasis) {
        this.calcBasis = calcBasis;
    }
    /**
     * @return the interestFrequency
     */
    public int getInterestFrequency() {
        return interestFrequency;
    }
    /**
     * @param interestFrequency the interestFrequency to set
     */
    public void setInterestFrequency(int interestFrequency) {
        this.interestFrequency = interestFrequency;
    }
    /**
     * @return the type
     */
    public String getType() {
        return type;
    }
    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
    /**
     * @return the term
     */
    public String getTerm() {
        return term;
    }
    /**
     * @param term the term to set
     */
    public void setTerm(String term) {
        this.term = term;
    }
    /**
     * @return the termType
     */
    public String getTermType() {
        return termType;
    }
    /**
     * @param termType the termType to set
     */
    public void setTermType(String termType) {
        this.termType = termType;
    }
    /**
     * @return the interestRate
     */
    public double getInterestRate() {
        return interestRate;
    }
    /**
     * @param interestRate the interestRate to set
     */
    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }
    /**
     * @return the interestDate
     */
    public String getInterestDate() {
        return interestDate;
    }
    /**
     * @param interestDate the interestDate to set
     */
    public void setInterestDate(String interestDate) {
        this.interestDate = interestDate;
    }
    /**
     * @return the maturityDate
     */
    public String getMaturityDate() {
        return maturityDate;
    }
    /**
     * @param maturityDate the maturityDate to set
     */
    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }
    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }
    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }
    /**
     * @param reference the reference to set
     */
    public void setReference(String reference) {
        this.reference = reference;
    }
    /**
     * @return the issuerId
     */
    public long getIssuerM2Id() {
        return issuerM2Id;
    }
    /**
     * @param issuerId the issuerId to set
     */
    public void setIssuerM2Id(long issuerId) {
        this.issuerM2Id = issuerId;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the m2id
     */
    public long getAssetM2id() {
        return assetM2id;
    }
    /**
     * @param m2id the m2id to set
     */
    public void setAssetM2id(long m2id) {
        this.assetM2id = m2id;
    }
}
