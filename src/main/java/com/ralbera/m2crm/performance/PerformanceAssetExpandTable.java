package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.movement_entry.DebugPrinter;
import com.ralbera.m2crm.movement_entry.M2EditTable;
import com.ralbera.m2crm.movement_entry.ValidationMessageHandler;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * The table showing the movements for a particular asset
 */
public class PerformanceAssetExpandTable
	extends JTable
	implements ValidationMessageHandler, M2EditTable {

	private final PerformanceAssetExpandTableModel moTableModel;

	private PerformanceAssetExpandDialog parent;

	/**
	 * Flag identifying whether the asset to which this
	 * table belongs is the cash asset.
	 */
	private final boolean isCashAsset;
	private final boolean containsFxRates;
	private final boolean containsPrices;
	private final boolean containsMultipleClients;

	/**
	 * Create a new table
	 * @param containsFxRates
	 * @param containsMultipleClients
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PerformanceAssetExpandTable(PerformanceAssetExpandDialog parent, AssetType assetType, String valCcyCode, boolean containsFxRates, boolean containsMultipleClients, boolean isMarketBased) {
		super();
		this.containsFxRates = containsFxRates;
		this.containsMultipleClients = containsMultipleClients;
		this.parent = parent;
		// The asset name is compared case-insensitively with "CASH"; a null asset type is not
		// cash.
		this.isCashAsset = (assetType != null && assetType.getName().toUpperCase().equals("CASH") ? true : false);
		// Price columns appear only for market-based assets that are not cash.
		this.containsPrices = isMarketBased && !isCashAsset;
		moTableModel = new PerformanceAssetExpandTableModel(this, isCashAsset, valCcyCode, parent, containsFxRates, containsMultipleClients, isMarketBased);

		// The editor is built before setModel, and setupColumns installs it on the capital flow
		// column.
		moCapitalFlowEditor = new PerformanceAssetExpandComboTableCellEditor(this, getTableModel()
				.getCapitalFlowColumnName(), true);
		moCapitalFlowEditor.setTableModel(getTableModel());
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));

		// set cell selection mode
		setCellSelectionEnabled(true);
		setRowSelectionAllowed(true);

		// set model and columns
		setModel(moTableModel);
		// Column indexes depend on the optional client, fx rate and price columns, so setup must
		// use the same flags as the model.
		setupColumns(containsFxRates, containsMultipleClients);
		// With autoscroll off, the scrollRectToVisible override suppresses the scroll-back on
		// clicks outside the viewport.
		setAutoscrolls(false);
		defaultCellRenderer = new ColourTableCellRenderer(10);
		setDefaultRenderer(String.class, defaultCellRenderer);

		// set header renderer and prevent header movement
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer(10);
		this.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		this.getTableHeader().setReorderingAllowed(false);

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Override to prevent auto-scrolling left when a click occurs
	 * on a cell outside of the viewport
	 */
	public void scrollRectToVisible(Rectangle aRect) {
		if (getAutoscrolls()) {
			super.scrollRectToVisible(aRect);
		}
	}

	/**
	 * Sets the preferred width of the column.
	 * @param oColumn the column to set size for
	 * @param iWidth int
	 */
	private void setColumnWidth(TableColumn oColumn, int iWidth) {
		oColumn.setPreferredWidth(iWidth);
	}

	private final static Color blueColor = new Color(0, 0, 128);
	private final static Color orangeColor = new Color(250, 185, 72);
	private static final Logger logger = Logger.getLogger(PerformanceAssetExpandTable.class);

	private AmountTableCellRenderer amountRenderer;
	private AmountTableCellRenderer priceRenderer;
	private ColourTableCellRenderer defaultCellRenderer;

    /**
	 * Set up column renderers and editors.
	 * @param containsFxRates
	 * @param containsMultipleClients
	 */
	void setupColumns(boolean containsFxRates, boolean containsMultipleClients) {
		TableColumn oColumn;

		PerformanceAssetExpandTableModel oModel = (PerformanceAssetExpandTableModel) getModel();

		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer(10);
		oRightAlignedHeaderRenderer.setHorizontalAlignment(AmountTableCellRenderer.RIGHT);

		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer(10);
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(AmountTableCellRenderer.CENTER);

		amountRenderer = new AmountTableCellRenderer(10);
		amountRenderer.setShowDecimalValues(true);
		oColumn = getColumnModel().getColumn(0); // date
		setColumnWidth(oColumn, 75);

		// colAdjust counts the optional columns already present, so the later fixed indexes shift
		// right; with all three optional columns, gross amount is column 7.
		int colAdjust = 0;

		if (containsMultipleClients){
			oColumn = getColumnModel().getColumn(1); // client
			if (CRMControl.getDataSource().getHoldingsClientDisplayField().equals(AdvisorLiterals.HoldingsClientDisplayField.ClientID)) {
				setColumnWidth(oColumn, 65);
			} else {
				setColumnWidth(oColumn, 90);
			}
			colAdjust++;
		}

		oColumn = getColumnModel().getColumn(1 + colAdjust); // account/ccy
		setColumnWidth(oColumn, 90);

		oColumn = getColumnModel().getColumn(2 + colAdjust); // mvmt type
		setColumnWidth(oColumn, 60);

		oColumn = getColumnModel().getColumn(3 + colAdjust); // qty
		setColumnWidth(oColumn, 90);
		oColumn.setCellRenderer(amountRenderer);
		oColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

		if (containsFxRates) {
			priceRenderer = new AmountTableCellRenderer(10, true);
			priceRenderer.setShowDecimalValues(true);
			oColumn = getColumnModel().getColumn(4 + colAdjust); // fx rate
			setColumnWidth(oColumn, 50);
			oColumn.setCellRenderer(priceRenderer);
			oColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
			colAdjust++;
		}

		if (containsPrices) {
			// The fx rate column may already have created the renderer, and the price column then
			// shares it.
			if (priceRenderer == null) {
				priceRenderer = new AmountTableCellRenderer(10, true);
			}
			priceRenderer.setShowDecimalValues(true);
			oColumn = getColumnModel().getColumn(4 + colAdjust); // price
			setColumnWidth(oColumn, 90);
			oColumn.setCellRenderer(priceRenderer);
			oColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
			colAdjust++;
		}

		oColumn = getColumnModel().getColumn(4 + colAdjust); // gross amt
		setColumnWidth(oColumn, 90);
		oColumn.setCellRenderer(amountRenderer);
		oColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

		oColumn = getColumnModel().getColumn(5 + colAdjust); // net amt
		setColumnWidth(oColumn, 90);
		oColumn.setCellRenderer(amountRenderer);
		oColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

		oColumn = getColumnModel().getColumn(6 + colAdjust); // xref
		setColumnWidth(oColumn, 90);

		oColumn = getColumnModel().getColumn(7 + colAdjust); // capital flow
        oColumn.setCellEditor(moCapitalFlowEditor);
        // Add a renderer to alter the text and background colours
        ColourTableCellRenderer oComboRenderer = new ColourTableCellRenderer(){
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
                          	
                
              Component result=  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Rows are either Movement objects or PerformanceMovementBean objects; the two
                // kinds have different colour rules.
                Object obj=moTableModel.get(row);
                if (obj instanceof Movement) {
                	Movement movement =(Movement) obj;
                	isSelected = table.isRowSelected(row);
                	if (movement!=null ){
                		// Modify the forground for the combo
                		if (result instanceof JLabel){
                			Color color= Color.white;
                			
                			if (PerformanceOverrideImpl.DEFAULT.equals(movement.getPerformanceOverride()) ||
                					movement.getPerformanceOverride()==null){
                				// If not overrided, then grey renderering
                				color= Color.GRAY;
                			} else {
                				
                				if (!isSelected){
                					color=blueColor; 
                				} else if (isSelected){
                					color=Color.white;	
                				} else {
                					color=blueColor;
                				}
                			}
                			// Check if is modified if modified, then used orange
                			if (!movement.getPerformanceOverrideServer().equals(movement.getPerformanceOverrideModified())){
                				((JLabel) result).setBackground(orangeColor);
                				color=blueColor;
                			}
                			((JLabel) result).setForeground(color);
                       }
                	}
                }
                else {
                	PerformanceMovementBean movement =(PerformanceMovementBean) obj;
                	isSelected = table.isRowSelected(row);
                	if (movement != null && result instanceof JLabel) {
            			final Color color;
            			// Cost-base rows are always grey.
            			if (movement.isCostBaseSeparator() || (movement.getCostBaseDate() != null && movement.getCostBaseDate().length() > 0)) {
            				color = Color.GRAY;
            			} else {
            				if (movement.getCapitalFlow() == null) { 
        						color = blueColor;
        					} else if (!movement.getCapitalFlow().equals(movement.getPerfOverride())) {
        						// If not overridden, grey renderering
        						color = Color.GRAY;
        					} else if (!isSelected && movement.getPerfOverride() != null && movement.getPerfOverride().length() > 0) {
        						color = blueColor;
        					} else if (isSelected) {
        						color = Color.white;	
        					} else {
        						color = blueColor;
        					}
            			}
            			((JLabel)result).setForeground(color);
                	}
                }

                return result;
            }
       };
       oColumn.setCellRenderer(oComboRenderer);
	   setColumnWidth(oColumn, 150);

	   oColumn = getColumnModel().getColumn(8 + colAdjust); // description
	   setColumnWidth(oColumn, 490);
	}
	private PerformanceAssetExpandComboTableCellEditor moCapitalFlowEditor = null;

	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {

		// While an editing cell has an error, selection changes are ignored so focus stays on that
		// cell.
		if (hasError()) {
			return;
		}
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	/**
	 * Clear all values and reset to defaults
	 */
	public void clear() {
		PerformanceAssetExpandTableModel oModel = (PerformanceAssetExpandTableModel) getModel();
		oModel.clear();
	}

	/**
	 * Sets the table data to the supplied list and greys out the rows
	 * that have a cost base date.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void set(List oMovements) {
		PerformanceAssetExpandTableModel oModel = (PerformanceAssetExpandTableModel) getModel();
		oModel.set(oMovements);

		// Row indexes follow the order of the supplied list; they stay correct only while the
		// model keeps that same order.
		Set<Integer> costBaseOverrides = new HashSet<>();
		int i = 0;
		for (Object oMovement : oMovements) {
			if (oMovement instanceof PerformanceMovementBean) {
				String date = ((PerformanceMovementBean)oMovement).getCostBaseDate();
				if (date != null && date.length() > 0) {
					costBaseOverrides.add(i);
				}
			}
			i++;
		}
		amountRenderer.setColourOverride(Color.GRAY, costBaseOverrides);
		if (priceRenderer != null) {
			priceRenderer.setColourOverride(Color.GRAY, costBaseOverrides);
		}
		defaultCellRenderer.setColourOverride(Color.GRAY, costBaseOverrides);

		oModel.fireTableDataChanged();
	}

	/**
	 * Removes the supplied object from the model.
	 * @param oMovement Object
	 */
	public void remove(Object oMovement) {
		PerformanceAssetExpandTableModel oModel = (PerformanceAssetExpandTableModel) getModel();
		oModel.remove(oMovement);
	}

	/**
	 * Get the currently selected instances
	 * @return a List of items
	 */
	public List getSelectedInstances() {
		List oSelectedInstances = new ArrayList();

		ListSelectionModel oLSM = getSelectionModel();
		int[] oSelectedRows = getSelectedRows();
		for (int i = 0; i < oSelectedRows.length; i++) {
			oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
		}
		return oSelectedInstances;
	}

	/**
	 * Sets the selected instances
	 */
	public void setSelectedInstances(List oInstances) {
		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();
		PerformanceAssetExpandTableModel oModel = (PerformanceAssetExpandTableModel) getModel();
		for (int i = 0; i < oInstances.size(); i++) {
			Object oMovement = oInstances.get(i);
			int iSelectedIndex = oModel.getMovementIndex(oMovement);

			// A movement not found in the model may give an invalid index here.
			oLSM.addSelectionInterval(
				iSelectedIndex,
				iSelectedIndex);
		}
	}

	/**
	 * Returns the list of instances of this table
	 * @return List
	 */
	public List getInstances() {
		return moTableModel.getInstances();
	}

	/**
	 * Return the assigned table model to avoid confusion
	 * with the getModel() method
	 * @return the table model
	 */
	public PerformanceAssetExpandTableModel getTableModel() {
		return moTableModel;
	}

	/*
	 * ValidationMessageHandler implementation
	 */

	public void handleError(String sMessage) {
		System.out.println(sMessage);
		JOptionPane.showMessageDialog(parent, sMessage);
		requestFocusInWindow();
		Component oEditorComponent = this.getEditorComponent();
		if (oEditorComponent != null) {
			this.getEditorComponent().requestFocus();
		}
	}

    public void handleMessage(String sMessage){
		System.out.println(sMessage);
		JOptionPane.showMessageDialog(parent, sMessage);
		requestFocusInWindow();

    }

    /**
     * A cell has an error only when its row holds no movement.
     */
    public boolean cellHasError(int iRow, int iCol){
        Object oMovement = getTableModel().get(iRow);
        boolean bResult = oMovement != null;

        return !bResult;
    }

    private boolean mbHasError = false;

    public boolean hasError() {
        // An error counts only while a cell is still being edited.
        return this.mbHasError && this.isEditing();
    }

    public void setHasError(boolean bHasError) {
        this.mbHasError = bHasError;
    }

   /**
    * Returns the 'default' value for the supplied cell. The default value is used when
    * the user is trying to edit a cell and presses the '=' key, indicating that the cell
    * should be set to the same value as in the row above.
    *
    * @param iRow int
    * @param iColumn int
    * @return Object
    */
   public Object getDefaultValue(int iRow, int iColumn) {
	   Object oResult = null;

	   // Define the default value as the same as in the cell above
	   Object oValue = getValueAt(iRow, iColumn);
	   // Only blank cells take the value above; for row 0 this reads row -1.
	   if (oValue == null || oValue.toString().trim().length() == 0) {
		   Object oValueAbove = getValueAt(iRow-1, iColumn);
		   oResult = oValueAbove;
	   }

	   DebugPrinter.print(
	       "Default value for (" + iRow + "," + iColumn + ") is " + oResult);
	   return oResult;
   }

   /**
    * Override to return tooltip text for the specified cell. Here, the net and gross amounts
    * are shown in the tooltip.
    * @param oEvent MouseEvent
    * @return String
    */
   public String getToolTipText(MouseEvent oEvent) {
	   Point oPoint = oEvent.getPoint();
	   int iRow = rowAtPoint(oPoint);
	   int iColumn = columnAtPoint(oPoint);

	   // Shift the column index as if all optional columns were present
	   if (!containsMultipleClients) {
		   iColumn++;
	   }
	   if (!containsFxRates) {
		   iColumn++;
	   }
	   if (!containsPrices) {
		   iColumn++;
	   }
	   if (iColumn == 7 || iColumn == 8) {
		   // getValueAt is given the shifted index, which may not match the visible column; the
		   // value is not used.
		   String sValue = "" + getValueAt(iRow, iColumn);
		   Object oMovement = moTableModel.get(iRow);
           if (oMovement instanceof Movement) {
        	   Movement movt = (Movement) oMovement;
        	   if (iColumn == 7) {  // gross amount
        		   return "Movement gross amount = (" + movt.getCurrency() + ") " + movt.getGrossAmtAsString();
        	   }
        	   else {  // net amount
           		   return "Movement net amount = (" + movt.getCurrency() + ") " + movt.getNetAmtAsString();
        	   }
           }
	   }

	   return "";
   }
}
