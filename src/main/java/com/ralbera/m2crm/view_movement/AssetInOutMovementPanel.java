/*
 * Swing panel that shows one asset-in ("AIN") or asset-out ("AOU") movement and, in edit mode,
 * lets the user change its price, gross amount, comment, cost base date, charges, type override,
 * performance override and action group. displayMovement and editMovement take a copy of the
 * movement, fill the combo models, push the movement's values into the widgets through
 * displayMovementInternal and then call setEditable to pick view or edit mode. Listeners wired in
 * initComponents pass each user change to an update method, which writes the copy, has the
 * movement recalculate its amounts and usually redisplays everything through updateMovementEdit.
 * Asset-out amounts are shown with their sign flipped and flipped back on entry, and charges added
 * here are stored as negative amounts. getMovement hands the edited copy back.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyRes;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ActionGroup;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingAvgCost;
import com.ralbera.m2crm.data.HoldingProfitLoss;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.ActionGroupImpl;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.mvmts.MovementController;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The public methods displayMovement, editMovement, getMovement, getHelpText and isEditable are
 * the entry points. Every other method is private and is reached either from them or from the
 * widget listeners. The panel works on one movement copy at a time, held in the movement field.
 */
public class AssetInOutMovementPanel extends JPanel implements MovementPanelInterface
{

	// ** Constructor

	/**
	 * Create a new panel, ready for a method to be invoked.
	 * @param parentDialog the calling instance of the BaseMovementDialog. 
	 */
	public AssetInOutMovementPanel(BaseMovementDialog parentDialog)
	{
		// Kept so that displayMovementInternal can tell the owning dialog whether to show its
		// split asset in/out button.
		this.baseMovementDialog = parentDialog;
		// initComponents must run before initialise, because initialise styles, configures and
		// translates widgets that only exist once initComponents has created them. Calling them in
		// the other order would dereference null fields.
		initComponents();
		initialise();
	}
	
	/**
	 * Initialise the component: borders, charges table, buttons and labels.
	 */
	private void initialise()
	{
		// A new border instance replaces the one initComponents already set on the holding panel.
		Border border = new DropShadowBorder();
		paHolding.setBorder(border);		
		// The charges table, the buttons and the label texts are set up in turn. None of them
		// needs a movement, so the panel is complete before displayMovement or editMovement is
		// called.
		initChargesTable();
		initButtons();
		internationalize();
		setMinimumSize(new Dimension(587, 630));
		
	}

	/**
	 * Set up the charge add and remove buttons.
	 */
	private void initButtons()
	{
		// Both charge buttons share one FancyRes and show only a plus or a minus sign, matching
		// the 20 by 20 preferred size they get in initComponents.
		FancyRes oRes = new FancyRes(1, 5, 5, 20);
		pbAddCharge.setRes(oRes);
		pbAddCharge.setText("+");
		pbRemoveCharge.setRes(oRes);
		pbRemoveCharge.setText("-");
	}

	/**
	 * Set up the charges table - the table on the panel which shows each type of charge
	 */
	private void initChargesTable()
	{
		// Replaces the four-row placeholder model installed by initComponents. The charge rows
		// arrive later, through populateCharges and through the add and remove handlers calling
		// set on this model.
		chargesTableModel = new ChargesTableModel();
		tbCharges.setModel(chargesTableModel);
		tbCharges.setShowGrid(false);
		// The header, grid and cell spacing are removed so that the charges read as a plain list
		// inside the scroll pane.
		tbCharges.getTableHeader().setVisible(false);
		tbCharges.setIntercellSpacing(new java.awt.Dimension(0, 0));

		// The column setup assumes the model has at least two columns, because getColumn throws
		// for an index that does not exist. Column 0 gets a preferred width of 160 and column 1 a
		// preferred width of 40, with its values right aligned.
		TableColumnModel tableColumnModel = tbCharges.getColumnModel();
		tableColumnModel.getColumn(0).setPreferredWidth(160);
		tableColumnModel.getColumn(1).setPreferredWidth(40);
		DefaultTableCellRenderer rightJustifyCellRenderer = new DefaultTableCellRenderer();
		rightJustifyCellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		tableColumnModel.getColumn(1).setCellRenderer(rightJustifyCellRenderer);		
	}

	/**
	 * Initialise the 'charge select' combo on the panel.
	 */
	private void initChargesCombo()
	{
		// Category data is fetched before the owner's categories are queried in
		// getAssetChargeCodes. loadCategories does the fetch only until it first succeeds.
		loadCategories();
		List chargeCodes = getAssetChargeCodes();

		// Add the prompt first
		cbCharge.addItem("Select Charge");
		// A null list, returned when no owner record could be found or created, leaves only the
		// prompt in the combo. The prompt is a plain String, so enableAddCharge and addNewCharge,
		// which accept only CategoryCodeData items, treat it as no charge chosen. Index 0 is where
		// addNewCharge puts the selection back after adding a charge.
		if (chargeCodes != null)
		{
			for (int i = 0; i < chargeCodes.size(); i++)
			{
				// Entries are added in the order getAssetChargeCodes builds them: CHG, COM, TAX,
				// MTF.
				CategoryCodeData category = (CategoryCodeData) chargeCodes.get(i);
				cbCharge.addItem(category);
			}
		}
	}
	
	/**
	 * Set up the performance combo box
	 */
	private void initPerformanceCombo()
	{
		ComboBoxModel model = null;
		ComboBoxModel modelPerf = null;

		// Which performance overrides are offered depends on the movement type and on whether the
		// cash account uid is a non-empty string. The uid must not be null here, or length()
		// throws.
		List<PerformanceOverride> overridesList = PerformanceOverrideImpl.getPerformanceOverridesByMvmtType(movement.getType(), movement.getCashAccountUid().length() > 0);
		PerformanceOverride[] perfOverrides = overridesList.toArray(new PerformanceOverride[0]);
	
		// AIN and AOU share the same performance list. They differ only in the second action
		// group: "A" for AIN and "D" for AOU, each listed after the group looked up with an empty
		// code. Any other type throws IllegalStateException, so displayMovement and editMovement
		// fail for movements of other types.
		if (movement.getType().equals("AIN"))
		{
			model = new DefaultComboBoxModel(new ActionGroup[] { ActionGroupImpl.getByCode(""), ActionGroupImpl.getByCode("A") });
			modelPerf = new DefaultComboBoxModel(perfOverrides);
		}
		else if (movement.getType().equals("AOU"))
		{
			model = new DefaultComboBoxModel(new ActionGroup[] { ActionGroupImpl.getByCode(""), ActionGroupImpl.getByCode("D") });
			modelPerf = new DefaultComboBoxModel(perfOverrides);
		}
		else
		{
			throw new IllegalStateException("Invalid movement type " + movement.getType());
		}
		// Setting these models also discards the placeholder "Item" strings that initComponents
		// put in both combos.
		cbActionGroup.setModel(model);
		cbPerformance.setModel(modelPerf);
	}

	/**
	 * Set up the type over ride level combo box
	 */
	private void initTypeOverrideCombo()
	{
		// The choices come from TypeOverrideImpl for this movement. cbTypeOverrideItemStateChanged
		// compares the selected item with the TypeOverrideImpl constants by identity, so its
		// defaults apply only when this list holds those same instances.
		ComboBoxModel model = new DefaultComboBoxModel(TypeOverrideImpl.getTypeOverridesForMvmt(movement).toArray());
		cbTypeOverride.setModel(model);
	}

