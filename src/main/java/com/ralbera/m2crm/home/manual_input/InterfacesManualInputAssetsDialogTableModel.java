/*
 * Table model for the assets dialog. Each ManualInputPositionBean row shows the owning client's ID
 * and search name, the M2 and source quantities, and a verified check box. The client is fetched
 * through ClientProxyImpl.getByCRMUID on every cell read, including reads of quantity columns.
 * Editing follows the same rules as the holdings model: columns 3 and 4 can be edited, edits go
 * into the bean, and equal quantities force the row to verified when read.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import org.apache.log4j.Logger;

public class InterfacesManualInputAssetsDialogTableModel extends GenericTableModel<ManualInputPositionBean> {
    private static final Logger logger = Logger.getLogger(InterfacesManualInputAssetsDialogTableModel.class);

    private final String CLIENTID = "Client ID";
    private final String CLIENTNAME = "Client Name";
    private final String M2QUANTITY = "M2 Quantity";
    private final String SOURCEQUANTITY = "Source Qty";

    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        ManualInputPositionBean instance = getInstance(rowIndex);
        // The owner id is turned into text before the lookup, so an owner id of 42 is looked up as
        // "42". This lookup runs once per rendered cell.
        ClientProxy client = ClientProxyImpl.getByCRMUID("" + instance.getOwnerId());

        switch (columnIndex) {
            case 0:
                result = client.getClientID();
                break;
            case 1:
                result = client.getSearchName();
                break;
            case 2:
                result = instance.getM2Quantity();
                break;
            case 3:
                result = instance.getSourceQuantity();
                break;
            case 4:
                // Equal quantities set the bean's verified flag as a side effect of rendering, so
                // a ticked state is reapplied on every read.
                if(instance.getM2Quantity() == instance.getSourceQuantity() ){
                    result = true;
                    instance.setVerified(true);
                }
                else
                    result = instance.isVerified();
                break;
            default:
                logger.warn("Column with index " + columnIndex + " is not defined in the dialog assets Table");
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
            default:
                return Boolean.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return CLIENTID;
            case 1:
                return CLIENTNAME;
            case 2:
                return M2QUANTITY;
            case 3:
                return SOURCEQUANTITY;
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ManualInputPositionBean clientPositionBean = getInstance(rowIndex);

        if (columnIndex == 4) { // Updating the verified flag
            // The value's text is parsed, so Boolean.TRUE or "true" give true and anything else,
            // including null, gives false.
            clientPositionBean.setVerified( Boolean.parseBoolean((value + "")) );
        } else
            clientPositionBean.setSourceQuantity((Double) value);

        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Columns 3 and 4, and any higher index, are editable. Columns 0 to 2 are read-only.
        return (col >= 3);
    }



}
