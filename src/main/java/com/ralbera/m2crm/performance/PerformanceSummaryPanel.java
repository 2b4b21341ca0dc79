/*
 * Shows a portfolio performance result as three columns of absolutely positioned labels: the
 * movement from opening to closing value, what the return is made of, and the return percentages
 * with a valuation currency chooser. updatePerformanceSummary takes a PerformanceSearchResult,
 * writes each amount string into its label, colours negatives red and switches wording between
 * profit and loss. The rbTWReturn radio button on the parent's control panel picks time-weighted
 * or simple figures and the matching HTML hover text. That control panel is found lazily through
 * the parent, which must be a PerformanceSearchPanel, and is then cached.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.ExtraInfoDialog;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PerformanceSearchResult;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Swing panel with no layout manager, so every child's position comes from its setBounds call in
 * jbInit. State shared between methods includes the last search result, the cached control panel
 * and the simple/time-weighted flag.
 */
@Deprecated
public class PerformanceSummaryPanel extends JPanel {
    JLabel laSummary = new JLabel();

    /**
     * Caption for the opening row; updatePerformanceSummary appends the start date in brackets.
     */
    JLabel laOpeningVal = new JLabel();
    JLabel laOpeningValueVal = new JLabel();

    JLabel laContributions = new JLabel();

    JLabel laContributionsVal = new JLabel();
    JLabel laWithdrawals = new JLabel();

    JLabel laWithdrawalsVal = new JLabel();
    JLabel laSubTotalVal = new JLabel();
    JLabel laClosingValue = new JLabel();
    JLabel laClosingValueVal = new JLabel();
    JLabel laAdjustedValue = new JLabel();
    JLabel laReturnForPeriod = new JLabel();
    JLabel laReturnForPeriodValue = new JLabel();
    /**
     * Never added to the panel; bcInit reads its default foreground as the colour for non-negative
     * amounts.
     */
    JLabel laPercentageVal = new JLabel();
    JLabel laReturnRepresents = new JLabel();
    JLabel laInterestIncome = new JLabel();
    JLabel laInterestIncomeValue = new JLabel();
    JLabel laDividendIncome = new JLabel();
    JLabel laDividendIncomeValue = new JLabel();
    JLabel laRealisedProfit = new JLabel();
    JLabel laRealisedProfitValue = new JLabel();
    JLabel laUnrealisedProfit = new JLabel();
    JLabel laUnrealisedProfitValue = new JLabel();
    JLabel laTotalReturn = new JLabel();
    JLabel laTotalReturnValue = new JLabel();
    JLabel laFXGainLoss = new JLabel();
    JLabel laFXGainLossValue = new JLabel();

    JSeparator oHClosingValueSeperator = new JSeparator(SwingConstants.HORIZONTAL);
    JSeparator oHWithdrawalsSeperator = new JSeparator(SwingConstants.HORIZONTAL);

    JLabel laPercentages = new JLabel();
    JLabel laPerformanceForPeriod = new JLabel();
    JLabel laPerformanceForPeriodValue = new JLabel();
    JLabel laPercentIcon = new JLabel();
    JLabel laAnnualised = new JLabel();
    JLabel laAnnualisedValue = new JLabel();

    JLabel laValuationCurrency = new JLabel();
    M2ComboBox cbValuationCurrency = new M2ComboBox();
    JButton pbValuationCurrency = new FancyButton(50);
    /**
     * Bold version of the panel's own font, built in jbInit and shared by the heading and total
     * labels.
     */
    Font moBoldFont;
    private JCheckBox cbIncludeInPrint = new JCheckBox();
    /**
     * Captured in bcInit and restored by both colourise methods whenever an amount is zero or
     * positive, undoing an earlier red.
     */
    private Color moDefaultLabelColor = null;
    /**
     * Last result passed to updatePerformanceSummary; displayPercentTotal reads it again when only
     * the calculation type changes.
     */
    private PerformanceSearchResult moSearchResult;

    /**
     * Set once through setM2UserInterface; supplies the currency list and the message handler for
     * an empty currency choice.
     */
    private M2UserInterface moM2UserInterface = null;

