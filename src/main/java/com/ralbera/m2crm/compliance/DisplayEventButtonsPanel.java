/*
 * Row of three buttons for compliance events: add advice given, add profile update, and delete the
 * selected event. The panel holds no data of its own. The owner sets the user interface, client,
 * selected event and table through the setters, and the buttons act on whatever those currently
 * hold. Button texts and messages start in English and are replaced with translations at the end
 * of jbInit and on each language change.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.profile_update.ProfileUpdateGUI;
import com.ralbera.m2crm.compliance.record_advice.RecordAdviceEventGUI;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class DisplayEventButtonsPanel
  extends JPanel implements TranslationObserver
{
  JButton pbAddAdviceGiven = new FancyButton(125);
  JButton pbDeleteEvent = new FancyButton(125);
  JButton pbAddProfileUpdate = new FancyButton(125);

  private String msEventDeleted = "Event Deleted";
  private String msEventTaggedForDelete =
      "Event will be tagged as deleted but will remain visible for audit purposes";
  private String msPleaseEventToDelete = "Please select an event to Delete.";

  public DisplayEventButtonsPanel()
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
    FlowLayout oFlowLayout = new FlowLayout(FlowLayout.LEADING);
    setLayout(oFlowLayout);

    pbAddAdviceGiven.setText(
      "Add Advice Given");
    pbAddAdviceGiven.addActionListener(new
      DisplayEventButtonsPanel_pbAddAdviceGiven_actionAdapter(this));
    pbDeleteEvent.setText("Delete Event");
    pbDeleteEvent.addActionListener(new
      DisplayEventButtonsPanel_pbDeleteEvent_actionAdapter(this));
    pbAddProfileUpdate.setText("Add Profile Update");
    pbAddProfileUpdate.addActionListener(new
      DisplayEventButtonsPanel_pbAddProfileUpdate_actionAdapter(this));
    add(pbDeleteEvent, null);
    add(pbAddAdviceGiven, null);
    add(pbAddProfileUpdate, null);
    internationalize();
  }

  private void bcInit()
  {
  }

  /**
   * With no event selected, the user is asked to pick one. Otherwise deletion needs a client and a
   * confirmed dialog; with no client nothing happens and no message appears. After deleting, the
   * table row is redisplayed because the event stays visible, tagged as deleted, and the
   * confirmation message appears only when a table is set. Any exception is reported through the
   * user interface's error handler with its message.
   */
  private void deleteEvent()
  {
    try
    {
      if(moEvent == null)
      {
        moM2UserInterface.handleMessage(msPleaseEventToDelete);
      }
      else if(moClient != null &&
              moM2UserInterface.showOkCancelDialog(msEventTaggedForDelete))
      {
        moClient.deleteEvent(moEvent);
        if(moTable != null)
        {
          moTable.redisplayInstance(moEvent);
          moM2UserInterface.handleMessage(msEventDeleted);
        }
      }
    }
    catch(Exception e)
    {
      moM2UserInterface.handleError(e.getMessage());
    }
  }

  private M2UserInterface moM2UserInterface = null;
  public void setM2UserInterface(M2UserInterface oM2UserInterface)
  {
    moM2UserInterface = oM2UserInterface;
  }

  private Client moClient = null;
  public void setClient(Client oClient)
  {
    moClient = oClient;
  }

  private ComplianceEvent moEvent = null;
  public void setEvent(ComplianceEvent oEvent)
  {
    moEvent = oEvent;
  }

  private ComplianceEventTable moTable = null;
  public void setComplianceEventTable(ComplianceEventTable oTable)
  {
    moTable = oTable;
  }

  void pbAddAdviceGiven_actionPerformed(ActionEvent e)
  {
    // Both add dialogs receive null as the first and last argument and the current client, which
    // is still null if setClient was never called.
    RecordAdviceEventGUI.showGUI(null, moM2UserInterface, moClient, null);
  }

  void pbAddProfileUpdate_actionPerformed(ActionEvent e)
  {
    ProfileUpdateGUI.showGUI(null, moM2UserInterface, moClient, null);
  }

  void pbDeleteEvent_actionPerformed(ActionEvent e)
  {
    deleteEvent();
  }

  public void languageSet(String sLanguageCode)
  {
    internationalize();
  }

  private String translate(String sIdentifier)
  {
    return(Translator.translate(sIdentifier));
  }

  /**
   * Overwrites the English defaults set in the field initializers and jbInit.
   */
  private void internationalize()
  {
    pbAddAdviceGiven.setText(translate("LAB0775"));
    pbDeleteEvent.setText(translate("LAB0396"));
    pbAddProfileUpdate.setText(translate("LAB0776"));

    msEventDeleted = translate("LAB0766");
    msEventTaggedForDelete = translate("LAB0765");
    msPleaseEventToDelete = translate("LAB0777");
  }

  private static final Logger moLogger = Logger.getLogger(
    DisplayEventButtonsPanel.class);
}
