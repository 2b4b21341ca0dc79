/*
 * Edit panel for a BSB internal payment. The user picks a recipient client through two linked
 * combos, client ID and search name, and the panel then fills in the client's name and the
 * accounts held under the selected controller account. The constructor only builds widgets; init
 * must follow to load the controller accounts and client list and to link the combos. Choosing a
 * client, by the user or through preselectClient, runs clientProxySelected, which loads data in an
 * M2Task behind a progress image. Account lookup goes through payToComponentPanel, so
 * setPayToComponentPanel must precede any selection.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.view.PaymentPanel;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;
import com.ralbera.m2crm.util.ClientComboListener;
import com.ralbera.m2crm.util.ClientIDComboBox;
import com.ralbera.m2crm.util.ClientSearchNameComboBox;
import com.ralbera.m2crm.util.ComboItemWrapper;
import com.ralbera.m2web.holdings.HoldingBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class BSBIntTabPanel extends javax.swing.JPanel implements ClientComboListener, PaymentPanel{
	private static final Logger logger = Logger.getLogger(BSBIntTabPanel.class);
	/**
	 * Supplies the presenter that fillRecipientAccountsCombo queries for cash holdings. It is null
	 * until setPayToComponentPanel is called.
	 */
	private PayToComponentPanel payToComponentPanel;

	private ClientIDComboBox cbClientID;
	private javax.swing.JComboBox cbControllerAccount;
	private javax.swing.JComboBox cbRecipientAccounts;
	private ClientSearchNameComboBox cbSearchName;
	private javax.swing.JTextField edClientName;
	private javax.swing.JTextField edClientNote;
	private javax.swing.JTextField edRecipientNote;
	private javax.swing.JLabel laAccountName;
	private javax.swing.JLabel laClientId;
	private javax.swing.JLabel laClientNote;
	private javax.swing.JLabel laRecipientName;
	private javax.swing.JLabel laRecipientNote;
	private javax.swing.JPanel paBankAC;

	public BSBIntTabPanel() {
		initComponents();
	}

	/**
	 * The controller combo is filled before any client can be chosen, so its first account is
	 * already selected when clientProxySelected reads it. Both client combos get the same snapshot
	 * list of proxies and this panel as their ClientComboListener, and then each is linked to the
	 * other.
	 */
	public void init() {
		// Disabled for good: its items come only from fillRecipientAccountsCombo and its selection
		// only from setAccountExtReference.
		cbRecipientAccounts.setEnabled(false);
		setAccounts();

		List<ClientProxy> clients = new ArrayList<ClientProxy>(ClientProxyImpl.getInstances());
		cbClientID.setClients(clients, this);
		cbSearchName.setClients(clients, this);

		cbClientID.setLinkedSearchNameComboBox(cbSearchName);
		cbSearchName.setLinkedClientIDComboBox(cbClientID);

	}

	private void initComponents() {

		paBankAC = new javax.swing.JPanel();
		laRecipientName = new javax.swing.JLabel();
		laClientNote = new javax.swing.JLabel();
		edClientNote = new javax.swing.JTextField();
		cbClientID = new ClientIDComboBox();
		cbSearchName = new ClientSearchNameComboBox();
		laClientId = new javax.swing.JLabel();
		edClientName = new javax.swing.JTextField();
		laAccountName = new javax.swing.JLabel();
		cbControllerAccount = new javax.swing.JComboBox<>();
		cbRecipientAccounts = new javax.swing.JComboBox<>();
		laRecipientNote = new javax.swing.JLabel();
		edRecipientNote = new javax.swing.JTextField();

		paBankAC.setBackground(new java.awt.Color(255, 255, 255));

		laRecipientName.setText("Recipient Name");

		laClientNote.setText("Note - Client A/C");

		laClientId.setText("Recipient");

		// Read-only, because the name is filled in from the selected client.
		edClientName.setEditable(false);

		laAccountName.setText("Account");

		// The model starts empty; setAccounts appends the real controller accounts.
		cbControllerAccount.setModel(new javax.swing.DefaultComboBoxModel<>());

		laRecipientNote.setText("Note - Recipient");

		GroupLayout paBankACLayout = new GroupLayout(paBankAC);
		paBankAC.setLayout(paBankACLayout);
		// The Recipient label, client ID (106) and search name (145) are right-aligned above
		// cbRecipientAccounts (142). Beside the label column, cbControllerAccount (109) is
		// followed by a fixed 148 gap, which leaves room for cbRecipientAccounts on the same row.
		// A fixed 102 gap closes the right side.
		paBankACLayout.setHorizontalGroup(
				paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(paBankACLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(paBankACLayout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(cbRecipientAccounts, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
												.addGroup(paBankACLayout.createSequentialGroup()
														.addComponent(laClientId)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(cbClientID, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(cbSearchName, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))))
								.addGroup(paBankACLayout.createSequentialGroup()
										.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(laRecipientName, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
												.addComponent(laAccountName)
												.addComponent(laClientNote))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)
												.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
														.addGroup(paBankACLayout.createSequentialGroup()
																.addComponent(cbControllerAccount, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
																.addGap(148, 148, 148))
														.addComponent(edClientName, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE))))
								.addGroup(GroupLayout.Alignment.TRAILING, paBankACLayout.createSequentialGroup()
										.addComponent(laRecipientNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)
										.addGap(1, 1, 1)))
						.addGap(102, 102, 102))
				);
		// Five baseline-aligned rows run from the top: client pickers, name, both account combos,
		// client note and recipient note. Spare height goes below the last row.
		paBankACLayout.setVerticalGroup(
				paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(paBankACLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(laClientId)
								.addComponent(cbClientID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(cbSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(laRecipientName)
								.addComponent(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(cbControllerAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(laAccountName)
								.addComponent(cbRecipientAccounts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(laClientNote))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(laRecipientNote))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// paBankAC fills this panel's width but keeps its preferred height.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(paBankAC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(paBankAC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);
	}

	public String getClientNote() {
		return edClientNote.getText();
	}

	public void setClientNote(String clientNote) {
		edClientNote.setText(clientNote);
	}

	public String getRecipientNote() {
		return edRecipientNote.getText();
	}

	public void setRecipientNote(String recipientNote) {
		edRecipientNote.setText(recipientNote);
	}

	public void setRecipientName(String recipientName) {
		edClientName.setText(recipientName);
	}

	/**
	 * Toggles the client pickers and both note fields. The name field and both account combos keep
	 * the state set in initComponents and init.
	 */
	public void setEditable(boolean editable) {
		cbClientID.setEnabled(editable);
		cbSearchName.setEnabled(editable);
		edClientNote.setEditable(editable);
		edClientNote.setEditable(editable);
		edRecipientNote.setEditable(editable);

	}

	public JTextField getClientNoteTextField() {
		return edClientNote;
	}

	@Override
	public void clientProxySelected(final ClientProxy client) {
		new ClientSelectedEvent(client, true);

		// The progress image is shown on the calling thread before the task starts. The finally
		// block hides it even if loading the client or its accounts throws.
		DocumentReceiptController.instance().showProgressImage();
		M2Task task = new M2Task(new Runnable(){

			@Override
			public void run() {
				try {
					Client clientImpl = client.getClient();

					edClientName.setText(clientImpl.getName());

					// Reads whichever controller account is selected when the task runs. With no
					// controller accounts the selection is null, and the recipient combo is left
					// unchanged.
					ControllerAccount controllerAccount = (ControllerAccount) cbControllerAccount.getSelectedItem();
					if (controllerAccount != null) {
						fillRecipientAccountsCombo(client, controllerAccount);
					}

				} finally {
					DocumentReceiptController.instance().hideProgressImage();
				}
			}

		}, null, "BSB Int - client selected"); //$NON-NLS-1$

		task.execute();
	}

	private void setAccounts() {

		cbControllerAccount.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		// Appends every controller account from the data source. The empty model selects the first
		// item added, so a non-empty list always leaves one selected. After that the combo is
		// disabled, so only setControllerAccount can change the selection.
		addInstances(cbControllerAccount, CRMControl.getDataSource().getControllerAccounts());
		cbControllerAccount.setEnabled(false);
	}

	/**
	 * Appends items in list order, and an empty list adds nothing. The caller's model decides
	 * which item ends up selected.
	 */
	protected void addInstances(javax.swing.JComboBox oBox, List oInstances) {

		for (int i = 0; i < oInstances.size(); i++) {
			Object oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}

	/**
	 * Matches the UID against a fresh list from the data source and stops at the first match. A
	 * null UID or no match leaves the selection unchanged.
	 */
	public void setControllerAccount(String controllerAccountUID) {

		if (controllerAccountUID != null) {
			List<ControllerAccountImpl> controllerAccounts = CRMControl.getDataSource().getControllerAccounts();
			for (ControllerAccountImpl account : controllerAccounts) {
				if (controllerAccountUID.equals(account.getUID())) {
					cbControllerAccount.setSelectedItem(account);
					break;
				}
			}
		}

	}

	public void setPayToComponentPanel(PayToComponentPanel payToComponentPanel) {
		this.payToComponentPanel = payToComponentPanel;

	}

	/**
	 * Old items are cleared first, so accounts from a previous client or controller account never
	 * remain. The client's accounts under this controller account are listed, by external
	 * reference, only when getCashHoldings returns at least one holding; with zero holdings the
	 * combo is left empty.
	 */
	private void fillRecipientAccountsCombo(ClientProxy clientProxy, ControllerAccount controllerAccount) {
		cbRecipientAccounts.removeAllItems();

		List<HoldingBean> cashHoldings = payToComponentPanel.getPresenter().getInstructionsController().getCashHoldings(clientProxy, controllerAccount);
		if (cashHoldings.size() > 0) {
			List<Account> clientAccounts = clientProxy.getClient().getAccountByControllerAccountUID(controllerAccount.getUIDAsLong());


			for (Account clientAccount : clientAccounts) {
				cbRecipientAccounts.addItem(clientAccount.getExtReference());
			}
		}

	}

	/**
	 * Mirrors a user pick. Both combos are set to the client's CRM UID and their edit text is
	 * filled in, then clientProxySelected loads the name and accounts. A null client does nothing.
	 */
	public void preselectClient(Client selectedClient) {
		if (selectedClient != null) {
			cbClientID.setSelectedWrappedItem(selectedClient.getCRMUIDAsLong());
			cbClientID.getEditField().setText(selectedClient.getClientID());
			cbSearchName.setSelectedWrappedItem(selectedClient.getCRMUIDAsLong());
			cbSearchName.getEditField().setText(selectedClient.getSearchName());
			edClientName.setText(selectedClient.getName());
			clientProxySelected(selectedClient.getClientProxy());
		}
	}

	/**
	 * Turns the selected wrapper's UID into text, for example 1057 becomes "1057", looks up the
	 * proxy by that CRM UID and returns its client ID. With no selection it returns null.
	 */
	public String getClientId() {
		if (cbClientID.getSelectedItem() == null) {
			return null;
		} else {
			long uid = ((ComboItemWrapper)cbClientID.getSelectedItem()).getUid();
			return ClientProxyImpl.getByCRMUID((uid + "")).getClientID();
		}
	}


	/**
	 * The combo is not editable, so this selects the reference only if fillRecipientAccountsCombo
	 * listed it; otherwise the selection stays as it was.
	 */
	public void setAccountExtReference(String accoutExtReference) {
		cbRecipientAccounts.setSelectedItem(accoutExtReference)	;

	}

	/**
	 * Returns "" when no client ID is selected; otherwise it returns the text of the name field.
	 */
	public String getClientName() {
		ComboItemWrapper item = (ComboItemWrapper)cbClientID.getSelectedItem();
		if ( item == null) {
			return "";
		} else {
			return edClientName.getText();
		}

	}

	public String getClientSearchName() {
		ComboItemWrapper item = (ComboItemWrapper)cbSearchName.getSelectedItem();
		if ( item == null) {
			return "";
		} else {
			return cbSearchName.getSelectedItem().toString();
		}

	}

	/**
	 * Returns the selected item's toString, while getControllerAccountM2Id returns its UID. Both
	 * return null when nothing is selected.
	 */
	public String getControllerAccount() {
		if (cbControllerAccount.getSelectedItem() != null) {
			return cbControllerAccount.getSelectedItem().toString();
		} else {
			return null;
		}
	}

	/**
	 * Casts the selection to ControllerAccount; the combo holds only the accounts added by
	 * setAccounts.
	 */
	public String getControllerAccountM2Id() {
		if (cbControllerAccount.getSelectedItem() != null) {
			return ((ControllerAccount)cbControllerAccount.getSelectedItem()).getUID();
		} else {
			return null;
		}		
	}

	public String getAccountExtReference() {
		if (cbRecipientAccounts.getSelectedItem() != null) {
			return cbRecipientAccounts.getSelectedItem().toString();
		}
		return null;
	}

	/**
	 * Reads the same wrapper UID as getClientId but returns it directly as text, for example
	 * "1057". With no selection it returns "" rather than null.
	 */
	public String getClientCrmUid() {
		ComboItemWrapper item = (ComboItemWrapper)cbClientID.getSelectedItem();
		if ( item == null) {
			return "";
		} else {
			return  ((ComboItemWrapper)cbClientID.getSelectedItem()).getUid() + "";
		}
	}

	@Override
	public AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType() {
		// Identifies this panel as the AUBSBINT payment method to code that handles any
		// PaymentPanel.
		return AdvisorComponentLiterals.PaymentMethodType.AUBSBINT;
	}

	/**
	 * These return the combos' own edit fields, whose text preselectClient fills in.
	 */
	public JTextField getClientIdTextField() {
		return cbClientID.getEditField();
	}

	public JTextField getClientNameTextField() {
		return cbSearchName.getEditField();
	}
}
