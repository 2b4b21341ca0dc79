/*
 * A Swing panel that lists a client's auto-reconciliation movements in a table and lets the user
 * exclude selected rows, pick a reconciliation reason, edit the comment text, and open a
 * right-click menu of related views. Construction runs the generated initComponents and then
 * bcinit, which sets up the table columns, fills the reason combo and builds the popup.
 * displayAutoRecsMovements and excludeMovements both rebuild the reason combo, because the
 * transfer reasons offered depend on whether every quantity in the table is positive or every one
 * is negative. Exclusion also notifies the controller, so setAutoRecController must be called
 * before the exclude button can be used. Callers read the chosen reason back through
 * getTypeOverride and getComment.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class AutoRecClientMovementsPanel extends JPanel implements AutoRecMovementsPanelIntf
{
	
	/** Creates new form AutoRecClientMovementsPanel */
	public AutoRecClientMovementsPanel()
	{
		// initComponents must run first, because bcinit configures the table, combo and scroll
		// pane that it creates.
		initComponents();
		bcinit();
	}
	
	/**
	 * Gives the inner client-cell renderer access to the table model, so it can look up the
	 * movement behind each row it paints.
	 */
	private AutoRecClientMovementsTableModel getTableModel()	{return autoRecClientMovementsTableModel1; }
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// The model is created before the table because the table is bound to it further down.
		autoRecClientMovementsTableModel1 = new AutoRecClientMovementsTableModel();
		pbClearTable = new FancyButton();
		spClientMvmts = new JScrollPane();
		tbClientMvmts = new JTable();
		laReason = new JLabel();
		cbReason = new JComboBox();
		edReason = new JTextField();
		laExclude = new JLabel();
		pbExclMvmt = new FancyButton();
		pbClearTable.setText("Clear List");
		pbClearTable.setFancySize(125);
		pbClearTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbClearTableActionPerformed(evt);
			}
		});
		tbClientMvmts.setModel(autoRecClientMovementsTableModel1);
		spClientMvmts.setViewportView(tbClientMvmts);
		laReason.setText("Reason");
		// These placeholder items are replaced by initReasonCombo, which runs from bcinit right
		// after this method.
		cbReason.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbReason.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cbReasonActionPerformed(evt);
			}
		});
		laExclude.setText("exclude movement from list");
		pbExclMvmt.setText("-");
		// The button stays disabled until displayAutoRecsMovements puts rows in the table.
		pbExclMvmt.setEnabled(false);
		pbExclMvmt.setFont(new Font("Courier New", Font.BOLD, 14));
		pbExclMvmt.setPreferredSize(new Dimension(20, 20));
		pbExclMvmt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbExclMvmtActionPerformed(evt);
			}
		});
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(laReason).addGap(18, 18, 18).addComponent(cbReason, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(edReason, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE).addGap(76, 76, 76).addComponent(laExclude).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(pbExclMvmt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(spClientMvmts, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 912, Short.MAX_VALUE).addComponent(pbClearTable, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(17, 17, 17)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(pbClearTable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(spClientMvmts, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laReason).addComponent(cbReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(edReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(pbExclMvmt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laExclude)).addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents
	
	private void pbExclMvmtActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbExclMvmtActionPerformed
	{//GEN-HEADEREND:event_pbExclMvmtActionPerformed
		// Removes every selected row. See excludeMovements for the removal order.
		excludeMovements();
	}//GEN-LAST:event_pbExclMvmtActionPerformed
	
	private void pbClearTableActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbClearTableActionPerformed
	{//GEN-HEADEREND:event_pbClearTableActionPerformed
		// Clearing the list also disables exclusion, since there is nothing left to exclude. The
		// reason combo is not rebuilt here.
		autoRecClientMovementsTableModel1.clear();
		pbExclMvmt.setEnabled(false);
	}//GEN-LAST:event_pbClearTableActionPerformed
	
	private void cbReasonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbReasonActionPerformed
	{//GEN-HEADEREND:event_cbReasonActionPerformed
		// Concatenating with "" turns a null selection into "null". That text matches no reason
		// constant, so edReason ends up empty.
		String comboText = cbReason.getSelectedItem() + "";
		int[]  selectedIndexes = tbClientMvmts.getSelectedRows();
		AutoRecMovement autoRecMvmt;
		// A movement is used only when exactly one row is selected. With no selection or several,
		// the defaults below are kept.
		if(selectedIndexes.length == 0 || selectedIndexes.length > 1)
		{
			autoRecMvmt = null;
		}
		else
		{
			autoRecMvmt = autoRecClientMovementsTableModel1.get(selectedIndexes[0]);
		}
		// Quantity, currency and cost start as placeholders and are replaced from the selected
		// movement if there is one.
		String quantity = "nnnn";
		if(autoRecMvmt != null)
			quantity = autoRecMvmt.getAdjustQty();
		String currency = "XXX";
		if(autoRecMvmt != null)
		{
			// A new currency on the movement takes precedence over its original currency.
			if(autoRecMvmt.getNewCurrency() != null)
				currency = autoRecMvmt.getNewCurrency();
			else
				currency = autoRecMvmt.getCurrency();
		}
		Number cost = new Double(0);
		if(autoRecMvmt != null)
		{
			// The new cost per share is used only when it is non-null and non-empty.
			// Double.valueOf throws on text that is not a number, and that exception leaves this
			// handler.
			if(autoRecMvmt.getNewCostPerShare() != null && autoRecMvmt.getNewCostPerShare().length() > 0)
				cost = Double.valueOf(autoRecMvmt.getNewCostPerShare());
			else
				cost = Double.valueOf(autoRecMvmt.getCostPerShare());
		}
		costFormatter.format(cost);
		String editText = "";
		// Maps the chosen present-tense reason to its past-tense comment. For example, "Transfer
		// In to cover Sell" becomes "Transferred In" + " " + "to cover Sell", giving "Transferred
		// In to cover Sell".
		if(comboText.equals(RECONCILE_CLEARER))
			editText = RECONCILE_CLEARER_PAST_TENSE;
		else if(comboText.equals(RECONCILE_CUSTODIAN))
			editText = RECONCILE_CUSTODIAN_PAST_TENSE;
		else if(comboText.equals(TRANSFER_STOCK_IN))
			editText = TRANSFER_STOCK_IN_PAST_TENSE;
		else if(comboText.equals(TRANSFER_STOCK_OUT))
			editText = TRANSFER_STOCK_OUT_PAST_TENSE;
		else if(comboText.equals(TRANSFER_IN_COVER_SELL))
			editText = TRANSFER_STOCK_IN_PAST_TENSE + " " + TRANSFER_IN_TO_COVER_SELL_PAST_TENSE;
		// Any text the user typed in edReason is overwritten whenever the combo fires an action,
		// including when initReasonCombo repopulates it.
		edReason.setText(editText);
	}//GEN-LAST:event_cbReasonActionPerformed
	
	/**
	 * Always shows at least two decimals and at most six. For example, 1234.5 gives "1,234.50" and
	 * 0.1234567 rounds to "0.123457".
	 */
	private static final DecimalFormat costFormatter = new DecimalFormat("#,##0.00####");
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private AutoRecClientMovementsTableModel autoRecClientMovementsTableModel1;
	private JComboBox cbReason;
	private JTextField edReason;
	private JLabel laExclude;
	private JLabel laReason;
	private FancyButton pbClearTable;
	private FancyButton pbExclMvmt;
	private JScrollPane spClientMvmts;
	private JTable tbClientMvmts;
	// End of variables declaration//GEN-END:variables
	
	private static final String RECONCILE_CUSTODIAN = "Reconcile to Custodian";
	/**
	 * These labels are both the combo items and the keys that cbReasonActionPerformed and
	 * getTypeOverride compare with equals. The text added to the combo and the text compared must
	 * stay identical.
	 */
	private static final String RECONCILE_CLEARER = "Reconcile to Clearer";
	private static final String TRANSFER_STOCK_IN = "Transfer Stock In";
	private static final String TRANSFER_STOCK_OUT = "Transfer Stock Out";
	private static final String TRANSFER_IN_COVER_SELL = "Transfer In to cover Sell";
	
	/**
	 * Past-tense forms written into edReason when the matching reason is chosen.
	 */
	private static final String RECONCILE_CUSTODIAN_PAST_TENSE = "Reconciled to Custodian";
	private static final String RECONCILE_CLEARER_PAST_TENSE = "Reconciled to Clearer";
	private static final String TRANSFER_STOCK_IN_PAST_TENSE = "Transferred In";
	private static final String TRANSFER_STOCK_OUT_PAST_TENSE = "Transferred Out";
	private static final String TRANSFER_IN_TO_COVER_SELL_PAST_TENSE = "to cover Sell";
	
	/**
	 * Stays null until setAutoRecController is called. excludeMovements dereferences it.
	 */
	private AutoRecController autoRecController;
	
	private void bcinit()
	{
		// Column setup goes first. The model is still empty at this point, so initReasonCombo
		// works from an empty table.
		initMovementsTable(tbClientMvmts);
		initReasonCombo();
		// Right-click handling happens on release. See tbMovementMouseReleased.
		tbClientMvmts.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent evt)
			{
				tbMovementMouseReleased(evt);
			}
		});
		byClientPopupMenu = new JPopupMenu();
		miShowMovements = new JMenuItem("Show Movements for last 10 days");
		miShowMovements.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each menu action hides the popup before running. The action then reads
				// selectedMovement, which was set when the popup was opened.
				byClientPopupMenu.setVisible(false);
				showMovementsForLastTenDays();
			}
		});
		miShowHoldings = new JMenuItem("Show current Holdings");
		miShowHoldings.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				byClientPopupMenu.setVisible(false);
				showHoldingsForClient();
			}
		});
		miShowMovementsForAsset = new JMenuItem("Show all Movements for just this stock");
		miShowMovementsForAsset.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				byClientPopupMenu.setVisible(false);
				showMovementsForAsset();
			}
		});
		miASXAssetView = new JMenuItem("Get ASX Announcements - last 3 months");
		miASXAssetView.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				byClientPopupMenu.setVisible(false);
				// Opens the announcements browser for the asset code of the right-clicked
				// movement.
				ASXWebBrowser.show(CRMControl.getCRMFrame(), selectedMovement.getAsset().getCode());
			}
		});
		byClientPopupMenu.add(miShowMovements);
		byClientPopupMenu.add(miShowHoldings);
		byClientPopupMenu.add(miShowMovementsForAsset);
		byClientPopupMenu.addSeparator();
		byClientPopupMenu.add(miASXAssetView);
	}
	
	private void tbMovementMouseReleased(MouseEvent evt)
	{
		int[] selectedIndexes = tbClientMvmts.getSelectedRows();
		// selectedMovement is cleared on every mouse release, so only a right-click with exactly
		// one selected row leaves it set and shows the menu.
		selectedMovement = null;
		if((SwingUtilities.isRightMouseButton(evt)) && selectedIndexes.length == 1)
		{
			selectedMovement = autoRecClientMovementsTableModel1.get(selectedIndexes[0]);
			displayByClientPopupMenu(evt);
		}
	}
	
	/**
	 * Always offers the clearer and custodian reasons. The transfer-in reasons are added only when
	 * every quantity is positive. Transfer-out is added only when that test fails and every
	 * quantity is negative, so a table with mixed signs gets just the two reconcile reasons.
	 */
	private void initReasonCombo()
	{
		// Emptying and refilling the combo changes its selection, which fires
		// cbReasonActionPerformed and refreshes edReason.
		cbReason.removeAllItems();
		cbReason.addItem(RECONCILE_CLEARER);
		cbReason.addItem(RECONCILE_CUSTODIAN);
		if(autoRecClientMovementsTableModel1.isAllPositiveQuantities())
		{
			cbReason.addItem(TRANSFER_STOCK_IN);
			cbReason.addItem(TRANSFER_IN_COVER_SELL);
		}
		else if(autoRecClientMovementsTableModel1.isAllNegativeQuantities())
			cbReason.addItem(TRANSFER_STOCK_OUT);
	}
	
	/**
	 * Addresses columns 0 to 9 by index, so the table model must expose at least ten columns in
	 * this order. getColumn throws otherwise.
	 */
	private void initMovementsTable(JTable table)
	{
		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setDefaultRenderer(String.class, new ColourTableCellRenderer());
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		table.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		table.getTableHeader().setReorderingAllowed(false);
		// Only the last column absorbs width changes, and its minimum of 260 is set below.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// other columns
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(JTextField.RIGHT);
		table.getColumnModel().getColumn(5).setHeaderRenderer(oRightAlignedHeaderRenderer);
		table.getColumnModel().getColumn(6).setHeaderRenderer(oRightAlignedHeaderRenderer);
		table.getColumnModel().getColumn(7).setHeaderRenderer(oRightAlignedHeaderRenderer);
		table.getColumnModel().getColumn(8).setHeaderRenderer(oRightAlignedHeaderRenderer);
		table.getColumnModel().getColumn(0).setPreferredWidth(60);
		table.getColumnModel().getColumn(0).setMaxWidth(60);
		table.getColumnModel().getColumn(1).setPreferredWidth(130);
		table.getColumnModel().getColumn(2).setPreferredWidth(66);
		table.getColumnModel().getColumn(2).setMaxWidth(66);
		table.getColumnModel().getColumn(3).setPreferredWidth(60);
		table.getColumnModel().getColumn(4).setPreferredWidth(25);
		table.getColumnModel().getColumn(5).setPreferredWidth(80);
		table.getColumnModel().getColumn(6).setPreferredWidth(80);
		table.getColumnModel().getColumn(7).setPreferredWidth(30);
		table.getColumnModel().getColumn(7).setMaxWidth(30);
		table.getColumnModel().getColumn(8).setPreferredWidth(80);
		table.getColumnModel().getColumn(9).setMinWidth(260);
		// change default renderers for number columns
		ColourTableCellRenderer oCcyColumnRenderer = new ColourTableCellRenderer();
		oCcyColumnRenderer.setHorizontalAlignment(JTextField.RIGHT);
		ColourTableCellRenderer oPriceColumnRenderer = new ColourTableCellRenderer();
		oPriceColumnRenderer.setHorizontalAlignment(JTextField.RIGHT);
		ColourTableCellRenderer txtRenderer = new ColourTableCellRenderer();
		// Column 0 gets the renderer that colours each cell by the client's status, at font size
		// 11.
		ClientVerifyTableCellRenderer clientRenderer = new ClientVerifyTableCellRenderer(11);
		table.getColumnModel().getColumn(0).setCellRenderer(clientRenderer);
		table.getColumnModel().getColumn(1).setCellRenderer(txtRenderer);
		table.getColumnModel().getColumn(2).setCellRenderer(txtRenderer);
		table.getColumnModel().getColumn(3).setCellRenderer(txtRenderer);
		table.getColumnModel().getColumn(4).setCellRenderer(txtRenderer);
		// Quantity and amount columns use their dedicated renderers. Columns 6 and 7 use
		// right-aligned colour renderers.
		table.getColumnModel().getColumn(5).setCellRenderer(new QuantityTableCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(oPriceColumnRenderer);
		table.getColumnModel().getColumn(7).setCellRenderer(oCcyColumnRenderer);
		table.getColumnModel().getColumn(8).setCellRenderer(new AmountTableCellRenderer());
		table.getColumnModel().getColumn(9).setCellRenderer(txtRenderer);
		// Paints the empty area below the last row white.
		spClientMvmts.getViewport().setBackground(Color.white);
	}
	
	public void setAutoRecController(AutoRecController autoRecController)
	{
		this.autoRecController = autoRecController;
	}
	
	/**
	 * An empty or null list adds nothing and only syncs the exclude button to the current row
	 * count. A non-empty list is added to the model, enables exclusion and selects row 0. The
	 * reason combo is rebuilt in both cases, since the quantity signs may have changed.
	 */
	public void displayAutoRecsMovements(List autoRecsMovements)
	{
		if((autoRecsMovements == null) || (autoRecsMovements.size() == 0))
			pbExclMvmt.setEnabled(autoRecClientMovementsTableModel1.getRowCount() > 0);
		else
		{
			autoRecClientMovementsTableModel1.add(autoRecsMovements);
			pbExclMvmt.setEnabled(true);
			tbClientMvmts.setRowSelectionInterval(0, 0);
		}
		initReasonCombo();
	}
	
	public void setMovementType(String movementType)
	{
		
	}
	
	public void setAsset(Asset asset)
	{
		
	}
	
	private void excludeMovements()
	{
		// Does nothing when no rows are selected.
		int[] selectedIndexes = tbClientMvmts.getSelectedRows();
		if(selectedIndexes.length == 0)
			return;
		// Removes from the highest selected index down, so earlier removals don't shift rows still
		// to be read. With rows 1 and 3 selected, removing row 1 first would move the old row 3 to
		// index 2.
		for(int i = selectedIndexes.length - 1; i >= 0; i--)
		{
			AutoRecMovement autoRecMovement = autoRecClientMovementsTableModel1.get(selectedIndexes[i]);
			autoRecClientMovementsTableModel1.remove(autoRecMovement);
			// Each excluded movement is also removed from the controller, not just from this
			// table.
			autoRecController.removeAutoRecsMovement(autoRecMovement, true);
		}
		// Exclusion is disabled once the table is empty.
		if(autoRecClientMovementsTableModel1.getRowCount() == 0)
			pbExclMvmt.setEnabled(false);
		initReasonCombo();
	}
	
	public String getComment()
	{
		// Returns the reason text as it currently stands, including any manual edits made after a
		// reason was chosen.
		return edReason.getText();
	}
	
	/**
	 * Converts the chosen reason into a type override. Both transfer-in reasons give TRANS_IN and
	 * transfer-out gives TRANS_OUT. A reconcile reason gives ADJUSTMENT_IN or ADJUSTMENT_OUT
	 * depending on mvmtType, which may be the long or short code. Any other combination returns
	 * null. mvmtType must not be null when a reconcile reason is selected.
	 */
	public TypeOverride getTypeOverride(String mvmtType)
	{
		String comboText = cbReason.getSelectedItem() + "";
		if(comboText.equals(TRANSFER_STOCK_IN))
			return TypeOverrideImpl.TRANS_IN;
		else if(comboText.equals(TRANSFER_STOCK_OUT))
			return TypeOverrideImpl.TRANS_OUT;
		else if(comboText.equals(RECONCILE_CLEARER) || comboText.equals(RECONCILE_CUSTODIAN))
		{
			if(mvmtType.equals("ASSET_IN") || mvmtType.equals("AIN"))
				return TypeOverrideImpl.ADJUSTMENT_IN;
			else if(mvmtType.equals("ASSET_OUT") || mvmtType.equals("AOU"))
				return TypeOverrideImpl.ADJUSTMENT_OUT;
		}
		else if(comboText.equals(TRANSFER_IN_COVER_SELL))
		{
			return TypeOverrideImpl.TRANS_IN;
		}
		return null;
	}
	
	public List getAutoRecsMovements()
	{
		// Returns whatever the model holds, which is the movements still listed after any
		// exclusions.
		return autoRecClientMovementsTableModel1.getInstances();
	}
	
	public boolean hasNoRecsMovements()
	{
		return (autoRecClientMovementsTableModel1.getRowCount() == 0);
	}
	
	public boolean isMovementTypeSelected()
	{
		// This panel always reports a movement type as selected.
		return true;
	}
	
	public void clearMovements()
	{
		// Unlike the Clear List button, this leaves the exclude button's state and the reason
		// combo as they are.
		autoRecClientMovementsTableModel1.clear();
	}
	
	/**
	 * The popup and its items are created in bcinit and shared by all right-clicks on the table.
	 */
	private JPopupMenu byClientPopupMenu = null;
	private JMenuItem miASXAssetView = null;
	private JMenuItem miShowMovements = null;
	private JMenuItem miShowMovementsForAsset = null;
	private JMenuItem miShowHoldings = null;
	
	private void displayByClientPopupMenu(MouseEvent event)
	{
		// Shows the menu at the click point, relative to the component that received the event.
		byClientPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}
	
	private void showMovementsForLastTenDays()
	{
		// Every menu action reads selectedMovement, which is non-null only while the menu was
		// opened by a single-row right-click.
		CRMControl.getCRMFrame().selectMovementsForClient(selectedMovement.getClientUID());
	}
	
	private void showHoldingsForClient()
	{
		CRMControl.getCRMFrame().selectHoldingsForClient(selectedMovement.getClientUID());
	}
	
	/**
	 * Written by tbMovementMouseReleased and read by the popup menu actions.
	 */
	private AutoRecMovement selectedMovement = null;
	
	private void showMovementsForAsset()
	{
		CRMControl.getCRMFrame().selectMovementsForClientByAsset(selectedMovement.getClientUID(), selectedMovement.getAssetM2ID());
	}
	
	public void setReason(String text, String comment)
	{
		
	}
	
	/**
	 * Renders the client column and overrides its background according to the status of the
	 * movement's client.
	 */
	private class ClientVerifyTableCellRenderer extends ColourTableCellRenderer
	{
		public ClientVerifyTableCellRenderer(float fontSize)
		{
			super(fontSize);
			setColorSelectedRow(false);
		}
		
		// colours the client cell by the client's web status
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The base renderer sets the default look first. The status colour below then
			// overrides only the background, plus the foreground for status 1.
			Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The view row is used directly as the model index.
			AutoRecMovement mvmt = getTableModel().get(row);
			JLabel labResult = (JLabel)result;
			try
			{
				// A failure while reading the status, such as a null client or a failed cast, is
				// caught below and printed. The cell keeps the base renderer's look.
				int status = ((ClientImpl)mvmt.getClient().getClient()).getM2webStatus();
				Color bgColor = null;
				switch(status)
				{
					// Status 1 gives a dark grey background with white text. Statuses 2 to 4 set
					// only the background. Any other value leaves the base rendering unchanged.
					case 1:
						bgColor = Color.DARK_GRAY;
						labResult.setForeground(Color.white);
						break;
					case 2:
						bgColor = Color.ORANGE;
						break;
					case 3:
						bgColor = new Color(0, 153, 51);
						break;
					case 4:
						bgColor = new Color(255, 51, 51);
						break;
				}
				if(bgColor != null)
					labResult.setBackground(bgColor);
			}
			catch(Exception e)
			{
				// The exception is only printed, so painting continues and the cell keeps its
				// default colours.
				e.printStackTrace();
			}
			return result;
		}
	}
	
}
