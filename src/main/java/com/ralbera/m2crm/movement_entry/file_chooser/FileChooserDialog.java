/*
 * A modal dialog wraps a FileChooserPanel with Cancel and OK buttons and returns the file or
 * directory the user picks. getFile or getDirectory sets the panel's mode, clears moSelectedFile
 * and calls show, which blocks because the dialog is modal. OK, a double click in the file table,
 * or Cancel set moSelectedFile and hide the dialog, and the caller then reads that field. Closing
 * the window any other way leaves it null.
 */
package com.ralbera.m2crm.movement_entry.file_chooser;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FileChooserDialog extends JDialog {
  private JPanel paMain = new JPanel(new BorderLayout());
  private JPanel paButtons = new JPanel(new GridBagLayout());
  private FileChooserPanel paFileChooser = new FileChooserPanel();
  private JButton pbOK = new JButton();
  private JButton pbCancel = new JButton();
  private File moSelectedFile = null;

  public FileChooserDialog(Frame oFrame, String sTitle) {
    super(oFrame, sTitle, true);
    try {
      jbInit();
      internationalize();
      GUIManager.normalizeComponents(new JComponent[] {pbCancel, pbOK});
      setup();
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void setup() {
    // A double click in the file table acts like pressing OK, so it goes through the same
    // existence check in selectAndClose.
    MouseAdapter oClickListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() == 2) {
          selectAndClose();
        }
      }
    };
    paFileChooser.getTable().addMouseListener(oClickListener);
  }

  public FileChooserDialog() {
    this(null, "");
  }

  private void jbInit() throws Exception {
    pbOK.setText("OK");
    pbOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent oEvent) {
        performOk();
      }
    });
    pbCancel.setText("Cancel");
    pbCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent oEvent) {
        performCancel();
      }
    });
    this.getContentPane().add(paMain);
    paMain.add(paButtons, BorderLayout.SOUTH);
    paMain.add(paFileChooser, BorderLayout.CENTER);
    // Cancel's cell has weightx 1.0 and OK's has 0.0, so Cancel's cell takes all extra width and
    // keeps Cancel at the left while OK stays at the right edge.
    paButtons.add(pbCancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(5, 5, 5, 5), 0,
                                                   0));
    paButtons.add(pbOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.NONE,
                                               new Insets(5, 5, 5, 5), 0,
                                               0));
  }

  private void closeDialog() {
    this.hide();
  }

  /**
   * moSelectedFile is reset before show because the dialog can be reused, and a window close never
   * touches the field, so it would otherwise return the previous call's choice. show returns only
   * after closeDialog hides the modal dialog.
   */
  public File getFile() {
    paFileChooser.setSelectDirectory(false);
    moSelectedFile = null;
    show();
    return moSelectedFile;
  }

  public File getDirectory() {
    paFileChooser.setSelectDirectory(true);
    moSelectedFile = null;
    show();
    return moSelectedFile;
  }

  private void performCancel() {
    moSelectedFile = null;
    closeDialog();
  }

  /**
   * A null selection, or a path that no longer exists on disk, keeps the dialog open and shows a
   * message. Only an existing file or directory is stored and ends the modal wait.
   */
  private void selectAndClose() {
    File oSelectedFile = paFileChooser.getSelectedFile();
    if (oSelectedFile == null || !(oSelectedFile.exists())) {
      JOptionPane.showMessageDialog(this,
                                    "Please select a file"
          );
    }
    else {
      moSelectedFile = oSelectedFile;
      closeDialog();
    }
  }

  private void performOk() {
    selectAndClose();
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /**
   * Runs after jbInit, so these translated labels replace the fixed "OK" and "Cancel" texts set
   * there.
   */
  private void internationalize() {
    pbOK.setText(translate("LAB0147"));
    pbCancel.setText(translate("LAB0031"));
  }

}
