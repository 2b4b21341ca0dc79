/*
 * Lets the user choose which extras (logo, client ID, name, address, advisor, trailer, disclaimer)
 * go on a report and edit its title, second criteria line and trailer text, then close with one of
 * four outcomes. The constructor translates the captions and fills the Save As list before jbInit
 * builds the controls from the caller's ReportLayoutSettings. Each action handler writes choices
 * back into that same settings object through updateLayoutSettings, sets miCloseOp and hides the
 * dialog, so the caller reads getCloseOp and the settings afterwards. The radio-button choices can
 * also be stored and restored as a six-character string of '0' and '1' through ReportConfig.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonComboBox;
import com.ralbera.fancy.FancyRes;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * Dialog for specifying the contents of report extras
 */

@SuppressWarnings("deprecation")
public class ReportLayoutDialog extends JDialog implements TranslationObserver, WindowListener
{
	/**
	 * Laid out with a null layout at 430 by 480, so every control is placed only by its setBounds
	 * call in jbInit.
	 */
	JPanel paReportLayoutPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	
	JLabel laTitle = new JLabel();
	JLabel laSubTitle = new JLabel();
	JLabel laLogo = new JLabel();
	JLabel laAcctID = new JLabel();
	JLabel laAcctName = new JLabel();
	JLabel laAddr = new JLabel();
	JLabel laAdvisor = new JLabel();
	JLabel laTrailerMsg = new JLabel();
	JLabel laDisclaimer = new JLabel();
	
	JRadioButton rbSubTitle = new JRadioButton();
	JRadioButton rbLogo = new JRadioButton();
	JRadioButton rbAcctID = new JRadioButton();
	JRadioButton rbAcctName = new JRadioButton();
	JRadioButton rbAddr = new JRadioButton();
	JRadioButton rbAdvisor = new JRadioButton();
	JRadioButton rbTrailerMsg = new JRadioButton();
	JRadioButton rbDisclaimer = new JRadioButton();
	
	JTextField edTitle = new JTextField();
	JLabel laCriteria1 = new JLabel();
	JTextField edCriteria2 = new JTextField();
	JLabel laAcctIDValue = new JLabel();
	JLabel laAcctNameValue = new JLabel();
	JLabel laAddrLine1 = new JLabel();
	JLabel laAddrLine2 = new JLabel();
	JLabel laAddrLine3 = new JLabel();
	JLabel laAddrTownCity = new JLabel();
	JLabel laAddrState = new JLabel();
	JLabel laAddrCountry = new JLabel();
	JLabel laAdvisorValue = new JLabel();
	JTextArea edTrailerMsg = new JTextArea();
	JScrollPane spTrailerMsg = new JScrollPane();
	
	JButton pbBack = new FancyButton(75);
	JButton pbSaveSettings = new FancyButton(75);
	JButton pbPrintNow = new FancyButton(75);
	/**
	 * Its items are rebuilt by init_cbSaveAs, one per entry of moFileFormats, each time
	 * internationalize runs.
	 */
	FancyButtonComboBox cbSaveAs = new FancyButtonComboBox(new FancyRes(75));
	JButton pbPreview = new FancyButton(75);
	
	/**
	 * The caller's settings object itself: handlers change it in place, so the caller sees the
	 * user's choices once the dialog is hidden.
	 */
	ReportLayoutSettings moLayoutSettings = null;
	
	/**
	 * Close outcomes read through getCloseOp: Back on cancel or window close, Cont from Print Now,
	 * Preview from Preview, and Save when saveAs gets a file name.
	 */
	public final static int Close_Back = 0;
	public final static int Close_Cont = 1;
	public final static int Close_Preview = 2;
	public final static int Close_Save = 3;
	
	/**
	 * Stays Close_Back unless a handler sets another value, so a dialog closed without any action
	 * reports Back.
	 */
	private int miCloseOp = Close_Back; // Default - no change option picked by user
	
	private final FileFormatList moFileFormats;
	
	//
	//=============================== Translation Strings ================================
	//
	
	private String sTitle = "Title";
	private String sSubtitle = "Sub-title";
	private String sLogo = "Logo";
	private String sClientID = "Client ID";
	private String sAccountName = "Client/Report Name";
	private String sAddress = "Address";
	private String sAdvisor = "Advisor";
	private String sTrailerMessage = "Trailer Message";
	private String sDisclaimer = "Disclaimer";
	
