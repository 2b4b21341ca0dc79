/*
 * Frames a movement shown by a separate content panel, and switches that panel between viewing and
 * editing through a small state machine driven by the button row. Callers must call setPanel, then
 * setInstance, then show. show enters the view state, and each button handler reads the state
 * field to decide what to do. Save and Delete go through MovementBusinessLogic, with a
 * confirmation dialog asking for a reason. The stored movement is compared with the panel's edited
 * copy to detect changes. The dialog can also print itself, show the movement's audit log from the
 * web service, and copy the movement UID to the clipboard.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ActionGroup;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.CorporateAction;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.mvmts.ConfirmModifyDialog;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;
import com.ralbera.m2crm.mvmts.MovementController;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Dialog for displaying a Movement - optionally to edit too
 * Defines the frame without containing or knowing about its content.
 * 
 */
public class BaseMovementDialog extends javax.swing.JDialog implements java.awt.print.Printable {
    /**
     * Always applies the compact button-panel size via expandDialog, then hides the split button
     * in init.
     */
    public BaseMovementDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        expandDialog();
        getRootPane().setWindowDecorationStyle(javax.swing.JRootPane.PLAIN_DIALOG);
        init();
    }

    /**
     * Same as the two-argument constructor, except the compact sizing from expandDialog is applied
     * only when largeScreen is true.
     */
    public BaseMovementDialog(Frame parent, boolean modal, boolean largeScreen) {
        super(parent, modal);
        initComponents();
        if (largeScreen)
            expandDialog();
        getRootPane().setWindowDecorationStyle(javax.swing.JRootPane.PLAIN_DIALOG);
        init();
    }

    
    /**
     * Changes only the enabled state: delete, modify and split stay visible but greyed. pbModify5
     * is left untouched.
     */
    public void archivePbDisappear()
    {
    	pbDelete.setEnabled(false);
    	pbModify.setEnabled(false);
    	pbSplitAssetInOut.setEnabled(false);
    }

	/**
	 * The split button starts hidden. Only showSplitAssetInOutButton(true) reveals it.
	 */
	private void init(){
		pbSplitAssetInOut.setVisible(false);
	}

	/**
	 * Builds only the south button area; the movement content is added later by setPanel into the
	 * CENTER. That area holds an info row on top (status, date, Audit Log, split, UID) and a
	 * control row below.
	 */
	private void initComponents() {
		pButtonsPanel = new JPanel();
		pButtonsPanelControl = new JPanel();
		pbBack = new FancyButton();
		pbDelete = new FancyButton();
		pbPrint = new FancyButton();
		pbModify = new FancyButton();
		pbSave = new FancyButton();
		paHelpText = new javax.swing.JScrollPane();
		edHelpText = new javax.swing.JTextArea();
		pbModify5 = new FancyButton();
		pButtonsPanelInfo = new javax.swing.JPanel();
		lbStatus5 = new javax.swing.JLabel();
		lbStatusValue5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		laDate5 = new javax.swing.JLabel();
		pbSplitAssetInOut = new FancyButton();

        pbAuditLog = new FancyButton();
        pbUID = new FancyButton();
        
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		pButtonsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4,
				0, 4, 4));
		pButtonsPanel.setMinimumSize(new java.awt.Dimension(516, 117));
		pButtonsPanel.setPreferredSize(new java.awt.Dimension(561, 117));
		pButtonsPanel.setLayout(new java.awt.BorderLayout());

		pButtonsPanelControl.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(4, 0, 4, 4));
		pButtonsPanelControl.setLayout(new java.awt.GridBagLayout());

		// Control row GridBag columns: Back 0, Delete 1, Modify 2, Print 3, Save 4. All are
		// bottom-anchored with equal weight, so they share the width evenly.
		pbBack.setText("Back");
		pbBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbBackActionPerformed(evt);
			}
		});
		java.awt.GridBagConstraints gridBagConstraints;

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(pbBack, gridBagConstraints);

		pbDelete.setText("Delete Movement");
		pbDelete.setFancySize(100);
		pbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbDeleteActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(pbDelete, gridBagConstraints);

		pbPrint.setText("Print Movement");
		pbPrint.setFancySize(100);
		pbPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbPrintActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(pbPrint, gridBagConstraints);

		pbModify.setText("Modify Movement");
		pbModify.setFancySize(100);
		pbModify.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbModifyActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(pbModify, gridBagConstraints);

		pbSave.setText("Save");
		pbSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbSaveActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(pbSave, gridBagConstraints);

		// Read-only, word-wrapped help area. Its text is replaced by the panel's help text each
		// time enterEdit runs.
		edHelpText.setEditable(false);
		edHelpText.setBackground(new Color(238, 249, 254));
		edHelpText.setColumns(20);
		edHelpText.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
		edHelpText.setLineWrap(true);
		edHelpText.setRows(5);
		edHelpText.setText("Help Text...");
		edHelpText.setWrapStyleWord(true);
		edHelpText.setPreferredSize(new java.awt.Dimension(400, 69));
		paHelpText.setViewportView(edHelpText);

		// The help scroll pane starts at column 1 and spans three columns. Its visibility is
		// toggled by enterView and enterEdit.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(paHelpText, gridBagConstraints);

		pbModify5.setText("Modify Movement");
		pbModify5.setFancySize(100);
		pbModify5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbModify5ActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
		pButtonsPanelControl.add(pbModify5, gridBagConstraints);

		pButtonsPanel.add(pButtonsPanelControl, java.awt.BorderLayout.SOUTH);

		pButtonsPanelInfo.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(4, 0, 4, 4));
		pButtonsPanelInfo.setPreferredSize(new java.awt.Dimension(543, 31));

		lbStatus5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lbStatus5.setText("STATUS:");

		lbStatusValue5.setText("status");

		jLabel6.setText("Created:");

		laDate5.setText("date");

		// Wired to pbSplitAssetInOutActionPerformed, but hidden by init until a caller asks for
		// it.
		pbSplitAssetInOut.setText("Split to multiple parcels");
		pbSplitAssetInOut.setFancySize(125);
		pbSplitAssetInOut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbSplitAssetInOutActionPerformed(evt);
			}
		});

		
        pbAuditLog.setText("Audit Log");
        pbAuditLog.setToolTipText("");
        pbAuditLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAuditLogActionPerformed(evt);
            }
        });
        
        pbUID.setText("UID");
        pbUID.setToolTipText("");
        pbUID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbUIDActionPerformed(evt);
            }
        });
		// Horizontal layout of the info row: the status caption is fixed at 55 wide, then a 34 gap
		// before "Created:". Audit Log and split are fixed at 71 wide with an 18 gap between them.
		// The stretchable gap (19 up to Short.MAX_VALUE) pushes UID to the right edge.
		org.jdesktop.layout.GroupLayout pButtonsPanelInfoLayout = new org.jdesktop.layout.GroupLayout(
				pButtonsPanelInfo);
		pButtonsPanelInfo.setLayout(pButtonsPanelInfoLayout);
		pButtonsPanelInfoLayout
				.setHorizontalGroup(pButtonsPanelInfoLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								pButtonsPanelInfoLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(lbStatus5,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												55,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(lbStatusValue5)
										.add(34, 34, 34)
										.add(jLabel6)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(laDate5)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(pbAuditLog,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                71,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(18, 18, 18)
										.add(pbSplitAssetInOut,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                71,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED,
												19, Short.MAX_VALUE)
										.add(pbUID,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                71,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		// Vertical layout puts the labels and the three buttons on one shared baseline row, with a
		// stretchable gap below.
		pButtonsPanelInfoLayout
				.setVerticalGroup(pButtonsPanelInfoLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								pButtonsPanelInfoLayout
										.createSequentialGroup()
										.add(
												pButtonsPanelInfoLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(lbStatus5)
														.add(
																lbStatusValue5,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																14,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(laDate5)
														.add(jLabel6)
														.add(
																pbSplitAssetInOut,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .add(
                                                                pbAuditLog,
                                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .add(
                                                                pbUID,
                                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                                                                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		pButtonsPanel.add(pButtonsPanelInfo, java.awt.BorderLayout.NORTH);

		getContentPane().add(pButtonsPanel, java.awt.BorderLayout.SOUTH);

		// Sizes the dialog to the button area alone; setPanel packs again once the content panel
		// is added.
		pack();
	}

	private void pbBackActionPerformed(java.awt.event.ActionEvent evt) {
		handleBack();
	}

	/**
	 * Unlike pbModify, this path does not hide Print or relabel Back.
	 */
	private void pbModify5ActionPerformed(java.awt.event.ActionEvent evt) {
		handleModify();
	}

	private void pbSaveActionPerformed(java.awt.event.ActionEvent evt) {
		handleSave();
	}

	/**
	 * Runs after the switch to edit, so the Print button hides and Back reads "Cancel" while
	 * editing. handleBack restores both only when the user confirms discarding changes.
	 */
	private void pbModifyActionPerformed(java.awt.event.ActionEvent evt) {
		handleModify();
		pbPrint.setVisible(false);
		pbBack.setText("Cancel");
	}

	private void pbPrintActionPerformed(java.awt.event.ActionEvent evt) {
		handlePrint();
	}

	private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		handleDelete();
	}

	/**
	 * handleBack runs first: in view state it hides the dialog, and in edit state it may ask to
	 * discard changes. Only then is the stored movement sent for opening-balance conversion. A
	 * non-null return is an error message shown on the main frame; null means no message.
	 */
	private void pbSplitAssetInOutActionPerformed(java.awt.event.ActionEvent evt){
		handleBack();
		String validateMsg = MovementController.instance().convertOpeningBalance(this.movement);
		if(validateMsg!=null){
			com.ralbera.m2crm.CRMControl.getCRMFrame().handleError(validateMsg);
		}
	}

    /**
     * The movement UID is parsed as an int and widened to long for the lookup. If parsing or the
     * web call throws, an error message is shown and logBeans stays the empty list. That then also
     * produces the "no audit logs" message, so the user sees both.
     */
    private void pbAuditLogActionPerformed(java.awt.event.ActionEvent evt) {
        AuditLogDialog auditDialog = new AuditLogDialog(CRMControl.getCRMFrame(), true);
        List<AuditLogBean> logBeans = new ArrayList<AuditLogBean>();
        try {
            logBeans = getAuditLogBean(Integer.parseInt(movement.getUID()));
        } catch (Exception e) {
            CRMControl.getCRMFrame().handleMessage(
                    "An unexpected error occurred getting audit log");
        }
        if (!logBeans.isEmpty()) {
            auditDialog.displayAuditLogs(logBeans);
            auditDialog.setVisible(true);
        } else {
            CRMControl.getCRMFrame().handleMessageLater(
                    "There are currently no audit logs for this item.");
        }
    }

    /**
     * Copies the button's own caption to the system clipboard. initStatusPanel sets that caption
     * to the movement UID, and the button is visible only to support users.
     */
    private void pbUIDActionPerformed(java.awt.event.ActionEvent evt) {
        StringSelection stringSelection = new StringSelection(pbUID.getText());
        Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
    }

    /**
     * Fetches audit entries for the Movement table from the web client returned by the factory,
     * keyed by the movement's numeric UID.
     */
    private List<AuditLogBean> getAuditLogBean(long movementUID) {
        return WebServiceClientFactory.getM2WebClient()
                .getAuditLogs(AdvisorLiterals.M2TableCentral.Movement, movementUID);
    }


	/**
	 * Standalone launcher on the event thread with a throwaway parent frame; closing the dialog
	 * exits the JVM.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				BaseMovementDialog dialog = new BaseMovementDialog(
						new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	private static int UNKNOWN = 0;
	private static final int VIEW = 1;
	private static final int EDIT = 2;

	/**
	 * UNKNOWN until the first enterView (from show). Before that, handleBack, handleDelete,
	 * handleModify and handleSave all throw IllegalStateException. After it, the field alternates
	 * between VIEW and EDIT.
	 */
	private int state = UNKNOWN;

	/**
	 * The last movement shown in view mode. enterView replaces it, so after a successful save it
	 * holds the modified movement.
	 */
	private Movement movement = null;

	private Client client = null;

	/**
	 * Populates this dialog with the given movement and attaches the given
	 * client to it. The panel must be set first.
	 * 
	 * @param movement
	 * @param client
	 */
	public void setInstance(Movement movement, Client client) {

		// The panel is checked first because initStatusPanel, called below, leads into code that
		// relies on the panel being present.
		if (movementPanel == null)
			throw new IllegalStateException("Panel must be set before "
					+ "calling setInstance");

		if (client == null || movement == null) {
			throw new IllegalArgumentException(
					"input parameters cannot be null");
		}

		this.movement = movement;
		// Only MovementImpl instances receive the client proxy; other Movement implementations are
		// stored as given.
		if (movement instanceof MovementImpl) {
			((MovementImpl) this.movement).setClient(client.getClientProxy());
		}
		this.client = client;

		// Master-company users who are not support users lose modify and delete when their company
		// UID differs from the client's company id. Only the enabled state is changed, so
		// enterView's later visibility changes do not re-enable them.
		initStatusPanel();
		User user = CRMControl.getDataSource().getUser();
		if (!CRMControl.getDataSource().isSupportUser()&&user.isMasterCompany())
		{
			if(user.getCompany().getUIDAsLong()!=client.getClientProxy().getCompanyId())
			{
				pbModify.setEnabled(false);
				pbModify5.setEnabled(false);
				pbDelete.setEnabled(false);				
			}
		}
	}

	/**
	 * Package-visible. It must implement MovementPanelInterface, because setPanel, enterView,
	 * enterEdit, handleBack and handleSave all cast it.
	 */
	JPanel movementPanel = null;

	private CorporateAction modifyAction;

	/**
	 * Replaces any earlier panel in the CENTER region and re-packs so the dialog grows to fit the
	 * new content.
	 */
	public void setPanel(JPanel movementPanel) {
		if (this.movementPanel != null) {
			// remove the current one if there is one
			getContentPane().remove(this.movementPanel);
		}

		this.movementPanel = movementPanel;

		this.movementPanel.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(15, 15, 15, 15));

		getContentPane().add(movementPanel, java.awt.BorderLayout.CENTER);
		pack();

		
		if(movementPanel!=null)
		{
			// Both modify buttons follow the panel's isEditable answer; enterView applies the same
			// rule again on every return to view.
			boolean isVisible = ((MovementPanelInterface)movementPanel).isEditable();
			pbModify.setVisible(isVisible);
			pbModify5.setVisible(isVisible);
		}
	}
	
	/**
	 * Expects movement to be set already; setInstance calls it right after storing the movement.
	 * The date label uses M2Formatter on the movement's created date.
	 */
	public void initStatusPanel() {
		lbStatusValue5.setText(movement.getStatus().toString());
		boolean isSupportUser = CRMControl.getDataSource().isSupportUser();

        pbUID.setText(movement.getUID());

		if (!isSupportUser) {
            pbUID.setVisible(false);
		}
		laDate5.setText(M2Formatter.formatDate(movement.getCreatedDateAsDate()));
	}

	

	/**
	 * The title to be shown when the dialog is launched. By default the title
	 * is the client's name and the client's CRM id. This method can be
	 * overridden by subclasses.
	 * 
	 * @return the title of the dialog
	 */
	public String getTitle() {
		// The client is null until setInstance runs, which gives the plain "View Movement"
		// fallback.
		if (client != null)
			return "View Movement for client " + client.getSearchName() + " ("
					+ client.getClientID() + ")";
		else
			return "View Movement";
	}

	/**
	 * Overrides super show to centre it.
	 */
	public void show() {
		// Keeps the packed height but fixes the width at 580 and blocks resizing before centring
		// over the parent. For example, a packed size of 620x430 becomes 580x430.
		java.awt.Dimension d = getSize();
		int height = (int) d.getHeight();
		setSize(580, height);
		setResizable(false);
		com.ralbera.gui.GUIManager.centerInParent(this);

		setTitle(getTitle());

		// Each show resets to view mode on the stored movement, so a reopened dialog never starts
		// in edit state.
		enterView(movement);

		super.show();
	}

	private void handleBack() {
		switch (state) {
		case VIEW:
			setVisible(false);
			break;
		case EDIT: {

			// Changes are found with Movement.equals between the stored movement and the panel's
			// current edited copy. If the user cancels the confirmation, the dialog stays in edit
			// state with the edits kept.
			MovementPanelInterface mpi = (MovementPanelInterface) movementPanel;
			Movement modifiedMovement = mpi.getMovement();

			if (!movement.equals(modifiedMovement)) {

				if (CRMControl.getCRMFrame().showOkCancelDialog(this,
						"Discard changes?")) {
					enterView(movement);
					pbBack.setText("Back");
					pbPrint.setVisible(true);
				}
			} else {
				enterView(movement);
			}
			break;
		}
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Deleting is allowed only from view state; in edit state the call does nothing.
	 */
	private void handleDelete() {
		switch (state) {
		case VIEW: {
			User loggedInUser = CRMControl.getDataSource().getUser();

			// Without delete privilege the message is shown and the view is redrawn from the
			// stored movement.
			if (!MovementBusinessLogic.canDeleteMovements(loggedInUser)) {

				CRMControl.getCRMFrame().handleMessage(
						"You do not have sufficient privilege "
								+ "to Delete movements.");

				enterView(movement);
			} else {

				// isConfirmed and getReason are read right after show returns; the reason entered
				// there is passed to deleteMovement.
				ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(this);
				dialog.show();
				if (dialog.isConfirmed()) {

					String deleteReason = dialog.getReason();

					setCursor(Cursor
							.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

					// The finally restores the normal cursor even if deleteMovement throws. In
					// that case the exception propagates, so neither "Movement Deleted" nor the
					// hide step runs.
					try {
						MovementBusinessLogic.deleteMovement(loggedInUser,
								movement, deleteReason);
					} finally {
						setCursor(Cursor
								.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
					}

					CRMControl.getCRMFrame().handleMessage("Movement Deleted");

					setVisible(false);
				} else {
					enterView(movement);
				}
			}
			break;
		}
		case EDIT:
			break;
		default:
			throw new IllegalStateException();
		}

	}

	/**
	 * Only the view-to-edit switch does anything; a second click while editing is ignored.
	 */
	private void handleModify() {
		switch (state) {
		case VIEW:
			enterEdit(movement);
			break;
		case EDIT:
			break;
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Handles a click of the save button.
	 * 
	 */
	private void handleSave() {

		switch (state) {
		case VIEW:
			break;
		case EDIT: {
			// Save works only in edit state. It compares the stored movement with the panel's
			// edited copy, as handleBack does, and does nothing beyond a "No updates" message when
			// they are equal.
			MovementPanelInterface mpi = (MovementPanelInterface) movementPanel;
			final Movement modifiedMovement = mpi.getMovement();
			final Movement unmodifiedMovement = movement;

			if (!movement.equals(modifiedMovement)) {
				ConfirmModifyDialog dialog = new ConfirmModifyDialog(this);
				dialog.show();
				if (dialog.isConfirmed()) {
					final String modifyReason = dialog.getReason();
					setCursor(Cursor
							.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

					// For BUY and SEL movements, both copies get the unmodified movement's server
					// action group for the modify call. The original group is held in
					// tempActionGroup and put back on both afterwards. This path casts both
					// movements to MovementImpl.
					ActionGroup tempActionGroup = null;
					if (modifiedMovement.getType().equals("BUY")
							|| modifiedMovement.getType().equals("SEL")) {
						tempActionGroup = ((MovementImpl) unmodifiedMovement)
								.getActionGroup();
						((MovementImpl) modifiedMovement)
								.setActionGroup(((MovementImpl) unmodifiedMovement)
										.getActionGroupServer());
						((MovementImpl) unmodifiedMovement)
								.setActionGroup(((MovementImpl) unmodifiedMovement)
										.getActionGroupServer());
					}

					// A one-element array, because the anonymous task cannot assign a captured
					// local. The flag is read after showProgressDialog returns.
					final boolean[] modifyFailed = new boolean[1];
					try {
						CRMControl.getM2UserInterface().showProgressDialog(
								"Modifying movement",
								new LongIndeterminateTask() {
									public void start() {
										try {
											MovementBusinessLogic
													.modifyMovement(
															unmodifiedMovement,
															modifiedMovement,
															modifyReason);
										} catch (Exception e) {
											// A failure is reported through handleMessageLater,
											// and the flag stops the success message and the
											// switch back to view.
											modifyFailed[0] = true;
											CRMControl
													.getCRMFrame()
													.handleMessageLater(
															"An unexpected error occurred: "
																	+ e
																			.getMessage());
										} finally {
											// The task is marked done in both the success and
											// failure cases, so the progress dialog is released
											// either way.
											setDone(true);
										}

									}
								});
					} finally {
						// The wait cursor set before the task is cleared here even if
						// showProgressDialog throws.
						setCursor(Cursor
								.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
					}

					if (!modifyFailed[0]) {
						CRMControl.getCRMFrame().handleMessage("Movement Updated");
					}

					// Restores the saved action group whether or not the modify failed.
					if (modifiedMovement.getType().equals("BUY")
							|| modifiedMovement.getType().equals("SEL")) {
						((MovementImpl) modifiedMovement)
								.setActionGroup(tempActionGroup);
						((MovementImpl) unmodifiedMovement)
								.setActionGroup(tempActionGroup);
					}

					// When the modify succeeded, the modified movement becomes the stored movement,
					// so a later Back or Save compares against it rather than against the movement
					// first passed to setInstance. Otherwise the dialog stays in edit mode.
					if (!modifyFailed[0]) {
						enterView(modifiedMovement);
					}
				}
			} else {
				// show a message indicating no update
				CRMControl.getCRMFrame().handleMessage("No updates");
				enterView(movement);
			}
			break;
		}
		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Handles a click of the print button. Calls the print() method.
	 */
	public void handlePrint() {

		// The page is built in PageFormat units of 1/72 inch on 595 by 842 paper. The imageable
		// area starts at 0,0 and takes the dialog's own size less 50 in height. For example, a
		// 580x430 dialog gives 580x380.
		PrinterJob job = PrinterJob.getPrinterJob();

		PageFormat pf = new PageFormat();
		Paper pr = new Paper();
		pr.setSize(595, 842);

		Dimension dm = getSize();

		pr.setImageableArea(0, 0, dm.width, dm.height - 50);
		pf.setPaper(pr);

		job.setPrintable(this, pf);

		// Printing starts only if the user accepts the print dialog. A PrinterException from print
		// is caught and nothing is reported.
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				/* The job did not successfully complete */
			}
		}
	}

	/**
	 * Prints the dialog as a single page.
	 * 
	 * @param g
	 *            Graphics
	 * @param pf
	 *            PageFormat
	 * @param page
	 *            int
	 * @return int
	 * @throws PrinterException
	 * @see java.awt.print.Printable#print(Graphics, PageFormat, int)
	 */
	public int print(java.awt.Graphics g, java.awt.print.PageFormat pf,
			int page) throws java.awt.print.PrinterException {

		// Only page index 0 exists, so the whole dialog must fit on one page; any later index ends
		// the job.
		if (page > 0) { /* We have only one page, and 'page' is zero-based */
			return NO_SUCH_PAGE;
		}

		/*
		 * User (0,0) is typically outside the imageable area, so we must translate
		 * by the X and Y values in the PageFormat to avoid clipping
		 */
		java.awt.Graphics2D g2d = (java.awt.Graphics2D) g;
		g2d.translate(pf.getImageableX(), pf.getImageableY());

		// Paints the dialog and all its children into the translated printer graphics, reproducing
		// the screen layout.
		this.paintAll(g);

		/* tell the caller that this page is part of the printed document */
		return PAGE_EXISTS;
	}

	/**
	 * Redraws the panel from the given movement and stores it as the reference for later change
	 * checks. The buttons are set for viewing: Save and help hidden, Delete and Print shown, and
	 * Modify following isEditable. state is set last.
	 */
	private void enterView(Movement movement) {

		MovementPanelInterface panel = (MovementPanelInterface) movementPanel;
		panel.displayMovement(movement);
		this.movement = movement;

		pbBack.setVisible(true);
		pbDelete.setVisible(true);
		
		boolean isModify = ((MovementPanelInterface)movementPanel).isEditable();
		
		pbModify.setVisible(isModify);
		pbModify5.setVisible(isModify);
		pbPrint.setVisible(true);
		pbSave.setVisible(false);
		paHelpText.setVisible(false);

		
		repaint();

		state = VIEW;
	}

	/**
	 * Hands the movement to the panel for editing and loads the panel's help text. Delete and both
	 * modify buttons are hidden, and Save and help are shown. The stored movement is left
	 * unchanged, so later saves and cancels compare against it.
	 */
	private void enterEdit(Movement movement) {
		MovementPanelInterface panel = (MovementPanelInterface) movementPanel;
		panel.editMovement(movement);

		edHelpText.setText(panel.getHelpText());

		pbBack.setVisible(true);
		pbDelete.setVisible(false);
		pbModify.setVisible(false);
		pbModify5.setVisible(false);
		pbSave.setVisible(true);
		paHelpText.setVisible(true);

		// Moves the caret to the start so the scroll pane opens at the top of the help text, not
		// at its end.
		edHelpText.setCaretPosition(0);

		repaint();

		state = EDIT;

	}

	/**
	 * Gives the button panel a fixed height of 67, down from the 117 preferred height set in
	 * initComponents, with the width kept at 561.
	 */
	private void expandDialog() {
		pButtonsPanelControl.remove(edHelpText);
		pButtonsPanel.setMinimumSize(new java.awt.Dimension(561, 67));
		pButtonsPanel.setMaximumSize(new java.awt.Dimension(561, 67));
		pButtonsPanel.setPreferredSize(new java.awt.Dimension(561, 67));
	}

	/**
	 * The only way to show the split button after init hides it; archivePbDisappear can still
	 * disable it.
	 */
	public void showSplitAssetInOutButton(boolean show) {
		pbSplitAssetInOut.setVisible(show);
	}

	private javax.swing.JTextArea edHelpText;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel laDate5;
	private javax.swing.JLabel lbStatus5;

	private javax.swing.JLabel lbStatusValue5;

	private javax.swing.JPanel pButtonsPanel;
	private javax.swing.JPanel pButtonsPanelControl;
	private javax.swing.JPanel pButtonsPanelInfo;
	private javax.swing.JScrollPane paHelpText;

	private FancyButton pbAuditLog;
    private FancyButton pbBack;
    private FancyButton pbDelete;
    
    private FancyButton pbModify;
    private FancyButton pbModify5;

	private FancyButton pbPrint;
    private FancyButton pbSave;
    private FancyButton pbSplitAssetInOut;

    private FancyButton pbUID;

    // End of variables declaration

}
