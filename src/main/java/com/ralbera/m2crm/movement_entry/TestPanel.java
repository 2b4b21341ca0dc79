/*
 * Swing panel with absolute positioning that places three bordered panels at fixed bounds, each
 * using a different layout. The first is a GridBagLayout row with a combo box and a text field,
 * the second a single-column GridLayout of three text fields, and the third a GridBagLayout 2 by 2
 * grid of labels. Pressing Enter in the first field of the second panel is routed through
 * TestPanel_ed2_actionAdapter to ed2_actionPerformed, whose body is empty.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestPanel extends JPanel {
    JPanel pa1 = new JPanel();
    JComboBox jComboBox1 = new JComboBox();
    JTextField jTextField1 = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel pa2 = new JPanel();
    JTextField ed2 = new JTextField();
    GridLayout gridLayout1 = new GridLayout();
    JTextField ed3 = new JTextField();
    JTextField jTextField2 = new JTextField();
    JPanel pa3 = new JPanel();
    JLabel la_0_0 = new JLabel();
    JLabel la_0_1 = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel la_1_0 = new JLabel();
    JLabel la_1_1 = new JLabel();

   public TestPanel() {
      try {
         // Any exception while building is printed, and the panel is left as far as jbInit got.
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   void jbInit() throws Exception {
      // With a null layout each child panel needs explicit bounds, given by the setBounds calls
      // below.
      setLayout(null);
      pa1.setAlignmentX( Component.LEFT_ALIGNMENT);
      pa1.setAlignmentY( Component.TOP_ALIGNMENT);
      pa1.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));

      pa1.setBounds(new Rectangle(62, 46, 296, 44));
      pa1.setLayout(gridBagLayout1);
      jComboBox1.setPreferredSize(new Dimension(80, 21));
      jTextField1.setPreferredSize(new Dimension(100, 21));
      jTextField1.setText("100");
      pa2.setBounds(new Rectangle(71, 135, 300, 72));
      pa2.setLayout(gridLayout1);
      ed2.setText("jTextField2");
      ed2.addActionListener(new TestPanel_ed2_actionAdapter(this));
      ed3.setText("jTextField2");
      // Columns must be set before rows: the default GridLayout has 1 row and 0 columns, and
      // setting rows to 0 while columns are still 0 throws IllegalArgumentException. Rows 0 lets
      // the grid grow by one row per added field.
      gridLayout1.setColumns(1);
      gridLayout1.setRows(0);
      jTextField2.setText("jTextField2");
      pa3.setBorder(BorderFactory.createLineBorder(Color.black));
      pa3.setBounds(new Rectangle(95, 247, 276, 132));
      pa3.setLayout(gridBagLayout2);
      la_0_0.setText("AAA");
      la_0_1.setText("BBB");
      la_1_0.setText("CCC");
      la_1_1.setText("DDD");
      add(pa1, null);
      // The combo box has weightx 1.0 and the text field 0.0, so extra width in the 296-pixel
      // panel goes to the combo box.
      pa1.add(jComboBox1,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                     , GridBagConstraints.NORTH,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 0, 0, 0), 0, 0));
      pa1.add(jTextField1,
              new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                     , GridBagConstraints.NORTH,
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 0, 0, 0), 0, 0));
      add(pa2, null);
      pa2.add(ed2, null);
      pa2.add(ed3, null);
      pa2.add(jTextField2, null);
      add(pa3, null);
      // Labels use grid columns 0 and 2 with column 1 empty, so column 1 has no width. Equal
      // weights share the spare width, and the WEST and EAST anchors keep the column 0 labels at
      // the left edge and the column 2 labels at the right edge.
      pa3.add(la_0_0,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                     , GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
      pa3.add(la_0_1,
              new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                                     , GridBagConstraints.EAST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
      pa3.add(la_1_0,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                     , GridBagConstraints.WEST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
      pa3.add(la_1_1,
              new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                                     , GridBagConstraints.EAST,
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));

   }

   void ed2_actionPerformed(final ActionEvent e) {

   }
}
