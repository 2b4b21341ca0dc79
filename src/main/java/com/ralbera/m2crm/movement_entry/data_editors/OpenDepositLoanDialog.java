/*
 * Dialog for an open or a close movement on a deposit or loan, chosen by the constructor flag,
 * that hands all field work to a matching embedded panel. setDetailData resets the panel, fills
 * its combos and loads the private asset through the web service when the record has an asset UID,
 * then passes the record to the panel. save copies any event component reported through
 * componentSelected onto the record before the panel writes its fields. selectHolding and
 * getHoldings run holding searches under a progress bar and let the user pick one result.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.LoadOwnerHoldings;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.TermDepositLoanData;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OpenDepositLoanDialog extends DetailEditorDialog implements MouseListener {

	/**
	 * Set through componentSelected, cleared by each setDetailData, and copied to the record in
	 * save only when non-null.
	 */
	private TermDepositEventComponentBean termDepositEventComponentBean = null;
	/**
	 * Picker used by selectHolding when several holdings match; it is created only in close mode
	 * and is null otherwise.
	 */
	private final HoldingsDialog moHoldingsDialog;
	/**
	 * Open or close panel created in initGUI; data, validation and focus calls are forwarded to
	 * it.
	 */
	protected MovementEditorDialogInterface paLoanPanel;

	public OpenDepositLoanDialog(boolean isOpen, Date transactionDate) {
		super(MovementEntryGUI.getParentFrame(), "ae", true);
		if (!isOpen) {
			moHoldingsDialog = new HoldingsDialog(this, "Select Holding");
		} else {
			moHoldingsDialog = null;
		}
		setPreferredSize(new Dimension(600, 365));
		initGUI(isOpen, transactionDate);
		if (isOpen) {
			setTitle("Open (Deposits & Loans)");
		} else {
			setTitle("Close (Deposits & Loans)");
		}
		pack();
		GUIManager.centerInParent(this);
	}

	public void restrictClient(Client client) {
		// Any panel that is not an open panel is cast to a close panel.
		if (paLoanPanel instanceof OpenDepositLoanPanel) {
			((OpenDepositLoanPanel) paLoanPanel).restrictClient(client);
		} else {
			((CloseDepositLoanPanel) paLoanPanel).restrictClient(client);
		}
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent) {
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent) {
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent) {
	}

	@Override
	public void mouseExited(MouseEvent me) {
		// Hides the dialog in tooltip mode once the pointer leaves its bounds; initGUI registers
		// this listener on both the main panel and the loan panel.
		if (isInToolTipMode() && pointNotInDialogBounds(me.getPoint())) {
			hide();
		}
	}

	/**
	 * Overrides the base hook with an empty body, so no controls are disabled through it.
	 */
	protected void disableAllControls(boolean bDisable) {
		// Do nothing
	}

	private void initGUI(boolean isOpen, Date transactionDate) {
		// Runs the base layout before paMain, pbBack and pbContinue are used below.
		super.jbInit();
		paMain.addMouseListener(this);
		if (isOpen) {
			paLoanPanel = new OpenDepositLoanPanel(pbBack, this, transactionDate);
		} else {
			paLoanPanel = new CloseDepositLoanPanel(pbBack, this, transactionDate);
		}
		paLoanPanel.addMouseListener(this);
		paMain.add((JPanel) paLoanPanel);
		// The tab sequence is built from the panel, so the panel must exist first; the resulting
		// policy is then installed on the dialog.
		buildTabSequences();
		setFocusTraversalPolicy(moAssetPrivateFocusPolicy);
	}

	/**
	 * Field initializers run before the constructor body, so this default is replaced by the
	 * panel's sequence and is not overwritten afterwards.
	 */
	private GenericFocusPolicy moAssetPrivateFocusPolicy = new GenericFocusPolicy();

	private void buildTabSequences() {
		moAssetPrivateFocusPolicy = paLoanPanel.buildTabSequence(pbContinue);
	}

	protected void clearGUI() {
		paLoanPanel.clearGUI();

	}

	/**
	 * Record being edited; save and the holding searches read it, so setDetailData must be called
	 * before them.
	 */
	private TermDepositLoanData termDepositLoanData = null;

	public void setDetailData(MovementDetailData oDetailData) {
		// Only TermDepositLoanData records are accepted; any other MovementDetailData subclass
		// throws ClassCastException here.
		termDepositLoanData = (TermDepositLoanData) oDetailData;
		termDepositEventComponentBean = null;
		clearGUI();
		super.setDetailData(oDetailData);
		// The panel is cleared again after the base setDetailData, then its combos are filled
		// using the previous currency.
		paLoanPanel.clearGUI();
		paLoanPanel.initCombos(termDepositLoanData, moPreviousCurrency);
		setEditResult(false);
		// Set the Private Asset details if there is any
		PrivateAssetBean privateAssetBean = null;
		String privateAssetUid = termDepositLoanData.getAssetUID();
		// A null or empty UID leaves the bean null, and null is still passed to the panel; a
		// non-numeric UID throws NumberFormatException.
		if (privateAssetUid != null && !privateAssetUid.isEmpty()) {
			privateAssetBean = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(privateAssetUid), true);
		}
		paLoanPanel.setPrivateAssetBean(privateAssetBean);
		paLoanPanel.setDetailData(termDepositLoanData);
	}

	protected boolean validateData() {
		return paLoanPanel.validateData();
	}

	protected boolean save() {
		// The validation result is only returned; the event component and the panel's fields are
		// written to the record either way, and the record is always marked as not public.
		boolean bResult = validateData();
		if (termDepositEventComponentBean != null) {
			termDepositLoanData.setPrivateAssetEventComponent(termDepositEventComponentBean);
		}
		paLoanPanel.save(termDepositLoanData);
		termDepositLoanData.setIsPublicAsset(false);
		return bResult;
	}

	protected Component getFirstComponentToFocus() {
		return paLoanPanel.getPrivateAssetSearch().getCodeEdit();
	}

	/**
	 * Counts the holdings found for the asset and record: none shows a message and refocuses the
	 * search field, one is returned and focus moves on, several open the picker and return the
	 * user's choice, which can be null.
	 */
	public HoldingData selectHolding(JComponent oSearchField, JComponent oAfterFocus, AssetData oAsset) {
		HoldingData oResult = null;
		HoldingSearchTask oSearch = new HoldingSearchTask(oAsset, termDepositLoanData, this);
		ProgressBarDialog oProgress = getProgressBarDialog();
		GUIManager.centerInParent(oProgress);

		oProgress.setMessage("Searching for Holdings...");
		// Aligns the progress bar vertically with the panel's after-asset component, offset by the
		// dialog's top.
		oProgress.setLocation(oProgress.getX(), (int) (getLocation().getY() + paLoanPanel.getAfterAssetComponent().getLocation().getY()));
		oProgress.showProgressBar(oSearch);
		int iSize = oSearch.getHoldings().size();
		if (iSize == 0) {
			showMessage("There are no holdings for the owner on the specified date.");
			FocusRequester.setFocusLater(oSearchField);
		} else if (iSize == 1) {
			oResult = (HoldingData) oSearch.getHoldings().get(0);
			FocusRequester.setFocusLater(oAfterFocus);
		} else {
			moHoldingsDialog.setInstances(oSearch.getHoldings());
			GUIManager.centerInParent(moHoldingsDialog);
			moHoldingsDialog.setLocation((int) moHoldingsDialog.getLocation().getX(),
					(int) (getLocation().getY() + paLoanPanel.getAfterAssetComponent().getLocation().getY()));
			// The finally block restores the default cursor even if the modal picker throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				moHoldingsDialog.show();
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
			oResult = moHoldingsDialog.getSelectedInstance();
		}
		return oResult;
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	public HoldingData getHoldings(TermDepositLoanData detailData, Point selectHoldingButtonLocation) {
		QuikOwnerData oOwner = detailData.getOwner();
		AssetData oAsset = detailData.getAsset();
		HoldingData oResult;

		// There is no lookup without an owner or once an asset is chosen, so the search below
		// always runs with a null asset.
		if ((oOwner == null) || (oAsset != null))
			return null; // Disabled - do nothing
		if (isInToolTipMode() && oOwner.needToRefreshHoldings())
			return null;

		ProgressBarDialog oProgress = getProgressBarDialog();
		GUIManager.centerInParent(oProgress);
		oProgress.setMessage("Searching for Holdings...");
		oProgress.setLocation(oProgress.getX(), (int) (getLocation().getY() + selectHoldingButtonLocation.getY()));
		// The owner's private holdings are loaded first because the filter below copies price
		// type, quantity type and maturity date from them.
		LoadOwnerHoldings.loadOwnerPrivateHoldings(oOwner, this, oProgress);

		HoldingSearchTask oSearch = new HoldingSearchTask(oAsset, detailData, this);
		oProgress.showProgressBar(oSearch);

		int iSize = oSearch.getHoldings().size();
		if (iSize == 0) {
			GUIManager.showM2MessageDialog(this, "There are no holdings for the owner on the specified date.");
		} else {

			HoldingsSelectionDialog oDialog = new HoldingsSelectionDialog(this, "", true);
			List oHoldings = oSearch.getHoldings();
			List oOwnerHoldings = oOwner.getHoldings();
			List oResult1 = new ArrayList();
			// Keeps only holdings of the "TermDep" asset type that match an owner holding by asset
			// UID; two owner entries with the same UID add the holding twice.
			AssetTypeData assetType = AssetTypeData.getByCode("TermDep");
			for (int i = 0; i < oHoldings.size(); i++) {
				HoldingData oHolding = (HoldingData) oHoldings.get(i);
				if (assetType.getUID().equals(oHolding.getAssetType())) {
					for (int j = 0; j < oOwnerHoldings.size(); j++) {
						HoldingData oOwnerHolding = (HoldingData) oOwnerHoldings.get(j);
						if (oOwnerHolding.getAssetUID().equals(oHolding.getAssetUID())) {
							oHolding.setAssetPriceType(oOwnerHolding.getAssetPriceType());
							oHolding.setAssetQuantityType(oOwnerHolding.getAssetQuantityType());
							oHolding.setMaturityDate(oOwnerHolding.getMaturityDate());
							oResult1.add(oHolding);
						}
					}
				}
			}

			oDialog.setInstances(oResult1);
			GUIManager.centerInParent(oDialog);
			// Places the picker at the button's x position, 18 pixels below it.
			oDialog.setLocation((int) selectHoldingButtonLocation.getX(), (int) selectHoldingButtonLocation.getY() + 18);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				oDialog.show();
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
			oResult = oDialog.getSelectedInstance();
			// A cancelled or empty choice falls through to the final null.
			if (oResult != null) {
				return oResult;
			}
		}

		return null;
	}

	public void setHoldingEdit(JTextField holding, String sDescription) {
		// An empty description shows placeholder text instead; a null description throws
		// NullPointerException.
		if (sDescription.length() > 0) {
			holding.setText(sDescription);
		} else {
			holding.setText("No holding selected.");
		}

	}

	public void componentSelected(TermDepositEventComponentBean component) {
		// Held until save copies it onto the record.
		this.termDepositEventComponentBean = component;
	}
}