	/**
	 *  Get the asset charge codes associated with a movement
	 */
	private List getAssetChargeCodes()
	{
		// The client is used without a null check, so the movement must have a client before the
		// charge combo is built.
		ClientProxy client = movement.getClient();
		QuikOwnerData owner = null;
		try
		{
			owner = QuikOwnerData.getByUID(client.getUID());
		}
		catch (M2Exception e)
		{
			// When the lookup fails, a QuikOwnerData is constructed from the client's uid, name
			// and family-group flag, with the other three arguments null, and the lookup is tried
			// once more. If that also fails, a warning is logged and null is returned, and the
			// charge combo shows only its prompt.
			moLogger.info("creating QuikOwnerData for client with uid = " + client.getUID());
			new QuikOwnerData(client.getUID(), client.getName(), null, null, null, client.isFamilyGroup());
			try
			{
				owner = QuikOwnerData.getByUID(client.getUID());
			}
			catch (M2Exception f)
			{
				moLogger.warn("could not determine category code data for client with uid = " + client.getUID());
				return null;
			}
		}

		// Exactly four entries are returned, one for each code, in the order CHG, COM, TAX, MTF.
		// This is the order in which the charge combo lists them.
		List categories = CategoryCodeData.getComboCategoriesForOwner(owner);
		List charges = new ArrayList(4);
		charges.add(getCategoryCode(categories, "CHG"));
		charges.add(getCategoryCode(categories, "COM"));
		charges.add(getCategoryCode(categories, "TAX"));
		charges.add(getCategoryCode(categories, "MTF"));
		return charges;
	}

	/**
	 * Get the category code from our select categories list
	 */
	private CategoryCodeData getCategoryCode(List categories, String sCode)
	{
		// Starts from the system category for the code and lets any owner category with the same
		// code, compared without case, replace it. If several match, the last one in the list
		// wins. Example: searching for "TAX" in a list holding "tax" and then "Tax" returns the
		// "Tax" entry, and a list with no match returns the system category.
		CategoryCodeData result = CategoryCodeData.getSystemCategoryByCode(sCode);
		for (int i = 0; i < categories.size(); i++)
		{
			CategoryCodeData category = (CategoryCodeData) categories.get(i);
			if (category.getCode().equalsIgnoreCase(sCode))
			{
				result = category;
			}
		}
		return result;
	}

	/**
	 * Populate the panel with the charges for the movement.
	 */
	private void populateCharges(List charges)
	{
		// Only displayMovementInternal uses this. The add and remove paths call
		// chargesTableModel.set directly.
		chargesTableModel.set(charges);
	}

