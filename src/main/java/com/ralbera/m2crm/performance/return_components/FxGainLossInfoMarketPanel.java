/*
 * Builds a fixed grid of labels once, in the constructor, and lets setData replace their texts for
 * one movement line. The currency headings, the opening and closing captions, all amounts and
 * rates, and the gain/loss word stay empty until setData runs, so it must be called before the
 * panel is shown; calling it again overwrites every text. The layout helpers place captions at
 * their natural size on the left and stretch the amount columns, which keeps the numbers
 * right-aligned under their headings.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The market based counterpart of FxGainLossInfoPanel: for one holding's FX gain/loss line it
 * shows, in the holding currency, at the exchange rate and in the valuation currency, the opening
 * market value, the net movements, the realised and unrealised profit/loss and the closing
 * market value over the period, and then the FX gain or loss of the line.
 */
public class FxGainLossInfoMarketPanel extends JPanel
{
    private final JLabel laTitle = new JLabel();
    private final JLabel laHolding = new JLabel();
    private final JLabel laRate = new JLabel();
    private final JLabel laValuation = new JLabel();
    private final JLabel laOpening = new JLabel();
    private final JLabel laOpeningHolding = new JLabel();
    private final JLabel laOpeningRate = new JLabel();
    private final JLabel laOpeningValuation = new JLabel();
    private final JLabel laNetMovements = new JLabel();
    private final JLabel laNetHolding = new JLabel();
    private final JLabel laNetValuation = new JLabel();
    private final JLabel laRealised = new JLabel();
    private final JLabel laRealisedHolding = new JLabel();
    private final JLabel laRealisedValuation = new JLabel();
    private final JLabel laUnrealised = new JLabel();
    private final JLabel laUnrealisedHolding = new JLabel();
    private final JLabel laUnrealisedValuation = new JLabel();
    private final JLabel laClosing = new JLabel();
    private final JLabel laClosingHolding = new JLabel();
    private final JLabel laClosingRate = new JLabel();
    private final JLabel laClosingValuation = new JLabel();
    private final JLabel laFxGainLossCaption = new JLabel();
    private final JLabel laFxGainLoss = new JLabel();
    private final JLabel laDescription = new JLabel();

    public FxGainLossInfoMarketPanel()
    {
        initComponents();
    }

    /**
     * Grid of four columns: captions, holding currency amounts, rates and valuation currency
     * amounts; the gain/loss word follows the FX gain/loss amount.
     */
    private void initComponents()
    {
        // This is a preferred size only; the GridBagLayout still works out the column widths from
        // the labels' texts and weights.
        setPreferredSize(new Dimension(660, 250));
        setLayout(new GridBagLayout());

        laTitle.setFont(laTitle.getFont().deriveFont(Font.BOLD));
        laTitle.setText(translate("LAB1973"));
        // Spans five columns (0 to 4), so the title sits over the whole table, including the
        // gain/loss word column.
        addCaption(laTitle, 0, 0, 5, new Insets(11, 20, 8, 0));

        addAmount(laHolding, 1, 1);
        laRate.setText(translate("LAB1049"));
        addAmount(laRate, 2, 1);
        addAmount(laValuation, 3, 1);

        // The opening and closing rows pass a rate label; the three movement rows pass null, which
        // leaves column 2 empty on rows 3 to 5.
        addRow(laOpening, 2, laOpeningHolding, laOpeningRate, laOpeningValuation);
        laNetMovements.setText(translate("LAB1969"));
        addRow(laNetMovements, 3, laNetHolding, null, laNetValuation);
        laRealised.setText(translate("LAB1616"));
        addRow(laRealised, 4, laRealisedHolding, null, laRealisedValuation);
        laUnrealised.setText(translate("LAB1617"));
        addRow(laUnrealised, 5, laUnrealisedHolding, null, laUnrealisedValuation);
        addRow(laClosing, 6, laClosingHolding, laClosingRate, laClosingValuation);

        // Starts at column 1, so the rule runs under the amount columns and the gain/loss word,
        // not under the captions.
        add(new JSeparator(), new GridBagConstraints(1, 7, 4, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 10, 6, 10), 0, 0));