	private String sBack = "Back";
	private String sSaveSettings = "Save Settings";
	private String sPrintNow = "Print Now";
	private String sSaveAs = "Save As";
	private String sPreview = "Preview";
		
	//
	//================================= Public methods ===================================
	//

	/**
	 * Constructor
	 */
	public ReportLayoutDialog(Frame owner,
	                          String title,
	                          boolean modal,
	                          ReportLayoutSettings oSettings,
	                          FileFormatList oFileFormats)
	{
		super(owner, title, modal);
		// Must be assigned before internationalize, because init_cbSaveAs reads moFileFormats to
		// fill the Save As list.
		moFileFormats = oFileFormats;
		internationalize();
		// jbInit reads these settings throughout, so they must be set before it runs.
		moLayoutSettings = oSettings;
		
		try
		{
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(this);
			jbInit();
			pack();
		}
		catch (Exception exception)
		{
			// A failure while building is only logged, so the dialog still exists but may be
			// partly laid out.
			moLogger.error("Exception", exception);
		}
	}
	
	/**
	 * Populate the save as combo box
	 */
	private void init_cbSaveAs() {
		// Clearing first keeps a repeat call, such as from languageSet, from adding each format
		// twice; items are inserted in list order at indexes 0 to n-1.
		this.cbSaveAs.removeAllItems();
		final int n = moFileFormats.size();
		for (int i = 0; i < n; ++i) {
			this.cbSaveAs.insertItemAt( new SaveAction(this, moFileFormats.get(i)), i);
		}
	}
	
