/*
 * Panel that ties a document to an asset: it collects a title, lets the user choose an exchange
 * and look up an asset by code or name, and exposes the chosen asset as a tag name and a uid.
 * Searches go to ProposalController.assetSearch with this panel as the ActionListener.
 * actionPerformed then reads the results from the controller and fills the fields from a single
 * hit, or opens AssetSearchDialog. The flags inAssetSearch, submitted, lastSearchByName and
 * searchInvokedByButton carry one search's state from search into actionPerformed. Choosing Client
 * or General hands over to the owning DocumentReceiptPanel.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchDialog;
import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.ExchangeDataComparator;
import com.ralbera.asset_components.ExchangeRenderer;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.gui.FocusableWidget;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.util.PlaceholderTextField;
import com.ralbera.proposals.domain.AssetSearchBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class AssetDocumentPanel extends JPanel implements ActionListener, FocusableWidget {
    
    private static final Logger logger = Logger.getLogger(AssetDocumentPanel.class);
    
    /**
     * Must be set through setDocReceiptPanel before the user can pick Client or General, because
     * cbTypeActionPerformed calls it without a null check.
     */
    private DocumentReceiptPanel docReceiptPanel = null;
   
    /**
     * Only setAsset assigns this field. search clears it, so the asset must come back through the
     * search results; clear leaves it as it is.
     */
    private AssetSearchBean selectedAsset = null;
    
    /**
     * These strings are compared against the selected cbType item in cbTypeActionPerformed. They
     * match the items that initTypeComboBox adds.
     */
    private static final String CLIENT_TYPE = "Client";
    private static final String ASSET_TYPE = "Asset";
    private static final String GENERAL_TYPE = "General";
    
    // reference data for Asset tag
    private String assetTagName = null;
    /**
     * Remains 0 until setAsset or preselectAsset runs.
     */
    private long assetUid;
    
    /**
     * True when the current search should add the asset to the proposal as soon as it resolves to
     * a single result. Enter sets it; Tab and the buttons do not.
     */
    private boolean submitted = false;
    /**
     * Guards against overlapping searches: search returns at once while this is true, and
     * actionPerformed and complexAssetSearch reset it.
     */
    private boolean inAssetSearch = false;
    /**
     * Remembers whether the last search was by name. The inverse is passed to AssetSearchDialog as
     * its third criterion.
     */
    private boolean lastSearchByName = false;
    /**
     * Decides what an empty result does: when a button started the search it opens the dialog,
     * otherwise it shows an error message.
     */
    private boolean searchInvokedByButton = false;
    
    /**
     * Creates new form AssetDocumentPanel
     */
    public AssetDocumentPanel() {
        initComponents();
        edTitle.setDocument(new TextFieldLimiter(45));
        // Runs after initComponents, because it fills cbExchange, which is created there.
        setExchanges();  
        
        GenericFilter keyFilter = new GenericFilter(edSymbol);
        keyFilter.setAllowWhiteSpace(false);
        keyFilter.setAllowDigits(true);
        keyFilter.setAllowAlpha(true);
        keyFilter.setUpperCase(true);  
        
        // With traversal keys disabled, Tab is no longer used to move focus; it reaches
        // edSymbolKeyReleased as VK_TAB and triggers a code search.
        edSymbol.setFocusTraversalKeysEnabled(false);
        
        try {
            // Any exception here is printed and construction goes on. cbType then keeps whatever
            // items it had when the exception was thrown.
            initTypeComboBox();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initTypeComboBox() {
        User user = CRMControl.getDataSource().getUser();
        // A null user gets neither privilege, so the combo offers only Asset.
        boolean hasClientPrivilege = user != null && user.hasDocReceiptClientPrivilege();
        boolean hasGeneralPrivilege = user != null && user.hasDocReceiptGeneralPrivilege();
        // Replaces the three designer items from initComponents. The first addItem into the
        // now-empty combo selects Asset, and the listener ignores Asset, so docReceiptPanel is not
        // touched here.
        cbType.removeAllItems();
        cbType.addItem(ASSET_TYPE);
        if (hasClientPrivilege) {
            cbType.addItem(CLIENT_TYPE);
        }
        if (hasGeneralPrivilege) {
            cbType.addItem(GENERAL_TYPE);
        }
        cbType.setSelectedItem(ASSET_TYPE);
    }
    
    /**
     * Builds the exchange list that search relies on. The final order is: index 0 "All Exchanges",
     * index 1 the translated LAB1549 entry, then the sorted ExchangeData items from index 2
     * onward.
     */
    private void setExchanges() {
        try {  
            List exchanges = ExchangeData.getAllIncCodes();
            Collections.sort(exchanges, ExchangeDataComparator.getInstance());
            for (int i = 0; i < exchanges.size() ; i++) {
                cbExchange.addItem(exchanges.get(i));
            }
            // The user's default exchange is selected when one is set. Without one, the first
            // exchange added stays selected, not "All Exchanges". An exception thrown here skips
            // the renderer and the two leading entries.
            Exchange exchange = CRMControl.getDataSource().getUser().getDefaultExchange();
            if (exchange != null){
                ExchangeData exchData = ExchangeData.getByUID(exchange.getUID());
                cbExchange.setSelectedItem(exchData);
            }
            cbExchange.setRenderer(new ExchangeRenderer());
            // Inserting at index 0 twice leaves "All Exchanges" first, and both inserts keep the
            // current selection.
            cbExchange.insertItemAt(translate("LAB1549"), 0);
            cbExchange.insertItemAt("All Exchanges", 0);
        }
        catch(Exception e) {
            logger.error("Error while initiating exchanges", e);
        }
    }
    
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
    
    /**
     * Fills the visible fields first and the tag data last. If getM2ID is not numeric, parseLong
     * throws after the text fields and selectedAsset have already changed.
     */
    private void setAsset(AssetSearchBean asset) {
        edDescription.setText(asset.getName());
        edSymbol.setText(asset.getCode());
        this.selectedAsset = asset;
        
        // Example: code "ABC" on an exchange with code "XYZ" gives the tag "ABC:XYZ".
        this.assetTagName = asset.getCode() + ":" + asset.getExchangeCode();
        this.assetUid = Long.parseLong(asset.getM2ID());
    }
        
    @Override
    public void actionPerformed(ActionEvent e) {
        List<AssetSearchBean> assets = ProposalController.getInstance().getAssetSearchResults();
        if (assets.size() == 0) {
            // no results returned
            if (searchInvokedByButton)
                complexAssetSearch();
            else {
                CRMControl.getCRMFrame().handleMessage("Invalid asset symbol code.");
                edSymbol.setText("");
                edSymbol.requestFocus();
            }
        } else if (assets.size() > 1) {
            // show dialog with all...
	    complexAssetSearch();
        } else {
            // only 1 result
            this.setAsset(assets.get(0));
            // submitted is cleared before addAsset. setAsset has just copied the code into
            // edSymbol, so addAsset takes its add branch and does not search again.
            if (submitted) {
                submitted = false;
                addAsset();
            }
        }
         
        // Both flags are reset whatever the outcome, so the next Enter, Tab or button press can
        // start a new search.
        inAssetSearch = false;
        searchInvokedByButton = false; // already searched invoked by button
    }
    
    private void addAsset() {
        // The selection is stale when none exists or when the symbol text no longer equals its
        // code. In that case addAsset starts a code search with submitted set, and a single result
        // comes back here through actionPerformed.
        if (selectedAsset == null || (selectedAsset != null && !selectedAsset.getCode().equals(edSymbol.getText()))) {
            search(false,true);
        } else {
            if (selectedAsset != null) {
                // A false return is reported as a duplicate in the proposal, and the fields are
                // kept; success clears the panel for the next entry.
                if (ProposalController.getInstance().addAsset(selectedAsset) == false) {
                    CRMControl.getCRMFrame().handleError("That asset already exists in this Proposal.");
                } else {
                    clear();
                }  
            }
        }
    }
    
    /**
     * Empties the entry fields and returns focus to the symbol. The title, exchange, tag name and
     * uid are left unchanged.
     */
    public void clear() {
        edDescription.setEnabled(false);
        edDescription.setText("");
        edSymbol.setText("");
        edSymbol.requestFocus();
        submitted=false;
    }
    
    private void search(boolean nameSearch, boolean submitted) {
        // A call made while another search is pending is dropped rather than queued.
        if (inAssetSearch == true) return;
        lastSearchByName = nameSearch;
        inAssetSearch = true;
        this.submitted = submitted;
        String code = edSymbol.getText().trim();
        if (code.length() > 0) {
            if (nameSearch)
                code = code + "*";
            String exchangeID = "-1"; // default AllExchanges
            // Index 1 is the second leading entry added in setExchanges. Index 0 keeps "-1", and
            // any higher index is an ExchangeData whose UID is sent.
            if (cbExchange.getSelectedIndex() == 1) { // All Ccy in Portfolio
                exchangeID = "CCY"; // tells perform call to get all currencies.
            } else if (cbExchange.getSelectedIndex() > 1) {
                exchangeID = ((ExchangeData) cbExchange.getSelectedItem()).getUID();
            }
            ProposalController.getInstance().assetSearch(code, exchangeID, nameSearch, this);
            // The description is cleared and the selection dropped right after the search is
            // requested.
            edDescription.setText("");
            selectedAsset = null; // must be selected via search results
            
        } else {
            // An empty symbol never reaches the controller. From a button it opens the dialog;
            // from a key it just releases the guard.
            if (searchInvokedByButton)
                complexAssetSearch();
            else
                inAssetSearch = false;
        }
    }    
    
    private void complexAssetSearch() {
        // The guard is released first, so that addAsset, which this method calls at the end, can
        // still start a search.
        inAssetSearch = false;
        ExchangeData exchange = null;
        // The two leading String entries give a null exchange, and the dialog is left to search
        // without one.
        if (cbExchange.getSelectedItem() instanceof ExchangeData)
            exchange = (ExchangeData) cbExchange.getSelectedItem();
	AssetSearchDialog oSearchDialog = new AssetSearchDialog(CRMControl.getCRMFrame());
	oSearchDialog.setSearchCriteria(exchange, edSymbol.getText(), !lastSearchByName);
	AssetData oAsset = oSearchDialog.startSearch();
        // A null result from the dialog leaves every field and flag unchanged.
        if (oAsset != null) {
            selectedAsset = new AssetSearchBean();
            selectedAsset.setCode(oAsset.getCode());
            selectedAsset.setExchangeCode(oAsset.getExchange().getCode());
            selectedAsset.setIsin(oAsset.getISIN());
            selectedAsset.setM2ID(oAsset.getUID());
            selectedAsset.setName(oAsset.getName());
            AssetTypeData type = oAsset.getType();
            selectedAsset.setType(type.getName());
            // The type UID must parse as a long, and AssetTypeImpl must know it; both results feed
            // the type and group ids of the bean.
            selectedAsset.setAssetTypeM2ID(Long.parseLong(type.getUID()));
            selectedAsset.setAssetGroupM2ID( AssetTypeImpl.getByUID(Long.parseLong(type.getUID())).getAssetGroup().getUIDAsLong());
            selectedAsset.setConsiderationType(oAsset.getConsiderationType());

            // setAsset puts the code into edSymbol, so the following addAsset goes straight to
            // ProposalController.addAsset.
            this.setAsset(selectedAsset);
            addAsset();
        }
    }
    
    private void initComponents() {
        edDescription = new JTextField();
        edSymbol = new JTextField();
        edTitle = new PlaceholderTextField();
        cbType = new M2ComboBox();
        pbName = new FancyButton();
        pbCode = new FancyButton();
        cbExchange = new JComboBox<>();

        setBackground(new Color(255, 255, 255));
        // Minimum and maximum widths are both 325, which fixes the panel width while leaving the
        // height free.
        setMaximumSize(new Dimension(325, 32767));
        setMinimumSize(new Dimension(325, 0));

        // The description is filled only from search results and preselectAsset, never typed in.
        edDescription.setEditable(false);
        edDescription.setEnabled(false);

        edSymbol.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edSymbolFocusLost(evt);
            }
        });
        edSymbol.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                edSymbolKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                edSymbolKeyTyped(evt);
            }
        });

        // The pink background marks an empty title; edTitleFocusLost and setTitle switch it to
        // white.
        edTitle.setBackground(new Color(255, 204, 204));
        edTitle.setPlaceholderText("[Title]");
        edTitle.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edTitleFocusLost(evt);
            }
        });

        // This designer list is replaced by initTypeComboBox according to the user's privileges.
        cbType.setModel(new DefaultComboBoxModel<String>(new String[] { "Asset", "Client", "General" }));
        cbType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbTypeActionPerformed(evt);
            }
        });

        pbName.setText("by Name");
        pbName.setFancySize(50);
        pbName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbNameActionPerformed(evt);
            }
        });

        pbCode.setText("by Code");
        pbCode.setFancySize(50);
        pbCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCodeActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbType, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbExchange, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE))
                        .addGap(6, 6, 6)
                        .addComponent(pbName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pbCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(edSymbol, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(edDescription, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edSymbol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    private void edTitleFocusLost(FocusEvent evt) {
        // Only whitespace counts as empty, so a title of "  " stays pink.
        if (edTitle.getText().trim().length() > 0)
            edTitle.setBackground(Color.white);
        else
            edTitle.setBackground(new Color(255, 204, 204));
    }

    private void cbTypeActionPerformed(ActionEvent evt) {
        String type = (String)cbType.getSelectedItem();
        if (CLIENT_TYPE.equals(type))
            docReceiptPanel.showDocTypePanel(AdvisorLiterals.LibraryDocumentType.Client);
        else if (GENERAL_TYPE.equals(type))
            docReceiptPanel.showDocTypePanel(AdvisorLiterals.LibraryDocumentType.General);
        // Resetting to Asset makes the combo a one-shot switch: after the hand-over the panel
        // shows Asset again.
        cbType.setSelectedItem(ASSET_TYPE); // always default to asset again
    }

    private void pbNameActionPerformed(ActionEvent evt) {
        // The flag is set before search, so that an empty symbol or an empty result opens the
        // dialog instead of an error.
        searchInvokedByButton = true;
        search(true, false);
    }

    private void pbCodeActionPerformed(ActionEvent evt) {
        searchInvokedByButton = true;
        search(false, false);
    }

    private void edSymbolFocusLost(FocusEvent evt) {
    }

    private void edSymbolKeyReleased(KeyEvent evt) {
        // Enter searches by code and adds the asset on a single hit; Tab searches by code without
        // adding.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            search(false, true);
        else if (evt.getKeyCode() == KeyEvent.VK_TAB)
            search(false, false);
    }

    private void edSymbolKeyTyped(KeyEvent evt) {

    }

    public void setTitle(String title) {
        // Cuts the title to 45 characters, the limit given to the title's TextFieldLimiter; a
        // 50-character title keeps its first 45. A null title is passed through unchanged.
        if (title != null && title.length() > 45)
            title = title.substring(0, 45);
                
        edTitle.setText(title);
        // White is set even for a null or empty title.
        edTitle.setBackground(Color.white);
    }

    @Override
    public void requestFocus() {
        edSymbol.requestFocus();
    }

    public String getTitle() {
        return edTitle.getText();
    }
    
    public DocumentReceiptPanel getDocReceiptPanel() {
        return docReceiptPanel;
    }

    public void setDocReceiptPanel(DocumentReceiptPanel docReceiptPanel) {
        this.docReceiptPanel = docReceiptPanel;
    }
    
    public void preselectAsset() {
        // Copies the asset selected in the main frame into the fields without setting
        // selectedAsset. A later addAsset therefore searches for the symbol again.
        Asset asset = CRMControl.getCRMFrame().getSelectedSecurityAsset();
        String homeAccessId = CRMControl.getCRMFrame().getSelectedAssetHomeAccessId();
        if (asset != null) {
            edDescription.setText(asset.getName());
            edSymbol.setText(homeAccessId);
            if (asset.getHomeExchange() != null) {
                ExchangeData exchangeData = ExchangeData.getByUID(asset.getHomeExchange().getUID());
                if (exchangeData != null)
                    cbExchange.setSelectedItem(exchangeData);
            }
            
            // Without a home exchange the tag is the home access id alone.
            this.assetTagName = asset.getHomeExchange() != null
                    ? homeAccessId + ":" + asset.getHomeExchange().getCode() : homeAccessId;
            this.assetUid = asset.getUIDAsLong();
        }
    }

    /**
     * Null until setAsset or preselectAsset has run.
     */
    public String getAssetTagName() {
        return assetTagName;
    }

    public long getAssetUid() {
        return assetUid;
    }
    
    /**
     * Raw combo that holds two leading String entries followed by ExchangeData items, so the code
     * checks the item type before casting.
     */
    private JComboBox cbExchange;
    private M2ComboBox cbType;
    private JTextField edDescription;
    private JTextField edSymbol;
    private PlaceholderTextField edTitle;
    private FancyButton pbCode;
    private FancyButton pbName;

}
