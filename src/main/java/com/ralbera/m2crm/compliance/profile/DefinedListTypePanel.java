/*
 * Lets a user maintain the options of a defined-list profile column in a single table, each option
 * having a list item name and an abbreviation. Selecting a row loads both values into the text
 * fields and switches Save to its update caption; clearing the selection empties the fields and
 * restores the add caption. Save requires both fields to be non-empty and each value to be unique
 * among the table's rows. It then either creates an option on the column or updates the selected
 * one, while Delete removes the selected option from the column and the table. The panel is its
 * own selection listener, and setProfileColumn must supply the column before any save or delete.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileOption;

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
 * Panel for editing a defined list profile column.
 */

public 
class DefinedListTypePanel
    extends JPanel
    implements TranslationObserver, ListSelectionListener
{
    /**
     * Widgets are built before the listener is attached; an exception is logged and not rethrown,
     * so a failure in jbInit leaves the listener unattached.
     */
    public 
    DefinedListTypePanel() 
    {
        try 
        {
            jbInit();
            bcInit();
        }
        catch (Exception ex) 
        {
            moLogger.error("Exception", ex);
        }
    }




    // UI STUFF 
    JScrollPane         spDefinedList = new JScrollPane();
    JLabel              laDefinedList = new JLabel();
    JTextField          edValue = new JTextField();
    JButton             pbDelete = new FancyButton(75);
    JButton             pbSave = new FancyButton(50);
    DefinedListTable    tbValues = new DefinedListTable();
    JTextField          edKYCAbbreviation = new JTextField();
    /**
     * Fallback captions and messages, each replaced by internationalize.
     */
    private String      msAdd = "Add";
    private String      msUpdate = "Update";
    private String      msPleaseSelectValueToDelete = "Please select a value to delete";
    private String      msPleaseEnterValueToSave = "Please enter a value to Save";
    private String      msPleaseEnterAbbrevToSave = "Please enter an abbreviation to Save";
    private String      msPleaseEnterUniqueKYCAbbrev = "Please enter a unique \"KYC Abbreviation\" value";
    private String      msPleaseEnterUniqueListItem = "Please enter a unique \"List Item\" value";

    void jbInit() throws Exception
    {
        setPreferredSize(new Dimension(150, 150));
        setRequestFocusEnabled(true);
        // Null layout: all children sit at the absolute bounds below, with the name and
        // abbreviation fields sharing the row under the table.
        setLayout(null);
        spDefinedList.getViewport().setBackground(Color.white);
        spDefinedList.setBounds(new Rectangle(9, 20, 618, 124));
        laDefinedList.setRequestFocusEnabled(true);
        laDefinedList.setText("Maintain Defined List");
        laDefinedList.setBounds(new Rectangle(10, 6, 110, 15));
        edValue.setText("");
        edValue.setBounds(new Rectangle(9, 147, 309, 21));
        pbDelete.setBounds(new Rectangle(629, 21, 75, 20));
        pbDelete.setText("Delete");
        pbDelete.addActionListener(new DefinedListTypePanel_pbDelete_actionAdapter(this));
        pbSave.setBounds(new Rectangle(629, 147, 50, 20));
        pbSave.setText("Add");
        pbSave.addActionListener(new DefinedListTypePanel_pbSave_actionAdapter(this));
        edKYCAbbreviation.setBounds(new Rectangle(320, 147, 308, 21));
        add(laDefinedList, null);
        add(spDefinedList, null);
        add(edValue, null);
        add(edKYCAbbreviation, null);
        add(pbSave, null);
        add(pbDelete, null);
        spDefinedList.getViewport().add(tbValues, null);
        // Runs last, so the translations replace the literal captions above.
        internationalize();
    }

    private void    bcInit()
    {
        // The panel itself handles selection changes in valueChanged.
        tbValues.getSelectionModel().addListSelectionListener(this);
        pbSave.setEnabled(false);
        pbDelete.setEnabled(false);
    }

    private ProfileColumn moProfileColumn = null;
    private boolean mbEditable = false;

    public void setProfileColumn(ProfileColumn oProfileColumn, boolean bEditable)
    {
        mbEditable = bEditable;
        // Save follows the editable flag at once; Delete waits for a row selection in
        // valueChanged.
        pbSave.setEnabled(mbEditable);
        edValue.setEnabled(mbEditable);
        edKYCAbbreviation.setEnabled(mbEditable);
        moLogger.debug("setProfileColumn : " + oProfileColumn);
        moProfileColumn = oProfileColumn;
        tbValues.removeAll();
        // Rows are loaded only for a non-null column.
        if (oProfileColumn != null)
        {
            tbValues.setInstances(oProfileColumn.getProfileOptions());
        }
        edValue.setText("");
    }

    /**
     * Checks sName case-sensitively against every row's name; on a match it shows the unique list
     * item message and returns false. With rows Low and High: keeping selected Low as Low passes,
     * renaming it to High fails, and adding Medium passes.
     */
    private boolean validateNameUniqueness(ProfileOption oOption, String sName)
    {
        // Allow the new name if it's the same as the edited option.
        if (oOption != null &&
            oOption.getName().equals(sName))
        {
            return true;
        }
        List oList = tbValues.getInstances();
        for (int i=0; i<oList.size(); i++)
        {
            ProfileOption oTestOption = (ProfileOption)oList.get(i);
            if (oTestOption.getName().equals(sName))
            {
                CRMControl.getCRMFrame().handleMessage(msPleaseEnterUniqueListItem);
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule for abbreviations: with L and H in use, a new option abbreviated H fails, while
     * the selected L keeping L passes. Each row's abbreviation must be non-null, since equals is
     * called on it.
     */
    private boolean validateAbbreviationUniqueness(ProfileOption oOption, String sAbbreviation)
    {
        // Allow the new abbreviation if it's the same as the edited option's.
        if (oOption != null &&
            oOption.getAbbreviation().equals(sAbbreviation))
        {
            return true;
        }
        List oList = tbValues.getInstances();
        for (int i=0; i<oList.size(); i++)
        {
            ProfileOption oTestOption = (ProfileOption)oList.get(i);
            if (oTestOption.getAbbreviation().equals(sAbbreviation))
            {
                CRMControl.getCRMFrame().handleMessage(msPleaseEnterUniqueKYCAbbrev);
                return false;
            }
        }
        return true;
    }

    private void        saveValue()
    {
        // Both fields are trimmed, so spaces alone count as empty; the name is checked first, so
        // with both fields empty only the name message appears.
        String sValue = edValue.getText().trim();
        if (sValue.length() == 0)
        {
            CRMControl.getCRMFrame().handleMessage(msPleaseEnterValueToSave);
            return;
        }
        String sAbbreviation = edKYCAbbreviation.getText().trim();
        if (sAbbreviation.length() == 0)
        {
            CRMControl.getCRMFrame().handleMessage(msPleaseEnterAbbrevToSave);
            return;
        }
        // The selection decides update versus add; the name check runs before the abbreviation
        // check, so only the first failure is reported.
        ProfileOption oOption = tbValues.getSelectedInstance();
        if (!validateNameUniqueness(oOption, sValue))
            return;
        if (!validateAbbreviationUniqueness(oOption, sAbbreviation))
            return;
        if (oOption == null)
        {
            // A new option gets both values before it joins the column and the table.
            oOption = CRMControl.getDataSource().createProfileOption();
            oOption.setName(sValue);
            oOption.setAbbreviation(sAbbreviation);
            moProfileColumn.addProfileOption(oOption);
            tbValues.addInstance(oOption);
        }
        else
        {
            oOption.setName(sValue);
            oOption.setAbbreviation(sAbbreviation);
            // An update changes the option in place and redraws its row.
            tbValues.redisplayInstance(oOption);
        }
        // Both fields are emptied for the next entry.
        tbValues.clearSelection();
        edValue.setText("");
        edKYCAbbreviation.setText("");
    }

    private void        deleteValue()
    {
        ProfileOption oOption = tbValues.getSelectedInstance();
        if (oOption == null)
        {
            CRMControl.getCRMFrame().handleMessage(msPleaseSelectValueToDelete);
            return;
        }
        // Removed from the column's data first, then from the table.
        moProfileColumn.removeProfileOption(oOption);
        tbValues.removeInstance(oOption);
    }


    void pbDelete_actionPerformed(ActionEvent e)
    {
        deleteValue();
    }

    void pbSave_actionPerformed(ActionEvent e)
    {
        saveValue();
    }

    // implement the ListSelectionListener             
    public void valueChanged(ListSelectionEvent e) 
    {
        ProfileOption oOption = tbValues.getSelectedInstance();

        // Delete needs a selected row and an editable panel; Save keeps its enabled state and only
        // changes its caption.
        pbDelete.setEnabled(oOption != null && mbEditable);
        if (oOption == null)
        {
            edValue.setText("");
            edKYCAbbreviation.setText("");
            pbSave.setText(msAdd);
        }
        else
        {
            edValue.setText(oOption.getName());
            edKYCAbbreviation.setText(oOption.getAbbreviation());
            pbSave.setText(msUpdate);
        }
    }


    // implementation of com.ralbera.i18n.TranslationObserver interface.
    public void languageSet(String sLanguageCode)
    {
        // Reapplies every caption and message, setting Save to the add caption.
        internationalize();
    }

    private String translate(String sIdentifier)
    {
      return (Translator.translate(sIdentifier));
    }

    private void internationalize()
    {
        laDefinedList.setText(translate("LAB0784"));
        pbDelete.setText(translate("LAB0078"));

        msAdd = translate("LAB0009");
        msUpdate = translate("LAB0231");
        pbSave.setText(msAdd);

        msPleaseSelectValueToDelete = translate("LAB0785");
        msPleaseEnterValueToSave = translate("LAB0781");
        msPleaseEnterAbbrevToSave = translate("LAB0786");
        msPleaseEnterUniqueKYCAbbrev = translate("LAB0787");
        msPleaseEnterUniqueListItem = translate("LAB0788");
    }

    private static final Logger moLogger = 
            Logger.getLogger(DefinedListTypePanel.class);

}
