package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.ClientProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * A table model to contain the list of AutoRecMovement that are not
 * corporate action movements.
 */

public class AutoRecNonCAMovementsTableModel extends AbstractTableModel implements TranslationObserver {

  /**
   * Builds an empty model; rows arrive only through set or add. The cost formatter is static and
   * shared by every instance, so this constructor call re-applies the same two-digit minimum each
   * time.
   */
  public AutoRecNonCAMovementsTableModel () {
    // Initialise localisation.
    internationalize();
    costFormatter.setMinimumFractionDigits(2);
  } // end of AutoRecNonCAMovementsTableModel ()

// Implementation of TranslationObserver interface.
    /**
     *@param sLanguageCode
     *@see com.ralbera.i18n.TranslationObserver
     */
    public void languageSet (String sLanguageCode) {
        // internationalize has an empty body here, so labels keep their initial English values;
        // the structure event still makes the table reread the column headers.
        internationalize();
        fireTableStructureChanged();
    } // end of languageSet (String sLanguageCode)

    /**
     * A List containing the instances that this TableModel displays.
     */
    private List instances = new ArrayList();

    /**
     * Returns a collection of the instances contained in this table model.
     * @return List instances
     */
    public List getInstances () {
        // Hands back a copy, so callers can change the returned list without changing the table
        // rows or the uid set.
        List oResult = new ArrayList();
        oResult.addAll(instances);
        return oResult;
    }

    /**
     * Returns the AutoRecMovement stored at a particular row.
     * @param iRow int identifying the row.
     * @return AutoRecMovement
     */
    public AutoRecMovement get (int iRow) {
        // Throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1.
        return (AutoRecMovement) instances.get(iRow);
    }

    /**
     * Returns the row index of the given AutoRecMovement.
     * @param oInstance AutoRecMovement identifying the row.
     * @return int
     */
    public int getIndex (AutoRecMovement oInstance) {
        return instances.indexOf(oInstance);
    }

    /**
     * Removes all rows from the model.
     */
    public void clear() {
        // Both collections must be cleared together; a uid left in autoRecUIDs would make later
        // adds silently skip that movement.
        instances.clear();
        autoRecUIDs.clear();
        this.fireTableDataChanged();
    }

    /**
     * Replaces the current row data with the contents of the instances in the List.
     * @param  oList
     */
    public void set (List oList) {
        // Clears the uid set as well, so movements from the old list can be added again. add(List)
        // fires the change event, so none is fired here.
        instances.clear();
        autoRecUIDs.clear();
        add(oList);
    }

    /**
     * Sets of strings to record which auto Rec UIDs have
     * been added to the table model
     */
    private Set<String> autoRecUIDs = new HashSet<String>();

    /**
     * Adds an instance of AutoRecMovement to the model.
     *
     * @param oInstance AutoRecMovement
     */
    private void add (AutoRecMovement oInstance) {
        // A movement whose uid is already present is ignored, so duplicates within one list or
        // across several add calls give only one row. A null uid also counts as a key once HashSet
        // holds it.
        if (!autoRecUIDs.contains(oInstance.getUid())) {
            instances.add(oInstance);
            autoRecUIDs.add(oInstance.getUid());
        }
    }

    /**
     * removes an instance of AutoRecMovement from the model.
     *
     * @param oInstance AutoRecMovement
     */
    public void remove (AutoRecMovement oInstance) {
        // List.remove works by equals, while the uid set works by uid; a different object with the
        // same uid stays in the list if equals does not match it.
        instances.remove(oInstance);
        autoRecUIDs.remove(oInstance.getUid());
        this.fireTableDataChanged();
    }

    /**
     * Adds a collection of instances of AutoRecMovement to the model.
     *
     * @param oList
     */
    public void add (List oList) {
        // A null list adds nothing, but the rows are still sorted and a change event still fires.
        if (oList != null) {
            for (int i =0; i< oList.size(); i++)
                add((AutoRecMovement)oList.get(i));
        }
        // sort the list on client ID and asset code
        Collections.sort(instances, new ClientMvmtComparator());

        // The whole table is refreshed because sorting can move any row.
        this.fireTableDataChanged();
    }

    // Implementation of TableModel interface.
    // ----------------------------------------------------------

