/*
 * Swing table model for the model editor rows, with four columns: asset code, asset name,
 * percentage and a blank delete-icon column. After each add, Collections.sort reorders the rows by
 * ModelItemBean's natural order. A percentage edit is rounded to four decimals, written into the
 * row's bean and reported to the ModelController singleton, which marks the model modified and
 * recalculates the total.
 */
package com.ralbera.m2crm.strategy.models;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2web.client.models.ModelItemBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ModelTableModel extends AbstractTableModel implements TranslationObserver {

    public static final int DELETE_ICON_INDEX = 3;

    public ModelTableModel() {
        super();

        // Registers for language changes; a failure here is logged and not rethrown.
        try {
            internationalize();
            Translator.addObserver(this);
        } catch( Exception e ) {
            logger.error( "Exception", e );
        }

    }

    private List<ModelItemBean> instances = new ArrayList<>();

    public List<ModelItemBean> getInstances() {
        // Returns a new list, so callers can change it without changing the rows, although the
        // beans themselves are shared.
        List<ModelItemBean> oResult = new ArrayList<>();
        oResult.addAll( instances );
        return oResult;
    }

    public void clear() {
        instances.clear();
        fireTableDataChanged();
    }

    public void set( List<ModelItemBean> oList ) {
        instances.clear();
        // Goes through the list add, so a full reload sorts once and fires one data-changed event.
        add( oList );
    }

    public void add( ModelItemBean oInstance ) {
        instances.add( oInstance );
        Collections.sort( instances );
        fireTableDataChanged();
    }

    public void remove( ModelItemBean oInstance ) {
        instances.remove( oInstance );
        fireTableDataChanged();
    }

    public void add( List<ModelItemBean> oList ) {
        instances.addAll( oList );
        Collections.sort( instances );
        fireTableDataChanged();
    }

    public boolean isCellEditable( int iRow, int iCol ) {
        // Only the percentage column is editable, and never in the last row, which is treated as
        // the total row.
        return ( ( iRow < instances.size() - 1 )
                && ( iCol == 2  ) );
    }

    public Class getColumnClass( int iCol ) {
        return String.class;
    }

    public int getRowCount() {
        return instances.size();
    }

    public int getColumnCount() {
        return 4;
    }

    public String getColumnName( int iCol ) {
        switch( iCol ) {
            case 0:
                return "Asset Code";
            case 1:
                return "Asset Name";
            case 2:
                return "%";
            case DELETE_ICON_INDEX:
                return "";
            default:
                return "";
        }
    }

    public Object getValueAt( int iRow, int iCol ) {
        Object oResult = null;

        ModelItemBean item = getRow(iRow);

        switch( iCol ) {
            case 0:
                oResult = getAssetCode( item );
                break;
            case 1:
                oResult = item.getAssetName();
                break;
            case 2:
                oResult = M2Formatter.formatAmountTwoToFourDecimals(item.getModelPercentage()) + "%";
                break;
            case DELETE_ICON_INDEX:
                oResult = "";
                break;
        }

        return oResult;
    }

    public void redisplayRow( int iRow ) {
        fireTableRowsUpdated( iRow, iRow );
    }

    public void setValueAt( Object value, int iRow, int iCol ) {

        // Any value is parsed and rounded to four decimals HALF_UP; for example, 12.345678 becomes
        // 12.3457.
        BigDecimal decimalValue = new BigDecimal( M2Formatter.parseNumber( "" + value) );
        decimalValue = decimalValue.setScale( 4, RoundingMode.HALF_UP);


        ModelItemBean item = getRow(iRow);

        // Edits in other columns change nothing, but the controller below is still notified.
        if ( iCol == 2 ) {
            item.setModelPercentage( decimalValue.doubleValue() );
        }


        ModelController controller = ModelController.getInstance();
        controller.setModified();
        // Recalculating updates the total row and decides whether Save is enabled.
        controller.recalculateTotalPercentage();
    }

    private String translate( String sIdentifier ) {
        return Translator.translate( sIdentifier );
    }
    private void internationalize() {

    }
    public void languageSet( String sLanguageCode ) {
        internationalize();
        // A structure-changed event makes the table rebuild its columns and headers.
        fireTableStructureChanged();
    }

    private static final org.apache.log4j.Logger logger = Logger.getLogger(ModelTableModel.class);

    public ModelItemBean getRow(int iRow) {
        return instances.get(iRow);
    }

    private Object getAssetCode(ModelItemBean item) {
        StringBuilder result = new StringBuilder();
        result.append( item.getAssetCode() );

        String exch = item.getExchangeCode();
        
        // The exchange code is appended only when it is non-empty; for example, code ABC on
        // exchange XYZ shows as ABC:XYZ.
        if (exch != null && exch.length() > 0) {
            result.append(":");
            result.append(item.getExchangeCode());
        }
        return result.toString();
    }
}
