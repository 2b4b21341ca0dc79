/*
 * Runs a milestone task where the user picks the client's term-deposit cash account to pay into,
 * then writes that choice into the instruction's PayTo component and completes the task. initUI
 * reads the client, the source payment account, the deposit issuer and the PayTo presenter from
 * the components of the first milestone task presenter, and builds the account combo list. init
 * then seeds the task model from the stored PayTo bank details and default notes. submitTask
 * validates the model, rebuilds and saves the PayTo component on a background task, and then runs
 * the OK action to move on. The combo's last entry opens an account-creation dialog whose confirm
 * and cancel handlers call back into this presenter and use its client and issuer fields.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.PaymentProcessRuleBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.export.impl.ExportUtils;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToBankACModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel;
import com.ralbera.m2crm.instructions.model.impl.TDOpenPaymentTaskModelImpl;
import com.ralbera.m2crm.instructions.parser.PayToXmlParser;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;
import com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter;
import com.ralbera.m2crm.instructions.presenter.TDDetailsComponentPresenter;
import com.ralbera.m2crm.instructions.presenter.TDOpenPaymentTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.PayToView;
import com.ralbera.m2crm.instructions.view.TDOpenPaymentTaskView;
import com.ralbera.m2crm.instructions.view.impl.TDOpenPaymentTaskViewImpl;
import com.ralbera.m2crm.instructions.view.panels.CreateAccountDialogView;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The constructor registers the presenter as its own task component, so getTaskComponents and
 * requestFocus resolve to this presenter's panel.
 */
public class TDOpenPaymentTaskPresenterImpl extends InstructionPresenterImpl implements TDOpenPaymentTaskPresenter {
	
	private static final Logger logger = Logger.getLogger(TDOpenPaymentTaskPresenterImpl.class);	
	private TDOpenPaymentTaskModel model;
	private TDOpenPaymentTaskView view;
	private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();
	private PayToPresenter payToPresenter;
	/**
	 * Raw list that mixes String placeholders with AccountExtRefComboRenderer items; the view
	 * shows it in the same order, and the selection code tells the entries apart with instanceof
	 * and equals.
	 */
	private List cashAccounts = new ArrayList();
	/**
	 * Loaded in initUI only for a displayed instruction that is not New; submitTask,
	 * showNewAccountDialog and isAustralianIssuer all read members of it.
	 */
	private PrivateAssetIssuerBean currentIssuer;	
	/**
	 * Reset by every initUI call; showTaskDetails reruns initUI while this is still null.
	 */
	Client client = null;
	
	private WizardPanel createAccountEditDialog;
	private CreateAccountDialogView createAccountDialogView;
	final String digitsOnlyRegexp = "[0-9]*";	
	
