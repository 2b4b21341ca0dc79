/*
 * Shows holdings for the selected client or client list in a table, with a valuation-currency bar
 * above it and a holding control panel below it that runs the searches. Choosing a client or a
 * list clears the table and passes the choice to the control panel. The Go button starts a new
 * search once a currency is chosen. A popup trigger on a detail row fills the shared info-balance
 * request and the shared holding field, then opens the classification popup if a scheme is chosen,
 * or else the info-only popup. The menu actions read that shared state, while double-clicks open
 * movement lists and single clicks in column 10 open overlays.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.controller.infobalance.InfoBalanceSearchRequest;
import com.ralbera.controller.infobalance.InfoBalanceSearchResults;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.ExtraInfoContent;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.assetinfo.classification.ClassificationAssetClassifierDialog;
import com.ralbera.m2crm.assetinfo.classification.SchemeAccessRules;
import com.ralbera.m2crm.assetinfo.pvt_asset.TermDepositEditorPanel;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.holdings.costbase.view.CostBaseAnalysisDialog;
import com.ralbera.m2crm.holdings.infobalance.InfoBalanceDisplayDialog;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.panel.ControlPanel;
import com.ralbera.m2crm.util.BalloonTipDialog;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.view_movement.ViewMovementListDialog;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The panel listens to itself through several listener interfaces, but only mouseClicked,
 * languageSet, clientsSelected and permitClientSelectionChange have bodies here; stateChanged,
 * adjustmentValueChanged and the other four mouse methods are empty.
 */
