package com.ralbera.m2crm.aggregation;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.aggregation.AggregationLiterals.AggregationType;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Asks the user to confirm the portfolios aggregated for a holdings or performance search of
 * several clients. The table lists each client with its participation; a client row expands to
 * its holdings (holdings) or assets (performance), each of which can be excluded. After the modal
 * dialog closes the caller reads userConfirmed and getAggregatedClients, then calls clear.
 */
public class ConfirmAggregationDialog extends JDialog implements TranslationObserver
{
	private boolean mbConfirmed = false;
	private AggregationTableModel moTableModel = null;

	/**
	 * @param familyGroup the family group whose asset exclusions apply, or null
	 */
	public ConfirmAggregationDialog(Frame oFrame, boolean bModal, ClientList oClients, Date oAsAtDate,
			Currency oValCurrency, AggregationType aggregationType, FamilyGroup familyGroup)
	{
		// Empty title; internationalize sets it.
		super(oFrame, "", bModal);
		// Exceptions during setup are logged and not rethrown, so the constructor always returns.
		try
		{
			// A window close request leaves mbConfirmed as it was, false unless Confirm was
			// pressed.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// false: participation cannot be edited in this dialog.
			moTableModel = new AggregationTableModel(aggregationType, false);
			// jbInit attaches the model to taAggregation, which initTable then sets up.
			jbInit();
			new AggregationTableInit().initTable(taAggregation, moTableModel, aggregationType, oAsAtDate,
				oValCurrency, null, familyGroup);
			// true builds holdings rows for the children, false builds asset rows.
			moTableModel.set(AggregatedClientTableRowFactory.buildTableRowBeans(oClients,
				aggregationType == AggregationType.Holdings));
			internationalize();
			GUIManager.centerInParent(this);
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	private void jbInit() throws Exception
	{
		paMain.setLayout(new BorderLayout());
		paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		taAggregation.setModel(moTableModel);
		taAggregation.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		spAggregation.getViewport().setBackground(Color.white);
		paButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Reset, so a dialog shown again does not keep an earlier Confirm.
				mbConfirmed = false;
				// Hiding, not disposing, ends the modal setVisible and keeps the rows for
				// getAggregatedClients.
				setVisible(false);
			}
		});
		pbConfirm.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mbConfirmed = true;
				setVisible(false);
			}
		});
		paButtons.add(pbCancel);
		paButtons.add(pbConfirm);
		paMain.add(laInstructions, BorderLayout.NORTH);
		paMain.add(spAggregation, BorderLayout.CENTER);
		paMain.add(paButtons, BorderLayout.SOUTH);
		getContentPane().add(paMain);
		// Fixed size; pack() is not called.
		setSize(new Dimension(600, 400));
	}

	/**
	 * True when the user pressed Confirm.
	 */
	public boolean userConfirmed()
	{
		return mbConfirmed;
	}

	/**
	 * The client rows, with their participation and their children's include flags as the user
	 * left them.
	 */
	public List<AggregatedClientRowBean> getAggregatedClients()
	{
		List<AggregatedClientRowBean> oResult = new ArrayList<AggregatedClientRowBean>();
		// Every client is always among the shown rows; the children of expanded clients are
		// skipped here.
		for (AggregatedClientTableRowBean oRow : moTableModel.getInstances())
		{
			if (oRow instanceof AggregatedClientRowBean)
				oResult.add((AggregatedClientRowBean) oRow);
		}
		return oResult;
	}

	/**
	 * Empties the table; the rows already handed out by getAggregatedClients are kept by the caller.
	 */
	public void clear()
	{
		moTableModel.clear();
	}

	public void languageSet(String sLanguageCode)
	{
		// Refreshes the title, instructions and buttons, but not the column headers, which the
		// model fixed when it was built.
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		setTitle(translate("LAB1953"));
		laInstructions.setText(translate("LAB1954"));
		pbConfirm.setText(translate("LAB0661"));
		pbCancel.setText(translate("LAB0031"));
	}

	/**
	 * Field initialisers run before the constructor body, so jbInit finds these components already
	 * built.
	 */
	JPanel paMain = new JPanel();
	JLabel laInstructions = new JLabel();
	JTable taAggregation = new JTable();
	JScrollPane spAggregation = new JScrollPane(taAggregation);
	JPanel paButtons = new JPanel();
	JButton pbConfirm = new FancyButton(100);
	JButton pbCancel = new FancyButton(100);

	private static final Logger moLogger = Logger.getLogger(ConfirmAggregationDialog.class);
}
