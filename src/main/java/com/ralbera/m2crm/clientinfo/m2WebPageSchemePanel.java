/*
 * Shows one label and one combo box for the page scheme at a fixed 442 by 45 size; the combo gets
 * no items here, and getPageSchemeComboBox is the only way to reach it.
 */
package com.ralbera.m2crm.clientinfo;

/**
 * Panel of the m2Web access dialog choosing the page scheme (the set of m2Web pages) a client is
 * activated with. The dialog fills and reads the combo box.
 */
public class m2WebPageSchemePanel extends javax.swing.JPanel
    {

    /**
    * Creates new form m2WebPageSchemePanel
    */
    public m2WebPageSchemePanel()
      {
      initComponents();
      }

    /**
     * Returns the live combo box, not a copy, so items and a selection set through it show at
     * once.
     */
    public javax.swing.JComboBox getPageSchemeComboBox()
      {
      return cbPageScheme;
      }

    //~ Initialising Components ----------------------------------------------------

    private void initComponents()
      {
            java.awt.GridBagConstraints gridBagConstraints;

            laPageScheme = new javax.swing.JLabel();
            cbPageScheme = new javax.swing.JComboBox();

            // Minimum, maximum and preferred sizes are all 442 by 45, so a layout manager cannot
            // resize the panel.
            setMaximumSize(new java.awt.Dimension(442, 45));
            setMinimumSize(new java.awt.Dimension(442, 45));
            setPreferredSize(new java.awt.Dimension(442, 45));
            setLayout(new java.awt.GridBagLayout());

            laPageScheme.setText("Page Scheme");
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            // Indents the label 34 pixels from the left and leaves 18 pixels between it and the
            // combo.
            gridBagConstraints.insets = new java.awt.Insets(0, 34, 0, 18);
            add(laPageScheme, gridBagConstraints);

            // The combo is held at 250 by 20 whatever its items are.
            cbPageScheme.setMinimumSize(new java.awt.Dimension(250, 20));
            cbPageScheme.setPreferredSize(new java.awt.Dimension(250, 20));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            // The spare width goes to this cell, but with no fill the combo keeps its 250-pixel
            // width at the left of the cell.
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
            add(cbPageScheme, gridBagConstraints);

      }

    //~ Instance variables ---------------------------------------------------------

    private javax.swing.JComboBox cbPageScheme;
    private javax.swing.JLabel laPageScheme;
}
