/*
 * Runs a modal dialog for creating or editing a private term-deposit asset. The constructor builds
 * the widgets, fills each combo from the CRM data source and web services, and loads an existing
 * bean. It can also lock the client combo to a preset client. The issuer combo is filled by an
 * M2Task and framed by a "Select Issuer" entry at index 0 and an "Add an Issuer ..." entry at the
 * end; picking the last entry opens an inline panel whose save inserts the new issuer just before
 * that entry. Save validates the fields and copies them, together with TermDepositPanel values,
 * into a PrivateAssetBean, stores it through the web client, hands a TermDepositEventComponentBean
 * to the parent panel and hides the dialog. Cancel clears the bean instead.
 */
package com.ralbera.m2crm.assetinfo.pvt_asset;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserSortByNameComparator;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.asset_search.PrivateAssetGUIInterface;
import com.ralbera.m2crm.movement_entry.data_editors.OpenDepositLoanPanel;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.m2web.asset.PriceTypeBean;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.QuantityTypeBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Modal dialog that also listens to its own window events, so that closing it removes any open
 * issuer panel.
 */
public class TermDepositEditDialog extends JDialog implements PrivateAssetGUIInterface, WindowListener
{

	/**
	 * Captions are translated from label keys during field initialisation, which runs before the
	 * constructor body, so the title built there can already use PRIVATE and ASSET.
	 */
	private String PRIVATE = translate("LAB1584");
	private String ASSET = translate("LAB1585");
	private String UNIT = translate("LAB1594");
	private String OBJECT_SINGLE = translate("LAB1595");
	private String CONTROLLED_BY = translate("LAB1604");
	private String OTHER_COMPANY = translate("LAB1647");

	private static int DAYS = 0;
	private static int MONTH = 1;
	private static int YEARS = 2;
	
	
	/**
	 * Non-null only while the inline create-issuer panel is shown; showIssuerEditDialog builds a
	 * panel only when this is null, and each path that closes the panel resets it.
	 */
	private WizardPanel issuerEditDialog;
	private IssuerEditPanel paIssuerEditPanel;
	/**
	 * Receives the term-deposit components through componentSelected after a successful save.
	 */
	private OpenDepositLoanPanel parent;
	private final Date transactionDate;
	/**
	 * When true, an asset controlled by another user opens read-only unless the current user is a
	 * support user; see populateGUIFieldsFromBean.
	 */
	private final boolean isEditExisting;
	
	public void onMaturityDateChange()
	{
		
	}
	
	/** Creates new form TermDepositEditDialog */
	public TermDepositEditDialog(OpenDepositLoanPanel parent, PrivateAssetBean privateAssetBean, String selectedClientCrmUid, boolean isEditExisting, Date transactionDate)
	{
		// Owner is the main CRM frame and the dialog is modal; the title is set below once the
		// controller name is known.
		super(CRMControl.getCRMFrame(), "", true);

		this.parent = parent;
		
		setResizable(false);
		
		String controllerName = WebServiceClientFactory.getM2WebClient().getControllerName();
		// Title is the translated PRIVATE caption, the controller name, a space and the ASSET
		// caption.
		setTitle(PRIVATE + controllerName +  " "  + ASSET);
		
		this.isEditExisting = isEditExisting;
		
		// Widgets must exist before the term-deposit panel is wired up and before any combo is
		// filled.
		initComponents();

		// The panel gets a back reference to this dialog and the transaction date before the
		// static data is loaded.
		paTermDeposit.setTermDepositEditDialog(this);
		paTermDeposit.setTransactionDate(transactionDate);
		this.privateAssetBean = privateAssetBean;
		
		// Fills every combo, including the advisor list that populateGUIFieldsFromBean searches,
		// so it must run before the bean is loaded; the issuer combo is only started here and
		// fills later.
		populateStaticData();

		// Documents are replaced before bean values are written, because text set earlier would be
		// lost together with the old document.
		edIssuerRef.setDocument(new TextFieldLimiter(20));
		edShortName.setDocument(new TextFieldLimiter(10));
		edName.setDocument(new TextFieldLimiter(35));
		edDescription.setDocument(new TextFieldLimiter(100));

		this.transactionDate = transactionDate;
		
		// Only a bean with a positive uid is copied into the fields; a null or unsaved bean leaves
		// the defaults chosen by populateStaticData.
		if (privateAssetBean != null && privateAssetBean.getUid() > 0)
		{
			populateGUIFieldsFromBean();
		}

		GUIManager.centerInParent(this);

		// A preset client is selected and then locked; if the uid matches no listed client,
		// setClientDefault falls back to the placeholder, which is locked as well.
		if(selectedClientCrmUid != null)
		{
			setClientDefault(selectedClientCrmUid);
			cbClient.setEnabled(false);
		}
		
		addWindowListener(this);
		
		// Focus goes to the client combo when it is editable, otherwise to the issuer combo.
		if(cbClient.isEnabled())
		{
			cbClient.requestFocus();
		}
		else
		{
			cbIssuer.requestFocus();
		}
	}
	
	/**
	 * Returns null after Cancel, because pbCancelActionPerformed clears the bean.
	 */
	public PrivateAssetBean getAsset()
	{
		return privateAssetBean;
	}
	
