/*
 * Builds and runs the main application window: a top strip of three button tubes plus standalone
 * toggle buttons, a bottom status bar, and a CardLayout content area whose cards are either
 * full-window panels or the client selection panel. That client selection panel hosts the
 * client-based screens as its own sub-panels. Menu choices arrive through buttonSelected, which
 * wraps buttonSelectedInternal in a wait cursor. That method remembers the last tube-1 or tube-2
 * button, sets currentScreen and switches panels through setCurrentPanel, which lets the outgoing
 * CRMPanel veto the change. The constructor must run initPanels, then jbInit, then bcInit, and
 * setDataSource afterwards reveals buttons that depend on the user's privileges. Closing the
 * window saves preferences, logs out and ends the JVM.
 */
package com.ralbera.m2crm;

import com.ralbera.asset_components.LogUtils;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.fancy.FancyRes;
import com.ralbera.fancy.FancyToggleButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ConfirmationDialog;
import com.ralbera.gui.M2okDialog;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.gui.TimedTooltipComponent;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.assetinfo.AssetInfoPanel;
import com.ralbera.m2crm.clientinfo.ClientPanel;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.clients.ClientSelectionPanel;
import com.ralbera.m2crm.clients.MaintainClientListPanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.clients.search.AdvancedSearchDialog;
import com.ralbera.m2crm.clients.search.ClientEntityListMaintenancePanel;
import com.ralbera.m2crm.clientsearch.FullClientSearchPanel2;
import com.ralbera.m2crm.compliance.ComplianceEventTabs;
import com.ralbera.m2crm.compliance.CompliancePanel;
import com.ralbera.m2crm.compliance.record_advice.NewRecordAdviceEventGUI;
import com.ralbera.m2crm.contacts.ContactsPanel;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.M2AdvisorScreen;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ToDoCount;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.InputDialogListener;
import com.ralbera.m2crm.gui.InputDialogPanel;
import com.ralbera.m2crm.holdings.HoldingPanel;
import com.ralbera.m2crm.home.HomePanel;
import com.ralbera.m2crm.income.IncomeManagementPanel;
import com.ralbera.m2crm.instructions.InstructionsPanel;
import com.ralbera.m2crm.library.LibraryPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.market.MarketPanel;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.mvmts.MovementPanel;
import com.ralbera.m2crm.orders.OrdersPanel;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.panel.CRMPanel;
import com.ralbera.m2crm.payments.PaymentsPanel;
import com.ralbera.m2crm.performance.PerformancePanel;
import com.ralbera.m2crm.preferences.PreferencesGUI;
import com.ralbera.m2crm.quikentry.QuikEntryPanel;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportsPanel;
import com.ralbera.m2crm.revenue.RevenuePanel;
import com.ralbera.m2crm.strategy.StrategyManagementPanel;
import com.ralbera.m2crm.strategy.rebalance.RebalancePanel;
import com.ralbera.m2crm.todo.ToDoPanel;
import com.ralbera.m2crm.util.ColorIcon;
import com.ralbera.m2crm.util.MailClientAdaptor;
import com.ralbera.m2web.client.PreferencesBean;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Main window and hub for navigation. bcInit registers it with CRMControl as the client selection
 * listener, and every FancyButtonTube is built with it as the listener. It is also the mouse
 * listener on the QuikEntry button, which opens the Reload popup.
 */
public class CRMFrame extends JFrame implements M2UserInterface, ClientSelectionListener, FancyButtonTubeListener, MouseListener
{
	/**
	 * Loaded from the classpath once, when the class initialises, and shown by the home label.
	 */
	private static final ImageIcon homeIcon=new ImageIcon(CRMFrame.class.getResource("/com/ralbera/m2crm/Home-37x37px.png"));
	/**
	 * These labels are both display text and the identifiers that buttonSelectedInternal compares
	 * with equals, so each must differ from the others. Several of them come from translate while
	 * this instance's fields are initialised, before the constructor body runs. Others are fixed,
	 * untranslated strings.
	 */
	private  String CLIENT_BTN=  translate("LAB0038");
	
	private  String LIBRARY_BTN= "Library";
    private  String FUNDS_BTN=    translate("LAB0684");
    private  String PROPOSALS_BTN= "Proposals";
    private  String ORDERS_BTN = translate("LAB0595");
    private  String PAYMENTS_BTN = "Payments";
    private  String COMPLIANCE_BTN=   translate("LAB0053");
    private  String REPORTS_BTN  =  translate("LAB0543");
    private  String MARKET_BTN = translate("LAB0596");  
    private  String QUIKENTRY_BTN=  translate("LAB0171");
    private  String ASSETINFO_BTN =  translate("LAB1046");
    private  String HOLDINGS_BTN =    translate("LAB0111");
    private  String MOVEMENTS_BTN =    translate("LAB0137");
    private  String INCOME_BTN =    translate("LAB0113");
    private  String PERFORMANCE_BTN =    translate("LAB0158");
    private  String CONTACTS_BTN =    translate("LAB1149");
    private  String MAINTAINCLIENTLIST_BTN =    translate("LAB1007");
    private  String CLIENTSEARCH_BTN =    translate("LAB1008");
    private  String CONFIRM =  translate("LAB0598");
    private  String CRMTITLE =  translate("TIT0029");
    private  String TODO_BTN =  "ToDo";
    private String FULLSEARCH_BTN = "FullSearch";
    private String INSTRUCTIONS_BTN = translate("LAB1680");
    private String MESSAGE_BTN = "Message";
    private String BLANK_BTN = "Blank";
    private JLabel paToDoInfo;
    private JLabel paPaymentInfo;
    private ColorIcon todoIcon;
    private ColorIcon paymentIcon;
    private BackgroundProgress backgroundProgress = null;
    /**
     * Keyed by caller id, so registering again with the same id replaces that caller's previous
     * listener. The map stays null until the first registration, and this_componentResized checks
     * for that.
     */
    private Map<Integer, CRMFrameResizeListener> frameResizeListeners;

    /**
     * Creates the map on first use, then stores the listener under id. this_componentResized calls
     * each listener with the frame size after clamping.
     */
    public synchronized void   registerFrameResizeListener( int id,
                                        CRMFrameResizeListener listener )
   {
     if (frameResizeListeners == null)
      {
        frameResizeListeners = new HashMap<Integer, CRMFrameResizeListener>();
      }
     frameResizeListeners.put(id, listener);
   }  
  
	/**
	 * The order matters: showComplianceForClient may be what creates moCmplPanel and selects the
	 * client, so the milestone is shown only after that.
	 */
	public void showMilestoneForClient(long crmID, long milestoneUid) {
		showComplianceForClient(crmID);
		moCmplPanel.updateMilestone(milestoneUid);
	}
	
	/**
	 * Selecting the empty string clears tubes 1 and 2 before tube 3 is set to Instructions.
	 * moInstructionsPanel is created only in buttonSelectedInternal's Instructions branch and is
	 * dereferenced here without a check, so that screen must already exist.
	 */
	public void showInstructions(InstructionBean instruction) {
		paTopTube1.selectButton("");
		paTopTube2.selectButton("");
		paTopTube3.selectButton(INSTRUCTIONS_BTN);
		moInstructionsPanel.getInstructionsController().selectNewInstruction(instruction);

	}
	
	private ClientEntityListMaintenancePanel paMaintain;
	/**
	 * Number of clients in the last clientsSelected call. With a search list,
	 * buttonSelectedInternal uses it to choose the blank panel when the count is not exactly one
	 * (for Holdings and Performance, only when it is zero).
	 */
	private int selectedClientNum;

	private boolean newClient;

	public void setNewClient(boolean newClient) {
		this.newClient = newClient;
	}
	
	/**
	 * Same flow as showInstructions, but picks the instruction by uid and opens the given tab.
	 * moInstructionsPanel must already have been created.
	 */
	public void showInstruction(long instructionUid, int tab) {
		paTopTube1.selectButton("");
		paTopTube2.selectButton("");
		paTopTube3.selectButton(INSTRUCTIONS_BTN);
		moInstructionsPanel.getInstructionsController().selectNewInstruction(instructionUid, tab);
	}

	public void refreshCompliance() {
		if (moCmplPanel != null)
			moCmplPanel.refreshCompliance();
	}

	public void refreshClientIDInfoDocuments() {
		if (moCmplPanel != null)
			moCmplPanel.refreshClientIDInfoDocuments();
	}

	/**
	 * A crmID of zero or less keeps the current selection and screen and only asks the compliance
	 * panel for the KYC profile. In that case moCmplPanel must already exist.
	 */
	public void showKYCProfileForClient(long crmID) {
		if(crmID > 0L)
			showComplianceForClient(crmID);
		moCmplPanel.showKYCProfileForClient();
	}

	public void expandClientKYCProfile() {
		moCmplPanel.expandClientKYCProfile();
	}
	
	public void showDocDispatchForClient(long crmID) {
		showComplianceForClient(crmID);
		moCmplPanel.showTabForClient(ComplianceEventTabs.DOCUMENT_DISPATCH);
	}
	
	public void showComplianceTabForSelectedClient(String tab) {
		moCmplPanel.showTabForClient(tab);
	}
	
	public void showDocCreateForClient(long crmID) {
		showComplianceForClient(crmID);
		moCmplPanel.showTabForClient(ComplianceEventTabs.SOA_CREATE);
	}

	private long selectedToDoId = 0L;
	public void showToDo(long toDoId) {
		selectedToDoId = toDoId;
		paTopTube1.selectButton("");
		paTopTube2.selectButton("");
		paTopTube3.selectButton(TODO_BTN);
		buttonSelectedInternal(TODO_BTN);
	}
	
	public void refreshToDos() {
		if(currentScreen == M2AdvisorScreen.Todo)
			moToDoPanel.refreshToDos();
	}
	
	/**
	 * The first time, the panel is reached through buttonSelected, which creates the compliance
	 * panel. Later calls show the existing panel directly. Selection is changed only when the
	 * selected client differs from crmID, because changing it clears the selected clients and
	 * filters. The method ends by putting the compliance panel into its client view.
	 */
	public void showComplianceForClient(long crmID) {
		paTopTube1.selectButton(COMPLIANCE_BTN);
		paTopTube2.selectButton("");
		if(moCmplPanel != null)
			showClientBasedPanel(moCmplPanel,COMPLIANCEPANEL); 
		else
			buttonSelected(COMPLIANCE_BTN);
		Client selClient = getSelectedClient();
		if((selClient == null || selClient.getCRMUIDAsLong() != crmID)) {
			moClientSelPanel.clearSelectedClients();
			moClientSelPanel.clearFilters();
			// For master-company users whose company filter differs from the client's own company,
			// the client is selected together with that company, so it is looked up within its own
			// company rather than the filtered one.
			ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(""+crmID);
			if(CRMControl.getDataSource().getUser().isMasterCompany()) {
				Company filterCompany = moClientSelPanel.getSelectedCompany();
				if(filterCompany !=null && clientProxy !=null && filterCompany.getUIDAsLong() != clientProxy.getCompanyId())
					moClientSelPanel.selectClient(clientProxy,CompanyImpl.getById(clientProxy.getCompanyId()));
				else 
					moClientSelPanel.selectClient(clientProxy);
			} else 
				moClientSelPanel.selectClient(clientProxy);
		}
		moCmplPanel.showPanel(CompliancePanel.CLIENT_VIEW);
	}

