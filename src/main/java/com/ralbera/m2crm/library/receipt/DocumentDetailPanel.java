/*
 * Shows a document's read-only format, status and version, an editable notes area, and a
 * usage-type combo the user must set. The constructor fills the combo with a leading Select entry
 * followed by every usage type including client, so index 0 is always the no-choice entry. A
 * caller fills the panel with setDetails, calls validateData before accepting it, and reads the
 * results with getLibraryUsageType and getNotes.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class DocumentDetailPanel extends JPanel
{
    /**
     * initComponents creates cbUsageType empty, so the entries can only be added after it runs.
     */
    public DocumentDetailPanel()
    {
        initComponents();
        
        // Index 0 is the "Select" entry, the "no choice" of setDetails, getLibraryUsageType and
        // validateData.
        cbUsageType.addItem(LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.Select.value()));
        // The types follow the Select entry, so a type's combo index is its list position plus
        // one; with five types, the combo holds six entries and indexes 1 to 5 are real choices.
        List<LibraryUsageType> usageTypes = LibUsageTypeUtil.instance().getAllIncludingClient();
        for (LibraryUsageType libraryUsageType : usageTypes)
            cbUsageType.addItem(libraryUsageType);
    }    

    /**
     * Fills the panel from a stored document. Only the usage type stays editable; format, status
     * and version are display-only.
     */
    public void setDetails(int version,LibraryUsageType usageType,String status,String format)
    {        
        edFormat.setText(format);
        edStatus.setText(status);
        // A null usage type selects the Select entry, so validateData fails until the user picks a
        // type. Any other value is selected by matching it with equals against the combo items.
        if(usageType == null)
             cbUsageType.setSelectedIndex(0);
        else cbUsageType.setSelectedItem(usageType);
        // Appending to an empty string turns the int into text; for example, version 3 is shown as
        // "3".
        edVersion.setText(version+"");
    }    
       
    /**
     * Returns whatever the notes area holds. validateData does not check it, so it may be empty.
     */
    public String getNotes()
    {
        return edNotes.getText();
    }
    
    /**
     * Index 0, the "Select" entry, gives null, as validateData refuses it.
     */
    public LibraryUsageType getLibraryUsageType()
    {
        // Index -1, when nothing is selected, also gives null. The cast applies to entries added
        // from getAllIncludingClient.
        if(cbUsageType.getSelectedIndex() > 0)
             return (LibraryUsageType)cbUsageType.getSelectedItem();
        else return null;
    }
    
    /**
     * Builds a two-column GroupLayout: 73-wide labels on the left, and on the right the notes at
     * the top, then format, usage, status with version, and the group-access row.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        edFormat = new JTextField();
        laFormat = new JLabel();
        laUsage = new JLabel();
        laStatus = new JLabel();
        edStatus = new JTextField();
        edVersion = new JTextField();
        laGroupAccess = new JLabel();
        edGroupAccess1 = new JTextField();
        edGroupAccess2 = new JTextField();
        edGroupAccess3 = new JTextField();
        laVersion = new JLabel();
        laNotes = new JLabel();
        paNotesScroller = new JScrollPane();
        edNotes = new PlaceholderTextArea();
        cbUsageType = new JComboBox<>();

        setBackground(new Color(255, 255, 255));

        // Format, status and version are filled only by setDetails, so the user cannot edit them.
        edFormat.setEditable(false);

        laFormat.setBackground(new Color(255, 255, 255));
        laFormat.setText("Format");
        laFormat.setPreferredSize(new Dimension(50, 14));

        laUsage.setBackground(new Color(255, 255, 255));
        laUsage.setText("Usage");
        laUsage.setPreferredSize(new Dimension(50, 14));

        laStatus.setBackground(new Color(255, 255, 255));
        laStatus.setText("Status");
        laStatus.setPreferredSize(new Dimension(50, 14));

        edStatus.setEditable(false);

        edVersion.setEditable(false);

        laGroupAccess.setBackground(new Color(255, 255, 255));
        laGroupAccess.setText("Group Access");
        laGroupAccess.setPreferredSize(new Dimension(50, 14));

        laVersion.setBackground(new Color(255, 255, 255));
        laVersion.setText("Version");
        laVersion.setPreferredSize(new Dimension(50, 14));

        laNotes.setBackground(new Color(255, 255, 255));
        laNotes.setText("Notes");
        laNotes.setPreferredSize(new Dimension(50, 14));

        // Three rows of about 20 columns, wrapping at word boundaries. The vertical layout gives
        // the scroller a height of 56, so longer notes scroll.
        edNotes.setColumns(20);
        edNotes.setLineWrap(true);
        edNotes.setRows(3);
        edNotes.setWrapStyleWord(true);
        edNotes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        edNotes.setPlaceholderText("[Enter Notes Here]");
        paNotesScroller.setViewportView(edNotes);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Status and version share one row, and the three group-access fields share another, with
        // the first two 59 wide and the third taking the rest. Format lines up with the 202-wide
        // usage combo.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(laUsage, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laStatus, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laGroupAccess, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laFormat, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                    .addComponent(laNotes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(paNotesScroller)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(edGroupAccess1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(edGroupAccess2, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(edGroupAccess3))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(edStatus, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(laVersion, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(edVersion)))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(edFormat)
                                .addComponent(cbUsageType, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(19, Short.MAX_VALUE))
        );
        // Rows run top to bottom: notes, format, usage, status with version, then group access.
        // Each row is aligned on its text baseline, and the bottom gap absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laNotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paNotesScroller, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laUsage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbUsageType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laGroupAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edGroupAccess1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edGroupAccess2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edGroupAccess3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents
    
    /**
     * Returns true only when a real usage type is chosen. Otherwise it reports the message through
     * the CRM frame's handleError and returns false, so the caller must not go on with the data.
     */
    public boolean validateData()
    {
        // Both the Select entry at index 0 and an empty selection at index -1 fail this check.
        if(cbUsageType.getSelectedIndex() > 0)
        {
            return true;
        }        
        else
        {
            // The selection is left on Select, so the user can pick a type and validate again.
            CRMControl.getCRMFrame().handleError("Please select a document usage type.");
            return false;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cbUsageType;
    private JTextField edFormat;
    private JTextField edGroupAccess1;
    private JTextField edGroupAccess2;
    private JTextField edGroupAccess3;
    private PlaceholderTextArea edNotes;
    private JTextField edStatus;
    private JTextField edVersion;
    private JLabel laFormat;
    private JLabel laGroupAccess;
    private JLabel laNotes;
    private JLabel laStatus;
    private JLabel laUsage;
    private JLabel laVersion;
    private JScrollPane paNotesScroller;
    // End of variables declaration//GEN-END:variables
    
}
