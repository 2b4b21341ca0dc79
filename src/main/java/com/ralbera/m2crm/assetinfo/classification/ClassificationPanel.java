/*
 * Lets a user browse, add, edit, save and delete asset classification schemes, with a scheme
 * picker and a group item editor on the left and a classify-by-portfolio tab on the right. init
 * loads every scheme and executive behind a progress dialog and then puts the panel into view
 * state. Button clicks, key releases in the scheme editor and group item list changes all reach
 * the listener methods, which route them by currentState (view or edit). Entering edit backs up
 * the selected scheme so that cancel can restore it in place. Save sends create, update and delete
 * lists to the data source and returns to view.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.gui.CancelEditSaveButton;
import com.ralbera.m2crm.panel.CRMApplicationPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ClassificationPanel extends JPanel implements CRMApplicationPanel, TranslationObserver, ActionListener, KeyListener, ListDataListener
{
	/**
	 * English defaults for the dialog and caption texts; the constructor replaces each one with
	 * its translation before any component is built.
	 */
	private String yesDelete = "Yes Delete";
	private String noGoBack = "No Go Back";
	private String advisorHas = "Advisor has";
	private String advisorsHave = "Advisors have";
	private String schemeUsedAsDefaultMsg = "this Scheme selected as their default Asset Classification Scheme";
	private String inUseWarningTitle = "Scheme In Use";
	private String loadingAssetsMessage = "Loading Asset Classification Schemes";
	private String lastUpdatedMessage1 = "Last Updated by";
	private String lastUpdatedMessage2 = "on";
	private String classifyByPortfolio = "Classify by Portfolio";
	private String saveChanges = "Save changes?";
	private String cancelChanges = "Cancel changes?";
	private String schemePluralUsedByClassificationsMsg = "Asset Classifications are classified by this Scheme";
	private String schemeSingularUsedByClassificationsMsg = "Asset Classification is classified by this Scheme";
	private String endMsg = "are you sure you want to delete it?";
	private String andMsg = "and";
	
	public ClassificationPanel() 
	{
		yesDelete = translate("LAB0747");
		noGoBack = translate("LAB0748");
		advisorHas = translate("LAB1265");
		advisorsHave = translate("LAB1266");
		schemeUsedAsDefaultMsg = translate("LAB1267");
		inUseWarningTitle = translate("LAB1268");
		loadingAssetsMessage = translate("LAB1269");
		lastUpdatedMessage1 = translate("LAB1270");
		lastUpdatedMessage2 = translate("LAB1271");
		classifyByPortfolio = translate("LAB1283");
		saveChanges = translate("LAB0700");
		schemePluralUsedByClassificationsMsg = translate("LAB1304");
		endMsg = translate("LAB1303");
		andMsg = translate("LAB1305");
		cancelChanges = translate("LAB0893");
		schemeSingularUsedByClassificationsMsg = translate("LAB1313");
		
        initComponents();
    }

	/**
	 * Column 0 stacks the scheme editor (row 0), the group item editor (row 1, which takes the
	 * spare height) and, sharing row 2, the last-update label on the west and the buttons on the
	 * north-east; the tabbed pane fills column 1 across all three rows.
	 */
	private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        buttonGroup1 = new ButtonGroup();
        jLabel4 = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        pClassifyByPortfolio = new ClassificationByPortfolioPanel();
        lbLastUpdate = new JLabel();
        pClassificationGroupItemEdit = new ClassificationGroupItemEditPanel();
        pClassificationScheme = new ClassificationSchemeEditPanel();
        pCancelEditSaveButtons = new CancelEditSaveButton();

        jLabel4.setText("jLabel4");

        setPreferredSize(new Dimension(420, 135));
        setLayout(new GridBagLayout());

        jTabbedPane1.setAutoscrolls(true);
        jTabbedPane1.setMinimumSize(new Dimension(220, 5));
        jTabbedPane1.setPreferredSize(new Dimension(220, 100));
        jTabbedPane1.addTab("Classify by Portfolio", pClassifyByPortfolio);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(6, 0, 6, 6);
        add(jTabbedPane1, gridBagConstraints);

        lbLastUpdate.setText("Last Updated by: USER NAME on DATE TIME");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 6, 0, 0);
        add(lbLastUpdate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        add(pClassificationGroupItemEdit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        add(pClassificationScheme, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 0, 8, 6);
		add(pCancelEditSaveButtons, gridBagConstraints);
    }

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    private JLabel jLabel4;
    private JTabbedPane jTabbedPane1;
    private JLabel lbLastUpdate;
    private CancelEditSaveButton pCancelEditSaveButtons;
    private ClassificationGroupItemEditPanel pClassificationGroupItemEdit;
    private ClassificationSchemeEditPanel pClassificationScheme;
    private ClassificationByPortfolioPanel pClassifyByPortfolio;
    // End of variables declaration

    private static final Logger moLogger = Logger.getLogger(ClassificationPanel.class);

	private static final int STATE_VIEW = 0;
	private static final int STATE_EDIT = 1;
	private static final int STATE_UNKONWN = 2;
	
	/**
	 * Stays STATE_UNKONWN until init reaches enterView, so each handler's default branch throws if
	 * a button event arrives before the panel has been initialised.
	 */
	private int currentState = STATE_UNKONWN;

	/**
	 * Check with user (if required) that it is okay navigate away from this panel
	 * The user could have edits that will be lost
	 * @return true if user indicates it is okay to leave
	 */
	public boolean permitPanelChange()
	{
		// Only edit state can lose work: with Save enabled the user chooses save (0), discard (1)
		// or stay (2); with Save disabled the form is invalid, so the only choices are to discard
		// or stay.
		if (currentState == STATE_EDIT)
		{
			if (pCancelEditSaveButtons.pbSave.isEnabled())
			{
				int test = 2;
				test = CRMControl.getCRMFrame().showYesNoCancelDialog(saveChanges);
				if (test == 2)
					return false;
				// If the save throws, handleSaveSchemeEvent shows the error and stays in edit
				// mode, so the user is kept on the panel.
				if (test == 0)
				{
					handleSaveSchemeEvent();
					if (currentState == STATE_EDIT)
						return false;
				}
				if (test == 1)
					handleCancelEvent();
			}
			else
			{
				// A false result from the OK/Cancel dialog keeps the user on the panel without
				// touching the edits.
				if (!CRMControl.getCRMFrame().showOkCancelDialog(cancelChanges))
					return false;
				handleCancelEvent();
			}
		}
		return true;
	}

	public void open() throws Exception
    {
    	this.init();
    }

    public void close() throws Exception
    {
    	// nothing to do 
    }

    

    public void shutdown() throws Exception
    {
    	// nothing to do 
    }

    


    public void print() throws Exception
    {
    
    }

    /**
     * Only full CRM users may open this panel.
     */
    public boolean userIsLicensed(User oUser)
    {
    	return oUser.isFullCRMUser();
    }

    public void languageSet(String language)
    {

    }

	/**
	 * Shared by init, enterView and save; a newly saved scheme is appended here so the picker can
	 * list it when it is re-initialised.
	 */
	private List allSchemes = new ArrayList();
	private List executives = null;
	
    /**
     * This is the initialisation of the panel for the first view of the panel
     * Shows relevent data.
     */
	public void init()
	{	
		// If the load below throws, allSchemes stays as this emptied list, executives keeps its
		// previous value (null on first use), and the panel opens with nothing to pick.
		allSchemes.clear();
		CRMControl.getM2UserInterface().showProgressDialog(loadingAssetsMessage, new LongIndeterminateTask()
		{
			public void start()
			{
				try
				{
					allSchemes = CRMControl.getDataSource().getAssetClassificationSchemesForController();
					executives = CRMControl.getDataSource().getExecutiveList();
				}
				catch (Exception e)
				{
					String errorMessage = "Could not load asset classification schemes"; 

					moLogger.error(errorMessage, e);
					CRMControl.getCRMFrame().handleMessageLater(errorMessage);
					return;
				}
				finally
				{
					// Marks the task done on success and on failure alike, so the progress dialog
					// is never left waiting.
					setDone(true);
				}
			}
		});
		
		// These calls read the lists that the task above assigned.
		pClassifyByPortfolio.init();
		pClassificationScheme.init(allSchemes, executives);
    	
		displayLastUpdateCaption(null);

		// init runs again after every delete, so each listener is removed before it is added to
		// keep it registered only once.
		pClassificationScheme.removeActionListener(this);
		pClassificationScheme.addActionListener(this);
		pCancelEditSaveButtons.removeActionListener(this);
		pCancelEditSaveButtons.addActionListener(this);
		pClassificationScheme.removeKeyListener(this);
		pClassificationScheme.addKeyListener(this);

		pClassificationGroupItemEdit.removeListDataListener(this);
		pClassificationGroupItemEdit.addListDataListener(this);
		 
		// Forcing the refresh is needed: currentViewScheme may already be null, and without the
		// flag enterView would skip resetting the form for a null scheme.
		enterView(null, true); // null scheme and force the refresh of panel init
	}

	private AssetClassificationScheme saveScheme(AssetClassificationScheme scheme, List groupItemCreateList, List groupItemUpdateList, List groupItemDeleteList)
	{
		AssetClassificationScheme updatedScheme = null;
		updatedScheme = CRMControl.getDataSource().updateAssetClassificationScheme(scheme, groupItemCreateList, groupItemUpdateList, groupItemDeleteList);
		return updatedScheme;
	}
	
	private void deleteScheme(AssetClassificationScheme scheme)
	{
		CRMControl.getDataSource().deleteAssetClassificationScheme(scheme);
	}

	private void backupPreviousScheme()
	{
		// Keeps a reference to the live scheme object and a field copy of it; cancel writes the
		// copy back into that same object, undoing edits made in place.
		previousScheme = pClassificationScheme.getScheme();
		schemeCopy = new AssetClassificationSchemeImpl(pClassificationScheme.getScheme());
	}
	
	private void revertPreviousSchemeToBackedUpScheme()
	{
		if (previousScheme != null)
		{
			// Restores the original fields through set rather than swapping the reference, so
			// lists that hold this object see the rollback.
			previousScheme.set(schemeCopy);
		}
		schemeCopy = null;
	}

	private AssetClassificationScheme schemeCopy = null;
	
	private void enterEdit(AssetClassificationScheme scheme)
	{
		moLogger.debug("view scheme - name = " + scheme.getName() + " - " + scheme.hashCode());
		
		// Clearing currentViewScheme makes the next enterView refresh the form even if it is
		// handed the same scheme that was being edited.
		currentState = STATE_EDIT;
		
		currentViewScheme = null;
		
		backupPreviousScheme();
		displayLastUpdateCaption(scheme);
		pCancelEditSaveButtons.setCanCancel(true);
		pCancelEditSaveButtons.displayCancelSaveButtons();

		pClassificationScheme.editScheme(scheme);
		pClassificationGroupItemEdit.setScheme(scheme);
		pClassificationGroupItemEdit.setCanEdit(true);
		// Save starts enabled only if the scheme form already validates, so a new scheme with no
		// name cannot be saved straight away.
		pCancelEditSaveButtons.setCanSave(pClassificationScheme.validateForm());
		
		// Tells the portfolio tab that an edit is open; exitEdit clears the flag on both save and
		// cancel.
		pClassifyByPortfolio.setSchemeEditInProgress(true);
	}

	private void exitEdit(boolean cancelEdit)
	{
		pClassifyByPortfolio.setSchemeEditInProgress(false);
		if (cancelEdit)
			revertPreviousSchemeToBackedUpScheme();
	}
	
	private AssetClassificationScheme currentViewScheme = null;
	
	private void enterView(AssetClassificationScheme scheme, boolean forceRefresh)
	{
		if (scheme != null)
			moLogger.debug("view scheme - name = " + scheme.getName() + " - " + scheme.hashCode());
		else
			moLogger.debug("viewing null scheme");
		currentState = STATE_VIEW;
		// A repeat request for the scheme already shown does nothing unless forced, which keeps
		// the debounced picker and key events from rebuilding the form each time.
		if (currentViewScheme != scheme || forceRefresh) // force refresh allows us to reload the initial form
		{
			currentViewScheme = scheme;
			pClassificationScheme.init(allSchemes, executives);
			if (scheme != null)
			{
				// Edit and remove rights are worked out per scheme for the logged-in user, while
				// the right to add depends only on the user.
				pCancelEditSaveButtons.setCanEdit(SchemeAccessRules.isMaintainable(scheme, CRMControl.getDataSource().getUser()));
				pCancelEditSaveButtons.setCanRemove(SchemeAccessRules.isDeletable(scheme, CRMControl.getDataSource().getUser()));
			}
			else
			{
				pCancelEditSaveButtons.setCanEdit(false);
				pCancelEditSaveButtons.setCanRemove(false);
			}
			pCancelEditSaveButtons.setCanAdd(SchemeAccessRules.canCreateSchemes(CRMControl.getDataSource().getUser()));
			pCancelEditSaveButtons.displayAddEditRemoveButtons();
			pClassificationGroupItemEdit.setCanEdit(false);

			pClassificationScheme.setScheme(scheme);
			pClassificationGroupItemEdit.setScheme(scheme);
			displayLastUpdateCaption(scheme);

			pClassifyByPortfolio.setScheme(pClassificationScheme.getScheme());
		}
	}

	private void displayLastUpdateCaption(AssetClassificationScheme scheme)
	{
		// Last Updated by <USER NAME> on <DATE TIME> 
		if (scheme != null && scheme.getM2Id() != 0)
		{
			// Builds, for example, "Last Updated by: <person> on <formatted date time>" from the
			// translated parts.
			lbLastUpdate.setText(lastUpdatedMessage1 + ": " + scheme.getLastUpdatePerson() + " " +
					lastUpdatedMessage2 + " " +  M2Formatter.formatDateTime(scheme.getLastUpdateDateTime()));
		}
		else
		{
			lbLastUpdate.setText(" ");
		}
	}

	/**
	 * Reference to previous scheme prior to current scheme change
	 */
	private AssetClassificationScheme previousScheme = null;

	/**
	 * Handles the click on the add button
	 * Initiates creation a new scheme
	 */
	private void handleAddSchemeEvent()
	{
		// New schemes get company access rule "U" and are owned by the executive matching the
		// logged-in user.
		AssetClassificationScheme newScheme = new AssetClassificationSchemeImpl();
		newScheme.setCompanyAccessRule(ClassificationAccessRule.getByCode("U"));
		Executive executive = ExecutiveImpl.getByUID(CRMControl.getDataSource().getUser().getUID());
		newScheme.setOwnerOfScheme(executive);
		
		switch (currentState)
		{
			case STATE_VIEW:
				previousScheme = pClassificationScheme.getScheme();
				enterEdit(newScheme);
				// Starts each of the four groups with one "Undefined" item; these list additions
				// fire the list data listener, which re-checks whether Save may be enabled.
				pClassificationGroupItemEdit.addNewGroupOneItem("Undefined");
				pClassificationGroupItemEdit.addNewGroupTwoItem("Undefined");
				pClassificationGroupItemEdit.addNewGroupThreeItem("Undefined");
				pClassificationGroupItemEdit.addNewGroupFourItem("Undefined");
				break;
			// Add is ignored while an edit is open.
			case STATE_EDIT:
				break;
			default:
				throw new RuntimeException("Unknown state");
		}
	}

	private void handleRemoveSchemeEvent()
	{
		AssetClassificationScheme scheme = pClassificationScheme.getScheme();
		if (scheme != null)
		{
			// Builds a warning only when the scheme is in use. For example, 2 default users and 1
			// classification give "2 <advisorsHave> <schemeUsedAsDefaultMsg> <andMsg>" then a line
			// break, then "1 <singular classification msg> - <endMsg>".
			List usersUsingScheme = CRMControl.getDataSource().getUsersWithDefaultScheme(scheme);
			int usersSize = usersUsingScheme.size();
			String messageText = "";
			
			if (usersSize > 0)
			{
				String advisorText = advisorsHave;
				if (usersSize == 1)
					advisorText = advisorHas;
				messageText = usersSize + " " + advisorText + " " + schemeUsedAsDefaultMsg;
			}
			List classifications = CRMControl.getDataSource().getAssetClassifications(scheme);
			if (classifications.size() > 0)
			{
				if (messageText.length() > 0) 
					messageText = messageText + " " + andMsg + "\n";
				String usedByClassificationMsg = schemePluralUsedByClassificationsMsg;
				if (classifications.size() == 1)
					usedByClassificationMsg = schemeSingularUsedByClassificationsMsg;
				messageText = messageText + classifications.size() + " " + usedByClassificationMsg;
			}

			// A scheme that no user or classification references is deleted without asking.
			if (messageText.length() > 0)
			{
				messageText = messageText + " - " + endMsg;
				Object[] options = {yesDelete, noGoBack};
				int result = JOptionPane.showOptionDialog(this,messageText, inUseWarningTitle, JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, options[1]);
				
				// anything other than an explicit yes (including closing the dialog) keeps the scheme
				if (result != JOptionPane.YES_OPTION)
				{
					moLogger.info("handleRemoveSchemeEvent(): Scheme in use. No clicked");
					return;
				}
				else
				{
					moLogger.info("handleRemoveSchemeEvent(): Scheme in use. Yes clicked");
				}
			}
			moLogger.info("handleRemoveSchemeEvent(): Scheme to be deleted. M2ID: " + scheme.getM2Id());
			deleteScheme(scheme);
			// Reloads everything from the data source, so the deleted scheme leaves the picker and
			// the panel returns to view with no scheme selected.
			init();
		}
	}
	
	private void handleEditSchemeEvent()
	{
		switch (currentState)
		{
			case STATE_VIEW:
				enterEdit(pClassificationScheme.getScheme());
				break;
			case STATE_EDIT:
				break;
			default:
				throw new RuntimeException("Unknown state");
		}
	}

	private void handleSaveSchemeEvent()
	{
		switch (currentState)
		{
			case STATE_VIEW:
				break;
			case STATE_EDIT:
				AssetClassificationScheme scheme = pClassificationScheme.getScheme();
				// schemeToBeSaved is not passed on; the save works on the live scheme object.
				AssetClassificationScheme schemeToBeSaved = new AssetClassificationSchemeImpl(scheme);
				// The update person is set before the commit, and it stays on the scheme even if
				// the save below fails.
				scheme.setLastUpdatePerson(CRMControl.getDataSource().getUser().getName());
				try
				{
					pClassificationScheme.commitChanges();
					pClassificationGroupItemEdit.commitChanges();
					List updateList = pClassificationGroupItemEdit.getGroupItemUpdateList();
					List createList = pClassificationGroupItemEdit.getGroupItemCreateList();
					List deleteList = pClassificationGroupItemEdit.getGroupItemDeleteList();
					// An M2Id of 0 means the scheme is new. Either way the returned scheme is
					// copied into the live object with set, so references to it stay valid; only a
					// new scheme is appended to allSchemes.
					if (scheme.getM2Id() == 0)
					{
						AssetClassificationScheme newScheme = null;
						newScheme = saveScheme(scheme, createList, updateList, deleteList);
						scheme.set(newScheme);
						allSchemes.add(scheme);
					}
					else
					{
						AssetClassificationScheme updatedScheme = null;
						updatedScheme = saveScheme(scheme, createList, updateList, deleteList);
						scheme.set(updatedScheme);
					}
					// so that the pClassificationScheme will know that a new scheme has been added
					pClassificationScheme.init(allSchemes, executives);
					
					exitEdit(false);
					// Because enterEdit cleared currentViewScheme, this refreshes the form and
					// shows the saved scheme with its new update caption.
					enterView(scheme, false);
				}
				catch (Exception e)
				{
					// On failure the error is shown and currentState stays STATE_EDIT, so the
					// user's edits remain on screen for another attempt.
					moLogger.debug(e.toString());
					CRMControl.getCRMFrame().showOkDialog(e.toString());
				}
				break;
			default:
				throw new RuntimeException("Unknown state");
		}
		
	}

	private void handleCancelEvent()
	{
		switch (currentState)
		{
			case STATE_VIEW:
				break;
			case STATE_EDIT:
				exitEdit(true);
				// After adding a scheme from an empty selection, previousScheme is null and
				// currentViewScheme is already null, so without forcing, enterView(null) would
				// skip the refresh and leave the unsaved scheme shown.
				boolean forceRefresh = (previousScheme == null && pClassificationScheme.getScheme().getM2Id() == 0) ? true : false;
				enterView(previousScheme, forceRefresh);
				previousScheme = null;
				break;
			default:
				throw new RuntimeException("Unknown state");
		}
	}
	
	private void handleViewSchemeEvent()
	{
		// Reads the picker's selection when the delayed timer fires rather than when it was
		// clicked, so only the latest choice is shown.
		AssetClassificationScheme scheme = (AssetClassificationScheme)pClassificationScheme.cbClassificationScheme.getSelectedItem();
		switch (currentState)
		{
			case STATE_VIEW:
				enterView(scheme, false);
				break;
			case STATE_EDIT:
				// Picker changes are ignored while editing.
				break;
			default:
				throw new RuntimeException("Unknown state");
		}
	}

	private void handleSchemeChangedEvent()
	{
		switch (currentState)
		{
			case STATE_VIEW:
				enterView(pClassificationScheme.getScheme(), false);
				break;
			case STATE_EDIT:
				// While editing, Save is enabled only when both the scheme fields and the group
				// items pass validation; each key release or group item change re-runs this check.
				boolean schemeValid = pClassificationScheme.validateForm();
				boolean groupItemsValid = pClassificationGroupItemEdit.validateForm();
				
				pCancelEditSaveButtons.pbSave.setEnabled(schemeValid && groupItemsValid);
				break;
			default:
				throw new RuntimeException("Unknown state");
		}
	}

	/**
	 * Single-shot 100 ms timer that debounces picker changes: each new change stops the pending
	 * timer and starts a fresh one.
	 */
	Timer schemeChangedDelayTimer = null;
	
	public void actionPerformed(ActionEvent e)
	{
		moLogger.debug(e.toString());
		
		// The checks are separate ifs, not else-ifs; each source matches at most one of them.
		if (e.getSource().equals(pClassificationScheme.cbClassificationScheme))
		{
			moLogger.debug("classification scheme changed");
			if (schemeChangedDelayTimer != null)
			{
				schemeChangedDelayTimer.stop();
			}
			schemeChangedDelayTimer = new Timer(100, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleViewSchemeEvent();
				}
			});
			schemeChangedDelayTimer.setRepeats(false);
			schemeChangedDelayTimer.start();
		}
		if (e.getSource().equals(pCancelEditSaveButtons.pbAdd))
		{
			moLogger.debug("add button pressed");
			handleAddSchemeEvent();
		}
		if (e.getSource().equals(pCancelEditSaveButtons.pbRemove))
		{
			moLogger.debug("remove button pressed");
			handleRemoveSchemeEvent();
		}
		if (e.getSource().equals(pCancelEditSaveButtons.pbEdit))
		{
			moLogger.debug("edit button pressed");
			handleEditSchemeEvent();
		}
		if (e.getSource().equals(pCancelEditSaveButtons.pbCancel))
		{
			moLogger.debug("cancel button pressed");
			handleCancelEvent();
		}
		if (e.getSource().equals(pCancelEditSaveButtons.pbSave))
		{
			moLogger.debug("save button pressed");
			handleSaveSchemeEvent();
		}
	}

	/**
	 * Reacts only to "text" property changes and treats them like any other edit to the scheme.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("text"))
		{
			moLogger.debug(evt.toString());
			handleSchemeChangedEvent();
		}
	}

	public void keyTyped(KeyEvent e)
	{	
		// Do nothing
	}

	public void keyPressed(KeyEvent e)
	{
		// Do nothing		
	}

	public void keyReleased(KeyEvent e)
	{
		handleSchemeChangedEvent();		
	}

	public void intervalAdded(ListDataEvent e)
	{
		moLogger.debug("Classification Group Items added");
		handleSchemeChangedEvent();		
	}

	public void intervalRemoved(ListDataEvent e)
	{
		moLogger.debug("Classification Group Items removed");
		handleSchemeChangedEvent();		
	}

	public void contentsChanged(ListDataEvent e)
	{
		moLogger.debug("Classification Group Items changed");
		handleSchemeChangedEvent();		
	}

	/**
	 * Stand-alone harness: logs in, registers the data source with CRMControl and shows the panel
	 * in an 800x600 frame; a login failure is printed and the frame is still shown.
	 */
	public static void main(String[] args)
	{
    	moLogger.addAppender(new ConsoleAppender(new PatternLayout()));
		moLogger.setLevel(Level.DEBUG);
		try
		{
			System.setProperty("CRM_SERVER_URL", "http://crm-dev.example:8080/crm_service_dev");
			M2DataSourceImpl ds = new M2DataSourceImpl("203.0.113.10");
			moLogger.debug("loging in");
			ds.login("demo1", "x");
			moLogger.debug("init");
			ds.initialize();
			ds.reloadClientProxies();
			moLogger.debug("setting datasource");
			CRMControl.setDataSource(ds);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		JFrame testFrame = new JFrame();
		testFrame.getContentPane().setLayout(null);
		
		ClassificationPanel classPanel = new ClassificationPanel();
		testFrame.setLayout(new BorderLayout());
		testFrame.add(classPanel, BorderLayout.CENTER);
		
		testFrame.setSize(800, 600);
		testFrame.setVisible(true);
		testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	

}
