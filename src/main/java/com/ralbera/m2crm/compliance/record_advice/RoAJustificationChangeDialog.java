/*
 * Lets a user append extra justification lines to a record of advice and save them. The
 * constructor builds the form and fills the combo box with justification settings from the data
 * source. addJustification then binds a RecordOfAdviceDetailBean, shows its current justification
 * read-only and opens the modal dialog. Each add button appends one line to the reasons area and
 * to a running change log, and enables Save. Saving sends the change log as a status history entry
 * through the advisor web service, writes the full reasons text into the owning client's
 * compliance event notes, and copies it back onto the bean before hiding the dialog.
 */
package com.ralbera.m2crm.compliance.record_advice;

import com.ralbera.controller.compliance.AdviceEventStatusBean;
import com.ralbera.controller.compliance.RecordOfAdviceDetailBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

/**
 * This class allows users to add Additional Justification for a given Record
 * of Advice.
 */
public class RoAJustificationChangeDialog extends JDialog {
    /**
     * Bean being edited; it is set only by addJustification, so save depends on that call having
     * been made first.
     */
    private RecordOfAdviceDetailBean roa;
    private JComboBox cbJustification;
    private JTextField edJustificationText;
    private JTextArea edReasons;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane paReasonScroller;
    private FancyButton pbAddJustification;
    private FancyButton pbAddJustificationText;
    private FancyButton pbCancel;
    private FancyButton pbSave;
    
    /**
     * Placeholder shown in grey in the free-text field. The focus handlers and
     * addTextJustification compare against it, so only text equal to it is treated as the
     * placeholder rather than real input.
     */
    private static final String DEFAULT_JUSTIFICATION_TEXT = "Enter Justification text to Add";
    
    /**
     * Index 0 of the combo box is a prompt string, and the settings of reference type
     * SETTYPE/ADVJUST follow from index 1 on; addSelectedJustification relies on this by ignoring
     * index 0. Setting the field text after initComponents replaces the form's own placeholder
     * with the constant, so the equality checks in the focus and add handlers match it.
     */
    public RoAJustificationChangeDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        edJustificationText.setText(DEFAULT_JUSTIFICATION_TEXT);
        
        M2DataSource ds = CRMControl.getDataSource();
        RefItem oJustifcationType = ds.getRefItem("SETTYPE", "ADVJUST");
        List<SystemSetting> settings = ds.getSystemSettings(oJustifcationType);
        cbJustification.addItem("Select a Justification from the list to Add");
        for (SystemSetting setting: settings) {
            cbJustification.addItem(setting);
        }
        cbJustification.setSelectedIndex(0);
        GUIManager.center(this);
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabel1 = new JLabel();
        cbJustification = new JComboBox<>();
        pbAddJustificationText = new FancyButton();
        pbAddJustification = new FancyButton();
        edJustificationText = new JTextField();
        jLabel2 = new JLabel();
        pbCancel = new FancyButton();
        jLabel3 = new JLabel();
        paReasonScroller = new JScrollPane();
        edReasons = new JTextArea();
        pbSave = new FancyButton();

        // Closing from the title bar leaves the dialog open. Cancel and a successful save are the
        // ways it hides, unless a window listener is added as main does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Modal, so setVisible(true) in addJustification blocks the caller until the dialog is
        // hidden.
        setModal(true);

        // Right-aligns the label next to its field.
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Justification");