	/**
	 * Initialize the dialog
	 * @exception Exception
	 */
	private void jbInit() throws Exception
	{
		// Rows are 25 pixels apart from y=20, with captions at x=20, radio buttons at x=120 and
		// values at x=150.
		paReportLayoutPanel.setPreferredSize(new Dimension(430, 480));
		paReportLayoutPanel.setLayout(null);
		getContentPane().add(paReportLayoutPanel);

		// Report Primary Title label
		laTitle.setText(sTitle);
		laTitle.setBounds(20, 20, 100, 21);

		// Report primary title
		edTitle.setBounds(150, 20, 250, 21);
		edTitle.setText(moLayoutSettings.getTitle());
				
		// Report criteria 1
		laCriteria1.setBounds(150, 45, 250, 21);
		laCriteria1.setText(moLayoutSettings.getCriteria1());

		// For package-only reports these controls get no bounds, so although they are added to the
		// panel below they have zero size and do not appear.
		if (!moLayoutSettings.isPackageOnly())
		{
			// Report Primary Sub-Title label
			laSubTitle.setText(sSubtitle);
			laSubTitle.setBounds(20, 70, 100, 21);
	
			// Report primary sub-title
			rbSubTitle.setSelected(true);
			rbSubTitle.setBounds(120, 70, 21, 21);
			rbSubTitle.addActionListener(new ReportLayoutDialog_rbSubTitle_actionAdapter(this));
			
			// Report criteria 2
			edCriteria2.setBounds(150, 70, 250, 21);
			edCriteria2.setText(moLayoutSettings.getCriteria2());
		}
		
		// Report Logo Label
		laLogo.setText(sLogo);
		laLogo.setBounds(20, 95, 100, 21);
		
		// Report Company Logo
		rbLogo.setSelected(moLayoutSettings.hasLogo());
		rbLogo.setBounds(120, 95, 21, 21);

		// The client rows use y=120 to 295; the address takes six rows from 170 to 295, which is
		// why the advisor row starts at 320.
		if (moLayoutSettings.isClientSpecific())
		{
			// Report Client ID Label
			laAcctID.setText(sClientID);
			laAcctID.setBounds(20, 120, 100, 21);
	
			// Report Client ID
			rbAcctID.setSelected(true);
			rbAcctID.setBounds(120, 120, 21, 21);
			rbAcctID.addActionListener(new ReportLayoutDialog_rbAcctID_actionAdapter(this));
			laAcctIDValue.setText(moLayoutSettings.getClientID());
			laAcctIDValue.setBounds(150, 120, 250, 21);	
	
			// Report Client Name Label
			laAcctName.setText(sAccountName);
			laAcctName.setBounds(20, 145, 100, 21);
	
			// Report Client Name
			rbAcctName.setSelected(true);
			rbAcctName.setBounds(120, 145, 21, 21);
			rbAcctName.addActionListener(new ReportLayoutDialog_rbAcctName_actionAdapter(this));
			laAcctNameValue.setText(moLayoutSettings.getAccountName());
			laAcctNameValue.setBounds(150, 145, 250, 21);

			// Report Address Label
			laAddr.setText(sAddress);
			laAddr.setBounds(20, 170, 100, 21);
	
			// Report Address
			rbAddr.setSelected(true);
			rbAddr.setBounds(120, 170, 21, 21);
			rbAddr.addActionListener(new ReportLayoutDialog_rbAddr_actionAdapter(this));

			// Address labels are filled and placed only when the address is enabled and present;
			// otherwise they keep zero size.
			if (moLayoutSettings.hasAddressEnabled() && (moLayoutSettings.getAddress() != null))
			{
				laAddrLine1.setText(moLayoutSettings.getAddress().getLine1());
				laAddrLine1.setBounds(150, 170, 250, 21);
	
				laAddrLine2.setText(moLayoutSettings.getAddress().getLine2());
				laAddrLine2.setBounds(150, 195, 250, 21);
	
				laAddrLine3.setText(moLayoutSettings.getAddress().getLine3());
				laAddrLine3.setBounds(150, 220, 250, 21);
	
				laAddrTownCity.setText(moLayoutSettings.getAddress().getTownCity());
				laAddrTownCity.setBounds(150, 245, 250, 21);
	
				laAddrState.setText(moLayoutSettings.getAddress().getStateProvince());
				laAddrState.setBounds(150, 270, 250, 21);
	
				// A missing country leaves the country label empty rather than failing.
				if (moLayoutSettings.getAddress().getCountry() != null)
					laAddrCountry.setText(moLayoutSettings.getAddress().getCountry().getName());
				laAddrCountry.setBounds(150, 295, 250, 21);
			}
		}

		// Report Advisor Label
		laAdvisor.setText(sAdvisor);
		laAdvisor.setBounds(20, 320, 100, 21);

		// Report Advisor
		rbAdvisor.setSelected(true);
		rbAdvisor.setBounds(120, 320, 21, 21);
		rbAdvisor.addActionListener(new ReportLayoutDialog_rbAdvisor_actionAdapter(this));
		laAdvisorValue.setText(moLayoutSettings.getAdvisor());
		laAdvisorValue.setBounds(150, 320, 250, 21);
		
		// Report Trailer Message Label
		laTrailerMsg.setText(sTrailerMessage);
		laTrailerMsg.setBounds(20, 345, 100, 21);
		
		// Report Trailer Message
		rbTrailerMsg.setSelected(true);
		rbTrailerMsg.setBounds(120, 345, 21, 21);
		rbTrailerMsg.addActionListener(new ReportLayoutDialog_rbTrailerMsg_actionAdapter(this));
		
		edTrailerMsg.setText(moLayoutSettings.getTrailerMsg());
		edTrailerMsg.setLineWrap(true);
		edTrailerMsg.setWrapStyleWord(true);
		// Uses the label font so the trailer text matches the rest of the dialog.
		edTrailerMsg.setFont(laTrailerMsg.getFont());
		spTrailerMsg.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// With both scroll bars off, the 56-pixel-high area shows only what fits; word wrap keeps
		// long lines inside its 250-pixel width.
		spTrailerMsg.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		spTrailerMsg.getViewport().setBackground(Color.white);
		spTrailerMsg.setBounds(new Rectangle(150, 345, 250, 56));
		spTrailerMsg.getViewport().add(edTrailerMsg, null);
		
		// Report Disclaimer Label
		laDisclaimer.setText(sDisclaimer);
		laDisclaimer.setBounds(20, 405, 100, 21);
		
		// Report Disclaimer
		rbDisclaimer.setSelected(moLayoutSettings.getDisclaimer());
		rbDisclaimer.setBounds(120, 405, 21, 21);
		
		// Back button
		pbBack.setText(sBack);
		pbBack.setBounds(20, 440, 75, 21);
		pbBack.addActionListener(new ReportLayoutDialog_pbBack_actionAdapter(this));

		// Save Settings button
		pbSaveSettings.setText(sSaveSettings);
		pbSaveSettings.setBounds(100, 440, 75, 21);
		pbSaveSettings.addActionListener(new ReportLayoutDialog_pbSave_actionAdapter(this));
		
		// Save As 
        if (moFileFormats.size() == 1)
            this.cbSaveAs.setText(sSaveAs + " " + translate(moFileFormats.get(0).getShortName()));
        else
            this.cbSaveAs.setText(sSaveAs + "...");
		
		this.cbSaveAs.setBounds(180, 440, 75, 21);
		
		// Preview button
		pbPreview.setText(sPreview);
		pbPreview.setBounds(260, 440, 75, 21);
		pbPreview.addActionListener(new ReportLayoutDialog_pbPreview_actionAdapter(this));
		
		// Print Now button
		pbPrintNow.setText(sPrintNow);
		pbPrintNow.setBounds(340, 440, 75, 21);
		pbPrintNow.addActionListener(new ReportLayoutDialog_pbContinue_actionAdapter(this));

		// Add the controls for the report...
		
		paReportLayoutPanel.add(laTitle, null);
		paReportLayoutPanel.add(edTitle, null);
		paReportLayoutPanel.add(laCriteria1, null);
		paReportLayoutPanel.add(laSubTitle, null);
		paReportLayoutPanel.add(rbSubTitle, null);
		paReportLayoutPanel.add(edCriteria2, null);
		paReportLayoutPanel.add(laTrailerMsg, null);
		paReportLayoutPanel.add(rbTrailerMsg, null);
		paReportLayoutPanel.add(spTrailerMsg, null);
		paReportLayoutPanel.add(laDisclaimer, null);
		paReportLayoutPanel.add(rbDisclaimer, null);
		paReportLayoutPanel.add(pbBack, null);
		paReportLayoutPanel.add(cbSaveAs, null);
		paReportLayoutPanel.add(pbPreview, null);
		paReportLayoutPanel.add(pbPrintNow, null);
		paReportLayoutPanel.add(pbSaveSettings, null);
		paReportLayoutPanel.add(laLogo, null);
		paReportLayoutPanel.add(rbLogo, null);
		
		// For client reports Save Settings stays disabled unless the address row is shown, and
		// only then are the stored radio choices restored.
		if (moLayoutSettings.isClientSpecific())
		{
			pbSaveSettings.setEnabled(false);

			paReportLayoutPanel.add(laAcctID, null);
			paReportLayoutPanel.add(rbAcctID, null);
			paReportLayoutPanel.add(laAcctIDValue, null);
			paReportLayoutPanel.add(laAcctName, null);
			paReportLayoutPanel.add(rbAcctName, null);
			paReportLayoutPanel.add(laAcctNameValue, null);
						
			if (!moLayoutSettings.isPackageOnly() && moLayoutSettings.hasAddressEnabled())
			{

				paReportLayoutPanel.add(laAddr, null);
				paReportLayoutPanel.add(rbAddr, null);
				paReportLayoutPanel.add(laAddrLine1, null);
				paReportLayoutPanel.add(laAddrLine2, null);
				paReportLayoutPanel.add(laAddrLine3, null);
				paReportLayoutPanel.add(laAddrTownCity, null);
				paReportLayoutPanel.add(laAddrState, null);
				paReportLayoutPanel.add(laAddrCountry, null);
				pbSaveSettings.setEnabled(true);
				// This runs before the client ID and name checks below, so those settings flags
				// override the restored bits for those two rows.
				restoreReportLayout();
			}
			
			paReportLayoutPanel.add(laAdvisor, null);
			paReportLayoutPanel.add(rbAdvisor, null);
			paReportLayoutPanel.add(laAdvisorValue, null);
			
		}

		// Default unselected radio buttons to disabled values
		
		if (!moLayoutSettings.hasClientIDEnabled())
		{
			rbAcctID.setSelected(false);
			laAcctIDValue.setText("");
		}
			
		if (!moLayoutSettings.hasClientNameEnabled())
		{
			rbAcctName.setSelected(false);
			laAcctNameValue.setText("");
		}
		
		// Disable these report options "en mass" for package only reports
		
		final boolean isPackage = moLayoutSettings.isPackageOnly();
		
		rbLogo.setEnabled(!isPackage);
		rbAcctID.setEnabled(!isPackage);
		rbAcctName.setEnabled(!isPackage);
		rbAdvisor.setEnabled(!isPackage);
		rbAddr.setEnabled(!isPackage);
		rbTrailerMsg.setEnabled(!isPackage);
		rbDisclaimer.setEnabled(!isPackage);
		
		if (isPackage)
		{
			rbLogo.setSelected(!isPackage);
			rbAcctID.setSelected(!isPackage);
			rbAcctName.setSelected(!isPackage);
			rbAdvisor.setSelected(!isPackage);
			rbAddr.setSelected(!isPackage);
			rbTrailerMsg.setSelected(!isPackage);
			rbDisclaimer.setSelected(!isPackage);
		}
					
		edTrailerMsg.setEnabled(!isPackage);
	}

