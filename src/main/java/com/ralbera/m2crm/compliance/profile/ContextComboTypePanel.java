/*
 * Lets a user maintain the options of one profile column, where each entry is tied to an option of
 * another column. The left table lists the first column's options. Selecting one fills the right
 * table with the options the edited column holds for it. Selecting a right-hand row loads its name
 * into the text field and switches Save to its update caption. Save either creates a new option
 * linked to the selected left option or renames the selected one, and Delete removes it from both
 * the column and the table. The constructor builds the widgets before wiring the listeners, and
 * setProfileColumn must supply the columns before any save or delete, since both use the edited
 * column.
 */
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
import java.util.ArrayList;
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
 * Panel for editing a context combo profile column.
 */

public
class ContextComboTypePanel
    extends JPanel
    implements TranslationObserver
{
    /**
     * Builds and places the widgets, then wires the selection listeners; an exception is logged
     * and not rethrown, so a failure in jbInit leaves the listeners unattached.
     */
    public
    ContextComboTypePanel()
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
    JScrollPane         spColumn1Values = new JScrollPane();
    JLabel              laContextCombo = new JLabel();
    JTextField          edValue = new JTextField();
    JButton             pbDelete = new FancyButton(50);
    JButton             pbSave = new FancyButton(50);
    /**
     * Options of the first column; its selection decides which options the right table shows.
     */
    BasicListTable      tbColumn1Values = new BasicListTable();
    JScrollPane         spValues = new JScrollPane();
    /**
     * Options of the edited column for the selected left option; save, rename and delete act on
     * these rows.
     */
    BasicListTable      tbValues = new BasicListTable();
    /**
     * Fallback captions and messages; internationalize replaces each one with its translation at
     * construction and on every language change.
     */
    private String      msUpdate = "Update";
    private String      msAdd = "Add";
    private String      msPleaseEnterUniqueValue = "Please enter a unique value";
    private String      msPleaseEnterValueToSave = "Please enter a value to Save";

    void jbInit() throws Exception
    {
        setPreferredSize(new Dimension(150, 150));
        setRequestFocusEnabled(true);
        // Null layout: every child sits at the absolute bounds set below, so moving or resizing
        // one means editing its rectangle.
        setLayout(null);
        spColumn1Values.getViewport().setBackground(Color.white);
        spColumn1Values.setBounds(new Rectangle(9, 20, 241, 124));
        laContextCombo.setRequestFocusEnabled(true);
        laContextCombo.setText("Maintain Context Combo");
        laContextCombo.setBounds(new Rectangle(10, 6, 166, 15));
        edValue.setText("");
        edValue.setBounds(new Rectangle(260, 147, 235, 21));
        pbDelete.setBounds(new Rectangle(502, 21, 50, 20));
        pbDelete.setText("Delete");
        pbDelete.addActionListener(new ContextComboTypePanel_pbDelete_actionAdapter(this));
        pbSave.setBounds(new Rectangle(503, 148, 50, 20));
        pbSave.setText("Add");
        pbSave.addActionListener(new ContextComboTypePanel_pbSave_actionAdapter(this));
        spValues.getViewport().setBackground(Color.white);
        spValues.setBounds(new Rectangle(259, 20, 235, 124));
        add(laContextCombo, null);
        add(spColumn1Values, null);
        spColumn1Values.getViewport().add(tbColumn1Values, null);
        add(spValues, null);
        add(edValue, null);
        add(pbDelete, null);
        add(pbSave, null);
        spValues.getViewport().add(tbValues, null);
        // Runs last so the translated texts overwrite the literal captions set above.
        internationalize();
    }

    private void    bcInit()
    {
        // Both buttons start disabled; only the selection handlers enable them, and only when the
        // panel is editable.
        pbSave.setEnabled(false);
        pbDelete.setEnabled(false);
        tbColumn1Values.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged (ListSelectionEvent e)
                {
                    column1valuesSelectionChange();
                }
            }
        );
        tbValues.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged (ListSelectionEvent e)
                {
                    valuesTableSelectionChange();
                }
            }
        );
    }

    private void    valuesTableSelectionChange()
    {
        ProfileOption oOption = (ProfileOption)tbValues.getSelectedInstance();

        // Delete needs a right-hand selection and an editable panel; with no selection the field
        // is cleared and Save reverts to the add caption, so the next save creates a new option.
        pbDelete.setEnabled(oOption != null && mbEditable);
        if (oOption == null)
        {
            edValue.setText("");
            pbSave.setText(msAdd);
        }
        else
        {
            edValue.setText(oOption.getName());
            pbSave.setText(msUpdate);
        }
    }

    private void    column1valuesSelectionChange()
    {
        ProfileOption oOption = (ProfileOption)tbColumn1Values.getSelectedInstance();

        // Save is enabled only while a left option is selected, because a new option is linked to
        // that selection; deselecting shows the shared empty list in the right table.
        pbSave.setEnabled(oOption != null && mbEditable);
        if (oOption != null)
        {
            tbValues.setInstances(moProfileColumn.getProfileOptions(oOption));
        }
        else
        {
            tbValues.setInstances(moEmptyList);
        }
    }

    private ProfileColumn moProfileColumn1 = null;
    private ProfileColumn moProfileColumn = null;
    private boolean mbEditable = false;

    /**
     * Must be called before any save or delete. The left table is refilled only when both columns
     * are non-null.
     */
    public void setProfileColumn(ProfileColumn oProfileColumn1, ProfileColumn oProfileColumn, boolean bEditable)
    {
        mbEditable = bEditable;
        moProfileColumn = oProfileColumn;
        moProfileColumn1 = oProfileColumn1;
        // Only the text field follows the editable flag here; the buttons follow it through the
        // selection handlers.
        edValue.setEnabled(mbEditable);
        tbColumn1Values.removeAll();
        tbValues.removeAll();
        if ((oProfileColumn1 != null) &&
            (oProfileColumn != null))
        {
            tbColumn1Values.setInstances(oProfileColumn1.getProfileOptions());
        }
        edValue.setText("");
    }

    /**
     * Returns true when sName matches no row of the right table, compared case-sensitively; on a
     * match it shows the unique-value message and returns false. With rows Red and Blue: keeping
     * selected Red as Red passes at once, renaming it to Blue fails, and adding Green passes.
     */
    private boolean validateUniqueness(ProfileOption oOption, String sName)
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
                CRMControl.getCRMFrame().handleMessage(msPleaseEnterUniqueValue);
                return false;
            }
        }
        return true;
    }

    private void        saveValue()
    {
        // Trimmed first, so a field holding only spaces counts as empty and a stored name never
        // has outer spaces.
        String sValue = edValue.getText().trim();
        if (sValue.length() == 0)
        {
            CRMControl.getCRMFrame().handleMessage(msPleaseEnterValueToSave);
            return;
        }
        // A selected right-hand row means rename; none means add.
        ProfileOption oOption = (ProfileOption)tbValues.getSelectedInstance();
        if (!validateUniqueness(oOption, sValue))
            return;
        if (oOption == null)
        {
            ProfileOption oDefinedListOption = (ProfileOption)tbColumn1Values.getSelectedInstance();

            // The new option is attached to the edited column and linked to the selected left
            // option, so it belongs under that option's right-hand list.
            oOption = CRMControl.getDataSource().createProfileOption();
            moProfileColumn.addProfileOption(oOption);
            oOption.setName(sValue);
            oOption.setDefinedListOption(oDefinedListOption);
            tbValues.addInstance(oOption);
        }
        else
        {
            oOption.setName(sValue);
            tbValues.redisplayInstance(oOption);
        }
        // Leaves the field empty for the next entry.
        tbValues.clearSelection();
        edValue.setText("");
    }

    private void        deleteValue()
    {
        ProfileOption oOption = (ProfileOption)tbValues.getSelectedInstance();
        if (oOption == null)
        {
            CRMControl.getCRMFrame().handleMessage("Please select a value to delete");
            return;
        }
        // Removed from the column's data first, then from the table's rows.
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

    /**
     * Shared empty list shown in the right table while no left option is selected.
     */
    private final List moEmptyList = new ArrayList();

    // implementation of com.ralbera.i18n.TranslationObserver interface.
    public void languageSet(String sLanguageCode)
    {
        // Re-reads every caption and message for the new language.
        internationalize();
    }

    private String translate(String sIdentifier)
    {
        return (Translator.translate(sIdentifier));
    }

    private void internationalize()
    {
        laContextCombo.setText(translate("LAB0779"));
        pbDelete.setText(translate("LAB0077"));

        msUpdate = translate("LAB0231");
        msAdd = translate("LAB0009");
        pbSave.setText(msAdd);

        msPleaseEnterUniqueValue = translate("LAB0780");
        msPleaseEnterValueToSave = translate("LAB0781");
    }


    private static final Logger moLogger = Logger.getLogger(ContextComboTypePanel.class);
}