	// Start of variables declaration//GEN-BEGIN:variables
	
	private PrivateAssetBean privateAssetBean = null;
	
	/**
	 * Active advisor users sorted by name; after setupControlledBy it holds the same items that
	 * follow "Any User" in cbControlledBy.
	 */
	private List<AdvisorUser> advisorUsers = null;
	
	private javax.swing.JComboBox cbAssetType;
	private javax.swing.JComboBox cbClient;
	private javax.swing.JComboBox cbControlledBy;
	private javax.swing.JComboBox cbCountry;
	private javax.swing.JComboBox cbCurrency;
	private M2ComboBox cbIssuer;
	private javax.swing.JComboBox cbPriceType;
	private javax.swing.JComboBox cbQuantityType;
	private javax.swing.JCheckBox ckAddInterestToTD;
	private javax.swing.JTextField edDescription;
	private javax.swing.JTextField edIssuerRef;
	private javax.swing.JTextField edName;
	private javax.swing.JTextField edShortName;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel laPriceType;
	private javax.swing.JLabel laQuantityType;
	/**
	 * Holds the term inputs whose term count, term type description and interest rate feed the
	 * generated names and are copied into the bean and the components on save.
	 */
	private TermDepositPanel paTermDeposit;
	private FancyButton pbCancel;
	private FancyButton pbSave;
	// End of variables declaration//GEN-END:variables


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		
		jLabel1 = new JLabel();
		cbClient = new JComboBox<>();
		jLabel2 = new JLabel();
		cbAssetType = new JComboBox<>();
		jLabel3 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		laPriceType = new JLabel();
		laQuantityType = new JLabel();
		jLabel16 = new JLabel();
		edShortName = new JTextField();
		edName = new JTextField();
		edDescription = new JTextField();
		cbCountry = new JComboBox<>();
		cbCurrency = new JComboBox<>();
		cbPriceType = new JComboBox<>();
		cbQuantityType = new JComboBox<>();
		cbControlledBy = new JComboBox<>();
		pbCancel = new FancyButton();
		pbSave = new FancyButton();
		cbIssuer = new M2ComboBox();
		edIssuerRef = new JTextField();
		ckAddInterestToTD = new JCheckBox();
		paTermDeposit = new TermDepositPanel();

		// Closing through the window frame disposes the dialog; windowClosing runs first and
		// removes any open issuer panel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Restrict to Client");

		// Combos get a fixed 283-pixel width, while their height may grow up to the GroupLayout
		// maximum.
		cbClient.setMaximumSize(new java.awt.Dimension(283, 32767));
		cbClient.setMinimumSize(new java.awt.Dimension(283, 20));
		cbClient.setPreferredSize(new java.awt.Dimension(283, 20));

		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("Asset Type");

		cbAssetType.setMaximumSize(new java.awt.Dimension(283, 32767));
		cbAssetType.setMinimumSize(new java.awt.Dimension(283, 20));
		cbAssetType.setPreferredSize(new java.awt.Dimension(283, 20));

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Issuer");

		jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel9.setText("Short Name");

		jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel10.setText("Name");

		jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel11.setText("Description");

		jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel12.setText("Domicile Country");

		jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel13.setText("Issue Currency");

		laPriceType.setHorizontalAlignment(SwingConstants.RIGHT);
		laPriceType.setText("Price Type");

		laQuantityType.setHorizontalAlignment(SwingConstants.RIGHT);
		laQuantityType.setText("Quantity Type");

		jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel16.setText("Controlled By");

