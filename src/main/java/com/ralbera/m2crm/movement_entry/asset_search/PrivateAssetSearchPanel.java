/*
 * A Swing panel for choosing a private asset: the user types a code, opens a search dialog, or
 * creates a new asset in a dialog built by a factory. Each path ends in setAsset or setAssetData,
 * which store the asset twice (as PrivateAssetData and as AssetData), refresh the code and
 * description fields, and send an "asset" PropertyChangeEvent to every registered listener. When
 * the edited code field loses focus to a component outside the panel, two background threads
 * start: one blinks a message in the description field, and one queries the web service. The
 * volatile mbSearchFinished flag coordinates the two. The advisor-user and client lists offered in
 * each dialog's combo boxes are built once, in the constructor.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.asset_components.AdvisorUserData;
import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.asset_components.PrivateAssetClientResolver;
import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.asset_components.PrivateAssetSearchDialog;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserSortByNameComparator;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetDialogFactory;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.M2TextField;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.util.StringUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * A GUI component that allows search of a private asset using its code.
 * If more than one asset is found, the user can select one from a list.
 */
public class PrivateAssetSearchPanel extends JPanel {
    /**
     * Code entry field. A GenericFilter is attached to it with upper-casing turned on. Its
     * modified flag, together with the component that receives focus, decides whether losing focus
     * starts an automatic search.
     */
    private final M2TextField edAssetCode = new M2TextField();
    private final JLabel laAssetSearch = new JLabel();
    private final JButton pbAssetSearchByName = new FancyButton(75);
    private final JButton pbNewPrivateAsset = new FancyButton(75);
    private final JButton pbNewAsset = new FancyButton(75);
    /**
     * Read-only field. It shows the selected asset's name, or status and error text such as the
     * not-found message or the blinking validation text.
     */
    private final M2TextField edAssetDescription = new M2TextField();
    private final JLabel laAsset = new JLabel();
    /**
     * Optional field supplied from outside. It may stay null. It is written only after a new
     * private asset has been created, and then reset to a fixed text.
     */
    private JTextField edHoldings;

    /**
     * Reset to false at the start of each automatic search, and set to true when the web-service
     * lookup throws.
     */
    private boolean mbAppIsOffLine = false;

    public boolean appIsOffLine()
    {
        return mbAppIsOffLine;
    }

    public JTextField getHoldings() {
        return edHoldings;
    }

    public void setHoldings(JTextField holdings) {
        edHoldings = holdings;
    }

    /**
     * Built once in the constructor by setupRestrictToClient and setupControlledBy. Both lists are
     * passed to initComboBox of every search dialog this panel opens.
     */
    private List moRestrictToClient = null;
    private List moControlledBy = null;

    /**
     * Client UID handed to the dialog factory and set as the client default of the new-asset
     * dialog. It is null when no owner has been set.
     */
    private String selectedClientUID;
    
    /**
     * Sets the client used as the default owner for new private assets.
     */
    public void setSelectedClient(QuikOwnerData oOwner) { 
        // A null owner clears the default, so the next new-asset dialog gets null as its client.
        if (oOwner != null) {
            selectedClientUID = oOwner.getUID();
        }
        else {
            selectedClientUID = null;
        }        
        
    }
    
    /**
     * Types accumulate and duplicates are kept. Only the dialog opened by the search button
     * (doSearch) receives this list.
     */
    public void includeAssetType(AssetTypeData assetType) {
        restrictedAssetTypes.add(assetType);
    }
    
    /**
     * Also accumulates, and is likewise used only by doSearch through excludeAssetTypes.
     */
    public void excludeAssetType(AssetTypeData assetType) {
        excludedAssetTypes.add(assetType);
    }

    private List<AssetTypeData> restrictedAssetTypes = new ArrayList<AssetTypeData>();
    private List<AssetTypeData> excludedAssetTypes = new ArrayList<AssetTypeData>();
    /**
     * May be null, in which case setAsset accepts any asset without checking its type or holdings.
     */
    private final AssetValidationListener assetValidationListener;

    
    /**
     * Restricts the search to a particular client
     */
    
	private Client moClient;
	/**
	 * Must not be null, because the constructor reads its create-button text and the create button
	 * asks it for the dialog.
	 */
	private PrivateAssetDialogFactory dialogFactory;
	/**
	 * Passed to the dialog factory when a new private asset is created.
	 */
	private Date transactionDate;
    /**
     * Replaces the client given to the constructor. Only doSearch reads it, to preselect and lock
     * the matching entry in the dialog's client combo.
     */
    public void restrictClient(Client client) {
        moClient = client;
    }

    public void setTransactionDate(Date date) {
        transactionDate = date;
    }
    
    /**
     * Lets the search dialog show owner and user names by looking them up in the locally loaded
     * client proxies and executives. A reference that does not resolve gives an empty client ID or
     * name, or "Unknown" for a user.
     */
    private static class ClientProxyResolver implements PrivateAssetClientResolver {

