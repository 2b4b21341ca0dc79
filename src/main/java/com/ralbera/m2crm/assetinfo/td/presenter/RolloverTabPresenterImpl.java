/*
 * Drives the term deposit rollover tab. init, or the holding-info-loaded callback, stores the
 * asset and holding info and fills the view with the current balance, the owner's cash accounts,
 * the term, the rate and the dates. As the user edits amounts, notifyAmountChanged recomputes the
 * new deposit balance and enables the rollover button only when that balance is not negative.
 * Applying a rollover first creates the interest, increase and decrease movements directly. A task
 * then copies view values into the asset and amend event, saves the asset and asks the listener to
 * reload. setView, setAmendEvent and setTDActionListener must be called before a rollover is
 * applied.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.assetinfo.TDActionListener;
import com.ralbera.m2crm.assetinfo.td.view.RolloverTabView;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.TermDepositAmendComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class RolloverTabPresenterImpl implements RolloverTabPresenter
{

	private static final Logger logger = Logger.getLogger(RolloverTabPresenterImpl.class);

	private RolloverTabView view;
	private PrivateAssetBean asset;
	private TermDepositHoldingInfoBean termDepositInfo;
	/**
	 * The account the deposit's funds first came from. Without it, a withdrawal cannot get an
	 * expected movement back to its source.
	 */
	private Long originalClientSourceAccountUid = null;
	private PrivateAssetIssuerBean issuerBean;
	private PrivateAssetEventBean amendEvent;
	private TDActionListener tdActionListener;

	public RolloverTabPresenterImpl()
	{

	}

	public void setTDActionListener(TDActionListener tdActionListener)
	{
		this.tdActionListener = tdActionListener;
	}

	public void init(PrivateAssetBean privateAsset, TermDepositHoldingInfoBean termDepositInfo, Long originalClientSourceAccountUid)
	{
		this.originalClientSourceAccountUid = originalClientSourceAccountUid;

		setPrivateAsset(privateAsset);
		setTermDepositInfo(termDepositInfo);
		refreshView();
	}

	@Override
	public void termDepositInfoLoaded(PrivateAssetBean privateAssetBean, TermDepositHoldingInfoBean termInfo, Long originalClientSourceAccountUid)
	{
		init(privateAssetBean, termInfo, originalClientSourceAccountUid);
	}

	public void setView(RolloverTabView view)
	{
		this.view = view;
	}

	public void setPrivateAsset(PrivateAssetBean asset)
	{
		this.asset = asset;
	}

	public void setTermDepositInfo(TermDepositHoldingInfoBean termDepositInfo)
	{
		this.termDepositInfo = termDepositInfo;
	}

	public void refreshView()
	{
		// Nothing is filled until the view, asset and holding info are all present, so the setters
		// may be called in any order before init.
		if (view != null && termDepositInfo != null && asset != null)
		{
			view.setCurrentDepositAmount(M2Formatter.formatAmount(termDepositInfo.getTermDepositBalance()));
			view.setRolloverDate(asset.getMaturityDate());

			List<Account> clientAccounts = PrivateAssetManager.getInstance().getClientCashAccounts(asset.getOwnerRef());
			List<Object> accountComboItems = new ArrayList<>();
			// The first combo entry is a plain string, not an account renderer, so choosing it
			// leaves applyRollover with no cash posting account.
			accountComboItems.add("No cash posting");
			AccountExtRefComboRenderer selectedComboItem = null;
			for (Account acc : clientAccounts)
			{
				AccountExtRefComboRenderer renderer = new AccountExtRefComboRenderer(acc);
				accountComboItems.add(renderer);
				// If the owner's existing cash account is among the client's accounts, it is
				// selected once the combo is filled.
				if (termDepositInfo.getOwnerCashAccountM2Id() == acc.getUIDAsLong())
				{
					selectedComboItem = renderer;
				}
			}

			view.populateCashPostingCombo(accountComboItems);
			if (selectedComboItem != null)
			{
				view.selectCashPostingAccount(selectedComboItem);
			}

			// All three adjustment amounts start at zero. The notifyAmountChanged call at the end
			// therefore shows a new deposit amount equal to the current balance.
			view.setInterestToAdd("0");
			view.setIncreaseDeposit("0");
			view.setWithdrawAmount("0");

			view.setTerm(Integer.toString(asset.getTerm()));

			view.populateTermTypeCombo(PrivateAssetManager.getInstance().getTermsForTermSelector());

			view.selectTermType(AdvisorLiterals.MoneyMarketTermType.valueOf(asset.getTermType()));

			view.setRolloverDate(asset.getMaturityDate());
			// The new term starts on the old maturity date.
			view.setStartDate(asset.getMaturityDate());

			view.setInterestRate(M2Formatter.formatAmount(asset.getInterestRate()));

			// Maturity is recalculated only after the term, term type and start date are in the
			// view, because it reads all three back from the view.
			updateMaturityDate();

			notifyAmountChanged(AmountChanged.INTEREST);
		}
	}

	@Override
	public void notifyApplyRollover()
	{
		applyRollover();
	}

	/**
	 * Blank text, and text that fails to format or parse, both count as 0.0. An unreadable amount
	 * is therefore treated as no change rather than stopping the rollover.
	 */
	private double getAmount(String amountTxt)
	{
		try
		{
			if (amountTxt.trim().isEmpty())
			{
				return 0.0;
			}

			String formattedAmount = M2Formatter.formatAmount(amountTxt);
			return M2Formatter.getAmountFormatter().parse(formattedAmount).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			return 0.0;
		}
		catch (ParseException ex)
		{
			return 0.0;
		}

	}

	private void applyRollover()
	{
		if (!CRMControl.getM2UserInterface().showOkCancelDialog("Are you sure you want to Rollover Term Deposit now?"))
		{
			return;
		}

		// The amounts are read once, after confirmation, and these values drive every movement
		// created below.
		double interestToAdd = getAmount(view.getInterestToAdd());
		double increaseDeposit = getAmount(view.getIncreaseDeposit());
		double withdrawAmount = getAmount(view.getWithdrawAmount());

		try
		{
			Account cashPostingAccount = null;
			Object cashPostingSelection = view.getSelectedCashPostingAccount();
			if (cashPostingSelection != null && cashPostingSelection instanceof AccountExtRefComboRenderer)
			{
				cashPostingAccount = ((AccountExtRefComboRenderer) cashPostingSelection).getAccount();
			}

			Date startDate = view.getStartDate();

			// Added interest needs a destination account. This check returns before any movement
			// is created, and the save never starts.
			if (interestToAdd > 0)
			{
				if (cashPostingAccount == null)
				{
					view.showMessage("Please select cash posting account first.");
					return;
				}
				PrivateAssetManager.getInstance().createInterestMovement(M2Formatter.formatAmount(interestToAdd), cashPostingAccount, asset, termDepositInfo, startDate);
			}

			// Added interest is also put into the deposit itself. Example: with 50 interest and
			// 1,000 extra, one increase movement of 1,050 is created.
			double increaseAmount = increaseDeposit + interestToAdd;
			if (increaseAmount > 0)
			{
				String comment = "Term Deposit Increased at Rollover";
				PrivateAssetManager.getInstance().createIncreaseDepositMovement(M2Formatter.formatAmount(increaseAmount), asset, cashPostingAccount, termDepositInfo, startDate,
						createTdEventComponentBean(), comment);
			}

			if (withdrawAmount > 0)
			{
				PrivateAssetManager.getInstance().createDecreaseDepositMovement(M2Formatter.formatAmount(withdrawAmount), cashPostingAccount, asset, termDepositInfo, startDate,
						createTdEventComponentBean());
				// An expected movement back to the original source is made only when the
				// withdrawal goes to a cash account and the source account is known. Otherwise the
				// user is shown a message instead.
				if (cashPostingAccount != null)
				{
					if (originalClientSourceAccountUid != null)
					{
						PrivateAssetManager.getInstance().createExpectedMovement(asset, cashPostingAccount, termDepositInfo, withdrawAmount, originalClientSourceAccountUid);
					}
					else
					{
						view.showMessage("Expected movement can not be creatd as source account for this TD is unknown.");
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure while creating movements ends the method here, so the save task below is
			// never started.
			RolloverTabPresenterImpl.logger.error(ex.getMessage(), ex);
			CRMControl.getM2UserInterface().handleError("New rollover movement can not be created.\n" + ex.getMessage());
			return;
		}

		// The save runs as a task only after every movement call has returned. The view fields are
		// reset in the finally block whether or not the save succeeds.
		CRMControl.getM2UserInterface().startTask(new Runnable()
		{
			public void run()
			{
				try
				{
					// View values must be copied into the asset and amend event before the asset
					// is saved and the event is updated.
					deriveBeanFromGUI();
					WebServiceClientFactory.getM2WebClient().savePrivateAsset(asset);
					PrivateAssetManager.getInstance().updateLatestPrivateAssetEvent(amendEvent);
					tdActionListener.reloadAllPrivateAssets();
				}
				catch (Exception e)
				{
					CRMControl.getM2UserInterface().handleError("Private Asset save failed.");
					logger.error("Private Asset save failed ", e);
				}
				finally
				{
					view.initUIFields();
				}

			}
		}, "Apply TD Rollover");
	}

	/**
	 * Builds the event component passed with the increase and decrease movements. The term and
	 * term type come from the asset as it stands before deriveBeanFromGUI updates it. The dates
	 * come from the view, and the interest destination is left null.
	 */
	public TermDepositEventComponentBean createTdEventComponentBean()
	{
		TermDepositEventComponentBean tdEventComponentBean = new TermDepositEventComponentBean();
		tdEventComponentBean.setInterestDestination(null);
		tdEventComponentBean.setMaturityDate(DateUtils.formatDate(view.getMaturityDate()));
		if (issuerBean != null)
		{
			tdEventComponentBean.setIssuerName(issuerBean.getName());
		}
		tdEventComponentBean.setTerm(asset.getTerm());
		tdEventComponentBean.setTermType(asset.getTermType());
		tdEventComponentBean.setStartDate(DateUtils.formatDate(view.getStartDate()));

		return tdEventComponentBean;
	}

	private void deriveBeanFromGUI()
	{
		PrivateAssetManager pam = PrivateAssetManager.getInstance();

		asset.setInterestRate(pam.getInterestRate(view.getInterestRate()));

		// With no issuer set, the short name, name and description are generated from empty issuer
		// strings.
		String issuerShortName = "";
		String issuerName = "";
		if (issuerBean != null)
		{
			issuerShortName = issuerBean.getShortName();
			issuerName = issuerBean.getName();
		}

		String numberOfTerms = view.getTerm();
		// This cast expects the term type combo to hold a MoneyMarketTermType value.
		// updateMaturityDate, by contrast, falls back to days when it does not.
		AdvisorLiterals.MoneyMarketTermType termType = (AdvisorLiterals.MoneyMarketTermType) view.getSelectedTermType();
		double interestRate = getAmount(view.getInterestRate());
		asset.setShortName(pam.generateTDShortName(issuerShortName, numberOfTerms, termType.getDescription()));
		asset.setName(pam.generateTDName(issuerShortName, numberOfTerms, termType.getDescription(), interestRate));
		asset.setDescription(pam.generateTDDescription(issuerName, numberOfTerms, termType.getDescription(), interestRate));

		asset.setMaturityDate(DateUtils.formatDate(view.getMaturityDate()));

		// When interest is paid at maturity, the interest payment date moves to the new maturity
		// date.
		if (AdvisorLiterals.InterestPaymentFrequency.Maturity.value().equals(asset.getInterestPaymentFrequency()))
		{
			asset.setInterestPaymentDate(DateUtils.formatDate(view.getMaturityDate()));
		}

		amendEvent.setEventType(AdvisorLiterals.PrivateAssetEventType.TDRollover.value());
		// The amend event must already carry a TermDepositAmendComponentBean, set through
		// setAmendEvent before the rollover is applied.
		TermDepositAmendComponentBean amendComponent = (TermDepositAmendComponentBean) amendEvent.getComponent();
		TermDepositEventComponentBean newEventComponent = amendComponent.getNewEventComponent();
		newEventComponent.setStartDate(DateUtils.formatDate(view.getStartDate()));
		newEventComponent.setMaturityDate(DateUtils.formatDate(view.getMaturityDate()));
		newEventComponent.setTerm(Integer.parseInt(view.getTerm()));
		newEventComponent.setTermType(termType.name());
		newEventComponent.setInterestRate(interestRate);
		double newDepositAmount = getAmount(view.getNewDepositAmount());
		double prevDepositAmount = getAmount(view.getCurrentDepositAmount());
		// Capital adjustments are recorded only when the balance changes. Example: 10,000 rolling
		// into 10,000 leaves both components untouched, while 10,000 into 9,000 records 9,000 as
		// new and 10,000 as previous.
		if (newDepositAmount != prevDepositAmount)
		{
			newEventComponent.setCapitalAdjustAmount(newDepositAmount);
			amendComponent.getPreviousEventComponent().setCapitalAdjustAmount(prevDepositAmount);
		}
	}

	@Override
	public void notifyAmountChanged(AmountChanged field)
	{
		double currentDeposit = 0;
		try
		{
			// If the current balance text cannot be parsed, the failure is logged and the balance
			// counts as zero.
			currentDeposit = M2Formatter.parseDouble(view.getCurrentDepositAmount());
		}
		catch (Exception ex)
		{
			logger.warn("Can't parse current depoist text to number", ex);
		}

		double interestToAdd = getAmount(view.getInterestToAdd());
		double increaseDeposit = getAmount(view.getIncreaseDeposit());
		double withdrawAmount = getAmount(view.getWithdrawAmount());

		// An increase and a withdrawal cannot both stand. After an interest edit the withdrawal is
		// zeroed, and after a withdrawal edit the increase is zeroed. After an increase edit, both
		// stay as typed.
		if (increaseDeposit > 0 && withdrawAmount > 0)
		{
			if (AmountChanged.INTEREST.equals(field))
			{
				withdrawAmount = 0;
				view.setWithdrawAmount(Double.toString(withdrawAmount));
			}
			else if (AmountChanged.WITHDRAW.equals(field))
			{
				increaseDeposit = 0;
				view.setIncreaseDeposit(Double.toString(increaseDeposit));
			}
		}


		// Example: a balance of 10,000 with 50 interest and a 2,000 withdrawal gives 8,050. A
		// 12,000 withdrawal instead gives -1,950, which is shown in red with rollover disabled.
		double resultAmount = currentDeposit + interestToAdd + increaseDeposit - withdrawAmount;
		if (resultAmount < 0)
		{
			view.showNewDepositAmountAsRed();
			view.setRolloverButtonEnabled(false);
		}
		else
		{
			view.showNewDepositAmountAsBlack();
			view.setRolloverButtonEnabled(true);
		}
		view.setNewDepositAmount(M2Formatter.formatAmount(resultAmount));
	}


	@Override
	public void setAmendEvent(PrivateAssetEventBean amendEvent)
	{
		this.amendEvent = amendEvent;
	}

	@Override
	public void setIssuerBean(PrivateAssetIssuerBean issuerBean)
	{
		this.issuerBean = issuerBean;
	}

	@Override
	public void updateMaturityDate()
	{
		Object selectedTermType = view.getSelectedTermType();
		// Any selection that is not a term type value, including no selection, falls back to days
		// when the maturity date is calculated.
		AdvisorLiterals.MoneyMarketTermType termType = AdvisorLiterals.MoneyMarketTermType.TermDays;
		if (selectedTermType instanceof AdvisorLiterals.MoneyMarketTermType)
		{
			termType = (AdvisorLiterals.MoneyMarketTermType) selectedTermType;
		}
		view.setMaturityDate(PrivateAssetManager.getInstance().getCalculatedMaturityDate(view.getTerm(), view.getStartDateText(), termType));
	}

	@Override
	public void resetUIFields()
	{
		view.initUIFields();
	}

	@Override
	public void setUIEnabled(boolean enabled)
	{
		view.setEnabled(enabled);

	}

}
