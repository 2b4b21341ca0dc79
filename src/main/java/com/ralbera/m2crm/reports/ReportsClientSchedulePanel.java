/*
 * Shows and edits the selected client's report settings: report currency, statement cycle, fiscal
 * year start, and major and minor asset grouping. setClient refills each selector from
 * ReportConfig and selects the client's stored values. It passes the client's classification
 * settings to the PopupMenuController and enables the selectors if the client can be maintained.
 * ModificationMgr watches the five selectors and calls modificationStateChanged, which turns the
 * save button on or off. Saving copies the selections and the controller's groupings back into the
 * client, stores it through ReportConfig and passes it to the enclosing IndividualReportsPanel, so
 * setClient must have supplied a client first.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.ClassificationBusinessLogic;
import com.ralbera.m2crm.assetinfo.classification.ClassificationReportSettings;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Panel for editing the report settings of the selected client:
 * report currency, statement cycle, fiscal year start and asset groupings.
 */

public class ReportsClientSchedulePanel extends ReportBaseControlPanel implements ModificationListener
{
	JLabel laClientReportScheduleTitle = new JLabel();

	JLabel laReportCurrency = new JLabel();
	JLabel laStatementCycle = new JLabel();
	JLabel laFiscalYearStart = new JLabel();
	JLabel laMajorAssetGrouping = new JLabel();
	JLabel laMinorAssetGrouping = new JLabel();

	M2ComboBox cbReportCurrency = new M2ComboBox();
	M2ComboBox cbStatementCycle = new M2ComboBox();
	M2ComboBox cbFiscalYearStart = new M2ComboBox();
	ComboBoxPopupMenu cbMajorAssetGrouping = new ComboBoxPopupMenu();
	ComboBoxPopupMenu cbMinorAssetGrouping = new ComboBoxPopupMenu();

	
	JButton pbSaveReportSettings = new FancyButton( 125 );
	
	/**
	 * Tracks edits on the selectors registered in bcInit and reports the modified state back to
	 * this panel through modificationStateChanged.
	 */
	private ModificationMgr moModificationMgr = new ModificationMgr();
	
	/**
	 * Written only by setClient, and null when no client is shown; the save handler uses it
	 * without a null check.
	 */
	private Client moSelectedClient = null;

	//Internationalised strings
	private String sReportCurrency = "Report Currency";
	private String sStatementCycle = "Statement Cycle";
	private String sFiscalYearStart = "Fiscal Year Start";
	private String sNextDue = "Next Due";
	private String sSaveReportSettings = "Save Report Settings";
	private String sAssetGroupingMajor = "Asset Grouping - Major";
	private String sAssetGroupingMinor = "Asset Grouping - Minor";

	/**
	 * Created in bcInit over the two grouping menus; setClient loads the scheme and groupings into
	 * it, and save reads them back out.
	 */
	private PopupMenuController popupMenuController = null;
	
	/**
	 * Constructs a new details panel
	 */
	public ReportsClientSchedulePanel()
	{
		// Any exception from layout or wiring is only logged; if jbInit throws, bcInit is skipped
		// and popupMenuController stays null.
		try
		{
			jbInit();
			bcInit();
		}
		catch (Exception oException)
		{
			moLogger.error("Exception",oException);
		}
	}

	/**
	 * Visually initialises this window
	 *
	 * @exception    Exception Is thrown if there is problems
	 */
	@Override
	void jbInit() throws Exception
	{
		// Internationalise all strings
		internationalize();
		
		Font oFont = new Font( getFont().getFontName() , Font.PLAIN, 12);				

		// With no layout manager every component is placed by the absolute bounds below, which is
		// why the preferred size is set by hand at the end.
		setLayout(null);

		//Report Currency
		laReportCurrency.setText(sReportCurrency);
		laReportCurrency.setBounds(new Rectangle(10, 30, 100, 21));
		cbReportCurrency.setBounds(new Rectangle(140, 30, 190, 21));
		// Every selector starts disabled; setClient enables them through enabledComponents.
		cbReportCurrency.setEnabled(false);
		
		//Statement Cycle
		laStatementCycle.setText(sStatementCycle);
		laStatementCycle.setBounds(new Rectangle(350, 30, 100, 21));
		cbStatementCycle.setBounds(new Rectangle(460, 30, 170, 21));
		cbStatementCycle.setEnabled(false);

		//Fiscal Year Start 
		laFiscalYearStart.setText(sFiscalYearStart);
		laFiscalYearStart.setBounds(new Rectangle(10, 65, 100, 21));
		cbFiscalYearStart.setBounds(new Rectangle(140, 65, 190, 21));
		cbFiscalYearStart.setEnabled(false);

		
		//Asset Grouping - Major
		laMajorAssetGrouping.setText(sAssetGroupingMajor);
		laMajorAssetGrouping.setBounds(new Rectangle(10, 100, 128, 21));
		cbMajorAssetGrouping.setBounds(new Rectangle(140, 100, 190, 21));
		cbMajorAssetGrouping.setEnabled(false);
		
		// Asset Grouping - Minor
		laMinorAssetGrouping.setText(sAssetGroupingMinor);
		laMinorAssetGrouping.setBounds(new Rectangle(10, 135, 128, 21));
		cbMinorAssetGrouping.setBounds(new Rectangle(140, 135, 190, 21));
		cbMinorAssetGrouping.setEnabled(false);
		
		//Save Settings Button 
		pbSaveReportSettings.setText(sSaveReportSettings);
		pbSaveReportSettings.addActionListener(new ReportsClientSchedulePanel_pbSaveSettings_actionAdapter(this));
		pbSaveReportSettings.setBounds(new Rectangle(475, 135, 100, 21));
		// Only modificationStateChanged turns this button back on.
		pbSaveReportSettings.setEnabled(false);


		add(laReportCurrency);
		add(cbReportCurrency);
		add(laFiscalYearStart);
		add(cbFiscalYearStart);
		add(laMajorAssetGrouping);
		add(cbMajorAssetGrouping);
		add(laMinorAssetGrouping);
		add(cbMinorAssetGrouping);
		add(pbSaveReportSettings);

		setPreferredSize(new Dimension(500, 160));
	}

