package com.ralbera.m2crm.funds;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * This class presents a dialog from which users can enter the info needed to create a new
 * cost item.
 */
public class NewFundCostItemDialog
extends JDialog
	implements TranslationObserver
{
	/**
	 * jbInit sets fixed English texts, which internationalize then replaces with the translated
	 * labels.
	 */
	public NewFundCostItemDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			internationalize();
			bcInit();
			pack();
		}
		catch(Exception exception) {
			moLogger.error("Exception", exception);
		}
	}

	/**
   * This method instantiates and arranges the visual components used by
   * the dialog.
   */
	private void jbInit() throws Exception {

		// Layout is null, so every component relies on its absolute bounds inside this 270 by 110
		// panel.
		jPanel1.setPreferredSize(new Dimension(270, 110));

		pbCancel.setBounds(new Rectangle(13, 74, 75, 20));
		pbCancel.setText("Cancel");
		pbCancel.addActionListener(new NewFundCostItemDialog_pbCancel_actionAdapter(this));

		// Create and Update share one slot, and only one is visible at a time; setFundLine swaps
		// them.
		pbCreateFundLine.setBounds(new Rectangle(172, 74, 75, 20));
		pbCreateFundLine.setText("Create");
		pbCreateFundLine.addActionListener(new NewFundCostItemDialog_pbCreateFundLine_actionAdapter(this));

		pbUpdateFundLine.setBounds(new Rectangle(172, 74, 75, 20));
		pbUpdateFundLine.setText("Update");
		pbUpdateFundLine.addActionListener(new NewFundCostItemDialog_pbUpdateFundLine_actionAdapter(this));
		pbUpdateFundLine.setVisible(false);

		pbDeleteFundLine.setBounds(new Rectangle(93, 74, 75, 20));
		pbDeleteFundLine.setText("Delete");
		pbDeleteFundLine.addActionListener(new NewFundCostItemDialog_pbDeleteFundLine_actionAdapter(this));
		pbDeleteFundLine.setVisible(false);

		laCostItemName.setText("Adjustment Description");
		laCostItemName.setBounds(new Rectangle(6, 12, 111, 20));

		edCostItemName.setBounds(new Rectangle(147, 11, 113, 23));

		laAmount.setText("Amount(+/-)");
		laAmount.setBounds(new Rectangle(6, 39, 79, 20));

		edAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		edAmount.setBounds(new Rectangle(147, 37, 113, 24));

		jPanel1.add(pbUpdateFundLine);
		jPanel1.add(pbCancel);
		jPanel1.add(pbDeleteFundLine);
		jPanel1.add(laAmount);
		jPanel1.add(laCostItemName);
		jPanel1.add(pbCreateFundLine);
		jPanel1.add(edCostItemName);
		jPanel1.add(edAmount);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		// Set after the components are added, which is fine because null layout only affects later
		// layout passes.
		jPanel1.setLayout(null);
	}

	private void bcInit() {
		initFilters();
	}

	/**
	 * initFilters instantiates the filters that
	 * apply to the fields in the dialog.
	 */
	private void initFilters() {
		// Amount accepts digits, a point and a minus sign, up to 10 characters, so a value such as
		// -1234.50 fits.
		char oAmountIncludedChars[] = {'.', '-'};
		GenericFilter oFilter = null;

		// Ensure length
		oFilter = new GenericFilter(edCostItemName);
		oFilter.setLength(20);

		//Amount
		oFilter = new GenericFilter(edAmount);
		oFilter.setAllowAlpha(false);
		oFilter.setAllowOther(false);
		oFilter.setAllowDigits(true);
		oFilter.setIncludedChars(oAmountIncludedChars);
		oFilter.setLength(10);
	}

	/**
	 * Switches the dialog into edit mode: Create is hidden, Update and Delete are shown, and the
	 * fields are filled from the line.
	 */
	public void setFundLine(FundLine oFundLine){
		this.moFundLine = oFundLine;

		this.pbCreateFundLine.setVisible(false);

		this.pbUpdateFundLine.setVisible(true);
		this.pbDeleteFundLine.setVisible(true);

		this.edAmount.setText(M2Formatter.formatAmount(this.moFundLine.getAmount()));
		this.edCostItemName.setText(this.moFundLine.getItem());

	}

