/*
 * Bundles the lookup lists a portfolio client needs into one JAXB root element: groupings, asset
 * and liability types, groups and items, owner accounts, currencies, movement types, date ranges,
 * controllers, managers, clients, and reference lists such as countries and exchanges. Each field
 * is filled only through its setter, which keeps the passed array reference without copying. Each
 * getter hands that same array back, so edits to a returned array change this object. Any list
 * that is never set stays null, so readers must test for null rather than for an empty array.
 */
package com.ralbera.m2web.client;

import com.ralbera.m2web.client.home.CurrencyRowBean;
import com.ralbera.regional.holdings.CurrencyBean;
import com.ralbera.m2web.client.movements.MovementType;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioStaticData implements Serializable {

    private GroupingBean[] majorGroupings;
    private GroupingBean[] minorGroupings;
    /**
     * Boxed Long, so it is null until set, and unboxing it then throws NullPointerException.
     */
    private Long advisorClassificationGroupUID; // UID of the client classification group for the company

    private AssetLiabTypeBean[] assetLiabTypes;
    private AssetLiabGroupBean[] assetLiabGroups;
    private OwnerAccountBean[] ownerAccounts;
    /**
     * Currencies use CurrencyBean from the holdings package, while valuationCurrencies below uses
     * CurrencyRowBean, so the two lists are not interchangeable.
     */
    private CurrencyBean[] currencies;
    private AssetLiabBean[] assetLiabs;
    private MovementType[] movementTypes;
    private DateRangeBean[] dateRanges;
    private Controller[] controllers;
    private CurrencyRowBean[] valuationCurrencies;
    private ManagerBean[] managers;
    /**
     * Clients come as generic DataBean entries, the same type used for the reference lists that
     * follow.
     */
    private DataBean[] clients;
    /**
     * An id held as text; nothing here checks that it matches an entry in currencies or
     * valuationCurrencies.
     */
    private String defaultCurrencyId;
    private OwnerControllerPreferencesBean[] ownerCtrlPreferences;

    /**
     * Countries, exchanges, price types, quantity types, payment frequencies, interest calculation
     * methods, investment sub-types and languages all share DataBean, so the field, not the
     * element type, says which list an entry belongs to.
     */
    private DataBean[] countries;

    private DataBean[] exchanges;

    private DataBean[] priceTypes;

    private DataBean[] quantityTypes;

    private DataBean[] paymentFrequencies;

    private DataBean[] interestCalcMethods;

    private DataBean[] investSubTypes;

    private DataBean[] languages;

    public PortfolioStaticData() {
        super();
    }

    public CurrencyRowBean[] getValuationCurrencies() {
        return valuationCurrencies;
    }

    public void setValuationCurrencies(CurrencyRowBean[] cBeans) {
        this.valuationCurrencies = cBeans;
    }

    public DateRangeBean[] getDateRanges() {
        return dateRanges;
    }

    public void setDateRanges(DateRangeBean[] dateRangeBeans) {
        this.dateRanges = dateRangeBeans;
    }

    /**
     * Movement types use MovementType from the movements package rather than a bean from this
     * package.
     */
    public MovementType[] getMovementTypes() {
        return movementTypes;
    }

    public void setMovementTypes(MovementType[] movTypes) {
        this.movementTypes = movTypes;
    }

    public AssetLiabBean[] getAssetLiabs() {
        return assetLiabs;
    }

    public void setAssetLiabs(AssetLiabBean[] assetLiabBeans) {
        this.assetLiabs = assetLiabBeans;
    }

    /**
     * Major and minor groupings share GroupingBean but are kept in separate arrays; nothing here
     * links an entry in one to the other.
     */
    public GroupingBean[] getMajorGroupings() {
        return majorGroupings;
    }

    public void setMajorGroupings(GroupingBean[] group) {
        this.majorGroupings = group;
    }

    public GroupingBean[] getMinorGroupings() {
        return minorGroupings;
    }

    public void setMinorGroupings(GroupingBean[] group) {
        this.minorGroupings = group;
    }

    public AssetLiabGroupBean[] getAssetLiabGroups() {
        return assetLiabGroups;
    }

    public void setAssetLiabGroups(AssetLiabGroupBean[] groups) {
        this.assetLiabGroups = groups;
    }

    public AssetLiabTypeBean[] getAssetLiabTypes() {
        return assetLiabTypes;
    }

    public void setAssetLiabTypes(AssetLiabTypeBean[] types) {
        this.assetLiabTypes = types;
    }

    public CurrencyBean[] getCurrencies() {
        return currencies;
    }

    public void setCurrencies(CurrencyBean[] ccys) {
        this.currencies = ccys;
    }

    public OwnerAccountBean[] getOwnerAccounts() {
        return this.ownerAccounts;
    }

    public void setOwnerAccounts(OwnerAccountBean[] ownerAccountBeans) {
        this.ownerAccounts = ownerAccountBeans;
    }

    public Controller[] getControllers() {
        return controllers;
    }

    public void setControllers(Controller[] ctrls) {
        this.controllers = ctrls;
    }

    public Long getAdvisorClassificationGroupUID() {
        return advisorClassificationGroupUID;
    }

    /**
     * Null is accepted and clears the group id.
     */
    public void setAdvisorClassificationGroupUID(Long classificationGroupUID) {
        this.advisorClassificationGroupUID = classificationGroupUID;
    }

    public ManagerBean[] getManagers() {
        return managers;
    }

    public void setManagers(ManagerBean[] mgrs) {
        this.managers = mgrs;
    }

    public DataBean[] getClients() {
        return clients;
    }

    public void setClients(DataBean[] clientBeans) {
        this.clients = clientBeans;
    }

    public String getDefaultCurrencyId() {
        return defaultCurrencyId;
    }

    /**
     * Stored unchecked, so an unknown or null id passes straight through to readers.
     */
    public void setDefaultCurrencyId(String dfltCcyId) {
        this.defaultCurrencyId = dfltCcyId;
    }
    public DataBean[] getCountries() {
        return countries;
    }

    public void setCountries(DataBean[] countries) {
        this.countries = countries;
    }

    public DataBean[] getExchanges() {
        return exchanges;
    }

    public void setExchanges(DataBean[] exchanges) {
        this.exchanges = exchanges;
    }

    public DataBean[] getPriceTypes() {
        return priceTypes;
    }

    public void setPriceTypes(DataBean[] priceTypes) {
        this.priceTypes = priceTypes;
    }

    public DataBean[] getQuantityTypes() {
        return quantityTypes;
    }

    public void setQuantityTypes(DataBean[] quantityTypes) {
        this.quantityTypes = quantityTypes;
    }

    public DataBean[] getPaymentFrequencies() {
        return paymentFrequencies;
    }

    public void setPaymentFrequencies(DataBean[] paymentFrequencies) {
        this.paymentFrequencies = paymentFrequencies;
    }

    public DataBean[] getInterestCalcMethods() {
        return interestCalcMethods;
    }

    public void setInterestCalcMethods(DataBean[] interestCalcMethods) {
        this.interestCalcMethods = interestCalcMethods;
    }

    public DataBean[] getInvestSubTypes() {
        return investSubTypes;
    }

    public void setInvestSubTypes(DataBean[] investSubTypes) {
        this.investSubTypes = investSubTypes;
    }

    public OwnerControllerPreferencesBean[] getOwnerCtrlPreferences() {
        return ownerCtrlPreferences;
    }

    public void setOwnerCtrlPreferences(OwnerControllerPreferencesBean[] ownerCtrlPreferences) {
        this.ownerCtrlPreferences = ownerCtrlPreferences;
    }

    public DataBean[] getLanguages() {
        return languages;
    }

    /**
     * Like every setter here, this replaces the whole list; there is no way to add a single entry.
     */
    public void setLanguages(DataBean[] languages) {
        this.languages = languages;
    }
}
