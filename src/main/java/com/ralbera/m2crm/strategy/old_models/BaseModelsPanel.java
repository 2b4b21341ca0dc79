/*
 * Swing panel that lists stored strategy models and their versions, shows the chosen version's
 * node tree, and lets a details panel edit those nodes before the edited copy is written back
 * through the data source. Control runs from the combos to selectStrategy, then selectVersion,
 * then showModel, which rebuilds the tree along with the UID map and node set that the details
 * panel edits. Save, New and resort read the nodes back out of the tree with getCurrentNodes. The
 * mbLoading flag must surround every combo change the panel makes itself, and mbModified puts
 * every switch of model, version or panel behind confirmDiscard.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.panel.CRMPanel;
import com.ralbera.m2crm.strategy.StrategyComparator;
import com.ralbera.m2crm.strategy.StrategyModelPanel;
import com.ralbera.m2crm.strategy.StrategyParent;
import com.ralbera.m2crm.strategy.StrategyTreeModel;
import com.ralbera.m2crm.strategy.StrategyUtils;
import com.ralbera.m2crm.strategy.StrategyVersionComparator;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * The Base Models tab of Model (Old): pick a strategy model and version, see its model tree
 * (sorted by name or by percentage) and edit its line items in the StrategyNodeDetailsPanel
 * beside it; create a new model (empty, or as a new version of the model shown), save it, or
 * delete a version. Changes are kept in the panel until Save Model, and Cancel drops them.
 */
public class BaseModelsPanel extends JPanel implements CRMPanel, StrategyParent, TranslationObserver
{
	/**
	 * Model shown, or null for none; after New on an empty panel it is a strategy created by the
	 * data source that has no UID until saved.
	 */
	private Strategy moStrategy = null;
	/**
	 * Version shown; after New on a shown model it is a freshly created version that is not yet in
	 * the version combo.
	 */
	private StrategyVersion moVersion = null;
	/**
	 * UID to StrategyNode lookup for the tree shown; showModel replaces it with a new instance on
	 * every rebuild, and treeNodeSelected passes the current instance to the details panel on each
	 * selection.
	 */
	private HashMap moStrategyNodeMap = new HashMap();
	/**
	 * Nodes of the current tree whose item code is "P" or "Q", rebuilt together with the map.
	 */
	private HashSet moStrategyAssetNodeSet = new HashSet();
	/**
	 * True from New Model until a save, cancel or other selection; it blocks Delete, lets the
	 * short name be edited for a fresh model, and lets any user edit through advisorCanAdd.
	 */
	private boolean mbNewStrategy = false;
	/**
	 * Kept in step with the Save and Cancel buttons by setModified.
	 */
	private boolean mbModified = false;
	/** Set while the combos are filled by the panel itself, so their events are ignored. */
	private boolean mbLoading = false;

	/**
	 * Default prompts; internationalize replaces them with translated text.
	 */
	private String msEnterShortName = "Please enter the model Short Name";
	private String msEnterTitle = "Please enter the model Title";
	private String msDiscardChanges = "Discard the changes made to this model?";
	private String msDeleteModel = "Delete this model version?";

	/**
	 * Order matters: components are built, their texts set, the panel registered for language
	 * changes, and only then is data loaded; an exception is only logged, so the panel can appear
	 * part built.
	 */
	public BaseModelsPanel()
	{
		try
		{
			jbInit();
			internationalize();
			Translator.addObserver(this);
			bcInit();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Null layout, so every component needs explicit bounds; the handlers are wired through
	 * adapter classes.
	 */
	void jbInit() throws Exception
	{
		setLayout(null);

		laModel.setBounds(new Rectangle(6, 6, 80, 21));
		cbModels.setBounds(new Rectangle(90, 6, 220, 21));
		cbModels.addActionListener(new BaseModelsPanel_cbModels_actionAdapter(this));
		laVersion.setBounds(new Rectangle(320, 6, 60, 21));
		cbModelVersions.setBounds(new Rectangle(385, 6, 80, 21));
		cbModelVersions.addItemListener(new BaseModelsPanel_cbModelVersions_itemAdapter(this));

		laShortName.setBounds(new Rectangle(6, 32, 80, 21));
		edModelCode.setBounds(new Rectangle(90, 32, 100, 21));
		edModelCode.setDocument(new TextFieldLimiter(10));
		laTitle.setBounds(new Rectangle(200, 32, 50, 21));
		edModelName.setBounds(new Rectangle(255, 32, 210, 21));
		edModelName.addKeyListener(new BaseModelsPanel_edModelName_keyAdapter(this));
		laDescription.setBounds(new Rectangle(6, 58, 80, 21));
		edDescription.setBounds(new Rectangle(90, 58, 375, 21));
		// The flag is set only for a new model or when the text differs from the stored
		// description; typing the old text back does not clear it.
		edDescription.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				if (mbNewStrategy || (moStrategy != null && !edDescription.getText().equals(moStrategy.getDescription())))
					modified();
			}
		});

