/*
 * Swing panel for picking an asset by exchange and code: the user chooses an exchange in a combo
 * box, types a code, and either presses a search button to open AssetSearchDialog or leaves the
 * code field so a background lookup runs. Both paths end in setAsset, which stores the chosen
 * AssetData, redraws the code and description fields and fires an "asset" property change to
 * listeners. Automatic lookups use two threads that share the volatile mbSearchFinished flag:
 * Flasher blinks a progress message while AutoAssetSearcher queries AssetData.get and posts its
 * result back to the event thread. The layout depends on the corporate-style, CFD-style and border
 * options given to the constructor.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.M2TextField;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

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
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class AssetSearchPanel extends JPanel
{
	private final M2TextField edAssetCode = new M2TextField();
	private final JLabel laAssetSearch = new JLabel();
	private final JButton pbAssetSearchByName = new FancyButton(75);
	private final JButton pbAssetSearchByCode = new FancyButton(75);
	private final JButton pbNewAsset = new FancyButton(75);
	private final M2TextField edAssetDescription = new M2TextField();
	private final JLabel laAsset = new JLabel();
	private final M2ComboBox cbAssetExchange = new M2ComboBox();
	
	// Set when the last automatic search failed with an exception
	private boolean mbAppIsOffLine = false;
	/**
	 * Reports only the outcome of the most recent AutoAssetSearcher run; each run resets it to
	 * false first, so it reads false while a lookup is in progress.
	 */
	public boolean appIsOffLine()
	{
		return mbAppIsOffLine;
	}
	
	/**
	 * When true, a "Private" string entry follows "All Exchanges" in the exchange list; it is
	 * final and is set before initGUI builds that list.
	 */
	private final boolean privateAssets;
	
	/**
	 * Delegates with a vertical padding of 10.
	 */
	public AssetSearchPanel(boolean bShowNewAsset, JComponent oFocusAfterSearch, JComponent oComponentBeforePanel, String sTitledBorderText , boolean bCorporateStyles, JButton oGUIButton, KeyListener oCodeKeyListener)
	{
		this(bShowNewAsset, oFocusAfterSearch, oComponentBeforePanel, sTitledBorderText, bCorporateStyles, oGUIButton, oCodeKeyListener , 10); 
	}
	
	/**
	 * Delegates with CFD style and private assets both off.
	 */
	public AssetSearchPanel(boolean bShowNewAsset, JComponent oFocusAfterSearch, JComponent oComponentBeforePanel, String sTitledBorderText , boolean bCorporateStyles, JButton oGUIButton, KeyListener oCodeKeyListener, int iVertPad)
	{
		this(bShowNewAsset, oFocusAfterSearch, oComponentBeforePanel, sTitledBorderText, bCorporateStyles, oGUIButton, oCodeKeyListener, iVertPad, false, false);
	}
	
	
	/**
	 * Full constructor that the others end in. oFocusAfterSearch gets focus after a successful
	 * search, while oComponentBeforePanel and oGUIButton are focus targets that do not trigger the
	 * automatic lookup when the code field loses focus to them.
	 */
	public AssetSearchPanel(boolean bShowNewAsset,
							JComponent oFocusAfterSearch,
							JComponent oComponentBeforePanel,
							String sTitledBorderText,
							boolean bCorporateStyles,
							JButton oGUIButton,
							KeyListener oCodeKeyListener,
							int iVertPad,
							boolean isCFDStyle,
							boolean privateAssets)
	{		
		super(new GridBagLayout());
		miVertPad = iVertPad;
		mbCorporateStyles = bCorporateStyles;
		this.privateAssets = privateAssets;
		// Translation runs first so the CFD caption below can replace the translated title, and
		// both happen before initGUI reads msSelectAnAsset.
		internationalize();
		if (isCFDStyle)
		{
			msSelectAnAsset = "Underlying Asset";
		}
			
		initGUI(bShowNewAsset, sTitledBorderText, isCFDStyle);
				
		// Called after initGUI because the combo box is filled there; selecting "All Exchanges"
		// fires the combo action, which does nothing since no asset is set yet.
		clearGUI();
		
		moFocusAfterSearch = oFocusAfterSearch;
		moComponentBeforePanel = oComponentBeforePanel;
		moGUIButton = oGUIButton;
		
		// An optional extra key listener for the code field; null adds none.
		if (oCodeKeyListener != null)
		{
			edAssetCode.addKeyListener(oCodeKeyListener);
		}
	}
	
	// Vertical padding used in the layout
	private int miVertPad = 10;
	/**
	 * Delegates with standard styles, padding 10 and no private assets.
	 */
	public AssetSearchPanel(boolean bShowNewAsset
			, JComponent oFocusAfterSearch
			, JComponent oComponentBeforePanel
			, String sTitledBorderText
			, JButton oGUIButton
			, KeyListener oCodeKeyListener)
	{
		this(bShowNewAsset, oFocusAfterSearch, oComponentBeforePanel, sTitledBorderText, false, oGUIButton, oCodeKeyListener, 10, false, false);
	}
	
	/**
	 * Same as above but lets the caller add the "Private" exchange entry.
	 */
	public AssetSearchPanel(boolean bShowNewAsset
							, JComponent oFocusAfterSearch
							, JComponent oComponentBeforePanel
							, String sTitledBorderText
							, JButton oGUIButton
							, KeyListener oCodeKeyListener
							, boolean privateAssets
	)
	{
		this(bShowNewAsset, oFocusAfterSearch, oComponentBeforePanel, sTitledBorderText, false, oGUIButton, oCodeKeyListener, 10, false, privateAssets);
	}
	
	
	private boolean mbCorporateStyles = false;
	/**
	 * Hides or shows the search controls together; the new asset button keeps its own visibility.
	 */
	public void showSearch(boolean bShowing)
	{
		cbAssetExchange.setVisible(bShowing);
		pbAssetSearchByName.setVisible(bShowing);
		pbAssetSearchByCode.setVisible(bShowing);
		edAssetCode.setVisible(bShowing);
		edAssetDescription.setVisible(bShowing);
		laAsset.setVisible(bShowing);
		laAssetSearch.setVisible(bShowing);
	}
	
	private JComponent moFocusAfterSearch = null;
	private JComponent moComponentBeforePanel = null;
	private JButton moGUIButton = null;
	
	private String msSelectAnAsset = "Select an Asset";
	private String msSearch = "Search";

	/**
	 * Builds one of two layouts. Without corporate styles, labels go in row 0, the exchange combo
	 * and buttons in row 1, and the code field in row 2, with the read-only description spanning
	 * columns 1 and 2. With corporate styles, a single row holds the combo, a stretching code
	 * field and the buttons under a "Search" label, and the description is hidden. It then fills
	 * the exchange list and sets up the code filter.
	 */
	private void initGUI(boolean bShowNewAsset, String sTitledBorderText, boolean isCFDStyle)
	{
		edAssetCode.addFocusListener
		(
			new FocusAdapter()
			{
				public void focusGained(FocusEvent oEvent)
				{
					// Empty text can get selected by tab key!!! This forces the cursor to get put in the control
					if (edAssetCode.getText().length() == 0)
					{
						edAssetCode.setText(" ");
						edAssetCode.setText("");
					}
				}
				
				// Forwards to edAssetCode_focusLost, which decides whether to run the automatic
				// lookup.
				public void focusLost(FocusEvent oEvent)
				{
					edAssetCode_focusLost(oEvent);
				}
			}
		);
		edAssetCode.setText("");
		edAssetCode.setName("edAssetCode");
		cbAssetExchange.setName("cbAssetExchange");
		getExchangeEdit().setName("edAssetExchange");
		
		int iButtonHeight = pbAssetSearchByName.getPreferredSize().height;
		int iControlHeight = edAssetCode.getPreferredSize().height;

		GUIManager.setAbsoluteWidth(edAssetCode, 90);
		GUIManager.setAbsoluteWidth(cbAssetExchange, 90);
		
		if (!mbCorporateStyles)
		{
			GUIManager.setAbsoluteWidth(pbAssetSearchByName, 75);
			GUIManager.setAbsoluteWidth(pbAssetSearchByCode, 75);
			
			GUIManager.normalizeComponents(new JComponent[]{cbAssetExchange, edAssetCode});
		}
		
		// CFD style widens both search buttons to 150 after the non-corporate width of 75 is
		// applied, so 150 wins when both options hold.
		if (isCFDStyle)
		{
			GUIManager.setAbsoluteWidth(pbAssetSearchByName, 150);
			GUIManager.setAbsoluteWidth(pbAssetSearchByCode, 150);
			
			GUIManager.normalizeComponents(new JComponent[]{cbAssetExchange, edAssetCode});
		}
			
		pbAssetSearchByName.addActionListener(new AssetSearchPanel_pbAssetSearchByName_actionAdapter(this));
		pbAssetSearchByCode.addActionListener(new AssetSearchPanel_pbAssetSearchByCode_actionAdapter(this));
		// The new asset button is made 90 wide at the search buttons' height, or is hidden.
		if (bShowNewAsset)
		{
			pbNewAsset.setPreferredSize(new Dimension(90,iButtonHeight));
		}
		else
		{
			pbNewAsset.setVisible(false);
		}	
		// The description is a read-only display used for asset names and for status and error
		// messages.
		edAssetDescription.setToolTipText("");
		edAssetDescription.setEditable(false);
		GUIManager.disable(edAssetDescription, true);
		edAssetDescription.setText("");
		edAssetDescription.setName("edAssetDescription");
		
		cbAssetExchange.addFocusListener(new AssetSearchPanel_cbAssetExchange_focusAdapter(this));
		cbAssetExchange.addActionListener(new AssetSearchPanel_cbAssetExchange_actionAdapter(this));

		// A title counts only if it has non-blank text; it also widens the description's right
		// inset from 0 to 10.
		boolean bHasBorder = sTitledBorderText != null && sTitledBorderText.trim().length() > 0;
		
		if (!mbCorporateStyles)
		{
			add(cbAssetExchange, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));
			add(edAssetCode, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, miVertPad, 0), 0, 0));
			Insets oInsets = new Insets(0, 10, miVertPad, 0);
			if (bHasBorder)
			{
				oInsets = new Insets(0, 10, miVertPad, 10);
			}
			add(pbAssetSearchByName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 0), 0, 0));
			add(pbAssetSearchByCode, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));
			// pbNewAsset takes the cell after pbAssetSearchByCode (column 3, row 1).
			add(pbNewAsset, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 20), 0, 0));
			add(edAssetDescription, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, oInsets, 0, 0));
		}
		else
		{
			edAssetDescription.setVisible(false);
			
			laAssetSearch.setText(msSearch);
			add(laAssetSearch, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			add(cbAssetExchange, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			add(edAssetCode, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			add(pbAssetSearchByName, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			add(pbAssetSearchByCode, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		}
		
		// With a title, the caption moves into a TitledBorder and only the "Search" label sits in
		// row 0; without one, both labels go in row 0 with the vertical padding above them.
		if (!mbCorporateStyles)
		{
			if (bHasBorder)
			{
				setBorder(new TitledBorder(msSelectAnAsset));
				laAssetSearch.setText(msSearch);
				add(laAssetSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			}
			else
			{
				laAsset.setText(msSelectAnAsset);
				add(laAsset, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(miVertPad, 10, 0, 0), 0, 0));
				
				laAssetSearch.setText(msSearch);
				add(laAssetSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(miVertPad, 10, 0, 0), 0, 0));
			}
		}
				
		initExchangeSelect();
		
		// The code field gets a GenericFilter set to upper case.
		GenericFilter oFilter = new GenericFilter(edAssetCode);
		oFilter.setUpperCase(true);
	}

	// Search by name pressed
	void pbAssetSearchByName_actionPerformed(ActionEvent e)
	{
		doSearch(true);
	}
		
	void pbAssetSearchByCode_actionPerformed(ActionEvent e)
	{
		doSearch(false);
	}
	
	/**
	 * Maps the combo selection to ExchangeData. The "All Exchanges" and "Private" string entries
	 * and null give null, an ExchangeData comes back as it is, and an Exchange (added by
	 * setExchangeData) is wrapped in a new ExchangeData built from its UID, code and name.
	 */
	private ExchangeData getSelectedExchange()
	{
		Object item = cbAssetExchange.getSelectedItem();
		
		if (item == null  || item instanceof String)
		{
			return null;
		}
		else if (item instanceof ExchangeData)
		{
			return (ExchangeData) item;
		}
		else if (item instanceof Exchange)
		{	
			Exchange exchange = (Exchange) cbAssetExchange.getSelectedItem();
			return new ExchangeData(exchange.getUID(), exchange.getCode(), exchange.getName(), false);
		}
		else
		{
			return null;
		}
	}
	
	// Show search dialog
	private void doSearch(boolean bByName)
	{
		String sCode = edAssetCode.getText().trim();
		ExchangeData oExchange = getSelectedExchange();
		
		AssetSearchDialog oSearchDialog = new AssetSearchDialog();
		
		oSearchDialog.setSearchCriteria(oExchange, sCode, bByName, true);
		
		AssetData oAsset = oSearchDialog.selectAsset();
		
		setAsset(oAsset);
		
		if (oAsset != null)
			FocusRequester.setFocusLater(moFocusAfterSearch);
	}
	
	/**
	 * The current asset; null means none is chosen.
	 */
	private AssetData moAsset = null;

	// Set the initial search asset
	public void setInitialAsset(AssetData oAsset)
	{
		moAsset = oAsset;
		displayAssetDetails();
	}
		
	/**
	 * Set while displayAssetDetails changes the combo, so that cbAssetExchange_actionPerformed
	 * ignores the change instead of dropping the asset or starting a lookup.
	 */
	private boolean mbInDisplayAsset = false;
	
	// Display details
	private void displayAssetDetails()
	{
		if (moAsset != null)
		{
			mbInDisplayAsset = true;
			
			// An exchange with UID "0" is matched by position, at index 1; in the list built by
			// initExchangeSelect, that is "Private" when privateAssets is true.
			if (moAsset.getExchange() != null && moAsset.getExchange().getUID().equals("0"))
			{
				cbAssetExchange.setSelectedIndex(1);
			}
			else
			{
				cbAssetExchange.setSelectedItem(moAsset.getExchange());
			}
			
			edAssetCode.setText(moAsset.getCode());
			edAssetDescription.setText(moAsset.getName());
			mbInDisplayAsset = false;
		}
		else
		{
			mbInDisplayAsset = true;
			edAssetCode.setText("");
			edAssetDescription.setText("");
			mbInDisplayAsset = false;
		}
	}
	
	public M2ComboBox getExchangeCB()
	{
		return cbAssetExchange;
	}
	
	// Enable / disable the whole control
	public void setEnabled(boolean bEnable)
	{
		GUIManager.disable(edAssetCode, !bEnable);
		GUIManager.disable(pbAssetSearchByName, !bEnable);
		GUIManager.disable(pbAssetSearchByCode, !bEnable);
		GUIManager.disable(pbNewAsset, !bEnable);
		GUIManager.disable(cbAssetExchange, !bEnable);
		
		super.setEnabled(bEnable);
	}
	
	// Display an asset
	public void setAsset(AssetData oAsset)
	{
		AssetData oOldAsset = moAsset;
		
		moAsset = oAsset;
		displayAssetDetails();
		
		// notify listeners of property changed
		PropertyChangeListener aoListeners[] = getPropertyChangeListeners();
		if (aoListeners.length > 0)
		{
			for(int i = 0; i < aoListeners.length; i++)
			{
				aoListeners[i].propertyChange(new PropertyChangeEvent(this, "asset", oOldAsset, moAsset));
			}
		}
	}
	
	public AssetData getAsset()
	{
		return moAsset;
	}
	
	/**
	 * True only for a plain Tab press with no Shift, Ctrl or Alt.
	 */
	private boolean isTab(KeyEvent e)
	{
		return e.getID() == KeyEvent.KEY_PRESSED
			&& e.getKeyCode() == KeyEvent.VK_TAB
			&& !e.isShiftDown()
			&& !e.isControlDown()
			&& !e.isAltDown();
	}
		
	// Search automatically when a modified code loses focus to a control outside this panel
	void edAssetCode_focusLost(FocusEvent e)
	{
		// The lookup is skipped when focus moves to this panel's own controls, the component
		// before the panel or the GUI button, so moving among them or pressing a search button
		// does not also start an automatic search.
		if (edAssetCode.isModified()
			&& e.getOppositeComponent() != moComponentBeforePanel
			&& e.getOppositeComponent() != cbAssetExchange
			&& e.getOppositeComponent() != getExchangeEdit()
			&& e.getOppositeComponent() != pbAssetSearchByName
			&& e.getOppositeComponent() != pbAssetSearchByCode
			&& e.getOppositeComponent() != pbNewAsset
			&& e.getOppositeComponent() != moGUIButton
		)
		{
			performAutoAssetSearch();
		}
	}

	void cbAssetExchange_focusLost(FocusEvent e)
	{
		
	}

	/**
	 * Runs on every selection change. Choosing an exchange other than the current asset's drops
	 * the asset and clears the description, and choosing a real exchange with a code already typed
	 * starts a lookup. For example, with code ABC entered, switching from "All Exchanges" to an
	 * exchange searches for ABC there, while switching back to "All Exchanges" only clears.
	 */
	void cbAssetExchange_actionPerformed(ActionEvent e)
	{
		ExchangeData oExchange = getSelectedExchange();
		
		if (!mbInDisplayAsset)
		{
			if (moAsset != null && (oExchange == null || !oExchange.equals(moAsset.getExchange())))
			{
				moAsset = null;
				edAssetDescription.setText("");
			}
			
			if (oExchange != null && edAssetCode.getText().length() > 0)
			{
				performAutoAssetSearch();
			}
		}
	}
	
	public void showMessage(String sMessage)
	{
		JOptionPane.showMessageDialog(this, sMessage);
	}
	
	// Replace the exchange list
	public void setExchangeData(List<Exchange> exchanges, boolean allExchangeText)
	{
		cbAssetExchange.removeAllItems();
		
		if (allExchangeText)
		{
			cbAssetExchange.addItem("All Exchanges");
		}
		
		if (privateAssets)
		{
			cbAssetExchange.addItem("Private");
		}
		
		for (Exchange exchange : exchanges)
		{
			cbAssetExchange.addItem(exchange);
		}
	}
	
	/**
	 * Runs on a background thread. It queries AssetData.get for the selected exchange and trimmed
	 * code, records a failure in mbAppIsOffLine, then hands the result to the event thread.
	 */
	private class AutoAssetSearcher implements Runnable
	{
		public void run()
		{
			mbAppIsOffLine = false;
			JComponent oComponentToFocus = edAssetCode;
			ExchangeData oExchange = getSelectedExchange();
			String sCode = edAssetCode.getText().trim();
			
			List oAssetList = new ArrayList();
			try
			{
				oAssetList = AssetData.get(oExchange, sCode);
			}
			catch(Exception e)
			{
				mbAppIsOffLine = true;
				oComponentToFocus = null;
			}
			
			// Final copies let the event-thread callback read this run's values.
			final List oFoundList = oAssetList;
			final ExchangeData oFoundExchange = oExchange;
			final String sFoundCode = sCode;
			final JComponent oFocusTarget = oComponentToFocus;
			
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					JComponent oComponentToFocus = oFocusTarget;
					String sCode = sFoundCode;
					
					// Stops Flasher and its queued updates before the description is written
					// below.
					mbSearchFinished = true;
					
					// With no matches, the message includes the exchange code when one was chosen:
					// exchange X with code ABC gives "Asset X ABC not found". setAsset(null) comes
					// first because displayAssetDetails would blank the description.
					if (oFoundList.size() == 0)
					{
						if (oFoundExchange != null)
							sCode = oFoundExchange.getCode() + " " + sCode;

						String sMessage = "Asset " + sCode + " not found";
						
						setAsset(null);
						edAssetDescription.setText(sMessage);
						edAssetDescription.setErrorState();
					}
					else if (oFoundList.size() == 1)
					{
						// A single match is taken directly and focus moves on.
						setAsset((AssetData) oFoundList.get(0));
						oComponentToFocus = moFocusAfterSearch;
					}
					else
					{
						// Several matches open a dialog preloaded with them. It is posted
						// separately so this callback finishes first, and the dialog sets focus
						// itself.
						oComponentToFocus = null;
						SwingUtilities.invokeLater(new LaunchDialog(oFoundList, oFoundExchange, sCode));
					}
					
					if (oComponentToFocus != null)
						FocusRequester.setFocusLater(oComponentToFocus);
				}
			});
		}
	}
	
	/**
	 * Shared between Flasher's thread and the event thread, hence volatile; performAutoAssetSearch
	 * sets it to false and the lookup callback sets it to true.
	 */
	private volatile boolean mbSearchFinished = false;
	
	/**
	 * Shows AssetSearchDialog with the lookup's results already filled in, stores the chosen asset
	 * (null if none) and then always focuses moFocusAfterSearch.
	 */
	private class LaunchDialog implements Runnable
	{
		public LaunchDialog(List oAssetList, ExchangeData oExchange, String sCode)
		{
			moAssetList = oAssetList;
			moExchange = oExchange;
			msCode = sCode;
		}
		
		private String msCode = "";
		private List moAssetList = null;
		private ExchangeData moExchange = null;
		
		public void run()
		{
			AssetSearchDialog oSearchDialog = new AssetSearchDialog();
			oSearchDialog.setSearchCriteria(moExchange, msCode, true, false);
			oSearchDialog.setSearchResults(moAssetList);
			
			AssetData oResult = oSearchDialog.selectAsset();
			setAsset(oResult);
			FocusRequester.setFocusLater(moFocusAfterSearch);
		}
	}
	
	// Blinks a validation message in the description box until the search finishes
	private class Flasher implements Runnable
	{
		public void run()
		{
			String sText = "";
			
			// Alternates between the message and empty text every 500 ms (message, blank,
			// message...) until the lookup ends.
			while (!mbSearchFinished)
			{
				if (sText.length() == 0)
					sText = "Validating asset code...";
				else
					sText = "";
					
				final String sShown = sText;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Checked again on the event thread because the lookup may have finished
						// after this update was queued, and the update would otherwise overwrite
						// its result.
						if (!mbSearchFinished)
							edAssetDescription.setText(sShown);
					}
				});
				
				try
				{
					Thread.sleep(500);
				}
				catch(Exception e)
				{
					// ignore
				}
			}
		}
	}
	
	// Return the edit box used containing the search code
	public JTextField getCodeEdit()
	{
		return edAssetCode;
	}
	
	// Return the editor of the exchange combo box
	public JTextField getExchangeEdit()
	{
		return (JTextField) cbAssetExchange.getEditor().getEditorComponent();
	}
	
	// Return the search by name button
	public JButton getSearchButton()
	{
		return pbAssetSearchByName;
	}
	
	// Return the new asset button
	public JButton getNewButton()
	{
		return pbNewAsset;
	}
	
	// Return the description box
	public JTextField getDescriptionEdit()
	{
		return edAssetDescription;
	}
	
	/**
	 * Shows text in the description box; this method only sets the error state and never clears
	 * it.
	 */
	public void setMessage(String sMessage, boolean bIsErrorMessage)
	{
		edAssetDescription.setText(sMessage);
		
		if (bIsErrorMessage)
		{
			edAssetDescription.setErrorState();
		}
	}
	
	// Show the search dialog preset from the movement details
	public void searchForDetails(MovementDetailData oMvmt)
	{
		AssetSearchDialog oSearchDialog = new AssetSearchDialog();
		oSearchDialog.setSearchCriteria(oMvmt);
		
		AssetData oAsset = oSearchDialog.selectAsset();
		setAsset(oAsset);
	}
	
	/**
	 * Clears the asset without notifying listeners. For a non-blank code, it then resets
	 * mbSearchFinished before starting Flasher and AutoAssetSearcher, so the flasher loops until
	 * the lookup's callback sets the flag.
	 */
	private void performAutoAssetSearch()
	{
		try
		{
			moAsset = null;
			edAssetDescription.setText("");
			
			if (edAssetCode.getText().trim().length() == 0)
			{
				return;
			}
			
			mbSearchFinished = false;
			new Thread(new Flasher()).start();			
			new Thread(new AutoAssetSearcher()).start();
		}
		catch(Exception oException)
		{
			String sMessage = "" + oException;
			showMessage(sMessage);
		}
	}
	
	/**
	 * Fills the combo with "All Exchanges", then "Private" if enabled, then the stored exchanges
	 * plus the dummy ISIN and Valor exchanges, sorted in their natural order.
	 */
	private void initExchangeSelect()
	{
		List oList= ExchangeData.get();
		oList.add(ExchangeData.getDummyISINExchange());
		oList.add(ExchangeData.getDummyValorExchange());
		Collections.sort(oList);
		
		cbAssetExchange.addItem("All Exchanges");
		
		if (privateAssets){
			cbAssetExchange.addItem("Private");
		}
		
		for(int i = 0; i < oList.size(); i++)
		{
			ExchangeData oExchange = (ExchangeData) oList.get(i);
			cbAssetExchange.addItem(oExchange);
		}
	}
	
	/**
	 * Resets the selection and text without touching moAsset or notifying listeners.
	 */
	public void clearGUI()
	{
		cbAssetExchange.setSelectedItem("All Exchanges");
		edAssetCode.setText("");
		edAssetDescription.setText("");
	}
	
	/**
	 * Null selects "All Exchanges", and UID "0" picks index 1 as in displayAssetDetails. The
	 * selection fires cbAssetExchange_actionPerformed, which may drop the asset or start a lookup.
	 */
	public void setSelectedExchange(ExchangeData oExchange)
	{
		if (oExchange != null)
		{
			if (oExchange.getUID().equals("0"))
			{
				cbAssetExchange.setSelectedIndex(1);
			}
			else
			{
				cbAssetExchange.setSelectedItem(oExchange);
			}
		}
		else
		{
			cbAssetExchange.setSelectedItem("All Exchanges");
		}
	}
	
	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Loads translated captions by key; it runs before initGUI so that the labels and border use
	 * them.
	 */
	private void internationalize()
	{
		msSelectAnAsset = translate("LAB0192");
		pbAssetSearchByName.setText(translate("LAB0376"));
		pbAssetSearchByCode.setText(translate("LAB0375"));
		pbNewAsset.setText(translate("LAB0270"));
	}
}
