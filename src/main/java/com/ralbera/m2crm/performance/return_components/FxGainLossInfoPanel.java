/*
 * Shows a closing balance reconciliation for an FX gain or loss as a Swing grid on a white rounded
 * panel. The constructor builds every label and separator with placeholder text through
 * initComponents. setData then overwrites that text from a FxGainLossInfoBean, so it must run
 * after construction and can run again to refresh the panel. The rows hold opening cost, net
 * movements, realised profit/loss, a computed accumulated total, the revalued closing cost and the
 * FX difference with its Gain or Loss word. The columns hold holding amount, valuation amount, FX
 * rate and date.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.ForexAmountBean;
import com.ralbera.m2web.client.performance.FxGainLossInfoBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The panel displays the closing balance calculation of an FX gain/loss.
 *
 * The information can be obtained from an instance of FxGainLossInfoBean.
 */
public class FxGainLossInfoPanel extends JPanel {
    /**
     * jLabel1 is the "FX Date" header in column 5. jLabel2 and jLabel3 hold the opening and
     * closing dates on the opening-cost and closing-cost rows.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Seven separators draw the sum lines. Two sit under the first three value rows, two sit under
     * the accumulated total, and three sit in the valuation column: one above the FX difference
     * and a double line below it.
     */
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    /**
     * Labels ending in Val1 hold holding-currency amounts in grid column 2, labels ending in Val2
     * hold valuation-currency amounts in column 3, and labels ending in Rate hold rates in column
     * 4. The remaining la labels are fixed row captions and headers.
     */
    private JLabel laAccumulatedCost;
    private JLabel laClosingCost;
    private JLabel laClosingRate;
    private JLabel laClosingVal1;
    private JLabel laClosingVal2;
    private JLabel laDescription;
    private JLabel laFxGainLoss;
    private JLabel laFxRate;
    private JLabel laHolding;
    private JLabel laNetMovements;
    private JLabel laNetVal1;
    private JLabel laNetVal2;
    private JLabel laOpeningCost;
    private JLabel laOpeningRate;
    private JLabel laOpeningVal1;
    private JLabel laOpeningVal2;
    private JLabel laRealRate;
    private JLabel laRealVal1;
    private JLabel laRealVal2;
    private JLabel laRealisedRaw;
    private JLabel laTitle;
    private JLabel laTotalVal1;
    private JLabel laTotalVal2;
    private JLabel laValuation;
    /**
     * Holds the whole grid and is the only child added to this panel.
     */
    private RoundedCornerPanel roundedCornerPanel1;

    /**
     * Only layout happens here. The labels keep placeholders such as "nnnn.nn", "Holding (XXX)"
     * and "dd/mm/yyyy" until setData is called.
     */
    public FxGainLossInfoPanel() {
        initComponents();
    }

