/*
 * A Swing panel that lays out a fixed grid of labels showing how one asset's unrealised gain or
 * loss is worked out, then fills that grid from a data bean. The constructor builds the whole
 * layout with placeholder texts ("nnnn.nn", "dd/mm/yyyy", "XXX", "Gain"). setData then swaps in
 * formatted amounts, dates and the security code, picks "Gain" or "Loss" from each sign, and hides
 * the apportionment rows when there is nothing apportioned. setData finds the heading placeholders
 * by text, so only the first call on an instance can change the two row headings. main builds an
 * unfilled panel and shows it in a dialog.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.ExtraInfoDialog;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.UnrealisedGainLossInfoBean;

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
 * Grid columns are 0 for row captions, 1 for cost, 2 for market, 3 for the difference and 5 for
 * the Gain/Loss word; column 4 holds nothing. Rows run from 0 (title) to 8 (footnote).
 */
public class UnrealisedProfitLossPanel extends JPanel
{

    /**
     * The three separators share cells in column 3 with the opening, apportioned and unrealised
     * differences. Each one draws a rule along the bottom of its cell.
     */
    private JSeparator jSeparator1 = null;
    private JSeparator jSeparator3 = null;
    private JLabel laAddApportionment = null;
    private JLabel laApportionedDiff = null;
    private JSeparator laApportionedSeparator = null;
    private JLabel laClosingCost = null;
    private JLabel laClosingDiff = null;
    private JLabel laClosingMarket = null;
    private JLabel laClosingValue = null;
    private JLabel laCostValue = null;
    private JLabel laDeduct = null;
    private JLabel laDifference = null;
    /**
     * laGainLoss1 to laGainLoss3 carry the Gain/Loss word for rows 5, 6 and 7, beside the total,
     * apportioned and unrealised amounts.
     */
    private JLabel laGainLoss1 = null;
    private JLabel laGainLoss2 = null;
    private JLabel laGainLoss3 = null;
    private JLabel laMarketValue = null;
    private JLabel laNote = null;
    private JLabel laOpeningCost = null;
    private JLabel laOpeningDiff = null;
    private JLabel laOpeningMarket = null;
    private JLabel laOpeningValue = null;
    private JLabel laTitle = null;
    private JLabel laTotalDiff = null;
    private JLabel laUnrealised = null;
    private JLabel laUnrealisedDiff = null;

    /**
     * Creates new form UnrealisedProfitLossPanel
     */
    public UnrealisedProfitLossPanel()
    {
        // Every label is built and placed here. Until setData runs, the panel shows only
        // placeholder texts.
        initComponents();
    }

