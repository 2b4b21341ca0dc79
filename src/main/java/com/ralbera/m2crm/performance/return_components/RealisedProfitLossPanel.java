/*
 * Builds a fixed grid of labels once and fills it through setData from one
 * RealisedGainLossInfoBean and a currency code. The captions and column headings get their texts
 * at construction; every figure and the gain/loss word stay empty until setData runs, and it may
 * be called again to overwrite them. Row 1 holds the quantity, cost, market value and unrealised
 * headings, rows 2 to 5 hold the figures, row 6 a rule and row 7 the apportioned result.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2web.client.performance.RealisedGainLossInfoBean;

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
 * Shows how the prior period unrealised gain or loss of an asset is apportioned to a realisation:
 * the opening quantity, cost and market value with the prior period unrealised figure, the closing
 * quantity, the reduction in the holding and of the prior period holding, and the apportioned
 * gain or loss. Shown inside a
 * GainsLossLayoutPanel, like UnrealisedProfitLossPanel.
 */
public class RealisedProfitLossPanel extends JPanel
{
    private final JLabel laTitle = new JLabel();
    private final JLabel laQuantityHeading = new JLabel();
    private final JLabel laCostHeading = new JLabel();
    private final JLabel laMarketHeading = new JLabel();
    private final JLabel laUnrealisedHeading = new JLabel();
    private final JLabel laOpening = new JLabel();
    /**
     * Field initialisers run before the constructor body, so these labels already exist and are
     * right-aligned when initComponents lays them out.
     */
    private final JLabel laOpeningQuantity = createAmountLabel();
    private final JLabel laOpeningCost = createAmountLabel();
    private final JLabel laOpeningMarket = createAmountLabel();
    private final JLabel laPriorPeriodUnrealised = createAmountLabel();
    private final JLabel laClosing = new JLabel();
    private final JLabel laClosingQuantity = createAmountLabel();
    private final JLabel laReduction = new JLabel();
    private final JLabel laDifferenceQuantity = createAmountLabel();
    private final JLabel laReductionHolding = new JLabel();
    private final JLabel laReductionPercent = createAmountLabel();
    private final JLabel laApportioned = new JLabel();
    private final JLabel laApportionedAmount = createAmountLabel();
    private final JLabel laGainLoss = new JLabel();

    public RealisedProfitLossPanel()
    {
        initComponents();
    }

    private static JLabel createAmountLabel()
    {
        JLabel oLabel = new JLabel();
        oLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        return oLabel;
    }

    /**
     * Grid of five columns: captions in column 0, then quantity, cost, market value and the
     * unrealised (difference) figures; the gain/loss word follows the apportioned amount.
     */
    private void initComponents()
    {
        setPreferredSize(new Dimension(580, 220));
        setLayout(new GridBagLayout());

        laTitle.setFont(laTitle.getFont().deriveFont(Font.BOLD));
        laTitle.setText(translate("LAB1667"));
        // A width of 6 covers columns 0 to 5, including the column that holds the gain/loss word.
        addLabel(laTitle, 0, 0, 6, new Insets(11, 20, 8, 0));

        laQuantityHeading.setText(translate("LAB0169"));
        laCostHeading.setText(translate("LAB0062"));
        laMarketHeading.setText(translate("LAB1242"));
        laUnrealisedHeading.setText(translate("LAB1965"));
        addRight(laQuantityHeading, 1, 1);
        addRight(laCostHeading, 2, 1);
        addRight(laMarketHeading, 3, 1);
        addRight(laUnrealisedHeading, 4, 1);

        laOpening.setText(translate("LAB0151"));
        // Captions get a left inset of 32 and zero weight, so they keep their text width and sit
        // indented under the title.
        addLabel(laOpening, 0, 2, 1, new Insets(4, 32, 0, 0));
        addRight(laOpeningQuantity, 1, 2);
        addRight(laOpeningCost, 2, 2);
        addRight(laOpeningMarket, 3, 2);
        addRight(laPriorPeriodUnrealised, 4, 2);

        laClosing.setText(translate("LAB0048"));
        addLabel(laClosing, 0, 3, 1, new Insets(4, 32, 0, 0));
        // The closing, reduction and reduction-of-holding rows fill only the quantity column;
        // columns 2 to 4 stay empty on those rows.
        addRight(laClosingQuantity, 1, 3);

        laReduction.setText(translate("LAB1966"));
        addLabel(laReduction, 0, 4, 1, new Insets(4, 32, 0, 0));
        addRight(laDifferenceQuantity, 1, 4);

        laReductionHolding.setText(translate("LAB1968"));
        addLabel(laReductionHolding, 0, 5, 1, new Insets(4, 32, 0, 0));
        addRight(laReductionPercent, 1, 5);

        // Begins at column 1 and spans five, so the rule covers columns 1 to 5 under the figures
        // and the word, not under the captions.
        GridBagConstraints oSeparator = new GridBagConstraints(1, 6, 5, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 10, 6, 10), 0, 0);
        add(new JSeparator(), oSeparator);