    /**
     * infoBean and its four amount beans must be non-null, since their getters are called without
     * checks. Every value label is set on each call, so a second call fully replaces the previous
     * data.
     */
    public void setData(FxGainLossInfoBean infoBean) {
        laHolding.setText("Holding (" + infoBean.getFromCurrencyIsoCode() + ")");
        laValuation.setText("Valuation (" + infoBean.getToCurrencyIsoCode() + ")");
        // Both dates are parsed from the bean's form and then formatted for display. The date
        // column has no value for the net and realised rows.
        jLabel2.setText(M2Formatter.formatDate(DateUtils.parseString(infoBean.getOpeningDate())));
        jLabel3.setText(M2Formatter.formatDate(DateUtils.parseString(infoBean.getClosingDate())));

        ForexAmountBean openingBean = infoBean.getOpeningCostAmount();
        laOpeningVal1.setText(M2Formatter.formatAmount(openingBean.getHoldingAmount() + ""));
        laOpeningVal2.setText(M2Formatter.formatAmount(openingBean.getValuationAmount() + ""));
        // Rates go through formatFxRate here, while amounts use formatAmount. Net movements get no
        // rate label at all.
        laOpeningRate.setText(M2Formatter.formatFxRate(openingBean.getFxRate() + ""));

        ForexAmountBean closingBean = infoBean.getClosingCostAmount();
        laClosingVal1.setText(M2Formatter.formatAmount(closingBean.getHoldingAmount() + ""));
        laClosingVal2.setText(M2Formatter.formatAmount(closingBean.getValuationAmount() + ""));
        laClosingRate.setText(M2Formatter.formatFxRate(closingBean.getFxRate() + ""));

        ForexAmountBean netBean = infoBean.getNetMovementAmount();
        laNetVal1.setText(M2Formatter.formatAmount(netBean.getHoldingAmount() + ""));
        laNetVal2.setText(M2Formatter.formatAmount(netBean.getValuationAmount() + ""));

        ForexAmountBean realBean = infoBean.getRealisedProfitLossAmount();
        laRealVal1.setText(M2Formatter.formatAmount(realBean.getHoldingAmount() + ""));
        laRealVal2.setText(M2Formatter.formatAmount(realBean.getValuationAmount() + ""));
        // The realised row has no rate to show, so its cell is emptied instead of keeping the
        // "nnnn.nn" placeholder.
        laRealRate.setText("");

        // The accumulated cost is computed here, not read from the bean: for each column it is
        // opening plus net plus realised. For example, a holding of 1000.00 + 250.00 + (-50.00)
        // gives 1200.00. The inner parentheses make the three numbers add before the "" prefix
        // turns the result into text; without them, + would join them as strings.
        laTotalVal1.setText(M2Formatter.formatAmount(""
                + (openingBean.getHoldingAmount() + netBean.getHoldingAmount() + realBean.getHoldingAmount())));
        laTotalVal2.setText(M2Formatter.formatAmount(""
                + (openingBean.getValuationAmount() + netBean.getValuationAmount() + realBean.getValuationAmount())));

        // The label shows the signed difference as it is, and the word beside it comes only from
        // its sign.
        laFxGainLoss.setText(M2Formatter.formatAmount(infoBean.getFxDifference() + ""));
        // Zero counts as a gain here, because only a strictly negative difference gives "Loss".
        if (infoBean.getFxDifference() < 0.0) {
            laDescription.setText("Loss");
        }else {
            laDescription.setText("Gain");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // One constraints variable is reused, but a fresh GridBagConstraints is created before
        // each add. No gridx, insets or fill value carries over from the previous component.
        java.awt.GridBagConstraints gridBagConstraints;

        // Every component is created before any layout is applied, so the placement blocks below
        // can run in any order. GridBagLayout positions by gridx and gridy, not by the order of
        // add calls.
        roundedCornerPanel1 = new RoundedCornerPanel();
        laTitle = new JLabel();
        laOpeningCost = new JLabel();
        laNetMovements = new JLabel();
        laRealisedRaw = new JLabel();
        laHolding = new JLabel();
        laValuation = new JLabel();
        laFxRate = new JLabel();
        laOpeningVal1 = new JLabel();
        laOpeningVal2 = new JLabel();
        laNetVal1 = new JLabel();
        laNetVal2 = new JLabel();
        laRealVal1 = new JLabel();
        laRealVal2 = new JLabel();
        laOpeningRate = new JLabel();
        laRealRate = new JLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        laTotalVal1 = new JLabel();
        laTotalVal2 = new JLabel();
        jSeparator3 = new JSeparator();
        jSeparator4 = new JSeparator();
        laClosingVal1 = new JLabel();
        laClosingVal2 = new JLabel();
        laClosingRate = new JLabel();
        jSeparator5 = new JSeparator();
        laFxGainLoss = new JLabel();
        laDescription = new JLabel();
        jSeparator6 = new JSeparator();
        jSeparator7 = new JSeparator();
        laClosingCost = new JLabel();
        laAccumulatedCost = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        // BorderLayout with the rounded panel in CENTER lets the grid take all the space this
        // panel is given.
        setLayout(new BorderLayout());

        // The white background sets the table apart from the rounded border drawn by
        // RoundedCornerPanel.
        roundedCornerPanel1.setBackground(new Color(255, 255, 255));
        roundedCornerPanel1.setLayout(new GridBagLayout());

        // Bold sets the title apart from the plain row labels.
        laTitle.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laTitle.setText("Closing Balance Calculation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The title spans columns 0 and 1, the same two columns the wider row captions use.
        gridBagConstraints.gridwidth = 2;
        // The anchor keeps row labels at the top-left of their cells.
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 10, 0, 0);
        roundedCornerPanel1.add(laTitle, gridBagConstraints);

        laOpeningCost.setText("Opening Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        // The 90-pixel internal padding widens the caption area of columns 0 and 1, which pushes
        // the number columns to the right.
        gridBagConstraints.ipadx = 90;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 30, 0, 0);
        roundedCornerPanel1.add(laOpeningCost, gridBagConstraints);

        laNetMovements.setText("Net Movements");
        gridBagConstraints = new GridBagConstraints();
        // This caption takes column 0 only, unlike the rows above and below it, which span columns
        // 0 and 1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 30, 0, 0);
        roundedCornerPanel1.add(laNetMovements, gridBagConstraints);

        laRealisedRaw.setText("Realised Profit/Loss (Raw)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        // Padding of 29 together with the longer caption gives about the same width as the Opening
        // Cost row.
        gridBagConstraints.ipadx = 29;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 30, 1, 0);
        roundedCornerPanel1.add(laRealisedRaw, gridBagConstraints);

        // "XXX" is replaced with the from currency code in setData.
        laHolding.setText("Holding (XXX)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // The column headers span rows 0 and 1 so they sit level with the title and the "FX Date"
        // header. The anchor keeps them right aligned above the numbers.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // The 24-pixel top inset drops the headers below the title line, toward the first value
        // row.
        gridBagConstraints.insets = new Insets(24, 40, 0, 0);
        roundedCornerPanel1.add(laHolding, gridBagConstraints);

        laValuation.setText("Valuation (XXX)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(24, 31, 0, 0);
        roundedCornerPanel1.add(laValuation, gridBagConstraints);

        laFxRate.setHorizontalAlignment(SwingConstants.RIGHT);
        laFxRate.setText("FX Rate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // The 5-pixel right inset matches the right inset of every rate and description label in
        // column 4, so the right edges line up.
        gridBagConstraints.insets = new Insets(24, 34, 0, 5);
        roundedCornerPanel1.add(laFxRate, gridBagConstraints);

        laOpeningVal1.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningVal1.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        // The 58-pixel padding gives each amount cell a minimum width. Right alignment inside that
        // width lines up numbers of different lengths on their last digit.
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 6, 0, 0);
        roundedCornerPanel1.add(laOpeningVal1, gridBagConstraints);

        laOpeningVal2.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningVal2.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 6, 0, 0);
        roundedCornerPanel1.add(laOpeningVal2, gridBagConstraints);

        laNetVal1.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetVal1.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        roundedCornerPanel1.add(laNetVal1, gridBagConstraints);

        laNetVal2.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetVal2.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        roundedCornerPanel1.add(laNetVal2, gridBagConstraints);

        laRealVal1.setHorizontalAlignment(SwingConstants.RIGHT);
        laRealVal1.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 6, 1, 0);
        roundedCornerPanel1.add(laRealVal1, gridBagConstraints);

        laRealVal2.setHorizontalAlignment(SwingConstants.RIGHT);
        laRealVal2.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 6, 1, 0);
        roundedCornerPanel1.add(laRealVal2, gridBagConstraints);

        laOpeningRate.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningRate.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        // Rate cells get 40 pixels of padding instead of 58, making the rate column narrower than
        // the amount columns.
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        roundedCornerPanel1.add(laOpeningRate, gridBagConstraints);

        laRealRate.setHorizontalAlignment(SwingConstants.RIGHT);
        // The placeholder is always cleared by setData, which leaves this cell empty.
        laRealRate.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 10, 1, 5);
        roundedCornerPanel1.add(laRealRate, gridBagConstraints);

