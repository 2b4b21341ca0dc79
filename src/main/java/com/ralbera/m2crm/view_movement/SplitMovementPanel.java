/*
 * Shows one split movement in a Swing form whose fields are all read-only once it is displayed.
 * The constructor builds every label and field and arranges them with a GroupLayout that places a
 * header block (movement type, date, client, account, asset) and a body block (adjust ratio, new
 * asset, actual versus calculated quantities, cash difference, cash posting, comment) in the same
 * area, with the body pushed 164 pixels down. displayMovement is the entry point. It keeps a copy
 * of the given movement for getMovement, fetches the split details from the web service by the
 * movement's UID, and fills the fields from that split and from the movement's own comment and
 * client. It then locks every field through seteditable.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;
import com.ralbera.m2w.common.movements.Asset;
import com.ralbera.m2w.common.movements.Split;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A panel for split movements that callers drive through MovementPanelInterface. Its widgets are
 * created once in the constructor, and their contents are replaced on each displayMovement call.
 */
public class SplitMovementPanel extends javax.swing.JPanel implements MovementPanelInterface
{

	/**
	 * Quantity held before the split as recorded on the split; it sits beside
	 * edCalculatedOrignalQuantity so the two can be compared row by row.
	 */
	private JFormattedTextField edActualOrignalQuantity;

	private JTextField edAssetExchange;

	private JTextField edAssetCode;

	/**
	 * Copy of the last movement passed to displayMovement, and the object getMovement returns. It
	 * stays null until displayMovement has run.
	 */
	private MovementImpl movement;

	/**
	 * Calculated counterpart of edActualOrignalQuantity, filled from getOriginalQuantityCalc of
	 * the fetched split.
	 */
	private JFormattedTextField edCalculatedOrignalQuantity;

	private JLabel laCashPosting;

	private JFormattedTextField edActualFractionQuantity;

	private JFormattedTextField edCalculatedNewQuantity;

	private JFormattedTextField edActualCashDiffCurrency;

	private JFormattedTextField edCalculatedFractionQuantity;

	private JFormattedTextField edActualCashDiffAmount;

	/**
	 * Shows the split's cash posting string as received; it is set only when that string is
	 * non-null.
	 */
	private JFormattedTextField edCashPosting;

	private JFormattedTextField edCalcCashDiffAmount;

	private JFormattedTextField edCalcCashDiffCurrency;

	/**
	 * Left operand of the adjust ratio row, which reads "<new> new shares for <old> old shares"
	 * through jLabel20 and jLabel21.
	 */
	private JFormattedTextField edAdjustRatioNewShares;

	private JFormattedTextField edAdjustRatioOldShares;

	/**
	 * Code of the asset that replaces the original one. It is right-aligned, unlike the name field
	 * next to it.
	 */
	private JFormattedTextField edNewAssetCode;

	private JTextField edComment;

	private JTextField edClientName;

	private JTextField edClientId;

	/**
	 * Effective date of the split, shown through the date formatter installed in initComponents.
	 */
	private JFormattedTextField edDate;

	private JTextField edAccount;

	private JTextField edMovementType;

	private JLabel jLabel19;

	private JFormattedTextField edActualNewQuantity;

	private JLabel jLabel9;

	private JLabel jLabel10;

	private JTextField edNewAssetExchange;

	private JLabel jLabel1;

	private JLabel jLabel15;

	private JLabel jLabel8;

	private JLabel jLabel23;

	private JLabel jLabel24;

	/**
	 * Minimum parcel value from the split, shown on the same row as the cash fraction per share.
	 */
	private JFormattedTextField edMinimumParcel;

	private JFormattedTextField edNewAssetName;

	private JLabel jLabel16;

	private JLabel jLabel17;

	private JLabel jLabel7;

	private JLabel jLabel18;

	private JLabel jLabel6;

	private JLabel jLabel5;

	private JLabel jLabel4;

	private JLabel jLabel3;

	private JLabel jLabel20;

	private JLabel jLabel21;

	private JLabel jLabel22;

	/**
	 * Small GridBagLayout container holding a blank spacer label and the "Date" caption; both
	 * layout groups place it above edDate.
	 */
	private JPanel pMovementHeaderPanel;

	private JFormattedTextField edAssetName;

	/**
	 * Builds the whole widget tree immediately, so every field exists before displayMovement can
	 * be called.
	 */
	public SplitMovementPanel()
	{
		super();
		initComponents();
	}

