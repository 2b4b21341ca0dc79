/*
 * Shows a proposal's notes as HTML in a read-only text pane and adds new notes one at a time. The
 * notes come once, at construction, from ProposalController's current notes: populateNotes opens
 * an HTML body in noteBuilder and appends each note to it. Each added note is appended to the same
 * builder after ProposalController has saved it, and the whole text is then set into the pane
 * again.
 */
package com.ralbera.m2crm.clients.proposals;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.proposals.ProposalNoteBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Cursor;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Dialog showing the notes of the current proposal, oldest first, and adding new ones through the
 * proposal controller.
 */
public class ProposalNotesDialog extends javax.swing.JDialog {

  /**
   * The notes are loaded while the dialog is built, so it shows the notes that are current at that
   * moment.
   */
  public ProposalNotesDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    GUIManager.centerInParent(this);
    populateNotes(ProposalController.getInstance().getCurrentNotes());
  }

  private void initComponents() {

    laNotes = new javax.swing.JLabel();
    jScrollPane2 = new javax.swing.JScrollPane();
    edNewNote = new javax.swing.JTextArea();
    pbClose = new com.ralbera.fancy.FancyButton();
    pbAddNote = new com.ralbera.fancy.FancyButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    edNotes = new javax.swing.JTextPane();
    jLabel1 = new javax.swing.JLabel();

    // The window's close box disposes the dialog, whereas the Close button only hides it.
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
    // HTML content lets the bold dates and paragraphs built by formatNote render.
    edNotes.setContentType("text/html"); // NOI18N
    edNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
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

    // Sizes the dialog before the constructor centres it in its parent.
    pack();
  }

  private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {
    setVisible(false);
  }

  /**
   * One note as a paragraph: its date in bold, then the text.
   */
  private String formatNote(String sText, String sDatetime) {
    // Given the text Hello and a date stamp D, it returns <p><b>D</b><br/>Hello</p>.
    StringBuilder oResult = new StringBuilder();
    oResult.append("<p><b>");
    oResult.append(sDatetime);
    oResult.append("</b><br/>");
    oResult.append(sText);
    oResult.append("</p>");
    return oResult.toString();
  }

  private void pbAddNoteActionPerformed(java.awt.event.ActionEvent evt) {
    // Blank or whitespace-only input is refused before anything is sent.
    if (edNewNote.getText().trim().length() == 0) {
      CRMControl.getCRMFrame().handleError("Please enter a note to add first.");
      return;
    }
    try {
      // The wait cursor and disabled buttons stop a second add or a close while the save runs.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      pbAddNote.setEnabled(false);
      pbClose.setEnabled(false);
      try {
        // Saved first: if addNote throws, the lines below are skipped, so a failed note is not
        // shown and stays in the entry box for another try.
        ProposalController.getInstance().addNote(edNewNote.getText().trim());
        // The shown stamp is the local time of the add, formatted the same way as the loaded
        // notes.
        noteBuilder.append(formatNote(edNewNote.getText(), M2Formatter.formatDateTime2(new Date())));
        // The pane is reset from the whole builder, so earlier notes stay above the new one.
        edNotes.setText(noteBuilder.toString());
        edNewNote.setText("");
        edNewNote.requestFocusInWindow();
      } finally {
        // Runs after success and failure alike, so the dialog does not stay busy.
        this.setCursor(Cursor.getDefaultCursor());
        pbAddNote.setEnabled(true);
        pbClose.setEnabled(true);
      }
    } catch (Exception e) {
      // An exception reaches this point only after the finally block has restored the cursor and
      // buttons.
      logger.error(e.getMessage(), e);
      CRMControl.getCRMFrame().handleError("An error occurred while saving the note.");
    }
  }

  /**
   * Holds the HTML of every note shown so far, starting with the body tag written by
   * populateNotes; it only grows.
   */
  private StringBuilder noteBuilder = new StringBuilder();

  private void populateNotes(List<ProposalNoteBean> notes) {
    noteBuilder.append("<html><body style=\"font-size:8px;font-family:verdana,tahoma\">");
    // A null list leaves the pane with just the opening body tag, so no notes show.
    if (notes != null) {
      for (ProposalNoteBean note : notes) {
        // Each stored date-time string is parsed and then reformatted with the same formatter used
        // for new notes.
        String sDate = M2Formatter.formatDateTime2(DateUtils.parseDateTimeString(note.getDatetime()));
        noteBuilder.append(formatNote(note.getText(), sDate));
      }
    }
    edNotes.setText(noteBuilder.toString());
  }

  private static final Logger logger = Logger.getLogger(ProposalNotesDialog.class);
  private javax.swing.JTextArea edNewNote;
  private javax.swing.JTextPane edNotes;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JLabel laNotes;
  private com.ralbera.fancy.FancyButton pbAddNote;
  private com.ralbera.fancy.FancyButton pbClose;
}
