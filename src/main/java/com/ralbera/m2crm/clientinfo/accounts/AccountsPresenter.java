/*
 * Presenter for the client accounts panel: it checks and applies edits to the selected client's
 * accounts, updates the view, and saves the client on a background task. saveAccount and
 * removeAccount change the client in memory on the calling thread, then queue a task that saves
 * it, resets the interface cache when linkedAccountModified is set, and writes an audit log entry.
 * After the save, saveCentralAccountData resolves placeholder mirror ids and sends every account
 * flagged with centralChanges to the central web service. The calling thread and the background
 * task share linkedAccountModified and auditLogBean.
 */
package com.ralbera.m2crm.clientinfo.accounts;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.AccountMirrorType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.AccountPortfolioExclusionType;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.ControllerAccountBean;
import com.ralbera.m2web.client.OwnerAccountBean;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Exclusion and mirror settings are handled only for support users; other users can change only
 * the external reference.
 */
public class AccountsPresenter {

    private final ClientInfoAccountsView view;
    

    public AccountsPresenter(ClientInfoAccountsPanel view) {
        this.view = view;
    }
    
    private final static Logger logger = Logger.getLogger(AccountsPresenter.class);
    /**
     * Written as the partner's mirror id when pairing with a brand-new account;
     * saveCentralAccountData later swaps it for the new account's UID.
     */
    private static final long RESOLVE_MIRROR_ACCOUNT_ID = -9999;
    /**
     * Set by saveAccount just before it queues its task; the task reads this field rather than a
     * local copy.
     */
    private AuditLogBean auditLogBean;
    
