/*
 * Keeps a client investment proposal as a list of grouping rows, each holding asset rows, plus one
 * totals row made in the constructor that the recalculate methods write into. Rows come in through
 * addAssetToPortfolio, which finds or creates their group. Rows leave through
 * removeAssetFromPortfolio, setIncludeM2Portfolio, removeModel and clear, each of which walks the
 * list backwards and drops groups left empty. The recalculate methods sum over every non-totals
 * group and write the sums onto the totals row, so they must run after rows change. copy, clear
 * and restoreFromSavedCopy work together, so that clearing a proposal with a positive uid puts
 * back the snapshot given to setSavedCopy.
 */
package com.ralbera.proposals.domain;

import com.ralbera.m2web.client.DataBean;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Ordering uses only the two timestamp strings, so two proposals with equal timestamps compare as
 * 0 even when their contents differ.
 */
public class ProposalBean implements Serializable, Comparable<ProposalBean> {

    /**
     * The pattern is day/month/year with 24-hour time, and compareTo uses it to turn both
     * proposals' timestamp strings into dates.
     */
    private final DateFormat timeStampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Starts with the totals row added by the constructor; groups made by addAssetToPortfolio are
     * appended after it until sortData reorders the whole list.
     */
    private List<PortfolioGroupingBean> portfolioData = new ArrayList<>();
    private String clientExtRef;
    private long clientUID;
    private String clientName = "";
    private String accountName = "";
    private String clientID;
    private boolean portfolioLoaded = false;

    private double proposalAmount;
    private double currentPortfolioMarketValue;
    /**
     * Same object as the totals entry in portfolioData, so writes through this field show in the
     * list; setTotalsBean replaces only the field, not the list entry.
     */
    private PortfolioGroupingBean totalsBean;

    /**
     * Set by setIncludeM2Portfolio and passed down to every group, the totals row included.
     */
    private boolean includeCurrentM2Portfolio = false;

    private double anticipatedFunds;
    private double proposalAmountBalance;
    private String identifierToken;
    private String timestamp;
    private String updatedTimestamp;
    private PortfolioBean defaultCashBean;
    /**
     * Defaults to SCHEME_GROUP_BY_ASSET_GROUP (-1), and clear resets it to that value;
     * SCHEME_GROUP_BY_ASSET_TYPE (-2) selects grouping by asset type.
     */
    private long assetGroupBySchemeUID = -1L;
    private int assetGroupByGroupUID;
    private String valuationCurrency;
    private boolean showIncome = true;
    private String selectedModel;
    private String notes;
    /**
     * Default of 10, which clear puts back.
     */
    private double parcelSize = 10d;
    private long uid;
    /**
     * copy always sets this to false on the new proposal, and restoreFromSavedCopy always sets it
     * to true.
     */
    private boolean requiresServerLoad = false;
    private String firstName;
    private String surname;
    private String title;
    private String reportChartTitle;
    private boolean currentPortfolioDataExists = true;
    private int lastCalcMethod = 0;
    private boolean manualChanges = false;
    /**
     * Snapshot read by restoreFromSavedCopy without a null check, so it must be set before clear
     * runs on a proposal whose uid is positive.
     */
    private ProposalBean savedCopy;
    private boolean portfolioAdjustment = false;
    /**
     * Raised only by addAssetToPortfolio when a brand-new row is added manually; clear does not
     * reset it and copy does not carry it over, so a copy starts at 0.
     */
    private int manuallyAddedAssets = 0;

    public static final long SCHEME_GROUP_BY_ASSET_GROUP = -1;
    public static final long SCHEME_GROUP_BY_ASSET_TYPE = -2;


    public ProposalBean() {
        // The totals row is flagged as a total and not a grouping, so loops testing isGrouping or
        // isTotalRow skip it; a new proposal's list holds only this row.
        totalsBean = new PortfolioGroupingBean();
        totalsBean.setTotalRow(true);
        totalsBean.setGrouping(false);
        totalsBean.setCurrentPortfolio(true);
        totalsBean.setAssetCode("Total");
        totalsBean.setMajorMetaData("TOTS");
        portfolioData.add(totalsBean);
        totalsBean.setAssetName("Market Value");
    }


    public boolean isPortfolioLoaded() {
        return portfolioLoaded;
    }

