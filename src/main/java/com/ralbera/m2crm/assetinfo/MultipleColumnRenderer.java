/*
 * Renders each list entry as one row of two labels, the issuer's name and its short name, so a
 * JList of PrivateAssetIssuerBean values reads like a two-column list. One panel and its two
 * labels are reused for every cell; each call overwrites their text and colours before returning
 * the panel.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2web.asset.PrivateAssetIssuerBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class MultipleColumnRenderer
    extends JPanel
    implements ListCellRenderer
{
    /**
     * Index 0 shows the name at 200 pixels wide, index 1 the short name at 60.
     */
    private JLabel[] lbl = new JLabel[2]; // Array of labels

    public MultipleColumnRenderer()
    {
        // Zero gaps keep the two labels flush, so rows line up as columns.
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        for (int x = 0; x < lbl.length; x++) {
            lbl[x] = new JLabel();
            if (x == 0)
            {
                lbl[x].setPreferredSize(new Dimension(200, 24));
            }
            else
            {
                lbl[x].setPreferredSize(new Dimension(60, 24));
                lbl[x].setMaximumSize(lbl[x].getPreferredSize());
            }

            // Opaque, so the background colours set for each cell are painted.
            lbl[x].setOpaque(true);

            add(lbl[x]);
        }
    }

    /**
     * Every value must be a PrivateAssetIssuerBean, or the cast fails. Selection colours are
     * copied from the list so the cells match its look.
     */
    public Component getListCellRendererComponent(
            JList list,
            Object value, // value to display
            int index, // cell index
            boolean isSelected, // is the cell selected
            boolean cellHasFocus) // the list and the cell have the focus
    {
        for (int x = 0; x < lbl.length; x++) {
            if (x == 0)
            {
                lbl[x].setText( ((PrivateAssetIssuerBean)value).getName() );
            }
            else
            if (x == 1)
            {
                lbl[x].setText(((PrivateAssetIssuerBean)value).getShortName());
            }

            if (isSelected) {
                lbl[x].setBackground(list.getSelectionBackground());
                lbl[x].setForeground(list.getSelectionForeground());
            }
            else {
                lbl[x].setBackground(list.getBackground());
                lbl[x].setForeground(list.getForeground());
            }
        }
        return this;
    }
} // end of MultipleColumnRenderer
