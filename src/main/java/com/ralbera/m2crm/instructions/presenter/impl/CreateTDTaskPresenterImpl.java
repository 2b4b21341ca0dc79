/*
 * Drives the milestone task that opens a term deposit for a client. It reads the instruction
 * currently on display, builds each component's XML parser by reflection, and copies issuer, term,
 * date, rate, amount, currency, client and TD bank account data into its model. The model and the
 * view are kept in step in both directions, and the viewIsUpdating flag stops programmatic view
 * changes from being copied back into the model. submitTask first requires the user to have
 * confirmed the highlighted fields. It then saves a private asset, creates the initial deposit
 * movement, patches the asset's event, writes the issuer ref back to the instruction and completes
 * the task through handleAction. setView and setModel must be called before init, because init
 * uses both.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InterestCalculationMethod;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.InterestPaymentFrequency;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneDefTaskType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneManualTaskResultValueType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneStatusType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskStatusType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MoneyMarketTermType;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.CreateTDTaskModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.model.impl.TDOpenPaymentTaskModelImpl;
import com.ralbera.m2crm.instructions.parser.TDDetailsXmlParser;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;
import com.ralbera.m2crm.instructions.presenter.CreateTDTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.TDDetailsComponentPresenter;
import com.ralbera.m2crm.instructions.view.CreateTDTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.TDDetailsComponentView;
import com.ralbera.m2crm.instructions.view.impl.TDOpenPaymentTaskViewImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.AssetM2IDBean;
import com.ralbera.m2web.asset.PriceTypeBean;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.QuantityTypeBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Presenter for the create TD task.
 * 
 */
public class CreateTDTaskPresenterImpl extends InstructionPresenterImpl implements CreateTDTaskPresenter {
	private static final Logger logger = Logger.getLogger(CreateTDTaskPresenterImpl.class);
	private CreateTDTaskModel model;
	private CreateTDTaskView view;
	/**
	 * Holds this presenter itself, added in the constructor, so getTaskComponents and requestFocus
	 * treat it as the task's single component.
	 */
	private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();
	List<Account> cashAccounts = new ArrayList<Account>();
	/**
	 * Set only from a ClientSearchModel component in initModelFromMainInstruction; while it is
	 * null, initCashPostingAccount does nothing.
	 */
	private String currentClientCrmUid;
	/**
	 * While true, updateModelFromView is a no-op, so combo fills and field sets made by code
	 * cannot overwrite the model with half-initialised view values.
	 */
	private boolean viewIsUpdating;
	/**
	 * Both are set from an AUBSB PayTo component; the external ref is BSB and account number
	 * joined by a dash, e.g. "062000" and "123456" give "062000-123456". fillTDHoldingAccountInfo
	 * matches client cash accounts on both values.
	 */
	private String currentTdControllerAccM2Id;
	private String currentTdAccountExtRef;
	InstructionBean currInstruction = null;

	/** m2ID identifying the originating owner account */
	private String originalOwnerAccountM2Id;

	/**
	 * highlightImportantEditFields resets all five flags to false and the public setters below set
	 * them. isValid requires the number-of-terms, start-date, maturity-date and interest-rate
	 * flags to all be true.
	 */
	boolean numberOfTermsConfirmed = false;
	boolean termTypeConfirmed = false;
	boolean startDateConfirmed = false;
	boolean maturityDateConfirmed = false;
	boolean interestRateConfirmed = false;

