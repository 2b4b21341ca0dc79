/*
 * Drives the maturity tab of a term deposit. init, also reached through termDepositInfoLoaded,
 * stores the asset, holding info and source account; refreshView then shows the deposit balance,
 * the total including any added interest, the maturity date and the cash-posting accounts.
 * notifyApplyMaturity asks for confirmation, then creates an interest movement, a decrease-deposit
 * movement for the whole balance and, outside linked mode, an expected movement through
 * PrivateAssetManager. linkExistingMovement switches to linked mode: after a successful apply, the
 * original receipt movement is deleted. setView should come first, since most methods use the view
 * without a null check.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.assetinfo.TDActionListener;
import com.ralbera.m2crm.assetinfo.td.view.MaturityTabView;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsTableBean;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.mvmts.MovementAuditMessage;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class MaturityTabPresenterImpl implements MaturityTabPresenter {

    private static final Logger logger = Logger.getLogger(MaturityTabPresenterImpl.class);
    private MaturityTabView view;
    private PrivateAssetBean asset;
    private TermDepositHoldingInfoBean termDepositInfo;
    /**
     * When null, maturity still creates its movements but shows a message instead of creating the
     * expected movement.
     */
    private Long originalClientSourceAccountUid = null;
    private TDActionListener tdActionListener;
    /**
     * Set by linkExistingMovement and cleared by refreshView; while set, applyMaturity skips the
     * expected movement and, on success, deletes this receipt's movement.
     */
    private RecentReceiptsTableBean recentMovement;
    private WizardPanel recentReceiptsDialog;

    public MaturityTabPresenterImpl() {
    }

    @Override
    public void init(PrivateAssetBean asset, TermDepositHoldingInfoBean termDepositInfo, Long originalClientSourceAccountUid) {
        // Stored before refreshView, which reads asset and holding info and populates nothing
        // until both and the view are set.
        this.originalClientSourceAccountUid = originalClientSourceAccountUid;

        setPrivateAsset(asset);
        setTermDepositInfo(termDepositInfo);
        refreshView();
    }

    @Override
    public void setTDActionListener(TDActionListener tdActionListener) {
        this.tdActionListener = tdActionListener;
    }

    @Override
    public void termDepositInfoLoaded(PrivateAssetBean privateAssetBean, TermDepositHoldingInfoBean termInfo, Long originalClientSourceAccountUid) {
        init(privateAssetBean, termInfo, originalClientSourceAccountUid);
    }

    @Override
    public void setView(MaturityTabView view) {
        this.view = view;
    }

    @Override
    public void setPrivateAsset(PrivateAssetBean asset) {
        this.asset = asset;
    }

    @Override
    public void setTermDepositInfo(TermDepositHoldingInfoBean termDepositInfo) {
        this.termDepositInfo = termDepositInfo;
    }

    @Override
    public void refreshView() {
        if (view != null && termDepositInfo != null && asset != null) {
            view.setCurrentDeposit(M2Formatter.formatAmount(termDepositInfo.getTermDepositBalance()));
            // The added interest is read back from the view, so a refresh keeps whatever interest
            // was entered; for example, a balance of 10000 and interest of 250 show a total of
            // 10250.
            double interestAdded = getAmount(view.getInterestAdded());
            view.setTotalMaturityAmount(M2Formatter.formatAmount(termDepositInfo.getTermDepositBalance() + interestAdded));
            view.setMaturityDate(asset.getMaturityDate());

            List<Account> clientAccounts = PrivateAssetManager.getInstance().getClientCashAccounts(asset.getOwnerRef());
            List<Object> accountComboItems = new ArrayList<Object>();
            // Item zero is a plain string; applyMaturity counts only renderer selections as an
            // account.
            accountComboItems.add("No cash posting");
            AccountExtRefComboRenderer selectedComboItem = null;
            for (Account acc : clientAccounts) {
                AccountExtRefComboRenderer renderer = new AccountExtRefComboRenderer(acc);
                accountComboItems.add(renderer);
                if (termDepositInfo.getOwnerCashAccountM2Id() == acc.getUIDAsLong()) {
                    selectedComboItem = renderer;
                }
            }
            view.populateCashPostingCombo(accountComboItems);
            if (selectedComboItem != null) {
                view.selectCashPostingAccount(selectedComboItem);
            }
        }
        // Always leaves linked mode and unlocks the view, even when the data was incomplete.
        recentMovement = null;
        if (view != null) {
            view.setEnabled(true);
        }
    }

    @Override
    public void notifyApplyMaturity() {
        applyMaturity();
    }

    /**
     * Blank, unformattable or unparsable text counts as 0, the same rule the interest tab uses.
     */
    private double getAmount(String amountTxt) {
        try {
            if (amountTxt.trim().isEmpty()) {
                return 0;
            }
            String formattedAmount = M2Formatter.formatAmount(amountTxt);

            return M2Formatter.getAmountFormatter().parse(formattedAmount).doubleValue();
        } catch (NumberFormatException ex) {
            return 0;
        } catch (ParseException ex) {
            return 0;
        }
    }

    @Override
    public void notifyAddedInterestChanged() {
        double interestAdded = getAmount(view.getInterestAdded());
        // Reads the balance without a null check, so termDepositInfo must be set before this is
        // called.
        view.setTotalMaturityAmount(M2Formatter.formatAmount(termDepositInfo.getTermDepositBalance() + interestAdded));
    }

    private void applyMaturity() {

        if (!CRMControl.getM2UserInterface().showOkCancelDialog("Are you sure you want to apply Maturity to Term Deposit now?")) {
            return;
        }

        double interestToAdd = getAmount(view.getInterestAdded());
        // The whole stored balance is withdrawn; only the interest comes from the view.
        double withdrawAmount = termDepositInfo.getTermDepositBalance();

        try {

            Account cashPostingAccount = null;
            Object cashPostingSelection = view.getSelectedCashPostingAccount();
            if (cashPostingSelection != null && cashPostingSelection instanceof AccountExtRefComboRenderer) {
                cashPostingAccount = ((AccountExtRefComboRenderer) cashPostingSelection).getAccount();
            }
            Date maturityDate = view.getMaturityDate();

            // An account is required only when interest is positive; with zero interest the
            // withdrawal below runs with a null account if none was chosen.
            if (interestToAdd > 0) {
                if (cashPostingAccount == null) {
                    view.showMessage("Please select cash posting account first.");
                    return;
                }
                PrivateAssetManager.getInstance().createInterestMovement(M2Formatter.formatAmount(interestToAdd), cashPostingAccount, asset, termDepositInfo, maturityDate);
            }
            if (withdrawAmount > 0) {

                // The event bean carries the view's maturity date.
                PrivateAssetManager.getInstance().createDecreaseDepositMovement(M2Formatter.formatAmount(withdrawAmount), cashPostingAccount, asset, termDepositInfo, maturityDate, this.createTdEventComponentBean());
                // The expected movement covers withdrawal plus interest, for example 10000 + 250 =
                // 10250, and is skipped in linked mode or when no account is selected.
                if (cashPostingAccount != null && recentMovement == null) {
                    if (originalClientSourceAccountUid != null) {
                        PrivateAssetManager.getInstance().createExpectedMovement(asset, cashPostingAccount, termDepositInfo, withdrawAmount + interestToAdd, originalClientSourceAccountUid);
                    } else {
                        view.showMessage("Expected movement can not be creatd as source account for this TD is unknown.");
                    }
                }
            }
            tdActionListener.reloadAllPrivateAssets();
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            CRMControl.getM2UserInterface().handleError("New maturity movement  can not be created.\n" + ex.getMessage());
            // Returning here keeps the linked receipt movement in place when creating the new
            // movements failed.
            return;
        }
        // The linked deposit movement has been converted, so the original one is removed
        if (recentMovement != null) {
            // Deletion runs only after the new movements and the reload succeeded; a deletion
            // failure is reported inside deleteMovement and not rethrown, so the dialog is still
            // stopped.
            deleteMovement(recentMovement.getMovement());
            if (recentReceiptsDialog != null) {
                recentReceiptsDialog.stop(null);
            }
        }
    }

    private void deleteMovement(Movement movement) {
        // The same movement is passed as both movement arguments of the audit message, with a
        // fixed action name and reason.
        MovementAuditMessage auditMessage = new MovementAuditMessage(movement, movement, "DeleteMovement", "Deleting Deposit movement after it converted to TD Close Final");
        try {
            CRMControl.getDataSource().deleteMovement(movement, auditMessage);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getM2UserInterface().handleError("Error during deposit movement deletion. Need to be removed manually.");
        }
    }

    /**
     * Both maturity and end date come from the date in the view, not from the asset's stored
     * maturity date; interest destination is left null.
     */
    public TermDepositEventComponentBean createTdEventComponentBean() {
        TermDepositEventComponentBean tdEventComponentBean = new TermDepositEventComponentBean();
        tdEventComponentBean.setInterestDestination(null);
        tdEventComponentBean.setMaturityDate(M2Formatter.formatDate(view.getMaturityDate()));
        tdEventComponentBean.setTerm(asset.getTerm());
        tdEventComponentBean.setTermType(asset.getTermType());
        tdEventComponentBean.setEndDate(M2Formatter.formatDate(view.getMaturityDate()));

        return tdEventComponentBean;
    }

    @Override
    public void resetUIFields() {
        view.initUIFields();
    }

    @Override
    public void setUIEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    @Override
    public void setInterest(Double amount) {
        // The total is updated right away through notifyAddedInterestChanged.
        view.setInterestAdded(M2Formatter.formatAmount(amount.doubleValue()));
        this.notifyAddedInterestChanged();
    }

    /**
     * Sends no conversion request; it only refreshes the view, which also ends linked mode.
     */
    public boolean processRecentReceipt(RecentReceiptsTableBean bean) {
        boolean isSuccess = false;
        this.refreshView();
        return isSuccess;
    }

    @Override
    public void linkExistingMovement(RecentReceiptsTableBean recentMovement) {
        this.recentMovement = recentMovement;
        view.setMaturityDate(DateUtils.formatDate(recentMovement.getDate()));
        // Example: a receipt of 10250 against a balance of 10000 sets interest to 250 and warns; a
        // receipt of 9800 sets interest to 0 and warns; an exact match sets 0 with no message.
        if (recentMovement.getAmount().doubleValue() != this.termDepositInfo.getTermDepositBalance()) {
            String msg = "Warning. Movement amount not equal Term Deposit balance.";
            if (recentMovement.getAmount() > this.termDepositInfo.getTermDepositBalance()) {
                msg = msg + "\nUsing difference as an interest.";
                Double interest = recentMovement.getAmount() - this.termDepositInfo.getTermDepositBalance();
                view.setInterestAdded(M2Formatter.formatAmount(interest.doubleValue()));
            } else {
                view.setInterestAdded("0");
            }
            view.showMessage(msg);
        } else {
            view.setInterestAdded("0");
        }

        // Deposit and total both show the receipt amount, so with a larger receipt the shown
        // deposit already includes the interest, while applyMaturity still withdraws the stored
        // balance.
        view.setCurrentDeposit(M2Formatter.formatAmount(recentMovement.getAmount().doubleValue()));
        view.setTotalMaturityAmount(M2Formatter.formatAmount(recentMovement.getAmount().doubleValue()));

        // The receipt's account is wrapped in a new renderer so it can be selected in the
        // cash-posting combo.
        Object account = new AccountExtRefComboRenderer(recentMovement.getMovement().getAccount());

        view.selectCashPostingAccount(account);

        //block all elements
        view.setEnabled(false);

        //Enable action button
        view.setActionButtonEnabled(true);
    }

    @Override
    public void setRecentReceiptsDialog(WizardPanel checkRecentReceiptsDialog) {
        this.recentReceiptsDialog = checkRecentReceiptsDialog;
    }
}