    /**
     * Components are added with explicit gridx/gridy, so the order of the add calls does not
     * change where anything sits.
     */
    private void initComponents()
    {
        laTitle = new JLabel();
        laNote = new JLabel();
        laClosingValue = new JLabel();
        laDeduct = new JLabel();
        laOpeningValue = new JLabel();
        laClosingCost = new JLabel();
        laCostValue = new JLabel();
        laClosingMarket = new JLabel();
        laMarketValue = new JLabel();
        laOpeningCost = new JLabel();
        laOpeningMarket = new JLabel();
        laDifference = new JLabel();
        laClosingDiff = new JLabel();
        laOpeningDiff = new JLabel();
        laTotalDiff = new JLabel();
        laGainLoss1 = new JLabel();
        laApportionedDiff = new JLabel();
        laAddApportionment = new JLabel();
        laGainLoss2 = new JLabel();
        laUnrealisedDiff = new JLabel();
        laGainLoss3 = new JLabel();
        laUnrealised = new JLabel();
        jSeparator1 = new JSeparator();
        laApportionedSeparator = new JSeparator();
        jSeparator3 = new JSeparator();

        // The width is capped at 600 while the height is left effectively unbounded (32767). The
        // preferred size asks for 600 by 260.
        setMaximumSize(new Dimension(600, 32767));
        setPreferredSize(new Dimension(600, 260));
        setLayout(new GridBagLayout());

        laTitle.setFont(new Font("Tahoma", Font.BOLD, 11));
        laTitle.setText("Calculation of Unrealised Gains/Loss");
        // Disabling a label only makes it paint in the look and feel's disabled text colour. The
        // title is still shown.
        laTitle.setEnabled(false);
        // Each component gets a new constraints object, so settings such as gridwidth, fill or
        // ipadx do not leak from one component into the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 20, 0, 0);
        add(laTitle, gridBagConstraints);

        // The footnote spans all six columns on row 8. The HTML <br> tags fix where its lines
        // break, and ipadx 439 widens the cell so those lines fit. setData hides it when there is
        // no apportionment.
        laNote.setText("<html>* Refer to the Realised Gains/Loss total for this asset for the details of the Prior Period Unrealised<br>Gains/Loss used to adjust the Realised Gains/Loss for this period which must be added back to the<br>Unrealised Gains/Loss for this period.</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.ipadx = 439;
        gridBagConstraints.ipady = -1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 76, 11, 0);
        add(laNote, gridBagConstraints);

        // setData searches for the exact substrings "dd/mm/yyyy" and "XXX" in this text. Changing
        // them here would stop the date and security code from being filled in.
        laClosingValue.setText("Closing Values dd/mm/yyyy (XXX)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 32, 0, 0);
        add(laClosingValue, gridBagConstraints);

        // HTML rendering is used only to show the word in bold inside a plain label.
        laDeduct.setText("<html><b>DEDUCT</b></html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 32, 0, 0);
        add(laDeduct, gridBagConstraints);

        laOpeningValue.setText("Opening Values dd/mm/yyyy (XXX)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 32, 2, 0);
        add(laOpeningValue, gridBagConstraints);

        // Amount labels are right-aligned, anchored NORTHEAST and padded by ipadx 53. This lines
        // up the right edges of the figures in a column and leaves room for amounts longer than
        // the placeholder.
        laClosingCost.setHorizontalAlignment(SwingConstants.RIGHT);
        laClosingCost.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 5, 0, 0);
        add(laClosingCost, gridBagConstraints);

        laCostValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laCostValue.setText("Cost Value");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 42;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(9, 5, 0, 0);
        add(laCostValue, gridBagConstraints);

        laClosingMarket.setHorizontalAlignment(SwingConstants.RIGHT);
        laClosingMarket.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 18, 0, 0);
        add(laClosingMarket, gridBagConstraints);

        laMarketValue.setHorizontalAlignment(SwingConstants.RIGHT);
        laMarketValue.setText("Market Value");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 31;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(9, 18, 0, 0);
        add(laMarketValue, gridBagConstraints);

        laOpeningCost.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningCost.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // The opening row has zero left inset, unlike the closing row. It still lines up because
        // the NORTHEAST anchor pins each figure to the right edge of its column.
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(laOpeningCost, gridBagConstraints);

        laOpeningMarket.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningMarket.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(laOpeningMarket, gridBagConstraints);

        laDifference.setHorizontalAlignment(SwingConstants.RIGHT);
        laDifference.setText("Difference");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 43;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(9, 12, 0, 0);
        add(laDifference, gridBagConstraints);

        laClosingDiff.setHorizontalAlignment(SwingConstants.RIGHT);
        laClosingDiff.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(6, 12, 0, 0);
        add(laClosingDiff, gridBagConstraints);

        laOpeningDiff.setHorizontalAlignment(SwingConstants.RIGHT);
        laOpeningDiff.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(laOpeningDiff, gridBagConstraints);

        // Row 5 shows the difference carried from the closing and opening rows. setData hides it,
        // together with its Gain/Loss word, when the apportioned amount is zero.
        laTotalDiff.setHorizontalAlignment(SwingConstants.RIGHT);
        laTotalDiff.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(4, 12, 0, 0);
        add(laTotalDiff, gridBagConstraints);

        // "Gain" is a placeholder only; setData replaces it based on the sign of the position
        // difference.
        laGainLoss1.setText("Gain");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 6, 0, 16);
        add(laGainLoss1, gridBagConstraints);

        laApportionedDiff.setHorizontalAlignment(SwingConstants.RIGHT);
        laApportionedDiff.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(11, 12, 2, 0);
        add(laApportionedDiff, gridBagConstraints);

        // The caption spans columns 0 to 2 and fills them horizontally, so its long text does not
        // widen the cost or market columns.
        laAddApportionment.setText("<html><b>ADD BACK</b> Apportionment to Realised Gains/Loss *</html>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 32, 2, 0);
        add(laAddApportionment, gridBagConstraints);

        laGainLoss2.setText("Gain");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 6, 2, 16);
        add(laGainLoss2, gridBagConstraints);

        laUnrealisedDiff.setHorizontalAlignment(SwingConstants.RIGHT);
        laUnrealisedDiff.setText("nnnn.nn");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(11, 12, 2, 0);
        add(laUnrealisedDiff, gridBagConstraints);

        laGainLoss3.setText("Gain");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 6, 2, 16);
        add(laGainLoss3, gridBagConstraints);

