/*
 * Backs a read-only Swing table of performance return movements, where each row is a
 * PerformanceMovementBean and every cell is rendered as a String. The constructor decides which
 * optional columns exist (client and FX rate) and builds the header list, and getValueAt maps a
 * visible column index back onto an eleven-slot full layout before picking the bean field to show.
 * Rows are replaced by set, which reverses their order and drops component type 11, or appended by
 * the add methods; each mutator fires a table event so attached views repaint. Header labels come
 * from Translator and are re-read when the language changes.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for the expanded performance return movements.
 */
public class PerformanceReturnExpandTableModel extends AbstractTableModel implements TranslationObserver {


    private String DATE_COLUMN = "Effective Date";
    private String ACCOUNT_COLUMN = "Account";
    private String TYPE_COLUMN = "Type";

    private String NET_AMOUNT_COLUMN = "Net Amount";

    private String CCY_COLUMN = "Ccy";
    private String GROSS_COLUMN = "Gross";
    private String NET_COLUMN = "Net";

    private String RETURN_COMPONENT_COLUMN = "Return Component";
    private String DESCRIPTION_COLUMN = "Description";

    private String XREF_COLUMN = "XRef";

    private String FX_RATE_COLUMN = "FX Rate";

    private String CLIENT_COLUMN = "Client";



    /**
     * Rows in display order; a view row index is used directly as an index into this list.
     */
    private List<PerformanceMovementBean> instances = new ArrayList<PerformanceMovementBean>();

    /**
     * Header labels in visible order; its size is the column count, so its order must match the
     * index shifts in getValueAt.
     */
    private List<String> columnNames = new ArrayList<String>();

    private final boolean containsFXRates;

    private final boolean showClientDetail;

    /**
     * Read once when the model is created; it decides whether the client column shows the search
     * name or the client ID.
     */
    private final AdvisorLiterals.HoldingsClientDisplayField holdingsDisplayField = CRMControl.getDataSource().getHoldingsClientDisplayField();

    public PerformanceReturnExpandTableModel(String valCcyCode, boolean containsFXRates, boolean showClientDetail){
        this.containsFXRates = containsFXRates;
        this.showClientDetail = showClientDetail;

        try{
            internationalize();
            Translator.addObserver(this);

            // Done after internationalize so the translated gross and net labels get the valuation
            // currency appended, as label plus " (CCY)".
            GROSS_COLUMN += " ("+valCcyCode+")";
            NET_COLUMN += " ("+valCcyCode+")";

            columnNames.add(DATE_COLUMN);
            if (showClientDetail)
            	columnNames.add(CLIENT_COLUMN);
            columnNames.add(ACCOUNT_COLUMN);
            columnNames.add(TYPE_COLUMN);
            columnNames.add(NET_AMOUNT_COLUMN);
            if (containsFXRates){
                columnNames.add(FX_RATE_COLUMN);
            }
            columnNames.add(GROSS_COLUMN);
            columnNames.add(NET_COLUMN);
            columnNames.add(XREF_COLUMN);
            columnNames.add(RETURN_COMPONENT_COLUMN);
            columnNames.add(DESCRIPTION_COLUMN);

        }catch(Exception exp){
            logger.error("Exception", exp);
            // On failure the error is logged and shown, and the model keeps whatever columns were
            // added before the exception.
            JOptionPane.showMessageDialog(null, exp.getMessage());
        }
    }


    public List<PerformanceMovementBean> getInstances(){
        // Returns a new list, so callers changing it do not alter the rows or bypass the table
        // events.
        List<PerformanceMovementBean> results = new ArrayList<PerformanceMovementBean>();
        results.addAll(this.instances);
        return(results);
    }
    public PerformanceMovementBean get(int iRow){
        return(instances.get(iRow));
    }
    public void clear(){
        instances.clear();
        fireTableDataChanged();
    }
    public void set(List<PerformanceMovementBean> movements){

        // set movements...
        instances.clear();

        // Add in reverse order, skipping component type 11
        for (int i = movements.size()-1; i >=0; i--) {
        	// Walking from the last index to the first shows the input in reverse order; type 11
        	// movements never become rows here, while the add methods append without reversing or
        	// filtering.
        	PerformanceMovementBean instance = movements.get(i);
        	if (instance.getComponentType() != 11)
        		this.instances.add(instance);
        }

        fireTableDataChanged();
    }
    public void add(PerformanceMovementBean instance){
        instances.add(instance);
        fireTableDataChanged();
    }
    public void remove(PerformanceMovementBean instance){
        instances.remove(instance);
        fireTableDataChanged();
    }
    public void add(List<PerformanceMovementBean> movements){
        instances.addAll(movements);
        fireTableDataChanged();
    }


    public boolean isCellEditable(int iRow, int iCol){
        return(false);
    }

