/*
 * Draws event summary cells with the standard M2 renderer and, for support users only, strikes
 * through text cells of events whose status is "D". It reads the row's bean from the model it was
 * built with, so the row index it gets must line up with that model's row order.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.util.StringUtils;
import com.ralbera.m2web.asset.PrivateAssetEventBean;

import java.awt.Component;

import javax.swing.JTable;

public class PrivateAssetEventSummariesCellRenderer extends M2TableCellRenderer {

    private final PrivateAssetEventSummariesTableModel tableModel;

    public PrivateAssetEventSummariesCellRenderer(final PrivateAssetEventSummariesTableModel tableModel) {
        this.tableModel = tableModel;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object data,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        Component result =
                super.getTableCellRendererComponent(table, data, isSelected, hasFocus, row, column);
        // The data source is checked on every cell paint.
        if(CRMControl.getDataSource().isSupportUser()){
            PrivateAssetEventBean rowBean = tableModel.getInstance(row);
            if ((data instanceof String) && "D".equals(rowBean.getStatus())) {
                // The text is passed through StringUtils.stringToHtmlString before being wrapped
                // in HTML strike tags.
                setText("<html><strike>" + htmlEncodeData((String) data) + "</strike></html>");
            }
        }
        return result;
    }

    private String htmlEncodeData(final String data) {
        // Null or empty input gives an empty string without calling StringUtils.
        if (data == null || data.length() == 0) {
            return "";
        } else {
            return StringUtils.stringToHtmlString(data);
        }

    }

}