	final String SELECT_TERM_DEPOSIT_ACCOUNT = "Select Term Deposit account";
	/**
	 * fillRecipientAccount finds this entry with equals, so the combo item and this constant must
	 * be the same text.
	 */
	final String ADD_ANOTHER_ACCOUNT_TO_THIS_PORTFOLIO = "Add another account to this portfolio ...";
	/**
	 * submitTask parses this value with Long.parseLong, so it must hold a numeric controller
	 * account id by then.
	 */
	private String sourcePaymentAccountCtrlM2Id;
	
	
	public TDOpenPaymentTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		milestoneTaskDefBean = taskDef;
		taskComponents.add(this);
	}
	
	@Override
	public void init(InstructionsController controller, long m2componentId,
			long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		// The base init runs first because initUI reads other presenters through
		// getInstructionsController.
		super.init(controller, m2componentId, instructionDefComponentId);
		this.view.setPresenter(this);	
		initUI();
		// initUI always adds the select placeholder, so after it returns normally this list holds
		// at least one entry.
		if (!cashAccounts.isEmpty()) initModel(cashAccounts);
		// The generated reference fills a note only when it is still blank, so notes copied from
		// the PayTo details by initModel are kept.
		if (this.getTaskModel().getRecipientNote() == null || this.getTaskModel().getRecipientNote().isEmpty())
			this.getTaskModel().setRecipientNote(InstructionsController.instance().getGeneratedOurRef());
		if (this.getTaskModel().getClientNote() == null || this.getTaskModel().getClientNote().isEmpty())
			this.getTaskModel().setClientNote(InstructionsController.instance().getGeneratedOurRef());
		// The view is refreshed last so that it shows both the PayTo values and the defaulted
		// notes.
		this.view.updateViewFromModel();
	}
	
	
	public void initUI() {
		// The components of the first milestone task presenter hold the earlier steps' data read
		// in the loop below.
		int TD_INSTRUCTION_INDEX = 0;
		client = null;
		MilestoneTaskPresenter currentMilestoneTaskPresenter = getInstructionsController().getMilestoneTaskPresenters().get(TD_INSTRUCTION_INDEX);
		// Cleared so that repeated calls from showTaskDetails do not add the same entries twice.
		cashAccounts.clear();
		List<InstructionPresenter> tdInstructiontaskComponents = currentMilestoneTaskPresenter.getTaskComponents();
		for (InstructionPresenter instructionPresenter : tdInstructiontaskComponents) 
		{
			if (instructionPresenter instanceof ClientSearchPresenter) {
				String clientId = ((ClientSearchPresenter)instructionPresenter).getModel().getClientCRMUID();
				// With no client chosen yet, client stays null and the combo below is not filled.
				if (clientId == null)
					continue; //Client not set yet.
				ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(clientId);
				client = clientProxy.getClient();
			}
			if (instructionPresenter instanceof PaymentAmountPresenter) {
				PaymentAmountPresenter paymentAmountPresenter = (PaymentAmountPresenter)instructionPresenter;
				sourcePaymentAccountCtrlM2Id = paymentAmountPresenter.getModel().getCtrlAccountM2Id();
			}
			if (instructionPresenter instanceof TDDetailsComponentPresenter) {
				InstructionBean currInstruction = InstructionsController.instance().getCurrentDisplayedInstruction();
				// For a missing or New instruction the issuer is not loaded, and currentIssuer
				// keeps whatever value it had before.
				if (currInstruction != null && currInstruction.getStatus().shortValue() != (short) AdvisorLiterals.InstructionStatusType.New.value()) {
					TDDetailsComponentModel tdDetailComponentModel = ((TDDetailsComponentPresenter)instructionPresenter).getModel();
					currentIssuer = PrivateAssetManager.getInstance()
							.findIssuerByUid(tdDetailComponentModel.getIssuerUID());
					// The error is reported, but the loop goes on; with a null issuer no account
					// passes the filter below.
					if (currentIssuer == null) {
						logger.error("Can not load issuer from the previous step of the instruction.");
						CRMControl.getM2UserInterface().handleError
							("Can not load issuer from the previous step of the instruction.");
						}
					}
			}
			if (instructionPresenter instanceof PayToPresenter) {				
				payToPresenter = (PayToPresenter)instructionPresenter;
			}
		}
		// The placeholder is always the first combo entry.
		cashAccounts.add(SELECT_TERM_DEPOSIT_ACCOUNT);
		if (client != null) {
			List<Account> accounts = client.getAccounts();
			for (Account account : accounts) {
				// An account is listed only if it is a cash account under the issuer's controller
				// account and its ext reference passes the format check. For example, with an
				// issuer controller account uid of 42, only cash accounts whose controller account
				// UID is 42 can appear.
				if (account.isCashAccount() && currentIssuer != null && account.getControllerAccount().getUIDAsLong() == currentIssuer.getControllerAccountUid() &&
						isAccountFormatValid(account.getExtReference()))
					cashAccounts.add(new AccountExtRefComboRenderer(account));
			}
			// The add-account entry is always last, and the combo is only filled once a client is
			// known.
			cashAccounts.add(ADD_ANOTHER_ACCOUNT_TO_THIS_PORTFOLIO);	
			this.view.populateAccountCombo(cashAccounts);
		}
	}
	
	@Override
	public JPanel getPanel() {
		return view.getPanel();
	}

	@Override
	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
	}
	
	@Override
	public TDOpenPaymentTaskView getView() {
		return view;
	}

	@Override
	public InstructionModel createNewModel() {
		return new TDOpenPaymentTaskModelImpl();
	}

	@Override
	public void setView(InstructionView instructionView) {
		// Any other view type is rejected with IllegalArgumentException, so the view field only
		// ever holds a TDOpenPaymentTaskView.
		if (instructionView instanceof TDOpenPaymentTaskView) {
			view = (TDOpenPaymentTaskView)instructionView;
		}
		else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		// Delegates to the typed overload; other model types are rejected.
		if (componentModel instanceof TDOpenPaymentTaskModel)
			setModel((TDOpenPaymentTaskModel)componentModel);
		else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}
		
	@Override
	public InstructionView createNewView() {
		return new TDOpenPaymentTaskViewImpl();
	}

	@Override
	public TDOpenPaymentTaskModel getTaskModel() {
		return model;
	}

	/**
	 * @return the model
	 */
	@Override
	public InstructionModel getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(TDOpenPaymentTaskModel model) {
		this.model = model;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(TDOpenPaymentTaskView view) {
		this.view = view;
	}

	/**
	 * For OK, the steps run in this order: ask the service to auto-start the next task, mark this
	 * task's manual result OK, advance the controller, reload the milestone, and refresh the
	 * instruction details. Any other action is only logged.
	 */
	public void handleAction(InstructionAction action) {
		MilestoneTaskManager miletoneMgr = new MilestoneTaskManager();		
		if (InstructionAction.OK.equals(action)) {
			WebServiceClientFactory.getAdvisorClient().autoStartNextMilestoneTask(milestoneTaskBean.getUid());
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());			
			getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
			miletoneMgr.getMilestoneByUid(milestoneBean.getUid(), true);
			getInstructionsController().refreshInstructionDetails(true);
		} 
		else {
			logger.error("Unsupported action " + action);
		}
	}

	public void updateMilestoneTask() {
		if (milestoneBean != null){
			// The sequence number is one-based. For example, sequence 3 selects index 2; if it is
			// out of range, milestoneTaskBean is left unchanged.
			int taskId = milestoneTaskSequenceNumber - 1 ;
			List<MilestoneTaskBean> milestoneTasks = new MilestoneTaskManager().getMilestoneTasksByMilestone(milestoneBean);
			for (int i = 0; i < milestoneTasks.size(); i++) {
				if (i == taskId)
					milestoneTaskBean = milestoneTasks.get(i);
			} 
		}
	}
	
	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {	
		view.getPaHeader().setStatus(status.description());		
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#getTaskComponents()
	 */
	@Override
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#requestFocus()
	 */
	@Override
	public void requestFocus() {
		// The first component is this presenter, so focus goes to its own panel.
		if(!this.taskComponents.isEmpty()) {
			taskComponents.get(0).getView().getPanel().requestFocus();
		} else {
			logger.warn("DocReceipt task doesn't have any components!");
		}
	}

	@Override
	public void showTaskDetails(boolean visible) {
		// A missing or Transferred milestone makes the view read-only, but the details are still
		// shown.
		if (milestoneBean == null || 
				milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate task details.");
			this.setViewEditable(false);
		}
		// initUI reruns until a client is found, which picks up a client chosen in an earlier step
		// after init.
		if (client == null)
			initUI();
		getView().showTaskDetails(visible);
	}

	public void refreshView() {}
	
	/**
	 * Validates the task fields, updates the PayTo component of the instruction
	 * and completes the task.
	 */
	public void submitTask() {
		// The checks run in order and each failure returns before anything is saved: PayTo
		// presenter, selected account, then both notes after trimming.
		if (payToPresenter == null) {
			logger.warn("PayTo presenter not found during task init process. Can not continue.");
			return;
		}
		
		if (this.getTaskModel().getAccountExtReference() == null || this.getTaskModel().getCtrlAccountM2Id() == null) {
			CRMControl.getCRMFrame().handleError("Please select TD account first.");
			return;
		}
		
		if (this.getTaskModel().getClientNote() == null || this.getTaskModel().getClientNote().trim().isEmpty()) {
			CRMControl.getCRMFrame().handleError("Please fill Client Notes field.");
			return;
		}
		
		if (this.getTaskModel().getRecipientNote() == null || this.getTaskModel().getRecipientNote().trim().isEmpty()) {
			CRMControl.getCRMFrame().handleError("Please fill Recipient Notes field.");
			return;
		}

		InstructionBean instructionBean = controller.getCurrentDisplayedInstruction();
		// The PayTo component is matched by its parser class name; only the first match is
		// updated, and the method then returns.
		for (final InstructionComponentBean payToComponent : instructionBean.getComponents()) {
			if (PayToXmlParser.class.getCanonicalName().equals(payToComponent.getXmlParserClassName())) {
				// Runs on a background task; the OK action is processed inside it only once the
				// PayTo component is rebuilt and saved.
				CRMControl.getM2UserInterface().startTask(new Runnable() {
					@Override
					public void run() {					
						//Update PayTo component from this screen and save it. 
						AdvisorServiceRPCClient wsClient = WebServiceClientFactory.getAdvisorClient();
						PayToView payToView = payToPresenter.getView();
						payToPresenter.setView(null); //View is detached while the XML is built and restored afterwards.
						try {
						PayToModel payToModel = payToPresenter.getModel();						
						payToModel.setPaymentMethodType(AdvisorComponentLiterals.PaymentMethodType.AUBSB);
						
						PayToBankACModel payToBSBModel = payToModel.getBankACModel(); 
						// ExportUtils splits the selected account's ext reference into the BSB and
						// the account number.
						payToBSBModel.setBankAccountBSB(ExportUtils.getBsbNumber(getTaskModel().getAccountExtReference()));
						payToBSBModel.setBankAccountNumber(ExportUtils.getAccountNumber(getTaskModel().getAccountExtReference()));
						// The recipient name comes from the issuer, so currentIssuer must be set
						// before the task is submitted.
						payToBSBModel.setRecipientName(currentIssuer.getName());
						payToBSBModel.setClientNote(getTaskModel().getClientNote());
						payToBSBModel.setRecipientNote(getTaskModel().getRecipientNote());
						payToBSBModel.setCtrlAccountM2Id(getTaskModel().getCtrlAccountM2Id());
						
						// Rules are fetched for the source payment account. The first rule whose
						// method is AUBSB sets the rule uid; if none matches, the model's rule uid
						// is left as it was.
						List<PaymentProcessRuleBean> ruleBeans = wsClient.getPaymentProcessRules(Long.parseLong(sourcePaymentAccountCtrlM2Id));
						for (PaymentProcessRuleBean bean : ruleBeans) {
							if (bean.getPaymentMethodM2Id() == AdvisorComponentLiterals.PaymentMethodType.AUBSB.methodId() ) {
								payToModel.setPaymentProcessRuleUid(AdvisorComponentLiterals.PaymentMethodType.AUBSB, bean.getUid());
								break;
							}
						}
						payToComponent.setXmlData(payToPresenter.getXML());
						} finally {
						payToPresenter.setView(payToView);
						}
						// Save and OK run only when the XML was built without an exception; the
						// finally block restores the view in either case.
						wsClient.saveInstructionComponent(payToComponent);
						handleAction(InstructionAction.OK);
					}
				}, "Updating payment component of the instruction");				
				return;
			}
		}
		logger.warn("PayTo instruction component not found in this instruction. Can not continue.");
	}

	/**
	 * Returns the combo entry whose account UID equals the model's payToAccountUID, so the view
	 * can preselect it; returns null when nothing matches.
	 */
	public Object getAccountObjectForCB() {
		String accountUID = getTaskModel().getPayToAccountUID();
		for (Object accountObj : cashAccounts) {
			if (accountObj instanceof AccountExtRefComboRenderer) {
				if (((AccountExtRefComboRenderer)accountObj).getAccount().getUID().equals(accountUID)) {
					return accountObj;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Placeholder strings map to an empty UID.
	 */
	public String getPayToAccountFromCB(Object selectedAccount) {
		if (selectedAccount instanceof AccountExtRefComboRenderer) {
			return ((AccountExtRefComboRenderer)selectedAccount).getAccount().getUID();
		} else {
			return "";
		}
	}
	
	/**
	 * Only real account entries change the model. The select placeholder leaves the previous
	 * values in place, and the add entry opens the creation dialog.
	 */
	public void fillRecipientAccount(Object selectedItem) {
		if (selectedItem instanceof AccountExtRefComboRenderer) {
			Account selectedAccount = ((AccountExtRefComboRenderer)selectedItem).getAccount();
			model.setAccountExtReference(selectedAccount.getExtReference());
			model.setCtrlAccountM2Id(selectedAccount.getControllerAccount().getUID());
		}
		else if (ADD_ANOTHER_ACCOUNT_TO_THIS_PORTFOLIO.equals(selectedItem)){
			showNewAccountDialog();
		}
	}
	
	/**
	 * Restores a previous selection from the PayTo bank details. A null BSB or "0" means nothing
	 * is stored. Otherwise BSB and number are joined with a dash, for example "123456" and
	 * "12345678" give "123456-12345678", and compared with each listed ext reference.
	 */
	private void initModel(List cashAccounts) {
		if (payToPresenter != null) {
			PayToBankACModel payToBSBModel = payToPresenter.getModel().getBankACModel();
			if (payToBSBModel.getBankAccountBSB() == null || payToBSBModel.getBankAccountBSB().trim().equals("0"))
				return;
			String accountExtRef = payToBSBModel.getBankAccountBSB() + "-" + payToBSBModel.getBankAccountNumber();
			for (Object accountObj : cashAccounts) {
				if (accountObj instanceof AccountExtRefComboRenderer) {
					Account account = ((AccountExtRefComboRenderer)accountObj).getAccount();
					if (account.getExtReference().equals(accountExtRef)) { 
						this.getTaskModel().setPayToAccountUID(account.getUID());
						break;
					}
				}
			}
			// The ext reference and the notes are copied even when no listed account matched, in
			// which case payToAccountUID is left unchanged.
			this.getTaskModel().setAccountExtReference(accountExtRef);
			this.getTaskModel().setClientNote(payToBSBModel.getClientNote());
			this.getTaskModel().setRecipientNote(payToBSBModel.getRecipientNote());
		}
	}
		
	private void showNewAccountDialog() {
		// Only one dialog is open at a time; the create and cancel handlers reset this field.
		if (createAccountEditDialog == null) {
			// The task view stays disabled while the dialog is open; both dialog handlers enable
			// it again.
			view.setEditable(false);
			
			createAccountDialogView = new CreateAccountDialogView();
			createAccountDialogView.setHeaderText("Create a New Account in M2 for : " + client.getName());
			createAccountDialogView.setFocus();
			
			Color panelColor = new Color(255, 255, 255, 244);
			Dimension size = new Dimension(420, 165);
			
			createAccountDialogView.setOpaque(false);
			createAccountDialogView.setBackground(panelColor);
			List investAccounts = getInvestControllerAccounts();
			Object accountToPreSelect = null;
			for (Object account : investAccounts) {
				// Preselects the controller account that matches the issuer's controller account,
				// if it is in the list.
				if (account instanceof ControllerAccount && ((ControllerAccount)account).getUIDAsLong() == currentIssuer.getControllerAccountUid()) {
					accountToPreSelect = account;
					break;
				}
			}
			createAccountDialogView.fillInvestmentControllerAccountsCombo(investAccounts);
			if (accountToPreSelect != null) 
				createAccountDialogView.selectInvestementControllerAccount(accountToPreSelect);
			createAccountDialogView.setPresenter(this);
			createAccountDialogView.init();
			if (currentIssuer.getTdOmnibusExtRef() != null && currentIssuer.getTdOmnibusExtRef() != null) {
				// Prefills the dialog with the BSB and account number split from the issuer's TD
				// omnibus ext reference.
				String accountNumber = ExportUtils.getAccountNumber(currentIssuer.getTdOmnibusExtRef());
				String bsbNumber = ExportUtils.getBsbNumber(currentIssuer.getTdOmnibusExtRef());
				createAccountDialogView.setExtReference(bsbNumber);
				createAccountDialogView.setAccountNumber(accountNumber);
			}
			createAccountEditDialog = new WizardPanel(createAccountDialogView,
													  panelColor,410, 150, size.width, size.height);
	        createAccountEditDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());			
		}		
	}
		
	/**
	 * Creates the account, attaches it to the client, saves the client and appends the account to
	 * the view's combo. Any exception in these steps, including the ClientImpl cast, is caught and
	 * reported here, so the caller sees none.
	 */
	private void createNewOwnerAccount(ControllerAccount ctrlAccount, String extRef) throws Exception {
		try {
			Account createdAccount = CRMControl.getDataSource().createAccount();
			createdAccount.setExtReference(extRef);
			createdAccount.setControllerAccount(ctrlAccount);
			((ClientImpl)client).addAccount(createdAccount);
			CRMControl.getDataSource().saveClient(client, false, false);	
			getView().addCreatedAccount(new AccountExtRefComboRenderer(createdAccount));
		} catch (Exception ex) {
			logger.error("Error during saving client account", ex);
			CRMControl.getM2UserInterface().handleError("Error during saving client account. Please, see log for details.");			
		}
	}
	
	/**
	 * The "Please Select" prompt comes first, followed by controller accounts whose asset
	 * restriction is "Invest" or "No_Restr".
	 */
	private List getInvestControllerAccounts() {
		List result = new ArrayList();
		result.add("Please Select");
		List<ControllerAccount> controllerAccounts = CRMControl.getDataSource().getControllerAccounts();
		for (ControllerAccount ctrlAcc : controllerAccounts) {
			if ((ctrlAcc.getAssetRestriction().equals("Invest")) ||
				(ctrlAcc.getAssetRestriction().equals("No_Restr"))) {
				result.add(ctrlAcc);
			}
		}
		return result;
	}
	
	public void handleCreateNewAccount() {
		// The task view is enabled again before validation, even when validation fails and the
		// dialog stays open.
		getView().setEditable(true);
		if (!isNewAccountValid())
			return;
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			@Override
			public void run() {
				ControllerAccount selectedCtrlAccount = null;
				try {
					if (getCreateAccountDialogView().getSelectedControllerAccount() instanceof ControllerAccount) {
						selectedCtrlAccount = (ControllerAccount) getCreateAccountDialogView().getSelectedControllerAccount(); 
					}
					// The dialog closes only when a ControllerAccount is selected; it closes even
					// if the save failed, because createNewOwnerAccount reports its own errors.
					if (selectedCtrlAccount != null) {
						createNewOwnerAccount(selectedCtrlAccount, getCreateAccountDialogView().getExtReference());
						createAccountEditDialog.stop(null);
						createAccountEditDialog = null;					
					}
				} catch (Exception ex) {
					CRMControl.getM2UserInterface().handleError("Can't save client with new accoun created from controller account: " +
							(selectedCtrlAccount == null ? "null" : selectedCtrlAccount.getName()));
					logger.error("Can't save client with new accoun created from controller account: " +
							(selectedCtrlAccount == null ? "null" : selectedCtrlAccount.getName()), ex);
				}
			}
		}, "Instruction TD Open Payment");
		
	}
	
	public void handleCancelCreatingNewAccount() {
		getView().setEditable(true);
		// The dialog must be open here; this closes it and clears the combo selection so the add
		// entry is no longer selected.
		createAccountEditDialog.stop(null);
		createAccountEditDialog = null;
		getView().resetAccountSelection();
	}
	
	public CreateAccountDialogView getCreateAccountDialogView() {
		return createAccountDialogView;
	}

	/**
	 * Rejects an empty ext reference first; the Australian BSB and account-number rule is then
	 * applied only for Australian issuers.
	 */
	private boolean isNewAccountValid() {
		try {
			String extReference = getCreateAccountDialogView().getExtReference();
			if (extReference == null || extReference.isEmpty()) {
				CRMControl.getM2UserInterface().handleError("Please specify BSB and Account number");
				return false;
			}
			else if (isAustralianIssuer() && 
					!PrivateAssetManager.getInstance().isAustralianBankAccountValid(extReference)) {
					CRMControl.getM2UserInterface().handleError("BSB number should be six digits and Account Number between six and ten digits");
				return false;
			}
		} catch (Exception ex) {
			logger.warn("New Account validation failed.", ex);
			CRMControl.getM2UserInterface().handleError("BSB number should be six digits and Account Number between six and ten digits.");
			return false;
		}
		return true;
	}

    public boolean isAustralianIssuer() {
		// A country uid of zero or less counts as Australian. Otherwise the issuer's country is
		// looked up, and only a code starting with "AU" counts; an unknown uid gives false.
		if (currentIssuer.getCountryUid() <= 0)
			return true;//Set default to Australia
		List<Country> countries = CRMControl.getDataSource().getCountryList();
		Country currentCountry = null;
		for (Country country : countries) {
			if (country.getUIDAsLong() == currentIssuer.getCountryUid()) {
				currentCountry = country;
				break;
			}
		}
		if (currentCountry != null && currentCountry.getCode().startsWith("AU"))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the first client account not in the earlier list, using Account equals, or null if
	 * there is none.
	 */
	private Account getJustCreatedAccount(List<Account> prevAccounts) {
		List<Account> accounts = client.getAccounts();
		Account foundAccount = null;
		for (Account account : accounts) {
			if (!prevAccounts.contains(account)) {
				foundAccount = account;
				break;
			}
		}
		return foundAccount;
	}

	/**
	 * Issuers outside Australia accept any ext reference format.
	 */
	private boolean isAccountFormatValid(String extReference) {
		if (isAustralianIssuer())
			return PrivateAssetManager.getInstance().isAustralianBankAccountValid(extReference);
		else
			return true;
	}
}