    /**
     * Overrides method in AbstractTableModel to describe which cells in the table are editable.
     * @param
     * @param
     * @return boolean
     * @see javax.swing.table.TableModel
     */
    @Override
    public boolean isCellEditable (int iRow, int iCol) {
        // Do not allow editing of data held in the table.
        return false;
    } // end of isCellEditable (int iRow, int iCol)

    /**
     * Returns the class of the values in the given column.
     *
     * @param iCol int the column index.
     * @return the column class.
     */
    @Override
    public Class getColumnClass(int iCol) {
        // Make all columns String columns.
        return String.class;
    } // end of getColumnClass(int iCol)

    /**
     * Gets the number of rows in the model.
     * Each instance is mapped to a row in the table.
     * @return int: The number of rows in the model.
     * @see javax.swing.table.TableModel
     */
    public int getRowCount() {
        // One row per instance.
        if (instances == null)
            return 0;
        return instances.size();
    } // end of getRowCount()

    /**
     * Returns the number of columns that exist in the table.
     * @return int
     * @see javax.swing.table.TableModel
     */
    public int getColumnCount() {
        // Must match the number of cases in getColumnName and getValueAt.
        return(10);
    } // end of getColumnCount()

    /**
     * Returns a localised description of the column at the specified column as a String.
     * @param iCol int specifies the column index that the column name is required for.
     * @return a String containing the column name.
     * @see javax.swing.table.TableModel
     */
    @Override
    public String getColumnName (int iCol) {
        // Column order here must match the cases in getValueAt.
        switch (iCol)
        {
            case 0: return msClientID;
            case 1: return msAccount;
            case 2: return msAssetName;
            case 3: return msAssetCode;
            // The In/Out column header is an empty string.
            case 4: return msInOut;
            case 5: return msQuantity;
            case 6: return msCostPerShare;
            case 7: return msCcy;
            case 8: return msAssetCost;
            case 9: return msCostRuleUsed;
            default: return "";
        } // end of switch (iCol)
    } // end of getColumnName (int iCol)

    /**
     * Formatter for the cost per share column.
     */
    private static final DecimalFormat costFormatter = new DecimalFormat("#,##0.00####");

    /**
     * Builds the object to be displayed at the specified row.
     * This object may have to be pieced together from the underlying data object.
     * @param iRow int specifies the row
     * @param iCol int specifiesthe column
     * @return Object
     * @see javax.swing.table.TableModel
     */
    public Object getValueAt (int iRow, int iCol)
    {
        // Columns outside 0 to 9 show an empty string, struck through when the movement is
        // excluded.
        Object oResult = "";
        // Deconstruct the row index.
        AutoRecMovement oInstance = get(iRow);

        // Return the object to be displayed at the required row, column.
        switch (iCol) {
            case 0:
                // A movement with no client shows an empty client ID.
                ClientProxy client = oInstance.getClient();
                if (client != null)
                    oResult = client.getClientID();
                break;
            case 1:
                oResult = oInstance.getAccountShortName();
                break;
            case 2:
                oResult = oInstance.getAsset().getName();
                break;
            case 3:
                oResult = oInstance.getAsset().getCode();
                break;
            case 4:
                oResult = "In";
                // Only movement type "AOU" shows as Out; every other type shows as In. A null
                // movement type throws.
                if (oInstance.getMovementType().equals("AOU"))
                {
                    oResult = "Out";
                }
                break;
            case 5:
                oResult = oInstance.getAdjustQty();
                break;
            case 6:
                // An empty cost string shows as 0.00. Non-numeric text throws
                // NumberFormatException; a null string throws NullPointerException.
                Number cost = new Double(0);
                String costPerShare = oInstance.getCostPerShare();
                if (costPerShare.length() > 0)
                    cost = Double.valueOf(costPerShare);

                // Use number formatter to display the cost per share as a number.
                oResult = costFormatter.format(cost);
                break;
            case 7:
                oResult = oInstance.getCurrency();
                break;
            case 8:
                oResult = oInstance.getAdjustVal();
                break;
            case 9:
                // The leading spaces pad the cost rule name away from the cell edge.
                oResult = "  " + oInstance.getCostRuleName();
                break;
        } // end of switch (iCol)

        // Excluded movements are wrapped in HTML strike-through, and the cell shows them as text
        // with a line through.
        if (oInstance.isExcluded())
            oResult = "<html><strike>" + oResult + "</strike></html>";

        return oResult;
    } // end of getValueAt (int iRow, int iCol)

