package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.ExecutiveAlertBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.DataObjectImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Panel to show Alert for a specific alert type - displayed in Overview Tabs.
 */
public class AlertFeedPanel extends HomeFeedPanel implements ExecutiveRowClickObserver {

	private final PanelResizedObserver resizeObserver;
	private final AlertListener alertListener;
	private JLabel laTitle;
	private JLabel laPriority;
	private JLabel laBlurb;
	private JLabel laProgress;
	private JSeparator line;
	private String name;
	private String description;
	private String blurb;
	
	public AlertFeedPanel(SummaryAlertBean summary, PanelResizedObserver resizeObserver, int index, int alertGroup, AlertListener alertListener) {
		setLayout(null);
		initComponents(summary);
		
		this.summary = summary;
		this.resizeObserver = resizeObserver;
		this.index = index;
		this.alertListener = alertListener;
		// The request is started last, after summary has been assigned, because ExecutiveWorker
		// reads summary from its background thread.
		this.sendRequest(alertGroup);
	}
	
	public int getIndex() {
		return index;
	}
	
	private void initComponents(SummaryAlertBean summary) {
		User user = CRMControl.getDataSource().getUser();
		int soonDurn = user.getCompany().getCompSoonDurn();
		
		//Instantiate the form components.
		headerLabelPanel = new RoundedCornerPanel();
		headerLabelPanel.setArcs(new Dimension(15,15));
		headerLabelPanel.setOpaque(true);
		headerLabelPanel.setLayout(null);
		laTitle = new JLabel();
		laPriority = new JLabel();
		laBlurb = new JLabel();
		name = "";
		
		// Title, description and blurb depend on the alert type.
		switch(summary.getType()) {

			case 1:
				name = "Milestone : "+summary.getName();
				description = name;
				blurb = "Specified Milestone ("+summary.getName()+") is due or overdue.";
				break;
			case 2:
				name = "SoAs (specific) Not Created";
				description = "SoAs (specific) Not Created";
				blurb = "SOAs flagged as being required for these clients.";
				break;
			case 3:
				name = "SoAs Created Not Dispatched";
				description = "SoA Created Not Dispatched";
				blurb = "SOAs are created but not yet despatched for these clients.";
				break;
			case 4:
				name = "KYCs Not Created";
				description = "KYC Not Created";
				blurb = "KYC is required for these clients.";
				break;
			case 5:
				name = "KYCs Incomplete";
				description = "KYC Incomplete";
				blurb = "KYC is only partly completed for these clients.";
				break;
			case 6:
				name = "Compliance Group Not Set";
				description = name;
				blurb = "Select a <b>Compliance Group</b> for these clients.";
				break;
			case 7:
				name = "Mandate Not Created";
				description = name;
				blurb = "A client has not had a Mandate created yet.";
				break;
			case 8:
				name = "Initial SoA Required (Mandate)";
				description = name;
				blurb = "One or more Product Groups have never had an SoA dispatched.";
				break;
			case 9:
				// Expiry alerts share type 9. Priority 1 means the SoA has already expired; any
				// other priority means it is about to expire.
				if(summary.getPriority() == 1) {
					name = "SoAs Expired";
					description = name;
					blurb = "An SoA for a Product has expired.";
				} else {
					name = "SoAs Expiring";
					description = name;
					blurb = "An SoA for a Product is due to expire soon.";
				}
				break;
			case 10:
				name = "No SoA Exists";
				description = name;
				blurb = "A client has no SoA of any type.";
				break;
			case 11:
				name = "SoA Required Urgently (RoA)";
				description = name;
				blurb = "An RoA exists for this Client but no SoA exists.";
				break;
			case 12:
				name = "Mandate Product Group Violation";
				description = name;
				blurb = "Client holds an Asset outside of Product Group Mandate.";
				break;
			case 13:
				// For to-do alerts the milestone ID holds a to-do action type value, not a
				// milestone.
				String type = AdvisorLiterals.ToDoActionType.getByIntValue((int) summary.getMilestoneId()).description();
				name = "To Do : " + type;
				description = name;
				blurb = "A To Do '" + type + "' item requires Actioning.";
				break;
			case 14:
				name = "Checklist (Instruction)";
				description = "Checklist : ";
				blurb = "You have an outstanding Checklist on your Instruction.";
				break;
			case 15:
				name = "Mandate Asset Alloc Violation";
				description = name;
				blurb = "Client Portfolio outside of Asset Alloc Mandate.";
				break;
		}
		
		//Set title...
		laTitle.setFont(laTitle.getFont().deriveFont(Font.BOLD));
		laTitle.setText(name);
		add(headerLabelPanel);
		headerLabelPanel.setBounds(10,10,185,15);
		headerLabelPanel.add(laTitle);
		laTitle.setBounds(0, 0, 225, 15);

		String priority = "";
		Color bgColor = Color.white;
		
		switch(summary.getPriority()) {
			case 1:
								
				priority = "Urgent";
				bgColor = AlertLabel.URGENT_COLOR;
				break;
				
			case 2:
				// soonDurn comes from the company setting, so the label matches the configured
				// "soon" window.
				priority = "Next "+soonDurn+" Days";
				bgColor = AlertLabel.SOON_COLOR;
				break;
				
			case 3:
				priority = "Next Three Months";
				bgColor = AlertLabel.OTHER_COLOR;
				break;							
		}

		laPriority.setText(priority);
		laPriority.setBackground(bgColor);
		laPriority.setForeground(Color.white);
		laPriority.setOpaque(true);
		add(laPriority);
		laPriority.setBounds(230, 10, 120, 15);
		laPriority.setHorizontalAlignment(SwingConstants.CENTER);
				
		laBlurb.setText("<html>"+blurb+"</html>");
		add(laBlurb);
		laBlurb.setBounds(20, 30, 600, 40);
		
		line = new JSeparator(SwingConstants.HORIZONTAL);
		line.setOpaque(true);
		line.setBackground(Color.LIGHT_GRAY);
		// The panel has no size yet at this point, so the separator starts out zero-width.
		// recalcBounds and panelResized reposition it at the bottom edge.
		line.setBounds(0, getHeight()-2, getWidth(), 2);
		add(line);
		
		setWidth(620);
		setHeight(94);
	}