		@Override
		public String getClientID(String ownerRef) {
			ClientProxyImpl proxy
				= ClientProxyImpl.getByUID(ownerRef);
			return proxy != null ? proxy.getClientID() : "";
		}

		@Override
		public String getClientSearchName(String ownerRef) {
			ClientProxyImpl proxy
				= ClientProxyImpl.getByUID(ownerRef);
			return proxy != null ? proxy.getSearchName() : "";
		}

		@Override
		public String getUserName(String userUID) {
			Executive user
				= ExecutiveImpl.getByUID(userUID);
			if (user != null) {
				// Surname and first name are joined with a comma and a space, so surname "Smith"
				// and first name "Ann" show as "Smith, Ann".
				return StringUtils.emptyIfNull(user.getSurname()) + ", " +
					StringUtils.emptyIfNull(user.getFirstName());
			}
			else
				return "Unknown";
		}

    }
    
    /**
     * Constructor.
     *
     * @param bShowNewAsset Show or hide the "new asset" button
     * @param oFocusAfterSearch The component to focus to after a successful search
     * @param oComponentBeforePanel The component just before this search panel
     * @param sTitledBorderText If not null or empty, create a titled-border with this text
     * @param oGUIButton A button associated with this search panel
     * @param oCodeKeyListener Key listener apt for client panel
     * @param assetValidationListener validates the chosen asset
     */
    public PrivateAssetSearchPanel(boolean bShowNewAsset, JComponent oFocusAfterSearch,JComponent oComponentBeforePanel, String sTitledBorderText, boolean bCorporateStyles, JButton oGUIButton, KeyListener oCodeKeyListener, AssetValidationListener assetValidationListener, PrivateAssetDialogFactory dialogFactory, Date transactionDate) {
        // Delegates with a vertical padding of 10 and no restricted client.
        this(bShowNewAsset, oFocusAfterSearch, oComponentBeforePanel, sTitledBorderText, bCorporateStyles, oGUIButton, oCodeKeyListener,10, assetValidationListener, dialogFactory, transactionDate, null);
    }
    
    /**
     * The order of steps matters. Padding and the style flag must be assigned before initGUI lays
     * out the components, and internationalize must run first because initGUI uses msSelectAnAsset
     * for the border or label.
     */
    public PrivateAssetSearchPanel(boolean bShowNewAsset, JComponent oFocusAfterSearch,JComponent oComponentBeforePanel, String sTitledBorderText, boolean bCorporateStyles, JButton oGUIButton, KeyListener oCodeKeyListener, int iVertPad, AssetValidationListener assetValidationListener, PrivateAssetDialogFactory dialogFactory, Date transactionDate, Client restrictClient) {
    	super(new GridBagLayout());
        this.assetValidationListener = assetValidationListener;
        this.dialogFactory = dialogFactory;

        miVertPad = iVertPad;
        mbCorporateStyles = bCorporateStyles;
        this.transactionDate = transactionDate; 
        internationalize();
        initGUI(bShowNewAsset, sTitledBorderText);
        clearGUI();
        moFocusAfterSearch = oFocusAfterSearch;
        moComponentBeforePanel = oComponentBeforePanel;
        moGUIButton = oGUIButton;
        if (oCodeKeyListener != null)
            edAssetCode.addKeyListener(oCodeKeyListener);
        // setupControlledBy calls the advisor web service during construction. If the call fails,
        // a message dialog appears and the controlled-by list may be empty.
        this.moControlledBy   = setupControlledBy();
        this.moRestrictToClient  = setupRestrictToClient();
        // Replaces the default create-button text that initGUI set.
        pbNewPrivateAsset.setText(dialogFactory.getCreateButtonText());
        // Assigned last. A null client means the dialog's client combo is left free.
        moClient = restrictClient;
    }
    
    private int miVertPad = 10;
    /**
     * Delegates with corporate styles off and zero vertical padding.
     */
    public PrivateAssetSearchPanel(boolean bShowNewAsset, JComponent oFocusAfterSearch, JComponent oComponentBeforePanel, String sTitledBorderText, JButton oGUIButton, KeyListener oCodeKeyListener, AssetValidationListener validationListener, PrivateAssetDialogFactory dialogFactory, Date transactionDate, Client restrictToClient) {
        this(bShowNewAsset, oFocusAfterSearch, oComponentBeforePanel, sTitledBorderText, false, oGUIButton, oCodeKeyListener, 0, validationListener, dialogFactory, transactionDate, restrictToClient);
    }

    private boolean mbCorporateStyles = false;

    /**
     * Hide/show the asset search parameters.
     *
     * @param bShowing Whether or not the asset search parameters are shown.
     */
    public void showSearch(boolean bShowing) {
        // pbNewAsset is left as it is. Its visibility is fixed in initGUI.
        this.pbNewPrivateAsset.setVisible(bShowing);
        this.pbAssetSearchByName.setVisible(bShowing);
        this.edAssetCode.setVisible(bShowing);
        this.edAssetDescription.setVisible(bShowing);
        this.laAsset.setVisible(bShowing);
        this.laAssetSearch.setVisible(bShowing);
    }

