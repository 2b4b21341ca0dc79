/*
 * Provides the Swing form for viewing, adding, editing, removing and saving private assets. It
 * works on behalf of a parent CompanyAssetsPanel, which holds the current PrivateAssetBean, the
 * asset list tables and the info panel. The constructor builds the widgets, and init must be
 * called next: it stores the parent, registers for issuer list updates and fills the combo boxes.
 * The add, edit, cancel and save handlers switch the fields between read-only and editable, and
 * they lock the parent's asset list while an edit is open. For money-market asset types a term
 * deposit subpanel is shown, and an amend event is built from the latest term deposit event, with
 * its component fields filled partly by reflection.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserSortByNameComparator;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.pvt_asset.TermDepositPanel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.instructions.view.panels.PayToComponentPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PriceTypeBean;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetEventComponent;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.QuantityTypeBean;
import com.ralbera.m2web.asset.TermDepositAmendComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import jxl.biff.BaseCellFeatures;

/**
 * Panel showing and editing the details of a private asset.
 */
public class CompanyAssetsDetailsPanel extends javax.swing.JPanel implements TranslationObserver, IssuerListUpdateListener,
                                                                             ModificationListener{

	/** The modify mgr. */
	private ModificationMgr modifyMgr	= new ModificationMgr();

	private PayToComponentPanel						payToComponentPanel;
	/** The term deposit panel. */
	private TermDepositPanel						paTermDepositPanel				= null;
	/** Option object constants for quantity type. */
	private String									UNIT							= translate("LAB1594");

	/** Option object constant for single object quantity type. */
	private String									OBJECT_SINGLE					= translate("LAB1595");

	/** The company assets panel. */
	private CompanyAssetsPanel						companyAssetsPanel;
	/** The private asset bean. */
	private PrivateAssetBean						privateAssetBean				= null;
	/** The amend event. */
	private PrivateAssetEventBean					amendEvent;

	/** The Constant MAX_SHORT_NAME_LENGTH. */
	private static int								MAX_SHORT_NAME_LENGTH			= 10;
	/** The selected asset JTable row. */
	private Integer									selectedAssetTableRow			= null;

	/** The cb asset type. */
	private com.ralbera.gui.M2ComboBox					cbAssetType;

	/** The cb controlled by. */
	private com.ralbera.gui.M2ComboBox					cbControlledBy;

	/** The cb domicile country. */
	private com.ralbera.gui.M2ComboBox					cbDomicileCountry;

	/** The cb issue currency. */
	private com.ralbera.gui.M2ComboBox					cbIssueCurrency;

	/** The cb issuer. */
	private com.ralbera.gui.M2ComboBox					cbIssuer;

	/** The cb price type. */
	private com.ralbera.gui.M2ComboBox					cbPriceType;

	/** The cb quantity type. */
	private com.ralbera.gui.M2ComboBox					cbQuantityType;

	/** The cb restricted to client. */
	private com.ralbera.gui.M2ComboBox					cbRestrictedToClient;

	/** The ed issuer ref. */
	private javax.swing.JTextField					edIssuerRef;

	/** The ed name. */
	private javax.swing.JFormattedTextField			edName;

	/** The ed short name. */
	private javax.swing.JFormattedTextField			edShortName;

	/** The j label10. */
	private javax.swing.JLabel						jLabel10;

	/** The j label11. */
	private javax.swing.JLabel						jLabel11;

	/** The j label12. */
	private javax.swing.JLabel						jLabel12;

	/** The j label4. */
	private javax.swing.JLabel						jLabel4;

	/** The j label5. */
	private javax.swing.JLabel						jLabel5;

	/** The j label6. */
	private javax.swing.JLabel						jLabel6;

	/** The j label7. */
	private javax.swing.JLabel						jLabel7;

	/** The j label8. */
	private javax.swing.JLabel						jLabel8;

	/** The la progress. */
	private javax.swing.JLabel						laProgress;

	/** The lb asset name. */
	private javax.swing.JLabel						lbAssetName;

	/** The lb asset name1. */
	private javax.swing.JLabel						lbAssetName1;

	/** The p private asset edit buttons. */
	private javax.swing.JPanel						pPrivateAssetEditButtons;

	/** The p private asset edit cancel save buttons. */
	private javax.swing.JPanel						pPrivateAssetEditCancelSaveButtons;

	/**
	 * Panel holding the asset extra details.
	 */
	private javax.swing.JPanel						paAssetExtraProperties;
	/** The pb private asset add. */
	private com.ralbera.fancy.NavigationButton			pbPrivateAssetAdd;

	/** The pb private asset edit. */
	private com.ralbera.fancy.NavigationButton			pbPrivateAssetEdit;

	/** The pb private asset edit cancel. */
	private com.ralbera.fancy.NavigationButton			pbPrivateAssetEditCancel;

	/** The pb private asset edit save. */
	private com.ralbera.fancy.NavigationButton			pbPrivateAssetEditSave;

	/** The pb private asset remove. */
	private com.ralbera.fancy.NavigationButton			pbPrivateAssetRemove;

	/** Creates new form CompanyAssetsDetailsPanel */
	public CompanyAssetsDetailsPanel() {
		// Must run first, because every widget field used below is null until initComponents
		// creates it.
		initComponents();

		// panel holding the asset extra properties details.
		paAssetExtraProperties.setLayout(new BoxLayout(paAssetExtraProperties, BoxLayout.X_AXIS));
		// A preferred height of 205 sits just above the 196-pixel minimum height that
		// initComponents gives this panel.
		paAssetExtraProperties.setPreferredSize(new Dimension(282, 205));
		paAssetExtraProperties.setAlignmentX(RIGHT_ALIGNMENT);

		// Swaps the short name field's document for a TextFieldLimiter built with
		// MAX_SHORT_NAME_LENGTH, which is 10.
		edShortName.setDocument(new TextFieldLimiter(MAX_SHORT_NAME_LENGTH));
		// Only six fields are registered as sources: short name, name, issuer, issuer reference,
		// domicile country and issue currency. The restricted-to-client, asset type, quantity
		// type, price type and controlled-by combos are not tracked.
		modifyMgr.addListener(this);
		// The short name is registered after its document was replaced above, so the manager is
		// given the field while it holds the limiter document.
		modifyMgr.addSource(edShortName);
		modifyMgr.addSource(edName);
		modifyMgr.addSource(this.cbIssuer);
		modifyMgr.addSource(this.edIssuerRef);
		modifyMgr.addSource(this.cbDomicileCountry);
		modifyMgr.addSource(this.cbIssueCurrency);
	}

	/** Initialises the panel with its owning assets panel. */
	public void init(CompanyAssetsPanel companyAssetsPanel) {
		// Must be stored before initComboBoxes, because setupAssetTypeCombo reaches the parent's
		// search combos through getCompanyAssetsPanel and would fail on a null parent.
		this.companyAssetsPanel = companyAssetsPanel;
		PrivateAssetManager.getInstance();
		// After this registration, the manager calls issuerListUpdated, which rebuilds cbIssuer.
		PrivateAssetManager.addIssuerListUpdateListener(this);
		initComboBoxes();
	}

	/** Init the combo boxes. */
	private void initComboBoxes() {
		// Five combos get a translated or literal placeholder at index 0: restricted-to-client,
		// asset type, domicile country, issue currency and controlled-by. privateAssetCheckInput,
		// clearAssetDetails and deriveBeanFromGUI treat index 0 or a non-bean item as "nothing
		// chosen".
		setupRestrictedToClientCombo();
		setupAssetTypeCombo();
		setupDomicileCountry();
		setupIssueCurrency();
		// The price and quantity type combos get no placeholder, so their index 0 is a real bean.
		setupPriceType();
		setupQuantityType();
		setupControlledBy();
		// The manager fills the issuer combo, and the same call rebuilds it whenever the issuer
		// list changes.
		PrivateAssetManager.getInstance().setupIssuerCombo(this.cbIssuer);
	}

	/**
	 * Translate.
	 *
	 * @param sIdentifier the s identifier
	 * @return the string
	 */
	private String translate(String sIdentifier) {
		// Also called from the UNIT and OBJECT_SINGLE field initializers, so those labels are
		// translated once, in the language active when the panel is constructed.
		return Translator.translate(sIdentifier);
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Creates the widgets. The listeners wired below only forward to the handler methods
		// further down, several of which have empty bodies.
		cbIssuer = new com.ralbera.gui.M2ComboBox();
		jLabel6 = new javax.swing.JLabel();
		cbAssetType = new com.ralbera.gui.M2ComboBox();
		pPrivateAssetEditButtons = new javax.swing.JPanel();
		pbPrivateAssetRemove = new com.ralbera.fancy.NavigationButton();
		pbPrivateAssetEdit = new com.ralbera.fancy.NavigationButton();
		pbPrivateAssetAdd = new com.ralbera.fancy.NavigationButton();
		edName = new javax.swing.JFormattedTextField();
		jLabel7 = new javax.swing.JLabel();
		edShortName = new javax.swing.JFormattedTextField();
		edIssuerRef = new javax.swing.JTextField();
		lbAssetName1 = new javax.swing.JLabel();
		pPrivateAssetEditCancelSaveButtons = new javax.swing.JPanel();
		pbPrivateAssetEditCancel = new com.ralbera.fancy.NavigationButton();
		pbPrivateAssetEditSave = new com.ralbera.fancy.NavigationButton();
		cbIssueCurrency = new com.ralbera.gui.M2ComboBox();
		lbAssetName = new javax.swing.JLabel();
		paAssetExtraProperties = new javax.swing.JPanel();
		cbDomicileCountry = new com.ralbera.gui.M2ComboBox();
		jLabel8 = new javax.swing.JLabel();
		laProgress = new javax.swing.JLabel();
		cbControlledBy = new com.ralbera.gui.M2ComboBox();
		jLabel12 = new javax.swing.JLabel();
		cbPriceType = new com.ralbera.gui.M2ComboBox();
		jLabel11 = new javax.swing.JLabel();
		cbQuantityType = new com.ralbera.gui.M2ComboBox();
		jLabel4 = new javax.swing.JLabel();
		cbRestrictedToClient = new com.ralbera.gui.M2ComboBox();
		jLabel10 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();

		// Forwards issuer selection changes to cbIssuerItemStateChanged.
		this.cbIssuer.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cbIssuerItemStateChanged(evt);
			}
		});

		this.jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel6.setText("Issuer");

		this.cbAssetType.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbAssetType.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbAssetType.setPreferredSize(new java.awt.Dimension(150, 20));
		// This item listener is the one with behaviour: it swaps the extra properties panel
		// whenever the asset type selection changes, including changes made by code.
		this.cbAssetType.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cbAssetTypeItemStateChanged(evt);
			}
		});
		this.cbAssetType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbAssetTypeActionPerformed(evt);
			}
		});

		// Right-aligned with zero gaps, so the remove, edit and add buttons sit flush against each
		// other.
		this.pPrivateAssetEditButtons.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 0, 0));

		this.pbPrivateAssetRemove.setText("-");
		// All three list buttons start disabled. initPrivateAssetEditPanels, switchToReadOnly,
		// onAssetEditCancel and enableEdit turn them on.
		this.pbPrivateAssetRemove.setEnabled(false);
		this.pbPrivateAssetRemove.setMaximumSize(new java.awt.Dimension(20, 20));
		this.pbPrivateAssetRemove.setMinimumSize(new java.awt.Dimension(20, 20));
		this.pbPrivateAssetRemove.setPreferredSize(new java.awt.Dimension(20, 20));
		this.pbPrivateAssetRemove.setRightBorder(false);
		this.pbPrivateAssetRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbPrivateAssetRemoveActionPerformed(evt);
			}
		});
		this.pPrivateAssetEditButtons.add(this.pbPrivateAssetRemove);

		this.pbPrivateAssetEdit.setText("Edit");
		this.pbPrivateAssetEdit.setEnabled(false);
		this.pbPrivateAssetEdit.setMaximumSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEdit.setMinimumSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEdit.setPreferredSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbPrivateAssetEditActionPerformed(evt);
			}
		});
		this.pPrivateAssetEditButtons.add(this.pbPrivateAssetEdit);

		this.pbPrivateAssetAdd.setText("+");
		this.pbPrivateAssetAdd.setEnabled(false);
		this.pbPrivateAssetAdd.setLeftBorder(false);
		this.pbPrivateAssetAdd.setMaximumSize(new java.awt.Dimension(20, 20));
		this.pbPrivateAssetAdd.setMinimumSize(new java.awt.Dimension(20, 20));
		this.pbPrivateAssetAdd.setPreferredSize(new java.awt.Dimension(20, 20));
		this.pbPrivateAssetAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbPrivateAssetAddActionPerformed(evt);
			}
		});
		this.pPrivateAssetEditButtons.add(this.pbPrivateAssetAdd);

		this.edName.setMaximumSize(new java.awt.Dimension(150, 20));
		this.edName.setMinimumSize(new java.awt.Dimension(150, 20));
		this.edName.setPreferredSize(new java.awt.Dimension(150, 20));

		this.jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel7.setText("Domicile country");

		this.edShortName.setMaximumSize(new java.awt.Dimension(150, 20));
		this.edShortName.setMinimumSize(new java.awt.Dimension(150, 20));
		this.edShortName.setPreferredSize(new java.awt.Dimension(150, 20));

		this.lbAssetName1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.lbAssetName1.setText("Name");

		// Holds Cancel and Save. This panel is shown instead of the edit buttons panel while an
		// add or edit is in progress.
		this.pPrivateAssetEditCancelSaveButtons.setPreferredSize(new java.awt.Dimension(100, 20));
		this.pPrivateAssetEditCancelSaveButtons.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 0, 0));

		this.pbPrivateAssetEditCancel.setText("Cancel");
		this.pbPrivateAssetEditCancel.setMaximumSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEditCancel.setMinimumSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEditCancel.setPreferredSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEditCancel.setRightBorder(false);
		this.pbPrivateAssetEditCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbPrivateAssetEditCancelActionPerformed(evt);
			}
		});
		this.pPrivateAssetEditCancelSaveButtons.add(this.pbPrivateAssetEditCancel);

		this.pbPrivateAssetEditSave.setText("Save");
		this.pbPrivateAssetEditSave.setMaximumSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEditSave.setMinimumSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEditSave.setPreferredSize(new java.awt.Dimension(40, 20));
		this.pbPrivateAssetEditSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pbPrivateAssetEditSaveActionPerformed(evt);
			}
		});
		this.pPrivateAssetEditCancelSaveButtons.add(this.pbPrivateAssetEditSave);

		this.cbIssueCurrency.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbIssueCurrency.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbIssueCurrency.setPreferredSize(new java.awt.Dimension(150, 20));
		this.cbIssueCurrency.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbIssueCurrencyActionPerformed(evt);
			}
		});

		this.lbAssetName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.lbAssetName.setText("Short name");

		// The 196-pixel minimum height matches the gap in the placeholder GroupLayout below.
		this.paAssetExtraProperties.setMinimumSize(new java.awt.Dimension(0, 196));

		// This placeholder GroupLayout is replaced with a BoxLayout by the constructor once
		// initComponents returns.
		final javax.swing.GroupLayout paAssetExtraPropertiesLayout = new javax.swing.GroupLayout(this.paAssetExtraProperties);
		this.paAssetExtraProperties.setLayout(paAssetExtraPropertiesLayout);
		paAssetExtraPropertiesLayout.setHorizontalGroup(paAssetExtraPropertiesLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
		paAssetExtraPropertiesLayout.setVerticalGroup(paAssetExtraPropertiesLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 196, Short.MAX_VALUE));

		this.cbDomicileCountry.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbDomicileCountry.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbDomicileCountry.setPreferredSize(new java.awt.Dimension(150, 20));
		this.cbDomicileCountry.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbDomicileCountryActionPerformed(evt);
			}
		});

		this.jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel8.setText("Issue currency");

		// Holds a single space until PrivateAssetManager puts a progress image into this label
		// during a save.
		this.laProgress.setText(" ");

		this.cbControlledBy.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbControlledBy.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbControlledBy.setPreferredSize(new java.awt.Dimension(150, 20));
		this.cbControlledBy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbControlledByActionPerformed(evt);
			}
		});

		this.jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel12.setText("Controlled by");

		this.cbPriceType.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbPriceType.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbPriceType.setPreferredSize(new java.awt.Dimension(150, 20));
		this.cbPriceType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbPriceTypeActionPerformed(evt);
			}
		});

		this.jLabel11.setText("Price Type");

		this.cbQuantityType.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbQuantityType.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbQuantityType.setPreferredSize(new java.awt.Dimension(150, 20));
		this.cbQuantityType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbQuantityTypeActionPerformed(evt);
			}
		});

		this.jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel4.setText("Restricted to Client");

		this.cbRestrictedToClient.setMaximumSize(new java.awt.Dimension(140, 18));
		this.cbRestrictedToClient.setMinimumSize(new java.awt.Dimension(140, 18));
		this.cbRestrictedToClient.setPreferredSize(new java.awt.Dimension(150, 20));
		this.cbRestrictedToClient.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbRestrictedToClientActionPerformed(evt);
			}
		});

		this.jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel10.setText("Quantiy Type");

		this.jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		this.jLabel5.setText("Asset Type");

		// Lays out right-aligned labels in a left column with stretchable fields beside them. The
		// extra properties panel spans the full width, and the button panels share a row with the
		// progress label.
		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(this.jLabel4, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(
														this.lbAssetName, javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(this.lbAssetName1, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(
														this.jLabel7, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(
														this.jLabel10, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(this.jLabel6,
														javax.swing.GroupLayout.Alignment.TRAILING)).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)).addGroup(
										javax.swing.GroupLayout.Alignment.TRAILING,
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(this.jLabel8)
														.addComponent(this.jLabel5)).addGap(6, 6, 6))).addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
										layout.createSequentialGroup().addComponent(this.edShortName, GroupLayout.PREFERRED_SIZE, 1,
												Short.MAX_VALUE).addGap(135, 135, 135)).addGroup(
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
														layout.createSequentialGroup().addComponent(this.cbQuantityType,
																GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE).addPreferredGap(
																LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabel11,
																GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE).addGap(18, 18,
																18).addComponent(this.cbPriceType, GroupLayout.PREFERRED_SIZE, 1,
																Short.MAX_VALUE)).addComponent(this.cbIssueCurrency, GroupLayout.DEFAULT_SIZE,
														238, Short.MAX_VALUE).addComponent(this.cbDomicileCountry, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
														layout.createSequentialGroup().addComponent(this.cbIssuer, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED).addComponent(this.edIssuerRef,
																GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)).addComponent(
														this.cbAssetType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE).addComponent(this.edName, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.cbRestrictedToClient,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(10, 10,
														10)))).addGroup(
						layout.createSequentialGroup().addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(
										layout.createSequentialGroup().addComponent(this.laProgress, GroupLayout.PREFERRED_SIZE, 34,
												GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
												layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(
														this.pPrivateAssetEditButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE).addComponent(this.pPrivateAssetEditCancelSaveButtons,
														GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))).addGroup(
										layout.createSequentialGroup().addComponent(this.jLabel12, GroupLayout.PREFERRED_SIZE, 103,
												GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
												this.cbControlledBy, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE))).addGap(19, 19,
								19)).addComponent(this.paAssetExtraProperties, javax.swing.GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// Rows from top to bottom: restricted client, short name, name, asset type, issuer with
		// its reference, domicile country, issue currency, quantity and price type, the extra
		// properties panel (the only row that grows), controlled by, then the buttons.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.jLabel4,
								javax.swing.GroupLayout.Alignment.TRAILING).addComponent(this.cbRestrictedToClient, GroupLayout.PREFERRED_SIZE,
								18, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.lbAssetName).addComponent(
								this.edShortName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.lbAssetName1).addComponent(
								this.edName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel5).addComponent(
								this.cbAssetType, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel6).addComponent(
								this.cbIssuer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
								this.edIssuerRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel7).addComponent(
								this.cbDomicileCountry, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel8).addComponent(
								this.cbIssueCurrency, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel10).addComponent(
								this.cbQuantityType, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel11,
								GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(
								this.cbPriceType, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(this.paAssetExtraProperties, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.jLabel12).addComponent(
								this.cbControlledBy, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.pPrivateAssetEditButtons,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
								this.pPrivateAssetEditCancelSaveButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addComponent(this.laProgress, GroupLayout.PREFERRED_SIZE, 23,
								GroupLayout.PREFERRED_SIZE)).addContainerGap()));
	} // </editor-fold>//GEN-END:initComponents

	/**
	 * Issuer combo item state changed.
	 *
	 * @param evt the evt
	 */
	private void cbIssuerItemStateChanged(java.awt.event.ItemEvent evt)// GEN-FIRST:event_cbIssuerItemStateChanged
	{// GEN-HEADEREND:event_cbIssuerItemStateChanged
	}// GEN-LAST:event_cbIssuerItemStateChanged

	/**
	 * Asset type combo item state changed.
	 *
	 * @param evt the evt
	 */
	private void cbAssetTypeItemStateChanged(java.awt.event.ItemEvent evt)// GEN-FIRST:event_cbAssetTypeItemStateChanged
	{// GEN-HEADEREND:event_cbAssetTypeItemStateChanged
		// Only SELECTED is handled, because JComboBox also fires DESELECTED for the old item and
		// the panel would otherwise be swapped twice per change. A money-market type on a new
		// asset (no bean, or uid 0) gets an empty term deposit panel. Every other case clears the
		// panel, and showAssetDetails rebuilds it afterwards for saved money-market assets.
		if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			// if is money market asset type and is not new, don't show the panel,
			// wait for the view command
			if (isMoneyMarketAssetType() && ((getPrivateAssetBean() == null) || (getPrivateAssetBean().getUid() == 0))) {
				// new Term Deposit asset: show an empty term deposit panel
				showExtraTermDepositPanel(null, null);
			} else {
				// Also reached when showAssetDetails sets the asset type of a saved money-market
				// asset. The panel is then re-added further down that method, so the order of
				// those steps matters.
				hideExtraPanel();
			}
		}
	}// GEN-LAST:event_cbAssetTypeItemStateChanged

	/**
	 * Asset type combo action.
	 *
	 * @param evt the evt
	 */
	private void cbAssetTypeActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbAssetTypeActionPerformed
	{// GEN-HEADEREND:event_cbAssetTypeActionPerformed
	}// GEN-LAST:event_cbAssetTypeActionPerformed

	/**
	 * Remove act.
	 *
	 * @param evt the evt
	 */
	private void pbPrivateAssetRemoveActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_pbPrivateAssetRemoveActionPerformed
	{// GEN-HEADEREND:event_pbPrivateAssetRemoveActionPerformed
		// Forwards the remove button to onRemoveAsset.
		onRemoveAsset();
	}// GEN-LAST:event_pbPrivateAssetRemoveActionPerformed

	/**
	 * On remove asset.
	 */
	public void onRemoveAsset() throws HeadlessException {
		// Asks for a yes/no confirmation. Any answer other than YES, including closing the dialog,
		// leaves the asset untouched.
		int deletion = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this private asset?", "", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		if (deletion == JOptionPane.YES_OPTION) {
			// The current cursor is saved here and put back in finally, whatever the outcome.
			final Cursor oCursor = this.getCursor();
			try {
				// The cast assumes the list table uses PrivateAssetsTableModel. A failed cast or a
				// failing removeInstance both end in the catch below.
				PrivateAssetsTableModel model = (PrivateAssetsTableModel) getCompanyAssetsTable().getModel();
				model.removeInstance(getPrivateAssetBean());
				// Resets the fields only after removeInstance has returned without throwing.
				clearAssetDetails();
			}
			catch (Exception e) {
				// Shows a fixed failure message; the log line below records only the exception
				// message, not the stack trace.
				JOptionPane.showMessageDialog(CompanyAssetsDetailsPanel.this, "Private Asset delete failed.", "", JOptionPane.INFORMATION_MESSAGE);
				BaseCellFeatures.logger.error("Private Asset delete failed" + e.getMessage());
			}
			finally {
				this.setCursor(oCursor);
			}
		}
	}

	/**
	 * Edit button action.
	 *
	 * @param evt the evt
	 */
	private void pbPrivateAssetEditActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_pbPrivateAssetEditActionPerformed
	{// GEN-HEADEREND:event_pbPrivateAssetEditActionPerformed
		onAssetEdit();
	}// GEN-LAST:event_pbPrivateAssetEditActionPerformed

	/**
	 * On asset edit.
	 */
	public void onAssetEdit() {
		// enableAssetDetails turns every field on, so disableReadOnlyFieldsInEditing must come
		// after it to lock the fields that an existing asset may not change.
		enableAssetDetails(true);
		disableReadOnlyFieldsInEditing();
		// Swaps the button panels: add/edit/remove are hidden and cancel/save are shown.
		pPrivateAssetEditButtons.setVisible(false);
		pPrivateAssetEditCancelSaveButtons.setVisible(true);
		pbPrivateAssetEditSave.setEnabled(true);
		pbPrivateAssetEditCancel.setEnabled(true);
		// enable the asset extra properties panel
		if (paTermDepositPanel != null && paTermDepositPanel.isVisible()) {
			// isVisible reads the panel's own visibility flag, which hideExtraPanel does not
			// change. The check therefore stays true after the panel has been removed from
			// paAssetExtraProperties.
			paTermDepositPanel.setEnabled(true);
		}
		// Locks the parent's list so the selection cannot change mid-edit. Cancel, and the finally
		// block of the save task, unlock it.
		getCompanyAssetsPanel().enableAssetsList(false);
	}

	/**
	 * Add button action.
	 *
	 * @param evt the evt
	 */
	private void pbPrivateAssetAddActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_pbPrivateAssetAddActionPerformed
	{// GEN-HEADEREND:event_pbPrivateAssetAddActionPerformed
		// Forwards the add button to onAssetAdd.
		onAssetAdd();
	}// GEN-LAST:event_pbPrivateAssetAddActionPerformed

	/**
	 * On asset add.
	 */
	public void onAssetAdd() {
		// Clears the table selection so that no existing row appears to be the one being added.
		getCompanyAssetsTable().clearSelection();
		// Unlike onAssetEdit, every field stays editable here, including asset type, quantity type
		// and price type.
		enableAssetDetails(true);
		// Writes this class's own privateAssetBean field. getPrivateAssetBean reads the parent's
		// bean, not this field.
		privateAssetBean = new PrivateAssetBean();
		// A uid of 0 is what cbAssetTypeItemStateChanged and onAssetSave test to treat the asset
		// as new.
		getPrivateAssetBean().setUid(0);
		pPrivateAssetEditButtons.setVisible(false);
		pPrivateAssetEditCancelSaveButtons.setVisible(true);
		pbPrivateAssetEditSave.setEnabled(true);
		pbPrivateAssetEditCancel.setEnabled(true);
		getCompanyAssetsPanel().enableAssetsList(false);
	}

	/**
	 * Cancel button action.
	 *
	 * @param evt the evt
	 */
	private void pbPrivateAssetEditCancelActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_pbPrivateAssetEditCancelActionPerformed
	{// GEN-HEADEREND:event_pbPrivateAssetEditCancelActionPerformed
		// Forwards the cancel button to onAssetEditCancel.
		onAssetEditCancel();
	}// GEN-LAST:event_pbPrivateAssetEditCancelActionPerformed

	/**
	 * On asset edit cancel.
	 */
	public void onAssetEditCancel() {
		// A null bean or a uid below 1 means the asset was never saved, so there is nothing to
		// restore and the fields are only locked.
		if (getPrivateAssetBean() == null || getPrivateAssetBean().getUid() < 1) {
			enableAssetDetails(false);
		} else {
			// restore the original asset from the table
			PrivateAssetBean originalBean = getOriginalPrivateAssetBean();
			// Reloads the bean from the selected table row and redisplays it, discarding whatever
			// was typed into the fields.
			showAssetDetails(originalBean);
			// Edit is re-enabled only for a saved asset. After cancelling an add it keeps its
			// previous state.
			pbPrivateAssetEdit.setEnabled(true);
			enableAssetDetails(false);
		}
		pPrivateAssetEditButtons.setVisible(true);
		// Whether Add is enabled is left to the manager's permission check on the current bean.
		pbPrivateAssetAdd.setEnabled(PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean()));
		pPrivateAssetEditCancelSaveButtons.setVisible(false);
		// Unlocks the asset list that onAssetEdit or onAssetAdd locked.
		getCompanyAssetsPanel().enableAssetsList(true);
	}

	/**
	 * Gets the original private asset bean.
	 *
	 * @return the original private asset bean
	 */
	private PrivateAssetBean getOriginalPrivateAssetBean() {
		// Converts the selected view row to a model index so the right bean is found when the
		// table is sorted. A row must be selected for the lookup to work.
		return ((PrivateAssetsTableModel) getCompanyAssetsTable().getModel()).getInstance(getCompanyAssetsTable()
				.convertRowIndexToModel(getCompanyAssetsTable().getSelectedRow()));
	}

	/**
	 * Save button action.
	 *
	 * @param evt the evt
	 */
	private void pbPrivateAssetEditSaveActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_pbPrivateAssetEditSaveActionPerformed
	{// GEN-HEADEREND:event_pbPrivateAssetEditSaveActionPerformed
		// Forwards the save button to onAssetSave.
		onAssetSave();
	}// GEN-LAST:event_pbPrivateAssetEditSaveActionPerformed

	/**
	 * On asset save.
	 */
	public void onAssetSave() {
		// The progress image is shown before the task is handed over and hidden in the task's
		// finally block.
		PrivateAssetManager.getInstance().showProgressImage(laProgress);
		// The save steps run inside a Runnable passed to the user interface's startTask, with null
		// as the second argument.
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {
					// If validation fails, privateAssetCheckInput has already reported the error.
					// The body is skipped, but the finally block still hides the progress image
					// and unlocks the list.
					if (privateAssetCheckInput()) {
						// Copies every field into the bean; for money-market assets this also
						// fills the amend event's component.
						deriveBeanFromGUI();
						// The new/existing decision is taken from the uid before the web service
						// call, and the table update below is chosen from it.
						boolean isNew = getPrivateAssetBean().getUid() == 0;
						WebServiceClientFactory.getM2WebClient().savePrivateAsset(getPrivateAssetBean());
						// Passes the amend event built by showAssetDetails. It is null when the
						// shown asset is not money market or had no events.
						PrivateAssetManager.getInstance().updateLatestPrivateAssetEvent(getAmendEvent());
						// Returns the form to read-only: the buttons are reset and Remove is
						// disabled.
						switchToReadOnly();
						PrivateAssetsTableModel model = (PrivateAssetsTableModel) getCompanyAssetsTable().getModel();
						// An existing asset replaces the row recorded through
						// setSelectedAssetTableRow. If no row was recorded, the list model is not
						// changed.
						if (!isNew && getSelectedAssetTableRow() != null) {
							model.replaceInstance(privateAssetBean, getSelectedAssetTableRow());
						}
						if (isNew) {
							// addInstance returns the row the new asset went into; changeSelection
							// with both flags false makes it the single selected row.
							int row = model.addInstance(privateAssetBean);
							getCompanyAssetsTable().changeSelection(row, 0, false, false);
						}
						//Update extended asset table
						ExpandedAssetsTableModel expandedModel = (ExpandedAssetsTableModel) getCompanyAssetsExtTable().getModel();
						// Reloads the expanded table from the full instance list, so both tables
						// show the same assets after the save.
						expandedModel.setData(model.getInstances());
					}
				}
				catch (Exception e) {
					// Any exception, from validation, the web service or the table models, is
					// shown as one generic error and logged with its stack trace. Steps after the
					// failing one, such as switchToReadOnly, do not run.
					CRMControl.getCRMFrame().handleError("Private Asset save failed.");
					BaseCellFeatures.logger.error("Private Asset save failed ", e);
				}
				finally {
					PrivateAssetManager.getInstance().hideProgressImage(laProgress);
					// Runs on every path, including failed validation.
					getCompanyAssetsPanel().enableAssetsList(true);
				}
			}
		}, null);
	}

	/**
	 * Switch to read only.
	 */
	public void switchToReadOnly() {
		enableAssetDetails(false);
		pPrivateAssetEditButtons.setVisible(true);
		// Add follows the manager's permission check, Edit needs a current bean, and Remove is
		// always turned off here.
		pbPrivateAssetAdd.setEnabled(PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean()));
		pbPrivateAssetEdit.setEnabled(getPrivateAssetBean() != null);
		pbPrivateAssetRemove.setEnabled(false);
		pPrivateAssetEditCancelSaveButtons.setVisible(false);
	}

	/**
	 * Issue currency combo action.
	 *
	 * @param evt the evt
	 */
	private void cbIssueCurrencyActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbIssueCurrencyActionPerformed
	{// GEN-HEADEREND:event_cbIssueCurrencyActionPerformed
	}// GEN-LAST:event_cbIssueCurrencyActionPerformed

	/**
	 * Domicile country combo action.
	 *
	 * @param evt the evt
	 */
	private void cbDomicileCountryActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbDomicileCountryActionPerformed
	{// GEN-HEADEREND:event_cbDomicileCountryActionPerformed
	}// GEN-LAST:event_cbDomicileCountryActionPerformed

	/**
	 * Controlled by combo action.
	 *
	 * @param evt the evt
	 */
	private void cbControlledByActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbControlledByActionPerformed
	{// GEN-HEADEREND:event_cbControlledByActionPerformed
	}// GEN-LAST:event_cbControlledByActionPerformed

	/**
	 * Price type combo action.
	 *
	 * @param evt the evt
	 */
	private void cbPriceTypeActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbPriceTypeActionPerformed
	{// GEN-HEADEREND:event_cbPriceTypeActionPerformed
	}// GEN-LAST:event_cbPriceTypeActionPerformed

	/**
	 * Quantity type combo action.
	 *
	 * @param evt the evt
	 */
	private void cbQuantityTypeActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbQuantityTypeActionPerformed
	{// GEN-HEADEREND:event_cbQuantityTypeActionPerformed
	}// GEN-LAST:event_cbQuantityTypeActionPerformed

	/**
	 * Restricted to client combo action.
	 *
	 * @param evt the evt
	 */
	private void cbRestrictedToClientActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_cbRestrictedToClientActionPerformed
	{// GEN-HEADEREND:event_cbRestrictedToClientActionPerformed
	}// GEN-LAST:event_cbRestrictedToClientActionPerformed

	/**
	 * is money market asset type.
	 *
	 * @return true, if is money market asset type
	 */
	private boolean isMoneyMarketAssetType() {
		// False unless a real AssetTypeImpl is selected; the placeholder string at index 0 fails
		// the instanceof test.
		boolean result = false;
		AssetTypeImpl assetType;
		if (cbAssetType.getSelectedItem() instanceof AssetTypeImpl) {
			assetType = (AssetTypeImpl) cbAssetType.getSelectedItem();
			// The check compares the asset group's name with the exact text "Money Market", so a
			// group with any other spelling is not treated as money market.
			result = assetType.getAssetGroup().getName().equals("Money Market");
		}

		return result;
	}

	/**
	 * Show extra panel for term deposit details.
	 *
	 * @param privateAssetBean the private asset bean
	 */
	private void showExtraTermDepositPanel(PrivateAssetBean privateAssetBean, PrivateAssetEventComponent eventComponent) {
		// Removes any previous child first, so the container never holds more than one panel.
		paAssetExtraProperties.removeAll();
		// The term deposit panel is created once and reused; populateGUI refills it for each
		// asset. A null bean and component show it empty for a new asset.
		if (paTermDepositPanel == null) {
			paTermDepositPanel = new TermDepositPanel();
			paTermDepositPanel.showPanelBorder(true);
		}
		paTermDepositPanel.populateGUI(privateAssetBean, eventComponent);
		// Always starts disabled. onAssetEdit and enableAssetDetails(true) enable it later.
		paTermDepositPanel.setEnabled(false);
		paAssetExtraProperties.add(paTermDepositPanel);
		// revalidate and repaint are needed because the children of a container already on screen
		// were changed.
		paAssetExtraProperties.revalidate();
		paAssetExtraProperties.repaint();

	}

	/** Hide extral panel. */
	private void hideExtraPanel() {
		// Empties the extra properties area but keeps paTermDepositPanel for reuse.
		paAssetExtraProperties.removeAll();
		paAssetExtraProperties.revalidate();
		paAssetExtraProperties.repaint();
	}

	/** Inits the private asset edit panels. */
	void initPrivateAssetEditPanels() {
		pPrivateAssetEditButtons.setVisible(true);
		// This is the initial list state: Add depends on the manager's permission, while Edit and
		// Remove stay off until something enables them.
		pbPrivateAssetAdd.setEnabled(PrivateAssetManager.getInstance().canMaintainPrivateAsset(getPrivateAssetBean()));
		pbPrivateAssetEdit.setEnabled(false);
		pbPrivateAssetRemove.setEnabled(false);
		pPrivateAssetEditCancelSaveButtons.setVisible(false);

		// Hides the info panel's extra money-market panels until a money-market asset is shown.
		getCompanyAssetsInfoPanel().showExtraInfoPanels(false);
	}

	/**
	 * Enable asset details.
	 *
	 * @param enable the enable
	 */
	void enableAssetDetails(boolean enable) {
		// Toggles every editable field together. disableReadOnlyFieldsInEditing is applied
		// afterwards when an existing asset is edited.
		cbRestrictedToClient.setEnabled(enable);
		edShortName.setEnabled(enable);
		edName.setEnabled(enable);
		cbAssetType.setEnabled(enable);
		cbIssuer.setEnabled(enable);
		edIssuerRef.setEnabled(enable);
		cbDomicileCountry.setEnabled(enable);
		cbIssueCurrency.setEnabled(enable);
		cbQuantityType.setEnabled(enable);
		cbPriceType.setEnabled(enable);
		cbControlledBy.setEnabled(enable);
		// The same visibility test as in onAssetEdit: it checks the panel's own flag, not whether
		// it is attached.
		if (paTermDepositPanel != null && paTermDepositPanel.isVisible()) {
			paTermDepositPanel.setEnabled(enable);
		}

		// the long name field on the info panel follows the same state
		getCompanyAssetsInfoPanel().getAssetNameLong().setEnabled(enable);

	}

	/**
	 * Disable read only value combo in editing asset details.
	 */
	void disableReadOnlyFieldsInEditing() {
		// restrict to client can not be changed
		cbRestrictedToClient.setEnabled(false);
		// asset type can not be changed
		cbAssetType.setEnabled(false);
		// Quantity and price type are locked for existing assets as well, since they are only
		// offered for new ones.
		cbQuantityType.setEnabled(false);
		cbPriceType.setEnabled(false);
	}

	/**
	 * Show asset details.
	 *
	 * @param privateAssetBean the private asset bean
	 */
	void showAssetDetails(PrivateAssetBean privateAssetBean) {
		// An owner reference of 0 means "not restricted" and maps to the placeholder at index 0.
		// This is the same convention deriveBeanFromGUI writes back.
		if (privateAssetBean.getOwnerRef() != 0) {
			// Client UIDs are looked up as strings, so the long reference is turned into a string
			// by concatenation.
			cbRestrictedToClient.setSelectedItem(ClientProxyImpl.getByUID(getPrivateAssetBean().getOwnerRef() + ""));
		} else {
			cbRestrictedToClient.setSelectedIndex(0);
		}

		edShortName.setText(getPrivateAssetBean().getShortName());
		edName.setText(getPrivateAssetBean().getName());
		// Changing the asset type fires cbAssetTypeItemStateChanged, which clears the extra panel
		// for a saved asset before the money-market branch below fills it again.
		cbAssetType.setSelectedItem(AssetTypeImpl.getByUID(getPrivateAssetBean().getAssetType()));

		// Country and currency are also looked up by string UID. If the lookup result is not in
		// the combo, JComboBox keeps its current selection.
		cbDomicileCountry.setSelectedItem(CountryImpl.getByUID(getPrivateAssetBean().getDomicileCountry() + ""));
		cbIssueCurrency.setSelectedItem(CurrencyImpl.getByUID(getPrivateAssetBean().getIssueCurrency() + ""));

		// show the pricetype and quantitiytype

		String priceType = getPrivateAssetBean().getPriceType().getUid();
		// cbPriceType holds a single UNIT item, so index 0 is the only choice this code makes.
		if (priceType.equals(QuantityTypeBean.UNIT)) {
			cbPriceType.setSelectedIndex(0);
		}

		String quantityType = getPrivateAssetBean().getQuantityType().getUid();
		// UNIT selects index 0 and any other quantity type selects index 1, matching the two items
		// setupQuantityType adds in that order.
		if (quantityType.equals(QuantityTypeBean.UNIT)) {
			cbQuantityType.setSelectedIndex(0);
		} else {
			cbQuantityType.setSelectedIndex(1);
		}
		// controlled by is an advisor user, not a crm user.
		if (getPrivateAssetBean().getControlledByUserId() != null && getPrivateAssetBean().getControlledByUserId().length() != 0) {
			// A non-numeric id throws NumberFormatException here, outside the try below, so the
			// exception leaves showAssetDetails.
			Long controlledById = Long.parseLong(getPrivateAssetBean().getControlledByUserId());
			List<AdvisorUser> advisorUsers = null;
			try {
				// Fetches the advisor users from the service again and searches them by uid. If
				// there is no match or the fetch fails, the current controlled-by selection is
				// kept and the failure is only logged.
				advisorUsers = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
				for (int i = 0; i < advisorUsers.size(); i++) {
					AdvisorUser advisorUser = advisorUsers.get(i);
					if (advisorUser.getUid() == controlledById.longValue()) {
						cbControlledBy.setSelectedItem(advisorUser);
						break;
					}
				}

			}
			catch (Exception ex) {
				BaseCellFeatures.logger.error("Can not get advisor users from the server", ex);
			}
		} else {
			// Index 0 is the literal "Any User" item, which deriveBeanFromGUI stores as an empty
			// id.
			cbControlledBy.setSelectedIndex(0);
		}

		// for money market asset types, show the extra panels.
		PrivateAssetEventBean[] privateAssetEvents = WebServiceClientFactory.getM2WebClient().getPrivateAssetEvents(getPrivateAssetBean().getUid());
		// Cleared first, so an amend event built for a previously shown asset is never saved with
		// this one.
		amendEvent = null;
		if (isMoneyMarketAssetType()) {
			// Money-market assets show the extra info panels, enable tab 0 and disable tab 1; all
			// other assets get the opposite.
			getCompanyAssetsInfoPanel().showExtraInfoPanels(true);
			// An amend event and a filled panel are made only when events exist. With no events,
			// amendEvent stays null and no term deposit panel is shown.
			if(privateAssetEvents.length > 0) {//If there are existing events, create a new amend event
				amendEvent = createAmendEvent(privateAssetEvents);
				showExtraTermDepositPanel(getPrivateAssetBean(), amendEvent.getComponent());
			} else {
				hideExtraPanel();
			}
			getCompanyAssetsInfoPanel().enableTab(0, true);
			getCompanyAssetsInfoPanel().enableTab(1, false);
		} else {
			getCompanyAssetsInfoPanel().enableTab(0, false);
			getCompanyAssetsInfoPanel().showExtraInfoPanels(false);
			getCompanyAssetsInfoPanel().enableTab(1, true);
		}

		// show the issuer
		cbIssuer.setSelectedIndex(PrivateAssetManager.getInstance().getPrivateAssetIssuerBeanComboId(getPrivateAssetBean().getIssuerUid(),
				this.cbIssuer));
		edIssuerRef.setText(getPrivateAssetBean().getIssuerRef());
		// A uid of 0 or less is shown as blank rather than "0".
		if (getPrivateAssetBean().getUid() > 0) {
			getCompanyAssetsInfoPanel().setUIDValue(Long.toString(getPrivateAssetBean().getUid()));
		} else {
			getCompanyAssetsInfoPanel().setUIDValue("");
		}
	}

	/**
	 * Clear asset details.
	 */
	void clearAssetDetails() {
		// Each reset is guarded because setSelectedIndex(0) on an empty combo throws
		// IllegalArgumentException. cbControlledBy is not reset here.
		if (cbRestrictedToClient.getItemCount() > 0) {
			cbRestrictedToClient.setSelectedIndex(0);
		}
		edShortName.setText("");
		edName.setText("");
		if (cbAssetType.getItemCount() > 0) {
			cbAssetType.setSelectedIndex(0);
		}
		if (cbIssuer.getItemCount() > 0) {
			cbIssuer.setSelectedIndex(0);
		}
		edIssuerRef.setText("");
		if (cbDomicileCountry.getItemCount() > 0) {
			cbDomicileCountry.setSelectedIndex(0);
		}
		if (cbIssueCurrency.getItemCount() > 0) {
			cbIssueCurrency.setSelectedIndex(0);
		}

		if (cbQuantityType.getItemCount() > 0) {
			cbQuantityType.setSelectedIndex(0);
		}
		if (cbPriceType.getItemCount() > 0) {
			cbPriceType.setSelectedIndex(0);
		}

		// Also clears the UID and description held on the info panel.
		getCompanyAssetsInfoPanel().setUIDValue("");
		getCompanyAssetsInfoPanel().setDescription("");
	}

	/** Derive bean from gui. */
	private void deriveBeanFromGUI() {
		if (getPrivateAssetBean() == null) {
			privateAssetBean = new PrivateAssetBean();
		}

		// The placeholder string at index 0 is not a DataObject, so it is stored as owner
		// reference 0.
		if (cbRestrictedToClient.getSelectedItem() instanceof DataObject) {
			DataObject dataObject = (DataObject) cbRestrictedToClient.getSelectedItem();
			getPrivateAssetBean().setOwnerRef(dataObject.getUIDAsLong());
		} else {
			getPrivateAssetBean().setOwnerRef(0l);
		}
		getPrivateAssetBean().setShortName(edShortName.getText());
		getPrivateAssetBean().setName(edName.getText());

		// privateAssetCheckInput has already rejected index 0 for asset type, country and
		// currency, so a DataObject is expected in each of these three casts.
		DataObject dataObject = (DataObject) cbAssetType.getSelectedItem();
		getPrivateAssetBean().setAssetType(dataObject.getUIDAsLong());

		dataObject = (DataObject) cbDomicileCountry.getSelectedItem();
		getPrivateAssetBean().setDomicileCountry(dataObject.getUIDAsLong());

		dataObject = (DataObject) cbIssueCurrency.getSelectedItem();
		getPrivateAssetBean().setIssueCurrency(dataObject.getUIDAsLong());

		// The price and quantity combo items are the beans themselves and are stored as they are.
		PriceTypeBean priceType = (PriceTypeBean) cbPriceType.getSelectedItem();
		getPrivateAssetBean().setPriceType(priceType);

		QuantityTypeBean quantityType = (QuantityTypeBean) cbQuantityType.getSelectedItem();
		getPrivateAssetBean().setQuantityType(quantityType);

		// controlled by is an advisor user, not a crm user
		if (cbControlledBy.getSelectedIndex() > 0) {
			AdvisorUser advisorUser = (AdvisorUser) cbControlledBy.getSelectedItem();
			getPrivateAssetBean().setControlledByUserId(advisorUser.getUid() + "");
		} else {
			getPrivateAssetBean().setControlledByUserId("");
		}

		// The company id always comes from the logged-in user's company, not from the bean.
		String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
		getPrivateAssetBean().setCompanyId(companyId);

		//Issuer id and ref
		if (cbIssuer.getSelectedItem() instanceof PrivateAssetIssuerBean) {
			getPrivateAssetBean().setIssuerUid((((PrivateAssetIssuerBean) cbIssuer.getSelectedItem()).getUid()));
		}
		getPrivateAssetBean().setIssuerRef(edIssuerRef.getText());

		// The description is edited on the info panel, not on this form.
		getPrivateAssetBean().setDescription(getCompanyAssetsInfoPanel().getDescription());

		// copy extra money-market asset-type properties
		if (isMoneyMarketAssetType()) {
			// The panel values are copied only while the term deposit panel is shown. Both the
			// asset and the amend component take the panel values.
			if (paTermDepositPanel != null && paTermDepositPanel.getParent() == paAssetExtraProperties) {
				// The asset bean takes the panel values first. The amend component then takes the
				// same values, and updateEventInfoFromAssetUI overlays the asset fields, which is
				// why it must run after the asset bean is fully derived.
				paTermDepositPanel.deriveBeanFromGUI(getPrivateAssetBean());
				if (amendEvent != null) {
					paTermDepositPanel.deriveBeanFromGUI(amendEvent.getComponent());
					updateEventInfoFromAssetUI(amendEvent.getComponent());
				}
			}
		} else {
			// For types that are not money market, the investment links and interest and maturity
			// fields are zeroed or blanked, so such an asset carries no term deposit values.
			getPrivateAssetBean().setInvestAssetExchangeUID((long) 0);
			getPrivateAssetBean().setInvestAssetUID((long) 0);
			getPrivateAssetBean().setUnderlyingAccessID((long) 0);

			getPrivateAssetBean().setInterestCalcMethod("");
			getPrivateAssetBean().setInterestPaymentDate("");
			getPrivateAssetBean().setInterestPaymentFrequency("");
			getPrivateAssetBean().setInterestRate(0.0);
			getPrivateAssetBean().setMaturityDate("");

		}
	}

	/**
	 * Private asset check input: Check the item has some input
	 *
	 * @return true, if check successful
	 */
	private boolean privateAssetCheckInput() {
		String message = null;
		// Checks stop at the first failure, so only one message is shown. For example, with no
		// asset type and an empty name, only the asset type message appears. The same keys label
		// the placeholder items.
		if (this.cbAssetType.getSelectedIndex() == 0) {
			message = translate("LAB1596");
		} else if (this.cbDomicileCountry.getSelectedIndex() == 0) {
			message = translate("LAB1597");
		} else if (this.cbIssueCurrency.getSelectedIndex() == 0) {
			message = translate("LAB1598");
		} else if (this.edShortName.getText().trim().length() == 0) {
			message = translate("LAB1599");
		} else if (this.edName.getText().trim().length() == 0) {
			message = translate("LAB1600");
		}

		if (message != null) {
			// Reports the message through the frame and returns false, which stops onAssetSave
			// before anything is written.
			CRMControl.getCRMFrame().handleError(message);
			return false;
		}

		return true;
	}

	/**
	 * Issuer list updated.
	 *
	 * @param newIssuer the new issuer
	 * @see IssuerListUpdateListener#issuerListUpdated(PrivateAssetIssuerBean)
	 */
	public void issuerListUpdated(PrivateAssetIssuerBean newIssuer) {
		// Rebuilds the whole issuer combo from the manager rather than inserting only the new
		// issuer.
		PrivateAssetManager.getInstance().setupIssuerCombo(this.cbIssuer);
	}

	/**
	 * Setup domicile country combo box.
	 */
	private void setupDomicileCountry() {
		// A translated placeholder goes first, then the countries in data-source order.
		List<Country> countrys = CRMControl.getDataSource().getCountryList();

		cbDomicileCountry.addItem(translate("LAB1597"));
		for (int i = 0; i < countrys.size(); i++) {
			cbDomicileCountry.addItem(countrys.get(i));
		}
		if (CountryImpl.getControllerCountryOfDomicile() != null) {
			// If the controller's domicile country is not in the list, JComboBox ignores the call
			// and the placeholder stays selected.
			cbDomicileCountry.setSelectedItem(CountryImpl.getControllerCountryOfDomicile());// select
																							// the
																							// default
																							// item
		}
	}

	/**
	 * Setup issue currency combo box.
	 */
	private void setupIssueCurrency() {
		List<Currency> currencies = CRMControl.getDataSource().getCurrencies();

		cbIssueCurrency.addItem(translate("LAB1598"));
		for (int i = 0; i < currencies.size(); i++) {
			cbIssueCurrency.addItem(currencies.get(i));
		}
		// The user's default currency is selected; if it is not one of the items, the placeholder
		// stays selected.
		cbIssueCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());// select
																									// the
																									// default
																									// item
	}

	/**
	 * Setup price type combo box.
	 */
	private void setupPriceType() {
		// The single price type item uses QuantityTypeBean.UNIT as its uid and the translated UNIT
		// label.
		PriceTypeBean priceTypeBean = new PriceTypeBean();
		priceTypeBean.setUid(QuantityTypeBean.UNIT);
		priceTypeBean.setName(UNIT);
		cbPriceType.addItem(priceTypeBean);
	}

	/**
	 * Setup quantity type combo box.
	 */
	private void setupQuantityType() {
		// The order is fixed: UNIT at index 0 and OBJECT_SINGLE at index 1. showAssetDetails
		// relies on this order.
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
	 * Control by: list all active advisor users, taken from the advisor users
	 * instead of the crm users.
	 */
	private void setupControlledBy() {
		// The "Any User" entry is a literal string, not translated, and always stays at index 0.
		cbControlledBy.addItem("Any User");
		List<AdvisorUser> advisorUsers = null;
		try {
			// If the fetch or the sort fails, the error is logged and advisorUsers stays null. It
			// is then replaced by an empty list, so the combo offers only "Any User".
			advisorUsers = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
			Collections.sort(advisorUsers, new AdvisorUserSortByNameComparator());
		}
		catch (Exception ex) {
			BaseCellFeatures.logger.error("Retrive Advisor user list failed."+ex);
		}
		if (advisorUsers == null) {
			advisorUsers = new ArrayList<AdvisorUser>();
		}
		User user = CRMControl.getDataSource().getUser();
		AdvisorUser selectedUser = null;
		for (int i = 0; i < advisorUsers.size(); i++) {
			AdvisorUser advisorUser = advisorUsers.get(i);
			// Only users with status 1 are kept. After a removal i is stepped back so the element
			// that shifted into slot i is not skipped. For example, with statuses [1,0,1], B at
			// i=1 is removed, i becomes 0, and the loop's increment then visits C at index 1.
			if (advisorUser.getStatus() != 1) {// remove
												// the
												// non
												// activity
												// status
												// user
				advisorUsers.remove(advisorUser);
				i--;
			} else if (advisorUser.getUserName().equals(user.getName())) {
				selectedUser = advisorUser;
			}

		}

		for (int i = 0; i < advisorUsers.size(); i++) {
			cbControlledBy.addItem(advisorUsers.get(i));
		}
		if (selectedUser != null) {
			cbControlledBy.setSelectedItem(selectedUser);// select the default
															// item
		}

	}

	/** Setup restricted to client combo box. */
	private void setupRestrictedToClientCombo() {
		// The translated placeholder at index 0 stands for "not restricted", read back as owner
		// reference 0.
		cbRestrictedToClient.addItem(translate("LAB1603"));
		List<ClientProxy> clients = getClients();
		for (int i = 0; i < clients.size(); i++) {
			cbRestrictedToClient.addItem(clients.get(i));
		}
	}

	/**
	 * Gets the clients.
	 *
	 * @return the clients
	 */
	private List<ClientProxy> getClients() {
		// Copied into a new ArrayList so the removals below change only this local list, not the
		// collection returned by getInstances.
		List<ClientProxy> clients = new ArrayList<ClientProxy>(ClientProxyImpl.getInstances());

		for (int i = 0; i < clients.size(); i++) {
			ClientProxyImpl client = (ClientProxyImpl) clients.get(i);
			// Family groups are dropped, and so is any client whose M2ID is null, empty or "-1". i
			// is stepped back after each removal, as in setupControlledBy.
			if (client.isFamilyGroup()) {
				clients.remove(client);
				i--;
			} else {
				if (client.getM2ID() == null || client.getM2ID().length() == 0 || client.getM2ID().equals("-1")) {
					clients.remove(client);
					i--;
				}
			}
		}
		return clients;
	}

	/** Setup asset type. */
	private void setupAssetTypeCombo() {
		// The parent's two search combos are filled here too, which is why init must set
		// companyAssetsPanel before calling initComboBoxes.
		getCompanyAssetsPanel().getAssetTypeSearchCombo().addItem(translate("LAB1596"));
		getCompanyAssetsPanel().getAssetTypeSearchComboExp().addItem(translate("LAB1596"));
		
		cbAssetType.addItem(translate("LAB1596"));
		List<AssetTypeImpl> assetTypes = CRMControl.getDataSource().getAssetTypes();
		// remove the empty asset type from consider.
		for (int i = assetTypes.size() - 1; i >= 0; i--) {// loop in reverse
															// order.
			AssetTypeImpl assetType = assetTypes.get(i);
			// Asset types with an empty name or a private-asset flag of "F" are excluded from all
			// three combos.
			if (assetType.getName().equals("") || assetType.getPvtAsset().equals("F")) {
				assetTypes.remove(assetType);
			}
		}
		// Sorted with AssetTypeImpl's natural ordering, so all three combos list the types in the
		// same order.
		Collections.sort(assetTypes);
		for (int i = 0; i < assetTypes.size(); i++) {
			getCompanyAssetsPanel().getAssetTypeSearchCombo().addItem(assetTypes.get(i));
			getCompanyAssetsPanel().getAssetTypeSearchComboExp().addItem(assetTypes.get(i));
			// Types with the code "TermDep" are still added to the search combos but are not
			// offered in the asset type combo of this form.
			if (!assetTypes.get(i).getCode().equals("TermDep")) {
				cbAssetType.addItem(assetTypes.get(i));
			}
		}

	}

	/**
	 * Language set.
	 *
	 * @param sLanguageCode the s language code
	 * @see com.ralbera.i18n.TranslationObserver#languageSet(java.lang.String)
	 */
	public void languageSet(String sLanguageCode) {
	}

	/**
	 * Gets the private asset bean.
	 *
	 * @return the private asset bean
	 */
	private PrivateAssetBean getPrivateAssetBean() {
		// Reads the parent's bean. The privateAssetBean field of this class is a separate
		// reference, written by onAssetAdd, deriveBeanFromGUI and setPrivateAssetBean and read
		// when onAssetSave updates the table.
		return getCompanyAssetsPanel().getPrivateAssetBean();
	}

	/**
	 * Gets the company assets panel.
	 *
	 * @return the company assets panel
	 */
	private CompanyAssetsPanel getCompanyAssetsPanel() {
		return this.companyAssetsPanel;
	}

	/**
	 * Gets the company assets info panel.
	 *
	 * @return the company assets info panel
	 */
	private CompanyAssetsInfoPanel getCompanyAssetsInfoPanel() {
		return getCompanyAssetsPanel().getCompanyAssetsInfoPanel();
	}

	/**
	 * Gets the company assets table.
	 *
	 * @return the company assets table
	 */
	private JTable getCompanyAssetsTable() {
		return getCompanyAssetsPanel().getCompanyAssetsListTable();
	}

	/**
	 * Gets the company assets extended table.
	 *
	 * @return the company assets extended table
	 */
	private JTable getCompanyAssetsExtTable() {
		return getCompanyAssetsPanel().getCompanyAssetsExtListTable();
	}

	/**
	 * Sets the private asset bean.
	 *
	 * @param privateAssetBean the new private asset bean
	 */
	void setPrivateAssetBean(PrivateAssetBean privateAssetBean) {
		// Sets only this class's field; getPrivateAssetBean keeps returning the parent's bean.
		this.privateAssetBean = privateAssetBean;
	}

	/**
	 * Gets the pevate asset bean.
	 *
	 * @return the pevate asset bean
	 */
	PrivateAssetBean getPeivateAssetBean() {
		// Returns this class's field, not the parent's bean.
		return privateAssetBean;
	}

	/**
	 * Gets the progress lable.
	 *
	 * @return the progress lable
	 */
	JLabel getProgressLable() {
		return laProgress;
	}

	/**
	 * Enable edit.
	 *
	 * @param enable the enable
	 */
	void enableEdit(boolean enable) {
		// Only the Edit button is affected; Add and Remove are untouched.
		pbPrivateAssetEdit.setEnabled(enable);
	}

	/**
	 * Modification state changed.
	 *
	 * @param bModified the b modified
	 * @see com.ralbera.m2crm.gui.ModificationListener#modificationStateChanged(boolean)
	 */
	public void modificationStateChanged(boolean bModified) {
	}

	/**
	 * Gets the asset currency.
	 *
	 * @return the asset currency
	 */
	Currency getAssetCurrency() {
		// When the placeholder at index 0 is selected, this cast throws ClassCastException.
		return (Currency) cbIssueCurrency.getSelectedItem();
	}

	/**
	 * Creates an amend event from the latest term deposit event.
	 *
	 * @param privateAssetEvents the private asset events
	 */

	private PrivateAssetEventBean createAmendEvent(PrivateAssetEventBean[] privateAssetEvents) {
		AdvisorLiterals.PrivateAssetEventType eventType;
		PrivateAssetEventBean event;
		// Scans from the last array entry backwards, so the last event of one of the six term
		// deposit types wins. For example, in [TDOpenNew, an event of another type, TDRollover]
		// the TDRollover at index 2 is used. If no event matches, the method returns null.
		for (int i = privateAssetEvents.length - 1; i >= 0; i--) {//Latest matching event first
			event = privateAssetEvents[i];
			eventType = AdvisorLiterals.PrivateAssetEventType.getByValue(event.getEventType());
			if (eventType.equals(AdvisorLiterals.PrivateAssetEventType.TDOpenNew) ||
					eventType.equals(AdvisorLiterals.PrivateAssetEventType.TDOpenIncrease) ||
					eventType.equals(AdvisorLiterals.PrivateAssetEventType.TDCloseDecrease) ||
					eventType.equals(AdvisorLiterals.PrivateAssetEventType.TDCloseFinal) ||
					eventType.equals(AdvisorLiterals.PrivateAssetEventType.TDRollover) ||
					eventType.equals(AdvisorLiterals.PrivateAssetEventType.TDAmend)) {
						// Hands the chosen event to the single-event overload, which builds the
						// amend from it.
						return createAmendEvent(event);
			}
		}
		return null;
	}

	/**
	 * Creates a new amend event based on the current event.
	 */
	private PrivateAssetEventBean createAmendEvent(PrivateAssetEventBean currentEvent) {
		// The new amend copies the source's asset/liability id, status and notes. Its type is
		// always TDAmend, its effective date is today formatted by DateUtils, and its creator is
		// the logged-in user.
		PrivateAssetEventBean newEvent = new PrivateAssetEventBean();
		newEvent.setPrivateInvestAssetLiabId(currentEvent.getPrivateInvestAssetLiabId());
		newEvent.setEventType(AdvisorLiterals.PrivateAssetEventType.TDAmend.value());
		newEvent.setStatus(currentEvent.getStatus());
		newEvent.setEffectiveDate(DateUtils.formatDate(new Date()));
		newEvent.setCreatedUserName(CRMControl.getDataSource().getUser().getName());
		newEvent.setNotes(currentEvent.getNotes());
		// A plain term deposit component and an earlier amend component are handled by different
		// overloads. A component of any other kind leaves the new event without a component.
		if (currentEvent.getComponent() instanceof TermDepositEventComponentBean) {
			TermDepositAmendComponentBean component = createAmendComponentBean((TermDepositEventComponentBean)currentEvent.getComponent());
			newEvent.setComponent(component);
		}
		if (currentEvent.getComponent() instanceof TermDepositAmendComponentBean) {
			TermDepositAmendComponentBean component = createAmendComponentBean((TermDepositAmendComponentBean)currentEvent.getComponent());
			newEvent.setComponent(component);
		}
		return newEvent;
	}

	/**
	 * Creates a new amend component bean that is copied from the current event component.
	 */
	private TermDepositAmendComponentBean createAmendComponentBean(TermDepositEventComponentBean currentEventComponent) {
		// The previous component starts as a copy of the source event's component.
		// updateEventInfoFromAssetUI then writes the current asset values into it directly, since
		// a plain component has no previous side of its own, and the new component is copied from
		// that result, so both start equal.
		TermDepositAmendComponentBean componentBean = new TermDepositAmendComponentBean();
		componentBean.setPreviousEventComponent(copyTermDepositEventComponent(currentEventComponent));
		//update the field from the ui
		updateEventInfoFromAssetUI(componentBean.getPreviousEventComponent());
		componentBean.setNewEventComponent(copyTermDepositEventComponent(componentBean.getPreviousEventComponent()));
		return componentBean;
	}

	/**
	 * Creates a new amend component bean that is copied from the another amend event's component.
	 */
	private TermDepositAmendComponentBean createAmendComponentBean(TermDepositAmendComponentBean currentEventComponent) {
		// Both sides are copied from the earlier amend's new component. Two separate copies are
		// made, so later edits to the new side do not change the previous side.
		TermDepositAmendComponentBean componentBean = new TermDepositAmendComponentBean();
		componentBean.setPreviousEventComponent(copyTermDepositEventComponent(currentEventComponent.getNewEventComponent()));
		componentBean.setNewEventComponent(copyTermDepositEventComponent(currentEventComponent.getNewEventComponent()));
		return componentBean;
	}

	/**
	 * Copies event component field values.
	 */
	private TermDepositEventComponentBean copyTermDepositEventComponent(TermDepositEventComponentBean originalBean) {
		// Copies the 22 fields one by one; a field added to TermDepositEventComponentBean is not
		// carried into amend events unless it is added here as well.
		TermDepositEventComponentBean newBean = new TermDepositEventComponentBean();
		newBean.setMovementId(originalBean.getMovementId());
		newBean.setMaturityDate(originalBean.getMaturityDate());
		newBean.setInterestRate(originalBean.getInterestRate());
		newBean.setCalcBasis(originalBean.getCalcBasis());
		newBean.setInterestDestination(originalBean.getInterestDestination());
		newBean.setCapitalAdjustAmount(originalBean.getCapitalAdjustAmount());
		newBean.setCapitalAdjustAccount(originalBean.getCapitalAdjustAccount());
		newBean.setCapitalAdjustControllerAccount(originalBean.getCapitalAdjustControllerAccount());
		newBean.setStartDate(originalBean.getStartDate());
		newBean.setEndDate(originalBean.getEndDate());
		newBean.setTermType(originalBean.getTermType());
		newBean.setTerm(originalBean.getTerm());
		newBean.setAssetName(originalBean.getAssetName());
		newBean.setAssetShortName(originalBean.getAssetShortName());
		newBean.setIssuerName(originalBean.getIssuerName());
		newBean.setIssuerRef(originalBean.getIssuerRef());
		newBean.setDomicileCountry(originalBean.getDomicileCountry());
		newBean.setIssueCurrency(originalBean.getIssueCurrency());
		newBean.setInterestPaymentFrequency(originalBean.getInterestPaymentFrequency());
		newBean.setInterestPaymentDate(originalBean.getInterestPaymentDate());
		newBean.setInterestCalculationMethod(originalBean.getInterestCalculationMethod());
		newBean.setDescription(originalBean.getDescription());
		return newBean;
	}

	/**
	 * If the prevBean field is null, set it to the original private asset value.
	 */
	private void setEventField(
		TermDepositEventComponentBean prevBean,
		TermDepositEventComponentBean newBean,
		String fieldName,
		Object value) {
		// Works by reflection on the fields declared directly on the bean's class, so fieldName
		// must match a private field name exactly. If the previous bean's field is still null, it
		// is first filled from the selected table row's original asset; the new bean always
		// receives value.
		Field fieldToUpdate;
		try {
			if (prevBean != null) {
				fieldToUpdate = prevBean.getClass().getDeclaredField(fieldName);
				fieldToUpdate.setAccessible(true);
				// Field.get returns a boxed value for primitive fields, which is never null, so
				// only reference-typed fields are back-filled here.
				if (fieldToUpdate.get(prevBean) == null) {//Not yet set
					String privateAssetField = fieldName;
					// Three event field names differ from the asset's: assetName maps to name,
					// assetShortName to shortName, and interestCalculationMethod to
					// interestCalcMethod.
					if (privateAssetField.equals("assetName")) {
						privateAssetField = "name";
					}
					if (privateAssetField.equals("assetShortName")) {
						privateAssetField = "shortName";
					}
					if (privateAssetField.equals("interestCalculationMethod")) {
						privateAssetField = "interestCalcMethod";
					}
					// Needs a selected table row, because the original values come from that row's
					// bean and not from the edited one.
					PrivateAssetBean originalBean = getOriginalPrivateAssetBean();
					if (privateAssetField.equals("issuerName")) {
						// The issuer, country and currency are stored as display strings on the
						// event. They are resolved from the original asset's ids through the
						// issuer combo and the country and currency lookups, instead of being
						// copied by field.
						prevBean.setIssuerName(cbIssuer.getItemAt(PrivateAssetManager.getInstance().getPrivateAssetIssuerBeanComboId(originalBean.getIssuerUid(), this.cbIssuer)).toString());
					} else if (privateAssetField.equals("domicileCountry")) {
						prevBean.setDomicileCountry((CountryImpl.getByUID(originalBean.getDomicileCountry()+"")).toString());
					} else if (privateAssetField.equals("issueCurrency")) {
						prevBean.setIssueCurrency((CurrencyImpl.getByUID(originalBean.getIssueCurrency()+"")).toString());
					} else {
						Field prevValueField = originalBean.getClass().getDeclaredField(privateAssetField);
						prevValueField.setAccessible(true);
						// Every other field is copied from the asset field of the same (mapped)
						// name; a missing field or an incompatible type throws and is caught
						// below.
						fieldToUpdate.set(prevBean, prevValueField.get(originalBean));
					}
				}
			}
			fieldToUpdate = newBean.getClass().getDeclaredField(fieldName);
			fieldToUpdate.setAccessible(true);
			// Field.set unwraps a boxed value for a primitive field. Because this sits in the same
			// try, a failure while back-filling the previous bean also skips this step.
			fieldToUpdate.set(newBean, value);
		} catch (Exception ex) {
			// Errors are only logged, so a failure on one field does not stop the remaining fields
			// from being updated.
			BaseCellFeatures.logger.error("Can't update private asset event field:"+fieldName, ex);
		}
	}

	/**
	 * Updates the event component bean values from the ui fields.
	 */
	private void updateEventInfoFromAssetUI(PrivateAssetEventComponent latestAssetDetailComponent) {
		TermDepositEventComponentBean bean = null;
		TermDepositEventComponentBean prevEvent = null;
		// For an amend component, values go into its new side and missing values are back-filled
		// on its previous side. A plain component is written directly, with prevEvent left null so
		// no back-fill happens.
		if (latestAssetDetailComponent instanceof TermDepositAmendComponentBean) {
			bean = ((TermDepositAmendComponentBean)latestAssetDetailComponent).getNewEventComponent();
			prevEvent = ((TermDepositAmendComponentBean)latestAssetDetailComponent).getPreviousEventComponent();
		}
		if (latestAssetDetailComponent instanceof TermDepositEventComponentBean) {
			bean = (TermDepositEventComponentBean)latestAssetDetailComponent;
		}
		if (bean != null) {
			// Twelve fields are written, all read from the current asset bean, so
			// deriveBeanFromGUI must have filled it before this runs.
			setEventField(prevEvent, bean, "assetName", getPrivateAssetBean().getName());
			setEventField(prevEvent, bean, "assetShortName", getPrivateAssetBean().getShortName());
			// The issuer name is taken from the cbIssuer item at the index the manager returns for
			// the asset's issuer uid.
			setEventField(prevEvent, bean, "issuerName", cbIssuer.getItemAt(PrivateAssetManager.getInstance().getPrivateAssetIssuerBeanComboId(getPrivateAssetBean().getIssuerUid(), this.cbIssuer)).toString());
			setEventField(prevEvent, bean, "issuerRef", getPrivateAssetBean().getIssuerRef());
			setEventField(prevEvent, bean, "interestRate", getPrivateAssetBean().getInterestRate());
			setEventField(prevEvent, bean, "maturityDate", getPrivateAssetBean().getMaturityDate());
			setEventField(prevEvent, bean, "domicileCountry", (CountryImpl.getByUID(getPrivateAssetBean().getDomicileCountry()+"")).toString());
			setEventField(prevEvent, bean, "issueCurrency", (CurrencyImpl.getByUID(getPrivateAssetBean().getIssueCurrency()+"")).toString());
			setEventField(prevEvent, bean, "interestPaymentFrequency", getPrivateAssetBean().getInterestPaymentFrequency());
			setEventField(prevEvent, bean, "interestPaymentDate", getPrivateAssetBean().getInterestPaymentDate());
			setEventField(prevEvent, bean, "interestCalculationMethod", getPrivateAssetBean().getInterestCalcMethod());
			setEventField(prevEvent, bean, "description", getPrivateAssetBean().getDescription());
		} else {
			// Components that are neither kind are left unchanged, and only a warning is logged.
			BaseCellFeatures.logger.warn("PrivateAssetEventComponent don't have acceptable component bean to fill.");
		}
	}



	/**
	 * Sets the selected asset.
	 *
	 * @param row An int as selected row
	 */
	void setSelectedAssetTableRow(int row) {
		// The int is autoboxed; onAssetSave replaces the row at this index when it saves an
		// existing asset.
		selectedAssetTableRow = row;
	}

	/**
	 * Gets the selected asset as Integer.
	 *
	 * @return selected the selected asset
	 */
	private Integer getSelectedAssetTableRow() {
		return selectedAssetTableRow;
	}

	/**
	 * Gets the ammend event.
	 *
	 * @return the ammend event
	 */
	public PrivateAssetEventBean getAmendEvent() {
	    // Null unless showAssetDetails built an amend for a money-market asset that has events.
	    return amendEvent;
	}


	/**
	 * Gets the selected issuer from the ui.
	 *
	 * @return the selected issuer
	 */
	public PrivateAssetIssuerBean getSelectedIssuer() {
		// Returns null when the selected item is not an issuer bean.
		if (cbIssuer.getSelectedItem() instanceof PrivateAssetIssuerBean) {
			return (PrivateAssetIssuerBean)cbIssuer.getSelectedItem();
		}
		return null;
	}
}