	public void resetClientFilters() {
		moClientSelPanel.clearFilters();
	}

	/**
	 * The screen is switched before the client is reselected, and the search runs last so it
	 * applies to the newly selected client. A null asset id is passed on to searchLastTenDays
	 * unchanged.
	 */
	public void selectMovementsForClient(String m2ID) {
		paTopTube1.selectButton("");
		paTopTube2.selectButton(MOVEMENTS_BTN);
		buttonSelected(MOVEMENTS_BTN);
		moClientSelPanel.clearSelectedClients();
		moClientSelPanel.clearFilters();
		moClientSelPanel.selectClient(ClientProxyImpl.getByCRMUID(m2ID));
		moMvmtPanel.searchLastTenDays(null);
	}
	
	/**
	 * Same sequence as selectMovementsForClient, ending with a current-holdings search on the
	 * Holdings panel for the reselected client.
	 */
	public void selectHoldingsForClient(String m2ID) {
		paTopTube1.selectButton("");
		paTopTube2.selectButton(HOLDINGS_BTN);
		buttonSelected(HOLDINGS_BTN);
		moClientSelPanel.clearSelectedClients();
		moClientSelPanel.clearFilters();
		moClientSelPanel.selectClient(ClientProxyImpl.getByCRMUID(m2ID));
		moHldPanel.searchCurrentHoldings();
	}
	
	/**
	 * Like selectMovementsForClient, but passes assetM2ID to searchLastTenDays instead of null.
	 */
	public void selectMovementsForClientByAsset(String clientUID, String assetM2ID) {
		paTopTube1.selectButton("");
		paTopTube2.selectButton(MOVEMENTS_BTN);
		buttonSelected(MOVEMENTS_BTN);
		moClientSelPanel.clearSelectedClients();
		moClientSelPanel.clearFilters();
		moClientSelPanel.selectClient(ClientProxyImpl.getByCRMUID(clientUID));
		moMvmtPanel.searchLastTenDays(assetM2ID);
	}
	
    private void showMessage(Component oParent, String sMessage)
    {
        JOptionPane.showMessageDialog(oParent, sMessage);
    }
    
    /**
     * Posts the dialog to the Swing event thread with no parent component, so it can be called
     * from any thread. The caller does not wait for the dialog to be dismissed.
     */
    public void handleMessageLater(final String sMessage) {
       SwingUtilities.invokeLater(new Runnable() {
      public void run() {
      		JOptionPane.showMessageDialog(null, sMessage);
      }
      });  
   }
    private void showMessage(String sMessage)
    {
    	showMessage(this, sMessage);
    }
    /**
     * Built while fields are initialised and held as Object; getProgressBarDialog casts it back.
     * Both showProgressDialog overloads share this single instance.
     */
    private Object moProgressBarDialog = new ProgressBarDialog(this, translate("LAB0401"), true);
    InputDialogPanel inputPanel;
    
    WizardPanel inputTextDialog;
    
    /**
     * Lower limits on the frame size, enforced in this_componentResized. They also size the top,
     * bottom and content panels in jbInit.
     */
    public static final int MINWIDTH = 1100;
    public static final int MINHEIGHT  =730;
    /**
     * Card names. HOMEPANEL, ASSETINFOPANEL and the private names below go to paContents for
     * showApplicationPanel, and most of the rest go to moClientSelPanel.addContentPanel for
     * showClientBasedPanel. INCOMEPANEL, REPORTSPANEL, CONTACTSPANEL and MAINTAINLISTPANEL are
     * registered in both places.
     */
    static final String MVMTSPANEL = "Movement Panel";
    static final String HOLDINGSPANEL = "Holdings Panel";
    static final String PERFORMANCEPANEL = "Performance Panel";
    static final String LIBRARYPANEL = "Library Panel";
    static final String MARKETPANEL = "Market Panel";
    static final String CONTACTSPANEL = "Contacts Panel";
    static final String FUNDSPANEL = "Funds";
    static final String PROPOSALSPANEL = "Proposals";
    static final String BLANKPANEL = "Blank";
    static final String CLIENTINFOPANEL = "ClientInfo Panel";
    static final String QUIKENTRYPANEL = "QUIKentry Panel";
    static final String COMPLIANCEPANEL = "Compliance Panel";
    static final String INCOMEPANEL = "Income Panel";
    static final String REBALANCEPANEL = "Rebalance Panel";
    static final String GROUPORDERSPANEL = "Group Orders Panel";
    static final String REPORTSPANEL = "Reports Panel";
    static final String REVENUEPANEL = "Revenue Panel";
    static final String CLIENTSELECTIONPANEL = "Client Selection Panel";
    static final String ASSETINFOPANEL = "Asset Info Panel";
    static final String CLIENTSEARCHPANEL = "Advanced Search";
    static final String MAINTAINLISTPANEL = "Maintain Entity List";
    static final String HOMEPANEL = "Home Panel";
    private static final String INSTRUCTIONS_PANEL = "Instructions Panel";
    private static final String TODO_PANEL = "To Do Panel";
    private static final String	FULLSEARCH_PANEL = "Full Search Panel";
    private static final String PAYMENTS_PANEL = "Payments Panel";

	public ProgressBarDialog getProgressBarDialog()
	{
		return (ProgressBarDialog)moProgressBarDialog;
	}

	public Asset getSelectedSecurityAsset()
	{
		return moAssetInfoPanel.getSelectedSecurityAsset();
	}
	
	public String getSelectedAssetHomeAccessId()
	{
		return moAssetInfoPanel.getSelectedAssetHomeAccessId();
	}

	public void handleMessage(String sMessage)
	{
		showMessage(sMessage);
	}

	public void handleError(String sMessage)
	{
		showMessage(sMessage);
	}

	/**
	 * If the shared dialog is already showing, the task runs on the calling path without a second
	 * dialog. This overload still replaces the visible message, whereas the determinate overload
	 * below leaves it unchanged.
	 */
	public void showProgressDialog(String sMessage, LongIndeterminateTask oTask)
	{
		ProgressBarDialog oDialog = getProgressBarDialog();
		oDialog.setMessage(sMessage);
		if (!oDialog.isVisible())
			oDialog.showProgressBar(oTask);
		else
		{
			moLogger.info("showProgressDialog : Running Task directly because dialog is already visible");
			oTask.start();
		}
	}

	public void showProgressDialog(String sMessage, LongDeterminateTask oTask)
	{
		ProgressBarDialog oDialog = getProgressBarDialog();
		if (!oDialog.isVisible())
		{
			oDialog.setMessage(sMessage);
			oDialog.showProgressBar(oTask);
		}
		else
		{
			moLogger.info("showProgressDialog : Running Task directly because dialog is already visible");
			oTask.start();
		}
	}

	/**
	 * Returns the index of the chosen entry in oOptions, or JOptionPane.CLOSED_OPTION (-1) if the
	 * dialog is closed without a choice. The wrappers below rely on that index order.
	 */
	public int showCustomOptionDialog(Component parent, String sMessage, String sDefaultOption, Object[] oOptions)
	{
		return JOptionPane.showOptionDialog(parent, sMessage, CONFIRM, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, oOptions, sDefaultOption);
	}

	private int showCustomInfoDialog(Component parent, String sMessage, String sDefaultOption, Object[] oOptions)
	{
		return JOptionPane.showOptionDialog(parent, sMessage, CONFIRM, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, oOptions, sDefaultOption);
	}
	
	/**
	 * Options are ordered {No, Yes}, so Yes is index 1. Closing the dialog returns -1, which
	 * counts as No.
	 */
	public boolean showYesNoDialog(String sMessage)
	{
		return showCustomOptionDialog(this, sMessage, "Yes", new Object[] {"No", "Yes"}) == 1 ? true : false;
	}
	
	public boolean showOkCancelDialog(String sMessage)
	{
		return showCustomOptionDialog(this, sMessage, "Ok", new Object[] {"Cancel", "Ok"}) == 1 ? true : false;
	}
	
	public boolean showOkCancelDialog(Component parent, String sMessage)
	{
		return showCustomOptionDialog(parent, sMessage, "Ok", new Object[] {"Cancel", "Ok"}) == 1 ? true : false;
	}
	
	/**
	 * Returns true only when Ok (index 0) is pressed. Closing the dialog gives -1 and therefore
	 * false.
	 */
	public boolean showOkDialog(String sMessage)
	{
		return showCustomInfoDialog(this, sMessage, "Ok", new Object[] {"Ok"}) == 0 ? true : false;
	}
	
	/**
	 * Only one input dialog can exist at a time: while inputTextDialog is set, further calls are
	 * ignored along with their message and listener. The size is the panel's preferred size plus
	 * 20 by 35 pixels, and the dialog is attached to the home label.
	 */
	public void showInputDialog(String sMessage, int maxNumChars, int x, int y, InputDialogListener listener) {
		if(inputTextDialog == null) {
			inputPanel = new InputDialogPanel(sMessage, maxNumChars,listener);
			int width  = inputPanel.getPreferredSize().width + 20;
			int height = inputPanel.getPreferredSize().height + 35;
			inputTextDialog = new WizardPanel(inputPanel, Color.WHITE,x,y,width,height);
			inputTextDialog.setPadding(0);
			inputTextDialog.setSkipAnimation(true);
			inputTextDialog.start(getFloatingPanelAttachPoint());
		}
	}
	
	/**
	 * Stops the wizard and drops both references, so the next showInputDialog builds a new dialog.
	 */
	public void closeInputDialog() {
		if(inputTextDialog != null) {
			inputTextDialog.stop(null);
			inputTextDialog = null;
			inputPanel = null;
		}
	}

	/**
	 * Maps the option indices to JOptionPane's YES/NO/CANCEL codes: Cancel (0) becomes 2, No (1)
	 * stays 1, and Yes (2) becomes 0. Closing the dialog returns -1, which no case matches, so -1
	 * is passed back unchanged.
	 */
	public int showYesNoCancelDialog(String sMessage)
	{
		int iResult = showCustomOptionDialog(this, sMessage, "Yes", new Object[] {"Cancel", "No", "Yes"});
		int mappedResultCode = iResult;
		switch(mappedResultCode)
		{
			case 0 : mappedResultCode = 2;
						break;
			case 1 : mappedResultCode = 1;
						break;
			case 2 : mappedResultCode = 0;
						break;
		}
		return mappedResultCode;
	}
	
	public void switchToClientList()
	{
	}

