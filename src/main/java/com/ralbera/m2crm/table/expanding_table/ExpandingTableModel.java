package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Rows are LineItems in display order. Expanding inserts sub-items right after their parent, and
 * collapsing removes them.
 */
public abstract class ExpandingTableModel extends AbstractTableModel implements TranslationObserver
{
	private ExpandingTable moTable = null;
    private RowBeanExpandingTable moRowBeanTable = null;

    void setTable(ExpandingTable oTable)
	{
		moTable = oTable;
	}
    
    void setRowBeanTable(RowBeanExpandingTable oTable)
    {
    	moRowBeanTable = oTable;
    }

    protected ExpandingTable getTable()
	{
		return moTable;
	}

    
    protected RowBeanExpandingTable getRowBeanTable()
    {
    	return moRowBeanTable;
    }
    
    
    // Column names
    //  * the number of columns can be different depending on the subclass
    //  * the first column is always the Expand/Collapse symbol

    private String PLUS_COLUMN = " ";
    /**
     * Index 0 is always the blank plus column; the names come from initColumnNames.
     */
    private List moColumnNames = new ArrayList();

    protected void initColumnNames()
	{
		moColumnNames.clear();
		moColumnNames.add(PLUS_COLUMN);

		addColumnNames(moColumnNames);
	}

	protected abstract void addColumnNames(List columnNames);
	
	protected String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * Column names are rebuilt in the new language; the table's existing columns take the new
	 * header labels in place, which keeps the renderers and widths set on them.
	 */
	public void languageSet(String sLanguageCode)
	{
		// Table headings
		//	* these are set in initColumnNames()
		initColumnNames();
		if (moTable != null)
		{
			TableColumnModel oColumns = moTable.getColumnModel();
			for (int i = 0; i < oColumns.getColumnCount(); i++)
			{
				oColumns.getColumn(i).setHeaderValue(getColumnName(oColumns.getColumn(i).getModelIndex()));
			}
			moTable.getTableHeader().repaint();
		}
		fireTableDataChanged();
	}

    public ExpandingTableModel()
    {
		// Called from the constructor, so addColumnNames runs before any subclass fields are
		// initialised.
		initColumnNames();
    }
    
    protected List moInstances = new ArrayList();
    
    public List getInstances()
    {
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }
    
    /**
     * Returns null for an index at or past the end; a negative index throws.
     */
    public LineItem get(int iRow)
    {
    	LineItem oResult = null;
    	if (iRow < moInstances.size())
    	{
        	oResult = (LineItem)moInstances.get(iRow);
    	}
    	return oResult;
    }
    
    /**
     * Casts the row; throws ClassCastException if that row is not of this bean type.
     */
    public IncomeEntitlementRowBean getRowBean(int iRow)
    {
    	IncomeEntitlementRowBean oResult = null;
    	if (iRow < moInstances.size())
    	{
        	oResult = (IncomeEntitlementRowBean)moInstances.get(iRow);
    	}
    	return oResult;       
    }


    public IncomeReceivedRowBean getReceivedRowBean(int row)
    {
    	IncomeReceivedRowBean result = null;
    	if (row < moInstances.size())
    	{
        	result = (IncomeReceivedRowBean)moInstances.get(row);
    	}
    	return result;       
    }
    
    
    /**
     * This method is the real way to "clear" the existing instances.
     * Notice that there is no call to fireTableDataChanged(); callers
     * such as clear() and set() take care of that.
     */
    protected void clearInstances()
    {
        moExpandedItems.clear();
        moInstances.clear();
    }
    
    /**
     * @see #clearInstances()
     * 
     * This will let the GUI know that the data has changed
     */
    public void clear()
    {
        clearInstances();
        fireTableDataChanged();
    }
    
    /**
     * Received a new list of objects to replace the current list.
     * 
     * You can assume that this list will be in the order that it
     * should be displayed ...
     */
    public void set(List oList)
    {
        // Only the add call notifies listeners; when oList is null, no event is fired.
        clearInstances();
        add(oList);
    }
    
    /**
     * Inserts an instance at the given index.
     * 
     * @see #clear()
     */
    public void add(int iIndex, LineItem oInstance)
    {
        moInstances.add(iIndex, oInstance);
        fireTableDataChanged();
    }
    
    public void add(LineItem oInstance)
    {
        moInstances.add(oInstance);
        fireTableDataChanged();
    }
    
    public void remove(LineItem oInstance)
    {
        moInstances.remove(oInstance);
        fireTableDataChanged();
    }
    