	/**
	 * Saves the settings then refreshes the display
	 *
	 * @param    oEvent The event to respond to
	 */
	void pbSaveSettings_actionPerformed(ActionEvent oEvent)
	{
		// The casts rely on setClient having filled these boxes with Currency and RefItem
		// instances; a box with no selection passes null through.
		moSelectedClient.setReportingCurrency((Currency)cbReportCurrency.getSelectedItem());
		moSelectedClient.setStatementCycle((RefItem)cbStatementCycle.getSelectedItem());
		moSelectedClient.setFiscalYearStart((RefItem)cbFiscalYearStart.getSelectedItem());

		// Groupings are read from the controller rather than from the two menu components.
		AssetClassificationScheme classificationScheme = popupMenuController.getAssetClassifictionScheme();
		AssetSearchMajorGrouping major = popupMenuController.getAssetSearchMajorGrouping();
		AssetSearchMinorGrouping minor = popupMenuController.getAssetSearchMinorGrouping();
		
		// getUID is called on both groupings, so the controller must return non-null major and
		// minor groupings here.
		System.out.println( "2:debug:ants:major:" + major.getUID() + ":minor:" + minor.getUID() );
		
		ClassificationReportSettings reportSettings = ClassificationBusinessLogic.createClassificationReportSettings(
			classificationScheme,
			major,
			minor );
		
		// The classification settings are written into the client before saveClient so that the
		// stored client includes them.
		ClassificationBusinessLogic.updateClientClassificationReportSettings( reportSettings, moSelectedClient );	 
		
		ReportConfig.saveClient(moSelectedClient);

		// Disable the save button after the changes have been saved
		pbSaveReportSettings.setEnabled(false);
		((IndividualReportsPanel)getParent().getParent()).updateClientForControlPanels(moSelectedClient);
		// Marks the just-saved values as the unmodified baseline.
		setModified (false);
	}
	
	
	/**
	 * Delegates to the shared ModificationMgr; the panel keeps no modified flag of its own.
	 */
	public void setModified (boolean bModified)
	{
		moModificationMgr.setModified(bModified);	
	}	
	
	/**
	 * Initialise boundary condition objects
	 */
	private void bcInit()
	{
		// Registers this panel as the listener and all five selectors as sources, then starts in
		// the unmodified state.
		moModificationMgr.addListener (this);		
		moModificationMgr.addSource (cbReportCurrency);
		moModificationMgr.addSource (cbFiscalYearStart);
		moModificationMgr.addSource (cbStatementCycle);
		moModificationMgr.addSource (cbMajorAssetGrouping);
		moModificationMgr.addSource (cbMinorAssetGrouping);
		moModificationMgr.setModified (false);																
		
		// Built after jbInit has finished laying out the two grouping menus it wraps.
		popupMenuController = new PopupMenuController( cbMajorAssetGrouping, cbMinorAssetGrouping );
		
	}
	
	/**
	 * Not used by this panel
	 *
	 * @param    sLanguage
	 */
	@Override
	public void languageSet(String sLanguage) 
	{
	}
	
