/*
 * Builds the screen for creating group corporate-action movements across many clients at once:
 * client filters (only my clients, admin method, manage method, account), an asset picked through
 * an AssetSearchPanel, a date, an action type and a tax analysis, with a CardLayout showing the
 * detail editor for the chosen action. Choosing an asset suggests an action type, and changing the
 * action or tax analysis swaps the detail card and focus order. Create Group Action validates the
 * inputs, then runs a CreateMovementsTask through a shared progress dialog. The task fetches the
 * asset's holdings per owner, narrows them by the client filters and controller account, and hands
 * them to the detail editor, which builds the movements added to MovementEntryGUI. On success the
 * finish listener fires, the same one wired to Close; on failure the task's error message is
 * shown.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetOwnersHoldingsSearchParameters;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.asset_search.AssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.ManageMethodData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.TaxAnalysisData;
import com.ralbera.m2crm.movement_entry.data_editors.GroupCloseDelistedPanel;
import com.ralbera.m2crm.movement_entry.data_editors.GroupCouponIntStdPanel;
import com.ralbera.m2crm.movement_entry.data_editors.GroupDividendAuPanel;
import com.ralbera.m2crm.movement_entry.data_editors.GroupDividendStdPanel;
import com.ralbera.m2crm.movement_entry.data_editors.GroupOptionExpiryPanel;
import com.ralbera.m2crm.quikentrydata.CRMData;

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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GroupPanel extends JPanel implements PropertyChangeListener
{
	/**
	 * Text is translated before initGUI lays out the components. moCRMData must exist before
	 * initGUI because the account combo is filled from its controller accounts.
	 */
	public GroupPanel(ActionListener oFinishAction)
	{
		super(new BorderLayout());
		internationalize();
		
		moCRMData = new CRMData(getCRMUserUID());
        initGUI(oFinishAction);
        
        moParent = MovementEntryGUI.getInstance();
        moFinishAction = oFinishAction;
	}

	/**
	 * Stays 0 unless the CRMUserUID system property is set.
	 */
	private long miCRMUserUID = 0;
    private final ActionListener moFinishAction;
	
    /**
     * Reads the CRMUserUID system property and caches it in miCRMUserUID. If the property is
     * absent, the current field value (0 on first call) is returned. A value such as "1234" yields
     * 1234. A non-numeric value such as "abc" throws a RuntimeException, so the panel cannot be
     * constructed.
     */
    private long getCRMUserUID()
	{
		String sCRMUserUID = System.getProperty("CRMUserUID");
		if (sCRMUserUID != null)
		{
			try 
			{
				miCRMUserUID = Long.parseLong(sCRMUserUID);
			}
			catch(NumberFormatException e)
			{
				throw new RuntimeException("CRM User UID is illegal - " + sCRMUserUID);
			}
		}
		
		return miCRMUserUID;
	}

    /**
     * Built with the CRM user UID and used in initGUI to fill the account combo.
     */
    private CRMData moCRMData = null;


    //Panel that holds the Close and Create Group Action buttons
	private final JPanel paButtons = new JPanel(new GridBagLayout());
    private final JButton pbClose = new JButton("Close");
	private final JButton pbGroup = new JButton("Create Group Action");

    //The main panel that holds the client filters, the asset search criteria
	//and the selection of the group action type.
	private final JPanel paOptions = new JPanel(new GridBagLayout());

    private final JLabel laFilterClients = new JLabel("FILTER CLIENTS");
	private final JLabel laOnlyMyClients = new JLabel("Only My Clients");
    private final JCheckBox ckOnlyMyClients = new JCheckBox();
    private final JLabel laAdminMethod = new JLabel("Administration Method");
    private final M2ComboBox cbAdminMethod = new M2ComboBox();
	private final JLabel laManageMethod = new JLabel("Manage Method");
    private final M2ComboBox cbManageMethod = new M2ComboBox();
	private final JLabel laAccount = new JLabel("Account");
    private final M2ComboBox cbAccount = new M2ComboBox();
	
	/**
	 * Holds the four action-type strings after a "Select Action Type" entry. Index 0 is used
	 * throughout as the reset or no-choice position.
	 */
	private final M2ComboBox cbGroupAction = new M2ComboBox();
	/**
	 * Filled with no leading entry, so every item is a TaxAnalysisData; createGroupOrders and
	 * switchDetailPanel cast the selection directly.
	 */
	private final M2ComboBox cbTaxAnalysis = new M2ComboBox();
	private final JLabel laGroupAction = new JLabel("Group Action");
	private final JLabel laTaxAnalysis = new JLabel("Tax Analysis");
    private AssetSearchPanel paAssetSearch = null;
    private JPanel paDetail = new JPanel();
    /**
     * Cards are looked up by the string names given at registration, so every show() call must use
     * one of those five names exactly.
     */
    private CardLayout paDetailCard = new CardLayout();
	private GroupDividendStdPanel paDividendStd = new GroupDividendStdPanel();
	private GroupDividendAuPanel paDividendAu = new GroupDividendAuPanel();
	private GroupCouponIntStdPanel paCouponIntStd = new GroupCouponIntStdPanel();
	private GroupOptionExpiryPanel paOptionExpiry = new GroupOptionExpiryPanel();
	private GroupCloseDelistedPanel paCloseDelisted = new GroupCloseDelistedPanel();
	
	private final JLabel laDate = new JLabel("Date");
    private final JButton pbDatePicker = new JButton("...");
	private final DateTextField edDate = new DateTextField(pbDatePicker);

	/**
	 * These display strings are the combo items and are also compared with equals() in
	 * createGroupOrders, switchDetailPanel, validateAssetTypeAndActionType and propertyChange, so
	 * a renamed constant changes all of them together.
	 */
	private static final String DIVIDEND = "Dividend";
    private static final String COUPON_INTEREST = "Coupon Interest";
    private static final String OPTION_EXPIRY = "Option Expiry";
    private static final String CLOSE_DELISTED = "Close De-Listed";

    /**
     * Fills the combos, wires the buttons and listeners, and lays out two GridBag columns. Filters
     * sit on the left, asset/date/action/tax in the middle, and the card panel on the right.
     */
    private void initGUI(ActionListener oFinishAction)
    {
	    paDetail.setLayout (paDetailCard);
        ckOnlyMyClients.setSelected(true);
	    // The order of this list is the order of the action combo below its placeholder.
	    List oActions = new ArrayList();
	    oActions.add(COUPON_INTEREST);
	    oActions.add(DIVIDEND);
	    oActions.add(OPTION_EXPIRY);
	    oActions.add(CLOSE_DELISTED);
	    
        List adminMethods = getDataSource().getAdminMethods();
        GUIManager.initComboBox(cbAdminMethod, adminMethods, "All Admin Methods");

        GUIManager.initComboBox(cbManageMethod, CRMData.getManageMethods(), "All Methods");         
        GUIManager.initComboBox(cbAccount, moCRMData.getControllerAccounts(), "All Accounts");
	    GUIManager.initComboBox(cbGroupAction, oActions, "Select Action Type");
	    GUIManager.initComboBox(cbTaxAnalysis, TaxAnalysisData.getTaxAnalysisTypes(), null);
	    // The account combo's edit field is handed to the asset search. This panel then listens
	    // for its property changes, which propertyChange uses to react to a newly picked asset.
	    paAssetSearch = new AssetSearchPanel(false,null,cbAccount.getEditField(),null,false,null,null,0);
	    paAssetSearch.addPropertyChangeListener(this);

        // set the widths of the combos and normalize them
        GUIManager.setPreferredWidth(cbAdminMethod, 150);
        // Gives the three filter combos the same width, based on the admin combo's 150-pixel
        // preferred width.
        GUIManager.normalizeComponentWidths(
	        new JComponent[] {cbAdminMethod, cbManageMethod, cbAccount});
		
		// The Close button and a successful group creation both go to this same listener.
		pbClose.addActionListener(oFinishAction);
		pbGroup.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent oEvent)
				{
					createGroupOrders();
				}
			}		
		);
				
        paButtons.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0) );
        paButtons.add(pbGroup, new GridBagConstraints(1, 0, 1, 1, 
				1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0) );

        add(paOptions, BorderLayout.CENTER);
        add(paButtons, BorderLayout.SOUTH);

	    // Makes the date-picker button a square as tall as the date field.
	    int iHeight = edDate.getPreferredSize().height;
	    pbDatePicker.setPreferredSize(new Dimension(iHeight, iHeight));
		
		paOptions.add(laFilterClients, new GridBagConstraints(0, 0, 2, 1, 
				0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 10, 2, 5), 0, 0));
		paOptions.add(laOnlyMyClients, new GridBagConstraints(0, 1, 1, 1, 
				0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 10, 2, 25), 0, 0));
		paOptions.add(ckOnlyMyClients, new GridBagConstraints(1, 1, 1, 1, 
				0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 7, 2, 0), 0, 0));
		paOptions.add(laAdminMethod, new GridBagConstraints(0, 2, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 10, 2, 5), 0, 0));
		paOptions.add(cbAdminMethod, new GridBagConstraints(1, 2, 1, 1, 
				0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 10, 2, 5), 0, 0));
		paOptions.add(laManageMethod, new GridBagConstraints(0, 3, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 10, 2, 5), 0, 0));
		paOptions.add(cbManageMethod, new GridBagConstraints(1, 3, 1, 1, 
				0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 10, 2, 5), 0, 0));
		paOptions.add(laAccount, new GridBagConstraints(0, 4, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 2, 5), 0, 0));
		paOptions.add(cbAccount, new GridBagConstraints(1, 4, 1, 1, 
				0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 2, 5), 0, 0));
		
		// The action and tax labels, asset code field and date field get equal widths, and the
		// asset search fields take the combo height so the middle column's rows line up.
		GUIManager.setPreferredWidth(paAssetSearch, 270);
		GUIManager.normalizeComponentWidths(
				new JComponent[] {laGroupAction, laTaxAnalysis, 
								  paAssetSearch.getCodeEdit(), edDate});
				
	    iHeight = cbGroupAction.getPreferredSize().height;
	    GUIManager.setPreferredHeight(paAssetSearch.getCodeEdit(), iHeight);
	    GUIManager.setPreferredHeight(paAssetSearch.getExchangeEdit(), iHeight);
	    GUIManager.setPreferredHeight(paAssetSearch.getDescriptionEdit(), iHeight);
		
		// The asset search spans grid columns 2–3 and rows 0–2. Date, action and tax follow in
		// rows 3–5.
		paOptions.add(paAssetSearch, new GridBagConstraints(2, 0, 2, 3, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 5), 0, 0));
		paOptions.add(laDate, new GridBagConstraints(2, 3, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 10, 2, 5), 0, 0));
		paOptions.add(edDate, new GridBagConstraints(3, 3, 1, 1, 
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 5, 2, 5), 0, 0));
		paOptions.add(laGroupAction, new GridBagConstraints(2, 4, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 10, 2, 5), 0, 0));
		paOptions.add(cbGroupAction, new GridBagConstraints(3, 4, 1, 1, 
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 5, 2, 5), 0, 0));				
		paOptions.add(laTaxAnalysis, new GridBagConstraints(2, 5, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 10, 2, 5), 0, 0));
		paOptions.add(cbTaxAnalysis, new GridBagConstraints(3, 5, 1, 1, 
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 5, 2, 5), 0, 0));
		// The detail panel sits in column 4, spans all six rows and is the only cell with
		// horizontal weight, so it takes any extra width.
		paOptions.add(paDetail, new GridBagConstraints(4, 0, 1, 6, 
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 5), 0, 0));

		//add all panels required for each of the group dialogs
		paDetail.add(paDividendStd, "paDividendStd");
		paDetail.add(paDividendAu, "paDividendAu");
		paDetail.add(paCouponIntStd, "paCouponIntStd");
		paDetail.add(paOptionExpiry, "paOptionExpiry");
		paDetail.add(paCloseDelisted, "paCloseDelisted");
		paDetailCard.addLayoutComponent(paDividendStd, "paDividendStd");
		paDetailCard.addLayoutComponent(paDividendAu, "paDividendAu");
		paDetailCard.addLayoutComponent(paCouponIntStd, "paCouponIntStd");
		paDetailCard.addLayoutComponent(paOptionExpiry, "paOptionExpiry");
		paDetailCard.addLayoutComponent(paCloseDelisted, "paCloseDelisted");
		paDetailCard.show(paDetail, "paDividendStd");
		
		// Both the action combo and the tax combo route to switchDetailPanel, because the dividend
		// card depends on both selections.
		cbGroupAction.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed (ActionEvent oEvent)
				{
					switchDetailPanel();										
				}
			}		
		);
				
		cbTaxAnalysis.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent oEvent)
				{
					switchDetailPanel();
				}
			}		
		);

	    // Leaving the date field runs its own date validation; gaining focus does nothing.
	    edDate.addFocusListener
	    (
		    new FocusAdapter()
		    {
			    public void focusGained(FocusEvent oEvent)
			    {
			    }

			    public void focusLost(FocusEvent oEvent)
			    {
				    GroupPanel.this.edDate.validateDate();
			    }
		    }
	    );
    }

	/**
	 * Resets the panel for a fresh entry each time it takes focus, then puts focus on the Only My
	 * Clients checkbox.
	 */
	public void requestFocus()
    {
	   // preselect the user's default exchange
      ExchangeData oExchange = null;
      // The user's default exchange is looked up only when QuikOwnerData holds any entries;
      // otherwise the exchange combo is set to null.
      if (QuikOwnerData.get().size() > 0)
      {
		  Exchange exchange = CRMControl.getDataSource().getUser().getDefaultExchange();
		  String    uid = exchange.getUID();
		  oExchange = ExchangeData.getByUID(uid);
      }
      paAssetSearch.clearGUI();
      paAssetSearch.getExchangeCB().setSelectedItem(oExchange);

	  // Installing the default policy here also builds the Australian-dividend and coupon
	  // policies. switchDetailPanel installs those fields, which stay null until
	  // getDefaultFocusPolicy has run.
	  MovementEntryGUI.getInstance().setFocusTraversalPolicy(getDefaultFocusPolicy());
	  super.requestFocus();
   	  // The date resets to today, formatted by M2Formatter so validateGeneral can parse it back.
   	  edDate.setText(M2Formatter.formatDate(new Date()));
	  paDividendAu.clearGUI();
	  paDividendStd.clearGUI();
	  paCouponIntStd.clearGUI();
      // Index 0 is each combo's placeholder or "All" entry, so all filters and the action type
      // start unset.
      cbAccount.setSelectedIndex(0);
      cbGroupAction.setSelectedIndex(0);
      cbAdminMethod.setSelectedIndex(0);
      cbManageMethod.setSelectedIndex(0);
      cbTaxAnalysis.setSelectedIndex(0);

	  ckOnlyMyClients.requestFocus();
    }
	
	private GenericFocusPolicy moDivStdPolicy = null;
	private GenericFocusPolicy moDivAuPolicy = null;
	private GenericFocusPolicy moCouponIntStdPolicy = null;
	private final Component moParent;

	/**
	 * Adds the tab-order prefix shared by every focus policy: filters, then exchange and code,
	 * date, action and tax.
	 */
	private void addTabComponents(ComponentHolder oHolder)
	{
		oHolder.add(ckOnlyMyClients);
		oHolder.add(cbAdminMethod.getEditField());
		oHolder.add(cbManageMethod.getEditField());
		oHolder.add(cbAccount.getEditField());
		oHolder.add(paAssetSearch.getExchangeEdit());	
		oHolder.add(paAssetSearch.getCodeEdit());
		oHolder.add(edDate);
		oHolder.add(cbGroupAction.getEditField());
		oHolder.add(cbTaxAnalysis.getEditField());
	}

	/**
	 * Builds three focus policies once, on the first call. Each has the shared prefix, then one
	 * editor's own fields, then Create Group Action and Close. Only the standard-dividend policy
	 * is returned. The option-expiry and close-delisted cards have no policy of their own, so
	 * switchDetailPanel leaves the current one in place for them.
	 */
	public GenericFocusPolicy getDefaultFocusPolicy()
	{			
		if (moDivStdPolicy == null)
		{
			moDivStdPolicy = new GenericFocusPolicy();
			ComponentHolder oHolder = new ComponentHolder();
			addTabComponents(oHolder);
			paDividendStd.addTabComponents(oHolder);
			oHolder.add(pbGroup);
			oHolder.add(pbClose);
			moDivStdPolicy.add(oHolder);

			moDivAuPolicy = new GenericFocusPolicy();
			oHolder = new ComponentHolder();
			addTabComponents(oHolder);
			paDividendAu.addTabComponents(oHolder);
			oHolder.add(pbGroup);
			oHolder.add(pbClose);
			moDivAuPolicy.add(oHolder);

			moCouponIntStdPolicy = new GenericFocusPolicy();
			oHolder = new ComponentHolder();
			addTabComponents(oHolder);
			paCouponIntStd.addTabComponents(oHolder);
			oHolder.add(pbGroup);
			oHolder.add(pbClose);
			moCouponIntStdPolicy.add(oHolder);
		}
		return moDivStdPolicy;		
	}
	
	/**
	 * Dispatches on the selected action string. The placeholder matches none of the four
	 * constants, so pressing the button with no action chosen does nothing.
	 */
	private void createGroupOrders()
	{
		String sType = cbGroupAction.getSelectedItem().toString();
		TaxAnalysisData oAnalTax = (TaxAnalysisData)cbTaxAnalysis.getSelectedItem();
		if (sType.equals(DIVIDEND))
		{
			// A Dividend with the no-tax-analysis entry uses the standard editor; any other tax
			// analysis goes to the Australian editor.
			if(oAnalTax.isNoTaxAnalysisInstance())
			{
				createDividendStd();
			}
			else
			{
				createDividendAuTax();
			}
		}
		else if (sType.equals(COUPON_INTEREST))
		{
			// The coupon editor receives the chosen tax analysis before it validates and builds
			// movements.
			paCouponIntStd.setTaxAnalysis(oAnalTax);
			createCouponIntStd();
		}
		else if (sType.equals(OPTION_EXPIRY))
		{
			createOptionExpiry();
		}
		else if (sType.equals(CLOSE_DELISTED))
		{
			createCloseDelisted();
		}		
	}
	
	/**
	 * Runs general checks, then the Australian dividend editor's own field checks, before any data
	 * is fetched. The currency comes from the editor, the asset from the search panel.
	 */
	private void createDividendAuTax()
	{
		if (validateGeneral())
		{
			if (paDividendAu.validateFields())
			{
				String sCcyUID = paDividendAu.getCurrencyUID();
				String sAssetUID = paAssetSearch.getAsset().getUID();
				CreateMovementsTask oTask = 
					new CreateMovementsTask(paDividendAu, sCcyUID, sAssetUID, getSelectedControllerAccount());
				// The wait cursor is restored in finally, so it is reset even if showing the
				// progress dialog throws.
				MovementEntryGUI.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					getProgressBarDialog().setMessage("Creating group movements...");
					getProgressBarDialog().showProgressBar(oTask);
				}
				finally
				{
					MovementEntryGUI.getInstance().setCursor(Cursor.getDefaultCursor());
				}
				if (oTask.hasErrors())
				{
					GUIManager.showM2MessageDialog(moParent, oTask.getErrorMessage());
				}
				else
				{
					// On success the finish listener receives an event with id 69 and command
					// "Closing now!", the same listener the Close button uses.
					moFinishAction.actionPerformed(new ActionEvent(this, 69, "Closing now!"));
				}
			}
		}		
	}

    /**
     * Returns null when the account combo shows its "All Accounts" entry, which means the task
     * applies no account filter.
     */
    private ControllerAccount getSelectedControllerAccount()
    {
        ControllerAccount controllerAccount = null;
        if (cbAccount.getSelectedItem() instanceof ControllerAccount)
        {
            controllerAccount = (ControllerAccount)cbAccount.getSelectedItem();
        }
        return controllerAccount;
    }

	/**
	 * Same flow as createDividendAuTax but with the standard dividend editor and without the wait
	 * cursor.
	 */
	private void createDividendStd()
	{
		if (validateGeneral())
		{
			if (paDividendStd.validateFields())
			{
				String sCcyUID = paDividendStd.getCurrencyUID();
				String sAssetUID = paAssetSearch.getAsset().getUID();
				CreateMovementsTask oTask = 
					new CreateMovementsTask(paDividendStd, sCcyUID, sAssetUID, getSelectedControllerAccount());
				getProgressBarDialog().setMessage("Creating group movements...");
				getProgressBarDialog().showProgressBar(oTask);
				if (oTask.hasErrors())
				{
					GUIManager.showM2MessageDialog(moParent, oTask.getErrorMessage());
				}
				else
				{
					moFinishAction.actionPerformed(new ActionEvent(this, 69, "Closing now!"));
				}
			}	
		}		
	}

	/**
	 * Same flow for coupon interest. The tax analysis was already pushed into the editor by
	 * createGroupOrders.
	 */
	private void createCouponIntStd()
	{
		if (validateGeneral())
		{
			if (paCouponIntStd.validateFields())
			{
				String sCcyUID = paCouponIntStd.getCurrencyUID();	
				String sAssetUID = paAssetSearch.getAsset().getUID();
				CreateMovementsTask oTask = 
					new CreateMovementsTask(paCouponIntStd, sCcyUID, sAssetUID, getSelectedControllerAccount());
				getProgressBarDialog().setMessage("Creating group movements...");
				getProgressBarDialog().showProgressBar(oTask);
				if (oTask.hasErrors())
					GUIManager.showM2MessageDialog(moParent, oTask.getErrorMessage());
				else
					moFinishAction.actionPerformed(new ActionEvent(this, 69, "Closing now!"));
			}			
		}		
	}
	
	/**
	 * Option expiry has only the general checks; the option-expiry editor gets no field validation
	 * call here.
	 */
	private void createOptionExpiry()
	{
		if (validateGeneral())
		{
			String sCcyUID = "282"; //no UI for this, the currency is fixed
			String sAssetUID = paAssetSearch.getAsset().getUID();
			CreateMovementsTask oTask = 
				new CreateMovementsTask(paOptionExpiry, sCcyUID, sAssetUID, getSelectedControllerAccount());
			MovementEntryGUI.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				getProgressBarDialog().setMessage("Creating group movements...");
				getProgressBarDialog().showProgressBar(oTask);
			}
			finally
			{
				MovementEntryGUI.getInstance().setCursor(Cursor.getDefaultCursor());
			}
			if (oTask.hasErrors())
			{
				GUIManager.showM2MessageDialog(moParent, oTask.getErrorMessage());
			}
			else
			{
				moFinishAction.actionPerformed(new ActionEvent(this, 69, "Closing now!"));
			}
		}
	}

	/**
	 * Besides the general checks, the asset must carry a ceased-trading date not later than the
	 * action date. Because Date.after is strict, an action date equal to the ceased-trading date
	 * passes.
	 */
	private void createCloseDelisted()
	{
		if (validateGeneral())
		{
			AssetData asset = paAssetSearch.getAsset();
			Date ceasedTradingDate = asset.getCeasedTradingDate();
			// validateGeneral has already rejected an unparsable date, so groupOrderDate is
			// non-null here.
			Date groupOrderDate = M2Formatter.parseDateString(edDate.getText());
			if (ceasedTradingDate == null)
			{
				GUIManager.showM2MessageDialog(moParent, "Asset has not ceased trading.");
				return;
			}
			else if (ceasedTradingDate.after(groupOrderDate))
			{
				GUIManager.showM2MessageDialog(moParent, "Action date must be after the date the asset ceased trading.");
				return;
			}

			String sCcyUID = "282"; //no UI for this, the currency is fixed
			String sAssetUID = paAssetSearch.getAsset().getUID();
			CreateMovementsTask oTask =
				new CreateMovementsTask(paCloseDelisted, sCcyUID, sAssetUID, getSelectedControllerAccount());
			MovementEntryGUI.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				getProgressBarDialog().setMessage("Creating group movements...");
				getProgressBarDialog().showProgressBar(oTask);
			}
			finally
			{
				MovementEntryGUI.getInstance().setCursor(Cursor.getDefaultCursor());
			}
			if (oTask.hasErrors())
			{
				GUIManager.showM2MessageDialog(moParent, oTask.getErrorMessage());
			}
			else
			{
				moFinishAction.actionPerformed(new ActionEvent(this, 69, "Closing now!"));
			}
		}
	}

	/**
	 * Checks the date first, then the asset, stopping at the first failure. The offending field
	 * gets focus, and for the date also its error state.
	 */
	private boolean validateGeneral()
	{
		if (M2Formatter.parseDateString(edDate.getText()) == null)
		{
			GUIManager.showM2MessageDialog(moParent, "Please enter a valid date.");
			edDate.setErrorState();
			edDate.requestFocus();
			return false;
		}
        if (paAssetSearch.getAsset() == null)
        {
            GUIManager.showM2MessageDialog(moParent, "Please select an asset.");
            paAssetSearch.getCodeEdit().requestFocus();
            return false;
        }
		return true;
	}
	
    /**
     * Turns the filter widgets into arguments for CRMData.getGroupOrdersClients. The checkbox
     * becomes 1 or 0. The admin and manage combos give their code, or an empty string at index 0.
     * The account gives its CRM ID, or null when not a ControllerAccount. The two fixed -1
     * arguments are passed as is. CreateMovementsTask.filterClients casts the returned items to
     * QuikOwnerData.
     */
    private List getOwners()
    {
        int iOnlyMyClients = 0;
        if (ckOnlyMyClients.isSelected())
        {
            iOnlyMyClients = 1;
        }
        int iInvestStrategy = -1;    
        RefItem oAdminMethod = null;
        String sAdminMethod = "";
        if (cbAdminMethod.getSelectedIndex() > 0)
        {
            oAdminMethod = (RefItem)cbAdminMethod.getSelectedItem();
        }
        if (oAdminMethod != null)
        {
            sAdminMethod = oAdminMethod.getCode();
        }
        ManageMethodData oManageMethod = null;
        String sManageMethod = "";
        if (cbManageMethod.getSelectedIndex() > 0)
        {
            oManageMethod = (ManageMethodData)cbManageMethod.getSelectedItem();
        }
        if (oManageMethod != null)
        {
            sManageMethod = oManageMethod.getCode();
        }
        String sAccountID = null;
        if (cbAccount.getSelectedItem() instanceof ControllerAccount)
        {
            ControllerAccount oAccount = (ControllerAccount)cbAccount.getSelectedItem();
            sAccountID = oAccount.getCRMID();
        }
        return CRMData.getGroupOrdersClients(iOnlyMyClients,
                                  -1,
                                  sAdminMethod,
                                  sManageMethod,
                                  -1L,
                                  sAccountID);
    }
	
	/**
	 * Checks the picked asset's type name against the chosen action. On a mismatch it shows a
	 * message, resets the action combo to index 0 and returns false. It returns true when no asset
	 * is picked, and for Close De-Listed or the placeholder. This check compares type names such
	 * as "Shares - Ords", whereas propertyChange compares type codes such as "Share".
	 */
	private boolean validateAssetTypeAndActionType()
	{
		String sActionType = "" + cbGroupAction.getSelectedItem();
		AssetData oAsset = paAssetSearch.getAsset();
		if (oAsset == null)
		{
			return true; //the asset is checked again in validateGeneral
		}
		String sAssetType = oAsset.getType().getName();
		if (sActionType.equals(DIVIDEND))
		{
			if (!sAssetType.equals("Shares - Ords") && !sAssetType.equals("Bonds-ASX"))
			{
				String sMsg = "Asset must be a 'Shares Ords', or 'ASX Bond' for a Dividend group action";
				GUIManager.showM2MessageDialog(moParent, sMsg);
				cbGroupAction.setSelectedIndex(0);
				return false;
			}
			return true;
		}
		else if (sActionType.equals(COUPON_INTEREST))
		{
			if (!sAssetType.equals("Bonds") && !sAssetType.equals("Convertible Bonds") && !sAssetType.equals("Bonds-ASX"))
			{
				String sMsg = "Asset must be a 'Bond', 'Convertible Bond' or 'ASX Bond' for a Coupon Interest group action";
				GUIManager.showM2MessageDialog(moParent, sMsg);
				cbGroupAction.setSelectedIndex(0);
				return false;
			}
			return true;
		}
		else if (sActionType.equals(OPTION_EXPIRY))
		{
			if (sAssetType.equals("Option"))
			{
				return true;
			}
			else
			{
				String sMsg = "Asset must be an 'Option' for a Option Expiry group action";
				GUIManager.showM2MessageDialog(moParent, sMsg);
				cbGroupAction.setSelectedIndex(0);
				return false;
			}
		}		
		return true;
	}
	
	/**
	 * Runs on every action or tax change and stops early if the asset/action check fails. Dividend
	 * shows the Australian card only for the Australian tax-analysis entry and the standard card
	 * otherwise. Coupon interest shows its card. Both enable the tax combo.
	 */
	private void switchDetailPanel()
	{
		if (!validateAssetTypeAndActionType())
		{
			return;
		}
		String sType = (cbGroupAction.getSelectedItem() + "");
		if (sType.equals(DIVIDEND))
		{
			cbTaxAnalysis.setEnabled(true);
			TaxAnalysisData oTax = (TaxAnalysisData)cbTaxAnalysis.getSelectedItem();
			if (oTax.isAustralianTaxAnalysisInstance())
			{
				paDetailCard.show(paDetail, "paDividendAu");
				MovementEntryGUI.getInstance().setFocusTraversalPolicy(moDivAuPolicy);
			}
			else
			{
				paDetailCard.show(paDetail, "paDividendStd");
				MovementEntryGUI.getInstance().setFocusTraversalPolicy(moDivStdPolicy);
			}
		}
		else if (sType.equals(COUPON_INTEREST))
		{
			paDetailCard.show(paDetail, "paCouponIntStd");
			MovementEntryGUI.getInstance().setFocusTraversalPolicy(moCouponIntStdPolicy);
			cbTaxAnalysis.setEnabled(true);
		}
		else if (sType.equals(CLOSE_DELISTED))
		{
			paDetailCard.show(paDetail, "paCloseDelisted");
			cbTaxAnalysis.setEnabled(false);
		}
		else //Assuming Option Expiry
		{
			paDetailCard.show(paDetail, "paOptionExpiry");
			cbTaxAnalysis.setSelectedItem(TaxAnalysisData.getNoTaxAnalysisInstance());
			cbTaxAnalysis.setEnabled(false);
		}
	}

    private M2DataSource getDataSource()
    {
        return CRMControl.getDataSource();
    }
     
	/**
	 * Builds the movements for one group action. It captures the currency, asset UID, controller
	 * account and detail editor when created, but reads the date, client filters and asset from
	 * the panel when start runs. Any exception becomes msErrorMessage, which stays empty on
	 * success.
	 */
	private class CreateMovementsTask extends LongIndeterminateTask
	{
	    public CreateMovementsTask(CreateGroupMovementsInterface oInterface, String sCcyUID, String sAssetUID, ControllerAccount oControllerAccount)
		{
			super();
			moInterface = oInterface;
			msCcyUID = sCcyUID;
			msAssetUID = sAssetUID;
            moControllerAccount = oControllerAccount;
		}
	    private final String msCcyUID;
	    private final String msAssetUID;
		private final ControllerAccount moControllerAccount;
        private final CreateGroupMovementsInterface moInterface;
		private String msErrorMessage = "";
		    
		/**
		 * Parses the date, gets the filtered owners and fetches their holdings of the asset. It
		 * then narrows by controller account, loads the client records and asks the editor for
		 * movements, which are added to MovementEntryGUI. Every Exception is caught, so the
		 * elapsed-time log line and setDone(true) are reached whether or not creation fails.
		 */
		public void start()
		{
			long startTime = System.currentTimeMillis();			
		    try
		    {
			    Date date = M2Formatter.parseDateString(edDate.getText());
			    List owners = getOwners();
			    List assetOwnersHoldings = new ArrayList();
			    // With fewer than 40 owners (e.g. 39) the owner list goes into the query itself.
			    // With 40 or more, holdings for all owners of the asset are fetched with a null
			    // owner list and then filtered in memory by filterClients.
			    if (owners.size() < 40)
			    {
				    AssetOwnersHoldingsSearchParameters searchParameters =
					    new AssetOwnersHoldingsSearchParameters(msCcyUID,
															    msAssetUID,
															    date,
															    owners);
				    assetOwnersHoldings = getDataSource().getAssetOwnersHoldings(searchParameters);
			    }
			    else
			    {
				    AssetOwnersHoldingsSearchParameters searchParameters =
					    new AssetOwnersHoldingsSearchParameters(msCcyUID,
															    msAssetUID,
															    date,
															    null);
				    List ownersHoldings = getDataSource().getAssetOwnersHoldings(searchParameters);
				    assetOwnersHoldings = filterClients(owners, ownersHoldings);
			    }
			    // This filter removes entries from each holdings list in place, so it must run
			    // before loadClients and createMovements read them.
			    if (moControllerAccount != null)
			    {
                    moLogger.debug("filtering by controller account");
				    filterHoldingsByOwnerControllerAccount(assetOwnersHoldings, moControllerAccount);
			    }

			   	// Client records are loaded for every owner left after filtering, before the
			   	// editor creates movements.
			   	loadClients(assetOwnersHoldings); 

			   List oMvmts = moInterface.createMovements(paAssetSearch.getAsset(), 
                                                		date, 
                                                		assetOwnersHoldings);
			    MovementEntryGUI.getInstance().addMovements(oMvmts);
		    }
		    catch (Exception e)
		    {
			    e.printStackTrace();
			    msErrorMessage = "An unexpected error occurred while creating the group movements. (" + e.getMessage() + ")";
		    }
			long endTime = System.currentTimeMillis();
			moLogger.debug(" Group action - Create Movements: " + (endTime - startTime) + "(ms)");
		    setDone(true);
		}

		/**
		 * Keeps only the holdings entries whose owner UID belongs to an owner in the filtered
		 * list, preserving their order. Owners are put in a map keyed by UID, so each entry is a
		 * single lookup. Example: owners {A, B} and holdings for A, C, B give A, B.
		 */
		private List filterClients(List owners, List ownersHoldings)
		{
			List assetOwnersHoldings = new ArrayList();
			Map ownersMap = new HashMap();
			for (int i = 0; i < owners.size(); i++)
			{
				QuikOwnerData owner = (QuikOwnerData)owners.get(i);
				ownersMap.put(owner.getUID(), owner);
			}
			for (int i = 0; i < ownersHoldings.size(); i++)
			{
				AssetOwnersHoldingsData assetOwnersHolding = (AssetOwnersHoldingsData)ownersHoldings.get(i);
				if (ownersMap.get(assetOwnersHolding.getOwnerUid()) != null)
				{
					assetOwnersHoldings.add(assetOwnersHolding);
				}
			}
			return assetOwnersHoldings;
		}

		/**
		 * For each owner entry, removes every holding whose account differs from the controller
		 * account's short name. Owner entries stay in the list even if all their holdings are
		 * removed.
		 */
		private void filterHoldingsByOwnerControllerAccount(List ownersHoldings, ControllerAccount controllerAccount)
		{
			moLogger.debug("controller account getShortName = " + controllerAccount.getShortName());

			for (int i = 0; i < ownersHoldings.size(); i++)
			{
				AssetOwnersHoldingsData assetOwnersHoldings = (AssetOwnersHoldingsData)ownersHoldings.get(i);
				List holdings = assetOwnersHoldings.getHoldings();
				// Walks backwards from the last index, k-1, so removing an item never shifts one
				// that has not yet been visited. With 3 holdings it checks indexes 2, 1, then 0.
				for(int k = holdings.size(); k > 0; k--)
				{
					HoldingData holding = (HoldingData)holdings.get(k-1);
					moLogger.debug("holding.getAccount = " + holding.getAccount());
					if (controllerAccount != null)
					{
						if (!controllerAccount.getShortName().equals(holding.getAccount()))
						{
							moLogger.debug("account does match, keepingremoving");
							holdings.remove(holding);
						}
					}
				}
			}
		}

    	/**
    	 * Resolves one ClientProxy per remaining owner entry and loads them all in a single
    	 * loadClients call.
    	 */
    	private void loadClients(List assetOwnersHoldings)
		{
		  	List clientsLoad = new ArrayList();
			for (int i = 0; i < assetOwnersHoldings.size(); i++)
			{
				AssetOwnersHoldingsData assetOwnersHolding = (AssetOwnersHoldingsData)assetOwnersHoldings.get(i);
				ClientProxy client = getDataSource().getClientProxyByUID(assetOwnersHolding.getOwnerUid());
				clientsLoad.add(client);				
			}
			getDataSource().loadClients(clientsLoad, false);
    	}

		public com.ralbera.m2crm.data.M2DataSource getDataSource()
		{
			return CRMControl.getDataSource();
		}

		/**
		 * The message is set only in start's catch block, so a non-empty message means the run
		 * failed.
		 */
		public boolean hasErrors()
		{
			return msErrorMessage.length() != 0;
		}

		public String getErrorMessage()
		{
			return msErrorMessage;
		}

	}
	
	/**
	 * Returns the date field's own validated date.
	 */
	private Date getDate()
	{
	    return edDate.validateDate();
	}
	
	/**
	 * Static, so one dialog is shared by every GroupPanel. It is created on first use with
	 * MovementEntryGUI's parent frame and reused afterwards.
	 */
	private static ProgressBarDialog moProgressDialog = null;
	private ProgressBarDialog getProgressBarDialog()
	{
		if (moProgressDialog == null)
		{
			moProgressDialog = new ProgressBarDialog(MovementEntryGUI.getParentFrame(), "Group Movement Creation", true);
		} 
		return moProgressDialog;
	}

	/**
	 * Reacts only to "asset" events from the asset search. The new asset, possibly null, goes to
	 * every detail editor except option expiry. The action combo is then set from the asset's type
	 * code: "Bond", "BondASX", "MortBacSec" or "Convert" give Coupon Interest, "Share" gives
	 * Dividend and "Option" gives Option Expiry. Any other code, or no asset, resets the combo to
	 * index 0.
	 */
	public void propertyChange(PropertyChangeEvent oEvent)
	{
		if (oEvent.getPropertyName().equals("asset"))
		{
			AssetData oAsset = paAssetSearch.getAsset();
			paDividendAu.setAsset(oAsset);
			paDividendStd.setAsset(oAsset);
			paCouponIntStd.setAsset(oAsset);
			paCloseDelisted.setAsset(oAsset);
			String sGroupAction = null;
			if (oAsset != null)
			{
				String sAssetType = oAsset.getType().getCode();
				if (sAssetType.equals("Bond") 	|| 
					sAssetType.equals("BondASX")|| 
					sAssetType.equals("MortBacSec") ||
					sAssetType.equals("Convert"))
				{
					sGroupAction = COUPON_INTEREST;		
				}
				else if (sAssetType.equals("Share"))
				{
					sGroupAction = DIVIDEND;
				}
				else if (sAssetType.equals("Option"))
				{
					sGroupAction = OPTION_EXPIRY;
				}				
			}
			if (sGroupAction != null)
			{
			    cbGroupAction.setSelectedItem(sGroupAction);
			}
			else
			{
			    cbGroupAction.setSelectedIndex(0);
			}
		}
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * Overwrites the default label and button texts set in the field initializers with translated
	 * ones. It runs from the constructor before initGUI.
	 */
	private void internationalize()
	{
		pbClose.setText(translate("LAB0046"));	//Close
		pbGroup.setText(translate("LAB0260")); //Create Group Action

		laFilterClients.setText(translate("LAB0094")); //FILTER CLIENTS
		laOnlyMyClients.setText(translate("LAB0148")); //Only My Clients
		laAdminMethod.setText(translate("LAB1140")); //Administration Method
		laManageMethod.setText(translate("LAB0129"));//Manage Method
		laAccount.setText(translate("LAB0002"));	//Account
		laGroupAction.setText(translate("LAB0261")); //Group Action
		laTaxAnalysis.setText(translate("LAB0262")); //Tax Analysis
		laDate.setText(translate("LAB0069")); //Date
	}

     private static final Logger moLogger = 
            Logger.getLogger(GroupPanel.class);
}