        // Row 7 has no caption in column 0. This label sits in the market column as the caption
        // for the final figure, and setData makes it bold.
        laUnrealised.setHorizontalAlignment(SwingConstants.RIGHT);
        laUnrealised.setText("Unrealised");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 43;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(11, 18, 2, 0);
        add(laUnrealised, gridBagConstraints);

        // This separator sits in the same cell as laOpeningDiff (column 3, row 4). With SOUTHEAST
        // anchor and horizontal fill it draws a line under the opening difference, closing off the
        // closing-minus-opening subtraction.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        add(jSeparator1, gridBagConstraints);

        // This rule sits under the apportioned amount in row 6. setData hides it along with the
        // rest of the apportionment row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        add(laApportionedSeparator, gridBagConstraints);

        // This rule underlines the final unrealised figure in row 7 and always stays visible.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 53;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        add(jSeparator3, gridBagConstraints);
    }

    /**
     * Stand-alone harness that shows the panel in a dialog. setData is never called, so every
     * placeholder stays visible.
     */
    public static void main(String[] args)
    {
        try
        {
            // The look and feel is set before any component is created, so the new labels take its
            // fonts and colours.
            GUIManager.initializeM2LookAndFeel();

            UnrealisedProfitLossPanel pl = new UnrealisedProfitLossPanel();
            // Dialog height in pixels, passed to ExtraInfoDialog.show together with a width of
            // 660.
            int height = 329;

            GainsLossLayoutPanel contentJPanel = new GainsLossLayoutPanel();
            // The panel is handed to the layout panel along with a security description and a
            // period start and end given as plain strings.
            contentJPanel.setData("EU680:SWX 3.125 RENTEN 11/EE", "1/1/2008", "31/12/2008", pl);

            ExtraInfoDialog.show(null, "Extra Information - Unrealised Gains/Loss", contentJPanel, 660,
                height);
        }
        catch (Exception e)
        {
            // Any failure while building or showing the demo is only printed. The harness then
            // ends without a dialog.
            e.printStackTrace();
        }
    }

    // sets the data
    public void setData(UnrealisedGainLossInfoBean bean, String securityCode)
    {

        // The bean must not be null, because every branch reads from it. Only an exact double zero
        // (0.0 or -0.0) counts as "no apportionment", so a tiny nonzero value such as 0.001 still
        // shows the rows. GridBagLayout skips invisible components, so hiding these labels
        // collapses rows 5, 6 and 8 instead of leaving blank space.
        if (bean.getApportionedAmount() == 0.00D)
        {
            // cater for the case where there is no apportionment - hide the panels
            laNote.setVisible(false);
            laApportionedDiff.setVisible(false);
            laAddApportionment.setVisible(false);
            laGainLoss2.setVisible(false);
            laApportionedSeparator.setVisible(false);
            // The total-difference row is hidden as well. Its text and Gain/Loss word are still
            // set further down, but they are not displayed.
            laGainLoss1.setVisible(false);
            laTotalDiff.setVisible(false);
        }
        else
        {
            // Concatenating with "" turns the double into Double.toString form, so 1234.5 becomes
            // "1234.5" before M2Formatter formats it.
            laApportionedDiff.setText(M2Formatter.formatAmount(bean.getApportionedAmount() + ""));
            // A negative amount gives "Loss" and zero or above gives "Gain". For example, -250.0
            // gives "Loss". The sign in the formatted amount is left as M2Formatter renders it.
            if (bean.getApportionedAmount() < 0.00D)
            {
                laGainLoss2.setText("Loss");
            }
            else
            {
                laGainLoss2.setText("Gain");
            }
        }
        laClosingCost.setText(M2Formatter.formatAmount(bean.getClosingCost() + ""));
        laClosingMarket.setText(M2Formatter.formatAmount(bean.getClosingMarket() + ""));
        laClosingDiff.setText(M2Formatter.formatAmount(bean.getClosingDiff() + ""));
        // replaceAll treats its first argument as a regular expression and its second as a
        // replacement pattern. "XXX" and "dd/mm/yyyy" match literally, but a "$" or backslash in
        // securityCode would be read as a group reference or an escape. For example, with code
        // "ABC" the heading becomes "Closing Values <formatted closing date> (ABC)". The bean's
        // date string is parsed by DateUtils and then formatted by M2Formatter.
        laClosingValue.setText(laClosingValue.getText().replaceAll("XXX", securityCode).replaceAll("dd/mm/yyyy",
            M2Formatter.formatDate(DateUtils.parseString(bean.getClosingDate()))));
        laOpeningCost.setText(M2Formatter.formatAmount(bean.getOpeningCost() + ""));
        laOpeningMarket.setText(M2Formatter.formatAmount(bean.getOpeningMarket() + ""));
        laOpeningDiff.setText(M2Formatter.formatAmount(bean.getOpeningDiff() + ""));
        // Same substitution as the closing heading, using the opening date. Both headings lose
        // their placeholders after the first call, so a later setData call leaves them showing the
        // first bean's values.
        laOpeningValue.setText(laOpeningValue.getText().replaceAll("XXX", securityCode).replaceAll("dd/mm/yyyy",
            M2Formatter.formatDate(DateUtils.parseString(bean.getOpeningDate()))));
        // The row-5 total comes directly from the bean's position difference and is not computed
        // from the closing and opening figures shown above it.
        laTotalDiff.setText(M2Formatter.formatAmount(bean.getPositionDifference() + ""));
        // The sign test here follows the same rule as for the apportionment: strictly negative
        // means "Loss", and zero counts as "Gain".
        if (bean.getPositionDifference() < 0.00D)
        {
            laGainLoss1.setText("Loss");
        }
        else
        {
            laGainLoss1.setText("Gain");
        }

        // Row 7 is the final result and is filled whether or not there is an apportionment. Its
        // word follows the same sign rule as the other rows.
        laUnrealisedDiff.setText(M2Formatter.formatAmount(bean.getUnrealised() + ""));
        if (bean.getUnrealised() < 0.00D)
        {
            laGainLoss3.setText("Loss");
        }
        else
        {
            laGainLoss3.setText("Gain");
        }
        // deriveFont keeps the current family and size and only adds bold, so calling setData more
        // than once leaves the caption unchanged.
        laUnrealised.setFont(laUnrealised.getFont().deriveFont(Font.BOLD));
    }
}
