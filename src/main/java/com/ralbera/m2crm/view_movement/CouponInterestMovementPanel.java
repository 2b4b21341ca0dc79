/*
 * Shows one coupon interest movement in a fixed-size Swing panel, mostly read-only. Callers pass a
 * movement to displayMovement or editMovement; the panel keeps its own copy, and
 * displayMovementInternal fetches the full record from the web service. It then fills the text
 * fields from both the passed movement and that record, and loads the charges into the table after
 * dropping CPN charges and negating the rest. Only the comment field can ever become editable, and
 * its text is written into the panel's copy when it loses focus; getMovement returns that copy.
 * The constructor builds the widgets first, then replaces the placeholder table model and
 * translates the labels.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2w.common.movements.ReceiptStockInterest;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * An implementation of MovementPanelInterface for Coupon Interest movements.
 */

public class CouponInterestMovementPanel extends JPanel
								implements MovementPanelInterface {

	/**
	 * Instance field initializers (label defaults, the fixed dimension) run after super() and
	 * before the rest of this body, so they are already set when the two init calls run.
	 */
	public CouponInterestMovementPanel() {
		super();
		// Must come before initialise, because initialise swaps the table model and overwrites
		// label texts that initComponents has just set.
		initComponents();
		initialise();
	}

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// Widgets that have a field but are not created here (the combo boxes, the FancyButtons,
		// the P/L fields) stay null.
		laClientName = new JLabel();
		edAccount = new JTextField();
		laClientID = new JLabel();
		spCharges = new JScrollPane();
		tbCharges = new JTable();
		edClientID = new JTextField();
		laAccount1 = new JLabel();
		laEffectiveDate = new JLabel();
		edClientName = new JTextField();
		edEffectiveDate = new JTextField();
		edNetAmount = new JTextField();
		laNetAmount = new JLabel();
		laMovementType = new JLabel();
		edMovementType = new JTextField();
		laAsset = new JLabel();
		edAssetExchange = new JTextField();
		edAssetCode = new JTextField();
		edAssetName = new JTextField();
		jLabel1 = new JLabel();
		laCashPosting = new JLabel();
		edCashPosting = new JTextField();
		edInterestRate = new JTextField();
		edPeriod = new JFormattedTextField();
		laDividendPerShare = new JLabel();
		laFaceValue = new JLabel();
		laAmount = new JLabel();
		edCurrency1 = new JTextField();
		edAmount = new JFormattedTextField();
		laCurrency2 = new JLabel();
		laCurrency3 = new JLabel();
		edFaceValue = new JTextField();
		laComment = new JLabel();
		edComment = new JTextField();
		// Superseded in practice, because getPreferredSize below is overridden to return the
		// 580x404 dimension instead.
		setPreferredSize(new Dimension(550, 431));
		laClientName.setText("Client Name");
		edAccount.setEditable(false);
		laClientID.setText("Client ID");
		spCharges.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// Placeholder model with four empty rows and no columns; initChargesTable replaces it
		// before the panel is used.
		tbCharges.setModel(new DefaultTableModel(new Object [][] {
			{},
			{},
			{},
			{}
		}, new String [] {

		}));
		// With focus and row selection disabled, the table serves as a display list rather than an
		// input control.
		tbCharges.setFocusable(false);
		tbCharges.setRequestFocusEnabled(false);
		tbCharges.setRowSelectionAllowed(false);
		// Both the key and mouse listeners end in chargeSelected, so either way of touching the
		// table has the same effect.
		tbCharges.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				tbChargesKeyReleased(evt);
			}
		});

		tbCharges.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				tbChargesMouseReleased(evt);
			}
		});

		spCharges.setViewportView(tbCharges);
		edClientID.setEditable(false);
		laAccount1.setText("Account");
		laEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laEffectiveDate.setText("Date");
		edClientName.setEditable(false);
		edEffectiveDate.setEditable(false);
		edEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		edNetAmount.setEditable(false);
		edNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		edNetAmount.setMinimumSize(new Dimension(11, 20));
		edNetAmount.setPreferredSize(new Dimension(11, 20));
		laNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laNetAmount.setText("Net Amount");
		laMovementType.setText("Movement Type");
		edMovementType.setEditable(false);
		laAsset.setText("Asset");
		edAssetExchange.setEditable(false);
		edAssetCode.setEditable(false);
		edAssetName.setEditable(false);
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel1.setText("@");
		laCashPosting.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laCashPosting.setText("Cash Posting");
		edCashPosting.setEditable(false);
		// Every text field is made non-editable here; setEditable later toggles only edComment.
		edInterestRate.setEditable(false);
		edInterestRate.setMaximumSize(new Dimension(59, 20));
		edInterestRate.setMinimumSize(new Dimension(59, 20));
		edPeriod.setEditable(false);
		edPeriod.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		edPeriod.setMaximumSize(new Dimension(109, 20));
		edPeriod.setMinimumSize(new Dimension(109, 20));
		laDividendPerShare.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laDividendPerShare.setText("for Period");
		laFaceValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		laFaceValue.setText("Face Value");
		laAmount.setText("Gross Amount");
		edCurrency1.setEditable(false);
		edCurrency1.setMaximumSize(new Dimension(59, 20));
		edCurrency1.setMinimumSize(new Dimension(59, 20));
		edAmount.setEditable(false);
		edAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		edAmount.setMaximumSize(new Dimension(109, 20));
		edAmount.setMinimumSize(new Dimension(109, 20));
		laCurrency2.setText("Currency");
		laCurrency3.setText("Interest Rate");
		edFaceValue.setEditable(false);
		edFaceValue.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		edFaceValue.setMinimumSize(new Dimension(11, 20));
		edFaceValue.setPreferredSize(new Dimension(11, 20));
		laComment.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		laComment.setText("Comment");
		edComment.setEditable(false);
		edComment.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		// The only route by which user input reaches the model: the comment text is copied into
		// the held movement when the field loses focus.
		edComment.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				edCommentFocusLost(evt);
			}
		});

		// Layout from the swing-layout GroupLayout; most widths are fixed in pixels, e.g. the
		// charges pane at 325 and the comment field at 473, so label text longer than these widths
		// is clipped rather than reflowed.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING)
					.add(laAsset)
					.add(spCharges, GroupLayout.PREFERRED_SIZE, 325, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createParallelGroup(GroupLayout.LEADING, false)
								.add(edMovementType)
								.add(laClientID, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
								.add(edClientID, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
							.add(laMovementType))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(laClientName, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
									.add(edClientName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(laAccount1, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
									.add(edAccount, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)))
							.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
								.add(GroupLayout.LEADING, laEffectiveDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(GroupLayout.LEADING, edEffectiveDate, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))))
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
								.add(GroupLayout.LEADING, edAssetExchange)
								.add(GroupLayout.LEADING, edAssetCode, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
							.add(edFaceValue, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(layout.createSequentialGroup()
								.add(jLabel1)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(laCurrency3)
									.add(layout.createSequentialGroup()
										.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
											.add(edInterestRate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.add(GroupLayout.LEADING, laCurrency2)
											.add(edCurrency1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(layout.createParallelGroup(GroupLayout.LEADING)
											.add(layout.createParallelGroup(GroupLayout.TRAILING)
												.add(laAmount)
												.add(edAmount, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
											.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
												.add(GroupLayout.LEADING, laDividendPerShare, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.add(GroupLayout.LEADING, edPeriod, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE))))))
							.add(edAssetName)))
					.add(GroupLayout.TRAILING, edComment, GroupLayout.PREFERRED_SIZE, 473, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(121, 121, 121)
						.add(layout.createParallelGroup(GroupLayout.TRAILING)
							.add(laNetAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
							.add(laCashPosting))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
							.add(GroupLayout.LEADING, edCashPosting)
							.add(GroupLayout.LEADING, edNetAmount, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)))
					.add(layout.createSequentialGroup()
						.add(laFaceValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(425, 425, 425))
					.add(laComment))
				.add(20, 20, 20))
		);
		// The vertical sequence runs header, client row, asset rows, face value and rate row,
		// currency and amount row, the 68-pixel-high charges pane, then net amount, cash posting
		// and comment.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(edEffectiveDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(layout.createSequentialGroup()
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
							.add(laMovementType)
							.add(laEffectiveDate))
						.add(21, 21, 21))
					.add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(laClientID)
						.add(2, 2, 2)
						.add(edClientID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(laAccount1)
						.add(2, 2, 2)
						.add(edAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(laClientName)
						.add(2, 2, 2)
						.add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(laAsset)
						.add(1, 1, 1)
						.add(edAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(edAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(laFaceValue)
					.add(laCurrency3)
					.add(laDividendPerShare))
				.add(1, 1, 1)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(jLabel1)
						.add(edFaceValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(edInterestRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(edPeriod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.TRAILING)
					.add(layout.createSequentialGroup()
						.add(laCurrency2)
						.add(1, 1, 1)
						.add(edCurrency1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
						.add(laAmount)
						.add(1, 1, 1)
						.add(edAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.add(8, 8, 8)
				.add(spCharges, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(laNetAmount)
					.add(edNetAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(laCashPosting))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE)
					.add(laComment)
					.add(edComment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(40, Short.MAX_VALUE))
		);
	}// </editor-fold>
	// GEN-END:initComponents

	private void tbChargesKeyReleased(KeyEvent evt) { // GEN-FIRST:event_tbChargesKeyReleased
		//
		// respond to up/down arrow keys
		chargeSelected();
	}// GEN-LAST:event_tbChargesKeyReleased

	/**
	 * Clicking the table has the same effect as the arrow keys.
	 */
	private void tbChargesMouseReleased(MouseEvent evt) { // GEN-FIRST:event_tbChargesMouseReleased
		chargeSelected();
	}// GEN-LAST:event_tbChargesMouseReleased

	/**
	 * Focus loss is the trigger for saving the comment, so typed text only reaches the movement
	 * once the user leaves the field.
	 */
	private void edCommentFocusLost(FocusEvent evt) { // GEN-FIRST:event_edCommentFocusLost
		// update the model when the comment field loses focus
		updateComment();
	}// GEN-LAST:event_edCommentFocusLost

	/**
	 * Displays the movement passed in.
	 * @param movement
	 */
	public void displayMovement(Movement movement) {
		// The cast assumes the copy is a MovementImpl. The copy is what getMovement returns and
		// what updateComment changes, while the fields are filled from the argument itself.
		this.movement = (MovementImpl)movement.copy();
		displayMovementInternal(movement);
		// View mode: the comment field is locked as well, so every field is read-only.
		setEditable(false);
	}

	/**
	 * Allows the movement to be edited.
	 * @param movement
	 */
	public void editMovement(Movement movement) {
		// Same as displayMovement except the comment field is left editable afterwards.
		this.movement = (MovementImpl)movement.copy();
		displayMovementInternal(movement);
		setEditable(true);
	}

	/**
	 * Gets the movement currently held by this panel.
	 * @return a Movement object
	 */
	public Movement getMovement() {
		// Null until displayMovement or editMovement has run. Any comment edits show up here, not
		// in the caller's movement.
		return movement;
	}

	/**
	 * The border is applied to paHolding, a separate panel, not to this panel.
	 */
	private void initialise() {
		Border border = new DropShadowBorder();

		paHolding = new JPanel();
		paHolding.setBorder(border);

		initChargesTable();
		internationalize();
	}

	private void initChargesTable() {
		//
		// Initialise the table model
		chargesTableModel = new ChargesTableModel();
		// Replaces the placeholder model from initComponents; the column settings below require
		// the new model to supply at least two columns.
		tbCharges.setModel(chargesTableModel);
		tbCharges.setShowGrid(false);
		tbCharges.getTableHeader().setVisible(false);
		tbCharges.setIntercellSpacing(new Dimension(0, 0));
		TableColumnModel tableColumnModel = tbCharges.getColumnModel();

		//
		// Manage charge column width and contents
		tableColumnModel.getColumn(0).setPreferredWidth(160);
		tableColumnModel.getColumn(1).setPreferredWidth(40);
		DefaultTableCellRenderer rightJustifyCellRenderer = new DefaultTableCellRenderer();
		rightJustifyCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		tableColumnModel.getColumn(1).setCellRenderer(rightJustifyCellRenderer);
	}

	private void populateCharges(List charges) {
		// Hands the prepared list to the table model; the caller has already filtered and negated
		// it.
		chargesTableModel.set(charges);
	}

	private void displayMovementInternal(Movement movement) {
		// Precondition: the movement's UID must be a decimal long, or parseLong throws
		// NumberFormatException before any field is filled.
		com.ralbera.m2w.common.movements.Movement soapMvmt = WebServiceClientFactory.getM2WebClient().getMovement( Long.parseLong(movement.getUID()), 0L);

		// The record returned by the service must be a ReceiptStockInterest, otherwise this cast
		// throws and the panel keeps whatever it showed before.
		ReceiptStockInterest stock = (ReceiptStockInterest) soapMvmt;

		// The service supplies the date as a string; it is parsed into a date and then re-rendered
		// with the application's date format.
		edEffectiveDate.setText(M2Formatter.formatDate(DateUtils.parseString(soapMvmt.getEffectiveDateString())));

		edAccount.setText(movement.getAccountName());

		movement.getAsset();

		// Asset name, code and exchange come from the service record, not from the passed
		// movement.
		edAssetName.setText(stock.getAsset().getName());
		edAssetCode.setText(stock.getAsset().getCode());
		edAssetExchange.setText(stock.getAsset().getExchange());

		// The per-annum face value percentage is rendered through the shared percent formatter.
		edInterestRate.setText(M2Formatter.getPercentFormatter().format(stock.getFaceValuePercentPerAnnum()));

		// Period and cash posting are shown exactly as the service returns them.
		edPeriod.setText(stock.getFaceValuePeriod());

		edCashPosting.setText(stock.getCashPosting());

		// Double.toString gives text such as 1000.0, and exponent form such as 1.0E7 from ten
		// million upward; the formatter receives whichever form applies.
		edFaceValue.setText(M2Formatter.formatQuantity(Double.toString(movement.getQuantity())));

		edCurrency1.setText(movement.getCurrency());
		edCurrency1.setText(movement.getCurrency());

		// A fixed English label, not passed through the translator.
		edMovementType.setText("Coupon Interest");

		// Gross and net amounts take the same double-to-text route as the face value before
		// formatting.
		edAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getGrossAmt())));
		edNetAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getNetAmt())));
		edComment.setText(movement.getComment());

		ClientProxy client = movement.getClient();

		// When the movement has no client, the ID and name fields keep whatever text they already
		// held.
		if (client != null) {
			edClientID.setText(client.getClientID());
			edClientName.setText(client.getName());
		}

		// filterCharges and getSignedCharges work on a copy of the list returned by getCharges and
		// on new charge objects, so the movement's own charges are left unchanged.
		List charges = movement.getCharges();
		charges = filterCharges(charges);
		charges = getSignedCharges(charges);
		if (charges != null) {
			populateCharges(charges);
		}
	}

	//
	// Remove the charges of category CPN
	private List filterCharges(List charges) {
		// Copying first means removals act on the new list, not on the list the movement returned.
		charges = new ArrayList(charges);
		// Decrementing i after a removal makes the next pass re-examine the slot the following
		// element shifted into. For [CPN, CPN, X], both CPN entries are removed at index 0 and the
		// result is [X].
		for (int i=0; i<charges.size(); i++) {
			ChargeImpl charge = (ChargeImpl)charges.get(i);
			if ("CPN".equals(charge.getCategoryCode())) {
				charges.remove(charge);
				i--;
			}
		}

		return charges;
	}

	//
	// Negate all charges for display
	private List getSignedCharges(List charges) {
		// Each element is replaced in place by the value negatedForDisplay returns. The list here
		// is the fresh one built in filterCharges.
		for (int i=0; i<charges.size(); i++) {
			ChargeImpl charge = (ChargeImpl)charges.get(i);
			charges.set(i, ChargesTableModel.negatedForDisplay(charge));
		}
		return charges;
	}

	//
	// Update the model with the contents of the comment text field
	private void updateComment() {
		// Writes into the panel's own copy. Precondition: displayMovement or editMovement has run,
		// since movement is null before then.
		movement.setComment(edComment.getText());
	}

	/**
	 * Enables the remove-charge button only when that button exists; with a null button nothing
	 * happens.
	 */
	private void chargeSelected() {
		if (pbRemoveCharge != null) {
			pbRemoveCharge.setEnabled(true);
		}
	}

	/**
	 * The flag is stored, and only the comment field follows it; every other field stays
	 * read-only.
	 */
	private void setEditable(boolean editable) {
		this.editable = editable;

		edComment.setEditable(editable);
	}

	private void showMessage(String sMessage)
	{
		// Routes a message to the application frame's message handler.
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	private String translate(String sIdentifier){
		// Thin wrapper so label lookups read briefly in internationalize.
		return Translator.translate(sIdentifier);
	}

	//
	// Fixed size of the panel
	private Dimension dimension = new Dimension(580, 404);
	public Dimension getPreferredSize() {
		return dimension;
	}

	public Dimension getMinimumSize() {
		return dimension;
	}

	public Dimension getMaximumSize() {
		return dimension;
	}

	/**
	 * Overriding getSize as well means callers asking for the size get 580x404 rather than the
	 * bounds the container assigned.
	 */
	public Dimension getSize() {
		return dimension;
	}

	/**
	 * Overwrites the English texts set in initComponents and the field defaults below with
	 * translated strings. Labels not listed here, such as asset and currency, keep their English
	 * text.
	 */
	private void internationalize() {
		laAccount1.setText(translate("LAB0002"));
		laClientID.setText(translate("LAB0040"));
		laClientName.setText(translate("LAB0042"));
		laComment.setText(translate("LAB0051"));
		laEffectiveDate.setText(translate("LAB0069"));
		laAmount.setText(translate("LAB0101"));
		laMovementType.setText(translate("LAB0136"));
		laNetAmount.setText(translate("LAB0139"));
		faceValue = translate("LAB0335");
		percentagePrice = translate("LAB1199");
		quantity  = translate("LAB0169");
		confirmDeleteTitle = translate("LAB1069");
		confirmDeleteLabel = translate("LAB1069");
		reasonForDeleteLabel = translate("LAB1193");
		confirmModifyTitle = translate("LAB1200");
		confirmModifyLabel = translate("LAB1200");
		reasonForModifyLabel = translate("LAB1201");
		cancelLabel = translate("LAB0031");
	}

	/**
	 * English defaults, replaced by internationalize during construction; taxWithheld is not
	 * touched there and keeps its default.
	 */
	private String faceValue = "Face Value";
	private String percentagePrice = "Percentage Price";
	private String quantity = "Quantity";
	private String taxWithheld = "Tax Withheld";
	private String confirmDeleteTitle = "Confirm Delete";
	private String confirmDeleteLabel = "Confirm Delete";
	private String reasonForDeleteLabel = "Reason For Delete";
	private String confirmModifyTitle = "Confirm Modify";
	private String confirmModifyLabel = "Confirm Modify";
	private String reasonForModifyLabel = "Reason For Modify";
	private String cancelLabel = "Cancel";

	//
	// Class variables
	private boolean editable;
	/**
	 * The panel's own copy of the shown movement; getMovement returns it and updateComment changes
	 * it.
	 */
	private MovementImpl movement;
	/**
	 * Set once by initChargesTable and refilled by populateCharges on each display.
	 */
	private ChargesTableModel chargesTableModel;
	private String msAreYouSureMsg = "Are you sure you want to modify this movement?";

	// logger
	private final static Logger moLogger = Logger.getLogger(CouponInterestMovementPanel.class);

	//
	// Swing Created
	private JTextField edAccount;
	private JComboBox cbActionGroup;
	/**
	 * Read only by chargeSelected, which checks it for null first.
	 */
	private FancyButton pbRemoveCharge;
	private JTextField edAssetCode;
	private JTextField edAssetName;
	private JTextField edAssetExchange;
	private FancyButton pbAddCharge;
	private JComboBox cbCdharge;
	private JComboBox cbTypeOverride;
	private JTextField edComment;
	private JTextField edCurrency1;
	private JTextField edGrossPL;
	private JLabel laDividendPerShare;
	private JTextField edGrossPLCcy;
	private JFormattedTextField edPeriod;
	private JLabel laCashPosting;
	private JScrollPane spCharges;
	private JTextField edCashPosting;
	private JLabel laMovementType;
	private JLabel laCurrency3;
	private JLabel laAmount;
	private JLabel laAsset;
	private JLabel laEffectiveDate;
	private JTextField edMovementType;
	private JLabel laComment;
	private JTextField edNetPL;
	private JLabel laClientName;
	private JPanel paHolding;
	private JTextField edNetAmount;
	private JLabel laNetAmount;
	private JTextField edClientID;
	private JTextField edNetPLCcy;
	private JLabel jLabel1;
	private JLabel laAccount1;
	private JLabel laClientID;
	private JFormattedTextField edAmount;
	private JTextField edClientName;
	private JLabel laCurrency2;
	private JTextField edEffectiveDate;
	private JTextField edInterestRate;
	private JTextField edFaceValue;
	private JLabel laFaceValue;
	private JTable tbCharges;
	private JTextField edChargeAmount;

 public boolean isEditable() {
	return false;
}



/**
 * Fixed help text: a heading line followed by a note that no help is available for this movement
 * type.
 */
public String getHelpText() {
	return
    "WHAT CAN I MODIFY?\n" +
    "No help available for Movement Coupon Interest";
}


}