        pbAddJustificationText.setText("+");
        pbAddJustificationText.setFancySize(20);
        pbAddJustificationText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddJustificationTextActionPerformed(evt);
            }
        });

        pbAddJustification.setText("+");
        pbAddJustification.setFont(new Font("Courier New", Font.BOLD, 14));
        pbAddJustification.setPreferredSize(new Dimension(20, 20));
        pbAddJustification.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddJustificationActionPerformed(evt);
            }
        });

        edJustificationText.setForeground(new Color(153, 153, 153));
        edJustificationText.setText("Enter Justification Text to Add");
        edJustificationText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                edJustificationTextFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                edJustificationTextFocusLost(evt);
            }
        });

        jLabel2.setText("Select or Enter an additional Justification to add to this Record of Advice");

        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel3.setText("Add More Advice Reasons");

        paReasonScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Read-only, so the reasons only grow through the two add buttons and existing lines
        // cannot be edited or removed here.
        edReasons.setEditable(false);
        edReasons.setColumns(20);
        edReasons.setFont(new Font("Tahoma", Font.PLAIN, 11));
        edReasons.setRows(5);
        paReasonScroller.setViewportView(edReasons);

        pbSave.setText("Save");
        pbSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSaveActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both + buttons share one column to the right of the combo box and text field. Cancel
        // sits at the left, and Save is pushed to the right by a stretching gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(edJustificationText, GroupLayout.Alignment.TRAILING)
                                    .addComponent(cbJustification, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pbAddJustificationText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbAddJustification, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(17, 17, 17))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(paReasonScroller)
                        .addContainerGap())))
        );
        // From top to bottom: the heading, the reasons area fixed at 69 pixels high, the prompt,
        // the combo row with its + button, the text row with its + button, then Cancel and Save.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paReasonScroller, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cbJustification, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbAddJustification, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbAddJustificationText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edJustificationText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }

    private void pbAddJustificationTextActionPerformed(ActionEvent evt) {
        addTextJustification();
    }

    private void pbAddJustificationActionPerformed(ActionEvent evt) {
        addSelectedJustification();
    }

    /**
     * Clears the field and switches to black only while it still shows the placeholder, so text
     * the user typed survives refocusing.
     */
    private void edJustificationTextFocusGained(FocusEvent evt) {
        if (edJustificationText.getText().equals(DEFAULT_JUSTIFICATION_TEXT)) {
            edJustificationText.setText("");
            edJustificationText.setForeground(Color.black);
        }
    }

    /**
     * Restores the grey placeholder when the user leaves the field blank or filled only with
     * whitespace.
     */
    private void edJustificationTextFocusLost(FocusEvent evt) {
        setDefaultJustificationTextMessage();
    }

    /**
     * Hides without saving; the bean and the service are not touched.
     */
    private void pbCancelActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    private void pbSaveActionPerformed(ActionEvent evt) {
        save();
    }

    /**
     * Shows the bean's current justification as the starting text. Because the dialog is modal,
     * this returns only after Cancel or a successful save, and after a save the bean's
     * justification holds the extended text.
     */
    public void addJustification(RecordOfAdviceDetailBean roa) {
        this.roa = roa;
        edReasons.setText(roa.getJustification());
        // Save stays disabled until an add step has appended at least one line.
        pbSave.setEnabled(false);
        setVisible(true);
    }
    
    /**
     * Standalone launcher: it picks the Nimbus look and feel if installed, logs any failure to set
     * it and continues, then opens the dialog on the event thread with no bean bound. Closing the
     * window ends the process.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(RoAJustificationChangeDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(RoAJustificationChangeDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(RoAJustificationChangeDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(RoAJustificationChangeDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                RoAJustificationChangeDialog dialog = new RoAJustificationChangeDialog(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    
    /**
     * Uses the same wording as DEFAULT_JUSTIFICATION_TEXT, so the focus-gained check recognises
     * the restored placeholder and clears it again.
     */
    private void setDefaultJustificationTextMessage() {
        if (edJustificationText.getText().trim().length() == 0) {
            edJustificationText.setText("Enter Justification text to Add");
            edJustificationText.setForeground(new Color(153, 153, 153));
        }
    }
    
    /**
     * Accumulates one entry per added line, and is sent whole as the change log on save. Nothing
     * in this class clears it.
     */
    private StringBuilder changeLog = new StringBuilder();
    /**
     * Ignores blank input and the placeholder. For reasons "A" and typed text "B", the area
     * becomes "A\nB" and the log gains "Added Justification: \nB\n". The untrimmed text is
     * appended, and the field keeps its text, so pressing + again adds the same line twice.
     */
    private void addTextJustification() {
        if ((edJustificationText.getText().trim().length() > 0)
                && (!edJustificationText.getText().trim().equals(DEFAULT_JUSTIFICATION_TEXT))) {
            String justify = "\n" + edJustificationText.getText();
            edReasons.setText(edReasons.getText() + justify);
            changeLog.append("Added Justification: ").append(justify).append("\n");
            pbSave.setEnabled(true);
        }
    }
    
    /**
     * Index 0 is the prompt, so only a real setting is added; its toString() supplies the line.
     * For reasons "A" and a setting shown as "C", the area becomes "A\nC".
     */
    private void addSelectedJustification() {
        if (cbJustification.getSelectedIndex() > 0) {
            String justify = "\n" + cbJustification.getSelectedItem().toString();
            edReasons.setText(edReasons.getText() + justify);
            changeLog.append("Added Justification: ").append(justify).append("\n");
            pbSave.setEnabled(true);
        }
    }
    
    /**
     * Order matters: the history entry is saved through the advisor service first, then the
     * client's compliance event notes are updated, and only then the bean. Any exception stops the
     * sequence at that point.
     */
    private void save()
    {
        try {
            AdviceEventStatusBean statusBean = new AdviceEventStatusBean();
            statusBean.setAdviceEventUid(roa.getEventUid());
            // Action and status are left empty, so the history entry carries only the change log,
            // time and user.
            statusBean.setSoaAction("");
            statusBean.setSoaStatus("");
            statusBean.setChangeLog(changeLog.toString());
            statusBean.setTimeStamp(DateUtils.formatDateTime(new Date()));
            User user = CRMControl.getDataSource().getUser();
            statusBean.setUpdateUserId(user.getUIDAsLong());
            // Display name is built as "Surname, FirstName".
            statusBean.setUserName(user.getSurname() + ", " + user.getFirstName());
            //save the change log through the advisor service
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            rpcClient.saveAdviceEventStatusHistory(statusBean);
            
            // The owner id is turned into a string for the lookup. When no client matches, the
            // client is reached through a proxy registered under the same id.
            ClientImpl client =  ClientImpl.getByCRMUID(""+roa.getOwnerCrmId());
            if (client == null)
            {
                ClientProxyImpl proxy = ClientProxyImpl.getByCRMUID(""+roa.getOwnerCrmId());
                client = (ClientImpl) proxy.getClient();
            }
            CRMControl.getDataSource().getComplianceEventsExt(client, roa.getEventUid());
            ComplianceEventImpl event = client.getComplianceEvent(""+roa.getEventUid());
            // Notes receive the whole reasons text, existing lines and added ones alike, not just
            // the additions.
            event.setNotes(edReasons.getText());
            client.updateComplianceEvent(event);
            
            // The bean changes only after the service call and the event update have both
            // returned, so a failure leaves its justification as it was.
            roa.setJustification(edReasons.getText());
            
            setVisible(false);
        }
        catch (Exception e) {
            // The error is logged and shown through the main frame. The dialog stays open with its
            // text and change log, and Save stays enabled, so the save can be tried again.
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred. " + e.getMessage());
        }
    }
    
    private static final Logger logger = Logger.getLogger(RoAJustificationChangeDialog.class);
}
