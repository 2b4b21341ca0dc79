/*
 * Builds and drives the editor for one contact inside a tabbed multi-contact view. The editor
 * covers a tab name, a contact type, a name, notes, a table of contact methods, a tag panel and a
 * tax button. Each user edit goes to parentView: focus gained sets edit-in-progress, and focus
 * lost saves the value and clears that flag. Popups for contact methods, person details and tag
 * picking are WizardPanel instances held in fields; a field is non-null only while its popup is
 * open, so a second request is ignored. Tag work goes through one TagPanelPresenter, whose client
 * ID is refreshed from parentView before each call. The codeTriggered flag marks combo changes
 * made by code rather than by the user.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.controller.entity.ContactAddressBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ContactForm;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.M2Table;
import com.ralbera.m2crm.gui.MandatoryMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.library.tag.AddTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.library.tag.TagPanelPresenter;
import com.ralbera.m2crm.library.tag.TagPanelView;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.util.PlaceholderTextArea;
import com.ralbera.m2crm.util.TableRowDragDropHandler;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This class is the GUI for a single contact.
 *
 */
public class ContactFormPanel extends javax.swing.JPanel implements WizardPanelListener<Tag>, TagPanelView,
        TagPanelListener
{

    /**
     * Mediator for every save, edit-in-progress flag, birth date, contact UID and
     * method-definition lookup; assigned once in the constructor, after initComponents and before
     * init.
     */
    private final MultiContactsPanelView parentView;
    /**
     * Created in init and installed on taContactMethods. setContactMethods later fills it, and the
     * mouse handlers map a table row back to its ContactMethodBean through getInstance.
     */
    private ContactMethodTableModel contactMethodTableModel;
    private static final Logger logger = Logger.getLogger(ContactFormPanel.class);
    /**
     * True only while code fills or selects the type combo. The item handler checks it so that a
     * programmatic Person selection does not open the person dialog; the try/finally blocks reset
     * it even if the combo throws.
     */
    private boolean codeTriggered = false;
    private final MandatoryMgr moMandatoryMgr = new MandatoryMgr();
    /**
     * Background for a tax label whose TIN is stored; setTinStored picks between this and yellow.
     */
    private Color green = new Color(102, 187, 106);
    /**
     * Background for a tax label whose TIN is not stored; same RGB as the initial background of
     * the left and right tax labels set in initComponents.
     */
    private Color yellow = new Color(255, 183, 77);
    List<ObjectTagBean> contactTags;

    /**
     * Creates new form ContactFormPanel
     * @param view The mediating view (tabbed panel)
     */
    public ContactFormPanel(MultiContactsPanelView view)
    {
        // Must run first: every component field is still null until this call, and init plus the
        // scroller setup below dereference them.
        initComponents();

        // save the parent view for use when data fields in this panel change 
        // so that the corresponding change can be made to the data on the model.
        parentView = view;
        // Runs after parentView is assigned, so the tag listener and presenter registered inside
        // init see a non-null mediator when events arrive.
        init();

        // hide the vertical scroll bar
        paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        // add a sensible mouse wheel scroll value
        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);
        // Overrides the tint given to paTagScroller in initComponents; it works only because it
        // runs after that call.
        paTagScroller.setBackground(new java.awt.Color(255, 255, 255));
        // we definitely don't want the horizontal scroller either
        paTagScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Buffers painting of the scrolled tag panel, so redraws during wheel scrolling are drawn
        // off screen first.
        paTagScroller.setDoubleBuffered(true);

    }

    private void init()
    {
        // Fills the type combo with every ContactForm constant, placed after the placeholder that
        // initContactFormCombo puts at index 0.
        initContactFormCombo(Arrays.asList(ContactForm.values()));
        // limit the number of chars and set the box width accordingly
        edTabName.setDocument(new TextFieldLimiter(10));
        // Caps the contact name at 50 characters, as the line above caps the tab name at 10.
        edContactName.setDocument(new TextFieldLimiter(50));

        // Installed before the column-model calls below: they fetch columns 0 to 2, which the
        // empty placeholder model from initComponents does not have, so getColumn would throw
        // without it.
        contactMethodTableModel = new ContactMethodTableModel();
        // now associate the model with the JTable
        taContactMethods.setModel(contactMethodTableModel);
        // remove the column headers
        taContactMethods.setTableHeader(null);
        // get rid of the grid lines
        taContactMethods.setShowGrid(false);
        // These selection settings select whole rows, one at a time, so getSelectedRow in the
        // click handler names exactly one contact method.
        taContactMethods.setCellSelectionEnabled(false);
        taContactMethods.setRowSelectionAllowed(true);
        taContactMethods.setColumnSelectionAllowed(false);
        // With auto-resize off, the widths below are kept as given: 85 + 210 + 20 = 315 pixels in
        // total, and the scroll pane handles any overflow.
        taContactMethods.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Class-level fallback only; the per-column renderers set below take precedence for
        // columns 0 to 2, as JTable consults a column's own renderer first.
        taContactMethods.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        taContactMethods.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        //Ensures that the columns call the correct sizes.
        taContactMethods.getColumnModel().getColumn(0).setPreferredWidth(85);
        taContactMethods.getColumnModel().getColumn(1).setPreferredWidth(210);
        taContactMethods.getColumnModel().getColumn(2).setPreferredWidth(20);

        //Table Drag and Drop - Utilities embedded
        taContactMethods.setDragEnabled(true);
        // INSERT_ROWS drops between rows, so a dragged method is reinserted at a new position
        // instead of replacing a row; the handler is built with this table.
        taContactMethods.setDropMode(DropMode.INSERT_ROWS);
        taContactMethods.setTransferHandler(new TableRowDragDropHandler(taContactMethods));

        //Table Custom Renderer
        ContactMethodTableCellRenderer stdRenderer = new ContactMethodTableCellRenderer(
                ContactMethodTableCellRenderer.NORMAL_COLUMN);
        // Column 2 gets the image variant; it is the narrow 20-pixel column that a single click
        // opens in the mouse listener below.
        ContactMethodTableCellRenderer imgRenderer = new ContactMethodTableCellRenderer(
                ContactMethodTableCellRenderer.INCLUDE_IMAGE_COLUMN);
        TableColumnModel colModel = taContactMethods.getColumnModel();
        colModel.getColumn(0).setCellRenderer(stdRenderer);
        colModel.getColumn(1).setCellRenderer(stdRenderer);
        colModel.getColumn(2).setCellRenderer(imgRenderer);

        // Clicks open the contact-method popup for the selected row, and a right-button press
        // offers to copy that row's detail.
        taContactMethods.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {

                // Row and column come from the selection, which the table has already moved to the
                // clicked cell by the time mouseClicked fires.
                JTable target = (JTable) evt.getSource();
                int row = target.getSelectedRow();
                int column = target.getSelectedColumn();

                // A single click opens the dialog only on column 2; two or more clicks open it
                // only on columns 0 or 1. A double click on column 2 therefore opens it once, from
                // its first click.
                if (evt.getClickCount() == 1)
                {
                    if (column == 2)
                    {
                        // showContactMethodDialog ignores the call while a dialog is already open,
                        // so repeated clicks do not stack popups.
                        showContactMethodDialog(contactMethodTableModel.getInstance(row));
                    }
                }
                else
                {
                    if (column == 0 || column == 1)
                    {
                        showContactMethodDialog(contactMethodTableModel.getInstance(row));
                    }
                }

            }

            @Override
            public void mousePressed(MouseEvent evt)
            {
                JTable target = (JTable) evt.getSource();
                // Uses the point under the pointer, not the selection, so a right-click targets
                // the row under the mouse even if it is not selected; rowAtPoint gives -1 below
                // the last row, which the guard skips.
                int row = target.rowAtPoint(evt.getPoint());
                // isPopupTrigger covers platforms that signal the popup on press; the BUTTON3 test
                // also accepts a plain right-button press.
                if (row >= 0 && (evt.isPopupTrigger() || evt.getButton() == MouseEvent.BUTTON3))
                {
                    displayCopyPopup(evt,
                            contactMethodTableModel.getInstance(row));
                }
            }
        });

        // This panel receives add, delete and click notifications from the tag panel; the panel is
        // then emptied, and the presenter is built with this panel as its view.
        paContactTagPanel.addTagPanelListener(this);
        paContactTagPanel.clear();
        tagPresenter = new TagPanelPresenter(this);

        initFocusTraversalPolicy(); // specifies the tab order

    }

    /**
     * Initialised at its declaration, which Java runs before the constructor body, so it already
     * exists when init calls initFocusTraversalPolicy.
     */
    final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

    private void initFocusTraversalPolicy()
    {

        moFocusPolicy.setDebug(false);

        // One holder lists the traversable components; the order of the add calls below is the Tab
        // order, from tab name through type, name, add-method icon and method table to notes.
        ComponentHolder oComponentHolder = new ComponentHolder();
        moFocusPolicy.add(oComponentHolder);

        oComponentHolder.add(edTabName);            // Short Name
        // Registers the combo's edit field rather than the combo itself, so focus lands on the
        // text part of the editable combo.
        oComponentHolder.add(cbContactForm.getEditField());            // Type
        oComponentHolder.add(edContactName);            // Name
        oComponentHolder.add(laAddMethod);                  // Add method
        oComponentHolder.add(spContactMethod);            // Contact methods
        oComponentHolder.add(edContactNote);           // Notes

        // Makes this panel its own focus cycle, so Tab follows moFocusPolicy inside the panel
        // instead of the container's policy.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(moFocusPolicy);

    }

    /**
     * Popup state: each WizardPanel field is non-null only between its show method and its stop
     * method, and its content panel is cleared together with it.
     */
    ContactMethodPanel contactMethodPanel;
    WizardPanel contactMethodDialog;
    WizardPanel personContactDialog;
    PersonContactPanel personalContactPanel;
    
    /**
     * This populates the types of tabs that the users can choose from.
     * @param items the contact forms listed after the "Select Type" entry.
     */
    public void initContactFormCombo(List<ContactForm> items)
    {

        // Set before removeAllItems because removing and adding items can fire item events; adding
        // "Select Type" to an empty combo may select it, and the handler then only sees index 0.
        codeTriggered = true;
        try
        {
            // Add items to the combo box:
            cbContactForm.removeAllItems();
            // Index 0 holds this String, not a ContactForm. Handlers test for index 0 before
            // casting the selection, and getIndexTypeSelected reports 0 for it.
            cbContactForm.addItem("Select Type");
            for (ContactForm item : items)
            {
                cbContactForm.addItem(item);
            }
        }
        finally
        {
            codeTriggered = false;
        }
        

        ((JTextField) cbContactForm.getEditor().getEditorComponent()).setOpaque(true);

    }

    /**
     * This method is called from within the constructor to initialise the form.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    private void initComponents() {

        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paTagScroller = new javax.swing.JScrollPane();
        // The tag panel is given the two scroll arrow labels created just above, which is why they
        // are constructed first.
        paContactTagPanel = new com.ralbera.m2crm.library.tag.TagPanel(false, laScrollUp, laScrollDown, AdvisorLiterals.TagCapabilityDef.Contacts);
        paContactContainer = new javax.swing.JPanel();
        paContactName = new javax.swing.JPanel();
        laBluePen = new javax.swing.JLabel();
        laName = new javax.swing.JLabel();
        edContactName = new javax.swing.JTextField()
        {
            @Override
            public void setEnabled(boolean enabled)
            {
                super.setEnabled(enabled);
            };
        };
        laInterestAdded = new javax.swing.JLabel();
        laContactMethods = new javax.swing.JLabel();
        spContactMethod = new javax.swing.JScrollPane();
        taContactMethods = new javax.swing.JTable()
        {
            @Override
            protected void configureEnclosingScrollPane()
            {
                super.configureEnclosingScrollPane();
            };
        };
        edTabName = new javax.swing.JTextField();
        cbContactForm = new M2ComboBox();
        laBirthDateDisplay = new javax.swing.JLabel();
        laBirthDate = new javax.swing.JLabel();
        laAddMethod = new javax.swing.JLabel();
        spContactNote = new javax.swing.JScrollPane();
        edContactNote = new PlaceholderTextArea();
        paTaxBtn = new javax.swing.JPanel();
        paOneButton = new javax.swing.JPanel();
        laTaxBtn = new javax.swing.JLabel();
        laTaxBtnBottom = new javax.swing.JLabel();
        paTwoButton = new javax.swing.JPanel();
        laTaxBtnTop = new javax.swing.JLabel();
        laTaxBtnLeft = new javax.swing.JLabel();
        laTaxBtnRight = new javax.swing.JLabel();

        setBackground(new java.awt.Color(232, 250, 250));
        setFocusCycleRoot(true);
        setMinimumSize(new java.awt.Dimension(473, 224));
        setNextFocusableComponent(cbContactForm);
        setPreferredSize(new java.awt.Dimension(473, 224));

        // Icons load from the classpath; if the resource is missing, getResource returns null and
        // building the ImageIcon fails.
        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(10, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(15, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(15, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        paTagScroller.setBackground(new java.awt.Color(223, 249, 249));
        paTagScroller.setBorder(null);
        paTagScroller.setForeground(new java.awt.Color(223, 249, 249));

        paContactTagPanel.setBackground(new java.awt.Color(232, 250, 250));
        paContactTagPanel.setForeground(new java.awt.Color(223, 250, 250));
        paContactTagPanel.setOpaque(true);
        paContactTagPanel.setPreferredSize(new java.awt.Dimension(160, 220));
        // The tag panel's preferred size of 160 by 220 sets how far paTagScroller can scroll.
        paTagScroller.setViewportView(paContactTagPanel);

        paContactContainer.setBackground(new java.awt.Color(232, 250, 250));
        paContactContainer.setMinimumSize(new java.awt.Dimension(323, 219));
        // With a null layout, every child of paContactContainer is placed only by its setBounds
        // call below; a child added without bounds stays zero-sized and invisible.
        paContactContainer.setLayout(null);

        paContactName.setBackground(new java.awt.Color(232, 250, 250));

        laBluePen.setLabelFor(edContactName);
        laBluePen.setToolTipText("Edit this Person's details");
        laBluePen.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laBluePen.setMaximumSize(new java.awt.Dimension(22, 22));
        laBluePen.setMinimumSize(new java.awt.Dimension(22, 22));
        laBluePen.setPreferredSize(new java.awt.Dimension(22, 22));
        laBluePen.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laBluePenMouseClicked(evt);
            }
        });

        laName.setBackground(new java.awt.Color(232, 250, 250));
        laName.setText("Name");
        laName.setPreferredSize(new java.awt.Dimension(27, 20));

        // Read-only at start; the type handler makes it editable only for Organization, since
        // Person names come from the person dialog.
        edContactName.setEditable(false);
        // A single space, so showTinPopupDialog, which trims before testing, still treats a
        // never-named contact as having no name.
        edContactName.setText(" ");
        edContactName.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                edContactNameFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                edContactNameFocusLost(evt);
            }
        });
        edContactName.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                edContactNameMouseClicked(evt);
            }
        });

        // Name row: a 57-pixel label, a 167-pixel field and the 22-pixel pen icon, placed side by
        // side.
        javax.swing.GroupLayout paContactNameLayout = new javax.swing.GroupLayout(paContactName);
        paContactName.setLayout(paContactNameLayout);
        paContactNameLayout.setHorizontalGroup(
            paContactNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paContactNameLayout.createSequentialGroup()
                .addComponent(laName, javax.swing.GroupLayout.PREFERRED_SIZE, 57, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(edContactName, javax.swing.GroupLayout.PREFERRED_SIZE, 167, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laBluePen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );
        paContactNameLayout.setVerticalGroup(
            paContactNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paContactNameLayout.createSequentialGroup()
                .addGroup(paContactNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paContactNameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(laName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(edContactName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(laBluePen, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(80, 80, 80))
        );

        paContactContainer.add(paContactName);
        // The name row sits at y 28, below the tab-name row at y 0; the method label follows at y
        // 56 and the table at y 77.
        paContactName.setBounds(10, 28, 255, 20);

        laInterestAdded.setBackground(new java.awt.Color(232, 250, 250));
        laInterestAdded.setText("Tab Name");
        laInterestAdded.setPreferredSize(new java.awt.Dimension(48, 20));
        paContactContainer.add(laInterestAdded);
        laInterestAdded.setBounds(10, 0, 57, 27);

        laContactMethods.setText("Contact Methods");
        laContactMethods.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        laContactMethods.setPreferredSize(new java.awt.Dimension(82, 20));
        paContactContainer.add(laContactMethods);
        laContactMethods.setBounds(10, 56, 82, 14);

        // Removes the horizontal bar of the methods scroll pane.
        spContactMethod.setHorizontalScrollBar(null);

        // Empty placeholder model with no columns; init replaces it with ContactMethodTableModel
        // before any column is touched.
        taContactMethods.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        taContactMethods.setToolTipText("Edit the contact method");
        spContactMethod.setViewportView(taContactMethods);

        paContactContainer.add(spContactMethod);
        spContactMethod.setBounds(10, 77, 313, 92);

        edTabName.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                edTabNameFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                edTabNameFocusLost(evt);
            }
        });
        // Each key release pushes the current text to the tab title, while only focus loss saves
        // it.
        edTabName.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edTabNameKeyReleased(evt);
            }
        });
        paContactContainer.add(edTabName);
        edTabName.setBounds(71, 0, 70, 20);

        cbContactForm.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbContactFormItemStateChanged(evt);
            }
        });
        paContactContainer.add(cbContactForm);
        // Top row: tab name at x 71 to 141, type combo at 147 to 237, and the tax card host at 269
        // to 319.
        cbContactForm.setBounds(147, 0, 90, 20);

        laBirthDateDisplay.setText("    ");
        paContactContainer.add(laBirthDateDisplay);
        laBirthDateDisplay.setBounds(245, 58, 66, 14);

        laBirthDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laBirthDate.setText("Date of Birth");
        paContactContainer.add(laBirthDate);
        laBirthDate.setBounds(169, 58, 70, 14);

        laAddMethod.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); // NOI18N
        laAddMethod.setToolTipText("Add a new Contact Method");
        laAddMethod.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laAddMethod.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laAddMethodMouseClicked(evt);
            }
        });
        paContactContainer.add(laAddMethod);
        laAddMethod.setBounds(98, 56, 16, 16);

        edContactNote.setColumns(20);
        edContactNote.setRows(3);
        edContactNote.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        // Hint text shown while the notes area is empty.
        edContactNote.setPlaceholderText("Enter notes here about this contact");
        edContactNote.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                edContactNoteFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                edContactNoteFocusLost(evt);
            }
        });
        spContactNote.setViewportView(edContactNote);

        paContactContainer.add(spContactNote);
        spContactNote.setBounds(10, 174, 313, 40);

        paTaxBtn.setMaximumSize(new java.awt.Dimension(50, 50));
        paTaxBtn.setMinimumSize(new java.awt.Dimension(50, 50));
        paTaxBtn.setOpaque(false);
        paTaxBtn.setPreferredSize(new java.awt.Dimension(51, 51));
        // CardLayout hosts two cards, "oneButton" and "twoButton". The first card added is shown
        // at start, and setTinCountry and resetTaxButton switch cards by these names.
        paTaxBtn.setLayout(new java.awt.CardLayout());

        laTaxBtn.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laTaxBtn.setText("Tax");
        laTaxBtn.setToolTipText("");
        laTaxBtn.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(171, 173, 179)));
        laTaxBtn.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaxBtn.setMaximumSize(new java.awt.Dimension(50, 50));
        laTaxBtn.setMinimumSize(new java.awt.Dimension(50, 50));
        laTaxBtn.setPreferredSize(new java.awt.Dimension(50, 25));
        laTaxBtn.setRequestFocusEnabled(false);
        laTaxBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaxBtnMouseClicked(evt);
            }
        });

        laTaxBtnBottom.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // "none" is the start state; resetTaxButton restores the same text.
        laTaxBtnBottom.setText("none");
        laTaxBtnBottom.setToolTipText("");
        laTaxBtnBottom.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(171, 173, 179)));
        laTaxBtnBottom.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaxBtnBottom.setMaximumSize(new java.awt.Dimension(50, 25));
        laTaxBtnBottom.setMinimumSize(new java.awt.Dimension(50, 25));
        laTaxBtnBottom.setName(""); // NOI18N
        laTaxBtnBottom.setOpaque(true);
        laTaxBtnBottom.setPreferredSize(new java.awt.Dimension(25, 25));
        laTaxBtnBottom.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaxBtnBottomMouseClicked(evt);
            }
        });

        // One-button card: a "Tax" label stacked above the country label, each 50 pixels wide.
        javax.swing.GroupLayout paOneButtonLayout = new javax.swing.GroupLayout(paOneButton);
        paOneButton.setLayout(paOneButtonLayout);
        paOneButtonLayout.setHorizontalGroup(
            paOneButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paOneButtonLayout.createSequentialGroup()
                .addGroup(paOneButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laTaxBtnBottom, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTaxBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        paOneButtonLayout.setVerticalGroup(
            paOneButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paOneButtonLayout.createSequentialGroup()
                .addComponent(laTaxBtn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(laTaxBtnBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // This card name must match the strings passed to CardLayout.show in setTinCountry and
        // resetTaxButton, or show does nothing.
        paTaxBtn.add(paOneButton, "oneButton");

        laTaxBtnTop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laTaxBtnTop.setText("Tax");
        laTaxBtnTop.setToolTipText("");
        laTaxBtnTop.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(171, 173, 179)));
        laTaxBtnTop.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaxBtnTop.setMaximumSize(new java.awt.Dimension(50, 50));
        laTaxBtnTop.setMinimumSize(new java.awt.Dimension(50, 50));
        laTaxBtnTop.setPreferredSize(new java.awt.Dimension(50, 25));
        laTaxBtnTop.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaxBtnTopMouseClicked(evt);
            }
        });

        laTaxBtnLeft.setBackground(new java.awt.Color(255, 183, 77));
        laTaxBtnLeft.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laTaxBtnLeft.setText("AU");
        laTaxBtnLeft.setToolTipText("");
        laTaxBtnLeft.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(171, 173, 179)));
        laTaxBtnLeft.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaxBtnLeft.setMaximumSize(new java.awt.Dimension(50, 50));
        laTaxBtnLeft.setMinimumSize(new java.awt.Dimension(50, 50));
        laTaxBtnLeft.setOpaque(true);
        laTaxBtnLeft.setPreferredSize(new java.awt.Dimension(25, 25));
        laTaxBtnLeft.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaxBtnLeftMouseClicked(evt);
            }
        });

        laTaxBtnRight.setBackground(new java.awt.Color(255, 183, 77));
        laTaxBtnRight.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laTaxBtnRight.setText("+");
        laTaxBtnRight.setToolTipText("");
        laTaxBtnRight.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(171, 173, 179)));
        laTaxBtnRight.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laTaxBtnRight.setMaximumSize(new java.awt.Dimension(50, 50));
        laTaxBtnRight.setMinimumSize(new java.awt.Dimension(50, 50));
        laTaxBtnRight.setOpaque(true);
        laTaxBtnRight.setPreferredSize(new java.awt.Dimension(25, 25));
        laTaxBtnRight.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laTaxBtnRightMouseClicked(evt);
            }
        });

        // Two-button card: a full-width "Tax" label on top, with two 25-pixel labels below for the
        // first and second country.
        javax.swing.GroupLayout paTwoButtonLayout = new javax.swing.GroupLayout(paTwoButton);
        paTwoButton.setLayout(paTwoButtonLayout);
        paTwoButtonLayout.setHorizontalGroup(
            paTwoButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paTwoButtonLayout.createSequentialGroup()
                .addGroup(paTwoButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laTaxBtnTop, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(paTwoButtonLayout.createSequentialGroup()
                        .addComponent(laTaxBtnLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(laTaxBtnRight, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        paTwoButtonLayout.setVerticalGroup(
            paTwoButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paTwoButtonLayout.createSequentialGroup()
                .addComponent(laTaxBtnTop, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(paTwoButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laTaxBtnRight, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTaxBtnLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Second card, selected by setTinCountry when a second country code is supplied.
        paTaxBtn.add(paTwoButton, "twoButton");

        paContactContainer.add(paTaxBtn);
        paTaxBtn.setBounds(269, 0, 50, 50);

        // Outer layout: the contact container is fixed at 323 pixels, then a 10-pixel gap, the tag
        // scroller taking the remaining width, and a 10-pixel column for the scroll arrows.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paContactContainer, javax.swing.GroupLayout.PREFERRED_SIZE, 323, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(paTagScroller)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
        // Vertically, the up and down arrows are 194 pixels apart, and the container and tag
        // scroller start 5 pixels from the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(194, 194, 194)
                .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paContactContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    public void setTabName(String tabName)
    {
        // Only sets the text; nothing is saved until the field loses focus.
        edTabName.setText(tabName);
    }

    //Set Date of Birth Field.
    public void setBirthDate(String birthDate)
    {
        // The type handler overwrites this label with parentView.getBirthDate() whenever Person is
        // selected.
        laBirthDateDisplay.setText(birthDate);
    }

    public void setContactMethods(List<ContactMethodBean> methods)
    {
        // Rows first, then the definitions from parentView that the model uses alongside them;
        // both feed the same model instance.
        contactMethodTableModel.setData(methods);
        contactMethodTableModel.setDefinition(parentView.getContactMethodDefs());
    }

    public void setContactName(String name)
    {
        // A null name keeps the current text, which starts as a single space.
        if (name != null)
        {
            edContactName.setText(name);
        }
    }

    /** Set the form type (as per constants) */
    public void setContactForm(
        ContactForm contactForm)
    {
        // A null form leaves the combo unchanged. During the selection codeTriggered only stops
        // the person dialog from opening; the handler still calls saveContactForm.
        if (contactForm != null)
        {
            codeTriggered = true;
            try
            {
                cbContactForm.setSelectedItem(contactForm);
            }
            finally
            {
                codeTriggered = false;
            }
        }

    }

    /** Does nothing.
     */
    public void setBeneficialOwner(
        boolean state)
    {
    }

    /** Set the contact notes text. */
    public void setContactNotes(
        String notes)
    {
        // Setting notes here does not save them; only edContactNoteFocusLost saves.
        edContactNote.setText( notes );
    }

    // <editor-fold defaultstate="collapsed" desc="All Event">
    private void edContactNoteFocusLost(java.awt.event.FocusEvent evt)
    {

        // The save is skipped when the notes area is no longer visible at focus loss; the finally
        // block clears the edit flag even if saving throws.
        try
        {
            if (evt.getComponent().isVisible())
            {
                parentView.saveContactNotes(edContactNote.getText());
            }

        }
        finally
        {
            parentView.setEditInProgress(false);
        }
    }

    private void edContactNoteFocusGained(java.awt.event.FocusEvent evt)
    {

        // Marks an edit in progress until the matching focus-lost handler clears it.
        parentView.setEditInProgress(true);
    }

    private void edTabNameFocusGained(java.awt.event.FocusEvent evt)
    {
        parentView.setEditInProgress(true);
    }

    private void edTabNameFocusLost(java.awt.event.FocusEvent evt)
    {
        try
        {
            // Unlike the notes, the tab name is saved on every focus loss with no visibility
            // check.
            parentView.saveTabName(edTabName.getText());
        }
        finally
        {
            parentView.setEditInProgress(false);
        }
    }

    private void edTabNameKeyReleased(java.awt.event.KeyEvent evt)
    {
        // Live update of the tab title on each key release; the persisted value is written on
        // focus loss.
        parentView.setTabName(edTabName.getText());
    }

    private void cbContactFormItemStateChanged(java.awt.event.ItemEvent evt)// GEN-FIRST:event_cbContactFormItemStateChanged
    {// GEN-HEADEREND:event_cbContactFormItemStateChanged

        // Only SELECTED events are handled, so the DESELECTED event for the previous item is
        // ignored and each change runs once.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {

            // Locked first so that only the Organization branch unlocks it; moving from
            // Organization to Person or to the placeholder leaves the name read-only.
            edContactName.setEditable(false);

            // Placeholder chosen: hide the birth date and save nothing, as the save sits in the
            // else branch's finally block.
            if (cbContactForm.getSelectedIndex() == 0)
            {
                laBirthDateDisplay.setVisible(false);
                laBirthDate.setVisible(false);
            }
            else
            {

                try
                {
                    Object selection = cbContactForm.getSelectedItem();

                    // Index is above 0 here, so the selection is one of the ContactForm items and
                    // equals cannot be reached with null. A form that is neither Organization nor
                    // Person keeps the current label and pen visibility.
                    if (selection.equals(ContactForm.Organization))
                    {
                        // Organization: the name is typed directly and saved on focus loss, so the
                        // person pen is hidden.
                        edContactName.setEditable(true);
                        laBirthDateDisplay.setVisible(false);
                        laBirthDate.setVisible(false);
                        laBluePen.setVisible(false);
                    }
                    else if (selection.equals(ContactForm.Person))
                    {
                        laBirthDateDisplay.setVisible(true);
                        laBirthDate.setVisible(true);
                        //get the birth date from the client details
                        laBirthDateDisplay.setText(parentView.getBirthDate());
                        ImageIcon imgBluePen = GUIManager.getIcon("/com/ralbera/m2crm/small blue pen.png");
                        laBluePen.setIcon(imgBluePen);
                        laBluePen.setVisible(true);
                        // The person dialog opens only for a user choice; setContactForm and
                        // initContactFormCombo set codeTriggered to suppress it.
                        if (!codeTriggered)
                        {
                            showPersonContactDialog();
                        }

                    }

                }
                finally
                {
                    // In a finally block, so the chosen form's value() is saved even if the Person
                    // branch throws while showing the dialog.
                    parentView.saveContactForm(((ContactForm) cbContactForm.getSelectedItem()).value());
                }
            }
        }

    }// GEN-LAST:event_cbContactFormItemStateChanged

    private void edContactNameFocusGained(java.awt.event.FocusEvent evt)
    {

        try
        {
            if (cbContactForm.getSelectedItem() instanceof ContactForm
                && ((ContactForm) cbContactForm.getSelectedItem()).value()
                    .equals(ContactForm.Person.value()))
            {
            }
        }
        finally
        {
            // The edit flag mirrors editability, so focusing the read-only Person name does not
            // count as an edit.
            parentView.setEditInProgress(edContactName.isEditable());
        }

    }

    private void edContactNameFocusLost(java.awt.event.FocusEvent evt)
    {
        try
        {
            // Checks the index before casting so the "Select Type" String is never cast; only
            // Organization names are saved here, as a Person's name is set through the person
            // dialog.
            if (cbContactForm.getSelectedIndex() > 0 && ContactForm.Organization.value()
                .equals(((ContactForm) cbContactForm.getSelectedItem()).value()))
            {
                parentView.saveContactName(edContactName.getText());
            }
        }
        finally
        {
            parentView.setEditInProgress(false);
        }

    }

    private void edContactNameMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_edContactNameMouseClicked
    {//GEN-HEADEREND:event_edContactNameMouseClicked
        // A click on the read-only name of a Person opens the person dialog, unless the field was
        // disabled by enableGUIFields.
        if (edContactName.isEnabled() && ContactForm.Person.equals(cbContactForm.getSelectedItem()))
        {
            showPersonContactDialog();
        }
    }//GEN-LAST:event_edContactNameMouseClicked

    private void laBluePenMouseClicked(java.awt.event.MouseEvent evt)// GEN-FIRST:event_laBluePenMouseClicked
    {// GEN-HEADEREND:event_laBluePenMouseClicked
        // The pen icon opens the same dialog under the same Person and enabled test as clicking
        // the name.
        if (laBluePen.isEnabled() && ContactForm.Person.equals(cbContactForm.getSelectedItem()))
        {
            showPersonContactDialog();
        }
    }// GEN-LAST:event_laBluePenMouseClicked

    //Add Contact Method
    private void laAddMethodMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laAddMethodMouseClicked
    { //GEN-HEADEREND:event_laAddMethodMouseClicked

        // Honours enableGUIFields, which disables this label while the contact cannot be edited.
        if (laAddMethod.isEnabled())
        {
            // The method argument is null so that the add button can show the
            // Contact details panel with the ability to add the info.
            showContactMethodDialog(null);
        }

    }//GEN-LAST:event_laAddMethodMouseClicked

    private void laTaxBtnBottomMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laTaxBtnBottomMouseClicked
    {//GEN-HEADEREND:event_laTaxBtnBottomMouseClicked
        // Both labels of the one-button card route to the same handler.
        onSingleTinBtnClick();
    }//GEN-LAST:event_laTaxBtnBottomMouseClicked

    private void laTaxBtnMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laTaxBtnMouseClicked
    {//GEN-HEADEREND:event_laTaxBtnMouseClicked
        onSingleTinBtnClick();
    }//GEN-LAST:event_laTaxBtnMouseClicked

    private void laTaxBtnTopMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laTaxBtnTopMouseClicked
    {//GEN-HEADEREND:event_laTaxBtnTopMouseClicked
        // The top and left labels of the two-button card share one handler; the right label uses
        // onSecondTaxBtnClick, which ends in the same popup.
        onFirstTaxBtnClick();
    }//GEN-LAST:event_laTaxBtnTopMouseClicked

    private void laTaxBtnLeftMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laTaxBtnLeftMouseClicked
    {//GEN-HEADEREND:event_laTaxBtnLeftMouseClicked
        onFirstTaxBtnClick();
    }//GEN-LAST:event_laTaxBtnLeftMouseClicked

    private void laTaxBtnRightMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laTaxBtnRightMouseClicked
    {//GEN-HEADEREND:event_laTaxBtnRightMouseClicked
        onSecondTaxBtnClick();
    }//GEN-LAST:event_laTaxBtnRightMouseClicked