    /**
     * The create button stays visible while the code and description fields stay visible but
     * disabled. The search button and both labels are hidden.
     */
    public void hideAssetSearchElements()
    {
        this.pbNewPrivateAsset.setVisible(true);
        this.pbAssetSearchByName.setVisible(false);
        this.edAssetCode.setVisible(true);
        this.edAssetCode.setEnabled(false);
        this.edAssetDescription.setVisible(true);
        this.edAssetDescription.setEnabled(false);
        this.laAsset.setVisible(false);
        this.laAssetSearch.setVisible(false);
    }

    private JComponent moFocusAfterSearch = null;
    private JComponent moComponentBeforePanel = null;
    private JButton moGUIButton = null;

    /**
     * internationalize replaces msSelectAnAsset with a translation before initGUI uses it.
     * msSearch keeps this default.
     */
    private String msSelectAnAsset = "Select an Asset";
    private String msSearch = "Search";

    private void initGUI(boolean bShowNewAsset, String sTitledBorderText) {
        edAssetCode.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent oEvent)
                {
                    // Setting a space and then an empty string fires a document insert and a
                    // document remove, and leaves the text unchanged. An empty field would
                    // otherwise produce no document events.
                    if (edAssetCode.getText().length() == 0) {
                        edAssetCode.setText(" ");
                        edAssetCode.setText("");
                    }
                }

