/*
 * Shows one Asset-IN or Asset-OUT movement in a fixed-layout Swing dialog, lets the user change
 * its price, gross amount, comment and charges, and saves or deletes it. setInstance must run
 * before the dialog is shown, because show() passes the stored movement and client to
 * initMovement. initMovement keeps the given movement as movementView and a copy as movementEdit.
 * It then fills the charge combo, displays the movement and enters view mode. Every edit handler
 * writes into movementEdit, which recalculates its amounts and profit/loss and is redisplayed.
 * Save compares movementEdit with movementView, asks for a reason, sends a modify request built
 * from both, records a client system event and then makes movementView a copy of movementEdit.
 * Delete checks the user's privilege, asks for a reason, deletes through the data source and hides
 * the dialog.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyRes;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingAvgCost;
import com.ralbera.m2crm.data.HoldingProfitLoss;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.data_crm.requests.movement_service.UpdateMovement;
import com.ralbera.m2crm.dialogs.ConfirmationReasonDialog;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.mvmts.MovementAuditMessage;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class MovementDialog extends JDialog {

	/**
	 * initComponents must run before initialise, because initialise sets the border, table model,
	 * button resources and translated labels on the components that initComponents creates.
	 */
	public MovementDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		initialise();
	}

	public MovementDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		initComponents();
		initialise();
	}

	/**
	 * Creates every component and places it at absolute coordinates, since the content pane has a
	 * null layout; show() later fixes the dialog at 580 by 580 regardless of what pack() computes
	 * here.
	 */
	private void initComponents() {
        edMovementType = new JTextField();
        edEffectiveDate = new JTextField();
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
        edGrossAmount = new JTextField();
        laPrice = new JLabel();
        edPrice = new JTextField();
        laGrossAmount = new JLabel();
        laNetAmount = new JLabel();
        edChargeAmount = new JTextField();
        edCashPosting = new JTextField();
        laCashPosting = new JLabel();
        laComment = new JLabel();
        edComment = new JTextField();
        paHolding = new JPanel();
        laOrigHolding = new JLabel();
        edHoldingQuantity = new JTextField();
        edHoldingAccount = new JTextField();
        edGrossCostCcy = new JTextField();
        edNetCostCcy = new JTextField();
        edGrossPLCcy = new JTextField();
        edNetCost = new JTextField();
        edNetPLCcy = new JTextField();
        edGrossCost = new JTextField();
        edNetPL = new JTextField();
        edGrossPL = new JTextField();
        laProfitLoss = new JLabel();
        laGrossCost = new JLabel();
        laNetCost = new JLabel();
        pbBack = new FancyButton();
        pbDelete = new FancyButton(100);
        pbModify = new FancyButton(100);
        pbPrint = new FancyButton();
        pbSave = new FancyButton(100);
        spCharges = new JScrollPane();
        tbCharges = new JTable();
        pbAddCharge = new FancyButton();
        pbRemoveCharge = new FancyButton();
        edNetAmount = new JTextField();
        cbCharge = new JComboBox<Object>();
        laMovementCreated = new JLabel();
        paHelpText = new JScrollPane();
        edOnScreenHelpText = new JTextArea();

        // Closing the window disposes the dialog, whereas Back in view mode and a successful
        // delete only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(null);

        // All fields start read-only; setEditable later unlocks only price, gross amount and
        // comment.
        edMovementType.setEditable(false);
        getContentPane().add(edMovementType);
        edMovementType.setBounds(20, 28, 104, 19);

        edEffectiveDate.setEditable(false);
        edEffectiveDate.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        getContentPane().add(edEffectiveDate);
        edEffectiveDate.setBounds(132, 28, 104, 19);

        laMovementType.setText("Movement Type");
        getContentPane().add(laMovementType);
        laMovementType.setBounds(20, 12, 88, 14);

        laEffectiveDate.setText("Date");
        getContentPane().add(laEffectiveDate);
        laEffectiveDate.setBounds(132, 12, 34, 14);

        laClientID.setText("Client ID");
        getContentPane().add(laClientID);
        laClientID.setBounds(20, 56, 88, 14);

        edClientID.setEditable(false);
        getContentPane().add(edClientID);
        edClientID.setBounds(20, 72, 104, 19);

        laClientName.setText("Client Name");
        getContentPane().add(laClientName);
        laClientName.setBounds(132, 56, 188, 14);

        edClientName.setEditable(false);
        getContentPane().add(edClientName);
        edClientName.setBounds(132, 72, 204, 19);

        laAccount.setText("Account");
        getContentPane().add(laAccount);
        laAccount.setBounds(344, 56, 188, 14);

        edAccount.setEditable(false);
        getContentPane().add(edAccount);
        edAccount.setBounds(344, 72, 204, 19);

        laAsset.setText("Asset");
        getContentPane().add(laAsset);
        laAsset.setBounds(20, 100, 88, 14);

        edAssetName.setEditable(false);
        getContentPane().add(edAssetName);
        edAssetName.setBounds(132, 140, 416, 19);

        edExchange.setEditable(false);
        getContentPane().add(edExchange);
        edExchange.setBounds(20, 116, 104, 19);

        edAssetCode.setEditable(false);
        getContentPane().add(edAssetCode);
        edAssetCode.setBounds(20, 140, 104, 19);

        laQuantity.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laQuantity.setText("Quantity");
        getContentPane().add(laQuantity);
        laQuantity.setBounds(56, 168, 68, 14);

        edQuantity.setEditable(false);
        edQuantity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        getContentPane().add(edQuantity);
        edQuantity.setBounds(20, 184, 104, 19);

        laCurrency.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laCurrency.setText("Currency");
        getContentPane().add(laCurrency);
        laCurrency.setBounds(128, 208, 52, 14);

        edCurrency.setEditable(false);
        getContentPane().add(edCurrency);
        edCurrency.setBounds(132, 224, 48, 19);

        // Leaving the gross amount field parses it into movementEdit and redisplays, so the field
        // then shows the value movementEdit holds rather than the raw text typed.
        edGrossAmount.setEditable(false);
        edGrossAmount.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        edGrossAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edGrossAmountFocusLost(evt);
            }
        });
        getContentPane().add(edGrossAmount);
        edGrossAmount.setBounds(188, 224, 148, 19);

        laPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laPrice.setText("Unit Price");
        getContentPane().add(laPrice);
        laPrice.setBounds(20, 208, 104, 14);

        // Price follows the same focus-lost path as gross amount; a new price also recomputes the
        // gross amount, which is why the help text says gross can be overridden afterwards.
        edPrice.setEditable(false);
        edPrice.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        edPrice.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edPriceFocusLost(evt);
            }
        });
        getContentPane().add(edPrice);
        edPrice.setBounds(20, 224, 104, 19);

        laGrossAmount.setText("Gross Amount");
        getContentPane().add(laGrossAmount);
        laGrossAmount.setBounds(188, 208, 92, 14);

        laNetAmount.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laNetAmount.setText("Net Amount");
        getContentPane().add(laNetAmount);
        laNetAmount.setBounds(100, 324, 84, 14);

        // The charge amount field is never made read-only; setEditable shows it only in edit mode,
        // and each key release re-checks whether the add-charge button may be enabled.
        edChargeAmount.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        edChargeAmount.setMinimumSize(new java.awt.Dimension(11, 20));
        edChargeAmount.setPreferredSize(new java.awt.Dimension(11, 20));
        edChargeAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edChargeAmountFocusLost(evt);
            }
        });
        edChargeAmount.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edChargeAmountKeyReleased(evt);
            }
        });
        getContentPane().add(edChargeAmount);
        edChargeAmount.setBounds(188, 296, 148, 20);

        edCashPosting.setEditable(false);
        getContentPane().add(edCashPosting);
        edCashPosting.setBounds(188, 344, 240, 19);

        laCashPosting.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laCashPosting.setText("Cash Posting");
        getContentPane().add(laCashPosting);
        laCashPosting.setBounds(100, 348, 84, 14);

        laComment.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laComment.setText("Comment");
        getContentPane().add(laComment);
        laComment.setBounds(40, 372, 84, 14);

        edComment.setEditable(false);
        edComment.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edCommentFocusLost(evt);
            }
        });
        getContentPane().add(edComment);
        edComment.setBounds(128, 368, 424, 19);

        // Groups the holding's average cost and profit/loss; displayMovement shows the panel only
        // when the movement has profit/loss data.
        paHolding.setBackground(new java.awt.Color(210, 209, 223));
        paHolding.setLayout(null);

        laOrigHolding.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laOrigHolding.setText("Original Holding");
        paHolding.add(laOrigHolding);
        laOrigHolding.setBounds(20, 8, 84, 14);

        edHoldingQuantity.setEditable(false);
        edHoldingQuantity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        paHolding.add(edHoldingQuantity);
        edHoldingQuantity.setBounds(108, 4, 112, 19);

        edHoldingAccount.setEditable(false);
        paHolding.add(edHoldingAccount);
        edHoldingAccount.setBounds(228, 4, 160, 19);

        edGrossCostCcy.setEditable(false);
        paHolding.add(edGrossCostCcy);
        edGrossCostCcy.setBounds(108, 28, 60, 19);

        edNetCostCcy.setEditable(false);
        paHolding.add(edNetCostCcy);
        edNetCostCcy.setBounds(108, 52, 60, 19);

        edGrossPLCcy.setEditable(false);
        paHolding.add(edGrossPLCcy);
        edGrossPLCcy.setBounds(328, 28, 60, 19);

        edNetCost.setEditable(false);
        edNetCost.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        paHolding.add(edNetCost);
        edNetCost.setBounds(176, 52, 128, 19);

        edNetPLCcy.setEditable(false);
        paHolding.add(edNetPLCcy);
        edNetPLCcy.setBounds(328, 52, 60, 19);

        edGrossCost.setEditable(false);
        edGrossCost.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        paHolding.add(edGrossCost);
        edGrossCost.setBounds(176, 28, 128, 19);

        edNetPL.setEditable(false);
        edNetPL.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        paHolding.add(edNetPL);
        edNetPL.setBounds(396, 52, 128, 19);

        edGrossPL.setEditable(false);
        edGrossPL.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        paHolding.add(edGrossPL);
        edGrossPL.setBounds(396, 28, 128, 19);

        laProfitLoss.setText("PROFIT/LOSS");
        paHolding.add(laProfitLoss);
        laProfitLoss.setBounds(456, 12, 72, 14);

        laGrossCost.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laGrossCost.setText("Gross Average Cost");
        paHolding.add(laGrossCost);
        laGrossCost.setBounds(4, 32, 100, 14);

        laNetCost.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        laNetCost.setText("Net Average Cost");
        paHolding.add(laNetCost);
        laNetCost.setBounds(8, 56, 96, 14);

        getContentPane().add(paHolding);
        paHolding.setBounds(20, 396, 536, 80);

        pbBack.setText("Back");
        pbBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBackActionPerformed(evt);
            }
        });
        getContentPane().add(pbBack);
        pbBack.setBounds(24, 516, 75, 20);

        pbDelete.setText("Delete Movement");
        pbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });
        getContentPane().add(pbDelete);
        pbDelete.setBounds(156, 516, 75, 20);

        pbModify.setText("Modify Movement");
        pbModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbModifyActionPerformed(evt);
            }
        });
        getContentPane().add(pbModify);
        pbModify.setBounds(312, 516, 75, 20);

        pbPrint.setText("Print");
        pbPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbPrintActionPerformed(evt);
            }
        });
        getContentPane().add(pbPrint);
        pbPrint.setBounds(480, 516, 75, 20);

        // Save occupies the same bottom row as Delete and Modify; setEditable shows it only in
        // edit mode, when those two are hidden.
        pbSave.setText("Save Changes");
        pbSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveActionPerformed(evt);
            }
        });
        getContentPane().add(pbSave);
        pbSave.setBounds(452, 516, 75, 20);

        spCharges.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // This empty model is only a placeholder; initChargesTable replaces it with a
        // ChargesTableModel.
        tbCharges.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        // Row selection starts disabled and setEditable turns it on in edit mode, so charges can
        // only be picked for removal while editing.
        tbCharges.setFocusable(false);
        tbCharges.setRequestFocusEnabled(false);
        tbCharges.setRowSelectionAllowed(false);
        tbCharges.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tbChargesKeyReleased(evt);
            }
        });
        tbCharges.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tbChargesMouseReleased(evt);
            }
        });
        spCharges.setViewportView(tbCharges);

        getContentPane().add(spCharges);
        spCharges.setBounds(20, 248, 332, 68);

        pbAddCharge.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 11));
        pbAddCharge.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAddCharge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddChargeActionPerformed(evt);
            }
        });
        getContentPane().add(pbAddCharge);
        pbAddCharge.setBounds(336, 296, 20, 20);

        pbRemoveCharge.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 11));
        pbRemoveCharge.setPreferredSize(new java.awt.Dimension(20, 20));
        pbRemoveCharge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbRemoveChargeActionPerformed(evt);
            }
        });
        getContentPane().add(pbRemoveCharge);
        pbRemoveCharge.setBounds(356, 272, 20, 20);

        edNetAmount.setEditable(false);
        edNetAmount.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        edNetAmount.setMinimumSize(new java.awt.Dimension(11, 20));
        edNetAmount.setPreferredSize(new java.awt.Dimension(11, 20));
        getContentPane().add(edNetAmount);
        edNetAmount.setBounds(188, 320, 148, 20);

        // The first combo entry is a plain string added by initChargesCombo, not a
        // CategoryCodeData, so enableAddCharge and addNewCharge treat it as no charge selected.
        cbCharge.setEditable(true);
        cbCharge.setPreferredSize(new java.awt.Dimension(55, 20));
        getContentPane().add(cbCharge);
        cbCharge.setBounds(20, 296, 164, 20);

        laMovementCreated.setText("Movement Created:");
        getContentPane().add(laMovementCreated);
        laMovementCreated.setBounds(24, 484, 532, 14);

        edOnScreenHelpText.setBackground(new java.awt.Color(238, 249, 254));
        edOnScreenHelpText.setColumns(20);
        edOnScreenHelpText.setEditable(false);
        edOnScreenHelpText.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10));
        edOnScreenHelpText.setLineWrap(true);
        edOnScreenHelpText.setRows(5);
        edOnScreenHelpText.setText("WHAT CAN I MODIFY?\nSome of the information held on an Asset-IN or Asset-OUT Movement can be modified. Usually a modification is made when an Asset is transferred in or out of M2 (rather than Bought or Sold) and the wrong cost amounts/price was used (or not known at the time) or the information in the Comment field is insufficient to fully describe what the Movement was for.\n\nThe information you can change is obvious from those areas on the screen above which are white, indicating you can change data in those positions. If you change the Price then the Gross and Net Amounts will be automatically updated but you can then still override the Gross Amount if you want to. You can also add or delete Charges representing other costs associated with the Movement (e.g. you may wish to record the original Brokerage on a Holding you are transferring in).\n\nIt is important to remember that the Asset-IN and Asset-OUT movements are for 'stock' movements only and do not have a cash holding associated with them, the amounts are purely to record the Cost Amounts relating to the Asset.\n");
        edOnScreenHelpText.setWrapStyleWord(true);
        paHelpText.setViewportView(edOnScreenHelpText);

        getContentPane().add(paHelpText);
        paHelpText.setBounds(120, 490, 310, 50);

        pack();
    }

	/**
	 * In edit mode, Back discards the edits by redisplaying the unchanged movementView and leaves
	 * the dialog open. In view mode it closes the dialog. movementEdit is reset to a fresh copy of
	 * movementView, so the discarded edits are not kept for the next Modify.
	 */
	private void pbBackActionPerformed(ActionEvent evt) {
		if ( editable ) {
			setEditable(false);
			movementEdit = (MovementImpl) movementView.copy();
			displayMovement(movementView);
		} else {
			setVisible(false);
		}
	}

	/**
	 * Deletes the movement as displayed, not the edited copy.
	 */
	private void pbDeleteActionPerformed(ActionEvent evt) {
		deleteMovement(movementView);
	}

	/**
	 * No copy is made here: movementEdit already holds a fresh copy from initMovement, Back or the
	 * last successful save.
	 */
	private void pbModifyActionPerformed(ActionEvent evt) {
		setEditable(true);
	}

	private void pbPrintActionPerformed(ActionEvent evt) {
	}

	/**
	 * Saving only happens through modifyMovement, which itself rejects an unchanged movement.
	 */
	private void pbSaveActionPerformed(ActionEvent evt) {
		modifyMovement();
	}

	/**
	 * If updatePrice rejects the text, movementEdit is unchanged, and the redisplay in
	 * updateMovementEdit puts the previous price back in the field.
	 */
	private void edPriceFocusLost(FocusEvent evt) {
		updatePrice();
		updateMovementEdit();
	}

	private void edGrossAmountFocusLost(FocusEvent evt) {
		updateGrossAmount();
		updateMovementEdit();
	}

	/**
	 * Any mouse or key release on the table enables Remove, even with no row selected;
	 * removeSelectedCharge then skips the removal when no charge is returned.
	 */
	private void tbChargesMouseReleased(MouseEvent evt) {
		chargeSelected();
	}

	private void tbChargesKeyReleased(KeyEvent evt) {
		chargeSelected();
	}

	private void pbRemoveChargeActionPerformed(ActionEvent evt) {
		removeSelectedCharge();
	}

	/**
	 * Only reformats the typed amount; the charge is added to the movement solely by the add
	 * button.
	 */
	private void edChargeAmountFocusLost(FocusEvent evt) {
		chargeAmtEntered();
	}

	private void pbAddChargeActionPerformed(ActionEvent evt) {
		addNewCharge();
	}

	private void edChargeAmountKeyReleased(KeyEvent evt) {
		enableAddCharge();
	}

	/**
	 * The comment is copied into movementEdit without a redisplay, since nothing else depends on
	 * it.
	 */
	private void edCommentFocusLost(FocusEvent evt) {
		updateComment();
	}

	/**
	 * internationalize runs last so the translated texts replace the English defaults set in
	 * initComponents.
	 */
	private void initialise() {
		Border border = new DropShadowBorder();
		paHolding.setBorder(border);

		initChargesTable();
		initButtons();
		internationalize();
	}

	/**
	 * Both small buttons share one FancyRes; Print is hidden here and nothing in this class shows
	 * it again.
	 */
	private void initButtons() {
		FancyRes oRes = new FancyRes(1, 5, 5, 20);
		pbAddCharge.setRes(oRes);
		pbAddCharge.setText("+");

		pbRemoveCharge.setRes(oRes);
		pbRemoveCharge.setText("-");

		pbPrint.setVisible(false);
	}

	/**
	 * Column 0 holds the charge name at 160 pixels and column 1 the amount at 40; hiding the
	 * header and grid makes the table read as a plain list.
	 */
	private void initChargesTable() {
		chargesTableModel = new ChargesTableModel();
		tbCharges.setModel(chargesTableModel);
		tbCharges.setShowGrid(false);
		tbCharges.getTableHeader().setVisible(false);
		tbCharges.setIntercellSpacing( new Dimension(0,0) );
		
		TableColumnModel tableColumnModel = tbCharges.getColumnModel();
		tableColumnModel.getColumn(0).setPreferredWidth(160);
		tableColumnModel.getColumn(1).setPreferredWidth(40);
		
		// amount - right justify
		DefaultTableCellRenderer rightJustifyCellRenderer = new DefaultTableCellRenderer();
		rightJustifyCellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		tableColumnModel.getColumn(1).setCellRenderer(rightJustifyCellRenderer);
	}

	/**
	 * Adds the placeholder first, then the four charge categories in the order getAssetChargeCodes
	 * returns them; when that returns null the combo holds only the placeholder.
	 */
	private void initChargesCombo() {
		loadCategories();

		List chargeCodes = getAssetChargeCodes();

		cbCharge.addItem("Select Charge");

		if ( chargeCodes != null ) {
			for ( int i=0; i<chargeCodes.size(); i++ ) {
				CategoryCodeData category = (CategoryCodeData) chargeCodes.get(i);

				cbCharge.addItem( category );
			}
		}
	}

	/**
	 * Finds the category owner for the movement's client by UID. If the lookup throws, a
	 * QuikOwnerData is built from the client's UID, name and family-group flag, but the object
	 * itself is not kept: the second lookup by UID supplies the owner. A second failure returns
	 * null. On success the result always has four entries, in the order CHG, COM, TAX, MTF.
	 */
	private List getAssetChargeCodes() {
		ClientProxy client = movementView.getClient();

		QuikOwnerData owner = null;
		try {
			owner = QuikOwnerData.getByUID( client.getUID() );
		} catch (M2Exception e) {
			moLogger.info("creating QuikOwnerData for client with uid = " + client.getUID());

			new QuikOwnerData( client.getUID()
							    , client.getName()
							    , null
							    , null
							    , null
							    , client.isFamilyGroup() );
			try {
				owner = QuikOwnerData.getByUID( client.getUID() );
			} catch (M2Exception f) {
				moLogger.warn("could not determine category code data for client with uid = " + client.getUID());
				return null;
			}
		}

		List categories = CategoryCodeData.getComboCategoriesForOwner(owner);

		List charges = new ArrayList(4);
		charges.add( getCategoryCode( categories, "CHG" ) );
		charges.add( getCategoryCode( categories, "COM" ) );
		charges.add( getCategoryCode( categories, "TAX" ) );
		charges.add( getCategoryCode( categories, "MTF" ) );

		return charges;
	}

	/**
	 * Search the supplied list for the last item that matches the supplied code,
	 * falling back to the system category with that code.
	 */
	private CategoryCodeData getCategoryCode( List categories, String sCode ) {
		// Starts from the system category and lets each case-insensitive match replace it, so for
		// owner categories coded "chg" and then "CHG" a search for "CHG" returns the second one.
		CategoryCodeData result = CategoryCodeData.getSystemCategoryByCode(sCode);
		for ( int i=0; i<categories.size(); i++ ) {
			CategoryCodeData category = (CategoryCodeData) categories.get(i);
			if ( category.getCode().equalsIgnoreCase(sCode) ) {
				result = category;
			}
		}
		return result;
	}

	private void populateCharges(List charges) {
		chargesTableModel.set(charges);
	}

	/**
	 * Used for both movementView and movementEdit, so whatever the caller passes is exactly what
	 * the screen shows.
	 */
	private void displayMovement(Movement movement) {
		edMovementType.setText(getMovementType(movement));
		edEffectiveDate.setText(movement.getDate());
		edAccount.setText(movement.getAccountName());

		Asset asset = movement.getAsset();
		if ( asset != null ) {
			edExchange.setText( asset.getExchangeCode() );
			edAssetCode.setText( asset.getCode() );
			edAssetName.setText( asset.getName() );
			// Bonds relabel quantity and price using the translated texts that internationalize
			// stores in fields.
			if ( asset.isBond() ) {
				laQuantity.setText( faceValue );
				laPrice.setText( percentagePrice );
			} else {
				laQuantity.setText( quantity );
				laPrice.setText( unitPrice );
			}
		}

		edPrice.setText(M2Formatter.formatPrice(movement.getPriceAsString()));
		edCurrency.setText(movement.getCurrency());

		// Quantity, gross and net are multiplied by the sign, so an Asset-OUT quantity stored as
		// -100 is shown as 100; price is shown unsigned.
		double sign = getSign(movement);
		edQuantity.setText(M2Formatter.formatQuantity(Double.toString(movement.getQuantity()*sign)));
		edGrossAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getGrossAmt()*sign)));
		edNetAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getNetAmt()*sign)));
		edCashPosting.setText(movement.getCashAccountName());
		edComment.setText(movement.getComment());
		// A source of "MOVEMENT_ENTRY" is shown as "QUIKentry"; any other source is shown as
		// stored.
		String mvmtSource = movement.getSource().equals("MOVEMENT_ENTRY")?"QUIKentry":movement.getSource();
		String mvmtCreated = "Movement Created: "+movement.getCreatedDate()+"      Source: "+
		                     mvmtSource+"      UID: "+movement.getUID();
		laMovementCreated.setText( mvmtCreated );

		// The holding fields are written only when average-cost data exists; otherwise they keep
		// the text they showed before.
		HoldingAvgCost holdingAvgCost = movement.getHoldingAvgCost();
		if ( holdingAvgCost != null ) {
			edHoldingQuantity.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getQuantity())));
			edHoldingAccount.setText(movement.getAccountName());
			edGrossCostCcy.setText(holdingAvgCost.getGrossAvgCostCcy());
			edGrossCost.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getGrossAvgCost())));
			edNetCostCcy.setText(holdingAvgCost.getNetAvgCostCcy());
			edNetCost.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getNetAvgCost())));
		}

		HoldingProfitLoss holdingProfitLoss = movement.getHoldingProfitLoss();
		// Panel visibility depends only on profit/loss being present, not on average-cost data.
		paHolding.setVisible(holdingProfitLoss != null);
		if ( holdingProfitLoss != null ) {
			edGrossPLCcy.setText(holdingProfitLoss.getGrossProfitLossCcy());
			edGrossPL.setText(M2Formatter.formatAmount(Double.toString(holdingProfitLoss.getGrossProfitLoss())));
			edNetPLCcy.setText(holdingProfitLoss.getNetProfitLossCcy());
			edNetPL.setText(M2Formatter.formatAmount(Double.toString(holdingProfitLoss.getNetProfitLoss())));
		}

		ClientProxy client = movement.getClient();
		if ( client != null ) {
			edClientID.setText( client.getClientID() );
			edClientName.setText( client.getName() );
		}

		// The table is refilled from the movement each time, so it always mirrors the displayed
		// movement's charges.
		List charges = movement.getCharges();
		populateCharges(charges);
	}

	/**
	 * Called after each price, gross or charge change: profit/loss is recomputed on the copy
	 * before the redisplay, so the holding panel reflects the new amounts.
	 */
	private void updateMovementEdit() {
		movementEdit.recalculateProfitLoss();
		displayMovement( movementEdit );
	}

	/**
	 * Called on focus loss; the value is only persisted when Save is pressed.
	 */
	private void updateComment() {
		movementEdit.setComment( edComment.getText() );
	}

	/**
	 * These strings are also compared against the movement type field by updateGrossAmount to
	 * detect Asset-OUT, so changing them affects that check too.
	 */
	private static String AssetIn = "Asset IN";
	private static String AssetOut = "Asset OUT";
	
	/**
	 * Maps "AIN" and "AOU" to display text; any other type gives an empty string.
	 */
	private String getMovementType( Movement movement ) {
		String movementType = "";
		
		if ( movement.getType().equals("AIN") ) {
			movementType = AssetIn;
		} else if ( movement.getType().equals("AOU") ) {
			movementType = AssetOut;
		}
		
		return movementType;
	}

	// Asset-OUT amounts are stored negative but shown positive
	private double getSign(Movement movement) {
		double sign = 1d;

		String type = movement.getType();
		if ( type.equals( "AOU" ) ) {
			sign = -1d;
		}

		return sign;
	}

	/**
	 * Zero is accepted and negatives are rejected. A valid price recomputes gross and then net on
	 * movementEdit, while a rejected or unparseable price leaves movementEdit unchanged.
	 */
	private void updatePrice() {
		String sPrice = edPrice.getText();
		double newPrice = 0;
		try {
			newPrice = M2Formatter.parseDouble(sPrice);
			if ( newPrice < 0 ) {
				showMessage("Not a valid price");
				return;
			}
			movementEdit.setPrice(newPrice);
			movementEdit.calcGrossAmount();
			movementEdit.calcNetAmount();
		} catch (ParseException e) {
			showMessage("Not a valid price");
		}
	}

	/**
	 * The screen shows Asset-OUT amounts positive, so the value is negated before storing: typing
	 * 1,000 on an Asset OUT stores -1000. Only net is recomputed, so a typed gross stands until
	 * the price is changed again.
	 */
	private void updateGrossAmount() {
		String sGrossAmount = edGrossAmount.getText();
		double newGrossAmt = 0;
		try {
			newGrossAmt = M2Formatter.parseDouble(sGrossAmount);
			if (edMovementType.getText().equals(AssetOut)) {
				newGrossAmt = newGrossAmt * (-1.0);
			}
			movementEdit.setGrossAmt(newGrossAmt);
			movementEdit.calcNetAmount();
		} catch (ParseException e) {
			showMessage("Not a valid gross amount");
		}
	}

	/**
	 * Charges are kept as negative amounts: "25" becomes -25, and "-25" stays -25. Empty or
	 * unparseable text gives 0, which every caller treats as no amount.
	 */
	private double getChargeAmount() {
		double chargeAmt = 0;
		String sChargeAmt = edChargeAmount.getText();
		if ( sChargeAmt.length()>0 ) {
			try {
				chargeAmt = M2Formatter.parseDouble(sChargeAmt);
				if ( chargeAmt > 0 ) {
					chargeAmt *= -1;
				}
			} catch (ParseException e) { /* nothing to do here */ }
		}

		return chargeAmt;
	}

	/**
	 * The add button needs both a non-zero amount and a real category. Since this runs only on key
	 * release in the amount field, the button state reflects the combo selection as of the last
	 * keystroke.
	 */
	private void enableAddCharge() {
		double chargeAmt = getChargeAmount();
		boolean validChargeAmt = (chargeAmt!=0.0);

		boolean chargeSelected = false;
		if ( cbCharge.getSelectedItem() != null && cbCharge.getSelectedItem() instanceof CategoryCodeData) {
			chargeSelected = true;
		}

		if ( validChargeAmt && chargeSelected ) {
			pbAddCharge.setEnabled(true);
		} else {
			pbAddCharge.setEnabled(false);
		}
	}

	private boolean hasCashPosting() {
		return movementEdit.getCashAccountUid().length() > 0;
	}

	/**
	 * Rewrites a usable amount in its negative formatted form, e.g. "25" becomes the formatted
	 * -25; zero or unparseable text is left as typed.
	 */
	private void chargeAmtEntered() {
		double chargeAmt = getChargeAmount();
		boolean validChargeAmt = (chargeAmt!=0.0);

		if ( validChargeAmt ) {
			edChargeAmount.setText( M2Formatter.formatAmount(Double.toString(chargeAmt)) );
		}
	}

	/**
	 * getSelectedRow gives -1 when nothing is selected; removeSelectedCharge only acts when a
	 * charge comes back.
	 */
	private Charge getSelectedCharge() {
		int iRow = tbCharges.getSelectedRow();
		return (Charge) chargesTableModel.get(iRow);
	}

	private void chargeSelected() {
		pbRemoveCharge.setEnabled(true);
	}

	/**
	 * After removal the net and cash net amounts are recalculated and Remove is disabled until
	 * another row is picked. updateMovementEdit then recomputes profit/loss and redisplays the
	 * copy.
	 */
	private void removeSelectedCharge() {
		Charge charge = getSelectedCharge();
		if ( charge != null ) {
			movementEdit.removeCharge(charge);
			movementEdit.calcNetAmount();
			movementEdit.calcCashNetAmount();

			List charges = movementEdit.getCharges();
			chargesTableModel.set(charges);

			pbRemoveCharge.setEnabled(false);
			updateMovementEdit();
		}
	}

	/**
	 * Builds a charge in the movement's own currency. Nothing happens unless a category is
	 * selected, the currency code resolves and the amount is non-zero. On success the combo
	 * returns to the placeholder and the amount is cleared for the next entry.
	 */
	private void addNewCharge() {
		double chargeAmount = getChargeAmount();

		CategoryCodeData category = null;
		if ( cbCharge.getSelectedItem() != null && cbCharge.getSelectedItem() instanceof CategoryCodeData) {
			category = (CategoryCodeData) cbCharge.getSelectedItem();
		}

		Currency currency = CurrencyImpl.getByCode( movementEdit.getCurrency() );
		if ( category != null && currency != null && chargeAmount != 0.0 ) {
			ChargeImpl charge = new ChargeImpl();
			charge.setCategoryUid( category.getUID() );
			charge.setCategoryCode( category.getCode() );
			charge.setCategoryName( category.toString() );
			charge.setCurrency( currency );
			charge.setAmount( chargeAmount );

			movementEdit.addCharge(charge);
			movementEdit.calcNetAmount();
			movementEdit.calcCashNetAmount();

			List charges = movementEdit.getCharges();
			if ( charges != null ) {
				chargesTableModel.set(charges);
			}

			updateMovementEdit();

			cbCharge.setSelectedIndex(0);
			edChargeAmount.setText("");
		}
	}

	/**
	 * Relies on MovementImpl's equals to compare the working copy with the displayed movement; any
	 * difference counts as a change.
	 */
	private boolean hasMovementChanged() {
		return !movementEdit.equals( (MovementImpl) movementView );
	}

	/**
	 * The order matters. The modify creator is built from both versions, so the request carries
	 * old and new values. updateSystemEvents runs while movementView still holds the old values,
	 * so the audit records the change. Only then is movementView replaced with a copy of
	 * movementEdit. On M2CentralException the message is shown and the dialog stays in edit mode
	 * with the edits kept.
	 */
	private void modifyMovement() {
		if ( !hasMovementChanged() ) {
			showMessage("No updates");
			return;
		}

		ConfirmationReasonDialog confirmModify = createConfirmModify();
		if ( !confirmModify.isConfirmed() ) {
			return;
		} 

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		UpdateMovement updateMovement = new UpdateMovement();
		M007ModifyCreator m007Creator = updateMovement.buildModifyCreator(movementEdit, movementView);

		try {
			getDataSource().updateMovement(m007Creator);

			updateSystemEvents( confirmModify.getReason() );

			movementView = movementEdit.copy();
			setEditable(false);
			showMessage("Update Successful");

		} catch (M2CentralException e) {
			showMessage( e.getMessage() );
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The event is stored through the data source, appended to the in-memory Client and then
	 * announced to listeners, so other views see it without reloading.
	 */
	private void updateSystemEvents(String reason) {
		ClientSysEventImpl clientSysEvent = createClientSystemEvent(movementView, reason);
		getDataSource().createClientSystemEvent(clientSysEvent);

		ClientProxy clientProxy = movementView.getClient();
		Client client = clientProxy.getClient();
		client.addSystemEvent(clientSysEvent);
		// Listeners are told about the client's new system event.
		getDataSource().notifyClientListeners( ClientListener.UPDATED, client);
	}

	/**
	 * The audit detail compares the given movement, as the old state, with movementEdit, as the
	 * new one, and includes the user's reason. The event is keyed by the client's CRM UID and
	 * stamped with the current time and user name.
	 */
	private ClientSysEventImpl createClientSystemEvent(Movement movement, String reason) {

		MovementAuditMessage auditMessage = new MovementAuditMessage(movement, movementEdit, "ModifyMovement", reason);
		ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();
		clientSystemEvent.setCode("MovementModify");
		clientSystemEvent.setDetail( auditMessage.getAsString() );
		clientSystemEvent.setType("MOVEMENT-MODIFY");

		ClientProxy clientProxy = movement.getClient();
		clientSystemEvent.setClientId( clientProxy.getCRMUID() );
		clientSystemEvent.setDate( new Date() );

		clientSystemEvent.setCreatedByUser( getDataSource().getUser().getName() );

		return clientSystemEvent;
	}

	/**
	 * The privilege check comes before the reason prompt, so an unprivileged user is never asked
	 * for a reason. The audit message passes the same movement as old and new. Any exception is
	 * shown and leaves the dialog open; only a successful delete hides it.
	 */
	private void deleteMovement(Movement movement) {
		if ( !getDataSource().getUser().canDeleteMovements() ) {
			showMessage("You do not have sufficient privilege to Delete movements.");
			return;
		}

		ConfirmationReasonDialog confirmDelete = createConfirmDelete();
		if ( !confirmDelete.isConfirmed() ) {
			return;
		}

		MovementAuditMessage auditMessage = new MovementAuditMessage(movement, movement, "DeleteMovement", confirmDelete.getReason());
		try {
			getDataSource().deleteMovement(movement, auditMessage);
		} catch (Exception e) {
			showMessage(e.getMessage());
			return;
		}

		setVisible(false);
	}

	/**
	 * Titles and labels come from the fields internationalize fills; the dialog reports whether
	 * the user confirmed and the reason given.
	 */
	private ConfirmationReasonDialog createConfirmDelete() {
		return ConfirmationReasonDialog.showConfirmationDialog(CRMControl.getCRMFrame(), confirmDeleteTitle, reasonForDeleteLabel, cancelLabel, confirmDeleteLabel);
	}
	
	private ConfirmationReasonDialog createConfirmModify() {
		return ConfirmationReasonDialog.showConfirmationDialog(CRMControl.getCRMFrame(), confirmModifyTitle, reasonForModifyLabel, cancelLabel, confirmModifyLabel);
	}

	/**
	 * View and edit modes swap visibility of the action buttons, the charge-entry controls and the
	 * help text. Only price, gross amount and comment become editable.
	 */
	private void setEditable(boolean editable) {
		this.editable = editable;

		pbDelete.setVisible( !editable );
		pbModify.setVisible( !editable );
		laMovementCreated.setVisible( !editable );
		pbSave.setVisible( editable );
		edPrice.setEditable( editable );
		edGrossAmount.setEditable( editable );
		edComment.setEditable( editable );
		edChargeAmount.setVisible(editable);
		cbCharge.setVisible( editable );
		pbAddCharge.setVisible( editable );
		pbRemoveCharge.setVisible( editable );
		paHelpText.setVisible( editable );

		// In edit mode the charge table shrinks from 68 to 44 pixels so it no longer covers the
		// charge combo and amount row at y 296. Add and Remove start disabled until valid input or
		// a selection, and the caret reset scrolls the help text to its top.
		if ( editable ) {
			spCharges.setBounds( 20, 248, 332, 44 );
			pbAddCharge.setEnabled( false );
			pbRemoveCharge.setEnabled( false );
			tbCharges.setRowSelectionAllowed(true);
			cbCharge.setEnabled(true);
			edChargeAmount.setEnabled(true);
			edOnScreenHelpText.setCaretPosition(0);
		} else {
			spCharges.setBounds( 20, 248, 332, 68 );
		}
	}

	/**
	 * All user messages go through the main CRM frame rather than a dialog of their own.
	 */
	private void showMessage(String sMessage) {
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	private static void showMessageStatic(String sMessage) {
		CRMControl.getCRMFrame().handleMessage(sMessage);
	}

	/**
	 * Per-dialog flag: a failed load is logged and retried on the next call. Only whether
	 * getCategoryData throws matters here, as its result is not used.
	 */
	private boolean categoriesLoaded = false;
	/**
	 * Runs before getAssetChargeCodes reads category data.
	 */
	private void loadCategories() {
		if ( !categoriesLoaded ) {
			try {
				MovementEntryService.getInstance().getCategoryData();
				categoriesLoaded = true;
			} catch (Exception e) {
				moLogger.error(e);
			}
		}
	}

	/**
	 * Must run before any edit handler, since they all work on movementEdit. The edit copy is
	 * separate, so edits never touch the displayed movement until a save succeeds.
	 */
	public void initMovement(Movement movement, Client client) {
		this.movementView = movement;
		this.movementEdit = (MovementImpl) movement.copy();

		initChargesCombo();
		displayMovement(movement);
		setEditable(false);
	}

	/**
	 * Set by setInstance and consumed by show().
	 */
	private Movement movement;
	private Client client;
	/**
	 * Attaches the client's proxy to a MovementImpl because displayMovement and
	 * getAssetChargeCodes read the client from the movement. client must not be null: it is
	 * dereferenced here for a MovementImpl and always in show().
	 */
	public void setInstance( Movement movement, Client client) {
		this.movement = movement;
		if (movement instanceof MovementImpl) {
			((MovementImpl) this.movement).setClient( client.getClientProxy() );
		}
		this.client = client;
	}

	/**
	 * setVisible(true) reaches this override through Component's show(boolean). Each showing
	 * re-initialises from the stored movement and client, so unsaved edits from an earlier showing
	 * are dropped.
	 */
	@Override
	public void show() {
		initMovement(movement, client);

		setSize( 580, 580 );
		setResizable(false);

		GUIManager.centerInParent(this);

		String dialogTitle = "View Movement for client "+client.getSearchName()+" ("+client.getClientID()+")";

		setTitle( dialogTitle );

		super.show();
	}

	private M2DataSource getDataSource() { return CRMControl.getDataSource( ); }
	private M2UserInterface getM2UserInterface() { return CRMControl.getM2UserInterface(); }

/**
* Main method for testing.
*/
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread, and exits the JVM when its
		// window closes.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				MovementDialog dialog = new MovementDialog(new javax.swing.JFrame(), true);
				dialog.setSize(785, 490);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Replaces the English defaults with translated texts. Delete title and button share one key,
	 * as do the modify title and button. The four quantity and price texts are kept in fields
	 * because displayMovement switches between them per asset.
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
		laGrossAmount.setText(translate("LAB0101"));
		laGrossCost.setText(translate("LAB1194"));
		laMovementType.setText(translate("LAB0136"));
		laNetAmount.setText(translate("LAB0139"));
		laNetCost.setText(translate("LAB1195"));
		laOrigHolding.setText(translate("LAB1196"));
		laProfitLoss.setText(translate("LAB1198"));

		faceValue = translate("LAB0335");
		percentagePrice = translate("LAB1199");
		quantity = translate("LAB0169");
		unitPrice = translate("LAB1197");
		laPrice.setText(unitPrice);
		laQuantity.setText(quantity);

		confirmDeleteTitle = translate("LAB1069");
		confirmDeleteLabel = translate("LAB1069");
		reasonForDeleteLabel = translate("LAB1193");
		confirmModifyTitle = translate("LAB1200");
		confirmModifyLabel = translate("LAB1200");
		reasonForModifyLabel = translate("LAB1201");
		cancelLabel = translate("LAB0031");
	}

	/**
	 * English defaults that internationalize overwrites during construction.
	 */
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

	/**
	 * The movement as last displayed or successfully saved; Delete acts on it and
	 * hasMovementChanged compares against it.
	 */
	private Movement movementView;
	/**
	 * Working copy that receives every edit; Back replaces it with a fresh copy of movementView.
	 */
	private MovementImpl movementEdit;
	// state variables
	private boolean editable;
	/**
	 * Created by initChargesTable and refilled whenever the displayed charges change.
	 */
	private ChargesTableModel chargesTableModel;
	private String msAreYouSureMsg = "Are you sure you want to modify this movement?";

	// logger for this class
	private static final Logger moLogger = Logger.getLogger(MovementDialog.class);

	// Variables declaration
    private JComboBox cbCharge;
    private JTextField edAccount;
    private JTextField edAssetCode;
    private JTextField edAssetName;
    private JTextField edCashPosting;
    private JTextField edChargeAmount;
    private JTextField edClientID;
    private JTextField edClientName;
    private JTextField edComment;
    private JTextField edCurrency;
    private JTextField edEffectiveDate;
    private JTextField edExchange;
    private JTextField edGrossAmount;
    private JTextField edGrossCost;
    private JTextField edGrossCostCcy;
    private JTextField edGrossPL;
    private JTextField edGrossPLCcy;
    private JTextField edHoldingAccount;
    private JTextField edHoldingQuantity;
    private JTextField edMovementType;
    private JTextField edNetAmount;
    private JTextField edNetCost;
    private JTextField edNetCostCcy;
    private JTextField edNetPL;
    private JTextField edNetPLCcy;
    private JTextArea edOnScreenHelpText;
    private JTextField edPrice;
    private JTextField edQuantity;
    private JLabel laAccount;
    private JLabel laAsset;
    private JLabel laCashPosting;
    private JLabel laClientID;
    private JLabel laClientName;
    private JLabel laComment;
    private JLabel laCurrency;
    private JLabel laEffectiveDate;
    private JLabel laGrossAmount;
    private JLabel laGrossCost;
    private JLabel laMovementCreated;
    private JLabel laMovementType;
    private JLabel laNetAmount;
    private JLabel laNetCost;
    private JLabel laOrigHolding;
    private JLabel laPrice;
    private JLabel laProfitLoss;
    private JLabel laQuantity;
    private JScrollPane paHelpText;
    private JPanel paHolding;
    private FancyButton pbAddCharge;
    private FancyButton pbBack;
    private FancyButton pbDelete;
    private FancyButton pbModify;
    private FancyButton pbPrint;
    private FancyButton pbRemoveCharge;
    private FancyButton pbSave;
    private JScrollPane spCharges;
    private JTable tbCharges;
    // End of variables declaration
}