	@Override
	public void startProgress() {
		laProgress = new JLabel("Loading ...", progressIcon, SwingConstants.LEFT);
		laProgress.setIconTextGap(20);
		add(laProgress);
		laProgress.setBounds(20, 70, 200, 20);	
		invalidate();		
	}	

	public void hideProgress() {
		if(laProgress!=null) {
			laProgress.setVisible(false);
			laProgress.setBounds(0, 0, 0, 0);
			remove(laProgress);
			laProgress = null;
			invalidate();
		}
	}
	
	public void startProgressClient() {
		// Only one client-loading label is shown at once. A second expand while one is loading
		// reuses the existing label.
		if(laProgress != null) return;
		laProgress = new JLabel("Loading client data...", progressIcon, SwingConstants.LEFT);
		laProgress.setIconTextGap(20);
		add(laProgress);
		laProgress.setBounds(380, 10, 200, 20);	
		invalidate();
	}
	
	@Override
	public void recalcBounds() {
		line.setBounds(0, getHeight()-2, getWidth(), 2);
		super.recalcBounds();
	}
	
	public void setSummary(final SummaryAlertBean summary) {
		this.summary = summary;
	}
	
	// ---------------------------------- These methods and fields deal with the alert rows ---------------

	private final static Logger logger = Logger.getLogger(AlertFeedPanel.class);
	private SummaryAlertBean summary;
	private final int index;
	private List<AlertExecutiveTableRow> tableRows = new ArrayList<AlertExecutiveTableRow>();
	private WizardPanel alertGroupForceCompleteDialog;	
	private AlertGroupForceCompletePanel alertGroupForceCompletePanel;
	
