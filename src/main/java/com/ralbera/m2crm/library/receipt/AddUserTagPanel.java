/*
 * Panel where the user types a new user tag name and then adds it or cancels, both through
 * DocumentReceiptController. The Add Tag button starts disabled. A ModificationMgr watches the
 * name field and calls modificationStateChanged on this panel, which enables the button only while
 * the trimmed name is non-empty. Adding passes the field text to addUserTag and then calls
 * cancelAddTag, the same call the Cancel button makes.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.util.PlaceholderTextField;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AddUserTagPanel extends JPanel implements ModificationListener  {
    
    /**
     * Reports edits in edTagName back to modificationStateChanged, but only after init has
     * registered this panel as listener and the field as source.
     */
    private ModificationMgr modifyMgr = new ModificationMgr();
    
    public AddUserTagPanel() {
        // initComponents must run first: init uses edTagName and pbAddTag, which stay null until
        // initComponents creates them.
        initComponents();
        init();
    }
    
    private void init() {
        // Installs a TextFieldLimiter document built with 20 before the field is handed to the
        // ModificationMgr as a source.
        edTagName.setDocument(new TextFieldLimiter(20));
        // The field is empty at this point, so the button starts disabled; only
        // modificationStateChanged turns it on.
        pbAddTag.setEnabled(false);
        modifyMgr.addListener(this);
        modifyMgr.addSource(edTagName);
    }

    private void initComponents() {
        laEnterTag = new JLabel();
        pbCancel = new FancyButton();
        pbAddTag = new FancyButton();
        edTagName = new PlaceholderTextField();

        setBackground(new Color(255, 255, 255));
        // Because the panel is not opaque, Swing does not paint the white background set above,
        // and the parent shows through.
        setOpaque(false);
        laEnterTag.setText("Create a new user tag :");
        pbCancel.setText("Cancel");
        pbCancel.setFancySize(100);
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbAddTag.setText("Add Tag");
        pbAddTag.setFancySize(100);
        pbAddTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddTagActionPerformed(evt);
            }
        });

        edTagName.setPlaceholderText("[Enter Tag Name]");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The buttons row and the label/field row share one non-resizable column, so the
        // stretchable gap pushes Cancel to the left edge and Add Tag to the right edge of the
        // 178-pixel field row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbAddTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laEnterTag)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(edTagName, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laEnterTag)
                    .addComponent(edTagName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbAddTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    private void pbCancelActionPerformed(ActionEvent evt) {
        DocumentReceiptController.instance().cancelAddTag();
    }

    private void pbAddTagActionPerformed(ActionEvent evt) {
        // Passes the raw text, including any leading or trailing spaces that the enable check
        // ignores, and then calls cancelAddTag exactly as Cancel does.
        DocumentReceiptController.instance().addUserTag(edTagName.getText());
        DocumentReceiptController.instance().cancelAddTag();
    }
    
    /**
     * Returns the untrimmed text, so " tag " comes back with its spaces.
     */
    public String getTagName() {
        return edTagName.getText();
    }
    
    @Override
    public void modificationStateChanged(boolean bModified) {
        // The bModified argument is not used; the state comes from the text alone, so "   " keeps
        // Add Tag disabled and " a " enables it.
        boolean enable = false;
        if (edTagName.getText().trim().length() > 0)
            enable = true;
        pbAddTag.setEnabled(enable);
    }    
    
    private PlaceholderTextField edTagName;
    private javax.swing.JLabel laEnterTag;
    private FancyButton pbAddTag;
    private FancyButton pbCancel;

}
