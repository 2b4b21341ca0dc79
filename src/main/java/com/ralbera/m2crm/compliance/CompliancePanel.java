/*
 * Top-level compliance view that uses a CardLayout to switch between a client view, a supervisor
 * view and two blank cards. Client selection arrives through clientsSelected, which shows a blank
 * card for multiple selections or passes the single client to setClient. setClient chooses the
 * card and sets company-based enabling on the client view's tab set. Most public methods delegate
 * to the client view panel or reach its ComplianceEventTabs, showing the client view card first so
 * that the requested tab is visible. The current client is kept in moClient and also decides
 * whether document receipting is allowed.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class CompliancePanel
    extends JPanel implements CRMClientBasedPanel, TranslationObserver
{
  CardLayout cardLayout1 = new CardLayout();
  JLabel jLabel1 = new JLabel();
  public CompliancePanel()
  {
    try
    {
      jbInit();
      bcInit();
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  void jbInit()
      throws Exception
  {
    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 30));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Compliance");
    setLayout(cardLayout1);
    internationalize();
  }

  /**
   * These keys are translated once, when the class loads, so they keep that language. languageSet
   * does not change them, which keeps them equal to the keys used in bcInit and in the combo box.
   */
  public static final String CLIENT_VIEW = translate("LAB1691");
  public static final String SUPERVISOR_VIEW = translate("LAB0774");

  public static final String BLANKWITHMSG_VIEW = "BlankWithMsgView";
  public static final String BLANKWITHOUTMSG_VIEW = "BlankView";

  private ClientViewPanel moClientViewPanel = new ClientViewPanel();
  private SupervisorViewPanel moSupervisorViewPanel = new SupervisorViewPanel();
  private JPanel blankPanel = new JPanel(new BorderLayout());
  private JPanel blankWithoutMsgPanel = new JPanel(new BorderLayout());
  private String msCurrentPanel = CLIENT_VIEW;

  /**
   * The supervisor view also switches the main frame to its client list. The client view refreshes
   * templates, public documents and procedures each time it is shown. The blank cards trigger
   * nothing more.
   */
  public boolean showPanel(String sPanelIdentifier)
  {
    CardLayout oCardLayout = (CardLayout) getLayout();
    oCardLayout.show(this, sPanelIdentifier);
    msCurrentPanel = sPanelIdentifier;
    CRMFrame oFrame = CRMControl.getCRMFrame();

    if(sPanelIdentifier.equals(SUPERVISOR_VIEW))
    {
      oFrame.switchToClientList();
    }
    else if(sPanelIdentifier.equals(CLIENT_VIEW))
    {
      moClientViewPanel.refreshSoaCreateTemplates();
      moClientViewPanel.refreshCorporatePublicDocs();
      moClientViewPanel.refreshProceduresPanel();
    }
    return true;
  }

  public void refreshClientAlerts()
  {
    moClientViewPanel.refreshClientAlerts();
  }

  private void bcInit()
  {
    add(moClientViewPanel, CLIENT_VIEW);
    add(moSupervisorViewPanel, SUPERVISOR_VIEW);
    JLabel blankLabel = new JLabel(
        "Compliance is not applicable for Family Groups or Prospects.");
    blankLabel.setPreferredSize(new Dimension(500, 400));
    blankPanel.add(blankLabel, BorderLayout.CENTER);
    JPanel fillerPanel = new JPanel();
    fillerPanel.setPreferredSize(new Dimension(200, 450));
    blankPanel.add(fillerPanel, BorderLayout.WEST);
    blankPanel.revalidate();
    add(blankPanel, BLANKWITHMSG_VIEW);
    JPanel blankfillerPanel = new JPanel();
    blankfillerPanel.setPreferredSize(new Dimension(200, 450));
    blankWithoutMsgPanel.add(blankfillerPanel, BorderLayout.WEST);
    blankWithoutMsgPanel.revalidate();
    add(blankWithoutMsgPanel, BLANKWITHOUTMSG_VIEW);

    // Back references let both views reach this panel.
    moClientViewPanel.setCompliancePanel(this);
    moSupervisorViewPanel.setCompliancePanel(this);
  }

  public void clientsSelected(ClientList oSelectedClients)
  {
    moLogger.debug("clientsSelected");
    // Selections that arrive while the panel is hidden are ignored, so moClient and the child
    // panels keep the previous client until a selection arrives while it is visible.
    if(!isVisible())
    {
      return;
    }

    // More than one selected client shows the blank card without a message and leaves moClient
    // unchanged.
    if(oSelectedClients.getClientsAsList().size() > 1)
    {
      showPanel(BLANKWITHOUTMSG_VIEW);
      return;
    }

    Client oClient = oSelectedClients.getOnlyClient();
    setClient(oClient);
  }

  private Client moClient = null;


  public void initComplianceViewComboBox(JComboBox oBox)
  {
    oBox.removeAllItems();
    oBox.addItem(CLIENT_VIEW);
    // The supervisor view is offered only to users with supervisor privileges.
    if(CRMControl.getDataSource().getUser().hasSupervisorPrivileges())
    {
      oBox.addItem(SUPERVISOR_VIEW);
    }
  }

  private void setClient(Client oClient)
  {
    moLogger.debug("setClient: " + oClient);

    // Reselecting the same client skips pushing it to the child panels, but the card choice and
    // company enabling below still run. A null client always takes the else branch and clears
    // moClient.
    if(moClient != null && oClient != null && moClient.equals(oClient))
    {
      moLogger.debug("setClient: " + oClient +
                     " (matches current client)");
    }
    else
    {
      moClientViewPanel.setClient(oClient);
      moSupervisorViewPanel.setClient(oClient);
      moClient = oClient;
    }

    // Family groups and new prospects get the blank card with its explanation; a null client falls
    // through to the client view.
    if(moClient != null &&
       (moClient instanceof FamilyGroup || moClient.isNewProspect()))
    {
      showPanel(BLANKWITHMSG_VIEW);
    }
    else
    {
      showPanel(CLIENT_VIEW);
    }

    User user = CRMControl.getDataSource().getUser();
    // Panels are enabled unless a master company user has a client from another company. For a
    // master user whose company UID is 5 and a client with company id 7 the flag is false; a
    // non-master user or no client always gives true.
    moClientViewPanel.getComplianceEventTabs().enablePanelsByCompany( !user.isMasterCompany() || oClient == null || user.getCompany().getUIDAsLong() == oClient.getClientProxy().getCompanyId() );
  }

  public boolean permitPanelChange()
  {
    return true;
  }

  private boolean mbInitialized = false;
  public void open()
      throws Exception
  {
    moLogger.debug("open");
    // The user interface is pushed to the client view only on the first open; later calls just
    // log.
    if(!mbInitialized)
    {
      moClientViewPanel.setM2UserInterface(CRMControl.getM2UserInterface());
      mbInitialized = true;
    }
  }

  public void close()
      throws Exception
  {
    moLogger.debug("close");
  }

  public void shutdown()
      throws Exception
  {
  }

  public boolean permitClientSelectionChange()
  {
    return true;
  }

  public void print()
  {
  }

  public void displayEventsLog()
  {
    showPanel(CLIENT_VIEW);
    // Each display method shows the client view card first, which also runs its refreshes, and
    // then selects the tab by its identifier.
    moClientViewPanel.getComplianceEventTabs().changeTab(ComplianceEventTabs.EVENTS_LOG);
  }

  public void refreshDocReceiptMilestones()
  {
    moClientViewPanel.getComplianceEventTabs().refreshDocReceiptMilestones();
  }

  public void displaySOACreation()
  {
    showPanel(CLIENT_VIEW);
    moClientViewPanel.getComplianceEventTabs().changeTab(ComplianceEventTabs.SOA_CREATE);
  }

  public void displayDocumentDispatch()
  {
    showPanel(CLIENT_VIEW);
    moClientViewPanel.getComplianceEventTabs().changeTab(ComplianceEventTabs.DOCUMENT_DISPATCH);
  }

  public boolean userIsLicensed(User oUser)
  {
    return oUser.isFullCRMUser() || oUser.isComplianceOnlyUser();
  }

  public void languageSet(String sLanguageCode)
  {
    // Only the label text changes; the view keys stay fixed.
    internationalize();
  }

  private static String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  private void internationalize()
  {
    jLabel1.setText(translate("LAB0053"));
  }

  public void refreshCompliance()
  {
    moClientViewPanel.refreshCompliance();
  }

  public void refreshClientIDInfoDocuments()
  {
    moClientViewPanel.refreshClientIDInfoDocuments();
  }

  public void refreshSuperVisor()
  {
    moSupervisorViewPanel.refreshData();
  }

  public void updateMilestone(long milestoneUid)
  {
    moClientViewPanel.updateMilestone(milestoneUid);
  }

  public void showKYCProfileForClient()
  {
    moClientViewPanel.showKYCProfileForClient();
  }

  public void expandClientKYCProfile()
  {
    moClientViewPanel.expandClientKYCProfile();
  }

  public void showTabForClient(String tabName)
  {
    moClientViewPanel.showTabForClient(tabName);
  }

  public void showComplianceMandateForCurrentClient(long relatedObjectId)
  {
    moClientViewPanel.showComplianceMandateForCurrentClient(relatedObjectId);
  }

  private static final Logger moLogger = Logger.getLogger(CompliancePanel.class);

  public void refreshKYCSummary()
  {
    moClientViewPanel.refreshKYCSummary();
  }

  public void receiptDocument(File source, String documentName)
  {
    User user = CRMControl.getDataSource().getUser();
    // Uses the same company rule as setClient, but a client must be selected. Receipting is
    // allowed for a non-master user, or for a master user whose company UID matches the client's
    // company id. Otherwise the frame reports an error and no tab changes.
    if( moClient != null && ( !user.isMasterCompany() || user.getCompany().getUIDAsLong() == moClient.getClientProxy().getCompanyId() ) )
    {
      showPanel( CLIENT_VIEW );
      moClientViewPanel.getComplianceEventTabs().changeTab(ComplianceEventTabs.DOCUMENT_RECEIPT);
      moClientViewPanel.getComplianceEventTabs().receiptDocument(source, documentName);
    }
    else
    {
      CRMControl.getCRMFrame().handleError("You can only receipt documents against clients in your own company." );
    }
  }

  public void enableMasterCompanyControls( boolean enableAllControls )
  {
    moClientViewPanel.enableMasterCompanyControls( enableAllControls );
  }
}
