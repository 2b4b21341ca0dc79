/*
 * Presents a modal dialog for editing the cross-reference rows that map a BankLink client code and
 * account number to an M2 category, backed by a CSV file. On construction it lays out the table
 * and buttons, wires the buttons to actionPerformed, loads rows from the default file into the
 * table and starts editing the first cell. Every button first commits the cell being edited. Save
 * and Close both go through save, which validates, rewrites the whole file with the non-blank rows
 * and then drops blank rows from the table. Closing the window also goes through save, so the
 * dialog hides only once a save succeeds.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class BankLinkXRefGUI extends JDialog implements ActionListener
{
  /**
   * The order matters: components must exist and be wired before load fills the table, and load
   * always leaves at least one row so editCellAt(0, 0) has a cell to edit.
   */
  public BankLinkXRefGUI() throws Exception {
    jbInit();
    bcInit();

    this.load();
    tbXRefs.editCellAt(0, 0);
  }

  private void jbInit() throws Exception {

    this.setTitle("Maintain Bank Link Category References");
    paSouth.setLayout(borderLayout1);
    // paSouth1 and paSouth3 use absolute positioning, so their buttons depend on the setBounds
    // calls; paSouth2 keeps JPanel's default FlowLayout for Delete and Add.
    paSouth1.setLayout(null);
    paSouth1.setPreferredSize(new Dimension(100, 30));
    paSouth.setMinimumSize(new Dimension(1, 1));
    pbClose.setBounds(new Rectangle(5, 5, 70, 25));
    pbClose.setPreferredSize(new Dimension(70, 25));
    pbClose.setText("Close");
    pbAdd.setPreferredSize(new Dimension(70, 25));
    pbAdd.setText("Add");
    pbDelete.setPreferredSize(new Dimension(70, 25));
    pbDelete.setText("Delete");
    paSouth3.setPreferredSize(new Dimension(100, 35));
    paSouth3.setLayout(null);
    pbSave.setBounds(new Rectangle(25, 5, 70, 25));
    pbSave.setPreferredSize(new Dimension(70, 25));
    pbSave.setText("Save");
    paSouth2.setPreferredSize(new Dimension(135, 30));
    getContentPane().add(spXRefs, BorderLayout.CENTER);
    getContentPane().add(paSouth, BorderLayout.SOUTH);
    spXRefs.getViewport().add(tbXRefs, null);
    paSouth.add(paSouth1, BorderLayout.WEST);
    paSouth1.add(pbClose, null);
    paSouth.add(paSouth2, BorderLayout.CENTER);
    paSouth2.add(pbDelete, null);
    paSouth2.add(pbAdd, null);
    paSouth.add(paSouth3, BorderLayout.EAST);
    paSouth3.add(pbSave, null);
  }


  JScrollPane spXRefs = new JScrollPane();
  JTable tbXRefs = new BankLinkXRefTable();

  /**
   * Holds the components registered in bcInit and is installed as this dialog's focus traversal
   * policy.
   */
  private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

  private void bcInit() throws Exception {
    this.getContentPane().setBackground(Color.white);
    spXRefs.setBackground(Color.white);
    spXRefs.getViewport().setBackground(Color.white);

    // The buttons set no action command, so Swing reports their text instead, and that text is
    // what actionPerformed compares against.
    pbClose.addActionListener(this);
    pbDelete.addActionListener(this);
    pbAdd.addActionListener(this);
    pbSave.addActionListener(this);

    ComponentHolder oComponentHolder = new ComponentHolder();
    oComponentHolder.add(tbXRefs);
    oComponentHolder.add(pbClose);
    oComponentHolder.add(pbAdd);
    oComponentHolder.add(pbDelete);
    oComponentHolder.add(pbSave);
    moFocusPolicy.add(oComponentHolder);
    this.setFocusTraversalPolicy(moFocusPolicy);
  }

  /**
   * Set by load and reused by save, so a save always overwrites the same file that was read.
   */
  private File moLoadedFile = null;

  JPanel paSouth = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel paSouth1 = new JPanel();
  JButton pbClose = new JButton();
  JPanel paSouth2 = new JPanel();
  JButton pbAdd = new JButton();
  JButton pbDelete = new JButton();
  JPanel paSouth3 = new JPanel();
  JButton pbSave = new JButton();

  private void load() throws Exception {
    moLoadedFile = BankLinkXRefs.getDefaultFile();
    System.out.println("BankLinkXRefGUI loading from " + moLoadedFile.getAbsolutePath());
    List oInstances = new ArrayList(0);
    // A missing file is not an error; the table then starts with only the placeholder row added
    // below.
    if (moLoadedFile.exists()) {
      BankLinkXRefs oBankLinkXRefs = new BankLinkXRefs(moLoadedFile);
      oInstances = oBankLinkXRefs.getInstances();
    }
    // Keeps one blank row so the user has somewhere to type; blank rows are not written on save.
    if (oInstances.size() == 0) {
      oInstances.add(new BankLinkXRef("", "", ""));
    }

    BankLinkXRefTable oTable = (BankLinkXRefTable)tbXRefs;
    oTable.setInstances(oInstances);
  }

  public void actionPerformed(ActionEvent oActionEvent)  {
    try {
      String sCommand = oActionEvent.getActionCommand();

      BankLinkXRefTable oTable = (BankLinkXRefTable)tbXRefs;
      // Commits any in-progress cell edit so the typed value reaches the model before rows are
      // added, deleted or saved.
      oTable.stopEditing();

      System.out.println("Command = " + sCommand);
      if (sCommand.equals("Add")) {
        oTable.addNewRow();
      }
      else if (sCommand.equals("Delete")) {
        oTable.removeInstances(oTable.getSelectedInstances());
      }
      else if (sCommand.equals("Save")) {
        save(true);
      }
      else if (sCommand.equals("Close")) {
        saveAndClose();
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  private void close() {
    System.out.println("closing...");
    this.setVisible(false);

  }

  private void showMessage(String sMessage) {
    JOptionPane.showMessageDialog(this, sMessage);
  }

  private boolean validateForSave(List oInstances) throws Exception {
    boolean bResult = true; // assume the best

    for (int i = 0; i < oInstances.size(); i++) {
      BankLinkXRef oXRef = (BankLinkXRef) oInstances.get(i);
      if (!oXRef.isBlank() && oXRef.getM2Category().trim().length() == 0) {
        this.showMessage("Please select an M2 Category for Line " + (i+1));
        bResult = false;
      }
    }

    return bResult;
  }

  private boolean save(boolean bShowMessage) throws Exception {
    System.out.println("saving...");

    BankLinkXRefTable oTable = (BankLinkXRefTable)tbXRefs;
    oTable.stopEditing();
    List oInstances = oTable.getInstances();
    if (!validateForSave(oInstances))
      return false;

    List oBlankInstances = new ArrayList();
    // Opening with append set to false truncates the file, so the rows written replace everything
    // it held.
    FileWriter oWriter = new FileWriter(moLoadedFile, false);
    try {
      // Column order here (client code, account, category) must match the positional indices read
      // by BankLinkXRefs.loadCategoryCrossRefs.
      oWriter.write("\"BankLink Code\",\"BankLink AccountNo\",\"m2 Category\"" + "\n");


      for (int i = 0; i < oInstances.size(); i++) {
        BankLinkXRef oXRef = (BankLinkXRef) oInstances.get(i);
        if (oXRef.isBlank()) {
          oBlankInstances.add(oXRef);
        }
        else {
          oWriter.write('"' + oXRef.getClientRef().trim() + "\",");
          oWriter.write('"' + oXRef.getBLAccount().trim() + "\",");
          oWriter.write('"' + oXRef.getM2Category().trim() + "\"\n");
        }
      }
    }
    finally {
      oWriter.close();
    }
    // Blank rows are dropped only after the file is written, so the table then matches the saved
    // rows.
    oTable.removeInstances(oBlankInstances);

    System.out.println("BankLinkXRefGUI: Data saved to " + moLoadedFile.getAbsolutePath());
    if (bShowMessage)
      showMessage("Save Complete.");
    return true;
  }


  /**
   * Blocks until the dialog is hidden because it is modal. Construction or load failures are
   * printed and their message is shown in a message box.
   */
  public static void maintainXRefs() {

    try {
      BankLinkXRefGUI oGUI = new BankLinkXRefGUI();
      oGUI.pack();
      oGUI.setModal(true);
      GUIManager.center(oGUI);
      oGUI.setVisible(true);
    }
    catch(Exception e) {
      e.printStackTrace();
      String sMessage = e.getMessage();
      JOptionPane.showMessageDialog(null, sMessage);
    }
  }

  /**
   * A failed validation leaves the dialog open; an exception is printed and its message shown,
   * also without closing.
   */
  private void saveAndClose() {
    try {
      if (this.save(false)) {
        close();
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      showMessage(e.getMessage());
    }
  }

  /**
   * WINDOW_CLOSING is not passed to super, so the default close operation does not run; the dialog
   * hides only through saveAndClose when the save succeeds.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      saveAndClose();
    } else {
      super.processWindowEvent(e);
    }
  }
}
