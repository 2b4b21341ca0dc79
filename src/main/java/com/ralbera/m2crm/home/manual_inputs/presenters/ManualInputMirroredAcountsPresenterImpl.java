/*
 * Drives the mirrored accounts dialog. It shows the controller account the portfolio is mirrored
 * from, the source's external account, and the portfolio. It then lists the movements the M2 web
 * service reports as missing and asks that service to mirror them. Portfolio and source must be
 * set before setView, which reads both at once. Missing movements are fetched by UID through the
 * data source, sorted, and placed in the view's table. Mirroring sends the chosen UIDs with the
 * portfolio's owner account id.
 */
package com.ralbera.m2crm.home.manual_inputs.presenters;

import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputMirroredAccountsView;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Presenter for the Mirrored Accounts dialog in Manual Input screen.
 */
public class ManualInputMirroredAcountsPresenterImpl implements ManualInputMirroredAcountsPresenter {

    private static final Logger logger = Logger.getLogger(ManualInputMirroredAcountsPresenter.class);
    private ManualInputMirroredAccountsView view;
    private ClientPortfolioBean clientPortfolio;
    private ManualInputSourceBean source;

    @Override
    public void setView(ManualInputMirroredAccountsView view) {
        this.view = view;

        StringBuilder sbAccount = new StringBuilder();
        sbAccount.append(source.getExternalSystem().getAccountName()).append(" (");
        sbAccount.append(source.getExternalSystem().getAccountShortName()).append(")");

        // The mirrored-from M2 id is turned into a string by concatenation for the lookup; the
        // account found supplies the name and short name for the from text.
        ControllerAccount ctrlAccount = ControllerAccountImpl.getByM2ID("" + clientPortfolio.getMirroredFromCtrlAccountM2Id());
        this.view.setFromAccountText(ctrlAccount.getName() + " (" + ctrlAccount.getShortName() + ")");
        this.view.setToAccountText(sbAccount.toString());
        this.view.setPortfolioText(clientPortfolio.getPortfolioId() + " " + clientPortfolio.getPortfolioName());
    }

    @Override
    public void setClientPortfolio(ClientPortfolioBean clientPortfolio) {
        this.clientPortfolio = clientPortfolio;
    }

    @Override
    public void setManualInputSource(ManualInputSourceBean source) {
        this.source = source;
    }

    @Override
    public void notifyGetMirroredAccounts() {
        CRMControl.getM2UserInterface().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The portfolio's owner account id and currency code select which missing
                    // movement UIDs the service returns.
                    List<Long> missingMvmtUids = WebServiceClientFactory.getM2WebClient().getMissingMirroredMovementUids(
                                                    clientPortfolio.getOwnerAccountM2Id(), clientPortfolio.getCcyCode() );
                    // The UIDs are converted to strings because the data source request takes a
                    // list of strings.
                    List<String> uids = new ArrayList<String>(missingMvmtUids.size());
                    for(Long missingMvmtUid : missingMvmtUids)
                        uids.add(missingMvmtUid + "");
                    Map testMap = CRMControl.getDataSource().getMovementsRequest(uids);
                    // Only the map's values are kept; the sort below sets their order.
                    List<Movement> list = new ArrayList<Movement>(testMap.values());
                    Collections.sort(list, new Comparator() {

                        @Override
                        public int compare(Object o1, Object o2) {
                            Movement mvt1 = (Movement) o1;
                            Movement mvt2 = (Movement) o2;
                            // Movements are sorted by date ascending, and ties are broken by
                            // ascending UID, so two movements on the same date with UIDs 42 and 17
                            // list 17 first.
                            int result = mvt1.getDateAsDate().compareTo(mvt2.getDateAsDate());
                            if(result == 0)
                                result = new Long(mvt1.getUIDAsLong()).compareTo(mvt2.getUIDAsLong());
                            return result;
                        }
                    });
                    view.getMirroredAccountsTableModel().setData(list);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getM2UserInterface().handleMessageLater("An error occurred while loading the missing movements.\n\n" +
                                e.getMessage());
                }

            }

        }, "Loading missing movements");
    }

    @Override
    public void notifyMirrorMissingAccounts(Map notExcludedMovements) {

        final List<Movement> mirroredAccounts;
        // An empty map mirrors every row now in the table; otherwise only the map's values are
        // mirrored, in the map's iteration order.
        if (notExcludedMovements.isEmpty())
            mirroredAccounts = view.getMirroredAccountsTableModel().getInstances();
        else
            mirroredAccounts = new ArrayList<Movement>(notExcludedMovements.values());

        // The UIDs are collected on the calling thread before the task starts, so the task sends
        // the list as it stood when this method was called.
        final Long uids[] = new Long[mirroredAccounts.size()];
        for(int i = 0; i < mirroredAccounts.size(); i++)
            uids[i] = mirroredAccounts.get(i).getUIDAsLong();

        CRMControl.getM2UserInterface().startTask(new Runnable() {
            @Override
            public void run() {
                try {
                    WebServiceClientFactory.getM2WebClient().mirrorMovements(uids, clientPortfolio.getOwnerAccountM2Id());
                    // A completion message is shown only after the service call returns without
                    // throwing.
                    CRMControl.getM2UserInterface().handleMessageLater("Account mirroring completed");
                } catch(Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getM2UserInterface().handleMessageLater("An error occurred during the account mirroring.\n\n" +
                                                                        e.getMessage());
                }

            }
        }, "Mirroring movements between accounts");
    }
}
