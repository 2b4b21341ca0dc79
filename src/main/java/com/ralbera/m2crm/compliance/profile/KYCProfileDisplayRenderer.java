/*
 * Renders KYCProfileDisplayTable cells, choosing number or text formatting from the type of the
 * profile category's column. Every cell gets a white background; data rows (ProfileRow) are plain,
 * pink when empty in a mandatory category, and any other row object is bold. The table passed in
 * must be a KYCProfileDisplayTable, since it is cast to reach the profile and row objects.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileRow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class KYCProfileDisplayRenderer extends DefaultTableCellRenderer {

    public KYCProfileDisplayRenderer() {
        super();
    }
    private final Color moNavyColor = new Color(0,0,128);

    /**
     * Parses the value's string form; on success it formats the amount, navy or red for negatives
     * (e.g. "-1500" is red). Text that does not parse, including "null", keeps the text set by the
     * superclass. Right alignment is applied either way.
     */
    private void configureAmount(Object oValue) {
        mbWasText = false;
        String sValue = oValue + "";
        boolean bIsAmount = true;
        double dValue = 0;   
        try {
            dValue = Double.parseDouble(sValue);
        } catch (NumberFormatException e) {
            bIsAmount = false;
        }
        if (bIsAmount) {
            Color oForeground = moNavyColor;
            if (dValue < 0) {
                oForeground = Color.red;
            }
            sValue = M2Formatter.formatAmountOptionalDecimals(sValue);
            setText(sValue);
            if (oForeground != null)
                setForeground(oForeground);
        }
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    public void configureText(Object oValue) {
        mbWasText = true;
        String sValue = oValue + "";
        Color oForeground = moNavyColor;
        // Newlines become spaces so a single-line label shows the whole value.
        sValue = sValue.replaceAll("\n", " ");
        setForeground(oForeground);
        setText(sValue);
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * Records whether the last configured cell took the text path.
     */
    private boolean mbWasText = false;
    
    protected boolean wasText () {
        return mbWasText;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn) {
        // The superclass sets text and colours from the value first; the calls below then override
        // them.
        Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected,
                                                                                  bHasFocus, iRow, iColumn);
        KYCProfileDisplayTable oDisplayTable = (KYCProfileDisplayTable)oTable;
        ClientProfile oClientProfile = oDisplayTable.getClientProfile();
        ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
        ProfileColumn oProfileColumn = oProfileCategory.getColumn(iColumn);
        if (oProfileColumn.getType().isNumeric()) {
            configureAmount(oValue);
        } else {
            configureText(oValue);
        }
        // Bold by default, so title, header, total and any other non-ProfileRow rows are bold;
        // only ProfileRow cells are plain.
        boolean bBold = true;
        setBackground(Color.white);
        Object oInstance = oDisplayTable.getInstance(iRow);
        int iLastColumnIndex = oDisplayTable.getColumnModel().getColumnCount() - 1;
        if (oInstance instanceof ProfileRow) {
            bBold = false;
            String sValue = this.getText();
            // The check uses the text actually shown, after formatting, for data rows only.
            if (sValue.length() == 0 && oProfileCategory.isMandatory()) {
                setBackground(Color.pink);
            }
        } else if (oInstance instanceof KYCProfileDisplayTitleRow || oInstance instanceof KYCProfileDisplayHeaderRow || oInstance instanceof KYCProfileDisplayTotalRow) {
        }
        if (bBold) {
            setFont(new Font("Dialog", Font.BOLD, 11));
        } else {
            setFont(new Font("Dialog", Font.PLAIN, 11));
        }
        return oResult;
    }

}