	/**
	 * Creates, configures and lays out every component. Most value fields get a 104x20 minimum and
	 * maximum size, but the GroupLayout below passes explicit widths for many of them, and those
	 * widths take precedence for horizontal sizing.
	 */
	private void initComponents()
	{
		// Every component is created before any of them is configured, because the GroupLayout
		// calls further down reference them all and would fail on a null one.
		jLabel15 = new JLabel();
		edAccount = new JTextField();
		edMovementType = new JTextField();
		edComment = new JTextField();
		jLabel4 = new JLabel();
		jLabel6 = new JLabel();
		jLabel10 = new JLabel();
		edAssetName = new JFormattedTextField();
		edAssetCode = new JTextField();
		// jLabelCalculated and jLabelCalculated2 are declared after this method; Java fields can
		// be used anywhere in the class regardless of declaration order.
		jLabelCalculated = new JLabel();
		edAssetExchange = new JTextField();
		jLabel7 = new JLabel();
		laCashPosting = new JLabel();
		pMovementHeaderPanel = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		edClientName = new JTextField();
		edDate = new JFormattedTextField();
		jLabel1 = new JLabel();
		edClientId = new JTextField();
		jLabel5 = new JLabel();
		edActualNewQuantity = new JFormattedTextField();
		edActualOrignalQuantity = new JFormattedTextField();
		jLabel16 = new JLabel();
		edActualFractionQuantity = new JFormattedTextField();
		jLabel17 = new JLabel();
		jLabel20 = new JLabel();
		jLabel18 = new JLabel();
		jLabel19 = new JLabel();
		edAdjustRatioOldShares = new JFormattedTextField();
		jLabel21 = new JLabel();
		jLabel22 = new JLabel();
		edCalcCashDiffCurrency = new JFormattedTextField();
		jLabelCalculated2 = new JLabel();
		edCalculatedFractionQuantity = new JFormattedTextField();
		edCalculatedNewQuantity = new JFormattedTextField();
		edCalculatedOrignalQuantity = new JFormattedTextField();
		edCashFractionAmount = new JFormattedTextField();
		jLabel23 = new JLabel();
		edMinimumParcel = new JFormattedTextField();
		jLabel24 = new JLabel();
		edCashFractionCurrency = new JFormattedTextField();
		edNewAssetExchange = new JTextField();
		edAdjustRatioNewShares = new JFormattedTextField();
		edNewAssetName = new JFormattedTextField();
		jLabel9 = new JLabel();
		edActualCashDiffCurrency = new JFormattedTextField();
		edActualCashDiffAmount = new JFormattedTextField();
		edCalcCashDiffAmount = new JFormattedTextField();
		edCashPosting = new JFormattedTextField();
		edNewAssetCode = new JFormattedTextField();

		// Preferred size of the whole panel at 626x460; a container that packs to preferred size
		// opens it at this size.
		setPreferredSize(new java.awt.Dimension(626, 460));

		jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel15.setText("Orignal Quantity");

		// The maximum width here is smaller than the preferred width set two lines below. The
		// horizontal layout gives edAccount a fixed 208-pixel size, so neither of these widths is
		// the one used.
		edAccount.setMaximumSize(new java.awt.Dimension(104, 20));

		edAccount.setMinimumSize(new java.awt.Dimension(104, 20));
		edAccount.setPreferredSize(new java.awt.Dimension(250, 20));

		edMovementType.setMaximumSize(new java.awt.Dimension(104, 20));

		edMovementType.setMinimumSize(new java.awt.Dimension(104, 20));
		edMovementType.setPreferredSize(new java.awt.Dimension(104, 20));
		// Enter in the movement type field is routed to edMovementTypeActionPerformed, the handler
		// further down.
		edMovementType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				edMovementTypeActionPerformed(evt);
			}
		});

		// Leaving the comment field calls edCommentFocusLost. This can only matter while the field
		// is editable, and seteditable makes it editable only when passed true.
		edComment.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent evt)
			{
				edCommentFocusLost(evt);
			}
		});

		jLabel4.setText("Account");

		jLabel6.setText("Client Name");

		jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel10.setText("Comment");

		edAssetName.setHorizontalAlignment(JTextField.LEFT);
		edAssetName.setMaximumSize(new java.awt.Dimension(104, 20));

		edAssetName.setMinimumSize(new java.awt.Dimension(104, 20));
		edAssetName.setPreferredSize(new java.awt.Dimension(104, 20));

		edAssetCode.setMaximumSize(new java.awt.Dimension(104, 20));

		edAssetCode.setMinimumSize(new java.awt.Dimension(104, 20));
		edAssetCode.setPreferredSize(new java.awt.Dimension(104, 20));
		edAssetCode.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				edAssetCodeActionPerformed(evt);
			}
		});

		// The text of jLabelCalculated is "Actual" and the text of jLabelCalculated2 is
		// "Calculated". They head the two value columns, and the horizontal layout positions them
		// with fixed gaps of 215 and 93 pixels.
		jLabelCalculated.setText("Actual");

		edAssetExchange.setMaximumSize(new java.awt.Dimension(104, 20));

		edAssetExchange.setMinimumSize(new java.awt.Dimension(104, 20));
		edAssetExchange.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel7.setText("Asset");

		laCashPosting.setHorizontalAlignment(SwingConstants.RIGHT);
		laCashPosting.setText("Cash Posting");

		// GridBagLayout with default gridx RELATIVE, so each component added below goes into the
		// next cell of the same row.
		pMovementHeaderPanel.setLayout(new GridBagLayout());

		// A label of spaces whose only job is to reserve width to the left of the "Date" caption.
		jLabel3.setText("                     ");
		// Left-anchored with an 8-pixel left inset. A new constraints object is created for the
		// next component rather than mutating this one, so each add keeps its own settings.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 8, 0, 0);
		pMovementHeaderPanel.add(jLabel3, gridBagConstraints);

		// Caption for edDate. It sits in the second GridBag cell, right after the spacer.
		jLabel8.setText("Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 8, 0, 0);
		pMovementHeaderPanel.add(jLabel8, gridBagConstraints);

		edClientName.setMaximumSize(new java.awt.Dimension(104, 20));

		edClientName.setMinimumSize(new java.awt.Dimension(104, 20));
		edClientName.setPreferredSize(new java.awt.Dimension(215, 20));
		edClientName.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				edClientNameActionPerformed(evt);
			}
		});

		// A DateFormatter over DateFormat.getDateInstance() uses the default locale's medium date
		// style, so values set through setValue display in that style and do not show the time.
		edDate.setFormatterFactory(new DefaultFormatterFactory(
			new DateFormatter(DateFormat.getDateInstance())));
		edDate.setHorizontalAlignment(SwingConstants.RIGHT);
		edDate.setMaximumSize(new java.awt.Dimension(104, 20));

		edDate.setMinimumSize(new java.awt.Dimension(104, 20));
		edDate.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel1.setText("Movement Type");

		edClientId.setMaximumSize(new java.awt.Dimension(104, 20));

		edClientId.setMinimumSize(new java.awt.Dimension(104, 20));
		edClientId.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel5.setText("Client ID");

		edActualNewQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		edActualNewQuantity.setMaximumSize(new java.awt.Dimension(104, 20));

		edActualNewQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
		edActualNewQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

		edActualOrignalQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		edActualOrignalQuantity.setMaximumSize(new java.awt.Dimension(104, 20));

		edActualOrignalQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
		edActualOrignalQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel16.setText("New Quantity");

		edActualFractionQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		edActualFractionQuantity.setMaximumSize(new java.awt.Dimension(104, 20));

		edActualFractionQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
		edActualFractionQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel17.setText("Fraction Quantity");

		// Reads between the two ratio fields; together with jLabel21 it forms a sentence such as
		// "2 new shares for 1 old shares".
		jLabel20.setText("new shares     for");

		jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel18.setText("Cash Difference");

		jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel19.setText("Adjust Ratio");

		edAdjustRatioOldShares.setHorizontalAlignment(SwingConstants.RIGHT);
		edAdjustRatioOldShares.setMaximumSize(new java.awt.Dimension(104, 20));

		edAdjustRatioOldShares.setMinimumSize(new java.awt.Dimension(104, 20));
		edAdjustRatioOldShares.setPreferredSize(new java.awt.Dimension(104, 20));

		// Trailing word of the ratio sentence, given a fixed 63-pixel width in the horizontal
		// layout.
		jLabel21.setText("old shares");

		jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel22.setText("Cash fraction");

		edCalcCashDiffCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		edCalcCashDiffCurrency.setMaximumSize(new java.awt.Dimension(104, 20));

		edCalcCashDiffCurrency.setMinimumSize(new java.awt.Dimension(104, 20));
		edCalcCashDiffCurrency.setPreferredSize(new java.awt.Dimension(104, 20));

		// The leading space shifts the caption slightly right so it lines up over the calculated
		// column.
		jLabelCalculated2.setText(" Calculated");

		edCalculatedFractionQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		edCalculatedFractionQuantity.setMaximumSize(new java.awt.Dimension(104, 20));

		edCalculatedFractionQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
		edCalculatedFractionQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

		edCalculatedNewQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		edCalculatedNewQuantity.setMaximumSize(new java.awt.Dimension(104, 20));

		edCalculatedNewQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
		edCalculatedNewQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

		edCalculatedOrignalQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		edCalculatedOrignalQuantity.setMaximumSize(new java.awt.Dimension(104, 20));

		edCalculatedOrignalQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
		edCalculatedOrignalQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

		edCashFractionAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		edCashFractionAmount.setMaximumSize(new java.awt.Dimension(104, 20));

		edCashFractionAmount.setMinimumSize(new java.awt.Dimension(104, 20));
		edCashFractionAmount.setPreferredSize(new java.awt.Dimension(104, 20));

		// Follows edCashFractionAmount, so that row reads as a currency, an amount and "per
		// share".
		jLabel23.setText("per share");

		edMinimumParcel.setHorizontalAlignment(SwingConstants.RIGHT);
		edMinimumParcel.setMaximumSize(new java.awt.Dimension(104, 20));

		edMinimumParcel.setMinimumSize(new java.awt.Dimension(104, 20));
		edMinimumParcel.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel24.setText("Minimum Parcel");

		edCashFractionCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		edCashFractionCurrency.setMaximumSize(new java.awt.Dimension(104, 20));

		edCashFractionCurrency.setMinimumSize(new java.awt.Dimension(104, 20));
		edCashFractionCurrency.setPreferredSize(new java.awt.Dimension(104, 20));

		edNewAssetExchange.setMaximumSize(new java.awt.Dimension(104, 20));
		edNewAssetExchange.setMinimumSize(new java.awt.Dimension(104, 20));
		edNewAssetExchange.setPreferredSize(new java.awt.Dimension(104, 20));

		// Enter in the new asset exchange field goes to edNewAssetExchangeActionPerformed.
		edNewAssetExchange.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				edNewAssetExchangeActionPerformed(evt);
			}
		});
		edAdjustRatioNewShares.setHorizontalAlignment(SwingConstants.RIGHT);
		edAdjustRatioNewShares.setMaximumSize(new java.awt.Dimension(104, 20));

		edAdjustRatioNewShares.setMinimumSize(new java.awt.Dimension(104, 20));
		edAdjustRatioNewShares.setPreferredSize(new java.awt.Dimension(104, 20));

		edNewAssetName.setHorizontalAlignment(SwingConstants.LEFT);
		edNewAssetName.setMaximumSize(new java.awt.Dimension(104, 20));

		edNewAssetName.setMinimumSize(new java.awt.Dimension(104, 20));
		edNewAssetName.setPreferredSize(new java.awt.Dimension(104, 20));

		jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel9.setText("New Asset");

		edActualCashDiffCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
		edActualCashDiffCurrency.setMaximumSize(new java.awt.Dimension(104, 20));

		edActualCashDiffCurrency.setMinimumSize(new java.awt.Dimension(104, 20));
		edActualCashDiffCurrency.setPreferredSize(new java.awt.Dimension(104, 20));

		edActualCashDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		edActualCashDiffAmount.setMaximumSize(new java.awt.Dimension(104, 20));

		edActualCashDiffAmount.setMinimumSize(new java.awt.Dimension(104, 20));
		edActualCashDiffAmount.setPreferredSize(new java.awt.Dimension(104, 20));

		edCalcCashDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		edCalcCashDiffAmount.setMaximumSize(new java.awt.Dimension(104, 20));

		edCalcCashDiffAmount.setMinimumSize(new java.awt.Dimension(104, 20));
		edCalcCashDiffAmount.setPreferredSize(new java.awt.Dimension(104, 20));

		edCashPosting.setHorizontalAlignment(SwingConstants.RIGHT);
		edCashPosting.setMaximumSize(new java.awt.Dimension(104, 20));

		edCashPosting.setMinimumSize(new java.awt.Dimension(104, 20));
		edCashPosting.setPreferredSize(new java.awt.Dimension(104, 20));

		edNewAssetCode.setHorizontalAlignment(SwingConstants.RIGHT);
		edNewAssetCode.setMaximumSize(new java.awt.Dimension(104, 20));

		edNewAssetCode.setMinimumSize(new java.awt.Dimension(104, 20));
		edNewAssetCode.setPreferredSize(new java.awt.Dimension(104, 20));

		// GroupLayout from the org.jdesktop.layout library. In both the horizontal and the
		// vertical direction the root is a parallel group with two children, the body block and
		// the header block. The two blocks therefore share the same area and are kept apart only
		// by the fixed 164-pixel top gap of the body in the vertical group.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// First branch: the body rows (labels in a column, then actual and calculated value
		// columns), ending with a rigid 282-pixel gap. Second branch: the header fields, ending in
		// a container gap of at least 279 pixels. Fixed widths such as 49, 84, 140 and 264
		// override the fields' own preferred sizes.
		layout.setHorizontalGroup(layout.createParallelGroup()
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup()
					.add(jLabel22)
					.add(layout.createSequentialGroup()
						.add(jLabel9)
						.add(8, 8, 8)
						.add(layout.createParallelGroup()
							.add(layout.createSequentialGroup()
								.add(edAdjustRatioNewShares, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.UNRELATED)
								.add(jLabel20))
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
									.add(GroupLayout.LEADING, edNewAssetExchange, 0, 1, Short.MAX_VALUE)
									.add(GroupLayout.LEADING, edCashFractionCurrency, GroupLayout.PREFERRED_SIZE, 49, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup()
									.add(layout.createSequentialGroup()
										.add(edCashFractionAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel23))
									.add(layout.createSequentialGroup()
										.add(edNewAssetCode, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
										.add(7, 7, 7)
										.add(layout.createParallelGroup()
											.add(layout.createSequentialGroup()
												.add(1, 1, 1)
												.add(edAdjustRatioOldShares, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
												.add(3, 3, 3)
												.add(jLabel21, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
											.add(layout.createParallelGroup(GroupLayout.TRAILING)
												.add(layout.createSequentialGroup()
													.add(jLabel24)
													.addPreferredGap(LayoutStyle.UNRELATED)
													.add(edMinimumParcel, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
												.add(edNewAssetName, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))))))))
					.add(jLabel19, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
					.add(jLabel10)
					.add(layout.createSequentialGroup()
						.add(laCashPosting, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING, false)
							.add(jLabel16)
							.add(jLabel15, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(edActualNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(edCalculatedNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(110, 110, 110)
						.add(edActualOrignalQuantity, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(edCalculatedOrignalQuantity, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup()
							.add(jLabel17)
							.add(jLabel18))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(layout.createParallelGroup()
							.add(layout.createSequentialGroup()
								.add(edActualCashDiffCurrency, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(edActualCashDiffAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(edCalcCashDiffCurrency, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(edCalcCashDiffAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
							.add(layout.createSequentialGroup()
								.add(edActualFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(edCalculatedFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
					.add(layout.createSequentialGroup()
						.add(215, 215, 215)
						.add(jLabelCalculated)
						.add(93, 93, 93)
						.add(jLabelCalculated2))
					.add(GroupLayout.TRAILING, edComment, GroupLayout.PREFERRED_SIZE, 469, GroupLayout.PREFERRED_SIZE))
				.add(282, 282, 282))
			.add(layout.createParallelGroup()
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(layout.createParallelGroup()
						.add(layout.createSequentialGroup()
							.add(layout.createParallelGroup()
								.add(jLabel1)
								.add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(jLabel5)
								.add(edClientId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.RELATED)
							.add(layout.createParallelGroup()
								.add(GroupLayout.TRAILING, layout.createSequentialGroup()
									.add(layout.createParallelGroup()
										.add(pMovementHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
									.add(309, 309, 309))
								.add(layout.createSequentialGroup()
									.add(layout.createParallelGroup(GroupLayout.LEADING, false)
										.add(layout.createSequentialGroup()
											.add(4, 4, 4)
											.add(jLabel6))
										.add(edClientName, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
										.add(edAssetName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addPreferredGap(LayoutStyle.RELATED)
									.add(layout.createParallelGroup()
										.add(jLabel4)
										.add(edAccount, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)))))
						.add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(jLabel7)
						.add(edAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(279, Short.MAX_VALUE))));
		// linkSize gives each listed group the width of its widest member, so the actual-value
		// fields line up in one column even though some are added with a default size and others
		// with 140.
		layout.linkSize(new Component[] { edActualFractionQuantity, edActualNewQuantity, edActualOrignalQuantity, edCashPosting }, GroupLayout.HORIZONTAL);
		// Same width tie for the calculated column. If a field is added to one column but not to
		// its group here, it can fall out of alignment.
		layout.linkSize(new Component[] { edCalculatedFractionQuantity, edCalculatedNewQuantity, edCalculatedOrignalQuantity }, GroupLayout.HORIZONTAL);
		// Ties the ratio, cash fraction and new asset captions to a single width so the fields
		// after them start at the same x position.
		layout.linkSize(new Component[] { jLabel19, jLabel22, jLabel9 }, GroupLayout.HORIZONTAL);
		// Keeps the actual and calculated currency boxes the same width. The layout asks for 49
		// and 33 pixels, and linking makes both the larger width.
		layout.linkSize(new Component[] { edActualCashDiffCurrency, edCalcCashDiffCurrency }, GroupLayout.HORIZONTAL);
		// The row captions for original, new and fraction quantity, cash difference and cash
		// posting share one width, so the value columns to their right start at the same x
		// position.
		layout.linkSize(new Component[] { jLabel15, jLabel16, jLabel17, jLabel18, laCashPosting }, GroupLayout.HORIZONTAL);
		// Vertical layout. The body starts 164 pixels below the top and runs: ratio and cash
		// fraction rows, new asset row, column headings, original, new and fraction quantity, cash
		// difference, then cash posting and comment after fixed gaps of 13 and 8. The header
		// branch stacks the date and type, client, and asset rows and ends with a gap of at least
		// 309. If the header grows taller than about 164 pixels, the two blocks overlap.
		layout.setVerticalGroup(layout.createParallelGroup()
			.add(layout.createSequentialGroup()
				.add(164, 164, 164)
				.add(layout.createParallelGroup()
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(jLabel19, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel22, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
					.add(GroupLayout.TRAILING, layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(edAdjustRatioNewShares, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.add(jLabel20, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.add(jLabel21, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.add(edAdjustRatioOldShares, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(edCashFractionAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.add(edCashFractionCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.add(jLabel23, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.add(jLabel24, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.add(edMinimumParcel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup()
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(edNewAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(edNewAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(edNewAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(jLabel9))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup()
					.add(GroupLayout.TRAILING, jLabelCalculated)
					.add(GroupLayout.TRAILING, jLabelCalculated2))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel15, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.add(edCalculatedOrignalQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edActualOrignalQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup()
					.add(jLabel16, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.add(edActualNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edCalculatedNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup()
					.add(jLabel17, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.add(edActualFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(edCalculatedFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup()
					.add(jLabel18, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(edCalcCashDiffCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(edActualCashDiffCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(edActualCashDiffAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(edCalcCashDiffAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.add(13, 13, 13)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(laCashPosting)
					.add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.add(8, 8, 8)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel10)
					.add(edComment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(27, Short.MAX_VALUE))
			.add(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(layout.createParallelGroup()
						.add(pMovementHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(layout.createSequentialGroup()
							.add(jLabel1)
							.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
					.addPreferredGap(LayoutStyle.RELATED)
					.add(layout.createParallelGroup()
						.add(layout.createSequentialGroup()
							.add(layout.createParallelGroup()
								.add(layout.createSequentialGroup()
									.add(jLabel5)
									.add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(edClientId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
								.add(jLabel6))
							.add(6, 6, 6)
							.add(jLabel7)
							.add(0, 0, 0)
							.add(edAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.RELATED)
							.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(edAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.add(jLabel4)
						.add(layout.createSequentialGroup()
							.add(14, 14, 14)
							.add(edAccount, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(309, Short.MAX_VALUE))));
	}

	/**
	 * Amount half of the cash fraction per share; filled from getCashPayableAmount.
	 */
	private JFormattedTextField edCashFractionAmount;

	private JLabel jLabelCalculated;

	private JFormattedTextField edCashFractionCurrency;

	private JLabel jLabelCalculated2;

	/**
	 * Target of the movement type field's action listener; its body has no statements, so pressing
	 * Enter there changes nothing.
	 */
	private void edMovementTypeActionPerformed(ActionEvent evt)
	{
	}


	private void edCommentFocusLost(FocusEvent evt)
	{
	}


	private void edAssetCodeActionPerformed(ActionEvent evt)
	{
	}


	private void edClientNameActionPerformed(ActionEvent evt)
	{
	}


	private void edNewAssetExchangeActionPerformed(ActionEvent evt)
	{
	}


	/**
	 * Order matters: the copy is stored before the web service call, so if that call or a cast
	 * throws, getMovement already returns the new copy while the fields may be only partly
	 * refreshed. The fields are filled from the argument, not from the copy.
	 */
	public void displayMovement(Movement mvmt)
	{
		// The cast requires copy() to return a MovementImpl; any other implementation raises
		// ClassCastException here.
		movement = (MovementImpl) mvmt.copy();
		// All remote and field work happens in displayMovementInternal; this method only manages
		// the stored copy and editability.
		displayMovementInternal(mvmt);
		// Called with false, so after any display every field, the comment included, is read-only.
		seteditable(false);
	}


	/**
	 * Each call fetches fresh data from the web service. Fields guarded by a null check keep their
	 * previous text when the source value is null, because nothing here clears them first.
	 */
	private void displayMovementInternal(Movement mvmt)
	{
		// the split details are loaded from the web service
		com.ralbera.m2w.common.movements.Movement soapMvmt = WebServiceClientFactory.getM2WebClient().getMovement(Long.parseLong(mvmt.getUID()), 0l);
		// The type label comes from the local movement through MovementBusinessLogic, not from the
		// fetched split.
		edMovementType.setText(MovementBusinessLogic.getTypeString(mvmt));
		// The fetched movement is assumed to be a Split; any other subtype throws
		// ClassCastException, after only the movement type field has been updated.
		Split split = (Split) soapMvmt;
		// setValue rather than setText, so the DateFormatter installed in initComponents renders
		// the effective date.
		edDate.setValue(soapMvmt.getEffectiveDate());
		edAccount.setText(split.getAccountName());
		// Each double is turned into a string with Double.toString (for example 2.0 becomes "2.0")
		// and then passed through M2Formatter.formatPrice before display.
		edAdjustRatioNewShares.setText(M2Formatter.formatPrice(Double.toString(split.getAdjustRatioNew())));
		edAdjustRatioOldShares.setText(M2Formatter.formatPrice(Double.toString(split.getAdjustRatioOld())));
		edMinimumParcel.setText(M2Formatter.formatPrice(Double.toString(split.getMinimumParcel())));
		// The currency text is set only when the split has a currency object, and then shows its
		// ISO code.
		if (split.getCashPayableCurrency() != null)
		{
			edCashFractionCurrency.setText(split.getCashPayableCurrency().getIsoCode());
		}
		// The amount is formatted even when the currency is null, so an amount can appear with a
		// stale or empty currency box.
		edCashFractionAmount.setText(M2Formatter.formatPrice(Double.toString(split.getCashPayableAmount())));

		// The original and new quantities follow the same Double.toString plus formatPrice route,
		// actual value first and calculated value second on each row.
		edActualOrignalQuantity.setText(M2Formatter.formatPrice(Double.toString(split.getOriginalQuantity())));
		edCalculatedOrignalQuantity.setText(M2Formatter.formatPrice(Double.toString(split.getOriginalQuantityCalc())));
		edActualNewQuantity.setText(M2Formatter.formatPrice(Double.toString(split.getNewQuantity())));
		edCalculatedNewQuantity.setText(M2Formatter.formatPrice(Double.toString(split.getNewQuantityCalc())));
		// A single DecimalFormat instance from M2Formatter formats the fraction quantities and
		// cash amounts directly from doubles, skipping the string conversion used above.
		DecimalFormat priceFormat = M2Formatter.getPercentFormatter();
		// Fraction quantity from the split record beside its calculated value, using the same
		// formatter so both show the same precision.
		edActualFractionQuantity.setText(priceFormat.format(split.getFractionQuantity()));
		edCalculatedFractionQuantity.setText(priceFormat.format(split.getFractionQuantityCalc()));
		// Cash difference amounts use the same DecimalFormat; each currency box beside them is
		// filled only if its currency object is non-null.
		edActualCashDiffAmount.setText(priceFormat.format(split.getCashReceived()));
		if (split.getCashReceivedCurrency() != null)
		{
			edActualCashDiffCurrency.setText(split.getCashReceivedCurrency().getIsoCode());
		}
		edCalcCashDiffAmount.setText(priceFormat.format(split.getCashReceivedCalc()));
		if (split.getCashReceivedCurrencyCalc() != null)
		{
			edCalcCashDiffCurrency.setText(split.getCashReceivedCurrencyCalc().getIsoCode());
		}
		// The cash posting arrives as a string and is shown unformatted.
		if (split.getCashPosting() != null)
		{
			edCashPosting.setText(split.getCashPosting());
		}

		// The original asset's exchange, code and name are shown only when the split carries an
		// asset.
		Asset asset = split.getAsset();
		if (asset != null)
		{
			edAssetExchange.setText(asset.getExchange());
			edAssetCode.setText(asset.getCode());
			edAssetName.setText(asset.getName());
		}

		// The asset variable is reused for the replacing asset, which fills the new asset row
		// under the same null rule.
		asset = split.getNewAsset();
		if (asset != null)
		{
			edNewAssetExchange.setText(asset.getExchange());
			edNewAssetCode.setText(asset.getCode());
			edNewAssetName.setText(asset.getName());
		}
		// The comment and client come from the local movement passed in, not from the web service
		// record.
		edComment.setText(mvmt.getComment());
		// When there is no client, the ID and name fields keep whatever they showed before.
		ClientProxy client = mvmt.getClient();
		if (client != null)
		{
			edClientId.setText(client.getClientID());
			edClientName.setText(client.getName());
		}
	}


	/**
	 * Part of the panel interface; its body has no statements, so calling it leaves both the
	 * fields and the stored copy unchanged.
	 */
	public void editMovement(Movement mvnt)
	{
	}

	/**
	 * Writes the comment field's text into the stored copy. Calling it before displayMovement
	 * throws NullPointerException because the copy is still null.
	 */
	private void updateComment()
	{
		this.movement.setComment(edComment.getText());
	}


	/**
	 * Sets the editable state of every field. Only edComment follows the argument; all other
	 * fields are always set to read-only.
	 */
	private void seteditable(boolean edit)
	{
		// Header fields are locked first. edComment is set to false here and then set again from
		// the parameter a few lines down, so the second call is the one that counts.
		edAccount.setEditable(false);
		edComment.setEditable(false);
		edAssetExchange.setEditable(false);
		edAssetCode.setEditable(false);
		edAssetName.setEditable(false);
		edClientId.setEditable(false);
		edClientName.setEditable(false);
		edDate.setEditable(false);
		edMovementType.setEditable(false);
		edCashPosting.setEditable(false);

		// The one place the parameter is used; passing true makes the comment the only editable
		// field.
		edComment.setEditable(edit);
		// All split values, both actual and calculated, plus the new asset fields, are fixed
		// read-only regardless of the argument.
		edAdjustRatioNewShares.setEditable(false);
		edAdjustRatioOldShares.setEditable(false);
		edMinimumParcel.setEditable(false);
		edCashFractionCurrency.setEditable(false);
		edCashFractionAmount.setEditable(false);
		edActualOrignalQuantity.setEditable(false);
		edCalculatedOrignalQuantity.setEditable(false);
		edActualNewQuantity.setEditable(false);
		edCalculatedNewQuantity.setEditable(false);
		edActualFractionQuantity.setEditable(false);
		edCalculatedFractionQuantity.setEditable(false);
		edActualCashDiffAmount.setEditable(false);
		edActualCashDiffCurrency.setEditable(false);
		edCalcCashDiffAmount.setEditable(false);
		edCalcCashDiffCurrency.setEditable(false);
		edNewAssetExchange.setEditable(false);
		edNewAssetCode.setEditable(false);
		edNewAssetName.setEditable(false);

	}


	/**
	 * @return the movement
	 */
	public Movement getMovement()
	{
		// Returns the copy made in displayMovement, not the caller's original, so changes made
		// through updateComment do not reach the original object. Returns null before the first
		// display.
		return this.movement;
	}


	public String getHelpText()
	{
		// A fixed help string that does not depend on the displayed movement.
		return "no help for now";
	}


	public boolean isEditable()
	{
		// Always false, whatever the editable state of the comment field.
		return false;
	}

}
