/*
 * Shows the movements behind one performance asset as rows of a Swing table, one row per movement.
 * The columns are fixed when the model is built, from its flags and the valuation currency. Each
 * row is either a Movement or a PerformanceMovementBean. getValueAt looks up the column for a view
 * index, then branches on the column's fixed ID to read the matching field from the row's type.
 * setModified checks every Movement's capital-flow override state and tells the parent dialog
 * whether saving is needed.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.table.M2TableColumn;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class PerformanceAssetExpandTableModel extends AbstractTableModel implements TranslationObserver
{
    /**
     * Maps a view column index (0, 1, 2, ...) to its column. Entries are put in order, so the keys
     * always run 0..size-1 with no gaps.
     */
    private Map<Integer, M2TableColumn> activeTableColumns = new HashMap<Integer, M2TableColumn>();
    
    /**
     * Builds the column list for this instance's flags. Example: a non-cash asset with
     * market-based performance, one client and no FX rates gives Date, Cost Base Date, Account,
     * Type, Quantity, Mkt Price, Net, XRef, Capital Flow, Description, which is 10 columns at
     * indexes 0..9 (market-based views have no Gross column).
     */
    private void setupColumns(String valCcyCode)
    {
        try
        {
            // Labels are translated before the currency suffix is added, so the suffix lands on
            // the translated text.
            internationalize();
            // Registers for languageSet callbacks so the headers can be translated again later.
            Translator.addObserver(this);

            // The currency code is appended once here, e.g. valCcyCode "EUR" turns the gross label
            // into "<gross label> (EUR)".
            GROSS_COLUMN = GROSS_COLUMN + " (" + valCcyCode + ")";
            NET_COLUMN = NET_COLUMN + " (" + valCcyCode + ")";

            // Cleared first so the column indexes start again from 0.
            activeTableColumns.clear();
            
            int colIndex = 0;
            activeTableColumns.put(colIndex++, new M2TableColumn(DATE_ID, DATE_COLUMN, true));
            if(isMarketPricePerformance)
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(COST_BASE_DATE_ID, COST_DATE_COLUMN, true));
            }
            if (containsMultipleClients)
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(CLIENT_ID, CLIENT_COLUMN, true));	                
            }
            activeTableColumns.put(colIndex++, new M2TableColumn(ACCOUNT_ID, ACCOUNT_COLUMN, true));
            activeTableColumns.put(colIndex++, new M2TableColumn(TYPE_ID, TYPE_COLUMN, true));
            if (isCashAsset)
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(NET_AMOUNT_ID, NET_AMOUNT_COLUMN, true));	                
            }
            else
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(QTY_ID, QTY_COLUMN, true));	                
            }
            if(containsPrices)
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(MARKET_PRICE_ID, MARKET_PRICE_COLUMN, true));
            }
            if (containsFXRates)
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(FX_RATE_ID, FX_RATE_COLUMN, true));	                
            }
            if(!isMarketPricePerformance)
            {
                activeTableColumns.put(colIndex++, new M2TableColumn(GROSS_ID, GROSS_COLUMN, true));
            }
            activeTableColumns.put(colIndex++, new M2TableColumn(NET_ID, NET_COLUMN, true));
            activeTableColumns.put(colIndex++, new M2TableColumn(XREF_ID, XREF_COLUMN, true));
            activeTableColumns.put(colIndex++, new M2TableColumn(CAPITAL_FLOW_ID, CAPITAL_FLOW_COLUMN, true));
            activeTableColumns.put(colIndex++, new M2TableColumn(DESCRIPTION_ID, DESCRIPTION_COLUMN, true));
        }
        catch (Exception e)
        {
            // Any failure while building the columns is logged and shown in a dialog instead of
            // being thrown, which can leave the column map partly filled.
            moLogger.error("Exception", e);
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
     }

    /**
     * Default English labels, replaced by internationalize for the columns it covers.
     */
    private String DATE_COLUMN = "Movement Date";
    private String COST_DATE_COLUMN = "Cost Base Date";
    private String ACCOUNT_COLUMN = "Account";
    private String TYPE_COLUMN = "Type";
    private String QTY_COLUMN = "Quantity";
    private String NET_AMOUNT_COLUMN = "Net Amount";
    private String CCY_COLUMN = "Ccy";
    private String FX_RATE_COLUMN = "FX Rate";
    private String MARKET_PRICE_COLUMN = "Mkt Price";
    private String GROSS_COLUMN = "Gross";
    private String NET_COLUMN = "Net";
    private String CAPITAL_FLOW_COLUMN = "Capital Flow";
    private String DESCRIPTION_COLUMN = "Description";
    private String XREF_COLUMN = "XRef";
    private String CLIENT_COLUMN = "Client";
    
    /**
     * Fixed column identifiers. getValueAt and isCellEditable branch on these, not on view
     * position, because the position of a column shifts with the optional columns.
     */
    private int DATE_ID = 0;
    private int COST_BASE_DATE_ID = 1;
    private int ACCOUNT_ID = 2;
    private int TYPE_ID = 3;
    private int QTY_ID = 4;
    private int NET_AMOUNT_ID = 5;
    private int CCY_ID = 6;
    private int FX_RATE_ID = 7;
    private int MARKET_PRICE_ID = 8;
    private int GROSS_ID = 9;
    private int NET_ID = 10;
    private int CAPITAL_FLOW_ID = 11;
    private int DESCRIPTION_ID = 12;
    private int XREF_ID = 13;	
    private int CLIENT_ID = 14;
    
	private final PerformanceAssetExpandTable moTable;
    private boolean isModified = false;
    /**
     * Rows shown by the table, each a Movement or a PerformanceMovementBean; only these two types
     * are handled.
     */
    private List instances = new ArrayList();
    private final boolean isCashAsset; 

    private final PerformanceAssetExpandDialog parent;
    private final boolean containsFXRates;
    private final boolean containsMultipleClients;
    private final boolean containsPrices;
    /**
     * Read once at construction; it decides whether the client column shows the client's search
     * name or its client ID.
     */
    private final AdvisorLiterals.HoldingsClientDisplayField holdingsDisplayField = CRMControl.getDataSource().getHoldingsClientDisplayField();
	private final boolean isMarketPricePerformance;

    public PerformanceAssetExpandTableModel(PerformanceAssetExpandTable oTable, boolean isCashAsset, String valCcyCode, PerformanceAssetExpandDialog	parent, boolean containsFXRates, boolean containsMultipleClients, boolean isMarketBased)
    {
    	this.containsFXRates = containsFXRates;
    	this.containsMultipleClients = containsMultipleClients;
        this.parent = parent;
        
        // Price columns appear only for market-based performance on a non-cash asset.
        this.containsPrices = isMarketBased && !isCashAsset;

        this.isMarketPricePerformance = isMarketBased; 
        
        moTable = oTable;
        this.isCashAsset = isCashAsset;
        // Columns are built last because setupColumns reads the flags set above.
        setupColumns(valCcyCode);
    }

    /**
     * Returns a new list, so callers can change it without touching the rows shown.
     */
    public List getInstances()
    {
        List oResult = new ArrayList();
        oResult.addAll(instances);
        return oResult;
    }

    public Object get(int iRow)
    {
        return instances.get(iRow);
    }

    public void clear()
    {
        instances.clear();
        fireTableDataChanged();
    }

    public int getMovementIndex(Object instance)
    {
        return instances.indexOf(instance);
    }

    /**
     * Replaces every row; the change is fired once, through add(List).
     */
    public void set(List oList)
    {
        instances.clear();
        add(oList);
    }

    public void add(Object oInstance)
    {
        instances.add(oInstance);
        fireTableDataChanged();
    }

    /**
     * Removes the first row equal to oInstance and refreshes the whole table.
     */
    public void remove(Object oInstance)
    {
        instances.remove(oInstance);
        fireTableDataChanged();
    }

    public void add(List oList)
    {
        instances.addAll(oList);
        fireTableDataChanged();
    }

    /**
     * Nothing is editable in market-price performance. Otherwise only the capital-flow cell is
     * editable, and not for ASSET_IN or ASSET_OUT movements on a cash asset.
     */
    public boolean isCellEditable(int iRow, int iCol)
    {
    	if (isMarketPricePerformance)
    		return false;
    	
        M2TableColumn column = activeTableColumns.get(iCol);
        if (column.getId() == CAPITAL_FLOW_ID)
        {
            Object movement = get(iRow);
            
            String typeCode;
            if (movement instanceof Movement)
            {
                Movement obj = (Movement) movement;
                typeCode = obj.getTypeCode();
            }
            else
            {
                // Any row that is not a Movement is cast to PerformanceMovementBean.
                PerformanceMovementBean obj = (PerformanceMovementBean) movement;
                typeCode = obj.getMovementType();
            }
            
            if (isCashAsset && (typeCode.equals("ASSET_IN") || typeCode.equals("ASSET_OUT")))
            {
                return false;//asset transfers on a cash asset can't be overridden
            }
            return true;
        }
        else//all other cols...
        {
            return false;
        }
    }

    /**
     * Every cell is reported as a String, which matches getValueAt, whose results are strings or
     * null.
     */
    public Class getColumnClass(int iCol)
    {
        return String.class;
    }

    public int getRowCount()
    {
        return instances.size();
    }

    public int getColumnCount()
    {
        return activeTableColumns.size();
    }

    public String getColumnName(int iCol)
    {
    	return activeTableColumns.get(iCol).getLabel();
    }

    /**
     * Finds the row type first, then picks the field by column ID. Columns that match no branch
     * return null.
     */
    public Object getValueAt(int row, int col)
    {
        String oResult = null;
        Object obj = get(row);
        Movement movement = null;
        PerformanceMovementBean perfMovement = null;
        if (obj instanceof Movement)
        {
            movement  = (Movement) obj;
        }
        else
        {
            perfMovement = (PerformanceMovementBean) obj;
            
            // Cost-base separator rows render blank in every column.
            if (perfMovement.isCostBaseSeparator())
            {
                return "";
            }
        }

        M2TableColumn column = activeTableColumns.get(col);

        if (column.getId() == DATE_ID)
        {
            if (movement != null)
            {
                oResult = movement.getDate();
            }
            else
            {
                oResult = perfMovement.getEffectiveDate();
            }
            
            M2Formatter.formatDate(DateUtils.parseString(oResult));
        }
        else if (column.getId() == COST_BASE_DATE_ID)
        {
            // Only bean rows carry a cost base date; Movement rows leave this cell null.
            if (perfMovement != null && perfMovement.getCostBaseDate() != null)
            {
                oResult = perfMovement.getCostBaseDate();
                M2Formatter.formatDate(DateUtils.parseString(oResult));
            }
        }
        else if (column.getId() == CLIENT_ID)
        {
            String ref;
            if (movement != null)
            {
                ref = movement.getOwner();
            }
            else
            {
                ref = perfMovement.getOwnerRef();
            }

            // Looks the owner up by UID. An unknown owner gives an empty cell; a known one gives a
            // leading space plus the name or ID chosen by holdingsDisplayField.
            ClientProxyImpl client = ClientProxyImpl.getByUID(ref);
            if(client != null)
            {
                if(holdingsDisplayField.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName))
                    return " "+client.getSearchName();
                else
                    return " "+client.getClientID();
            }
            return "";
        }
        else if (column.getId() == ACCOUNT_ID)
        {
            if (movement != null)
            {
                // Movement rows add the holding currency to the account, e.g. "<account>-<ccy>";
                // bean rows show the account name alone.
                oResult = movement.getAccountName()+"-"+movement.getHoldingCcy();
            }
            else
            {
                oResult = perfMovement.getAccountName();
            }
        }
        else if (column.getId() == TYPE_ID)
        {
            if (movement != null)
            {
                oResult = movement.getType();
            }
            else
            {
                oResult = perfMovement.getMovementType();
            }
        }
        else if (column.getId() == QTY_ID)
        {
            if (isCashAsset)
            {
                oResult = ""+movement.getNetAmt();
            }
            else
            {
                if (movement != null)
                {
                    oResult = ""+movement.getQuantity();
                }
                else
                {
                    oResult = ""+perfMovement.getNetQuantity();
                }
            }
        }
        else if (column.getId() == NET_AMOUNT_ID)
        {
        	// Only Movement rows carry a net amount here; other rows stay blank.
        	if (movement != null)
        	{
        		oResult = ""+movement.getNetAmt();
        	}
        }
        else if (column.getId() == FX_RATE_ID)
        {
            if (movement != null)
            {
                // A rate of exactly 1.0 is shown as "0.00"; any other rate is shown as its decimal
                // string.
                if(movement.getFxRate() == 1.0)
                    oResult = "0.00";
                else
                    oResult = ""+movement.getFxRate();
            }
            else
            {
                oResult = "";
            }
        }
        else if (column.getId() == MARKET_PRICE_ID)
        {
            // containsPrices is true only for market-based performance, and the price is read from
            // the bean row.
            if (containsPrices)
            {
                oResult = ""+perfMovement.getNetPrice();	                	
            }
            else
            {
                oResult = "";	                	
            }
        }
        else if (column.getId() == GROSS_ID)
        {
            if (movement != null)
            {
                oResult = ""+movement.getGrossAmtValCcy();
            }
            else
            {
                oResult = ""+perfMovement.getGrossAmount();
            }
        }
        else if (column.getId() == NET_ID)
        {
            if (movement != null)
            {
                oResult = ""+movement.getNetAmtValCcy();
            }
            else
            {
                oResult = ""+perfMovement.getNetAmount();
            }
        }
        else if (column.getId() == XREF_ID)
        {
            // For Movement rows the cross reference names the linked account. On a non-cash asset,
            // a linked ASSET_IN or ASSET_OUT shows " Charges", and no linked account shows " No
            // Cash".
            if (movement != null)
            {
                if (isCashAsset)
                {
                    if(movement.getOtherAccountUID().length() > 0)
                        oResult = " "+movement.getOtherAccountName()+"-"+movement.getOtherHoldingCcy();
                    else
                        oResult = "";
                }
                else	//Not a cash asset
                {
                    String otherAccountUID = movement.getOtherAccountUID();// Asset to Cash leg
                    if (otherAccountUID.length() > 0)
                    {            	
                        if (movement.getTypeCode().equals("ASSET_IN") || movement.getTypeCode().equals("ASSET_OUT"))
                        {
                            oResult = " Charges";
                        }
                        else
                        {
                            oResult = " "+movement.getOtherAccountName()+"-"+movement.getOtherHoldingCcy();
                        }
                    }
                    else
                    {
                        oResult = " No Cash";
                    }

                }
            }
            else
            {
                oResult = perfMovement.getCrossReference();
            }
        }
        else if (column.getId() == CAPITAL_FLOW_ID)
        {
            // The override is taken in this order: the pending modified one, then the stored one,
            // then DEFAULT. A DEFAULT override shows the name implied by the movement type as "
            // Auto (name)"; any other shows " name".
            if (movement != null)
            {
                PerformanceOverride performanceOverride = movement.getPerformanceOverrideModified();
                if (performanceOverride == null)
                {
                	performanceOverride = movement.getPerformanceOverride();
                }
                
                if (performanceOverride == null)
                {
                	performanceOverride = PerformanceOverrideImpl.DEFAULT;
                }
                
            	if (PerformanceOverrideImpl.DEFAULT.equals(performanceOverride))
                {
            		oResult = PerformanceOverrideImpl.getDefaultOverrideByMvmtType(movement.getTypeCode(), movement.hasCashComponents(), isCashAsset).getName();
                }
                else
                {
                	oResult = performanceOverride.getName();
                }
            	
                if (performanceOverride.equals(PerformanceOverrideImpl.DEFAULT))
                {
                    oResult = " Auto ("+oResult+")";
                }
                else
                {
                    oResult = " "+oResult;
                }
            }
            else
            {
                // For bean rows a null capital flow gives an empty cell. A capital flow that
                // differs from the override code is shown as " Auto (name)", and a matching one as
                // the bare name.
                String perfOvr = perfMovement.getPerfOverride();
                String capFlow = perfMovement.getCapitalFlow();
                if (capFlow == null)
                    return "";
                String name = PerformanceOverrideImpl.getByCode(perfMovement.getCapitalFlow()).getName(); 
                if(!capFlow.equals(perfOvr))
                    oResult = " Auto ("+name+")";
                else
                    oResult = name;
            }
        }
        else if (column.getId() == DESCRIPTION_ID)
        {
            if (movement != null)
            {
                oResult = movement.getMovementsPageDescription();
            }
            else
            {
                oResult = perfMovement.getDescription();
            }
        }
        return oResult;
    }

	/**
	 * Repaints a single row, for example after its override changes.
	 */
	public void redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow,iRow);
    }

	public void setValueAt(Object oValue, int iRow, int iCol)
    {
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Returns the translated capital-flow label, which has no currency suffix.
     */
    public String getCapitalFlowColumnName()
    {
        return CAPITAL_FLOW_COLUMN;
    }

    /**
     * Translates only the labels listed here; cost date, client, FX, price, net amount and XRef
     * keep their English defaults.
     */
    private void internationalize()
    {
        DATE_COLUMN = translate("LAB0069");
        TYPE_COLUMN = translate("LAB0228");
        DESCRIPTION_COLUMN = translate("LAB0080");
        ACCOUNT_COLUMN = translate("LAB1380");
        TYPE_COLUMN = translate("LAB1383");
        QTY_COLUMN = translate("LAB0168");
        CCY_COLUMN = translate("LAB0035");
        GROSS_COLUMN = translate("LAB1558");
        NET_COLUMN = translate("LAB1359");
        CAPITAL_FLOW_COLUMN = translate("LAB1625");
        DESCRIPTION_COLUMN = translate("LAB0080");
    }

    /**
     * Called by Translator when the language changes; the structure event makes the table rebuild
     * its headers from getColumnName.
     */
    public void languageSet(String sLanguageCode)
    {
        internationalize();
        fireTableStructureChanged();
    }
    
    private static final Logger moLogger = Logger.getLogger(PerformanceAssetExpandTableModel.class);

    public boolean isModified()
    {
        return isModified;
    }
    
    /**
     * Combines every Movement row with AND; bean rows are skipped. An empty list, or one with no
     * Movement rows, leaves result true, so isModified becomes false and the save button is
     * disabled.
     */
    public void setModified()
    {
        boolean result = true;
        Movement movement; 
        for (Object obj : instances)
        {
        	if (obj instanceof Movement)
        	{
        		movement = (Movement) obj;
                System.out.println("DBG:MVMT:"+movement.getPerformanceOverrideModified()+":"+movement.getPerformanceOverride());
                // A movement counts as unchanged only if its modified override equals the stored
                // one, it has no explicit override and its modified flag is clear;
                // a null stored override matches only a null modified one.
                result = result && (movement.getPerformanceOverride() == null ? movement.getPerformanceOverrideModified() == null : movement.getPerformanceOverride().equals(movement.getPerformanceOverrideModified())) && movement.getPerformanceOverrideExplicit() == 0 && !movement.isPerformanceOverrideModified();
        	}
        }
        isModified = !result;
        parent.enableSaveButton(isModified);
    }
}