		pbCancel.setText("Cancel");
		pbCancel.setFancySize(100);
		pbCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbCancelActionPerformed(evt);
			}
		});

		pbSave.setText("Save");
		pbSave.setFancySize(100);
		pbSave.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pbSaveActionPerformed(evt);
			}
		});

		cbIssuer.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				cbIssuerItemStateChanged(evt);
			}
		});

		ckAddInterestToTD.setText("Add interest to the term deposit");
		ckAddInterestToTD.setHorizontalAlignment(SwingConstants.CENTER);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontal layout has a left column with client, asset type, issuer plus reference, the
		// term-deposit panel and the interest check box. A right column holds right-aligned labels
		// beside the name, country, currency, price, quantity and controller fields. Cancel and
		// Save share one row, 539 pixels apart.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(539, 539, 539)
						.addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
								.addGap(15, 15, 15)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(jLabel2)
									.addComponent(jLabel1)
									.addComponent(jLabel3))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(cbAssetType, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
										.addComponent(cbIssuer, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(edIssuerRef, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
									.addComponent(cbClient, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(paTermDeposit, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
								.addComponent(ckAddInterestToTD, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(laQuantityType, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(laPriceType, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel13, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel12, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel11, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
							.addComponent(jLabel9, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(edDescription, GroupLayout.Alignment.LEADING)
							.addComponent(edShortName, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
							.addComponent(cbCountry, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cbCurrency, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cbPriceType, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cbQuantityType, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cbControlledBy, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(edName, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))))
				.addContainerGap(19, Short.MAX_VALUE))
		);
		// Vertical layout stacks the same rows; the term-deposit panel is fixed at 165 pixels high
		// beside the country-to-controller rows, followed by the check box and the button row.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel9)
							.addComponent(edShortName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel10)
							.addComponent(edName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel11)
							.addComponent(edDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbClient, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel1))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbAssetType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel2))
						.addGap(6, 6, 6)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel3)
							.addComponent(cbIssuer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(edIssuerRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel12)
							.addComponent(cbCountry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(7, 7, 7)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel13)
							.addComponent(cbCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(7, 7, 7)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(laPriceType)
							.addComponent(cbPriceType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(laQuantityType)
							.addComponent(cbQuantityType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbControlledBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel16)))
					.addComponent(paTermDeposit, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(ckAddInterestToTD)
				.addGap(12, 12, 12)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Sizes the dialog to the preferred sizes of its parts; setResizable(false) in the
		// constructor keeps that size.
		pack();
	}

	private void pbCancelActionPerformed(ActionEvent evt)
	{
		// Clearing the bean is how callers of getAsset see a cancel; hiding the modal dialog ends
		// the wait of whoever showed it.
		privateAssetBean = null;
		setVisible(false);
	}
	
	/**
	 * Overwrites the three name fields from the selected issuer and the panel's term count, term
	 * type and rate, so any text typed there is replaced.
	 */
	public void setAssetNameFields()
	{
		edShortName.setText(generateShortName());
		edName.setText(generateName());
		edDescription.setText(generateDescription());
	}

	private void pbSaveActionPerformed(ActionEvent evt)
	{
		save();
	}

	private void cbIssuerItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			// The last item is the "Add an Issuer ..." entry. The count check stops the lone
			// "Select Issuer" entry, added first during loading, from counting as last: with one
			// item, index 0 equals count minus 1.
			if (cbIssuer.getItemCount() > 1 && cbIssuer.getSelectedIndex() == cbIssuer.getItemCount()-1)
			{
				showIssuerEditDialog();
			}

			// Any issuer entry, and also the add entry, enables the issuer reference; the
			// placeholder at index 0 disables it and empties it.
			if (cbIssuer.getSelectedIndex() > 0)
			{
				edIssuerRef.setEnabled(true);
			}
			else
			{
				edIssuerRef.setEnabled(false);
				edIssuerRef.setText("");
			}
		}
		// This runs for DESELECTED events as well, so every issuer change regenerates the short
		// name, name and description twice. Any text the user typed into those fields is
		// overwritten. While the combo is disabled during the issuer load, nothing is regenerated.
		if (cbIssuer.isEnabled())
		{
			setAssetNameFields();
		}
	}

	/**
	 * Called by the field initialisers, so it must not depend on instance state.
	 */
	protected String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}


	private GenericFocusPolicy tabPolicy = new GenericFocusPolicy();

	/**
	 * Builds the tab order: client, asset type, issuer, issuer ref, the three name fields,
	 * country, currency, price, quantity, controller, Save, Cancel. It then installs that order as
	 * this dialog's focus policy.
	 */
	private final void initTabSequence()
	{
		ComponentHolder oComponents = new ComponentHolder(); // tab sequence
		tabPolicy.add(oComponents);

		oComponents.add(cbClient);
		oComponents.add(cbAssetType);
		oComponents.add(cbIssuer);
		oComponents.add(edIssuerRef);
		oComponents.add(edShortName);
		oComponents.add(edName);
		oComponents.add(edDescription);
		oComponents.add(cbCountry);
		oComponents.add(cbCurrency);
		oComponents.add(cbPriceType);
		oComponents.add(cbQuantityType);
		oComponents.add(cbControlledBy);
		oComponents.add(pbSave);
		oComponents.add(pbCancel);
		
		setFocusCycleRoot(true);
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(tabPolicy);
	}

	private void populateGUIFieldsFromBean()
	{
		// An owner ref of 0 means no client restriction and selects the placeholder at index 0.
		if (privateAssetBean.getOwnerRef() != 0)
		{
			cbClient.setSelectedItem(ClientProxyImpl.getByUID(privateAssetBean.getOwnerRef()+""));
		}
		else
		{
			cbClient.setSelectedIndex(0);
		}
		
		// A non-positive asset type leaves the term-deposit type chosen by setupAssetType.
		if (privateAssetBean.getAssetType() > 0)
		{
			cbAssetType.setSelectedItem(AssetTypeImpl.getByUID(privateAssetBean.getAssetType()));
		}

		edShortName.setText(privateAssetBean.getShortName());
		edName.setText(privateAssetBean.getName());
		edDescription.setText(privateAssetBean.getDescription());

		// Country and currency are looked up by uid string; setting an object that is not in a
		// non-editable JComboBox leaves the current selection unchanged.
		cbCountry.setSelectedItem(CountryImpl.getByUID(privateAssetBean.getDomicileCountry()+""));
		cbCurrency.setSelectedItem(CurrencyImpl.getByUID(privateAssetBean.getIssueCurrency()+""));

		// The price combo holds only the unit entry, so any other uid leaves the selection as it
		// is.
		String priceType = privateAssetBean.getPriceType().getUid();
		if (priceType.equals(QuantityTypeBean.UNIT))
		{
			cbPriceType.setSelectedIndex(0);
		}
		
		
		String quantityType = privateAssetBean.getQuantityType().getUid();
		// Relies on setupQuantityType adding unit at index 0 and single object at index 1; any uid
		// other than unit selects index 1.
		if (quantityType.equals(QuantityTypeBean.UNIT))
		{
			cbQuantityType.setSelectedIndex(0);
		}
		else
		{
			cbQuantityType.setSelectedIndex(1);
		}
		
		// A null or empty controller id maps to "Any User" at index 0 and leaves every field
		// editable.
		if (privateAssetBean.getControlledByUserId() == null || privateAssetBean.getControlledByUserId().length() == 0)
		{
			cbControlledBy.setSelectedIndex(0);
		}
		else
		{
			// Long.parseLong throws NumberFormatException for a non-numeric id, which aborts the
			// constructor or setPrivateAssetBean.
			Long controlledById = Long.parseLong(privateAssetBean.getControlledByUserId());
			// If no active advisor matches, the selection made by setupControlledBy stays.
			for(int i=0; i<advisorUsers.size(); i++)
			{
				AdvisorUser advisorUser = advisorUsers.get(i);
				if(advisorUser.getUid() == controlledById)
				{
					cbControlledBy.setSelectedItem(advisorUser);
					break;
				}
			}
			
			final User user = CRMControl.getDataSource().getUser();
			// Example: editing an asset controlled by user 9 while logged in as user 7, who is not
			// a support user, disables the fields. Logged in as user 9, or as a support user, only
			// the controller combo is locked. A new asset (isEditExisting false) is not locked
			// here.
			if (isEditExisting && !CRMControl.getDataSource().isSupportUser() && user.getUIDAsLong() != controlledById.longValue())
			{
				disableFields();
			}
			else
			{
				if (isEditExisting)
				{
					cbControlledBy.setEnabled(false);
				}
			}
		}

	}

	private void disableFields()
	{
		// Save is disabled along with the fields, while Cancel stays enabled so the user can still
		// leave.
		cbAssetType.setEnabled(false);
		cbClient.setEnabled(false);
		cbControlledBy.setEnabled(false);
		cbCountry.setEnabled(false);
		cbCurrency.setEnabled(false);
		cbPriceType.setEnabled(false);
		cbQuantityType.setEnabled(false);
		edDescription.setEnabled(false);
		edName.setEnabled(false);
		edShortName.setEnabled(false);
		pbSave.setEnabled(false);
		// Disable all TD specific fields also
		paTermDeposit.setEnabled(false);
	}
		
	public PrivateAssetBean getPrivateAssetBean()
	{
		// Builds the bean from the fields when none is held, which also happens after Cancel; the
		// preconditions of setBeanFromGUIFields apply.
		if (privateAssetBean == null)
			setBeanFromGUIFields();
		
		return privateAssetBean;
	}

	/**
	 * Needs a non-null bean, since populateGUIFieldsFromBean reads it at once, and relies on
	 * advisorUsers loaded by the constructor.
	 */
	public void setPrivateAssetBean(PrivateAssetBean privateAssetBean)
	{
		this.privateAssetBean = privateAssetBean;
		populateGUIFieldsFromBean();
	}
	
	/**
	 * Each setup except price and quantity puts a placeholder at index 0; validateInput and
	 * setBeanFromGUIFields treat index 0 as no choice.
	 */
	private void populateStaticData()
	{
		setupClient();
		setupAssetType();
		setupDomicileCountry();
		setupIssueCurrency();
		setupPriceType();
		setupQuantityType();
		setupControlledBy();
		
		// Issuer loading runs as an M2Task, so the combo may still be empty and disabled when the
		// constructor returns.
		populateIssuerCombo();
	}

	

	private void setupClient()
	{
		// Placeholder at index 0; setClientDefault starts scanning at index 1 and casts the later
		// items to ClientProxyImpl.
		cbClient.addItem(translate("LAB1603"));
		List clients = setupClients();
		addInstances(cbClient, clients);
	}


	private void setupAssetType()
	{
		cbAssetType.addItem(translate("LAB1596"));
		List<AssetTypeImpl> assetTypes = CRMControl.getDataSource().getAssetTypes();
		AssetTypeImpl termDepType = null;
		// Walks backwards so that removing an element does not shift the ones still to be visited.
		// Types with a blank name and types whose pvtAsset is "F" are dropped.
		for (int i=assetTypes.size()-1; i >= 0;i--)
		{
			AssetTypeImpl assetType = assetTypes.get(i);
			if (assetType.getName().equals("") || assetType.getPvtAsset().equals("F"))
				assetTypes.remove(assetType);
			// Only the type coded "TermDep" and flagged "T" is preselected.
			if (assetType.getCode().equals("TermDep") && assetType.getPvtAsset().equals("T"))
				termDepType = assetType;
		}
		// Sorted by the types' natural ordering, then added after the placeholder.
		Collections.sort(assetTypes);
		addInstances(cbAssetType, assetTypes);

		// The user cannot change the asset type. If no term-deposit type exists, the placeholder
		// stays selected and validateInput rejects every save with the LAB1596 message.
		cbAssetType.setEnabled(false);
		if (termDepType != null)
		{
			cbAssetType.setSelectedItem(termDepType);
			// Hides the price and quantity rows for term deposits.
			updateUI(true);
		}
		else
		{
			updateUI(false);
		}
	}


	private void setupDomicileCountry()
	{
		List countrys = CRMControl.getDataSource().getCountryList();

		cbCountry.addItem(translate("LAB1597"));
		addInstances(cbCountry, countrys);
		
		// Preselects the controller's domicile country when one is defined; otherwise the
		// placeholder stays.
		if(CountryImpl.getControllerCountryOfDomicile() != null)
		{
			cbCountry.setSelectedItem(CountryImpl.getControllerCountryOfDomicile());
		}
	}


	private void setupIssueCurrency()
	{
		List currencies = CRMControl.getDataSource().getCurrencies();
		
		cbCurrency.addItem(translate("LAB1598"));
		addInstances(cbCurrency, currencies);
		// If the user's default currency is not in the list, the placeholder stays selected.
		cbCurrency.setSelectedItem(CRMControl.getDataSource().getUser().getDefaultCurrency());
	}

	private void setupPriceType()
	{
		PriceTypeBean priceTypeBean = new PriceTypeBean();
		// The single price entry reuses the quantity-type UNIT uid, which is the value
		// populateGUIFieldsFromBean compares the stored price type against.
		priceTypeBean.setUid(QuantityTypeBean.UNIT);
		priceTypeBean.setName(UNIT);
		
		cbPriceType.addItem(priceTypeBean);
	}

	private void setupQuantityType()
	{
		QuantityTypeBean quantityTypeBean = new QuantityTypeBean();
		quantityTypeBean.setUid(QuantityTypeBean.UNIT);
		quantityTypeBean.setName(UNIT);
		// Order matters: unit is index 0 and single object is index 1, as
		// populateGUIFieldsFromBean assumes.
		cbQuantityType.addItem(quantityTypeBean);

		quantityTypeBean = new QuantityTypeBean();
		quantityTypeBean.setUid(QuantityTypeBean.OBJECT_SINGLE);
		quantityTypeBean.setName(OBJECT_SINGLE);
		cbQuantityType.addItem(quantityTypeBean);
	}

	private void setupControlledBy()
	{
		// Index 0 means no controller; setBeanFromGUIFields then stores an empty id.
		cbControlledBy.addItem("Any User");
		try
		{
			// On any failure the list becomes empty and only "Any User" is offered.
			advisorUsers = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
			Collections.sort(advisorUsers, new AdvisorUserSortByNameComparator());
		}
		catch (Exception ex)
		{
			logger.error("Retrive Advisor user list failed." + ex);
			advisorUsers = Collections.emptyList();
		}

		final User user = CRMControl.getDataSource().getUser();
		AdvisorUser selectedUser = null;
		// Removes users whose status is not 1, and i-- steps back so the element shifted into the
		// freed slot is still checked. Example: with [A(1), B(0), C(1)], B is removed at i=1, i
		// goes back to 0 and then to 1, which now visits C.
		for (int i = 0; i < advisorUsers.size(); i++)
		{
			AdvisorUser advisorUser = advisorUsers.get(i);
			if ((advisorUser.getStatus() != 1))
			{
				advisorUsers.remove(advisorUser);
				i--;
			}
			else if(advisorUser.getUserName().equals(user.getName()))
			{
				// The advisor whose user name equals the logged-in user's name becomes the default
				// controller.
				selectedUser = advisorUser;
			}
		}
			
		addInstances(cbControlledBy, advisorUsers);
		if (selectedUser != null)
		{
			cbControlledBy.setSelectedItem(selectedUser);
		}
		
	}

	
	private List setupClients()
	{
		// Same remove-and-step-back loop as for advisors: family groups and clients whose M2ID is
		// null, empty or "-1" are dropped.
		List clients = ClientProxyImpl.getInstances();

		// Remove all family groups and clients without M2ID from the list
		for (int i = 0; i < clients.size(); i++)
		{
			ClientProxyImpl client = (ClientProxyImpl) clients.get(i);
			if (client.isFamilyGroup())
			{
				clients.remove(client);
				i--;
			}
			else if (client.getM2ID() == null || client.getM2ID().length() == 0 || client.getM2ID().equals("-1"))
			{
				clients.remove(client);
				i--;
			}

		}

		return clients;
	}
	
	/**
	 * Appends items in list order after whatever the combo already holds, so placeholders added
	 * first stay at index 0.
	 */
	private void addInstances(JComboBox oBox, List oInstances)
	{
		Object oInstance;
		for (int i = 0; i < oInstances.size(); i++)
		{
			oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}

	private static final Logger logger = Logger.getLogger(TermDepositEditDialog.class);

	/**
	 * Precondition: asset type, country and currency must be real items, since their selections
	 * are cast to DataObject; a placeholder string would throw ClassCastException. save ensures
	 * this by calling validateInput first.
	 */
	private void setBeanFromGUIFields()
	{
		if (privateAssetBean == null)
			privateAssetBean = new PrivateAssetBean();
	
		// The client placeholder is a string, so no restriction becomes owner ref 0, which
		// populateGUIFieldsFromBean reads back as index 0.
		if (cbClient.getSelectedItem() instanceof DataObject)
		{
			DataObject dataObject = (DataObject) cbClient.getSelectedItem();
			privateAssetBean.setOwnerRef(dataObject.getUIDAsLong());
		}
		else
		{
			privateAssetBean.setOwnerRef(0L);	
		}

		privateAssetBean.setShortName(edShortName.getText());
		privateAssetBean.setName(edName.getText());
		privateAssetBean.setDescription(edDescription.getText());
		
		DataObject dataObject = (DataObject) cbAssetType.getSelectedItem();
		privateAssetBean.setAssetType(dataObject.getUIDAsLong());
		
		dataObject = (DataObject) cbCountry.getSelectedItem();
		privateAssetBean.setDomicileCountry(dataObject.getUIDAsLong());

		dataObject = (DataObject) cbCurrency.getSelectedItem();
		privateAssetBean.setIssueCurrency(dataObject.getUIDAsLong());

		PriceTypeBean priceType = (PriceTypeBean) cbPriceType.getSelectedItem();
		privateAssetBean.setPriceType(priceType);

		QuantityTypeBean quantityType = (QuantityTypeBean) cbQuantityType.getSelectedItem();
		privateAssetBean.setQuantityType(quantityType);

		// Index 0 is "Any User" and is stored as an empty id, which populateGUIFieldsFromBean maps
		// back to index 0.
		if (cbControlledBy.getSelectedIndex() > 0)
		{
			AdvisorUser advisorUser = (AdvisorUser)cbControlledBy.getSelectedItem();
			privateAssetBean.setControlledByUserId(advisorUser.getUid() + "");
		}
		else
		{
			privateAssetBean.setControlledByUserId("");
		}

		// The company comes from the logged-in user, not from any field.
		String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
		privateAssetBean.setCompanyId(companyId);

		// The invest-asset, exchange and underlying ids are reset to 0 on every call.
		privateAssetBean.setInvestAssetExchangeUID(0L);
		privateAssetBean.setInvestAssetUID(0L);
		privateAssetBean.setUnderlyingAccessID(0L);
		// The issuer uid is set only when the selection is an issuer bean; the reference text is
		// copied in every case.
		if(cbIssuer.getSelectedItem() instanceof PrivateAssetIssuerBean)
		{
			privateAssetBean.setIssuerUid(((PrivateAssetIssuerBean)cbIssuer.getSelectedItem()).getUid());
		}
		
		privateAssetBean.setIssuerRef(edIssuerRef.getText());
		
		// The panel writes its term-specific values into the same bean last.
		paTermDeposit.deriveBeanFromGUI(privateAssetBean);
	}

	
	public void setClientDefault(String selectedClientUID)
	{
		if(selectedClientUID != null)
		{
			// Starts at 1 to skip the placeholder string; the first client whose uid matches is
			// selected.
			for(int i=1; i<cbClient.getItemCount(); i++)
			{
				ClientProxyImpl client = (ClientProxyImpl)cbClient.getItemAt(i);
				if(client.getUID().equals(selectedClientUID))
				{
					cbClient.setSelectedIndex(i);
					return;
				}
			}
		}
		// A null uid or no match falls back to the placeholder.
		cbClient.setSelectedIndex(0);
	}

	
	private void save()
	{
		// On failure validateInput has already shown the error, and the dialog stays open.
		if (!validateInput())
			return;

		// The previous cursor is restored in the finally block, whatever happens.
		Cursor oCursor = getCursor();
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			setBeanFromGUIFields();
			String generatedOurRef = null;
			try
			{
				// A failure to get a reference is shown but does not stop the save; the bean then
				// keeps whatever reference it already had.
				generatedOurRef = PrivateAssetManager.getInstance().generateTDOurRef();
				privateAssetBean.setReferenceId(generatedOurRef);
			}
			catch (Exception ex)
			{
				logger.error("Can't create reference number for TD");
				JOptionPane.showMessageDialog(this, ex.getMessage(), "", JOptionPane.INFORMATION_MESSAGE);
			}
			// The server save comes before the parent is notified. A failed save therefore shows
			// "Private Asset save failed.", keeps the dialog open and sends nothing to the parent.
			WebServiceClientFactory.getM2WebClient().savePrivateAsset(privateAssetBean);
			parent.componentSelected(getPrivateAssetComponents());
			setVisible(false);

		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Private Asset save failed.", "", JOptionPane.INFORMATION_MESSAGE);
			logger.error("Private Asset added failed" + e.getMessage());
		}
		finally
		{
			setCursor(oCursor);
		}
	}

	/**
	 * The first failing check wins; for the three combos the message is the same label used as
	 * their placeholder. Example: with the asset type set and the country at index 0, LAB1597 is
	 * shown and the term-deposit panel is not checked.
	 */
	public boolean validateInput()
	{
		String message = null;
		if (cbAssetType.getSelectedIndex() == 0)
		{
			message = translate("LAB1596");
		}
		else if (cbCountry.getSelectedIndex() == 0)
		{
			message = translate("LAB1597");
		}
		else if (cbCurrency.getSelectedIndex() == 0)
		{
			message = translate("LAB1598");
		}
		else if (edShortName.getText().trim().length() == 0)
		{
			message = translate("LAB1599");
		}
		else if (edName.getText().trim().length() == 0)
		{
			message = translate("LAB1600");
		}
		else if (edDescription.getText().trim().length() == 0)
		{
			message = translate("LAB1601");
		}
		

		if (message == null)
		{
			// The panel is consulted only when the common fields pass; a non-null result from it
			// is treated as an error message.
			message = paTermDeposit.validateInput();
		}
		if (message != null)
		{
			// Errors are shown through the main CRM frame, and false is returned without changing
			// any field.
			CRMControl.getCRMFrame().handleError(message);
			return false;
		}

		return true;
	}
	

	/**
	 * Only the price and quantity rows change visibility.
	 */
	private void updateUI(boolean isTermDepositLoan)
	{
		if (isTermDepositLoan)
		{
			laPriceType.setVisible(false);
			cbPriceType.setVisible(false);
			laQuantityType.setVisible(false);
			cbQuantityType.setVisible(false);
		}
		else
		{
			laPriceType.setVisible(true);
			cbPriceType.setVisible(true);
			laQuantityType.setVisible(true);
			cbQuantityType.setVisible(true);
		}		
	}

	private String generateShortName()
	{
	
		// The issuer short name is null when no issuer is chosen; PrivateAssetManager combines it
		// with the panel's term count and term type description.
		return PrivateAssetManager.getInstance().generateTDShortName(getSelectedIssuerShortName(), paTermDeposit.getNumberOfTerms(), paTermDeposit.getTermTypeDescription());
	}
	
	private String getSelectedIssuerShortName()
	{
		PrivateAssetIssuerBean bean = getSelectedIssuer();
		if(bean != null)
		{
			return bean.getShortName();
		}
		else
		{
			return null;
		}
		
	}