// Implement the TranslationObserver interface
	public void languageSet(String sLanguageCode) {}

	/**
	 * Returns CANCEL if the dialog closed without a button, such as through the window close box.
	 */
	public int getCloseCode(){
		return this.miCloseResult;
	}

	public FundLine getFundLine(){
		return this.moFundLine;
	}

	/**
	 * Handles the cancel button: records the cancel result and hides the dialog.
	 * @param e ActionEvent activated by the cancel button.
	 */
	public void pbCancel_actionPerformed(ActionEvent e) {
		this.miCloseResult = CANCEL;
		this.setVisible(false);
	}

	/**
	 * Name is checked before amount, so an empty name gives LAB0853 even when the amount is also
	 * empty; an empty or unparsable amount gives LAB0852.
	 */
	private boolean createFundLine(){

		String sAmount = "";
		if (!edCostItemName.getText().trim().equals("")){
			if (!this.edAmount.getText().trim().equals(""))
			{
				try
				{
					// Parsed amount is stored as Double.toString text, for example "-12.5", while
					// the field is reformatted for display.
					sAmount = Double.toString(M2Formatter.parseNumber(edAmount.getText()));
					this.edAmount.setText(M2Formatter.formatAmount(edAmount.getText()));
				}
				catch (Exception ex)
				{
					CRMControl.getCRMFrame().handleMessage(translate("LAB0852"));
					return false;
				}
				// A new FundLine always replaces the one given to setFundLine, so Update callers
				// must read it back with getFundLine.
				this.moFundLine = new FundLine(edCostItemName.getText().trim(), sAmount);

				return true;
			}
			else{
				CRMControl.getCRMFrame().handleMessage(translate("LAB0852"));
				return false;
			}
		}
		else{
			CRMControl.getCRMFrame().handleMessage(translate("LAB0853"));
			return false;
		}
	}

	/**
	 * Handles the create button: builds the fund line from the fields and,
	 * if valid, records the create result and hides the dialog.
	 * @param e ActionEvent activated by the create fund cost item button.
	 */
	public void pbCreateFundCostItem_actionPerformed(ActionEvent e) {

		if (!this.createFundLine())
			return;

		this.miCloseResult = CREATE;
		this.setVisible(false);
	}

	/**
	 * Handles the update button: rebuilds the fund line from the fields and,
	 * if valid, records the update result and hides the dialog.
	 * @param e ActionEvent activated by the update fund line button.
	 */
	public void pbUpdateFundLine_actionPerformed(ActionEvent e) {

		if (!this.createFundLine())
			return;

		this.miCloseResult = UPDATE;
		this.setVisible(false);
	}

	/**
	 * No check is made here; the caller acts on the DELETE result using the line from getFundLine.
	 */
	public void pbDeleteFundLine_actionPerformed(ActionEvent e) {
		this.miCloseResult = DELETE;
		this.setVisible(false);
	}
// utilities
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {
		this.laCostItemName.setText(translate("LAB0945"));
		this.laAmount.setText(translate("LAB0946"));

		this.pbCancel.setText(translate("LAB0031"));
		this.pbCreateFundLine.setText(translate("LAB0850"));
		this.pbUpdateFundLine.setText(translate("LAB0231"));
		this.pbDeleteFundLine.setText(translate("LAB0077"));
	}

// instance variables
	javax.swing.JPanel jPanel1 = new JPanel();

	javax.swing.ButtonGroup buttonGroup1 = new ButtonGroup();
	javax.swing.JButton pbCreateFundLine = new FancyButton(75);
	javax.swing.JButton pbCancel = new FancyButton(75);
	javax.swing.JButton pbUpdateFundLine = new FancyButton(75);
	javax.swing.JButton pbDeleteFundLine = new FancyButton(75);

	javax.swing.JLabel laCostItemName = new JLabel();

	javax.swing.JTextField edCostItemName = new JTextField();

	javax.swing.JLabel laAmount = new JLabel();
	javax.swing.JTextField edAmount = new JTextField();

	FundLine moFundLine = null;

	/**
	 * Close codes returned by getCloseCode; CANCEL also when no button closed the dialog.
	 */
	public static final int CANCEL = 0;
	public static final int CREATE = 1;
	public static final int DELETE = 2;
	public static final int UPDATE = 3;

	private int miCloseResult = CANCEL;

	// class instance variables
	private static final Logger moLogger = Logger.getLogger(NewFundCostItemDialog.class);
}
