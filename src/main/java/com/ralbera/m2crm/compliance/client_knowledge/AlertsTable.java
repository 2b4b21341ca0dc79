/*
 * Shows one client's grouped compliance alerts in a two-column table with no header and single-row
 * selection, and turns a double-click into a jump to the screen that handles that alert. The table
 * owns an AlertsTableModel that holds the rows. The set, add, remove and get methods pass straight
 * through to that model. The private renderer reads the same model to colour each row by its
 * priority. Double-clicking a milestone alert opens a dialog for the client held by the proxy
 * given to setClientProxy, so that proxy must be set first.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.ComplianceEventTabs;
import com.ralbera.m2crm.compliance.milestones.MilestoneMaintDialog;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class AlertsTable extends JTable {
	private final AlertsTableModel moTableModel = new AlertsTableModel();

	public AlertsTable() {
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setModel(moTableModel);
		setupColumns();
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// Only double-clicks act, and the alert type picks the target. Milestones open the
		// milestone dialog. Mandate, expiring-SOA and both mandate-violation alerts open the
		// mandate view. An undispatched SOA opens the document dispatch tab. Required,
		// initial-not-created and existing SOAs open the SOA creation tab. The two KYC types open
		// the KYC profile. Any other type, such as ALERT_TODO or ALERT_COMPLIANCE_GROUP_REQUIRED,
		// does nothing.
		addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            	if(e.getClickCount() == 2) {
            		Point oPoint = e.getPoint();
            		int iRow = rowAtPoint(oPoint);
            		ClientAlertSummaryBean clientAlert = moTableModel.getInstance(iRow);
            		if (clientAlert != null) {
            			if(clientAlert.getType() == ClientAlertSummaryBean.ALERT_MILESTONE) {
            				// The milestone is looked up by the related object id of the first
            				// grouped alert, which is 0 when the group is empty.
            				displayMilestone(new MilestoneTaskManager().getMilestoneByUid(clientAlert.getFirstRelatedObjectId()));
            			}
            			else if(clientAlert.getType() == ClientAlertSummaryBean.ALERT_MANDATE 
            					|| clientAlert.getType() == ClientAlertSummaryBean.ALERT_SOA_EXPIRING
        						|| clientAlert.getType() == ClientAlertSummaryBean.ALERT_MANDATE_HOLDING_VIOLATION
            					|| clientAlert.getType() == ClientAlertSummaryBean.ALERT_MANDATE_ASSET_ALLOC_VIOLATION ) {
            				// -1 is passed on when the summary holds no alerts; otherwise the
            				// first grouped alert's related object supplies the mandate id.
            				long mandateUid = -1;
            				if (clientAlert.getAlerts() != null && clientAlert.getAlerts().size() > 0) {
            					mandateUid = clientAlert.getAlerts().get(0).getRelatedObjectId();
            				}
            				CRMControl.getCRMFrame().showComplianceMandateForCurrentClient(mandateUid);
            			}
            			else if(clientAlert.getType() == ClientAlertSummaryBean.ALERT_SOA_NOT_DISPATCHED) {
            				CRMControl.getCRMFrame().showComplianceTabForSelectedClient(ComplianceEventTabs.DOCUMENT_DISPATCH);
            			}
            			else if (clientAlert.getType() == ClientAlertSummaryBean.ALERT_SOA_REQUIRED
            					|| clientAlert.getType() == ClientAlertSummaryBean.ALERT_INITIAL_SOA_NOT_CREATED
            					|| clientAlert.getType() == ClientAlertSummaryBean.ALERT_SOA_EXISTS) {
            				CRMControl.getCRMFrame().showComplianceTabForSelectedClient(ComplianceEventTabs.SOA_CREATE);
            			}
            			else if (clientAlert.getType() == ClientAlertSummaryBean.ALERT_KYC_NOT_STARTED
            					|| clientAlert.getType() == ClientAlertSummaryBean.ALERT_KYC_INCOMPLETE) {
            				CRMControl.getCRMFrame().showKYCProfileForClient(0L);
            			}
            		}
            	}
            }
        });
	}

	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	private boolean mbBold = false;

	public void setBold(boolean bBold) {
		mbBold = bBold;
	}

	/**
	 * The same flag is returned for every cell; row and column are ignored.
	 */
	public boolean isBold(int iRow, int iColumn) {
		return mbBold;
	}

	private void setupColumns() {
		//  Description needs most of the space
		TableColumn oColumn1 = getColumnModel().getColumn(0);
		// Both columns share one renderer instance, so both get the priority colouring.
		AlertsTableCellRenderer renderer = new AlertsTableCellRenderer();
		oColumn1.setCellRenderer(renderer);

		TableColumn oColumn2 = getColumnModel().getColumn(1);
		// Column 1 holds only the short count, due-date or "Now" text, so it is capped at 55
		// pixels.
		oColumn2.setMaxWidth(55);
		oColumn2.setCellRenderer(renderer);

	}

	public void setInstances(List<ClientAlertSummaryBean> oInstances) {
		moTableModel.setData(oInstances);
	}
	
	public List<ClientAlertSummaryBean> getInstances() {
		return moTableModel.getInstances();
	}

	public void addInstance(ClientAlertSummaryBean oInstance) {
		moTableModel.addInstance(oInstance);
	}

	public void removeInstance(ClientAlertSummaryBean oInstance) {
		moTableModel.removeInstance(oInstance);
	}

	/**
	 * Returns the alert in the first selected row, or null when nothing is selected; with single
	 * selection there is at most one.
	 */
	public ClientAlertSummaryBean getSelectedInstance() {
		ClientAlertSummaryBean oResult = null;
		int[] oSelectedRows = getSelectedRows();

		for (int i =0 ; i < oSelectedRows.length; i++) {
			int iSelectedRow = oSelectedRows[i];   
			ClientAlertSummaryBean oInstance = moTableModel.getInstance(iSelectedRow);
			oResult = oInstance;
			break;
		}
		return oResult;
	}

	/**
	 * Returns a new raw list of the alerts in the selected rows, empty when none is selected.
	 */
	public List getSelectedInstances() {
		List oResult = new ArrayList();
		int[] oSelectedRows = getSelectedRows();

		for (int i =0 ; i < oSelectedRows.length; i++) {
			int iSelectedRow = oSelectedRows[i];   
			ClientAlertSummaryBean oInstance = moTableModel.getInstance(iSelectedRow);
			oResult.add(oInstance);
		}
		return oResult;
	}

	private List moSelectionList = new ArrayList();

	/**
	 * The object is first recorded in moSelectionList, which is emptied first and left empty for
	 * null. Then the table selection is cleared and the row the model reports for the object is
	 * selected.
	 */
	public void setSelectedInstance(Object oInstance) {  
		moSelectionList.clear();
		if (oInstance != null) {
			moSelectionList.add(oInstance);
		}

		ListSelectionModel oLSM = this.getSelectionModel();
		oLSM.clearSelection();
		int row = moTableModel.indexOf((ClientAlertSummaryBean)oInstance);
		oLSM.addSelectionInterval(row, row);
	}

	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
	}

	/**
	 * Returning null leaves the table without a column header, also when it sits in a scroll pane.
	 */
	public JTableHeader getTableHeader() {
		return null;
	}

	/**
	 * Set table tooltip to cell value
	 */
	public String getToolTipText(MouseEvent oEvent) {
		// The text comes from getValueAt, so the tooltip matches the cell text, such as "Now" or
		// "12 days".
		Point oPoint = oEvent.getPoint();
		int iRow = this.rowAtPoint(oPoint);
		int iColumn = this.columnAtPoint(oPoint);
		return "" + this.getValueAt(iRow, iColumn);
	} 

	/**
	 * Keeps the component built by the base renderer and only replaces its background colour.
	 */
	private class AlertsTableCellRenderer extends ColourTableCellRenderer {
			
		Border padding = BorderFactory.createEmptyBorder(0,2,0,0);
        
		public AlertsTableCellRenderer () {
		}

		/**
		 * Colours the cell background by the alert's priority
		 */
		public Component getTableCellRendererComponent (
				JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column
					) {

			Component result = super.getTableCellRendererComponent (
					table, value, isSelected, hasFocus, row, column);

			// The cast relies on the base renderer returning a JLabel.
			JLabel labResult = (JLabel)result;
			ClientAlertSummaryBean bean = moTableModel.getInstance(row);

			// Selection wins over priority. Otherwise PRIORITY_URGENT and PRIORITY_SOON each get
			// their own colour. PRIORITY_OTHER, the 0 that both bean constructors set, any other
			// value and a missing bean all stay white.
			Color bgColor = Color.white;    
			
			if (isSelected) {
				bgColor = Color.blue;
			}
			else if (bean != null) {
				switch (bean.getPriority()) {
					case ClientAlertSummaryBean.PRIORITY_URGENT:
						bgColor = new Color(255, 51, 51);
						break;
					case ClientAlertSummaryBean.PRIORITY_SOON:
						bgColor = new Color(255, 221, 75);
						break;
					case ClientAlertSummaryBean.PRIORITY_OTHER:
						break;
				}
			}

			result.setBackground(bgColor); 
			
			return result;
		}
	}

	void displayMilestone(MilestoneBean milestone) 
	{
		// The dialog edits the client of moClientProxy, so setClientProxy must have been called
		// before a milestone is double-clicked.
		MilestoneMaintDialog maintDialog= new MilestoneMaintDialog(CRMControl.getCRMFrame(), true, milestone, moClientProxy.getClient());
		
		// After the dialog has been shown, the proxy is cast to ClientProxyImpl and told to
		// reload, so the proxy passed in must be of that type.
		maintDialog.setVisible(true);
		((ClientProxyImpl) moClientProxy).notifyReload();
	}
	
	void addMilestones(List<MilestoneBean> milestones) 
	{
		
	}
	
	/**
	 * Holds the client whose milestones the dialog edits; it is null until setClientProxy is
	 * called.
	 */
	private ClientProxy moClientProxy;
	
	void setClientProxy(ClientProxy oClientProxy) 
	{
		moClientProxy = oClientProxy;
	}	
	
}
