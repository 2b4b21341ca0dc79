/*
 * Builds a Swing form for viewing or entering a document compliance event. It has document,
 * library file, dispatch method and action combo boxes over a notes area, with Delete Event, Clear
 * to Add and Save buttons below. The constructor places each widget at fixed pixel bounds, swaps
 * in translated label text and makes Tab leave the notes area. setM2UserInterface fills the
 * dispatch method and action lists from the data source. setEvent then either shows a given event
 * read-only or, given null, clears and enables the fields for entry, and languageSet reapplies the
 * translations.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class DocumentEventPanel extends JPanel implements TranslationObserver {

    BorderLayout borderLayout1 = new BorderLayout();

    JPanel paCenter = new JPanel();

    JLabel laDocument = new JLabel();

    JComboBox cbDocument = new JComboBox();

    JLabel laLibraryFile = new JLabel();

    JComboBox cbLibraryFile = new JComboBox();

    JLabel laDispatchMethod = new JLabel();

    JComboBox cbDispatchMethod = new JComboBox();

    JLabel laAction = new JLabel();

    JComboBox cbAction = new JComboBox();

    JScrollPane spNotes = new JScrollPane();

    JLabel laNotes = new JLabel();

    JPanel paSouth = new JPanel();

    JButton pbDeleteEvent = new FancyButton(75);

    JButton pbClearToAdd = new FancyButton(75);

    JButton pbSave = new FancyButton(75);

    JTextArea edNotes = new JTextArea();

    /**
     * Any exception while building is logged rather than thrown, so a failure can leave a partly
     * built panel.
     */
    public DocumentEventPanel() {
        try {
            jbInit();
            bcInit();
        }
        catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Creates the component tree; the English texts set here are only defaults that
     * internationalize overwrites at the end.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // With a null layout, children appear only where their setBounds rectangles put them, so
        // moving or resizing a field means editing these rectangles.
        paCenter.setLayout(null);
        laDocument.setText("Document");
        laDocument.setBounds(new Rectangle(11, 8, 83, 15));
        cbDocument.setBounds(new Rectangle(11, 23, 146, 21));
        laLibraryFile.setText("Library File");
        laLibraryFile.setBounds(new Rectangle(295, 5, 102, 15));
        cbLibraryFile.setBounds(new Rectangle(293, 21, 143, 21));
        laDispatchMethod.setText("Dispatch Method");
        laDispatchMethod.setBounds(new Rectangle(11, 50, 135, 15));
        cbDispatchMethod.setBounds(new Rectangle(11, 67, 142, 21));
        laAction.setText("Action");
        laAction.setBounds(new Rectangle(172, 51, 82, 15));
        cbAction.setBounds(new Rectangle(172, 67, 136, 21));
        spNotes.getViewport().setBackground(Color.white);
        spNotes.setBounds(new Rectangle(11, 109, 425, 66));
        laNotes.setText("Notes");
        laNotes.setBounds(new Rectangle(12, 94, 34, 15));
        pbDeleteEvent.setText("Delete Event");
        pbClearToAdd.setText("Clear to Add");
        pbSave.setText("Save");
        edNotes.setText("");
        this.add(paCenter, BorderLayout.CENTER);
        paCenter.add(laDocument, null);
        paCenter.add(cbDocument, null);
        paCenter.add(laDispatchMethod, null);
        paCenter.add(cbDispatchMethod, null);
        paCenter.add(laAction, null);
        paCenter.add(cbAction, null);
        paCenter.add(spNotes, null);
        paCenter.add(laNotes, null);
        paCenter.add(laLibraryFile, null);
        paCenter.add(cbLibraryFile, null);
        // The text area sits in the scroll pane's viewport, so long notes scroll inside the 425 by
        // 66 pixel box.
        spNotes.getViewport().add(edNotes, null);
        this.add(paSouth, BorderLayout.SOUTH);
        paSouth.add(pbDeleteEvent, null);
        paSouth.add(pbClearToAdd, null);
        paSouth.add(pbSave, null);
        internationalize();
    }

    private void bcInit() {
        // Gives the notes text the same font as the labels.
        edNotes.setFont(laNotes.getFont());
        // Passing null makes the text area inherit its parent's traversal keys, so Tab and
        // Shift+Tab move focus instead of inserting a tab character.
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
    }

    /**
     * Replaces the box's items with the list's elements in list order; a null list throws at
     * size() inside addInstances.
     */
    private void setInstances(JComboBox oBox, List oInstances) {
        oBox.removeAllItems();
        addInstances(oBox, oInstances);
    }

    /**
     * Appends each element without clearing the box, so existing items are kept.
     */
    private void addInstances(JComboBox oBox, List oInstances) {
        int i;
        Object oInstance;
        for (i = 0; i < oInstances.size(); i++) {
            oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /**
     * Loads the choices from the "DOCDSPCH" and "DOCACTION" reference lists; call it before
     * setEvent, since a non-editable combo box only selects an item that equals one already in its
     * list.
     */
    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        M2DataSource oDataSource;

        oDataSource = oM2UserInterface.getDataSource();
        setInstances(cbDispatchMethod, oDataSource.getRefItemList("DOCDSPCH"));
        setInstances(cbAction, oDataSource.getRefItemList("DOCACTION"));
    }

    /**
     * A non-null event is shown with all fields disabled; null resets every selection and the
     * notes and enables them for a new entry. An event that is not a DocumentEvent throws
     * ClassCastException at the cast.
     */
    public void setEvent(ComplianceEvent oEvent) {
        RefItem oDocument = null;
        RefItem oDispatchMethod = null;
        RefItem oAction = null;
        String sNotes = "";
        boolean bEnabled = true;
        DocumentEvent oDocumentEvent;

        if (oEvent != null) {
            bEnabled = false;
            oDocumentEvent = (DocumentEvent) oEvent;
            oDocument = oDocumentEvent.getDocument();
            oDispatchMethod = oDocumentEvent.getDispatchMethod();
            oAction = oDocumentEvent.getAction();
            sNotes = oDocumentEvent.getNotes();
        }
        // setSelectedItem(null) clears the selection; a non-null value is matched against the list
        // items with equals.
        cbDocument.setSelectedItem(oDocument);
        cbDocument.setEnabled(bEnabled);
        cbDispatchMethod.setSelectedItem(oDispatchMethod);
        cbDispatchMethod.setEnabled(bEnabled);
        cbAction.setSelectedItem(oAction);
        cbAction.setEnabled(bEnabled);
        edNotes.setText(sNotes);
        edNotes.setEnabled(bEnabled);
        // The library file box stays disabled in both modes.
        cbLibraryFile.setEnabled(false);
    }

    /**
     * Translator.translate takes only a key, so the language code argument is not used here.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Looks up each label and button text by its key, so it can run again whenever the language
     * changes.
     */
    private void internationalize() {
        laDocument.setText(translate("LAB0397"));
        laLibraryFile.setText(translate("LAB0404"));
        laDispatchMethod.setText(translate("LAB0778"));
        laAction.setText(translate("LAB0006"));
        laNotes.setText(translate("LAB0146"));
        pbDeleteEvent.setText(translate("LAB0396"));
        pbClearToAdd.setText(translate("LAB0403"));
        pbSave.setText(translate("LAB0188"));
    }

    private static final Logger moLogger = Logger.getLogger(DocumentEventPanel.class);
}