	/**
	 * Package-only reports only turn the disclaimer off and clear its message. Otherwise
	 * deselected address, client ID, advisor and name are cleared, while selected ones keep their
	 * current values. Title, criteria 2 and trailer are copied from the fields; a deselected
	 * trailer or sub-title has already had its field emptied, so "" is stored.
	 */
	protected void updateLayoutSettings()
	{
		// Update the selected layout settings
		
		if (!moLayoutSettings.isPackageOnly())
		{
			moLayoutSettings.setLogo(rbLogo.isSelected());
			
			if (rbAddr.isSelected() == false)
			{
				// A deselected address is replaced by a new Address from ReportConfig rather than
				// set to null.
				final Address oAddr = ReportConfig.createAddress(); 				
				moLayoutSettings.setAddress(oAddr);
			}
			
			if (rbAcctID.isSelected() == false)
				moLayoutSettings.setClientID("");
			
			if (rbAdvisor.isSelected() == false)
				moLayoutSettings.setAdvisor("");
			
			if (rbAcctName.isSelected() == false)
				moLayoutSettings.setAccountName("");	
			
			moLayoutSettings.setTitle(edTitle.getText());
			moLayoutSettings.setCriteria2(edCriteria2.getText());
			moLayoutSettings.setTrailerMsg(edTrailerMsg.getText());
			moLayoutSettings.setDisclaimer(rbDisclaimer.isSelected());
		}
		else
		{
			moLayoutSettings.setDisclaimer(false);
			moLayoutSettings.setDisclaimerMsg("");
		}
	}
	