        // Row 5 holds only the two separators, so the rule sits between the realised row and the
        // total.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        // The fill stretches each separator across its column and draws the sum line under the
        // holding and valuation values.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        roundedCornerPanel1.add(jSeparator1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        roundedCornerPanel1.add(jSeparator2, gridBagConstraints);

        // Total labels have no padding or alignment of their own. The NORTHEAST anchor pushes them
        // to the right of the column width set by the padded labels above.
        laTotalVal1.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        roundedCornerPanel1.add(laTotalVal1, gridBagConstraints);

        laTotalVal2.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        roundedCornerPanel1.add(laTotalVal2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        // Row 7 draws a second rule under the totals, separating them from the closing cost row.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        roundedCornerPanel1.add(jSeparator3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        roundedCornerPanel1.add(jSeparator4, gridBagConstraints);

        laClosingVal1.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        roundedCornerPanel1.add(laClosingVal1, gridBagConstraints);

        laClosingVal2.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        roundedCornerPanel1.add(laClosingVal2, gridBagConstraints);

        laClosingRate.setHorizontalAlignment(SwingConstants.RIGHT);
        laClosingRate.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // The left inset is 0 here, unlike the 10 on the other rates, but the rate still lines up
        // because the NORTHEAST anchor pins it to the right edge.
        gridBagConstraints.insets = new Insets(3, 0, 0, 5);
        roundedCornerPanel1.add(laClosingRate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 15-pixel left inset makes this rule shorter than the value column, and only the
        // valuation column carries it because the difference exists only in valuation currency.
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        roundedCornerPanel1.add(jSeparator5, gridBagConstraints);

        laFxGainLoss.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        // The FX difference appears only in the valuation column, in row 10 between its two rules.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        roundedCornerPanel1.add(laFxGainLoss, gridBagConstraints);

        laDescription.setHorizontalAlignment(SwingConstants.RIGHT);
        // "Gain" is only a placeholder; setData picks "Gain" or "Loss" from the sign of the
        // difference.
        laDescription.setText("Gain");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 5);
        roundedCornerPanel1.add(laDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        roundedCornerPanel1.add(jSeparator6, gridBagConstraints);

        // jSeparator7 sits one row below jSeparator6 with a 1-pixel top gap, so the two draw a
        // double line under the difference. The 15-pixel bottom inset leaves the bottom margin of
        // the whole grid.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 15, 15, 0);
        roundedCornerPanel1.add(jSeparator7, gridBagConstraints);

        laClosingCost.setText("Closing Cost Revalued");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The caption is placed in row 8, level with the closing values, even though it is added
        // after them.
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 30, 0, 0);
        roundedCornerPanel1.add(laClosingCost, gridBagConstraints);

        laAccumulatedCost.setText("Accumulated Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 6 lines this caption up with the computed totals between the two pairs of rules.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 30, 0, 0);
        roundedCornerPanel1.add(laAccumulatedCost, gridBagConstraints);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("FX Date");
        gridBagConstraints = new GridBagConstraints();
        // Column 5 is the date column, to the right of the rate column. The 21-pixel right inset
        // on all three date labels keeps them aligned and clear of the rounded edge.
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 21);
        roundedCornerPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        // Replaced by the formatted opening date in setData. The closing date label in row 8 is
        // handled the same way.
        jLabel2.setText("dd/mm/yyyy");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 21);
        roundedCornerPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("dd/mm/yyyy");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 21);
        roundedCornerPanel1.add(jLabel3, gridBagConstraints);

        // Adding the rounded panel last attaches the finished grid to this panel in one step.
        add(roundedCornerPanel1, BorderLayout.CENTER);
    }//GEN-END:initComponents
}