    /**
     * Either adds a new account built from the chosen controller account, when no account is
     * selected in the view, or edits the selected one. Any failed check shows a message and
     * returns before anything is changed. Each field that differs sets centralChanges, so the
     * background task later pushes it to the central service.
     */
    public void saveAccount(ControllerAccount oControllerAccount, String sExtReference,
            AccountPortfolioExclusionType excludeAccount, String excludeAccReason, AccountMirrorType mirrorType, Account mirrorAccount) {
        
        // Users who are not full CRM users get a translated message, and nothing is changed.
        if (!CRMControl.getDataSource().getUser().isFullCRMUser()) {
            view.handleMessage(Translator.translate("LAB1465"));
            return;
        }
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
        long mirrorAccountId = 0L;
        if (isSupportUser) {
            // For example, any exclusion type other than None with an empty reason stops the save.
            if (!excludeAccount.equals(AccountPortfolioExclusionType.None) && excludeAccReason.isEmpty()) {
                CRMControl.getM2UserInterface().handleMessage("Please enter an exclude reason.");
                return;
            } else if (!mirrorType.equals(AccountMirrorType.None) && !(mirrorAccount instanceof Account)) {
                CRMControl.getM2UserInterface().handleMessage("Please select a mirror partner account.");
                return;
            }
        }
        Account oAccount = view.getSelectedAccount();
        StringBuilder accountAudit = new StringBuilder();
        if (oAccount == null) {
            if (isSupportUser && mirrorAccount != null) {
                mirrorAccountId = mirrorAccount.getUIDAsLong();
                // A partner that already has a mirror type and a positive partner id is refused.
                if (mirrorAccount.getAccountMirrorType() != AccountMirrorType.None && mirrorAccount.getMirrorAccountM2Id() > 0) {
                    view.handleMessage("You cannot mirror with another account that is already setup as a mirror.");
                    return;
                }
            } 
            
            if (oControllerAccount == null) {
                view.handleMessage("LAB1429");
                return;
            }
            
            // The selected account is null here, so every existing account with the same reference
            // is compared.
            if (! validateAccountClientRef(sExtReference, oAccount, oControllerAccount) ) {
                return;
            }
            
            // This makes a web service lookup, so it is done only for test clients.
            if ( client.isTestClient() && accountHasLinkedInterface(oControllerAccount.getUIDAsLong()) ) {
                CRMControl.getM2UserInterface().handleMessage("You cannot add accounts linked to an external interfaces to a Test Client.");
                return;
            }
            
            oAccount = CRMControl.getDataSource().createAccount();
            oAccount.setControllerAccount(oControllerAccount);
            String sShortName = oControllerAccount.getShortName();
            oAccount.setShortName(sShortName);
            oAccount.setExtReference(sExtReference);
            if (isSupportUser) {
                if (excludeAccount != oAccount.getPortfolioExclusionType()) {
                    oAccount.setExcludeFromPf(true);
                    oAccount.setPortfolioExclusionType(excludeAccount);
                    oAccount.setCentralChanges(true);
                }
                if (!excludeAccReason.equals(oAccount.getExcludeFromPfReason())) {
                    oAccount.setExcludeFromPfReason(excludeAccReason);
                    oAccount.setCentralChanges(true);
                }
                // The new account has no UID the partner can use yet. The partner therefore gets
                // the placeholder id and the opposite mirror type, and saveCentralAccountData
                // links the two after the save.
                if (!mirrorType.equals(oAccount.getAccountMirrorType()) || mirrorAccountId != oAccount.getMirrorAccountM2Id()) {
                    oAccount.setAccountMirrorType(mirrorType);
                    oAccount.setMirrorAccountM2Id(mirrorAccount.getUIDAsLong());
                    oAccount.setCentralChanges(true);
                    mirrorAccount.setAccountMirrorType(mirrorType.getOpposite());
                    mirrorAccount.setMirrorAccountM2Id(RESOLVE_MIRROR_ACCOUNT_ID);
                    mirrorAccount.setCentralChanges(true);
                }
            }
            
            // The audit text is built before the account is added to the view and the client.
            accountAudit.append("New Account Added ")
            .append(oAccount.getName()).append(" ").append(oAccount.getUID())
            .append(" ext client ref ").append(oAccount.getExtReference());
            
            view.addAccountToTable(oAccount);
            view.accountSelected();
            
            client.addAccount(oAccount);
        } else {
            // An already mirrored partner is allowed only if it points back at this account. For
            // example, if B's mirror id is A's UID, re-saving A with B passes; if B points at C,
            // it is refused.
            if (isSupportUser && mirrorAccount != null) {
                mirrorAccountId = mirrorAccount.getUIDAsLong();
                if (mirrorAccount.getAccountMirrorType() != AccountMirrorType.None && mirrorAccount.getMirrorAccountM2Id() != oAccount.getUIDAsLong()) {
                    view.handleMessage("You cannot mirror with another account that is already in a mirroring relationship.");
                    return;
                }
            } 
            // mirrorAccountId stays 0 when no partner is given, so this only catches an account
            // paired with its own UID.
            if (mirrorAccountId == oAccount.getUIDAsLong()) {
                view.handleMessage("You cannot mirror an account onto itself.");
                return;
            }
            if (! validateAccountClientRef(sExtReference, oAccount, oControllerAccount) ) {
                return;
            }
            // The old reference is read into the audit text before it is overwritten on the
            // following line.
            accountAudit.append("External Client Reference of ")
            .append(oAccount.getName()).append(" ").append(oAccount.getUID())
            .append(" changed from ").append(oAccount.getExtReference())
            .append(" to ").append(sExtReference);
            oAccount.setExtReference(sExtReference);
            if (isSupportUser) {
                if (excludeAccount != oAccount.getPortfolioExclusionType()) {
                    // On edit, the exclude flag follows the type: None clears it, and any other
                    // type sets it.
                    oAccount.setExcludeFromPf(excludeAccount != AccountPortfolioExclusionType.None);
                    oAccount.setCentralChanges(true);
                    oAccount.setPortfolioExclusionType(excludeAccount);
                }
                if (!excludeAccReason.equals(oAccount.getExcludeFromPfReason())) {
                    oAccount.setExcludeFromPfReason(excludeAccReason);
                    oAccount.setCentralChanges(true);
                }
                if (!mirrorType.equals(oAccount.getAccountMirrorType()) || mirrorAccountId != oAccount.getMirrorAccountM2Id()) {
                    // changing it, so remove existing if there is one
                    oAccount.setAccountMirrorType(mirrorType);
                    // When the account was paired with a different partner, that old partner is
                    // reset to None and 0 and flagged. For example, if A was paired with B and is
                    // now set to C, B is cleared, A gets C's UID, and C gets A's UID.
                    if (oAccount.getMirrorAccountM2Id() != 0L && oAccount.getMirrorAccountM2Id() != mirrorAccountId) {
                        Account priorAccount = AccountImpl.getByUid(""+oAccount.getMirrorAccountM2Id());
                        priorAccount.setAccountMirrorType(AccountMirrorType.None);
                        priorAccount.setMirrorAccountM2Id(0L);
                        priorAccount.setCentralChanges(true);
                    }
                    // With no partner given, the mirror id is cleared and no partner is updated.
                    oAccount.setMirrorAccountM2Id(mirrorAccountId);
                    oAccount.setCentralChanges(true);                    
                    if (mirrorAccount != null) {
                        // The edited account already has a UID, so the partner gets it directly
                        // instead of the placeholder.
                        mirrorAccount.setAccountMirrorType(mirrorType.getOpposite());
                        mirrorAccount.setMirrorAccountM2Id(oAccount.getUIDAsLong());
                        mirrorAccount.setCentralChanges(true);
                    }
                }
            }
            
            view.displayAccount(oAccount);
            view.clearTableSelection();
        }
        // The client UID is the audited item; the field hands the bean to the background task.
        auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), accountAudit.toString());
        // OR keeps a pending true; only the background task clears it, after it has reset the
        // cache.
        linkedAccountModified = linkedAccountModified || (oControllerAccount != null && accountHasLinkedInterface(oControllerAccount.getUIDAsLong()));
        
        view.setModified(true);
        // The view is marked modified at once, but the save runs later. Any exception in the task
        // logs and shows a message, and the steps after the failing one are skipped.
        CRMControl.getM2UserInterface().startTask(new Runnable(){
            @Override
            public void run() {
                M2DataSource ds = CRMControl.getDataSource();
                try {
                    Client client = CRMControl.getCRMFrame().getSelectedClient();
                    // Saving comes first, so the cache reset, the audit log and the central push
                    // all follow a stored client.
                    ds.saveClient(client, true, false);
                    if (getLinkedAccountModified()) {
                        setLinkedAccountModified(false);
                        WebServiceClientFactory.getAdvisorClient().resetC2InterfaceCache();
                    }
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
                    view.displayAccounts(client);
                    // Runs last, after the client is saved and the view refreshed, so it works on
                    // the saved account list.
                    saveCentralAccountData();
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                    view.handleMessage("An error occurred while saving the client.");
                }
            }
        }, "Saving account");
    }
    
    /**
     * The account is removed from the client in memory at once and stays removed even if the
     * background save fails. Unlike saveAccount, the task does not refresh the view or push
     * central data.
     */
    public void removeAccount(final Account account) {
        final Client client = CRMControl.getCRMFrame().getSelectedClient();
        client.removeAccount(account);
        StringBuilder accountRemoval = new StringBuilder();
        accountRemoval.append("Removed account ").append(account.getName())
        .append(" ext ref ").append(account.getExtReference());
        // A final local is used, so this task logs its own text and not the shared auditLogBean
        // field.
        final AuditLogBean logBean = createAuditLogBean(client.getCRMUIDAsLong(), accountRemoval.toString());
        CRMControl.getM2UserInterface().startTask(new Runnable() {
            @Override
            public void run() {
                M2DataSource ds = CRMControl.getDataSource();
                try {
                    Client client = CRMControl.getCRMFrame().getSelectedClient();
                    ds.saveClient(client, true, false);
                    if (getLinkedAccountModified()) {
                        setLinkedAccountModified(false);
                        WebServiceClientFactory.getAdvisorClient().resetC2InterfaceCache();
                    }
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(logBean);
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                    view.handleMessage("An error occurred while saving the client.");
                }

            }
        }, "Saving account");
    }
    
    
    
    /**
     * Does nothing for new prospects or non-support users. Otherwise it makes three passes over
     * the accounts: it finds the newest one, resolves placeholder mirror ids against it, and
     * pushes the flagged accounts.
     */
    private void saveCentralAccountData() throws Exception {
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        if (client.isNewProspect() || ! CRMControl.getDataSource().isSupportUser() ) {
            return;
        }
        List<Account> accounts = client.getAccounts(true);
        Account newAccount = null;
        // get the latest account if one was just added
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            if (newAccount == null || newAccount.getUIDAsLong() < account.getUIDAsLong()) {
                newAccount = account;
            }
        }
        // now resolve newly saved mirror accounts
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);

            // An account holding the placeholder is paired with the newest account only if the
            // newest has no mirror type yet. For example, if B holds the placeholder, B gets A's
            // UID, and A gets B's UID and the opposite of B's type. Only A is flagged for the
            // push.
            if (account.getMirrorAccountM2Id() == RESOLVE_MIRROR_ACCOUNT_ID && newAccount.getAccountMirrorType().equals(AccountMirrorType.None) ) {
                account.setMirrorAccountM2Id(newAccount.getUIDAsLong());
                account.setCentralChanges(false);
                newAccount.setCentralChanges(true);
                newAccount.setMirrorAccountM2Id(account.getUIDAsLong());
                newAccount.setAccountMirrorType(account.getAccountMirrorType().getOpposite());
            }
        }
        // now save any to central that need to be saved
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            if ( account.isCentralChanges()) {
                OwnerAccountBean bean = new OwnerAccountBean();
                bean.setExcludeFromPortfolio( account.isExcludeFromPf() );                    
                bean.setExcludeReason( account.getExcludeFromPfReason() );
                bean.setMirrorAccountUid( account.getMirrorAccountM2Id() );
                bean.setMirrorType( account.getAccountMirrorType().value() );
                bean.setUid( account.getUIDAsLong() );
                // A null exclusion type leaves that field of the bean unset.
                if (account.getPortfolioExclusionType() != null) {
                    bean.setPortfolioExclusionType( account.getPortfolioExclusionType().value() );
                }
                WebServiceClientFactory.getM2WebClient().saveControlledOwnerAccount(bean);
                account.setCentralChanges(false);
            }
        }
    }
    

    /**
     * True for support users, a null account, or an account whose controller account has no
     * external interface.
     */
    public boolean hasAccountChangeAccess(ControllerAccount oAccount) {
        return (CRMControl.getDataSource().isSupportUser() || oAccount == null || !accountHasLinkedInterface(oAccount.getUIDAsLong()) );
    } 
    
    /**
     * Looks up the controller account by its UID as a string; an interface id above zero counts as
     * linked, and a failed lookup counts as not linked.
     */
    private boolean accountHasLinkedInterface(long accountUid ) {
        ControllerAccountBean account = WebServiceClientFactory.getM2WebClient().getControllerAccountByM2Id(""+accountUid);
        if (account != null)
            return account.getExternalInterface() > 0;
        
        return false;
    }
    
    /**
     * Returns the interface name, which may be null, or "ERROR ACCOUNT" when the lookup finds
     * nothing.
     */
    private String getLinkedAccountName(long accountUid) {
        ControllerAccountBean account = WebServiceClientFactory.getM2WebClient().getControllerAccountByM2Id(""+accountUid);
        if (account != null)
            return account.getExternalInterfaceName();
        
        return "ERROR ACCOUNT";
    }
    
    void controllerAccountSelected(ControllerAccount account) {
        if (account != null) {
            String name = getLinkedAccountName(account.getUIDAsLong());
            // A null interface name is shown as no linked interface.
            if (name == null) {
                name = "No Linked Interface";
            }
            view.setLinkedInterface(name);
            if (hasAccountChangeAccess(account)) {
                return;
            }
        } else {
            view.setLinkedInterface("No Linked Interface");
        }
    }
    
    /**
     * A blank reference or a missing controller account passes. Otherwise it fails only when
     * another account, not the one being edited, has the same reference and the same name as the
     * controller account. For example, "X1" on an account named Main blocks another Main with
     * "X1", but not an account named Other with "X1".
     */
    private boolean validateAccountClientRef(String sExtReference, Account oSelectedAccount, ControllerAccount oControllerAccount) {
        if (sExtReference.length() > 0 && oControllerAccount != null) {
            List accounts = CRMControl.getCRMFrame().getSelectedClient().getAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                Account oAnotherAccount = (Account)accounts.get(i);
                if ((  oSelectedAccount == null 
                        || oAnotherAccount.getUIDAsLong() != oSelectedAccount.getUIDAsLong()
                    ) && oAnotherAccount.getExtReference().equals(sExtReference)) {
                    if (oAnotherAccount.getName().equals(oControllerAccount.getName())) {
                        String sMessage = Translator.translate("LAB1463") + sExtReference + Translator.translate("LAB1464");
                        CRMControl.getM2UserInterface().handleMessage(sMessage);
                        return false;
                    }
                }
            }
        }
        return true; // passed the validation
    }
    
    private boolean accountShortNameInUse(String sShortName) {
        List oList = CRMControl.getCRMFrame().getSelectedClient().getAccounts();
        for (int i = 0; i < oList.size(); i++) {
            Account oAccount = (Account) oList.get(i);
            // Short names are compared without regard to case.
            if (oAccount.getShortName().equalsIgnoreCase(sShortName)) { 
                return (true);		
            }
        }
        return (false);
    }

    /**
     * Tries the name, then appends "-2", "-3" and so on. For example, if "ACC" and "ACC-2" are
     * both taken, it returns "ACC-3".
     */
    private String generateAccountShortName(String sShortName) {
        int iSuffix;
        String sResult = sShortName; 
        iSuffix = 2;
        while (accountShortNameInUse(sResult)) {
            sResult = sShortName + "-" + iSuffix;
            iSuffix++;
        }
        return (sResult);
    }
    
    // This is set within the main thread, and read within the new background
    // thread that is in charge of saving the client.
    private boolean linkedAccountModified = false;

    public boolean getLinkedAccountModified() {
        return linkedAccountModified;
    }

    public void setLinkedAccountModified(boolean b) {
        linkedAccountModified = b;
    }

    /**
     * Records the current user's UID and login id, the current time formatted by DateUtils, and
     * the Owner table id, with the given uid as the audited item.
     */
    private AuditLogBean createAuditLogBean(long uid, String description) {
        AuditLogBean auditLog = new AuditLogBean();
        auditLog.setAuditedItemId(uid);
        auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());		
        auditLog.setCreatedByUserName( CRMControl.getDataSource().getUser().getUserID() );
        auditLog.setDescription(description);
        auditLog.setCreatedDatetime( DateUtils.formatDateTime( new Date() ) );
        auditLog.setSource("M2A");
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Owner.value() );

        return auditLog;
    }
}
