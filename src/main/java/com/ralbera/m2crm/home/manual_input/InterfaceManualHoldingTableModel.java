/*
 * Table model that shows ManualInputPositionBean rows in five columns: symbol, asset name, M2
 * quantity, source quantity and a verified check box. Only the source quantity and verified cells
 * can be edited. Edits are written straight into the bean and then reported with a cell-update
 * event. Reading the verified cell also marks the bean as verified whenever its two quantities
 * compare equal.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import org.apache.log4j.Logger;

public class InterfaceManualHoldingTableModel extends GenericTableModel<ManualInputPositionBean> {
    private static final Logger logger = Logger.getLogger(InterfaceManualHoldingTableModel.class);

    private final String SYMBOL = "Symbol";
    private final String ASSET = "Asset";
    private final String M2QUANTITY = "M2 Quantity";
    private final String SOURCEQUANTITY = "Source Qty";

    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        ManualInputPositionBean instance = getInstance(rowIndex);

        switch (columnIndex) {
            case 0:
                // Code and authority are joined with a colon, so code "ABC" with authority "X"
                // shows "ABC:X". A null or empty authority shows the code alone.
                if((instance.getAssetCodeAuthority() != null) && (instance.getAssetCodeAuthority().length() > 0))
                    result = instance.getAssetCode() + ":" + instance.getAssetCodeAuthority();
                else
                    result = instance.getAssetCode();
                break;
            case 1:
                result = instance.getAssetName();
                break;
            case 2:
                result = instance.getM2Quantity();
                break;
            case 3:
                result = instance.getSourceQuantity();
                break;
            case 4:
                // Equal quantities force the row to verified, and the bean is changed as a side
                // effect of the read. A row whose box was unticked shows ticked again on the next
                // read.
                if(instance.getM2Quantity() == instance.getSourceQuantity() ){
                    result = true;
                    instance.setVerified(true);
                }
                else
                    result = instance.isVerified();
                break;
            default:
                logger.warn("Column with index " + columnIndex + " is not defined in Manual Input Source Table");
                // Unknown columns render as null.
                result = null;
        }

        return result;
    }

    @Override
    public Class getColumnClass(int column){
        switch(column){
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Double.class;
            case 3:
                return Double.class;
            // Column 4, and any higher index, reports Boolean, so JTable gives it a check-box
            // renderer and editor.
            default:
                return Boolean.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return SYMBOL;
            case 1:
                return ASSET;
            case 2:
                return M2QUANTITY;
            case 3:
                return SOURCEQUANTITY;
            default:
                // The verified column has a blank header.
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ManualInputPositionBean clientPositionBean = getInstance(rowIndex);

        // Only columns 3 and 4 can reach this method, because isCellEditable allows no others.
        if (columnIndex == 4) { // Updating the verified flag
            // The value is parsed from its text, so a Boolean or the string "true" sets the flag
            // and anything else clears it.
            clientPositionBean.setVerified( Boolean.parseBoolean( ""+value ) );
        } else
            clientPositionBean.setSourceQuantity((Double) value);

        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Columns 0 to 2 are read-only. Column 3 (source quantity) and column 4 (verified) can be
        // edited.
        if (col < 3)
            return false;
        else
            return true;
    }



}