public PrivateAssetIssuerBean getSelectedIssuer()
{
	// Index 0 ("Select Issuer") and the last index ("Add an Issuer ...") are not issuers. Example:
	// with [Select Issuer, X, Y, Add an Issuer ...], indexes 1 and 2 return X or Y, while 0 and 3
	// return null.
	if (cbIssuer.getSelectedIndex() > 0 && cbIssuer.getSelectedIndex() < cbIssuer.getItemCount()-1)
	{
		return (PrivateAssetIssuerBean)cbIssuer.getSelectedItem();
	}
	else
	{
		return null;
	}
}

	private String generateName()
	{
		// Uses the same inputs as the short name plus the interest rate.
		return PrivateAssetManager.getInstance().generateTDName(getSelectedIssuerShortName(), paTermDeposit.getNumberOfTerms(), paTermDeposit.getTermTypeDescription(), paTermDeposit.getInterestRate());
	}
	
	private String generateDescription()
	{
		// Uses the issuer's full name rather than its short name; it is null when no issuer is
		// selected.
		PrivateAssetIssuerBean issuerBean = getSelectedIssuer();
		String issuerName = null;
		if(issuerBean != null)
		{
			issuerName = issuerBean.getName();
		}
		return PrivateAssetManager.getInstance().generateTDDescription(issuerName, paTermDeposit.getNumberOfTerms(),  paTermDeposit.getTermTypeDescription(), paTermDeposit.getInterestRate());
	}
	
	
	public void populateIssuerCombo()
	{
		// The main frame shows a wait cursor and the combo is disabled until loading ends; the
		// finally block resets the cursor either way.
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		cbIssuer.setEnabled(false);
		M2Task task = new M2Task(new Runnable()
		{

			public void run()
			{
				try
				{
					PrivateAssetIssuerBean[] issuers = WebServiceClientFactory.getM2WebClient().getAssetIssuers();
					// Item order gives the shape the rest of the class needs: placeholder first,
					// then the server's issuers, then the add entry last.
					cbIssuer.addItem(new PrivateAssetIssuerBean("Select Issuer", ""));

					if (issuers != null)
					{
						for (PrivateAssetIssuerBean issuer : issuers)
						{
							cbIssuer.addItem(issuer);
						}
					}
					cbIssuer.addItem(new PrivateAssetIssuerBean("Add an Issuer ...", ""));
					// Focus moves to the issuer combo, and the reference field starts disabled
					// because the placeholder is selected.
					cbIssuer.setEnabled(true);
					cbIssuer.requestFocus();
					edIssuerRef.setEnabled(false);
				}
				catch (Exception ex)
				{
					// On failure the combo stays disabled, so no issuer can be chosen in this
					// dialog.
					logger.error("Can't get Asset Issuers list from server", ex);
				}
				finally
				{
					CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}, null, "Term Dep Editor Issuer Populate");
		task.execute();

	}
		
	public void showIssuerEditDialog()
	{
		// Show the issuer edit WizardPanel
		if (issuerEditDialog == null)
		{
			// Runs only when no panel is open; a second request while one is shown does nothing.
			paIssuerEditPanel = new IssuerEditPanel();
			paIssuerEditPanel.setHeaderText("Create a New Issuer");
			paIssuerEditPanel.setFocus();
			// Nearly opaque white, shared by the panel and its WizardPanel.
			Color panelColor = new Color(0xff, 0xff, 0xff, 0xf4);
			Dimension size = new Dimension(310, 200);
			paIssuerEditPanel.setOpaque(false);
			
			paIssuerEditPanel.setBackground(panelColor);
			paIssuerEditPanel.getPbCancel().addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Closes the panel and clears the field before resetting to the placeholder,
					// so picking the add entry later builds a new panel.
					issuerEditDialog.stop(null);
					issuerEditDialog = null;
					cbIssuer.requestFocus();
					cbIssuer.setSelectedIndex(0);
				}
			});
			paIssuerEditPanel.getPbSave().addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// Ok, collect the data....
					paIssuerEditPanel.showProgressImage();
					// The panel's values go to saveIssuer, whose task hides the progress image
					// when it ends.
					saveIssuer(paIssuerEditPanel.getIssuerName(), paIssuerEditPanel.getShortName(), paIssuerEditPanel.getSelectedControllerAccount(), paIssuerEditPanel.getExternalSystem());
				}
			});
	
			// Placed a third of the dialog width from the left and 50 pixels down, sized 310 by
			// 200 pixels.
			issuerEditDialog = new WizardPanel(paIssuerEditPanel, panelColor, getSize().width/3, 50, size.width, size.height);
			issuerEditDialog.start(cbClient);
	
			M2Task task = new M2Task(new Runnable()
			{
	
				public void run()
				{
					try
					{
						// Waits 300 ms before giving the panel its initial focus; an interruption
						// skips the focus call.
						Thread.sleep(300);
						paIssuerEditPanel.setInitialFocus();
					}
					catch (InterruptedException ex)
					{
					}
				}
			}, null, "TD Dialog init focus");
			task.execute();
		}
	}
		
	private void saveIssuer(final String issuerName, final String shortName, final ControllerAccount controllerAccount, final ExternalSystemBean externalSystemBean)
	{
		// Without a controller account nothing is saved and the panel stays open.
		if(controllerAccount == null)
		{
			logger.error("Can't save issuer without controller account defined.");
			return;
		}
		
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		CRMControl.getM2UserInterface().startTask(new Runnable()
		{
			public void run()
			{
				try
				{
					// The new issuer takes the controller's domicile country and the external
					// system chosen in the panel.
					PrivateAssetIssuerBean issuerBean = new PrivateAssetIssuerBean(issuerName, shortName, controllerAccount.getUIDAsLong());
					issuerBean.setCountryUid(CountryImpl.getControllerCountryOfDomicile().getUIDAsLong());
					issuerBean.setExternalSystemM2Id(externalSystemBean.getUid());
					
					PrivateAssetIssuerBean savedBean = WebServiceClientFactory.getM2WebClient().saveAssetIssuer(issuerBean);

					// Update m2 UI listeners
					PrivateAssetManager.getInstance();
					// Other listeners receive the saved issuer before this dialog's combo is
					// updated.
					PrivateAssetManager.notifyIssuerListUpdateListeners(savedBean);
					
					updateIssuerCombo(savedBean);
					issuerEditDialog.stop(null);
					issuerEditDialog = null;
					// After updateIssuerCombo the new issuer sits just before the add entry.
					// Example: [Select, X, Add] becomes [Select, X, New, Add], and count 4 minus 2
					// selects New; this fires itemStateChanged and enables the reference.
					cbIssuer.setSelectedIndex(cbIssuer.getItemCount()-2);
					cbIssuer.requestFocus();
				}
				catch (Exception ex)
				{
					// On failure the panel stays open for another attempt; the cursor and the
					// progress image are reset in the finally block.
					logger.error("Can't save Asset Issuer", ex);
				}
				finally
				{
					CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					paIssuerEditPanel.hideProgressImage();
				}
			}
		}, "Creating new Issuer");
	}
		
		
	private void updateIssuerCombo(PrivateAssetIssuerBean savedBean)
	{
		// Removes the add entry, appends the saved issuer and re-adds the entry, keeping it last
		// as getSelectedIssuer and itemStateChanged require.
		cbIssuer.removeItemAt(cbIssuer.getItemCount()-1);
		cbIssuer.addItem(savedBean);
		cbIssuer.addItem(new PrivateAssetIssuerBean("Add an Issuer ...", ""));
	}
		
	public void windowOpened(WindowEvent e)
	{
	}
	public void windowClosing(WindowEvent e)
	{
		// Closing while the issuer panel is open resets the issuer to the placeholder, closes the
		// panel and clears the field.
		if(issuerEditDialog != null)
		{
			cbIssuer.setSelectedIndex(0);
			issuerEditDialog.stop(null);
			issuerEditDialog = null;
		}
	}
	public void windowClosed(WindowEvent e)
	{
	}
	public void windowIconified(WindowEvent e)
	{
	}
	public void windowDeiconified(WindowEvent e)
	{
	}
	public void windowActivated(WindowEvent e)
	{
	}
	public void windowDeactivated(WindowEvent e)
	{
	}

	private TermDepositEventComponentBean getPrivateAssetComponents()
	{
		// Built from the panel's values at save time, after the asset itself has been stored.
		TermDepositEventComponentBean componentsBean = new TermDepositEventComponentBean();
		paTermDeposit.deriveFromUI(componentsBean);
		
		if (ckAddInterestToTD.isSelected())
		{
			// The interest destination is set only when the box is ticked; otherwise the panel's
			// value stays.
			componentsBean.setInterestDestination(AdvisorLiterals.PrivateAssetInterestDest.Add.toString());
		}
		
		// The cast holds for every item, since the placeholders, loaded issuers and saved issuers
		// are all PrivateAssetIssuerBean instances.
		componentsBean.setIssuerName(((PrivateAssetIssuerBean)cbIssuer.getSelectedItem()).getName());
		
		return componentsBean;
	}


}