	public int getCloseOp()
	{
		return miCloseOp;
	}
	
	//
	//===================================== Actions ==================================
	//

	/**
	 * Save the report.
	 */
	void saveAs()
	{
		// Settings are updated first so the chosen save format and the other choices are in place
		// before the name is built.
		updateLayoutSettings();
		final String sFileDialogTitle = sSaveAs + " " + translate(moLayoutSettings.getSaveFormat().getLongName());
		final FileDialog oDialog = new FileDialog(ReportConfig.getParentFrame(), sFileDialogTitle, FileDialog.SAVE);
		String sFName = "";
		try {
			// Builds the suggested name with an extension from the save format; on IOException the
			// earlier save name is kept and sFName stays "" in the log line.
			sFName = ReportUtils.getFileName(moLayoutSettings.getSaveFilename(), "." + moLayoutSettings.getSaveFormat().getFileExtension(), false);
			moLayoutSettings.setSaveFilename(sFName);
		} catch (IOException e) {
			moLogger.error("IO Exception creating filename " + e.getMessage(), e);
		}
		moLogger.info("ReportLayoutDialog saveFilename: " + sFName);
		oDialog.setFile(moLayoutSettings.getSaveFilename());
		oDialog.setFilenameFilter(new PDFFilter());
		// An AWT FileDialog is modal, so this call returns only after the user picks a file or
		// cancels.
		oDialog.setVisible(true);
		// A cancelled dialog returns null, so the outcome falls back to Back and the settings keep
		// the suggested name.
		if ( (oDialog.getFile() == null) || (oDialog.getDirectory() == null) )
			miCloseOp = Close_Back;
		else {
			moLayoutSettings.setSaveFilename(oDialog.getDirectory() + oDialog.getFile());
			miCloseOp = Close_Save;
		}
		// Hidden rather than disposed, so the caller can still read getCloseOp and the settings.
		this.setVisible(false);
	}
	
