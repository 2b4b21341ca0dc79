package com.ralbera.m2crm.assetinfo.pvt_asset;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Pop-up editor of one term deposit, shown in a WizardPanel over the holdings, movements or
 * income screens: the deposit's name and references above its term deposit details (start,
 * maturity, rate, interest frequency and method), with Save and Close. Save stores the changed
 * details on the server; Close (or a successful save) stops the pop-up and tells the caller
 * through the listener given to setEditorPanel.
 */
public class TermDepositEditorPanel extends JPanel
{
	private static final Logger logger = Logger.getLogger(TermDepositEditorPanel.class);

	private final PrivateAssetBean privateAssetBean;
	private WizardPanel editorPanel = null;
	private ActionListener closeListener = null;

	/**
	 * @param privateAssetBean the term deposit
	 * @param selectedClientCrmUid the CRM UID of the client whose screen opened the editor
	 * @param isEditExisting true to show the details of the existing deposit
	 * @param transactionDate the date of the movement the deposit was opened from, or null
	 */
	public TermDepositEditorPanel(PrivateAssetBean privateAssetBean, String selectedClientCrmUid, boolean isEditExisting, Date transactionDate)
	{
		this.privateAssetBean = privateAssetBean;
		initComponents();
		paTermDeposit.setTransactionDate(transactionDate);
		// For a new deposit the header stays empty and the panel keeps its own defaults.
		if (isEditExisting && privateAssetBean != null)
		{
			laName.setText(privateAssetBean.getName());
			// Shown as reference and issuer reference, for example "R1  /  I9". The issuer part is
			// dropped when it is blank.
			laReference.setText(nullToEmpty(privateAssetBean.getReferenceId())
				+ (isEmpty(privateAssetBean.getIssuerRef()) ? "" : "  /  " + privateAssetBean.getIssuerRef()));
			paTermDeposit.populateGUI(privateAssetBean);
		}
		// Save stays disabled without a bean or without the user's asset maintenance right, since
		// save writes into the bean.
		pbSave.setEnabled(privateAssetBean != null && CRMControl.getDataSource().getUser().canMaintainAssets());
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		laName.setFont(laName.getFont().deriveFont(Font.BOLD));
		paHeader.setLayout(new BorderLayout());
		paHeader.add(laName, BorderLayout.NORTH);
		paHeader.add(laReference, BorderLayout.SOUTH);

		paTermDeposit.showPanelBorder(false);

		pbClose.setText(Translator.translate("LAB0046"));
		pbClose.setFancySize(100);
		pbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				close();
			}
		});
		pbSave.setText(Translator.translate("LAB0188"));
		pbSave.setFancySize(100);
		pbSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				save();
			}
		});
		paButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		paButtons.add(pbClose);
		paButtons.add(pbSave);

		add(paHeader, BorderLayout.NORTH);
		add(paTermDeposit, BorderLayout.CENTER);
		add(paButtons, BorderLayout.SOUTH);
	}

	/**
	 * Text colour and background of the pop-up; the inner panels are made see-through so the
	 * background shows everywhere.
	 */
	public void setColours(Color foreground, Color background)
	{
		// This panel is also non-opaque, so Swing does not fill its background. Whatever lies
		// behind it shows through.
		setOpaque(false);
		setBackground(background);
		applyColours(this, foreground);
	}

	private void applyColours(Container oContainer, Color foreground)
	{
		for (Component oChild : oContainer.getComponents())
		{
			// FancyButtons keep their own text colour, while labels and other buttons take the
			// given one.
			if (oChild instanceof JLabel || (oChild instanceof AbstractButton && !(oChild instanceof FancyButton)))
				oChild.setForeground(foreground);
			// Only nested JPanels are made see-through, recursively. Other components keep their
			// opacity.
			if (oChild instanceof JPanel)
			{
				((JComponent) oChild).setOpaque(false);
				applyColours((Container) oChild, foreground);
			}
		}
	}

	/**
	 * The size the pop-up needs.
	 */
	public Dimension getEditorSize()
	{
		return getPreferredSize();
	}

	/**
	 * The pop-up showing this editor, and the listener told when it closes; (null, null) detaches
	 * the editor.
	 */
	public void setEditorPanel(WizardPanel editorPanel, ActionListener closeListener)
	{
		this.editorPanel = editorPanel;
		this.closeListener = closeListener;
	}

	/**
	 * With a pop-up, it is stopped and passed the listener. Without one, the listener is called
	 * directly with the command "close". With neither, nothing happens.
	 */
	private void close()
	{
		if (editorPanel != null)
			editorPanel.stop(closeListener);
		else if (closeListener != null)
			closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
	}

	private void save()
	{
		// validateInput returns null when the input is valid. Otherwise its message is shown and
		// nothing is saved.
		String message = paTermDeposit.validateInput();
		if (message != null)
		{
			CRMControl.getCRMFrame().handleError(message);
			return;
		}
		Cursor oCursor = getCursor();
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The edits go into the bean passed to the constructor. The caller's bean therefore
			// holds them even if the server save then fails.
			paTermDeposit.deriveBeanFromGUI(privateAssetBean);
			WebServiceClientFactory.getM2WebClient().savePrivateAsset(privateAssetBean);
			// The editor closes only after a successful save. On failure it stays open with the
			// error shown.
			close();
		}
		catch (Exception e)
		{
			logger.error("Term deposit save failed", e);
			CRMControl.getCRMFrame().handleError(Translator.translate("LAB1961") + " " + e.getMessage());
		}
		finally
		{
			// The previous cursor is restored whether the save succeeded or not.
			setCursor(oCursor);
		}
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	private static String nullToEmpty(String s)
	{
		return (s == null) ? "" : s;
	}

	private final JPanel paHeader = new JPanel();
	private final JLabel laName = new JLabel();
	private final JLabel laReference = new JLabel();
	private final TermDepositPanel paTermDeposit = new TermDepositPanel();
	private final JPanel paButtons = new JPanel();
	private final FancyButton pbSave = new FancyButton();
	private final FancyButton pbClose = new FancyButton();
}
