/*
 * Shows a list of portfolio asset beans as a four-column table of symbol, name, currency and
 * holdings. The base class holds the rows and getInstance returns the bean for a row. getValueAt
 * picks one field of that bean by column index, and getColumnName gives the matching header. Both
 * switches must stay in step with the fixed count of 4 from getColumnCount.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2web.client.home.PortfolioAssetBean;

import org.apache.log4j.Logger;

public class ManualInputAssetsTableModel extends GenericTableModel<PortfolioAssetBean> {
    
    private static final Logger logger = Logger.getLogger(ManualInputAssetsTableModel.class);
     
    private final String SYMBOL = "Symbol"; 
    private final String NAME = "Name";
    private final String CCY = "CCY";
    private final String HOLDINGS = "Holdings";
        
    public ManualInputAssetsTableModel() {

    }
    
    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";
        PortfolioAssetBean instance = getInstance(rowIndex);
        switch (columnIndex) {
            case 0: 
                // more readability if exchange fitted
                if ((instance.getExchange() == null) || (instance.getExchange().length() == 0)) {
                    result = instance.getAssetSymbol();
                } else {
                    result = instance.getAssetSymbol() + ":" + instance.getExchange();
                }
                break;
            case 1:
                result = instance.getAssetName();
                break;
            case 2:
                result = instance.getCcy();
                break;
            case 3:
                result = instance.getHoldingCount();
                break;
            // An index outside 0–3 logs a warning and returns null rather than the empty-string
            // default.
            default:
                logger.warn("Column with index "+columnIndex+" is not defined in the Assets Table");
                result = null;
                break;
        }
        return result;
    }
    
    @Override
    public String getColumnName(int columnIndex) { 	    
        switch (columnIndex) {
            case 0: return SYMBOL;
            case 1: return NAME;
            case 2: return CCY;
            case 3: return HOLDINGS;
        }
        // Indices without a case get an empty header.
        return "";
    }   
    
}