    public Class getColumnClass(int iCol){
        return(String.class);
    }


    public int getRowCount(){
        return(instances.size());
    }

    public int getColumnCount(){
        return(columnNames.size());
    }

    public String getColumnName(int iCol) {
        return(columnNames.get(iCol));
    }

    public Object getValueAt(int iRow, int iCol){
        String oResult = null;
        PerformanceMovementBean movement = get(iRow);

        // map the visible column to the full column layout
        if (!containsFXRates && (iCol > (showClientDetail ? 4 : 3))){
            iCol++;
        }

        // With no client column every visible index past the date moves up one, e.g. visible 1
        // becomes 2 (account).
        if (!showClientDetail && (iCol>0)){
            iCol++;
        }

        if (iCol == 0)      oResult = movement.getEffectiveDate();

        else if (iCol == 1) {
  			  String ref = movement.getOwnerRef();
			  // Looks up the client by the movement's owner reference; this branch returns
			  // directly, so an unknown client shows an empty cell.
			  ClientProxyImpl client = ClientProxyImpl.getByUID(ref);

  			  if (client != null) {
  		      // display depending on the client display field...
  					if (holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName)) {
  						return " "+client.getSearchName();
  					}
  					else {
  						return " "+client.getClientID();
  					}
            }
            else {
                return "";
            }
        }

        else if (iCol == 2) oResult = movement.getAccountName()+"-"+movement.getHoldingCcy();

        else if (iCol == 3) {
            oResult = movement.getMovementType();
            // A missing or empty movement type on a component type 7 row falls back to
            // "Unrealised".
            if ((oResult == null || oResult.length() == 0) && movement.getComponentType() == 7){
                oResult = "Unrealised";
            }
        }
        else if (iCol == 4) oResult = movement.getNetAmount()+"";

        else if (iCol == 5) {

            // A rate of exactly 1 is shown as "0.00"; any other rate is the plain double text.
            if (movement.getFxRate() == 1){
                oResult = "0.00";
            }else{
                oResult = movement.getFxRate()+"";
            }
        }

        else if (iCol == 6) oResult = movement.getGrossAmountValCcy() +"";
        else if (iCol == 7) oResult = movement.getNetAmountValCcy() +"";
        else if (iCol == 8) oResult = " " + movement.getCrossReference();
        else if (iCol == 9) {
            // Codes without a case here, such as 4 or 5, give an empty cell.
            switch (movement.getComponentType()){
                case 1:
                    oResult = "Accrued Interest";
                    break;
                case 2:
                    oResult = "Interest Income";
                    break;
                case 3:
                    oResult = "Dividend Income";
                    break;
                case 6:
                    oResult = "Realised Gains/Loss";
                    break;
                case 7:
                    oResult = "Unrealised Gains/Loss";
                    break;
                case 8:
                    oResult = "FX Gains/Loss";
                    break;
                case 9:
                    oResult = "Excluded Income";
                    break;
                default:
                    oResult = "";
            }
        }

        else if (iCol == 10) {
        	// For these rows the cell shows a prompt instead of the description; getMovementUID
        	// must not be null on type 6 rows since equals is called on it.
        	if (      movement.getComponentType() == 8
        			|| movement.getComponentType() == 7
        			|| (movement.getComponentType() == 6 && movement.getMovementUID().equals("0")))
        	{
        		oResult = "Double-click for details";
        	}
        	else {
        		oResult = movement.getDescription();
        	}
        }
        return(oResult);
    }

    /**
     * Repaints one row after its bean has changed in place, without touching other rows.
     */
    public void redisplayRow(int iRow){
        fireTableRowsUpdated(iRow,iRow);
    }

    /**
     * Ignored because isCellEditable returns false for every cell.
     */
    public void setValueAt(Object oValue, int iRow, int iCol){}

    private String translate(String sIdentifier) {
        return (Translator.translate(sIdentifier));
    }

    private void internationalize() {
        DATE_COLUMN = translate("LAB0069");
        TYPE_COLUMN = translate("LAB0228");
        DESCRIPTION_COLUMN = translate("LAB0080");

        DATE_COLUMN = translate("LAB0755");
        ACCOUNT_COLUMN = translate("LAB1380");
        TYPE_COLUMN = translate("LAB1383");
        CCY_COLUMN = translate("LAB0035");
        GROSS_COLUMN = translate("LAB1558");
        NET_COLUMN = translate("LAB1359");
        DESCRIPTION_COLUMN = translate("LAB0080");

    }

    /**
     * Re-reads the translated labels and fires a structure change so attached tables re-query the
     * column count and names.
     */
    public void languageSet(String sLanguageCode){
        internationalize();
        fireTableStructureChanged();
    }

    private static final Logger logger = Logger.getLogger(PerformanceReturnExpandTableModel.class);

}
