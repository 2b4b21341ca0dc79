/*
 * Holds the on/off choices and three small numeric choices for a printed performance report, and
 * converts them to and from a fixed 26-character string. decodePerformancePrintSettingString reads
 * each character position into one setter, and encodePerformancePrintSettingString writes each
 * getter back to the same position, so both methods must keep the same position order. A bean
 * starts from its field initialisers, and the String constructor then overwrites every field
 * except loaded from the given string. The loaded flag is fixed at construction and is not part of
 * the string.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PerformancePrintSettingBean implements Serializable {

    /**
     * Character positions in the setting string, one per setting. decode and encode use the same
     * numbers as literal indices, so a new setting needs a new position here, a new charAt in
     * decode, a new setCharAt in encode and a longer DEFAULT_SETTING_STRING.
     */
    private static final int INDEX_CAPITAL_FLOWS_COLUMN = 0;
    private static final int INDEX_CONTRIBUTIONS = 1;
    private static final int INDEX_WITHDRAWALS = 2;
    private static final int INDEX_FINANCING_FEES = 3;
    private static final int INDEX_NET_CAPITAL_FLOWS = 4;
    private static final int INDEX_UNRECONCILED_CAPITAL_FLOWS = 5;
    private static final int INDEX_RETURN_CAPITAL_FLOWS = 6;
    private static final int INDEX_INCOME_TAKEN_DIRECTLY = 7;
    private static final int INDEX_RECEIVED_INCOME_EXCLUDED = 8;
    private static final int INDEX_BUY_SELL_ACCRUALS = 9;
    private static final int INDEX_IMBALANCES_AND_ROUNDING = 10;

    private static final int INDEX_RETURN_COMPONENTS_COLUMN = 11;
    private static final int INDEX_RETURN_PERCENTAGE_COLUMN = 12;
    private static final int INDEX_RETURN_PERCENT = 13;
    private static final int INDEX_ANNUALISED_PERCENTAGE = 14;


    private static final int INDEX_SUMMARY_SECTION = 15;
    private static final int INDEX_GRAPH_SECTION = 16;
    private static final int INDEX_GRAPH_TYPE = 17;
    private static final int INDEX_CAPITAL_FLOWS_REPORT_SECTION = 18;
    private static final int INDEX_RETURN_COMPONENTS_REPORT_SECTION = 19;
    private static final int INDEX_CAP_FLOW_ACCOUNTS = 20;
    private static final int INDEX_RET_COMP_ACCOUNTS = 21;
    private static final int INDEX_GLOSSARY = 22;

    private static final int INDEX_BENCHMARK_ONE = 23;
    private static final int INDEX_BENCHMARK_TWO = 24;
    private static final int INDEX_RETURN_TARGET = 25;

    public static final String PRINT_PREFERENCE_SAVE_ID_ADVISOR = "m2a.prpt";
    public static final String PRINT_PREFERENCE_SAVE_ID_CLIENT = "m2ac.prpt";

    // One character per setting, in the order of the INDEX_* positions
    private static final String DEFAULT_SETTING_STRING =
            "11111111111111111111110000";

    /**
     * These initialisers are the state of a bean built without a setting string. They differ from
     * DEFAULT_SETTING_STRING at positions 5, 10, 22 and 23 to 25. So a bean built with no string
     * and a bean decoded from a string of the wrong length hold different settings.
     */
    private boolean capitalFlowsColumn = true;
    private boolean contributions = true;
    private boolean withdrawals = true;
    private boolean financingFee = true;
    private boolean netCapitalFlows = true;
    private boolean unreconciledCapitalFlows = false;
    private boolean returnCapitalFlows = true;
    private boolean incomeTakenDirectly = true;
    private boolean receivedIncomeExcluded = true;
    private boolean buySellAccruals = true;
    private boolean imbalancesAndRounding = false;

    private boolean returnComponentsColumn = true;
    private boolean returnPercentagesColumn = true;
    private boolean returnPercent = true;
    private boolean annualisedPercentage = true;

    private boolean benchmarkOne = true;
    private boolean benchmarkTwo = true;
    private boolean returnTarget = true;

    private boolean summaryReportSection = true;
    private boolean graphReportSection = true;
    private boolean capitalFlowsReportSection = true;
    private boolean returnComponentsReportSection = true;
    private boolean performanceGlossarySection = true;

    /**
     * graphType, capFlowAccountSetting and retCompAccountSetting are each stored in one character
     * of the string. Only the values 0 to 9 survive an encode followed by a decode.
     */
    private int graphType = 1;

    private int capFlowAccountSetting = 1;
    private int retCompAccountSetting = 1;

    /**
     * Set only by the constructors and never changed by decode, so it records how the bean was
     * created rather than what it holds.
     */
    private final boolean loaded;


    /**
     * Keeps the field initialiser values and marks the bean as loaded.
     */
    public PerformancePrintSettingBean() {
        this.loaded = true;
    }

    /**
     * Lets the caller choose the loaded flag. All other settings keep their initialiser values.
     */
    public PerformancePrintSettingBean(boolean isLoaded) {
        this.loaded = isLoaded;
    }

    /**
     * Field initialisers run first and then decode replaces them. decode is final, so a subclass
     * cannot override it while this constructor is still running.
     */
    public PerformancePrintSettingBean( String settingString ) {
        this.loaded = true;
        this.decodePerformancePrintSettingString(settingString);
    }


    @SuppressWarnings("boxing")
    public final void decodePerformancePrintSettingString(
            String encodedPerformancePrintSettingString ) {
        String settingString = encodedPerformancePrintSettingString;
        // Only the length is checked. Any 26-character string is accepted, and a shorter or longer
        // one is silently replaced by the default. A null argument throws NullPointerException
        // here. Example: "abc" has length 3, so the default is used, which gives glossary and both
        // benchmarks off and unreconciled flows on.
        if ( settingString.length() != DEFAULT_SETTING_STRING.length() )
            settingString = DEFAULT_SETTING_STRING;
        // For boolean positions, any character other than '1' (for example '0', 'x' or ' ') turns
        // the setting off.
        this.setCapitalFlowsColumn(settingString.charAt(0)=='1' ? true : false);
        this.setContributions(settingString.charAt(1)=='1' ? true : false);
        this.setWithdrawals(settingString.charAt(2)=='1' ? true : false);
        this.setFinancingFee(settingString.charAt(3)=='1' ? true : false);
        this.setNetCapitalFlows(settingString.charAt(4)=='1' ? true : false);
        this.setUnreconciledCapitalFlows(settingString.charAt(5)=='1' ? true : false);
        this.setReturnCapitalFlows(settingString.charAt(6)=='1' ? true : false);
        this.setIncomeTakenDirectly(settingString.charAt(7)=='1' ? true : false);
        this.setReceivedIncomeExcluded(settingString.charAt(8)=='1' ? true : false);
        this.setBuySellAccruals(settingString.charAt(9)=='1' ? true : false);
        this.setImbalancesAndRounding(settingString.charAt(10)=='1' ? true : false);

        this.setReturnComponentsColumn(settingString.charAt(11)=='1' ? true : false);
        this.setReturnPercentagesColumn(settingString.charAt(12)=='1' ? true : false);
        this.setReturnPercent(settingString.charAt(13)=='1' ? true : false);
        this.setAnnualisedPercentage(settingString.charAt(14)=='1' ? true : false);

        this.setSummaryReportSection(settingString.charAt(15)=='1' ? true : false);
        this.setGraphReportSection(settingString.charAt(16)=='1' ? true : false);
        // Numeric positions go through Integer.parseInt on one character. A non-digit throws
        // NumberFormatException, and because the setters run in order, the settings at positions 0
        // to 16 have already been overwritten by then.
        this.setGraphType(Integer.parseInt(""+settingString.charAt(17)));
        this.setCapitalFlowsReportSection(settingString.charAt(18)=='1' ? true : false);
        this.setReturnComponentsReportSection(settingString.charAt(19)=='1' ? true : false);

        // Positions 20 and 21 are numeric like 17. Position 22 is a boolean again, so the encode
        // side must keep this same mix.
        this.setCapFlowAccountSetting(Integer.parseInt(""+settingString.charAt(20)));
        this.setRetCompAccountSetting(Integer.parseInt(""+settingString.charAt(21)));
        this.setPerformanceGlossarySection(settingString.charAt(22)=='1' ? true : false);

        // Positions 23 to 25 are read last. A string in the old 22-position form fails the length
        // check, so the whole default is used instead.
        this.setBenchmarkOne(settingString.charAt(23)=='1' ? true : false);
        this.setBenchmarkTwo(settingString.charAt(24)=='1' ? true : false);
        this.setReturnTarget(settingString.charAt(25)=='1' ? true : false);
    }

    /**
     * This is the inverse of decode's =='1' test, so true becomes '1' and false becomes '0'.
     */
    private char getBooleanChar( boolean value ) {
        if ( value )
            return '1';
        return '0';
    }

    /**
     * The result is always 26 characters long, and decoding it gives back the same settings as
     * long as each numeric setting is a single digit.
     */
    public String encodePerformancePrintSettingString() {
        StringBuilder sb = new StringBuilder();
        // The default is copied in first because setCharAt only works on an index below the
        // builder's current length. Every position from 0 to 25 is then overwritten, so the
        // default characters themselves never appear in the result.
        sb.append(DEFAULT_SETTING_STRING);
        sb.setCharAt(0, getBooleanChar(this.isCapitalFlowsColumn()));
        sb.setCharAt(1, getBooleanChar(this.isContributions()));
        sb.setCharAt(2, getBooleanChar(this.isWithdrawals()));
        sb.setCharAt(3, getBooleanChar(this.isFinancingFee()));
        sb.setCharAt(4, getBooleanChar(this.isNetCapitalFlows()));
        sb.setCharAt(5, getBooleanChar(this.isUnreconciledCapitalFlows()));
        sb.setCharAt(6, getBooleanChar(this.isReturnCapitalFlows()));
        sb.setCharAt(7, getBooleanChar(this.isIncomeTakenDirectly()));
        sb.setCharAt(8, getBooleanChar(this.isReceivedIncomeExcluded()));
        sb.setCharAt(9, getBooleanChar(this.isBuySellAccruals()));
        sb.setCharAt(10,getBooleanChar(this.isImbalancesAndRounding()));

        sb.setCharAt(11, getBooleanChar(this.isReturnComponentsColumn()));
        sb.setCharAt(12, getBooleanChar(this.isReturnPercentagesColumn()));
        sb.setCharAt(13, getBooleanChar(this.isReturnPercent()));
        sb.setCharAt(14, getBooleanChar(this.isAnnualisedPercentage()));

        sb.setCharAt(15, getBooleanChar(this.isSummaryReportSection()));
        sb.setCharAt(16, getBooleanChar(this.isGraphReportSection()));
        // Only the first character of the decimal text is kept. Example: graphType 12 is written
        // as '1' and decodes back to 1. A value of -3 is written as '-', and decode then throws
        // NumberFormatException when it parses it.
        sb.setCharAt(17, (""+this.getGraphType()).charAt(0));
        sb.setCharAt(18, getBooleanChar(this.isCapitalFlowsReportSection()));
        sb.setCharAt(19, getBooleanChar(this.isReturnComponentsReportSection()));

        // Same single-character rule as graphType: the account settings 0 to 9 round-trip, and
        // larger or negative values do not.
        sb.setCharAt(20, (""+this.getCapFlowAccountSetting()).charAt(0));
        sb.setCharAt(21, (""+this.getRetCompAccountSetting()).charAt(0));
        sb.setCharAt(22, getBooleanChar(this.isPerformanceGlossarySection()));

        sb.setCharAt(23, getBooleanChar(this.isBenchmarkOne()));
        sb.setCharAt(24, getBooleanChar(this.isBenchmarkTwo()));
        sb.setCharAt(25, getBooleanChar(this.isReturnTarget()));

        // Example: a bean made with the no-argument constructor encodes to
        // "11111011110111111111111111", with zeros only at positions 5 and 10.
        return sb.toString();
    }

    public boolean isCapitalFlowsColumn() {
        return capitalFlowsColumn;
    }

    public void setCapitalFlowsColumn( boolean capitalFlowsColumn ) {
        this.capitalFlowsColumn = capitalFlowsColumn;
    }

    public boolean isContributions() {
        return contributions;
    }

    public void setContributions( boolean contributions ) {
        this.contributions = contributions;
    }

    public boolean isWithdrawals() {
        return withdrawals;
    }

    public void setWithdrawals( boolean withdrawals ) {
        this.withdrawals = withdrawals;
    }

    public boolean isFinancingFee() {
        return financingFee;
    }

    public void setFinancingFee( boolean financingFee ) {
        this.financingFee = financingFee;
    }

    public boolean isNetCapitalFlows() {
        return netCapitalFlows;
    }

    public void setNetCapitalFlows( boolean netCapitalFlows ) {
        this.netCapitalFlows = netCapitalFlows;
    }

    public boolean isUnreconciledCapitalFlows() {
        return unreconciledCapitalFlows;
    }

    public void setUnreconciledCapitalFlows( boolean unreconciledCapitalFlows ) {
        this.unreconciledCapitalFlows = unreconciledCapitalFlows;
    }

    public boolean isReturnCapitalFlows() {
        return returnCapitalFlows;
    }

    public void setReturnCapitalFlows( boolean returnCapitalFlows ) {
        this.returnCapitalFlows = returnCapitalFlows;
    }

    public boolean isIncomeTakenDirectly() {
        return incomeTakenDirectly;
    }

    public void setIncomeTakenDirectly( boolean incomeTakenDirectly ) {
        this.incomeTakenDirectly = incomeTakenDirectly;
    }

    public boolean isReceivedIncomeExcluded() {
        return receivedIncomeExcluded;
    }

    public void setReceivedIncomeExcluded( boolean receivedIncomeExcluded ) {
        this.receivedIncomeExcluded = receivedIncomeExcluded;
    }

    public boolean isBuySellAccruals() {
        return buySellAccruals;
    }

    public void setBuySellAccruals( boolean buySellAccruals ) {
        this.buySellAccruals = buySellAccruals;
    }

    public boolean isImbalancesAndRounding() {
        return imbalancesAndRounding;
    }

    public void setImbalancesAndRounding( boolean imbalancesAndRounding ) {
        this.imbalancesAndRounding = imbalancesAndRounding;
    }

    public boolean isReturnComponentsColumn() {
        return returnComponentsColumn;
    }

    public void setReturnComponentsColumn( boolean returnComponentsColumn ) {
        this.returnComponentsColumn = returnComponentsColumn;
    }

    public boolean isReturnPercentagesColumn() {
        return returnPercentagesColumn;
    }

    public void setReturnPercentagesColumn( boolean returnPercentagesColumn ) {
        this.returnPercentagesColumn = returnPercentagesColumn;
    }

    public boolean isReturnPercent() {
        return returnPercent;
    }

    public void setReturnPercent( boolean returnPercent ) {
        this.returnPercent = returnPercent;
    }

    public boolean isAnnualisedPercentage() {
        return annualisedPercentage;
    }

    public void setAnnualisedPercentage( boolean annualisedPercentage ) {
        this.annualisedPercentage = annualisedPercentage;
    }

    public boolean isSummaryReportSection() {
        return summaryReportSection;
    }

    public void setSummaryReportSection( boolean summaryReportSection ) {
        this.summaryReportSection = summaryReportSection;
    }

    public boolean isGraphReportSection() {
        return graphReportSection;
    }

    public void setGraphReportSection( boolean graphReportSection ) {
        this.graphReportSection = graphReportSection;
    }

    public boolean isCapitalFlowsReportSection() {
        return capitalFlowsReportSection;
    }

    public void setCapitalFlowsReportSection( boolean capitalFlowsReportSection ) {
        this.capitalFlowsReportSection = capitalFlowsReportSection;
    }

    public boolean isReturnComponentsReportSection() {
        return returnComponentsReportSection;
    }

    public void setReturnComponentsReportSection(
            boolean returnComponentsReportSection ) {
        this.returnComponentsReportSection = returnComponentsReportSection;
    }


    public int getGraphType() {
        return graphType;
    }

    /**
     * No range check is made here. Values outside 0 to 9 are only truncated later, when the string
     * is encoded.
     */
    public void setGraphType( int graphType ) {
        this.graphType = graphType;
    }

    /**
     * true for the no-argument and String constructors, and the caller's value for the boolean
     * constructor.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public int getCapFlowAccountSetting() {
        return capFlowAccountSetting;
    }

    public void setCapFlowAccountSetting( int capFlowAccountSetting ) {
        this.capFlowAccountSetting = capFlowAccountSetting;
    }

    public int getRetCompAccountSetting() {
        return retCompAccountSetting;
    }

    public void setRetCompAccountSetting( int retCompAccountSetting ) {
        this.retCompAccountSetting = retCompAccountSetting;
    }

    public boolean isPerformanceGlossarySection() {
        return performanceGlossarySection;
    }

    public void setPerformanceGlossarySection( boolean performanceGlossarySection ) {
        this.performanceGlossarySection = performanceGlossarySection;
    }

    public boolean isBenchmarkOne() {
        return benchmarkOne;
    }

    public void setBenchmarkOne(boolean benchmarkOne) {
        this.benchmarkOne = benchmarkOne;
    }

    public boolean isBenchmarkTwo() {
        return benchmarkTwo;
    }

    public void setBenchmarkTwo(boolean benchmarkTwo) {
        this.benchmarkTwo = benchmarkTwo;
    }

    public boolean isReturnTarget() {
        return returnTarget;
    }

    public void setReturnTarget(boolean returnTarget) {
        this.returnTarget = returnTarget;
    }

}