	public void clearSelectedClients()
	{
		moClientSelPanel.clearSelectedClients();
	}
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paBottom = new JPanel();
	JPanel paTop = new JPanel();
	private FancyToggleButton moAssetInfoButton;
	/**
	 * Tubes 2 and 3 and the standalone menu buttons are linked to tube 1 in jbInit and
	 * addInstructionsButton.
	 */
	private FancyButtonTube paTopTube1;
	private FancyButtonTube paTopTube2;
	private FancyButtonTube paTopTube3;
	
	private TitledBorder titledBorder1;
	private Border border1;
	private CardLayout cardLayout1 = new CardLayout();
	private JPanel paContents = new JPanel();
	private JLabel laHome;
	private FancyToggleButton moOrdersButton;
	private FancyToggleButton moPaymentsButton;
	private MovementPanel moMvmtPanel;
	private StrategyManagementPanel moProposalsPanel; 
	private LibraryPanel moLibraryPanel;
	private MarketPanel moMarketPanel;
	private ContactsPanel moContactsPanel;
	private QuikEntryPanel moQEPanel;
	private PerformancePanel moPerformancePanel;
	private HoldingPanel moHldPanel;
	private ClientPanel moClientInfoPanel;
	private CompliancePanel moCmplPanel;
	private IncomeManagementPanel moIncomePanel;
	private RebalancePanel moRebalPanel;
	private OrdersPanel moOrdersPanel;
	private ReportsPanel moReportsPanel;
	private RevenuePanel moRevPanel;
	private ClientSelectionPanel moClientSelPanel;
	private AssetInfoPanel moAssetInfoPanel;
	private HomePanel moHomePanel;
	private InstructionsPanel moInstructionsPanel;
	private ToDoPanel moToDoPanel;
	private FullClientSearchPanel2 moFullClientSearchPanel;
	private MaintainClientListPanel moMaintainClientListPanel;
	private PaymentsPanel moPaymentsPanel;
	private JPanel moBlankPanel;
	private JLabel laBackgroundProcess;
	public ClientSelectionPanel getClientSelPanel()
	{
		return moClientSelPanel;
	}
	
	public CompliancePanel getCompliancePanel()
	{
		return moCmplPanel;
	}
	
	public void initPanels(){
		// A failed MovementPanel construction is passed on, like every other panel's below
		while(moMvmtPanel==null){
		try{
		moMvmtPanel = new MovementPanel();
		}catch(Throwable e) {e.printStackTrace(); throw e;}
		}
		System.out.println("finished retry panel loading");
		
		
		
		moMarketPanel = new MarketPanel();
		moContactsPanel = new ContactsPanel();
		moQEPanel = new QuikEntryPanel();
		moPerformancePanel = new PerformancePanel();
		moHldPanel = new HoldingPanel();
		moClientInfoPanel = new ClientPanel();
		moIncomePanel = new IncomeManagementPanel();
		moRebalPanel = new RebalancePanel();
		moOrdersPanel = new OrdersPanel();
		moReportsPanel = new ReportsPanel();
		moRevPanel = new RevenuePanel();
		moClientSelPanel = new ClientSelectionPanel();
		moAssetInfoPanel = new AssetInfoPanel();
		moHomePanel = new HomePanel();
		moMaintainClientListPanel = new MaintainClientListPanel();
		// Placeholder shown when a client-based screen has no usable client selection.
		moBlankPanel = new JPanel();
		moBlankPanel.setBackground(new Color(255,255,255));
	}

	public IncomeManagementPanel getIncomePanel()
	{
		return moIncomePanel;
	}
	
	JLabel laCompanyName = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	ImageIcon goImage, stopImage;
	FancyButton pbLogout = new FancyButton("Logout", new FancyRes(1, 5, 1, 100));
	FancyButton pbPreferences = new FancyButton("Preferences", new FancyRes(1, 5, 3, 100));
	FancyButton pbHelp = new FancyButton("Help", new FancyRes(1, 5, 3, 100));
	FancyButton pbPrint  = new FancyButton("Print", new FancyRes(1, 5, 2, 100));
	JButton pbAddAdviceGiven = new FancyButton(100);
	JLabel laWebStatus = new JLabel("");
	JLabel laProgress;
	/**
	 * Any Exception thrown while building the frame is only logged, so the frame can still be
	 * returned partly built.
	 */
	CRMFrame()
	{
		// Needed so processWindowEvent receives WINDOW_CLOSING and can route it through
		// confirmClose.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			long iStart = System.currentTimeMillis();
			goImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
			stopImage = GUIManager.getIcon("/com/ralbera/m2crm/loading-blank.gif");
			laProgress = new JLabel("");
			laProgress.setIcon(stopImage);
			// Fixed order: initPanels creates the panels, jbInit lays out buttons that use
			// moClientSelPanel, and bcInit adds the panels as cards and picks the first screen.
			initPanels();
			System.out.println("initPanels has completed successfully");
			jbInit();
			System.out.println("jb-init has completed successfully");
			bcInit();
			System.out.println("bc-init has completed successfully");
			long iFinish = System.currentTimeMillis();
			long iElapsed = iFinish - iStart;
			moLogger.debug("Creating CRMFrame elapsed : " + iElapsed + " ms");
			dragDropManager = new MailClientAdaptor(this);
			
			
			URL url = getClass().getResource("/com/ralbera/gui/images/m2logo_new.png");
		    Toolkit kit = Toolkit.getDefaultToolkit();
		    kit.createImage(url);
			new FrameIconLoader().loadApplicationFrameIcons(this);
		// With null counts both badges are hidden. The payment badge is hidden because the
		// payments button is invisible until setDataSource, and the title becomes the plain
		// product name.
		updateToDoInfo(null);
		updatePaymentInfo(null);
		} 
		