    /**
     * Resolved from the parent PerformanceSearchPanel on first use and reused afterwards by every
     * method that needs it.
     */
    private PerformanceControls moPerformanceControlPanel = null;
    // Translatables
    private String msOpeningValue = "Opening value";
    /**
     * Default English captions; internationalize replaces each with its translation, and
     * updatePerformanceSummary picks among them at display time.
     */
    private String msClosingValue = "Closing value";
    private String msTimeWeightedForPeriod = "Time Weighted for Period";
    private String msSimpleReturnForPeriod = "Simple Return for Period";
    private String msExtraInformation = "Extra Information";
    /**
     * FX gain and loss captions; updatePerformanceSummary shows the loss one when the FX amount
     * string starts with a minus sign.
     */
    private String msFXGain = "FX Gain";
    private String msFXLoss = "FX Loss";

    private String msRealisedProfit = "Realised Profit";
    private String msRealisedLoss = "Realised Loss";
    private String msUnrealisedProfit = "Unrealised Profit";
    private String msUnrealisedLoss = "Unrealised Loss";

    JLabel laAccruedInterest = new JLabel();
    JLabel laAccruedInterestValue = new JLabel();

    JLabel laNetTrading = new JLabel();
    JLabel laNetTradingValue = new JLabel();

    //Whether or not using Simple calc
    private boolean mbSimple = false;

