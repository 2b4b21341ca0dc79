/*
 * Builds one clickable row of the client alert table. It shows the client's name and ID, the alert
 * description and a relative or month-based due date. The row fades its highlight in and out on
 * hover through TableRowFader objects. A click sends the user, by alert type, to the matching
 * client screen on the CRM frame. Checklist alerts (type 14) instead load the instruction,
 * milestone and task over the web service and open a floating detail dialog. The owner calls
 * recalcBounds to place the row at its stored y position and resizeRow to stretch its columns to
 * the table width.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * A 'row' in the table which shows alerts for a client.
 * Clicking on it takes the user to the relevant item on a given client's information.
 *
 */
public class ClientAlertTableRow extends RoundedCornerPanel {
  
  /**
   * The two faders are mutually exclusive: entering stops any fade-out, and exiting hands the new
   * fade-out to a fade-in that already exists.
   */
  private TableRowFader fadeInEvent, fadeOutEvent;
  private static final Logger logger = Logger.getLogger(ClientAlertTableRow.class);
  
  private int index;
  /**
   * The row's vertical position in the table, applied only when recalcBounds is called.
   */
  private int ypos;
  private JLabel laName;
  private JLabel laClientID;
  private JLabel laDesc;
  private JLabel laDue;

  public ClientAlertTableRow(final ClientAlertBean alert, final int index, final int ypos, String description) {
    super();
    // Corner radius of 15 by 15 pixels for the rounded panel.
    this.arcs = new Dimension(15, 15);
    setShadow(false);
    setBorder(false);

    initComponents(alert, description);
    this.ypos = ypos;
    this.index = index;
  }

  @SuppressWarnings("unchecked")
  private void initComponents(final ClientAlertBean alert, String description) {
    this.setLayout(null);
    this.setBackground(Color.white);

    this.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        rowClicked(alert);
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        // A new fade-in starts only when none is running, so repeated enter events during a fade
        // don't stack faders.
        if (fadeInEvent == null || !fadeInEvent.isRunning()) {
          // Cancel any other running fade-out events...
          if (fadeOutEvent != null) {
            fadeOutEvent.stop();
            fadeOutEvent = null;
          }

          fadeInEvent = new TableRowFader(true, ClientAlertTableRow.this);
          fadeInEvent.start();
        }
      }