		catch (Exception e)
		{
			moLogger.error("Exception", e);
		}
		
		
	}
	
	private MailClientAdaptor dragDropManager;
	public MailClientAdaptor getDragAndDropManager(){
		return dragDropManager;
	}
	
	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem miRolad = new JMenuItem();

	public void mouseClicked(MouseEvent e)
	{
	}
	
	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}
	
	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	
	/**
	 * Called on both press and release because the mouse event that counts as a popup trigger
	 * differs between platforms.
	 */
	private void maybeShowPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * The button's text is also its identifier: a click passes getText() to buttonSelected. It
	 * reads paTopTube1 when called, so it must be used after tube 1 has been created in jbInit.
	 */
	private FancyToggleButton createMenuButton(String sIdentifier, int buttonSize)
	{
		FancyToggleButton oResult = new FancyToggleButton(sIdentifier, new FancyRes(1, 3, 4, buttonSize));
		FancyButtonTube oTopTube1 = paTopTube1;
		oResult.setText(sIdentifier);
		oResult.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				FancyToggleButton oButton = (FancyToggleButton)oEvent.getSource();
				buttonSelected(oButton.getText());
			}
		});
		oTopTube1.link(oResult);
		return oResult;
	}
	
	/**
	 * Lays out the bottom status bar (company label, background-task indicator, Logout,
	 * Preferences, Help, Print, web status, progress, advice button), the top menu area and the
	 * card container.
	 */
	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(Color.darkGray, 2), "");
		border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(109, 109, 110), new Color(156, 156, 158));
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setTitle(CRMTITLE);
		this.addComponentListener(new CRMFrame_this_componentAdapter(this));
 
		paBottom.setBorder(null);
		paBottom.setMinimumSize(new Dimension(MINWIDTH, 35));
		paBottom.setPreferredSize(new Dimension(MINWIDTH, 35));
		paBottom.setRequestFocusEnabled(true);
		paBottom.setLayout(gridBagLayout2);
		contentPane.setMinimumSize(new Dimension(480, 640));
		contentPane.setPreferredSize(new Dimension(480, 640));
		paTop.setRequestFocusEnabled(true);
		paTop.setLayout(gridBagLayout1);
		paTop.setPreferredSize(new Dimension(MINWIDTH, 42));
		paTop.setMinimumSize(new Dimension(MINWIDTH, 42));
		paContents.setLayout(cardLayout1);
		cardLayout1.setHgap(0);
		cardLayout1.setVgap(0);
		paContents.setBorder(BorderFactory.createLoweredBevelBorder());
		paContents.setMinimumSize(new Dimension(MINWIDTH, 400));
		paContents.setPreferredSize(new Dimension(MINWIDTH, 400));
		pbLogout.addActionListener(new CRMFrame_pbLogout_actionAdapter(this));
		pbPreferences.addActionListener(new CRMFrame_pbPreferences_actionAdapter(this));
		pbHelp.addActionListener(new CRMFrame_pbHelp_actionAdapter(this));
		pbPrint.addActionListener(new CRMFrame_pbPrint_actionAdapter(this));
		laCompanyName.setText("laCompanyName");
		paBottom.add(laCompanyName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 20), 0, 0));
		// Setting the DEV system property adds an environment label in the same grid cell as the
		// company name, pushed right by a 200-pixel inset.
		if (System.getProperty("DEV") != null) {
			laEnvironment = new JLabel("DEV-" + System.getProperty("DEV"));
			paBottom.add(laEnvironment, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 200, 0, 0), 0, 0));
		}
		
		laBackgroundProcess = new JLabel();
		backgroundProgress = new BackgroundProgress(laBackgroundProcess);		
		laBackgroundProcess.setMinimumSize(new Dimension(48,22));
		laBackgroundProcess.setMaximumSize(new Dimension(48,22));
		laBackgroundProcess.setPreferredSize(new Dimension(48,22));
		paBottom.add(laBackgroundProcess, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));		
		paBottom.add(pbLogout, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paBottom.add(pbPreferences, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paBottom.add(pbHelp, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		paBottom.add(pbPrint, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		Dimension size = new Dimension(18, 18);
		laWebStatus.setSize(size);
		laWebStatus.setPreferredSize(size);
		laWebStatus.setMinimumSize(size);
		laWebStatus.setHorizontalAlignment(SwingConstants.CENTER);
		paBottom.add(laWebStatus, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
		//progress
		paBottom.add(laProgress, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
		paBottom.add(pbAddAdviceGiven, new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
		contentPane.add(paBottom, BorderLayout.SOUTH);
		contentPane.add(paTop, BorderLayout.NORTH);
		// Tube 1 holds the client-related screens, and tube 2 (below) holds the portfolio screens.
		String[] oFancyButtons1 = new String[] {CLIENT_BTN,  CONTACTS_BTN, COMPLIANCE_BTN, LIBRARY_BTN, PROPOSALS_BTN};
		paTopTube1 = new FancyButtonTube(oFancyButtons1, this);
		laHome = new JLabel();
		laHome.setIcon(homeIcon);
		laHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		laHome.setVisible(false);
		laHome.setBorder(BorderFactory.createEmptyBorder(0,10, 0,10));
		// Clears all three tubes' selections and shows the home panel. bcInit calls this listener
		// with a null event, so the listener must not use its event argument.
		laHome.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				moClientSelPanel.hideClientSearchDetailsDialog(true);
				paTopTube3.getButtonGroup().clearSelection();
        		paTopTube1.getButtonGroup().clearSelection();
        		paTopTube2.getButtonGroup().clearSelection();
				showApplicationPanel(moHomePanel,HOMEPANEL);
        		moHomePanel.showPanel(); 
			}
		});
		paTop.add(laHome, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
		// Payments and Orders stay hidden until setDataSource finds the matching privileges.
		moPaymentsButton = createMenuButton(PAYMENTS_BTN, 100);
		moPaymentsButton.setVisible(false);
		moOrdersButton = createMenuButton(ORDERS_BTN, 100);
        moOrdersButton.setVisible(false);
		JPanel paTopLeftButtons = new JPanel();
		paTopLeftButtons.setLayout(new BoxLayout(paTopLeftButtons,BoxLayout.LINE_AXIS));
		paTopLeftButtons.add(moPaymentsButton);
		paTopLeftButtons.add(moOrdersButton);
		paTop.add(paTopLeftButtons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2,0,0), 0, 0));
		// The payment count badge is placed on the payments button itself.
		createPaymentInfoIcon();
		moPaymentsButton.add(paPaymentInfo);
		paTop.add(paTopTube1, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		String[] oFancyButtons2 = new String[] {HOLDINGS_BTN,  MOVEMENTS_BTN, INCOME_BTN, PERFORMANCE_BTN, REPORTS_BTN};
		paTopTube2 = new FancyButtonTube(oFancyButtons2, this);
		paTopTube2.link(paTopTube1);
		paTop.add(paTopTube2, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Enabled for full CRM users or either admin license.
		FancyToggleButton oQEButton = createMenuButton(QUIKENTRY_BTN, 75) ;
		User oUser = CRMControl.getDataSource().getUser();
		oQEButton.setEnabled(oUser.isFullCRMUser()||oUser.isPlatformAdminLicense()||oUser.isPortfolioAdminLicense());
		paTop.add(oQEButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		// The client selection panel's own search and maintain-list buttons join tube 1, so their
		// clicks reach buttonSelected with their labels as identifiers.
		paTopTube1.link(moClientSelPanel.getMaintainClientListButton());
		paTopTube1.link(moClientSelPanel.getClientSearchButton());
		oQEButton.addMouseListener(this);
	
		List<String> oFancyButtons3 = new ArrayList<String>();
		oFancyButtons3.add(TODO_BTN);
		oFancyButtons3.add(MESSAGE_BTN);
		paTopTube3 = new FancyButtonTube(oFancyButtons3.toArray(new String[oFancyButtons3.size()]), this);
		createToDoInfoIcon();
		paTopTube3.add(paToDoInfo,0);
		paTop.add(paTopTube3, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
		paTopTube3.link(paTopTube1);
		
		moAssetInfoButton = createMenuButton(ASSETINFO_BTN, 75) ;
		// && binds tighter than ||, so the button is enabled for users with neither admin license
		// or for anyone with term deposit access. Example: a portfolio admin with term deposit
		// access gets true.
		moAssetInfoButton.setEnabled(!CRMControl.getDataSource().getUser().isPlatformAdminLicense() && !CRMControl.getDataSource().getUser().isPortfolioAdminLicense() || CRMControl.getDataSource().getUser().hasTermDepAccess());
		paTop.add(moAssetInfoButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		disableUnavailableMenuButtons();
		contentPane.add(paContents, BorderLayout.CENTER);

        pbAddAdviceGiven.setText(translate("LAB0656"));
        
        miRolad.setText("Reload");
        // Reload acts only while QuikEntry is the current panel.
        miRolad.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent oEvent)
            {
                if (moCurrentPanel instanceof QuikEntryPanel)
                {
                    reloadQuikEntry();
                }
            }
        });
        popupMenu.add(miRolad);
	}

	public JComponent getFloatingPanelAttachPoint()
	{
		return laHome;
	}

	/**
	 * An 18x17 colour swatch with the count drawn in white on top of it. The 60-pixel left border
	 * places it within tube 3; updateToDoInfo widens it to fit the count.
	 */
	private void createToDoInfoIcon() {
		todoIcon = new ColorIcon(18,17);
		paToDoInfo = new JLabel(todoIcon);
		paToDoInfo.setText(String.valueOf(0));
		paToDoInfo.setFont(new Font("Dialog", Font.BOLD, 11));
		paToDoInfo.setForeground(Color.white);
		paToDoInfo.setHorizontalTextPosition(SwingConstants.CENTER);
		paToDoInfo.setVerticalTextPosition(SwingConstants.CENTER);
		paToDoInfo.setBorder(BorderFactory.createEmptyBorder(0,60,0,0));
	}
	
	private void createPaymentInfoIcon() {
		paymentIcon = new ColorIcon(18,17);
		paPaymentInfo = new JLabel(paymentIcon);
		paPaymentInfo.setText(String.valueOf(0));
		paPaymentInfo.setFont(new Font("Dialog", Font.BOLD, 11));
		paPaymentInfo.setForeground(Color.white);
		paPaymentInfo.setHorizontalTextPosition(SwingConstants.CENTER);
		paPaymentInfo.setVerticalTextPosition(SwingConstants.CENTER);
		paPaymentInfo.setBorder(BorderFactory.createEmptyBorder(0,75,2,0));
	}
	
	/**
	 * Shows a wait cursor during the reload and restores it in finally. Failures are logged and
	 * shown to the user rather than thrown.
	 */
	private void reloadQuikEntry()
    {
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            moQEPanel.reload();
        }
        catch (Exception oException)
        {
            moLogger.error("Exception", oException);
            showMessage(oException.getMessage());
        }
        finally
        {
            setCursor(oCursor);
        }        
    }
	
	private void disableUnavailableMenuButtons()
    {
        FancyButtonTube oTopTube1 = paTopTube1;
        FancyButtonTube oTopTube2 = paTopTube2;
    }
	
	private M2DataSource moM2DataSource = null;
	/**
	 * Must be called after construction. It reveals controls according to the user's privileges:
	 * the home label for supervisors, the Payments button, a rebuilt tube 3 with Instructions, and
	 * Orders, which needs both the support-user flag and the group orders privilege.
	 */
	public void setDataSource(M2DataSource oM2DataSource) throws Exception
	{
		moM2DataSource = oM2DataSource;
		boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
		User user = getDataSource().getUser();
		if(user!=null && user.hasAdvisorSupervisorPrivilege())
			laHome.setVisible(true);
		if (user!=null && user.hasPaymentsPrivilege())
			moPaymentsButton.setVisible(true);
		if (user!=null && user.hasInstructionsPrivilege()) {
			addInstructionsButton();
		}
		if (isSupportUser && user!=null && user.hasGroupOrdersPrivilege()) {
			moOrdersButton.setVisible(true);
		}

		// Example: a master company named X with user id u1 gives "X (Master Company) -- u1 --".
		StringBuilder companyText = new StringBuilder();

		companyText.append(user.getCompany().getName());
		if (user.isMasterCompany())
						companyText.append(" (Master Company)");
		companyText.append(" -- "+user.getUserID()+" --");
		laCompanyName.setText(companyText.toString());
	}

	private void addInstructionsButton() {
		String[] oFancyButtons3 = new String[] {TODO_BTN, INSTRUCTIONS_BTN, MESSAGE_BTN};
		paTop.remove(paTopTube3);
		paTopTube3 = new FancyButtonTube(oFancyButtons3, this);
		paTopTube3.add(paToDoInfo, 0);
		paTop.add(paTopTube3, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
		paTopTube3.link(paTopTube1);
		paTop.revalidate();
		paTop.repaint();
	}
	
	public M2DataSource getDataSource()
	{
		return moM2DataSource;
	}

	/**
	 * Returns whatever getOnlyClient gives for the current selection. The callers in this class
	 * treat null as "no single client".
	 */
	public Client getSelectedClient()
	{
		ClientList oClientList = moClientSelPanel.getSelectedClients();
		return oClientList.getOnlyClient();
	}

	private void addAdviceGiven()
	{
        NewRecordAdviceEventGUI.showGUI(this, this, getSelectedClient(), null);

	}
	
    /**
     * Registers this frame for client selection events, wires the advice button, adds the cards,
     * installs the marketing glass pane and picks the opening screen.
     */
    private void bcInit() throws Exception
	{
		CRMControl.addClientSelectionListener(this);
        pbAddAdviceGiven.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addAdviceGiven();
            }
        });
        paContents.add(moIncomePanel, INCOMEPANEL);
		
		paContents.add(moRebalPanel, REBALANCEPANEL);
		paContents.add(moOrdersPanel, GROUPORDERSPANEL);
		paContents.add(moReportsPanel, REPORTSPANEL);
		paContents.add(moRevPanel, REVENUEPANEL);
		paContents.add(moQEPanel, QUIKENTRYPANEL);
		paContents.add(moContactsPanel, CONTACTSPANEL);
		paContents.add(moClientSelPanel, CLIENTSELECTIONPANEL);
		paContents.add(moAssetInfoPanel, ASSETINFOPANEL);
		paContents.add(moMaintainClientListPanel, MAINTAINLISTPANEL);
		paContents.add(moHomePanel, HOMEPANEL);
		moClientSelPanel.addContentPanel(moHldPanel, HOLDINGSPANEL);
		moClientSelPanel.addContentPanel(moPerformancePanel, PERFORMANCEPANEL);
		
		moClientSelPanel.addContentPanel(moMvmtPanel, MVMTSPANEL);
		moClientSelPanel.addContentPanel(moIncomePanel, INCOMEPANEL);
		moClientSelPanel.addContentPanel(moReportsPanel, REPORTSPANEL);
		moClientSelPanel.addContentPanel(moClientInfoPanel, CLIENTINFOPANEL);
		
		moClientSelPanel.addContentPanel(moContactsPanel, CONTACTSPANEL);
		
		moClientSelPanel.addContentPanel(moMaintainClientListPanel, MAINTAINLISTPANEL);
		moClientSelPanel.addContentPanel(moBlankPanel, BLANKPANEL);
		internationalize();
		
		//marketing popups
		moMarketingPanel.setOpaque(false);
		this.setGlassPane(moMarketingPanel);
		moMarketingPanel.setVisible(false);
		// If the rule-set request fails, the value stays -1 and the Client screen is opened
		// instead of Home.
		int complianceRuleSet = -1;
		try {
			complianceRuleSet = WebServiceClientFactory.getAdvisorClient().getControllerComplianceRuleSet();
		}catch(Exception e) {
			moLogger.error(e.getMessage(),e);
		}	
		if(complianceRuleSet < 1) {
			paTopTube1.selectButton(CLIENT_BTN); //Home Page not selected because compliance not supported
		}else {
			// Opens Home by calling the listener directly with a null event. This relies on the
			// home MouseAdapter being the first mouse listener on laHome.
			laHome.getMouseListeners()[0].mouseClicked(null);
		}
	}

	/**
	 * Installed as the glass pane in bcInit. buttonSelectedInternal shows it for unlicensed
	 * screens and hides it at the start of every selection.
	 */
	private final RotatedMarketingPanel moMarketingPanel = new RotatedMarketingPanel();
	
	public final RotatedMarketingPanel getMarketingPanel() {
		return moMarketingPanel;
	}

	private void showMarketingMessage(){
		moLogger.debug("showMarketingMessage");
		this.moMarketingPanel.setVisible(true);
	}

	private void hideMarketingMessage(){
		moLogger.debug("hideMarketingMessage");
		this.moMarketingPanel.setVisible(false);
	}

	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}


	/**
	 * Replaces only the visible text of the bottom buttons; the identifiers given to their
	 * constructors stay unchanged.
	 */
	private void internationalize()
	{
		pbLogout.setText(translate("LAB0126")); 
		pbPreferences.setText(translate("LAB0160"));
		pbHelp.setText(translate("LAB0110"));
		pbPrint.setText(translate("LAB0164"));
	}


	
  private void shutdownPanels() throws Exception
  {
    moQEPanel.shutdown();
  }
  
  /**
   * Preference keys that close() writes from the client selection panel's split and column
   * settings.
   */
  public static final String ADVISOR_PREF_SPLIT_POS = "m2a.split.main";
  public static final String ADVISOR_PREF_NAME_CLIENT_ORDER = "m2a.name.cl.main";
  public static final String ADVISOR_PREF_CLIENT_NAME_WIDTH = "m2a.name.cl.w.main";
  public static final String ADVISOR_PREF_CLIENT_ID_WIDTH = "m2a.id.cl.w.main";
  public static final String ADVISOR_PREF_CLIENT_ACTIONS_TABLE = "m2a.cl.actions.tb";
  public static final String ADVISOR_PREF_CLIENT_MOVEMENT_STMT_TABLE = "m2a.cl.m-stmt.tb";
  public static final String ADVISOR_PREF_CLIENT_MOVEMENT_TRANS_TABLE = "m2a.cl.m-trans.tb";
  
  private String clientIDGridSequence;

