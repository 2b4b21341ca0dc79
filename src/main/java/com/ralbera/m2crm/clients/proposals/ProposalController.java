/*
 * Coordinates the proposal screen around a single shared controller that holds the current
 * proposal, the selected client, the proposals session and the header panel, control panel, table
 * model and table, all wired in through setters before use. Most actions show a progress indicator
 * and wrap service calls on the current proposal in a Task with an optional completion listener.
 * Those calls usually end in refreshTableData, which rebuilds the table model and its columns.
 * Wizard panels are opened on one of two attach components, and each is tracked by a field so it
 * is created only while that field is null and is dropped when it is stopped. createSession must
 * run before any call that passes the session to the service, and loadStaticData sets the flag
 * that setIncomeShowing waits for.
 */
package com.ralbera.m2crm.clients.proposals;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.ClientInfoBean;
import com.ralbera.controller.proposals.ProposalNoteBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.gui.Task;
import com.ralbera.m2crm.clients.proposals.wizards.AssetSearchPanel;
import com.ralbera.m2crm.clients.proposals.wizards.ManualAssetController;
import com.ralbera.m2crm.clients.proposals.wizards.ManualPortfolioPanel;
import com.ralbera.m2crm.clients.proposals.wizards.NewProposalWizard;
import com.ralbera.m2crm.clients.proposals.wizards.StepTwoPanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ProposalCalcMethod;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.proposals.domain.AssetSearchBean;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.proposals.domain.StrategyModelBean;
import com.ralbera.proposals.init.ProposalsSession;
import com.ralbera.proposals.service.M2ProposalsServiceImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implements ManualAssetController so the manual portfolio panel, which is handed getInstance(),
 * can call back into this controller. The private constructor and the eager static instance mean
 * every caller shares one set of fields.
 */
public class ProposalController implements ManualAssetController {
	private ProposalController() {
	}

	private static final Logger logger = Logger.getLogger(ProposalController.class);
	private static final ProposalController instance = new ProposalController();
	/**
	 * attachComponentOne hosts the new-proposal wizard, the asset search panel and the name
	 * confirmation panel; attachComponentTwo hosts only the manual portfolio wizard.
	 */
	private JComponent attachComponentOne;
	private JComponent attachComponentTwo;
	private ProposalsHeaderPanel headerPanel;
	private ProposalsControlPanel controlPanel;
	/**
	 * Non-null only between startNewProposalWizard and hideNewProposalWizard; other methods test
	 * it before touching the wizard.
	 */
	private NewProposalWizard newProposalWizard;
	private WizardPanel manualPortfolioWizard;

	public static final ProposalController getInstance() {
		return instance;
	}

	/**
	 * Built once with the instance, so the whole screen uses one service and one
	 * ProposalsFacadeImpl.
	 */
	private M2ProposalsServiceImpl service = new M2ProposalsServiceImpl(new ProposalsFacadeImpl());;
	/**
	 * Stays null until createSession runs, and almost every service call passes it.
	 */
	private ProposalsSession session;

	/**
	 * Does nothing while a manual portfolio wizard is already open. It first queues a default cash
	 * line in the header's selected currency, passing no listener. If the new-proposal wizard is
	 * open, that wizard is detached while the manual panel starts on attachComponentTwo, then
	 * attached again afterwards.
	 */
	public void startManualPortfolioWizard(int ypos) {
		if (manualPortfolioWizard == null) {
			addDefaultCashLine(headerPanel.getSelectedCurrency().getCode(), null);
			if (newProposalWizard != null) {
				newProposalWizard.removeFromParent();
			}
			ManualPortfolioPanel content = new ManualPortfolioPanel(ProposalController.getInstance());
			// The numeric arguments are fixed placement values passed to WizardPanel together with
			// the caller's ypos.
			manualPortfolioWizard = new WizardPanel(content, new Color(52, 50, 50), 315, ypos, 600, 130);
			manualPortfolioWizard.start(attachComponentTwo);
			if (newProposalWizard != null) {
				newProposalWizard.addToParent();
			}
		}
	}

	/**
	 * Both fields are non-null exactly while the name confirmation panel is shown, and
	 * hideNameConfirmation clears them together.
	 */
	private WizardPanel nameConfirmPanel = null;
	private StepTwoPanel nameConfirmDetailPanel = null;