        laFxGainLossCaption.setText(translate("LAB1666"));
        laFxGainLossCaption.setFont(laFxGainLossCaption.getFont().deriveFont(Font.BOLD));
        addCaption(laFxGainLossCaption, 0, 8, 1, new Insets(4, 32, 11, 0));
        // The result amount lines up in column 3, the valuation currency column; the gain/loss
        // word goes in column 4.
        addAmount(laFxGainLoss, 3, 8);
        addCaption(laDescription, 4, 8, 1, new Insets(4, 8, 11, 10));
    }

    private void addRow(JLabel oCaption, int y, JLabel oHolding, JLabel oRate, JLabel oValuation)
    {
        // A left inset of 32 indents the row captions beyond the title's 20, and a weight of 0
        // keeps the caption column at its text width.
        addCaption(oCaption, 0, y, 1, new Insets(4, 32, 0, 0));
        addAmount(oHolding, 1, y);
        // Null skips the rate cell, and nothing else is added in its place.
        if (oRate != null)
            addAmount(oRate, 2, y);
        addAmount(oValuation, 3, y);
    }

    private void addCaption(JLabel oLabel, int x, int y, int iWidth, Insets oInsets)
    {
        add(oLabel, new GridBagConstraints(x, y, iWidth, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, oInsets, 0, 0));
    }

    private void addAmount(JLabel oLabel, int x, int y)
    {
        // Right alignment, HORIZONTAL fill and weight 1.0 together make each amount label take its
        // share of the spare width while its text hugs the right edge.
        oLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        add(oLabel, new GridBagConstraints(x, y, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(4, 10, 0, 0), 0, 0));
    }

    /**
     * @param mvmt the FX gain/loss line of the holding
     * @param sValCcy the valuation currency code
     * @param sFromDate the period start, "dd/MM/yyyy"
     * @param sToDate the period end, "dd/MM/yyyy"
     */
    public void setData(PerformanceMovementBean mvmt, String sValCcy, String sFromDate, String sToDate)
    {
        // The headings carry the currency code in brackets; for example, a holding currency of AUD
        // puts " (AUD)" after the holding caption.
        laHolding.setText(translate("LAB1970") + " (" + mvmt.getHoldingCcy() + ")");
        laValuation.setText(translate("LAB1972") + " (" + sValCcy + ")");
        // The period strings are parsed by DateUtils.parseString and shown again through
        // M2Formatter.formatDate, so the caption follows the formatter's date style rather than
        // the text passed in.
        laOpening.setText(translate("LAB0151") + " " + M2Formatter.formatDate(DateUtils.parseString(sFromDate)));
        laClosing.setText(translate("LAB0048") + " " + M2Formatter.formatDate(DateUtils.parseString(sToDate)));

        // Each getter value is turned to text with + "", and that text is what the formatter
        // receives; for a double of 1234.5 it is "1234.5".
        laOpeningHolding.setText(M2Formatter.formatAmount(mvmt.getOpeningMarketValueHoldingCcy() + ""));
        // Rates go through formatFxRate and amounts through formatAmount; the closing rate comes
        // from getFxRate.
        laOpeningRate.setText(M2Formatter.formatFxRate(mvmt.getFxOpeningRate() + ""));
        laOpeningValuation.setText(M2Formatter.formatAmount(mvmt.getOpeningMarketValue() + ""));

        laNetHolding.setText(M2Formatter.formatAmount(mvmt.getNetMovementsHoldingCcy() + ""));
        laNetValuation.setText(M2Formatter.formatAmount(mvmt.getNetMovementsValCcy() + ""));

        laRealisedHolding.setText(M2Formatter.formatAmount(mvmt.getRealisedProfit() + ""));
        laRealisedValuation.setText(M2Formatter.formatAmount(mvmt.getRealisedProfitValCcy() + ""));

        laUnrealisedHolding.setText(M2Formatter.formatAmount(mvmt.getUnrealisedProfit() + ""));
        laUnrealisedValuation.setText(M2Formatter.formatAmount(mvmt.getUnrealisedProfitValCcy() + ""));

        laClosingHolding.setText(M2Formatter.formatAmount(mvmt.getClosingMarketValueHoldingCcy() + ""));
        laClosingRate.setText(M2Formatter.formatFxRate(mvmt.getFxRate() + ""));
        laClosingValuation.setText(M2Formatter.formatAmount(mvmt.getClosingMarketValue() + ""));

        // The line's own amount in the valuation currency is its FX gain or loss; only a negative
        // amount is a loss.
        double dFxGainLoss = mvmt.getNetAmountValCcy();
        laFxGainLoss.setText(M2Formatter.formatAmount(dFxGainLoss + ""));
        // For example, -250.0 gives LAB1004, while 0.0 gives LAB1003, and so does -0.0, because it
        // does not compare below 0.0.
        laDescription.setText(dFxGainLoss < 0.0 ? translate("LAB1004") : translate("LAB1003"));
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }
}