public String getClientIDGridSequence() {
	return clientIDGridSequence;
}

public void setClientIDGridSequence(String clientIDGridSequence) {
	this.clientIDGridSequence = clientIDGridSequence;
}

/**
 * Saves the window size and client-list layout through PreferencesBean, then logs out. Example: a
 * 1280x800 window stores "1280" and "800". If anything in that block fails it is printed and
 * ignored, so shutdown still goes on to panel shutdown, log finishing and file cleanup before
 * exiting with status 0.
 */
private void close()
  {
	  String width = this.getWidth()+"";
	  String height = this.getHeight()+"";
	  System.out.println(width+"x"+height);
	  try{
	  PreferencesBean prefs = new PreferencesBean();
	  prefs.updatePreference("m2a.scr.w", width);
	  prefs.updatePreference("m2a.scr.h", height);
	  prefs.updatePreference(ADVISOR_PREF_SPLIT_POS, moClientSelPanel.getSplitWidth()+"");
	  prefs.updatePreference(ADVISOR_PREF_NAME_CLIENT_ORDER, moClientSelPanel.getClientColumnOrderNameFirst()+"");
	  prefs.updatePreference(ADVISOR_PREF_CLIENT_NAME_WIDTH, moClientSelPanel.getClientColumnNameWidth()+"");
	  prefs.updatePreference(ADVISOR_PREF_CLIENT_ID_WIDTH, moClientSelPanel.getClientColumnClientWidth()+"");
	  moContactsPanel.updateScreenPreferences(prefs);
	  prefs.updatePreference("m2a.grid.seq", clientIDGridSequence);
	  prefs.updatePreference("m2a.cli.tog",CRMControl.getDataSource().getHoldingsClientDisplayField().value()+"");
	  prefs.updatePreference("m2a.mvmt.ref",CRMControl.getDataSource().movementsCashStatementReferenceVisible()+"");
	  WebServiceClientFactory.getM2WebClient().saveAdvisorPreferences(prefs);
	  WebServiceClientFactory.getAdvisorClient().logoutUser();
	  }catch(Exception e) {
		  e.printStackTrace();
	  }
	  try
      {
          shutdownPanels();
          LogUtils.finishLogs();
          EnvironmentManager.getInstance().cleanLibraryFolder();
          ReportConfig.clearExistingReportImages();
      }
      catch (Exception oException)
      {
          moLogger.error("Exception", oException);
          handleError(oException.getMessage());
      }
      this.setVisible(false);
      System.exit(0);
  }
  /**
   * Asks for confirmation only when the WARN_ON_EXIT system property equals "true", ignoring case.
   * If the user answers No, the frame stays open.
   */
  private void confirmClose()
  {
      String sWARN_ON_EXIT = System.getProperty("WARN_ON_EXIT");
      if ((sWARN_ON_EXIT != null) && (sWARN_ON_EXIT.equalsIgnoreCase("true")))
      {
          String sMessage = "Do you wish to exit m2Advisor?";
          if (showYesNoDialog(sMessage))
          {
              close();
          }
      }
      else
      {
          close();
      }
  }
  
  /**
   * WINDOW_CLOSING is never passed to super, so the frame is not hidden by default handling. Only
   * confirmClose and close decide whether the window goes away.
   */
  protected void processWindowEvent(WindowEvent e)
  {
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
          confirmClose();
      }
      else
      {
          super.processWindowEvent(e);
      }
  }

  private JComponent moCurrentPanel = null;
  
  /**
   * Returns false only when the outgoing CRMPanel refuses the change; callers then keep the
   * current card. If close or open throws, the error is reported and true is still returned, so
   * the new card is shown. Plain JPanels, such as the blank panel, are swapped in without open or
   * close calls.
   */
  private boolean setCurrentPanel(JPanel oPanel)
  {
      try
      {
          if (moCurrentPanel != null)
          {
              if (moCurrentPanel instanceof CRMPanel)
              {
                  if (!((CRMPanel)moCurrentPanel).permitPanelChange())
                  {
                      return false;
                  }
                  else
                  {
                      ((CRMPanel)moCurrentPanel).close();
                  }
              }
          }
          moCurrentPanel = oPanel;
          if (moCurrentPanel != null)
          {
              if (moCurrentPanel instanceof CRMPanel)
              {
                  ((CRMPanel)moCurrentPanel).open();
              }
          }
      }
      catch (Exception e)
      {
          moLogger.error("Exception", e);
          handleError(e.getMessage());
      }
      return true;
  }
   
  private JComponent getCurrentPanel()
  {
      return moCurrentPanel;
  }

  public ClientSelectionPanel getClientSelectionPanel()
  {
      return moClientSelPanel;
  }
  
  private String msLastButtonName1 = null;
  private String msLastButtonName2 = null;
  
  public void setToLastPanel()
  {
      if (msLastButtonName1 != null)
      {
          paTopTube1.selectButton(msLastButtonName1);
      }
      if (msLastButtonName2 != null)
      {
          paTopTube2.selectButton(msLastButtonName2);
      }
  }

  
  public void showMaintainClientListPanel()
  {
      moClientSelPanel.showMaintainClientListPanel();
  }
  
  /**
   * Shows the client selection card and then the named sub-panel inside it. sName must have been
   * registered with moClientSelPanel.addContentPanel.
   */
  private void showClientBasedPanel(JPanel oPanel, String sName)
  {
      if (setCurrentPanel(oPanel))
      {
          CardLayout cl = (CardLayout)paContents.getLayout();
          cl.show(paContents, CLIENTSELECTIONPANEL);
          moClientSelPanel.selectPanel(sName);
      }
  }
  
  /**
   * sName must be a card added directly to paContents.
   */
  private void showApplicationPanel(JPanel oPanel, String sName)
  {
      if (setCurrentPanel(oPanel))
      {
          CardLayout cl = (CardLayout)paContents.getLayout();
          cl.show(paContents, sName);
      }        
  }
  
  /**
   * Created on first use and reused for every later date pick.
   */
  private Object moPicker = null;
  
  private DatePickerGUI getDatePickerGUI()
  {
      if (moPicker == null)
      {
      	Frame oFrame = this;
          moPicker = new DatePickerGUI(oFrame);
      }
      return (DatePickerGUI)moPicker;
  }
  
  /**
   * The field's current date, as returned by validateDate, is passed as the starting value. A null
   * result leaves the text unchanged, and a cancel returns focus to the field.
   */
  public void showDatePicker(JButton oDateButton, DateTextField oDateField)
  {
  
      getDatePickerGUI().setLocationRelativeTo(oDateButton);
      Date oDate = oDateField.validateDate();
      oDate = getDatePickerGUI().selectDate(oDate);
      if (oDate != null)
      {
          oDateField.setText(M2Formatter.formatDate(oDate));
      }
      if (getDatePickerGUI().cancelled())
      {
          oDateField.requestFocusInWindow();
      }
  }

  
	public void setClientList(ClientList oClientList)
	{
		moClientInfoPanel.setClientList(oClientList);
	}
	
	void pbLogout_actionPerformed(ActionEvent e)
	{
       confirmClose();
	}
	
	/**
	 * Clamps the frame to the minimum size. Example: dragging to 900x600 calls setSize(1100, 730),
	 * and listeners receive 1100 and 730. The resulting resize event finds nothing left to clamp.
	 * The client search details dialog is stopped on every resize.
	 */
	void this_componentResized(ComponentEvent e)
	{
            int iWidth = getWidth();
            int iHeight = getHeight();
            if (iWidth < MINWIDTH) {
                iWidth = MINWIDTH;
            }
            if (iHeight < MINHEIGHT) {
                iHeight = MINHEIGHT;
            }
            this.setSize(new Dimension(iWidth, iHeight));
            if(moClientSelPanel!=null)
            	moClientSelPanel.stopClientSearchDetailsDialog(null);
            
   	        if (frameResizeListeners != null)
   	        {
   	            for (CRMFrameResizeListener listener : frameResizeListeners.values())
   	            {
   	                listener.notifyWindowResized(iWidth, iHeight);
   	            }
   	        }
	}

	void pbPreferences_actionPerformed(ActionEvent e)
	{
        PreferencesGUI.showGUI();
	}
	
    JPanel contentPane;

    private String getFileContents(File oFile)
    {
        String sResult = "";
        try
        {
            if (oFile.exists() && oFile.isFile())
            {
                LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
                try
                {
                    String sLine = "";
                    while ((sLine = oReader.readLine()) != null)
                    {
                        sResult += sLine + "\n";
                    }
                }
                finally
                {
                    oReader.close();
                }
            }
        }
        catch (Exception e)
        {
            moLogger.error("Exception", e);
        }
        return sResult;
    }
    
	void pbHelp_actionPerformed(ActionEvent e)
	{
		M2AboutBox aboutBox = new M2AboutBox(this,true);
		aboutBox.setVisible(true);
	}

	void pbPrint_actionPerformed(ActionEvent e)
	{
	    if (moCurrentPanel != null)
	    {
	        if (moCurrentPanel instanceof CRMPanel)
	        {
                try
                {
                    Cursor oCursor = getCursor();
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try
                    {
                        ((CRMPanel)moCurrentPanel).print();
                    }
                    finally
                    {
                        setCursor(oCursor);
                    }
                }
                catch (Exception oException)
                {
                    moLogger.error("Exception", oException);
                    showMessage(oException.getMessage());
                }
	        }
	    }
	}
	
	private boolean inClientSelect = false;
	
	
	
	/**if system is being run as a master company and the user selects a client which is not of
	same CRM master company
	*/
	private boolean isSubCompanyClient() {
		Client client = this.getSelectedClient();
		User user = CRMControl.getDataSource().getUser();
		int companyId = (int)user.getCompany().getUIDAsLong();
		
		return client!=null && (user.isMasterCompany()&& client.getClientProxy().getCompanyId()!= companyId);
	}
	
	
	
  /**
   * inClientSelect stops a nested call, for example one triggered by the button selections below,
   * from running again before this one finishes; finally clears it. The advice button starts
   * enabled only when the user can maintain compliance info, is then limited to clients that can
   * be maintained, and is disabled for new prospects and family groups.
   */
  public void clientsSelected(ClientList oSelectedClients)
  {
    try
    {
        if (inClientSelect)
        {
            return;
        }
        inClientSelect = true;
        moLogger.debug("clientsSelected : oSelectedClients.size = " + oSelectedClients.size());
        Client oClient = oSelectedClients.getOnlyClient();
        
        User user = CRMControl.getDataSource().getUser();
        boolean bCanMaintainComplianceInfo = user.canMaintainComplianceInfo();
        pbAddAdviceGiven.setEnabled(bCanMaintainComplianceInfo);
        if (oClient != null && bCanMaintainComplianceInfo)
        {
        	pbAddAdviceGiven.setEnabled(oClient.canBeMaintained());
        }
       
        if(oClient !=null && (oClient.isNewProspect() || oClient instanceof FamilyGroup) )
        	pbAddAdviceGiven.setEnabled(false);
      
      // Shows the coloured web-status swatch only for a single selection; otherwise it is hidden.
      if(oSelectedClients.size() ==1) {
    	refreshClientStatus((ClientImpl) oSelectedClients.getClient(0));
      }else {
    		laWebStatus.setText("");
    		laWebStatus.setVisible(false);
      }
        
     
    boolean subCompanyClient = isSubCompanyClient();
    selectedClientNum = oSelectedClients.getClientsAsList().size();
    // Reselects the last screen so it shows the new selection, preferring tube 1. With more than
    // one client, the selection is then cleared.
    if(msLastButtonName1!=null){
    	paTopTube1.enableButton(msLastButtonName1,true);
    	paTopTube1.selectButton(msLastButtonName1);
    }
    else if(msLastButtonName2!=null){
    	paTopTube2.enableButton(msLastButtonName2,true);     
    	paTopTube2.selectButton(msLastButtonName2);
    }
    
    if(oSelectedClients.getClientsAsList().size() > 1 && (msLastButtonName1!=null || msLastButtonName2 != null)){
    	paTopTube1.getButtonGroup().clearSelection();
		paTopTube2.getButtonGroup().clearSelection();
    }
    
    // Screens that need at most one client. Example: with three clients selected, Contacts,
    // Library, Proposals, Compliance, Client, Reports, Income and Movements are disabled, while
    // Holdings and Performance keep their state.
    paTopTube1.enableButton(CONTACTS_BTN, !subCompanyClient && !user.isPortfolioAdminLicense() && oSelectedClients.getClientsAsList().size() <= 1);
    paTopTube1.enableButton(LIBRARY_BTN, oSelectedClients.getClientsAsList().size() <=1);
    paTopTube1.enableButton(PROPOSALS_BTN, !subCompanyClient && !user.isPortfolioAdminLicense() && oSelectedClients.getClientsAsList().size() <=1);
    paTopTube1.enableButton(COMPLIANCE_BTN, oSelectedClients.getClientsAsList().size() <=1);
    
    paTopTube1.enableButton(CLIENT_BTN, oSelectedClients.getClientsAsList().size() <=1);
    
    paTopTube2.enableButton(REPORTS_BTN, !user.isPortfolioAdminLicense() && oSelectedClients.getClientsAsList().size() <=1);
    
    paTopTube2.enableButton(INCOME_BTN, oSelectedClients.getClientsAsList().size() <=1);
    
    paTopTube2.enableButton(MOVEMENTS_BTN, oSelectedClients.getClientsAsList().size() <=1);
    
    
    //disabling the button if client is a sub company client
    pbAddAdviceGiven.setEnabled(pbAddAdviceGiven.isEnabled() && !subCompanyClient && !user.isPortfolioAdminLicense() && !user.isPlatformAdminLicense());
    //disable tabs in compliance panel if it is a subcompany client
    if(!user.isPlatformAdminLicense() && !user.isPortfolioAdminLicense()) {
	    if(moCmplPanel!=null)
	    	moCmplPanel.enableMasterCompanyControls(!subCompanyClient);
    }else {
    	paTopTube1.enableButton(COMPLIANCE_BTN, false);	
    }
	//changing the tab to client tab if selected tab is not available
    if(subCompanyClient && msLastButtonName1!=null && !msLastButtonName1.equals(CLIENT_BTN) && 
    		!msLastButtonName1.equals(COMPLIANCE_BTN) && !msLastButtonName1.equals(LIBRARY_BTN))
    	paTopTube1.selectButton(CLIENT_BTN);
    }
    finally
    {
        inClientSelect = false;
    }
  }    

  
  /**
   * Looks up the status from the client's integer web status. Two spaces on an opaque label make a
   * small swatch in the status colours, and the tooltip is the client name followed by the status
   * hint.
   */
  public void refreshClientStatus(Client client){
	  AdvisorLiterals.M2WebStatus status =  AdvisorLiterals.M2WebStatus.getByIntValue(client.getM2webStatus());
		Color fgColor = status.foreground();
		Color bgColor = status.background();
		String hint = client.getName() + " "+status.hint();
		laWebStatus.setForeground(fgColor);
		laWebStatus.setBackground(bgColor);
		laWebStatus.setText("  ");
	    laWebStatus.setToolTipText(hint);
	    laWebStatus.setOpaque(true);
	    laWebStatus.setVisible(true);   
  }
  public boolean permitClientSelectionChange()
  {
      return true;
  }
  