    /**
     * Records which instances have been expanded. The LineItem's are
     * looked up in the main instance array.
     * 
     * @see #isExpanded(LineItem)
     */
    private Hashtable moExpandedItems = new Hashtable();
    
    
    /**
     * Returns true if this LineItem is expanded (and therefore has 
     * sub-items listed alongside it).
     */
    public boolean isExpanded(LineItem oItem)
    {
        return (moExpandedItems.get(oItem) != null);
    }
    
    public boolean isExpanded(int iRow)
    {
    	LineItem oItem = get(iRow);
    	return isExpanded(oItem);
    }
    
    public int getSubItemCount(int iRow)
    {
    	LineItem oItem = get(iRow);
    	// Throws NullPointerException when the row is past the end.
    	return oItem.getSubItemCount();
    }

    public void expand(LineItem oItem)
    {
        moExpandedItems.put(oItem, oItem);
    }

    public void colapse(LineItem oItem)
    {
        moExpandedItems.remove(oItem);
    }
    
    // Only the top-left cell offers to expand/collapse all rows
    public boolean getExpandingCollapsingAll(int iRow, int iColumn){
    	if(iRow == 0 && iColumn == 0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * This is called when the client just hit the Expand or Collapse button
     * (or pressed on the plus column)
     */
    public void expandCollapseAllRows()
    {
        
        // Row 0 has already toggled through its own click. A row 0 without sub-items has nothing
        // to toggle, so its recorded state is flipped: it marks all rows expanded or collapsed for
        // the top-left sign.
        LineItem oItem = get(0);
        if (oItem.getSubItemCount() == 0)
        {
            if (isExpanded(oItem))
            {
                colapse(oItem);
            }
            else
            {
                expand(oItem);
            }
        }
        
        // The loop toggles every row after row 0; it works by the growing size, so it also
        // reaches inserted sub-items.
        // simplest way to implement this!
        for (int i=1; i<moInstances.size(); i++)
        {
            expandOrContractItem(i, 0);
        }
    }

    public void expandOrContractItem(int iRow, int iColumn)
    {
        // Do nothing unless this is the + for the expand/collapse column
        if (iColumn == 0)
        {
            if (iRow >= 0 && iRow < moInstances.size())
            {
                LineItem oItem = get(iRow);
                
                int iSubItemCount = oItem.getSubItemCount();                    
                if (iSubItemCount > 0)
                {
                    // Collapsing first collapses any expanded sub-items, then removes the direct
                    // sub-items.
                    if (isExpanded(oItem))
                    {
                        // taking sub items out of the list
                        for (int i=0; i<iSubItemCount; i++)
                        {
                            Object oSubItem = oItem.getSubItem(i);
                            if (moExpandedItems.get(oSubItem) != null)
                            {
                                expandOrContractItem(moInstances.indexOf(oSubItem), 0);
                            }
                            moInstances.remove(oSubItem);
                        }
                        colapse(oItem);
                    }
                    else
                    {
                        // put the sub items into the list directly
                        // after their parent
                        int iAddIndex = moInstances.indexOf(oItem) + 1;
                        for (int i=0; i<iSubItemCount; i++)
                        {
                            moInstances.add(iAddIndex, oItem.getSubItem(i));
                            iAddIndex++;
                        }
                        
                        expand(oItem);
                    }
                    
                    fireTableDataChanged();                            
                }
            }
        }
    }


    
    public void add(List oList)
    {
        if (oList != null)
        {
            moInstances.addAll(oList);
            fireTableDataChanged();
        }
    }



    public int getRowIndex(LineItem oLineItem)
    {
        return moInstances.indexOf(oLineItem);
    }



    public boolean isCellEditable(int iRow, int iCol)
    {
        return false;
    }
    
    /**
     * All columns are handled as Strings.
     * 
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int iCol)
    {
        return String.class;
    }
    
    public int getRowCount()
    {
        return moInstances.size();
    }
    
    public int getColumnCount()
    {
        return moColumnNames.size();
    }
    
    public String getColumnName(int iCol)
    {
        return (String)moColumnNames.get(iCol);
    }

    /**
     * The table is read-only, so values are never set.
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public final void setValueAt(Object oValue, int iRow, int iCol)
    {
    }
        
    // The Viewer may implement its own implementation of this 
    // method to allow for a specialised representation of the
    // specific account types
    public abstract void setColspanColumnValues(ColspanValues oColspanValues);
    
    /**
     * Tell the GUI to redisplay that row.
     */
    public void redisplayRow(int iRow)
    {
        fireTableRowsUpdated(iRow, iRow);
    }
 

}