		laSortBy.setBounds(new Rectangle(6, 84, 80, 21));
		rbName.setBounds(new Rectangle(90, 84, 80, 21));
		// Name order is the default; showModel checks only rbPercent.
		rbName.setSelected(true);
		rbName.addActionListener(new BaseModelsPanel_rbName_actionAdapter(this));
		rbPercent.setBounds(new Rectangle(175, 84, 80, 21));
		rbPercent.addActionListener(new BaseModelsPanel_rbPercent_actionAdapter(this));
		// The group makes the two sort buttons mutually exclusive.
		bgSortBy.add(rbName);
		bgSortBy.add(rbPercent);

		paStrategyModel.setBounds(new Rectangle(6, 112, 460, 420));
		paNodeDetails.setBounds(new Rectangle(475, 6, 320, 350));

		pbNewModel.setBounds(new Rectangle(6, 540, 100, 20));
		pbNewModel.addActionListener(new BaseModelsPanel_pbNewModel_actionAdapter(this));
		pbDeleteModel.setBounds(new Rectangle(112, 540, 100, 20));
		pbDeleteModel.addActionListener(new BaseModelsPanel_pbDeleteModel_actionAdapter(this));
		pbCancelModel.setBounds(new Rectangle(260, 540, 100, 20));
		pbCancelModel.addActionListener(new BaseModelsPanel_pbCancelModel_actionAdapter(this));
		pbSaveModel.setBounds(new Rectangle(366, 540, 100, 20));
		pbSaveModel.addActionListener(new BaseModelsPanel_pbSaveModel_actionAdapter(this));