private Company moSelectedCompany = null;


/**
 * The company must be stored before buttonSelected, because the full-search branch passes it to a
 * new FullClientSearchPanel2. Each call builds a new panel and adds it under the same card name.
 */
public void showFullSearch(Company company){
	this.moSelectedCompany = company;
	buttonSelected(FULLSEARCH_BTN);
}
  
  /**
   * Public entry for menu choices. The wait cursor is restored in finally even if the chosen
   * screen throws.
   */
  public final void buttonSelected(String sIdentifier)
  {
      Frame oParentFrame = this;
      Cursor oCursor = oParentFrame.getCursor();
      oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
          buttonSelectedInternal(sIdentifier);
      }
      finally
      {
          oParentFrame.setCursor(oCursor);
      }
  }
 
  	/**
  	 * Goes back to the last tube-1 screen, else the last tube-2 screen, else Client.
  	 */
  	public void showLastPanel(){
  		if(msLastButtonName1 == null && msLastButtonName2 == null)
  			buttonSelected(CLIENT_BTN);
  		else if(msLastButtonName1 != null)
  			buttonSelected(msLastButtonName1);
  		else
  			buttonSelected(msLastButtonName2);
  	}
  	
	/**
	 * Records the choice, hides the marketing overlay and the search details dialog, then runs the
	 * branch matching the identifier. Client-based screens show the blank panel when the client
	 * list is a search list without exactly one client (Holdings and Performance: without any). If
	 * the compliance panel fails to build, the method returns early and skips the licence check at
	 * the end.
	 */
	private final void buttonSelectedInternal(String sIdentifier) {
		this.buttonSelected = sIdentifier;
		hideMarketingMessage();
		moClientSelPanel.hideClientSearchDetailsDialog(true);
		moLogger.debug("buttonSelected = '" + sIdentifier + "'");
		if (sIdentifier.equals(CLIENT_BTN)) {
			msLastButtonName1 = CLIENT_BTN;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Client;
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moClientInfoPanel, CLIENTINFOPANEL);
				moClientInfoPanel.showPanel();
			}
		} else if (sIdentifier.equals(LIBRARY_BTN)) {
			msLastButtonName1 = LIBRARY_BTN;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Library;
			// Created on first use and registered as a client-based sub-panel; later selections
			// reuse it.
			if (moLibraryPanel == null) {
				moLibraryPanel = new LibraryPanel();
				moClientSelPanel.addContentPanel(moLibraryPanel, LIBRARYPANEL);
			}
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moLibraryPanel, LIBRARYPANEL);
				moLibraryPanel.showPanel("LibraryView");
			}
		} else if (sIdentifier.equals(ORDERS_BTN)) {
			showApplicationPanel(moOrdersPanel, GROUPORDERSPANEL);
			currentScreen = M2AdvisorScreen.Orders;
		} else if (sIdentifier.equals(COMPLIANCE_BTN)) {
			msLastButtonName1 = COMPLIANCE_BTN;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Compliance;
			// The first compliance panel is built here and gets the master-company setting at
			// once. Later selections refresh the existing panel instead.
			if (moCmplPanel ==null) {
				try {
					moCmplPanel = new CompliancePanel();
					moClientSelPanel.addContentPanel(moCmplPanel, COMPLIANCEPANEL);
					currentScreen = M2AdvisorScreen.Compliance;
					moCmplPanel.enableMasterCompanyControls(!isSubCompanyClient());
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					this.handleError("Could not load compliance panel. You may be running against a controller server that does not support Compliance v2.0");
					return;
				}
			} else
				moCmplPanel.refreshCompliance();
			if (moClientSelPanel.isSearchList() 	&& selectedClientNum != 1){
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moCmplPanel, COMPLIANCEPANEL);
			}
		} else if (sIdentifier.equals(REPORTS_BTN)) {
			msLastButtonName1 = null;
			msLastButtonName2 = REPORTS_BTN;
			currentScreen = M2AdvisorScreen.Reports;
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moReportsPanel, REPORTSPANEL);
				moReportsPanel.showPanel();
			}
		} else if (sIdentifier.equals(MARKET_BTN)) {
			showApplicationPanel(moMarketPanel, MARKETPANEL);
		} else if (sIdentifier.equals(QUIKENTRY_BTN)) {
			showApplicationPanel(moQEPanel, QUIKENTRYPANEL);
			currentScreen = M2AdvisorScreen.QuikEntry;
		} else if (sIdentifier.equals(HOLDINGS_BTN)) {
			msLastButtonName1 = null;
			msLastButtonName2 = HOLDINGS_BTN;
			currentScreen = M2AdvisorScreen.Holdings;
			if (moClientSelPanel.isSearchList() && selectedClientNum == 0) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moHldPanel, HOLDINGSPANEL);
			}
			if(moHldPanel!=null)
				moHldPanel.updateClientDisplayField();
		} else if (sIdentifier.equals(MOVEMENTS_BTN)) {
			msLastButtonName1 = null;
			msLastButtonName2 = MOVEMENTS_BTN;
			currentScreen = M2AdvisorScreen.Movements;
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moMvmtPanel, MVMTSPANEL);
			}
		} else if (sIdentifier.equals(INCOME_BTN)) {
			msLastButtonName1 = null;
			msLastButtonName2 = INCOME_BTN;
			currentScreen = M2AdvisorScreen.Income;
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moIncomePanel, INCOMEPANEL);
			}
		} else if (sIdentifier.equals(PERFORMANCE_BTN)) {
			msLastButtonName1 = null;
			msLastButtonName2 = PERFORMANCE_BTN;
			currentScreen = M2AdvisorScreen.Performance;
			if (moClientSelPanel.isSearchList() && selectedClientNum == 0) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moPerformancePanel, PERFORMANCEPANEL);
			}
			if(moPerformancePanel!=null)
				moPerformancePanel.updateClientDisplayField();
		} else if (sIdentifier.equals(CONTACTS_BTN)) {
			msLastButtonName1 = CONTACTS_BTN;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Actions;
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moContactsPanel, CONTACTSPANEL);
			}
		} else if (sIdentifier.equals(ASSETINFO_BTN)) {
			showApplicationPanel(moAssetInfoPanel, ASSETINFOPANEL);
			currentScreen = M2AdvisorScreen.AssetInfo;
		} else if (sIdentifier.equals(PROPOSALS_BTN)) {
			msLastButtonName1 = PROPOSALS_BTN;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Proposals;
			if (moProposalsPanel == null) {
				moProposalsPanel = new StrategyManagementPanel();
				moClientSelPanel.addContentPanel(moProposalsPanel, PROPOSALSPANEL);
			}
			if (moClientSelPanel.isSearchList() && selectedClientNum != 1) {
				showClientBasedPanel(moBlankPanel, BLANKPANEL);
			} else {
				showClientBasedPanel(moProposalsPanel, PROPOSALSPANEL);
				moProposalsPanel.showPanel();
			}
		} else if (sIdentifier.equals(MAINTAINCLIENTLIST_BTN)) {
			// A new empty JPanel becomes the current panel while the search dialog is open, so the
			// previous panel's close runs. The main window is covered until setVisible returns,
			// and the cover is removed in finally even on failure.
			showClientBasedPanel(new JPanel(), MAINTAINLISTPANEL);
			currentScreen = M2AdvisorScreen.MaintainClientList;
			glassCoverMainPanel();
			AdvancedSearchDialog advSearchDialog = new AdvancedSearchDialog(this, true);
			try {
			advSearchDialog.addSearchResultChangeListener(moClientSelPanel);
			EntityListBean prevSearch = moClientSelPanel.getSelectedClientList();
			advSearchDialog.initExisting(prevSearch);
			advSearchDialog.setVisible(true);
			}catch(Exception e) {
				moLogger.error(e.getMessage(),e);
				this.handleError("An unexpected error occurred while the search dialog was initialising. "+e.getMessage());
				advSearchDialog = null;
			}finally {
				this.removeGlassCover();
			}

		} else if (sIdentifier.equals(CLIENTSEARCH_BTN)) {
			// Same cover-and-dialog flow as the maintain-list branch, but it starts a fresh search
			// with init instead of loading the selected list. The added windowClosing handler does
			// nothing.
			currentScreen = M2AdvisorScreen.ClientSearch;
			glassCoverMainPanel();
			AdvancedSearchDialog advSearchDialog = new AdvancedSearchDialog(this, true);
			try {
				advSearchDialog.addSearchResultChangeListener(moClientSelPanel);
				advSearchDialog.init();
				advSearchDialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
							return;
					}
				});
				advSearchDialog.setVisible(true);
				
			}catch(Exception e) {
				moLogger.error(e.getMessage(),e);
				this.handleError("An unexpected error occurred while the search dialog was initialising. "+e.getMessage());
				advSearchDialog = null;
			}finally {
				this.removeGlassCover();
			}
			
		} else if (sIdentifier.equals(INSTRUCTIONS_BTN)) {
			if(moInstructionsPanel == null) {
				moInstructionsPanel = new InstructionsPanel();
				paContents.add(moInstructionsPanel, INSTRUCTIONS_PANEL);
			}
			this.showApplicationPanel(moInstructionsPanel, INSTRUCTIONS_PANEL);
			moInstructionsPanel.showPanel();
			msLastButtonName1 = null;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Instructions;
		} else if (sIdentifier.equals(TODO_BTN)) {
			if(moToDoPanel == null){
				moToDoPanel = new ToDoPanel();
				paContents.add(moToDoPanel,TODO_PANEL);
			}
			this.showApplicationPanel(moToDoPanel, TODO_PANEL);
			moToDoPanel.showPanel(selectedToDoId);
			this.selectedToDoId= 0L;
			msLastButtonName1 = null;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Todo;
		} else if (sIdentifier.equals(FULLSEARCH_BTN)) {
			// The client ID grid is loaded before the search panel is built.
			loadClientIDGrid();
			moFullClientSearchPanel = new FullClientSearchPanel2(moSelectedCompany);
			paContents.add(moFullClientSearchPanel,FULLSEARCH_PANEL);
			this.showApplicationPanel(moFullClientSearchPanel, FULLSEARCH_PANEL);
			currentScreen = M2AdvisorScreen.FullSearch; 
		} else if (sIdentifier.equals(PAYMENTS_BTN)) {
			if(moPaymentsPanel == null) {
				moPaymentsPanel = new PaymentsPanel();
				paContents.add(moPaymentsPanel, PAYMENTS_PANEL);
			}
			this.showApplicationPanel(moPaymentsPanel, PAYMENTS_PANEL);
			moPaymentsPanel.showPanel(this.getDataSource().getUser().isMasterCompany());
			msLastButtonName1 = null;
			msLastButtonName2 = null;
			currentScreen = M2AdvisorScreen.Payments;
		} else if (sIdentifier.equals(MESSAGE_BTN)) {
			// Message does not switch screens: it reselects the button of the screen already
			// showing, so that button stays highlighted, then opens the message popup anchored on
			// tube 3.
			if (msLastButtonName1 != null) 
				paTopTube1.selectButton(msLastButtonName1);
			else if (msLastButtonName2 != null) 
				paTopTube2.selectButton(msLastButtonName2);
			else if (currentScreen.equals(M2AdvisorScreen.Todo)) 
				paTopTube3.selectButton(TODO_BTN);
			else if (currentScreen.equals(M2AdvisorScreen.Instructions)) 
				paTopTube3.selectButton("Instructions");
			else if (currentScreen.equals(M2AdvisorScreen.Payments)) 
				moPaymentsButton.setSelected(true);
			AlertsController.instance().startToDoMessage(paTopTube3, 150, 80,null,null, null);
		} else
			showMessage("Unrecognized menu option '" + sIdentifier + "'");
		// Runs after every branch except a failed compliance load. It shows the marketing overlay
		// when the current CRMPanel reports the user as unlicensed and the user is neither a
		// platform admin nor allowed to maintain assets. Client-based panels get the search
		// details dialog back.
		if (getCurrentPanel() != null) {
			if (getCurrentPanel() instanceof CRMPanel) {
				User oUser = CRMControl.getDataSource().getUser();
				CRMPanel oCurrentPanel = (CRMPanel) getCurrentPanel();
				if (!oCurrentPanel.userIsLicensed(oUser) && !oUser.isPlatformAdminLicense() && !oUser.canMaintainAssets())
					showMarketingMessage();
				if (getCurrentPanel() instanceof CRMClientBasedPanel) {
					moClientSelPanel.hideClientSearchDetailsDialog(false);
				}
			}
		}
	}
	
	public M2AdvisorScreen getCurrentScreen() {
		return currentScreen;
	}

	private String buttonSelected = "";
	/**
	 * Starts as Home and is updated by buttonSelectedInternal; refreshToDos and the Message branch
	 * read it.
	 */
	private M2AdvisorScreen currentScreen = M2AdvisorScreen.Home;
	private Color redIconColor = new Color(232,0,51);
	private Color greenIconColor = new Color(101,212,155);

	/**
	 * Shows the urgent count in red, or, when there are no urgent items, the soon count in green.
	 * The badge width is max(15, text width + 10): for example, "7" at 7 pixels gives 17. A zero
	 * count hides the badge and sets the title to the plain product name; otherwise the title
	 * starts with the count, as "[3] ".
	 */
	public void updateToDoInfo(ToDoCount count) {
		int value = 0;
		if (count != null) {
			value = count.getUrgentCount();
			todoIcon.setColor(redIconColor);
			if (value == 0) {
				todoIcon.setColor(greenIconColor);
				value = count.getSoonCount();
			}
		}
		String strValue = String.valueOf(value);
		
		FontMetrics fm = paToDoInfo.getFontMetrics(paToDoInfo.getFont());
		int width = Math.max(15, fm.stringWidth(strValue) + 10);
		if (value == 0) {
			paToDoInfo.setVisible(false);
			this.setTitle(M2CRM_AboutBox.product);
		} else {
			todoIcon.setWidth(width);
			paToDoInfo.setText(strValue);
			paToDoInfo.setVisible(true);
			this.setTitle("["+value+"] "+M2CRM_AboutBox.product);
		}
	}

	public void updatePaymentInfo(ToDoCount count) {
		if (!moPaymentsButton.isVisible()) {
			paPaymentInfo.setVisible(false);
			return;
		}
		int value = 0;
		if (count != null) {
			value = count.getPaymentCount();
			if (value >0)
				paymentIcon.setColor(greenIconColor);
		}
		String strValue = String.valueOf(value);
		
		FontMetrics fm = paPaymentInfo.getFontMetrics(paPaymentInfo.getFont());
		int width = Math.max(15, fm.stringWidth(strValue) + 10);
		if (value == 0) {
			paPaymentInfo.setVisible(false);
		} else {
			paymentIcon.setWidth(width);
			paPaymentInfo.setText(strValue);
			paPaymentInfo.setVisible(true);
		}
	}
	
	public void setSelectedClient(Client oClient)
	{
		moClientSelPanel.setSelectedClient(oClient);
	}

    private static final Logger moLogger = Logger.getLogger(CRMFrame.class);

