/*
 * Loads the movements for a set of holding UIDs from the data source. A single result opens
 * straight in a movement dialog, and any other count opens in a modal table. The static show
 * overloads take either one client or a client list, and the list variant resolves each movement's
 * client from its owner ID. Double-clicking a row fetches the full movement under a progress
 * dialog and opens it through MovementDialogFactory. A right-click menu offers an opening-balance
 * conversion to support users or users with the matching privilege.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.mvmts.MovementController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Dialog window used to display a list of movements.
 */
public class ViewMovementListDialog extends JDialog implements MouseListener {
	/**
	 * Constructor.
	 * 
	 * @param parent    Top-level frame to which the new dialog window belongs.
	 * @param title     Title of a dialog window.
	 * @param modal     Modal mode.
	 */
	public ViewMovementListDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		// jbInit must run first because bcInit attaches the mouse listener to the table that
		// jbInit placed; failures in either step are only logged.
		try {
			jbInit();
			bcInit();
			pack();
		}
		catch(Exception oException) {
			moLogger.error("Exception", oException);
		}
	}
	
	public ViewMovementListDialog() {
		this(null, "", true);
	}

	JPanel paMain = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paSouth = new JPanel();
	JButton pbBack = new FancyButton(75);
	JScrollPane spCenter = new JScrollPane();
	JTable tbMovements = new ViewMovementTable();
	/**
	 * Holds at most the single conversion item, and only when bcInit finds the user entitled to
	 * it; otherwise the popup has no items.
	 */
	private JPopupMenu rightClickPopupMenu = new JPopupMenu();
	private JMenuItem miConvertOpeningBalance = null;
	
	private void jbInit() throws Exception	{
		
		paMain.setLayout(borderLayout1);
		paSouth.setLayout(null);
		paSouth.setPreferredSize(new Dimension(30, 30));
		
		pbBack.setBounds(new Rectangle(7, 4, 75, 20));
		pbBack.setText("Back");
		pbBack.addActionListener(new ViewMovementListDialog_pbBack_actionAdapter(this));
		spCenter.getViewport().setBackground(Color.white);
		
		this.getContentPane().add(paMain, BorderLayout.CENTER);
		paMain.add(paSouth, BorderLayout.SOUTH);
		paSouth.add(pbBack, null);
		paMain.add(spCenter, BorderLayout.CENTER);
		spCenter.getViewport().add(tbMovements, null);
		spCenter.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
		spCenter.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	}

	
	private void bcInit() throws Exception {
		
		tbMovements.addMouseListener(this);
		
		miConvertOpeningBalance = new JMenuItem("Convert Opening Balance to underlying parcels with actual Cost Base");
		miConvertOpeningBalance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				Movement selectedMovement = getSelectedMovement();
				// The action needs a selected row and a dialog opened for a single client, where
				// moSelectedClient is set; otherwise the click is ignored.
				if ((selectedMovement==null) || (moSelectedClient==null)){
					return;
				}
				
				// A non-null return is an error message, which is reported through the main frame;
				// null means there is nothing to report.
				String validateMsg = MovementController.instance().convertOpeningBalance(selectedMovement);
				if (validateMsg != null){
					CRMControl.getCRMFrame().handleError(validateMsg);
				}
			}
		});
		
		// Entitlement is checked once, at construction, and is not checked again while the dialog
		// is open.
		boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
		boolean openBalancePriv = CRMControl.getDataSource().getUser().hasOpenBalanceCostBasePrivilege();
		if ( isSupportUser || openBalancePriv ){
			rightClickPopupMenu.add(miConvertOpeningBalance);
		}

	}


	private Movement getSelectedMovement(){
		Movement selectedMovement = null;
		// getSelectedRow returns -1 when nothing is selected, which makes the result null.
		int rowID = tbMovements.getSelectedRow();
		if (rowID >= 0){
			// The row index is passed to the model unchanged; the model is the
			// ViewMovementTableModel that ViewMovementTable installs.
			ViewMovementTableModel tableModel = (ViewMovementTableModel)tbMovements.getModel();
			selectedMovement = tableModel.get(rowID);
		}
		return selectedMovement;
	}
	
	private void displayOpeningBalancePopup(MouseEvent event){
		rightClickPopupMenu.show(event.getComponent(), event.getX(), event.getY());
	}
	
	private void enableRightClickPopupMenu(String movementTypeCode){
		// The item is hidden first, so it becomes visible again only for a type code of ASSET_IN
		// or ASSET_OUT.
		miConvertOpeningBalance.setVisible(false);
		if (!(movementTypeCode.equals("ASSET_IN") || movementTypeCode.equals("ASSET_OUT"))){
			//the 'Convert Opening Balance' context menu item is only relevant for Opening Balances !
			return;
		}
		
		miConvertOpeningBalance.setVisible(true);

	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	// data
	////////////////////////////////////////////////////////////////////////////////
	private Client moSelectedClient = null;
	/**
	 * Set only by the client-list overload of setMovementList; getClient falls back to it when
	 * moSelectedClient is null.
	 */
	private ClientList moSelectedClientList = null;

	/**
	 * Each overload records only its own source, so getClient can tell which lookup to use.
	 */
	private void setMovementList(Client oClient, List oList) {
		moSelectedClient = oClient;
		((ViewMovementTable)tbMovements).set(oList); 
	}
	
	private void setMovementList(ClientList oClientList, List oList) {
		moSelectedClientList = oClientList;
		((ViewMovementTable)tbMovements).set(oList);
	}
	
	/**
	 * Shows a wait cursor on the main frame during the blocking fetch; the finally block restores
	 * the previous cursor even if the fetch throws.
	 */
	private static List loadMovements(String sHoldingUIDs) {
		List oResult = null;
		Frame oParentFrame = CRMControl.getCRMFrame();
		Cursor oCursor = oParentFrame.getCursor();
		oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {
			oResult = CRMControl.getDataSource().getMovementDetailList(sHoldingUIDs);
		}
		finally {
			oParentFrame.setCursor(oCursor);
		}
		return oResult;
	}
	
	private static void viewMovement(final Movement movement, final Client client) {
		
		// Does nothing, without any message, if either argument is null.
		if (movement == null || client == null) {
			return;
		}
		
		// The task fetches the full movement by UID into the static movementToDisplay. It clears
		// the field first, so a failed fetch leaves null instead of the previous movement. An
		// M2CentralException is logged and reported through the frame, and setDone(true) ends the
		// task in both cases.
		CRMControl.getCRMFrame().showProgressDialog("Loading movement", new LongIndeterminateTask() {
			@Override
			public void start() {
				setMovementToDisplay(null);
				try {
					Movement realMovement = CRMControl.getDataSource().getMovementRequest(movement.getUID());
					setMovementToDisplay(realMovement);
				} catch (M2CentralException e) {
					moLogger.error(e);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
				}
				setDone(true);
			}
		});
		
		// Reads the value the task stored in movementToDisplay, which is null after a failed
		// fetch.
		JDialog mvmtDialog = MovementDialogFactory.getDialog(CRMControl.getCRMFrame(), movementToDisplay, client);
		mvmtDialog.show();
	}


	private static void setMovementToDisplay(Movement mvmt){
		movementToDisplay = mvmt;
	}
	/**
	 * Static, so a single field is shared by every dialog and call; it carries the task's result
	 * back to viewMovement.
	 */
	private static Movement movementToDisplay = null;
	
	/**
	 * Show a modal dialog window.
	 */
	public static void show(String sTitle, Client oClient, String sHoldingUIDs) {
		moLogger.debug("show: Holding UIDs = [" +	sHoldingUIDs + "]");
		
		// Blank UIDs show nothing, and a null argument throws here. Exactly one movement skips the
		// list and opens directly; any other count, including zero, opens the list dialog.
		if (sHoldingUIDs.trim().length() > 0) {
			List oList = loadMovements(sHoldingUIDs);
			if (oList.size() == 1) {
				Movement oMovement = (Movement)oList.get(0);
				oMovement.getUID();
				viewMovement(oMovement, oClient);
			}
			else {
				ViewMovementListDialog oDialog = new ViewMovementListDialog(CRMControl.getCRMFrame(), sTitle, true);
				oDialog.setMovementList(oClient, oList);
				oDialog.setSize(785, 340);
				GUIManager.centerInParent(oDialog);
				oDialog.setVisible(true);
			}
		}
	}
	
	/**
	 * Show a modal dialog window.
	 */
	public static void show(String sTitle, ClientList oClientList, String sHoldingUIDs) {

		moLogger.debug("show: Holding UIDs = [" +	sHoldingUIDs + "]");
		
		if (sHoldingUIDs.trim().length() > 0) {
			List oList = loadMovements(sHoldingUIDs);
			if (oList.size() == 1) {
				Movement oMovement = (Movement)oList.get(0);
				oMovement.getUID();
				
				String sOwnerID = oMovement.getOwner();
				// This variant has no single client, so the client is looked up from the
				// movement's owner ID.
				viewMovement(oMovement, getClient(oClientList, sOwnerID));
			}
			else {
				ViewMovementListDialog oDialog = new ViewMovementListDialog(CRMControl.getCRMFrame(), sTitle, true);
				oDialog.setMovementList(oClientList, oList);
				oDialog.setSize(785, 340);
				GUIManager.centerInParent(oDialog);
				oDialog.setVisible(true);
			}
		}
	}

	void pbBack_actionPerformed(ActionEvent e) {
		moLogger.debug(getWidth() + " x " + getHeight());
		setVisible(false);
	}

	/**
	 * A single-client dialog returns that client whatever the owner is; a client-list dialog looks
	 * the owner up in moSelectedClientList.
	 */
	private Client getClient(String sOwnerID) {
		Client oClient = moSelectedClient;
		if (moSelectedClient == null) {
			oClient = moSelectedClientList.getClientProxy(sOwnerID).getClient();
		}
		return oClient;
	}
	
	private static Client getClient(ClientList oClientList, String sOwnerID) {
		return oClientList.getClientProxy(sOwnerID).getClient();
	}

	/**
	 * Every click refreshes the menu item's visibility from the selected row's type code; a
	 * double-click also opens the movement with its owner's client.
	 */
	public void mouseClicked(MouseEvent e) {
		Movement oMovement = getSelectedMovement();
		if (oMovement!=null) {
			enableRightClickPopupMenu(oMovement.getTypeCode());
		}
		
		if (e.getClickCount() == 2) {
			if (oMovement != null) {
				String sOwnerID = oMovement.getOwner();
				viewMovement(oMovement, getClient(sOwnerID));
			}
		}
		
	}

	public void mousePressed(MouseEvent e) {
		// Checked on both press and release because platforms differ on which of the two events
		// reports the popup trigger.
		if (e.isPopupTrigger()) {
			displayOpeningBalancePopup(e);
		}
	}
	
	public void mouseReleased(MouseEvent e) {
		mousePressed(e);
	}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	private static final Logger moLogger = Logger.getLogger(ViewMovementListDialog.class);

}
