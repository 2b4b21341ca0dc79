/*
 * Drives the interest tab of a term deposit. init, also reached through termDepositInfoLoaded,
 * stores the asset, holding info and source account; refreshView then fills the interest date, the
 * cash-posting combo and the currency combo. notifyRecalculateNetAmount parses gross interest and
 * tax from the view and shows their difference. notifyApplyInterest asks for confirmation, then
 * takes one of two paths chosen by the shared recentMovement field: it creates interest and
 * expected movements through PrivateAssetManager, or it converts the receipt set by
 * linkExistingMovement through the web-service client. setView should come first, since most
 * methods use the view without a null check.
 */
package com.ralbera.m2crm.assetinfo.td.presenter;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.assetinfo.TDActionListener;
import com.ralbera.m2crm.assetinfo.td.view.InterestTabView;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsTableBean;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;
import com.ralbera.m2web.client.movements.MovementConvertionRequest;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class InterestTabPresenterImpl implements InterestTabPresenter {

    private static final Logger logger = Logger.getLogger(InterestTabPresenterImpl.class);
    private InterestTabView view;
    private PrivateAssetBean asset;
    private TermDepositHoldingInfoBean termDepositInfo;
    /**
     * Source account given to init; when null, applying interest still creates the interest
     * movement but shows a message instead of creating the expected movement.
     */
    private Long originalClientSourceAccountUid = null;
    private TDActionListener tdActionListener;
    /**
     * Non-null only between linkExistingMovement and the next refreshView; while set,
     * applyInterest converts this receipt instead of creating new movements.
     */
    private RecentReceiptsTableBean recentMovement;
    /**
     * Closed by processRecentReceipt once a conversion attempt ends; when null nothing is closed.
     */
    private WizardPanel recentReceiptsDialog;

    public InterestTabPresenterImpl() {
    }


    @Override
    public void init(PrivateAssetBean asset, TermDepositHoldingInfoBean termDepositInfo, Long originalClientCashAccount) {
        // The fields are stored before refreshView because refreshView reads all three and
        // populates nothing until view, asset and holding info are all set.
        originalClientSourceAccountUid = originalClientCashAccount;
        setPrivateAsset(asset);
        setTermDepositInfo(termDepositInfo);
        refreshView();
    }

    @Override
    public void setTDActionListener(TDActionListener tdActionListener) {
        this.tdActionListener = tdActionListener;
    }

    @Override
    public void termDepositInfoLoaded(PrivateAssetBean privateAssetBean, TermDepositHoldingInfoBean termInfo, Long originalClientCashAccount) {
        init(privateAssetBean, termInfo, originalClientCashAccount);
    }

    @Override
    public void setView(InterestTabView view) {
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
        // An early call, before setView and both setters, skips population and only clears linked
        // mode and re-enables the view.
        if (view != null && termDepositInfo != null && asset != null) {
            view.setInterestDate(asset.getInterestPaymentDate());

            List<Account> clientAccounts = PrivateAssetManager.getInstance().getClientCashAccounts(asset.getOwnerRef());
            List<Object> accountComboItems = new ArrayList<Object>();
            // The plain string is the first item; applyInterest treats any selection that is not a
            // renderer, this string included, as no account.
            accountComboItems.add("No cash posting");
            AccountExtRefComboRenderer selectedComboItem = null;
            for (Account acc : clientAccounts) {
                AccountExtRefComboRenderer renderer = new AccountExtRefComboRenderer(acc);
                accountComboItems.add(renderer);
                // Preselects the account whose UID matches the holding's owner cash account; with
                // no match no selection call is made.
                if (termDepositInfo.getOwnerCashAccountM2Id() == acc.getUIDAsLong()) {
                    selectedComboItem = renderer;
                }
            }

            view.populateCashPostingCombo(accountComboItems);
            if (selectedComboItem != null) {
                view.selectCashPostingAccount(selectedComboItem);
            }

            view.populateCurrencyCombo(CRMControl.getDataSource().getCurrencies());

            view.selectCurrency(CRMControl.getDataSource().getDefaultCurrency());

        }
        // Runs even when population was skipped, so every refresh ends linked-receipt mode and
        // unlocks the view that linkExistingMovement locked.
        recentMovement = null;
        if (view != null) {
            view.setEnabled(true);
        }
    }

    @Override
    public void notifyApplyInterest() {
        applyInterest();
    }

    /**
     * Blank text gives 0; otherwise the text is normalised with M2Formatter.formatAmount and
     * parsed back with its amount formatter, and a NumberFormatException or ParseException also
     * gives 0, so bad input counts as no amount.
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
    public void notifyRecalculateNetAmount() {
        // Example: gross 1000 and tax 150 show a net of 850; a non-numeric tax field counts as 0,
        // giving 1000.
        double grossInterest = getAmount(view.getGrossInterestAmount());
        double taxWithheld = getAmount(view.getTaxWithheldAmount());

        view.setNetAmountReceived(M2Formatter.formatAmount(grossInterest - taxWithheld));
    }

    private void applyInterest() {

        if (!CRMControl.getM2UserInterface().showOkCancelDialog("Are you sure you want to apply Interest to Term Deposit now?")) {
            return;
        }
        // In linked mode the receipt is converted as it is, skipping the amount fields and the
        // account check below.
        if (recentMovement != null) {
            processRecentReceipt(recentMovement);
            return;
        }

        double grossInterest = getAmount(view.getGrossInterestAmount());
        double taxWithheld = getAmount(view.getTaxWithheldAmount());

        // Example: gross 500 and tax 500 give 0, so no movement is created, but the asset list is
        // still reloaded.
        double interestToAdd = grossInterest - taxWithheld;

        try {
            Account cashPostingAccount = null;
            Object cashPostingSelection = view.getSelectedCashPostingAccount();
            if (cashPostingSelection != null && cashPostingSelection instanceof AccountExtRefComboRenderer) {
                cashPostingAccount = ((AccountExtRefComboRenderer) cashPostingSelection).getAccount();
            }
            Date InterestDate = view.getInterestDate();
            if (interestToAdd > 0) {
                if (cashPostingAccount == null) {
                    view.showMessage("Please select cash posting account first.");
                    return;
                }
                // The interest movement is requested before the expected one, so if the expected
                // movement call throws, the catch only reports the error after the interest
                // movement was already requested.
                PrivateAssetManager.getInstance().createInterestMovement(M2Formatter.formatAmount(interestToAdd), cashPostingAccount, asset, termDepositInfo, InterestDate);
                if (originalClientSourceAccountUid != null) {
                    PrivateAssetManager.getInstance().createExpectedMovement(asset, cashPostingAccount, termDepositInfo, interestToAdd, originalClientSourceAccountUid);
                } else {
                    view.showMessage("Expected movement can not be creatd as source account for this TD is unknown.");
                }
            }
            // Also reached when net interest is zero or negative; setTDActionListener must have
            // been called before this point.
            tdActionListener.reloadAllPrivateAssets();
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            CRMControl.getM2UserInterface().handleError("New interest movement for can not be created.\n" + ex.getMessage());

        }
    }

    /**
     * Uses no interest destination, the asset's maturity date, term and term type, and the view's
     * interest date formatted as the end date.
     */
    public TermDepositEventComponentBean createTdEventComponentBean() {
        TermDepositEventComponentBean tdEventComponentBean = new TermDepositEventComponentBean();
        tdEventComponentBean.setInterestDestination(null);
        tdEventComponentBean.setMaturityDate(asset.getMaturityDate());
        tdEventComponentBean.setTerm(asset.getTerm());
        tdEventComponentBean.setTermType(asset.getTermType());
        tdEventComponentBean.setEndDate(M2Formatter.formatDate(view.getInterestDate()));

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
        // The net amount is recalculated right after the gross amount is set, so the net field
        // does not keep the old figure.
        view.setGrossInterestAmount(M2Formatter.formatAmount(amount.doubleValue()));
        notifyRecalculateNetAmount();
    }

    @Override
    public boolean processRecentReceipt(RecentReceiptsTableBean bean) {
        boolean isSuccess = false;
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        MovementConvertionRequest request = new MovementConvertionRequest();
        // Account, client, amount, currency and date all come from the receipt; a client UID that
        // is not numeric makes Long.parseLong throw here, before the try block.
        request.setAccountM2ID(bean.getMovement().getAccount().getUIDAsLong());
        request.setAmount(bean.getAmount());
        request.setClientExtRef(Long.parseLong(bean.getMovement().getClient().getUID()));
        request.setCurrencyCode(bean.getCurrencyCode());
        // Example: a receipt named Interest on an asset with reference TD42 gets the description
        // "Interest TD42"; without a reference the description is just the name.
        if (asset.getReferenceId() != null && !asset.getReferenceId().isEmpty()) {
            request.setDescriptions(new String[]{bean.getName() + " " + asset.getReferenceId()});
        } else {
            String[] descriptions = {bean.getName()};
            request.setDescriptions(descriptions);

        }
        // A fixed destination movement type code is sent with every conversion.
        request.setDestMovementTypeCode("RBI");
        request.setEffectiveDate(bean.getMovement().getDateAsDate());
        request.setPrivateAssetShortName(asset.getShortName());
        request.setPrivateAssetUid(asset.getUid());
        Long[] movementIds = new Long[1];
        movementIds[0] = bean.getMovement().getUIDAsLong();
        request.setSrcMovementUids(movementIds);

        try {
            // Only a normal return counts as success; any exception is logged and shown to the
            // user, and the method carries on.
            rpcClient.convertMovements(request);
            isSuccess = true;
        } catch (Exception ex) {
            logger.error("Can't link payment with private asset", ex);
            view.showMessage("Payment link failed. Please see log for details.");
        }
        // The refresh and the dialog close run on success and failure alike; the refresh also ends
        // linked mode, so a second apply creates new movements instead.
        refreshView();
        if (recentReceiptsDialog != null) {
            recentReceiptsDialog.stop(null);
        }
        return isSuccess;
    }

    @Override
    public void linkExistingMovement(RecentReceiptsTableBean recentMovement) {
        // The receipt is stored first so that the next applyInterest takes the conversion path.
        this.recentMovement = recentMovement;
        view.setInterestDate(DateUtils.formatDate(recentMovement.getDate()));
        view.setGrossInterestAmount(M2Formatter.formatAmount(recentMovement.getAmount().doubleValue()));
        // Tax is forced to 0, so the net amount shown equals the receipt amount.
        view.setTaxWithheldAmount("0");
        view.setNetAmountReceived(M2Formatter.formatAmount(recentMovement.getAmount().doubleValue()));
        Currency currency = CurrencyImpl.getByCodeNoExit(recentMovement.getCurrencyCode());
        view.selectCurrency(currency);
        // After the fields are filled, the view is locked and only the action button is enabled
        // again, so applying is the only step left until refreshView unlocks the view.
        view.selectCashPostingAccount(recentMovement.getMovement().getAccount());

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
