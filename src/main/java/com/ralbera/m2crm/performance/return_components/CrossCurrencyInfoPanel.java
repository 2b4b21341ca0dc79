/*
 * Form panel that shows one cross-currency cash transfer: the amounts and FX rate of the actual
 * movement, the same transfer at a revalued FX rate, their difference, and that difference in the
 * valuation currency marked as gain or loss. initComponents, run from the constructor, builds a
 * GridBagLayout grid of labels holding placeholder text, and setData then replaces that text from
 * a CrossCurrencyTransferInfoBean. Column 0 holds the row captions, and columns 1 to 3 hold the
 * From, To and FX Rate figures. Rows 2 and 3 are the actual and revalued lines, and rows 5 and 7
 * are the differences, each under a rule in column 2.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.CrossCurrencyTransferInfoBean;
import com.ralbera.m2web.client.performance.ForexAmountBean;

public class CrossCurrencyInfoPanel extends javax.swing.JPanel
{
    public CrossCurrencyInfoPanel()
    {
        initComponents();
    }
    
    /**
     * Fills every value label and needs a bean whose two ForexAmountBean parts and effective date
     * are present. The column headers take the bean's currency codes, and the converted caption
     * takes valCcyCode, e.g. "Converted to Valuation Currency (EUR)".
     */
    public void setData(CrossCurrencyTransferInfoBean infoBean, String valCcyCode)
    {
        laFrom.setText("From (" + infoBean.getFromCurrencyIsoCode() + ")");
        laTo.setText("To (" + infoBean.getToCurrencyIsoCode() + ")");
        
        ForexAmountBean actualBean = infoBean.getActualMovementAmount();
        // Concatenating with "" turns each getter's value into a String for the formatter; the
        // holding amount goes under the From column and the valuation amount under To.
        laActualVal1.setText(M2Formatter.formatAmount("" + actualBean.getHoldingAmount()));
        laActualVal2.setText(M2Formatter.formatAmount("" + actualBean.getValuationAmount()));
        laActualRate.setText(M2Formatter.formatFxRate("" + actualBean.getFxRate()));
        
        // The revalued row takes its figures from the bean's FX movement amount and fills the same
        // three columns one row lower.
        ForexAmountBean revaluedBean = infoBean.getFxMovementAmount();
        laRevaluedVal1.setText(M2Formatter.formatAmount("" + revaluedBean.getHoldingAmount()));
        laRevaluedVal2.setText(M2Formatter.formatAmount("" + revaluedBean.getValuationAmount()));
        laRevaluedRate.setText(M2Formatter.formatFxRate("" + revaluedBean.getFxRate()));
        
        // The difference (row 5) and its valued form (row 7) both sit in the To column.
        laDiffValue.setText(M2Formatter.formatAmount("" + infoBean.getFxDifference()));
        laDiffValuation.setText(M2Formatter.formatAmount("" + infoBean.getFxValuedDifference()));
        // Only a negative valued difference reads Loss, and zero shows Gain: -12.5 gives Loss, 0
        // gives Gain.
        if (infoBean.getFxValuedDifference() < 0)
        {
            laGainLoss.setText("Loss");
        }
        else
        {
            laGainLoss.setText("Gain");
        }
        
        laConverted.setText("Converted to Valuation Currency (" + valCcyCode + ")");
        
        // Sets the caption to the same text initComponents already gives it.
        laCashTransferDate.setText("Cash Transfer");
        // Both date captions show the one effective date, parsed by DateUtils.parseString and then
        // formatted by M2Formatter.formatDate.
        laActualMovement.setText("Actual Movement " + M2Formatter.formatDate(DateUtils.parseString(infoBean.getEffectiveDate())));
        laRevalued.setText("Revalued FX Rate " + M2Formatter.formatDate(DateUtils.parseString(infoBean.getEffectiveDate())));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // A fresh constraints object is made for each component, so no setting from one label
        // carries over to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        // Every component is created before the layout is set and before any of them is added.
        laTitle = new javax.swing.JLabel();
        laActualMovement = new javax.swing.JLabel();
        laRevalued = new javax.swing.JLabel();
        laFrom = new javax.swing.JLabel();
        laTo = new javax.swing.JLabel();
        laFxRate = new javax.swing.JLabel();
        laActualVal1 = new javax.swing.JLabel();
        laActualVal2 = new javax.swing.JLabel();
        laRevaluedVal1 = new javax.swing.JLabel();
        laRevaluedVal2 = new javax.swing.JLabel();
        laActualRate = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        laDifference = new javax.swing.JLabel();
        laDiffValue = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        laDiffValuation = new javax.swing.JLabel();
        laConverted = new javax.swing.JLabel();
        laCashTransferDate = new javax.swing.JLabel();
        laRevaluedRate = new javax.swing.JLabel();
        laGainLoss = new javax.swing.JLabel();

        // GridBagLayout places each label by the gridx/gridy cell in its constraints, so the order
        // of add calls does not decide position.
        setLayout(new java.awt.GridBagLayout());

        // Bold 11-point title in cell (0,0); because it is disabled, Swing draws it in the look
        // and feel's disabled colour.
        laTitle.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laTitle.setText("Cross Currency Cash Transfer");
        laTitle.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 26, 0, 0);
        add(laTitle, gridBagConstraints);

        laActualMovement.setText("Actual Movement dd/mm/yyyy");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // ipadx 90 adds to this label's minimum width, which widens column 0 for the longer dated
        // captions setData writes.
        gridBagConstraints.ipadx = 90;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 46, 0, 0);
        add(laActualMovement, gridBagConstraints);

        laRevalued.setText("Revalued fx Rate dd/mm/yyyy");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 46, 0, 0);
        add(laRevalued, gridBagConstraints);

        // The column headers span rows 0 and 1 and drop 33 pixels from the top, so they stand over
        // the value rows 2 and 3.
        laFrom.setText("From (XXX)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(33, 40, 0, 0);
        add(laFrom, gridBagConstraints);

        laTo.setText("To (XXX)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(33, 31, 0, 0);
        add(laTo, gridBagConstraints);

        laFxRate.setText("FX Rate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        // A right inset of 26 gives column 3 its right margin; the rate and gain/loss labels below
        // use the same inset.
        gridBagConstraints.insets = new java.awt.Insets(33, 34, 0, 26);
        add(laFxRate, gridBagConstraints);

        // Value labels are right-aligned and padded 58 pixels wider than their text, so amounts of
        // different lengths line up at the column's right edge.
        laActualVal1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laActualVal1.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 6, 0, 0);
        add(laActualVal1, gridBagConstraints);

        laActualVal2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laActualVal2.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 6, 0, 0);
        add(laActualVal2, gridBagConstraints);

        laRevaluedVal1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laRevaluedVal1.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        add(laRevaluedVal1, gridBagConstraints);

        laRevaluedVal2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laRevaluedVal2.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 58;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        add(laRevaluedVal2, gridBagConstraints);

        laActualRate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laActualRate.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        // Rate-column labels are padded by 35 pixels, less than the amount columns.
        gridBagConstraints.ipadx = 35;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 11, 0, 26);
        add(laActualRate, gridBagConstraints);

        // jSeparator2 is a horizontal rule stretched across column 2 in row 4, between the
        // revalued amount and the difference.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(1, 15, 0, 0);
        add(jSeparator2, gridBagConstraints);

        // The Difference caption sits in column 1, left of its value in column 2.
        laDifference.setText("Difference");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 64, 0, 0);
        add(laDifference, gridBagConstraints);

        laDiffValue.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 64, 0, 0);
        add(laDiffValue, gridBagConstraints);

        // A second rule in row 6; its bottom inset of 15 spaces it from the converted row.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 15, 0);
        add(jSeparator4, gridBagConstraints);

        laDiffValuation.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 64, 0, 0);
        add(laDiffValuation, gridBagConstraints);

        // Caption for the valued difference in row 7; its bottom inset of 20 leaves the panel's
        // lower margin.
        laConverted.setText("Converted to Valuation Currency (XXX)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 46, 20, 0);
        add(laConverted, gridBagConstraints);

        // Row 1 caption, between the title and the actual-movement row.
        laCashTransferDate.setText("Cash Transfer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 46, 0, 0);
        add(laCashTransferDate, gridBagConstraints);

        // The revalued rate fills column 3 of row 3, below the actual rate.
        laRevaluedRate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laRevaluedRate.setText("nnnn.nn");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 35;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 11, 0, 26);
        add(laRevaluedRate, gridBagConstraints);

        // The Gain or Loss word goes right of the valued difference in row 7.
        laGainLoss.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laGainLoss.setText("Gain/Loss");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 35;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 26);
        add(laGainLoss, gridBagConstraints);

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSeparator jSeparator2;
    /**
     * Rule above the valued difference, in row 6.
     */
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JLabel laActualMovement;
    /**
     * FX rate of the actual movement, in column 3 of row 2.
     */
    private javax.swing.JLabel laActualRate;
    private javax.swing.JLabel laActualVal1;
    private javax.swing.JLabel laActualVal2;
    private javax.swing.JLabel laCashTransferDate;
    private javax.swing.JLabel laConverted;
    /**
     * Valued difference, in column 2 of row 7.
     */
    private javax.swing.JLabel laDiffValuation;
    private javax.swing.JLabel laDiffValue;
    private javax.swing.JLabel laDifference;
    private javax.swing.JLabel laFrom;
    /**
     * Fixed column header; setData leaves it as "FX Rate".
     */
    private javax.swing.JLabel laFxRate;
    /**
     * Shows Gain or Loss according to the sign of the valued difference.
     */
    private javax.swing.JLabel laGainLoss;
    private javax.swing.JLabel laRevalued;
    private javax.swing.JLabel laRevaluedRate;
    private javax.swing.JLabel laRevaluedVal1;
    private javax.swing.JLabel laRevaluedVal2;
    /**
     * Fixed title text; setData never changes it.
     */
    private javax.swing.JLabel laTitle;
    private javax.swing.JLabel laTo;
    // End of variables declaration//GEN-END:variables
    
}