		add(laModel);
		add(cbModels);
		add(laVersion);
		add(cbModelVersions);
		add(laShortName);
		add(edModelCode);
		add(laTitle);
		add(edModelName);
		add(laDescription);
		add(edDescription);
		add(laSortBy);
		add(rbName);
		add(rbPercent);
		add(paStrategyModel);
		add(paNodeDetails);
		add(pbNewModel);
		add(pbDeleteModel);
		add(pbCancelModel);
		add(pbSaveModel);
	}

	private void bcInit()
	{
		// Each tree selection is routed to treeNodeSelected, which feeds the details panel.
		paStrategyModel.getTree().addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				treeNodeSelected();
			}
		});
		// Starts with the blank entry, so no model is shown at first.
		loadModels(null);
	}

	//------------------------------------------------------------------------------------------
	// loading
	//------------------------------------------------------------------------------------------

	/**
	 * Fills the model combo from the data source and selects the model with the given UID, or
	 * none.
	 */
	private void loadModels(String sSelectStrategyUID)
	{
		// Suppresses cbModels_actionPerformed while items are removed and added, which would
		// otherwise run confirmDiscard and selectStrategy for each change; finally clears the flag
		// even if loading fails.
		mbLoading = true;
		try
		{
			cbModels.removeAllItems();
			// The blank first entry stands for no model and is the fallback selection.
			cbModels.addItem("");
			// Sorting a copy leaves the list returned by the data source in its own order.
			List oStrategies = new ArrayList(getDataSource().getStrategies());
			Collections.sort(oStrategies, new StrategyComparator());
			Strategy oSelected = null;
			for (int i = 0; i < oStrategies.size(); i++)
			{
				Strategy oStrategy = (Strategy) oStrategies.get(i);
				cbModels.addItem(oStrategy);
				// A null UID, or one matching no stored model, leaves oSelected null, so the blank
				// entry is chosen.
				if (sSelectStrategyUID != null && sSelectStrategyUID.equals(oStrategy.getUID()))
					oSelected = oStrategy;
			}
			if (oSelected != null)
				cbModels.setSelectedItem(oSelected);
			else
				cbModels.setSelectedIndex(0);
		}
		finally
		{
			mbLoading = false;
		}
		// Called once, after the flag is cleared; the blank string maps to null.
		selectStrategy(cbModels.getSelectedItem() instanceof Strategy ? (Strategy) cbModels.getSelectedItem() : null);
	}

	/**
	 * Shows the model with its latest version, or an empty panel for none.
	 */
	private void selectStrategy(Strategy oStrategy)
	{
		// Clears mbNewStrategy, so an unsaved new model is dropped here.
		moStrategy = oStrategy;
		mbNewStrategy = false;
		mbLoading = true;
		try
		{
			cbModelVersions.removeAllItems();
			if (oStrategy != null)
			{
				List oVersions = new ArrayList(oStrategy.getVersions());
				// The last version in StrategyVersionComparator order is selected; with no
				// versions nothing is selected and selectVersion gets null, which clears the
				// panel.
				Collections.sort(oVersions, new StrategyVersionComparator());
				for (int i = 0; i < oVersions.size(); i++)
					cbModelVersions.addItem(oVersions.get(i));
				if (oVersions.size() > 0)
					cbModelVersions.setSelectedIndex(oVersions.size() - 1);
			}
		}
		finally
		{
			mbLoading = false;
		}
		selectVersion(cbModelVersions.getSelectedItem() instanceof StrategyVersion ? (StrategyVersion) cbModelVersions.getSelectedItem() : null);
	}

	/**
	 * Resets the modified flag and fills the fields and tree from the stored model; Cancel uses it
	 * to show the stored version again.
	 */
	private void selectVersion(StrategyVersion oVersion)
	{
		moVersion = oVersion;
		setModified(false);
		if (moStrategy == null || oVersion == null)
		{
			edModelCode.setText("");
			edModelName.setText("");
			edDescription.setText("");
			showModel(new ArrayList());
			paNodeDetails.strategyModelNotification(StrategyNodeDetailsPanel.NO_MODEL_SELECTED);
		}
		else
		{
			edModelCode.setText(moStrategy.getCode());
			edModelName.setText(moStrategy.getName());
			edDescription.setText(moStrategy.getDescription());
			// Works on copies, so tree edits do not reach the stored version until Save sets its
			// node list; UIDs are kept, so parent links still match.
			showModel(copyNodes(oVersion.getNodeList(), oVersion.getCode(), false));
			paNodeDetails.strategyModelNotification(StrategyNodeDetailsPanel.MODEL_SELECTED);
		}
		setFieldsEditable();
	}

	/**
	 * Copies of the nodes, so edits stay in the panel until saved; with bNewUIDs each copy gets
	 * a new (negative, not yet saved) UID and its parent link follows.
	 */
	private List copyNodes(List oNodes, String sVersionId, boolean bNewUIDs)
	{
		// Two passes, because a child may come before its parent in the list. Example: A (UID 1)
		// and B (UID 2, parent 1); pass one gives A UID x and B UID y with parent still 1, and
		// pass two maps 1 to x. A parent not in the list keeps its old id, and a null list gives
		// an empty result.
		List oCopies = new ArrayList();
		HashMap oNewUIDs = new HashMap();
		for (int i = 0; oNodes != null && i < oNodes.size(); i++)
		{
			StrategyNode oCopy = ((StrategyNode) oNodes.get(i)).copy();
			oCopy.setStrategyVersionId(sVersionId);
			if (bNewUIDs)
			{
				String sNewUID = StrategyUtils.getDummyUID();
				oNewUIDs.put(oCopy.getUID(), sNewUID);
				oCopy.setUID(sNewUID);
			}
			oCopies.add(oCopy);
		}
		for (int i = 0; bNewUIDs && i < oCopies.size(); i++)
		{
			StrategyNode oCopy = (StrategyNode) oCopies.get(i);
			String sNewParent = (String) oNewUIDs.get(oCopy.getParentNodeId());
			if (sNewParent != null)
				oCopy.setParentNodeId(sNewParent);
		}
		return oCopies;
	}

	/**
	 * Builds the tree of the nodes in the chosen order and the node lookups the details panel
	 * edits.
	 */
	private void showModel(List oNodes)
	{
		// Fresh lookups on every call, so none of them refer to nodes of an earlier tree.
		moStrategyNodeMap = new HashMap();
		moStrategyAssetNodeSet = new HashSet();
		// Percentage order when rbPercent is selected, otherwise name order.
		StrategyTreeModel oModel = StrategyUtils.createStrategyModel(oNodes, rbPercent.isSelected());
		if (oModel.getRoot() != null)
		{
			// The lookups are filled from the node list read back from the built model, with no
			// lookups when the model has no root.
			List oTreeNodes = StrategyUtils.createNodeListFromModel(oModel);
			for (int i = 0; i < oTreeNodes.size(); i++)
			{
				StrategyNode oNode = (StrategyNode) oTreeNodes.get(i);
				moStrategyNodeMap.put(oNode.getUID(), oNode);
				if (oNode.getItemCode().equals("P") || oNode.getItemCode().equals("Q"))
					moStrategyAssetNodeSet.add(oNode);
			}
		}
		paStrategyModel.setModel(oModel);
		if (oModel.getRoot() != null)
			paStrategyModel.expandAll(true);
		// The details panel may still refer to a node of the old tree, so it is cleared and its
		// buttons disabled until a node is selected.
		paNodeDetails.clearStrategyDetails(false);
		paNodeDetails.disableAllButtons();
	}

	/**
	 * Reads the nodes back from the tree, so details-panel edits are included; returns an empty
	 * list when there is no tree.
	 */
	private List getCurrentNodes()
	{
		StrategyTreeModel oModel = paStrategyModel.getModel();
		if (oModel == null || oModel.getRoot() == null)
			return new ArrayList();
		return StrategyUtils.createNodeListFromModel(oModel);
	}

	private void treeNodeSelected()
	{
		// Deselection or a tree entry without a StrategyNode is ignored.
		Object oSelected = paStrategyModel.getTree().getLastSelectedPathComponent();
		if (!(oSelected instanceof DefaultMutableTreeNode))
			return;
		DefaultMutableTreeNode oTreeNode = (DefaultMutableTreeNode) oSelected;
		if (!(oTreeNode.getUserObject() instanceof StrategyNode))
			return;
		// The panel itself is passed as StrategyParent, so the details panel can call modified and
		// refresh.
		paNodeDetails.setStrategyDetails(moStrategyNodeMap, moStrategyAssetNodeSet, oTreeNode, this);
		StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
		// An item code of "ROOT" picks the root notification, and any other code picks the node
		// notification.
		paNodeDetails.strategyModelNotification(oNode.getItemCode().equals("ROOT")
			? StrategyNodeDetailsPanel.ROOT_SELECTED : StrategyNodeDetailsPanel.NODE_SELECTED);
	}

	//------------------------------------------------------------------------------------------
	// event handlers
	//------------------------------------------------------------------------------------------

	void cbModels_actionPerformed(ActionEvent e)
	{
		// Ignored during loading, and when the shown model is chosen again unless a new model is
		// in progress (identity comparison).
		if (mbLoading)
			return;
		Object oSelected = cbModels.getSelectedItem();
		if (oSelected == moStrategy && !mbNewStrategy)
			return;
		if (!confirmDiscard())
		{
			// If the user keeps the changes, the previous selection is restored under mbLoading so
			// this handler does not run again.
			mbLoading = true;
			cbModels.setSelectedItem(moStrategy == null ? "" : moStrategy);
			mbLoading = false;
			return;
		}
		selectStrategy(oSelected instanceof Strategy ? (Strategy) oSelected : null);
	}

	void cbModelVersions_itemStateChanged(ItemEvent e)
	{
		// Item listeners also get DESELECTED events for the old item; only the SELECTED event is
		// handled.
		if (mbLoading || e.getStateChange() != ItemEvent.SELECTED)
			return;
		if (e.getItem() == moVersion)
			return;
		if (!confirmDiscard())
		{
			mbLoading = true;
			cbModelVersions.setSelectedItem(moVersion);
			mbLoading = false;
			return;
		}
		selectVersion((StrategyVersion) e.getItem());
	}

	void edModelName_keyReleased(KeyEvent e)
	{
		if (mbNewStrategy || (moStrategy != null && !edModelName.getText().equals(moStrategy.getName())))
			modified();
	}

	/**
	 * A new version of the model shown, copied from the version shown; with no model shown, a
	 * new empty model.
	 */
	void pbNewModel_actionPerformed(ActionEvent e)
	{
		// The flag is cleared if the user agrees, but the tree is not reloaded, so the copy below
		// reads the tree as it stands.
		if (!confirmDiscard())
			return;
		if (moStrategy != null && moVersion != null)
		{
			List oNodes = getCurrentNodes();
			// The new version gets the shown version's availability, and its node copies get new
			// UIDs so they do not share UIDs with the source version; moStrategy stays stored, so
			// the short name stays read-only.
			StrategyVersion oNewVersion = getDataSource().createStrategyVersion(moStrategy);
			oNewVersion.setAvailability(moVersion.getAvailability());
			moVersion = oNewVersion;
			showModel(copyNodes(oNodes, oNewVersion.getCode(), true));
			mbNewStrategy = true;
			paNodeDetails.strategyModelNotification(StrategyNodeDetailsPanel.CREATE_NEW_FROM_EXISTING_MODEL);
		}
		else
		{
			// A new strategy created with empty texts; its first version is filled by
			// createNewEmptyModel and shown directly, not copied.
			moStrategy = getDataSource().createStrategy("", "", "");
			moVersion = (StrategyVersion) moStrategy.getVersions().get(0);
			mbNewStrategy = true;
			edModelCode.setText("");
			edModelName.setText("");
			edDescription.setText("");
			StrategyUtils.createNewEmptyModel(null, moVersion);
			showModel(moVersion.getNodeList());
			paNodeDetails.strategyModelNotification(StrategyNodeDetailsPanel.CREATE_NEW_EMPTY_MODEL);
		}
		// Marks the panel modified so Save and Cancel are enabled at once.
		setModified(true);
		setFieldsEditable();
		edModelCode.requestFocus();
	}

	void pbSaveModel_actionPerformed(ActionEvent e)
	{
		if (moStrategy == null || moVersion == null)
			return;
		// Short name is checked before title, and focus moves to the first empty field.
		if (edModelCode.getText().trim().length() == 0)
		{
			CRMControl.getCRMFrame().handleError(msEnterShortName);
			edModelCode.requestFocus();
			return;
		}
		if (edModelName.getText().trim().length() == 0)
		{
			CRMControl.getCRMFrame().handleError(msEnterTitle);
			edModelName.requestFocus();
			return;
		}
		try
		{
			moStrategy.setCode(edModelCode.getText().trim());
			moStrategy.setName(edModelName.getText().trim());
			moStrategy.setDescription(edDescription.getText().trim());
			Date oNow = new Date();
			// Both timestamps get the same Date; the node list comes from the tree, so it holds
			// the details-panel edits.
			moVersion.setNodeList(getCurrentNodes());
			moVersion.setLastUpdate(oNow);
			moVersion.setTimestamp(oNow);
			// The user's executive is filled in only when the version has none and the user has
			// one.
			if (moVersion.getExecutive() == null && getDataSource().getUser().getExecutive() != null)
				moVersion.setExecutiveUID(getDataSource().getUser().getExecutive().getUID());
			getDataSource().saveStrategy(moStrategy, moVersion);
			String sStrategyUID = moStrategy.getUID();
			getDataSource().reloadStrategies();
			// the save answers no ids: a new model is found again by its short name
			if (sStrategyUID.length() == 0)
			{
				// The last stored model with the same short name wins; with no match the UID stays
				// empty and loadModels shows the blank entry.
				for (Object oSaved : getDataSource().getStrategies())
				{
					if (moStrategy.getCode().equals(((Strategy) oSaved).getCode()))
						sStrategyUID = ((Strategy) oSaved).getUID();
				}
			}
			setModified(false);
			loadModels(sStrategyUID);
		}
		catch (Exception ex)
		{
			// On failure the fields, tree and modified flag are left as they were, so the user can
			// retry.
			moLogger.error("Could not save model " + edModelName.getText(), ex);
			CRMControl.getCRMFrame().handleError(ex.getMessage());
		}
	}

	/**
	 * No confirmation is asked. A new model is dropped by reloading the list, and an existing one
	 * is copied again from its stored version.
	 */
	void pbCancelModel_actionPerformed(ActionEvent e)
	{
		setModified(false);
		if (mbNewStrategy)
			loadModels(null);
		else
			selectVersion(moVersion);
	}

	void pbDeleteModel_actionPerformed(ActionEvent e)
	{
		// Only a stored version can be deleted, so a new model in progress is ignored.
		if (moStrategy == null || moVersion == null || mbNewStrategy)
			return;
		if (!CRMControl.getM2UserInterface().showOkCancelDialog(msDeleteModel))
			return;
		try
		{
			// After the delete, the list is reloaded and the panel returns to the blank entry.
			getDataSource().deleteStrategy(moVersion);
			getDataSource().reloadStrategies();
			setModified(false);
			loadModels(null);
		}
		catch (Exception ex)
		{
			moLogger.error("Could not delete model " + moStrategy.getName(), ex);
			CRMControl.getCRMFrame().handleError(ex.getMessage());
		}
	}

	void rbName_actionPerformed(ActionEvent e)
	{
		resort();
	}

	void rbPercent_actionPerformed(ActionEvent e)
	{
		resort();
	}

	/**
	 * Rebuilds the tree in the order chosen, keeping the edits.
	 */
	private void resort()
	{
		// Rebuilding from the current tree keeps the edits, but the node selection and details
		// panel are cleared by showModel.
		showModel(getCurrentNodes());
	}

	/**
	 * Returns true at once when nothing changed; when the user agrees, the flag is cleared so the
	 * selection that follows does not ask again.
	 */
	private boolean confirmDiscard()
	{
		if (!mbModified)
			return true;
		boolean bDiscard = CRMControl.getM2UserInterface().showOkCancelDialog(msDiscardChanges);
		if (bDiscard)
			setModified(false);
		return bDiscard;
	}

	private void setModified(boolean bModified)
	{
		mbModified = bModified;
		pbSaveModel.setEnabled(bModified);
		pbCancelModel.setEnabled(bModified);
	}

	/**
	 * Short name is editable only for a model that was never stored; title and description need a
	 * shown model plus the right from advisorCanAdd; Delete also needs a stored version.
	 */
	private void setFieldsEditable()
	{
		boolean bCanMaintain = advisorCanAdd();
		edModelCode.setEditable(mbNewStrategy && moVersion != null && !isExistingStrategy());
		edModelName.setEditable(bCanMaintain && moStrategy != null);
		edDescription.setEditable(bCanMaintain && moStrategy != null);
		pbNewModel.setEnabled(getDataSource().getUser().canMaintainStrategies());
		pbDeleteModel.setEnabled(getDataSource().getUser().canMaintainStrategies() && moVersion != null && !mbNewStrategy);
	}

	/**
	 * Whether the model shown is already stored (a new version of it is still the same model).
	 */
	private boolean isExistingStrategy()
	{
		// A null or empty UID means the model has not been stored yet.
		return moStrategy != null && moStrategy.getUID() != null && moStrategy.getUID().length() > 0;
	}

	//------------------------------------------------------------------------------------------
	// StrategyParent
	//------------------------------------------------------------------------------------------

	public void modified()
	{
		// Called by the details panel after it changes a node.
		setModified(true);
	}

	/**
	 * Redraws the tree after the details panel changed it, in the order chosen (Other last: the
	 * details panel adds a new line's remainder Other before the line itself).
	 */
	public void refresh()
	{
		// A rebuild runs only when a tree with a root is shown.
		StrategyTreeModel oModel = paStrategyModel.getModel();
		if (oModel != null && oModel.getRoot() != null)
		{
			resort();
		}
	}

	public boolean isNewStrategy()
	{
		return mbNewStrategy;
	}

	public boolean advisorCanAdd()
	{
		// Any user may edit a model they are creating; existing models need the maintain right.
		return mbNewStrategy || getDataSource().getUser().canMaintainStrategies();
	}

	//------------------------------------------------------------------------------------------
	// CRMPanel
	//------------------------------------------------------------------------------------------

	/**
	 * Changes not saved are dropped only when the user agrees.
	 */
	public boolean permitPanelChange()
	{
		// Lets the host refuse a panel switch while changes are unsaved and the user declines to
		// drop them.
		return confirmDiscard();
	}

	public void open() throws Exception
	{
	}

	public void close() throws Exception
	{
	}

	public void shutdown() throws Exception
	{
	}

	public void print() throws Exception
	{
		// Printing only shows a message.
		CRMControl.getCRMFrame().handleMessage("Strategy Model printing not implemented.");
	}

	public boolean userIsLicensed(User oUser)
	{
		// Only full CRM users get this panel.
		return oUser.isFullCRMUser();
	}

	public void languageSet(String sLanguageCode)
	{
		// Observer callback: every text is set again for the new language.
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	/**
	 * The four prompt strings are replaced as well, so dialogs shown after a language change use
	 * the new language.
	 */
	private void internationalize()
	{
		laModel.setText(translate("LAB0824"));
		laVersion.setText(translate("LAB0889"));
		laShortName.setText(translate("LAB1586"));
		laTitle.setText(translate("LAB0221"));
		laDescription.setText(translate("LAB0080"));
		laSortBy.setText(translate("LAB0200"));
		rbName.setText(translate("LAB0138"));
		rbPercent.setText(translate("LAB0248"));
		pbNewModel.setText(translate("LAB1989"));
		pbSaveModel.setText(translate("LAB0899"));
		pbDeleteModel.setText(translate("LAB1991"));
		pbCancelModel.setText(translate("LAB0031"));
		msEnterShortName = translate("LAB1992");
		msEnterTitle = translate("LAB1993");
		msDiscardChanges = translate("LAB1994");
		msDeleteModel = translate("LAB1995");
	}

	/**
	 * Fetched from CRMControl on every call rather than kept in a field.
	 */
	private M2DataSource getDataSource()
	{
		return CRMControl.getDataSource();
	}

	JLabel laModel = new JLabel();
	M2ComboBox cbModels = new M2ComboBox();
	JLabel laVersion = new JLabel();
	M2ComboBox cbModelVersions = new M2ComboBox();
	JLabel laShortName = new JLabel();
	JTextField edModelCode = new JTextField();
	JLabel laTitle = new JLabel();
	JTextField edModelName = new JTextField();
	JLabel laDescription = new JLabel();
	JTextField edDescription = new JTextField();
	JLabel laSortBy = new JLabel();
	ButtonGroup bgSortBy = new ButtonGroup();
	JRadioButton rbName = new JRadioButton();
	JRadioButton rbPercent = new JRadioButton();
	/**
	 * Holds the tree; its model is replaced by showModel and read by getCurrentNodes.
	 */
	StrategyModelPanel paStrategyModel = new StrategyModelPanel();
	/**
	 * Edits the selected node in the shared lookups and reports back through the StrategyParent
	 * methods.
	 */
	StrategyNodeDetailsPanel paNodeDetails = new StrategyNodeDetailsPanel();
	JButton pbNewModel = new FancyButton(100);
	JButton pbSaveModel = new FancyButton(100);
	JButton pbCancelModel = new FancyButton(100);
	JButton pbDeleteModel = new FancyButton(100);

	private static final Logger moLogger = Logger.getLogger(BaseModelsPanel.class);
}