	/**
	 * Display the movement details on the panel.
	 */
	private void displayMovementInternal(Movement movement)
	{
		// Type and dates
		edMovementType.setText(getMovementType(movement));
		// The effective date field is never editable, because setEditable forces it to read-only
		// in both modes. Its value changes only when a movement is displayed.
		edEffectiveDate.setValue(movement.getDateAsDate());
		// validateAssetInOutSplit returns null when the movement passes and a message when it does
		// not. The cost base date and the dialog's split button are shown when validation passes,
		// or when the type override is SPIN_OFF whatever the message says.
		String validateMsg = MovementController.instance().validateAssetInOutSplit(movement);
		if (validateMsg == null || movement.getTypeOverride().equals(TypeOverrideImpl.SPIN_OFF))
		{
			// valid split eligible
			laCostBaseDate.setVisible(true);
			edCostBaseDate.setVisible(true);
			edCostBaseDate.setValue(movement.getCostBaseDateAsDate());
			baseMovementDialog.showSplitAssetInOutButton(true);
		}
		else
		{
			laCostBaseDate.setVisible(false);
			edCostBaseDate.setVisible(false);
			baseMovementDialog.showSplitAssetInOutButton(false);
		}

		edAccount.setText(movement.getAccountName());

		// Asset details
		Asset asset = movement.getAsset();		
		// With no asset, the exchange, code and name fields and the quantity and price labels keep
		// whatever the previous display put there.
		if(asset != null)
		{
			edExchange.setText(asset.getExchangeCode());
			edAssetCode.setText(asset.getCode());
			edAssetName.setText(asset.getName());
			
			// Bonds are labelled by face value and percentage price instead of quantity and unit
			// price. The four caption texts come from the fields that internationalize fills.
			if (asset.isBond())
			{
			    laQuantity.setText(faceValue);
			    laPrice.setText(percentagePrice);
			}
			else
			{
			    laQuantity.setText(quantity);
			    laPrice.setText(unitPrice);
			}
		}

		edPrice.setText(M2Formatter.formatPrice(movement.getPriceAsString()));
		edCurrency.setText(movement.getCurrency());
		
		// Asset OUT amounts are shown with the opposite sign
		double sign = getSign(movement);
		// Multiplying by the sign shows asset-out values with the opposite sign. Example: an AOU
		// quantity stored as -100.0 becomes Double.toString(100.0) before formatting, while AIN
		// values pass through unchanged with a sign of 1.0. The same sign is used when these
		// fields are compared and read back in updateGrossAmount.
		edQuantity.setText(M2Formatter.formatQuantity(Double.toString(movement.getQuantity() * sign)));
		edGrossAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getGrossAmt() * sign)));
		edNetAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getNetAmt() * sign)));

		// Cash account posting
		edCashPosting.setText(movement.getCashAccountName());

		// Comment
		edComment.setText(movement.getComment());

		// Holding cost
		HoldingAvgCost holdingAvgCost = movement.getHoldingAvgCost();
		// When the movement has no average cost, the holding fields are not cleared and keep any
		// earlier text. The holding account simply repeats the movement's account name.
		if (holdingAvgCost != null)
		{
			edHoldingQuantity.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getQuantity())));
			edHoldingAccount.setText(movement.getAccountName());
			edGrossCostCcy.setText(holdingAvgCost.getGrossAvgCostCcy());
			edGrossCost.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getGrossAvgCost())));
			edNetCostCcy.setText(holdingAvgCost.getNetAvgCostCcy());
			edNetCost.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getNetAvgCost())));
		}

		// Profit loss
		HoldingProfitLoss holdingProfitLoss = movement.getHoldingProfitLoss();
		// The holding panel holds both the average cost fields and the profit/loss fields, and it
		// is visible only when a profit/loss exists.
		paHolding.setVisible(holdingProfitLoss != null);
		if (holdingProfitLoss != null)
		{
			edGrossPLCcy.setText(holdingProfitLoss.getGrossProfitLossCcy());
			edGrossPL.setText(M2Formatter.formatAmount(Double.toString(holdingProfitLoss.getGrossProfitLoss())));
			edNetPLCcy.setText(holdingProfitLoss.getNetProfitLossCcy());
			edNetPL.setText(M2Formatter.formatAmount(Double.toString(holdingProfitLoss.getNetProfitLoss())));
		}

		// Client
		ClientProxy client = movement.getClient();
		// With no client, the client ID and name fields keep their previous text.
		if (client != null)
		{
			edClientID.setText(client.getClientID());
			edClientName.setText(client.getName());
		}
		List charges = movement.getCharges();
		populateCharges(charges);
		
		// Type over-ride level
		cbTypeOverride.setSelectedIndex(-1);
		// Clearing the selection on the line above makes this call fire a SELECTED event even when
		// the same override was already chosen, because JComboBox ignores a selection equal to the
		// current one. The type-override handler therefore runs on every display and may load
		// default action group and performance choices. The performance and action group
		// selections made further down are applied after it.
		cbTypeOverride.setSelectedItem(movement.getTypeOverride());
		
		// Performance over-ride
		PerformanceOverride perfOverride = movement.getPerformanceOverride();
		// A DEFAULT performance override is not shown as such. It is resolved to the default for
		// the type, using code ASSET_IN or ASSET_OUT and the cash-account flag, so that the combo
		// shows a concrete entry. The movement's override must not be null here.
		if (perfOverride.equals(PerformanceOverrideImpl.DEFAULT))
		{
			String code = "ASSET_IN";
			if (movement.getType().equals("AOU"))
			{
				code = "ASSET_OUT";
			}
			perfOverride = PerformanceOverrideImpl.getDefaultOverrideByMvmtType(code, movement.getCashAccountUid().length() > 0, false);
		}
		// When the item is in the combo's list, this selection fires the performance item
		// listener, which writes the choice into the movement field through
		// updatePerformanceOverride. The action group selection below works the same way through
		// updateActionGroup.
		cbPerformance.setSelectedItem(perfOverride);

		// The 'actual' action group
		cbActionGroup.setSelectedItem(movement.getActionGroup());
	}

	/**
	 * Recalculate the holding profit/loss and redisplay the movement.
	 */
	private void updateMovementEdit()
	{
		// Profit/loss is recalculated before the redisplay so that the holding panel reflects the
		// latest price, gross amount or charges. The price, gross amount and both charge handlers
		// end here, so the whole panel, combos included, is refreshed from the movement field.
		movement.recalculateProfitLoss();
		displayMovementInternal(movement);
	}

	/**
	 * Update the movement from the comment entered
	 */
	private void updateComment()
	{
		// Copied on focus loss as typed, with no trimming or length check.
		movement.setComment(edComment.getText());
	}

	/**
	 * These texts are shown in edMovementType, and updateGrossAmount compares that field with
	 * AssetOut to decide the sign. A change to them therefore affects both the display and the
	 * sign handling.
	 */
	private static String AssetIn = "Asset IN";
	private static String AssetOut = "Asset OUT";

	/**
	 * Get the movement type
	 */
	private String getMovementType(Movement movement)
	{
		// Any type other than AIN or AOU gives an empty string. When reached through
		// displayMovement or editMovement, initPerformanceCombo has already thrown for such types.
		String movementType = "";
		if (movement.getType().equals("AIN"))
		{
			movementType = AssetIn;
		}
		else if (movement.getType().equals("AOU"))
		{
			movementType = AssetOut;
		}
		return movementType;
	}

	/**
	 * Get the sign
	 */
	private double getSign(Movement movement)
	{
		// Asset OUT movements are negative
		double sign = 1.0;
		// Only AOU flips the sign. Example: a gross amount stored as -2500.0 on an AOU movement
		// gives -2500.0 * -1.0 = 2500.0 for display, and the AIN sign of 1.0 leaves values
		// unchanged.
		String type = movement.getType();
		if (type.equals("AOU"))
		{
			sign = -1.0;
		}
		return sign;
	}

	/**
	 * Update the price entered
	 */
	private void updatePrice() 
	{
		// Comparing with the formatted current price means that a field left untouched, or retyped
		// in exactly the same formatted form, changes nothing. A gross amount overridden earlier
		// is then not recomputed from the price.
		String sPrice = edPrice.getText();
		// A price left as shown changes nothing, so the stored or entered amounts stay.
		if (sPrice.equals(M2Formatter.formatPrice(movement.getPriceAsString())))
		{
			return;
		}
		double newPrice = 0.0;
		try
		{
			// Zero is accepted and negative values are refused with a status message. On a parse
			// failure or a refusal the movement is left as it was, and the redisplay in
			// edPriceFocusLost puts the stored price back in the field.
			newPrice = M2Formatter.parseDouble(sPrice);
			if (newPrice < 0)
			{
				showMessage("Not a valid price");
				return;
			}
		}
		catch (java.text.ParseException e)
		{
			showMessage("Not a valid price");
			return;
		}
		// The gross amount is recomputed first and the net amount after it. Any gross amount the
		// user typed earlier is replaced whenever the price really changes.
		movement.setPrice(newPrice);
		movement.calcGrossAmount();
		movement.calcNetAmount();
	}

	/**
	 * Update the gross amount entered
	 */
	private void updateGrossAmount() 
	{
		// The comparison is made in display sign. For AOU, a stored -2500.0 is rebuilt as the
		// formatted 2500.0 before it is compared with the field text.
		String sGrossAmount = edGrossAmount.getText();
		// A gross amount left as shown changes nothing, so the stored net amount stays.
		if (sGrossAmount.equals(M2Formatter.formatAmount(Double.toString(movement.getGrossAmt() * getSign(movement)))))
		{
			return;
		}
		double newGrossAmt = 0.0;

		try
		{
		    // Update the movement gross amount
			newGrossAmt = M2Formatter.parseDouble(sGrossAmount);
			// The sign comes from the movement type text on screen. Example: entering 3000 on an
			// Asset OUT movement stores -3000.0, so the user types the same sign that is
			// displayed.
			if (edMovementType.getText().equals(AssetOut))
			{
				newGrossAmt *= -1.0;
			}			
			// Only the net amount is recalculated from the new gross. The price is left as it was,
			// so gross and price may no longer match after a manual override, which the help text
			// describes as allowed.
			movement.setGrossAmt(newGrossAmt);
			movement.calcNetAmount();
		}
		catch (java.text.ParseException e)
		{
			showMessage("Not a valid gross amount");
			return;
		}
	}

	/**
	 * Update the action group selected
	 */
	private void updateActionGroup()
	{
	    // Update the movement action group
		ActionGroup actionGroup = (ActionGroup) cbActionGroup.getSelectedItem();
		// The cast assumes the combo holds ActionGroup objects, which is the case once
		// initPerformanceCombo has replaced the placeholder string model.
		movement.setActionGroup(actionGroup);		
	}
	
	/**
	 * Update the performance over-ride.
	 */
	private void updatePerformanceOverride()
	{
	    // The cast assumes the model built by initPerformanceCombo, which holds
	    // PerformanceOverride objects.
	    PerformanceOverride perfOvr = (PerformanceOverride) cbPerformance.getSelectedItem();
	    movement.setPerformanceOverride(perfOvr);    
	}
	
	/**
	 * Update the type over-ride.
	 */
	private void updateTypeOverride()
	{
	    // Called only on SELECTED events from cbTypeOverrideItemStateChanged, before that handler
	    // chooses the default action group and performance for the new override.
	    TypeOverride typeOveride = (TypeOverride) cbTypeOverride.getSelectedItem();
	    movement.setTypeOverride(typeOveride);
	}

	/**
	 * Get the charge amount entered.
	 */
	private double getChargeAmount()
	{
		// Blank text and text that M2Formatter cannot parse both give 0.0, which callers treat as
		// no valid amount. Positive values are negated and negative values kept: "25" gives -25.0
		// and "-25" stays -25.0. A non-zero result from this method is therefore negative.
		double chargeAmt = 0.0;
		String sChargeAmt = edChargeAmount.getText();
		if (sChargeAmt.length() > 0)
		{
			try
			{
				chargeAmt = M2Formatter.parseDouble(sChargeAmt);
				if (chargeAmt > 0.0)
				{
                    // Set as negative
					chargeAmt = chargeAmt * -1.0;
				}
			}
			catch (ParseException e)
			{
			}
		}
		return chargeAmt;
	}

	/**
	 * Enable the add charge button when a charge and a valid amount are entered.
	 */
	private void enableAddCharge()
	{
		// Runs on every key release in the charge amount field, so the add button follows the text
		// as it is typed. The prompt String at index 0 fails the instanceof test, so the button
		// stays disabled until a real category is chosen and a non-zero amount is typed.
		double chargeAmt = getChargeAmount();
		boolean validChargeAmt = (chargeAmt != 0.0);
		boolean chargeSelected = false;

		// Charge selected?
		if (cbCharge.getSelectedItem() != null && cbCharge.getSelectedItem() instanceof CategoryCodeData)
		{
			chargeSelected = true;
		}

		if (validChargeAmt && chargeSelected)
		{
			pbAddCharge.setEnabled(true);
		}
		else
		{
			pbAddCharge.setEnabled(false);
		}
	}

	/**
	 * Called when a charge amount has been entered. Format as appropriate.
	 */
	private void chargeAmtEntered()
	{
		// On focus loss a valid amount is rewritten in its negative formatted form. Example:
		// typing 25 shows the formatted -25.0, while blank, zero or unparseable text is left as
		// typed.
		double chargeAmt = getChargeAmount();
		boolean validChargeAmt = (chargeAmt != 0.0);

		if (validChargeAmt)
		{
			edChargeAmount.setText(M2Formatter.formatAmount(Double.toString(chargeAmt)));
		}
	}

	/**
	 * Returns the selected charge.
	 */
	private Charge getSelectedCharge()
	{
		// No row sorter is installed on this table, so the view row from getSelectedRow is passed
		// straight to the model as its index. It is -1 when no row is selected.
		int iRow = tbCharges.getSelectedRow();
		return (Charge) chargesTableModel.get(iRow);
	}

	/**
	 * Called when a charge has been selected in the list.
	 */
	private void chargeSelected()
	{
		// Any mouse or key release in the table enables removal. removeSelectedCharge does nothing
		// when getSelectedCharge yields null.
		pbRemoveCharge.setEnabled(true);
	}

	/**
	 * Remove a charge.
	 */
	private void removeSelectedCharge()
	{
		// Charges can be removed only once setEditable(true) has allowed row selection and shown
		// the remove button.
		Charge charge = getSelectedCharge();
		if (charge != null)
		{
            // Remove the charge
			movement.removeCharge(charge);
	
			// Update the movement.
			movement.calcNetAmount();
			// The net and cash net amounts are recalculated after the removal so that their totals
			// no longer include the removed charge. updateMovementEdit then recalculates
			// profit/loss and redisplays everything, which also reloads the charges table.
			movement.calcCashNetAmount();
			
			// Update the screen
			List charges = movement.getCharges();
			chargesTableModel.set(charges);
			// The removed row is gone, so the button stays disabled until another row is clicked.
			pbRemoveCharge.setEnabled(false);
			updateMovementEdit();
		}
	}

	/**
	 * Add a new charge.
	 */
	private void addNewCharge()
	{
		// The amount comes from getChargeAmount, so it is either 0.0 or negative.
		double chargeAmount = getChargeAmount();

		CategoryCodeData category = null;
		if (cbCharge.getSelectedItem() != null && cbCharge.getSelectedItem() instanceof CategoryCodeData)
		{
			category = (CategoryCodeData) cbCharge.getSelectedItem();
		}
		// The charge currency is the movement's currency, looked up by its code. If no category is
		// chosen, the currency lookup gives null or the amount is 0, nothing is added and no
		// message is shown.
		Currency currency = CurrencyImpl.getByCode(movement.getCurrency());
		if (category != null && currency != null && chargeAmount != 0)
		{
			// Construct the charge instance and set its fields.
			ChargeImpl charge = new ChargeImpl();
			// The category name stored is the category's toString, the same text the combo shows
			// for the item.
			charge.setCategoryUid(category.getUID());
			charge.setCategoryCode(category.getCode());
			charge.setCategoryName(category.toString());
			charge.setCurrency(currency);
			charge.setAmount(chargeAmount);

            // Add the charge and update
			movement.addCharge(charge);
			
			// Update the movement.
			movement.calcNetAmount();
			movement.calcCashNetAmount();

			// Repopulate the list
			List charges = movement.getCharges();
			// The table is refreshed here, and updateMovementEdit below sets the same list again
			// through populateCharges.
			if (charges != null)
			{
				chargesTableModel.set(charges);
			}

			// Update the screen
			updateMovementEdit();

			// Reset the 'input' values' position
			cbCharge.setSelectedIndex(0);
			// The combo returns to index 0, the prompt, and the amount is cleared, ready for the
			// next charge.
			edChargeAmount.setText("");
		}
	}

	/**
	 * Set whether the panel wishes to be editable or not, controlling which fields can be edited and which is changed.
	 * Also formats the panel.
	 * @param editable whether the panel can be edited or not.
	 */
	private void setEditable(boolean editable)
	{
		// The effective date stays read-only in both modes. Price, gross amount, comment and cost
		// base date follow the flag, while the charge entry widgets and both buttons are visible
		// only in edit mode.
		this.editable = editable;
		edEffectiveDate.setEditable(false);
		edCostBaseDate.setEditable(editable);
		edPrice.setEditable(editable);
		edGrossAmount.setEditable(editable);
		edComment.setEditable(editable);
		edChargeAmount.setVisible(editable);
		cbCharge.setVisible(editable);
		pbAddCharge.setVisible(editable);
		pbRemoveCharge.setVisible(editable);
		cbPerformance.setEnabled(editable);
		cbActionGroup.setEnabled(editable);        
        cbTypeOverride.setEnabled(editable);
        
		// In edit mode both charge buttons start disabled, and enableAddCharge and chargeSelected
		// turn them on once there is something to add or remove. Row selection is enabled only in
		// this branch, which is what lets a charge row be picked for removal.
		if (editable)
		{
			spCharges.setBounds(20, 248, 332, 44);
			pbAddCharge.setEnabled(false);
			pbRemoveCharge.setEnabled(false);
			tbCharges.setRowSelectionAllowed(true);
			cbCharge.setEnabled(true);
			edChargeAmount.setEnabled(true);
		}
		else
		{
			// Read-only mode gives the charges pane a height of 68 instead of 44, since the charge
			// entry widgets beside it are hidden.
			spCharges.setBounds(20, 248, 332, 68);
		}
	}

	/**
	 * Display a status message.
	 */
	private void showMessage(String sMessage)
	{
		// Messages go to the main CRM frame's handleMessage rather than to a dialog of this panel.
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	/**
	 * Init the categories for the movement entry panel.
	 */
	private boolean categoriesLoaded = false;

	/**
	 * The flag is set only after getCategoryData returns. If it throws, the exception is logged
	 * and the fetch is tried again on the next call, so a failed load is not remembered as done.
	 */
	private void loadCategories()
	{
		if (!categoriesLoaded)
		{
			try
			{
				MovementEntryService.getInstance().getCategoryData();
				categoriesLoaded = true;			
			}
			catch (Exception e)
			{
				moLogger.error(e);
			}
		}
	}

	/**
	 * Translate a particular identifier into the locale.
	 * @param sIdentifier the identifier.
	 * @return the translated string.
	 */
	private String translate(String sIdentifier)
	{
		// Thin wrapper so that internationalize reads as a list of key lookups.
		return Translator.translate(sIdentifier);
	}

	/**
	 * A single Dimension of 580 by 500 returned by all four size getters below, so any layout
	 * asking for preferred, minimum, maximum or current size gets the same fixed value.
	 */
	private Dimension dimension = new Dimension(580, 500);

	public Dimension getPreferredSize()
    {
        return dimension;
    }

    public Dimension getMinimumSize()
    {
        return dimension;
    }

    public Dimension getMaximumSize()
    {
        return dimension;
    }

    public Dimension getSize()
    {
        return dimension;
    }

	/**
	 * Internationalization.
	 */
	private void internationalize()
	{
		// Each label takes its text from Translator by key, replacing the English text set in
		// initComponents.
		laAccount.setText(translate("LAB0002"));
		laAsset.setText(translate("LAB0023"));
		laCashPosting.setText(translate("LAB0032"));
		laClientID.setText(translate("LAB0040"));
		laClientName.setText(translate("LAB0042"));
		laComment.setText(translate("LAB0051"));
		laCurrency.setText(translate("LAB0067"));
		laEffectiveDate.setText(translate("LAB0755"));
		laGrossAmount.setText(translate("LAB0101"));
		laGrossCost.setText(translate("LAB1194"));
		laMovementType.setText(translate("LAB0136"));
		laNetAmount.setText(translate("LAB0139"));
		laNetCost.setText(translate("LAB1195"));
		laOrigHolding.setText(translate("LAB1196"));
		laProfitLoss.setText(translate("LAB1198"));
        // The four quantity and price captions are kept in fields so that displayMovementInternal
        // can switch between bond and non-bond wording. The labels start on the non-bond pair.
        faceValue = translate("LAB0335");
	    percentagePrice = translate("LAB1199");
		quantity = translate("LAB0169");
        unitPrice = translate("LAB1197");
        laPrice.setText(unitPrice);
        laQuantity.setText(quantity);

		// The delete title and label share one key, as do the modify title and label.
		confirmDeleteTitle = translate("LAB1069");
		confirmDeleteLabel = translate("LAB1069");
		reasonForDeleteLabel = translate("LAB1193");
		confirmModifyTitle = translate("LAB1200");
		confirmModifyLabel = translate("LAB1200");
		reasonForModifyLabel = translate("LAB1201");
		cancelLabel = translate("LAB0031");
	}
	
    /**
     * English defaults, replaced by internationalize while the constructor runs.
     */
    private String faceValue = "Face Value";
    private String percentagePrice = "Percentage Price";
    private String quantity = "Quantity";
    private String unitPrice = "Unit Price";
	private String confirmDeleteTitle = "Confirm Delete";
	private String confirmDeleteLabel = "Confirm Delete";
	private String reasonForDeleteLabel = "Reason For Delete";
	private String confirmModifyTitle= "Confirm Modify";
	private String confirmModifyLabel = "Confirm Modify";
	private String reasonForModifyLabel = "Reason For Modify";
	private String cancelLabel = "Cancel";

	/**
	 * Returned as fixed English text. Unlike the labels, it does not go through translate.
	 */
	public String getHelpText()
	{
		String helpText = "WHAT CAN I MODIFY?\n" +
		"Some of the information held on an Asset-IN or Asset-OUT Movement can be modified. " +
		"Usually a modification is made when an Asset is transferred in or out of M2 (rather " + 
		"than Bought or Sold) and the wrong cost amounts/price was used (or not known at the " +
		"time) or the information in the Comment field is insufficient to fully describe what " +
		"the Movement was for.\n\n" +		
		"The information you can change is obvious from those areas on the screen above which " +
		"are white, indicating you can change data in those positions. If you change the Price " +
		"then the Gross and Net Amounts will be automatically updated but you can then still " +
		"override the Gross Amount if you want to. You can also add or delete Charges representing " +		
		"other costs associated with the Movement (e.g. you may wish to record the original " +
		"Brokerage on a Holding you are transferring in).\n\n" +
		
		"It is important to remember that the Asset-IN and Asset-OUT movements are for " +
		"'stock' movements only and do not have a cash holding associated with them, " +
		"the amounts are purely to record the Cost Amounts relating to the Asset.\n";

		return helpText;
	}

	/**
	 * Return that the panel is editable.
	 */
	public boolean isEditable()
	{
		return true;
	}

	// ** Instance Variables
	
	private final BaseMovementDialog baseMovementDialog;

	/**	Whether we are editable or not */
	private boolean editable;

	/**	The movement we are performing the view or edit on */
	private MovementImpl movement;

	/**	The charges table model */
	private ChargesTableModel chargesTableModel;

	/**	Are you sure message */
	private String msAreYouSureMsg	= "Are you sure you want to modify this movement?";

	/**	Log4j	logger */
	private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger.getLogger(AssetInOutMovementPanel.class);

	// ** Fields Variable declarations
	private javax.swing.JComboBox cbActionGroup;
	private javax.swing.JComboBox cbCharge;
	private javax.swing.JComboBox cbPerformance;
	private javax.swing.JComboBox cbTypeOverride;
	private javax.swing.JTextField edAccount;
	private javax.swing.JTextField edAssetCode;
	private javax.swing.JTextField edAssetName;
	private javax.swing.JTextField edCashPosting;
	private javax.swing.JTextField edChargeAmount;
	private javax.swing.JTextField edClientID;
	private javax.swing.JTextField edClientName;
	private javax.swing.JTextField edComment;
	private javax.swing.JFormattedTextField edCostBaseDate;
	private javax.swing.JTextField edCurrency;
	private javax.swing.JFormattedTextField edEffectiveDate;
	private javax.swing.JTextField edExchange;
	private javax.swing.JTextField edGrossAmount;
	private javax.swing.JTextField edGrossCost;
	private javax.swing.JTextField edGrossCostCcy;
	private javax.swing.JTextField edGrossPL;
	private javax.swing.JTextField edGrossPLCcy;
	private javax.swing.JTextField edHoldingAccount;
	private javax.swing.JTextField edHoldingQuantity;
	private javax.swing.JTextField edMovementType;
	private javax.swing.JTextField edNetAmount;
	private javax.swing.JTextField edNetCost;
	private javax.swing.JTextField edNetCostCcy;
	private javax.swing.JTextField edNetPL;
	private javax.swing.JTextField edNetPLCcy;
	private javax.swing.JTextField edPrice;
	private javax.swing.JTextField edQuantity;
	private javax.swing.JLabel laAccount;
	private javax.swing.JLabel laAsset;
	private javax.swing.JLabel laCashPosting;
	private javax.swing.JLabel laClientID;
	private javax.swing.JLabel laClientName;
	private javax.swing.JLabel laComment;
	private javax.swing.JLabel laCostBaseDate;
	private javax.swing.JLabel laCurrency;
	private javax.swing.JLabel laEffectiveDate;
	private javax.swing.JLabel laGrossAmount;
	private javax.swing.JLabel laGrossCost;
	private javax.swing.JLabel laMovementType;
	private javax.swing.JLabel laNetAmount;
	private javax.swing.JLabel laNetCost;
	private javax.swing.JLabel laOrigHolding;
	private javax.swing.JLabel laPrice;
	private javax.swing.JLabel laProfitLoss;
	private javax.swing.JLabel laQuantity;
	private javax.swing.JLabel lbActionGroup;
	private javax.swing.JLabel lbTypeOverride;
	private javax.swing.JPanel paHolding;
	private com.ralbera.fancy.FancyButton pbAddCharge;
	private com.ralbera.fancy.FancyButton pbRemoveCharge;
	private javax.swing.JLabel reportGroupLabel;
	private javax.swing.JScrollPane spCharges;
	private javax.swing.JTable tbCharges;
	// End of fields declaration//GEN-END:fields

	private void initComponents()
	{//GEN-BEGIN:initComponents
		// All widgets are created before any of them is configured, so the listener wiring and
		// layout code below can refer to any field.
		edMovementType = new javax.swing.JTextField();
		laMovementType = new javax.swing.JLabel();
		laEffectiveDate = new javax.swing.JLabel();
		laClientID = new javax.swing.JLabel();
		edClientID = new javax.swing.JTextField();
		laClientName = new javax.swing.JLabel();
		edClientName = new javax.swing.JTextField();
		laAccount = new javax.swing.JLabel();
		edAccount = new javax.swing.JTextField();
		laAsset = new javax.swing.JLabel();
		edAssetName = new javax.swing.JTextField();
		edExchange = new javax.swing.JTextField();
		edAssetCode = new javax.swing.JTextField();
		laQuantity = new javax.swing.JLabel();
		edQuantity = new javax.swing.JTextField();
		laCurrency = new javax.swing.JLabel();
		edCurrency = new javax.swing.JTextField();
		edGrossAmount = new javax.swing.JTextField();
		laPrice = new javax.swing.JLabel();
		edPrice = new javax.swing.JTextField();
		laGrossAmount = new javax.swing.JLabel();
		laNetAmount = new javax.swing.JLabel();
		edChargeAmount = new javax.swing.JTextField();
		edCashPosting = new javax.swing.JTextField();
		laCashPosting = new javax.swing.JLabel();
		laComment = new javax.swing.JLabel();
		edComment = new javax.swing.JTextField();
		paHolding = new javax.swing.JPanel();
		laOrigHolding = new javax.swing.JLabel();
		edHoldingQuantity = new javax.swing.JTextField();
		edHoldingAccount = new javax.swing.JTextField();
		edGrossCostCcy = new javax.swing.JTextField();
		edNetCostCcy = new javax.swing.JTextField();
		edGrossPLCcy = new javax.swing.JTextField();
		edNetCost = new javax.swing.JTextField();
		edNetPLCcy = new javax.swing.JTextField();
		edGrossCost = new javax.swing.JTextField();
		edNetPL = new javax.swing.JTextField();
		edGrossPL = new javax.swing.JTextField();
		laProfitLoss = new javax.swing.JLabel();
		laGrossCost = new javax.swing.JLabel();
		laNetCost = new javax.swing.JLabel();
		spCharges = new javax.swing.JScrollPane();
		tbCharges = new javax.swing.JTable();
		pbAddCharge = new com.ralbera.fancy.FancyButton();
		pbRemoveCharge = new com.ralbera.fancy.FancyButton();
		edNetAmount = new javax.swing.JTextField();
		cbCharge = new javax.swing.JComboBox();
		cbTypeOverride = new javax.swing.JComboBox();
		cbPerformance = new javax.swing.JComboBox();
		lbTypeOverride = new javax.swing.JLabel();
		lbActionGroup = new javax.swing.JLabel();
		edEffectiveDate = new javax.swing.JFormattedTextField();
		cbActionGroup = new javax.swing.JComboBox();
		reportGroupLabel = new javax.swing.JLabel();
		edCostBaseDate = new javax.swing.JFormattedTextField();
		laCostBaseDate = new javax.swing.JLabel();

		// Whatever is stored here, the getPreferredSize override returns the fixed 580 by 500
		// dimension.
		setPreferredSize(new java.awt.Dimension(587, 630));
		// The display fields start read-only, and setEditable later opens price, gross amount,
		// comment and cost base date in edit mode.
		edMovementType.setEditable(false);
		laMovementType.setText("Movement Type");
		laEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laEffectiveDate.setText(" Effective Date");
		laClientID.setText("Client ID");
		edClientID.setEditable(false);
		laClientName.setText("Client Name");
		edClientName.setEditable(false);
		laAccount.setText("Account");
		edAccount.setEditable(false);
		laAsset.setText("Asset");
		edAssetName.setEditable(false);
		edExchange.setEditable(false);
		edAssetCode.setEditable(false);
		laQuantity.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laQuantity.setText("Quantity");
		edQuantity.setEditable(false);
		edQuantity.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laCurrency.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laCurrency.setText("Currency");
		edCurrency.setEditable(false);
		edGrossAmount.setEditable(false);
		edGrossAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		// Gross amount, price, charge amount, comment and cost base date apply their changes on
		// focus loss, not on each keystroke. Only the charge amount also listens to key releases,
		// to keep the add button in step.
		edGrossAmount.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				edGrossAmountFocusLost(evt);
			}
		});
		laPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laPrice.setText("Unit Price");
		edPrice.setEditable(false);
		edPrice.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		edPrice.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				edPriceFocusLost(evt);
			}
		});
		laGrossAmount.setText("Gross Amount");
		laNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laNetAmount.setText("Net Amount");
		edChargeAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		edChargeAmount.setMinimumSize(new java.awt.Dimension(11, 20));
		edChargeAmount.setPreferredSize(new java.awt.Dimension(11, 20));
		edChargeAmount.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				edChargeAmountFocusLost(evt);
			}
		});
		edChargeAmount.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				edChargeAmountKeyReleased(evt);
			}
		});
		edCashPosting.setEditable(false);
		laCashPosting.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laCashPosting.setText("Cash Posting");
		laComment.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laComment.setText("Comment");
		edComment.setEditable(false);
		edComment.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				edCommentFocusLost(evt);
			}
		});
		// The holding panel uses no layout manager, so each child below is placed with fixed
		// setBounds coordinates.
		paHolding.setBackground(new java.awt.Color(210, 209, 223));
		paHolding.setBorder(new DropShadowBorder());
		paHolding.setLayout(null);

		laOrigHolding.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laOrigHolding.setText("Original Holding");
		paHolding.add(laOrigHolding);
		laOrigHolding.setBounds(20, 8, 84, 14);

		edHoldingQuantity.setEditable(false);
		edHoldingQuantity.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		paHolding.add(edHoldingQuantity);
		edHoldingQuantity.setBounds(108, 4, 112, 20);

		edHoldingAccount.setEditable(false);
		paHolding.add(edHoldingAccount);
		edHoldingAccount.setBounds(228, 4, 160, 20);

		edGrossCostCcy.setEditable(false);
		paHolding.add(edGrossCostCcy);
		edGrossCostCcy.setBounds(108, 28, 60, 20);

		edNetCostCcy.setEditable(false);
		paHolding.add(edNetCostCcy);
		edNetCostCcy.setBounds(108, 52, 60, 20);

		edGrossPLCcy.setEditable(false);
		paHolding.add(edGrossPLCcy);
		edGrossPLCcy.setBounds(328, 28, 60, 20);

		edNetCost.setEditable(false);
		edNetCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		paHolding.add(edNetCost);
		edNetCost.setBounds(176, 52, 128, 20);

		edNetPLCcy.setEditable(false);
		paHolding.add(edNetPLCcy);
		edNetPLCcy.setBounds(328, 52, 60, 20);

		edGrossCost.setEditable(false);
		edGrossCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		paHolding.add(edGrossCost);
		edGrossCost.setBounds(176, 28, 128, 20);

		edNetPL.setEditable(false);
		edNetPL.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		paHolding.add(edNetPL);
		edNetPL.setBounds(396, 52, 128, 20);

		edGrossPL.setEditable(false);
		edGrossPL.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		paHolding.add(edGrossPL);
		edGrossPL.setBounds(396, 28, 128, 20);

		laProfitLoss.setText("PROFIT/LOSS");
		paHolding.add(laProfitLoss);
		laProfitLoss.setBounds(456, 12, 72, 14);

		laGrossCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laGrossCost.setText("Gross Average Cost");
		paHolding.add(laGrossCost);
		laGrossCost.setBounds(4, 32, 100, 14);

		laNetCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		laNetCost.setText("Net Average Cost");
		paHolding.add(laNetCost);
		laNetCost.setBounds(8, 56, 96, 14);

		spCharges.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// Placeholder model with four empty rows. initChargesTable replaces it with
		// ChargesTableModel during construction.
		tbCharges.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
				{},
				{},
				{},
				{}
		}, new String[]
		{}));
		tbCharges.setFocusable(false);
		tbCharges.setRequestFocusEnabled(false);
		// Row selection starts disabled. Only setEditable(true) turns it on, so charges cannot be
		// selected in view mode.
		tbCharges.setRowSelectionAllowed(false);
		tbCharges.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(java.awt.event.MouseEvent evt)
			{
				tbChargesMouseReleased(evt);
			}
		});
		tbCharges.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				tbChargesKeyReleased(evt);
			}
		});

		spCharges.setViewportView(tbCharges);
		pbAddCharge.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 11));
		pbAddCharge.setPreferredSize(new java.awt.Dimension(20, 20));
		pbAddCharge.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbAddChargeActionPerformed(evt);
			}
		});
		pbRemoveCharge.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 11));
		pbRemoveCharge.setPreferredSize(new java.awt.Dimension(20, 20));
		pbRemoveCharge.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbRemoveChargeActionPerformed(evt);
			}
		});
		edNetAmount.setEditable(false);
		edNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		edNetAmount.setMinimumSize(new java.awt.Dimension(11, 20));
		edNetAmount.setPreferredSize(new java.awt.Dimension(11, 20));
		// The charge combo is editable, unlike the other three combos. For those, JComboBox
		// accepts a setSelectedItem only when an equal item is already in their list.
		cbCharge.setEditable(true);
		cbCharge.setPreferredSize(new java.awt.Dimension(55, 20));
		cbTypeOverride.setModel(new javax.swing.DefaultComboBoxModel(new String[]
		{ "Item 1", "Item 2", "Item 3", "Item 4" }));
		// Both an item listener and an action listener are attached to each of the three choice
		// combos. Only the item listeners do any work, since the action handlers are empty.
		cbTypeOverride.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cbTypeOverrideItemStateChanged(evt);
			}
		});
		cbTypeOverride.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbTypeOverrideActionPerformed(evt);
			}
		});

		cbPerformance.setModel(new javax.swing.DefaultComboBoxModel(new String[]
		{ "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbPerformance.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cbPerformanceItemStateChanged(evt);
			}
		});
		cbPerformance.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbPerformanceActionPerformed(evt);
			}
		});

		lbTypeOverride.setText("Type Over-ride");
		lbActionGroup.setText("Performance");
		edEffectiveDate.setBackground(new java.awt.Color(240, 240, 240));
		// Both date fields parse and format with the default date format of the JVM's default
		// locale.
		edEffectiveDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
				new javax.swing.text.DateFormatter(java.text.DateFormat.getDateInstance())));
		edEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		edEffectiveDate.setMaximumSize(new java.awt.Dimension(104, 20));
		edEffectiveDate.setMinimumSize(new java.awt.Dimension(104, 20));
		edEffectiveDate.setPreferredSize(new java.awt.Dimension(104, 20));
		cbActionGroup.setModel(new javax.swing.DefaultComboBoxModel(new String[]
		{ "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbActionGroup.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cbActionGroupItemStateChanged(evt);
			}
		});
		cbActionGroup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbActionGroupActionPerformed(evt);
			}
		});

		reportGroupLabel.setText("Report Action Group");
		edCostBaseDate.setBackground(new java.awt.Color(240, 240, 240));
		edCostBaseDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
				new javax.swing.text.DateFormatter(java.text.DateFormat.getDateInstance())));
		edCostBaseDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		edCostBaseDate.setMaximumSize(new java.awt.Dimension(104, 20));
		edCostBaseDate.setMinimumSize(new java.awt.Dimension(104, 20));
		edCostBaseDate.setPreferredSize(new java.awt.Dimension(104, 20));
		// Cost base date changes are checked against the effective date when the field loses
		// focus.
		edCostBaseDate.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(java.awt.event.FocusEvent evt)
			{
				edCostBaseDateFocusLost(evt);
			}
		});

		laCostBaseDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laCostBaseDate.setText("Cost Base Date");
		// Uses the swing-layout GroupLayout. The widths and gaps below are fixed pixel values,
		// matching the fixed panel size returned by the size getters.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(layout.createSequentialGroup()
										.add(laMovementType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(24, 24, 24)
										.add(laEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(68, 68, 68)
										.add(lbTypeOverride, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(10, 10, 10)
										.add(lbActionGroup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.add(layout.createSequentialGroup()
												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
														.add(layout.createSequentialGroup()
																.add(edMovementType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(8, 8, 8)
																.add(edEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																.add(layout.createSequentialGroup()
																		.add(laCostBaseDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
																		.add(edCostBaseDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
														)
														.add(64, 64, 64)
														.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
																		.add(cbTypeOverride, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.add(8, 8, 8))
																		.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
																				.add(reportGroupLabel)
																				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED))
																				)
																				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																						.add(cbPerformance, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(cbActionGroup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
																						.add(layout.createSequentialGroup()
																								.add(laClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																								.add(24, 24, 24)
																								.add(laClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																								.add(24, 24, 24)
																								.add(laAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																								.add(layout.createSequentialGroup()
																										.add(edClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(8, 8, 8)
																										.add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(8, 8, 8)
																										.add(edAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																										.add(laAsset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(edExchange, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(layout.createSequentialGroup()
																												.add(edAssetCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																												.add(8, 8, 8)
																												.add(edAssetName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 416, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																														.add(paHolding, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 536, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																														.add(layout.createSequentialGroup()
																																.add(36, 36, 36)
																																.add(laQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																.add(edQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																.add(layout.createSequentialGroup()
																																		.add(laPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																		.add(4, 4, 4)
																																		.add(laCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																		.add(8, 8, 8)
																																		.add(laGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																		.add(layout.createSequentialGroup()
																																				.add(edPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																				.add(8, 8, 8)
																																				.add(edCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																				.add(8, 8, 8)
																																				.add(edGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																				.add(layout.createSequentialGroup()
																																						.add(80, 80, 80)
																																						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																																								.add(layout.createSequentialGroup()
																																										.add(laCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																										.add(4, 4, 4)
																																										.add(edCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																										.add(layout.createSequentialGroup()
																																												.add(laNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																												.add(4, 4, 4)
																																												.add(edNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
																																												)
																																												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																																														.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
																																																.add(laComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																																.add(24, 24, 24)
																																																.add(edComment, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
																																																.add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
																																																		.add(spCharges, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 332, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																																																		.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
																																																				.add(layout.createSequentialGroup()
																																																						.add(pbAddCharge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																																						.add(18, 18, 18)
																																																						.add(edChargeAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																																						.add(layout.createSequentialGroup()
																																																								.add(pbRemoveCharge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																																								.add(18, 18, 18)
																																																								.add(cbCharge, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))))
																																																								.add(31, 31, 31))
																																																								);
		// Vertical order from top to bottom: type and date row, action group and cost base date,
		// client row, asset rows, quantity, price and charges, net amount, cash posting, comment,
		// holding panel.
		layout.setVerticalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(laMovementType)
								.add(laEffectiveDate)
								.add(lbTypeOverride)
								.add(lbActionGroup))
								.add(2, 2, 2)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(edMovementType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(edEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(cbTypeOverride, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(cbPerformance, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
														.add(cbActionGroup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(reportGroupLabel))
														.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
																.add(edCostBaseDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																.add(laCostBaseDate)))
																.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																		.add(laClientID)
																		.add(laClientName)
																		.add(laAccount))
																		.add(2, 2, 2)
																		.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																				.add(edClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																				.add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																				.add(edAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																				.add(laAsset)
																				.add(2, 2, 2)
																				.add(edExchange, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																				.add(4, 4, 4)
																				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																						.add(edAssetCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(edAssetName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																								.add(layout.createSequentialGroup()
																										.add(laQuantity)
																										.add(2, 2, 2)
																										.add(edQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.add(4, 4, 4)
																										.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																												.add(laPrice)
																												.add(laCurrency)
																												.add(laGrossAmount))
																												.add(2, 2, 2)
																												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																														.add(edPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																														.add(edCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																														.add(edGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																														.add(4, 4, 4)
																														.add(spCharges, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																														.add(layout.createSequentialGroup()
																																.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																																		.add(pbRemoveCharge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																		.add(cbCharge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																																		.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
																																				.add(pbAddCharge, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																				.add(edChargeAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
																																				.add(4, 4, 4)
																																				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																																						.add(layout.createSequentialGroup()
																																								.add(4, 4, 4)
																																								.add(laNetAmount))
																																								.add(edNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																																								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																																										.add(layout.createSequentialGroup()
																																												.add(4, 4, 4)
																																												.add(laCashPosting))
																																												.add(edCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																																												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
																																														.add(layout.createSequentialGroup()
																																																.add(8, 8, 8)
																																																.add(laComment))
																																																.add(layout.createSequentialGroup()
																																																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																																																		.add(edComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
																																																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
																																																		.add(paHolding, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																																		.addContainerGap(143, Short.MAX_VALUE))
																																																		);
	}//GEN-END:initComponents

	private void edGrossAmountFocusLost(java.awt.event.FocusEvent evt)
	{//GEN-FIRST:event_edGrossAmountFocusLost
		// The redisplay runs even when updateGrossAmount returned early or refused the text. It
		// writes the stored amount back into the field, so an invalid entry is replaced by the
		// last accepted value.
		updateGrossAmount();
		updateMovementEdit();
	}//GEN-LAST:event_edGrossAmountFocusLost

	private void edPriceFocusLost(java.awt.event.FocusEvent evt)
	{//GEN-FIRST:event_edPriceFocusLost
		// As with the gross amount, the redisplay restores the field from the movement after a
		// refused or unchanged price.
		updatePrice();
		updateMovementEdit();
	}//GEN-LAST:event_edPriceFocusLost

	private void edChargeAmountFocusLost(java.awt.event.FocusEvent evt)
	{//GEN-FIRST:event_edChargeAmountFocusLost
		// Only reformats the amount. The add button is handled by the key listener through
		// enableAddCharge.
		chargeAmtEntered();
	}//GEN-LAST:event_edChargeAmountFocusLost

	private void edChargeAmountKeyReleased(java.awt.event.KeyEvent evt)
	{//GEN-FIRST:event_edChargeAmountKeyReleased
		// Re-evaluates the add button after each key so that it matches the current amount text.
		enableAddCharge();
	}//GEN-LAST:event_edChargeAmountKeyReleased

	private void edCommentFocusLost(java.awt.event.FocusEvent evt)
	{//GEN-FIRST:event_edCommentFocusLost
		// The comment is written to the movement without a redisplay.
		updateComment();
	}//GEN-LAST:event_edCommentFocusLost

	private void tbChargesKeyReleased(java.awt.event.KeyEvent evt)
	{//GEN-FIRST:event_tbChargesKeyReleased
		// Keyboard row changes in the table also enable the remove button.
		chargeSelected();
	}//GEN-LAST:event_tbChargesKeyReleased

	private void tbChargesMouseReleased(java.awt.event.MouseEvent evt)
	{//GEN-FIRST:event_tbChargesMouseReleased
		chargeSelected();
	}//GEN-LAST:event_tbChargesMouseReleased

	private void pbAddChargeActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_pbAddChargeActionPerformed
		// addNewCharge re-checks category, currency and amount itself instead of relying on the
		// button state.
		addNewCharge();
	}//GEN-LAST:event_pbAddChargeActionPerformed

	private void pbRemoveChargeActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_pbRemoveChargeActionPerformed
		// Removal works on whichever row is selected when the button is pressed.
		removeSelectedCharge();
	}//GEN-LAST:event_pbRemoveChargeActionPerformed

	private void cbTypeOverrideActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cbTypeOverrideActionPerformed
	}//GEN-LAST:event_cbTypeOverrideActionPerformed

	private void edCostBaseDateFocusLost(java.awt.event.FocusEvent evt)
	{//GEN-FIRST:event_edCostBaseDateFocusLost
		// DateUtils parses the typed text, and the movement's current cost base date string is
		// kept as the fallback.
		String costBaseDateInput = edCostBaseDate.getText();
		Date costBaseDate = DateUtils.parseString(costBaseDateInput);
		Date effectiveDate = (Date) edEffectiveDate.getValue();
		String sCostBaseDate = movement.getCostBaseDate(); 
		if (costBaseDate!= null) {
			// A date after the effective date is refused with a message and the stored date is
			// kept. The same or an earlier date is accepted and stored as the typed text.
			if (costBaseDate.after(effectiveDate)) {
				showMessage("Cost Base Date must be less than or equal to Effective Date.");
			} else {
				sCostBaseDate = costBaseDateInput;
			}
		} else if (costBaseDateInput.trim().isEmpty()) {
			// Text that does not parse is ignored unless it is blank, in which case the blank
			// string is stored, clearing the cost base date.
			sCostBaseDate = costBaseDateInput;
		}
		// The movement is written and the field is reset from the stored string in every case. A
		// refused or unparseable entry is therefore replaced on screen by the previous value.
		movement.setCostBaseDate(sCostBaseDate);
		edCostBaseDate.setValue(DateUtils.parseString(sCostBaseDate));
	}//GEN-LAST:event_edCostBaseDateFocusLost

	private void cbPerformanceActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cbPerformanceActionPerformed
	}//GEN-LAST:event_cbPerformanceActionPerformed

	private void cbActionGroupActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cbActionGroupActionPerformed
	}//GEN-LAST:event_cbActionGroupActionPerformed

	private void cbTypeOverrideItemStateChanged(java.awt.event.ItemEvent evt)
	{//GEN-FIRST:event_cbTypeOverrideItemStateChanged
		// The DESELECTED event that comes with every change is ignored,
		// so each selection is handled once.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			Object selected = evt.getItem();
			// The movement gets the new override before the defaults for it are chosen below.
			updateTypeOverride();
			TypeOverride typeOverride = (TypeOverride) cbTypeOverride.getSelectedItem();
			// Overrides are compared by identity with the TypeOverrideImpl constants. The seven
			// listed here select action group "A" and the CONTRIBUTION performance override. An
			// override matching none of the three groups leaves both combos as they were.
			if (typeOverride == TypeOverrideImpl.DIV_DRP || 
				typeOverride == TypeOverrideImpl.TRANS_IN	||
				typeOverride == TypeOverrideImpl.ISSUE_BON ||
				typeOverride == TypeOverrideImpl.ISSUE_RTS ||				
				typeOverride == TypeOverrideImpl.ISSUE_NEW ||
				typeOverride == TypeOverrideImpl.TUP_OPT ||
				typeOverride == TypeOverrideImpl.TUP_RTS)
			{
				// Action group 'A' with a contribution performance impact
				ActionGroup actionGroup = ActionGroupImpl.getByCode("A");
				// Each selection fires that combo's item listener, which copies the choice into
				// the movement through updateActionGroup or updatePerformanceOverride. This
				// happens only when the item is in the combo's list.
				PerformanceOverride perfOverride = PerformanceOverrideImpl.CONTRIBUTION;
				cbActionGroup.setSelectedItem(actionGroup);
				cbPerformance.setSelectedItem(perfOverride);
			}
			else if (typeOverride == TypeOverrideImpl.TRANS_OUT ||
                 typeOverride == TypeOverrideImpl.OPT_EXPRY ||
				 typeOverride == TypeOverrideImpl.RTS_CLOSE)
			{
         // Action group 'A' with a withdrawal performance impact
			 ActionGroup actionGroup = ActionGroupImpl.getByCode("A");
			 // These three overrides select action group "A" with the WITHDRAWAL performance
			 // override.
			 PerformanceOverride perfOverride = PerformanceOverrideImpl.WITHDRAWAL;
			 cbActionGroup.setSelectedItem(actionGroup);
			 cbPerformance.setSelectedItem(perfOverride);
			}
			else if (typeOverride == TypeOverrideImpl.NO_OVERRIDE)
			{
         // No action group and 'No Capital Flow' performance
			 cbActionGroup.setSelectedItem(ActionGroupImpl.getByCode(""));				
			 // Clearing the override selects the empty-code action group and NO_CAPITAL_FLOW.
			 cbPerformance.setSelectedItem(PerformanceOverrideImpl.NO_CAPITAL_FLOW);
			}
		}
	}//GEN-LAST:event_cbTypeOverrideItemStateChanged

	private void cbPerformanceItemStateChanged(java.awt.event.ItemEvent evt)
	{//GEN-FIRST:event_cbPerformanceItemStateChanged
		// Runs for both DESELECTED and SELECTED events. JComboBox has already changed its
		// selection when either fires, so the movement receives the new override twice.
		updatePerformanceOverride();     
	}//GEN-LAST:event_cbPerformanceItemStateChanged

	private void cbActionGroupItemStateChanged(java.awt.event.ItemEvent evt)
	{//GEN-FIRST:event_cbActionGroupItemStateChanged
		// Like the performance listener, this runs on both item events and writes the current
		// selection each time.
		updateActionGroup();       
	}//GEN-LAST:event_cbActionGroupItemStateChanged

	public void displayMovement(Movement movement)
	{
		// Edits apply to this copy, which getMovement returns. The cast requires copy to return a
		// MovementImpl.
		this.movement = (MovementImpl) movement.copy();
		// The three combo models must be filled before displayMovementInternal selects items in
		// them. For a type other than AIN or AOU, initPerformanceCombo throws here.
		initChargesCombo();
		initPerformanceCombo();
		initTypeOverrideCombo();
		displayMovementInternal(movement);
		// setEditable runs after the values are in place and decides which fields the user may
		// change. This method passes false and editMovement passes true.
		setEditable(false);
	}

	public void editMovement(Movement movement)
	{
		// Same sequence as displayMovement, working on a fresh copy each time.
		this.movement = (MovementImpl) movement.copy();
		initChargesCombo();
		initPerformanceCombo();
		initTypeOverrideCombo();
		displayMovementInternal(movement);
		// Opens the editable fields and shows the charge entry widgets, with both charge buttons
		// disabled at first.
		setEditable(true);
	}

	public Movement getMovement() 
	{
		// Returns the copy made by displayMovement or editMovement with any edits applied, or null
		// if neither has been called yet.
		return movement;
	}

}
