/*
 * Edits one non-address contact method of a contact through a single data field, with delete,
 * email, cross and tick controls, inside a ContactMethodPanel. The owning panel supplies the
 * currently selected method definition, whose type is copied onto the bean, and it is asked to
 * close this editor after every delete, cancel or confirmed save. Saving and deleting go to the
 * MultiContactsPanelView. A ModificationMgr watching the data field enables the tick once the text
 * changes. setContactMethod loads an existing bean or, with null, prepares a new entry, and
 * setModified sets the tick's state.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.util.CopyTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class NonAddressMethodPanel extends javax.swing.JPanel implements ModificationListener{
    
    /**
     * Owning panel; it supplies the selected method definition and closes this editor. It stays
     * null when the constructor gets a null view.
     */
    private ContactMethodPanel paContainer;
    private MultiContactsPanelView view;
    /**
     * Bean being edited. It is null while a new method is entered, until a confirmed tick click
     * creates one.
     */
    private ContactMethodBean method;
    
    /**
     * Watches the inner text field of edData and reports edits back through
     * modificationStateChanged.
     */
    private ModificationMgr moModificationMgr;
    
    
    /**
     * Creates the panel; the components are only built when a view is given.
     */
    public NonAddressMethodPanel(ContactMethodPanel paContainer, MultiContactsPanelView view) {
        
        
        // With a null view nothing is built and no field is assigned. Every component and
        // paContainer then stay null, and any later call such as setContactMethod or setNewMethod
        // fails with a NullPointerException.
        if (view != null) {
            initComponents();

            initContactMethodCB(view.getContactMethodDefs());

            this.paContainer = paContainer;
            this.view = view;
            

            // Set up after initComponents because it registers the inner text field of edData as a
            // source, and that field must already exist.
            moModificationMgr = new ModificationMgr();
            moModificationMgr.addListener(this);
            moModificationMgr.addSource(edData.getTextField());
            
        }
    }
    
    

    public void initContactMethodCB(List items) {
    }    

    
    private CopyTextField edData;
    private JLabel laClose;
    private JLabel laData;
    private JLabel laOK;
    private FancyButton pbDeleteMethod;
    private FancyButton pbEmailContact;

    private void initComponents() {

        laData = new JLabel();
        pbDeleteMethod = new FancyButton();
        laClose = new JLabel();
        laOK = new JLabel();
        edData = new CopyTextField();
        pbEmailContact = new FancyButton();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(380, 77));
        setPreferredSize(new Dimension(380, 77));

        laData.setText("Data");

        pbDeleteMethod.setText("Delete this Contact Method");
        pbDeleteMethod.setColor(8);
        pbDeleteMethod.setFancySize(150);
        pbDeleteMethod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteMethodActionPerformed(evt);
            }
        });

        laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laClose.setToolTipText("");
        laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laClose.setVerifyInputWhenFocusTarget(false);
        laClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        laOK.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laOK.setToolTipText("");
        laOK.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laOK.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laOKMouseClicked(evt);
            }
        });

        edData.setPlaceholderText("[Enter contact data]");

        pbEmailContact.setText("Email this Contact");
        pbEmailContact.setColor(8);
        pbEmailContact.setFancySize(125);
        pbEmailContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbEmailContactActionPerformed(evt);
            }
        });

        // Two rows: the label and a data field that stretches to the full width on top. Below them
        // sit the delete and email buttons at their preferred widths, with a flexible gap of at
        // least 33 pixels pushing the 20-pixel cross and tick to the right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laData)
                                                .addGap(30, 30, 30)
                                                .addComponent(edData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(pbDeleteMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(pbEmailContact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                                                .addComponent(laClose, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(laOK, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(edData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(laData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(pbDeleteMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(pbEmailContact, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(laClose, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(laOK)
                                        ))
                                .addContainerGap()));
    }

    /**
     * Deletes through the view only when an existing bean is loaded. For a new entry nothing is
     * stored, so the button just closes the editor, as the cross does.
     */
    private void pbDeleteMethodActionPerformed(ActionEvent evt) {
        
        if (method != null) {
        
            // delete the method
            view.deleteContactMethod(method);
        } 
        
        paContainer.closeContactMethod();
        
        
    }

    private void laCloseMouseClicked(MouseEvent evt) {
        paContainer.closeContactMethod();
    }

    /**
     * Acts only while the tick is enabled. laOK keeps JLabel's default enabled state until
     * setModified or modificationStateChanged changes it, and modificationStateChanged can only
     * enable it. On a confirmed click a bean is created if none was loaded. Its type comes from
     * the definition selected in the owning panel and its detail from the raw field text; the bean
     * is then saved through the view and the editor closed.
     */
    private void laOKMouseClicked(MouseEvent evt) {
        
        // only save if something has been entered/changed
        if (laOK.isEnabled()) {
            
            // set the values in the method and trigger the save method in the View
            if (method == null) {
                method = new ContactMethodBean();
            }
            
            // The cast requires getSelectedMethod to return a ContactMethodDefBean. Anything else
            // throws ClassCastException before the save is reached.
            method.setContactType(((ContactMethodDefBean) paContainer.getSelectedMethod()).getMethodType());
            method.setDetail(edData.getTextField().getText());

            view.saveContactMethod(method);

            paContainer.closeContactMethod();

        }
    }
    
    private void pbEmailContactActionPerformed(ActionEvent evt) {
        emailContact();
    }

    /**
     * For an existing bean it shows the detail and overwrites the bean's type with the owning
     * panel's selected definition. Email is offered only for the type codes "10" or "E". For null
     * it hides both delete and email, since nothing is stored yet. The caller's bean is held by
     * reference, so the type change and any later save act on that same object.
     */
    public void setContactMethod(ContactMethodBean method) {
       
        
        if (method != null) {
            this.method = method;
            edData.setText(method.getDetail());
            String type = ((ContactMethodDefBean) paContainer.getSelectedMethod()).getMethodType();
            method.setContactType(type);
            
            pbEmailContact.setVisible(type.equals("10") || type.equals("E"));
        } else {
            // adding a new contact method
            setNewMethod(true);
            
            pbEmailContact.setVisible(false);
        }
    }
    

    /**
     * Sets the tick and the manager together, so setModified(false) after loading disables the
     * tick and clears the manager's modified state in one call.
     */
    public void setModified(boolean modified) {
        laOK.setEnabled(modified);
        moModificationMgr.setModified(modified);
    }
    
      /**
       * Only ever enables the tick. A false report leaves it unchanged, so reverting an edit keeps
       * confirm available.
       */
      @Override
    public void modificationStateChanged(boolean isModified) {
        if (isModified) {
            laOK.setEnabled(true);
        }
    }    

    /**
     * A new entry has nothing to delete, so the delete button is hidden for it.
     */
    public void setNewMethod(boolean isNewMethod) {
        pbDeleteMethod.setVisible(!isNewMethod);
    }

    /**
     * Hands the field's current text to sendEmail on the frame's drag-and-drop manager. The text
     * goes in as both the second and third argument, with null first and empty strings and false
     * for the rest.
     */
    private void emailContact() {
        
        String recipient = edData.getText();
        CRMControl.getCRMFrame().getDragAndDropManager().sendEmail(null, recipient, recipient, "", "", "","", false);
    }
}