	void pbPreview_actionPerformed(ActionEvent e)
	{
		miCloseOp = Close_Preview;

		// Preview always produces PDF, whatever format was chosen before.
		moLayoutSettings.setSaveFormat(FileFormat.PDF);
		
		updateLayoutSettings();

		setVisible(false);
	}
	
	void pbBack_actionPerformed(ActionEvent e)
	{
		miCloseOp = Close_Back; // They cancelled the dialog
		setVisible(false);
	}
	
	void pbSave_actionPerformed(ActionEvent e)
	{
		// Only the radio selections are stored; titles and trailer text are not.
		saveReportLayoutConfig(createReportLayoutBitStream());
	}
	
	/**
	 * Positions are fixed: 0 logo, 1 client ID, 2 name, 3 address, 4 advisor, 5 disclaimer. For
	 * example logo and address selected give "100100". restoreReportLayout reads the same order.
	 */
	private String createReportLayoutBitStream()
	{
		final StringBuffer sb = new StringBuffer();

		appendIntFromBoolean(rbLogo.isSelected(), sb);
		appendIntFromBoolean(rbAcctID.isSelected(), sb);
		appendIntFromBoolean(rbAcctName.isSelected(), sb);
		appendIntFromBoolean(rbAddr.isSelected(), sb);
		appendIntFromBoolean(rbAdvisor.isSelected(), sb);
		appendIntFromBoolean(rbDisclaimer.isSelected(), sb);	
						
		return sb.toString();
	}
	
	private void appendIntFromBoolean(boolean bValue, StringBuffer sb)
	{
		if (bValue)
			sb.append("1");
		else
			sb.append("0");
	}
	
	private void restoreReportLayout()
	{
		// The stored string must hold at least six characters, one per position written by
		// createReportLayoutBitStream.
		String sBitStream = retrieveReportLayoutConfig();
		
		rbLogo.setSelected(sBitStream.charAt(0) == '1');		
		rbAcctID.setSelected(sBitStream.charAt(1) == '1');
		rbAcctName.setSelected(sBitStream.charAt(2) == '1');
		rbAddr.setSelected(sBitStream.charAt(3) == '1');
		rbAdvisor.setSelected(sBitStream.charAt(4) == '1');
		rbDisclaimer.setSelected(sBitStream.charAt(5) == '1');
		
		// Blanks the value labels of rows that are now deselected; it does not refill rows that
		// became selected.
		refreshReportLayout();
	}
	
	private void refreshReportLayout()
	{
		if (rbAcctID.isSelected() == false)
			laAcctIDValue.setText("");
		
		if (rbAcctName.isSelected() == false)
			laAcctNameValue.setText("");
		
		if (rbAddr.isSelected() == false)
		{
			laAddrLine1.setText("");
			laAddrLine2.setText("");
			laAddrLine3.setText("");
			laAddrTownCity.setText("");
			laAddrState.setText("");
			laAddrCountry.setText("");
		}
		
		if (rbAdvisor.isSelected() == false)
			laAdvisorValue.setText("");
	}
	
	private void saveReportLayoutConfig(String sConfig)
	{
		ReportConfig.saveReportLayoutConfig(sConfig);
	}
	
	private String retrieveReportLayoutConfig()
	{
		return ReportConfig.retrieveReportLayoutConfig();
	}

	void pbContinue_actionPerformed(ActionEvent e)
	{
		miCloseOp = Close_Cont; // They chose not to cancel the dialog (ie, they clicked Continue)

		// Print Now, like Preview, forces PDF before copying the settings.
		moLayoutSettings.setSaveFormat(FileFormat.PDF);
		
		updateLayoutSettings();

		setVisible(false);
	}

	/**
	 * Reselecting refills the field from the settings, so text typed before deselecting is lost;
	 * the grey background and disabled state mark the row as off.
	 */
	void rbSubTitle_actionPerformed(ActionEvent e)
	{
		if (rbSubTitle.isSelected() == true)
		{
			edCriteria2.setText(moLayoutSettings.getCriteria2());
			edCriteria2.setBackground(Color.WHITE);
		}
		else
		{
			edCriteria2.setText("");
			edCriteria2.setBackground(Color.GRAY);
		}
		edCriteria2.setEnabled(rbSubTitle.isSelected());
	}
	
	void rbAcctID_actionPerformed(ActionEvent e)
	{
		if (rbAcctID.isSelected() == true)
			laAcctIDValue.setText(moLayoutSettings.getClientID());
		else
			laAcctIDValue.setText("");
	}

