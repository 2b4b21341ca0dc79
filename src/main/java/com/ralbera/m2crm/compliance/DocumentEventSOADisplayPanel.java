/*
 * Swing panel that shows one statement-of-advice document event and lets the user act on it.
 * setEvent stores the parent GUI and the event, then setEventInternal fills every label, the
 * doc-type combo, the advice-event table and the mandate effective date from that event and its
 * library objects. The button handlers read the same shared state: moEvent, the cached
 * currentPDFDocument and fromEffectiveDate. They change the document type, change the effective
 * date, upload a replacement Word or PDF file to the library, or open local copies. Because every
 * handler dereferences moEvent, setEvent must run before any button is used.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.mandate.MandatesManager;
import com.ralbera.m2crm.compliance.soa_create.AdviceEventTable;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;

/**
 * Extends DocEventPanel, which supplies the file chooser and createLibraryObjectFromRawFile used
 * by the update handlers. Implements TranslationObserver so languageSet can re-apply translated
 * captions.
 */
public class DocumentEventSOADisplayPanel extends DocEventPanel implements TranslationObserver {


    private JLabel laAuthorisedBy = new JLabel(); //LANG
    private JLabel laDocType = new JLabel();
    /**
     * Receives exactly the two entries added in bcInit. setEventInternal selects the one matching
     * whether the event's created doc type is empty.
     */
    private JComboBox cbDocType = new JComboBox();
    private FancyButton pbDocType = new FancyButton();

    private JLabel laCreatedBy = new JLabel(); //LANG
    private JLabel laCreatedByUser = new JLabel();
    private JLabel laCreatedDateTime = new JLabel();
    private JButton pbDeleteEvent = new FancyButton(125); //LANG
    private JLabel laWord = new JLabel();
    private JLabel laPdf = new JLabel();

    private FancyButton pbOpenWord = new FancyButton();
    private FancyButton pbOpenPdf = new FancyButton();
    private FancyButton pbUpdateWord = new FancyButton();
    private FancyButton pbUpdatePdf = new FancyButton();

    /**
     * The outer panel uses absolute positioning, but these two boxes lay out their own caption,
     * value and version cells with GridBagLayout.
     */
    private JPanel paWordDetail = new JPanel(new GridBagLayout());
    private JPanel paPdfDetail = new JPanel(new GridBagLayout());

    private JLabel laWordLibName = new JLabel();
    private JLabel laPdfLibName = new JLabel();
    private JLabel laWordLibFile = new JLabel();
    private JLabel laPdfLibFile = new JLabel();
    private JLabel laWordLibNameDetail = new JLabel();
    private JLabel laPdfLibNameDetail = new JLabel();
    private JLabel laWordLibFileDetail = new JLabel();
    private JLabel laPdfLibFileDetail = new JLabel();

    private JLabel laWordVersion = new JLabel();
    private JLabel laPdfVersion = new JLabel();

    private JLabel laEffectiveDate = new JLabel();
    /**
     * Its text is passed unparsed as the new date by changeEffectiveDate. setEventInternal
     * disables it when the event has no mandate effective date.
     */
    private JTextField edEffectiveDate = new JTextField();
    private JButton pbEffectiveDate = new FancyButton(50);

    /**
     * Path and files do not exist messages (localised)  LANG
     */
    private String msDoesNotExist = " does NOT exist";


    /**
     * jbInit builds the layout and bcInit fills the doc-type combo and hooks its button. Any
     * exception is only logged, so the panel is still constructed, possibly with a partial layout.
     */
    public DocumentEventSOADisplayPanel() {
        super();
        try {
            jbInit();
            bcInit();
        } catch (Exception e) {
            moLogger.error("Exception", e);
        }
    }


