/*
 * Provides a modal dialog for entering or editing a private asset and sending it to a web service.
 * The constructor builds the layout, fills the selection lists from the data source and the
 * advisor service, and sets the keyboard tab order. When it is given a bean with a positive uid,
 * it copies that bean's values into the fields. Changing the asset type swaps a detail card
 * between an empty panel, a CFD panel and a term deposit panel, and those panels add their own
 * validation and bean fields. Save runs validateInput, then setBeanFromGUIFields, then the web
 * service call, and hides the dialog only when the call succeeds.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserSortByNameComparator;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.pvt_asset.CFDAssetPanel;
import com.ralbera.m2crm.assetinfo.pvt_asset.TermDepositPanel;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.models.M2ComboBoxModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.asset_search.PrivateAssetGUIInterface;
import com.ralbera.m2web.asset.PriceTypeBean;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.QuantityTypeBean;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class PrivateAssetGUI extends JDialog implements PrivateAssetGUIInterface {
	
	private static final Logger logger = Logger.getLogger(PrivateAssetGUI.class);
	
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel paCenter = new JPanel();
	private JPanel paSouth = new JPanel();
	private JButton pbCancel = new FancyButton(75);
	private JButton pbSave = new FancyButton(75);
	/**
	 * The label texts are looked up through translate while the dialog is being constructed, so
	 * they follow whatever language Translator has loaded at that moment.
	 */
	private String PRIVATE = translate("LAB1584");
	private String ASSET = translate("LAB1585");
	private String CANCEL = translate("LAB0031");
	private String SAVE = translate("LAB0188");
	private String CLIENT = translate("LAB1602");
	private String SHORT_NAME = translate("LAB1586");
	private String NAME = translate("LAB1587");
	private String DESCRIPTION = translate("LAB1588");
	private String ASSET_TYPE = translate("LAB1589");
	private String DOMICILE_COUNTRY = translate("LAB1590");
	private String ISSUE_CURRENCY = translate("LAB1591");
	private String PRICE_TYPE = translate("LAB1592");
	private String QUANTITY_TYPE = translate("LAB1593");
	private String UNIT = translate("LAB1594");
	private String OBJECT_SINGLE = translate("LAB1595");
	private String CONTROLLED_BY = translate("LAB1604");
	private String OTHER_COMPANY = translate("LAB1647");
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private JLabel laClient = new JLabel();
	private JLabel laShortName = new JLabel();
	private JLabel laName = new JLabel();
	private JLabel laDescription = new JLabel();
	private JLabel laAssetType = new JLabel();
	private JLabel laDomicileCountry = new JLabel();
	private JLabel laIssueCurrency = new JLabel();
	private JLabel laPriceType = new JLabel();
	private JLabel laQuantityType = new JLabel();
	private JLabel laControlledBy = new JLabel();
	private JComboBox cbClient = new JComboBox();
	private JTextField edShortName = new JTextField();
	private JTextField edName = new JTextField();
	private JTextField edDescription = new JTextField();
	private JComboBox cbAssetType = new JComboBox();
	private JComboBox cbDomicileCountry = new JComboBox();
	private JComboBox cbIssueCurrency = new JComboBox();
	private JComboBox cbPriceType = new JComboBox();
	private JComboBox cbQuantityType = new JComboBox();
	private JComboBox cbControlledBy = new JComboBox();
	private M2ComboBoxModel model = new M2ComboBoxModel();
	/**
	 * The bean being edited. It stays null until one is passed in or setBeanFromGUIFields creates
	 * one, and it is the object sent to the service on save.
	 */
	private PrivateAssetBean privateAssetBean = null;
	/**
	 * Active advisors shown in cbControlledBy, in the same order as combo items 1 onward;
	 * populateGUIFieldsFromBean searches this list by uid.
	 */
	private List<AdvisorUser> advisorUsers = null;
	private JCheckBox ckOtherCompanyWithinGroup = new JCheckBox();

	public PrivateAssetGUI(com.ralbera.m2web.asset.PrivateAssetBean privateAssetBean, String selectedClientCrmUid) {
		super(CRMControl.getCRMFrame(), "", true);
		this.setSize(800, 450);
		this.setResizable(false);
		// The title joins the translated prefix, the controller name from the web client and the
		// translated suffix, with one space before the suffix.
		String controllerName = WebServiceClientFactory.getM2WebClient().getControllerName();
		this.setTitle(PRIVATE + controllerName + " " + ASSET);
		
		// init must run before populateGUIFieldsFromBean, because the latter selects items that
		// the setup methods put into the combo boxes.
		init();
		initTabSequence();
		
		this.privateAssetBean = privateAssetBean;
		// A bean with a uid of 0 or below is treated as new, so the fields keep the defaults
		// chosen during setup.
		if (privateAssetBean != null && privateAssetBean.getUid() > 0) {
			populateGUIFieldsFromBean();
		}
		GUIManager.centerInParent(this);
	}
	
	/**
	 * These card and panel fields are initialized before the constructor body runs, even though
	 * they appear after it, so init can already add them to the card panel.
	 */
	private CardLayout assetTypeCardLayout = new CardLayout();
	private JPanel assetTypeDetailPanel = new JPanel(assetTypeCardLayout);
	private JPanel emptyPanel = new JPanel();
	private CFDAssetPanel cfdPanel = new CFDAssetPanel();
	private TermDepositPanel termDepositPanel = new TermDepositPanel();
	private GenericFocusPolicy tabPolicy = new GenericFocusPolicy();
	/**
	 * Builds the keyboard traversal order: the main fields from top to bottom, then every
	 * component the CFD panel and the term deposit panel report, then Cancel and Save. Both detail
	 * panels are appended whichever card is showing.
	 */
	private final void initTabSequence(){
		
		ComponentHolder oComponents = new ComponentHolder();
		
		tabPolicy.add(oComponents);
		
		oComponents.add(this.cbClient);
		oComponents.add(this.edShortName);
		oComponents.add(this.edName);
		oComponents.add(this.edDescription);
		oComponents.add(this.cbAssetType);
		oComponents.add(this.cbDomicileCountry);
		oComponents.add(this.cbIssueCurrency);
		oComponents.add(this.cbPriceType);
		oComponents.add(this.cbQuantityType);
		oComponents.add(this.cbControlledBy);
		oComponents.add(this.ckOtherCompanyWithinGroup);
		
		List<Component> components = cfdPanel.getTabSequenceComponents();
		for(Component component:components){
			oComponents.add(component);
		}
		
		components = termDepositPanel.getTabSequenceComponents();
		for(Component component:components){
			oComponents.add(component);
		}
		
		oComponents.add(pbCancel);
		oComponents.add(pbSave);

		/**
		 * Apply a custom focus policy
		 * <br>This policy is used to override the default focus policy.</br>
		 */      
		this.setFocusCycleRoot(true);
		// Making the dialog a focus cycle root with its own policy provider confines Tab to the
		// list built above instead of the default layout order.
		this.setFocusTraversalPolicyProvider(true);
		this.setFocusTraversalPolicy(tabPolicy);
	}
    /**
     * Builds a label column (0), a field column (1) and an asset detail column (2) with
     * GridBagLayout, fills the combo boxes, then attaches the listeners. Because the listeners are
     * added after the setup calls, filling and preselecting the combo boxes does not trigger them.
     */
    private void init() {
		getContentPane().setLayout(borderLayout1);

		emptyPanel.add(new JLabel(" "), BorderLayout.CENTER);
		emptyPanel.setMinimumSize(new Dimension(350, 150));
		// The card names "empty", "cfd" and "term" must match the strings passed to
		// assetTypeCardLayout.show in the asset type listener.
		assetTypeDetailPanel.add(emptyPanel, "empty");
		assetTypeDetailPanel.add(cfdPanel, "cfd");
		assetTypeDetailPanel.add(termDepositPanel, "term");

		assetTypeCardLayout.show(assetTypeDetailPanel, "empty");

		pbCancel.setText(CANCEL);
		pbCancel.addActionListener(new PrivateAssetGUI_pbCancel_actionAdapter(this));
		pbSave.setText(SAVE);
		pbSave.addActionListener(new PrivateAssetGUI_pbSave_actionAdapter(this));
		// Save starts disabled. It is enabled later by focus loss from a non-empty text field or
		// by setSaveButton, and nothing in this class disables it again.
		pbSave.setEnabled(false);
		paCenter.setLayout(gridBagLayout2);
		paSouth.setPreferredSize(new Dimension(450, 400));
		laClient.setText(CLIENT);
		paCenter.add(laClient, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(13, 20, 5, 5), 0, 0));
		laShortName.setText(SHORT_NAME);
		paCenter.add(laShortName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laName.setText(NAME);
		paCenter.add(laName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laDescription.setText(DESCRIPTION);
		paCenter.add(laDescription, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laAssetType.setText(ASSET_TYPE);
		paCenter.add(laAssetType, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laDomicileCountry.setText(DOMICILE_COUNTRY);
		paCenter.add(laDomicileCountry, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laIssueCurrency.setText(ISSUE_CURRENCY);
		paCenter.add(laIssueCurrency, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laPriceType.setText(PRICE_TYPE);
		paCenter.add(laPriceType, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laQuantityType.setText(QUANTITY_TYPE);
		paCenter.add(laQuantityType, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		laControlledBy.setText(CONTROLLED_BY);
		paCenter.add(laControlledBy, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
		edDescription.setMinimumSize(new Dimension(300, 21));
		edDescription.setPreferredSize(new Dimension(300, 21));
		cbClient.setMinimumSize(new Dimension(300, 21));
		cbClient.setPreferredSize(new Dimension(300, 21));
		paCenter.add(cbClient, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(13, 5, 5, 5), 0, 0));
		edShortName.setMinimumSize(new Dimension(100, 21));
		edShortName.setPreferredSize(new Dimension(100, 21));
		edShortName.addKeyListener(new PrivateAssetGUI_tfShortName_actionAdapter(this));
		paCenter.add(edShortName, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		edName.setMinimumSize(new Dimension(200, 21));
		edName.setPreferredSize(new Dimension(200, 21));
		edName.addKeyListener(new PrivateAssetGUI_tfName_actionAdapter(this));
		paCenter.add(edName, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		edDescription.addKeyListener(new PrivateAssetGUI_tfDescription_actionAdapter(this));
		paCenter.add(edDescription, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));		
		// The detail card sits in column 2, spanning rows 1 to 6 beside the short name through
		// issue currency rows, and stretches in both directions.
		paCenter.add(assetTypeDetailPanel, new GridBagConstraints(2, 1, 1, 6, 1.0, 1.0
			,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));
		cbAssetType.setMinimumSize(new Dimension(200, 21));
		cbAssetType.setPreferredSize(new Dimension(200, 21));
		paCenter.add(cbAssetType, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		cbDomicileCountry.setMinimumSize(new Dimension(200, 21));
		cbDomicileCountry.setPreferredSize(new Dimension(200, 21));
		paCenter.add(cbDomicileCountry, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		cbIssueCurrency.setMinimumSize(new Dimension(200, 21));
		cbIssueCurrency.setPreferredSize(new Dimension(200, 21));
		paCenter.add(cbIssueCurrency, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		cbPriceType.setMinimumSize(new Dimension(200, 21));
		cbPriceType.setPreferredSize(new Dimension(200, 21));
		paCenter.add(cbPriceType, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		cbQuantityType.setMinimumSize(new Dimension(200, 21));
		cbQuantityType.setPreferredSize(new Dimension(200, 21));
		paCenter.add(cbQuantityType, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		
		cbControlledBy.setMinimumSize(new Dimension(200, 21));
		cbControlledBy.setPreferredSize(new Dimension(200, 21));
		paCenter.add(cbControlledBy, new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		
		ckOtherCompanyWithinGroup.setText(OTHER_COMPANY);
		paCenter.add(ckOtherCompanyWithinGroup, new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 20), 0, 0));
		
		// An empty filler panel across columns 0 and 1 in row 11, with weight 1.0 both ways, takes
		// up the spare height and keeps the rows above packed at the top.
		paCenter.add(new JPanel(), new GridBagConstraints(0, 11, 2, 1, 1.0, 1.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 20), 0, 0));

		getContentPane().add(paCenter, BorderLayout.CENTER);
		paSouth.setLayout(gridBagLayout1);
		paSouth.setPreferredSize(new Dimension(400, 30));
		paSouth.add(pbCancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 20, 0), 0, 0));
		paSouth.add(pbSave, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 20, 20), 0, 0));
		getContentPane().add(paSouth, BorderLayout.SOUTH);
		
		// The setup order puts a placeholder at index 0 of the client, asset type, country,
		// currency and controlled-by lists; cbPriceType and cbQuantityType have no placeholder.
		setupClient();
		setupAssetType();
		setupDomicileCountry();
		setupIssueCurrency();
		setupPriceType();
		setupQuantityType();
		setupControlledBy();
		
		
		// cbClient, cbAssetType, cbControlledBy and the checkbox each get their own instance of
		// the same property change adapter type.
		cbClient.addPropertyChangeListener(new PrivateAssetGUI_PeopertyChangeAdapter(this));
		edShortName.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {				
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Only a non-empty field enables Save; clearing the field later does not disable
				// it.
				if(edShortName.getText().length() > 0){
					pbSave.setEnabled(true);
				}
				
			}
			
		});
		edName.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {				
			}

			@Override
			public void focusLost(FocusEvent e) {
				if(edName.getText().length() > 0){
					pbSave.setEnabled(true);
				}
				
			}
			
		});
		edDescription.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {				
			}

			@Override
			public void focusLost(FocusEvent e) {
				if(edDescription.getText().length() > 0){
					pbSave.setEnabled(true);
				}				
			}
			
		});
		cbAssetType.addPropertyChangeListener(new PrivateAssetGUI_PeopertyChangeAdapter(this));
		cbControlledBy.addPropertyChangeListener(new PrivateAssetGUI_PeopertyChangeAdapter(this));
		ckOtherCompanyWithinGroup.addPropertyChangeListener(new PrivateAssetGUI_PeopertyChangeAdapter(this));
		
		// Chooses the detail card from the selected asset type: CFD is tested first, then term
		// deposit, otherwise the empty card, which is also shown while the placeholder is
		// selected.
		cbAssetType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isCFDAssetType()) {
					assetTypeCardLayout.show(assetTypeDetailPanel, "cfd");
				} else if (isTermDepositAssetType()) {
					assetTypeCardLayout.show(assetTypeDetailPanel, "term");
				} else {
					assetTypeCardLayout.show(assetTypeDetailPanel, "empty");
				}
			}});
	}
    
    /**
     * Returns true when the selection is an AssetTypeImpl whose code, upper-cased, equals
     * "TERMDEP", so "TermDep" and "termdep" both match. The placeholder string is not an
     * AssetTypeImpl and gives false.
     */
    private boolean isTermDepositAssetType() {
    	boolean result = false;
        if (cbAssetType.getSelectedItem() instanceof AssetTypeImpl) {
            AssetTypeImpl assetType =  (AssetTypeImpl) cbAssetType.getSelectedItem();
            result = assetType.getCode().toUpperCase().equals("TERMDEP");
        }
        return result;
	}

	/**
	 * Unlike the term deposit check this comparison is case-sensitive, so only the exact code
	 * "CFD" matches.
	 */
	private boolean isCFDAssetType() {
    	boolean result = false;
        if (cbAssetType.getSelectedItem() instanceof AssetTypeImpl) {
            AssetTypeImpl assetType =  (AssetTypeImpl) cbAssetType.getSelectedItem();
            result = assetType.getCode().equals("CFD");
        }
        return result;
	}

	protected String translate(String sIdentifier) {
		return (Translator.translate(sIdentifier));
	}
	
	/**
	 * Hiding the modal dialog returns control to the caller of setVisible(true); no bean fields
	 * are updated.
	 */
	void pbCancel_actionPerformed(ActionEvent e) {
		this.setVisible(false);
	}
	
	/**
	 * The dialog stays open when validation fails or the save reports failure, so the user can
	 * correct the input and retry.
	 */
	void pbSave_actionPerformed(ActionEvent e) {
		if (validateInput()) {
			boolean isSuccess = save();
			if (isSuccess) {
				this.setVisible(false);
			}
		}
	}
    
    /**
     * Shows the wait cursor while the bean is built and sent, and restores the previous cursor in
     * finally on both paths. Any exception from building or sending is caught, shown as a failure
     * dialog, logged, and reported as false.
     */
    private boolean save() {
        Cursor oCursor = this.getCursor();	
    	try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setBeanFromGUIFields();
            WebServiceClientFactory.getM2WebClient().savePrivateAsset(privateAssetBean);
			JOptionPane.showMessageDialog(this, "Private Asset saved succcessfully.", "", JOptionPane.INFORMATION_MESSAGE);
            return true;

        } catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Private Asset save failed.", "", JOptionPane.INFORMATION_MESSAGE);
        	logger.error("Private Asset added failed" + e.getMessage());
        	return false;
        } finally {
            setCursor(oCursor);
        }
    }	
    
    /**
     * Limits the short name: once the text holds 10 or more characters it is cut to its first 9,
     * e.g. "ABCDEFGHIJ" becomes "ABCDEFGHI".
     */
    void tfShortName_keyTyped(KeyEvent e) {
    	String shortName = edShortName.getText();
    	if(shortName.length() >= 10) {
    		edShortName.setText(shortName.substring(0, 9));
    	} 
    }
    
    /**
     * Same rule for the name with a bound of 25: text of 25 or more characters is cut to its first
     * 24.
     */
    void tfName_keyTyped(KeyEvent e) {
    	String name = edName.getText();
    	if(name.length() >= 25) {
    		edName.setText(name.substring(0, 24));
    	} 
    }
    
    /**
     * Same rule for the description with a bound of 100: text of 100 or more characters is cut to
     * its first 99.
     */
    void tfDescription_keyTyped(KeyEvent e) {
    	String description = edDescription.getText();
    	if(description.length() >= 100) {
    		edDescription.setText(description.substring(0, 99));
    	} 
    }
    
    /**
     * Index 0 is the translated no-client entry. setClientDefault falls back to it, and
     * setBeanFromGUIFields maps it to owner ref 0.
     */
    private void setupClient() {
		cbClient.addItem(translate("LAB1603"));
		List clients = setupClients();
		addInstances(cbClient, clients);
	}
    
    private void setupAssetType() {
    	cbAssetType.addItem(translate("LAB1596"));
    	List<AssetTypeImpl> assetTypes = CRMControl.getDataSource().getAssetTypes();
    	// Walks the list from the end, so removing an entry does not shift the entries still to be
    	// checked.
    	for (int i = assetTypes.size() - 1; i >= 0; i--) {
    		AssetTypeImpl assetType = assetTypes.get(i);
    		// Drops types with an empty name, a pvtAsset flag of "F" or the exact code "TermDep";
    		// the rest are sorted by their natural order and added after the placeholder.
    		if (assetType.getName().equals("") || assetType.getPvtAsset().equals("F") || assetType.getCode().equals("TermDep")) {
    			assetTypes.remove(assetType);
    		}
    	}
    	Collections.sort(assetTypes);
		addInstances(cbAssetType, assetTypes);
	}
    
    private void setupDomicileCountry() {
    	List countrys = CRMControl.getDataSource().getCountryList();
    	// The placeholder is added before the countries, so it sits at index 0 even though the
    	// list was fetched first.
    	cbDomicileCountry.addItem(translate("LAB1597"));
    	addInstances(cbDomicileCountry, countrys);
    	// JComboBox ignores a non-null item that is not in its list, so the placeholder stays
    	// selected when the controller's country is not among the countries.
    	if(CountryImpl.getControllerCountryOfDomicile() != null) {
    		cbDomicileCountry.setSelectedItem(CountryImpl.getControllerCountryOfDomicile());
    	}
	}
    
    private void setupIssueCurrency() {
    	List currencies = CRMControl.getDataSource().getCurrencies();
    	cbIssueCurrency.addItem(translate("LAB1598"));
		addInstances(cbIssueCurrency, currencies);
		// The user's default currency becomes the initial selection when it is one of the added
		// currencies.
		cbIssueCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
	}
    
    /**
     * The only price type offered is Unit. Its uid is QuantityTypeBean.UNIT, the same constant
     * populateGUIFieldsFromBean compares the stored price type against.
     */
    private void setupPriceType() {
    	PriceTypeBean priceTypeBean = new PriceTypeBean();
    	priceTypeBean.setUid(QuantityTypeBean.UNIT);
    	priceTypeBean.setName(UNIT);
    	cbPriceType.addItem(priceTypeBean);
	}
    
    /**
     * Two entries in fixed order, index 0 for Unit and index 1 for a single object;
     * populateGUIFieldsFromBean selects by these indexes.
     */
    private void setupQuantityType() {
    	QuantityTypeBean quantityTypeBean = new QuantityTypeBean();
    	quantityTypeBean.setUid(QuantityTypeBean.UNIT);
    	quantityTypeBean.setName(UNIT);
    	cbQuantityType.addItem(quantityTypeBean);
    	quantityTypeBean = new QuantityTypeBean();
    	quantityTypeBean.setUid(QuantityTypeBean.OBJECT_SINGLE);
    	quantityTypeBean.setName(OBJECT_SINGLE);
    	cbQuantityType.addItem(quantityTypeBean);
	}
    
    /**
     * Index 0 is "Any User", which setBeanFromGUIFields saves as an empty controller id. If the
     * advisor service throws, the error is logged and an empty list is used, leaving only "Any
     * User".
     */
    private void setupControlledBy() {
    	cbControlledBy.addItem("Any User");
        try {
        	advisorUsers = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
        	Collections.sort(advisorUsers, new AdvisorUserSortByNameComparator());
		} catch (Exception ex) {
		    logger.error("Retrive Advisor user list failed." + ex);
		    advisorUsers = new ArrayList<AdvisorUser>();
		}
        
        User user = CRMControl.getDataSource().getUser();
        AdvisorUser selectedUser = null;
        // Removes every advisor whose status is not 1 and steps i back so the element that slides
        // into slot i is still checked; e.g. statuses 1, 0, 1 leave two entries. Among those kept,
        // the one whose user name equals the logged-in user's name is preselected.
        for (int i = 0; i < advisorUsers.size(); i++) {
            AdvisorUser advisorUser = advisorUsers.get(i);
            if (advisorUser.getStatus() != 1) {
                advisorUsers.remove(advisorUser);
                i--;
            } else if (advisorUser.getUserName().equals(user.getName())) {
                selectedUser = advisorUser;
            }
        }
        addInstances(cbControlledBy, advisorUsers);
        if (selectedUser != null) {
            cbControlledBy.setSelectedItem(selectedUser);
        }
	}

	/**
	 * A setup method for creating instances of Client proxies from connected client 
	 * data set.
	 */
	private List setupClients() {
		List clients = ClientProxyImpl.getInstances();
		// Each removal steps i back so the client that moves into the freed slot is still tested.
		// An M2 ID that is null, empty or "-1" counts as missing.
		for(int i=0;i<clients.size();i++) {
			// Remove family groups and clients without an M2 ID.
			ClientProxyImpl client = (ClientProxyImpl)clients.get(i);
			if (client.isFamilyGroup()) {
				clients.remove(client);
				i--;
			} else if (client.getM2ID()== null || client.getM2ID().length()==0 || client.getM2ID().equals("-1")) {
				clients.remove(client);
				i--;
			}	
		}
		return clients;
	}	


	/**
	 * A generic method for adding a List of object instances to a JComboBox.
	 */
	private void addInstances(JComboBox oBox, List oInstances)
	{		
		// Items are appended in list order after whatever the box already holds, so a placeholder
		// added earlier keeps index 0.
		for(int i=0; i<oInstances.size(); i++){		
			Object oInstance = oInstances.get(i);			
			oBox.addItem(oInstance);
		}
	}
	
	/**
	 * Checks in a fixed order and keeps only the first failing message: the asset type, country
	 * and currency placeholders, then blank short name, name and description after trimming, then
	 * the CFD or term deposit panel, whose null result counts as valid. A message goes to the main
	 * frame's handleError and false is returned.
	 */
	private boolean validateInput() {
		String message = null;
		if (cbAssetType.getSelectedIndex() == 0) {
			message = translate("LAB1596");
		} else if (cbDomicileCountry.getSelectedIndex() == 0) {
			message = translate("LAB1597");
		} else if (cbIssueCurrency.getSelectedIndex() == 0) {
			message = translate("LAB1598");
		} else if (edShortName.getText().trim().length() == 0) {
			message = translate("LAB1599");
		} else if (edName.getText().trim().length() == 0) {
			message = translate("LAB1600");
		} else if (edDescription.getText().trim().length() == 0) {
			message = translate("LAB1601");
		} else if (isCFDAssetType()) {
			message = cfdPanel.validateInput();
		} else if (isTermDepositAssetType()) {
				message = termDepositPanel.validateInput();
		}
		
		if (message != null) {
			CRMControl.getCRMFrame().handleError(message);
			return false;
		}
		return true;
	}
	
	/**
	 * constructing the private asset bean from GUI fields 
	 */
	private void setBeanFromGUIFields() {
		// A new bean is created when none exists, so the steps below and the later save always
		// work on a non-null bean.
		if (privateAssetBean == null) {
			privateAssetBean = new PrivateAssetBean();
		}
       // The client placeholder is a plain string rather than a DataObject, so it maps to owner
       // ref 0; populateGUIFieldsFromBean maps 0 back to index 0.
       if (cbClient.getSelectedItem() instanceof DataObject) {
            DataObject dataObject = ((DataObject) cbClient.getSelectedItem());
            privateAssetBean.setOwnerRef(dataObject.getUIDAsLong());
        } else {
            privateAssetBean.setOwnerRef(0L);
        }        

        privateAssetBean.setShortName(edShortName.getText());
        privateAssetBean.setName(edName.getText());
        privateAssetBean.setDescription(edDescription.getText());

        // These casts need real selections rather than the placeholder strings at index 0. save
        // calls this only after validateInput has rejected those placeholders.
        DataObject dataObject = (DataObject) cbAssetType.getSelectedItem();
        privateAssetBean.setAssetType(dataObject.getUIDAsLong());

        dataObject = (DataObject) cbDomicileCountry.getSelectedItem();
        privateAssetBean.setDomicileCountry(dataObject.getUIDAsLong());

        dataObject = (DataObject) cbIssueCurrency.getSelectedItem();
        privateAssetBean.setIssueCurrency(dataObject.getUIDAsLong());

        PriceTypeBean priceType =  (PriceTypeBean) cbPriceType.getSelectedItem();
        privateAssetBean.setPriceType(priceType);

        QuantityTypeBean quantityType =  (QuantityTypeBean) cbQuantityType.getSelectedItem();
        privateAssetBean.setQuantityType(quantityType);
        
		// Index 0 ("Any User") is stored as an empty string. Otherwise the advisor uid is stored
		// as decimal text, e.g. uid 42 becomes "42".
		if (cbControlledBy.getSelectedIndex() > 0) {
            AdvisorUser advisorUser = (AdvisorUser) cbControlledBy.getSelectedItem();
        	privateAssetBean.setControlledByUserId(advisorUser.getUid() + "");            
        } else {
        	privateAssetBean.setControlledByUserId("");  
		}
		
		// A ticked box stores an empty company id, and an unticked box stores the current user's
		// company UID. populateGUIFieldsFromBean reads a non-empty id back as unticked.
		if (ckOtherCompanyWithinGroup.isSelected()) {
			privateAssetBean.setCompanyId("");
		} else {
			String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
			privateAssetBean.setCompanyId(companyId);
		}
		if (isCFDAssetType()) {
			cfdPanel.deriveBeanFromGUI(privateAssetBean);
		} else if (isTermDepositAssetType()) {
			termDepositPanel.deriveBeanFromGUI(privateAssetBean);
		} else {
			privateAssetBean.setInvestAssetExchangeUID(0L);
			privateAssetBean.setInvestAssetUID(0L);
			privateAssetBean.setUnderlyingAccessID(0L);
			privateAssetBean.setInterestCalcMethod("");
			privateAssetBean.setInterestPaymentDate("");
			privateAssetBean.setInterestPaymentFrequency("");
			privateAssetBean.setInterestRate(0.0);
			privateAssetBean.setMaturityDate("");
		}
	}
	
	/**
	 * Copies the bean into the widgets. It depends on the setup methods having filled the combo
	 * boxes already, since it selects by item lookup or by fixed index.
	 */
	private void populateGUIFieldsFromBean() {
		if (privateAssetBean.getOwnerRef() != 0) {
			cbClient.setSelectedItem(ClientProxyImpl.getByUID(privateAssetBean.getOwnerRef() + ""));
		} else {
			cbClient.setSelectedIndex(0);
		}

		edShortName.setText(privateAssetBean.getShortName());
		edName.setText(privateAssetBean.getName());
		edDescription.setText(privateAssetBean.getDescription());
		cbAssetType.setSelectedItem(AssetTypeImpl.getByUID(privateAssetBean.getAssetType()));
		cbDomicileCountry.setSelectedItem(CountryImpl.getByUID(privateAssetBean.getDomicileCountry() + ""));
		cbIssueCurrency.setSelectedItem(CurrencyImpl.getByUID(privateAssetBean.getIssueCurrency() + ""));
		
		// Only Unit exists in cbPriceType, so index 0 is selected for a unit price type and any
		// other value leaves the selection as it is.
		String priceType = privateAssetBean.getPriceType().getUid();
		if (priceType.equals(QuantityTypeBean.UNIT)) {
			cbPriceType.setSelectedIndex(0);
		}

        // Any quantity type other than Unit selects index 1, the single object entry.
        String quantityType =  privateAssetBean.getQuantityType().getUid();
		if (quantityType.equals(QuantityTypeBean.UNIT)) {
			cbQuantityType.setSelectedIndex(0);
		} else {
			cbQuantityType.setSelectedIndex(1);
		}
		
        // A null or empty controller id selects "Any User". Otherwise the id is parsed as a long,
        // where non-numeric text throws NumberFormatException, and matched against advisorUsers by
        // uid. When no active advisor matches, the setup preselection stays.
        if (privateAssetBean.getControlledByUserId() == null || privateAssetBean.getControlledByUserId().length() ==0 ) {
        	cbControlledBy.setSelectedIndex(0);
        } else {
	        Long controlledById = Long.parseLong(privateAssetBean.getControlledByUserId());
	        for (int i = 0; i < advisorUsers.size(); i++) {
	            AdvisorUser advisorUser = advisorUsers.get(i);
	            if (advisorUser.getUid() == controlledById.longValue()) {
	            	cbControlledBy.setSelectedItem(advisorUser);
	            	break;
	            } 
	        }
        }  		
        
        String companyId  = privateAssetBean.getCompanyId();
    	if (companyId != null && !companyId.isEmpty()) {
			ckOtherCompanyWithinGroup.setSelected(false);
		} else {
			ckOtherCompanyWithinGroup.setSelected(true);
		}
		// The detail panels are filled after cbAssetType is set, so these type checks see the
		// bean's asset type.
		if (isCFDAssetType()) {
			cfdPanel.populateGUI(privateAssetBean);
		} else if (isTermDepositAssetType()) {
			termDepositPanel.populateGUI(privateAssetBean);
		}
	}
	
	/**
	 * Builds a bean from the current fields only when none exists yet. Otherwise it returns the
	 * held bean as last set or saved, without reading the widgets again.
	 */
	public PrivateAssetBean getPrivateAssetBean() {
		if (privateAssetBean == null) {
			setBeanFromGUIFields();
		}
		return privateAssetBean;
	}
	
	/**
	 * Replaces the edited bean and immediately copies its values into the widgets.
	 */
	public void setPrivateAssetBean(PrivateAssetBean privateAssetBean) {
		this.privateAssetBean = privateAssetBean;
		populateGUIFieldsFromBean();
	}

	/**
	 * Enables Save as soon as the asset type, controlled-by or client selection leaves its index 0
	 * entry, or the checkbox is ticked; it never disables the button.
	 */
	public void setSaveButton() {
		if (cbAssetType.getSelectedIndex() != 0) {
			pbSave.setEnabled(true);
		} else  if (cbControlledBy.getSelectedIndex() != 0) {
			pbSave.setEnabled(true);
		} else  if (ckOtherCompanyWithinGroup.isSelected()) {
			pbSave.setEnabled(true);
		} else  if (cbClient.getSelectedIndex() != 0 ) {
			pbSave.setEnabled(true);
		}
	}
	
	/**
	 * Selects the client whose UID equals the argument, scanning from index 1 to skip the
	 * placeholder. A null argument or no match selects the placeholder.
	 */
	public void setClientDefault(String selectedClientUID) {
		if (selectedClientUID != null) {
			for (int i = 1; i < cbClient.getItemCount(); i++) {
				ClientProxyImpl client = (ClientProxyImpl) cbClient.getItemAt(i);
				if (client.getUID().equals(selectedClientUID)) {
					cbClient.setSelectedIndex(i);
					return;
				}
			}	
		}
		cbClient.setSelectedIndex(0);
	}

}