	/**
	 * Creates the presenter for the given milestone task definition.
	 * 
	 */
	public CreateTDTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		this.milestoneTaskDefBean = taskDef;
		// Registering itself makes taskComponents non-empty from construction on.
		taskComponents.add(this);
	}

	@Override
	public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		// The flag stays set through the whole setup, so updateModelFromView calls made along the
		// way are skipped. The model must be loaded from the instruction before the combos and
		// fields are filled from it.
		viewIsUpdating = true;
		initModelFromMainInstruction();
		initCombos();
		updateViewFromModel();
		// Runs with the flag still set, so it works from the model just loaded and from the
		// frequency initCombos preselected, not from view edits.
		updateInterestPaymentDate();
		initTDNames();
		initCashPostingAccount();
		viewIsUpdating = false;
	}

	/**
	 * Builds the cash posting combo with a placeholder string at index 0 followed by the client's
	 * cash accounts, then selects the in-transit account, which may be null. Because the
	 * placeholder is a String, isValid and submitTask reject it through their instanceof Account
	 * checks.
	 */
	private void initCashPostingAccount() {
		if (currentClientCrmUid == null) {
			return;
		}		
		Account accountToSelect = findInTransitAccount();
		List accounts = new ArrayList();
		accounts.add("Select an Account");		
		accounts.addAll(1, PrivateAssetManager.getInstance().getClientCashAccounts(currentClientCrmUid));
		view.initCashPostingCombo(accounts);
		view.selectCashPostingAccount(accountToSelect);
	}

	/**
	 * Scans the milestone's task definitions for the first PaymentCompletion definition and stops
	 * there whether or not it matches. If that definition names a controller account id above 0,
	 * the result is the client cash account whose controller CRM id equals that id as text; for
	 * example, id 42 matches "42". Otherwise the result is null.
	 */
	private Account findInTransitAccount() {
		Account accountToSelect = null;
		List<MilestoneTaskDefBean> milestoneTaskDefs = getInstructionsController().getMilestoneTaskManager().getMilestoneTaskDefinitions(milestoneTaskDefBean.getMilestoneDefintionUid());
		for (MilestoneTaskDefBean def : milestoneTaskDefs) {
			if (def.getTaskType() == MilestoneDefTaskType.PaymentCompletion.value()) {
				if (def.getControllerAccountId() > 0) {
					List<Account> accounts = PrivateAssetManager.getInstance().getClientCashAccounts(currentClientCrmUid);
					for (Account account : accounts) {
						if (account.getCtrlAccountCRMID().equals(Long.toString(def.getControllerAccountId()))) {
							accountToSelect = account;
							break;
						}
					}
				}
				break;
			}
		}
		return accountToSelect;
	}

	/**
	 * Copies every editable field from the view into the model; skipped entirely while
	 * viewIsUpdating is true.
	 */
	private void updateModelFromView() {
		if (!viewIsUpdating) {
			model.setStartDate(view.getStartDate());
			model.setMaturityDate(view.getMaturityDate());
			// The enum name is stored so that updateViewFromModel and initTDNames can turn it back
			// with MoneyMarketTermType.valueOf.
			model.setTermType(((MoneyMarketTermType) view.getSelectedTermType()).name());
			model.setNumberOfTerms(view.getNumberOfTerms());
			model.setInterestRate(view.getInterestRate());
			// The placeholder entries in these combos are Strings, so a combo left on its
			// placeholder stores null in the model.
			if (view.getSelectedIntCalcMethod() instanceof InterestCalculationMethod) {
				model.setInterestCalcMethod(((InterestCalculationMethod) view.getSelectedIntCalcMethod()).value());
			} else {
				model.setInterestCalcMethod(null);
			}
			model.setInterestPayDate(view.getInterestPayDate());
			if (view.getSelectedIntPayFrequency() instanceof InterestPaymentFrequency) {
				model.setInterestPayFrequency(((InterestPaymentFrequency) view.getSelectedIntPayFrequency()).value());
			} else {
				model.setInterestPayFrequency(null);
			}			
			if (view.getSelectedIssuer() instanceof PrivateAssetIssuerBean) {
				PrivateAssetIssuerBean issuer = (PrivateAssetIssuerBean) view.getSelectedIssuer();
				// The issuer UID is kept as decimal text; updateViewFromModel parses it back with
				// Long.parseLong to match issuers.
				model.setIssuerUID(Long.toString(issuer.getUid()));
				model.setIssuerName(issuer.getName());
			} else {
				model.setIssuerUID(null);
				model.setIssuerName(null);
			}
			model.setIssuerRef(view.getIssuerRef());
			model.setTDShortName(view.getTDShortName());
			model.setTDName(view.getTDName());
			model.setTDDescription(view.getTDDescription());
		}
	}

	public void updateViewFromModel() {
		// Guard flag set so that view listeners do not trigger updateModelFromView during the
		// refresh; it is restored to its previous value at the end of this method.
		boolean wasUpdating = viewIsUpdating;
		viewIsUpdating = true;
		view.getPaHeader().setStatus(getTaskModel().getStatus());
		view.getPaHeader().setSummary(getTaskModel().getSummary());
		// The issuer lookup goes through startTask rather than running inline. It returns early
		// when the model has no issuer UID, and any exception, such as non-numeric UID text, is
		// logged and leaves the issuer combo unchanged.
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {
					if ((model.getIssuerUID() == null) || (model.getIssuerUID().isEmpty())) {
						return;
					}
					PrivateAssetIssuerBean[] issuers = PrivateAssetManager.getInstance().getAssetIssuers();
					for (PrivateAssetIssuerBean iss : issuers) {
						// Issuers are matched by numeric UID, and only the first match is
						// selected.
						if (iss.getUid() == Long.parseLong(model.getIssuerUID())) {
							view.selectIssuer(iss);
							logger.info("Issuer found:" + iss.getName());
							break;
						}
					}
				} catch (Exception ex) {
					logger.error("Can't update issuer combo value on the view", ex);
				}
			}
		}, "Create TD Instruction - Get Issuers");
		view.setIssuerRef(model.getIssuerRef());
		if (model.getTermType() != null) {
			view.selectTermType(MoneyMarketTermType.valueOf(model.getTermType()));
		}
		// With no calculation method in the model, both model and view default to ActualActual, so
		// this refresh can also change the model.
		if (model.getInterestCalcMethod() != null) {
			view.selectInterestCalcMethod(InterestCalculationMethod.getByStringValue(model.getInterestCalcMethod()));
		} else {
			model.setInterestCalcMethod(InterestCalculationMethod.ActualActual.value());
			view.selectInterestCalcMethod(InterestCalculationMethod.ActualActual);
		}
		// With no frequency in the model, the combo keeps whatever it already shows, which after
		// init is the Maturity value preselected by initCombos.
		if (model.getInterestPayFrequency() != null) {
			view.selecttInterestPayFrequency(InterestPaymentFrequency.getByStringValue(model.getInterestPayFrequency()));
		}
		view.setMaturityDate(model.getMaturityDate());
		view.setStartDate(model.getStartDate());
		view.setNumberOfTerms(model.getNumberOfTerms());
		view.setInterestPayDate(model.getInterestPayDate());
		view.setInterestRate(model.getInterestRate());
		view.setOurRef(model.getOurRef());
		viewIsUpdating = wasUpdating;
	}

	public JPanel getPanel() {
		return view.getPanel();
	}

	@Override
	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
		highlightImportantEditFields();
		if (editable) {
			checkForInTransitAccount();
		}
	}

	@Override
	public CreateTDTaskView getView() {
		return view;
	}

	@Override
	public InstructionModel createNewModel() {
		return new TDOpenPaymentTaskModelImpl();
	}

	@Override
	public void setView(InstructionView instructionView) {
		// Accepts only a CreateTDTaskView; any other view is logged and rejected with
		// IllegalArgumentException.
		if (instructionView instanceof CreateTDTaskView) {
			view = (CreateTDTaskView) instructionView;
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		// Non-matching models are rejected the same way; matching ones go to the typed overload.
		if (componentModel instanceof CreateTDTaskModel) {
			setModel((CreateTDTaskModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	public void setModel(CreateTDTaskModel model) {
		this.model = model;
	}

	@Override
	public InstructionView createNewView() {
		return new TDOpenPaymentTaskViewImpl();
	}

	@Override
	public CreateTDTaskModel getTaskModel() {
		return model;
	}

	@Override
	public InstructionModel getModel() {
		return model;
	}

	public void setView(CreateTDTaskView view) {
		this.view = view;
	}

	/**
	 * Only OK is handled. The advisor service auto-starts the next milestone task, the local task
	 * bean records an OK manual result, and the controller processes the next task. The milestone
	 * is then re-read and the instruction details refreshed. Any other action is only logged.
	 */
	public void handleAction(InstructionAction action) {
		MilestoneTaskManager miletoneMgr = new MilestoneTaskManager();
		if (InstructionAction.OK.equals(action)) {
			logger.info("Updating CreateTD milestone task");
			WebServiceClientFactory.getAdvisorClient().autoStartNextMilestoneTask(milestoneTaskBean.getUid());
			milestoneTaskBean.setManualResult(MilestoneManualTaskResultValueType.OK.value());
			getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
			// A fresh MilestoneTaskManager re-reads the milestone; its return value is not used
			// here.
			miletoneMgr.getMilestoneByUid(milestoneBean.getUid(), true);
			getInstructionsController().refreshInstructionDetails(true);
		} else {
			logger.error("Unsupported action " + action);
		}
	}

	@Override
	public void setStatus(MilestoneTaskStatusType status) {
		// Only the header text changes; the model's status is left as it was.
		view.getPaHeader().setStatus(status.description());
	}

	@Override
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}

	@Override
	public void requestFocus() {
		// Since the constructor always adds this presenter, the first element is this presenter
		// and its own panel gets the focus.
		if (!taskComponents.isEmpty()) {
			taskComponents.get(0).getView().getPanel().requestFocus();
		} else {
			logger.warn("DocReceipt task doesn't have any components!");
		}

	}

	@Override
	public void showTaskDetails(boolean visible) {
		// A missing milestone or one in Transferred status forces the view read-only before it is
		// shown.
		if (milestoneBean == null || milestoneBean.getStatus() == MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate task details.");
			setViewEditable(false);
		}
		// An empty TD controller account id means the PayTo data was not loaded, so the
		// instruction is read again.
		if (this.currentTdControllerAccM2Id == null || this.currentTdControllerAccM2Id.isEmpty()) {
			initModelFromMainInstruction();
		}
		getView().showTaskDetails(visible);
	}

	@Override
	public void refreshView() {
	}

	@Override
	public void submitTask() {
		// Validation runs on the calling thread; nothing is saved when it fails.
		if (!isValid()) {
			return;
		}

		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				try {
					// viewIsUpdating is false after init, so this copy does take the user's latest
					// entries.
					updateModelFromView();
					PrivateAssetBean privateAssetBean = new PrivateAssetBean();
					// This stuff should be move to model
					privateAssetBean.setInvestAssetExchangeUID(0);
					privateAssetBean.setInvestAssetUID(0);
					privateAssetBean.setUnderlyingAccessID(0);
					privateAssetBean.setInterestCalcMethod(model.getInterestCalcMethod());
					privateAssetBean.setInterestPaymentDate(model.getInterestPayDate());
					privateAssetBean.setInterestPaymentFrequency(model.getInterestPayFrequency());
					// The rate is parsed from model text, so a non-numeric rate throws here and
					// ends in the "Term Deposit can not be created" message.
					privateAssetBean.setInterestRate(Double.parseDouble(model.getInterestRate()));
					privateAssetBean.setMaturityDate(model.getMaturityDate());
					ClientProxy client = ClientProxyImpl.getByCRMUID(currentClientCrmUid + "");
					privateAssetBean.setOwnerRef(client.getUIDAsLong());
					privateAssetBean.setShortName(model.getTDShortName());
					privateAssetBean.setName(model.getTDName());
					privateAssetBean.setDescription(model.getTDDescription());
					String assetTypeUid = null;
					List<AssetTypeImpl> assetTypes = CRMControl.getDataSource().getAssetTypes();
					// The asset type is the first one whose code is "TermDep". If none exists,
					// assetTypeUid stays null and Long.parseLong throws, which the outer catch
					// reports.
					for (int i = 0; i < assetTypes.size(); i++) {
						AssetTypeImpl assetType = assetTypes.get(i);
						if ("TermDep".equals(assetType.getCode())) {
							assetTypeUid = assetType.getUID();
							break;
						}
					}
					privateAssetBean.setAssetType(Long.parseLong(assetTypeUid));
					privateAssetBean.setDomicileCountry(CountryImpl.getControllerCountryOfDomicile().getUIDAsLong());
					privateAssetBean.setIssueCurrency(CRMControl.getDataSource().getUser().getDefaultCurrency()
							.getUIDAsLong());
					PriceTypeBean priceTypeBean = new PriceTypeBean();
					priceTypeBean.setUid(QuantityTypeBean.UNIT);
					priceTypeBean.setName(PriceTypeBean.UNIT);
					privateAssetBean.setPriceType(priceTypeBean);
					QuantityTypeBean quantityTypeBean = new QuantityTypeBean();
					quantityTypeBean.setUid(QuantityTypeBean.UNIT);
					quantityTypeBean.setName(PriceTypeBean.UNIT);
					privateAssetBean.setQuantityType(quantityTypeBean);
					privateAssetBean.setControlledByUserId(PrivateAssetManager.getInstance().findAdvisorUser().getUid() + "");
					String companyId = CRMControl.getDataSource().getUser().getCompany().getUID();
					privateAssetBean.setCompanyId(companyId);

					// A placeholder issuer leaves the UID null in the model; parsing it throws and
					// the outer catch reports it.
					privateAssetBean.setIssuerUid(Long.parseLong(model.getIssuerUID()));
					privateAssetBean.setIssuerRef(model.getIssuerRef());
					privateAssetBean.setReferenceId(model.getOurRef());

					// creating TD info
					TermDepositHoldingInfoBean tdInfo = createTDInfoBean();
					Account cashPostingAccount = null;
					// A placeholder selection returns here before anything is saved; isValid
					// normally prevents this.
					if (view.getSelectedCashPostingAcc() instanceof Account) {
						cashPostingAccount = (Account) view.getSelectedCashPostingAcc();
						tdInfo.setOwnerCashAccountM2Id(cashPostingAccount.getUIDAsLong());
					} else {
						logger.error("Validation failed? Account need to be selected to proceed");
						return;
					}

					// Unmapped currencies give 0, as returned by getAssetIdByCurrencyCode.
					tdInfo.setM2AssetId(getAssetIdByCurrencyCode(model.getTDCurrency()));
					try {
						// The steps run in a fixed order: save the asset, create the increase
						// movement using the TD amount formatted by M2Formatter and a value date
						// parsed from the start date, then read the asset's events back. Failures
						// in this block show the private asset error message instead of the outer
						// one.
						WebServiceClientFactory.getM2WebClient().savePrivateAsset(privateAssetBean);
						String comment = "Term Deposit initial payment from TD Initialise instruction";
						Date valueDate = DateUtils.parseString(model.getStartDate());
						PrivateAssetManager.getInstance().createIncreaseDepositMovement(
								M2Formatter.formatAmount(model.getTDAmount()),
								privateAssetBean,
								cashPostingAccount,
								tdInfo,
								valueDate,
								createTdEventComponentBean(),
								comment);
						PrivateAssetEventBean[] privateAssetEvents = WebServiceClientFactory.getM2WebClient()
								.getPrivateAssetEvents(privateAssetBean.getUid());
						// Only the first returned event is patched. Its component is cast to
						// TermDepositEventComponentBean, and the original owner account id is
						// parsed from the PaymentAmount component's text.
						TermDepositEventComponentBean tdEventComponentBean = (TermDepositEventComponentBean) privateAssetEvents[0]
								.getComponent();
						tdEventComponentBean.setOriginalClientCashAccountM2ID(Long.parseLong(originalOwnerAccountM2Id));
						WebServiceClientFactory.getM2WebClient().savePrivateAssetEvent(privateAssetEvents[0]);
						// The instruction write-back and task completion happen only after every
						// save above has succeeded.
						saveIssuerRefToInstruction();
						handleAction(InstructionAction.OK);
					} catch (Exception ex) {
						CRMControl.getM2UserInterface().handleError(
								"Private Asset for Term Deposit can not be created. Please, see log for details.");
						logger.error("Can't create private asset!", ex);
					}
				} catch (Exception ex) {
					CRMControl.getM2UserInterface().handleError(
							"Term Deposit can not be created. Please, see log for details.");

					logger.error("Can't create TD Open movement", ex);
				}
			}
		}, "Create TD");
	}

	private void saveIssuerRefToInstruction() {
		// Looks in the first milestone task presenter held by the controller for a TD details
		// presenter; without one it warns and leaves the instruction unchanged.
		TDDetailsComponentPresenter tdDetailsPresenter = null;
		List<InstructionPresenter> tdInstructiontaskComponents;
		final InstructionComponentBean tdDetailsComponent;
		
		int tdInstructionIndex = 0;
		//Get TD details instruction from instruction on display
		MilestoneTaskPresenter currentMilestoneTaskPresenter = getInstructionsController().getMilestoneTaskPresenters().get(tdInstructionIndex);
		tdInstructiontaskComponents = currentMilestoneTaskPresenter.getTaskComponents();
		for (InstructionPresenter instructionPresenter : tdInstructiontaskComponents) {
			if (instructionPresenter instanceof TDDetailsComponentPresenter) {
				tdDetailsPresenter = (TDDetailsComponentPresenter) instructionPresenter;
				break;
			}
		}
		if (tdDetailsPresenter == null) {
			logger.warn("TD Details Presenter not found. Can't update instruction.");
			return;
		}

		InstructionBean instructionBean = controller.getCurrentDisplayedInstruction();
	
		// Only the first component whose parser class is TDDetailsXmlParser is updated, and the
		// method returns right after it.
		for (InstructionComponentBean component : instructionBean.getComponents()) {
			if (TDDetailsXmlParser.class.getCanonicalName().equals(component.getXmlParserClassName())) {
				//TD Details component found, update Issuer Ref
				tdDetailsComponent = component;
				TDDetailsComponentView tdDetailsView = tdDetailsPresenter.getView();
				// The view is detached while the issuer ref is set on the model and the XML is
				// generated, then reattached, so getXML runs with no view set.
				tdDetailsPresenter.setView(null);
				tdDetailsPresenter.getModel().setIssuerRef(model.getIssuerRef());
				component.setXmlData(tdDetailsPresenter.getXML());
				tdDetailsPresenter.setView(tdDetailsView);
				
				// tdDetailsComponent is final so the Runnable can capture it; the component's new
				// XML is saved through the advisor web service.
				CRMControl.getM2UserInterface().startTask(new Runnable() {
					@Override
					public void run() {
						AdvisorServiceRPCClient wsClient = WebServiceClientFactory.getAdvisorClient();
						wsClient.saveInstructionComponent(tdDetailsComponent);
						return;
					}			 
				}, "Updating payment component of the instruction");
				return;
			}
		}

	}

	/**
	 * Creates and fills TD info bean
	 * 
	 * @return the filled TD info bean
	 * @throws NumberFormatException if a TD account UID is not numeric
	 */
	private TermDepositHoldingInfoBean createTDInfoBean() throws NumberFormatException {
		// The account currency comes from the PaymentAmount component's currency; the TD account
		// name and id are added by fillTDHoldingAccountInfo.
		TermDepositHoldingInfoBean tdInfo = new TermDepositHoldingInfoBean();
		tdInfo.setTermDepositAccountCcy(model.getTDCurrency());
		fillTDHoldingAccountInfo(tdInfo);
		return tdInfo;
	}

	private long fillTDHoldingAccountInfo(TermDepositHoldingInfoBean tdInfo) throws NumberFormatException {
		// Reloading is needed when init ran before the PayTo component could be read.
		if (this.currentTdControllerAccM2Id == null || this.currentTdControllerAccM2Id.isEmpty()) {
			initModelFromMainInstruction();
			// Reading the instruction resets the model, so the on-screen values are copied back.
			updateModelFromView();
		}

		// Finds the client cash account whose controller account UID and external ref both match.
		// If several match, the last one wins; if none match, the TD account fields stay unset.
		// The return value is always 0.
		List<Account> accounts = PrivateAssetManager.getInstance().getClientCashAccounts(currentClientCrmUid);
		for (Account account : accounts) {
			if ((account.getControllerAccount().getUID().equals(currentTdControllerAccM2Id))
					&& (account.getExtReference().equals(currentTdAccountExtRef))) {
				tdInfo.setTermDepositAccount(account.getName());
				tdInfo.setTermDepositAccountM2Id(Long.parseLong(account.getUID()));
			}
		}
		return 0;
	}

	public TermDepositEventComponentBean createTdEventComponentBean() {
		// The interest destination is left null. The term count and the original owner account are
		// parsed from text, so empty or non-numeric values throw NumberFormatException.
		TermDepositEventComponentBean tdEventComponentBean = new TermDepositEventComponentBean();
		tdEventComponentBean.setInterestDestination(null);
		tdEventComponentBean.setMaturityDate(model.getMaturityDate());
		tdEventComponentBean.setIssuerName(model.getIssuerName());
		tdEventComponentBean.setTerm(Integer.parseInt(model.getNumberOfTerms()));
		tdEventComponentBean.setTermType(model.getTermType());
		tdEventComponentBean.setStartDate(model.getStartDate());
		tdEventComponentBean.setOriginalClientCashAccountM2ID(Long.parseLong(originalOwnerAccountM2Id));

		return tdEventComponentBean;
	}

	private void initModelFromMainInstruction() {
		// With no displayed instruction, the model keeps its current values.
		currInstruction = getInstructionsController().getCurrentDisplayedInstruction();
		// didn't find an instruction
		if (currInstruction == null) {
			return;
		}
		// init from instruction
		for (InstructionComponentBean instructionComponent : currInstruction.getComponents()) {
			String xmlString = instructionComponent.getXmlData();
			try {
				// Components without a parser class name are skipped. Each parser class is
				// instantiated through a public constructor taking the XML string and must be an
				// XmlSaxHandler.
				if ((instructionComponent.getXmlParserClassName() != null) && (!instructionComponent.getXmlParserClassName().isEmpty())) {
					Class<?> clazz = Class.forName(instructionComponent.getXmlParserClassName());
					XmlSaxHandler parser = (XmlSaxHandler) clazz.getConstructor(String.class).newInstance(xmlString);
					InstructionModel componentModel = parser.getModel();
					// These checks are independent, so one component model implementing several of
					// these types feeds every matching section.
					if (componentModel instanceof TDDetailsComponentModel) {
						// init TD name details from instruction
						TDDetailsComponentModel tdDetailsModel = (TDDetailsComponentModel) componentModel;
						model.setIssuerName(tdDetailsModel.getIssuerName());
						model.setIssuerUID(tdDetailsModel.getIssuerUID());
						model.setIssuerRef(tdDetailsModel.getIssuerRef());
						model.setNumberOfTerms(tdDetailsModel.getNumberOfTerms());
						model.setTermType(tdDetailsModel.getTermType());
						model.setStartDate(tdDetailsModel.getStartDate());
						model.setMaturityDate(tdDetailsModel.getMaturityDate());
						model.setInterestRate(tdDetailsModel.getInterestRate());
						model.setInterestPayFrequency(tdDetailsModel.getIntPayFrequency());
						model.setOurRef(tdDetailsModel.getOurRef());
					}
					if (componentModel instanceof PaymentAmountModel) {
						// init amount and currency
						PaymentAmountModel paymentAmountModel = (PaymentAmountModel) componentModel;
						model.setTDAmount(paymentAmountModel.getPaymentAmount());
						model.setTDCurrency(paymentAmountModel.getPaymentCurrency());
						originalOwnerAccountM2Id = paymentAmountModel.getOwnerAccountM2Id();
					}
					if (componentModel instanceof ClientSearchModel) {
						// init client account
						ClientSearchModel clientSearchModel = (ClientSearchModel) componentModel;
						currentClientCrmUid = clientSearchModel.getClientCRMUID();
					}
					if (componentModel instanceof PayToModel) {
						// init TD account
						PayToModel payToModel = (PayToModel) componentModel;
						// Only AUBSB payments set the TD account; other payment methods are logged
						// and leave the previous values in place.
						if (payToModel.getPaymentMethodType().equals(PaymentMethodType.AUBSB)) {
							currentTdControllerAccM2Id = payToModel.getBankACModel().getCtrlAccountM2Id();
							currentTdAccountExtRef = payToModel.getBankACModel().getBankAccountBSB() + "-"
									+ payToModel.getBankACModel().getBankAccountNumber();
						} else {
							logger.error("Currently only support BSB payments");
						}
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				CRMControl.getCRMFrame().handleError(
						"An unexpected error occurred while parsing instruction component model model XML data.");
			}
		}
	}

	@Override
	public Object getAccountObjectForCB() {
		return null;
	}

	@Override
	public String getPayToAccountFromCB(Object selectedAccount) {
		// Placeholder entries, which are Strings, map to an empty string.
		if (selectedAccount instanceof Account) {
			return ((Account) selectedAccount).getUID();
		} else {
			return "";
		}
	}

	@Override
	public void fillRecipientAccount(Object selectedItem) {
	}

	/**
	 * The Runnable is called directly with run(), so the combos are filled on the calling thread
	 * before updateViewFromModel selects values in them. Every combo except term type starts with
	 * a placeholder string at index 0, and the frequency combo is preselected to Maturity. An
	 * exception stops the remaining combos and is only logged.
	 */
	private void initCombos() {
		new Runnable() {
			public void run() {
				// init term type combo box
				try {
					List<MoneyMarketTermType> termTypes = PrivateAssetManager.getInstance().getTermsForTermSelector();
					view.initTermTypeCombo(termTypes);
					List issuers = new ArrayList();
					issuers.add("Select Issuer");
					issuers.addAll(1, Arrays.asList(PrivateAssetManager.getInstance().getAssetIssuers()));
					view.initIssuerCombo(issuers);
					List frequencies = new ArrayList();
					frequencies.add("Select a Frequency");
					frequencies.addAll(1, InterestPaymentFrequency.all());
					view.initPayFrequencyCombo(frequencies);
					view.setSelectedPayFrequency(InterestPaymentFrequency.Maturity);
					List<Object> methods = new ArrayList<Object>();
					methods.add("Select a Calculation Method");
					methods.addAll(1, InterestCalculationMethod.all());
					view.initInterestCalcMethodCombo(methods);
				} catch (Exception ex) {
					logger.error("Can't initialise combos on Create TD task", ex);
				}
			}
		}.run();

	}

	/**
	 * When no in-transit account is found, the client is reloaded so its cash accounts are
	 * current, and the combo is rebuilt; that rebuild runs findInTransitAccount again.
	 */
	private void checkForInTransitAccount() {
		Account accountToSelect = findInTransitAccount();
		if (accountToSelect == null) {
			ClientProxy client = ClientProxyImpl.getByCRMUID(currentClientCrmUid + "");
			if (client != null) {
				client.reloadClient();
				initCashPostingAccount();
			} else {
				logger.error("Client not found for crm uid:" + currentClientCrmUid);
			}
		}
	}

	/**
	 * Needs a rate, an issuer name, a term count and a term type in the model, plus an issuer
	 * object selected in the view. The short name and name are built from the issuer's short name,
	 * the description from the model's issuer name, and the rate is parsed as a double.
	 */
	private void initTDNames() {
		if ((model.getInterestRate() == null) ||
				(model.getIssuerName() == null) || (model.getIssuerName().isEmpty()) ||
				(model.getNumberOfTerms() == null) || (model.getNumberOfTerms().isEmpty()) ||
				(model.getTermType() == null) || (model.getTermType().isEmpty())) {
			return;
		}
		MoneyMarketTermType termType = MoneyMarketTermType.valueOf(model.getTermType());
		if (view.getSelectedIssuer() instanceof PrivateAssetIssuerBean) {
			PrivateAssetIssuerBean iss = (PrivateAssetIssuerBean) view.getSelectedIssuer();
			String shortName = PrivateAssetManager.getInstance().generateTDShortName(iss.getShortName(),
					model.getNumberOfTerms(), termType.getDescription());
			view.setShortName(shortName);

			String name = PrivateAssetManager.getInstance().generateTDName(iss.getShortName(),
					model.getNumberOfTerms(), termType.getDescription(), Double.parseDouble(model.getInterestRate()));
			view.setName(name);

			String description = PrivateAssetManager.getInstance().generateTDDescription(model.getIssuerName(),
					model.getNumberOfTerms(), termType.getDescription(), Double.parseDouble(model.getInterestRate()));
			view.setDescritpion(description);
		}
	}

	public void updateTDNames() {
		// View edits are copied into the model first, so the generated names use the current
		// entries.
		updateModelFromView();
		initTDNames();
	}

	public void updateInterestPaymentDate() {
		updateModelFromView();
		// No date is computed when the frequency combo is on its placeholder or the term count is
		// empty; the calculation itself is done by PrivateAssetManager.
		if (view.getSelectedPaymentFrequency() instanceof InterestPaymentFrequency) {
			InterestPaymentFrequency frequency = (InterestPaymentFrequency) view.getSelectedPaymentFrequency();
			// get interest pay date
			String startDate = model.getStartDate();
			String maturityDate = model.getMaturityDate();
			String numberOfTerms = model.getNumberOfTerms();
			if ((numberOfTerms == null) || (numberOfTerms.isEmpty())) {
				return;
			}

			MoneyMarketTermType selectedTerm = MoneyMarketTermType.valueOf(model.getTermType());

			String interestPayDate = PrivateAssetManager.getInstance().getInterestPaymentDate(startDate, maturityDate,
					frequency, numberOfTerms, selectedTerm);
			view.setInterestPayDate(interestPayDate);
		}
	}

	public void updateMaturityDate() {
		// The maturity date is derived from the term count, the start date and the selected term
		// type. It is written to the view and then set on the model explicitly, so the model holds
		// it even while viewIsUpdating blocks copying.
		updateModelFromView();
		String maturityDate = PrivateAssetManager.getInstance().getCalculatedMaturityDate(
				model.getNumberOfTerms(),
				model.getStartDate(),
				(MoneyMarketTermType) view.getSelectedTermType());
		view.setMaturityDate(maturityDate);
		model.setMaturityDate(maturityDate);
	}
	
	private void highlightImportantEditFields() {
		view.highlightImportantEditFields();
		// Clearing the flags forces the user to confirm each highlighted field again before
		// isValid passes.
		numberOfTermsConfirmed = false;
		termTypeConfirmed = false;
		startDateConfirmed = false;
		maturityDateConfirmed = false;
		interestRateConfirmed = false;
	}
	
	/**
	 * Returns the asset id based on the mapping with the currency code
	 * 
	 * @param currencyCode currency code to look up
	 * @return the cash asset m2 id, or 0 if the currency is not mapped
	 */
	private long getAssetIdByCurrencyCode(String currencyCode) {
		// The cash asset map is fetched on every call. For example, a currency code present in the
		// map returns that entry's asset id, and an unmapped code returns 0.
		Map<String, AssetM2IDBean> assetM2IdBeans = WebServiceClientFactory.getM2WebClient().getCashAssets();
		if (assetM2IdBeans.get(currencyCode) != null) {
			return (assetM2IdBeans.get(currencyCode)).getAssetM2ID();
		}
		return 0l;
	}

	@Override
	public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
		//ignore isPlannedInstruction and errorMessage, not relevant on this task. 
		return isValid();
	}
	
	private boolean isValid() {
		
		// The first check fails while the cash posting combo shows its placeholder string.
		if (this.view.getSelectedCashPostingAcc() instanceof Account) { //Cash Account is needed to proceed with payment
		} else {
			CRMControl.getM2UserInterface().handleMessage("Please select Cash Posting account.");
			return false;
		}

		// The dates are parsed from the view's text. An interest payment date equal to the
		// maturity date passes, and only a later one is rejected.
		if(numberOfTermsConfirmed&&startDateConfirmed&&maturityDateConfirmed&&interestRateConfirmed){
			Date interestPaymentDate = DateUtils.parseString(view.getInterestPayDate());
			Date maturityDate = DateUtils.parseString(view.getMaturityDate());
	
			if (interestPaymentDate.after(maturityDate)) {
				CRMControl.getM2UserInterface().handleMessage("Please update interest payment date as it after maturity date");
				return false;
			}
		}else{
			CRMControl.getM2UserInterface().handleMessage("Please update or confirm (click through) highlighted Term Deposit details.");
			return false;
		}

		return true;

	}
	
	/**
	 * These are the setters for the confirmation flags read by isValid;
	 * highlightImportantEditFields clears all of them.
	 */
	public void numberOfTermsConfirmed(boolean value){
		this.numberOfTermsConfirmed = value;
	}
	
	public void termTypeConfirmed(boolean value){
		this.termTypeConfirmed = value;
	}
	
	public void stardDateConfirmed(boolean value){
		this.startDateConfirmed = value;
	}
	
	public void maturityDateConfirmed(boolean value){
		this.maturityDateConfirmed = value;
	}

	public void interestRateConfirmed(boolean value){
		this.interestRateConfirmed = value;
	}

}