class HoldingSearchPanel extends JPanel implements TranslationObserver, ClientSelectionListener, 
    ChangeListener, AdjustmentListener, MouseListener {
    
//- INSTANCE ATTRIBUTES 
    
    // UI Components
    private BorderLayout                    borderLayout1 = new BorderLayout();
    /**
     * The viewport also reports changes to stateChanged, which ignores them.
     */
    private JScrollPane         spHoldings = new JScrollPane();

    
    /**
     * This is the one table that every handler reads rows from; bcInit gives the control panel
     * this same instance, so its searches fill it.
     */
    private HoldingTable tbHoldings    = new HoldingTable();

    /**
     * The classifier popup is used only while a classification scheme is selected and also has
     * Classify and Declassify. The info popup has the remaining actions.
     */
    private javax.swing.JPopupMenu holdingClassifierPopup = null;
    private javax.swing.JPopupMenu infoBalancePopup = null;

    private javax.swing.JMenuItem classifyMenuItem = null;
    private javax.swing.JMenuItem deClassifyMenuItem = null;
    /**
     * Each action has a "One" item for the info popup and a "Two" item for the classifier popup,
     * because a Swing menu item can belong to only one popup at a time.
     */
    private javax.swing.JMenuItem infoBalanceMenuItemOne = null;
    private javax.swing.JMenuItem infoBalanceMenuItemTwo = null;
    private javax.swing.JMenuItem matchOpenItemsOne = null;
    private javax.swing.JMenuItem matchOpenItemsTwo = null;
    private javax.swing.JMenuItem analyseCostBaseMenuItemOne = null;
    private javax.swing.JMenuItem analyseCostBaseMenuItemTwo = null;

    /**
     * These strings are read when setupHoldingTablePopupMenu builds the items. A later language
     * change updates the strings but not the labels of items already built.
     */
    private String msClassify = "";
    private String msDeclassify = "";
    private String msInfoBalance = "Show Info Balances";
    private String msRemoveAssetClassificationMesage = "";
    private String msExtraInformation = "Extra Information";

//- CONSTRUCTORS
		public HoldingSearchPanel() {
       // jbInit must run first: bcInit casts the currency bar's layout and adds the control panel
       // to the SOUTH slot. Any exception is only logged, which leaves a partly built panel.
       try {
         this.jbInit();
         this.bcInit();
       } catch(Exception ex) {
         moLogger.error("Exception", ex);
       }
     }

//- JBUILDER METHODS
     /**
      * <code>jbInit</code> method - UI initialization
      */
     void jbInit() throws Exception {
       // The table goes in CENTER and the currency bar in NORTH; bcInit adds the control panel to
       // SOUTH later.
       this.setLayout(borderLayout1);

       // internationalize, called from bcInit, replaces these default texts with translations.
       laValuationCurrency.setText("Valuation Ccy");
       pbValuationCurrency.setToolTipText("...");
       pbValuationCurrency.setText("Go");
       pbValuationCurrency.addActionListener(new HoldingSearchPanel_pbValuationCurrency_actionAdapter(this));
       cbValuationCurrency.setEditable(false);
       
       this.add(spHoldings,BorderLayout.CENTER);
       this.add(paValuationCurrency, java.awt.BorderLayout.NORTH);
       // The table is placed in the viewport itself, so the scroll pane supplies its header and
       // scrollbars.
       spHoldings.getViewport().add(tbHoldings, null);
       spHoldings.getViewport().addChangeListener(this);
       // The blank label is added first, so it pads the left side of the right-aligned bar.
       // Balloon tips, info-balance dialogs and overlays use it as their anchor.
       paValuationCurrency.add(laBalloonTipAnchor, null);
       paValuationCurrency.add(laValuationCurrency, null);
       paValuationCurrency.add(cbValuationCurrency, null);
       paValuationCurrency.add(pbValuationCurrency, null);
     }

    // Extra UI method
    private Object       moHoldingControlPanel = null;
    /**
     * This casts the Object field that bcInit sets, so it returns null if bcInit never ran, for
     * example when jbInit threw.
     */
    public HoldingControlPanel getHoldingControlPanel() {
      return (HoldingControlPanel) moHoldingControlPanel;
    }

    private Object moControlPanel = null;
    private ControlPanel getControlPanel() {
      return (ControlPanel) moControlPanel;
    }
    
    
    
//- PRIVATE METHODS    
    
    /**
     * <code>bcInit</code> method
     */
    private void bcInit() {
        // jbInit leaves the bar with JPanel's default FlowLayout, so this cast holds. Right
        // alignment pushes the label, combo box and button to the right edge.
        FlowLayout oFlowLayout  = (FlowLayout) paValuationCurrency.getLayout();
        oFlowLayout.setAlignment(FlowLayout.RIGHT);
        // A white viewport shows below the last row when the table is shorter than the view.
        spHoldings.getViewport().setBackground(Color.white);

      // Control Panel
		  ControlPanel oControlPanel = new ControlPanel();
		  moControlPanel = oControlPanel;
		  
	    // Holding Control Panel
      HoldingControlPanel oHoldingControlPanel = new HoldingControlPanel();
      moHoldingControlPanel = oHoldingControlPanel;
      // The control panel gets the table it fills and a reference back to this panel, which it can
      // use for calls such as getValuationCurrency.
      oHoldingControlPanel.setHoldingTable(tbHoldings);
      oHoldingControlPanel.setSearchPanelRef(this);
      this.add(oHoldingControlPanel, BorderLayout.SOUTH);
      // This must run before setupHoldingTablePopupMenu so that the Classify and Declassify items
      // are built with translated text.
      this.internationalize();

      // Translations
      Translator.addObserver(this);
      
      // Mouse Listener
      tbHoldings.addMouseListener(this);
      // The table receives this panel's component events, such as resizes.
      this.addComponentListener(tbHoldings);
      
      setupHoldingTablePopupMenu();
      
      tbHoldings.setAggregated(false);
    }

		/**
		 * After any non-empty selection at most one of these is set: setClient clears the list and
		 * setMultipleClients clears the single client. mouseClicked uses whichever is set.
		 */
		private Client     moSelectedClient = null;
        private ClientList moSelectedClientList = null;
        
		/**
		 * A non-empty list enables Go, clears the table, passes the list to the control panel and
		 * becomes the selection. An empty list only clears the table and keeps the earlier
		 * selection fields. A null list throws on size(), and the exception is only logged.
		 */
		public void setMultipleClients(ClientList oClientList){
        	
        	try{
        		moLogger.debug("setMultipleClients called with Client List - count = " + oClientList.size());
        		
        		// The multi-client flag is set before the size check, so even an empty list leaves
        		// the table in multi-client mode.
        		tbHoldings.setMultipleClientsSelected(true);
        		// Check the ClientList passed in
        		if (oClientList.size()==0){
        			tbHoldings.clear();
        			return;
        		}
        		
            // Enable/disable controls - normally only valid when client selected
            pbValuationCurrency.setEnabled(true);
            
            tbHoldings.clear();
            
            ((HoldingControlPanel) moHoldingControlPanel).setMultipleClients(oClientList);
            moSelectedClient = null;
            moSelectedClientList = oClientList;

            moLogger.debug("*** setting moSelectedClient to " + moSelectedClient);
            
        	} catch (Exception e) {
        		moLogger.error("Exception in setClient...", e);
        	}
		}
		
		
        
		/**
         * <code>setClient</code> method The specified Client has been selected for the
         * Client side
         */
         public void setClient(Client oClient) {
         	  // A FamilyGroup puts the table in multi-client mode, which is the mode for the
         	  // individual-funds view. Any other client, including null, selects single mode,
         	  // because instanceof is false for null.
         	  try {        
        
        	  	moLogger.debug("setClient called with oClient = "+ oClient + " moSelectedClient = " + moSelectedClient);

        	  	if (oClient instanceof FamilyGroup){
        	  		// Set multiple Clients - for View Individual Funds report mode
        	  		tbHoldings.setMultipleClientsSelected(true);
        	  	}else {
        	  		// Only one client passed in - ensure flag is for Single
        	  		tbHoldings.setMultipleClientsSelected(false);
        	  	}
        	  	
        	  	// Clients with a real sub-account id get the account header renderer (see
        	  	// isSmaClient). This method only ever switches that renderer on.
        	  	if(isSmaClient(oClient))
        	  	{
        	  		tbHoldings.setUseAccountHeaderRenderer(true);
        	  	}
        		// Check we are not re-selecting the same client
        		if (oClient != null && moSelectedClient != null && oClient.equals(moSelectedClient))
        			return;
        	  	
            // Enable/disable controls - normally only valid when client selected
            pbValuationCurrency.setEnabled(oClient !=null && oClient.getUID().length() > 0);
            // The client's reporting currency becomes the valuation currency. With null, the
            // earlier choice stays and Go is disabled by the line above.
            if (oClient != null) {
                cbValuationCurrency.setSelectedItem(oClient.getReportingCurrency());
            }
            
            // This point is reached only when the new client differs from the current one or
            // either is null. The mode flags above are set even when the same client is chosen
            // again.
            tbHoldings.clear();
            
            ((HoldingControlPanel) moHoldingControlPanel).setClient(oClient);
            // A single client selection clears moSelectedClientList, since mouseClicked
            // prefers the list whenever it is set.
            moSelectedClient = oClient;
            moSelectedClientList = null;

            moLogger.debug("setting moSelectedClient to " + moSelectedClient);

         	} catch (Exception e) {
        		moLogger.error("Exception in setClient...", e);
        	}
         }

         /**
          * This is kept once set; see setM2UserInterface.
          */
         private M2UserInterface     moM2UserInterface = null;
         /**
          * Calls take effect only while the stored interface is still null. The first non-null
          * interface fills the currency list and is passed to the control panel, and later calls
          * do nothing.
          */
         public void setM2UserInterface(M2UserInterface oM2UserInterface) {
             if (moM2UserInterface  == null) {
                 moM2UserInterface = oM2UserInterface;
                 this.setValuationCurrencyFilter();
                 ((HoldingControlPanel) moHoldingControlPanel).setM2UserInterface(oM2UserInterface);
             }
         }

         /**
          * <code>setValuationCurrencyFilter</code> method
          */
         private void setValuationCurrencyFilter() {
             moLogger.debug("setValuationCurrencyFilter");
             List oInstances = null;
             // The combo box is rebuilt from the data source's currency list and then set to the
             // default currency. Without an interface it is only cleared.
             cbValuationCurrency.clear();
             if (moM2UserInterface != null) {
             oInstances = moM2UserInterface.getDataSource().getCurrencies();
             for( int i=0 ; i < oInstances.size() ; i++ ) {
                 Currency oCurrency = (Currency)oInstances.get(i);
                 cbValuationCurrency.addItem(oCurrency);
             }
                 Currency oCurrency = moM2UserInterface.getDataSource().getDefaultCurrency();
                 cbValuationCurrency.setSelectedItem(oCurrency);
             }
         }



//- CUSTOM UI COMPONENTS

  // Valuation Currency
  private JPanel       paValuationCurrency  = new JPanel();
  private JLabel       laValuationCurrency  = new JLabel();
  /**
   * The run of spaces gives this label its width in the flow layout; its position is where balloon
   * tips and overlays are placed.
   */
  private JLabel	 laBalloonTipAnchor   = new JLabel("                                                                  ");
  private M2ComboBox   cbValuationCurrency  = new M2ComboBox();
  private JButton      pbValuationCurrency  = new FancyButton(50);
  

//- TRANSLATION METHODS      
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }
  private void internationalize() {
    // The LAB codes are translation keys. Labels change at once, but the menu strings only affect
    // items created after this call.
    laValuationCurrency.setText(this.translate("LAB0235"));
    pbValuationCurrency.setText(this.translate("LAB0099"));
    
    // Obtain menu labels
    msExtraInformation = translate("LAB0990");
    msClassify = translate("LAB1287");
    msDeclassify = translate("LAB1288");
    msRemoveAssetClassificationMesage = translate("LAB1295");
  }
  /**
   * Translator calls this because bcInit registers the panel as an observer.
   */
  public void languageSet(String sLanguageCode) {
    this.internationalize();
  }

  void pbOptions_actionPerformed(ActionEvent e) {
  }
  
  /**
   * This removes the ControlPanel created in bcInit if this panel holds it; Container.remove does
   * nothing for a component that is not a child. revalidate lays the panel out again.
   */
  public void removeControlPanel() {
		ControlPanel oControlPanel = this.getControlPanel();
		if (oControlPanel != null) {
			this.remove(oControlPanel);
			this.revalidate();
		}
	}
  public void stateChanged(ChangeEvent e) {
  }

	/**
	 * The cast relies on the combo box holding only Currency items, as setValuationCurrencyFilter
	 * fills it.
	 */
	public Currency getValuationCurrency() {
		return (Currency) cbValuationCurrency.getSelectedItem();
	}

    
  /**
   * Go only checks that a currency is chosen; the control panel's search does the work.
   */
  void pbValuationCurrency_actionPerformed(ActionEvent e) {
	  Currency oCurrency = (Currency) cbValuationCurrency.getSelectedItem();
    if (oCurrency == null) {
        moM2UserInterface.handleMessage("Please select a valid Valuation Ccy");
    } else {
        HoldingControlPanel oHoldingControlPanel = (HoldingControlPanel) moHoldingControlPanel;
        oHoldingControlPanel.search();
    }

  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
  }
  
    /**
     * This builds both popups: Info Balances and Analyse Cost Base go in each, Match Open Items
     * goes in only for support users, and Classify/Declassify go only in the classifier popup. The
     * listener added at the end decides which popup opens.
     */
    private void setupHoldingTablePopupMenu() {
        holdingClassifierPopup = new JPopupMenu();
        infoBalancePopup = new JPopupMenu();

        classifyMenuItem = new JMenuItem(this.msClassify);
        classifyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                classifyAsset();
            }
        });
        holdingClassifierPopup.add(classifyMenuItem);

        
        deClassifyMenuItem = new JMenuItem(this.msDeclassify);
        deClassifyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                declassifyAsset();
            }
        });

        holdingClassifierPopup.add(deClassifyMenuItem);

        infoBalanceMenuItemOne = new JMenuItem(this.msInfoBalance);
        infoBalanceMenuItemOne.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                getInfoBalances();
            }
        });

        infoBalanceMenuItemTwo = new JMenuItem(this.msInfoBalance);
        infoBalanceMenuItemTwo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                getInfoBalances();
            }
        });

        
        infoBalancePopup.add(infoBalanceMenuItemOne);
        holdingClassifierPopup.add(infoBalanceMenuItemTwo);
       
        // Match Open Items
        if (CRMControl.getDataSource().isSupportUser()) {
	        // These items exist only for support users, as checked when the menus are built, so
	        // otherwise both fields stay null and the popup methods check for null.
	        matchOpenItemsOne = new JMenuItem("Match Open Items (auto)");
	        matchOpenItemsOne.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e)
	            {
	            	matchOpenItems();
	            }
	        });
	
		    infoBalancePopup.add(matchOpenItemsOne);
	        
	        matchOpenItemsTwo = new JMenuItem("Match Open Items (auto)");
	        matchOpenItemsTwo.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e)
	            {
	            	matchOpenItems();
	            }
	        });
	
	        infoBalancePopup.add(matchOpenItemsOne);
	        holdingClassifierPopup.add(matchOpenItemsTwo);
    	}
	
	    // Analyse Cost Base
        analyseCostBaseMenuItemOne = new JMenuItem("Analyse Cost Base");
        analyseCostBaseMenuItemOne.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	analyseCostBase();
            }
        });

	    infoBalancePopup.add(analyseCostBaseMenuItemOne);
        
        analyseCostBaseMenuItemTwo = new JMenuItem("Analyse Cost Base");
        analyseCostBaseMenuItemTwo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	analyseCostBase();
            }
        });

        holdingClassifierPopup.add(analyseCostBaseMenuItemTwo);

        // This listener runs alongside the panel's own mouse listener: it handles popup triggers,
        // while mouseClicked handles clicks.
        tbHoldings.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent e)
            {
                HoldingLine line = getHoldingLineAtPoint(e.getPoint());
                // Popups open only on detail rows. Accrued-interest, total and heading rows are
                // ignored, and so are points where no line is found.
                if (e.isPopupTrigger() && (line != null) && !line.isAccruedInterest() && !line.isTotal() && !line.isHeading())
                {
                    // The currently selected classification scheme decides which popup opens.
                    if (getHoldingControlPanel().getClassificationScheme() != null)
                    {
                        displayClassifyAssetPopup(e);
                    }
                    else
                    {
                        displayInfoBalancePopup(e);
                    }
                }
            }

            public void mouseReleased(java.awt.event.MouseEvent e)
            {
                // The popup trigger comes on press on some platforms and on release on others, so
                // release goes through the same path. The isPopupTrigger test lets only the
                // triggering event open a menu.
                mousePressed(e);
            }
        });

	}
	
	/**
	 * Both popup methods set this to the click's x coordinate, and getInfoBalances passes it to
	 * InfoBalanceDisplayDialog.
	 */
	private int popupMenuYPos = 0;
	/**
	 * This is the row the last popup opened on. analyseCostBase, matchOpenItems and
	 * getInfoBalances all act on this row.
	 */
	private com.ralbera.m2crm.data.HoldingLine infoBalanceHolding;
    /**
     * This request is rebuilt on every popup; getInfoBalances only adds the effective date before
     * sending it.
     */
    private com.ralbera.controller.infobalance.InfoBalanceSearchRequest infoBalanceRequest;
    /**
     * The task in getAssetClassification writes this, and that method returns it.
     */
    AssetClassification _assetClassification;

    /**
     * This selects the clicked row and prepares the same request and state as
     * displayInfoBalancePopup, plus Classify and Declassify, which are enabled only if the user
     * may classify with the current scheme.
     */
    private void displayClassifyAssetPopup(MouseEvent e)
    {
        moLogger.debug("displaying popup");

        // The listener calls this only when a line was found at the point, so the row index is
        // used directly.
        int selectedRow = tbHoldings.rowAtPoint(e.getPoint());

        tbHoldings.setRowSelectionInterval(selectedRow, selectedRow);

        // Both items are disabled first, so they stay off if the scheme is gone when this runs.
        classifyMenuItem.setEnabled(false);
        deClassifyMenuItem.setEnabled(false);

        AssetClassificationScheme scheme = getHoldingControlPanel().getClassificationScheme();

        if (scheme != null) {
        	boolean classifyable = SchemeAccessRules.isClassifyable(scheme, CRMControl.getDataSource().getUser());
            classifyMenuItem.setEnabled(classifyable);
            deClassifyMenuItem.setEnabled(classifyable);
        }
        
        HoldingLine holding = (HoldingLine) tbHoldings.getHoldingTableModel().get(selectedRow);
        
        infoBalanceRequest = new InfoBalanceSearchRequest();
        // The asset UID must be numeric text: "1234" gives 1234L, and any other text throws
        // NumberFormatException.
        this.infoBalanceRequest.setAssetM2ID(Long.parseLong(holding.getAssetUID()));
        this.infoBalanceRequest.setCcyISOCode(holding.getCcy());
        // An empty owner leaves the client reference unset instead of failing in Long.parseLong,
        // as in the info-only popup below.
        if (holding.getOwner().length() > 0) {
        	this.infoBalanceRequest.setClientExtRef(Long.parseLong(holding.getOwner()));
        }
        
        if (matchOpenItemsOne != null) {
        	// Auto matching is offered only for cash holdings.
        	matchOpenItemsOne.setEnabled(holding.isCashAsset());
        }
        
        if (matchOpenItemsTwo != null) {
        	matchOpenItemsTwo.setEnabled(holding.isCashAsset());
        }

        // The controller account is looked up by the row's account name. If no account matches,
        // the request has no controller account.
        ControllerAccountImpl account = ControllerAccountImpl.getByName(holding.getAccount());
        // The account found by name is checked for null first, as in the info-only popup below.
        if (account != null) {
        	infoBalanceRequest.setCtrlAccountM2ID(account.getUIDAsLong());
        }
        
        // The click's x coordinate is stored in this field as it is named.
        popupMenuYPos = e.getX();
        infoBalanceHolding = holding;
        
        // The popup appears at the click point, relative to the table.
        holdingClassifierPopup.show(e.getComponent(), e.getX(), e.getY());
    }
	
	
    /**
     * The preparation is the same as displayClassifyAssetPopup but without the classify items, and
     * it ends by showing the info-only popup.
     */
    private void displayInfoBalancePopup(MouseEvent e)
    {
        moLogger.debug("displaying info-only popup");

        int selectedRow = tbHoldings.rowAtPoint(e.getPoint());

        tbHoldings.setRowSelectionInterval(selectedRow, selectedRow);

        HoldingLine holding = (HoldingLine) tbHoldings.getHoldingTableModel().get(selectedRow);
        
        infoBalanceHolding = holding;
        popupMenuYPos = e.getX();
        
        // A new request each time means no asset, owner or account from an earlier row carries
        // over.
        infoBalanceRequest = new InfoBalanceSearchRequest();
        this.infoBalanceRequest.setAssetM2ID(Long.parseLong(holding.getAssetUID()));
        this.infoBalanceRequest.setCcyISOCode(holding.getCcy());
        
        if (holding.getOwner().length() > 0) {
        	this.infoBalanceRequest.setClientExtRef(Long.parseLong(holding.getOwner()));
        }

        // Match items only exist for support users
        if (matchOpenItemsOne != null) {
        	matchOpenItemsOne.setEnabled(holding.isCashAsset());
        }
        if (matchOpenItemsTwo != null) {
        	matchOpenItemsTwo.setEnabled(holding.isCashAsset());
        }
        
        ControllerAccountImpl account = ControllerAccountImpl.getByName(holding.getAccount());
        if (account != null) {
        	infoBalanceRequest.setCtrlAccountM2ID(account.getUIDAsLong());
        }
        
        infoBalancePopup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * This loads the selected row's asset from the source for its kind (cash from the data source,
     * private assets from the web client, public investments from the data source). It then opens
     * the classifier dialog with the scheme and the current classification, and runs a new search
     * only if the dialog reports a change.
     */
    private void classifyAsset()
    {
        AssetClassificationScheme scheme = this.getHoldingControlPanel().getClassificationScheme();

        if (scheme == null)
        {
            // From the menu this should not happen, because the item is in the popup that is shown
            // only with a scheme; the exception propagates out of the menu action.
            throw new RuntimeException("Attempting to classify asset when the selected scheme is null");
        }

        HoldingLine holdingLine = getSelectedHoldingLine();
        
       if(holdingLine != null)
       {
    	   Object asset = null;
    	   
    	   if(holdingLine.isCashAsset())
    	   {
    		   asset = CRMControl.getDataSource().getCashAssetLiab(holdingLine.getAssetUID());
    	   }
    	   else if(!holdingLine.isPublicAsset())
    	   {
    		   asset = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(holdingLine.getAssetUID()), true);
    	   }
    	   else
    	   {    		   
    		   asset = CRMControl.getDataSource().getInvestAssetLiab(holdingLine.getAssetUID());
    	   }
            
           if (asset  == null)
           {
               throw new RuntimeException("Attempting to classify asset but asset is null");
           }
              
    	   // The existing classification is loaded by scheme and numeric asset id before the
    	   // dialog opens, so the dialog starts from it.
    	   AssetClassification assetClassification = CRMControl.getDataSource().getAssetClassification(scheme, Long.valueOf(holdingLine.getAssetUID()));
    	   ClassificationAssetClassifierDialog assetClassifyDialog = new ClassificationAssetClassifierDialog(CRMControl.getCRMFrame(), true);
    	   assetClassifyDialog.setAsset(asset);
    	   assetClassifyDialog.setAssetClassificationScheme(scheme);
    	   assetClassifyDialog.setAssetClassification(assetClassification);
    	   assetClassifyDialog.setVisible(true);
    	   
    	   // assetClassified is read once setVisible returns.
    	   if (assetClassifyDialog.assetClassified())
    	   {
    	       getHoldingControlPanel().search();
    	   }
       }
    }

   
    /**
     * Unlike classifyAsset, this gets the asset through getSelectedAsset, which returns null for
     * group-summary rows, so those throw below. It fetches the classification under one progress
     * dialog and removes it under another. If the asset has no classification in this scheme,
     * nothing is removed and no search runs.
     */
    private void declassifyAsset()
    {
        AssetClassificationScheme scheme = this.getHoldingControlPanel().getClassificationScheme();

        if (scheme == null)
        {
            throw new RuntimeException("Attempting to classify asset when the selected scheme is null");
        }

        Object asset = getSelectedAsset();

        if (asset  == null)
        {
            throw new RuntimeException("Attempting to classify asset but asset is null");
        }
           
        final AssetClassification assetClassification = getAssetClassification(scheme, asset);    

        if (assetClassification != null)
        {
            // Removal runs as a progress task. An error is shown to the user later and logged, and
            // setDone runs in either case so the dialog can finish.
            CRMControl.getM2UserInterface().showProgressDialog(msRemoveAssetClassificationMesage, new LongIndeterminateTask()
            {
                public void start()
                {                    
                    try
                    {
                        CRMControl.getDataSource().removeAssetClassification(assetClassification);
                    }
                    catch (Exception e)
                    {
                        CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " +e.getMessage());
                        moLogger.error("could not declassify asset", e);
                    }

                    setDone(true);
                }
            });

            // The search runs again after showProgressDialog returns, whether or not the removal
            // succeeded.
            getHoldingControlPanel().search();
        }
    }

	
	//-------------------------------------------------------------------------------
	private HoldingLine getHoldingLineAtPoint(Point p) {
		// rowAtPoint gives -1 outside any row, and callers check the returned line for null.
		HoldingTable        oTable     = tbHoldings;
        int                 iRow       = oTable.rowAtPoint(p);
        HoldingTableModel   oModel     = (HoldingTableModel) oTable.getModel();
        return (HoldingLine) oModel.get(iRow);
	}

    private HoldingLine getSelectedHoldingLine()
    {
        HoldingTable        oTable     = tbHoldings;
        // getSelectedRow is -1 when nothing is selected; the callers check the returned line for
        // null.
        int                 iRow       = oTable.getSelectedRow();
        HoldingTableModel   oModel     = (HoldingTableModel) oTable.getModel();
        return (HoldingLine) oModel.get(iRow);
    }
	
    private Object getSelectedAsset()
    {
    	Object asset = null;
    	
    	HoldingLine holdingLine = getSelectedHoldingLine();
    	
        // Group summaries, accrued interest, headings and totals have no single asset, so for
        // those rows, and when nothing is selected, the method returns null.
        if (holdingLine != null && !holdingLine.isGroupSummary() && !holdingLine.isAccruedInterest() && !holdingLine.isHeading() && !holdingLine.isTotal()) {
     	   
     	   if(holdingLine.isCashAsset())
     	   {
     		   asset = CRMControl.getDataSource().getCashAssetLiab(holdingLine.getAssetUID());
     	   }
     	   else if(!holdingLine.isPublicAsset())
     	   {
     		   asset = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(holdingLine.getAssetUID()), true);
     	   }
     	   else
     	   {
     		   asset = CRMControl.getDataSource().getInvestAssetLiab(holdingLine.getAssetUID());
     	   }
		 }
        
        return asset;
    }
    
    /**
     * The numeric id depends on the asset's class: the cash M2 id, the private bean uid, or the
     * Asset UID parsed as text ("42" gives 42L). Any other class throws. The lookup runs in a
     * progress task that returns its result through _assetClassification.
     */
    private AssetClassification getAssetClassification(final AssetClassificationScheme scheme, Object asset)
    {
        Long assetUid;
        // This is reset first so that a lookup that fails or finds nothing returns null, not an
        // earlier result.
        _assetClassification = null;
        
        if (asset instanceof CashAssetLiab) {
        	assetUid = new Long(((CashAssetLiab)asset).getM2id());
        } else if (asset instanceof PrivateAssetBean) {
        	assetUid = new Long(((PrivateAssetBean)asset).getUid());
        } else if (asset instanceof Asset) {
            assetUid = new Long(Long.valueOf(((Asset)asset).getUID()).longValue());
        } else {
            assetUid = null;
        }

        if(assetUid == null)
        {
            throw new RuntimeException("could not get asset classification for Asset as it is neither cash or invest assetliab");
        }
        
        CRMControl.getM2UserInterface().showProgressDialog("In Progress", new LongIndeterminateTask()
        {
            public void start()
            {                    
                try
                {
                    _assetClassification = CRMControl.getDataSource().getAssetClassification(scheme, assetUid);
                }
                catch (Exception e)
                {
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " +e.getMessage());
                    moLogger.error("could not declassify asset", e);
                }

                setDone(true);
            }
        });

        // This is read after showProgressDialog returns.
        return _assetClassification;
    }
    
	public void mouseClicked(MouseEvent e) {
        if(e.getButton() != MouseEvent.BUTTON1){
            return;
        }
		if (e.getClickCount()==2){
			// Double-Click
			HoldingLine oHoldingLine = getHoldingLineAtPoint(e.getPoint());
			if(oHoldingLine!=null){
				String sHoldingUIDs = oHoldingLine.getHoldingUIDs();
				// Cash rows use only the asset code. Other rows append the name with no separator,
				// so code "ABC" and name "Alpha" give "Movements for ABCAlpha".
				String sTitle = "Movements for " + oHoldingLine.getAssetCode();
				if (!oHoldingLine.isCashAsset())
					sTitle += oHoldingLine.getAssetName();
				if (moSelectedClientList != null) {
				    ViewMovementListDialog.show(sTitle, moSelectedClientList, sHoldingUIDs);
				} else {
					ViewMovementListDialog.show(sTitle, moSelectedClient, sHoldingUIDs);
				}
				
			}
		}
		else if((moSelectedClient != null || moSelectedClientList!=null) && e.getClickCount()==1){
			HoldingTable        oTable   = tbHoldings;
			Point               oPoint   = e.getPoint();
			int                 iColumn  = oTable.columnAtPoint(oPoint);
			// columnAtPoint returns a view index, so if columns are moved a different column
			// answers here.
			if(iColumn==10){
				HoldingLine oHoldingLine = getHoldingLineAtPoint(e.getPoint());
				if(oHoldingLine!=null){
                    if (oHoldingLine.getInfoNoteCode().equals("I") || oHoldingLine.getInfoNoteCode().equals("E")) {
                            // Rows that the table shows as expanded are skipped.
                            if (!oTable.isExpanded(oHoldingLine)) {
                                Client oClient=null;
                                if (moSelectedClientList!=null) {
                                    ClientProxy oClientProxy = moSelectedClientList.getClientProxy(oHoldingLine.getOwner());
                                    oClient = oClientProxy.getClient();
                                }
                                // A term deposit is recognised by comparing the row's asset type
                                // with the UID of the asset type whose code is TermDep. Every
                                // other asset gets the accrued-interest overlay.
                                if (oHoldingLine.getAssetType().equals(AssetTypeImpl.getByCode("TermDep").getUID()))  {
                                    showTermDepositPopup(oHoldingLine);
                                } else {
                                    showAccruedInterestPopup(oHoldingLine);
                                }
                            }
                    }
                }
			}
		}
	}
	
    /**
     * Background tasks fill these, and the code that started the task reads them afterwards.
     */
    private com.ralbera.m2web.client.movements.HoldingMatchResult matchResult = null;
    private com.ralbera.m2web.holdings.CostBaseAnalysis costBaseData = null;

    /**
     * This works only for non-cash rows that have no sub items: cash rows and group rows each get
     * an error message. Owner and holding UIDs are parsed as longs, so the row must carry one
     * numeric holding id.
     */
    private void analyseCostBase() {
    	if ((this.infoBalanceHolding != null) && !infoBalanceHolding.isCashAsset()) {
        	
    		if (infoBalanceHolding.getSubItemCount() > 0) {
    			// Cannot analyse investment assets at a group level.
    			CRMControl.getCRMFrame().
    				handleError("Please select a non-consolidated investment holding (with a specified account).");
    			return;
    		} else {
			
    			// Clearing this first means an earlier result is never shown if this call fails.
    			this.costBaseData = null;
    			
	        	// The result is read once startTask returns. A failure is logged and shown later,
	        	// and costBaseData stays null, so no dialog opens.
	        	CRMControl.getM2UserInterface().startTask(new Runnable() {
	
	                public void run() {
	                    try {
	                    	costBaseData = WebServiceClientFactory.getM2WebClient().
	                    		analyseCostBase(Long.parseLong(infoBalanceHolding.getOwner()), Long.parseLong(infoBalanceHolding.getHoldingUIDs()));
	                    } catch (Exception e) {
	                    	moLogger.error(e.getMessage(), e);
	        				CRMControl.getM2UserInterface().handleMessageLater(e.getMessage());
	                    }
	                }
	            }, "Cost Base Analysis");
    			
	        	if (costBaseData != null) {
	        		(new CostBaseAnalysisDialog(CRMControl.getCRMFrame(), true)).
	        			displayAnalysis(this.costBaseData, Long.parseLong(this.infoBalanceHolding.getOwner()), Long.parseLong(this.infoBalanceHolding.getHoldingUIDs()), moSelectedClient);
	        		// Clearing after display keeps no result in the field between runs.
	        		this.costBaseData = null;
	        	}
    		}
    	} else {
    		CRMControl.getM2UserInterface().handleError("You cannot analyse the cost base for cash holdings.");
    	}
    }
    
    /**
     * This works only for cash rows, and non-cash rows do nothing. It matches on the row's owner
     * account M2 id and currency, and rejects group rows with sub items.
     */
    private void matchOpenItems() {

    	if ((this.infoBalanceHolding != null) && infoBalanceHolding.isCashAsset()) {
        	
    		if (infoBalanceHolding.getSubItemCount() > 0) {
    			// Cannot match assets at a group level.
    			CRMControl.getCRMFrame().handleError("Please select a sub item (with a specified account).");
    			return;
    		} else {
	        	this.matchResult = null;
	        	
	        	CRMControl.getCRMFrame().showProgressDialog("Auto matching movements....", new LongIndeterminateTask() {
	        		
	        		public void start() {
	        			try {
	        				matchResult = WebServiceClientFactory.getM2WebClient().
	        					matchOpenItemsOnAccount(infoBalanceHolding.getOwnerAccountM2ID(), infoBalanceHolding.getCcy());
	        			} catch (Exception e) {
	        				moLogger.error(e.getMessage(), e);
	        			} finally {
	        				setDone(true);
	        			}
	        		}
	        	});
				
	        	// A null result means the service call threw or returned nothing; the exception is
	        	// only logged.
	        	if (matchResult == null) {
					CRMControl.getCRMFrame().handleMessage("An unexpected error occurred during the auto matching process.");
	        	} else {
	        		StringBuilder message = new StringBuilder();
	        		
	        		// A positive error code shows the service's error text. Otherwise the three
	        		// counts are listed; for example 3, 1 and 5 appear as three lines under
	        		// "Matching completed".
	        		if (matchResult.getErrorCode() > 0) {
	        			message.append(matchResult.getError());
	        		} else {
		        		message.append("Matching completed:\n\nTotal Buy/Sell -> Cash matches = ").append(matchResult.getMatchedBuySellCount());
		        		message.append("\nTotal other matches = ").append(matchResult.getMatchedOtherCount());
		        		message.append("\nTotal remaining unmatched items = ").append(matchResult.getUnmatchedCount());
	        		}
	        		CRMControl.getCRMFrame().handleMessage(message.toString());
	        	}
    		}
    	}
    }
    
    /**
     * This depends on a popup having opened first, because only the popups offer it and they fill
     * infoBalanceRequest and infoBalanceHolding. It adds the date from the last search and then
     * queries the advisor service on the calling thread.
     */
    private void getInfoBalances() {
        Date requestDate = getHoldingControlPanel().getLastRequestDate();
        // If the last search was for today or a later date, the effective date is left null; an
        // earlier date is formatted by DateUtils.
        if (DateUtils.isTodayOrLater(requestDate)) {
            infoBalanceRequest.setEffectiveDate(null);
        } else {
            infoBalanceRequest.setEffectiveDate(DateUtils.formatDate(requestDate));
        }
        
        // Group rows, headings and totals get a balloon tip at the anchor label instead of a
        // query.
        if ((infoBalanceHolding.getSubItemCount() > 0) || infoBalanceHolding.isHeading() || infoBalanceHolding.isTotal()) {
			// Cannot get Info Balances at a group level.
			BalloonTipDialog.displayToolTipDialog("Info Balances", "Info Balances can only be viewed for specific Accounts.", laBalloonTipAnchor, 60);
        } else {
	    	try {
	            InfoBalanceSearchResults results = WebServiceClientFactory.getAdvisorClient().getInfoBalances(infoBalanceRequest);
	            // Null results or a null bean list count as no data; an empty list still goes to
	            // the display dialog.
	            if ((results == null) || (results.getInfoBalanceBeans() == null)) {
	            		BalloonTipDialog.displayToolTipDialog("Info Balances", "There is no Info Balance information for this holding.", laBalloonTipAnchor, 60);
	            } else {
		    		InfoBalanceDisplayDialog.displayToolTipDialog(results, laBalloonTipAnchor, popupMenuYPos, infoBalanceHolding.getAssetName());
		    	}
	    	}catch (Exception e) {
	    	    e.printStackTrace();
	    	    CRMControl.getCRMFrame().handleError("An error occurred while retrieving the info balance records. " + e.getMessage());
	        }
        }
    }
	
	/**
	 * This applies the data source's current client display field to the table.
	 */
	public void updateClientDisplayField()
	{
		if (this.tbHoldings != null)
			tbHoldings.setClientDisplayField(CRMControl.getDataSource().getHoldingsClientDisplayField());
	}
	
	public void mousePressed(MouseEvent e) {
    }
    
	public void mouseReleased(MouseEvent e) {
    }
    
	public void mouseEntered(MouseEvent e) {}
    public void mouseExited (MouseEvent e) {}
    
    /**
     * The event is passed to setClient with the list's getOnlyClient result.
     */
    public void clientsSelected(ClientList oSelectedClients){
    	Client oClient = oSelectedClients.getOnlyClient();
    	
        setClient(oClient); 
    	
    }
    
    /**
     * A selection change is never blocked.
     */
    public boolean permitClientSelectionChange(){
    	return true;
    }
    /**
     * Printing goes to the control panel when it exists, and its exceptions reach the caller.
     */
    public void print() throws Exception {
        if (this.getHoldingControlPanel() != null)
            this.getHoldingControlPanel().print();
    }