        laApportioned.setText(translate("LAB1967"));
        laApportioned.setFont(laApportioned.getFont().deriveFont(Font.BOLD));
        addLabel(laApportioned, 0, 7, 1, new Insets(4, 32, 11, 0));
        // The apportioned amount sits in column 4, under the unrealised heading and in line with
        // the prior period unrealised figure of row 2.
        addRight(laApportionedAmount, 4, 7);
        addLabel(laGainLoss, 5, 7, 1, new Insets(4, 8, 11, 10));
    }

    private void addLabel(JLabel oLabel, int x, int y, int iWidth, Insets oInsets)
    {
        add(oLabel, new GridBagConstraints(x, y, iWidth, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, oInsets, 0, 0));
    }

    private void addRight(JLabel oLabel, int x, int y)
    {
        // Sets right alignment again, so every label added here aligns right whether or not
        // createAmountLabel made it; the plain heading labels get their right alignment only from
        // this line.
        oLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        add(oLabel, new GridBagConstraints(x, y, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(4, 10, 0, 0), 0, 0));
    }

    /**
     * @param bean the apportionment figures
     * @param sCurrencyCode the currency the values are in, shown after the captions
     */
    public void setData(RealisedGainLossInfoBean bean, String sCurrencyCode)
    {
        // The captions are rebuilt from their keys on each call, so repeated setData calls replace
        // the currency suffix instead of stacking it; for example, "AUD" gives the opening
        // caption's text followed by " (AUD)".
        String sCcy = " (" + sCurrencyCode + ")";
        laOpening.setText(translate("LAB0151") + sCcy);
        laApportioned.setText(translate("LAB1967") + sCcy);

        // Quantities go through formatQuantity and money through formatAmount; each value is
        // turned into text with + "" first.
        laOpeningQuantity.setText(M2Formatter.formatQuantity(bean.getOpeningQuantity() + ""));
        laOpeningCost.setText(M2Formatter.formatAmount(bean.getOpeningCostValue() + ""));
        laOpeningMarket.setText(M2Formatter.formatAmount(bean.getOpeningMarketValue() + ""));
        laPriorPeriodUnrealised.setText(M2Formatter.formatAmount(bean.getPriorPeriodUnrealised() + ""));
        laClosingQuantity.setText(M2Formatter.formatQuantity(bean.getClosingQuantity() + ""));
        laDifferenceQuantity.setText(M2Formatter.formatQuantity(bean.getDifferenceQuantity() + ""));
        // The reduction of the prior period holding is formatted with formatQuantity, like the
        // quantities, not as an amount.
        laReductionPercent.setText(M2Formatter.formatQuantity(bean.getReductionPriorPeriodHolding() + ""));
        laApportionedAmount.setText(M2Formatter.formatAmount(bean.getApportionedPriorPeriodGainLoss() + ""));
        // Only a negative figure is a loss; zero reads as a gain, as in the other gain/loss panels.
        laGainLoss.setText(bean.getApportionedPriorPeriodGainLoss() < 0.0D ? translate("LAB1004") : translate("LAB1003"));
    }

    private String translate(String sIdentifier)
    {
        // Keeps the many label lookups to one short call per key.
        return Translator.translate(sIdentifier);
    }
}