	/**
	 * Create a table of Executives with Alerts and lay out in the panel.
	 * 
	 * @param execAlerts - list of Executive Alert Beans.
	 */
	private void drawExecutiveTable(List<ExecutiveAlertBean> execAlerts) {
		hideProgress();
		if(execAlerts==null) {
			JLabel laNoData = new JLabel("No alerts found. Possible error in retrieval.");
			add(laNoData);
			laNoData.setBounds(20, 70, 200, 15);	
			invalidate();
			return;
		}
		
		int ypos = 70;
		for(ExecutiveAlertBean execAlert : execAlerts) {
			
			// First build a new UserImpl or ExecutiveImpl object based on the details in the bean, linked to this
			// executive alert.
			DataObjectImpl exec = ExecutiveImpl.getByUID(execAlert.getExecutiveUid());
			// Alerts keyed to a UID that is not a known executive are resolved in order: a user
			// with that UID, then a job queue matching the alert's queue name. If neither applies,
			// the alert is logged and skipped.
			if(exec==null || exec.getUIDAsLong() == 0) {
				UserImpl user = UserImpl.getByUID(execAlert.getExecutiveUid());
				if(user == null) {
					if (execAlert.getJobQueueName() != null && execAlert.getJobQueueName().trim().length() > 0){
						List<JobQueueBean> queues = WebServiceClientFactory.getAdvisorClient().getJobQueues();
						for (JobQueueBean queue : queues) {
							if (queue.getSearchName().equals(execAlert.getJobQueueName())){
								// The queue UID is prefixed with "-" so that job-queue rows get a
								// negative UID. Rows with a negative UID never pass the access
								// check and never show the clean-up button.
								exec = new UserImpl("-"+queue.getUid(), execAlert.getJobQueueName(), "Job Queue");
								break;
							}
						}
						
						// This is the fallback when the queue name matches no known queue. A UID
						// of -1 makes ClientWorker fetch client alerts under the current user.
						if (exec ==  null) exec = new UserImpl("-1", execAlert.getJobQueueName(), "Job Queue");
					} else {
						logger.error("Obsolete executive found!");
						continue;
					}
				}
				else exec = user; 
			}
			
			// Once we have our user, build an alert row to represent the Alert Count against this executive.
			AlertExecutiveTableRow row = new AlertExecutiveTableRow(exec, summary, name, ypos, this, tableRows.size(), execAlert.getCount());
			tableRows.add(row);
			
			// Once the row is added, tell it to work out its size from the relative sizes of its components based
			// on the space available.
			add(row);
			row.recalcBounds();
			// The panel grows to just below the newest row: its top plus 20 for the row and 10 for
			// padding. For example, with three rows the last one sits at y=120, so the height
			// becomes 150.
			setHeight(ypos+20+10);
			ypos += 25;
			invalidate();
		}
		// The 90 is subtracted so that only the growth past the 94-pixel base height is reported
		// as the change. For example, with three rows the height is 150, so the observer is told
		// 60.
		resizeObserver.panelResized(this, getHeight()-90);
	}
	
	/**
	 * When an executive is selected in an executive table, send an async web request to bring back a list of alerts
	 * for that executive.
	 * 
	 * @param row - exec table row
	 * @param executive - executive
	 */
	public void notifyExecutiveExpanded(final AbstractExecutiveTableRow row, final DataObjectImpl executive) { 
		startProgressClient();
		new ClientWorker(row, executive).execute();
	}

