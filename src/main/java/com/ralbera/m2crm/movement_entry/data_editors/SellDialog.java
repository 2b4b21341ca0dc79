/*
 * Sale-entry dialog built on BuySellDialog that adds a holding to sell and a short-sell option to
 * the public tab (index 0) and the private tab (index 1) of tpTabs. Each tab keeps its own holding
 * object, UID, display field, short-sell button and select button, and most methods branch on the
 * selected tab index. A holding is found by selectHolding when the asset changes, or by the select
 * button, which loads the owner's holdings first. setDetailData restores the choice, validateData
 * requires a holding unless short selling, and save writes it back.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.PrivateAssetData;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.LoadOwnerHoldings;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.SellData;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Uses inherited fields such as tpTabs, moBuySellData, edQuantity and the asset searches directly,
 * so the base constructor must have created them before this constructor body adds listeners to
 * them.
 */
public class SellDialog extends BuySellDialog {

    // Holdings dialogs
    private final HoldingsDialog moHoldingsDialog;
    /**
     * Together with moHoldingsDialog, one picker per tab; selectHolding shows the current tab's
     * picker only when a search finds more than one holding.
     */
    private final HoldingsDialog moPrivateHoldingsDialog;

    // Text editors
    private final JTextField edHolding;
    /**
     * Displays of the chosen holding's description for each tab, disabled in jbInit and filled
     * only through setHoldingEdit and setPrivateHoldingEdit.
     */
    private final JTextField edPrivateHolding;

    // Buttons
    private final JRadioButton rbShortSell;
    /**
     * When a tab's button is selected, an asset change no longer starts a holding search,
     * validateData accepts a missing holding, and save stores a null holding object.
     */
    private final JRadioButton rbPrivateShortSell;
    private final JButton pbSelectHolding;
    /**
     * Both open collectAndShowHoldingsSelection through the mouse listeners added in jbInit; the
     * clear methods reset their label to LAB0330.
     */
    private final JButton pbPrivateSelectHolding;

    public SellDialog() {
        super("", true);

        moHoldingsDialog = new HoldingsDialog(this, "Select Holding to Sell");
        moPrivateHoldingsDialog = new HoldingsDialog(this, "Select Holding to Sell");

        edHolding = new JTextField();
        edPrivateHolding = new JTextField();

        rbShortSell = new JRadioButton("Sell Short");
        rbPrivateShortSell = new JRadioButton("Sell Short");

        pbSelectHolding = new FancyButton(100);
        pbPrivateSelectHolding = new FancyButton(100);

        // The quantity checks against the holding run on focus loss through the small adapter
        // classes.
        edQuantity.addFocusListener(new SellDialog_edQuantity_focusListener(this));
        edPrivateQuantity.addFocusListener(new SellDialog_edPrivateQuantity_focusListener(this));
        // Gives the private asset search a reference to the private holding field.
        moPrivateAssetSearch.setHoldings(edPrivateHolding);

        // jbInit adds the holding controls and must run before pack, so the packed size includes
        // them.
        jbInit();
        pack();

        GUIManager.centerInParent(this);
        setResizable(false);
        setTitle("Sell");

    }

    /**
     * Resets only the public tab's holding state (display, picker selection, short-sell flag,
     * cached holding and UID) before the base clears the rest; clearPrivateGUI does the same for
     * the private tab.
     */
    @Override
    protected void clearGUI() {   // public bookings
        edHolding.setText("");
        moHoldingsDialog.setSelectedInstance(null);
        rbShortSell.setSelected(false);
        moHoldingData = null;
    	msHoldingUID = "";
    	pbSelectHolding.setText(translate("LAB0330"));
        super.clearGUI();
    }
    
