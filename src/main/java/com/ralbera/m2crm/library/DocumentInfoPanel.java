/*
 * Shows one library document's details in a Swing form and lets the user edit its title, notes,
 * specified document and tags, then hands the edits to LibraryController on confirm or cancel.
 * showDocumentDetails clears the form, fills it from the table bean and from server lookups
 * through AdvisorServiceRPCClient, and rebuilds the TagPanel. While it does this, isPopulatingDoc
 * is set so that ModificationMgr callbacks from the programmatic changes are ignored. Field edits
 * reach modificationStateChanged and tag edits reach the TagPanelListener methods; both enable the
 * confirm and cancel icons. The controller then reads the edits back through
 * setLibraryObjectDetails and the added/removed tag getters, and clearTagUpdates resets the tag
 * change lists.
 */
package com.ralbera.m2crm.library;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * This panel will display the Document/LibraryObject info to the user.
 */
public class DocumentInfoPanel  extends JPanel implements TagPanelListener, ModificationListener
{
    /**
     * Used only to log tag type codes that populateTags does not recognise.
     */
    private static final Logger logger = Logger.getLogger(DocumentInfoPanel.class);
    /**
     * Watches the editable sources registered in init and calls back modificationStateChanged,
     * since this panel registers itself as its listener.
     */
    private ModificationMgr modifyMgr = new ModificationMgr();
    /**
     * True only while showDocumentDetails is filling the fields, so the change events from its own
     * setText calls do not enable confirm and cancel. It is reset in a finally block.
     */
    private boolean isPopulatingDoc = false;

    /**
     * initComponents must run before init, because init configures and registers the components
     * that initComponents creates; reversing the order would fail on null fields.
     */
    public DocumentInfoPanel() 
    {
        initComponents();
        init();
        // The grey background only shows because initComponents makes this label opaque.
        laResourceDetail.setBackground(new Color(240,240,240));
    }
    /**
     * Tags the user added since the last document load or clearTagUpdates call.
     * getLibraryObjectTagsAdded reports them.
     */
    private List<LibraryObjectTagBean> tagsAdded = new ArrayList<>();
    /**
     * Tags the user deleted since the last document load or clearTagUpdates call. notifyTagDeleted
     * fills it and getLibraryObjectTagsRemoved reports it.
     */
    private List<LibraryObjectTagBean> tagsRemoved = new ArrayList<>();
    /**
     * Holds a String placeholder at index 0 followed by LibrarySpecifiedDocumentBean items, which
     * is why readers of this combo test each item with instanceof.
     */
    private JComboBox cbSpecifiedDoc;
    private JTextField edFormat;
    private JTextField edGroupAccess1;
    private JTextField edGroupAccess2;
    private JTextField edGroupAccess3;
    private PlaceholderTextArea edNotes;
    private JTextField edStatus;
    private JTextField edTitle;
    private JTextField edUsage;
    private JTextField edVersion;
    private JLabel laCancel;
    private JLabel laConfirm;
    private JLabel laFormat;
    private JLabel laGroupAccess;
    private JLabel laNotes;
    private JLabel laResource;
    /**
     * Shows the resource name read-only. It is not a ModificationMgr source, so setting it never
     * counts as an edit.
     */
    private JLabel laResourceDetail;
    /**
     * The two arrow labels are handed to the TagPanel constructor. displayTagScrollIcons and
     * clearEntryfields set or remove their icons.
     */
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JLabel laSpecifiedDoc;
    private JLabel laStatus;
    private JLabel laTags;
    private JLabel laTitle;
    private JLabel laUsage;
    private JLabel laVersion;
    private TagPanel paLibraryTags;
    private JScrollPane paNotesScroller;
    private JScrollPane paTagScroller;
    /**
     * Only stored and returned by the accessors at the end of this class; nothing else here reads
     * it.
     */
    private RefItem selectedContactMethod;

