/*
 * Shows an object's existing notes as read-only HTML and lets the user append a new one, which is
 * saved through the advisor web service before it is added to the list. The constructor renders
 * the supplied notes into a shared StringBuilder. Each added note is appended to that same
 * builder, and the whole string is set into the notes pane again. The object type and id passed in
 * identify what every new note is attached to.
 */
package com.ralbera.m2crm.notes;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.ProposalNotesDialog;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Cursor;
import java.util.Date;

import org.apache.log4j.Logger;

public class ObjectNotesDialog extends javax.swing.JDialog {

  /**
   * aoNotes must not be null, because populateNotes iterates it directly; msTitle replaces the
   * default label text set in initComponents.
   */
  public ObjectNotesDialog(java.awt.Frame parent, boolean modal, ObjectNoteBean[] aoNotes, String msTitle, int noteObjectType, long objectId) {
    super(parent, modal);
    initComponents();
    laNotes.setText(msTitle);
    GUIManager.centerInParent(this);
    populateNotes(aoNotes);
    this.noteObjectType = noteObjectType;
    this.objectId = objectId;
  }

  /**
   * Builds the widgets and a GroupLayout: the history pane stretches horizontally but keeps a
   * preferred height of 254, the entry area sits below it, and Close and Add share a baseline with
   * a stretchable gap between them.
   */
  private void initComponents() {

    laNotes = new javax.swing.JLabel();
    jScrollPane2 = new javax.swing.JScrollPane();
    edNewNote = new javax.swing.JTextArea();
    pbClose = new com.ralbera.fancy.FancyButton();
    pbAddNote = new com.ralbera.fancy.FancyButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    edNotes = new javax.swing.JTextPane();
    jLabel1 = new javax.swing.JLabel();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    laNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
    laNotes.setText("Proposal Notes");

    edNewNote.setColumns(20);
    edNewNote.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
    edNewNote.setRows(5);
    jScrollPane2.setViewportView(edNewNote);

    pbClose.setText("Close");
    pbClose.setFancySize(100);
    pbClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pbCloseActionPerformed(evt);
      }
    });

    pbAddNote.setText("Add New Note Now");
    pbAddNote.setFancySize(125);
    pbAddNote.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pbAddNoteActionPerformed(evt);
      }
    });

    edNotes.setEditable(false);
    edNotes.setContentType("text/html"); // NOI18N
    edNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
    // Placeholder content that populateNotes overwrites during construction.
    edNotes.setText("<html>\r   <head>\r \r   </head>\r   <body>\r     <p style=\"margin-top: 0\">\r<b>wassup</b></p>\r   </body>\r </html>\r ");
    jScrollPane1.setViewportView(edNotes);

    jLabel1.setText("Note Entry");

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
          .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(pbClose, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 304, Short.MAX_VALUE)
            .add(pbAddNote, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(laNotes)
              .add(jLabel1))
            .add(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(laNotes)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 254, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 11, Short.MAX_VALUE)
        .add(jLabel1)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(pbClose, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(pbAddNote, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    pack();
  }

  /**
   * Only hides the dialog; the window's own close button disposes it instead, per the default
   * close operation.
   */
  private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {
    setVisible(false);
  }

  /**
   * Builds one note paragraph with a bold header line; for example text "Called", date "D" and
   * details "U" give <p><b>D - U</b><br/>Called</p>.
   */
  private String formatNote(String sText, String sDatetime, String sExecDetails) {
    StringBuilder oResult = new StringBuilder();
    oResult.append("<p><b>");
    oResult.append(sDatetime).append(" - ").append(sExecDetails);
    oResult.append("</b><br/>");
    oResult.append(sText);
    oResult.append("</p>");
    return oResult.toString();
  }

  private void pbAddNoteActionPerformed(java.awt.event.ActionEvent evt) {
    // Whitespace-only input counts as empty, so nothing is sent.
    if (edNewNote.getText().trim().length() == 0) {
      CRMControl.getCRMFrame().handleError("Please enter a note to add first.");
      return;
    }
    try {
      // The cursor and both buttons change before the blocking save, and the inner finally
      // restores them on success and on failure, before the outer catch reports any error.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      pbAddNote.setEnabled(false);
      pbClose.setEnabled(false);
      try {
        ObjectNoteBean oBean = new ObjectNoteBean();
        // Stored in DateUtils' format, which populateNotes later parses back with
        // DateUtils.parseDateTimeString; the on-screen header uses M2Formatter.formatDateTime2
        // instead.
        oBean.setDatetime(DateUtils.formatDateTime(new Date()));
        oBean.setObjectId(objectId);
        oBean.setObjectType(noteObjectType);
        oBean.setText(edNewNote.getText().trim());
        User oUser = CRMControl.getDataSource().getUser();
        oBean.setUserId(oUser.getUIDAsLong());
        // The user's toString form is what populateNotes later shows as the note's author.
        oBean.setUserName("" + oUser);
        // Saved first: if this throws, the history and the entry box stay unchanged, so the typed
        // note remains for another try.
        WebServiceClientFactory.getAdvisorClient().saveObjectNote(oBean);
        // Appended to the builder that holds the initial notes; the full HTML is then set again,
        // so the pane shows the initial notes followed by every note added so far.
        noteBuilder.append(formatNote(edNewNote.getText(), M2Formatter.formatDateTime2(new Date()), "" + oUser));
        edNotes.setText(noteBuilder.toString());
        edNewNote.setText("");
        edNewNote.requestFocusInWindow();
      } finally {
        this.setCursor(Cursor.getDefaultCursor());
        pbAddNote.setEnabled(true);
        pbClose.setEnabled(true);
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      CRMControl.getCRMFrame().handleError("An error occurred while saving the note.");
    }
  }

  private static final Logger logger = Logger.getLogger(ObjectNotesDialog.class);
  /**
   * Object type and id given to the constructor and copied into every saved note.
   */
  private final int noteObjectType;
  private final long objectId;
  private javax.swing.JTextArea edNewNote;
  private javax.swing.JTextPane edNotes;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JLabel laNotes;
  private com.ralbera.fancy.FancyButton pbAddNote;
  private com.ralbera.fancy.FancyButton pbClose;

  /**
   * Standalone launcher: picks Nimbus when installed, logging any look-and-feel failure, then
   * shows a modal ProposalNotesDialog on the event thread and exits the JVM when that dialog's
   * window is closed.
   */
  public static void main(String args[]) {
    try {
      for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
        if ("Nimbus".equals(info.getName())) {
          javax.swing.UIManager.setLookAndFeel(info.getClassName());
          break;
        }
      }
    } catch (ClassNotFoundException ex) {
      java.util.logging.Logger.getLogger(ProposalNotesDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (InstantiationException ex) {
      java.util.logging.Logger.getLogger(ProposalNotesDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
      java.util.logging.Logger.getLogger(ProposalNotesDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (javax.swing.UnsupportedLookAndFeelException ex) {
      java.util.logging.Logger.getLogger(ProposalNotesDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    }
    java.awt.EventQueue.invokeLater(new Runnable() {

      public void run() {
        ProposalNotesDialog dialog = new ProposalNotesDialog(new javax.swing.JFrame(), true);
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {

          @Override
          public void windowClosing(java.awt.event.WindowEvent e) {
            System.exit(0);
          }
        });
        dialog.setVisible(true);
      }
    });
  }
  /**
   * Declared after the constructor, but as an instance field initializer it runs before the
   * constructor body, so populateNotes finds it non-null.
   */
  private StringBuilder noteBuilder = new StringBuilder();

  /**
   * Writes the opening html and body tags with a small Verdana font, then one paragraph per note
   * in array order. The tags are left unclosed so later notes can be appended to the same builder.
   * Each stored datetime string is parsed with DateUtils and reformatted for display, and an empty
   * array leaves only the opening markup.
   */
  private void populateNotes(ObjectNoteBean[] aoNotes) {
    noteBuilder.append("<html><body style=\"font-size:8px;font-family:verdana,tahoma\">");
    for (ObjectNoteBean note : aoNotes) {
      String sDate = M2Formatter.formatDateTime2(DateUtils.parseDateTimeString(note.getDatetime()));
      noteBuilder.append(formatNote(note.getText(), sDate, note.getUserName()));
    }
    edNotes.setText(noteBuilder.toString());
  }
}
