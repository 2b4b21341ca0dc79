/*
 * Swing panel for picking the underlying asset of a Contract For Difference private asset: it lays
 * out an exchange combo box, a code/name field, a description field and two search buttons, then
 * hands them to an AssetSearchComponent that runs the searches. The search component calls
 * assetSelected back, which keeps the chosen AssetData and the UID of the exchange selected in the
 * combo at that moment. validateInput refuses saving until an asset is held, and deriveBeanFromGUI
 * then copies both values into the PrivateAssetBean. populateGUI goes the other way, selecting the
 * bean's exchange and loading its asset, then routes it through assetSelected so the same state is
 * set.
 */
package com.ralbera.m2crm.assetinfo.pvt_asset;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * GUI panel for handling Contract For Difference instruments.  The GUI requires
 * an exchange authority choice and an underlying asset to be searched for. This
 * class handles all of that GUI logic.
 */
public class CFDAssetPanel extends javax.swing.JPanel implements AssetSearchListener,
	AssetSearchParent,PrivateAssetPanelInterface {
	
	/** Creates new form CFDAssetPanel */
	public CFDAssetPanel() {
		// initComponents must run first, because initAssetSearch resizes these fields and passes
		// them to the search component; with the order swapped they would still be null.
		initComponents();
		initAssetSearch();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		laTitle = new javax.swing.JLabel();
		cbExchangeAuthority = new javax.swing.JComboBox();
		edCodeName = new javax.swing.JTextField();
		edDescription = new javax.swing.JTextField();
		laSearch = new javax.swing.JLabel();
		pbName = new com.ralbera.fancy.NavigationButton();
		pbCode = new com.ralbera.fancy.NavigationButton();
		java.awt.GridBagConstraints gridBagConstraints;

		// Row 0 holds the title, rows 1 to 3 the exchange combo with the Search label and both
		// buttons beside it, and row 4 the code/name field and the description field.
		setLayout(new java.awt.GridBagLayout());

		laTitle.setText("Underlying Asset");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
		add(laTitle, gridBagConstraints);

		// These sizes are later replaced by initAssetSearch, which fixes the combo's minimum,
		// maximum and preferred size at 153 by 21.
		cbExchangeAuthority.setMaximumSize(new java.awt.Dimension(32767, 21));
		cbExchangeAuthority.setMinimumSize(new java.awt.Dimension(153, 21));
		cbExchangeAuthority.setPreferredSize(new java.awt.Dimension(153, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
		add(cbExchangeAuthority, gridBagConstraints);

		edCodeName.setMaximumSize(new java.awt.Dimension(2147483647, 21));
		edCodeName.setMinimumSize(new java.awt.Dimension(153, 21));
		edCodeName.setPreferredSize(new java.awt.Dimension(153, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 0);
		add(edCodeName, gridBagConstraints);

		// The description starts disabled and read-only; initAssetSearch enables it but keeps it
		// non-editable, so it only ever shows text set by code.
		edDescription.setEditable(false);
		edDescription.setEnabled(false);
		edDescription.setMaximumSize(new java.awt.Dimension(2147483647, 21));
		edDescription.setMinimumSize(new java.awt.Dimension(158, 21));
		edDescription.setPreferredSize(new java.awt.Dimension(158, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 6, 10, 10);
		add(edDescription, gridBagConstraints);

		laSearch.setText("Search");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(9, 36, 0, 0);
		add(laSearch, gridBagConstraints);

		pbName.setText("By Name");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(7, 4, 0, 0);
		add(pbName, gridBagConstraints);

		pbCode.setText("By Code");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 10);
		add(pbCode, gridBagConstraints);

	}//GEN-END:initComponents
	
	/** The dialog used when searching for Underlying assets and currencies **/
	private AssetSearchComponent assetSearchComponent=null;
	
	/** The asset data for the underlying asset **/
	private AssetData assetData;
	
	/**
	 * Initializes the AssetSearchDialog
	 */
	public void initAssetSearch() {
		// fix the sizes of the search fields
		Dimension size = new Dimension(153, 21);
		edCodeName.setMinimumSize(size);
		edCodeName.setMaximumSize(size);
		edCodeName.setPreferredSize(size);
		cbExchangeAuthority.setMinimumSize(size);
		cbExchangeAuthority.setMaximumSize(size);
		cbExchangeAuthority.setPreferredSize(size);
		
		size = new Dimension(158, 21);
		edDescription.setMinimumSize(size);
		edDescription.setMaximumSize(size);
		edDescription.setPreferredSize(size);
		edCodeName.setText("");
		edDescription.setText("");
		
		// The search component drives the combo, both buttons and both text fields, and starts on
		// the code of the user's default exchange.
		assetSearchComponent = new AssetSearchComponent(this,cbExchangeAuthority,pbName,pbCode,edCodeName,edDescription,null,getExchangeCode(),true);
		// Searches are scoped to the logged-in user's company UID.
		String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
		assetSearchComponent.setCompanyId(companyId);
		// Registering this panel makes the component report selections through assetSelected,
		// which is the only place assetData and exchangeUID are set.
		assetSearchComponent.addListener(this);
		assetSearchComponent.setDisplayMessages(false);
		// Starts from an empty selection, so the fields hold no asset before the first search.
		assetSearchComponent.clearAsset(true,true);
		assetSearchComponent.setDisplayExchangeName(true);
		
		// on the first initialisation enable everything
		cbExchangeAuthority.setEnabled(true);
		pbName.setEnabled(true);
		edCodeName.setEnabled(true);
		edCodeName.setEditable(true);
		edDescription.setEnabled(true);
		// Enabled but non-editable, so the description can display the found asset's name without
		// the user typing into it.
		edDescription.setEditable(false);
	}
	
	/**
	 * Get the code for the default exchange of the user
	 * @return the default exchange code for the logged in user
	 */
	private String getExchangeCode() {
		Exchange oExchange;
		// The logged-in user must have a default exchange, because its code is read without a null
		// check.
		oExchange = CRMControl.getDataSource().getUser().getDefaultExchange();
		return oExchange.getCode();
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.asset_components.AssetSearchListener#assetSelected(com.ralbera.asset_components.AssetData)
	 */
	public void assetSelected(AssetData assetData) {
		// exchangeUID is reset to 0 first, so a null selection leaves no exchange from an earlier
		// pick. Otherwise the combo's selected item must be an ExchangeData with a numeric UID: a
		// UID of "17" becomes 17L, while a non-numeric one throws NumberFormatException.
		this.assetData = assetData;
		exchangeUID=0;
		if (assetData != null)
			exchangeUID = Long.parseLong(((ExchangeData)cbExchangeAuthority.getSelectedItem()).getUID());
	}
	
	/** The exchange UID of the selected underlying asset, used to spot when
	 * the user changes the exchange or the asset.
	 */
	private long exchangeUID = 0L;
	
	/* (non-Javadoc)
	 * @see com.ralbera.asset_components.AssetSearchParent#privateAssetSearchInvoked(java.lang.String)
	 */
	public List privateAssetSearchInvoked(String criteria) {
		// This panel supplies no private-asset search results, so the component always gets an
		// empty list; the display and currency callbacks nearby likewise do nothing.
		return new ArrayList(0);
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.asset_components.AssetSearchParent#privateAssetSearchDisplayInvoked(java.lang.String)
	 */
	public void privateAssetSearchDisplayInvoked(String uid) {
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.asset_components.AssetSearchParent#handleMessage(java.lang.String)
	 */
	public void handleMessage(String sMsg) {
                // Messages from the search component are passed to the main CRM frame's error
                // handler.
                CRMControl.getCRMFrame().handleError(sMsg);
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.asset_components.AssetSearchParent#currencySearched(java.lang.String)
	 */
	public void currencySearched(String code) {
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetPanelInterface#getTabSequenceComponents()
	 */
	public List<Component> getTabSequenceComponents() {
		// Tab order covers only the exchange combo and then the code field; the buttons and the
		// description are left out.
		List<Component> results = new ArrayList<Component>(2);
		results.add(cbExchangeAuthority);
		results.add(edCodeName);
		return results;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetPanelInterface#validateInput()
	 */
	public String validateInput() {
		// A null return means the input is valid. This check also has to pass before
		// deriveBeanFromGUI, which dereferences assetData without a test.
		if (assetData == null)
			return "Contract For Difference assets must have an underlying asset selected.";
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetPanelInterface#deriveBeanFromGUI(com.ralbera.m2web.asset.PrivateAssetBean)
	 */
	public void deriveBeanFromGUI(PrivateAssetBean privateAssetBean) {
		// hack for the underlying access id because this can not be modified in
		// this window, so we just reset it if they change it.
		if (!assetData.getUID().equals(privateAssetBean.getInvestAssetUID()+"")||
			exchangeUID != privateAssetBean.getInvestAssetExchangeUID())
			privateAssetBean.setUnderlyingAccessID(0);
		
				// These writes must come after the comparison above, since they overwrite the very
				// values it compares. For example, a held asset UID "42" against a bean UID of 43
				// zeroes the underlying access ID first. The asset UID must parse as a long.
				privateAssetBean.setInvestAssetUID(Long.parseLong(assetData.getUID()));
				privateAssetBean.setInvestAssetExchangeUID(exchangeUID);
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetPanelInterface#populateGUI(com.ralbera.m2web.asset.PrivateAssetBean)
	 */
	public void populateGUI(PrivateAssetBean privateAssetBean) {
			
		// A bean asset UID of 0 means no underlying asset, so the panel keeps the cleared state
		// from initAssetSearch.
		if (privateAssetBean.getInvestAssetUID() != 0) {
			ExchangeData selExchange = null;
			// Matching starts at index 1, so item 0 of the combo is never selected here. UIDs are
			// compared as strings, so a bean exchange UID of 5 matches "5". If nothing matches,
			// selExchange stays null and the combo keeps its current selection.
			for (int i=1; i<cbExchangeAuthority.getItemCount(); i++) {
				if (((ExchangeData)cbExchangeAuthority.getItemAt(i)).getUID().equals("" + privateAssetBean.getInvestAssetExchangeUID())) {
					cbExchangeAuthority.setSelectedIndex(i);
					selExchange = (ExchangeData)cbExchangeAuthority.getItemAt(i);
					break;
				}
			}
		// The asset is looked up by its UID converted to a string.
		com.ralbera.m2crm.data.Asset asset = CRMControl.getDataSource().
			getInvestAssetLiab((privateAssetBean.getInvestAssetUID() + ""));
		// The AssetData carries the matched exchange, which may be null, and leaves its last three
		// fields null.
		AssetData assetData = new AssetData(asset.getUID(),selExchange,asset.getCode(),asset.getName(),asset.getISIN(),null,null,null);
		// Going through assetSelected sets assetData and exchangeUID exactly as a user search
		// would. exchangeUID is read from the combo's selection, which is the matched exchange
		// when one was found.
		assetSelected(assetData);
			// The code field shows the asset's short name and the description shows its full name,
			// mirroring what a search fills in.
			edCodeName.setText(asset.getShortName());
			edDescription.setText(asset.getName());
		}
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox cbExchangeAuthority;
	private javax.swing.JTextField edCodeName;
	private javax.swing.JTextField edDescription;
	private javax.swing.JLabel laSearch;
	private javax.swing.JLabel laTitle;
	private com.ralbera.fancy.NavigationButton pbCode;
	private com.ralbera.fancy.NavigationButton pbName;
	// End of variables declaration//GEN-END:variables
	
}
