package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base for the investment income detail panels of the receipt editor. Subclasses supply the
 * fields, focus order, validation and net amount, while this class holds the cash posting combo
 * and the difference display.
 */
public abstract class AbstractInvestIncomeDetailPanel extends JPanel
	{
		public AbstractInvestIncomeDetailPanel(ReceiptEditorDialog oParent)
			{
				// The GridBagLayout must be set before initGUI runs, because subclasses lay out
				// their controls with grid bag constraints.
				super(new GridBagLayout());
				
				moParent = oParent;

				// Runs from the constructor, so only the field initialisers above are set by then;
				// subclass fields are not yet initialised.
				initGUI();
			}
		
		/** Reference to the receipt editor */
		protected ReceiptEditorDialog moParent = null;

		/** Place to store the default currency to be used */
		protected CurrencyData moDefaultCurrency = null;

		/** Combo box for holding the account from about the cash posting */
		protected JComboBox cbCashPosting = new JComboBox();
		
		/** Panel for displaying the difference control */
		protected JPanel paDiffPanel = new JPanel(new GridBagLayout());

		/** Label for the difference */
		protected JLabel laDiffLabel = new JLabel(translate("LAB0271"));
		/** Field for displaying the difference */
		protected JTextField edDiffAmount = new JTextField();

		/*********************************************************************************
		 *
		 * Method to initialise the GUI components of the panel
		 *
		 ********************************************************************************/
		private void initGUI()
		{
			// The cash posting combo is read-only; it only reflects the account of the movement.
			GUIManager.disable(cbCashPosting, true);

			GUIManager.setPreferredWidth(cbCashPosting, 110);
		}

		/*********************************************************************************
		 *
		 * Method to translate string using the translation subsystem
		 *
		 * @param sInitialValue - the identifier to translate
		 * @return String - the translated string
		 *
		 ********************************************************************************/
		protected String translate(String sInitialValue)
		{
			return Translator.translate(sInitialValue);
		}

		/*********************************************************************************
		 *
		 * Method to show a message to the user
		 *
		 * @param sMessage - the message to show
		 *
		 ********************************************************************************/
		protected void showMessage(String sMessage)
		{
			moParent.showMessage(sMessage);
		}

		/*********************************************************************************
		 *
		 * Method to set the default currency to use
		 *
		 * @param oCurrency - the currency that will be used
		 *
		 ********************************************************************************/
		public void setDefaultCurrency(CurrencyData oCurrency)
		{
			moDefaultCurrency = oCurrency;
		}

		/*********************************************************************************
		 *
		 * Method to set the account the cash is posted to
		 *
		 * @param oMovement - the movement detailed entered
		 *
		 ********************************************************************************/
		public void setupCashPosting(MovementDetailData oMovement)
		{
			// Cleared first so that reusing the panel for another movement never leaves a stale
			// account. With no account the combo stays empty.
			cbCashPosting.removeAllItems();

			AccountData oAccount = oMovement.getAccount();

			if(oAccount != null)
				{
					cbCashPosting.addItem(oAccount);
					cbCashPosting.setSelectedItem(oAccount);
				}
		}

		private void internationalize()
		{
		}

		/*********************************************************************************
		 *
		 * Method to focus on the first control
		 *
		 ********************************************************************************/
		public abstract void focusFirstControl();

		/*********************************************************************************
		 *
		 * Method to initaliase the combo boxes
		 *
		 * @param oDetail - the data to use
		 *
		 ********************************************************************************/
		public abstract void initCombos(ReceiptInvestData oDetail);

		/*********************************************************************************
		 *
		 * Method to set the details transaction into the dialog
		 *
		 ********************************************************************************/
		public abstract void setDetails(ReceiptInvestData oDetail);

		/*********************************************************************************
		 *
		 * MEthod to return the net amount of the transaction for the current panel
		 *
		 ********************************************************************************/
		public abstract String getNetAmount();

		/*********************************************************************************
		 *
		 * Method to set the difference label
		 *
		 ********************************************************************************/
		protected void setDifferenceControl()
		{
			// Set the difference control too...
			if(moParent.moDetailData != null)
				{
					// Compares this panel's net amount with the movement's net amount. An empty
					// string means no difference and is shown as "None"; anything else is
					// formatted as an amount.
					String sDifference = moParent.moDetailData.getNetAmountDifference(getNetAmount());

					if(sDifference.length() == 0)
						{
							sDifference = "None";
						}
					else
						{
							sDifference = M2Formatter.formatAmount(sDifference);
						}

					edDiffAmount.setText(sDifference);
				}
		}

		/*********************************************************************************
		 *
		 * Method to save the details from the dialog to the instance
		 *
		 * @param oDetail - the data to update
		 *
		 ********************************************************************************/
		public abstract void saveDetails(ReceiptInvestData oDetail);

		/*********************************************************************************
		 *
		 * Method to confirm that the data in the panels is correct
		 *
		 * @return true to continue
		 *
		 ********************************************************************************/
		public abstract boolean validateData();

		/*****************************************************************************
		*
		* Method to calculate the gross amount for the current values of the dialog
		*
		* @param sQuantity - the quantity of assets
		* @param sPrice - the price of the assets
		* @param iCurrencyDecimals - the number of decimals
		*
		****************************************************************************/
		public abstract void calculateGrossAmount(String sQuantity, String sPrice, int iCurrencyDecimals);

		/*********************************************************************************
		 *
		 * Method to get the focus policy for the derived class
		 *
		 * @return GenericFocusPolicy - the focus policy
		 *
		 ********************************************************************************/
		public abstract GenericFocusPolicy getFocusPolicy();

		/*********************************************************************************
		 *
		 * Method to get the first control on the derived panel to focus on
		 *
		 * @return Component - the first control to focus on
		 * 
		 ********************************************************************************/
		public abstract Component getFirstControlToFocus();
	}