    /**
     * The null layout means every component shown is placed by its own setBounds rectangle. Text
     * set here is a default; internationalize runs last and replaces the captions it covers.
     */
    void jbInit() throws Exception {
        this.setLayout(null);
        laStatus.setText("Status");
        laStatus.setBounds(new Rectangle(10, 10, 52, 15));
        laStatusValue.setText("laStatusValue");
        laStatusValue.setBounds(new Rectangle(24, 28, 111, 15));
        laTemplate.setText("Template");
        laTemplate.setBounds(new Rectangle(7, 62, 135, 15));
        laTemplateValue.setText("laTemplateValue");
        laTemplateValue.setBounds(new Rectangle(21, 80, 185, 14));

        laDocType.setText("Document Type");
        laDocType.setBounds(new Rectangle(6, 114, 129, 15));
        cbDocType.setBounds(new Rectangle(16, 132, 70, 21));
        pbDocType.setFancySize(75);
        pbDocType.setText("Change Type");
        pbDocType.setBounds(new Rectangle(93, 132, 75, 21));

        laAuthorisedBy.setText("Authorised By");
        laAuthorisedBy.setBounds(new Rectangle(6, 166, 129, 15));
        laAuthorisedByValue.setText("laAuthorisedByValue");
        laAuthorisedByValue.setBounds(new Rectangle(16, 184, 126, 15));
        laCreatedBy.setText("Created By");
        laCreatedBy.setBounds(new Rectangle(6, 213, 130, 15));
        laCreatedByUser.setText("laCreatedByUser");
        laCreatedByUser.setBounds(new Rectangle(15, 231, 131, 15));
        laCreatedDateTime.setText("laCreatedDateTime");
        laCreatedDateTime.setBounds(new Rectangle(14, 249, 129, 15));

        laEffectiveDate.setText("SoA Effective Date");
        laEffectiveDate.setBounds(new Rectangle(6, 274, 129, 15));
        edEffectiveDate.setBounds(new Rectangle(6, 290, 119, 21));
        pbEffectiveDate.setText("Change");
        pbEffectiveDate.setBounds(new Rectangle(130, 291, 50, 20));
        pbEffectiveDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeEffectiveDate();
            }
        });

        pbDeleteEvent.setBounds(new Rectangle(222, 301, 125, 20));
        pbDeleteEvent.setText("Delete Event");

        laAdviceEvents.setText("Advice Events");
        laAdviceEvents.setBounds(new Rectangle(214, 9, 147, 15));
        spAdviceEvents.getViewport().setBackground(Color.white);
        spAdviceEvents.setBounds(new Rectangle(213, 29, 426, 75));

        laTesting.setText("TESTING");
        laTesting.setBounds(new Rectangle(7, 275, 133, 15));
        pbSetLabelColor.setBounds(new Rectangle(216, 264, 73, 25));
        pbSetLabelColor.setText("Labels");
        pbSetLabelColor.addActionListener(new DocumentEventSOADisplayPanel_pbSetLabelColor_actionAdapter(this));

        pbSetDataColor.setBounds(new Rectangle(292, 264, 73, 25));
        pbSetDataColor.setText("Data");
        pbSetDataColor.addActionListener(new DocumentEventSOADisplayPanel_pbSetDataColor_actionAdapter(this));
        laWord.setText("Word Document");
        laWordVersion.setText("Version : ");

        laPdf.setText("PDF Copy");
        laPdfVersion.setText("Version : ");

        pbOpenWord.setFancySize(100);
        pbOpenWord.setText("Open .DOC");

        pbOpenPdf.setFancySize(100);
        pbOpenPdf.setText("Open .PDF");

        pbUpdateWord.setFancySize(200);
        pbUpdateWord.setText("Update Library Version");
        pbUpdateWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateWordDoc();
            }
        });

        pbUpdatePdf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updatePdfDoc();
            }
        });
        pbUpdatePdf.setFancySize(200);
        pbUpdatePdf.setText("Update PDF copy to Library");

        laWordLibName.setText("Library Name :");
        laWordLibNameDetail.setText(" ");

        laPdfLibName.setText("Library Name :");
        laWordLibFile.setText("File Name :");
        laPdfLibFile.setText("File Name :");
        laPdfLibNameDetail.setText(" ");
        // Giving the value labels a fixed 200x15 preferred and minimum size keeps the value column
        // from shrinking to nothing while its text is only the single-space placeholder.
        Dimension detailSize = new Dimension(200, 15);

        laWordLibNameDetail.setPreferredSize(detailSize);
        laWordLibNameDetail.setMinimumSize(detailSize);

        laWordLibFileDetail.setPreferredSize(detailSize);
        laWordLibFileDetail.setMinimumSize(detailSize);

        laPdfLibNameDetail.setPreferredSize(detailSize);
        laPdfLibNameDetail.setMinimumSize(detailSize);

        laPdfLibFileDetail.setPreferredSize(detailSize);
        laPdfLibFileDetail.setMinimumSize(detailSize);

        laWord.setBounds(new Rectangle(214, 131, 100, 15));
        pbUpdateWord.setBounds(new Rectangle(439, 125, 200, pbUpdateWord.getSize().height));

        paWordDetail.setBounds(new Rectangle(214, 148, 425, 50));
        paWordDetail.setBorder(new BevelBorder(BevelBorder.LOWERED));
        paWordDetail.setBackground(Color.white);
        // Column 0 holds right-aligned captions and column 1 holds the values; its weightx of 1.0
        // takes all spare width. Column 2 stacks the version label over the open button.
        paWordDetail.add(laWordLibName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        paWordDetail.add(laWordLibFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        paWordDetail.add(laWordLibNameDetail, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paWordDetail.add(laWordLibFileDetail, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paWordDetail.add(laWordVersion, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paWordDetail.add(pbOpenWord, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        laPdf.setBounds(new Rectangle(214, 229, 100, 15));
        // The PDF update button takes its height from the Word update button so both rows match.
        pbUpdatePdf.setBounds(new Rectangle(439, 224, 200, pbUpdateWord.getSize().height));

        paPdfDetail.setBounds(new Rectangle(214, 246, 425, 50));
        paPdfDetail.setBorder(new BevelBorder(BevelBorder.LOWERED));
        paPdfDetail.setBackground(Color.white);
        paPdfDetail.add(laPdfLibName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        paPdfDetail.add(laPdfLibFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
        paPdfDetail.add(laPdfLibNameDetail, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paPdfDetail.add(laPdfLibFileDetail, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        paPdfDetail.add(laPdfVersion, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paPdfDetail.add(pbOpenPdf, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        this.add(laStatus, null);
        this.add(laTemplate, null);
        this.add(laCreatedBy, null);
        this.add(laDocType, null);
        this.add(cbDocType, null);
        this.add(pbDocType, null);
        this.add(laAuthorisedBy, null);
        this.add(pbDeleteEvent, null);
        this.add(laWord, null);
        this.add(paWordDetail, null);
        this.add(laPdf, null);
        this.add(paPdfDetail, null);
        this.add(pbUpdatePdf, null);
        this.add(pbUpdateWord, null);
        this.add(laStatusValue, null);
        this.add(laTemplateValue, null);
        this.add(laAuthorisedByValue, null);
        this.add(laCreatedByUser, null);
        this.add(laCreatedDateTime, null);
        this.add(spAdviceEvents, null);
        this.add(laAdviceEvents, null);
        this.add(laEffectiveDate, null);
        this.add(edEffectiveDate, null);
        this.add(pbEffectiveDate, null);
        // The advice table goes into the scroll pane's viewport so long lists scroll inside the
        // 75-pixel-high area.
        spAdviceEvents.getViewport().add(tbAdviceEvents, null);

        pbOpenWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openWordDoc();
            }
        });

        pbOpenPdf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openPdfDoc();
            }
        });

        // Called last so the translated captions win over the English text assigned above.
        internationalize();
    }


    /**
     * The cast holds because tbAdviceEvents is always created as an AdviceEventTable.
     */
    private AdviceEventTable getAdviceEventTable() {
        return (AdviceEventTable) tbAdviceEvents;
    }

    /**
     * The effective date as loaded and formatted by setEventInternal, sent as the previous value
     * when the date is changed. It stays empty when no date was found.
     */
    private String fromEffectiveDate = "";

    /**
     * Sends the event, the edited text exactly as typed and the previously loaded date to
     * MandatesManager. The panel is not reloaded afterwards, so fromEffectiveDate keeps the value
     * from the last setEventInternal.
     */
    private void changeEffectiveDate() {
        new MandatesManager().alterEffectiveDate(moEvent, edEffectiveDate.getText(), fromEffectiveDate);
    }


    /**
     * Initialize the business components of this GUI.
     */
    private void bcInit() {
        // Clearing first guarantees the combo holds just the two type constants, even if bcInit
        // ran again.
        cbDocType.removeAllItems();
        cbDocType.addItem(SOA_DOC_TYPE);
        cbDocType.addItem(NOT_SOA_DOC_TYPE);

        pbDocType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty created doc type means SoA and "1" means not SoA. The event is saved
                // only when the selection differs from the stored type. Example: stored "" with
                // "Not SoA" selected sets "1" and saves; stored "" with "SoA" selected does
                // nothing.
                if (moEvent.getCreatedDocType().length() == 0) {

                    if (cbDocType.getSelectedItem().equals(NOT_SOA_DOC_TYPE)) {
                        moEvent.setCreatedDocType("1");
                        saveComplianceEvent();
                    }
                } else {
                    if (cbDocType.getSelectedItem().equals(SOA_DOC_TYPE)) {
                        moEvent.setCreatedDocType("");
                        saveComplianceEvent();
                    }
                }
            }
        });
    }


    /**
     * First persists the event through its client, then asks the advisor web service to regenerate
     * alerts for that client's CRM uid, reports success, and finally tells the client proxy to
     * reload. An exception at any step is logged and shown, even though earlier steps such as the
     * update may already have taken effect.
     */
    private void saveComplianceEvent() {
        try {
            Client client = moEvent.getClient();
            client.updateComplianceEvent(moEvent);
            WebServiceClientFactory.getAdvisorClient().generateClientAlerts(client.getCRMUIDAsLong());
            CRMControl.getCRMFrame().handleMessage("Document Event updated.");
            ((ClientProxyImpl) client.getClientProxy()).notifyReload();
        } catch (Exception ex) {
            moLogger.error(ex.getMessage(), ex);
            CRMControl.getCRMFrame().handleError("An error occurred during the document event save. " + ex.getMessage());
        }
    }


    /**
     * Used by the label colour chooser. It recolours only the four caption labels, not their
     * values.
     */
    private void setLabelColor(Color oColor) {
        laStatus.setForeground(oColor);
        laTemplate.setForeground(oColor);
        laAuthorisedBy.setForeground(oColor);
        laCreatedBy.setForeground(oColor);
    }

    /**
     * Used by the data colour chooser. It recolours the value labels that setEventInternal fills.
     */
    private void setDataColor(Color oColor) {
        laStatusValue.setForeground(oColor);
        laTemplateValue.setForeground(oColor);
        laAuthorisedByValue.setForeground(oColor);
        laCreatedByUser.setForeground(oColor);
        laCreatedDateTime.setForeground(oColor);
    }

    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        // does nothing
    }


    /**
     * Fills the fields read straight off the compliance event, with the created timestamp
     * formatted by M2Formatter.
     */
    private void setCommonDetails(ComplianceEvent oEvent) {
        laAuthorisedByValue.setText(oEvent.getExecutiveName());
        laCreatedByUser.setText(oEvent.getCreatedUserName());
        laCreatedDateTime.setText(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));
    }


    /**
     * A null RefItem leaves the field empty rather than keeping its old text.
     */
    private void setText(JTextField oTextField, RefItem oRefItem) {
        String sText = "";
        if (oRefItem != null) {
            sText = oRefItem.getName();
        }
        oTextField.setText(sText);
    }


    /**
     * Set by setEvent and typed as Object; getParentGUI casts it back to DocumentEventGUI when a
     * message must be shown.
     */
    private Object moParentGUI = null;

    private DocumentEventGUI getParentGUI() {
        return (DocumentEventGUI) moParentGUI;
    }

    private DocumentEvent moEvent = null;

    /**
     * A null SOA status counts as not dispatched; otherwise the status code must equal "SOADSPCH".
     */
    private boolean isSoADispatched() {
        return moEvent.getSOAStatus() != null && moEvent.getSOAStatus().getCode().equals("SOADSPCH");
    }


    /**
     * Rebuilds every displayed value from moEvent. It is called by setEvent and again after a
     * successful Word or PDF upload.
     */
    private void setEventInternal() {
        setCommonDetails(moEvent);
        if (moEvent.getCreatedDocType().length() == 0) {
            cbDocType.setSelectedItem(SOA_DOC_TYPE);
        } else {
            cbDocType.setSelectedItem(NOT_SOA_DOC_TYPE);
        }

        // The update buttons are only ever disabled here, so their enabled state otherwise comes
        // from construction.
        if (isSoADispatched()) {
            pbUpdateWord.setEnabled(false);
            pbUpdatePdf.setEnabled(false);
        }

        // Name of the old-style SoA file, shown only when the event has no library document uid.
        String sFile = "";
        // OLD STYLE
        if (moEvent.getSOAFile() != null) {
            sFile = moEvent.getSOAFile().getName();
        }

        long docUid = moEvent.getSoaLibraryDocumentUid();

        // The template name is cut at its first dot. For example, "Advice.v2.dot" becomes
        // "Advice".
        String sTemplate = "";
        if (moEvent.getSOATemplateFile() != null) {
            sTemplate = moEvent.getSOATemplateFile().getName();
            int iIndex = sTemplate.indexOf(".");
            if (iIndex != -1) {
                sTemplate = sTemplate.substring(0, iIndex);
            }
        }

        moEvent.getSoaLibraryTemplateUid();
        // A positive library document uid marks a library-backed event. The library objects must
        // be loaded before the template and document objects are read.
        if (docUid > 0) {
            moEvent.loadLibraryObjects();

            laTemplateValue.setText(moEvent.getSoATemplateLibraryObject().getObjectName());

            LibraryObjectBean libDoc = moEvent.getSoADocumentLibraryObject();
            laWordLibNameDetail.setText(libDoc.getObjectName());
            laWordLibFileDetail.setText(libDoc.getResourceName());
            laWordVersion.setText("Version : " + libDoc.getVersion() + "");


            // currentPDFDocument is fetched at most once per panel. It is looked up only when it
            // is still null and the Word library object carries an override uid above zero; after
            // that the cached object is reused.
            if (currentPDFDocument == null)
            if (libDoc.getOverrideDocumentUid() > 0) {
                currentPDFDocument = WebServiceClientFactory.getAdvisorClient().getLibraryObject(libDoc.getOverrideDocumentUid());
            }

            if (currentPDFDocument != null) {
                laPdfLibNameDetail.setText(currentPDFDocument.getObjectName());
                laPdfLibFileDetail.setText(currentPDFDocument.getResourceName());
                laPdfVersion.setText("Version : " + currentPDFDocument.getVersion() + "");
            }
        } else {
            // Old-style events show the same file name as both the library name and the file name,
            // and leave the PDF box empty.
            laTemplateValue.setText(sTemplate);
            laWordLibNameDetail.setText(sFile);
            laWordLibFileDetail.setText(sFile);
        }

        // The delete button is always hidden for this event type.
        pbDeleteEvent.setVisible(false);
        String status = "";

        // The status text is a prefix from the doc type plus a suffix from the status code. Any
        // code other than "SOADSPCH" or "SOACRET" leaves just the prefix, for example "Document ".
        if (moEvent.getCreatedDocType().length() == 0) {
            status = "SoA ";
        } else {
            status = "Document ";
        }

        // A dispatched event also locks the document type by hiding its button and disabling the
        // combo.
        if (isSoADispatched()) {
            status += "Dispatched";
            pbDocType.setVisible(false);
            cbDocType.setEnabled(false);
        } else if (moEvent.getSOAStatus() != null && moEvent.getSOAStatus().getCode().equals("SOACRET")) {
            status += "Created";
        }
        laStatusValue.setText(status);

        // Copies the advice-given events by index into a plain list, because the table takes its
        // rows as a List.
        List oList = new ArrayList();
        for (int i = 0; i < moEvent.getAdviceGivenEventCount(); i++) {
            oList.add(moEvent.getAdviceGivenEvent(i));
        }
        getAdviceEventTable().setInstances(oList);

        // Testing
        laTesting.setText("ACTION = " + moEvent.getAction());

        // The date is looked up from the event uid and client. Without one, both the date field
        // and its Change button are disabled.
        Date effectiveDate = new MandatesManager().getSoAMandateEffectiveDate(moEvent.getUIDAsLong(), moEvent.getClient());
        if (effectiveDate != null) {
            fromEffectiveDate = M2Formatter.formatDate(effectiveDate);
            edEffectiveDate.setText(fromEffectiveDate);
        } else {
            edEffectiveDate.setEnabled(false);
            pbEffectiveDate.setEnabled(false);
        }
    }

    /**
     * Library object for the PDF copy. It is set from the Word object's override uid in
     * setEventInternal or after a PDF upload, and read by openPdfDoc and by the PDF version
     * numbering.
     */
    private LibraryObjectBean currentPDFDocument = null;

    /**
     * Entry point for showing an event; both references must be stored before setEventInternal
     * reads them. Failures are logged, which can leave the panel partly filled.
     */
    public void setEvent(DocumentEventGUI oParentGUI, DocumentEvent oEvent) {
        try {
            moParentGUI = oParentGUI;
            moEvent = oEvent;

            setEventInternal();
        } catch (Exception e) {
            moLogger.error("Exception", e);
        }
    }


    /**
     * Casts the panel stored by setParentPanel. It is used only by pbDeleteEvent_actionPerformed,
     * so setParentPanel must come first.
     */
    private DisplayEventPanel getParentPanel() {
        return (DisplayEventPanel) moParentPanel;
    }

    private Object moParentPanel = null;
    JLabel laTemplate = new JLabel();
    JLabel laTemplateValue = new JLabel();
    JLabel laStatus = new JLabel();
    JLabel laStatusValue = new JLabel();
    JLabel laAuthorisedByValue = new JLabel();
    JLabel laAdviceEvents = new JLabel();
    JScrollPane spAdviceEvents = new JScrollPane();
    JTable tbAdviceEvents = new AdviceEventTable();
    JLabel laTesting = new JLabel();
    JButton pbSetLabelColor = new JButton();
    JButton pbSetDataColor = new JButton();

    public void setParentPanel(DisplayEventPanel oPanel) {
        moParentPanel = oPanel;
    }

    void pbDeleteEvent_actionPerformed(ActionEvent e) {
        getParentPanel().deleteEvent();
    }

    /**
     * Only library-backed events have a Word library object; for old-style events the user gets
     * NEW_GENERATION_ERROR_MESSAGE. The chosen file is checked again for existence and a .pdf
     * suffix, because the dialog also accepts a typed name.
     */
    private void updatePdfDoc() {
        LibraryObjectBean libObject = moEvent.getSoADocumentLibraryObject();

        if (libObject != null) {
            try {
                getFileChooser(pdfFileFilter);
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setDialogTitle("Replace Existing .PDF Document");

                int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());

                if (iAnswer == JFileChooser.APPROVE_OPTION) {
                    File docFile = fileChooser.getSelectedFile();
                    if (docFile != null && docFile.exists() && !docFile.isDirectory() && docFile.getName().toLowerCase().endsWith(".pdf")) {

                        LibraryObjectBean updatedLibObject = new LibraryObjectBean();
                        updatedLibObject.setObjectName(libObject.getObjectName());
                        updatedLibObject.setNotes(libObject.getNotes());

                        // The new PDF version is one past the current PDF's version, or 1 when
                        // none exists. For example, a current PDF at v3 gives v4.
                        int version = 0;
                        if (currentPDFDocument != null) {
                            version = currentPDFDocument.getVersion();
                        }

                        updatedLibObject.setVersion(version + 1);
                        // The new PDF object shares the Word object's name, notes and document
                        // uuid.
                        updatedLibObject.setDocumentUuid(libObject.getDocumentUuid());

                        if (createLibraryObjectFromRawFile(docFile, updatedLibObject, moEvent, true, true)) {
                            // On success the new PDF becomes the cached copy and the Word object's
                            // override uid points at it. Because currentPDFDocument is now
                            // non-null, the refresh shows it without another lookup.
                            currentPDFDocument = updatedLibObject;
                            libObject.setOverrideDocumentUid(currentPDFDocument.getUid());
                            updatedLibObject.setOverrideDocumentUid(version);

                            setEventInternal();
                            CRMControl.getCRMFrame().handleMessage("Document .PDF updated.");
                        }
                    } else {
                        CRMControl.getCRMFrame().handleError("Please select a valid file to update with.");
                    }
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
            }
        } else {
            CRMControl.getCRMFrame().handleError(NEW_GENERATION_ERROR_MESSAGE);
        }
    }


    /**
     * Does nothing without a PDF copy. loadDocument is called first so the local file named by
     * getLocalFileName is in place before it is opened.
     */
    private void openPdfDoc() {
        if (currentPDFDocument != null) {
            new LibraryDataManager().loadDocument(currentPDFDocument);
            try {
                ReportUtils.openPDFDocument(currentPDFDocument.getLocalFileName());
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                CRMControl.getCRMFrame().handleError("Could not display the .PDF file due to an error occurring.");
            }
        }
    }

    /**
     * Directories are accepted so the user can navigate; the suffix test is case-insensitive and
     * accepts both .doc and .docx.
     */
    private FileFilter docFileFilter = new FileFilter() {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            } else {
                String name = f.getName().toLowerCase();
                return name.endsWith(".doc") || name.endsWith(".docx");
            }
        }

        public String getDescription() {
            return "Document";
        }
    };

    /**
     * Same as the document filter but restricted to a .pdf suffix.
     */
    private FileFilter pdfFileFilter = new FileFilter() {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            } else {
                String name = f.getName().toLowerCase();
                return name.endsWith(".pdf");
            }
        }

        public String getDescription() {
            return "PDF Document";
        }
    };

    /**
     * logger and moLogger are both log4j loggers for this class, and the handlers use them
     * interchangeably.
     */
    private static final Logger logger = Logger.getLogger(DocumentEventSOADisplayPanel.class);

    /**
     * Asks for confirmation before the file dialog. Unlike the PDF path, the selected file is
     * checked only for existence and not being a directory; its suffix is not checked.
     */
    private void updateWordDoc() {
        LibraryObjectBean libObject = moEvent.getSoADocumentLibraryObject();
        if (libObject != null) {
            if (CRMControl.getCRMFrame().showOkCancelDialog("Are you sure wish to replace this document '" + libObject.getObjectName() + "' v" + libObject.getVersion() + " ?")) {
                try {
                    getFileChooser(docFileFilter);

                    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fileChooser.setDialogTitle("Replace Existing Document");

                    int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());

                    if (iAnswer == JFileChooser.APPROVE_OPTION) {
                        File docFile = fileChooser.getSelectedFile();
                        if (docFile != null && docFile.exists() && !docFile.isDirectory()) {

                            LibraryObjectBean updatedLibObject = new LibraryObjectBean();
                            updatedLibObject.setObjectName(libObject.getObjectName());
                            updatedLibObject.setNotes(libObject.getNotes());
                            // The new Word version is the current library version plus one. For
                            // example, v2 becomes v3.
                            updatedLibObject.setVersion(libObject.getVersion() + 1);
                            updatedLibObject.setDocumentUuid(libObject.getDocumentUuid());

                            if (createLibraryObjectFromRawFile(docFile, updatedLibObject, moEvent, true, true)) {
                                // The event is pointed at the new library object and saved through
                                // its client before the refresh. setEventInternal then reloads the
                                // library objects because the uid is positive.
                                moEvent.setSoaLibraryDocumentUid(updatedLibObject.getUid());

                                moEvent.getClient().updateComplianceEvent(moEvent);
                                setEventInternal();
                                CRMControl.getCRMFrame().handleMessage("Document event updated.");
                            }
                        } else {
                            CRMControl.getCRMFrame().handleError("Please select a valid file to update with.");
                        }
                    }
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while handling the file. It cannot currently be uploaded.");
                }
            }
        } else {
            CRMControl.getCRMFrame().handleError(NEW_GENERATION_ERROR_MESSAGE);
        }
    }


    /*
     * Opens the SoA Word document.
     */

    private void openWordDoc() {
        // Nothing happens when no local file can be resolved. A missing file is logged with its
        // canonical path and reported through the parent GUI; an existing file is handed to the
        // JDIC Desktop to open.
        try {

            File oFile = getLocalWordFile();
            if (oFile != null) {
                if (!oFile.exists()) {
                    String sMessage = oFile.getName() + msDoesNotExist;
                    moLogger.info(sMessage + " Full path = " + oFile.getCanonicalPath());
                    getParentGUI().showMessage(sMessage);
                } else {

                    org.jdesktop.jdic.desktop.Desktop.open(oFile);
                }
            }
        } catch (Exception e) {
            moLogger.error("Exception", e);
            getParentGUI().showMessage("" + e);
        }
    }

    /**
     * The combo items are these exact strings, and the doc-type handler compares against them with
     * equals.
     */
    private static final String NEW_GENERATION_ERROR_MESSAGE = "Only new generation Compliance documents can be updated.";
    private static final String SOA_DOC_TYPE = "SoA";
    private static final String NOT_SOA_DOC_TYPE = "Not SoA";

    /**
     * JColorChooser returns null on cancel, which leaves all colours unchanged. The tooltip
     * records the chosen RGB, for example "255  0  0". The colour is also applied to the main
     * frame's marketing panel.
     */
    void pbSetLabelColor_actionPerformed(ActionEvent e) {
        Color oInitialColor = laStatus.getForeground();
        Color oNewColor = JColorChooser.showDialog(CRMControl.getCRMFrame(), "Choose Label Color", oInitialColor);

        if (oNewColor != null) {
            setLabelColor(oNewColor);
            CRMControl.getCRMFrame().getMarketingPanel().setForeground(oNewColor);

            pbSetLabelColor.setToolTipText(oNewColor.getRed() + "  " + oNewColor.getGreen() + "  " + oNewColor.getBlue());
        }
    }

    /**
     * Same flow as the label colour handler, but applied only to the value labels.
     */
    void pbSetDataColor_actionPerformed(ActionEvent e) {
        Color oInitialColor = laStatusValue.getForeground();
        Color oNewColor = JColorChooser.showDialog(CRMControl.getCRMFrame(), "Choose Data Color", oInitialColor);

        if (oNewColor != null) {
            setDataColor(oNewColor);

            pbSetDataColor.setToolTipText(oNewColor.getRed() + "  " + oNewColor.getGreen() + "  " + oNewColor.getBlue());
        }
    }



    /**
     * Re-runs internationalize whenever the language changes; the language code itself is not
     * used.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Only these six captions and the missing-file message are translated. Every other label keeps
     * the English text set in jbInit.
     */
    private void internationalize() {
        laAuthorisedBy.setText(translate("LAB0391"));
        laCreatedBy.setText(translate("LAB0392"));
        pbDeleteEvent.setText(translate("LAB0396"));
        laTemplate.setText(translate("LAB0768"));
        laStatus.setText(translate("LAB0205"));
        laAdviceEvents.setText(translate("LAB0406"));
        msDoesNotExist = translate("LAB0770");
    }


    private static final Logger moLogger = Logger.getLogger(DocumentEventSOADisplayPanel.class);

    /**
     * A library-backed event is downloaded through LibraryDataManager and returned by its local
     * file name. Otherwise the old-style SoA file is returned, which may be null.
     */
    private File getLocalWordFile() {
        LibraryObjectBean libObject = moEvent.getSoADocumentLibraryObject();

        if (libObject != null) {
            new LibraryDataManager().loadDocument(libObject);
            return new File(libObject.getLocalFileName());
        } else {
            return moEvent.getSOAFile();
        }

    }


}
