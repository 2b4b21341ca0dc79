/*
 * Provides the Swing form for editing one address-style contact method, with a free-form address
 * area, town, state, postcode and a country combo. The constructor builds the components, fills
 * the country list, installs length-limited documents and registers every input with a
 * ModificationMgr so that any edit enables the OK tick. setContactMethod loads an existing
 * ContactAddressBean into the fields; for a null argument it only hides the delete button. OK
 * copies the fields into the bean (creating one if needed), builds a one-line detail string, hands
 * it to view.saveContactMethod and closes through the container. The contact type comes from the
 * container's selected definition, so that combo must hold a ContactMethodDefBean, not its
 * placeholder, when OK is clicked.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.entity.ContactAddressBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;

import java.util.List;

import org.apache.log4j.Logger;

public class AddressMethodPanel extends javax.swing.JPanel implements ModificationListener {

    /**
     * Owning panel: supplies the selected method definition on OK and closes the dialog after OK,
     * close or delete.
     */
    private ContactMethodPanel paContainer;
    private MultiContactsPanelView view;
    /**
     * Bean being edited; null until setContactMethod supplies one or OK creates one, after which
     * later OK clicks update the same instance.
     */
    private ContactAddressBean method;
    /**
     * Watches the five input components and reports changes back through modificationStateChanged,
     * since this panel registers itself as its listener.
     */
    private ModificationMgr moModificationMgr;

    /**
     * Creates new form AddressMethodPanel
     */
    public AddressMethodPanel(ContactMethodPanel paContainer,MultiContactsPanelView view) {
        // Must run first, because every later statement dereferences components that
        // initComponents creates.
        initComponents();
        initCountriesCB();

        this.paContainer = paContainer;
        this.view = view;
        // Each field gets its own TextFieldLimiter document, with arguments 50, 50, 20 and 240;
        // replacing a document drops any text already typed, so this happens before any bean is
        // loaded.
        edTown.setDocument(new TextFieldLimiter(50));
        edState.setDocument(new TextFieldLimiter(50));
        edPostcode.setDocument(new TextFieldLimiter(20));
        edAddress.setDocument(new TextFieldLimiter(240));
        // The sources are registered after the documents are replaced, so the manager is given the
        // components in their final state.
        moModificationMgr = new ModificationMgr();
        moModificationMgr.addListener(this);
        moModificationMgr.addSource(edAddress);
        moModificationMgr.addSource(edTown);
        moModificationMgr.addSource(edState);
        moModificationMgr.addSource(edPostcode);
        moModificationMgr.addSource(cbCountries);
    }

    
    /**
     * Class-wide log4j logger for the fatal country-list error and the line-splitting debug
     * output.
     */
    private static final Logger logger = Logger.getLogger(AddressMethodPanel.class);
    /**
     * Initialize the countries combo box
     */
    public void initCountriesCB() {
        // Clearing first keeps a repeated call from appending the countries a second time.
        cbCountries.removeAllItems();

        List oCountryList = CRMControl.getDataSource().getCountryList();
        // An empty country list ends the whole application with exit status 1 instead of showing a
        // combo with only the placeholder.
        if (oCountryList.isEmpty()) {
            logger.error("Country list is empty, exiting");
            System.exit(1);
        }

        // The placeholder sits at index 0, so real countries start at index 1; a list of 10
        // countries gives 11 items, and OK treats index 0 as no country.
        cbCountries.addItem("No selected country");
        for (Object country : oCountryList) {
            cbCountries.addItem(country);
        }
        
        // Starts on the placeholder, so a new address has no country until the user picks one.
        cbCountries.setSelectedIndex(0);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        laAddress = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        edAddress = new javax.swing.JTextArea();
        laAddress1 = new javax.swing.JLabel();
        edTown = new javax.swing.JTextField();
        laAddress2 = new javax.swing.JLabel();
        edState = new javax.swing.JTextField();
        laPostcode = new javax.swing.JLabel();
        edPostcode = new javax.swing.JTextField();
        laAddress3 = new javax.swing.JLabel();
        cbCountries = new com.ralbera.gui.M2ComboBox();
        pbDelete = new com.ralbera.fancy.FancyButton();
        laOK = new javax.swing.JLabel();
        laClose = new javax.swing.JLabel();

        // Width is fixed at 380 by the preferred and maximum sizes, while the maximum height is
        // left unbounded.
        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(380, 32767));
        setPreferredSize(new java.awt.Dimension(380, 190));

        laAddress.setText("Address");

        edAddress.setColumns(20);
        edAddress.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edAddress.setRows(3);
        edAddress.setFocusCycleRoot(true);
        // Tab order runs address, town, state, postcode, country through
        // setNextFocusableComponent.
        edAddress.setNextFocusableComponent(edTown);
        jScrollPane2.setViewportView(edAddress);

        laAddress1.setText("Town/City");

        edTown.setNextFocusableComponent(edState);

        laAddress2.setText("State/Province");

        edState.setNextFocusableComponent(edPostcode);

        laPostcode.setText("Zip/Postcode");

        edPostcode.setNextFocusableComponent(cbCountries);

        laAddress3.setText("Country");

        // Delete button; hidden by setNewMethod(true) when the panel edits a method that does not
        // exist yet.
        pbDelete.setText("Delete this Contact Method");
        pbDelete.setColor(8);
        pbDelete.setFancySize(150);
        pbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });

        // Tick icon that acts as the OK button; its click handler only acts while the label is
        // enabled.
        laOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laOK.setToolTipText("");
        laOK.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laOK.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laOKMouseClicked(evt);
            }
        });

        laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laClose.setToolTipText("");
        laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Clicking the cross does not ask the focused field to verify its input first, so
        // cancelling is never held up by a field's own checks.
        laClose.setVerifyInputWhenFocusTarget(false);
        laClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        // Layout: address area and town on the first rows, state and postcode side by side, then
        // country, with delete on the left and the cross and tick on the right of the bottom row.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laAddress1)
                            .addComponent(laAddress))
                        .addGap(32, 32, 32)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(edTown)
                            .addComponent(jScrollPane2)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laAddress3)
                                .addGap(42, 42, 42)
                                .addComponent(cbCountries, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(laAddress2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(edState)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laPostcode)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(edPostcode, javax.swing.GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbDelete, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laClose, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laOK, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laAddress)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laAddress1)
                    .addComponent(edTown, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(laAddress2)
                        .addComponent(laPostcode)
                        .addComponent(edPostcode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(edState, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(cbCountries, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laAddress3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbDelete, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(38, 38, 38)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laOK, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(laClose, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
    }// </editor-fold>                        

    /**
     * Removes the bean through the view only if one was loaded; a panel opened for a new method
     * just closes.
     */
    private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt) {                                         
        
        if (method != null) { 
            view.deleteContactMethod(method);
        }
        
        paContainer.closeContactMethod();
    }                                        

    /**
     * Cancels: closes without touching the bean, so unsaved edits are discarded.
     */
    private void laCloseMouseClicked(java.awt.event.MouseEvent evt) {                                     
        paContainer.closeContactMethod();
    }                                    

    private void laOKMouseClicked(java.awt.event.MouseEvent evt) {                                  
        // The tick is enabled only after an edit or a modification event, so clicks on the
        // disabled tick do nothing.
        if (laOK.isEnabled()) {
            
            if (method == null) {
                method = new ContactAddressBean();
            }
            // The cast requires a real definition in the container's combo; the placeholder string
            // there would throw ClassCastException.
            method.setContactType(((ContactMethodDefBean)
                    paContainer.getSelectedMethod()).getMethodType());
            // Always at least three entries; any lines after the third are not stored in the bean
            // fields, although they are present in the array.
            String addressLines[] = getAddressLines();
            
            method.setLine1(addressLines[0]);
            method.setLine2(addressLines[1]);
            method.setLine3(addressLines[2]);
            method.setState(edState.getText());
            method.setCity(edTown.getText());
            method.setPostcode(edPostcode.getText());
            String countryText = "";
            // Index 0 is the placeholder, so only a real Country sets the id; its string form
            // becomes the country text in the detail line.
            if (cbCountries.getSelectedIndex() > 0) {
                countryText = "" + cbCountries.getSelectedItem();
                method.setCountryId(((Country)
                        cbCountries.getSelectedItem()).getUIDAsLong());
            }
            method.setAddressType(((ContactMethodDefBean)
                    paContainer.getSelectedMethod()).getMethodType());
            // Joins the parts with single spaces in this order, state before town; lines "1 High
            // St", "", "", state "", town "Leeds", postcode "LS1", country "UK" give "1 High St
            // Leeds LS1 UK", with the four spaces left by the empty parts.
            method.setDetail(addressLines[0] + " " +
                    addressLines[1] + " " +
                    addressLines[2] + " " +
                    edState.getText() + " " +
                    edTown.getText() + " " +
                    edPostcode.getText() + " " +
                    countryText);
            
            // Saves through the view before closing, and the close drops the container's reference
            // to this panel.
            view.saveContactMethod(method);
            paContainer.closeContactMethod();
        }
    }                                 
    
    /**
     * Fills the form from an existing bean; for null it only hides the delete button and leaves
     * the fields as they are.
     */
    public void setContactMethod(ContactAddressBean method) {
        
        if (method != null) {
            
            this.method = method;
            // The three stored lines are joined with newlines, so getAddressLines can split them
            // back; empty middle lines are lost on that round trip because the tokenizer skips
            // them.
            edAddress.setText(method.getLine1() + "\n" + 
                    method.getLine2() + "\n" + 
                    method.getLine3());
            edTown.setText(method.getCity());
            edPostcode.setText(method.getPostcode());
            edState.setText(method.getState());

            // Looks the country up by its id as a string, e.g. id 44 becomes "44", and selects the
            // matching combo entry.
            cbCountries.setSelectedItem(
                    CountryImpl.getByUID(method.getCountryId() + ""));
        } else {
            setNewMethod(true);
        }
    }
    
    /**
     * Called with false after loading, so that filling the fields does not leave OK enabled; it
     * also resets the manager's own flag.
     */
    public void setModified(boolean modified) {
        laOK.setEnabled(modified);
        moModificationMgr.setModified(modified);
    }
  
 
    /**
     * Splits the address area into lines, returning an array of size max(3, line count) with
     * unused slots set to "". Example: "A\n\nB" has 3 lines, and the tokenizer skips the empty
     * one, so the result is ["A", "B", ""].
     */
    protected String[] getAddressLines() {
        // -- Ensure that at least three lines are returned
        int iLineCount = Math.max(3, edAddress.getLineCount());
        logger.debug("Line count = " + iLineCount);
        String[] oLines = new String[iLineCount];
        for (int i = 0; i < oLines.length; i++) {
            oLines[i] = "";
        }

        int iLineIndex = 0;
        String sText = edAddress.getText();
        java.util.StringTokenizer oTokenizer
                = new java.util.StringTokenizer(sText, "\n");
        // The tokenizer never yields more pieces than the area has lines, so iLineIndex stays
        // inside the array.
        while (oTokenizer.hasMoreElements()) {
            String sLine = (String) oTokenizer.nextElement();
            logger.debug("Line " + iLineIndex + "[" + sLine + "]");
            oLines[iLineIndex] = sLine;
            iLineIndex++;
        }

        return oLines;
    }
    
    /**
     * Only ever enables OK; disabling happens solely through setModified(false).
     */
    @Override
    public void modificationStateChanged(boolean isModified) {
        if (isModified) {
            laOK.setEnabled(true);
        }
    }
    
    /**
     * Hides delete for a new method, since there is nothing to remove yet.
     */
    public void setNewMethod(boolean isNewMethod) {
        pbDelete.setVisible(!isNewMethod);
    }

    // Variables declaration - do not modify                     
    private com.ralbera.gui.M2ComboBox cbCountries;
    /**
     * Free-form multi-line address; getAddressLines splits it on newlines into the bean's line
     * fields.
     */
    private javax.swing.JTextArea edAddress;
    private javax.swing.JTextField edPostcode;
    private javax.swing.JTextField edState;
    private javax.swing.JTextField edTown;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel laAddress;
    private javax.swing.JLabel laAddress1;
    private javax.swing.JLabel laAddress2;
    private javax.swing.JLabel laAddress3;
    private javax.swing.JLabel laClose;
    private javax.swing.JLabel laOK;
    private javax.swing.JLabel laPostcode;
    private com.ralbera.fancy.FancyButton pbDelete;
    // End of variables declaration                   
}