    public void setPortfolioLoaded(boolean portfolioLoaded) {
        this.portfolioLoaded = portfolioLoaded;
    }


    public List<PortfolioGroupingBean> getPortfolioData() {
        return portfolioData;
    }

    public void setPortfolioData(List<PortfolioGroupingBean> portfolioData) {
        this.portfolioData = portfolioData;
    }

    public String getClientExtRef() {
        return clientExtRef;
    }

    public void setClientExtRef(String clientExtRef) {
        this.clientExtRef = clientExtRef;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }


    /**
     * Scans groups in list order, the totals row included, and returns the first row with this id,
     * or null; getAssetRow gives the same result.
     */
    public PortfolioBean assetExistsInPortfolio(String m2AssetID) {
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            PortfolioBean result = groupingBean.getM2AssetRow(m2AssetID);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Looks only in groups whose major metadata equals the group's value, so the same code held in
     * another group is not found; null if nothing matches.
     */
    public PortfolioBean getAssetByCodeAndGroup(String code, DataBean assetGroup) {

        for (PortfolioGroupingBean groupingBean : portfolioData) {

            if (groupingBean.getMajorMetaData().equals(assetGroup.getValue())) {
                for (PortfolioBean pBean : groupingBean.getPortfolioData()) {
                    if (pBean.getAssetCode().equals(code)) {
                        return pBean;
                    }
                }
            }

        }
        return null;
    }

    public PortfolioBean getAssetRow(String m2AssetID) {
        PortfolioBean result = null;
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            result = groupingBean.getM2AssetRow(m2AssetID);
            if (result != null) {
                break;
            }
        }
        return result;
    }