    /**
     * Fills the combo from the server, starts with every field disabled, and registers the
     * editable fields with ModificationMgr. Format, usage, status and version are not registered
     * because they are never editable.
     */
    private void init()
    {
        populateComboboxes();
        enableEntryfields(false, false);
        // Installing TextFieldLimiter(45) as the document is what bounds the title length that
        // getTitle and setLibraryObjectDetails later read.
        edTitle.setDocument(new TextFieldLimiter(45));
        // A zero preferred size hides the vertical scroll bar without disabling scrolling. The
        // unit increment of 10 sets how far one scroll step moves the tag list.
        paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0,0));
        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);
        paLibraryTags.clear();
        paLibraryTags.addTagPanelListener(this);
        // Shows the arrow icons only if the tag scroller's vertical bar is visible at this point;
        // otherwise both icons are removed.
        displayTagScrollIcons();
        modifyMgr.addListener(this);
        modifyMgr.addSource(edTitle);
        modifyMgr.addSource(edGroupAccess1);
        modifyMgr.addSource(edGroupAccess2);
        modifyMgr.addSource(edGroupAccess3);
        modifyMgr.addSource(cbSpecifiedDoc);
        modifyMgr.addSource(edGroupAccess3);
        modifyMgr.addSource(edNotes);
    }

    /**
     * If the advisor client is null or returns no list, the combo ends up holding only the
     * placeholder. removeAllItems first means repeated calls do not duplicate entries.
     */
    private void populateComboboxes() 
    {
        List<LibrarySpecifiedDocumentBean> specifiedDocs = null;

        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

        if (rpcClient != null)
        {
            specifiedDocs = rpcClient.getLibrarySpecifiedDocuments();
        }

        cbSpecifiedDoc.removeAllItems();
        // getSpecifiedDocument returns null when this String is selected, and
        // setLibraryObjectDetails then stores uid 0.
        cbSpecifiedDoc.addItem("No Specified Document");
        
        if (specifiedDocs != null)
        {
            for(LibrarySpecifiedDocumentBean specifiedDoc:specifiedDocs)
            {
                cbSpecifiedDoc.addItem(specifiedDoc);
            }
        }
        // Index -1 leaves the combo blank, so a document with no matching specified document shows
        // nothing instead of the placeholder.
        cbSpecifiedDoc.setSelectedIndex(-1);
    }

    /**
     * enable controls the entry fields and tag panel visibility; enableIcons separately controls
     * confirm and cancel, so fields can be open while the icons stay off. Format, usage, status
     * and version are non-editable, so enabling them only changes how they look.
     */
    private void enableEntryfields(boolean enable, boolean enableIcons) 
    {
        edFormat.setEnabled(enable);
        edTitle.setEnabled(enable);
        edUsage.setEnabled(enable);
        edStatus.setEnabled(enable);
        edVersion.setEnabled(enable);
        edGroupAccess1.setEnabled(enable);
        edGroupAccess2.setEnabled(enable);
        edGroupAccess3.setEnabled(enable);
        edNotes.setEnabled(enable);
        cbSpecifiedDoc.setEnabled(enable);
        paLibraryTags.setVisible(enable);

        enableIcons(enableIcons);
    }

    /**
     * Returns the panel to its empty, disabled state and forgets pending tag changes.
     * showDocumentDetails calls this first, so a null bean leaves an empty, disabled form.
     */
    public void clearEntryfields() 
    {
        edFormat.setText("");
        laResourceDetail.setText("");
        edTitle.setText("");
        edUsage.setText("");
        edStatus.setText("");
        edVersion.setText("");
        edGroupAccess1.setText("");
        edGroupAccess2.setText("");
        edGroupAccess3.setText("");
        edNotes.setText("");
        cbSpecifiedDoc.setSelectedIndex(-1);
        paLibraryTags.clear();
        tagsAdded.clear();
        tagsRemoved.clear();
        // Scrolls the tag list back to the top so the next document's tags start from the first
        // row.
        paTagScroller.getVerticalScrollBar().setValue(paTagScroller.getVerticalScrollBar().getMinimum());
        enableEntryfields(false, false);
        laScrollUp.setIcon(null);
        laScrollDown.setIcon(null);
    }

    /**
     * Loads one document into the form. A null bean leaves the form cleared and disabled.
     * Otherwise the fields are filled, the specified document is matched in the combo, and the
     * tags are fetched from the server.
     */
    public void showDocumentDetails(DocumentTableModelBean documentTableBean) 
    {
        clearEntryfields();

        if (documentTableBean != null)
        {
            try
            {
                // Set before any field is written, so ModificationMgr callbacks during loading are
                // ignored. The finally block clears the flag even if a lookup or RPC call throws.
                isPopulatingDoc = true;

                // Fields are opened, but confirm and cancel stay off until the user actually
                // changes something.
                enableEntryfields(true, false);
                
                LibraryObjectBean document = documentTableBean.getDocument();

                edTitle.setText(document.getObjectName());
                laResourceDetail.setText(document.getResourceName());
                laResourceDetail.setBackground(new Color(240,240,240));

                // The integer format code from the bean is mapped to its display text. Usage and
                // status below follow the same pattern with their own lookup types.
                String  format = LibObjFormatUtil.instance().getByIntValue(document.getFormat()).description();

                edFormat.setText(format);

                String usageType = LibUsageTypeUtil.instance().getByIntValue(document.getUsageType()).description();

                edUsage.setText(usageType);

                String status = AdvisorLiterals.LibraryObjStatus.getByIntValue(document.getStatus()).description();

                edStatus.setText(status);
                // Concatenating with an empty string turns the numeric version into text for the
                // field.
                edVersion.setText("" + document.getVersion());
                edNotes.setText(document.getNotes());

                AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

                // The server resolves the document's specified-document uid to a bean. The loop
                // below matches it against the combo items by uid rather than by object, because
                // the combo items were fetched separately in populateComboboxes. For example, a
                // returned bean with uid 12 selects whichever combo item reports uid 12.
                LibrarySpecifiedDocumentBean librarySpecifiedDocument = rpcClient.getLibrarySpecifiedDocumentByUid(document.getLibrarySpecifiedDocUid());

                for(int i = 0; i < cbSpecifiedDoc.getItemCount(); i++)
                {
                    // Skips the String placeholder at index 0. If no item matches, the selection
                    // stays at -1 from clearEntryfields.
                    if (cbSpecifiedDoc.getItemAt(i) instanceof LibrarySpecifiedDocumentBean)
                    {
                        if (librarySpecifiedDocument!=null)
                        {
                            LibrarySpecifiedDocumentBean currentDoc = (LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getItemAt(i);

                            if (currentDoc.getUid() == librarySpecifiedDocument.getUid())
                            {
                                cbSpecifiedDoc.setSelectedItem(currentDoc);
                                break;
                            }
                        }
                    }
                }

                // Emptied right before loading the server's tags, so the tags already on the
                // document count as neither added nor removed.
                tagsAdded.clear();
                tagsRemoved.clear();

                populateTags(rpcClient.getLibraryObjectTags(document.getUid()));
            }
            finally
            {
                isPopulatingDoc = false;
            }
        }
    }

    /**
     * Creates every component and lays them out with GroupLayout. The arrow labels are created
     * before the TagPanel because its constructor receives them, together with the LibraryObject
     * tag capability.
     */
    private void initComponents() {

        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        paTagScroller = new JScrollPane();
        paLibraryTags = new TagPanel(false, laScrollUp, laScrollDown,AdvisorLiterals.TagCapabilityDef.LibraryObject);
        laTitle = new JLabel();
        laResource = new JLabel();
        laFormat = new JLabel();
        laUsage = new JLabel();
        laStatus = new JLabel();
        laVersion = new JLabel();
        laGroupAccess = new JLabel();
        laSpecifiedDoc = new JLabel();
        cbSpecifiedDoc = new JComboBox<>();
        laTags = new JLabel();
        laNotes = new JLabel();
        paNotesScroller = new JScrollPane();
        edNotes = new PlaceholderTextArea();
        edTitle = new JTextField();
        edFormat = new JTextField();
        edUsage = new JTextField();
        edStatus = new JTextField();
        edVersion = new JTextField();
        edGroupAccess1 = new JTextField();
        edGroupAccess2 = new JTextField();
        edGroupAccess3 = new JTextField();
        laConfirm = new JLabel();
        laCancel = new JLabel();
        laResourceDetail = new JLabel();

        setBackground(new Color(255, 255, 255));

        // Arrow icons are set here unconditionally; init then calls displayTagScrollIcons, which
        // keeps or removes them depending on scroll bar visibility.
        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        paTagScroller.setBackground(new Color(255, 255, 255));
        paTagScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paTagScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paTagScroller.setDoubleBuffered(true);
        // The tag area is 243 pixels wide, matching the width the TagPanel's own layout asks for
        // below.
        paTagScroller.setPreferredSize(new Dimension(243, 61));

        paLibraryTags.setBackground(new Color(255, 255, 255));

        GroupLayout paLibraryTagsLayout = new GroupLayout(paLibraryTags);
        paLibraryTags.setLayout(paLibraryTagsLayout);
        paLibraryTagsLayout.setHorizontalGroup(
            paLibraryTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 243, Short.MAX_VALUE)
        );
        paLibraryTagsLayout.setVerticalGroup(
            paLibraryTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 66, Short.MAX_VALUE)
        );

        paTagScroller.setViewportView(paLibraryTags);

        laTitle.setBackground(new Color(255, 255, 255));
        laTitle.setText("Title");
        laTitle.setPreferredSize(new Dimension(50, 14));

        laResource.setBackground(new Color(255, 255, 255));
        laResource.setText("Resource");
        laResource.setPreferredSize(new Dimension(50, 14));

        laFormat.setBackground(new Color(255, 255, 255));
        laFormat.setText("Format");
        laFormat.setPreferredSize(new Dimension(50, 14));

        laUsage.setBackground(new Color(255, 255, 255));
        laUsage.setText("Usage");
        laUsage.setPreferredSize(new Dimension(50, 14));

        laStatus.setBackground(new Color(255, 255, 255));
        laStatus.setText("Status");
        laStatus.setPreferredSize(new Dimension(50, 14));

        laVersion.setBackground(new Color(255, 255, 255));
        laVersion.setText("Version");
        laVersion.setPreferredSize(new Dimension(50, 14));

        laGroupAccess.setBackground(new Color(255, 255, 255));
        laGroupAccess.setText("Group Access");
        laGroupAccess.setPreferredSize(new Dimension(50, 14));

        laSpecifiedDoc.setBackground(new Color(255, 255, 255));
        laSpecifiedDoc.setText("Specified Doc");
        laSpecifiedDoc.setPreferredSize(new Dimension(50, 14));

        laTags.setBackground(new Color(255, 255, 255));
        laTags.setText("Tags");
        laTags.setPreferredSize(new Dimension(50, 14));

        laNotes.setBackground(new Color(255, 255, 255));
        laNotes.setText("Notes");
        laNotes.setPreferredSize(new Dimension(50, 14));

        // Notes wrap at word boundaries inside a 20-column, 3-row area placed in its own scroller,
        // and show a placeholder prompt.
        edNotes.setColumns(20);
        edNotes.setLineWrap(true);
        edNotes.setRows(3);
        edNotes.setWrapStyleWord(true);
        edNotes.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        edNotes.setPlaceholderText("[Enter Notes Here]");
        paNotesScroller.setViewportView(edNotes);

        // Format, usage, status and version are display-only; they are filled from the document
        // and never registered with ModificationMgr.
        edFormat.setEditable(false);

        edUsage.setEditable(false);

        edStatus.setEditable(false);

        edVersion.setEditable(false);

        // The label acts as a button, with a hand cursor and a grey icon when disabled. The click
        // handler checks isEnabled itself, so a click on the grey icon does nothing.
        laConfirm.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laConfirm.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laConfirm.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/tick-20px-gray.png"))); // NOI18N
        laConfirm.setIconTextGap(0);
        laConfirm.setMaximumSize(new Dimension(6, 15));
        laConfirm.setMinimumSize(new Dimension(6, 15));
        laConfirm.setPreferredSize(new Dimension(6, 15));
        laConfirm.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laConfirmMouseClicked(evt);
            }
        });

        // Same button-like setup as confirm, leading to the revert handler.
        laCancel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laCancel.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laCancel.setIconTextGap(0);
        laCancel.setMaximumSize(new Dimension(6, 15));
        laCancel.setMinimumSize(new Dimension(6, 15));
        laCancel.setPreferredSize(new Dimension(6, 15));
        laCancel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCancelMouseClicked(evt);
            }
        });

        // Fixed at 217 by 23 pixels with a light border and opaque background, so the read-only
        // resource name lines up with the text fields.
        laResourceDetail.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        laResourceDetail.setMaximumSize(new Dimension(217, 23));
        laResourceDetail.setMinimumSize(new Dimension(217, 23));
        laResourceDetail.setOpaque(true);
        laResourceDetail.setPreferredSize(new Dimension(217, 23));

        // The horizontal group puts a label column on the left and the fields on the right. The
        // three group access fields sit in one row, and version sits beside status. The tag
        // scroller has its arrows to the right, and cancel and confirm are aligned to the trailing
        // edge at the bottom.
        GroupLayout layout = new GroupLayout(this);

        setLayout(layout);

        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(laStatus, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laGroupAccess, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laUsage, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laFormat, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laResource, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laTitle, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(edGroupAccess1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(edGroupAccess2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(edGroupAccess3, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(edStatus, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(laVersion, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(edVersion))
                            .addComponent(edUsage)
                            .addComponent(edFormat)
                            .addComponent(edTitle)
                            .addComponent(laResourceDetail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSpecifiedDoc, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(paTagScroller, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(laScrollDown, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laScrollUp, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(cbSpecifiedDoc, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(laTags, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(laCancel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(laConfirm, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(laNotes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addGap(40, 40, 40)
                            .addComponent(paNotesScroller, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows run top to bottom: title, resource, format, usage, status with version, group
        // access, specified doc with tags, notes, then the icons. The arrows stack 9 + 48 + 9 = 66
        // pixels beside the tag scroller, matching the TagPanel's 66-pixel layout height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laResource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laResourceDetail, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laUsage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edUsage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laGroupAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edGroupAccess1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edGroupAccess2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edGroupAccess3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSpecifiedDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(11, 11, 11)
                        .addComponent(laTags, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cbSpecifiedDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(paTagScroller, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                                .addGap(48, 48, 48)
                                .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)))))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laNotes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paNotesScroller, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laCancel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laConfirm, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );
    }

    /**
     * Ignores clicks while disabled. It turns the icons off before asking LibraryController to
     * save, so a second click during the save does nothing.
     */
    private void laConfirmMouseClicked(MouseEvent evt) 
    {
        if (!laConfirm.isEnabled())
        {
            return;
        }
        enableIcons(false);
        LibraryController.instance().saveLibraryBean();
    }

    /**
     * Same guard as confirm; LibraryController reverts the pending changes after the icons are
     * turned off.
     */
    private void laCancelMouseClicked(MouseEvent evt) 
    {
        if (!laCancel.isEnabled())
        {
            return;
        }
        enableIcons(false);
        LibraryController.instance().revertLibraryBeanChanges();
    }
    /**
     * Returns the raw title text, bounded by the TextFieldLimiter installed in init.
     */
    public String getTitle()
    {
        return edTitle.getText();
    }
    public String getNotes()
    {
        return edNotes.getText();
    }

    /**
     * Returns null both when nothing is selected and when the String placeholder is selected,
     * because neither is a LibrarySpecifiedDocumentBean.
     */
    public LibrarySpecifiedDocumentBean getSpecifiedDocument()
    {
        if (cbSpecifiedDoc.getSelectedItem()!=null && cbSpecifiedDoc.getSelectedItem() instanceof LibrarySpecifiedDocumentBean)
        {
            return (LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getSelectedItem();
        }
        return null;
    }

    /**
     * Adding is delegated to LibraryController, which receives the tag panel the new tags belong
     * to.
     */
    @Override
    public void notifyTagAddClicked() 
    {
        LibraryController.instance().showAddTag(paLibraryTags);
    }

    /**
     * Tag deletions are not seen by ModificationMgr, so the removal is recorded here and the icons
     * are enabled directly.
     */
    @Override
    public void notifyTagDeleted(LibraryObjectTagBean tag) 
    {
        tagsRemoved.add(tag);
        enableIcons(true);
    }

    /**
     * Clicking a tag has no effect in this panel.
     */
    @Override
    public void notifyTagClicked(TagPanel.Tag tag) 
    {
        // Not Implemented
    }

    /**
     * Shows the tag in the user-created colour, deletable and not selected, following the argument
     * order used in populateTags, and records it as added.
     */
    void addTag(LibraryObjectTagBean tag) 
    {
        paLibraryTags.addTag(AdvisorLiterals.LibraryTagType.UserCreated.color(), tag.getTagData(),tag,true, false);
        tagsAdded.add(tag);
    }

    /**
     * Appends straight into the list returned by the TagPanel, then sorts and repaints it so the
     * new tags appear in order. Each tag's source bean is recorded as added, and the icons are
     * enabled.
     */
    public void addSelectedTags(List<TagPanel.Tag> tagsSelected) 
    {
         paLibraryTags.getTags().addAll(tagsSelected);
         paLibraryTags.sortTags();
         paLibraryTags.repaint();

        for(TagPanel.Tag selectedTag:tagsSelected)
        {
            tagsAdded.add(selectedTag.getSourceTag());
        }
        enableIcons(true);
    }

    /**
     * Rebuilds the tag panel from server beans. The switch picks each tag's label text and whether
     * it can be deleted: types 8, 9 and 10 are deletable, and types 1, 4, 5, 6, 7 and unknown
     * codes are not. isSelected is always false. For example, type 8 shows "Contact Event" with a
     * delete option, while type 5 shows a company name without one.
     */
    private void populateTags(List<LibraryObjectTagBean> libraryObjectTags) 
    {
        paLibraryTags.clear();

        for(LibraryObjectTagBean tag:libraryObjectTags)
        {
            boolean canDelete = false;
            boolean isSelected = false;
            String  tagText = "";
            switch (tag.getTagType()) 
            {
                case 1:
                {
                    // The tag data holds a CRM uid, which is resolved to the client, and the
                    // client's ID is shown.
                    tagText = ClientProxyImpl.getByCRMUID(tag.getTagData()).getClientID();
                    break;
                }
                case 4:
                {
                    tagText = tag.getTagData();
                    break;
                }

                case 5:
                {
                    // The tag data holds a company code; getCompanyName returns "Company Doc" when
                    // no company matches.
                    tagText = getCompanyName(tag.getTagData());
                    break;
                }
                case 6:
                {
                    tagText = "Compliance";
                    canDelete = false;
                    break;
                }
                case 7:
                {
                    tagText = "ID Info";
                    canDelete = false;
                    break;
                }
                case 8:
                {
                    tagText = "Contact Event";
                    canDelete = true;
                    break;
                }
                case 9:
                {
                    tagText = tag.getTagData();
                    canDelete = true;
                    break;
                }
                case 10:
                {
                    tagText = tag.getTagData();
                    canDelete = true;
                    break;
                }
              default:
                {
                    // An unknown code leaves tagText empty. The tag is still added below if
                    // LibraryTagType knows the code.
                    logger.info("Unknown tag type="+tag.getTagType()+", text="+tag.getTagData());

                }
            }

            // The colour comes from the tag type enum. Tags whose code has no LibraryTagType are
            // left out of the panel entirely.
            AdvisorLiterals.LibraryTagType tagType = AdvisorLiterals.LibraryTagType.getByIntValue(tag.getTagType());

            if (tagType!=null)
            {
                paLibraryTags.addTag(tagType.color(), tagText,tag,canDelete,isSelected);
            }
        }
        // Sorting happens once, after all tags are added, rather than per tag.
        paLibraryTags.sortTags();
        paLibraryTags.repaint();
    }

    /**
     * Called only from init in this class. Icons are shown when the vertical bar is visible and
     * removed when it is not.
     */
    private void displayTagScrollIcons() 
    {
        if (paTagScroller.getVerticalScrollBar().isVisible())
        {
            laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
            laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        }
        else
        {
            laScrollUp.setIcon(null);
            laScrollDown.setIcon(null);
        }
    }

    /**
     * Copies the editable title, notes and specified document into the given bean. When no real
     * specified document is chosen, uid 0 is stored.
     */
    public void setLibraryObjectDetails(LibraryObjectBean libraryObject) 
    {
        libraryObject.setObjectName(edTitle.getText());
        libraryObject.setNotes(edNotes.getText());
        
        LibrarySpecifiedDocumentBean specifiedDoc = getSpecifiedDocument();
        
        if (specifiedDoc!=null)
        {
            libraryObject.setLibrarySpecifiedDocUid(specifiedDoc.getUid());
        }
        else
        {
           libraryObject.setLibrarySpecifiedDocUid(0L);
        }
    }

    /**
     * Returns null rather than an empty array when nothing was added, so callers must check for
     * null.
     */
    public LibraryObjectTagBean[] getLibraryObjectTagsAdded() 
    {
        if (tagsAdded.size()>0)
        {
            return tagsAdded.toArray(new LibraryObjectTagBean[0]);
        }
        return null;
    }

    /**
     * Returns null rather than an empty array when nothing was removed, so callers must check for
     * null.
     */
    public LibraryObjectTagBean[] getLibraryObjectTagsRemoved() 
    {
        if (tagsRemoved.size()>0)
        {
            return tagsRemoved.toArray(new LibraryObjectTagBean[0]);
        }
        return null;
    }

    /**
     * Lets the caller forget recorded tag changes, so they are not reported again by the getters.
     */
    public void clearTagUpdates() 
    {
        tagsAdded.clear();
        tagsRemoved.clear();
    }

    /**
     * Scans the data source's companies, skipping any with uid 0 or below. Each company's code is
     * upper-cased before comparing, but the given code is compared as is, so only an upper-case
     * code can match. For example, a stored code "abc" matches "ABC" but not "abc".
     */
    private String getCompanyName(String companyCode) 
    {
        List<Company> comps = CRMControl.getDataSource().getCompanyInstances();

        for(Company company:comps)
        {
            if (company.getUIDAsLong()>0)
            {   
                if (company.getCode().toUpperCase().equals(companyCode))
                {
                    return  company.getName();
                }
            }
        }

        // If we have not found it by now tie it to the company doc
        return "Company Doc";
    }

    /**
     * bModified true enables confirm and cancel and false disables them, except while a document
     * is being loaded.
     */
    @Override
    public void modificationStateChanged(boolean bModified) 
    {
        if (!isPopulatingDoc)
        {
            enableIcons(bModified);
        }
    }

    /**
     * Confirm and cancel are always enabled or disabled together.
     */
    private void enableIcons(boolean enable) 
    {
        laConfirm.setEnabled(enable);
        laCancel.setEnabled(enable);
    }

    /**
     * Exposes the live tag panel, not a copy, so callers act on what the user sees.
     */
    public TagPanel getLibraryTagPanel() 
    {
        return paLibraryTags;
    }

    /**
     * Only stored and returned here; this class never sets it itself.
     */
    public RefItem getSelectedContactMethod() 
    {
        return selectedContactMethod;
    }

    public void setSelectedContactMethod(RefItem selectedContactMethod) 
    {
        this.selectedContactMethod = selectedContactMethod;
    }
}