      @Override
      public void mouseExited(MouseEvent e) {
        if (fadeOutEvent == null || !fadeOutEvent.isRunning()) {
          fadeOutEvent = new TableRowFader(false, ClientAlertTableRow.this);
          // Once a fade-in has existed, fadeInEvent is never cleared here, so every later exit
          // passes its fade-out to replaceFader instead of calling start directly.
          if (fadeInEvent != null) {
            fadeInEvent.replaceFader(fadeOutEvent);
          } else {
            fadeOutEvent.start();
          }
        }
      }
    });

    String clientName = "";
    String clientID = "";
    // An owner id of 0 or less means no client; the row then shows a prompt in place of the name
    // and leaves the ID blank.
    if (alert.getOwnerCrmId() > 0) {
      ClientProxy client = ClientProxyImpl.getByCRMUID(alert.getOwnerCrmId()+"", true);
      clientName = client.getSearchName();
      clientID = client.getClientID();
    } else {
      clientName = "Click here to see To Do";
    }
    laName = new JLabel(clientName);
    laName.setOpaque(false);
    laClientID = new JLabel(clientID);
    laClientID.setOpaque(false);
    laDesc = new JLabel(description);
    laDesc.setToolTipText(description);
    laDesc.setOpaque(false);
    laDue = new JLabel("Due : " + this.getDueDate(alert));
    laDue.setOpaque(false);

    this.add(laName);
    this.add(laClientID);
    this.add(laDesc);
    this.add(laDue);

    // Fixed positions for a 610-pixel row; resizeRow later moves these columns when the table
    // width changes.
    laName.setBounds(50, 0, nameWidth, 16);
    laClientID.setBounds(250, 0, 95, 16);
    laDesc.setBounds(370, 0, 185, 16);
    laDue.setBounds(530, 0, 70, 16);
    this.invalidate();
  }
  /**
   * Field initialisers run after super() and before the constructor body, so this is already 200
   * when initComponents reads it.
   */
  private int nameWidth = 200;

  /**
   * Places the row at x 10 and the stored ypos, 610 wide and 16 high.
   */
  void recalcBounds() {
    this.setBounds(10, this.getYpos(), 610, 16);
    this.invalidate();
  }
  /**
   * Year and short month, used only for due dates more than 31 days away.
   */
  private DateFormat dueDateFormat = new SimpleDateFormat("yyyy-MMM");
  private WizardPanel checklistAlertDetailDialog;
  private ChecklistInstructionAlertDetailPanel checklistAlertDetailPanel;

  /**
   * The day count is one less than the value DateUtils returns. For example, a result of 10 shows
   * "9 days", while a result of 40 gives 39, which is above 31, so the yyyy-MMM form is used. A
   * null or empty due date shows "??".
   */
  private String getDueDate(ClientAlertBean alert) {
    String dueDate = alert.getDueDate();
    if (dueDate != null && dueDate.length() > 0) {
      Date date = DateUtils.parseString(dueDate);
      int dayCount = DateUtils.getCountOfDaysInPeriod(new Date(), date) - 1;
      if (dayCount > 31) {
        return dueDateFormat.format(date);
      } else {
        return dayCount + " days";
      }
    }
    return "??";
  }

  /**
   * Dispatches on alert type. Type 1 opens the milestone, 5 opens the KYC profile, 4 and 6 open
   * compliance, 3 opens document dispatch and 2 opens document creation. Types 7, 9, 12 and 15
   * open compliance and then the related mandate, 13 opens the to-do, and 14 opens the checklist
   * dialog. Any other type falls back to compliance.
   */
  private void rowClicked(ClientAlertBean alert) {
    if (alert.getAlertType() == 1) {
      CRMControl.getCRMFrame().showMilestoneForClient(alert.getOwnerCrmId(), alert.getRelatedObjectId());
    } else if (alert.getAlertType() == 5) {
      CRMControl.getCRMFrame().showKYCProfileForClient(alert.getOwnerCrmId());
    } else if ((alert.getAlertType() == 4) ||
               (alert.getAlertType() == 6)) {
      CRMControl.getCRMFrame().showComplianceForClient(alert.getOwnerCrmId());
    } else if (alert.getAlertType() == 3) {
      CRMControl.getCRMFrame().showDocDispatchForClient(alert.getOwnerCrmId());
    } else if (alert.getAlertType() == 2) {
      CRMControl.getCRMFrame().showDocCreateForClient(alert.getOwnerCrmId());
    } else if ((alert.getAlertType() == 7) ||
               (alert.getAlertType() == 12) ||
               (alert.getAlertType() == 9) ||
               (alert.getAlertType() == 15)) {
      // Compliance for the client is shown first, because the mandate call works on whichever
      // client is current.
      CRMControl.getCRMFrame().showComplianceForClient(alert.getOwnerCrmId());
      long relatedObjectId = alert.getRelatedObjectId();
      CRMControl.getCRMFrame().showComplianceMandateForCurrentClient(relatedObjectId);
    } else if (alert.getAlertType() == 13) {
      CRMControl.getCRMFrame().showToDo(alert.getRelatedObjectId());
    } else if (alert.getAlertType() == 14) {
      try {
        // The detail string holds the instruction uid before the first comma and the milestone
        // definition name after it. A missing part or a non-numeric uid throws, and that is logged
        // below.
        String[] alertDetails = alert.getDetail().split(",");
        long instructionUid = Long.parseLong(alertDetails[0]);
        InstructionBean instruction = WebServiceClientFactory.getAdvisorClient().getInstructionByUid(instructionUid);
        String milestoneDefName = alertDetails[1];
        // We also need to load the Milestone Task.
        MilestoneTaskManager msMgr = new MilestoneTaskManager();
        MilestoneBean milestone = msMgr.getMilestoneByUid(instruction.getMilestoneId());
        List<MilestoneTaskBean> milestoneTasks = msMgr.getMilestoneTasksByMilestone(milestone);
        // Stays null when no task of the instruction's milestone has the alert's related object
        // id, and is passed on as null.
        MilestoneTaskBean milestoneTask = null;
        for (MilestoneTaskBean task : milestoneTasks) {
          if (task.getUid() == alert.getRelatedObjectId()) {
            milestoneTask = task;
            break;
          }
        }
        showChecklistAlertDetailDialog(instruction, milestoneDefName, milestoneTask);
      } catch (Exception e) {
        logger.error("Error while trying to load instruction for checklist alert: " + e.getMessage(), e);
      }

    } else {
      CRMControl.getCRMFrame().showComplianceForClient(alert.getOwnerCrmId());
    }
  }

  public int getYpos() {
    return ypos;
  }

  public void setYpos(int ypos) {
    this.ypos = ypos;
  }

  // This tells the row that it needs to size its subcomponents properly according to the available panel width.
  void resizeRow(int width) {
    // Example: width 822 gives delta 200 and halfDelta 100, so the name grows to 300, the ID moves
    // to x 350, the description to x 445 with width 285, and the due date to x 730. Delta is
    // capped at 250, while widths below 622 make it negative and shrink the columns.
    int delta = width - 622;
    delta = Math.min(delta, 250);
    int halfDelta = (int) (delta * 0.5);
    Rectangle panelRect = this.getBounds();
    this.setBounds(panelRect.x, panelRect.y, width, panelRect.height);
    // A local variable that shadows the nameWidth field; the field keeps its value of 200.
    int nameWidth = (int) (200.0 + halfDelta);
    laName.setBounds(50, 0, nameWidth, 16);
    laClientID.setBounds(250 + halfDelta, 0, 95, 16);
    laDesc.setBounds(345 + halfDelta, 0, 185 + halfDelta, 16);
    laDue.setBounds(530 + delta, 0, 120, 16);
    this.repaint();
  }

  /**
   * Opens a dialog only when none is open, sized to the panel's preferred size plus 10 pixels of
   * width and 40 of height. Later clicks do nothing until stopChecklistAlertDetailDialog clears
   * it.
   */
  private void showChecklistAlertDetailDialog(InstructionBean instruction, String milestoneDefName, MilestoneTaskBean milestoneTask) {
    if (checklistAlertDetailDialog == null) {
      checklistAlertDetailPanel = new ChecklistInstructionAlertDetailPanel(this, instruction, milestoneDefName, milestoneTask);
      int width = checklistAlertDetailPanel.getPreferredSize().width + 10;
      int height = checklistAlertDetailPanel.getPreferredSize().height + 40;
      checklistAlertDetailDialog = new WizardPanel(checklistAlertDetailPanel, Color.white, 10, 0, width, height);
      checklistAlertDetailDialog.setPadding(0);
      checklistAlertDetailDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
    }
  }

  /**
   * Closes the dialog and drops both references, so the next checklist click can build a new one.
   */
  public void stopChecklistAlertDetailDialog() {
    if (checklistAlertDetailDialog != null) {
      checklistAlertDetailDialog.stop(null);
      checklistAlertDetailDialog = null;
      checklistAlertDetailPanel = null;
    }
  }
}
