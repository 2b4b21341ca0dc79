/*
 * Edits a contact person's name details (title, first name, initials, family name, display format
 * and birth date) in a small form with cross and tick icons. The constructor fills the two combos,
 * installs TextFieldLimiter documents on three text fields and loads the current values from
 * MultiContactsPanelView. Only after that does it attach a ModificationMgr and a birth-date
 * document listener, so the loaded values are not counted as edits. Edits set isModified and
 * enable the tick. Confirming writes the values back through view.savePersonContact, closes the
 * dialog via ContactFormPanel and pushes a composed display name and the birth date to the view;
 * every close path goes through stopPersonContactDialog.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PersonContactPanel extends javax.swing.JPanel implements ModificationListener {

    /**
     * Host of this form; its stopPersonContactDialog is called on every close, cancel or confirm.
     */
    private ContactFormPanel contactFormPanel;
    /**
     * Tracks the name, initials, title, display format and birth-date inputs and reports changes
     * through modificationStateChanged.
     */
    private ModificationMgr moModificationMgr;
    
    /**
     * Source of the initial field values and target of the saved name details, display name and
     * birth date.
     */
    MultiContactsPanelView view;
    
    /**
     * Creates the person contact name details panel.
     */
    public PersonContactPanel(ContactFormPanel contactFormPanel, MultiContactsPanelView view) {
        // Must run first, because the combo initialisers and the document swaps below need the
        // components to exist.
        initComponents();
        
        // view is used here before it is stored and before the null check in initFields, so a null
        // view fails at this line.
        initPersonTitleCombo(view.getContactTitleDefs());
        initPersonDisplayFormatCombo(Arrays.asList(AdvisorLiterals.ContactDisplayFormat.values()));

        this.view = view;
        this.contactFormPanel = contactFormPanel;
        
        // The tick starts disabled; only modificationStateChanged enables it.
        laOK.setEnabled(false);
        // Documents are replaced before initFields because setDocument discards the old document
        // and its text. Loading first would leave these fields empty. The arguments are 50 for the
        // first and family names and 10 for the initials.
        edFirstName.setDocument(new TextFieldLimiter(50));
        edFamilyName.setDocument(new TextFieldLimiter(50));
        edPersonInits.setDocument(new TextFieldLimiter(10));

        initFields();

        // Created after initFields, so the values loaded there are set before any source is
        // registered and the manager does not report them as edits.
        moModificationMgr = new ModificationMgr();
        moModificationMgr.addListener(this);
        moModificationMgr.addSource(edFirstName);
        moModificationMgr.addSource(edFamilyName);
        moModificationMgr.addSource(edPersonInits);
        moModificationMgr.addSource(cbTitle);
        moModificationMgr.addSource(cbDisplayFormat);
        moModificationMgr.addSource(edBirthDate);
        
        // Sets isModified directly on any insert, removal or attribute change in the birth-date
        // document, without touching the tick. It is added after initFields for the same reason as
        // the manager.
        edBirthDate.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                isModified = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                isModified = true;
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                isModified = true;
            }
        });
            
    }
    
    /**
     * Instance initialisers run before the constructor body even though this line comes later in
     * the file. The flag is therefore false when the listeners are attached and stays false until
     * an edit.
     */
    private boolean isModified = false;
    
     /**
      * Mirrors the manager's state into both isModified and the tick. A false report disables the
      * tick and clears isModified, including a true set earlier by the birth-date listener.
      */
     @Override
    public void modificationStateChanged(boolean isModified) {
        this.isModified = isModified;
        laOK.setEnabled(isModified);
    }     
    
    /**
     * Copies the view's current values into the fields. With a null view it does nothing, leaving
     * the placeholder title and the first display format selected.
     */
    public void initFields() {
    
        if (view != null) {
            cbTitle.setSelectedItem(view.getPersonTitle());
            edFirstName.setText(view.getPersonFirstName());
            edPersonInits.setText(view.getPersonInits());
            edFamilyName.setText(view.getPersonFamilyName());
            cbDisplayFormat.setSelectedItem(view.getDisplayFormat());
            edBirthDate.setText(view.getBirthDate());
        }
    }
    
    /**
     * Builds the form's components and layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jComboBox1 = new JComboBox<>();
        paContent = new JPanel();
        laTitle = new JLabel();
        cbTitle = new M2ComboBox();
        edFirstName = new JTextField();
        laPersonInits = new JLabel();
        edPersonInits = new JTextField();
        edFamilyName = new JTextField();
        cbDisplayFormat = new M2ComboBox();
        edBirthDate = new DateTextField();
        laFirstName = new JLabel();
        laFamilyName = new JLabel();
        laDisplayFormat = new JLabel();
        laDateOfBirth = new JLabel();
        pbBirthDatePicker = new FancyButton();
        laClose1 = new JLabel();
        laOK = new JLabel();
        laHeader = new JLabel();
        laClose = new JLabel();

        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        setBackground(new Color(255, 255, 255));

        paContent.setBackground(new Color(255, 255, 255));

        laTitle.setText("Title");
        laTitle.setMaximumSize(new Dimension(20, 20));
        laTitle.setMinimumSize(new Dimension(20, 20));
        laTitle.setPreferredSize(new Dimension(20, 20));

        laPersonInits.setText("Inits");
        laPersonInits.setMaximumSize(new Dimension(21, 20));
        laPersonInits.setMinimumSize(new Dimension(21, 20));
        laPersonInits.setPreferredSize(new Dimension(21, 20));

        edBirthDate.setHorizontalAlignment(JTextField.LEFT);

        laFirstName.setText("First Name");

        laFamilyName.setText("Family Name");

        laDisplayFormat.setText("Display Format");

        laDateOfBirth.setText("Date of Birth");

        pbBirthDatePicker.setText("...");
        pbBirthDatePicker.setColor(8);
        pbBirthDatePicker.setFancySize(20);
        pbBirthDatePicker.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbBirthDatePickerActionPerformed(evt);
            }
        });

        laClose1.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laClose1.setToolTipText("");
        laClose1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laClose1.setVerifyInputWhenFocusTarget(false);
        laClose1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laClose1MouseClicked(evt);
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

        // Inner grid: labels in one column and inputs in a second column that stretches. A third
        // column holds the initials pair beside the first-name row and the picker button beside
        // the birth-date row, with the cross and tick pushed to the lower right.
        GroupLayout paContentLayout = new GroupLayout(paContent);
        paContent.setLayout(paContentLayout);
        paContentLayout.setHorizontalGroup(
            paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paContentLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paContentLayout.createSequentialGroup()
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laTitle, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laFirstName)
                            .addComponent(laFamilyName)
                            .addComponent(laDisplayFormat)
                            .addComponent(laDateOfBirth))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(edFirstName)
                            .addComponent(edFamilyName, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                            .addComponent(cbDisplayFormat, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                            .addComponent(edBirthDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paContentLayout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(laPersonInits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(edPersonInits, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
                            .addGroup(paContentLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pbBirthDatePicker, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(paContentLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(laClose1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laOK, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        paContentLayout.setVerticalGroup(
            paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paContentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTitle, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paContentLayout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laPersonInits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(edPersonInits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(edFirstName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(paContentLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laFirstName)))
                .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paContentLayout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(edFamilyName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laFamilyName))
                        .addGap(8, 8, 8)
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cbDisplayFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laDisplayFormat))
                        .addGap(8, 8, 8)
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(edBirthDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laDateOfBirth)
                            .addComponent(pbBirthDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 31, Short.MAX_VALUE))
                    .addGroup(paContentLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(paContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(laClose1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laOK))))
                .addGap(8, 8, 8))
        );

        laHeader.setFont(new Font("Tahoma", Font.PLAIN, 12));
        laHeader.setText("Person Contact Name Details");

        laClose.setFont(new Font("Tahoma", Font.PLAIN, 12));
        laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setToolTipText("");
        laClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laClose.setHorizontalTextPosition(SwingConstants.CENTER);
        laClose.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        // Outer layout stacks the header row, with its title and the laClose icon at the right
        // end, over paContent. paContent keeps its preferred size with a trailing gap of 1 to
        // unlimited pixels on its right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paContent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 10, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(laHeader, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laClose, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addComponent(laHeader))
                    .addComponent(laClose))
                .addGap(7, 7, 7)
                .addComponent(paContent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Header icon; it closes the dialog just as the cross in the content area does, and does
     * nothing when no host panel was given.
     */
    private void laCloseMouseClicked(MouseEvent evt) {
        if (contactFormPanel != null) {
            contactFormPanel.stopPersonContactDialog();
        }    }

    /**
     * Delegates to the date field's own picker, passing the button to showDatePicker.
     */
    private void pbBirthDatePickerActionPerformed(ActionEvent evt) {
        edBirthDate.showDatePicker(pbBirthDatePicker);
    }

    private void laClose1MouseClicked(MouseEvent evt) {
        if (contactFormPanel != null) {
            contactFormPanel.stopPersonContactDialog();
        }
    }

    /**
     * With no tracked change the dialog just closes and nothing is saved. Otherwise it collects
     * and converts the inputs, saves them through the view, closes the dialog, then updates the
     * view's contact name and, when present, its birth date.
     */
    private void laOKMouseClicked(MouseEvent evt) {
              
        if (isModified == false) {
            contactFormPanel.stopPersonContactDialog();
            
            return;
        }
        
        if (contactFormPanel != null) {
            String title = null;
            // Index 0 is the "Select Title" placeholder string from initPersonTitleCombo, so only
            // a real pick yields a title and the placeholder leaves title null. Every later entry
            // was added as a RefItem, which is why the cast holds.
            if (cbTitle.getSelectedIndex() > 0) {
                title = ((RefItem) cbTitle.getSelectedItem()).toString();
            }
            
            String first = edFirstName.getText();
            String family = edFamilyName.getText();
            String inits = edPersonInits.getText();
            // The display-format combo holds only ContactDisplayFormat values, so the cast holds;
            // savePersonContact receives the enum's value() string.
            String displayFormat = ((AdvisorLiterals.ContactDisplayFormat) cbDisplayFormat.getSelectedItem()).value();
            String birthDate;
            
            // Only an exactly empty string yields null, so a field of spaces still goes to the
            // parser. Other text is parsed by M2Formatter.parseDateString and reformatted by
            // DateUtils.formatDate, so the view receives DateUtils' format rather than the typed
            // text.
            if (!edBirthDate.getText().equals("")) {
                birthDate = DateUtils.formatDate(M2Formatter.parseDateString(edBirthDate.getText()));
            } else {
                birthDate = null;
            }
            


            // save the changes
            view.savePersonContact(title, first, family, inits, displayFormat, birthDate);
            
            
            contactFormPanel.stopPersonContactDialog();
            
            // no title selected must not show up as "null" in the name
            String titlePart = title != null ? title : "";
            // Parts are joined with single spaces whether or not they are empty. For example, no
            // title, first "Ann", no initials and family "Lee" in the first-name-first order gives
            // " Ann  Lee", with a leading space and a double space.
            String displayString;
            // Only FamilyNameFirst puts the family name first; every other format uses title,
            // first name, initials, family name.
            if ( cbDisplayFormat.getSelectedItem().equals(AdvisorLiterals.ContactDisplayFormat.FamilyNameFirst)) {
                displayString = titlePart +" "+ family + " "+ inits + " "+ first;

            } else {
                displayString = titlePart +" "+ first + " "+ inits + " "+ family;
            }
            
            // show the new contact name
            view.setContactName(displayString);
            
            // update the bday on the form
            if (birthDate != null) {
                // Runs only with a date. Clearing the field passes null to savePersonContact, but
                // setBirthDate is not called.
                view.setBirthDate(birthDate);
            }

            
            
        }
    }

    /**
     * Rebuilds the title list with the "Select Title" string at index 0, followed by the given
     * items, and selects the placeholder. laOKMouseClicked relies on that index to tell no title
     * from a real one. An empty list leaves only the placeholder.
     */
    public void initPersonTitleCombo(List<RefItem> items) {
        cbTitle.removeAllItems();
        cbTitle.addItem("Select Title");
        for (RefItem item : items) {
            cbTitle.addItem(item);
        }
        cbTitle.setSelectedIndex(0);
    }
    
    /**
     * Lists the given formats with no placeholder and selects the first, so with a non-empty list
     * a format is always chosen and the cast in laOKMouseClicked finds an enum value.
     */
    public void initPersonDisplayFormatCombo(List<AdvisorLiterals.ContactDisplayFormat> items) {
        cbDisplayFormat.removeAllItems();
        for (AdvisorLiterals.ContactDisplayFormat item : items) {
            cbDisplayFormat.addItem(item);
        }
        cbDisplayFormat.setSelectedIndex(0);
    }

    private M2ComboBox cbDisplayFormat;
    private M2ComboBox cbTitle;
    private DateTextField edBirthDate;
    private JTextField edFamilyName;
    private JTextField edFirstName;
    private JTextField edPersonInits;
    private JComboBox jComboBox1;
    private JLabel laClose;
    private JLabel laClose1;
    private JLabel laDateOfBirth;
    private JLabel laDisplayFormat;
    private JLabel laFamilyName;
    private JLabel laFirstName;
    private JLabel laHeader;
    private JLabel laOK;
    private JLabel laPersonInits;
    private JLabel laTitle;
    private JPanel paContent;
    private FancyButton pbBirthDatePicker;
}
