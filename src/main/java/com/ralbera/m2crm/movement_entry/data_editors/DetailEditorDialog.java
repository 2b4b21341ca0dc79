package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.DebugPrinter;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class DetailEditorDialog extends JDialog
{
	protected JPanel paMain = new JPanel();
	private BorderLayout moBorderLayout = new BorderLayout();
	private JPanel paButtons = new JPanel();
	protected JButton pbContinue = new FancyButton(75);
	protected JButton pbBack = new FancyButton(75);

	private GridBagLayout moGridLayout = new GridBagLayout();

	private DetailEditorDialog()
	{
	}

	public int getLeftMostControlXPosition()
	{
		return 10;
	}

	public int getRightMostControlEndXPosition()
	{
		return 10;
	}

	protected JComponent getAlternativeContentPane()
	{
		return null;
	}

	protected void jbInit()
	{
		paMain.setLayout(moBorderLayout);
		// Moving the mouse over the button panel hides the dialog while in tool tip mode
		paButtons.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			}

			public void mousePressed(MouseEvent e)
			{
			}

			public void mouseReleased(MouseEvent e)
			{
			}

			public void mouseEntered(MouseEvent e)
			{
				if (isInToolTipMode())
					hide();
			}

			public void mouseExited(MouseEvent e)
			{
			}
		});
		pbContinue.setText("Continue");
		pbContinue.addKeyListener(new DetailEditorDialog_pbContinue_keyAdapter(this));
		pbContinue.addFocusListener(new DetailEditorDialog_pbContinue_focusAdapter(this));
		pbContinue.addActionListener(new DetailEditorDialog_pbContinue_actionAdapter(this));
		pbBack.setPreferredSize(new Dimension(77, 25));
		pbBack.setText("Back");
		pbBack.addActionListener(new DetailEditorDialog_pbBack_actionAdapter(this));
		paButtons.setLayout(moGridLayout);
		paMain.add(paButtons, BorderLayout.SOUTH);
		// A subclass that returns an alternative pane replaces paMain, and with it the Back and
		// Continue buttons, unless that pane includes paMain itself.
		JComponent oAltPane = getAlternativeContentPane();
		if (null != oAltPane)
		{
			getContentPane().add(oAltPane);
		}
		else
		{
			getContentPane().add(paMain, BorderLayout.CENTER);
		}
		// Continue sits in column 1 with all the extra width, so it is pushed to the right edge.
		// Back sits in column 0, on the left.
		paButtons.add(pbContinue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, getRightMostControlEndXPosition()), 0, 0));
		paButtons.add(pbBack, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, getLeftMostControlXPosition(), 5, 0), 0, 0));
		// Runs last, so the translated labels replace the fixed English texts set above.
		internationalize();
	}

	protected int miDialogID = -1;
	private static int miCounter = 1;

	protected MovementDetailData moDetailData = null;

	/**
	 * <p>
	 * Set the data for this control.
	 * </p>
	 * <p>
	 * If the data has an owner and no previous currency is known, the
	 * default currency is used as the previous currency.
	 * </p>
	 * @param oDetailData the data to set for this control.
	 */
	public void setDetailData(MovementDetailData oDetailData)
	{
		// oDetailData must not be null, since getOwner() is called on it at once. A currency
		// already taken from the previous movement is kept and not replaced by the default.
		moDetailData = oDetailData;
		QuikOwnerData oOwner = moDetailData.getOwner();
		if (null != oOwner && null == moPreviousCurrency)
		{
			moPreviousCurrency = QuikCurrencyData.getDefaultCurrency();
		}
	}

	private static boolean mbDialogShowing = false;

	public static boolean dialogCurrentlyShowing()
	{
		return mbDialogShowing;
	}
	/**
	 * <p>
	 * Retrieve the data that control is holding from the control.
	 * </p>
	 * @return the data held by the control.
	 */

	public MovementDetailData getDetailData()
	{
		return moDetailData;
	}

	public DetailEditorDialog(java.awt.Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		// Each dialog gets the next number from a shared counter, starting at 1. The counter is
		// not synchronized, so dialogs are expected to be made on one thread.
		miDialogID = miCounter++;
	}



	/**
	 * With a modal dialog, show() blocks until the dialog is hidden, so the result read afterwards
	 * is the one set by Continue. mbEditResult is reset before each show, so a Back or window close
	 * reports false.
	 */
	public boolean editMovement()
	{
		mbEditResult = false;
		show();
		return getEditResult();
	}

	/**
	 * "Continue" click validation and save.
	 * @return True if validated and save was successful, false otherwise.
	 */
	protected abstract boolean save();

	void pbContinue_actionPerformed(ActionEvent e)
	{
		// The flag is set for the whole save so that a focus-lost event fired during save(), for
		// example by a message dialog taking focus, does not start a second save from
		// pbContinue_focusLost.
		mbInContinueButtonClick = true;
		try
		{
			if (save())
			{
				mbEditResult = true;
				close();
			}
		}
		finally
		{
			mbInContinueButtonClick = false;
		}
	}

	private void close()
	{
		windowCloseTidyUp();
		hide();
	}

	void pbBack_actionPerformed(ActionEvent e)
	{
		close();
	}

	public void show()
	{
		// Every show clears the flag set by the last close, so the Continue button can validate
		// again while the dialog is open.
		mbDoNotValidate = false;
		// This flag is static, so it is shared by every instance. Hiding any one dialog clears it
		// even if another is still showing.
		mbDialogShowing = true;
		FocusRequester.setFocusLater((JComponent) getFirstComponentToFocus());
		super.show();
	}

	public void hide()
	{
		mbDialogShowing = false;
		super.hide();
	}

	/**
	 * The controls are disabled only for the span of show(). This relies on show() blocking until
	 * the dialog is hidden, which a modal dialog does. Tool tip mode is cleared in the finally
	 * block even if show() throws, but the controls are then left disabled.
	 */
	public void showToolTipMode(MovementDetailData oData)
	{
		setInToolTipMode(true);
		// A null previous movement clears moPreviousCurrency before the detail data is set, so
		// setDetailData falls back to the default currency when the data has an owner.
		setData(null, oData);
		try
		{
			disableAllControls(true);
			GUIManager.disable(pbBack, true);
			GUIManager.disable(pbContinue, true);
			show();
			disableAllControls(false);
			GUIManager.disable(pbBack, false);
			GUIManager.disable(pbContinue, false);
		}
		finally
		{
			setInToolTipMode(false);
		}
	}

	protected abstract void disableAllControls(boolean bDisable);

	private boolean mbInToolTipMode = false;

	public void showMessage(String sMessage)
	{
		GUIManager.showM2MessageDialog(this, sMessage);
	}

	public static void showMessage(Component oGUI, String sMessage)
	{
		GUIManager.showM2MessageDialog(oGUI, sMessage);
	}

	public boolean pointNotInDialogBounds(Point oPoint)
	{
		int x = oPoint.x;
		int y = oPoint.y;
		DebugPrinter.print("x = " + x + ", y = " + y + ", width = " + paMain.getPreferredSize().width + ", height = " + paMain.getPreferredSize().height);
		// A point is outside when it lies left of or above x=1 / y=1, or within 10 pixels of the
		// right or bottom edge of the preferred size. For example, with a width of 300, any x
		// above 290 counts as outside.
		return x < 1 || y < 1 || x > paMain.getPreferredSize().width - 10 || y > paMain.getPreferredSize().height - 10;
	}

	protected boolean mbDoNotValidate = false;

	private void windowCloseTidyUp()
	{
		// Set before focus moves to Back, so the focus-lost event that Continue raises from this
		// request is ignored instead of starting a save.
		mbDoNotValidate = true;
		// When the window is closed via the "x" button the next focus event
		// should not be for the first component on the form
		pbBack.requestFocus();
	}

	protected void processWindowEvent(WindowEvent e)
	{

		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			windowCloseTidyUp();
		}
		super.processWindowEvent(e);
	}

	private boolean mbInContinueButtonClick = false;
	private boolean mbInContinueFocusLost = false;
	private boolean mbEditResult = false;

	/**
	 * Return whether the edit was successful or not (if the user pressed continue )
	 * @return True if the edit as successful, false otherwise.
	 */
	public boolean getEditResult()
	{
		return mbEditResult;
	}

	/**
	 * Set the edit result to true or false. This is not an action in itself.
	 * @param bResult The result of the edit.
	 */
	public void setEditResult(boolean bResult)
	{
		mbEditResult = bResult;
	}

	protected abstract Component getFirstComponentToFocus();

	void pbContinue_focusLost(FocusEvent e)
	{
		/*
		 * When focus is lost on this button and the new focus belongs to the
		 * first control of the form then another attempt is made to save and
		 * close the window.
		 */

		if (e.getOppositeComponent() == getFirstComponentToFocus() && !mbDoNotValidate)
		{
			if (!mbInContinueFocusLost && !mbInContinueButtonClick)
			{ // we're not already in pbContinue_focusLost and we aren't in
			  // pbContinue_actionPerformed
				mbInContinueFocusLost = true; // prevent re-entry
				try
				{
					if (save()) // try to save and close
					{
						mbEditResult = true;
						close();
					}
				}
				finally
				{
					mbInContinueFocusLost = false; // we have now exited, reset
					                               // the flag
				}
			}
		}
	}

	public static boolean validateCharge(Component oGUI, AmountTextField oAmountField, JComboBox oCategoryField)
	{
		CategoryCodeData oCategory = null;
		// Index 0 is treated as "no category", so only entries from index 1 upward count as a
		// chosen charge category.
		if (oCategoryField.getSelectedIndex() > 0)
			oCategory = (CategoryCodeData) oCategoryField.getSelectedItem();
		String sAmount = oAmountField.getText();
		boolean bResult = true;
		// A category with no amount, or an amount with no category, fails. Both empty, or both
		// filled, pass, and the amount text is not parsed here.
		if (oCategory != null && sAmount.length() == 0)
		{
			showMessage(oGUI, "Please enter an amount for the " + oCategory.getName() + " charge.");
			oAmountField.setErrorState(true);
			oAmountField.requestFocus();
			bResult = false;
		}
		else if (oCategory == null && sAmount.length() != 0)
		{
			showMessage(oGUI, "Please select a charge category for the amount " + M2Formatter.formatAmount(sAmount));
			oCategoryField.requestFocus();
			bResult = false;
		}
		return bResult;
	}

	class DetailEditorDialog_pbContinue_keyAdapter extends KeyAdapter
	{
		DetailEditorDialog adaptee;

		DetailEditorDialog_pbContinue_keyAdapter(DetailEditorDialog adaptee)
		{
			this.adaptee = adaptee;
		}

		public void keyTyped(KeyEvent e)
		{
			adaptee.pbContinue_keyTyped(e);
		}
	}

	public void pbContinue_keyTyped(KeyEvent e)
	{
	}



	class DetailEditorDialog_pbBack_actionAdapter implements ActionListener
	{
		DetailEditorDialog adaptee;

		DetailEditorDialog_pbBack_actionAdapter(DetailEditorDialog adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbBack_actionPerformed(e);
		}
	}

	class DetailEditorDialog_pbContinue_actionAdapter implements ActionListener
	{
		DetailEditorDialog adaptee;

		DetailEditorDialog_pbContinue_actionAdapter(DetailEditorDialog adaptee)
		{
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e)
		{
			adaptee.pbContinue_actionPerformed(e);
		}
	}

	class DetailEditorDialog_pbContinue_focusAdapter extends FocusAdapter
	{
		DetailEditorDialog adaptee;

		DetailEditorDialog_pbContinue_focusAdapter(DetailEditorDialog adaptee)
		{
			this.adaptee = adaptee;
		}

		public void focusLost(FocusEvent e)
		{
			adaptee.pbContinue_focusLost(e);
		}
	}

	private ProgressBarDialog moProgressDialog = null;

	/**
	 * Lazily creates the progress bar dialog.
	 * @return The progress bar dialog.
	 */
	protected ProgressBarDialog getProgressBarDialog()
	{
		// Created once, on first use, and reused afterwards, with this dialog as its owner.
		if (moProgressDialog == null)
		{
			// First use - Create ProgressBarDialog
			moProgressDialog = new ProgressBarDialog(this, "Movement Entry", true);
		}
		return moProgressDialog;
	}

	/**
	 * Sub classes should implement this method to validate the GUI data returning true is it is valid, false otherwise.
	 * @return True if valid, false otherwise.
	 */
	protected abstract boolean validateData();

	protected CurrencyData moPreviousCurrency = null;

	public void setData(MovementData oPreviousData, MovementDetailData oDetailData)
	{
		setPreviousData(oPreviousData);
		setDetailData(oDetailData);
	}

	private void setPreviousData(MovementData oPreviousData)
	{
		// Reset first so that a currency from an earlier call does not remain when the new
		// previous data has no detail.
		moPreviousCurrency = null;
		if (oPreviousData != null && oPreviousData.getDetailData() != null)
		{
			moPreviousCurrency = oPreviousData.getDetailData().getCurrency();
		}
	}

	public void setInitialFocus(javax.swing.JComponent oComponentToFocus)
	{
		FocusRequester.setFocusLater(oComponentToFocus);
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		pbBack.setText(translate("LAB0029"));
		pbContinue.setText(translate("LAB0058"));
	}

	public boolean isInToolTipMode()
	{
		return mbInToolTipMode;
	}

	public void setInToolTipMode(boolean mbInToolTipMode)
	{
		this.mbInToolTipMode = mbInToolTipMode;
	}

	public void restrictClient(Client client)
	{
	}
}