	/**
	 * Once the client data is returned and rendered, work out where to render the rows for the clients in relation to 
	 * the executives and move everything accordingly.
	 * 
	 * @param clientAlertDetail - client alerts
	 * @param row - exec table row
	 */
	private void renderExpandExecutiveData(final List<ClientAlertBean> clientAlertDetail, AbstractExecutiveTableRow row) {
		// The sort order is by the client's lower-case search name. A client with no proxy makes
		// compare return -1 in both directions, so the order of such entries is not consistent.
		Collections.sort(clientAlertDetail, new ClientAlertSorter());
		final AlertExecutiveTableRow tableRow = (AlertExecutiveTableRow)row;
		
		// The clean-up button is offered only for milestone (1) and to-do (13) alerts, and only to
		// master supervisors. hasAccessRights is computed here but does not affect that decision.
		if(1 == summary.getType() || 13 == summary.getType()){
			boolean hasAccessRights = false;
			User me = CRMControl.getDataSource().getUser();
			if (row.getExec().getUIDAsLong() > 0 && row.getExec() instanceof ExecutiveImpl) {
				ExecutiveImpl exec = (ExecutiveImpl)row.getExec();
				AdvisorBean advisor = WebServiceClientFactory.getAdvisorClient().getAdvisorDetail(exec.getUIDAsLong());
				if (advisor.getUserId() == me.getUIDAsLong()) {
					hasAccessRights = true;
				}
				else {
					long[] linkedUserIds = advisor.getLinkedUserIds();
					if (linkedUserIds != null) {
						for (long linkedUserId : linkedUserIds) {
							if (linkedUserId == me.getUIDAsLong()) {
								hasAccessRights = true;
								break;
							}
						}
					} 								
				}
			} else if (row.getExec().getUIDAsLong() > 0 && row.getExec() instanceof UserImpl) {
				UserImpl user = (UserImpl)row.getExec();
				if(user.getUIDAsLong() == me.getUIDAsLong()) {
					hasAccessRights = true;
				}
			} 														
			if (me.hasMasterSupervisorPrivilege()) {
				row.showCleanUpButton(true);
				row.setCleanUpActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						showMultiForceCompleteDialog(clientAlertDetail, tableRow); 
					}
				});
			}
		}
		
		int index = row.getIndex();
		int ypos = row.getYpos()+25;
		int height = getHeight();
		// Each client row is 16 pixels tall. The same delta is used to push every later executive
		// row and its client rows down, and it is reported to the resize observer.
		int delta = 16 * clientAlertDetail.size();
		
		// Setup new size and position for THIS component.
		setHeight(height+delta);
		recalcBounds();

		// Move down, all Executive and Client rows underneath.
		for(int i=index+1; i<tableRows.size(); i++) {
			AlertExecutiveTableRow execRow = tableRows.get(i);
			execRow.setYpos(execRow.getYpos() + delta);
			execRow.recalcBounds();
			
			List<ClientAlertTableRow> children = execRow.getClientRows();
			for (int j=0; j<children.size(); j++) {
				ClientAlertTableRow child = children.get(j);
				child.setYpos(child.getYpos() + delta);
				child.recalcBounds();
			}
		}
		
		index = 0;
		// With no client alerts, the executive's count is reset to 0 and the progress label is
		// dropped. Nothing is moved apart from the zero-height resize below.
		if (clientAlertDetail.size()==0) {
			try {
				tableRow.setCount(0);
				hideProgress();
			} catch(Exception ignore) {}
		}
		for(ClientAlertBean alertDetail : clientAlertDetail) {
			String descOverride = description;
			if(12 == alertDetail.getAlertType()) {
				StringBuilder buffer = new StringBuilder(); 
				// A related object ID of 0 means the violation is against no product group. In
				// that case the detail is expected to be "prefix,assetTypeUid", split at the last
				// comma. The ID is not 0 when the violation is against a mandate advice group.
				if (alertDetail.getRelatedObjectId() == 0) {
					/*
					 * Asset alloc violation on no product group.
					 */
					int delimIndex = alertDetail.getDetail().lastIndexOf(",");
					String prefix = alertDetail.getDetail().substring(0, delimIndex);
					String assetType = alertDetail.getDetail().substring(delimIndex + 1);
					buffer.append(prefix).append(" (").append(AssetTypeImpl.getByUID(assetType).getName()).append(" - Asset type not allocated to product group)");	
				}
				else {
					buffer.append(alertDetail.getDetail()).append(" (").append(WebServiceClientFactory.getAdvisorClient().getMandateAdviceGroupByUid(alertDetail.getRelatedObjectId()).getName()).append(" not enabled in Mandate for this client)");	
				}
				descOverride = buffer.toString();
			}
			if(14 == alertDetail.getAlertType()) {
				// For checklist alerts, only the second comma-separated field of the detail is
				// appended to the "Checklist : " description.
				String[] alertDetails = alertDetail.getDetail().split(",");
				if(alertDetails != null && alertDetails.length > 1) {
					descOverride += alertDetails[1];
				}
			} else if(13 == alertDetail.getAlertType()) {
				descOverride += " " + alertDetail.getDetail();
			}
			ClientAlertTableRow clientRow = new ClientAlertTableRow(alertDetail, index, ypos, descOverride);
			index++;
			tableRow.addClientRow(clientRow);
			add(clientRow);
			clientRow.recalcBounds();
			ypos+=16;
		}

		hideProgress();
		panelResized(getWidth());
		resizeObserver.panelResized(this, delta);
	}
	
	/**
	 * When an executive is contracted, move everything back down to the size it was and remove client rows.
	 * 
	 * @param row - exec table row
	 * @param executive - executive
	 */
	public void notifyExecutiveContracted(AbstractExecutiveTableRow row, DataObjectImpl executive) {
		final AlertExecutiveTableRow tableRow = (AlertExecutiveTableRow)row;
		row.showCleanUpButton(false);
		int index = row.getIndex();
		int height = getHeight();
		List<ClientAlertTableRow> children = tableRow.getClientRows();
		// The delta is taken before the children are cleared, so it mirrors exactly what expanding
		// added. The rows below are moved back up by the same amount.
		int delta = 16 * children.size();
		
		// Remove all client rows.
		for(ClientAlertTableRow child : children) {
			remove(child);
		}
		children.clear();

		// Setup new size and position for this component.
		setHeight(height - delta);
		recalcBounds();

		// Move up, all Executives below this exec to their original positions.
		for(int i=index+1; i<tableRows.size(); i++) {
			AlertExecutiveTableRow execRow = tableRows.get(i);
			execRow.setYpos(execRow.getYpos() - delta);
			execRow.recalcBounds();
			
			children = execRow.getClientRows();
			for (int j=0; j<children.size(); j++) {
				ClientAlertTableRow child = children.get(j);
				child.setYpos(child.getYpos() - delta);
				child.recalcBounds();
			}
		}
		index = 0;
		
		// A negative delta tells the observer that the panel shrank.
		resizeObserver.panelResized(this, -delta);
	}
	
	private void sendRequest(int alertGroup) {
		new ExecutiveWorker(alertGroup).execute();
	}
	
	/**
	 * SwingWorker to handle retrieving Executive Alerts.
	 */
	private class ExecutiveWorker extends SwingWorker<List<ExecutiveAlertBean>, Object> {
		private final int alertGroup;
		
		public ExecutiveWorker(final int alertGroup) {
			this.alertGroup = alertGroup;
		}
		
		@Override
		public List<ExecutiveAlertBean> doInBackground() {
			// Up to six attempts are made, one initial try plus five retries, because the
			// post-decrement test returns null only after retries reaches zero. A null result
			// makes drawExecutiveTable show the "No alerts found" message.
			int retries = 5;
			while(true) {
				try {
					return WebServiceClientFactory.getAdvisorClient().getExecutiveAlerts(summary.getPriority(), summary.getType(), summary.getMilestoneId(), alertGroup);
				} catch(Exception e) {
					logger.error(e.getMessage(), e);
					if(retries--<1) return null;
				}
			}
		}
   
		@Override
		protected void done() {
			try {
				// done() runs on the Swing event thread, so the table is built there, not in
				// doInBackground. Any exception from get() or from drawing is logged, and the
				// panel then keeps its loading label.
				drawExecutiveTable(get());
			} catch(Exception e) {
				logger.error(e.getMessage(), e);
			}
	    }	
	}
	
	/**
	 * SwingWorker to handle retrieving Client Alerts.
	 */
	private class ClientWorker extends SwingWorker<List<ClientAlertBean>, Object> {
		private final AbstractExecutiveTableRow row;
		private final DataObjectImpl executive;
		
		ClientWorker(final AbstractExecutiveTableRow row, final DataObjectImpl executive) {
			this.executive = executive;
			this.row = row;
		}
		
		@Override
		public List<ClientAlertBean> doInBackground() {
			// Like ExecutiveWorker, up to six attempts are made; after that null is returned and
			// done() drops the progress label.
			int retries = 5;
			while(true) {
				try {
					long execId = executive.getUIDAsLong();
					// A UID of -1 is the fallback job-queue entry created in drawExecutiveTable
					// when no matching queue was found. Client alerts for it are fetched under the
					// current user's UID instead.
					if (execId == -1)
						execId =  CRMControl.getDataSource().getUser().getUIDAsLong();
					return WebServiceClientFactory.getAdvisorClient().getClientAlertsDetail(summary.getPriority(), summary.getType(), summary.getMilestoneId(), execId);
				} catch(Exception e) {
					logger.error(e.getMessage(), e);
					if(retries--<1) return null;
				}
			}
		}
   
		@Override
		protected void done() {
			try {
			    // The row is marked expanded only after its client rows have been rendered. If
			    // rendering throws, the exception is logged and the row stays contracted.
			    List<ClientAlertBean> result = get();
			    if(result == null) {
			        hideProgress();
			        return;
			    }
			    AlertFeedPanel.this.renderExpandExecutiveData(result, row);
			    row.setExpanded(true);
			} catch(Exception e) {
				logger.error(e.getMessage(), e);
			}
	    }		
	}
	
	/**
	 * Sort Client within an Exec.
	 */
	private static class ClientAlertSorter implements Comparator<ClientAlertBean> {

		@Override
		public int compare(ClientAlertBean o1, ClientAlertBean o2) {
			ClientProxyImpl proxy1 = ClientProxyImpl.getByCRMUID(""+o1.getOwnerCrmId(), true);
			ClientProxyImpl proxy2 = ClientProxyImpl.getByCRMUID(""+o2.getOwnerCrmId(), true);
			// Alerts whose client is not found come first.
			if(proxy1 != null && proxy2 != null) {
				return proxy1.getSearchNameLowerCase().compareTo(proxy2.getSearchNameLowerCase());
			} else if(proxy1 != null) {
				return 1;
			} else if(proxy2 != null) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Do relayout when resized.
	 */
	@Override
	public void panelResized(final int panelWidth) {
		Rectangle rect = getBounds();
		setWidth(panelWidth);
		// The height is kept as it is. Only the width follows the parent, and the rows, separator
		// and blurb are then stretched to match.
		setBounds(rect.x, rect.y, panelWidth, rect.height);
		for(AlertExecutiveTableRow execTableRow : tableRows) {
			execTableRow.resizeRow(panelWidth);
		}
		line.setBounds(0, getHeight()-2, panelWidth, 2);
		rect = laBlurb.getBounds();
		// The blurb fills the width minus 30 pixels, which leaves its 20-pixel left inset plus a
		// 10-pixel right margin.
		laBlurb.setBounds(rect.x, rect.y, panelWidth-30, rect.height);
	}
	
	/**
	 * Show the dialog to force-complete all client alerts of an executive row.
	 */
	private void showMultiForceCompleteDialog(final List<ClientAlertBean> clientAlertDetail, final AlertExecutiveTableRow groupingRow) {
		// Only one force-complete dialog can be open at a time. Later clicks are ignored until
		// stopMultiForceCompleteDialog clears the field.
		if(alertGroupForceCompleteDialog == null) {
			alertGroupForceCompletePanel = new AlertGroupForceCompletePanel(this, groupingRow, clientAlertDetail, alertListener, summary);
			// The dialog is sized from the panel's preferred size plus 15 pixels of width and 40
			// of height for the wizard frame.
			int width = alertGroupForceCompletePanel.getPreferredSize().width + 15;
			int height = alertGroupForceCompletePanel.getPreferredSize().height + 40;			
			alertGroupForceCompleteDialog = new WizardPanel(alertGroupForceCompletePanel, Color.white, 10, 0, width, height);
			alertGroupForceCompleteDialog.setPadding(0);
			alertGroupForceCompleteDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
		}		
	}
	
	public void stopMultiForceCompleteDialog() {
		if(alertGroupForceCompleteDialog != null) {
			alertGroupForceCompleteDialog.stop(null);
			alertGroupForceCompleteDialog = null;
			alertGroupForceCompletePanel = null;
		}
	}
}
