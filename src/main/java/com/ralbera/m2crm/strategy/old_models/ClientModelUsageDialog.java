/*
 * Read-only dialog describing how one strategy version is used: the strategy's code and name, the
 * version's controlling executive and last update time, and the clients it is assigned to. The
 * constructor stores the Strategy and UsageLine first, because jbInit lays out the fixed-position
 * fields and then calls populateTable, which reads both. populateTable resolves the usage line's
 * client IDs through the data source, sorts the loaded clients with ClientComparator, hands them
 * to the ClientUsageTable and fills the two count fields from that list. The Close button hides
 * the dialog through its adapter.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.UsageLine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class ClientModelUsageDialog extends JDialog implements TranslationObserver
{
	JLabel laStrategy = new JLabel();
	JTextField edStrategyCode = new JTextField();
	JTextField edStrategyVersion = new JTextField();
	JLabel laAssignedTo = new JLabel();
	JTextField edAssignedTo = new JTextField();
	JLabel laClientsIncluding = new JLabel();
	JTextField edClientsIncluding = new JTextField();
	JLabel laHidden = new JLabel();
	JLabel laTitle = new JLabel();
	JLabel laControlledBy = new JLabel();
	JTextField edTitle = new JTextField();
	JTextField edControlledBy = new JTextField();
	JLabel laLastUpdated = new JLabel();
	JTextField edLastUpdated = new JTextField();
	JScrollPane spClientList = new JScrollPane();
	JButton pbClose = new FancyButton(75);
	JPanel paUsageLayoutPanel = new JPanel();
	/**
	 * Rows are the loaded Client objects; populateTable replaces its contents with a single set
	 * call.
	 */
	ClientUsageTable tbCientUsageTable = new ClientUsageTable();

	private Strategy moStrategy = null;
	private UsageLine moUsageLine = null;
	/**
	 * Day, month and year with a 12-hour clock and AM/PM marker, used only for the Last Updated
	 * field.
	 */
	private SimpleDateFormat moSimpleDateFormat = new SimpleDateFormat ("dd/MM/yyy h:mm a");

	public ClientModelUsageDialog(Frame owner, String title, boolean modal, Strategy oStrategy, UsageLine oUsageLine)
	{
		super(owner,title,modal);
		moStrategy = oStrategy;
		moUsageLine = oUsageLine;
		// An exception from jbInit, such as populateTable's RuntimeException for a missing
		// version, is logged rather than passed to the caller, and pack is then skipped.
		try
		{
			// Closing from the window frame disposes the dialog, whereas the Close button only
			// hides it.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		}
		catch (Exception exception)
		{
			moLogger.error("Exception", exception);
		}
	}

	private void jbInit() throws Exception
	{
		// With a null layout every child is placed by its own setBounds rectangle, so this
		// preferred size is what pack uses to size the dialog.
		paUsageLayoutPanel.setPreferredSize(new Dimension(560,380));
		paUsageLayoutPanel.setLayout(null);
		pbClose.addActionListener(new ClientModelUsageDialog_pbClose_actionAdapter(this));
		getContentPane().add(paUsageLayoutPanel);
		laStrategy.setText("Strategy :");
		laStrategy.setBounds(new Rectangle(10, 20, 53, 15));
		edStrategyCode.setEnabled(false);
		edStrategyCode.setBounds(new Rectangle(83, 18, 102, 19));
		edStrategyVersion.setEnabled(false);
		edStrategyVersion.setBounds(new Rectangle(191, 18, 43, 19));
		laAssignedTo.setToolTipText("");
		laAssignedTo.setText("Assigned to");
		laAssignedTo.setBounds(new Rectangle(245, 17, 65, 20));
		edAssignedTo.setEnabled(false);
		edAssignedTo.setHorizontalAlignment(SwingConstants.RIGHT);
		edAssignedTo.setBounds(new Rectangle(309, 18, 43, 19));
		laClientsIncluding.setText("Clients - including");
		laClientsIncluding.setBounds(new Rectangle(358, 19, 84, 17));
		edClientsIncluding.setEnabled(false);
		edClientsIncluding.setHorizontalAlignment(SwingConstants.RIGHT);
		edClientsIncluding.setBounds(new Rectangle(449, 18, 43, 19));
		laHidden.setText("Hidden");
		laHidden.setBounds(new Rectangle(501, 18, 40, 19));
		laTitle.setText("Title :");
		laTitle.setBounds(new Rectangle(10, 43, 48, 15));
		laControlledBy.setText("Controlled By :");
		laControlledBy.setBounds(new Rectangle(10, 60, 74, 26));
		edTitle.setEnabled(false);
		edTitle.setBounds(new Rectangle(84, 41, 464, 19));
		edControlledBy.setEnabled(false);
		edControlledBy.setToolTipText("");
		edControlledBy.setBounds(new Rectangle(84, 64, 137, 19));
		laLastUpdated.setText("Last Updated :");
		laLastUpdated.setBounds(new Rectangle(295, 64, 79, 19));
		edLastUpdated.setEnabled(false);
		edLastUpdated.setBounds(new Rectangle(376, 64, 171, 19));
		spClientList.setBounds(new Rectangle(11, 91, 538, 255));
		// The white viewport background fills the area below the last table row.
		spClientList.getViewport().setBackground(Color.white);
		// Making the table the viewport's view lets JTable place its column header in the scroll
		// pane's header area once it is shown.
		spClientList.getViewport().add(tbCientUsageTable);
		
		pbClose.setBounds(new Rectangle(475, 353, 74, 22));
		pbClose.setText("Close");
		paUsageLayoutPanel.add(laStrategy, null);
		paUsageLayoutPanel.add(laClientsIncluding);
		paUsageLayoutPanel.add(edClientsIncluding);
		paUsageLayoutPanel.add(laHidden);
		paUsageLayoutPanel.add(laTitle);
		paUsageLayoutPanel.add(laControlledBy);
		
		
		paUsageLayoutPanel.add(edStrategyCode);
		paUsageLayoutPanel.add(edStrategyVersion);
		paUsageLayoutPanel.add(edLastUpdated);
		paUsageLayoutPanel.add(edTitle);
		paUsageLayoutPanel.add(edControlledBy);
		paUsageLayoutPanel.add(laLastUpdated);
		paUsageLayoutPanel.add(spClientList);
		paUsageLayoutPanel.add(pbClose);
		paUsageLayoutPanel.add(laAssignedTo);
		paUsageLayoutPanel.add(edAssignedTo);
		// Data is loaded during construction, inside the constructor's try block, so loading
		// failures end up in the logger.
		populateTable();
	}

	/**
	 * Fills the header fields from moStrategy and the version matching moUsageLine, then loads the
	 * clients. Example: if the usage line reports 12 clients and 9 are loaded, Assigned to shows 9
	 * and the Clients - including field shows 3.
	 */
	private void populateTable ()
	{
		edStrategyCode.setText(moStrategy.getCode());
		edTitle.setText(moStrategy.getName());

		// Get the relevant version
		StrategyVersion oStrategyVersion = moStrategy.getVersionByVersionNumber(moUsageLine.getVersion());
		// A version value with no match in the strategy stops loading here; the constructor's
		// catch block logs it.
		if (oStrategyVersion == null)
		{
			throw new RuntimeException("Trying to retrrieve Strategy Version that doesn't exist.");
		}
		Executive oExecutive = oStrategyVersion.getExecutive();
		// With no executive on the version, the Controlled By field stays empty.
		if (oExecutive != null)
		{
			edControlledBy.setText(oStrategyVersion.getExecutive().getName());
		}
		edLastUpdated.setText(moSimpleDateFormat.format(oStrategyVersion.getLastUpdate()));
		// Shows the same version value that was used for the lookup above.
		edStrategyVersion.setText(moUsageLine.getVersion());
		// Now get the list of Clients
		List oClientIdList = moUsageLine.getClientIdList();
		// OK now load up the clients
		List oClientProxyList = new ArrayList();
		// Each ID is turned into a client proxy one at a time, keeping the ID list's order, before
		// all proxies are loaded together in one call.
		for (int i = 0; i < oClientIdList.size(); i++)
		{
			String sClientId = (String) oClientIdList.get(i);
			oClientProxyList.add(CRMControl.getDataSource().getClientProxyByUID(sClientId));
		}
		List oClientList = CRMControl.getDataSource().loadClients(oClientProxyList, false);
		// Sorting by search name fixes the row order whatever order the IDs came in.
		Collections.sort(oClientList, new ClientComparator());
		tbCientUsageTable.set(oClientList);

		// Both counts use the size of the list loadClients returned, not the number of IDs in the
		// usage line.
		edAssignedTo.setText("" + oClientList.size());
		edClientsIncluding.setText("" + (moUsageLine.getNumberOfClients() - oClientList.size()));
	}

	/**
	 * Language changes are ignored; the labels keep the English text set in jbInit.
	 */
	public void languageSet(String sLanguageCode)
	{
	}

	public void pbClose_actionPerformed(ActionEvent e)
	{
		// Hides without disposing, so the same dialog could be shown again with its data still
		// loaded.
		setVisible(false);
	}

	/**
	 * Shared by all instances; used only by the constructor's catch block.
	 */
	private static final Logger moLogger = Logger.getLogger(ClientModelUsageDialog.class);

}
