/*
 * A Swing panel for entering the detail of one private-asset movement, either out (reducing a
 * holding) or in, chosen by a constructor flag. The embedded PrivateAssetSearchPanel picks the
 * asset, and its "asset" property events reset the quantity mode and price type and, in out mode,
 * prompt for a holding to reduce. Callers fill the panel with initCombos, which populates the
 * combos and stores the AssetInOutData used later, and then setDetailData. save runs validateData
 * and, only if that passes, writes the fields back. The chosen holding lives in moHoldingData and
 * msHoldingUID, which both the asset event and the holding-selection button update.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.MarketPriceData;
import com.ralbera.asset_components.MarketPriceSelectDialog;
import com.ralbera.asset_components.MarketPriceTask;
import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetDialogFactory;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.QuantityDisplayTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.asset_search.AssetValidationListener;
import com.ralbera.m2crm.movement_entry.asset_search.PrivateAssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.LoadOwnerHoldings;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Unified data entry panel for Private movements. Handles Private Asset Movement
 * Out and Asset Movement In detail data entry.
 * 
 */
public class AssetPrivatePanel extends JPanel implements
		PropertyChangeListener {

	/**
	 * Rejects Term Deposit assets in the search panel. The same asset type is refused again in
	 * setPrivateAssetBean.
	 */
	private final AssetValidationListener moAssetValidationListener;

	/**
	 * Constructs a new instance
	 * 
	 * @param bIsAssetOut
	 *            - tells if this is an Asset Movement Out (true), or an Asset
	 *            Movement In (false)
	 */
	public AssetPrivatePanel(final JButton oBackButton,
			final AssetEditorDialog oParent, final boolean bIsAssetOut,
			Date transactionDate) {
		super(new GridBagLayout());
		mbIsAssetOut = bIsAssetOut;
		moMarketPriceDialog = new MarketPriceSelectDialog(oParent);
		moParent = oParent;
		moBackButton = oBackButton;

		// Holds the single Term Deposit asset type UID, parsed from its string form to match the
		// Long list the listener expects.
		List<Long> invalidAssetTypeUids = new ArrayList<Long>();
		AssetTypeData termDepositType = AssetTypeData.getByCode("TermDep");
		invalidAssetTypeUids
				.add(Long.parseLong(termDepositType.getUID()));

		moAssetValidationListener = new AssetValidationListener(
				invalidAssetTypeUids, false,
				"Please use the Open/Close movement types to enter Term Deposit transactions.");

		// edQuantity is a field initializer, so it already exists here; edHolding is created in
		// initGUI, so the search panel gets holdings only through setHoldings after initGUI.
		paAssetSearch = new PrivateAssetSearchPanel(false, edQuantity, null,
				null, moBackButton, null, moAssetValidationListener,
				new PrivateAssetDialogFactory(
						PrivateAssetDialogFactory.FactoryType.Standard),
				transactionDate, null);

		// The order of these steps matters. initGUI creates edHolding and pbPrivateSelectHolding,
		// which setHoldings and internationalize dereference.
		initGUI();
		// Each instance of this panel has its own holding text field, created by initGUI.
		paAssetSearch.setHoldings(edHolding);
		// Overwrites the English default texts given in the field initializers with translated
		// ones.
		internationalize();
		setupValidation();
		// Runs last, so moGrossCalculation is still null while initGUI adds price types. The item
		// listener's null check skips those early selection events.
		initFieldCalculations();
	}

	/**
	 * True for Asset Movement Out. This decides whether the holding row and Short Position are
	 * laid out and whether holdings are saved.
	 */
	private boolean mbIsAssetOut = false;
	private AssetEditorDialog moParent = null;

	/**
	 * Owns the asset code field and the search and new buttons. This panel listens to its property
	 * changes.
	 */
	protected final PrivateAssetSearchPanel paAssetSearch;

	protected JButton moBackButton = null;

	protected JLabel laQuantity = new JLabel("Quantity/Face value");
	protected JLabel laPrice = new JLabel("Market Price");
	protected JComboBox cbPriceType = new JComboBox();
	protected JLabel laGrossAmount = new JLabel();
	protected JLabel laCurrency = new JLabel("Currency");
	protected JLabel laGrossCost = new JLabel("Gross Cost");
	protected JLabel laNetCost = new JLabel("Net Cost");
	protected JRadioButton rbShortSell = new JRadioButton("Short Position");
	protected JLabel laComment = new JLabel("Comment");
	protected JTextField edComment = new JTextField();
	protected M2ComboBox cbGrossCurrency = new M2ComboBox();
	protected JComboBox cbCashPosting = new JComboBox();
	protected JLabel laCashPosting = new JLabel("Cash Posting Charges");

	protected QuantityDisplayTextField edQuantity = new QuantityDisplayTextField(
			true);

	private static final String msUnitPrice = "Unit Price";
	private static final String msPercentPrice = "Percent Price";
	protected PriceTextField edPrice = new PriceTextField(false);
	/**
	 * Each setText on the gross cost also rewrites the net cost through setNetCost. Because of
	 * this, setDetailData never sets the net cost directly.
	 */
	protected AmountTextField edGrossCost = new AmountTextField(false) {
		public void setText(String sText) {
			super.setText(sText);
			setNetCost();
		}
	};
	protected AmountTextField edNetCost = new AmountTextField(false);

	/**
	 * Prefixes "+" unless the value contains a minus sign anywhere. "12.5" becomes "+12.5", while
	 * "-3" and "1-2" are kept as they are.
	 */
	private void setChargeField(JTextField edCharge, String sValue) {
		if (sValue.indexOf("-") == -1) {
			edCharge.setText("+" + sValue);
		} else {
			edCharge.setText(sValue);
		}
	}

	/**
	 * Clears the instance GUI
	 */
	protected void clearGUI() {
		paAssetSearch.clearGUI();
		// Selecting index 0 (Unit Price) also fires the item listener, so the gross calculation is
		// switched back to unit pricing.
		if (cbPriceType.getItemCount() > 0) {
			cbPriceType.setSelectedIndex(0);
		}
		edHolding.setText("");
		moMarketPriceDialog.setSelectedInstance(null);
		edQuantity.setText("");
		edPrice.setText("");
		// Clearing the gross cost recalculates the net cost. The net cost is therefore cleared
		// explicitly afterwards to leave it empty.
		edGrossCost.setText("");
		edComment.setText("");
		edNetCost.setText("");
		cbGrossCurrency.setSelectedIndex(-1);
		cbCashPosting.setSelectedIndex(-1);
	}

	/**
	 * Fills the instance GUI with values pulled from the given
	 * AssetInOutData instance.
	 */
	public void setDetailData(AssetInOutData oData) {
		// Setting quantity and price does not recalculate anything here, because the stored gross
		// amount is written over the gross field next.
		edQuantity.setText(oData.getQuantity());
		edPrice.setText(oData.getPrice());
		edGrossCost.setText(oData.getGrossAmount());
		edComment.setText(oData.getComment());
		// In mode is passed as the second argument, the negation of the out flag.
		moAssetValidationListener.setDetailData(oData, !mbIsAssetOut);
		QuikOwnerData oOwner = oData.getOwner();
		paAssetSearch.setSelectedClient(oOwner);
		// A plain JComboBox only selects items already in its list, so initCombos must have filled
		// the cash posting combo before this runs. A missing cash account maps to the explicit
		// no-cash-posting entry.
		if (oOwner != null) {
			AccountData oAccount = oData.getCashAccount();
			if (oAccount == null) {
				cbCashPosting.setSelectedItem(AccountData
						.getNoCashPostingAccount());
			} else {
				cbCashPosting.setSelectedItem(oAccount);
			}
		}

		// Restores both the holding object and its UID. validateData accepts either one, so a
		// saved UID alone counts as a chosen holding.
		if (mbIsAssetOut) {
			moHoldingData = oData.getHoldingToSell();
			msHoldingUID = oData.getHoldingToSellUID();
			setHoldingEdit(oData.getHoldingToSellDescription());
			rbShortSell.setSelected(oData.isShortSell());
		}
		// May pass null. If so, the asset is rebuilt from the stored asset details, and any
		// failure there is only printed.
		paAssetSearch.setInitialAsset(oData.getAsset());
		// If no asset is set, build it from the detail data's asset details
		try {
			if (oData.getAsset() == null && oData.hasAssetDetails()) {
				paAssetSearch.setInitialAsset(AssetData.get(oData));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by initCombos. executeMarketPriceSearch reads its date and
	 * collectAndShowHoldingsSelection reads its owner and asset, so both need initCombos to have
	 * run first.
	 */
	private AssetInOutData moDetailData = null;

	/**
	 * Populates the Cash Posting combo box from the owner's cash accounts and
	 * selects the currency from a provided AssetInOutData instance.
	 */
	public void initCombos(AssetInOutData oData, CurrencyData oPreviousCurrency) {
		moDetailData = oData;
		QuikOwnerData oOwner = oData.getOwner();
		List oCategories = new ArrayList();
		// The combo is rebuilt on every call. The no-cash-posting entry always comes first,
		// followed by the owner's cash accounts when there is an owner.
		cbCashPosting.removeAllItems();
		cbCashPosting.addItem(AccountData.getNoCashPostingAccount());
		if (oOwner != null) {
			oCategories = oOwner.getAssetChargeCodes();
			List oList = oOwner.getCashAccounts();
			for (int i = 0; i < oList.size(); i++) {
				AccountData oAccount = (AccountData) oList.get(i);
				cbCashPosting.addItem(oAccount);
			}
		}

		// The currency falls back in order: the data's own currency, then the currency passed by
		// the caller, then no selection (index -1), which validateData rejects.
		if (oData.getCurrency() != null) {
			cbGrossCurrency.setSelectedItem(oData.getCurrency());
		} else if (oPreviousCurrency != null) {
			cbGrossCurrency.setSelectedItem(oPreviousCurrency);
		} else {
			cbGrossCurrency.setSelectedIndex(-1);
		}
	}

	private void initGUI() {
		edHolding = new JTextField();
		pbPrivateSelectHolding = new FancyButton(100);
		pbPrivateSelectHolding
				.addMouseListener(new AssetPrivateDialog_pbPrivateSelectHolding_mouseListener(
						this));
		// The holding field only displays the description set through setHoldingEdit. The user
		// never types into it.
		GUIManager.disable(edHolding, true);
		cbPriceType.addItem(msUnitPrice);
		cbPriceType.addItem(msPercentPrice);
		// Maps the combo position to the calculation's price type. Index 0 gives "UNIT_PRICE", and
		// any other index gives "PERCENT_PRICE". Only SELECTED events act, so each change is
		// applied once, not also on the deselect of the old item.
		cbPriceType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent oEvent) {
				if (moGrossCalculation != null) {
					if (oEvent.getStateChange() == ItemEvent.SELECTED) {
						String sPriceType = "UNIT_PRICE";
						if (cbPriceType.getSelectedIndex() != 0) {
							sPriceType = "PERCENT_PRICE";
						}
						moGrossCalculation.setPriceType(sPriceType);
					}
				}
			}
		});
		cbGrossCurrency.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent oEvent) {
				cbGrossCurrency.getSelectedItem();
			}
		});
		QuikCurrencyData.setupComboBox(cbGrossCurrency);
		GUIManager.setPreferredWidth(edGrossCost, 110);
		GUIManager.normalizeComponentWidths(new JComponent[] { edGrossCost,
				edNetCost, edPrice, edQuantity, cbCashPosting, cbPriceType });

		// Keeps the search panel's own height but fixes its width at 350 pixels.
		paAssetSearch.setPreferredSize(new Dimension(350, paAssetSearch
				.getPreferredSize().height));
		this.add(paAssetSearch, new GridBagConstraints(1, 0, 3, 3, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 20), 0, 0));

		// The select-holding button, the holding label and field, and Short Position are only
		// added in out mode. In in mode they exist but are never shown.
		if (mbIsAssetOut) {
			this.add(pbPrivateSelectHolding, new GridBagConstraints(0, 2, 1,
					1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
					GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
		}
		this.add(laQuantity, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						20, 0, 0), 0, 0));
		this.add(edQuantity, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 10, 0), 0, 0));

		this.add(cbPriceType, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 5, 0), 0, 0));
		this.add(laGrossAmount, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 0, 0));
		this.add(edPrice, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 0, 0), 0, 0));
		this.add(cbGrossCurrency, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		this.add(edGrossCost, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		this.add(edNetCost, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 0), 0, 0));
		this.add(laGrossCost, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		this.add(laNetCost, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		JPanel panel = new JPanel();
		// An empty filler that takes all spare weight, so the rows above stay packed at the top
		// instead of spreading out.
		this.add(panel, new GridBagConstraints(3, 8, 1, 6, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		this.add(laComment, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 10, 0), 0, 0));
		this.add(edComment, new GridBagConstraints(1, 14, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 10, 20), 0, 0));
		this.add(laCashPosting, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 10, 0), 0, 0));
		this.add(cbCashPosting, new GridBagConstraints(1, 15, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 20), 0, 0));
		// Asset selections in the search panel reach propertyChange through this registration.
		paAssetSearch.addPropertyChangeListener(this);
		if (mbIsAssetOut) {
			this.add(new JLabel("Holding to Reduce"),
					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.EAST, GridBagConstraints.NONE,
							new Insets(0, 20, 10, 0), 0, 0));
			this.add(edHolding, new GridBagConstraints(1, 3, 4, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 10, 10, 20), 0, 0));
			this.add(rbShortSell, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 10, 0, 0), 0, 0));
		}
		// Any keystroke in the price clears the tooltip, which showPrice set to the fetched market
		// price's date. A typed price then no longer shows that date.
		edPrice.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				edPrice.setToolTipText("");
			}

			public void keyReleased(KeyEvent e) {
				edPrice.setToolTipText("");
			}

			public void keyTyped(KeyEvent e) {
				edPrice.setToolTipText("");
			}

		});
		cbCashPosting.setEnabled(false);
	}

	private GenericFocusPolicy moAssetPolicy = new GenericFocusPolicy();
	private GenericFocusPolicy moAssetSecondaryPolicy = new GenericFocusPolicy();

	/**
	 * Defines the instance's tab sequence
	 */
	public GenericFocusPolicy buildTabSequence(JButton pbContinue) {
		// The primary tab order runs through the data entry fields and ends on the continue
		// button.
		ComponentHolder oHolder = new ComponentHolder();
		oHolder.add(paAssetSearch.getCodeEdit());
		oHolder.add(edQuantity);
		oHolder.add(edPrice);
		oHolder.add(cbGrossCurrency.getEditField());
		oHolder.add(edGrossCost);
		oHolder.add(edNetCost);
		oHolder.add(edComment);
		oHolder.add(pbContinue);
		moAssetPolicy.add(oHolder);

		ComponentHolder oSecondaryHolder = new ComponentHolder();
		oSecondaryHolder.add(paAssetSearch.getSearchButton());
		oSecondaryHolder.add(paAssetSearch.getNewButton());
		oSecondaryHolder.add(cbPriceType);
		oSecondaryHolder.add(cbCashPosting);
		oSecondaryHolder.add(pbContinue);
		// Both holders go into moAssetPolicy. Every call adds two more holders to the same policy
		// object.
		moAssetPolicy.add(oSecondaryHolder);
		return moAssetPolicy;
	}

	private GrossAmountFieldCalculation moGrossCalculation = null;

	private void initFieldCalculations() {
		// edGrossCost is the target, and quantity and price are its sources. The price type is set
		// later by the price-type combo listener.
		moGrossCalculation = new GrossAmountFieldCalculation(edGrossCost);
		moGrossCalculation.addSourceField(edQuantity);
		moGrossCalculation.addSourceField(edPrice);
	}

	/**
	 * Checks only the four numeric fields. Asset, holding and currency are checked by hand in
	 * validateData.
	 */
	private ValidationManager moValidationManager = new ValidationManager();
	private final MarketPriceSelectDialog moMarketPriceDialog;

	private void setupValidation() {
		moValidationManager.add(edQuantity);
		moValidationManager.add(edPrice);
		moValidationManager.add(edGrossCost);
		moValidationManager.add(edNetCost);
	}

	/**
	 * Debug method. Displays an AssetPanel in a frame.
	 */
	public static void main(String[] args) throws Exception {
		GUIManager.displayPanel(AssetPanel.class);
	}

	protected boolean validateData() {
		// The manual checks run only when the field validation passes.
		boolean bResult = moValidationManager.validate();
		if (bResult) {
			// This check does not return early. With no asset and no currency, both messages
			// appear one after the other.
			if (paAssetSearch.getAsset() == null) {
				String sMessage = "Please select an Asset";
				GUIManager.showM2MessageDialog(this, sMessage);
				bResult = false;
			}
			// In out mode, a movement needs either Short Position or a holding, given as either
			// the holding object or a non-empty UID.
			if (mbIsAssetOut && !rbShortSell.isSelected()
					&& moHoldingData == null
					&& msHoldingUID.length() == 0) {
				GUIManager
						.showM2MessageDialog(this,
								"Please select a holding to sell or select Short Position.");
				return false;
			}
			// Focus is moved to the currency edit field so the user can type the missing currency
			// at once.
			if (cbGrossCurrency.getSelectedIndex() == -1) {
				GUIManager.showM2MessageDialog(this,
						"Please select a currency.");
				cbGrossCurrency.getEditField().requestFocus();
				return false;
			}
		}
		return bResult;
	}

	/**
	 * Saves the GUI into the provided AssetInOutData instance.
	 */
	protected boolean save(AssetInOutData oData) {
		// Nothing is written to oData unless validation passes, and the result is returned to the
		// caller.
		boolean bResult = validateData();
		if (bResult) {
			oData.setAsset(paAssetSearch.getAssetData());
			oData.setQuantity(edQuantity.getText());
			oData.setPrice(edPrice.getText());
			oData.setIsAssetOut(mbIsAssetOut);
			oData.setGrossAmount(edGrossCost.getText());
			// A blank gross amount is stored as "0" instead of an empty string.
			if (oData.getGrossAmount().trim().length() == 0) {
				oData.setGrossAmount("0");
			}
			// get the net amt
			String sAmt = edNetCost.getText();
			// The net amount is taken from the net cost field, which setNetCost derives from the
			// gross cost.
			if (mbIsAssetOut) {
				oData.setHoldingToSell(moHoldingData);
				oData.setHoldingToSellDescription(edHolding.getText());
				oData.setHoldingToSellUID(msHoldingUID);
				boolean bIsShortSell = rbShortSell.isSelected();
				oData.setIsShortSell(bIsShortSell);
				// A short sell drops the holding object but still stores the holding UID and
				// description read above.
				if (bIsShortSell) {
					oData.setHoldingToSell(null);
				}
			} else {
				oData.setHoldingToSell(null);
				// asset movements in store the net amount with inverted sign
				sAmt = M2Formatter.invertAmount(sAmt);
			}
			oData.setNetAmount(sAmt);
			oData.setComment(edComment.getText());
			oData.setCurrency((CurrencyData) cbGrossCurrency.getSelectedItem());
			AccountData oCashAccount = null;

			// The stored value may be the no-cash-posting entry added by initCombos.
			oCashAccount = (AccountData) cbCashPosting.getSelectedItem();
			oData.setCashAccount(oCashAccount);
		}
		return bResult;
	}

	/**
	 * The net cost is the gross cost re-rendered through a double. For example, a gross that
	 * parses to 100 gives "100.0".
	 */
	private void setNetCost() {
		double nGrossCost = M2Formatter.parseNumber(edGrossCost.getText());
		edNetCost.setText("" + nGrossCost);
	}

	public void propertyChange(PropertyChangeEvent oEvent) {
		try {
			// paAssetSearch.getAsset() is only dereferenced once oAsset is known to be set.
			if (oEvent.getPropertyName().equals("asset")) {
				AssetData oAsset = paAssetSearch.getAssetData();
				if (oAsset != null) {
					setPrivateQuantityType(paAssetSearch.getAsset()
							.getQuantityType());
					// Bonds default to a percent price and every other type to a unit price.
					// Either selection updates the gross calculation through the item listener.
					if (oAsset.getType().getName().equals("Bonds")) {
						cbPriceType.setSelectedItem("Percent Price");
					} else {
						cbPriceType.setSelectedItem("Unit Price");
					}
					// The flag skips the reset while collectAndShowHoldingsSelection sets the
					// asset itself. Without it, the holding just chosen would be cleared and the
					// user would be prompted again.
					if (mbIsAssetOut && !mbSettingHoldingAsset) {
						setHoldingEdit("");
						msHoldingUID = "";
						if (!rbShortSell.isSelected()) {
							// the holding selection pops up here
							moHoldingData = moParent.selectHolding(
									paAssetSearch.getCodeEdit(), edQuantity,
									oAsset);
							// A chosen holding sets the currency from its code and fills the
							// holding description and UID. With no choice, the field keeps the
							// placeholder text.
							if (moHoldingData != null) {
								cbGrossCurrency
										.setSelectedItem(CurrencyData
												.getByCode(moHoldingData.getCcy()));
								setHoldingEdit(moHoldingData.getDescription());
								msHoldingUID = moHoldingData.getHoldingUID();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			MovementEntryGUI.displayUnexpectedException(this, e);
		}
	}

	/**
	 * An empty type leaves the quantity field unchanged. "S" fills the field with a translated
	 * text and disables it. Any other type clears the field and enables it.
	 */
	protected void setPrivateQuantityType(String type) {
		if (!type.isEmpty()) {
			if (type.equals("S")) {
				edQuantity.setText(translate("LAB1644"));
				edQuantity.setEnabled(false);
			} else {
				edQuantity.setText("");
				edQuantity.setEnabled(true);
			}

		}
	}

	public void executeMarketPriceSearch() {
		try {
			// Does nothing without an asset. The lookup uses the asset's ISIN and the date from
			// moDetailData.
			AssetData oAsset = paAssetSearch.getAssetData();
			if (oAsset != null) {
				List oPrices = null;
				// The finally block restores the normal cursor even if the task or its progress
				// dialog throws.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					moParent.getProgressBarDialog().setMessage(
							"Retrieving Market Prices...");
					MarketPriceTask oTask = new MarketPriceTask(
							oAsset.getISIN(), moDetailData.getDate(), null);
					moParent.getProgressBarDialog().showProgressBar(oTask);
					oPrices = oTask.getResults();
				} finally {
					setCursor(Cursor.getDefaultCursor());
				}
				if (oPrices != null) {
					MarketPriceData oPrice = null;
					// A single price is used directly. Any other count, including an empty list,
					// goes to the selection dialog, whose empty choice clears the price.
					if (oPrices.size() == 1) {
						oPrice = (MarketPriceData) oPrices.get(0);
					} else {
						System.out.println("Got back " + oPrices.size()
								+ " prices.");
						oPrice = getMarketPrice(oPrices);
					}
					showPrice(oPrice);
				} else {
					GUIManager
							.showM2MessageDialog(this,
									"No prices exist for this asset. "
											+ "Please enter a market price.");
				}
			}
		} catch (Exception e) {
			MovementEntryGUI.displayUnexpectedException(this, e);
		}
	}

	/**
	 * Null clears both the price and its date tooltip. Otherwise the price's currency and price
	 * type replace whatever the user had chosen.
	 */
	private void showPrice(MarketPriceData oPrice) {
		if (oPrice == null) {
			edPrice.setText("");
			edPrice.setToolTipText("");
		} else {
			edPrice.setText(oPrice.getMarketValue());
			edPrice.setToolTipText(M2Formatter.formatDate(oPrice.getDate()));
			CurrencyData oCcy = oPrice.getCurrency();

			cbGrossCurrency.setSelectedItem(oCcy);
			// Index 0 is Unit Price and index 1 is Percent Price, matching the order in which
			// initGUI adds them.
			if (oPrice.isUnitPrice()) {
				cbPriceType.setSelectedIndex(0);
			} else {
				cbPriceType.setSelectedIndex(1);
			}
		}
	}

	private MarketPriceData getMarketPrice(List oPrices) {
		GUIManager.centerInParent(moMarketPriceDialog);
		// Keeps the centred x position but moves the dialog down to the price-type combo's height
		// within the parent.
		moMarketPriceDialog.setLocation((int) moMarketPriceDialog.getLocation()
				.getX(),
				moParent.getLocation().y + cbPriceType.getLocation().y);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// The old selection is cleared first, so closing the dialog without a choice returns
			// null instead of an earlier price.
			moMarketPriceDialog.setSelectedInstance(null);
			moMarketPriceDialog.show(oPrices);
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
		return moMarketPriceDialog.getSelectedInstance();
	}

	/**
	 * Created in initGUI, and shared with the search panel through setHoldings.
	 */
	private JTextField edHolding = null;

	/**
	 * An empty description shows placeholder text, so the field is never left blank. save stores
	 * that placeholder as the holding description.
	 */
	private void setHoldingEdit(final String sDescription) {
		if (sDescription.length() > 0) {
			edHolding.setText(sDescription);
		} else {
			edHolding.setText("No holding selected.");
		}
	}

	/**
	 * An empty string means no holding UID. validateData tests its length, so this must never be
	 * null.
	 */
	private String msHoldingUID = "";

	/**
	 * The holding read by validateData and save. propertyChange, collectAndShowHoldingsSelection
	 * and setDetailData all set it.
	 */
	private HoldingData moHoldingData = null;

	private JButton pbPrivateSelectHolding;

	/**
	 * Built on the first call and reused after that, so later changes to these fields are not
	 * picked up.
	 */
	private JComponent[] maoAllControls = null;

	protected void disableAllControls(final boolean bDisable) {
		if (maoAllControls == null) {
			maoAllControls = new JComponent[] {
					paAssetSearch.getCodeEdit(),
					paAssetSearch.getSearchButton(), cbPriceType,
					rbShortSell, edComment, cbGrossCurrency, cbCashPosting,
					edQuantity, edPrice, edGrossCost };
		}
		GUIManager.disableComponents(maoAllControls, bDisable);
	}

	private String translate(final String sIdentifier) {
		return (Translator.translate(sIdentifier));
	}

	/**
	 * Must run after initGUI, since the holding button only exists from then on.
	 */
	private void internationalize() {
		laQuantity.setText(translate("LAB0170"));
		laPrice.setText(translate("LAB0273"));
		laCurrency.setText(translate("LAB0067"));
		laGrossCost.setText(translate("LAB0274"));
		laNetCost.setText(translate("LAB0275"));
		rbShortSell.setText(translate("LAB0276"));
		laComment.setText(translate("LAB0051"));
		laCashPosting.setText(translate("LAB0277"));
		pbPrivateSelectHolding.setText(translate("LAB0330"));

	}

	void setPrivateAssetBean(PrivateAssetBean privateAssetBean) {
		AssetTypeData termDepositType = AssetTypeData.getByCode("TermDep");
		// Term Deposit beans are reported on the main frame and never reach the search panel.
		if (privateAssetBean.getAssetType() == Long.parseLong(termDepositType
				.getUID())) {
			CRMControl
					.getCRMFrame()
					.handleError(
							"Please use the Open/Close movement types for Term Deposit assets.");
			return;
		}
		paAssetSearch.setPrivateAssetBean(privateAssetBean);
	}

	void pbPrivateSelectHolding_mouseClicked(MouseEvent e) {
		collectAndShowHoldingsSelection();
	}

	private ProgressBarDialog moProgressDialog = null;

	/**
	 * Created on first use with this panel's parent dialog, then reused. executeMarketPriceSearch
	 * uses the parent's own progress dialog instead.
	 */
	protected ProgressBarDialog getProgressBarDialog() {
		if (moProgressDialog == null) {
			moProgressDialog = new ProgressBarDialog(moParent,
					"Movement Entry", true);
		}
		return moProgressDialog;
	}

	public void showMessage(final String sMessage) {
		GUIManager.showM2MessageDialog(this, sMessage);
	}

	/**
	 * Static form for callers that have a component but no panel instance.
	 */
	public static void showMessage(final Component oGUI, final String sMessage) {
		GUIManager.showM2MessageDialog(oGUI, sMessage);
	}

	/**
	 * Linear scan that returns true on the first holding whose asset UID matches. An empty list
	 * gives false.
	 */
	private boolean hasAsset(List oOwnerHoldings, String assetUID) {
		for (int i = 0; i < oOwnerHoldings.size(); i++) {
			HoldingData oHolding = (HoldingData) oOwnerHoldings.get(i);
			if (oHolding.getAssetUID().equals(assetUID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The last holding chosen through the select-holding button. It is copied into moHoldingData,
	 * which is what the rest of the panel reads.
	 */
	private HoldingData moPrivateHoldingData = null;
	private String msPrivateHoldingUID = "";
	/**
	 * True only while collectAndShowHoldingsSelection pushes a holding's asset into the search
	 * panel. propertyChange checks it.
	 */
	private boolean mbSettingHoldingAsset = false;

	private void collectAndShowHoldingsSelection() {
		QuikOwnerData oOwner = moDetailData.getOwner();
		AssetData oAsset = moDetailData.getAsset();
		// Only runs when the detail data has an owner but no asset. The asset is taken from
		// moDetailData, not from the search panel.
		if (oOwner != null && oAsset == null) {
			// Skipped only when the parent is in tooltip mode and the owner's holdings still need
			// refreshing.
			if (!moParent.isInToolTipMode() || !oOwner.needToRefreshHoldings()) {
				ProgressBarDialog oProgress = getProgressBarDialog();
				GUIManager.centerInParent(oProgress);
				oProgress.setMessage("Searching for Holdings...");
				oProgress
						.setLocation(
								oProgress.getX(),
								(int) (getLocation().getY() + pbPrivateSelectHolding
										.getLocationOnScreen().getY()));
				// Loads the owner's private holdings before the search, so oOwner.getHoldings()
				// below has data to match against.
				LoadOwnerHoldings.loadOwnerPrivateHoldings(oOwner, moParent,
						oProgress);
				HoldingSearchTask oSearch = new HoldingSearchTask(oAsset,
						moDetailData, moParent);
				oProgress.showProgressBar(oSearch);
				int iSize = oSearch.getHoldings().size();
				// An empty search result only shows a message. The selection dialog is opened only
				// when there is at least one holding.
				if (iSize == 0) {
					showMessage("There are no holdings for the owner on the specified date.");
				} else {
					HoldingsSelectionDialog oDialog = new HoldingsSelectionDialog(
							moParent, "", false);
					List oHoldings = oSearch.getHoldings();
					List oOwnerHoldings = oOwner.getHoldings();
					List oResult = new ArrayList();
					// Keeps search results whose asset matches an owner holding and copies that
					// holding's price and quantity types onto them. A result is added once per
					// match, so two owner holdings of the same asset list it twice.
					for (int i = 0; i < oHoldings.size(); i++) {
						HoldingData oHolding = (HoldingData) oHoldings.get(i);
						for (int j = 0; j < oOwnerHoldings.size(); j++) {
							HoldingData oOwnerHolding = (HoldingData) oOwnerHoldings
									.get(j);
							if (oOwnerHolding.getAssetUID().equals(
									oHolding.getAssetUID())) {
								oHolding.setAssetPriceType(oOwnerHolding
										.getAssetPriceType());
								oHolding.setAssetQuantityType(oOwnerHolding
										.getAssetQuantityType());
								oResult.add(oHolding);
							}
						}
					}
					oDialog.setInstances(oResult);
					GUIManager.centerInParent(oDialog);
					// Places the dialog under the select-holding button, 18 pixels below its top
					// edge.
					oDialog.setLocation(
							(int) (pbPrivateSelectHolding
									.getLocationOnScreen().getX()),
							(int) pbPrivateSelectHolding.getLocationOnScreen()
									.getY() + 18);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						oDialog.show();
					} finally {
						setCursor(Cursor.getDefaultCursor());
					}
					// This path fills moPrivateHoldingData and msPrivateHoldingUID, and copies them
					// to moHoldingData and msHoldingUID, which are what validateData and save read.
					moPrivateHoldingData = oDialog.getSelectedInstance();
					moHoldingData = moPrivateHoldingData;
					if (moPrivateHoldingData != null) {
						cbGrossCurrency.setSelectedItem(QuikCurrencyData
								.getByCode(moPrivateHoldingData.getCcy()));
						setHoldingEdit(moPrivateHoldingData.getDescription());
						msPrivateHoldingUID = moPrivateHoldingData
								.getHoldingUID();
						msHoldingUID = msPrivateHoldingUID;
						PrivateAssetData oPrivateAsset = PrivateAssetData
								.getByUID(moPrivateHoldingData.getAssetUID());
						// Set before setAsset so the asset event from the search panel does not
						// clear the holding set above. The finally block resets it even if
						// setAsset throws.
						mbSettingHoldingAsset = true;
						try {
							paAssetSearch.setAsset(oPrivateAsset);
						} finally {
							mbSettingHoldingAsset = false;
						}
						// The quantity mode comes from the holding, not the asset. The quantity
						// field then gets focus after the current event finishes.
						setPrivateQuantityType(moPrivateHoldingData
								.getAssetQuantityType());
						FocusRequester.setFocusLater(edQuantity);

					} else {
						// With no choice, the holding field shows the placeholder and both UIDs
						// become empty. moHoldingData was already set to null above.
						setHoldingEdit("");
						msPrivateHoldingUID = "";
						msHoldingUID = "";
					}
				}
			}
		}
	}
}