	void rbAcctName_actionPerformed(ActionEvent e)
	{
		if (rbAcctName.isSelected() == true)
			laAcctNameValue.setText(moLayoutSettings.getAccountName());
		else
			laAcctNameValue.setText("");
	}

	/**
	 * Unlike the other toggles this writes to the settings at once through setAddressEnabled.
	 * Reselecting expects getAddress() to return an address, and a missing country is shown as
	 * empty.
	 */
	void rbAddr_actionPerformed(ActionEvent e)
	{
		if (rbAddr.isSelected() == true)
		{
			laAddrLine1.setText(moLayoutSettings.getAddress().getLine1());
			laAddrLine2.setText(moLayoutSettings.getAddress().getLine2());
			laAddrLine3.setText(moLayoutSettings.getAddress().getLine3());
			laAddrTownCity.setText(moLayoutSettings.getAddress().getTownCity());
			laAddrState.setText(moLayoutSettings.getAddress().getStateProvince());
			if (moLayoutSettings.getAddress().getCountry() != null)
				laAddrCountry.setText(moLayoutSettings.getAddress().getCountry().getName());
			else
				laAddrCountry.setText("");
		}
		else
		{
			laAddrLine1.setText("");
			laAddrLine2.setText("");
			laAddrLine3.setText("");
			laAddrTownCity.setText("");
			laAddrState.setText("");
			laAddrCountry.setText("");
		}
		
		moLayoutSettings.setAddressEnabled(rbAddr.isSelected());
	}

	void rbAdvisor_actionPerformed(ActionEvent e)
	{
		if (rbAdvisor.isSelected() == true)
			laAdvisorValue.setText(moLayoutSettings.getAdvisor());
		else
			laAdvisorValue.setText("");		
	}
	
	/**
	 * Same pattern as the sub-title: deselecting empties the text, so updateLayoutSettings later
	 * stores an empty trailer.
	 */
	void rbTrailerMsg_actionPerformed(ActionEvent e)
	{
		if (rbTrailerMsg.isSelected() == true)
		{
			edTrailerMsg.setText(moLayoutSettings.getTrailerMsg());
			edTrailerMsg.setBackground(Color.WHITE);
		}
		else
		{
			edTrailerMsg.setText("");
			edTrailerMsg.setBackground(Color.GRAY);
		}
		edTrailerMsg.setEnabled(rbTrailerMsg.isSelected());
	}
	
	private static final Logger moLogger = Logger.getLogger(ReportLayoutDialog.class);
	
	//
	//============================ TranslationObserver methods ============================
	//

	public void languageSet(String sLanguageCode)
	{
		// Refreshes the stored strings and the Save As items; captions already set on the controls
		// by jbInit keep their text.
		internationalize();
	}

	
	//
	//=============================== Translation methods ===============================
	//

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
			
	//
	//================================== I18N methods ===================================
	//

	/**
	 * Set strings shown in the UI for the selected locale.
	 */
	private void internationalize()
	{
		// Each identifier is looked up through Translator, replacing the English defaults declared
		// above.
		sTitle = translate("LAB0221");
		sSubtitle = translate("LAB0505");
		sLogo = translate("LAB0504");
		sClientID = translate("LAB0040");
		sAccountName = translate("LAB1191");
		sAddress = translate("LAB0503");
		sAdvisor = translate("LAB0474");
		sTrailerMessage = translate("LAB0502");
		sDisclaimer = translate("LAB0501");
		sBack = translate("LAB0029");
		sSaveSettings = translate("LAB0500");
		sPrintNow = translate("LAB0570");
		sSaveAs = translate("LAB1128");
		sPreview = translate("LAB0575");
		// Called last, and needs moFileFormats set, because the Save As list is rebuilt from it.
		init_cbSaveAs();
	}


	//
	//================================= WindowListener methods =================================
	//

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * Runs before DISPOSE_ON_CLOSE disposes the dialog, so closing the window reports Back like
	 * the Back button.
	 */
	public void windowClosing(WindowEvent e)
	{
		// Treat it as hitting the Back button
		
		miCloseOp = Close_Back; // They cancelled the dialog
	}

	public void windowDeactivated(WindowEvent e)
	{		
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}
}