    /**
     * The loop stops at the first group that either has the wanted group value or already holds a
     * row with this asset's id, and existing keeps the lookup from that group. Example: list
     * [TOTS, EQ, FI], asset already in FI, group value FI: at EQ nothing matches, at FI both
     * match, so the existing row is updated in place. If no group stops the loop, existing ends
     * null.
     */
    public PortfolioBean addAssetToPortfolio(PortfolioBean portfolioBean, DataBean assetGroup, boolean overwritePricing, boolean isManualAddition) {
        PortfolioBean existing = null;
        PortfolioGroupingBean groupToAddTo = null;
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            existing = groupingBean.getM2AssetRow(portfolioBean.getAssetM2ID());
            if (assetGroup.getValue().equals(groupingBean.getMajorMetaData())) {
                groupToAddTo = groupingBean;
                break;
            } else {
                if (existing != null) {
                    groupToAddTo = groupingBean;
                    break;
                }
            }
        }
        // A new group takes its key from the group's value and its label from the group's name,
        // and sits at the end of the list until sortData runs.
        if (groupToAddTo == null) {
            groupToAddTo = new PortfolioGroupingBean();
            groupToAddTo.setGrouping(true);
            groupToAddTo.setMajorMetaData(assetGroup.getValue());
            groupToAddTo.setAssetM2ID("");
            groupToAddTo.setAssetName(assetGroup.getName());
            portfolioData.add(groupToAddTo);
        }
        // An existing row is put back into the current portfolio and unmarked as modelled. Pricing
        // fields are replaced only when overwritePricing is set, and account details only when the
        // incoming account id is positive.
        if (existing != null) {
            existing.setCurrentPortfolio(true);
            existing.setModelled(false);
            if (overwritePricing) {
                // update the main fields
                existing.setCurrentQuantity(portfolioBean.getCurrentQuantity());
                existing.setMarketValue(portfolioBean.getMarketValue());
                existing.setFxRate(portfolioBean.getFxRate());
                existing.setCurrentPortfolioPercentage(portfolioBean.getCurrentPortfolioPercentage());
                existing.setMarketPrice(portfolioBean.getMarketPrice());
            }
            if (portfolioBean.getAccountM2ID() > 0) {
                existing.setAccountM2ID(portfolioBean.getAccountM2ID());
                existing.setAccountName(portfolioBean.getAccountName());
            }
            return existing;
        } else {
            groupToAddTo.addPortfolioData(portfolioBean);
            // Only brand-new rows count toward manuallyAddedAssets; updating an existing row does
            // not.
            if (isManualAddition) {
                manuallyAddedAssets++;
            }
            return portfolioBean;
        }

    }


    public double getProposalAmount() {
        return proposalAmount;
    }

    public void setProposalAmount(double proposalAmount) {
        this.proposalAmount = proposalAmount;
    }


    /**
     * Sums the current market value of grouping rows only, so the totals row adds nothing; the
     * stored currentPortfolioMarketValue field is not read here.
     */
    public double getCurrentPortfolioMarketValue() {
        double result = 0;
        for (PortfolioGroupingBean pBean : portfolioData) {
            if (pBean.isGrouping()) {
                result += pBean.getCurrentPortfolioMarketValue();
            }
        }
        return result;
    }

    public void setCurrentPortfolioMarketValue(double currentPortfolioMarketValue) {
        this.currentPortfolioMarketValue = currentPortfolioMarketValue;
    }

    public PortfolioGroupingBean getTotalsBean() {
        return totalsBean;
    }

    public void setTotalsBean(PortfolioGroupingBean totalsBean) {
        this.totalsBean = totalsBean;
    }


    /**
     * Sorts the rows inside each group first and then the groups, by the natural ordering of their
     * types; the totals row is sorted along with the groups.
     */
    public void sortData() {
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            Collections.sort(groupingBean.getPortfolioData());
        }
        Collections.sort(portfolioData);
    }

    /**
     * Calls setIncludeCurrentM2Portfolio on each child. If the resulting grouping is 0 length
     * remove it.
     */
    public void setIncludeM2Portfolio(boolean includeM2Portfolio) {
        this.includeCurrentM2Portfolio = includeM2Portfolio;
        // Goes backwards so that removing a group does not shift the indexes still to be visited.
        for (int i=portfolioData.size()-1; i>=0; i--) {
            PortfolioGroupingBean groupingBean = portfolioData.get(i);
            groupingBean.setIncludeCurrentM2Portfolio(includeCurrentM2Portfolio);
            // The totals row is kept even when it has no rows.
            if (! groupingBean.isTotalRow() && groupingBean.getRowCount() < 1) {
                portfolioData.remove(i);
            }
        }
        // After rows are included or excluded, the totals row's current quantity holds the summed
        // market value of the groups.
        totalsBean.setCurrentQuantity(getCurrentPortfolioMarketValue());
    }

    /**
     * Clears model data and drops any grouping left with no rows. Only grouping rows are touched,
     * so the totals row is left alone.
     */
    public void removeModel() {
        // Set to an empty string, not null, matching what clear does.
        selectedModel = "";
        for (int i=portfolioData.size()-1; i>=0; i--) { // the totals row is not a grouping row
            PortfolioGroupingBean upGroupingBean = portfolioData.get(i);
            if (upGroupingBean.isGrouping()) {
                upGroupingBean.clearModelData();
                if (upGroupingBean.getPortfolioData().size() == 0) {
                    portfolioData.remove(i);
                }
            }
        }
    }

    public double getAnticipatedFunds() {
        return anticipatedFunds;
    }

    public void setAnticipatedFunds(double anticipatedFunds) {
        this.anticipatedFunds = anticipatedFunds;
    }

    public void setProposalAmountBalance(double amount) {
        this.proposalAmountBalance = amount;
        // The balance is mirrored onto the totals row's proposal quantity, so the totals row shows
        // it without another recalculation.
        totalsBean.setProposalQuantity(proposalAmountBalance);
    }

    public double getProposalAmountBalance() {
        return proposalAmountBalance;
    }

    /**
     * Removes only the first row found for the id, scanning backwards and skipping the totals
     * row. A group that becomes empty is dropped, and the totals are refreshed whether or not a
     * row was found.
     */
    public void removeAssetFromPortfolio(String assetM2ID) {
        for (int i=portfolioData.size()-1; i>=0; i--) {
            PortfolioGroupingBean groupingBean = portfolioData.get(i);
            PortfolioBean asset = groupingBean.isTotalRow() ? null : groupingBean.getM2AssetRow(assetM2ID);
            if (asset != null) {
                groupingBean.removeM2AssetRow(asset);
                if (groupingBean.getPortfolioData().isEmpty()) {
                    portfolioData.remove(i);
                }
                break;
            }
        }
        totalsBean.setCurrentQuantity(getCurrentPortfolioMarketValue());
    }

    /**
     * Asks each non-totals group to recompute its own proposal amount and sums the returned
     * values; groups returning 600 and 400 put 1000 on the totals row. The proposalAmount field is
     * not changed.
     */
    public void recalculateProposalTableTotalProposalAmount() {
        double proposalAmount = 0;
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            if (!groupingBean.isTotalRow()) {
                proposalAmount += groupingBean.recalculateProposalAmount();
            }
        }
        totalsBean.setProposalAmount(proposalAmount);
    }

    public void recalculateOtherTotals() {
        // Runs the proposal amount pass first, so this one call leaves the whole totals row up to
        // date.
        recalculateProposalTableTotalProposalAmount();
        double currentIncomeTotal = 0;
        double pIncomeTotal = 0;
        double marketValue = 0;
        double portfolioPercentage = 0;
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            if (!groupingBean.isTotalRow()) {
                currentIncomeTotal += groupingBean.calculateCurrentIncomePerAnnum();
                marketValue += groupingBean.getCurrentPortfolioMarketValue();
                List<PortfolioBean> beans = groupingBean.getPortfolioData();
                for (PortfolioBean portfolioBean: beans) {
                    pIncomeTotal += portfolioBean.getProposalIncomePerAnnum();
                    // Proposal income and percentages are summed row by row, while current income
                    // and market value come from the group methods; rows at 25 and 75 put 100 on
                    // the totals row.
                    portfolioPercentage += portfolioBean.getProposalPortfolioPercentage();
                }
            }
        }
        totalsBean.setCurrentIncomePerAnnum(currentIncomeTotal);
        totalsBean.setMarketValue(marketValue);
        // Market value goes into both marketValue and currentQuantity, matching what the other
        // methods write into currentQuantity.
        totalsBean.setCurrentQuantity(marketValue);
        totalsBean.setProposalIncomePerAnnum(pIncomeTotal);
        totalsBean.setProposalPortfolioPercentage(portfolioPercentage);
    }

    public String getIdentifierToken() {
        return identifierToken;
    }

    public void setIdentifierToken(String identifierToken) {
        this.identifierToken = identifierToken;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void recalculateCurrentPortfolioPercentages() {
        // Computed once, written to the totals row, then handed to every group, so all groups work
        // from the same total.
        double marketValue = getCurrentPortfolioMarketValue();
        totalsBean.setCurrentQuantity(marketValue);
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            if (!groupingBean.isTotalRow()) {
                groupingBean.recalculateCurrentPortfolio(marketValue);
            }
        }
    }

    public void setDefaultCashBean(PortfolioBean defaultCashBean) {
        // Clears the flag on the previous cash row first so that only one row carries it; the
        // argument must not be null, since it is dereferenced.
        if (this.defaultCashBean != null) {
            this.defaultCashBean.setDefaultCashBean(false);
        }
        this.defaultCashBean = defaultCashBean;
        defaultCashBean.setDefaultCashBean(true);
    }

    public PortfolioBean getDefaultCashBean() {
        return defaultCashBean;
    }

    /**
     * A lighter pass than recalculateOtherTotals: only current income is refreshed on the totals
     * row.
     */
    public void recalculateIncomeTotals() {
        double currentIncomeTotal = 0;
        for (PortfolioGroupingBean groupingBean : portfolioData) {
            if (!groupingBean.isTotalRow()) {
                currentIncomeTotal += groupingBean.calculateCurrentIncomePerAnnum();
            }
        }
        totalsBean.setCurrentIncomePerAnnum(currentIncomeTotal);
    }

    public List<PortfolioBean> getPortfolioDataFlat() {
        // Builds a new list on each call, so adding to or removing from it leaves the groups' own
        // lists untouched.
        List<PortfolioBean> results = new ArrayList<>();
        for (PortfolioGroupingBean grouping : portfolioData) {
            if (!grouping.isTotalRow()) {
                results.addAll(grouping.getPortfolioData());
            }
        }
        return results;
    }

    public long getAssetGroupBySchemeUID() {
        return assetGroupBySchemeUID;
    }

    public int getAssetGroupByGroupUID() {
        return assetGroupByGroupUID;
    }

    // accepts "group", "type" or "<schemeUID>-<groupUID>"
    public void setAssetGroupBy(String assetGroupBy) {
        // Any other string must hold a dash followed by the group number, or the indexing or
        // number parse throws; "12-3" sets scheme 12 and group 3. For "group" and "type" the group
        // UID is left as it was.
        if (assetGroupBy.equals("group")) {
            setAssetGroupBySchemeUID(SCHEME_GROUP_BY_ASSET_GROUP);
        } else if (assetGroupBy.equals("type")) {
            setAssetGroupBySchemeUID(SCHEME_GROUP_BY_ASSET_TYPE);
        } else {
            String[] schemeIDs = assetGroupBy.split("-");
            setAssetGroupBySchemeUID(Long.parseLong(schemeIDs[0]));
            setAssetGroupByGroupUID(Integer.parseInt(schemeIDs[1]));
        }
    }

    public String getValuationCurrency() {
        return valuationCurrency;
    }

    public void setValuationCurrency(String valuationCurrency) {
        this.valuationCurrency = valuationCurrency;
    }

    public boolean isShowIncome() {
        return showIncome;
    }

    public void setShowIncome(boolean showIncome) {
        this.showIncome = showIncome;
    }

    public long getClientUID() {
        return clientUID;
    }

    public void setClientUID(long clientUID) {
        this.clientUID = clientUID;
    }

    public String getSelectedModel() {
        return selectedModel;
    }

    public void setSelectedModel(String selectedModel) {
        if (selectedModel != null) { // strip out the extraneous stuff: MODEL1 - Some Name becomes:
            int index = selectedModel.indexOf("-"); // MODEL1
            if (index > -1) selectedModel = selectedModel.substring(0,index);
        }
        this.selectedModel = selectedModel;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public double getParcelSize() {
        return parcelSize;
    }

    public void setParcelSize(double parcelSize) {
        this.parcelSize = parcelSize;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    public void setAssetGroupBySchemeUID(long assetGroupBySchemeUID) {
        this.assetGroupBySchemeUID = assetGroupBySchemeUID;
    }

    public void setAssetGroupByGroupUID(int assetGroupByGroupUID) {
        this.assetGroupByGroupUID = assetGroupByGroupUID;
        // Values of 4 or less are kept as given; four specific larger ids are mapped onto 1 to 4,
        // and any other larger id is kept as given.
        if (assetGroupByGroupUID > 4) {
            if (assetGroupByGroupUID == 278384748) {
                this.assetGroupByGroupUID = 3;
            } else if (assetGroupByGroupUID == 14760) {
                this.assetGroupByGroupUID = 4;
            } else if (assetGroupByGroupUID == 14757) {
                this.assetGroupByGroupUID = 1;
            } else if (assetGroupByGroupUID == 14758) {
                this.assetGroupByGroupUID = 2;
            }
        }
    }

    public boolean isRequiresServerLoad() {
        return requiresServerLoad;
    }

    public void setRequiresServerLoad(boolean requiresServerLoad) {
        this.requiresServerLoad = requiresServerLoad;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(getClientName());
        result.append(" - ");
        // Saved proposals (uid above 0) show their updated timestamp and unsaved ones show In
        // Progress, so after clearUids a proposal shows In Progress.
        if (getUid() > 0) {
            result.append(getUpdatedTimestamp());
        } else {
            result.append("In Progress");
        }
        return result.toString();
    }


    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Re-entry guard: clear calls restoreFromSavedCopy, which calls clear again, and that inner
     * call returns at once instead of looping.
     */
    private boolean inClear = false;

    public void clear(boolean clearCashRow) {
        if (inClear) {
            return;
        }
        inClear = true;
        try {

            this.setCurrentPortfolioMarketValue(0d);
            // Walks backwards over every entry and skips the totals row. Going backwards also
            // means removing an emptied group does not shift the indexes still to be visited.
            for (int i=portfolioData.size()-1; i>=0; --i) {
                PortfolioGroupingBean grouping = portfolioData.get(i);
                if (grouping.isTotalRow()) {
                    continue;
                }
                grouping.clearData(clearCashRow);
                if (grouping.getPortfolioData().size() == 0) {
                    portfolioData.remove(i);
                }
            }
            // Totals are recomputed after the groups are emptied, so the totals row reflects the
            // cleared rows; recalculateOtherTotals repeats the proposal amount pass.
            this.recalculateProposalTableTotalProposalAmount();
            this.recalculateOtherTotals();
            this.recalculateIncomeTotals();
            manualChanges = false;

            proposalAmount = 0;
            currentPortfolioMarketValue = 0;
            anticipatedFunds = 0;

            parcelSize = 10d;
            selectedModel = "";
            assetGroupBySchemeUID = SCHEME_GROUP_BY_ASSET_GROUP;


            // A saved proposal is put back to its snapshot instead of staying empty; an unsaved
            // one (uid 0) stays cleared.
            if (uid > 0) {
                restoreFromSavedCopy();
            }
        } finally {
            inClear = false;
        }
    }

    public String getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setUpdatedTimestamp(String updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

    /**
     * Builds the copy's list from scratch. The totals row made by the constructor is dropped, and
     * a copy of this totals row is appended last.
     */
    public ProposalBean copy(boolean copyProposalDetailLines) {
        ProposalBean result = new ProposalBean();
        result.totalsBean = null;
        result.portfolioData.clear();
        result.anticipatedFunds = this.anticipatedFunds;
        result.assetGroupByGroupUID = this.assetGroupByGroupUID;
        result.assetGroupBySchemeUID = this.assetGroupBySchemeUID;
        result.clientExtRef = this.clientExtRef;
        result.clientID = this.clientID;
        result.clientName = this.clientName;
        result.accountName = this.accountName;
        result.clientUID = this.clientUID;
        result.currentPortfolioMarketValue = this.currentPortfolioMarketValue;
        result.firstName = this.firstName;
        result.identifierToken = this.identifierToken;
        result.includeCurrentM2Portfolio = this.includeCurrentM2Portfolio;
        result.notes = this.notes;
        result.parcelSize = this.parcelSize;
        result.lastCalcMethod = this.lastCalcMethod;
        result.manualChanges = this.manualChanges;

        // Without detail lines the copy holds only the totals row. With them, defaultCashBean is
        // taken from the last copied group that reports a cash row.
        if (copyProposalDetailLines) {
            for (PortfolioGroupingBean groupingBean : this.portfolioData) {
                if (!groupingBean.isTotalRow()) {
                    PortfolioGroupingBean copy = groupingBean.copy();
                    result.portfolioData.add(copy);
                    PortfolioBean cash = copy.getDefaultCashBean();
                    if (cash != null) {
                        result.defaultCashBean = cash;
                    }
                }
            }
        }
        result.portfolioLoaded = this.portfolioLoaded;
        result.proposalAmount = this.proposalAmount;
        result.proposalAmountBalance = this.proposalAmountBalance;
        // savedCopy, portfolioAdjustment, reportChartTitle, currentPortfolioDataExists and
        // manuallyAddedAssets are not copied and keep their defaults in the copy.
        result.requiresServerLoad = false;
        result.selectedModel = this.selectedModel;
        result.showIncome = this.showIncome;
        result.surname = this.surname;
        result.timestamp = this.timestamp;
        result.title = this.title;
        result.totalsBean = this.totalsBean.copy();
        result.portfolioData.add(result.totalsBean);
        result.uid = this.uid;
        result.updatedTimestamp = this.updatedTimestamp;
        result.valuationCurrency = this.valuationCurrency;

        return result;
    }

    public void clearUids() {
        // Zeroing uid makes clear skip the restore and makes toString show In Progress; each group
        // clears its own ids.
        uid = 0;
        for (PortfolioGroupingBean grouping : portfolioData) {
            grouping.clearUids();
        }
    }

    public void setSavedCopy(ProposalBean savedCopy) {
        this.savedCopy = savedCopy;
    }

    public void restoreFromSavedCopy() {

        // When uid is positive, clear calls back into this method; the guard makes that inner
        // clear return at once, and the fields are then copied twice from the same snapshot.
        this.clear(true);
        this.anticipatedFunds = this.savedCopy.anticipatedFunds;
        this.assetGroupByGroupUID = this.savedCopy.assetGroupByGroupUID;
        this.assetGroupBySchemeUID = this.savedCopy.assetGroupBySchemeUID;
        this.manualChanges = this.savedCopy.manualChanges;


        this.clientExtRef = this.savedCopy.clientExtRef;
        this.clientID = this.savedCopy.clientID;
        this.clientName = this.savedCopy.clientName;
        this.accountName = this.savedCopy.accountName;
        this.clientUID = this.savedCopy.clientUID;
        this.currentPortfolioMarketValue = this.savedCopy.currentPortfolioMarketValue;
        // Portfolio rows are not taken from the snapshot: they stay as clear left them, the cash
        // row reference is dropped, and requiresServerLoad is set to true below.
        this.defaultCashBean = null;
        this.firstName = this.savedCopy.firstName;
        this.identifierToken = this.savedCopy.identifierToken;
        this.includeCurrentM2Portfolio = this.savedCopy.includeCurrentM2Portfolio;
        this.notes = this.savedCopy.notes;
        this.parcelSize = this.savedCopy.parcelSize;
        this.portfolioLoaded = this.savedCopy.portfolioLoaded;
        this.proposalAmount = this.savedCopy.proposalAmount;
        this.proposalAmountBalance = this.savedCopy.proposalAmountBalance;
        this.requiresServerLoad = true;
        this.selectedModel = this.savedCopy.selectedModel;
        this.showIncome = this.savedCopy.showIncome;
        this.surname = this.savedCopy.surname;
        this.timestamp = this.savedCopy.timestamp;
        this.title = this.savedCopy.title;
        this.uid = this.savedCopy.uid;
        this.updatedTimestamp = this.savedCopy.updatedTimestamp;
        this.valuationCurrency = this.savedCopy.valuationCurrency;
        this.lastCalcMethod = this.savedCopy.lastCalcMethod;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public int compareTo(ProposalBean o) {
        try {
            Date myDate;
            // Falls back to the creation timestamp when no update timestamp has been set; the
            // other proposal is treated the same way.
            if (updatedTimestamp == null) {
                myDate = timeStampFormat.parse(this.timestamp);
            } else {
                myDate = timeStampFormat.parse(this.updatedTimestamp);
            }
            Date otherDate;
            if (o.updatedTimestamp == null) {
                otherDate = timeStampFormat.parse(o.timestamp);
            } else {
                otherDate = timeStampFormat.parse(o.updatedTimestamp);
            }
            // sort higher (i.e. more recent) first.
            return -1 * myDate.compareTo(otherDate);
        } catch (ParseException e) {
            return -1; // Can't decide which is newer so list mine higher
        }
    }

    public void recalculateProposalPortfolioPercentges() {
        for (PortfolioGroupingBean groupingBean: portfolioData) {
            if (!groupingBean.isTotalRow()) {
                // Passes the proposalAmount field, not the total on the totals row, so
                // setProposalAmount must be called first when the amount changes.
                groupingBean.recalculateProposalPortfolio(this.proposalAmount);
            }
        }
    }

    public String getReportChartTitle() {
        return reportChartTitle;
    }

    public void setReportChartTitle(String reportChartTitle) {
        this.reportChartTitle = reportChartTitle;
    }

    public boolean isCurrentPortfolioDataExists() {
        return currentPortfolioDataExists;
    }

    public void setCurrentPortfolioDataExists(boolean currentPortfolioDataExists) {
        this.currentPortfolioDataExists = currentPortfolioDataExists;
    }

    public boolean portfolioDataLoaded() {
        // True as soon as one current-portfolio row other than the default cash row exists; an
        // empty proposal, or one holding only the default cash row, gives false.
        List<PortfolioBean> beans = getPortfolioDataFlat();
        for (PortfolioBean bean: beans) {
            if (bean.isCurrentPortfolio() && !bean.isDefaultCashBean()) {
                return true;
            }
        }
        return false;
    }

    public int getLastCalcMethod() {
        return lastCalcMethod;
    }

    public void setLastCalcMethod(int lastCalcMethod) {
        this.lastCalcMethod = lastCalcMethod;
    }

    public boolean isManualChanges() {
        return manualChanges;
    }

    public void setManualChanges(boolean manualChanges) {
        this.manualChanges = manualChanges;
    }

    public PortfolioBean getCashAssetRow(String ccyIsoCode) {
        List<PortfolioBean> beans = getPortfolioDataFlat();
        for (PortfolioBean bean: beans) {
            // Matches rows flagged as cash by asset code, such as a currency code like GBP;
            // returns the first in group order, or null when none matches.
            if (bean.isCashRow() && bean.getAssetCode().equals(ccyIsoCode)) {
                return bean;
            }
        }
        return null;
    }


    public void setPortfolioAdjustment(boolean portfolioAdjustment) {
        this.portfolioAdjustment = portfolioAdjustment;
    }

    public boolean isPortfolioAdjustment() {
        return portfolioAdjustment;
    }

    public int getManuallyAddedAssetCount() {
        return manuallyAddedAssets;
    }
}
