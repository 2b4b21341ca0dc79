/*
 * A modal dialog with two buttons, each running a bulk job over every client proxy the data source
 * returns. One job gives accounts to clients that have none; the other activates clients whose
 * activation status is "NA". Clicks reach the handlers through separate adapter listeners. Each
 * handler shows a wait cursor, runs its job, reports a summary through handleMessage, and on an
 * uncaught exception logs it and calls handleError. showGUI builds the dialog under the CRM frame,
 * sizes and centres it, then shows it.
 */
package com.ralbera.m2crm.util;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class UtilGUI extends JDialog {

  /**
   * This constructor has no owner and leaves the dialog non-modal; any exception from building the
   * layout is only logged.
   */
  public UtilGUI() {
    try {
      jbInit();
      bcInit();
    }
    catch(Exception ex) {
      moLogger.error("Exception", ex);
    }
  }
  public UtilGUI(Frame oOwner) {
    // Passing true makes the dialog modal, so setVisible(true) in showGUI blocks until the dialog
    // is closed.
    super(oOwner, "m2Advisor Utililty", true);
    try {
      jbInit();
      bcInit();
    }
    catch(Exception ex) {
      moLogger.error("Exception", ex);
    }
  }
  /**
   * The null layout means each button is placed only by its absolute bounds, so new controls need
   * explicit bounds too.
   */
  void jbInit() throws Exception {
    paCenter.setLayout(null);
    pbCreateAccounts.setBounds(new Rectangle(24, 26, 118, 23));
    pbCreateAccounts.setText("Create Accounts");
    pbCreateAccounts.addActionListener(new UtilGUI_pbCreateAccounts_actionAdapter(this));
    pbActivateClients.setBounds(new Rectangle(25, 70, 116, 23));
    pbActivateClients.setText("Activate Clients");
    pbActivateClients.addActionListener(new UtilGUI_pbActivateClients_actionAdapter(this));
    getContentPane().add(paCenter, BorderLayout.CENTER);
    paCenter.add(pbCreateAccounts);
    paCenter.add(pbActivateClients);
  }

  private void bcInit() {

  }

  public static void showGUI() {
    UtilGUI oFrame = new UtilGUI(CRMControl.getCRMFrame());
    //Centres the window
    oFrame.setSize(410,410);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = oFrame.getSize();
    // Clamping keeps the centring offsets from going negative; for example, a 1024x768 screen and
    // the 410x410 dialog give a location of (307, 179).
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    oFrame.setVisible(true);
  }

  JPanel paCenter = new JPanel();
  JButton pbCreateAccounts = new JButton();
  JButton pbActivateClients = new JButton();

  /**
   * Builds one account per controller account, using the client ID as reference; for client "C100"
   * with one cash and one other controller account, this gives "C100-CMT" and "C100". Any save
   * exception propagates to the caller.
   */
  private void createAccounts(List oControllerAccountList, Client oClient) throws Exception {
    List oAccountList = new ArrayList();
    for (int i = 0; i < oControllerAccountList.size(); i++) {
      ControllerAccount oControllerAccount = (ControllerAccount)oControllerAccountList.get(i);
      String sExtReference = oClient.getClientID();
      //cash accounts get the -CMT suffix on their reference
      if (oControllerAccount.getAssetRestriction().equalsIgnoreCase("Cash")) {
        sExtReference += "-CMT";
      }

      Account oAccount = CRMControl.getDataSource().createAccount();
      oAccount.setControllerAccount(oControllerAccount);
      oAccount.setExtReference(sExtReference);
      oAccountList.add(oAccount);
    }
    // This replaces the client's account list, so the caller only gets here for clients with no
    // accounts.
    oClient.setAccounts(oAccountList);
    CRMControl.getDataSource().saveClient(oClient, true, false);
  }

  /**
   * The controller accounts are fetched once and shared by every client in the batch.
   */
  private void createAccounts() throws Exception {
    int iUpdatedCount = 0;
    List oControllerAccountList = CRMControl.getDataSource().getControllerAccounts();
    List oProxyList = CRMControl.getDataSource().getClientProxies();
    List oClientsWithErrors = new ArrayList();
    for (int i = 0; i < oProxyList.size(); i++) {
      ClientProxy oClientProxy = (ClientProxy)oProxyList.get(i);
      Client oClient = oClientProxy.getClient();
      //first get all the accounts associated with the client
      List oAccountList = oClient.getAccounts();
      //only clients without accounts get them created
      if (oAccountList.size() == 0) {
        // Catching per client lets one failing client be recorded while the rest are still
        // processed.
        try {
          createAccounts(oControllerAccountList, oClient);
          iUpdatedCount++;
        }
        catch (Exception e) {
          String sClientDetail = "ClientID = \"" + oClient.getClientID() + "\" " +
              "SearchName = \"" + oClient.getSearchName() + "\" " +
              "CRMUID = " + oClient.getCRMUID();
          moLogger.error("createAccounts Exception for Client : " + sClientDetail, e);
          oClientsWithErrors.add(oClient);
        }
      }
    }
    String sErrors = "";
    // All failures are counted, but at most 10 are listed; with 13 failures the message reports 13
    // and details the first 10.
    if (oClientsWithErrors.size() > 0) {
      sErrors = "\n" + oClientsWithErrors.size() + " client(s) had Errors.\n" +
          "(Only displaying the first 10, search the log for " +
          "\"createAccounts Exception\" to see more detail)\n";
      for (int i = 0; i < oClientsWithErrors.size(); i++) {
        if (i == 10) {
          break;
        }
        Client oClient = (Client)oClientsWithErrors.get(i);
        String sClientDetail = "ClientID = \"" + oClient.getClientID() + "\" " +
            "SearchName = \"" + oClient.getSearchName() + "\" " +
            "CRMUID = " + oClient.getCRMUID();
        sErrors += sClientDetail + "\n";
      }
    }
    // Clients that already had accounts are included in the total but in neither the updated count
    // nor the errors.
    String sMessage = "CreateAccounts Updated " + iUpdatedCount + " clients out of " + oProxyList.size() + sErrors;
    CRMControl.getM2UserInterface().handleMessage(sMessage);
  }

  /**
   * Any exception here stops the whole batch without a summary; the button handler logs it and
   * reports it instead.
   */
  private void activateClients() throws Exception {
    int iUpdatedCount = 0;
    int iNoAccountsCount = 0;
    int iNoMyM2AccountCount = 0;
    int iAlreadyActivated = 0;
    List oProxyList = CRMControl.getDataSource().getClientProxies();
    for (int i = 0; i < oProxyList.size(); i++) {
      ClientProxy oClientProxy = (ClientProxy)oProxyList.get(i);
      Client oClient = oClientProxy.getClient();
      //first get all the accounts associated with the client
      List oAccountList = oClient.getAccounts();
      //now check the activation status
      String sStatusCode = oClient.getActivationStatusCode();
      // Any status other than "NA" counts as already activated, and "NA" clients with no accounts
      // are skipped.
      if (sStatusCode.equals("NA")) {
        if (oAccountList.size() == 0) {
          iNoAccountsCount++;
        }
        else {
          //If the CRM account isn't linked to a myM2 account update it here
          if (oClient.getUID().length() == 0) {
            iNoMyM2AccountCount++;
            CRMControl.getDataSource().saveClient(oClient, true, false);
          }
          CRMControl.getDataSource().activateClient(oClient);
          iUpdatedCount++;
        }
      }
      else {
        iAlreadyActivated++;
      }
    }
    // Extra lines are added only for nonzero counts.
    String sMessage = "Activated " + iUpdatedCount + " clients out of " + oProxyList.size() + ".\n\n";
    if (iAlreadyActivated > 0) {
      sMessage += iAlreadyActivated + " were already activated\n";
    }
    if (iNoMyM2AccountCount > 0) {
      sMessage += iNoMyM2AccountCount + " didn't have a MYM2 login and had to be saved\n";
    }
    if (iNoAccountsCount > 0) {
      sMessage += iNoAccountsCount + " had no accounts\n";
    }
    CRMControl.getM2UserInterface().handleMessage(sMessage);
  }

  private static final Logger moLogger = Logger.getLogger(UtilGUI.class);

  /**
   * This runs on the Swing event thread, so the dialog does not respond during the job; the
   * finally block restores the previous cursor even when the job fails.
   */
  public void pbCreateAccounts_actionPerformed(ActionEvent e) {
    Cursor oCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      createAccounts();
    }
    catch (Exception oException) {
      moLogger.error("Exception", oException);
      CRMControl.getM2UserInterface().handleError(oException.getMessage());
    }
    finally {
      setCursor(oCursor);
    }
  }

  /**
   * Mirrors the create-accounts handler, using the same cursor and error handling around the
   * activation job.
   */
  public void pbActivateClients_actionPerformed(ActionEvent e) {
    Cursor oCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      activateClients();
    }
    catch (Exception oException) {
      moLogger.error("Exception", oException);
      CRMControl.getM2UserInterface().handleError(oException.getMessage());
    }
    finally {
      setCursor(oCursor);
    }
  }
}
