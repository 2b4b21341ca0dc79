/*
 * Declares the services that UI code can ask of the application window: the data source, message,
 * error and confirmation dialogs, progress dialogs for long tasks, a date picker, an input dialog,
 * foreground and background task launching, absolutely positioned popup panels and a glass cover
 * over the main panel. Apart from one shared colour constant it holds no state, and each behaviour
 * is left to the implementing class.
 */
package com.ralbera.m2crm;

import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.InputDialogListener;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public interface M2UserInterface {
  /**
   * Black at alpha 75 of 255, so whatever is painted with it darkens what lies beneath while
   * leaving it visible.
   */
  public final static Color BACKPANE_COLOUR = new Color(0, 0, 0, 75);

  public M2DataSource getDataSource();
  public void handleMessage(String sMessage);
  public void handleMessageLater(String sMessage);
  public void handleError(String sError);
  public void showProgressDialog(String sTitle, LongIndeterminateTask oTask);
  public void showProgressDialog(String sTitle, LongDeterminateTask oTask);

  public void clearSelectedClients();
  public boolean showYesNoDialog(String sMessage);
  public boolean showOkCancelDialog(String sMessage);
  public boolean showOkCancelDialog(Component oParent, String sMessage);
  /**
   * Returns an int rather than a boolean because three outcomes must be told apart.
   */
  public int showYesNoCancelDialog(String sMessage);
  
  public void showDatePicker(JButton oButton, DateTextField oDateField);
  
  public boolean showOkDialog(String sMessage);

  public void showInputDialog(String sAction, int iTabIndex, int iX, int iY, InputDialogListener oListener);
  public void startTask(Runnable oTask, String sTitle);
  public void startTask(Runnable oTask, String sTitle, JLabel oStatusLabel);
  public void closeInputDialog();
  public void startBackgroundTask(Runnable oTask, String sTitle);
  public void displayAbsolutePopupPanel(int x, int y, int width, int height, JPanel oPopupPanel);
  public void removeAbsolutePopupPanel(JPanel oPopupPanel);
  public void glassCoverMainPanel();
  public void removeGlassCover();
  
  public void handleMessageNew(String sMessage, String sCaption, JDialog oView);
  public void handleMessageNew(String sMessage, String sCaption, JFrame oView);
  public boolean confirmNew(String sMessage, String sCaption, JDialog oView, String sOKValue, String sCancelValue);  
  public boolean confirmNew(String sMessage, String sCaption, JFrame oView, String sOKValue, String sCancelValue);  
  
}