    /**
     * Private-tab twin of clearGUI, resetting the private holding state before the base clear.
     */
    @Override
    protected void clearPrivateGUI() { // private bookings
        edPrivateHolding.setText("");
        moPrivateHoldingsDialog.setSelectedInstance(null);
        rbPrivateShortSell.setSelected(false);
        moPrivateHoldingData = null;
    	msPrivateHoldingUID = "";
    	pbPrivateSelectHolding.setText(translate("LAB0330"));
        super.clearPrivateGUI();
    }

    /**
     * Returns null, so this dialog offers no alternative content pane to the base class.
     */
    @Override
    protected JComponent getAlternativeContentPane() {
        return null;
    }

    /**
     * Record being edited, assigned by setDetailData through a cast and written by save, so save
     * relies on setDetailData having run first.
     */
    private SellData moSellData = null;

    /**
     * Shows the description, or a placeholder when it is empty; length() is called on the
     * argument, so it must not be null.
     */
    private void setHoldingEdit(String sDescription) {
        if (sDescription.length() > 0) {
            edHolding.setText(sDescription);
        }
        else {
            edHolding.setText("No holding selected.");
        }
    }

    /**
     * Private-tab twin of setHoldingEdit, writing to the private display.
     */
    private void setPrivateHoldingEdit(String sDescription) {
        if (sDescription.length() > 0) {
            edPrivateHolding.setText(sDescription);
        }
        else {
            edPrivateHolding.setText("No holding selected.");
        }
    }

    // Rechercher si des holdings correspondent
    public HoldingData selectHolding(JComponent oSearchField, JComponent oAfterFocus, AssetData oAsset) {
    	
    	// A holding already chosen on the current tab is returned without searching, so a new
    	// search only happens once propertyChange or a clear has reset it to null.
    	if(moHoldingData != null && tpTabs.getSelectedIndex() == 0) {
    		return moHoldingData;
    	}
    	else if (moPrivateHoldingData != null && tpTabs.getSelectedIndex() == 1) {
    		return moPrivateHoldingData;
    	}
        HoldingData oResult = null;
        HoldingSearchTask oSearch = new HoldingSearchTask(oAsset, moBuySellData, this);

        ProgressBarDialog oProgress = getProgressBarDialog();
        GUIManager.centerInParent(oProgress);
        oProgress.setMessage("Searching for Holdings...");
        // Keeps the centred x position but moves the progress box to the price-type combo's height
        // in this dialog; for example a dialog at y=200 and a combo at y=150 place it at y=350.
        oProgress.setLocation(oProgress.getX(), (int)(getLocation().getY() + cbPriceType.getLocation().getY()));
        oProgress.showProgressBar(oSearch);

        // The finished task's holdings decide the outcome: zero shows a message and refocuses the
        // search field, one is taken directly and focus moves on, and more opens the current tab's
        // picker.
        int iSize = oSearch.getHoldings().size();
        if (iSize == 0)
        {
            showMessage("There are no holdings for the owner on the specified date.");
            FocusRequester.setFocusLater(oSearchField);
        } else if (iSize == 1)
        {
            oResult = (HoldingData)oSearch.getHoldings().get(0);
            FocusRequester.setFocusLater(oAfterFocus);
        } 
        else {
        	if(tpTabs.getSelectedIndex() == 0) {
        	            moHoldingsDialog.setInstances(oSearch.getHoldings());
        	            GUIManager.centerInParent(moHoldingsDialog);
	                    moHoldingsDialog.setLocation((int)moHoldingsDialog.getLocation().getX(), (int)(getLocation().getY() + cbPriceType.getLocation().getY()));
	    	            // The wait cursor is restored in finally, so it is reset even if showing
	    	            // the picker throws; the picker's selection read afterwards becomes the
	    	            // result.
	    	            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	                    try {
	                        moHoldingsDialog.show();
	                    } finally {
	                        setCursor(Cursor.getDefaultCursor());
	
	                    }
	    	            oResult = moHoldingsDialog.getSelectedInstance(); // assign the value
        	}
        	else if(tpTabs.getSelectedIndex() == 1) {
        		    moPrivateHoldingsDialog.setInstances(oSearch.getHoldings());
                    GUIManager.centerInParent(moPrivateHoldingsDialog);
                    
                    if(tpTabs.getSelectedIndex() == 0) {
                        moHoldingsDialog.setLocation((int)moHoldingsDialog.getLocation().getX(), (int)(getLocation().getY() + cbPriceType.getLocation().getY()));
                    }
                    else if(tpTabs.getSelectedIndex() == 1){
                        // The private tab aligns its picker with the private price-type combo
                        // instead of the public one.
                        moPrivateHoldingsDialog.setLocation((int)moPrivateHoldingsDialog.getLocation().getX(), (int)(getLocation().getY() + cbPrivatePriceType.getLocation().getY()));
                    }
        		
        		    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        moPrivateHoldingsDialog.show();
                    } finally {
                        setCursor(Cursor.getDefaultCursor());

                    }
                    oResult = moPrivateHoldingsDialog.getSelectedInstance(); // assign the value
        	}
        }

