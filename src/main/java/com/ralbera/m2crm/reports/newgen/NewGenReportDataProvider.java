/*
 * Holds the row cursor state shared by the report data providers, along with thin wrappers over
 * M2Formatter and a company name lookup. Subclasses in this package read and write
 * finalColumnIndex, lineCursor and endOfLine directly to step through rows cell by cell, and
 * setFinalColumnIndex supplies the column that ends each row. The interface defaults here give no
 * forced page breaks, no strike-through, no skipped rows and no grouping adjustment.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;

import java.awt.Image;
import java.util.List;

/**
 * Optional reusable methods in one place
 */
public abstract class  NewGenReportDataProvider implements ReportDataProvider {

    /**
     * The value -1 matches no column, so until setFinalColumnIndex is called no row ever ends and
     * the cursor stays on the first row.
     */
    int finalColumnIndex = -1;
    int lineCursor = 0;
    boolean endOfLine = false;


    public String formatQuantity(String qty) {
        return M2Formatter.formatQuantity(qty);
    }

    public String formatQuantity2(String qty) {
        return M2Formatter.formatQuantity2(qty);
    }

    public String formatPrice(String price) {
        return M2Formatter.formatPriceFour(price);
    }

    public String formatValue(String value) {

        // A null value becomes an empty cell instead of reaching the formatter.
        if(value != null) {
            return M2Formatter.formatAmount(value);
        }
        else return "";
    }

    public String formatPercent(String percent){
        return M2Formatter.formatPercent(percent);
    }

    public Image getImage() {
        return null;
    }

    public boolean isM2SupportUser() {
        return CRMControl.getDataSource().isSupportUser();
    }

    /**
     * Null-safe check for blank strings.
     *
     * @param string any String value
     * @return the string unchanged, or an empty string if the parameter is null or has zero length after trimming
     */
    public String getStringValue(String string) {
        if(string == null || string.trim().length() == 0) {
            return "";
        } else {
            return string;
        }
    }

    public boolean isEndOfLine() {
        return endOfLine;
    }

    public void setEndOfLine(boolean endOfLine) {
        this.endOfLine = endOfLine;
    }

    public void setFinalColumnIndex(int index) {
        finalColumnIndex = index;
    }


    @Override
    public boolean forcePageBreak() {
        return false;
    }

    @Override
    public boolean strikeThroughLine() {
        return false;
    }

    @Override
    public boolean skipRowIfInvisibleForOutputType(M2Report.M2ReportOutputType outputType, int rowNumber) {
        return false;
    }

    public String getCompanyName(final long companyId) {

        final List<Company> comps = CompanyImpl.getInstances();

            for (Company o : comps) {
                // Scans every company instance in turn, and the first one with a positive UID
                // equal to companyId wins. A zero or negative ID therefore always yields "".
                if (o.getUIDAsLong() > 0 && o.getUIDAsLong() == companyId) {
                     return o.getName();
                }
            }

        return "";
    }

    @Override
    public void adjustForImplicitGroupings(int numberOfGroupings) {

    }
}