	/**
	 * Opens at most one confirmation panel at a time. The StepTwoPanel is pre-filled from
	 * currentProposal, with Cancel placed west and Save placed east; both buttons route to
	 * hideNameConfirmation.
	 */
	private void startNameConfirmation() {
		if (nameConfirmPanel == null) {
			nameConfirmDetailPanel = new StepTwoPanel(null);
			nameConfirmDetailPanel.setConfirmNameDetails(currentProposal);
			JPanel containerPanel = new JPanel(new BorderLayout());
			containerPanel.add(nameConfirmDetailPanel, "Center");
			JPanel buttonPanel = new JPanel(new BorderLayout());
			FancyButton pbCancel = new FancyButton("Cancel");
			pbCancel.setFancySize(100);
			buttonPanel.add(pbCancel, "West");
			FancyButton pbSave = new FancyButton("Save");
			pbSave.setFancySize(100);
			buttonPanel.add(pbSave, "East");
			// set up listeners for save and cancel
			pbSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hideNameConfirmation(true);
				}
			});
			pbCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					hideNameConfirmation(false);
				}
			});
			containerPanel.add(buttonPanel, "South");
			nameConfirmPanel = new WizardPanel(containerPanel, new Color(240, 240, 240), 270, 160, 395, 230);
			nameConfirmPanel.start(attachComponentOne);
		}
	}

	/**
	 * The real work runs in the listener handed to stop(). On save, the edited names are copied
	 * into the proposal before saveProposal is called. The fields are cleared only after
	 * saveProposal returns. If the names are still blank, saveProposal's call to
	 * startNameConfirmation finds the panel still set and opens nothing.
	 */
	public void hideNameConfirmation(final boolean doSave) {
		if (nameConfirmPanel != null) {
			nameConfirmPanel.stop(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (doSave) {
						nameConfirmDetailPanel.setNewProposalFields(currentProposal);
						saveProposal();
					}
					nameConfirmDetailPanel = null;
					nameConfirmPanel = null;
					table.validate();
				}
			});
		}
	}

	/**
	 * Same pattern as the manual wizard: there is only one search panel at a time, and the
	 * new-proposal wizard is detached while the search panel starts on attachComponentOne, then
	 * re-attached.
	 */
	public void startAssetSearch(int ypos) {
		if (assetSearchPanel == null) {
			if (newProposalWizard != null) {
				newProposalWizard.removeFromParent();
			}
			AssetSearchPanel content = new AssetSearchPanel();
			assetSearchPanel = new WizardPanel(content, new Color(52, 50, 50), 270, ypos, 615, 105);
			assetSearchPanel.start(attachComponentOne);
			if (newProposalWizard != null) {
				newProposalWizard.addToParent();
			}
		}
	}

	/**
	 * The field is cleared straight after stop(), without waiting for the listener. The wizard
	 * continues to step seven only when showNextStep is true and the new-proposal wizard is open.
	 * Otherwise stop() receives a null listener.
	 */
	public void hideAssetSearch(final boolean showNextStep) {
		if (assetSearchPanel != null) {
			ActionListener action = null;
			if (showNextStep && newProposalWizard != null) {
				action = new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						newProposalWizard.startStepSeven();
					}
				};
			}
			assetSearchPanel.stop(action);
			assetSearchPanel = null;
		}
	}

	private WizardPanel assetSearchPanel = null;
	private ProposalBean currentProposal = null;
	private Cursor waitCursor;

	/**
	 * Only starts when no wizard is open. It drops the current proposal reference, empties the
	 * table and control panel, and hides the control panel until hideNewProposalWizard decides
	 * whether to show it again.
	 */
	public void startNewProposalWizard() {
		if (newProposalWizard == null) {
			currentProposal = null;
			tableModel.clear();
			controlPanel.clear();
			controlPanel.setVisible(false);
			newProposalWizard = new NewProposalWizard(selectedClient);
			newProposalWizard.start(attachComponentOne);
		}
	}

	/**
	 * Chooses the wizard's next step once the panel has stopped: any positive asset count goes to
	 * step four B, and zero or a negative count goes to step four. The field is cleared
	 * immediately, not in the listener.
	 */
	public void hideManualAssetWizard(final int assetCount) {
		if (manualPortfolioWizard != null) {
			manualPortfolioWizard.stop(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (assetCount > 0) {
						newProposalWizard.startStepFourB(false);
					} else {
						newProposalWizard.startStepFour();
					}
				}
			});
			manualPortfolioWizard = null;
			table.validate();
		}
	}

	/**
	 * Copies the wizard's name details into the current proposal before stopping it. Afterwards
	 * the control panel is visible when there is a proposal or a client, but both panels are
	 * editable only when a proposal exists.
	 */
	public void hideNewProposalWizard() {
		if (newProposalWizard != null) {
			newProposalWizard.setStepTwoNameDetails(currentProposal);
			newProposalWizard.stop();
			newProposalWizard = null;
			controlPanel.setVisible(currentProposal != null || selectedClient != null);
			headerPanel.setEditable(currentProposal != null);
			controlPanel.setEditable(currentProposal != null, selectedClient);
			controlPanel.refresh(currentProposal);
		}
	}

	/**
	 * Queued with invokeLater so it runs on the Swing event thread. The structure change is fired
	 * and the columns are rebuilt before the data change, so rows repaint against the new columns.
	 * It does nothing until setTable has supplied a model.
	 */
	public void validate() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (tableModel != null) {
					tableModel.fireTableStructureChanged();
					table.setupColumns();
					tableModel.fireTableDataChanged();
					table.repaint();
					table.validate();
				}
			}
		});
	}

	public void setAttachComponents(JComponent attachComponentOne, JComponent attachComponentTwo) {
		this.attachComponentOne = attachComponentOne;
		this.attachComponentTwo = attachComponentTwo;
	}

	/**
	 * Puts the wait cursor on the main frame and shows the header's progress indicator. Unlike
	 * hideProgressImage, it needs headerPanel to be set already.
	 */
	public void showProgressImage() {
		waitCursor = CRMControl.getCRMFrame().getCursor();
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		headerPanel.showProgress();
	}

	/**
	 * Tolerates a missing header panel and always restores the frame's default cursor.
	 */
	public void hideProgressImage() {
		if (headerPanel != null) {
			headerPanel.hideProgress();
		}
		CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
	}

	public void setHeaderPanel(ProposalsHeaderPanel headerPanel) {
		this.headerPanel = headerPanel;
	}

	public M2ProposalsServiceImpl getService() {
		return service;
	}

	/**
	 * Numbers prospect proposals created without a client: the first is "NEWP0", the next "NEWP1",
	 * and so on for the life of the instance.
	 */
	private int newProspectExtRef = 0;
	private ProposalsTableModel tableModel;
	private ProposalsTable table;
	private List<AssetSearchBean> assetResults;

	/**
	 * Ignored until loadStaticData has finished. When it applies, the table columns are rebuilt
	 * and the choice is stored on the current proposal if there is one.
	 */
	public void setIncomeShowing(boolean isIncomeShowing) {
		if (staticDataLoaded) {
			tableModel.setIncomeShowing(isIncomeShowing);
			table.tableColumnsChanged();
			if (currentProposal != null) {
				currentProposal.setShowIncome(isIncomeShowing);
			}
		}
	}

	/**
	 * When a proposal is already current, nothing is created and the listener is called at once
	 * with a synthetic event, so action must not be null in that case. Otherwise the control panel
	 * is prepared and the proposal is built in a Task. For example, a null client on the first
	 * call uses external reference "NEWP0"; a real client uses its UID.
	 */
	public void createNewProposal(final Client client, final ActionListener action) {
		if (currentProposal == null) {
			controlPanel.createNewProposal(client);
			showProgressImage();
			Task task = new Task(new Runnable() {
				@Override
				public void run() {
					String extRef = "";
					if (client == null) {
						extRef = "NEWP" + newProspectExtRef++;
					} else {
						extRef = client.getUID();
					}
					ProposalBean proposal = session.getProposalBeanForClient(extRef, "");
					// The call relies on the new-proposal wizard being open.
					newProposalWizard.setNewProposalFields(proposal);
					headerPanel.addRecentProposal(proposal);
					tableModel.setProposal(proposal);
					currentProposal = proposal;
					// The client's default grouping scheme and major grouping are copied only when
					// the scheme id is positive; the major grouping id is narrowed to int.
					if (client != null && client.getDefaultAssetGroupingSchemeM2Id() > 0) {
						currentProposal.setAssetGroupBySchemeUID(client.getDefaultAssetGroupingSchemeM2Id());
						currentProposal.setAssetGroupByGroupUID((int) client.getDefaultMajorAssetGroupingM2Id());
					}
					proposal.setValuationCurrency(headerPanel.getSelectedCurrency().getCode());
					tableModel.setIncomeShowing(true);
					tableModel.fireTableStructureChanged();
					table.tableColumnsChanged();
					if (client != null) {
						proposal.setClientID(client.getClientID());
						proposal.setClientName(client.getSearchName());
						proposal.setAccountName(client.getName());
						// The CRM UID is parsed as a long, so a non-numeric value throws
						// NumberFormatException here.
						proposal.setClientUID(Long.parseLong(client.getCRMUID()));
						proposal.setFirstName(client.getFirstName());
						proposal.setSurname(client.getSurname());
						proposal.setTitle(client.getTitle());
					}
				}
			}, action, this, table);
			task.execute();
		} else {
			action.actionPerformed(new ActionEvent("", 1, ""));
		}
	}

	public List<AssetSearchBean> getAssetSearchResults() {
		return assetResults;
	}

	void setAssetSearchResults(List<AssetSearchBean> results) {
		assetResults = results;
	}

	/**
	 * Uses the header's currency. setControlPanelLegend is called after task.execute() returns,
	 * not from the completion listener.
	 */
	public void addDefaultCashLine(ActionListener action) {
		String ccyCode = headerPanel.getSelectedCurrency().getCode();
		addDefaultCashLine(ccyCode, action);
		setControlPanelLegend();
	}

	public void addDefaultCashLine(final String ccyIsoCode, ActionListener action) {
		showProgressImage();
		Task task = new Task(new Runnable() {

			@Override
			public void run() {
				service.addDefaultCashLine(session, currentProposal, ccyIsoCode);
				refreshTableData();
			}

		}, action, this, table);
		task.execute();
	}

	/**
	 * Has no completion listener. After the service swaps the cash line, the header's currency
	 * selector is resynced to the proposal.
	 */
	public void changeDefaultCashLine(final String code) {
		showProgressImage();
		Task task = new Task(new Runnable() {

			@Override
			public void run() {
				service.changeDefaultCashLine(session, currentProposal, code);
				refreshTableData();
				headerPanel.setSelectedCurrency();
			}

		}, null, this, table);
		task.execute();
	}

	public void setTable(ProposalsTableModel tableModel, ProposalsTable table) {
		this.tableModel = tableModel;
		this.table = table;
	}

	/**
	 * Shared refresh step: the model gets the current proposal, including null, then the
	 * structure-changed event and a column rebuild follow. No separate data-changed event is
	 * fired.
	 */
	private void refreshTableData() {
		tableModel.setProposal(currentProposal);
		tableModel.fireTableStructureChanged();
		table.setupColumns();
	}

	/**
	 * Marks the proposal as a portfolio adjustment after the asset is added with the given
	 * quantity.
	 */
	public void addAssetLine(final AssetSearchBean selectedAsset, final double quantity) {
		showProgressImage();
		Task task = new Task(new Runnable() {

			@Override
			public void run() {
				service.addCurrentPortfolioAssetToPortfolio(session, currentProposal, selectedAsset, quantity);
				currentProposal.setPortfolioAdjustment(true);
				refreshTableData();
			}
		}, null, this, table);
		task.execute();
	}

	public ProposalBean getCurrentProposal() {
		return currentProposal;
	}

	public Currency getSelectedCurrency() {
		if (headerPanel != null) {
			return headerPanel.getSelectedCurrency();
		}
		return null;
	}

	/**
	 * If no proposal is current, one is first built from the selected client. A default cash line
	 * is added when missing, before the funds are set, so the funds have a cash line to land on.
	 * The formatted text is shown as given, not reformatted.
	 */
	public void setInitialFunds(final double funds, final String formattedFunds, ActionListener action) {
		showProgressImage();
		Task task = new Task(new Runnable() {
			@Override
			public void run() {
				if (currentProposal == null) {
					createNewProposalFromExistingClient();
				}
				if (currentProposal.getDefaultCashBean() == null) {
					service.addDefaultCashLine(session, currentProposal, currentProposal.getValuationCurrency());
				}
				service.setFunds(funds, currentProposal);
				controlPanel.setFundsFormatted(formattedFunds);
				refreshTableData();
				controlPanel.refreshControlPanelLabels(currentProposal);
			}
		}, action, this, table);
		task.execute();
	}

	/**
	 * The panel is shown only when a client is selected, and starts non-editable until a proposal
	 * exists.
	 */
	public void setControlPanel(ProposalsControlPanel controlPanel) {
		this.controlPanel = controlPanel;
		controlPanel.setVisible(selectedClient != null);
		controlPanel.setEditable(false, selectedClient);
	}

	/**
	 * Does nothing without a current proposal. The grouping key is built as follows. With no
	 * scheme, the grouping name "Group - M2 Asset Group" gives "group", "Group - M2 Asset Type"
	 * gives "type", and any other name gives "". With a scheme, the key is "schemeId-groupingUID",
	 * so scheme 3 with grouping 7 gives "3-7".
	 */
	public void setGroupBy(final AssetClassificationScheme assetClassifictionScheme,
			final AssetSearchMajorGrouping grouping) {
		if (currentProposal != null) {
			showProgressImage();
			Task task = new Task(new Runnable() {
				@Override
				public void run() {
					String group = "";
					if (assetClassifictionScheme == null) {
						if (grouping.getName().equals("Group - M2 Asset Group")) {
							group = "group";
						} else if (grouping.getName().equals("Group - M2 Asset Type")) {
							group = "type";
						}
					} else {
						group = assetClassifictionScheme.getM2Id() + "-" + grouping.getUID();
					}
					currentProposal.setAssetGroupBy(group);
					service.applyProposalGrouping(session, currentProposal);
					refreshTableData();
				}
			}, null, this, table);
			task.execute();
		}
	}

	private boolean staticDataLoaded = false;
	private Client selectedClient;

	/**
	 * Runs only while staticDataLoaded is false, and the flag is set inside the task. The control
	 * panel is hidden while its data loads, and shown again only if a client is selected.
	 */
	void loadStaticData() {
		if (!staticDataLoaded) {
			showProgressImage();
			Task task = new Task(new Runnable() {
				@Override
				public void run() {
					controlPanel.setVisible(false);
					controlPanel.setData();
					service.getRecentProposals(session);
					headerPanel.initialise();
					tableModel.fireTableDataChanged();
					staticDataLoaded = true;
					if (selectedClient != null) {
						controlPanel.setVisible(true);
					}
				}
			}, null, this, table);
			task.execute();
		}
	}

	/**
	 * Each step inside the task requires a current proposal, though the listener is still passed
	 * to the Task either way. A null model is sent as "0"; otherwise the id is
	 * "strategyUid-versionUid", so strategy 12 version 2 gives "12-2".
	 */
	public void modelSelected(final StrategyModelBean model, final boolean setOnControlPanel, ActionListener action) {
		showProgressImage();
		Task task = new Task(new Runnable() {
			@Override
			public void run() {
				if (currentProposal != null) {
					String modelID = "0";
					if (model != null) {
						modelID = model.getStrategyUid() + "-" + model.getVersionUid();
					}
					service.modelSelected(session, currentProposal, modelID);
					if (setOnControlPanel) {
						controlPanel.selectModel(model);
					}
					refreshTableData();
				}
			}
		}, action, this, table);
		task.execute();
	}

	/**
	 * Called directly on the caller's thread, with no Task or progress indicator.
	 */
	public StrategyModelBean[] loadModels() {
		return service.loadModels(session);
	}

	/**
	 * Recalculates using the proposal's own anticipated funds and parcel size, so setParcelSize
	 * must come first for a new size to apply.
	 */
	public void runCalculation(final ProposalCalcMethod proposalCalcMethod) {
		showProgressImage();
		Task task = new Task(new Runnable() {
			@Override
			public void run() {
				service.calculateReset(session, currentProposal, proposalCalcMethod.getMethodID(),
						currentProposal.getAnticipatedFunds(), currentProposal.getParcelSize());
				refreshTableData();
			}
		}, null, this, table);
		task.execute();
	}

	/**
	 * Only stores the value on the proposal; nothing is recalculated until runCalculation.
	 */
	public void setParcelSize(double parcelSize) {
		currentProposal.setParcelSize(parcelSize);
	}

	/**
	 * Returns false, and adds nothing, when an asset with the same M2 id is already in the
	 * portfolio. Returns true once the addition has been handed to a Task. A current proposal is
	 * required.
	 */
	public boolean addAsset(final AssetSearchBean selectedAsset) {
		if (currentProposal.assetExistsInPortfolio(selectedAsset.getM2ID()) != null) {
			return false;
		} else {
			showProgressImage();
			Task task = new Task(new Runnable() {
				@Override
				public void run() {
					service.addAssetToPortfolio(session, currentProposal, selectedAsset, true);
					refreshTableData();
				}
			}, null, this, table);
			task.execute();
			return true;
		}
	}

	private void refreshControlPanel() {
		controlPanel.setEditable(currentProposal != null, selectedClient);
		controlPanel.refresh(currentProposal);
	}

	public Client getSelectedClient() {
		return selectedClient;
	}

	/**
	 * Counts client selection events to swallow, which selectProposal sets before it changes the
	 * selected client.
	 */
	private int ignoreClientSelectionEventCount = 0;

	/**
	 * A swallowed event only decrements the counter. A selection is acted on in three cases: a
	 * client is chosen when none was selected; a client with a different CRM UID is chosen; or the
	 * selection is cleared while there is no proposal, or the proposal belongs to the client being
	 * deselected. Re-selecting the same client changes nothing.
	 */
	public void setSelectedClient(Client client) {
		if (ignoreClientSelectionEventCount > 0) {
			ignoreClientSelectionEventCount--;
			return;
		}
		if ((selectedClient == null && client != null)
				|| (selectedClient != null && client != null && (!selectedClient.getCRMUID().equals(client.getCRMUID())))
				|| (client == null && selectedClient != null && (currentProposal == null
						|| currentProposal.getClientUID() == Long.parseLong(selectedClient.getCRMUID())))) {
			selectedClient = client;
			currentProposal = null;
			if (controlPanel != null) {
				// Restores the client's first unsaved proposal from the session. If the control
				// panel is not wired yet, the proposal stays null.
				currentProposal = getRecentInProgressProposalForSelectedClient();
				boolean canEdit = client != null;
				controlPanel.setVisible(canEdit);
				controlPanel.setEditable(currentProposal != null, client);
				headerPanel.setEditable(currentProposal != null);
				if (currentProposal == null) {
					controlPanel.clear();
				}
				headerPanel.selectRecentProposal(currentProposal);
				refreshTableData();
			}

		}
	}

	/**
	 * The order matters. A proposal and currency are ensured, then a default cash line, and only
	 * then is the held portfolio loaded and grouped. A flat portfolio of exactly one row disables
	 * the current-portfolio option; any other size marks the proposal as adjusted.
	 */
	public void loadExistingPortfolio(ActionListener action) {
		showProgressImage();
		Task task = new Task(new Runnable() {

			@Override
			public void run() {
				if (currentProposal == null) {
					createNewProposalFromExistingClient();
				}
				if (currentProposal.getValuationCurrency() == null) {
					currentProposal.setValuationCurrency(headerPanel.getSelectedCurrency().getCode());
				}
				if (currentProposal.getDefaultCashBean() == null) {
					service.addDefaultCashLine(session, currentProposal, currentProposal.getValuationCurrency());
				}
				controlPanel.setIncludeCurrentPortfolio();
				currentProposal.setIncludeM2Portfolio(true);
				service.getPortfolio(session, currentProposal);
				service.applyProposalGrouping(session, currentProposal);
				// Totals must be recomputed before adjustDefaultCashLine, which compares the table
				// total against the proposal amount.
				refreshAllTotals();
				adjustDefaultCashLine();
				if (currentProposal.getPortfolioDataFlat().size() == 1) {
					controlPanel.disableCurrentPortfolio();
				} else {
					currentProposal.setPortfolioAdjustment(true);
				}
				headerPanel.setEditable(currentProposal != null);
				controlPanel.setVisible(true);
			}
		}, action, this, table);
		task.execute();
	}

	/**
	 * Does nothing without a selected client. Otherwise it follows createNewProposal's setup, then
	 * makes both panels editable, records the proposal as recent and adds a default cash line. The
	 * callers still check for a missing cash line afterwards.
	 */
	private void createNewProposalFromExistingClient() {
		if (selectedClient != null) {
			String extRef = selectedClient.getUID();
			ProposalBean proposal = session.getProposalBeanForClient(extRef, "");
			tableModel.setProposal(proposal);
			currentProposal = proposal;
			if (selectedClient.getDefaultAssetGroupingSchemeM2Id() > 0) {
				currentProposal.setAssetGroupBySchemeUID(selectedClient.getDefaultAssetGroupingSchemeM2Id());
				currentProposal.setAssetGroupByGroupUID((int) selectedClient.getDefaultMajorAssetGroupingM2Id());
			}
			proposal.setValuationCurrency(headerPanel.getSelectedCurrency().getCode());
			tableModel.setIncomeShowing(true);
			tableModel.fireTableStructureChanged();
			table.tableColumnsChanged();
			proposal.setClientID(selectedClient.getClientID());
			proposal.setClientName(selectedClient.getSearchName());
			proposal.setAccountName(selectedClient.getName());
			proposal.setClientUID(Long.parseLong(selectedClient.getCRMUID()));
			proposal.setFirstName(selectedClient.getFirstName());
			proposal.setSurname(selectedClient.getSurname());
			proposal.setTitle(selectedClient.getTitle());
			controlPanel.setEditable(true, selectedClient);
			headerPanel.setEditable(true);
			controlPanel.refresh(currentProposal);
			headerPanel.addRecentProposal(proposal);
			service.addDefaultCashLine(session, currentProposal, proposal.getValuationCurrency());
			refreshTableData();
		}
	}

	/**
	 * A saved proposal (UID above 0) has its items loaded in a Task before the panels refresh. An
	 * unsaved one refreshes immediately. Header editability is set right after, without waiting
	 * for the Task.
	 */
	public void selectProposal(ProposalBean selectedProposal) {
		currentProposal = selectedProposal;
		if (currentProposal.getUid() > 0) {
			showProgressImage();
			Task task = new Task(new Runnable() {

				@Override
				public void run() {
					service.loadProposalItems(session, currentProposal);
					controlPanel.setVisible(true);
					refreshControlPanel();
					refreshTableData();
					headerPanel.setSelectedCurrency();
				}
			}, null, this, table);
			task.execute();
		} else {
			refreshControlPanel();
			refreshTableData();
			headerPanel.setSelectedCurrency();
		}
		headerPanel.setEditable(currentProposal != null);
		// skip the client selection events caused by selecting the proposal's client below
		ignoreClientSelectionEventCount = 1;
		// With a client already selected, the switch is taken to fire two selection events instead
		// of one, so one more is skipped. If the proposal's client is not found, no event fires
		// and the counter is cleared.
		if (selectedClient != null) {
			ignoreClientSelectionEventCount++;
		}
		// Finds the proposal's client by its CRM UID as text and makes it the application-wide
		// selection.
		ClientProxyImpl proxy = ClientProxyImpl.getByCRMUID("" + currentProposal.getClientUID());
		if (proxy != null) {
			selectedClient = proxy.getClient();
			CRMControl.setSelectedClient(selectedClient);
		} else {
			ignoreClientSelectionEventCount = 0;
		}

	}

	/**
	 * Runs synchronously, with no Task or progress indicator.
	 */
	public void removeProposalRow(PortfolioBean bean) {
		service.removeAsset(bean.getAssetM2ID(), currentProposal);
		refreshTableData();
		refreshControlPanel();
	}

	public void setControlPanelLegend() {
		controlPanel.setLegend();
	}

	/**
	 * The proposal amount is the current portfolio's market value plus the anticipated funds, for
	 * example 80,000 + 20,000 = 100,000. The table totals and percentages are then recalculated
	 * from it.
	 */
	public void refreshAllTotals() {
		if (currentProposal != null) {
			currentProposal
					.setProposalAmount(currentProposal.getCurrentPortfolioMarketValue() + currentProposal.getAnticipatedFunds());
			currentProposal.recalculateProposalTableTotalProposalAmount();
			currentProposal.recalculateCurrentPortfolioPercentages();
			currentProposal.recalculateProposalPortfolioPercentges();
			currentProposal.recalculateOtherTotals();
			controlPanel.refreshControlPanelLabels(currentProposal);
			refreshTableData();
		}
	}

	/**
	 * Excludes the held portfolio, then rebalances the totals and the cash line in the same order
	 * loadExistingPortfolio uses.
	 */
	public void removeExistingPortfolio() {
		currentProposal.setIncludeM2Portfolio(false);
		refreshAllTotals();
		adjustDefaultCashLine();
	}

	/**
	 * Absorbs any gap between the table total and the proposal amount into the default cash line.
	 * For example, a table total of 105,000 against a proposal amount of 100,000 gives a diff of
	 * 5,000, so the cash line drops by 5,000 and the table total is recalculated. The comparison
	 * is exact double equality, and a default cash bean is required.
	 */
	private void adjustDefaultCashLine() {
		PortfolioBean totalsBean = currentProposal.getTotalsBean();
		double tableAmount = totalsBean.getProposalAmount();
		if (tableAmount != currentProposal.getProposalAmount()) {
			double diff = tableAmount - currentProposal.getProposalAmount();
			currentProposal.getDefaultCashBean().setProposalAmount(
					currentProposal.getDefaultCashBean().getProposalAmount() - diff);
			currentProposal.recalculateProposalTableTotalProposalAmount();
		}
	}

	/**
	 * The recent-proposals combo is updated in the completion listener, after the service has
	 * reloaded them into the session.
	 */
	void loadRecentProposals() {
		showProgressImage();
		Task task = new Task(new Runnable() {

			public void run() {
				service.getRecentProposals(session);
			}
		}, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				headerPanel.setRecentProposals();
			}
		}, this, table);
		task.execute();
	}

	/**
	 * Returns the first unsaved (UID 0) proposal in the session whose client UID matches the
	 * selected client's parsed CRM UID. Returns null when no client is selected or none matches.
	 */
	private ProposalBean getRecentInProgressProposalForSelectedClient() {
		if (selectedClient != null) {
			List<ProposalBean> proposals = session.getProposals();
			for (ProposalBean proposalBean : proposals) {
				if (proposalBean.getUid() == 0
						&& proposalBean.getClientUID() == Long.parseLong(selectedClient.getCRMUID())) {
					return proposalBean;
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing when there is no proposal or the currency is unchanged. The old code is kept so
	 * a saved proposal can be revalued from it.
	 */
	public void changeValuationCurrency(String ccyCode) {
		if (currentProposal != null && !currentProposal.getValuationCurrency().equals(ccyCode)) {
			final String oldCcyCode = currentProposal.getValuationCurrency();
			// An unsaved proposal is cleared and rebuilt with cash in the new currency. A saved
			// one keeps its lines and is revalued from the old currency. In both dialogs, any answer
			// but index 1 ("Yes"), including closing the dialog, restores the header's currency.
			if (currentProposal.getUid() == 0) {
				int result = JOptionPane.showOptionDialog(CRMControl.getCRMFrame(),
						"Changing the currency will clear the current proposal.  Do you wish to continue?",
						"Change currency ?", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] {
								"No - I am still working on it", "Yes - clear it" }, null);
				if (result != 1) {
					headerPanel.setSelectedCurrency();
				} else {
					// The current proposal is cleared without the delete prompt, then given the
					// new currency and a replacement cash line.
					clearProposal(false);
					currentProposal.setValuationCurrency(ccyCode);
					changeDefaultCashLine(ccyCode);
					refreshTableData();
				}
			} else {
				int result = JOptionPane
						.showOptionDialog(CRMControl.getCRMFrame(),
								"Changing the currency will update the market prices to their current value.  Do you wish to continue?",
								"Change currency ?", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
								new String[] { "No", "Yes - change the market prices" }, null);
				if (result != 1) {
					headerPanel.setSelectedCurrency();
				} else {
					currentProposal.setValuationCurrency(ccyCode);
					revalueMarketPrices(oldCcyCode);
				}
			}
		}
	}

	/**
	 * The old cash line is captured before a cash line in the new currency is added. It is removed
	 * only when it came from the current portfolio with zero quantity. Prices are then revalued
	 * from the old currency, and the table and control panel refresh is queued on the Swing event
	 * thread.
	 */
	private void revalueMarketPrices(final String oldCcyCode) {
		showProgressImage();
		Task task = new Task(new Runnable() {
			@Override
			public void run() {
				PortfolioBean oldCashBean = currentProposal.getDefaultCashBean();
				service.addDefaultCashLine(session, currentProposal, currentProposal.getValuationCurrency());
				if (oldCashBean.isCurrentPortfolio() && oldCashBean.getCurrentQuantity() == 0) {
					currentProposal.removeAssetFromPortfolio(oldCashBean.getAssetM2ID());
				}
				service.revalueMarketPrices(session, currentProposal, oldCcyCode);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						refreshTableData();
						controlPanel.refresh(currentProposal);
					}
				});
			}

		}, null, this, table);
		task.execute();
	}

	/**
	 * The note is stamped with the current time formatted by DateUtils and linked to the current
	 * proposal's UID, which is 0 for an unsaved proposal.
	 */
	public void addNote(String text) {

		ProposalNoteBean note = new ProposalNoteBean();
		note.setText(text);
		note.setProposalUID(currentProposal.getUid());
		note.setDatetime(DateUtils.formatDateTime(new Date()));
		service.saveProposalNote(session, note);
	}

	public List<ProposalNoteBean> getCurrentNotes() {
		return service.getProposalNotes(session, currentProposal);
	}

	/**
	 * Shows no progress indicator. The results are stored for getAssetSearchResults, so the
	 * listener can read them once the search completes.
	 */
	public void assetSearch(final String text, final String exchangeID, final boolean nameSearch,
			ActionListener actionListener) {
		Task task = new Task(new Runnable() {

			@Override
			public void run() {
				setAssetSearchResults(service.assetSearch(session, text, nameSearch, exchangeID));
			}
		}, actionListener, this, table);
		task.execute();
	}

	/**
	 * Must run before any other call that passes the session. It casts the data source to
	 * M2DataSourceImpl, copies the logged-in user's company, default exchange and ids into an
	 * AdvisorUser, and loads the asset classification schemes.
	 */
	void createSession() {
		M2DataSourceImpl ds = (M2DataSourceImpl) CRMControl.getDataSource();
		session = new ProposalsSession();
		session.setUsername(ds.getUserID());
		session.setOriginatedFromWeb(false);
		AdvisorUser advisorUser = new AdvisorUser();
		User user = ds.getUser();
		advisorUser.setCompanyUID(user.getCompany().getUIDAsLong());
		advisorUser.setDefaultExchangeUID(user.getDefaultExchange().getUIDAsLong());
		advisorUser.setUid(user.getUIDAsLong());
		advisorUser.setUserID(user.getUserID());
		session.setAdvisorUser(advisorUser);
		service.getAssetClassificationSchemes(session);
	}

	public ProposalsSession getSession() {
		return session;
	}

	/**
	 * Runs synchronously and then refreshes both the table and the control panel labels.
	 */
	public void changeProposalField(String fieldName, PortfolioBean portfolioRow, double value) {
		service.changeProposalField(currentProposal, fieldName, portfolioRow, value);
		refreshTableData();
		controlPanel.refreshControlPanelLabels(currentProposal);
	}

	/**
	 * After clearing, a saved proposal has its stored items reloaded, while an unsaved one stays
	 * empty. The table and control panel refresh in the completion listener, before any delete
	 * prompt is shown.
	 */
	public void clearProposal(final boolean promptDeleteOfNewProposals) {
		showProgressImage();
		Task task = new Task(new Runnable() {

			@Override
			public void run() {
				service.clearProposal(currentProposal);
				if (currentProposal.getUid() > 0) {
					service.loadProposalItems(session, currentProposal);
				}
			}
		}, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTableData();
				refreshControlPanel();
				// Only an unsaved proposal (UID 0) offers deletion. Only index 1 ("Yes")
				// removes it from the session and leaves no current proposal.
				if (promptDeleteOfNewProposals && currentProposal.getUid() == 0) {
					int result = JOptionPane.showOptionDialog(CRMControl.getCRMFrame(),
							"Do you want to delete the Proposal ?", "Delete new proposal ?", JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, new String[] { "No - I am still working on it",
									"Yes - delete it" }, null);
					if (result == 1) {
						session.removeProposal(currentProposal);
						currentProposal = null;
						headerPanel.setRecentProposals();
					}
				}
			}
		}, this, table);
		task.execute();
	}

	/**
	 * Support users other than "supportadmin" are refused with an error. A proposal with no client
	 * UID and a blank account or client name opens the name confirmation panel instead of saving.
	 * Otherwise a prospect without a client is first created, registered with the data source and
	 * selected, and then the proposal is saved.
	 */
	public void saveProposal() {
		if (currentProposal != null) {
			if (CRMControl.getDataSource().isSupportUser()
					&& !CRMControl.getDataSource().getUser().getUserID().equals("supportadmin")) {
				CRMControl.getCRMFrame().handleError("M2 Support Users cannot save Proposals.");
			} else {
				if (currentProposal.getClientUID() == 0
						&& (currentProposal.getAccountName().length() == 0 || currentProposal.getClientName().length() == 0)) {
					startNameConfirmation();
				} else {
					showProgressImage();
					Task task = new Task(new Runnable() {

						@Override
						public void run() {
							if (currentProposal.getClientUID() == 0) {
								ClientInfoBean client = service.createNewProspect(session, currentProposal);
								currentProposal.setClientUID(client.getU());
								M2DataSourceImpl ds = (M2DataSourceImpl) CRMControl.getDataSource();
								// The new prospect is registered locally as a proxy keyed by the
								// UID returned from the service, named after the proposal's client
								// name.
								ClientProxyImpl proxy = new ClientProxyImpl(ds, client.getU() + "");
								proxy.setCompanyId((int) ds.getUser().getCompany().getUIDAsLong());
								proxy.setClientID("");
								proxy.setDefaultReportingCurrencyID(client.getDc());
								proxy.setFamilyGroup(false);
								proxy.setNewProspect(true);
								proxy.setCode(currentProposal.getClientName());
								proxy.setName(currentProposal.getClientName());
								ds.notifyNewClientCreated(proxy);
								CRMControl.setSelectedClient(proxy.getClient());
							}
							ProposalBean savedProposal = service.saveProposal(currentProposal, session);
							// if this is existing proposal being saved with a
							// new name
							// then we have to take the old saved proposal out
							// of the recent combo
							if (currentProposal.getUid() > 0 && savedProposal.getUid() != currentProposal.getUid()) {
								headerPanel.updateRecentCombo(savedProposal);
							} else {
								headerPanel.updateRecentCombo(null);
							}
							// From here on, the bean the service returned is the current proposal.
							currentProposal = savedProposal;
						}
					}, null, this, table);
					task.execute();
				}
			}
		}
	}

}
