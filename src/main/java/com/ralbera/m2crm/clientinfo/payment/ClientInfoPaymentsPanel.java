/*
 * Shows a client's registered bank BSB payees in a table and lets the user add, view or edit, and
 * delete them, while a PaymentPresenter does the web-service work and calls back through the
 * ClientInfoPaymentsView methods. The constructor must run in order: initComponents() builds the
 * Swing components, init() swaps in a four-column GenericTableModel on the table, and only then is
 * the presenter created. Add and view/edit open one WizardPanel dialog holding a
 * PayeeDetailsMaintenancePanel; the dialog field serves as the "already open" flag and is cleared
 * by stopPayeeDetailsEdit(). Each button handler also marks the panel modified through a
 * ModificationMgr.
 */
package com.ralbera.m2crm.clientinfo.payment;

import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.PayeeDetailsMaintenancePanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * View for payments tab on ClientInfoPanel.
 * 
 */
public class ClientInfoPaymentsPanel extends JPanel implements
		ClientInfoPaymentsView
{

	/** The modification Mgr controlling the modification state of the panel. */
	private final ModificationMgr moModificationMgr = new ModificationMgr();
	
	/**
	 * Holds this panel as its view; deletes, saves and reloads go through it, and it calls back
	 * into refreshPayeeDetails and displayMaxRegisteredPayees.
	 */
	private final PaymentPresenter paymentPresenter;
	
	/**
	 * Model behind the BSB table; displayPayeeDetails sets its rows, and selection, payee count
	 * and reselection all read them back by row index.
	 */
	private GenericTableModel<PayeeDetailBean> bankBSBPayeesTableModel;

	/** Creates new form ClientInfoPaymentsPanel */
	public ClientInfoPaymentsPanel(){
		// Must come first, because init() configures tbBankBSBPayees, which is null until
		// initComponents() creates it.
		initComponents();
		init();
		// Created last, so nothing run by initComponents() or init() can reach the presenter.
		paymentPresenter = new PaymentPresenter(this);
	}

	private static final Logger logger = Logger.getLogger(ClientInfoPaymentsPanel.class);
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel laMaxRegisteredPayees;
    private JLabel laRegisteredPayees;
    private JPanel paBankBsbPayees;
    private JPanel paButtons;
    private FancyButton pbAddPayee;
    private FancyButton pbRemovePayee;
    private FancyButton pbViewEditPayee;
    private JScrollPane spBankBSBPayees;
    private JTable tbBankBSBPayees;
    private JTabbedPane tpPayeeDetails;
    // End of variables declaration//GEN-END:variables

    
	private static final String BANK_BSB_TAB = "Bank BSB";

    
	/**
	 * Non-null while the payee dialog is open; showPayeeDetailsDialog does nothing while it is
	 * set, so only one dialog exists at a time.
	 */
	private WizardPanel payeeDetailDialog;
	/**
	 * Content of the open dialog, created and cleared together with payeeDetailDialog.
	 */
	private PayeeDetailsMaintenancePanel payeeDetailsMaintPanel;
	
	/** Initialise contents. */
	private void init() {
		
		// Column indices 0 to 3 must stay in step across getColumnName, getValueAt and the
		// preferred widths set at the end of init().
		bankBSBPayeesTableModel = new GenericTableModel<PayeeDetailBean>()
		{
			@Override
			public int getColumnCount() {
				return 4;
			}

			@Override
			public String getColumnName(int index) {
				switch (index)
				{
				case 0:
					return "BSB";
				case 1:
					return "Account";
				case 2:
					return "Name";
				case 3:
					return "Payee Type";
				default:
					return "";
				}
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// filterBSBPayeeDetails only admits payees whose bank account bean is a
				// BsbAccountBeanImpl (instanceof is false for null), so bsbAccount is non-null for
				// every row.
				PayeeDetailBean payee =
					getInstance(rowIndex);
				BsbAccountBeanImpl bsbAccount = payee.getBankAccountBean();
				switch (columnIndex)
				{
				case 0:
					return bsbAccount.getBsb();
				case 1:
					return bsbAccount.getAccountNumber();
				case 2:
					return payee.getPayeeName();
				case 3:
					// Converts the stored payee type indicator into display text through the
					// AdvisorLiterals.RegisteredPayeeType lookup.
					return AdvisorLiterals.RegisteredPayeeType.getValue(payee.getPayeeTypeIndicator()).description();
				default:
					return "";
				}
			}
		};
		
		// Replaces the three-column DefaultTableModel that initComponents() installed, so the
		// Payee Type column only appears after this line.
		tbBankBSBPayees.setModel(bankBSBPayeesTableModel);
		tbBankBSBPayees.setShowGrid(false);
		tbBankBSBPayees.setIntercellSpacing(new Dimension(0,0));
	    tbBankBSBPayees.setCellSelectionEnabled(false);
	    tbBankBSBPayees.setRowSelectionAllowed(true);
	    tbBankBSBPayees.setColumnSelectionAllowed(false);
	    tbBankBSBPayees.getTableHeader().setReorderingAllowed(false);
	    tbBankBSBPayees.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Registered for String-class columns only; how far it applies depends on the column
		// classes the model reports.
		tbBankBSBPayees.setDefaultRenderer(String.class,	new ColourTableCellRenderer());
		tbBankBSBPayees.getTableHeader().
			setDefaultRenderer(new M2TableHeaderRenderer());
	
		ListSelectionModel rowSelectionModel = tbBankBSBPayees.getSelectionModel();
		// A contiguous range can be selected, but JTable.getSelectedRow returns the lowest
		// selected index, so view/edit and delete act on the first row of the range.
		rowSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		// Widths follow the column order BSB, Account, Name, Payee Type.
		tbBankBSBPayees.getColumnModel().getColumn(0).setPreferredWidth(60);
		tbBankBSBPayees.getColumnModel().getColumn(1).setPreferredWidth(80);
		tbBankBSBPayees.getColumnModel().getColumn(2).setPreferredWidth(120);
	    tbBankBSBPayees.getColumnModel().getColumn(3).setPreferredWidth(80);
	}

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laRegisteredPayees = new JLabel();
        laMaxRegisteredPayees = new JLabel();
        tpPayeeDetails = new JTabbedPane();
        paBankBsbPayees = new JPanel();
        spBankBSBPayees = new JScrollPane();
        tbBankBSBPayees = new JTable();
        paButtons = new JPanel();
        pbRemovePayee = new FancyButton();
        pbAddPayee = new FancyButton();
        pbViewEditPayee = new FancyButton();

        setPreferredSize(new Dimension(972, 160));

        laRegisteredPayees.setText("Registered Payees");

        laMaxRegisteredPayees.setText("max ( n )");

        tpPayeeDetails.setPreferredSize(new Dimension(565, 103));

        // Holds only until init() replaces it with bankBSBPayeesTableModel.
        tbBankBSBPayees.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "BSB", "Account", "Name"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        spBankBSBPayees.setViewportView(tbBankBSBPayees);

        GroupLayout paBankBsbPayeesLayout = new GroupLayout(paBankBsbPayees);
        paBankBsbPayees.setLayout(paBankBsbPayeesLayout);
        paBankBsbPayeesLayout.setHorizontalGroup(
            paBankBsbPayeesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 560, Short.MAX_VALUE)
            .addGroup(paBankBsbPayeesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(spBankBSBPayees, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
        );
        paBankBsbPayeesLayout.setVerticalGroup(
            paBankBsbPayeesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 75, Short.MAX_VALUE)
            .addGroup(paBankBsbPayeesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(spBankBSBPayees, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE))
        );

        // getSelectedPayee, getPayeeCount and refreshPayeeDetails find the BSB table by comparing
        // this tab title with BANK_BSB_TAB, so the title and the constant must stay equal.
        tpPayeeDetails.addTab(BANK_BSB_TAB, paBankBsbPayees);

        GroupLayout paButtonsLayout = new GroupLayout(paButtons);
        paButtons.setLayout(paButtonsLayout);
        paButtonsLayout.setHorizontalGroup(
            paButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 565, Short.MAX_VALUE)
        );
        paButtonsLayout.setVerticalGroup(
            paButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        pbRemovePayee.setText("-");
        pbRemovePayee.setColor(8);
        pbRemovePayee.setFancySize(20);
        pbRemovePayee.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbRemovePayeeActionPerformed(evt);
            }
        });

        pbAddPayee.setColor(8);
        pbAddPayee.setFancySize(20);
        pbAddPayee.setLabel("+");
        pbAddPayee.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddPayeeActionPerformed(evt);
            }
        });

        pbViewEditPayee.setText("View / Edit");
        pbViewEditPayee.setColor(8);
        pbViewEditPayee.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbViewEditPayeeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laRegisteredPayees, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laMaxRegisteredPayees, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(pbRemovePayee, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(234, 234, 234)
                            .addComponent(pbViewEditPayee, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pbAddPayee, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(tpPayeeDetails, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(397, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laRegisteredPayees)
                    .addComponent(laMaxRegisteredPayees, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tpPayeeDetails, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pbAddPayee, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbRemovePayee, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbViewEditPayee, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, Short.MAX_VALUE)
                .addComponent(paButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbRemovePayeeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbRemovePayeeActionPerformed
        // setModified(true) runs even when the action stops early with a message, so any press of
        // the button marks the panel modified.
        removePayeeDetails();
        setModified(true);
    }//GEN-LAST:event_pbRemovePayeeActionPerformed

    private void pbViewEditPayeeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbViewEditPayeeActionPerformed
        viewEditPayeeDetails();
        setModified(true);
    }//GEN-LAST:event_pbViewEditPayeeActionPerformed

    private void pbAddPayeeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbAddPayeeActionPerformed
        addPayeeDetails();
        setModified(true);
    }//GEN-LAST:event_pbAddPayeeActionPerformed

	/**
	 * Display the bank payee details in the tables.
	 * @param m2PayeeDetailBean the payee details
	 */
	private void displayPayeeDetails(List<PayeeDetailBean> m2PayeeDetailBean) 
	{
		// Non-BSB payees are dropped before the rows reach the table model.
		List<PayeeDetailBean> bsbPayeeDetails = filterBSBPayeeDetails(m2PayeeDetailBean);
		bankBSBPayeesTableModel.setData(bsbPayeeDetails);
	}

	/**
	 * Returns a new list and never null: a null input gives an empty list. For example, three
	 * payees with only two holding a BsbAccountBeanImpl yield two rows.
	 */
	private List<PayeeDetailBean> filterBSBPayeeDetails(List<PayeeDetailBean> payeeDetails){

		List<PayeeDetailBean> result = new ArrayList<PayeeDetailBean>();
		if(payeeDetails != null){
			for (PayeeDetailBean detail : payeeDetails) {
				if(detail.getBankAccountBean() instanceof BsbAccountBeanImpl){
					result.add(detail);
				}
			}
		}
		return result;
	}
	
	private void addPayeeDetails() {

		// An add requires a selected client; otherwise an error is shown and no dialog opens.
		Client client = CRMControl.getCRMFrame().getSelectedClient();
		if (client == null) {
			CRMControl.getCRMFrame().handleError("Please select a client.");
			return;
		}

		User user = CRMControl.getDataSource().getUser();
		Company company = null;	
		// Master-company users get the limit from the client's own company, other users from their
		// own company, the same rule the presenter uses for the "max" label.
		if(user.isMasterCompany()){
			company = CompanyImpl.getById(client.getClientProxy().getCompanyId());
		} else {
			company = user.getCompany();
		}

		// Strict comparison: with a maximum of 5, four rows still allow the dialog and five refuse
		// it. getPayeeCount returns 0 unless the BSB tab is selected.
		if (company.getMaxPayeeDetails() > getPayeeCount()) {
			// Null tells the dialog to create a new payee rather than edit one.
			showPayeeDetailsDialog(null);
		} else {
			CRMControl
					.getCRMFrame()
					.handleMessage(
							"You can only have a maximum of "
									+ company.getMaxPayeeDetails()
									+ " registered payees in your company.");
		}
	}

	private void removePayeeDetails() 
	{
		PayeeDetailBean selectedPayee = getSelectedPayee();
		if (selectedPayee == null) {
			CRMControl.getCRMFrame().handleError("Please select a registered payee to delete.");
			return;
		}
	
		// Deletes only after the user confirms; on success the presenter refreshes the table.
		if (CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you want to delete this registered payee?")) {
			paymentPresenter.deletePayeeDetail(selectedPayee);
		}

	}

	@Override
	public void handleError(String message) {
		CRMControl.getCRMFrame().handleError(message);
	}

	public void savePayeeDetails() {
		
		try {
			if (payeeDetailsMaintPanel != null) {
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError(
					"An error occurred:\n\n" + e.getMessage());
		}
	}

	
	private void viewEditPayeeDetails() {

		// Nothing opens without a selection; otherwise the selected payee is passed so the dialog
		// shows its details.
		PayeeDetailBean selectedPayee = getSelectedPayee();
		if (selectedPayee == null) {
			CRMControl.getCRMFrame().handleError("Please select a payee to view or edit.");
			return;
		}
		showPayeeDetailsDialog(selectedPayee);
	}
	
	/**
	 * Return the selected payee detail object currently being viewed.
	 * 
	 * @return The selected payee details object.
	 */
	private PayeeDetailBean getSelectedPayee(){	
		PayeeDetailBean selectedPayee = null;
		// Looks up a payee only when the selected tab is the BSB tab; in every other case the
		// result is null.
		int selPayeeTabIdx = tpPayeeDetails.getSelectedIndex();
		if(selPayeeTabIdx > -1){
			if (BANK_BSB_TAB.equals(tpPayeeDetails.getTitleAt(selPayeeTabIdx))) {
				selectedPayee = bankBSBPayeesTableModel
						.getInstance(tbBankBSBPayees.getSelectedRow());
			} 
		}
		return selectedPayee;
	}
	
    
	/**
	 * Counts the rows of the BSB table when that tab is selected and returns 0 otherwise;
	 * addPayeeDetails compares this with the company maximum.
	 */
	private int getPayeeCount(){	
		
		int payeeCount = 0;
		int selPayeeTabIdx = tpPayeeDetails.getSelectedIndex();
		if(selPayeeTabIdx > -1){
			if (BANK_BSB_TAB.equals(tpPayeeDetails.getTitleAt(selPayeeTabIdx))) {
				payeeCount = bankBSBPayeesTableModel.getRowCount();
			} 
		}
		return payeeCount;
	}
	
	@Override
	public void refreshPayeeDetails(List<PayeeDetailBean> payeeDetails) {
		
		// Read before displayPayeeDetails replaces the rows, so the same payee can be selected
		// again afterwards.
		PayeeDetailBean selectedPayee = this.getSelectedPayee();
		displayPayeeDetails(payeeDetails);
		
		// Reposition the selected payee (if one).
		if(selectedPayee != null){
			int selPayeeTabIdx = tpPayeeDetails.getSelectedIndex();
			if(selPayeeTabIdx > -1){
				if (BANK_BSB_TAB.equals(tpPayeeDetails.getTitleAt(selPayeeTabIdx))) {
					for (int row = 0; row < bankBSBPayeesTableModel.getRowCount(); row++) {
						// Matches by uid rather than row index, so the selection follows the payee
						// when its row moves, for example after an earlier row is deleted; if no
						// row matches, this code selects none.
						if (bankBSBPayeesTableModel.getInstance(row).getUid()  == 
							selectedPayee.getUid()) {
							tbBankBSBPayees.setRowSelectionInterval(row, row);
							break;
						}
					}
				} 
			}
		}	
	}
	
	/**
	 * Display the edit pop up for a payee detail.
	 * @param payeeDetail The payee detail to edit, or null to create a new one
	 */
	private void showPayeeDetailsDialog(PayeeDetailBean payeeDetail) 
	{	
		// With a dialog already open the call returns without effect, even when a different payee
		// was asked for.
		if (payeeDetailDialog == null) {

			payeeDetailsMaintPanel = new PayeeDetailsMaintenancePanel(paymentPresenter);
			payeeDetailsMaintPanel.setClient(CRMControl.getCRMFrame().getSelectedClient());
			// For a new payee the panel gets only the client, with no payee detail to display.
			if (payeeDetail != null) {
				payeeDetailsMaintPanel.setPayeeDetail(payeeDetail);
				payeeDetailsMaintPanel.displayPayeeDetail();
			}		
			int width = payeeDetailsMaintPanel.getPreferredSize().width;
			// The dialog takes the panel's preferred width and its preferred height plus 40
			// pixels.
			int height = payeeDetailsMaintPanel.getPreferredSize().height + 40;

			payeeDetailDialog = new WizardPanel(payeeDetailsMaintPanel,
					Color.white, 30, 0, width, height);

			payeeDetailDialog.setPadding(0);

			// Attaches the dialog at the frame's floating panel attach point.
			payeeDetailDialog
					.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
		}

	}
	
	public void stopPayeeDetailsEdit() 
	{
		// Safe to call with no dialog open. Clearing both fields lets the next add or view/edit
		// build a fresh dialog for the currently selected client.
		if (payeeDetailDialog != null) {
			payeeDetailDialog.stop(null);
			payeeDetailDialog = null;
			payeeDetailsMaintPanel = null;
		}
	}
	
	/**
	 * Only the three buttons change; the table and tabs stay usable.
	 */
	public void enableInfoPayments(boolean enable) {
	
		pbRemovePayee.setEnabled(enable);
		pbAddPayee.setEnabled(enable);
		pbViewEditPayee.setEnabled(enable);
	}
	
	@Override
	public void displayClientPaymentData() {
	
		// The presenter closes any open dialog, reloads the selected client's payees and updates
		// the maximum label.
		paymentPresenter.refreshPayeeDetails();
		
	}
	
	@Override
	public void displayMaxRegisteredPayees(int payeeCount) {		
		// A limit of 5 shows "max (5)"; the presenter passes 0 when no client is selected or the
		// company lookup fails.
		laMaxRegisteredPayees.setText("max (" + payeeCount + ")");
	}	
	
	
    /**
     * Set the panel modification state.
     * @param bModified The modification state flag.
     */
    private void setModified(boolean bModified)
    {
        if (moModificationMgr.isModified() == bModified)
        {
            // No need for mgr to fire notifications.
            modificationStateChanged(bModified);
        }
        else
        {
            // Setting the mgr will force notification of state change.
            moModificationMgr.setModified(bModified);
        }
    }
    
    
    /**
     * Called when the modification state changes.
     * @param bModified true if modified else false.
     */
    private void modificationStateChanged(boolean bModified)
    {
        
        boolean mbModified = bModified;
    }
    
}
