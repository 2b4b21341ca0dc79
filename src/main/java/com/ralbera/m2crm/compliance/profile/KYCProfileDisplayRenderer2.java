/*
 * Extends the profile renderer so text cells that contain line breaks are drawn in a word-wrapping
 * JTextArea, and the row is grown to fit the wrapped text.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class KYCProfileDisplayRenderer2 extends KYCProfileDisplayRenderer {
    /**
     * One text area is reused for every multi-line cell; it is reconfigured on each call before
     * being returned.
     */
    private JTextArea moTextArea;
    
    public KYCProfileDisplayRenderer2() {
        super();
        moTextArea = new JTextArea();
        moTextArea.setText("");
        moTextArea.setLineWrap(true);
        moTextArea.setWrapStyleWord(true);
    }
    @Override
    public void configureText(Object oValue) {
        super.configureText(oValue);
        // Puts back the raw text, newlines included, after the parent flattened it, so the newline
        // test below can find them.
        setText("" + oValue);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn) {
        Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
        int iColumnWidth = oTable.getColumnModel().getColumn(iColumn).getWidth();
        JLabel oLabel = (JLabel)oResult;
        if (oLabel.getText().indexOf("\n") > -1) {
            moTextArea.setText(oLabel.getText());
            moTextArea.setFont(oLabel.getFont());
            moTextArea.setForeground(oLabel.getForeground());
            moTextArea.setBackground(oLabel.getBackground());
            // Setting the width to the column width makes the preferred height reflect the
            // wrapping. That height plus 5 pixels becomes the row height.
            moTextArea.setSize(iColumnWidth, moTextArea.getHeight());
            int iRowHeight = (int)moTextArea.getPreferredSize().getHeight() + 5;
            oTable.setRowHeight(iRow, iRowHeight);
            return moTextArea;
        }
        return oResult;
    }
}
