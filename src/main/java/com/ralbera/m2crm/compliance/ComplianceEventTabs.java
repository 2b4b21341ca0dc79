/*
 * Builds the compliance tab strip for one client. A FancyButtonTube across the top chooses which
 * panel a CardLayout shows in the centre, and the same identifier string serves as both the button
 * name and the card key. The constructor runs jbInit, which translates some identifiers, before
 * bcInit registers the cards and builds the tube, so the cards are keyed with the translated text.
 * When the tube reports a selection through buttonSelected, showPanel flips the card and refreshes
 * that panel. Outer code pushes the user interface, the client and the enable flags down to the
 * child panels through the pass-through methods.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.document_dispatch.DocumentDispatchPanel;
import com.ralbera.m2crm.compliance.document_receipt.DocumentReceiptFinalPanel;
import com.ralbera.m2crm.compliance.settings.ClientSettingsPanel;
import com.ralbera.m2crm.compliance.soa_create.SOACreatePanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ComplianceEventTabs
  extends JPanel implements TranslationObserver, FancyButtonTubeListener
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel paNorth = new JPanel();
  JPanel paCenter = new JPanel();

  /**
   * The identifiers are static but internationalize reassigns them on every instance, so all
   * instances and outside callers read whatever text the last translation left. Only four are
   * translated; the rest keep these English literals. An identifier passed in later must equal the
   * one used when the card was added, otherwise CardLayout.show does nothing.
   */
  public static String EVENTS_LOG = "Events Log";
  public static String SOA_CREATE = "Doc Create";
  public static String CLIENT_ID = "ID Info";
  public static String DOCUMENT_DISPATCH = "Doc Dispatch";
  public static String DOCUMENT_RECEIPT = "Doc Receipt";
  public static String PROCEDURES = "Procedures";
  public static String SETTINGS = "Settings";
  public static String COMPLY_ADVANTAGE = "Comply Advantage";
  public static String MERCURY = "Mercury Compliance";

  ButtonGroup bgTabs = new ButtonGroup();
  CardLayout cardLayout1 = new CardLayout();
  /**
   * Exceptions from either init step are logged and swallowed, so a failure leaves a partly built
   * panel instead of failing construction.
   */
  public ComplianceEventTabs()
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
    setLayout(borderLayout1);
    // borderLayout2 is declared further down, but field initializers run before the constructor
    // body, so it is already set here.
    paNorth.setLayout(borderLayout2);
    paNorth.setPreferredSize(new Dimension(100, 30));
    paNorth.setMinimumSize(new Dimension(100, 30));
    paCenter.setLayout(cardLayout1);
    add(paNorth, BorderLayout.NORTH);
    add(paCenter, BorderLayout.CENTER);
    // Runs before bcInit, so the translated identifiers become the card keys and button names.
    internationalize();
  }


  /**
   * Stays null until bcInit builds it; languageSet uses the null to tell whether the tabs exist
   * yet.
   */
  private FancyButtonTube moFancyButtonTube = null;
  public DocumentDispatchPanel getDocumentDispatchPanel()
  {
    return moDocumentDispatchPanel;
  }

  private void bcInit()
  {
    paCenter.add(moEventsLogPanel, EVENTS_LOG);
    paCenter.add(moSoACreatePanel, SOA_CREATE);
    paCenter.add(moDocumentDispatchPanel, DOCUMENT_DISPATCH);
    paCenter.add(moDocumentReceiptPanel, DOCUMENT_RECEIPT);
    paCenter.add(moClientIDPanel, CLIENT_ID);
    paCenter.add(moProceduresPanel, PROCEDURES);
    paCenter.add(moSettingsPanel, SETTINGS);

    String [] oTabs;
    // The controller code is lower-cased and trimmed before the comparison, so " MGroup " matches.
    // Only the three listed codes get the two extra cards and nine buttons; any other code gets
    // seven buttons.
    String code = WebServiceClientFactory.getM2WebClient().getController().getCode().toLowerCase().trim();
    if (code.equals("m2wch") || code.equals("oml") || code.equals("mgroup") )
    {
      paCenter.add(moComplyAdvPanel, COMPLY_ADVANTAGE);
      paCenter.add(moMercuryPanel, MERCURY);
      oTabs = new String[]
        {
        EVENTS_LOG, SOA_CREATE, DOCUMENT_DISPATCH, DOCUMENT_RECEIPT, CLIENT_ID, COMPLY_ADVANTAGE, MERCURY, PROCEDURES, SETTINGS};
    }
    else
    {
      oTabs = new String[]
        {
        EVENTS_LOG, SOA_CREATE, DOCUMENT_DISPATCH, DOCUMENT_RECEIPT, CLIENT_ID,  PROCEDURES, SETTINGS};
    }

    moFancyButtonTube = new FancyButtonTube(oTabs, this);
    paNorth.add(moFancyButtonTube, BorderLayout.CENTER);
    moFancyButtonTube.selectButton(EVENTS_LOG);

    // Gives the document creation panel a back reference to this tab set.
    moSoACreatePanel.setComplianceEventTabs(this);
  }

  public void buttonSelected(String sIdentifier)
  {
    moLogger.debug("buttonSelected " + sIdentifier);
    showPanel(sIdentifier);
  }

  private String msCurrentPanel = "";
  /**
   * Shows the card and records it in msCurrentPanel for refreshProceduresPanel, then refreshes
   * only the procedures, document creation, dispatch and receipt panels. The events log, ID info,
   * settings and the two optional panels are shown as they stand. Always returns true.
   */
  private boolean showPanel(String sPanelIdentifier)
  {
    CardLayout oCardLayout = (CardLayout) paCenter.getLayout();
    oCardLayout.show(paCenter, sPanelIdentifier);
    msCurrentPanel = sPanelIdentifier;

    if(sPanelIdentifier.equals(PROCEDURES))
    {
      moProceduresPanel.open();
    }
    else if(sPanelIdentifier.equals(SOA_CREATE))
    {
      moSoACreatePanel.refresh(false);
    }
    else if(sPanelIdentifier.equals(DOCUMENT_DISPATCH))
    {
      moDocumentDispatchPanel.refreshLibraryDocuments();
    }
    else if(sPanelIdentifier.equals(DOCUMENT_RECEIPT))
    {
      moDocumentReceiptPanel.displayFlashingText(); //flash flashlabel
    }
    return true;
  }

  /**
   * Selects through the button tube, so the identifier must match one of the names the tube was
   * built with.
   */
  public void changeTab(String sTabIdentifier)
  {
    moFancyButtonTube.selectButton(sTabIdentifier);
  }

  private EventsLogPanel moEventsLogPanel = new EventsLogPanel();
  private SOACreatePanel moSoACreatePanel = new SOACreatePanel();
  private DocumentDispatchPanel moDocumentDispatchPanel = new DocumentDispatchPanel();
  private DocumentReceiptFinalPanel moDocumentReceiptPanel = new DocumentReceiptFinalPanel();
  private ClientIDPanel moClientIDPanel = new ClientIDPanel();
  private ProceduresPanel moProceduresPanel = new ProceduresPanel();
  private ClientSettingsPanel moSettingsPanel = new ClientSettingsPanel();
  private ComplyAdvantagePanel moComplyAdvPanel = new ComplyAdvantagePanel();
  private MercuryPanel moMercuryPanel = new MercuryPanel();
  BorderLayout borderLayout2 = new BorderLayout();

  /**
   * These handlers call showPanel directly, so the tube's selected button is not changed by them.
   */
  void pbComplianceEventsLog_actionPerformed(ActionEvent e)
  {
    showPanel(EVENTS_LOG);
  }

  void pbDocumentReceipt_actionPerformed(ActionEvent e)
  {
    showPanel(DOCUMENT_RECEIPT);
  }

  void pbDocumentDispatch_actionPerformed(ActionEvent e)
  {
    showPanel(DOCUMENT_DISPATCH);
  }

  void pbComplianceProcedures_actionPerformed(ActionEvent e)
  {
    showPanel(PROCEDURES);
    moProceduresPanel.open();
  }

  void pbSettings_actionPerformed(ActionEvent e)
  {
    showPanel(SETTINGS);
  }

  /**
   * Only five panels receive the user interface here; the document receipt, ID info and the two
   * optional panels are not given one.
   */
  public void setM2UserInterface(M2UserInterface oM2UserInterface)
  {
    moEventsLogPanel.setM2UserInterface(oM2UserInterface);
    moSoACreatePanel.setM2UserInterface(oM2UserInterface);
    moDocumentDispatchPanel.setM2UserInterface(oM2UserInterface);
    moProceduresPanel.setM2UserInterface(oM2UserInterface);
    moSettingsPanel.setM2UserInterface(oM2UserInterface);
  }

  /**
   * The detailed compliance bean goes only to the ID info and document receipt panels.
   */
  public void setClient(Client oClient, DetailedComplianceBean detailedCompliance)
  {
    moEventsLogPanel.setClient(oClient);
    moSoACreatePanel.setClient(oClient);
    moDocumentDispatchPanel.setClient(oClient);
    moClientIDPanel.setClient(oClient, detailedCompliance);
    moDocumentReceiptPanel.setClient(oClient, detailedCompliance);
    moSettingsPanel.setClient(oClient);
  }

  public void languageSet(String sLanguageCode)
  {
    // Once the tabs are built the identifiers are card keys and button names, so they keep their
    // values.
    if (moFancyButtonTube == null)
    {
      internationalize();
    }
  }

  private String translate(String sIdentifier)
  {
    return(Translator.translate(sIdentifier));
  }

  private void internationalize()
  {
    EVENTS_LOG = translate("LAB0650");
    DOCUMENT_RECEIPT = translate("LAB0652");
    PROCEDURES = translate("LAB0615");
    SETTINGS = translate("LAB0616");
  }

  private static final Logger moLogger = Logger.getLogger(ComplianceEventTabs.class);

  void refreshSoATemplates()
  {
    moSoACreatePanel.refresh(false);
    moDocumentDispatchPanel.refreshLibraryDocuments();
  }

  void refreshEventLogs()
  {
    moEventsLogPanel.refreshDisplay();
  }
  void refreshCorporatePublicDocs()
  {
    moDocumentDispatchPanel.refreshLibraryDocuments();

  }

  void refreshLibrarySpecifiedDocs()
  {
    moClientIDPanel.refreshSpecifiedDocs();
  }


  void refreshClientIDInfoDocuments()
  {
    moClientIDPanel.refreshClientIDInfoDocuments();
  }

  /**
   * Reopens the procedures panel only while it is the shown tab; otherwise showPanel opens it when
   * the user switches to it.
   */
  void refreshProceduresPanel()
  {
    if ( msCurrentPanel.equals( PROCEDURES))
    {
      moProceduresPanel.open();
    }

  }

  void receiptDocument(File source, String documentName)
  {
    moDocumentReceiptPanel.selectDocument(source, documentName);
  }

  void refreshDocReceiptMilestones()
  {
    moDocumentReceiptPanel.refreshMilestones();
  }

  /**
   * The events log, procedures, settings and optional panels are not affected by the company flag.
   */
  void enablePanelsByCompany(boolean enabled)
  {
    moDocumentReceiptPanel.enablePanelsByCompany(enabled);
    moDocumentDispatchPanel.enablePanelsByCompany(enabled);
    moSoACreatePanel.enablePanelsByCompany(enabled);
    moClientIDPanel.enablePanelsByCompany(enabled);
  }
  /**
   * The events log stays enabled whatever the flag. The document receipt button is not touched
   * here and keeps its current state.
   */
  public void enableMasterCompanyControls( boolean enableAllControls )
  {
    moFancyButtonTube.enableButton(EVENTS_LOG, true);
    moFancyButtonTube.enableButton(CLIENT_ID, enableAllControls );
    moFancyButtonTube.enableButton(DOCUMENT_DISPATCH, enableAllControls);
    moFancyButtonTube.enableButton(SOA_CREATE, enableAllControls);
    moFancyButtonTube.enableButton(PROCEDURES, enableAllControls);
    moFancyButtonTube.enableButton(SETTINGS, enableAllControls);
  moFancyButtonTube.enableButton(COMPLY_ADVANTAGE, enableAllControls);
    moFancyButtonTube.enableButton(MERCURY, enableAllControls);
   }
}