public void setClientLists(List oClientLists, long iClientList_UID)
{
    moClientSelPanel.setClientLists(oClientLists, iClientList_UID);
}
	/**
	 * Centres the menu above the Print button. Example: a 100-pixel button, a 140-pixel menu and a
	 * 60-pixel menu height give offsets of -20 and -62.
	 */
	public void showPrintPopMenu(JPopupMenu menu)
	{	
		if(menu != null )
		{
			double popUpWidth = menu.getPreferredSize().getWidth();
			double printButtonWidth = pbPrint.getPreferredSize().getWidth();
			int popUpXOffset = (int)((printButtonWidth-popUpWidth)/2);
			int popUpYOffset = (int)(-menu.getPreferredSize().getHeight()-2);
			menu.show(pbPrint, popUpXOffset,popUpYOffset);
		}
	}
	

	public int getFrameWidth(){
		return this.getWidth();
	}
	public void showComplianceMandateForCurrentClient(long relatedObjectId){
		this.moCmplPanel.showComplianceMandateForCurrentClient(relatedObjectId);
	}
	
	public void refreshKYCSummary() {
		this.moCmplPanel.refreshKYCSummary();
	}
	
	public void receiptDocument(File source) {
		this.moCmplPanel.receiptDocument(source, null);
	}
	
	public void receiptDocument(File source, String documentName) {
		this.moCmplPanel.receiptDocument(source, documentName);	
	}

	void setScreenPreferences(PreferencesBean prefs){
		moContactsPanel.setScreenPreferences(prefs);
	}
  
	public void showProgress(){
		laProgress.setIcon(goImage);
	}
	
	public void hideProgress(){
		laProgress.setIcon(stopImage);
	}
	
	public void refreshActions(){
		if(moContactsPanel != null)
			moContactsPanel.refresh();
	}

	/**
	 * The startTask overloads, isBackground and startBackgroundTask delegate to the
	 * BackgroundProgress created in jbInit for the status-bar label, so they need jbInit to have
	 * run.
	 */
	public void startTask (Runnable task, String taskName){
		backgroundProgress.startTask(task, taskName);
}

	public void startTask (Runnable task, String taskName, JLabel altLabel){
		backgroundProgress.startTask(task, taskName, altLabel);
	}
	
	public boolean isBackground(){
		return backgroundProgress.isBackground();
	}
	
	public void startBackgroundTask(Runnable task, String taskName){
		backgroundProgress.startBackgroundTask(task, taskName);
	}
	
	/**
	 * Stores the RPC result as the loaded flag, so a false result lets the next call try again.
	 * The owner-specific overload below always calls and leaves the flag alone.
	 */
	private boolean clientIDGridLoaded = false;
	public void loadClientIDGrid(){
		if(!clientIDGridLoaded){
			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			clientIDGridLoaded = rpcClient.loadClientIDGrid(null);
		}
	}

	public void loadClientIDGrid(String ownerCrmId){
			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			 rpcClient.loadClientIDGrid(ownerCrmId);
	}

	
	
	public JPanel getBottomPanel() {
		return paBottom;
	}
	
	public void dynamicInit() {
		moClientSelPanel.dynamicInit();
	}

	private JPanel glassPane;
	/**
	 * The panel is placed on DRAG_LAYER, above normal content. removeAbsolutePopupPanel undoes it.
	 */
	public void displayAbsolutePopupPanel(int x, int y, int width, int height, JPanel panel) {
		
		// offset the frame coordinates to line up with the layered pane
		JLayeredPane rootPane = getRootPane().getLayeredPane();
		panel.setBounds(x-8, y-26, width, height);
		rootPane.add(panel,JLayeredPane.DRAG_LAYER);	
	}

	/**
	 * Creates the cover once and then reuses it. setGlassPane replaces whatever glass pane is
	 * installed, including the marketing panel set in bcInit. The bounds are reset to the current
	 * frame size on every call.
	 */
	public void glassCoverMainPanel() {
		if(glassPane == null) {
			glassPane = new JPanel();
			glassPane.setOpaque(false);
			this.setGlassPane(glassPane);
			glassPane.setLayout(new GridLayout());
			glassPane.setOpaque(true);
			glassPane.setBackground(BACKPANE_COLOUR);
		}
		glassPane.setVisible(true);
		glassPane.setBounds(0,0,getWidth(),getHeight());
	}

	/**
	 * Hides whichever component is the glass pane at the time of the call.
	 */
	public void removeGlassCover() {
		getGlassPane().setVisible(false);
	}

	public JPanel getGlassCover() {
		return glassPane;
	}



	/**
	 * Empties and detaches the panel, then invalidates and repaints the layered pane so the area
	 * it covered is redrawn. A null panel is ignored.
	 */
	public void removeAbsolutePopupPanel(JPanel panel) {
		if(panel != null) {
			panel.removeAll();
			JLayeredPane rootPane = getRootPane().getLayeredPane();
			rootPane.remove(panel);
			panel.setVisible(false);
			rootPane.invalidate();
			rootPane.repaint();
		}
	}

	public void selectMode() {
		moClientSelPanel.showFilteredClients();
	}
	
	private JLabel laEnvironment;
	GridBagLayout gridBagLayout2 = new GridBagLayout();




	/**
	 * Modal two-line message dialog. The overloads differ only in the owner type, dialog or frame.
	 */
	public void handleMessageNew(String titleMessage, String bodyMessage,JDialog parent) {
		M2okDialog dialog = new M2okDialog(parent,true);
		dialog.setFirstLineMessage(titleMessage);
		dialog.setSecondLineMessage(bodyMessage);
		dialog.setVisible(true);
	}
	public void handleMessageNew(String titleMessage, String bodyMessage,JFrame parent) {
		M2okDialog dialog = new M2okDialog(parent,true);
		dialog.setFirstLineMessage(titleMessage);
		dialog.setSecondLineMessage(bodyMessage);
		dialog.setVisible(true);
	}

	/**
	 * The left button gets the cancel text and the right one the ok text. The result is whatever
	 * getResponse reports after the modal dialog closes.
	 */
	public boolean confirmNew(String titleMessage, String bodyMessage,JDialog parent,String cancelButtonText, String okButtonText) {
		M2ConfirmationDialog dialog = new M2ConfirmationDialog(parent,true);
		dialog.setFirstLineMessage(titleMessage);
		dialog.setSecondLineMessage(bodyMessage);
		dialog.setLeftMessage(cancelButtonText);
		dialog.setRightMessage(okButtonText);
		dialog.setVisible(true);
		return dialog.getResponse();
	}
	public boolean confirmNew(String titleMessage, String bodyMessage,JFrame parent,String cancelButtonText, String okButtonText) {
		M2ConfirmationDialog dialog = new M2ConfirmationDialog(parent,true);
		dialog.setFirstLineMessage(titleMessage);
		dialog.setSecondLineMessage(bodyMessage);
		dialog.setLeftMessage(cancelButtonText);
		dialog.setRightMessage(okButtonText);
		dialog.setVisible(true);
		return dialog.getResponse();
	}


		
	
	TimedTooltipComponent popUpMessage;
	/**
	 * Only one popup exists at a time: while one is showing, further calls are ignored. The 371x63
	 * box is moved back inside the root pane. Example: with a root width of 1100 and x of 900, the
	 * excess is 171, so the box is placed at 729. The cleanup task detaches it and clears the
	 * field so the next call can show another.
	 */
	public void showTimedPopUp(String message, int x, int y) {
		if(popUpMessage == null){
			int excessX = x+371 > getRootPane().getWidth() ? x+371-getRootPane().getWidth(): 0;
			int excessY = y+63 > getRootPane().getHeight() ? y+63-getRootPane().getHeight(): 0;
			popUpMessage = new TimedTooltipComponent(x-excessX,y-excessY);
			CRMControl.getCRMFrame().addComponentListener(popUpMessage);
			CRMControl.getM2UserInterface().displayAbsolutePopupPanel(x-excessX,y-excessY,371,63, popUpMessage);
			Runnable cleaupTask = new Runnable(){

				@Override
				public void run() {
					CRMControl.getM2UserInterface().removeAbsolutePopupPanel(popUpMessage);
					CRMControl.getCRMFrame().removeComponentListener(popUpMessage);		
					popUpMessage = null;


				}
				
			};
		popUpMessage.displayToolTip(message,cleaupTask);
		}
	}
	
	
	/**
	 * Client ids accessed this session. The shown code adds ids but never removes them.
	 */
	private HashSet<Long> clientAccessed = new HashSet<Long>();
	public boolean isClientAccesed(long clientId) {
		return clientAccessed.contains(clientId);
	}
	public void addClientAccessed(long clientId) {
		clientAccessed.add(clientId);
	}

	
	/**
	 * Same per-session memory as clientAccessed, for contact ids.
	 */
	private HashSet<Long> contactAccessed = new HashSet<Long>();
	public boolean isContactAccessed(long contactId) {
		return contactAccessed.contains(contactId);
	}
	public void addContactAccessed(long contactId) {
		contactAccessed.add(contactId);
	}
	

	

} //end class

