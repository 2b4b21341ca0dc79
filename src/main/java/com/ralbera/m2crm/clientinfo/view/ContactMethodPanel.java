/*
 * Heads the contact-method dialog: a combo of method definitions decides which editor sub-panel,
 * address or non-address, is shown below it. Picking a type while no sub-panel exists locks the
 * combo and calls showSubPanel, which chooses the editor by the definition's format, hands it to
 * the WizardPanel container, loads the bean and clears the modified state. showAddressMethodPanel
 * and showNonAddressMethodPanel open an existing bean by preselecting the definition fetched from
 * the web client for its contact type. initContactMethodCB and setContainer must be called before
 * any sub-panel is shown, because showSubPanel casts the selected item and uses the container.
 * closeContactMethod drops both sub-panels and asks the form panel to stop the dialog.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactAddressBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.event.ItemEvent;
import java.util.List;

public class ContactMethodPanel extends javax.swing.JPanel {

    /**
     * Set only through setContainer; it stays null until then, and showSubPanel relies on it.
     */
    private WizardPanel paContainer;
    /**
     * May be null, in which case the close icon and closeContactMethod do nothing.
     */
    private final ContactFormPanel contactFormPanel;
    private final MultiContactsPanelView view;
    /**
     * Constructs a new {@code ContactMethodPanel}.
     * 
     * @param contactFormPanel the parent form panel of this panel. If
     * {@code null} the user cannot navigate back.
     */
    public ContactMethodPanel(ContactFormPanel contactFormPanel,MultiContactsPanelView view) {
        initComponents();
        
        this.contactFormPanel = contactFormPanel;
        this.view = view;
    }
    
    /**
     * Index 0 is a placeholder string; nothing is cleared first, so a second call appends every
     * definition again.
     */
    public void initContactMethodCB(List<ContactMethodDefBean> items) {
        
        // The listener ignores index 0, so choosing the placeholder never opens an editor.
        cbContactMethodDef.addItem("Select Method Type");
        
        for (ContactMethodDefBean item : items) {
            cbContactMethodDef.addItem(item);
        }
    }  

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        cbContactMethodDef = new com.ralbera.gui.M2ComboBox();
        laHeader = new javax.swing.JLabel();
        laClose = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(380, 32767));
        setPreferredSize(new java.awt.Dimension(380, 75));

        // Combo width of 358 fits inside the panel's fixed 380 width.
        cbContactMethodDef.setMaximumSize(new java.awt.Dimension(358, 32767));
        cbContactMethodDef.setPreferredSize(new java.awt.Dimension(358, 20));
        cbContactMethodDef.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbContactMethodDefItemStateChanged(evt);
            }
        });

        laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 13)); // NOI18N
        laHeader.setText("Contact Method");
        laHeader.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        laClose.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laClose.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        laClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(11, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(
                                laHeader, javax.swing.GroupLayout.PREFERRED_SIZE,
                                321, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(laClose))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(
                                cbContactMethodDef, javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(laClose)
                    .addComponent(laHeader, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(
                    cbContactMethodDef, javax.swing.GroupLayout.PREFERRED_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE,
                    javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );
    }// </editor-fold>                        

    /**
     * Close icon: ends the dialog through the form panel, without saving anything.
     */
    private void laCloseMouseClicked(java.awt.event.MouseEvent evt) {                                     

        if (this.contactFormPanel != null){
            contactFormPanel.stopContactMethodDialog();
        }
    }                                    
    /**
     * 
     * @return the selected {@link ContactMethodDefBean} or {@link String} if
     * nothing is selected
     */
    public Object getSelectedMethod() {
        return cbContactMethodDef.getSelectedItem();
    }
    
    /**
     * Clearing both references lets the combo listener open a fresh editor next time; with no form
     * panel the call has no effect.
     */
    public void closeContactMethod() {
        
        if (this.contactFormPanel != null) {
            paAddressMethod = null;
            paNonAddressMethod = null;
            contactFormPanel.stopContactMethodDialog();
        }
    }
    
    public void setContainer(WizardPanel container) {
        paContainer = container;
    }

    /**
     * Current editor sub-panels; both null means a combo selection will still open an editor, and
     * in the shown flows at most one is set.
     */
    AddressMethodPanel paAddressMethod = null;
    NonAddressMethodPanel paNonAddressMethod = null;
    // Variables declaration - do not modify                     
    private com.ralbera.gui.M2ComboBox cbContactMethodDef;
    private javax.swing.JLabel laClose;
    private javax.swing.JLabel laHeader;
    // End of variables declaration                   

    private void cbContactMethodDefItemStateChanged(java.awt.event.ItemEvent evt) {                                                    
        // Ignores combo events while an editor exists, which also covers the event fired when a
        // show method preselects a definition.
        if ((paAddressMethod == null) && (paNonAddressMethod == null)) {
            // Needs a real definition (index above 0) and only the SELECTED event, since a change
            // of selection also fires DESELECTED for the old item.
            if ((cbContactMethodDef.getSelectedIndex() != 0) && (evt.getStateChange() == ItemEvent.SELECTED)) {
                cbContactMethodDef.setEnabled(false);
                // Passing null opens the editor for a new method.
                showSubPanel(null);
            }  
        }
    }                                                   

    public void showAddressMethodPanel(ContactAddressBean method) {
        
        // The panel is created before the combo is changed, so the resulting item event finds a
        // sub-panel and does not call showSubPanel a second time.
        paAddressMethod = new AddressMethodPanel(this,view);
        
        // The definition returned by the web client must equal one of the combo entries, otherwise
        // the selection does not move off the placeholder and the cast in showSubPanel fails.
        cbContactMethodDef.setSelectedItem(
                WebServiceClientFactory.getM2WebClient().
                getContactMethodDefByType(method.getContactType()));
        cbContactMethodDef.setEnabled(false);
        showSubPanel(method);
    }
    
    public void showNonAddressMethodPanel(ContactMethodBean method) {
        paNonAddressMethod = new NonAddressMethodPanel(this,view);
        
        cbContactMethodDef.setSelectedItem(
                WebServiceClientFactory.getM2WebClient().
                getContactMethodDefByType(method.getContactType()));
        cbContactMethodDef.setEnabled(false);
        showSubPanel(method);
    }
    
    /**
     * Chooses the editor by the selected definition's format, reusing an existing editor of that
     * kind or creating one, and then loads the bean into it.
     */
    public void showSubPanel(ContactMethodBean method) {

        // The cast throws if the placeholder string is still selected.
        int format = ((ContactMethodDefBean)
                cbContactMethodDef.getSelectedItem()).getMethodFormat();

        if (AdvisorLiterals.ContactMethodFormat.Address.value() == format) {
            
            if (paAddressMethod == null) {
                paAddressMethod = new AddressMethodPanel(this,view);
            }
            
            // The editor is handed to the container's animateStep before its fields are filled.
            paContainer.animateStep(380, 295, paAddressMethod, 25);
            
            // Only a ContactAddressBean can be loaded into the address editor; any other bean, or
            // null, opens it as a new method.
            if (method instanceof ContactAddressBean) {
                paAddressMethod.setContactMethod((ContactAddressBean) method);
            }
            else {
                paAddressMethod.setContactMethod(null);
            }
            // Loading text counts as an edit, so the modified state is cleared afterwards and OK
            // starts disabled.
            paAddressMethod.setModified(false);
        } else {
            

            if (paNonAddressMethod == null) { 
                paNonAddressMethod = new NonAddressMethodPanel(this,view);
            }
            
            paContainer.animateStep(380, 182, paNonAddressMethod, 25);
            // The bean is passed as given, so null opens the non-address editor for a new method.
            paNonAddressMethod.setContactMethod(method);
            paNonAddressMethod.setModified(false);
        }   
    }
}