//- INITIALIZER
     private static final Logger moLogger = Logger.getLogger(HoldingSearchPanel.class);

    /**
     * Only one overlay is open at a time: both overlay methods do nothing while this is set, and
     * closing the overlay clears it.
     */
    private WizardPanel editorPanel;
    /**
     * This builds an HTML label for the row from the valuation currency, the selected client and
     * the last search date, and adds a Close button. It shows them in a WizardPanel sized 600 by
     * 270 and started at the anchor label. The colour is RGB 248 grey with alpha 244, slightly
     * see-through.
     */
    private void showAccruedInterestPopup(HoldingLine holdingLine) {
        if (editorPanel == null) {
		   String valCcy = ((Currency)cbValuationCurrency.getSelectedItem()).getCode();
		   Date date = getHoldingControlPanel().getLastRequestDate();
		   String accruedHTML = new ExtraInfoContent().generateHoldingContent(holdingLine, valCcy, moSelectedClient, date);
		   
		   Color panelColor = new Color(248,248,248,244);
		   Dimension size = new Dimension(600,270);    	   
		   
		   JLabel laAccrued = new JLabel(accruedHTML);
		   laAccrued.setOpaque(false);
		   laAccrued.setForeground(java.awt.Color.black);

		   JPanel contentPanel = new JPanel(new BorderLayout());
			
		   contentPanel.setOpaque(false);
		   contentPanel.setBackground(panelColor);
		   contentPanel.add(laAccrued,BorderLayout.NORTH);
		   
		   FancyButton pbClose = new FancyButton("Close");
		   pbClose.addActionListener(new ActionListener(){
		   		public void actionPerformed(java.awt.event.ActionEvent e) {   		   	
		   			// Close stops the overlay and clears the field so that a later click can open
		   			// a new one.
		   			editorPanel.stop(null);
		   			editorPanel = null;
		   		}
		   	});
		   	contentPanel.add(pbClose, BorderLayout.SOUTH);
		   	editorPanel = new WizardPanel(contentPanel,panelColor,100,170,size.width,size.height);
		   	editorPanel.start(laBalloonTipAnchor);
		}
	}

	//-------------------------------------------------------------------------------------------------------------
	
    private void showTermDepositPopup(HoldingLine holdingLine) {
        // This fetches the term deposit by its numeric asset UID and shows its editor above a
        // separator and the same HTML text as the accrued-interest overlay. The height passed is
        // the editor's height plus 200.
        if (editorPanel == null) {

	   	long uid = Long.parseLong(holdingLine.getAssetUID());
	   	String valCcy = ((Currency)cbValuationCurrency.getSelectedItem()).getCode();
	   	Date date = getHoldingControlPanel().getLastRequestDate();
	   	String accruedHTML = new ExtraInfoContent().generateHoldingContent(holdingLine, valCcy, moSelectedClient, date);
            
 	   // The wait cursor covers the web call and the editor build; the finally block restores the
 	   // default cursor even if either throws.
 	   CRMControl.getCRMFrame().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        try {
           PrivateAssetBean termDeposit = WebServiceClientFactory.getM2WebClient().getPrivateAsset(uid, false);
	   	 
	   	// The client's CRM UID comes from the frame's selected client, not from moSelectedClient.
	   	final TermDepositEditorPanel editor = new TermDepositEditorPanel(termDeposit, CRMControl.getCRMFrame().getSelectedClient().getCRMUID(), true, null);
	   	Color panelColor = new Color(248,248,248,244);
	   	editor.setColours(Color.black,panelColor);
	   	Dimension size = editor.getEditorSize();

			JLabel laAccrued = new JLabel(accruedHTML);
			laAccrued.setOpaque(false);
			laAccrued.setForeground(java.awt.Color.black);
			
			JSeparator separator = new JSeparator();
			separator.setForeground(Color.black);
	  	
		   JPanel contentPanel = new JPanel(new BorderLayout());
		  	contentPanel.setOpaque(false);
		  	contentPanel.setBackground(panelColor);
		  	contentPanel.add(editor,BorderLayout.NORTH);
		  	contentPanel.add(separator,BorderLayout.CENTER);
		  	contentPanel.add(laAccrued,BorderLayout.SOUTH); 
		  	editorPanel = new WizardPanel(contentPanel,panelColor,50,30,size.width,size.height+200);
		  	editorPanel.start(laBalloonTipAnchor);
		  	// The editor gets a callback that clears editorPanel and detaches itself, so a later
		  	// click can open a new overlay.
		  	editor.setEditorPanel(editorPanel,new ActionListener(){
		  		public void actionPerformed(java.awt.event.ActionEvent e) {   		   	
		  			editorPanel = null;
		  			editor.setEditorPanel(null,null);
		  		}
		  	});
        } finally {
            CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
        }
	}
    }
	
	
	
	/**
	 * This is true when any account has a sub-account id that is non-null, non-empty and not "0".
	 * For example, ids "0" and "" give false and "517" gives true. A null client gives false.
	 */
	private boolean isSmaClient(Client client)
	{
		if(client != null)
		{
			List<Account> accounts = client.getAccounts(true);
			for(Account account : accounts)
			{
				if(account.getSubAccountM2Id()!=null && !account.getSubAccountM2Id().isEmpty() && !account.getSubAccountM2Id().equals("0"))
				{
					return true;
				}
			}
		}
		return false;
	}
}