// </editor-fold>

    public void showContactMethodDialog(ContactMethodBean method)
    {
        // At most one method popup at a time: while contactMethodDialog is set, further calls are
        // ignored along with their method argument.
        if (this.contactMethodDialog == null)
        {
            contactMethodPanel = new ContactMethodPanel(this, parentView);
            contactMethodPanel.initContactMethodCB(parentView.getContactMethodDefs());
            int pntX; // X location.

            // Popup x is the methods label's offset from the root pane, shifted 20 pixels left; y
            // is the label's offset, and 135 is added when the popup is built.
            int popupx = laContactMethods.getLocationOnScreen().x - this.getRootPane()
                .getLocationOnScreen().x - 20;
            int popupy = laContactMethods.getLocationOnScreen().y - this.getRootPane()
                .getLocationOnScreen().y;

            // Shifts the popup left if its 380-pixel width would pass the root's right edge.
            // Example: popupx 700 and root width 1000 give 1080 > 1000, so excessX is 80 and pntX
            // is 620.
            int excessX = ((popupx + 380) > paContactTagPanel.getRootPane().getWidth())
                ? ((popupx + 380) - paContactTagPanel.getRootPane().getWidth())
                : 0;

            pntX = popupx - excessX;

            // Check if the panel points cross the root bounds or not.
            // If so make it force towards the opposite side.
            this.contactMethodDialog = new WizardPanel(
                contactMethodPanel,
                Color.WHITE,
                pntX,
                popupy + 135,
                380,
                100
            );

            this.contactMethodDialog.setPadding(0);
            this.contactMethodDialog.setArcWidth(0);
            // Modal, so the rest of the form waits until stopContactMethodDialog closes it.
            this.contactMethodDialog.setModal(true);
            this.contactMethodDialog.setBackPaneColour(CRMControl.getM2UserInterface().BACKPANE_COLOUR);
            this.contactMethodPanel.setContainer(this.contactMethodDialog);

            // Null means add mode, which starts with animation. An existing bean skips the
            // animation and opens directly on the address or non-address sub-panel, filled after
            // start so that the panel is already shown.
            if (method == null)
            {
                this.contactMethodDialog.start(spContactNote);
            }
            else if (method instanceof ContactAddressBean)
            {
                this.contactMethodDialog.setSkipAnimation(true);
                this.contactMethodDialog.start(spContactNote);

                this.contactMethodPanel.showAddressMethodPanel((ContactAddressBean) method);
            }
            else
            {
                this.contactMethodDialog.setSkipAnimation(true);
                this.contactMethodDialog.start(spContactNote);
                this.contactMethodPanel.showNonAddressMethodPanel(method);
            }
        }
    }

    public void stopContactMethodDialog()
    {
        if (contactMethodDialog != null)
        {
            // Both fields are cleared after stop, so the next show builds a fresh panel with the
            // current method definitions.
            contactMethodDialog.stop(null);
            contactMethodDialog = null;
            contactMethodPanel = null;
        }
    }

    public void showPersonContactDialog()
    {
        if (this.personContactDialog == null)
        {
            // Unlike the method popup, there is no 20-pixel shift and no y offset; it is 250 high
            // and attaches to the frame's floating-panel point rather than the notes scroll pane.
            personalContactPanel = new PersonContactPanel(this, parentView);

            int pntX;
            int popupx = laName.getLocationOnScreen().x - this.getRootPane()
                .getLocationOnScreen().x;
            int popupy = laName.getLocationOnScreen().y - this.getRootPane()
                .getLocationOnScreen().y;

            // Same right-edge clamp as the method popup, with the root width taken from laName;
            // for example popupx 900 and root width 1100 give excessX 180 and pntX 720.
            int excessX = ((popupx + 380) > laName.getRootPane().getWidth())
                ? ((popupx + 380) - laName.getRootPane().getWidth()) : 0;

            pntX = popupx - excessX;

            // Check if the panel points cross the root bounds or not.
            // If so make it force towards the opposite side.
            this.personContactDialog = new WizardPanel(
                personalContactPanel,
                Color.WHITE,
                pntX,
                popupy,
                380,
                250
            );

            this.personContactDialog.setPadding(0);
            this.personContactDialog.setArcWidth(0);
            this.personContactDialog.setModal(true);
            this.personContactDialog.setBackPaneColour(CRMControl.getM2UserInterface().BACKPANE_COLOUR);
            this.personContactDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
        }
    }

    public void stopPersonContactDialog()
    {
        if (personContactDialog != null)
        {
            // Clearing both fields lets edContactName and the pen open a new person dialog later.
            personContactDialog.stop(null);
            personContactDialog = null;
            personalContactPanel = null;
        }
    }

    public void enableGUIFields(boolean enable)
    {
        // Notes are left alone; enableContactNotes controls them separately, and the tax labels
        // are not switched here.
        edTabName.setEnabled(enable);
        cbContactForm.setEnabled(enable);
        edContactName.setEnabled(enable);
        laAddMethod.setEnabled(enable);
        laBluePen.setEnabled(enable);
        spContactMethod.setEnabled(enable);
        taContactMethods.setEnabled(enable);
        // Also enables or disables the tag panel, so tag add and delete follow the same switch.
        paContactTagPanel.setEnabled(enable);

    }

    /**
     * This is to enable the contact notes which is controlled by the current open/closed state.
     */
    public void enableContactNotes(boolean enable)
    {
        edContactNote.setEnabled(enable);
    }

    /** Does nothing.
     */
    public void showBeneficialOwner(
        boolean show)
    {

    }

    public String getTabNameText()
    {
        return edTabName.getText();
    }

    public int getIndexTypeSelected()
    {
        // 0 means the placeholder is selected; values above 0 match positions in the list given to
        // initContactFormCombo, shifted by one.
        return cbContactForm.getSelectedIndex();
    }

    /** Set focus on the short name field */
    public void focusShortName()
    {
        edTabName.requestFocus();
    }

    /** Set focus on the contact type */
    public void focusContactType()
    {
        cbContactForm.requestFocus();
    }

    public void enableBackground(boolean enable)
    {
        // When enabled, the name field is white only if it is itself enabled, and light grey
        // otherwise; when disabled, all three fields take the same grey of 155.
        if (enable)
        {
            edTabName.setBackground(Color.white);
            cbContactForm.getEditor().getEditorComponent().setBackground(Color.white);

            if (edContactName.isEnabled())
            {
                edContactName.setBackground(Color.white);
            }
            else
            {
                edContactName.setBackground(Color.lightGray);
            }
        }
        else
        {
            Color disableColor = new Color(155, 155, 155);
            edTabName.setBackground(disableColor);
            cbContactForm.getEditor().getEditorComponent().setBackground(disableColor);

            edContactName.setBackground(disableColor);
        }
        // The tag scroller follows the same switch, separately from enableGUIFields.
        paTagScroller.setEnabled(enable);
    }

    private void displayCopyPopup(MouseEvent event, final ContactMethodBean method)
    {
        // A fresh menu is built for each right-button press, so its text always names the row
        // under the pointer.
        JPopupMenu rightClickPopupMenu = new JPopupMenu();
        // The item label quotes the method's detail; a detail "x" shows as "Copy x to the
        // clipboard.".
        JMenuItem menuItem = new JMenuItem("Copy " + method.getDetail() + " to the clipboard.");

        rightClickPopupMenu.add(menuItem);

        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Clipboard clipboard = toolkit.getSystemClipboard();
                // Copies exactly the detail string to the system clipboard with no owner, so no
                // ownership-lost callback is made.
                StringSelection strSel = new StringSelection(method.getDetail());
                clipboard.setContents(strSel, null);
            }
        });
        // Shown at the press point, in the coordinates of the component that got the event.
        rightClickPopupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    private TagPanelPresenter tagPresenter;
    private AddTagPanel addContactTagPanel;
    /**
     * Non-null only while the tag picker is open; createtag sets it, and notifyPanelClosed and
     * notifyPanelClosedWithObjectsAdded clear it.
     */
    private WizardPanel addTagDialog;

    public void setTags(com.ralbera.controller.entity.ObjectTagBean[] contactTags)
    {
        // The presenter is pointed at whichever contact UID the parent reports now, before the
        // panel is rebuilt.
        tagPresenter.setClientID(parentView.getContactUID());
        // Cleared before adding so tags from the previously shown contact disappear; a null array
        // leaves the panel empty and skips populateTags.
        paContactTagPanel.clear();

        if (contactTags != null)
        {
            for (ObjectTagBean tag : contactTags)
            {
                // Get the Tag Type from the existing/saved tag.
                LibraryTagType tagType = LibraryTagType.getByIntValue(tag.getTagType());
                // Add the tag to paContactTagPanel.
                paContactTagPanel.addTag(
                    tagType.color(),//- Color used to display the tag
                    tag.getTagData(),// - Tag name
                    tag,// - Tag as an Object
                    true,// - Tag Deletable Flag
                    true
                );
            }

            // Runs after every tag is added, so the presenter receives the complete list from
            // getTagsOnly.
            tagPresenter.populateTags(//Use this function to initialise the GUI Tag Panel and set the proxies
                paContactTagPanel.getTagsOnly(),//- List of Tags that are used as proxies
                paContactTagPanel,//- Keep track of the Tag Panel
                M2Table.EntityContact.value()//- The object type for this Tag Panel
            );
        }
        // Repaints in both cases, so a cleared panel is redrawn even when no tags were given.
        paContactTagPanel.repaint();
    }

    public void notifyTagAddClicked()
    {
        //Brings up the Popup that allows the user to pick a tag to be added to the Tag Panel.
        createtag();
    }

    public void notifyTagDeleted(LibraryObjectTagBean tag)
    {
        // Null is ignored. The bean carries the tag's own UID and data, the selected client's UID
        // as owner and the contact table ID, and the presenter and parentView receive the same
        // bean.
        if (tag != null)
        {
            ObjectTagBean tagToBeDeleted = new ObjectTagBean();
            tagToBeDeleted.setUid(tag.getUid());//Use tag.getUid() & NOT tag.getTagProxyUID()!
            tagToBeDeleted.setTagData(tag.getTagData());
            tagToBeDeleted.setObjectItemId(
                parentView.getSelectedClientProxy().getUIDAsLong()
            );// - The owner UID for this tag.
            tagToBeDeleted.setObjectTableId(M2Table.EntityContact.value());// - The owner table for this object.
            tagPresenter.setClientID(parentView.getContactUID());
            tagPresenter.deleteTag(tagToBeDeleted);

            parentView.deleteTag(tagToBeDeleted);
        }
    }

    public void notifyTagClicked(final Tag tag)
    {
        // The body is handed to the frame's startTask with a label; a null tag makes it do
        // nothing.
        CRMControl.getCRMFrame().startTask(new Runnable()
        {

            public void run()
            {
                if (tag != null)
                {
                    //This Module is for a Mandatory Tag
                    if (tag.isMandatory() && !tag.isTagGroup())
                    {
                        List<Tag> tagsToBeSaved = new ArrayList<>();
                        tagsToBeSaved.add(tag);
                        tagPresenter.setClientID(parentView.getContactUID());
                        tagPresenter.saveTags(//Save Active Tags for a Tag Panel
                            tagsToBeSaved,//-Tags to save
                            M2Table.EntityContact.value()//-Mapping solution Table for a Tag Group
                        );
                        parentView.saveContactTags(paContactTagPanel.getTagsOnly());

                    }
                    //This Module is for a Tag Group
                    else if (tag.isTagGroup())
                    {
                        // Builds the new selection from the panel. Example: plain tag A, group G1
                        // with sub-tag x, group G2 with sub-tag y, and a click on G1 now selecting
                        // x and z give A, x, z, y.
                        List<Tag> currentSelectedTags = paContactTagPanel.getTags();
                        List<Tag> newSelectedTags = new ArrayList<>();

                        for (Tag currentSelectedTag : currentSelectedTags)
                        {
                            if (currentSelectedTag.getSourceGroup() != null)
                            {
                                if (currentSelectedTag.getSourceGroup().getUid()
                                    == tag.getSourceGroup().getUid())
                                {
                                    // If the clicked group now has no selected sub-tags, it adds
                                    // nothing, so that group's entries drop out of the new list.
                                    if (tag.getSelectedSubTags().size() > 0)
                                    {
                                        newSelectedTags.addAll(tag.getSelectedSubTags());
                                    }
                                }
                                else
                                {
                                    newSelectedTags.addAll(currentSelectedTag
                                        .getSelectedSubTags());
                                }
                            }
                            else
                            {
                                newSelectedTags.add(currentSelectedTag);
                            }
                        }
                        tagPresenter.setClientID(parentView.getContactUID());
                        // editTags applies the new list to the panel and the data cache;
                        // populateTags then re-initialises the panel with the same list as
                        // proxies.
                        tagPresenter.editTags(//Use this function to add/remove multiple Tags to the GUI Panel and save changes to the Data Cache
                            newSelectedTags,//-The list of Proxy Tags
                            paContactTagPanel,//-The Tag Panel View to update
                            M2Table.EntityContact.value()//-Mapping solution Table for a Tag Group
                        );
                        tagPresenter.populateTags(//Use this function to initialise the GUI Tag Panel and set the proxies
                            newSelectedTags,//-List of Tags that are used as proxies
                            paContactTagPanel,//-Keep track of the Tag Panel
                            M2Table.EntityContact.value()//-The object type for this Tag Panel
                        );
                    }
                }
            }
        }, "Mandatory Tag and Tag Group Clicked");
    }

    public void removeTag(LibraryObjectTagBean tag)
    {
        if (tag != null)
        {
            // Only the UID is set, and only parentView is told; the presenter is not called,
            // unlike in notifyTagDeleted.
            ObjectTagBean tagToBeDeleted = new ObjectTagBean();
            tagToBeDeleted.setUid(tag.getUid());//Use tag.getUid() & NOT tag.getTagProxyUID()!
            parentView.deleteTag(tagToBeDeleted);
        }
    }

    public void createtag()
    {
        // One picker at a time: while addContactTagPanel is set, further calls do nothing.
        if (addContactTagPanel == null)
        {
            //Get current tags for the contact
            List<Tag> tagsPreviouslySelected = paContactTagPanel.getTagsOnly();
            addContactTagPanel = new AddTagPanel(
                tagsPreviouslySelected,
                AdvisorLiterals.TagCapabilityDef.Contacts,
                parentView.getSelectedClientProxy()
            );
            addContactTagPanel.setPanelListener(this);
            Color panelColor = Color.white;
            int pntX; // X location.
            int popupx = paContactTagPanel.getLocationOnScreen().x - this.getRootPane()
                .getLocationOnScreen().x;
            int popupy = paContactTagPanel.getLocationOnScreen().y - this.getRootPane()
                .getLocationOnScreen().y;
            // Same right-edge clamp as the other popups, using the picker's 376-pixel width:
            // popupx 800 and root width 1000 give 1176, so excessX is 176 and pntX is 624.
            int excessX = ((popupx + 376) > paContactTagPanel.getRootPane().getWidth())
                ? ((popupx + 376) - paContactTagPanel.getRootPane().getWidth()) : 0;
            pntX = popupx - excessX;
            // Check if the panel points cross the root bounds or not.
            // If so make it force towards the opposite side.
            this.addTagDialog = new WizardPanel(
                addContactTagPanel,
                panelColor,
                pntX,
                popupy,
                376,
                270
            );
            this.addTagDialog.setPadding(0);
            this.addTagDialog.setArcWidth(0);
            this.addTagDialog.setModal(true);
            this.addTagDialog.setBackPaneColour(CRMControl.getM2UserInterface().BACKPANE_COLOUR);
            // Dragging is turned off for this popup only; the other two popups keep the
            // WizardPanel default.
            this.addTagDialog.setAllowDragging(false);
            this.addTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
        }
    }

    public Point getTagPopUpLocation()
    {
        // getLocationOnScreen needs the component showing on screen, so the panel and its parent
        // are made visible first.
        paContactTagPanel.setVisible(true);
        paContactTagPanel.getParent().setVisible(true);
        return paContactTagPanel.getLocationOnScreen();
    }

    public void notifyPanelClosed()
    {
        // Called while the picker is open; addTagDialog must be non-null here, since it is stopped
        // without a check.
        addTagDialog.stop(null);
        addTagDialog = null;
        addContactTagPanel = null;
    }

    public void notifyPanelClosedWithObjectsAdded(final List<Tag> addedTags)
    {
        CRMControl.getCRMFrame().startTask(new Runnable()
        {
            public void run()
            {
                // Inside the task, the added tags are applied and saved, used as the proxy list,
                // and the panel's resulting tags are sent to the parent.
                tagPresenter.setClientID(
                    parentView.getContactUID()
                );
                tagPresenter.editTags(//Use this function to add/remove multiple Tags to the GUI Panel and save changes to the Data Cache
                    addedTags,//-The list of Proxy Tags
                    paContactTagPanel,//-The Tag Panel View to update
                    M2Table.EntityContact.value()//-Mapping solution Table for a Tag Group
                );
                tagPresenter.populateTags(//Use this function to initialise the GUI Tag Panel and set the proxies
                    addedTags,//-List of Tags that are used as proxies
                    paContactTagPanel,//-Keep track of the Tag Panel
                    M2Table.EntityContact.value()//-The object type for this Tag Panel
                );
                parentView.saveContactTags(paContactTagPanel.getTagsOnly());

            }
        },
            "Add Tag and Tag Group"
        );

        // Closing follows the startTask call in this method and is guarded, so a picker closed in
        // another way is not stopped twice.
        if (addTagDialog != null)
        {
            addTagDialog.stop(null);
            addTagDialog = null;
            addContactTagPanel = null;
        }
    }

    public void addMandatoryTags(final List<Tag> mandatoryTags)
    {
        CRMControl.getCRMFrame().startTask(new Runnable()
        {

            public void run()
            {
                // A null list makes the task do nothing. Otherwise the tags are saved and merged
                // with the panel's current tags, and a null current list leaves the mandatory tags
                // as the whole list.
                if (mandatoryTags != null)
                {
                    tagPresenter.setClientID(parentView.getContactUID());
                    tagPresenter.saveTags(//Save Active Tags for a Tag Panel
                        mandatoryTags,//-Tags to save
                        M2Table.EntityContact.value()//-Mapping solution Table for a Tag Group
                    );
                    List<Tag> existingTags = paContactTagPanel.getTagsOnly();

                    if (existingTags != null)
                    {
                        existingTags.addAll(mandatoryTags);
                        tagPresenter.populateTags(//Use this function to initialise the GUI Tag Panel and set the proxies
                            existingTags,//-List of Tags that are used as proxies
                            paContactTagPanel,//-Keep track of the Tag Panel
                            M2Table.EntityContact.value()//-The object type for this Tag Panel
                        );
                    }
                    else
                    {
                        tagPresenter.populateTags(//Use this function to initialise the GUI Tag Panel and set the proxies
                            mandatoryTags,//-List of Tags that are used as proxies
                            paContactTagPanel,//-Keep track of the Tag Panel
                            M2Table.EntityContact.value()//-The object type for this Tag Panel
                        );
                    }
                    // The panel's resulting tags are sent to the parent in both branches.
                    parentView.saveContactTags(paContactTagPanel.getTagsOnly());
                }
            }
        },
            "Add Mandatory Tag and Tag Group"
        );
    }

    public void displayMessage(String errorMsg)
    {
        // Hands the message to the frame's handleMessageLater instead of showing it directly.
        CRMControl.getCRMFrame().handleMessageLater(errorMsg);
    }

    public void addMandatoryTags(
        List<ObjectTagBean> entityTags,
        Client client,
        M2Table table
    )
    {
    }
    
    private void showTinPopup() 
    {
        parentView.getPresenter().showTinPopup();
    }

    public void setTinStored(Boolean stored1, Boolean stored2)
    {
        // A null second flag means single-country mode and colours the bottom label; otherwise
        // left and right are coloured separately. stored1 must be non-null, as it is unboxed.
        // Example: (true, false) makes left green and right yellow.
        if (stored2 == null)
        {
            if (stored1)
            {
                laTaxBtnBottom.setBackground(green);
            }
            else
            {
                laTaxBtnBottom.setBackground(yellow);
            }
        }
        else
        {
            if (stored1)
            {
                laTaxBtnLeft.setBackground(green);
            }
            else
            {
                laTaxBtnLeft.setBackground(yellow);
            }
            if (stored2)
            {
                laTaxBtnRight.setBackground(green);
            }
            else
            {
                laTaxBtnRight.setBackground(yellow);
            }
        }
    }

    public void setTinCountry(String countryCode1, String countryCode2)
    {
        // A null second code shows "oneButton" with the first code at the bottom; otherwise
        // "twoButton" with both codes. Example: ("AU", null) shows one card reading "AU".
        CardLayout carddeck = (CardLayout)paTaxBtn.getLayout();
        if (countryCode2 == null)
        {
            carddeck.show(paTaxBtn, "oneButton");
            laTaxBtnBottom.setText(countryCode1);
        }
        else
        {
            carddeck.show(paTaxBtn, "twoButton");
            laTaxBtnLeft.setText(countryCode1);
            laTaxBtnRight.setText(countryCode2);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Tax Button Handling Stubs">
    
    public void onSingleTinBtnClick() 
    {
        // All three tax handlers end in showTinPopupDialog, so the clicked label does not change
        // what opens.
        showTinPopupDialog();
    }

    public void onFirstTaxBtnClick() 
    {
        showTinPopupDialog();
    }

    public void onSecondTaxBtnClick() {
        showTinPopupDialog();
    }
//</editor-fold>
    
    public void showTinPopupDialog()
    {
        // Trimming makes the initial single-space name count as empty; a Person whose name was
        // never set gets the message instead of the popup.
        if (edContactName.getText().trim().isEmpty())
        {
            displayMessage("Before entering tax information you must complete the contact name for this contact."); 
        }
        else
        {
            parentView.getPresenter().showTinPopup();
        }
    }

    public void resetTaxButton()
    {
        // Neutral grey and "none" restore the start state of the bottom label, and the one-button
        // card is shown again; the left and right labels keep their last text and colour.
        laTaxBtnBottom.setBackground(new Color(240,240,240));
        laTaxBtnBottom.setText("none");
        CardLayout carddeck = (CardLayout)paTaxBtn.getLayout();
        carddeck.show(paTaxBtn, "oneButton");
}

    void setNumberOfTins(int numberOfTins) 
    {
        // Above two TINs the top label shows the count, for example 3 gives "Tax (3)"; two or
        // fewer resets both "Tax" labels.
        if (numberOfTins > 2)
        {
            laTaxBtnTop.setText("Tax" + " (" + numberOfTins + ")");
        }
        else
        {
            laTaxBtnTop.setText("Tax");
            laTaxBtn.setText("Tax");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private M2ComboBox cbContactForm;   // Contact Form Combo
    private JTextField edContactName;   // Contact Name Edit Field
    private PlaceholderTextArea edContactNote;  // Contact Note Edit Area
    private JTextField edTabName;   // Tab Name Edit Field
    private JLabel laAddMethod;
    private JLabel laBirthDate;
    private JLabel laBirthDateDisplay;
    private JLabel laBluePen;
    private JLabel laContactMethods;
    private JLabel laInterestAdded;
    private JLabel laName;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JLabel laTaxBtn;
    private JLabel laTaxBtnBottom;
    private JLabel laTaxBtnLeft;
    private JLabel laTaxBtnRight;
    private JLabel laTaxBtnTop;
    private javax.swing.JPanel paContactContainer;
    private javax.swing.JPanel paContactName;
    /**
     * Holds the contact's tags; setTags fills it and the presenter and listener methods update it.
     */
    private com.ralbera.m2crm.library.tag.TagPanel paContactTagPanel;
    private javax.swing.JPanel paOneButton;
    private javax.swing.JScrollPane paTagScroller;
    /**
     * Hosts the two tax cards under CardLayout; the casts in setTinCountry and resetTaxButton
     * depend on that layout.
     */
    private javax.swing.JPanel paTaxBtn;
    private javax.swing.JPanel paTwoButton;
    private javax.swing.JScrollPane spContactMethod;
    private javax.swing.JScrollPane spContactNote;
    private javax.swing.JTable taContactMethods;
    // End of variables declaration//GEN-END:variables
}