	/**
	 * Translates the supplied identifier
	 *
	 * @param    sIdentifier			The identifier to translate
	 * @return   The translated identifier
	 */
	@Override
	protected String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Internationalise all strings used
	 */
	private void internationalize()
	{
		// Runs at the start of jbInit, so the translated text is in place before it is copied into
		// labels and the button.
		sReportCurrency = translate("LAB0567");
		sStatementCycle = translate("LAB0204");
		sFiscalYearStart = translate("LAB0096");
		sNextDue = translate("LAB0568");
		sSaveReportSettings = translate("LAB0569");
		sAssetGroupingMajor = translate("LAB1386");
		sAssetGroupingMinor = translate("LAB1385"); 
	}

	
	/**
	 * Sets the currently selected client
	 *
	 * @param    oClient The client that is now the current client
	 */
	@Override
	public void setClient(Client oClient)
	{
		// Stored before the null check, so passing null also clears the previous client.
		moSelectedClient = oClient;
		
		if (moSelectedClient != null)
		{
			// setInstances empties each box before refilling it, so a client switch does not
			// accumulate items; the client's current value is selected after the refill.
			setInstances(cbReportCurrency,ReportConfig.getCurrencies());			
			cbReportCurrency.setSelectedItem(moSelectedClient.getReportingCurrency());
		
			// The strings passed to getRefItemList are the keys of the reference lists for each
			// box.
			setInstances(cbFiscalYearStart,ReportConfig.getRefItemList("MONTH"));
			cbFiscalYearStart.setSelectedItem(moSelectedClient.getFiscalYearStart());
			
			setInstances(cbStatementCycle,ReportConfig.getRefItemList("DATECYCLE"));
			cbStatementCycle.setSelectedItem(moSelectedClient.getStatementCycle());
			
			// Built from the client's stored settings so the grouping menus open on the client's
			// current scheme and groupings.
			ClassificationReportSettings classificationReportSettings = ClassificationBusinessLogic.createClassificationReportSettings( oClient );
			
			System.out.println( "setting client/popupmenucontroller:" + classificationReportSettings.getMajorGrouping().getUID() + ":" + classificationReportSettings.getMinorGrouping().getUID() );
			
			popupMenuController.set( oClient, 
				classificationReportSettings.getScheme(),
				classificationReportSettings.getMajorGrouping(),
				classificationReportSettings.getMinorGrouping() );
			
			enabledComponents(moSelectedClient.canBeMaintained());
			
			// Reset after all boxes are filled so that loading a client is not treated as a user
			// change.
			setModified (false);
		}
		else
		{
			// With no client the boxes keep their previous items but cannot be edited.
			enabledComponents(false);
			setModified (false);
		}
	}

	/**
	 * Toggles only the five selectors; the save button follows the modification state instead.
	 */
	private void enabledComponents(boolean bEnable)
	{
		cbReportCurrency.setEnabled(bEnable);
		cbStatementCycle.setEnabled(bEnable);
		cbFiscalYearStart.setEnabled(bEnable);
		cbMajorAssetGrouping.setEnabled(bEnable);
		cbMinorAssetGrouping.setEnabled(bEnable);
	}

	/**
	 * Adds a list of instances to a selector
	 *
	 * @param    oBox               The selector to add to
	 * @param    oInstances         The instances to add
	 */
	private void addInstances(JComboBox oBox,List oInstances)
	{
		// An empty list leaves the box empty; items are added in list order.
		for (int i = 0; i < oInstances.size(); i++)
		{
			Object oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}

	/**
	 * Sets the selector instances
	 *
	 * @param    oBox               The selector to add to
	 * @param    oInstances         The instances to add
	 */
	private void setInstances(JComboBox oBox,List oInstances)
	{
		// Clearing first makes this a replace rather than an append.
		oBox.removeAllItems();
		addInstances(oBox,oInstances);
	}

	/**
	 * Called by ModificationMgr. For users who are not full CRM users it returns early and leaves
	 * the save button unchanged.
	 */
	public void modificationStateChanged(boolean bModified) 
	{
		try
		{
			User user = CRMControl.getDataSource().getUser();			
			
			if( !user.isFullCRMUser() )
			{
				return;
			}
			
			boolean defaultSchemeValid = true;	
			// defaultSchemeValid is fixed at true, so the button simply follows bModified.
			pbSaveReportSettings.setEnabled( bModified &&  defaultSchemeValid );	
		}
		catch( Exception e )
		{
			// A failure looking up the user is printed and the button state is left as it was.
			e.printStackTrace();
		}
	}
	/**
	 * This panel builds no report, so the build handler does nothing.
	 */
	@Override
	void pbBuildReportNow_actionPerformed(ActionEvent e) {
		
	}
	@Override
	public String getPrintType() {
		// An empty print type, as this panel produces no printout.
		return "";
	}
	@Override
	protected boolean validateBuildReportData() {
		// Always reports the build data as invalid.
		return false;
	}
	
	/**
	 * Listener object that forwards save button clicks to the panel.
	 */
	class ReportsClientSchedulePanel_pbSaveSettings_actionAdapter implements ActionListener
	{
		/**
		 * The panel that receives forwarded save clicks.
		 */
		ReportsClientSchedulePanel adaptee;
		
		ReportsClientSchedulePanel_pbSaveSettings_actionAdapter(ReportsClientSchedulePanel adaptee)
		{
			this.adaptee = adaptee;
		}
		
		public void actionPerformed(ActionEvent oEvent)
		{
			adaptee.pbSaveSettings_actionPerformed(oEvent);
		}
	}
	/**
	 * Used by the constructor to log initialisation failures.
	 */
	private static final Logger moLogger = Logger.getLogger(ReportsClientSchedulePanel.class);
}