    /**
     * Redisplays a row of data.
     * @param iRow int specifies the row.
     */
    public void redisplayRow (int iRow)
    {
        // Fires the update for one row only; this is for changes to a movement's fields, not for
        // adding or removing rows.
        fireTableRowsUpdated(iRow, iRow);

    } // end of redisplayRow (int iRow)

    /**
     * Overrides method in AbstractTableModel to set the data at the specified row, column.
     * @param oValue Object value to set the data to.
     * @param iRow int specifies the row.
     * @param iCol int specifies the column.
     * @see javax.swing.table.TableModel
     */
    @Override
    public void setValueAt (Object oValue, int iRow, int iCol)
    {
        // N.B. data fields should not be changed by the user directly through the UI.
    } // end of setValueAt (Object oValue, int iRow, int iCol)

    // ----------------------------------------------------------

    // Private variables.
    private String msAssetName = "Asset Name";
    private String msClientID = "Client ID";
    private String msAssetCode = "Asset Code";
    private String msAccount = "Account";
    private String msInOut = "";
    private String msQuantity = "Quantity";
    private String msCostPerShare = "Cost Per Share";
    private String msCcy = "Ccy";
    private String msAssetCost = "Asset Cost";
    private String msCostRuleUsed = "Cost Rule Used";

    // Private methods.

    /**
     * Helper function to translate a string based on the current language setting.
     * @param sIdentifier String the identifier to be translated into the current language.
     * @return String containing the translated string.
     */
    private String translate (String sIdentifier) {
        // Return the translated version of sIdentifier.
        return Translator.translate(sIdentifier);

    } // end of translate (String sIdentifier ) {

    /**
     *  Initialises text strings that are displayed by the table model.
     */
    private void internationalize () {
    } // end of internationalize


    /**
     *  Determines if this table has all positive quantities
     */
    boolean isAllPositiveQuantities()
    {
    	// An empty table gives true here and also in isAllNegativeQuantities.
    	boolean result = true;

    	for (int i=0 ; i<getRowCount() ; i++)
    	{
    		 // A quantity counts as negative only if its text contains a minus sign. A null
    		 // quantity throws.
    		 result = result && (get(i).getAdjustQty().indexOf("-") == -1);
    	}

    	return result;
    }

    /**
     *  Determines if this table has all negative quantities
     */
    boolean isAllNegativeQuantities()
    {
    	boolean result = true;

    	for (int i=0 ; i<getRowCount() ; i++)
    	{
    		 // A quantity of "0" has no minus sign, so any zero quantity makes this false.
    		 result = result && (get(i).getAdjustQty().indexOf("-") > -1);
    	}

    	return result;
    }

    /**
     * Orders movements by client ID and then by asset code, comparing the text of each. A null
     * movement sorts first.
     */
    private static class ClientMvmtComparator implements Comparator<AutoRecMovement>{
    	/**
    	 * client ID first, then asset code
    	 */
    	@Override
    	public int compare(AutoRecMovement o1, AutoRecMovement o2) {
    		if ( o1 == null)
    			return -1;
    		else if ( o2 == null)
    			return 1;

    		int result = 0;

    		// Client IDs are only compared when both movements have a client; a movement without a
    		// client sorts before one with a client. Appending "" turns a null ID into "null".
    		if (o1.getClient() != null && o2.getClient() != null)
    			result = (o1.getClient().getClientID() + "").compareTo(o2.getClient().getClientID() + "");
    		else if (o1.getClient() != null)
    			result = 1;
    		else if (o2.getClient() != null)
    			result = -1;
    		
    		// Movements that both lack a client are ordered by asset alone.
    		if (result == 0) // sort clients the same - sort asset
    			result = (o1.getAsset().getCode() + "").compareTo(o2.getAsset().getCode() + "");
    		
    		return result;
    	}

    }
} // end of class AutoRecNonCAMovementsTableModel
