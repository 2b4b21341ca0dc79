/*
 * Shows one open or close movement (types OPN and CLS) in a fixed-size Swing panel and lets a few
 * of its values be changed. displayMovement and editMovement store the object returned by
 * movement.copy(), rebuild the performance, action group and type override choices for its type,
 * fill the fields from the argument, then switch to read-only or edit mode. In edit mode the
 * comment field and the three combos are live, and each writes its value into the stored movement
 * when it loses focus. getMovement hands that stored object back. Labels get English text when
 * built and are then replaced through Translator during construction.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ActionGroup;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.HoldingAvgCost;
import com.ralbera.m2crm.data.HoldingProfitLoss;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.ActionGroupImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The panel must receive a movement through displayMovement or editMovement before any focus
 * handler runs, because every handler writes into the movement field.
 */
public class OpenCloseMovementPanel extends JPanel implements
		MovementPanelInterface {

	/**
	 * Working movement, replaced on each display or edit call by the result of copy(), changed in
	 * place by the update methods and returned by getMovement; null until the first such call.
	 */
	private MovementImpl movement;

	/**
	 * Components and layout are built first, because initialise works on the labels and holding
	 * panel they create; the combos still hold placeholder items until a movement is shown.
	 */
	public OpenCloseMovementPanel() {
		initComponents();
		initialise();
	}

	private void initComponents() {
		edMovementType = new JTextField();
		laMovementType = new JLabel();
		laEffectiveDate = new JLabel();
		laClientID = new JLabel();
		edClientID = new JTextField();
		laClientName = new JLabel();
		edClientName = new JTextField();
		laAccount = new JLabel();
		edAccount = new JTextField();
		laAsset = new JLabel();
		edAssetName = new JTextField();
		edExchange = new JTextField();
		edAssetCode = new JTextField();
		laQuantity = new JLabel();
		edQuantity = new JTextField();
		laCurrency = new JLabel();
		edCurrency = new JTextField();
		laNetAmount = new JLabel();
		edCashPosting = new JTextField();
		laCashPosting = new JLabel();
		laComment = new JLabel();
		edComment = new JTextField();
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
		edNetAmount = new javax.swing.JTextField();
		cbTypeOverride = new javax.swing.JComboBox();
		cbPerformance = new javax.swing.JComboBox();
		lbTypeOverride = new javax.swing.JLabel();
		lbActionGroup = new javax.swing.JLabel();
		edEffectiveDate = new javax.swing.JFormattedTextField();
		cbActionGroup = new javax.swing.JComboBox();
		reportGroupLabel = new javax.swing.JLabel();

		// Layout code asking this panel for its preferred size gets the 580 by 500 dimension from
		// getPreferredSize, not this value.
		setPreferredSize(new java.awt.Dimension(587, 630));

		edMovementType.setEditable(false);

		laMovementType.setText("Movement Type");

		laEffectiveDate.setHorizontalAlignment(SwingConstants.RIGHT);
		laEffectiveDate.setText("Date");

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

		laQuantity.setHorizontalAlignment(SwingConstants.LEFT);
		laQuantity.setText("Face Value");

		edQuantity.setEditable(false);
		edQuantity.setHorizontalAlignment(SwingConstants.TRAILING);

		laCurrency.setHorizontalAlignment(SwingConstants.TRAILING);
		laCurrency.setText("Currency");

		edCurrency.setEditable(false);

		laNetAmount.setHorizontalAlignment(SwingConstants.TRAILING);
		laNetAmount.setText("Net Amount");

		edCashPosting.setEditable(false);

		laCashPosting.setHorizontalAlignment(SwingConstants.TRAILING);
		laCashPosting.setText("Cash Posting");

		laComment.setHorizontalAlignment(SwingConstants.RIGHT);
		laComment.setText("Comment");

		edComment.setEditable(false);
		// The comment reaches the movement only when this field loses focus, so text typed into it
		// and never left is not stored.
		edComment.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				edCommentFocusLost(evt);
			}
		});

		paHolding.setBackground(new java.awt.Color(210, 209, 223));
		paHolding.setBorder(new DropShadowBorder());

		// With a null layout every child of paHolding is placed by the setBounds call after its
		// add, in pixels relative to the panel. Moving one field therefore means editing its
		// bounds by hand. The rightmost fields end at 396 + 128 = 524, inside the 536-pixel width
		// the outer layout gives paHolding.
		paHolding.setLayout(null);

		laOrigHolding.setHorizontalAlignment(SwingConstants.TRAILING);
		laOrigHolding.setText("Original Holding");
		paHolding.add(laOrigHolding);
		laOrigHolding.setBounds(20, 8, 84, 14);

		edHoldingQuantity.setEditable(false);
		edHoldingQuantity.setHorizontalAlignment(SwingConstants.TRAILING);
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
		edNetCost.setHorizontalAlignment(SwingConstants.TRAILING);
		paHolding.add(edNetCost);
		edNetCost.setBounds(176, 52, 128, 20);

		edNetPLCcy.setEditable(false);
		paHolding.add(edNetPLCcy);
		edNetPLCcy.setBounds(328, 52, 60, 20);

		edGrossCost.setEditable(false);
		edGrossCost.setHorizontalAlignment(SwingConstants.TRAILING);
		paHolding.add(edGrossCost);
		edGrossCost.setBounds(176, 28, 128, 20);

		edNetPL.setEditable(false);
		edNetPL.setHorizontalAlignment(SwingConstants.TRAILING);
		paHolding.add(edNetPL);
		edNetPL.setBounds(396, 52, 128, 20);

		edGrossPL.setEditable(false);
		edGrossPL.setHorizontalAlignment(SwingConstants.TRAILING);
		paHolding.add(edGrossPL);
		edGrossPL.setBounds(396, 28, 128, 20);

		laProfitLoss.setText("PROFIT/LOSS");
		paHolding.add(laProfitLoss);
		laProfitLoss.setBounds(456, 12, 72, 14);

		laGrossCost.setHorizontalAlignment(SwingConstants.TRAILING);
		laGrossCost.setText("Gross Average Cost");
		paHolding.add(laGrossCost);
		laGrossCost.setBounds(4, 32, 100, 14);

		laNetCost.setHorizontalAlignment(SwingConstants.TRAILING);
		laNetCost.setText("Net Average Cost");
		paHolding.add(laNetCost);
		laNetCost.setBounds(8, 56, 96, 14);

		edNetAmount.setEditable(false);
		edNetAmount.setHorizontalAlignment(SwingConstants.TRAILING);
		edNetAmount.setMinimumSize(new java.awt.Dimension(11, 20));
		edNetAmount.setPreferredSize(new java.awt.Dimension(11, 20));

		// Placeholder items; initTypeOverrideCombo replaces this model on every display or edit
		// call.
		cbTypeOverride.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		// Selection changes fire this listener, but the chosen override is written to the movement
		// only by the focus listener below.
		cbTypeOverride.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbTypeOverrideActionPerformed(evt);
			}
		});
		cbTypeOverride.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				cbTypeOverrideFocusLost(evt);
			}
		});

		// Placeholder items; initPerformanceCombo replaces this model on every display or edit
		// call.
		cbPerformance.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbPerformance.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				cbPerformanceFocusLost(evt);
			}
		});

		lbTypeOverride.setText("Type Over-ride");

		// Despite its name this label reads Performance and sits above cbPerformance;
		// reportGroupLabel is the caption beside cbActionGroup.
		lbActionGroup.setText("Performance");

		edEffectiveDate.setBackground(new Color(240, 240, 240));
		// Formats with the default locale's default date style. The value comes from the movement
		// as a Date and is never read back into it.
		edEffectiveDate.setFormatterFactory(new DefaultFormatterFactory(
				new DateFormatter(DateFormat.getDateInstance())));
		edEffectiveDate.setHorizontalAlignment(SwingConstants.RIGHT);
		edEffectiveDate.setMaximumSize(new java.awt.Dimension(104, 20));
		edEffectiveDate.setMinimumSize(new java.awt.Dimension(104, 20));
		edEffectiveDate.setPreferredSize(new java.awt.Dimension(104, 20));

		// Placeholder items; initPerformanceCombo installs the real action group model for the
		// movement's type.
		cbActionGroup.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cbActionGroup.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				cbActionGroupFocusLost(evt);
			}
		});

		reportGroupLabel.setText("Report Action Group");

		// Horizontally, the rows are built from fixed pixel gaps and fixed preferred widths, so
		// the fields do not stretch with the panel. Most rows start 10 pixels in, the amount block
		// starts 41 pixels in, and the currency and quantity row uses a flexible gap of at least
		// 18 pixels. The performance and action group combos share one 120-pixel column to the
		// right of the type override combo and the report group label.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(77, 77, 77)
						.add(edCurrency, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(67, 67, 67)
						.add(laCurrency, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)))
				.add(18, 18, Short.MAX_VALUE)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(laQuantity, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
					.add(edQuantity, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
				.add(294, 294, 294))
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(paHolding, GroupLayout.PREFERRED_SIZE, 536, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(edAssetCode, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
						.add(8, 8, 8)
						.add(edAssetName, GroupLayout.PREFERRED_SIZE, 416, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(edExchange, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(laAsset, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(edClientID, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
						.add(8, 8, 8)
						.add(edClientName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
						.add(8, 8, 8)
						.add(edAccount, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(laClientID, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.add(24, 24, 24)
						.add(laClientName, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
						.add(24, 24, 24)
						.add(laAccount, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(layout.createParallelGroup(GroupLayout.TRAILING)
							.add(layout.createSequentialGroup()
								.add(edMovementType, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
								.add(8, 8, 8)
								.add(edEffectiveDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(64, 64, 64)
								.add(cbTypeOverride, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.add(8, 8, 8))
							.add(layout.createSequentialGroup()
								.add(reportGroupLabel)
								.addPreferredGap(LayoutStyle.UNRELATED)))
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(cbPerformance, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
							.add(cbActionGroup, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
					.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(laMovementType, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.add(24, 24, 24)
						.add(laEffectiveDate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.add(68, 68, 68)
						.add(lbTypeOverride, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.add(10, 10, 10)
						.add(lbActionGroup, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(41, 41, 41)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(laComment, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(laCashPosting, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
								.add(GroupLayout.TRAILING, laNetAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)))
						.add(18, 18, 18)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(edNetAmount, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
							.add(edCashPosting, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
							.add(edComment, GroupLayout.PREFERRED_SIZE, 413, GroupLayout.PREFERRED_SIZE))))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Vertically, from the top, come the type, date, override and performance labels and their
		// fields, then the action group row, then the client labels and fields. Below them are the
		// asset label, exchange, asset code and name, and the currency and quantity row. The net
		// amount, cash posting and comment block follows, then the 80-pixel holding panel, with at
		// least 165 pixels left below.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(laMovementType)
					.add(laEffectiveDate)
					.add(lbTypeOverride)
					.add(lbActionGroup))
				.add(2, 2, 2)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edEffectiveDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(cbTypeOverride, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(cbPerformance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(cbActionGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(reportGroupLabel))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(laClientID)
					.add(laClientName)
					.add(laAccount))
				.add(2, 2, 2)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(edClientID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(laAsset)
				.add(2, 2, 2)
				.add(edExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(4, 4, 4)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(28, 28, 28)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(laCurrency)
					.add(laQuantity))
				.add(3, 3, 3)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(edQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(49, 49, 49)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(laNetAmount)
					.add(layout.createSequentialGroup()
						.add(edNetAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.add(laCashPosting))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(edComment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.add(laComment))))
				.add(18, 18, 18)
				.add(paHolding, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(165, Short.MAX_VALUE)));
	}

	/**
	 * Each focus-loss handler copies one control's current value into movement; the combos are
	 * disabled in display mode, so in practice only edit mode changes these values.
	 */
	private void cbActionGroupFocusLost(java.awt.event.FocusEvent evt) {
		updateActionGroup();
	}

	/**
	 * Stores the comment text exactly as typed, empty string included.
	 */
	private void edCommentFocusLost(java.awt.event.FocusEvent evt) {
		updateComment();
	}

	private void cbPerformanceFocusLost(java.awt.event.FocusEvent evt) {
		updatePerformanceOverride();
	}

	private void cbTypeOverrideFocusLost(java.awt.event.FocusEvent evt) {
		updateTypeOverride();
	}

	/**
	 * Left empty; the selection is stored only on focus loss, through cbTypeOverrideFocusLost.
	 */
	private void cbTypeOverrideActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Read-only mode. The order matters: the combo builders read the stored copy's type and cash
	 * account, so they run after it is assigned, and their models must exist before
	 * displayMovementInternal selects items in them. An unsupported type makes
	 * initPerformanceCombo throw before any field is filled. The fields show the argument, while
	 * later edits go to the stored copy.
	 */
	public void displayMovement(Movement movement) {
		this.movement = (MovementImpl) movement.copy();
		initChargesCombo();
		initPerformanceCombo();
		initTypeOverrideCombo();
		displayMovementInternal(movement);
		setEditable(false);
	}

	/**
	 * Runs the same sequence as displayMovement, then enables the comment field and the three
	 * combos; the caller collects the edited result through getMovement.
	 */
	public void editMovement(Movement movement) {
		this.movement = (MovementImpl) movement.copy();
		initChargesCombo();
		initPerformanceCombo();
		initTypeOverrideCombo();
		displayMovementInternal(movement);
		setEditable(true);
	}

	/**
	 * Returns the stored working object itself, including every value the focus handlers have
	 * written so far; null before the first display or edit call.
	 */
	public Movement getMovement() {
		return movement;
	}
	
	/**
	 * Runs after initComponents. internationalize overwrites the English label texts set there.
	 * The 587 by 630 minimum given here is not what getMinimumSize reports, since that override
	 * returns the 580 by 500 dimension.
	 */
	private void initialise() {
		Border border = new DropShadowBorder();
		paHolding.setBorder(border);
		initChargesTable();
		initButtons();
		internationalize();
		setMinimumSize(new Dimension(587, 630));
	}

	private void initButtons() {
		
	}
	
	private void initChargesTable() {
	}

	private void initChargesCombo() {
	}

	/**
	 * Builds both combo models from the stored movement's type. The performance choices come from
	 * PerformanceOverrideImpl for that type, with a flag that is true when the cash account uid is
	 * non-empty, and the same list serves both types. The action group combo offers the blank code
	 * plus A for OPN, or the blank code plus D for CLS. Any other type throws
	 * IllegalStateException and leaves both combos unchanged.
	 */
	private void initPerformanceCombo() {
		ComboBoxModel model = null;
		ComboBoxModel modelPerf = null;
		List<PerformanceOverride> overridesList = PerformanceOverrideImpl
				.getPerformanceOverridesByMvmtType(movement.getType(),
						movement.getCashAccountUid().length() > 0);
		PerformanceOverride[] perfOverrides = overridesList
				.toArray(new PerformanceOverride[0]);
		if (movement.getType().equals("OPN")) {
			model = new DefaultComboBoxModel(new ActionGroup[] {
					ActionGroupImpl.getByCode(""),
					ActionGroupImpl.getByCode("A") });
			modelPerf = new DefaultComboBoxModel(perfOverrides);
		} else if (movement.getType().equals("CLS")) {
			model = new DefaultComboBoxModel(new ActionGroup[] {
					ActionGroupImpl.getByCode(""),
					ActionGroupImpl.getByCode("D") });
			modelPerf = new DefaultComboBoxModel(perfOverrides);
		} else {
			throw new IllegalStateException("Invalid movement type "
					+ movement.getType());
		}
		cbActionGroup.setModel(model);
		cbPerformance.setModel(modelPerf);
	}

	/**
	 * The choices depend on the whole movement, not just its type. toArray gives an Object[], so
	 * the combo holds whatever element type the returned list contains.
	 */
	private void initTypeOverrideCombo() {
		ComboBoxModel model = new DefaultComboBoxModel(TypeOverrideImpl
				.getTypeOverridesForMvmt(movement).toArray());
		cbTypeOverride.setModel(model);
	}

	private List getAssetChargeCodes() {
		ClientProxy client = movement.getClient();
		QuikOwnerData owner = null;
		try {
			owner = QuikOwnerData.getByUID(client.getUID());
		} catch (M2Exception e) {
			moLogger.info("creating QuikOwnerData for client with uid = "
					+ client.getUID());
			new QuikOwnerData(client.getUID(), client.getName(), null, null,
					null, client.isFamilyGroup());
			try {
				owner = QuikOwnerData.getByUID(client.getUID());
			} catch (M2Exception f) {
				moLogger.warn("could not determine category code data for client with uid = "
						+ client.getUID());
				return null;
			}
		}
		List categories = CategoryCodeData.getComboCategoriesForOwner(owner);
		List charges = new ArrayList(4);
		charges.add(getCategoryCode(categories, "CHG"));
		charges.add(getCategoryCode(categories, "COM"));
		charges.add(getCategoryCode(categories, "TAX"));
		charges.add(getCategoryCode(categories, "MTF"));
		return charges;
	}

	private CategoryCodeData getCategoryCode(List categories, String sCode) {
		CategoryCodeData result = CategoryCodeData
				.getSystemCategoryByCode(sCode);
		for (int i = 0; i < categories.size(); i++) {
			CategoryCodeData category = (CategoryCodeData) categories.get(i);
			if (category.getCode().equalsIgnoreCase(sCode)) {
				result = category;
			}
		}
		return result;
	}

	private void populateCharges(List charges) {
	}

	/**
	 * Fills every field from the given movement. Fields tied to optional parts (asset, average
	 * cost, profit/loss, client) are written only when that part is present; otherwise they keep
	 * the text they held before.
	 */
	private void displayMovementInternal(Movement movement) {
		edMovementType.setText(getMovementType(movement));
		// The Date is formatted through the DateFormatter installed in initComponents.
		edEffectiveDate.setValue(movement.getDateAsDate());
		edAccount.setText(movement.getAccountName());
		Asset asset = movement.getAsset();
		// With an asset, the quantity label switches to the translated Face Value text. Without
		// one, it keeps the text it had, which is the translated Quantity on a fresh panel.
		if (asset != null) {
			edExchange.setText(asset.getExchangeCode());
			edAssetCode.setText(asset.getCode());
			edAssetName.setText(asset.getName());
			laQuantity.setText(faceValue);
		}
		edCurrency.setText(movement.getCurrency());
		// Amounts are multiplied by the sign before formatting. For CLS, a gross amount of -1500.0
		// becomes 1500.0, and Double.toString turns it into the string 1500.0 that
		// M2Formatter.formatAmount receives; OPN amounts pass through unchanged.
		double sign = getSign(movement);
		edQuantity.setText(M2Formatter.formatAmount(Double.toString(movement
				.getGrossAmt()
				* sign)));
		edNetAmount.setText(M2Formatter.formatAmount(Double.toString(movement
				.getNetAmt()
				* sign)));

		edCashPosting.setText(movement.getCashAccountName());
		edComment.setText(movement.getComment());
		HoldingAvgCost holdingAvgCost = movement.getHoldingAvgCost();
		// These fields sit inside paHolding, whose visibility below depends on the profit/loss
		// object alone, so average cost values are shown only when profit/loss is also present.
		if (holdingAvgCost != null) {
			edHoldingQuantity.setText(M2Formatter.formatAmount(Double
					.toString(holdingAvgCost.getQuantity())));
			edHoldingAccount.setText(movement.getAccountName());

			edGrossCostCcy.setText(holdingAvgCost.getGrossAvgCostCcy());
			edGrossCost.setText(M2Formatter.formatAmount(Double
					.toString(holdingAvgCost.getGrossAvgCost())));
			edNetCostCcy.setText(holdingAvgCost.getNetAvgCostCcy());
			edNetCost.setText(M2Formatter.formatAmount(Double
					.toString(holdingAvgCost.getNetAvgCost())));
		}
		HoldingProfitLoss holdingProfitLoss = movement.getHoldingProfitLoss();
		// Hides the whole holding panel, average cost rows included, when the movement has no
		// profit/loss object.
		paHolding.setVisible(holdingProfitLoss != null);
		if (holdingProfitLoss != null) {
			edGrossPLCcy.setText(holdingProfitLoss.getGrossProfitLossCcy());
			edGrossPL.setText(M2Formatter.formatAmount(Double
					.toString(holdingProfitLoss.getGrossProfitLoss())));
			edNetPLCcy.setText(holdingProfitLoss.getNetProfitLossCcy());
			edNetPL.setText(M2Formatter.formatAmount(Double
					.toString(holdingProfitLoss.getNetProfitLoss())));
		}
		ClientProxy client = movement.getClient();
		// A null client leaves the client ID and name fields as they were.
		if (client != null) {
			edClientID.setText(client.getClientID());
			edClientName.setText(client.getName());
		}
		List charges = movement.getCharges();
		populateCharges(charges);
		// Clearing first matters because a non-editable JComboBox ignores setSelectedItem for an
		// object not in its model. Without this step, a previous movement's selection would stay
		// shown when this override is absent from the list built for this movement. Clearing also
		// fires the empty action listener.
		cbTypeOverride.setSelectedIndex(-1);
		cbTypeOverride.setSelectedItem(movement.getTypeOverride());
		PerformanceOverride perfOverride = movement.getPerformanceOverride();
		// A DEFAULT override is shown as the concrete default for the direction: CLS maps to CLOSE
		// and any other type to OPEN, with the cash account flag and false. Only the display
		// changes; the movement keeps DEFAULT until cbPerformance loses focus in edit mode, which
		// stores whatever item is then selected.
		if (perfOverride.equals(PerformanceOverrideImpl.DEFAULT)) {
			String code = "OPEN";
			if (movement.getType().equals("CLS")) {
				code = "CLOSE";
			}
			perfOverride = PerformanceOverrideImpl
					.getDefaultOverrideByMvmtType(code, movement
							.getCashAccountUid().length() > 0, false);
		}
		// Selection is matched by equals against the list from initPerformanceCombo; an override
		// not in that list leaves the combo's current selection in place.
		cbPerformance.setSelectedItem(perfOverride);
		// Matched by equals against the blank code and the A or D group built for this type; any
		// other group leaves the current selection unchanged.
		cbActionGroup.setSelectedItem(movement.getActionGroup());
	}

	private void updateMovementEdit() {
		movement.recalculateProfitLoss();
		displayMovementInternal(movement);
	}

	private void updateComment() {
		movement.setComment(edComment.getText());
	}

	/**
	 * Captions shown in edMovementType; unlike the labels, they are not passed through translate.
	 */
	private static String Open = "Open (Dep/Loan)";
	private static String Close = "Close (Dep/Loan)";
	
	/**
	 * Any type other than OPN or CLS gives an empty string. Through displayMovement or
	 * editMovement no such type gets this far, because initPerformanceCombo throws first.
	 */
	private String getMovementType(Movement movement) {
		String movementType = "";
		if (movement.getType().equals("OPN")) {
			movementType = Open;
		}
		else if (movement.getType().equals("CLS")) {
			movementType = Close;
		}
		return movementType;
	}

	
	/**
	 * Returns multiplier for qty,gross amt and net amt for display purposes
	 */
	private double getSign(Movement movement) {
		double sign = 1;
		String type = movement.getType();
		// Only CLS flips the sign; OPN and any other type keep 1.
		if (type.equals("CLS")) {
			sign = -1;
		}
		return sign;
	}


	/**
	 * Stores the selected group as is; a cleared selection is stored as null.
	 */
	private void updateActionGroup() {
		ActionGroup actionGroup = (ActionGroup) cbActionGroup.getSelectedItem();
		movement.setActionGroup(actionGroup);
	}

	/**
	 * The item stored is the one shown, which may be the concrete default substituted for DEFAULT
	 * in displayMovementInternal.
	 */
	private void updatePerformanceOverride() {
		PerformanceOverride perfOvr = (PerformanceOverride) cbPerformance
				.getSelectedItem();
		movement.setPerformanceOverride(perfOvr);
	}

	/**
	 * A cleared selection (index -1) stores null as the type override.
	 */
	private void updateTypeOverride() {
		TypeOverride typeOveride = (TypeOverride) cbTypeOverride
				.getSelectedItem();
		movement.setTypeOverride(typeOveride);
	}

	private double getChargeAmount() {
		return 0;
	}

	private void enableAddCharge() {
	}

	private void chargeAmtEntered() {
	}

	private Charge getSelectedCharge() {
		return null;
	}

	private void chargeSelected() {
	}

	private void removeSelectedCharge() {
	}

	private void addNewCharge() {
	}

	/**
	 * call with false to disable, true to enable
	 * 
	 */
	private void setEditable(boolean editable) {
		// Recorded for the panel's own state; the widgets below carry the actual effect.
		this.editable = editable;
		// The date and the face value are shown only: nothing writes an edit of them back to the
		// movement.
		edEffectiveDate.setEditable(false);
		edQuantity.setEditable(false);
		// Only the comment field and the three combos follow the mode; every other text field was
		// made read-only in initComponents.
		edComment.setEditable(editable);

		cbPerformance.setEnabled(editable);
		cbActionGroup.setEnabled(editable);
		cbTypeOverride.setEnabled(editable);
	}

	private void showMessage(String sMessage) {
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	private boolean categoriesLoaded = false;

	private void loadCategories() {
		if (!categoriesLoaded) {
			try {
				MovementEntryService.getInstance().getCategoryData();
				categoriesLoaded = true;
			} catch (Exception e) {
				moLogger.error(e);
			}
		}
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	// HARD CODED SIZE
	private java.awt.Dimension dimension = new java.awt.Dimension(580, 500);

	/**
	 * All four size getters return the same 580 by 500 instance, so a caller that mutates the
	 * returned Dimension changes what every later call reports.
	 */
	@Override
	public Dimension getPreferredSize() {
		return dimension;
	}

	@Override
	public Dimension getMinimumSize() {
		return dimension;
	}

	public java.awt.Dimension getMaximumSize() {
		return dimension;
	}

	/**
	 * getSize reports 580 by 500 even when the panel has been laid out at other bounds; getWidth
	 * and getHeight are not overridden and still report the real size.
	 */
	public java.awt.Dimension getSize() {
		return dimension;
	}

	/**
	 * Looks up each identifier through Translator and overwrites the English texts from
	 * initComponents. Labels not listed here, such as the type override, performance and report
	 * action group captions, keep their initComponents text. It runs once, from initialise, so a
	 * language change after construction is not picked up.
	 */
	private void internationalize() {

		laAccount.setText(translate("LAB0002"));
		laAsset.setText(translate("LAB0023"));
		laCashPosting.setText(translate("LAB0032"));
		laClientID.setText(translate("LAB0040"));
		laClientName.setText(translate("LAB0042"));
		laComment.setText(translate("LAB0051"));
		laCurrency.setText(translate("LAB0067"));
		laEffectiveDate.setText(translate("LAB0069"));
		laGrossCost.setText(translate("LAB1194"));
		laMovementType.setText(translate("LAB0136"));
		laNetAmount.setText(translate("LAB0139"));
		laNetCost.setText(translate("LAB1195"));
		laOrigHolding.setText(translate("LAB1196"));
		laProfitLoss.setText(translate("LAB1198"));

		// faceValue is kept for displayMovementInternal, which moves the quantity label to it when
		// the movement has an asset; until then the label shows the translated quantity text set
		// just below.
		faceValue = translate("LAB0335");
		percentagePrice = translate("LAB1199");
		quantity = translate("LAB0169");
		unitPrice = translate("LAB1197");
		laQuantity.setText(quantity);

		confirmDeleteTitle = translate("LAB1069");
		confirmDeleteLabel = translate("LAB1069");
		reasonForDeleteLabel = translate("LAB1193");

		confirmModifyTitle = translate("LAB1200");
		confirmModifyLabel = translate("LAB1200");
		reasonForModifyLabel = translate("LAB1201");

		cancelLabel = translate("LAB0031");
	}

	// translatables
	private String faceValue = "Face Value";
	private String percentagePrice = "Percentage Price";
	private String quantity = "Quantity";
	private String unitPrice = "Unit Price";
	private String confirmDeleteTitle = "Confirm Delete";
	private String confirmDeleteLabel = "Confirm Delete";
	private String reasonForDeleteLabel = "Reason For Delete";
	private String confirmModifyTitle = "Confirm Modify";
	private String confirmModifyLabel = "Confirm Modify";
	private String reasonForModifyLabel = "Reason For Modify";
	private String cancelLabel = "Cancel";

	private boolean editable;

	private ChargesTableModel chargesTableModel;

	private String msAreYouSureMsg = "Are you sure you want to modify this movement?";

	private static final Logger moLogger = Logger
			.getLogger(OpenCloseMovementPanel.class);

	// Variables declaration - do not modify
	private javax.swing.JComboBox cbActionGroup;

	private javax.swing.JComboBox cbPerformance;

	private javax.swing.JComboBox cbTypeOverride;

	private javax.swing.JTextField edAccount;

	private javax.swing.JTextField edAssetCode;

	private javax.swing.JTextField edAssetName;

	private javax.swing.JTextField edCashPosting;

	private javax.swing.JTextField edClientID;

	private javax.swing.JTextField edClientName;

	private javax.swing.JTextField edComment;

	private javax.swing.JTextField edCurrency;

	private javax.swing.JFormattedTextField edEffectiveDate;

	private javax.swing.JTextField edExchange;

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

	private javax.swing.JTextField edQuantity;

	private javax.swing.JLabel laAccount;

	private javax.swing.JLabel laAsset;

	private javax.swing.JLabel laCashPosting;

	private javax.swing.JLabel laClientID;

	private javax.swing.JLabel laClientName;

	private javax.swing.JLabel laComment;

	private javax.swing.JLabel laCurrency;

	private javax.swing.JLabel laEffectiveDate;

	private javax.swing.JLabel laGrossCost;

	private javax.swing.JLabel laMovementType;

	private javax.swing.JLabel laNetAmount;

	private javax.swing.JLabel laNetCost;

	private javax.swing.JLabel laOrigHolding;

	private javax.swing.JLabel laProfitLoss;

	private javax.swing.JLabel laQuantity;

	private javax.swing.JLabel lbActionGroup;

	private javax.swing.JLabel lbTypeOverride;

	private javax.swing.JPanel paHolding;

	private javax.swing.JLabel reportGroupLabel;

	// End of variables declaration

	public String getHelpText() {
		// Fixed English text, not passed through translate; newline characters separate the
		// paragraphs.
		return "WHAT CAN I MODIFY?\nSome of the information held on an Asset-IN or Asset-OUT Movement can be modified. Usually a modification is made when an Asset is transferred in or out of M2 (rather than Bought or Sold) and the wrong cost amounts/price was used (or not known at the time) or the information in the Comment field is insufficient to fully describe what the Movement was for.\n\nThe information you can change is obvious from those areas on the screen above which are white, indicating you can change data in those positions. If you change the Price then the Gross and Net Amounts will be automatically updated but you can then still override the Gross Amount if you want to. You can also add or delete Charges representing other costs associated with the Movement (e.g. you may wish to record the original Brokerage on a Holding you are transferring in).\n\nIt is important to remember that the Asset-IN and Asset-OUT movements are for 'stock' movements only and do not have a cash holding associated with them, the amounts are purely to record the Cost Amounts relating to the Asset.\n";
	}

	public boolean isEditable() {
		return true;
	}
}