        return oResult;
    }

    /**
     * Per-tab holding choice; the UID is kept beside the holding object because setDetailData
     * restores a UID from SellData, and validateData accepts either one being set.
     */
    private String msHoldingUID = "";
    private HoldingData moHoldingData = null;
    private String msPrivateHoldingUID = "";
    private HoldingData moPrivateHoldingData = null;

    /**
     * Overrides the deprecated show only to call the base version, with the deprecation warning
     * suppressed.
     */
    @SuppressWarnings("deprecation")
	public void show() { 
        super.show();
    }
    
    /**
     * Raised around the setAsset calls in collectAndShowHoldingsSelection so the asset event they
     * cause does not wipe the holding just chosen or start another search.
     */
    private boolean mbLoading = false;
    @Override
    public void propertyChange(PropertyChangeEvent oEvent) {
    	System.out.println(">>>>" + mbLoading);

    	// Ignore asset changes made while loading a selected holding
    	if(mbLoading) {
    		return;
    	}

    	// An asset change discards the current tab's holding and, unless short selling, picks the
    	// price type and searches for a holding of the new asset; a found holding also sets the
    	// gross currency from its currency code.
    	if(oEvent.getPropertyName().equals("asset")) {
    		if(tpTabs.getSelectedIndex() == 0) {
    			moHoldingData = null;
    			msHoldingUID = "";
    			setHoldingEdit("");
    			if(moAssetSearch.getAsset() != null && !rbShortSell.isSelected()) {
    				selectPriceType();
    				// moHoldingData was just set to null, so selectHolding always searches here
    				// instead of returning the cached holding.
    				moHoldingData = selectHolding(moAssetSearch.getCodeEdit(), edQuantity, moAssetSearch.getAsset());
    				if(moHoldingData != null) {
    					cbGrossCurrency.setSelectedItem(QuikCurrencyData.getByCode(moHoldingData.getCcy()));
    					setHoldingEdit(moHoldingData.getDescription());
    					msHoldingUID = moHoldingData.getHoldingUID();
    				}
    				else {
    					setHoldingEdit("");
    					msHoldingUID = "";
    				}
    			}
    		}
    		else if(tpTabs.getSelectedIndex() == 1) {
    			moPrivateHoldingData = null;
    			msPrivateHoldingUID = "";
    			setPrivateHoldingEdit("");
    			if(moPrivateAssetSearch.getAsset() != null && !rbPrivateShortSell.isSelected()) {
    				selectPrivatePriceType();
    				// The private tab also takes the quantity type from the new asset before
    				// searching.
    				setPrivateQuantityType(moPrivateAssetSearch.getAsset().getQuantityType());
    				moPrivateHoldingData = selectHolding(moPrivateAssetSearch.getCodeEdit(), edPrivateQuantity, moPrivateAssetSearch.getAssetData());
    				if(moPrivateHoldingData != null) {
    					cbPrivateGrossCurrency.setSelectedItem(QuikCurrencyData.getByCode(moPrivateHoldingData.getCcy()));
    					setPrivateHoldingEdit(moPrivateHoldingData.getDescription());
    					msPrivateHoldingUID = moPrivateHoldingData.getHoldingUID();
    				}
    				else {
    					setPrivateHoldingEdit("");
    					msPrivateHoldingUID = "";
    				}
    			}
    		}
    	}
    }

    /**
     * Their texts are replaced by translated ones in internationalize.
     */
    private JLabel laHoldingToSell = new JLabel("Holding to Sell");
    private JLabel laPrivateHoldingToSell = new JLabel("Holding to Sell");

    @Override
    protected void jbInit() {
        // The holding displays are disabled before the base layout, so they only show text set by
        // code.
        GUIManager.disable(edHolding, true);
        GUIManager.disable(edPrivateHolding, true);

        super.jbInit();

        Dimension oSize = paMain.getPreferredSize();

        int iWidth = oSize.width;
        int iHeight = oSize.height;

        // Public panel: holding label and field on grid row 3 (field spanning columns 1 to 4),
        // short-sell button on row 5 and select button on row 2.
        paPublicAsset.add(laHoldingToSell, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
             ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        paPublicAsset.add(edHolding, new GridBagConstraints(1, 3, 4, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 20), 0, 0));
        paPublicAsset.add(rbShortSell, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
             ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

        pbSelectHolding.addMouseListener(new SellDialog_pbSelectHolding_mouseListener(this));

        paPublicAsset.add(pbSelectHolding, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(40, 20, 0, 0), 0, 0));
        
        // The private panel gets the same grid cells for its own controls.
        paPrivateAsset.add(laPrivateHoldingToSell, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        paPrivateAsset.add(edPrivateHolding, new GridBagConstraints(1, 3, 4, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 20), 0, 0));
        paPrivateAsset.add(rbPrivateShortSell, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

        pbPrivateSelectHolding.addMouseListener(new SellDialog_pbPrivateSelectHolding_mouseListener(this));

        paPrivateAsset.add(pbPrivateSelectHolding, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(40, 20, 0, 0), 0, 0));
    }

    /**
     * After the base loads common data, the asset reference type picks which tab's state to fill:
     * "PRIVATE" fills the private fields, any other value the public ones; equals is called on it,
     * so it must not be null.
     */
    public void setDetailData(MovementDetailData oDetailData) {
        super.setDetailData(oDetailData);

        String exchangeCode = moBuySellData.getAssetRefType();
        boolean isPublicAsset = true; 
        
        if(exchangeCode.equals("PRIVATE")) {
        	isPublicAsset = false;
        }
        
        // The cast requires a SellData; any other detail type throws ClassCastException.
        moSellData = (SellData)oDetailData;
        
        if(isPublicAsset) {
        	moHoldingData = moSellData.getHoldingToSell();
            msHoldingUID = moSellData.getHoldingToSellUID();

            // Permet d'afficher la holding
            setHoldingEdit(moSellData.getHoldingToSellDescription());
            rbShortSell.setSelected(moSellData.isShortSell());
        }
        else {
        	moPrivateHoldingData = moSellData.getHoldingToSell();
            msPrivateHoldingUID = moSellData.getHoldingToSellUID();
        	
        	setPrivateHoldingEdit(moSellData.getHoldingToSellDescription());
            rbPrivateShortSell.setSelected(moSellData.isShortSell());
        }
    }


    @Override
    protected boolean save() {
        // Holding fields are written only when the base save succeeds and only for the tab now
        // selected; with short sell on, description, UID and flag are still stored but the holding
        // object is set to null.
        boolean bResult = super.save();

        if (bResult) {
            if(tpTabs.getSelectedIndex() == 0) {
		        boolean bIsShortSell = rbShortSell.isSelected();
		
		        moSellData.setHoldingToSell(moHoldingData);
		        moSellData.setHoldingToSellDescription(edHolding.getText());
		        moSellData.setHoldingToSellUID(msHoldingUID);
		        moSellData.setIsShortSell(bIsShortSell);
		
		        if (bIsShortSell) {
		            moSellData.setHoldingToSell(null);
		        }
            }
            else if(tpTabs.getSelectedIndex() == 1) {
            	boolean bIsShortSell = rbPrivateShortSell.isSelected();
        		
            	moSellData.setHoldingToSell(moPrivateHoldingData);
		        moSellData.setHoldingToSellDescription(edPrivateHolding.getText());
		        moSellData.setHoldingToSellUID(msPrivateHoldingUID);
		        moSellData.setIsShortSell(bIsShortSell);
            	
		        if (bIsShortSell) {
		            moSellData.setHoldingToSell(null);
		        }
            }
        }

        return bResult;
    }

    /**
     * Null UIDs become empty strings first so length() can be called. A tab fails only when its
     * short-sell is off and both its holding object and UID are missing; for example a loaded
     * record with a UID but no holding object passes. Otherwise the base validation decides.
     */
    protected boolean validateData() {
        if(msHoldingUID == null) {
        	msHoldingUID = "";
        }
        if(msPrivateHoldingUID == null) {
        	msPrivateHoldingUID = "";
        }

        if (tpTabs.getSelectedIndex() == 0 && !rbShortSell.isSelected() && moHoldingData == null &&
                msHoldingUID.length() == 0) {
            showMessage("Please select a holding to sell or select Sell Short.");
            return false;
        }
        
        if (tpTabs.getSelectedIndex() == 1 && !rbPrivateShortSell.isSelected() && moPrivateHoldingData == null &&
                msPrivateHoldingUID.length() == 0) {
            showMessage("Please select a holding to sell or select Sell Short.");
            return false;
        }

        return super.validateData();
    }

    protected void disableAllControls(boolean bDisable) {
        super.disableAllControls(bDisable);

        // Only the visible tab's short-sell button follows bDisable; the other tab's button keeps
        // its state.
        Component oComponent = tpTabs.getSelectedComponent(); // récupérer l'onglet actuel

        if(oComponent == paPublicAsset) {
            GUIManager.disable(rbShortSell, bDisable);
        } else {
            GUIManager.disable(rbPrivateShortSell, bDisable);
        }
    }

    /**
     * Both tabs use the same translation keys, so their short-sell buttons and labels get the same
     * texts.
     */
    protected void internationalize() {   // changement de la langue
        super.internationalize();

        rbShortSell.setText(translate("LAB0341"));
        rbPrivateShortSell.setText(translate("LAB0341"));
        laHoldingToSell.setText(translate("LAB0342"));
        laPrivateHoldingToSell.setText(translate("LAB0342"));
    }

    // sélection de la holding

    void pbSelectHolding_mouseClicked(MouseEvent e) {
        // Both buttons run the same routine, which branches on the selected tab itself.
        collectAndShowHoldingsSelection();
    }

    void pbPrivateSelectHolding_mouseClicked(MouseEvent e) {
        collectAndShowHoldingsSelection();
    }

    /**
     * Linear scan returning true at the first holding whose asset UID equals assetUID; an empty
     * list gives false.
     */
    private boolean hasAsset(List oOwnerHoldings, String assetUID) {
        for (int i=0; i < oOwnerHoldings.size(); i++) {
            HoldingData oHolding = (HoldingData)oOwnerHoldings.get(i);
            if (oHolding.getAssetUID().equals(assetUID)) {
                return true;
            }
        }

        return false;
    }

    private void collectAndShowHoldingsSelection() {
        // Runs only when an owner is set and no asset is chosen yet; otherwise nothing happens. In
        // tooltip mode it also stops if the owner's holdings need refreshing.
        QuikOwnerData oOwner = moDetailData.getOwner();
        AssetData oAsset = moBuySellData.getAsset();

        if ((oOwner != null) && (oAsset == null))
        {
            if (isInToolTipMode() && oOwner.needToRefreshHoldings())
            {
                return;
            }

            ProgressBarDialog oProgress = getProgressBarDialog();
            GUIManager.centerInParent(oProgress);
            oProgress.setMessage("Searching for Holdings...");
            oProgress.setLocation(oProgress.getX(), (int)(getLocation().getY() + pbSelectHolding.getLocation().getY()));

            
            // Loads the owner's public or private holdings for the current tab through the
            // progress dialog before the search runs.
            if(tpTabs.getSelectedIndex() == 0) {
                LoadOwnerHoldings.loadOwnerHoldings(oOwner, this, oProgress, false);
            }
            else if (tpTabs.getSelectedIndex() == 1) {
                LoadOwnerHoldings.loadOwnerPrivateHoldings(oOwner, this, oProgress);
            }

            // oAsset is null on this path, so the task gets no asset; its results are then kept
            // only where the owner's loaded holdings contain the same asset UID.
            HoldingSearchTask oSearch = new HoldingSearchTask(oAsset, moBuySellData, this);

            oProgress.showProgressBar(oSearch);

            int iSize = oSearch.getHoldings().size();

            if (iSize == 0) {
            	showMessage("There are no Private Asset Holdings for the client on the specified date.");
                return;
            }

            List oHoldings = oSearch.getHoldings();
            List oOwnerHoldings = oOwner.getHoldings();
            List oResult = new ArrayList();

            // Each search holding is added once per owner holding with the same asset UID, taking
            // that owner holding's price and quantity types; for example two owner holdings of one
            // asset add the search holding twice.
            for (int i=0; i < oHoldings.size(); i++) {
                HoldingData oHolding = (HoldingData)oHoldings.get(i);
                for (int j=0; j < oOwnerHoldings.size(); j++) {
                    HoldingData oOwnerHolding = (HoldingData)oOwnerHoldings.get(j);
                    if (oOwnerHolding.getAssetUID().equals(oHolding.getAssetUID())) {
                        oHolding.setAssetPriceType(oOwnerHolding.getAssetPriceType());
                        oHolding.setAssetQuantityType(oOwnerHolding.getAssetQuantityType());
                        oResult.add(oHolding);
                    }
                }
            }

            if (oResult.size() == 0) {
            	showMessage("There are no Private Asset Holdings for the client on the specified date.");
            	return;
            }

            HoldingsSelectionDialog oDialog = new HoldingsSelectionDialog(this, "", false);
            oDialog.setInstances(oResult);
            GUIManager.centerInParent(oDialog);

        	if(tpTabs.getSelectedIndex() == 0) {
	            // Places the list just under the pressed select button, 18 pixels below its top
	            // edge on screen.
	            oDialog.setLocation((int)pbSelectHolding.getLocationOnScreen().getX(), (int)pbSelectHolding.getLocationOnScreen().getY() + 18);
        	}
        	else if(tpTabs.getSelectedIndex()  == 1) {
	            oDialog.setLocation((int)pbPrivateSelectHolding.getLocationOnScreen().getX(), (int)pbPrivateSelectHolding.getLocationOnScreen().getY() + 18);
        	}

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                oDialog.show();
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }

        	// A chosen holding sets currency, display and UID, then looks up its asset by asset
        	// UID and exchange UID and puts it in the asset search with mbLoading set, so
        	// propertyChange ignores that event; no choice clears display and UID.
        	if(tpTabs.getSelectedIndex() == 0) {
	            moHoldingData = oDialog.getSelectedInstance(); // assign the value
	            if (moHoldingData != null) {
	                cbGrossCurrency.setSelectedItem(QuikCurrencyData.getByCode(moHoldingData.getCcy()));
		            setHoldingEdit(moHoldingData.getDescription());
		            msHoldingUID = moHoldingData.getHoldingUID();
		            oAsset = AssetData.getByUIDAndExchange(moHoldingData.getAssetUID(), moHoldingData.getExchange().getUID());
		            mbLoading = true;
		            moAssetSearch.setAsset(oAsset);
		            mbLoading = false;
		            FocusRequester.setFocusLater(edQuantity);
	            }
	            else
	            {
	            	setHoldingEdit("");
	            	msHoldingUID = "";
	            }
        	}
        	else if(tpTabs.getSelectedIndex() == 1) {
	            moPrivateHoldingData = oDialog.getSelectedInstance(); // assign the value
	            if (moPrivateHoldingData != null) {
	                cbPrivateGrossCurrency.setSelectedItem(QuikCurrencyData.getByCode(moPrivateHoldingData.getCcy()));
		            setPrivateHoldingEdit(moPrivateHoldingData.getDescription());
		            msPrivateHoldingUID = moPrivateHoldingData.getHoldingUID();
		            // Private holdings resolve their asset by UID alone and take the quantity type
		            // from the holding rather than from the asset.
		            PrivateAssetData oPrivateAsset = PrivateAssetData.getByUID(moPrivateHoldingData.getAssetUID());
                    setPrivateQuantityType(moPrivateHoldingData.getAssetQuantityType());
		            mbLoading = true;
		            moPrivateAssetSearch.setAsset(oPrivateAsset);
		            mbLoading = false;
		            FocusRequester.setFocusLater(edPrivateQuantity);
	            }
	            else
	            {
	            	setPrivateHoldingEdit("");
	            	msPrivateHoldingUID = "";
	            }
        	}
        }
    }

    /**
     * Moving focus to the back button or the asset exchange or code field skips the check, so the
     * user can change the asset without a quantity message; any other target runs the check.
     */
    void edQuantity_focusLost(FocusEvent e) {
        if ((e.getOppositeComponent() == pbBack) || (e.getOppositeComponent() == moAssetSearch.getExchangeEdit()) ||
            (e.getOppositeComponent() == moAssetSearch.getCodeEdit())) {
            return;
        } else {
            validateQuantity();
        }
    }
    
    /**
     * Private version; only the private search's code field is exempted besides the back button.
     */
    void edPrivateQuantity_focusLost(FocusEvent e) {
        if ((e.getOppositeComponent() == pbBack) || (e.getOppositeComponent() == moPrivateAssetSearch.getCodeEdit())) {
            return;
        } else {
            validatePrivateQuantity();
        }
    }

    /**
     * Nothing is checked without a holding, for example when short selling, and a blank field is
     * skipped. The holding quantity string is parsed as a double; with holding 100, an entry of
     * 150 shows the message and returns focus, while 100 passes since only strictly greater fails.
     */
    private void validateQuantity() {
        if (moHoldingData == null) {
            return;
        }

        double dHoldingQty = Double.parseDouble(moHoldingData.getQty());
        if(edQuantity.getText() != null && !edQuantity.getText().trim().equals("")) {
        	double dQty = edQuantity.getValue();

        	if (dQty > dHoldingQty)
        	{
        		showMessage("Sell quantity cannot be greater than holding quantity.");
                FocusRequester.setFocusLater(edQuantity);
        	}
        }

    }

    /**
     * Same rule, applied to the private quantity field and private holding.
     */
    private void validatePrivateQuantity() {
        if (moPrivateHoldingData == null) {
            return;
        }

        double dPrivateHoldingQty = Double.parseDouble(moPrivateHoldingData.getQty());
        if(edPrivateQuantity.getText() != null && !edPrivateQuantity.getText().trim().equals("")) {
        	double dQty = edPrivateQuantity.getValue();

        	if (dQty > dPrivateHoldingQty)
        	{
        		showMessage("Sell quantity cannot be greater than holding quantity.");
                FocusRequester.setFocusLater(edPrivateQuantity);
        	}
        }

    }
}