    /**
     * Builds the widgets, then captures the default colour and fills currencies, then translates
     * captions; this order matters because internationalize overwrites the English text set in
     * jbInit. Any exception is logged rather than thrown, so the panel may come up partly built.
     */
    public PerformanceSummaryPanel() {
        try {
            jbInit();
            bcInit();
            internationalize();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    private void jbInit() throws Exception {
        // Null layout means sizes and positions below are fixed pixels and do not adapt to the
        // panel's size.
        this.setLayout(null);
        // Bold font is derived from the panel's current font name and size, so it matches the
        // surrounding text.
        moBoldFont = new Font(this.getFont().getFontName(), Font.BOLD, this.getFont().getSize());

        laSummary.setText("Performance Summary");
        laSummary.setBounds(new Rectangle(5, 10, 140, 14));
        laSummary.setFont(moBoldFont);

        laOpeningVal.setText("Opening Value");
        laOpeningVal.setBounds(new Rectangle(5, 25, 155, 14));

        laOpeningValueVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningValueVal.setBounds(new Rectangle(108, 25, 126, 14));

        laContributions.setText("+ Contributions");
        laContributions.setBounds(new Rectangle(14, 39, 125, 14));

        laContributionsVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laContributionsVal.setBounds(new Rectangle(130, 38, 103, 17));

        laWithdrawals.setText("- Withdrawals");
        laWithdrawals.setBounds(new Rectangle(14, 53, 90, 14));

        laWithdrawalsVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laWithdrawalsVal.setBounds(new Rectangle(87, 53, 147, 14));
        // Separators sit above the adjusted and closing value figures, underlining the sums of the
        // rows above them.
        oHWithdrawalsSeperator.setBounds(new Rectangle(142, 82, 90, 15));
        laAdjustedValue.setText("Adjusted Value");
        laAdjustedValue.setBounds(new Rectangle(5, 83, 133, 14));
        laSubTotalVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laSubTotalVal.setBounds(new Rectangle(113, 83, 121, 14));
        oHClosingValueSeperator.setBounds(new Rectangle(143, 98, 90, 15));
        laClosingValue.setText("Closing Value");
        laClosingValue.setBounds(new Rectangle(5, 98, 131, 14));
        laClosingValueVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laClosingValueVal.setBounds(new Rectangle(131, 100, 103, 14));
        laReturnForPeriod.setText("Return for Period");
        laReturnForPeriod.setBounds(new Rectangle(5, 111, 130, 14));
        laReturnForPeriod.setFont(moBoldFont);

        laReturnForPeriodValue.setBounds(new Rectangle(119, 111, 115, 14));
        laReturnForPeriodValue.setFont(moBoldFont);
        laReturnForPeriodValue.setHorizontalAlignment(SwingConstants.RIGHT);

        laReturnRepresents.setText("Return is comprised of:");
        // Second column starts at x=253 and lists the components of the return.
        laReturnRepresents.setBounds(new Rectangle(253, 10, 173, 14));
        laReturnRepresents.setFont(new java.awt.Font("sansserif", java.awt.Font.BOLD, 11));
        laInterestIncome.setText("Interest Income");
        laInterestIncome.setBounds(new Rectangle(253, 39, 101, 14));
        laInterestIncomeValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laInterestIncomeValue.setBounds(new Rectangle(360, 39, 113, 14));
        laDividendIncome.setText("Dividend Income");
        laDividendIncome.setBounds(new Rectangle(253, 53, 103, 14));
        laDividendIncomeValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laDividendIncomeValue.setBounds(new Rectangle(351, 53, 122, 14));
        laRealisedProfit.setText("Realised Profit");
        laRealisedProfit.setBounds(new Rectangle(253, 68, 100, 14));
        laRealisedProfitValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laRealisedProfitValue.setBounds(new Rectangle(354, 68, 119, 14));
        laUnrealisedProfit.setText("Unrealised Profit");
        laUnrealisedProfit.setBounds(new Rectangle(253, 83, 100, 15));
        laUnrealisedProfitValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laUnrealisedProfitValue.setBounds(new Rectangle(358, 83, 115, 14));
        // FX row starts hidden; it is shown only when a result reports FX adjustment.
        laFXGainLoss.setText(msFXGain);
        laFXGainLoss.setBounds(new Rectangle(253, 98, 100, 15));
        laFXGainLoss.setVisible(false);
        laFXGainLossValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laFXGainLossValue.setBounds(new Rectangle(358, 98, 115, 14));
        laFXGainLossValue.setVisible(false);
        laTotalReturn.setText("Total Return");
        laTotalReturn.setBounds(new Rectangle(253, 111, 103, 14));
        laTotalReturn.setFont(moBoldFont);
        laTotalReturnValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laTotalReturnValue.setBounds(new Rectangle(337, 111, 136, 14));
        laTotalReturnValue.setFont(moBoldFont);

        laPercentages.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        laPercentages.setToolTipText("");
        laPercentages.setText("Return Percentages");
        // Third column, from x=482, holds the percentages and the valuation currency controls.
        laPercentages.setBounds(new Rectangle(492, 11, 211, 15));
        laPerformanceForPeriod.setText("Time Weighted for Period");
        // Component name is set here, unlike the other labels, so it can be found by name.
        laPerformanceForPeriod.setName("TWRPercentage");
        laPerformanceForPeriod.setBounds(new Rectangle(492, 25, 136, 15));
        laPerformanceForPeriodValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laPerformanceForPeriodValue.setText("");
        laPerformanceForPeriodValue.setBounds(new Rectangle(615, 25, 86, 15));
        laPercentIcon.setBounds(new Rectangle(703, 25, 16, 15));
        // Clicking the info icon opens the current hover text in a dialog through
        // laPercentIcon_mouseClicked.
        laPercentIcon.addMouseListener(new PerformanceSummaryPanel_laPercentIcon_mouseAdapter(this));
        laAnnualised.setText("Annualised");
        laAnnualised.setBounds(new Rectangle(492, 38, 122, 15));
        cbIncludeInPrint.setText("Include in Print?");
        cbIncludeInPrint.setBounds(new Rectangle(547, 38, 110, 15));
        laAnnualisedValue.setToolTipText("");
        laAnnualisedValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laAnnualisedValue.setBounds(new Rectangle(615, 38, 86, 15));
        // This caption is replaced by internationalize with a different translation key once
        // construction continues.
        laValuationCurrency.setText(translate("LAB1318"));
        laValuationCurrency.setBounds(new Rectangle(482, 81, 123, 18));
        cbValuationCurrency.setEditable(false);
        cbValuationCurrency.setBounds(new Rectangle(482, 106, 164, 21));
        pbValuationCurrency.setBounds(new Rectangle(651, 106, 50, 20));
        pbValuationCurrency.setToolTipText("...");
        pbValuationCurrency.setText("Refresh");
        // Refresh button re-runs the search in the selected valuation currency through
        // pbValuationCurrency_actionPerformed.
        pbValuationCurrency.addActionListener(new PerformanceSummaryPanel_pbValuationCurrency_actionAdapter(this));
        this.setPreferredSize(new Dimension(200, 130));

        //Accrued Interest & Net Trading
        laAccruedInterest.setText("Accrued Interest");
        // Accrued Interest sits above Interest Income in the second column, and Net Trading sits
        // between Withdrawals and Adjusted Value in the first.
        laAccruedInterest.setBounds(new Rectangle(253, 24, 81, 16));
        laAccruedInterestValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laAccruedInterestValue.setBounds(new Rectangle(360, 24, 113, 16));
        laNetTrading.setText("Net Trading");
        laNetTrading.setBounds(new Rectangle(14, 68, 75, 15));
        laNetTradingValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetTradingValue.setBounds(new Rectangle(87, 68, 147, 15));

        // Every label and control laid out above is added here; laPercentageVal is not among them.
        this.add(laSummary, null);
        this.add(laOpeningVal, null);
        this.add(laReturnRepresents, null);
        this.add(laPercentages, null);
        this.add(laPerformanceForPeriod, null);
        this.add(laAnnualised, null);
        this.add(laOpeningValueVal, null);
        this.add(pbValuationCurrency, null);
        this.add(laValuationCurrency, null);
        this.add(laDividendIncome, null);
        this.add(laUnrealisedProfit, null);
        this.add(laUnrealisedProfitValue, null);
        this.add(laRealisedProfit, null);
        this.add(laRealisedProfitValue, null);
        this.add(laDividendIncomeValue, null);
        this.add(laInterestIncome, null);
        this.add(laInterestIncomeValue, null);
        this.add(laAccruedInterest);
        this.add(laAccruedInterestValue);
        this.add(laTotalReturn, null);
        this.add(laReturnForPeriod, null);
        this.add(laReturnForPeriodValue, null);
        this.add(laTotalReturnValue, null);
        this.add(laContributionsVal, null);
        this.add(laWithdrawalsVal, null);
        this.add(laNetTradingValue);
        this.add(laSubTotalVal, null);
        this.add(laAdjustedValue, null);
        this.add(oHWithdrawalsSeperator, null);
        this.add(cbValuationCurrency, null);
        this.add(laPerformanceForPeriodValue, null);
        this.add(laPercentIcon);
        this.add(laAnnualisedValue, null);
        this.add(laNetTrading);
        this.add(laContributions, null);
        this.add(laWithdrawals, null);
        this.add(laClosingValueVal, null);
        this.add(laClosingValue, null);
        this.add(laFXGainLoss, null);
        this.add(laFXGainLossValue, null);
        this.add(oHClosingValueSeperator, null);
        this.add(cbIncludeInPrint);
    }

    // Business logic initialisations
    private void bcInit() throws Exception {
        // Must run before any colourise call, since a null colour would otherwise be applied to
        // non-negative amounts.
        moDefaultLabelColor = laPercentageVal.getForeground();
        // At construction no user interface is set yet, so this only empties the combo;
        // setM2UserInterface fills it later.
        setValuationCurrencyFilter();
    }

    /**
     * Only the first assignment counts: once a non-null interface is stored, later calls are
     * ignored. Storing it triggers the currency list load.
     */
    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        if (moM2UserInterface == null) {
            moM2UserInterface = oM2UserInterface;
            setValuationCurrencyFilter();
        }
    }

    /**
     * Rebuilds the valuation currency combo from the data source's currency list and preselects
     * the default currency; does nothing beyond clearing when no user interface is set.
     */
    private void setValuationCurrencyFilter() {
        cbValuationCurrency.clear();
        if (moM2UserInterface != null) {
            List oInstances = moM2UserInterface.getDataSource().getCurrencies();
            for (int i = 0; i < oInstances.size(); i++) {
                // Items in the raw list are cast to Currency, so any other element type raises
                // ClassCastException.
                Currency oCurrency = (Currency) oInstances.get(i);
                cbValuationCurrency.addItem(oCurrency);
            }
            Currency oCurrency = moM2UserInterface.getDataSource().getDefaultCurrency();
            cbValuationCurrency.setSelectedItem(oCurrency);
        }
    }

    /**
     * Builds the HTML hover text for the time-weighted return, showing the formula and the amounts
     * behind it. For example, BMV 1000, EMV 1100, MOV 50, I 10 and DWC 25 read as
     * (1100-1000-50+10)/(1000+25), about 5.85%. The percentage itself comes already computed from
     * getTWRPercentTotal.
     */
    private String createComplexPerformanceHoverText(PerformanceSearchResult oSearchResult) {
        StringBuffer sb = new StringBuffer();

        sb.append("<html>");
        // Style elements for all cells can go here
        sb.append("<head>");
        sb.append("<style type=\"text/css\">");
        sb.append("body {font-family: sans-serif; font-size: 11;}");
        sb.append("b {color: navy;}");
        sb.append("table {padding: 0px;}");
        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body>");

        sb.append("<table width=440>");

        sb.append("<tr><td colspan=\"2\"></td><td align=\"center\" colspan=\"2\"><b>EMV - BMV - MOV + I</b></td>");
        // The result percentage uses optional decimals, while the component amounts below use
        // formatAmount.
        sb.append("<tr><td colspan=\"2\"><b>Performance (%) =</b></td><td align=\"center\" colspan=\"2\"><b>--------------------</b></td><td align=\"right\" colspan=\"2\"><b>= " + M2Formatter.formatAmountOptionalDecimals(oSearchResult.getTWRPercentTotal()) + "%</b></td>");
        sb.append("<tr><td colspan=\"2\"></td><td align=\"center\" colspan=\"2\"><b>BMV + DWC</b></td>");
        sb.append("<tr><td colspan=\"6\">where</td>");
        sb.append("<tr><td colspan=\"1\"><b>BMV</td><td colspan=\"3\">= Beginning Market Value</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getTWR_BMV()) + "</td><td></td>");
        sb.append("<tr><td colspan=\"1\"><b>EMV</td><td colspan=\"3\">= End Market Value</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getTWR_EMV()) + "</td>");
        sb.append("<tr><td colspan=\"1\"><b>MOV</td><td colspan=\"3\">= Movements over the Period</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getTWR_C()) + "</td>");
        sb.append("<tr><td colspan=\"1\"><b>I</td><td colspan=\"3\">= Income taken during the Period</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getTWR_I()) + "</td>");
        sb.append("<tr><td colspan=\"1\"><b>DWC</td><td colspan=\"3\">= Day-Weighted Cashflow*</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getTWR_DWC()) + "</td>");
        // Footnote example: a 300 contribution on day 10 of a 30-day period counts as
        // 300*(20/30)=200.
        sb.append("<tr><td colspan=\"6\">* Sum of Contributions and Withdrawals after being adjusted for the date on which it occurred ie. Transaction Value * ((Days In Period - Day of Transaction) / Days In Period))</td>");

        return sb.toString();
    }

    /**
     * Builds the simple-return hover text as RET divided by ADJV; for example a return of 60 on an
     * adjusted value of 1200 reads as 5%.
     */
    private String createSimplePerformanceHoverText(PerformanceSearchResult oSearchResult) {
        StringBuffer sb = new StringBuffer();

        sb.append("<html>");
        sb.append("<head>");
        sb.append("<style type=\"text/css\">");
        sb.append("body {font-family: sans-serif; font-size: 11;}");
        sb.append("b {color: navy;}");
        sb.append("table {padding: 0px;}");
        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body>");
        sb.append("<table width=440>");

        sb.append("<tr><td colspan=\"2\"></td><td align=\"center\" colspan=\"2\"><b>RET</b></td>");
        sb.append("<tr><td colspan=\"2\"><b>Performance (%) =</b></td><td align=\"center\" colspan=\"2\"><b>--------</b></td>");
        sb.append("<tr><td colspan=\"2\"></td><td align=\"center\" colspan=\"2\"><b>ADJV</b></td>");
        sb.append("<tr><td colspan=\"6\">where</td>");
        sb.append("<tr><td colspan=\"1\"><b>RET</td><td colspan=\"2\">= Return Value for the Period</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getReturnForPeriod()) + "</td>");
        sb.append("<tr><td colspan=\"1\"><b>ADJV</td><td colspan=\"2\">= Adjusted Value*</td><td>=</td><td align=\"right\" colspan=\"1\">" + M2Formatter.formatAmount(oSearchResult.getAdjusted()) + "</td>");
        sb.append("<tr><td colspan=\"6\">* Beginning Market Value adjusted for Contributions, Withdrawals and Net Trading</td>");
        return sb.toString();
    }

    /**
     * Current valuation currency, or null when nothing is selected.
     */
    public Currency getValuationCurrency() {
        return (Currency) cbValuationCurrency.getSelectedItem();
    }

    /**
     * Fills every value label from the result, then chooses time-weighted or simple figures from
     * the control panel, then writes dated captions. Each amount string must parse as a float in
     * the colourise helpers, or NumberFormatException escapes this method.
     */
    public void updatePerformanceSummary(PerformanceSearchResult oSearchResult) {
        moSearchResult = oSearchResult;
        this.colouriseTextForLabel(laOpeningValueVal, oSearchResult.getOpeningValue());

        //Opening Value
        colouriseTextForLabel(laOpeningValueVal, oSearchResult.getOpeningValue());
        //Contributions
        colouriseTextForLabel(laContributionsVal, oSearchResult.getContributions());
        //Withdrawals
        colouriseTextForLabel(laWithdrawalsVal, oSearchResult.getWithdrawals());

        //Net Trading
        colouriseTextForLabel(laNetTradingValue, oSearchResult.getNetTradingTotal());

        //Adjusted value
        colouriseTextForLabel(laSubTotalVal, oSearchResult.getAdjusted());

        //Closing value
        colouriseTextForLabel(laClosingValueVal, oSearchResult.getClosingValue());

        //Return for period
        colouriseTextForLabel(laReturnForPeriodValue, oSearchResult.getReturnForPeriod());
        // Needs moSearchResult, which was set at the top of this method.
        displayPercentTotal();

        //Accrued Interest
        colouriseTextForLabel(laAccruedInterestValue, oSearchResult.getAccruedInterestTotal());

        //Interest income
        colouriseTextForLabel(laInterestIncomeValue, oSearchResult.getInterestIncome());
        //Dividend income
        colouriseTextForLabel(laDividendIncomeValue, oSearchResult.getDividendIncome());

        //Realised profit
        if (colouriseTextForLabel(laRealisedProfitValue, oSearchResult.getRealisedLosses())) {
            laRealisedProfit.setText(msRealisedProfit);
        } else {
            laRealisedProfit.setText(msRealisedLoss);
        }

        //Unrealised profit
        if (colouriseTextForLabel(laUnrealisedProfitValue, oSearchResult.getUnrealisedLosses())) {
            laUnrealisedProfit.setText(msUnrealisedProfit);
        } else {
            laUnrealisedProfit.setText(msUnrealisedLoss);
        }

        //Total return
        colouriseTextForLabel(laTotalReturnValue, oSearchResult.getTotalReturn());
        //FX Gain/Loss
        if (oSearchResult.isFxAdjusted()) {
            laFXGainLoss.setVisible(true);
            laFXGainLossValue.setVisible(true);
            laFXGainLoss.setText(msFXGain);
            if (oSearchResult.getFXGainLoss().startsWith("-")) {
                laFXGainLoss.setText(msFXLoss);
            }
            colouriseTextForLabel(laFXGainLossValue, oSearchResult.getFXGainLoss());

        } else {
            laFXGainLoss.setVisible(false);
            laFXGainLossValue.setVisible(false);
        }

        //Performance control panel
        if (moPerformanceControlPanel == null) {
            PerformanceSearchPanel oPerformanceSearchPanel = (PerformanceSearchPanel) this.getParent();
            moPerformanceControlPanel = oPerformanceSearchPanel.getPerformanceControlPanel();
        }

        // mbSimple records the choice so the info dialog can size itself; the hover text is
        // rebuilt on every update.
        if (moPerformanceControlPanel.rbTWReturn.isSelected()) {
            //Complex Calculation
            mbSimple = false;
            laPerformanceForPeriod.setText(msTimeWeightedForPeriod);
            colouriseTextForLabelPercentage(laAnnualisedValue, oSearchResult.getTWRAnnualised());
            laPercentIcon.setToolTipText(this.createComplexPerformanceHoverText(oSearchResult));
        } else {
            mbSimple = true;
            laPerformanceForPeriod.setText(msSimpleReturnForPeriod);
            colouriseTextForLabelPercentage(laAnnualisedValue, oSearchResult.getAnnualised());
            laPercentIcon.setToolTipText(this.createSimplePerformanceHoverText(oSearchResult));
        }

        //check for NO date from
        String sStartDate = moPerformanceControlPanel.edFromDate.getText();
        String sFinishDate = moPerformanceControlPanel.edToDate.getText();
        // An empty from-date shows a translated caption for the start and today's date for the
        // finish, ignoring whatever the to-date field holds.
        if (sStartDate.equals("")) {
            sStartDate = translate("LAB0493");
            sFinishDate = M2Formatter.formatDate(new Date()); //make it THIS days date
        }
        // Captions become, for example, "Opening value (01/01/2020)", with the translated prefix
        // from internationalize.
        laOpeningVal.setText(msOpeningValue + " (" + sStartDate + ")");
        laClosingValue.setText(msClosingValue + " (" + sFinishDate + ")");
    }

    /**
     * Shows the period percentage in the third column: the simple figure by default, or the
     * time-weighted total when rbTWReturn is selected. The label is cleared first, so it stays
     * blank with no result or an empty percentage.
     */
    private void displayPercentTotal() {
        laPerformanceForPeriodValue.setText("");
        if (moSearchResult == null) {
            return;
        }
        String sPercentTotal = moSearchResult.getPerformanceForPeriod();
        //Get calculation type
        if (moPerformanceControlPanel == null) {
            PerformanceSearchPanel oPerformanceSearchPanel = (PerformanceSearchPanel) this.getParent();
            moPerformanceControlPanel = oPerformanceSearchPanel.getPerformanceControlPanel();
        }

        if (moPerformanceControlPanel.rbTWReturn.isSelected()) {
            sPercentTotal = moSearchResult.getTWRPercentTotal();
        }
        // With an empty string the icon set by an earlier call is left as it was.
        if (sPercentTotal.length() > 0) {
            colouriseTextForLabelPercentage(laPerformanceForPeriodValue, sPercentTotal);
            ImageIcon oIcon = GUIManager.getIcon("/com/ralbera/m2crm/blue_info.gif");
            laPercentIcon.setIcon(oIcon);

        }
    }

    /**
     * Writes the amount with no decimals and colours it red when negative, otherwise in the
     * default colour. Returns false only for negatives; "-12.5" gives red text and false, "0"
     * gives default colour and true.
     */
    private boolean colouriseTextForLabel(JLabel laLabel, String sAmount) {
        boolean bPositive = true;
        laLabel.setText(M2Formatter.formatAmountNoDecimals(sAmount));
        if (Float.parseFloat(sAmount) < 0) {
            laLabel.setForeground(Color.RED);
            bPositive = false;
        } else {
            laLabel.setForeground(moDefaultLabelColor);
        }
        return bPositive;
    }

    public void setClient(Client oClient) {
        try {
            // Refresh is enabled only for a non-null client whose UID is non-empty.
            pbValuationCurrency.setEnabled(oClient != null && oClient.getUID().length() > 0);
            if (oClient != null) {
                // Selects the client's reporting currency in the combo; exceptions from the client
                // are logged, not thrown.
                cbValuationCurrency.setSelectedItem(oClient.getReportingCurrency());
            }
        } catch (Exception ex) {
            moLogger.error("Exception in setClient...", ex);
        }
    }

    /**
     * Enables refresh whenever several clients are chosen, whatever the list holds; exceptions are
     * logged, not thrown.
     */
    public void setMultipleClients(ClientList oClientList) {
        try {
            pbValuationCurrency.setEnabled(true);
        } catch (Exception ex) {
            moLogger.error("Exception in setClient...", ex);
        }
    }

    /**
     * Percentage counterpart of colouriseTextForLabel: appends "%" after optional-decimal
     * formatting and returns nothing, for example "-3.2" becomes red text ending in "%".
     */
    private void colouriseTextForLabelPercentage(JLabel laLabel, String sAmount) {
        laLabel.setText(M2Formatter.formatAmountOptionalDecimals(sAmount) + "%");
        if (Float.parseFloat(sAmount) < 0) {
            laLabel.setForeground(Color.RED);
        } else {
            laLabel.setForeground(moDefaultLabelColor);
        }
    }

    /**
     * Redraws only the period percentage from the stored result; the annualised value and hover
     * text keep the previous calculation type until the next full update.
     */
    void cbCalculation_actionPerformed(ActionEvent e) {
        displayPercentTotal();
    }

    /**
     * An empty currency choice raises a translated message through the user interface, which needs
     * setM2UserInterface to have been called. Otherwise the control panel's search is started
     * again.
     */
    void pbValuationCurrency_actionPerformed(ActionEvent e) {
        Currency oCurrency = (Currency) cbValuationCurrency.getSelectedItem();
        if (oCurrency == null) {
            moM2UserInterface.handleMessage(translate("LAB0610"));
        } else {
            if (moPerformanceControlPanel == null) {
                PerformanceSearchPanel oPerformanceSearchPanel = (PerformanceSearchPanel) this.getParent();
                moPerformanceControlPanel = oPerformanceSearchPanel.getPerformanceControlPanel();
            }
            moPerformanceControlPanel.search();
        }
    }

    /*------------------------------------------------------*/
    // Translation methods
    /*------------------------------------------------------*/

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Replaces every English default with its translation and sets the visible captions for the
     * profit, opening, closing and time-weighted labels. The FX captions only change the stored
     * strings, which take effect on the next update.
     */
    private void internationalize() {
        laValuationCurrency.setText(translate("LAB0540"));
        pbValuationCurrency.setText(translate("LAB0599")); //e.g. "Refresh"
        laSummary.setText(translate("LAB0603"));
        laContributions.setText(translate("LAB0383")); //e.g. "+ Contributions"
        laNetTrading.setText(translate("LAB0991")); //e.g. "Net Trading"
        laWithdrawals.setText(translate("LAB0384")); //e.g. "- Withdrawals"
        laAdjustedValue.setText(translate("LAB0492")); //e.g. "Adjusted Value"
        laReturnForPeriod.setText(translate("LAB0475"));
        laReturnRepresents.setText(translate("LAB0494"));
        laAccruedInterest.setText(translate("LAB0980")); //e.g. "Accrued Interest"
        laInterestIncome.setText(translate("LAB0119")); //e.g. "Interest Income"

        laDividendIncome.setText(translate("LAB0084")); //e.g. "Dividend Income"
        laTotalReturn.setText(translate("LAB0225")); //e.g. "Total Return"
        laPercentages.setText(translate("LAB0604"));
        laAnnualised.setText(translate("LAB0499")); //e.g. Annualised
        msOpeningValue = translate("LAB0151"); //e.g. "Opening value"
        msClosingValue = translate("LAB0048"); //e.g. Closing value
        msTimeWeightedForPeriod = translate("LAB0605");
        msSimpleReturnForPeriod = translate("LAB0609");
        msExtraInformation = translate("LAB0990"); //e.g "Extra Information"

        msRealisedProfit = translate("LAB0495");
        msRealisedLoss = translate("LAB1147");
        msUnrealisedProfit = translate("LAB0496");
        msUnrealisedLoss = translate("LAB1148");
        
        laRealisedProfit.setText(msRealisedProfit);
        laUnrealisedProfit.setText(msUnrealisedProfit);

        laOpeningVal.setText(msOpeningValue);
        laClosingValue.setText(msClosingValue);
        laPerformanceForPeriod.setText(msTimeWeightedForPeriod);

        msFXGain = translate("LAB1003");
        msFXLoss = translate("LAB1004");
    }

    /**
     * Opens the current hover HTML in a dialog titled with the extra-information caption; 240
     * pixels high for the time-weighted text, 160 for the shorter simple one.
     */
    public void laPercentIcon_mouseClicked(MouseEvent e) {
        int iHeight = 240;
        if (mbSimple) {
            iHeight = 160;
        }
        ExtraInfoDialog.show(CRMControl.getCRMFrame(), msExtraInformation, laPercentIcon.getToolTipText(), iHeight);
    }

    /**
     * Whether the annualised percentages should appear in printed output, read straight from the
     * checkbox.
     */
    public boolean getPrintAnnualisedPercentages() {
        return cbIncludeInPrint.isSelected();
    }

    public void setPrintAnnualisedPercentages(boolean printPercentages) {
        cbIncludeInPrint.setSelected(printPercentages);
    }

    /**
     * One shared logger for all instances, used by the constructor and the client setters to
     * record swallowed exceptions.
     */
    private static final Logger moLogger = Logger.getLogger(PerformanceSummaryPanel.class);
}