/**
 * Passes the frame's resize events to this_componentResized, which enforces the minimum size.
 */
class CRMFrame_this_componentAdapter extends ComponentAdapter
{
	private CRMFrame moAdaptee;
	CRMFrame_this_componentAdapter(CRMFrame adaptee)
	{
		moAdaptee = adaptee;
	}
	
	public void componentResized(ComponentEvent e)
	{
		moAdaptee.this_componentResized(e);
	}
}

/**
 * Sends Logout clicks to confirmClose by way of pbLogout_actionPerformed, the same path as closing
 * the window.
 */
class CRMFrame_pbLogout_actionAdapter implements ActionListener
{
	private CRMFrame moAdaptee;
	CRMFrame_pbLogout_actionAdapter(CRMFrame adaptee)
	{
		moAdaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		moAdaptee.pbLogout_actionPerformed(e);
	}
}

/**
 * Sends Preferences clicks to pbPreferences_actionPerformed.
 */
class CRMFrame_pbPreferences_actionAdapter implements java.awt.event.ActionListener
{
	private CRMFrame moAdaptee;
	CRMFrame_pbPreferences_actionAdapter(CRMFrame adaptee)
	{
		moAdaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		moAdaptee.pbPreferences_actionPerformed(e);
	}
}

/**
 * Sends Help clicks to pbHelp_actionPerformed, which opens the about box.
 */
class CRMFrame_pbHelp_actionAdapter implements java.awt.event.ActionListener
{
	private CRMFrame moAdaptee;
	CRMFrame_pbHelp_actionAdapter(CRMFrame adaptee)
	{
		moAdaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		moAdaptee.pbHelp_actionPerformed(e);
	}
}

/**
 * Sends Print clicks to pbPrint_actionPerformed, which prints only when the current panel is a
 * CRMPanel.
 */
class CRMFrame_pbPrint_actionAdapter implements java.awt.event.ActionListener
{
	private CRMFrame moAdaptee;
	CRMFrame_pbPrint_actionAdapter(CRMFrame adaptee)
	{
		moAdaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		moAdaptee.pbPrint_actionPerformed(e);
	} 
}