                public void focusLost(FocusEvent oEvent) {
                    edAssetCode_focusLost(oEvent);
                }
            });

        edAssetCode.setText("");
        edAssetCode.setName("edAssetCode");

        pbNewPrivateAsset.setText("Create a new Private Asset");
        // Used only to give pbNewAsset the same height as the search button.
        int iButtonHeight = pbAssetSearchByName.getPreferredSize().height;
        GUIManager.setAbsoluteWidth(edAssetCode, 90);
        // Fixed widths for the buttons apply only to the non-corporate layout. The code field
        // always gets width 90.
        if (mbCorporateStyles == false) {
            GUIManager.setAbsoluteWidth(pbAssetSearchByName, 75);
            GUIManager.setAbsoluteWidth(pbNewPrivateAsset, 150);
        }

        pbAssetSearchByName.addActionListener(new PrivateAssetSearchPanel_pbAssetSearchByName_actionAdapter(this));
        pbNewPrivateAsset.addActionListener(new PrivateAssetSearchPanel_pbNewPrivateAsset_actionAdapter(this));

        if (bShowNewAsset)
            pbNewAsset.setPreferredSize(new Dimension(90,iButtonHeight));
        else
            pbNewAsset.setVisible(false);

        edAssetDescription.setToolTipText("");
        edAssetDescription.setEditable(false);
        GUIManager.disable(edAssetDescription, true);
        edAssetDescription.setText("");
        edAssetDescription.setName("edAssetDescription");
        // Only whether the text is non-blank matters here. The border itself shows the translated
        // msSelectAnAsset.
        boolean bHasBorder = (sTitledBorderText != null && sTitledBorderText.trim().length() > 0);

        if (mbCorporateStyles == false) {
            // Non-corporate grid: row 1 holds the search and create buttons at columns 1 and 2,
            // and row 2 holds the code field at column 0 with the description spanning columns 1
            // to 2. pbNewAsset shares cell (2,1) with the create button, anchored west against the
            // create button's east anchor.
            add(this.edAssetCode, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, miVertPad, 0), 0, 0));
            // With a border, the description field gets a right inset of 10 as well.
            Insets oInsets = new Insets(0, 10, miVertPad, 0);
            if (bHasBorder)
                oInsets = new Insets(0, 10, miVertPad, 10);
            add(this.pbAssetSearchByName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 0), 0, 0));
            add(this.pbNewPrivateAsset, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));
            add(this.pbNewAsset, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 20), 0, 0));
            add(this.edAssetDescription, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, oInsets, 0, 0));
        }
        else
        {
            // Corporate layout: the description field is hidden and the code field stretches
            // horizontally with weight 1.0. The search label sits in row 0 above the search
            // button, and pbNewAsset is not added.
            this.edAssetDescription.setVisible(false);
            this.laAssetSearch.setText(msSearch);
            add(this.laAssetSearch, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));
            add(this.edAssetCode, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,10,0,0), 0, 0));
            add(this.pbAssetSearchByName, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            add(this.pbNewPrivateAsset, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        }

            // Labels for the non-corporate layout. With a border, only the search label goes above
            // the search button. Without one, the select-an-asset label also goes above the code
            // field, and both labels get a top inset of miVertPad.
            if (mbCorporateStyles == false) {
            if (bHasBorder) {
                setBorder(new TitledBorder(msSelectAnAsset));
                this.laAssetSearch.setText(msSearch);
                add(this.laAssetSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                         ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));
            }
            else {
                this.laAsset.setText(msSelectAnAsset);
                add(this.laAsset, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(miVertPad, 10, 0, 0), 0, 0));

                this.laAssetSearch.setText(msSearch);
                add(this.laAssetSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                         ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(miVertPad, 10, 0, 0), 0, 0));
            }
        }

        // The filter is built around the code field and not kept in a field.
        GenericFilter oFilter = new GenericFilter(edAssetCode);
        oFilter.setUpperCase(true);
    }

    void pbNewPrivateAsset_actionPerformed(ActionEvent e)
    {
    	// The original cursor is saved so the finally block can restore it even if the factory or
    	// dialog throws.
    	Cursor oCursor = this.getCursor();
        try {	
        	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	// A blank bean goes into the dialog; the result is read back from the window after
        	// setVisible returns.
        	PrivateAssetBean privateAssetBean = new PrivateAssetBean();

            PrivateAssetGUIInterface privateAssetWindow = dialogFactory.getPrivateAssetGUI(privateAssetBean, selectedClientUID, transactionDate);
            privateAssetWindow.setClientDefault(selectedClientUID);
            privateAssetWindow.setVisible(true);
    		 
            privateAssetBean = privateAssetWindow.getPrivateAssetBean();
            // A UID above 0 means the dialog produced a saved asset; otherwise the current asset
            // and the code and description fields are left as they were.
            if(privateAssetBean.getUid()>0){
                // setAsset may reject the asset through validation. The code, description and
                // holdings fields are written in either case, and the description shown is the
                // bean's description rather than its name.
                setAsset(convertPrivateDataAsset(privateAssetBean));
                edAssetCode.setText(privateAssetBean.getShortName());
                edAssetDescription.setText(privateAssetBean.getDescription());
                if(edHoldings != null) {
                    edHoldings.setText("No holding selected.");
                }
            }
        }
        finally {
    	    this.setCursor(oCursor);
        }
    }

    void pbAssetSearchByName_actionPerformed(ActionEvent e) {
        doSearch();
    }

    /**
     * Builds the controlled-by combo entries from the advisor web service, sorted by the name
     * comparator.
     */
    private List setupControlledBy()
    {
        List<AdvisorUserData> controlledBy = new ArrayList<AdvisorUserData>();
        List<AdvisorUser> advisorUsers = null;
        
        try{
	        advisorUsers =  WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
	        // The list is sorted in place. Any exception from the call or the sort is shown in a
	        // message. If advisorUsers is still null afterwards, an empty list is returned.
	        Collections.sort(advisorUsers, new AdvisorUserSortByNameComparator());
        }catch(Exception ex){
        	showMessage("Retrive Advisor user list failed."+ex);
        }

        if (advisorUsers == null) {
            return controlledBy;
        }

        for (int i = 0; i < advisorUsers.size(); i++)
        {
        	AdvisorUser advisorUser = advisorUsers.get(i);
        	// Only active advisor users are offered as controllers.
        	if(advisorUser.getStatus()==AdvisorUser.ACTIVE_STATUS){
	            // Each active user becomes an entry carrying its UID, user ID, name and status.
	            AdvisorUserData clientData = new AdvisorUserData(advisorUser.getUid(),advisorUser.getUserID(), advisorUser.getUserName(),advisorUser.getStatus());
	            controlledBy.add(clientData);
        	}
        }
        return controlledBy;
    }

    /**
     * Builds the client combo entries from every loaded client proxy, skipping family groups.
     */
    private List setupRestrictToClient()
    {
        List<AdvisorUserData> restrictToClient = new ArrayList<AdvisorUserData>();
        List clients = ClientProxyImpl.getInstances();
        String uid ="";                
        
        for (int i = 0; i < clients.size(); i++)
        {
            ClientProxyImpl client = (ClientProxyImpl) clients.get(i);
            uid = client.getM2ID();
            
            // An empty M2 ID becomes "-1" so Long.parseLong gets a number. Any other non-numeric
            // ID makes parseLong throw NumberFormatException out of the constructor.
            if(uid.equals("")) {
            	uid = "-1";
            }
            
            if (!client.isFamilyGroup())
            {
                // The label joins search name and client ID with a space, so search name "ABC" and
                // ID "42" show as "ABC 42". The status is always 1.
                AdvisorUserData clientData = new AdvisorUserData(Long.parseLong(uid),client.getClientID(), client.getSearchName()+" "+client.getClientID(),1);
                restrictToClient.add(clientData);
            }
        }
        return restrictToClient;
    }

    /**
     * Opens the private asset search dialog with the entered code and sets the asset
     * the user selects, if any.
     */
    private void doSearch()
    {
    	// The trimmed code becomes the dialog's initial search criteria.
    	String sCode = this.edAssetCode.getText().trim();

    	// The dialog is scoped to the logged-in user's company UID.
    	String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
    	PrivateAssetSearchDialog privateAssetSearchDialog = new PrivateAssetSearchDialog(new JDialog(), new ClientProxyResolver(), companyId);

    	privateAssetSearchDialog.initComboBox(moControlledBy,moRestrictToClient);
        // Type restrictions and exclusions collected through includeAssetType and excludeAssetType
        // are applied only in this dialog.
        privateAssetSearchDialog.restrictAssetTypes(restrictedAssetTypes);
        privateAssetSearchDialog.excludeAssetTypes(excludedAssetTypes);
        privateAssetSearchDialog.setSearchCriteria(sCode,false);

        JComboBox clientCombo = privateAssetSearchDialog.getRestrictClientCombo();
        
        // With a restricted client, index 0 is selected and the combo enabled first. The loop then
        // looks for an entry whose UID equals the client's UID, selects it and disables the combo
        // so the user cannot change it. If nothing matches, index 0 stays selected and the combo
        // stays enabled.
        if (moClient != null)
        {
        	clientCombo.setSelectedIndex(0);
        	clientCombo.setEnabled(true);
        	for (int i = 0; i < clientCombo.getItemCount(); i++)
        	{
        		Object item = clientCombo.getItemAt(i);
        		if (item instanceof AdvisorUserData && 
        				moClient.getUID().equals(((AdvisorUserData)item).getUID()))
        		{
                	clientCombo.setSelectedIndex(i);
                	clientCombo.setEnabled(false);
                	break;
        		}
        	}
        	
        }
    	// The dialog runs its own search. selectAsset returns the user's choice, or null when
    	// nothing was chosen, in which case the current asset stays as it was.
    	privateAssetSearchDialog.doSearch();

    	PrivateAssetData oAsset = privateAssetSearchDialog.selectAsset();
    	
    	if (oAsset != null){
        	this.setAsset(oAsset);
        	FocusRequester.setFocusLater(this.moFocusAfterSearch);
        }
    }

    /**
     * Two views of the same selection, kept in step by setAsset, setAssetData and setInitialAsset.
     * getAsset returns this one and getAssetData returns moAsset.
     */
    private PrivateAssetData moPrivateAsset = null;
    private AssetData moAsset = null;

    /**
     * A null asset is ignored. Unlike setAsset, there is no validation and no property change
     * event. The type is built with flag "T", and the four extra PrivateAssetData fields are empty
     * strings.
     */
    public void setInitialAsset(AssetData oAsset)
    {
        if (oAsset != null)
        {
            moAsset = oAsset;            
            AssetTypeData assetType = new AssetTypeData(oAsset.getType().getUID(),oAsset.getType().getCode(),oAsset.getType().getName(),"T");
            moPrivateAsset = new PrivateAssetData(oAsset.getUID(), oAsset.getCode(), oAsset.getName(), assetType, "", "", "", "");
            displayAssetDetails();
        }
    }
    
    private void displayAssetDetails()
    {
        // With no asset, both fields are cleared. Otherwise they show the asset's code and name.
        if (moPrivateAsset != null)
        {
            this.edAssetCode.setText(moPrivateAsset.getCode());
            this.edAssetDescription.setText(moPrivateAsset.getName());
        }
        else
        {
            this.edAssetCode.setText("");
            this.edAssetDescription.setText("");
        }
    }

    /**
     * Only the code field, search button and pbNewAsset are switched through GUIManager. The
     * create button and description field keep their state apart from what super.setEnabled does.
     */
    public void setEnabled(boolean bEnable)
    {
        GUIManager.disable(this.edAssetCode, !bEnable);
        GUIManager.disable(this.pbAssetSearchByName, !bEnable);
        GUIManager.disable(this.pbNewAsset, !bEnable);
        super.setEnabled(bEnable);
    }

    /**
     * Sets the currently selected asset, validating it first if a validation listener is set.
     *
     * @param oAsset
     * @return whether the asset was accepted
     */
    public boolean setAsset(PrivateAssetData oAsset){
        // oAsset must not be null, because its type is read first. The AssetData copy is placed on
        // a fixed private exchange with ID "0" so the validation listener can check it.
        PrivateAssetData oOldAsset = moPrivateAsset;
        com.ralbera.m2crm.movement_entry.data.AssetTypeData assetType = new com.ralbera.m2crm.movement_entry.data.AssetTypeData(oAsset.getType().getUID(),oAsset.getType().getShortName(),oAsset.getType().getName(), "");
        ExchangeData exchangeData = new ExchangeData("0","PRIVATE","Private Assets");
        
        AssetData assetTemp = null;
        assetTemp = new AssetData(oAsset.getUID(), exchangeData, oAsset.getCode(),
                oAsset.getName(), "", assetType, null, null);
        
        if (assetValidationListener != null)
        {
            // The type check always runs when a listener is present. The holdings check runs only
            // for assets whose quantity type UID is "S".
            if (!assetValidationListener.validateAssetTypeSupported(assetTemp))
            {
                // Clearing the modified flag stops the refocus below from starting another
                // automatic search when focus leaves again.
                this.edAssetCode.clearModified();
                // Ends the blinking loop, so the rejection message stays in place of the
                // validating text.
                mbSearchFinished = true;
                showMessage(assetValidationListener.getAssetTypeNotSupportMessage());
                this.edAssetDescription.setText("");
                this.edAssetCode.requestFocus();
                // On rejection the stored asset is unchanged and no event is sent.
                return false;
            }
            if ("S".equals(oAsset.getQuantityType()))
            {
                System.out.println("Validating asset:");
                if (!assetValidationListener.validateOwnerDoesntHoldAsset(assetTemp))
                {
                    this.edAssetCode.clearModified();
                    mbSearchFinished = true;
                    showMessage("This single-object asset is already held by this client.");
                    this.edAssetDescription.setText("");
                    this.edAssetCode.requestFocus();
                    return false;
                }
            }
            
        }

        // Both stored views are updated before the fields are refreshed and listeners are told.
        moAsset = assetTemp;
        
        moPrivateAsset = oAsset;
        
        displayAssetDetails();
        
        // Each registered listener is called directly with property "asset", the old value and the
        // new value. The event is therefore delivered even when the old and new asset are the same
        // object.
        PropertyChangeListener[] aoListeners = getPropertyChangeListeners();
        if (aoListeners.length > 0)
        {
            for (int i = 0; i < aoListeners.length; i++)
               aoListeners[i].propertyChange(new PropertyChangeEvent(this, "asset", oOldAsset, moPrivateAsset));
        }
        return true;
    }
    
    public void setAssetData(AssetData oAsset) {
        // oAsset must not be null. No validation is done here. The PrivateAssetData is rebuilt
        // from the AssetData with type flag "T" and empty extra fields, and the same "asset" event
        // follows.
        PrivateAssetData oOldAsset = moPrivateAsset;
        AssetTypeData assetType = new AssetTypeData(oAsset.getType().getUID(),oAsset.getType().getCode(),oAsset.getType().getName(), "T");
        new ExchangeData("0","PRIVATE","Private Assets");
        
        moAsset = oAsset;
        
        moPrivateAsset = new PrivateAssetData(oAsset.getUID(), oAsset.getCode(), oAsset.getName(), assetType, "", "", "", "");
        
        displayAssetDetails();
        
        PropertyChangeListener[] aoListeners = getPropertyChangeListeners();
        if (aoListeners.length > 0)
        {
            for (int i = 0; i < aoListeners.length; i++)
               aoListeners[i].propertyChange(new PropertyChangeEvent(this, "asset", oOldAsset, moPrivateAsset));
        }
    }

    public void setPrivateAssetBean(PrivateAssetBean oAsset)
    {
    	// A null bean is ignored. Otherwise the bean is converted and goes through validation in
    	// setAsset, whose result is not returned.
    	if (oAsset != null)
        {
            setAsset(convertPrivateDataAsset(oAsset));
        }
    }
    
    public PrivateAssetData getAsset()
    {
        return moPrivateAsset;
    }
    
    public AssetData getAssetData()
    {
        return moAsset;
    }

    /**
     * Determines whether a KeyEvent is a tab event.
     *
     * @param e the KeyEvent that occured
     */
    private boolean isTab(KeyEvent e)
    {
        // True only for a plain Tab key press. Shift, Control or Alt with Tab does not count.
        return (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_TAB
                && !e.isShiftDown() && !e.isControlDown() && !e.isAltDown());
    }

    void edAssetCode_focusLost(FocusEvent e)
    {
        /* If the code was modified and focus moved outside this panel's controls then autosearch */
        if (this.edAssetCode.isModified() && e.getOppositeComponent() != moComponentBeforePanel &&
            e.getOppositeComponent() != pbAssetSearchByName &&
            e.getOppositeComponent() != pbNewPrivateAsset &&
            e.getOppositeComponent() != pbNewAsset && e.getOppositeComponent() != moGUIButton)
        {
            performAutoAssetSearch();
        }
    }

    void cbAssetExchange_focusLost(FocusEvent e)
    {
       
    }


    public void showMessage(String sMessage)
    {
        // Modal message box centred on this panel.
        JOptionPane.showMessageDialog(this, sMessage);
    }

    /**
     * Runs the automatic asset search started when the code field loses focus.
     */
    private class AutoAssetSearcher
        implements Runnable
    {
        /**
         * Searches for private assets matching the entered code. A single match whose name equals
         * the code is selected directly; otherwise the user chooses from the results.
         */
        public void run()
        {
            // The code field is the default focus target, so after a failed or not-found search
            // the user can correct the code.
            mbAppIsOffLine = false;
            JComponent oComponentToFocus = edAssetCode;

            String sCode = edAssetCode.getText().trim();
     
            List<PrivateAssetBean> oAssetList = new ArrayList<PrivateAssetBean>();
  
            try
            {
            	String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
            	// A failure clears both fields, marks the app offline and drops the refocus. The
            	// list stays empty, so the not-found branch runs with the code captured before
            	// clearing.
            	oAssetList =  WebServiceClientFactory.getM2WebClient().getPrivateAssetBySearchCriteria(sCode,"name",companyId);
            }
            catch (Exception e)
            {
                clearGUI();
                mbAppIsOffLine = true;
                oComponentToFocus = null;
            }

            // Set before the description is written, so the Flasher's pending updates skip writing
            // and its loop ends.
            mbSearchFinished = true;
            
            // For example, a search for "ABC" that returns nothing clears the asset and shows
            // "Asset ABC not found" in the error state.
            if (oAssetList.size() == 0)
            {
                String sMessage = "Asset " + sCode + " not found";
                moPrivateAsset = null;
                displayAssetDetails();
                edAssetDescription.setText(sMessage);
                edAssetDescription.setErrorState();
            }
            else if (oAssetList.size() == 1 && oAssetList.get(0).getName().equalsIgnoreCase(sCode))
            {
            	PrivateAssetBean privateAssetBean = oAssetList.get(0);
                if (setAsset(convertPrivateDataAsset(privateAssetBean)))
                {
                    oComponentToFocus = moFocusAfterSearch;
                }
            }
            else
            {
                // Several results, or one whose name differs, are converted and shown in a dialog
                // as ready-made results. Only the combo lists and the code are set on this dialog.
                List assetList = new ArrayList();
            	for(int i=0;i<oAssetList.size();i++){
            		PrivateAssetBean privateAssetBean = oAssetList.get(i);
                	assetList.add(convertPrivateDataAsset(privateAssetBean));
                }
                String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
				PrivateAssetSearchDialog privateAssetSearchDialog = new PrivateAssetSearchDialog(new JDialog(), new ClientProxyResolver(), companyId);
				privateAssetSearchDialog.initComboBox(moControlledBy,moRestrictToClient);
				privateAssetSearchDialog.setSearchCriteria(sCode,false);
		    	privateAssetSearchDialog.setSearchResults(assetList);
		    	
		    	PrivateAssetData oAsset = privateAssetSearchDialog.selectAsset();

		    	if (oAsset != null){
	            	setAsset(oAsset);
	            	FocusRequester.setFocusLater(moFocusAfterSearch);
	            }

                // Cleared so the final step does not move focus. Focus moves only when the user
                // picked an asset in the dialog.
                oComponentToFocus = null;
            }

            if (oComponentToFocus != null)
            	FocusRequester.setFocusLater(oComponentToFocus) ;
        }
    }
    
    /**
     * privateAsset must not be null, because it is read before anything else. The UID and asset
     * type number become strings, and the type is looked up with AssetTypeData.getByUID.
     */
    public PrivateAssetData convertPrivateDataAsset(PrivateAssetBean privateAsset){
    	
    	PrivateAssetData privateAssetData = null;
    	

        // An owner reference of 0 means no owner, giving an empty client ID and a translated label
        // as the client name.
        if (privateAsset.getOwnerRef() != 0)
        {
        	// An owner UID that does not resolve to a loaded client proxy gives an empty client ID and name.
        	ClientProxyImpl client = ClientProxyImpl.getByUID(privateAsset.getOwnerRef()+"");
        	privateAssetData =  new PrivateAssetData(privateAsset.getUid() +"", privateAsset.getShortName(), privateAsset.getName(), AssetTypeData.getByUID(privateAsset.getAssetType() +""),
        			privateAsset.getDescription(),client != null ? client.getClientID() : "",client != null ? client.getName() : "",privateAsset.getControlledByUserId());
        }
        else
        {
        	privateAssetData =  new PrivateAssetData(privateAsset.getUid()+"", privateAsset.getShortName(), privateAsset.getName(), AssetTypeData.getByUID(privateAsset.getAssetType() +""),
        			privateAsset.getDescription(),"", translate("LAB1603") ,privateAsset.getControlledByUserId());
        }

    	if (privateAsset != null) 
    	{
    		// Price and quantity type UIDs are copied only when set. setAsset later checks the
    		// quantity type UID against "S".
    		if (privateAsset.getPriceType() != null)
    			privateAssetData.setMsPriceType(privateAsset.getPriceType().getUid());
    		if (privateAsset.getQuantityType() != null)
    			privateAssetData.setQuantityType(privateAsset.getQuantityType().getUid());
    	}
    	return privateAssetData;
    }

    /**
     * Shared by the searcher thread, the Flasher thread and the event thread, hence volatile. It
     * is set to false when an automatic search starts, and to true when the search finishes or
     * setAsset rejects an asset.
     */
    private volatile boolean mbSearchFinished = false;

    /**
     * Launches the private asset search dialog for a given code.
     */
    private class LaunchDialog implements Runnable
    {
        /**
         * Constructor.
         *
         * @param oAssetList List of assets to display in the window's choice list
         * @param oExchange Exchange associated with these assets
         * @param sCode Text for code field
         */
        public LaunchDialog(List oAssetList, ExchangeData oExchange, String sCode)
        {
            moAssetList = oAssetList;
            moExchange = oExchange;
            msCode = sCode;
        }

        private String msCode;
        private List moAssetList;
        private ExchangeData moExchange;

        /**
         * Launches the Assets window.
         * If the user selected an asset then populates the parent field with it and moves to the next field
         */
        public void run()
        {
            
            // Opens a dialog scoped to the user's company with the combo lists and the stored
            // code. A non-null choice goes through setAsset, and focus then moves to
            // moFocusAfterSearch.
            String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
            PrivateAssetSearchDialog privateAssetSearchDialog = new PrivateAssetSearchDialog(new JDialog(), new ClientProxyResolver(),companyId);
            privateAssetSearchDialog.initComboBox(moControlledBy,moRestrictToClient);
            privateAssetSearchDialog.setSearchCriteria(msCode,false);
            privateAssetSearchDialog.selectAsset();
            PrivateAssetData oResult = privateAssetSearchDialog.selectAsset();
            if(oResult!=null){
                setAsset(oResult);
                FocusRequester.setFocusLater(moFocusAfterSearch);
            }
        }
    }

    /**
     * Alternates the description between "Validating asset code..." and empty text every 500 ms
     * until mbSearchFinished becomes true.
     */
    private class Flasher implements Runnable
    {
        public void run()
        {
            String sText = "";
            while (!mbSearchFinished)
            {
                if (sText.length() == 0)
                    sText = "Validating asset code...";
                else
                    sText = "";

                // A final copy is needed because sText changes on each pass and the anonymous
                // Runnable can only capture a final value.
                final String sShown = sText;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The flag is checked again on the event thread, so an update queued
                        // before the search ended cannot overwrite the result text.
                        if (!mbSearchFinished)
                            edAssetDescription.setText(sShown);
                    }
                });
                try
                {
                    // Interruptions are swallowed, and the loop continues until the flag is set.
                    Thread.currentThread().sleep(500);
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public JTextField getCodeEdit()
    {
        return edAssetCode;
    }

    public JButton getSearchButton()
    {
        return pbAssetSearchByName;
    }

    public JButton getNewButton()
    {
        return pbNewAsset;
    }
    
    public JTextField getDescriptionEdit()
    {
        return edAssetDescription;
    }

    public void setMessage(String sMessage, boolean bIsErrorMessage)
    {
        // The text is always replaced. The error state is applied only for error messages.
        edAssetDescription.setText(sMessage);
        if (bIsErrorMessage)
            edAssetDescription.setErrorState();
    }

    public void searchForDetails(MovementDetailData oMvmt){
        
        // Opens a dialog with an empty code and no type or client restrictions. A chosen asset
        // goes through setAsset.
        String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
    	PrivateAssetSearchDialog privateAssetSearchDialog = new PrivateAssetSearchDialog(new JDialog(), new ClientProxyResolver(), companyId);
    	privateAssetSearchDialog.initComboBox(moControlledBy,moRestrictToClient);
    	privateAssetSearchDialog.setSearchCriteria("",false);
    	
    	PrivateAssetData oAsset = privateAssetSearchDialog.selectAsset();
    	if (oAsset != null)
    	    setAsset(oAsset);
    }
    
    /**
     * Starts the automatic search, with a flashing message while it runs.
     * Allows the Asset Search panel to implement auto-searches when focus moves away from the
     * asset code field.
     */
    private void performAutoAssetSearch()
    {
        try
        {
            // The stored asset and description are cleared before the blank check, so a blank code
            // leaves the panel with no asset and starts no search. No property change event is
            // sent here.
            moPrivateAsset = null;
            moAsset = null;
            edAssetDescription.setText("");
            if (edAssetCode.getText().trim().length() == 0){
                return;
            }

            // The flag is reset before either thread starts, so the Flasher's loop runs until the
            // searcher sets it again.
            mbSearchFinished = false;
            new Thread(new Flasher()).start();
            new Thread(new AutoAssetSearcher()).start();
        }
        catch (Exception oException)
        {
            // Any exception, such as a failure to start a thread, is shown as its string form.
            String sMessage = "" + oException;
            showMessage(sMessage);
        }
    }

    public void clearGUI()
    {
        // Only the two text fields are cleared. The stored asset is kept.
        edAssetCode.setText("");
        edAssetDescription.setText("");
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    private void internationalize()
    {
        // msSearch keeps its default. The create button's text is set later from the dialog
        // factory.
        msSelectAnAsset = translate("LAB0192");
        pbAssetSearchByName.setText(translate("LAB0376"));
        pbNewAsset.setText(translate("LAB0270"));
    }

}
