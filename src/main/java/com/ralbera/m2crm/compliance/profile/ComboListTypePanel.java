package com.ralbera.m2crm.compliance.profile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.table.BasicListTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Widget for managing a list of values that populate the combo box for this data item
 */
public class ComboListTypePanel extends JPanel implements ListSelectionListener, TranslationObserver {
  /**
   * Any failure during layout or listener setup is logged, not thrown, so the panel can still be
   * built only partly set up.
   */
  public ComboListTypePanel() {
    try {
      jbInit();
      bcInit();
    }
    catch (Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  /** Scroll containing the list of combo values */
  JScrollPane spComboList = new JScrollPane();
  /** Label on the panel */
  JLabel laComboList = new JLabel();
  /** Field for entering new combo values that go in the list */
  JTextField edValue = new JTextField();
  /** Deletes a combo value */
  JButton pbDelete = new FancyButton(50);
  /** Saves a combo value (adds or updates) */
  JButton pbSave = new FancyButton(50);
  /** Table containing the combo values */
  BasicListTable tbValues = new BasicListTable();

  /** set up the display */
  void jbInit() throws Exception {
    this.setPreferredSize(new Dimension(150, 150));
    this.setRequestFocusEnabled(true);
    this.setLayout(null);
    spComboList.getViewport().setBackground(Color.white);
    spComboList.setBounds(new Rectangle(9, 20, 241, 124));
    laComboList.setRequestFocusEnabled(true);
    laComboList.setText("Maintain Combo List");
    laComboList.setBounds(new Rectangle(10, 6, 110, 15));
    edValue.setText("");
    edValue.setBounds(new Rectangle(9, 147, 242, 21));
    pbDelete.setBounds(new Rectangle(253, 21, 50, 20));
    pbDelete.setText("Delete");
    pbDelete.addActionListener(new ComboListTypePanel_pbDelete_actionAdapter(this));
    pbSave.setBounds(new Rectangle(253, 147, 50, 20));
    pbSave.setText("Add");
    pbSave.addActionListener(new ComboListTypePanel_pbSave_actionAdapter(this));
    this.add(laComboList, null);
    this.add(spComboList, null);
    this.add(edValue, null);
    this.add(pbDelete, null);
    this.add(pbSave, null);
    spComboList.getViewport().add(tbValues, null);
    this.internationalize();
  }

  /** final setup at runtime (see {@link #jbInit()}) */
  private void bcInit() {
    // Selection changes load the chosen value into the field and switch the save button between
    // Add and Update.
    tbValues.getSelectionModel().addListSelectionListener(this);
  }

  /** The data item that we are managing the combo values for */
  private ProfileColumn moProfileColumn = null;
  /** Whether the supervisor can change things or not */
  private boolean mbEditable = false;

  /** Set the data item to manage and whether the supervisor can change things or not */
  public void setProfileColumn(ProfileColumn oProfileColumn, boolean bEditable) {
    // The editable flag is stored before the buttons are enabled; valueChanged also reads it to
    // enable Delete.
    mbEditable = bEditable;
    pbSave.setEnabled(mbEditable);
    edValue.setEnabled(mbEditable);
    moProfileColumn = oProfileColumn;
    // With a null column the table is emptied; saving or deleting afterwards would dereference the
    // null column.
    tbValues.removeAll();
    if (oProfileColumn != null) {
      tbValues.setInstances(oProfileColumn.getProfileOptions());
    }
    edValue.setText("");
  }

  /**
   * Tell whether there is a duplicate value for this column in the table
   * 
   * @param oOption - this is used when editing, so that we don't barf on self
   * @param sName - value to test by name
   * @return true if unique, false if duplicate
   */
  private boolean validateUniqueness(ProfileOption oOption, String sName) {
    // this is used when editing, so that we don't barf on self
    if (oOption != null && oOption.getName().equals(sName)) {
      return true;
    }

    // check each value visible in the table
    List oList = tbValues.getInstances();
    // Compares against every row, including the selected one; the comparison is exact and
    // case-sensitive, so "A" and "a" are both accepted.
    for (int i = 0; i < oList.size(); i++) {
      ProfileOption oTestOption = (ProfileOption) oList.get(i);
      if (oTestOption.getName().equals(sName)) {
        CRMControl.getCRMFrame().handleMessage("Please enter a unique value");
        return false;
      }
    }
    return true;
  }

  /**
   * Handles both adding and updating
   */
  private void saveValue() {
    // Whitespace is trimmed, so input made only of spaces is rejected as empty.
    String sValue = edValue.getText().trim();
    if (sValue.length() == 0) {
      CRMControl.getCRMFrame().handleMessage("Please enter a value to Save");
      return;
    }

    // A selected row means an update; no selection means a new option is added.
    ProfileOption oOption = (ProfileOption) tbValues.getSelectedInstance();
    if (!validateUniqueness(oOption, sValue)) {
      return;
    }

    if (oOption == null) { // add
      oOption = CRMControl.getDataSource().createProfileOption();
      oOption.setName(sValue);
      // The option is added to both the table and the column, so the two lists stay in step.
      tbValues.addInstance(oOption);
      moProfileColumn.addProfileOption(oOption);
    }
    else { // update
      oOption.setName(sValue);
      tbValues.redisplayInstance(oOption);
    }

    // Clearing the selection returns the panel to Add mode through valueChanged.
    tbValues.clearSelection();
    edValue.setText("");
  }

  /** Remove the selected value in the table from the table and data */
  private void deleteValue() {
    ProfileOption oOption = (ProfileOption) tbValues.getSelectedInstance();
    if (oOption == null) {
      CRMControl.getCRMFrame().handleMessage("Please select a value to delete");
      return;
    }
    // Removed from the column data first, then from the table.
    moProfileColumn.removeProfileOption(oOption);
    tbValues.removeInstance(oOption);
  }

  void pbDelete_actionPerformed(ActionEvent e) {
    deleteValue();
  }

  void pbSave_actionPerformed(ActionEvent e) {
    saveValue();
  }

  /** A new value is selected in the table, so show it on the field for editing */
  public void valueChanged(ListSelectionEvent e) {
    ProfileOption oOption = (ProfileOption) tbValues.getSelectedInstance();
    // Delete is enabled only when a row is selected and the supervisor may edit.
    pbDelete.setEnabled(oOption != null && mbEditable); // delete only if editable
    if (oOption == null) {
      edValue.setText("");
      pbSave.setText("Add");
    }
    else {
      edValue.setText(oOption.getName());
      pbSave.setText("Update");
    }
  }

  /**
   * @see com.ralbera.i18n.TranslationObserver#languageSet(java.lang.String)
   */
  public void languageSet(String sLanguageCode) {
    internationalize();
  }

  /**
   * Handy utility method, so we don't have to write Translator.translate(...)
   * 
   * @param sIdentifier - string key looked up in the current language
   * @return - the translated string
   */
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /** Update the internationalized items */
  private void internationalize() {
    laComboList.setText(translate("LAB0635"));
  }

  private static final Logger moLogger = Logger.getLogger(ComboListTypePanel.class);
}
