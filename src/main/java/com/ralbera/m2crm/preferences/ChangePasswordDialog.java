/*
 * Modal dialog that collects the old password and the new one twice, checks them and hands them to
 * the data source. The static changePassword builds it over the CRM frame, sizes and centres it
 * and shows it. Save and Cancel reach pbSave_actionPerformed and pbCancel_actionPerformed through
 * the two adapter classes. save reports the first input problem through the frame's handleError
 * and calls the data source only when every check passes.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.log4j.Logger;

public class ChangePasswordDialog extends JDialog
{
  private static final Logger moLogger = Logger.getLogger(ChangePasswordDialog.class);

  JPanel panel1 = new JPanel();
  JLabel laOldPassword = new JLabel();
  JPasswordField edOldPassword = new JPasswordField();
  JLabel laNewPassword1 = new JLabel();
  JPasswordField edNewPassword1 = new JPasswordField();
  JButton pbCancel = new FancyButton(75);
  JButton pbSave   = new FancyButton(75);
  JLabel laNewPassword2 = new JLabel();
  JPasswordField edNewPassword2 = new JPasswordField();

  /**
   * Instance initializers run before the constructor body, so these texts are ready when jbInit
   * reads them.
   */
  private String ENTER_OLD_PASSWORD = translate("LAB0723");
  private String ENTER_NEW_PASSWORD = translate("LAB0724");
  private String REENTER_NEW_PASSWORD = translate("LAB0725");
  private String CANCEL = translate("LAB0031");
  private String SAVE = translate("LAB0188");
  /**
   * Static because the static changePassword passes it as the title; it is translated once, when
   * the class is loaded.
   */
  private static String CHANGE_PASSWORD = translate("TIT0030");
  private String PLEASE_ENTER_OLD_PASSWORD = translate("LAB0726");
  private String PLEASE_ENTER_NEW_PASSWORD = translate("LAB0727");
  private String NEW_PASSWORDS_DONT_MATCH = translate("LAB0728");
  private String PASSWORD_CHANGED = translate("LAB0729");

  public ChangePasswordDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // A failure while building the layout is only logged, so the caller still gets a dialog,
    // possibly incomplete.
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      moLogger.error("Exception in parseResults",ex);
    }
  }

  public ChangePasswordDialog()
  {
    this(null, "", false);
  }

  private void jbInit() throws Exception
  {
    // With a null layout every component sits at the absolute bounds set below and does not reflow
    // on resize.
    panel1.setLayout(null);
    laOldPassword.setText(ENTER_OLD_PASSWORD);
    laOldPassword.setBounds(new Rectangle(21, 25, 129, 15));
    edOldPassword.setEnabled(true);
    edOldPassword.setEditable(true);
    edOldPassword.setText("");
    edOldPassword.setBounds(new Rectangle(158, 22, 149, 21));
    laNewPassword1.setText(ENTER_NEW_PASSWORD);
    laNewPassword1.setBounds(new Rectangle(22, 56, 129, 15));
    edNewPassword1.setEditable(true);
    edNewPassword1.setText("");
    edNewPassword1.setBounds(new Rectangle(158, 53, 149, 21));
    pbCancel.setBounds(new Rectangle(156, 123, 75, 20));
    pbCancel.setText(CANCEL);
    pbCancel.addActionListener(new ChangePasswordDialog_pbCancel_actionAdapter(this));
    laNewPassword2.setText(REENTER_NEW_PASSWORD);
    laNewPassword2.setBounds(new Rectangle(23, 88, 134, 15));
    edNewPassword2.setText("");
    edNewPassword2.setBounds(new Rectangle(158, 85, 151, 21));
    pbSave.setBounds(new Rectangle(234, 123, 75, 20));
    pbSave.setText(SAVE);
    pbSave.addActionListener(new ChangePasswordDialog_pbSave_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(edNewPassword2, null);
    panel1.add(laNewPassword2, null);
    panel1.add(edOldPassword, null);
    panel1.add(pbSave, null);
    panel1.add(pbCancel, null);
    panel1.add(edNewPassword1, null);
    panel1.add(laNewPassword1, null);
    panel1.add(laOldPassword, null);

  }

  public static void changePassword()
  {
    final ChangePasswordDialog oDialog = new ChangePasswordDialog(CRMControl.getCRMFrame(),CHANGE_PASSWORD,true);
    // Replaces the size from pack so the absolutely placed fields and buttons, which reach x 309
    // and y 143, fit.
    oDialog.setSize(327,180);
    GUIManager.centerInParent(oDialog);
    // The dialog is modal, so this call returns only once Cancel or a successful Save hides it.
    oDialog.setVisible(true);
  }

  void pbCancel_actionPerformed(ActionEvent e)
  {
    moLogger.debug(getWidth() + " x " + getHeight());
    setVisible(false);
  }

  /**
   * Returns true only if all checks pass and the data source call returns; an exception from that
   * call propagates to pbSave_actionPerformed.
   */
  private boolean save()
  {
    String sOldPassword = new String(edOldPassword.getPassword());
    String sNewPassword1 = new String(edNewPassword1.getPassword());
    String sNewPassword2 = new String(edNewPassword2.getPassword());

    // Whitespace-only input counts as empty, but the untrimmed values are what get compared and
    // sent.
    if(sOldPassword.trim().length() == 0)
    {
      CRMControl.getCRMFrame().handleError(PLEASE_ENTER_OLD_PASSWORD);
      return false;
    }

    if(sNewPassword1.trim().length() == 0)
    {
      CRMControl.getCRMFrame().handleError(PLEASE_ENTER_NEW_PASSWORD);
      return false;
    }

    // The comparison is exact and untrimmed, so "abc" and "abc " are reported as not matching.
    if(!sNewPassword1.equals(sNewPassword2))
    {
      CRMControl.getCRMFrame().handleError(NEW_PASSWORDS_DONT_MATCH);
      return false;
    }

    CRMControl.getDataSource().changePassword(sOldPassword,sNewPassword1);
    CRMControl.getCRMFrame().handleMessage(PASSWORD_CHANGED);
    return true;
  }

  void pbSave_actionPerformed(ActionEvent e)
  {
    // The previous cursor is kept so the finally block restores it after success, a failed check
    // or an exception.
    Cursor oCursor = getCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try
    {
      // After a failed check the dialog stays open so the user can correct the fields.
      if(save())
       setVisible(false);
    }
    catch (Exception oException)
    {
      // Any exception from save, such as one from the data source, is logged and its message shown
      // to the user.
      moLogger.error("Exception in parseResults",oException);
      CRMControl.getCRMFrame().handleError(oException.getMessage());
    }
    finally
    {
      setCursor(oCursor);
    }
  }

  /**
   * Static so the static CHANGE_PASSWORD initializer can use it as well as the instance fields.
   */
  protected static String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }
}
