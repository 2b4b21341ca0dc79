/*
 * Shows one advice-given compliance event read-only: its creator, authoriser, asset or product,
 * advice type and mode, notes, SoA required flag and dispatch state. jbInit places the components
 * at fixed pixel positions, and setEvent fills them. The delete button reaches
 * pbDeleteEvent_actionPerformed through a separate adapter class, which hands deletion to the
 * parent DisplayEventPanel. Label texts come from Translator when the panel is built and again on
 * each languageSet call.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.ComplianceEvent;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class AdviceGivenDisplayPanel extends JPanel implements TranslationObserver{

    JLabel laAuthorisedBy = new JLabel();
    JTextField edAuthorisedBy = new JTextField();
    JLabel laCreatedBy = new JLabel();
    JLabel laCreatedByUser = new JLabel();
    JLabel laCreatedDateTime = new JLabel();
    JTextField edAssetOrProductDescription = new JTextField();
    JLabel laAdviceType = new JLabel();
    JTextField edAdviceType = new JTextField();
    JLabel laAdviceMode = new JLabel();
    JTextField edAdviceMode = new JTextField();
    JScrollPane spComment = new JScrollPane();
    JTextArea edNotes = new JTextArea();
    JLabel laDispatched = new JLabel();
    JCheckBox ckSoARequired = new JCheckBox();
    JButton pbDeleteEvent = new FancyButton(125);
    /**
     * These defaults apply until internationalize replaces them with translations. setEvent reads
     * them each time it shows the dispatch state.
     */
    private String msNotDispatched = "Not Dispatched";
    private String msDispatched = "Dispatched";

    /**
     * Exceptions from building the panel are logged rather than thrown, so a failure can leave the
     * panel partly built.
     */
    public AdviceGivenDisplayPanel() {
        try {
            jbInit();
            bcInit();
        }
        catch(Exception ex) {
            moLogger.error("exception in constructor", ex);
        }
    }

    /**
     * The panel uses a null layout, so every component needs the explicit bounds set here; one
     * added without setBounds would have zero size.
     */
    void jbInit() throws Exception {

        this.setLayout(null);
        laAuthorisedBy.setText("Authorised By");
        laAuthorisedBy.setBounds(new Rectangle(4, 6, 129, 15));
        edAuthorisedBy.setEnabled(false);
        edAuthorisedBy.setBounds(new Rectangle(4, 20, 130, 21));
        laCreatedBy.setText("Created By");
        laCreatedBy.setBounds(new Rectangle(4, 44, 130, 15));
        laCreatedByUser.setText("laCreatedByUser");
        laCreatedByUser.setBounds(new Rectangle(4, 60, 138, 15));
        laCreatedDateTime.setText("laCreatedDateTime");
        laCreatedDateTime.setBounds(new Rectangle(4, 76, 129, 15));
        edAssetOrProductDescription.setEnabled(false);
        edAssetOrProductDescription.setText("");
        edAssetOrProductDescription.setBounds(new Rectangle(157, 6, 437, 21));
        laAdviceType.setText("Advice Type");
        laAdviceType.setBounds(new Rectangle(157, 31, 106, 15));
        edAdviceType.setEnabled(false);
        edAdviceType.setText("");
        edAdviceType.setBounds(new Rectangle(156, 47, 147, 21));
        laAdviceMode.setText("Advice Mode");
        laAdviceMode.setBounds(new Rectangle(311, 33, 89, 15));
        edAdviceMode.setEnabled(false);
        edAdviceMode.setText("");
        edAdviceMode.setBounds(new Rectangle(310, 47, 107, 21));
        spComment.getViewport().setBackground(Color.white);
        spComment.setBounds(new Rectangle(156, 74, 439, 28));
        edNotes.setEnabled(false);
        edNotes.setToolTipText("");
        edNotes.setText("");
        laDispatched.setText("");
        laDispatched.setBounds(new Rectangle(265, 109, 327, 15));
        ckSoARequired.setEnabled(false);
        ckSoARequired.setText("SoA Required");
        ckSoARequired.setBounds(new Rectangle(155, 105, 100, 23));
        pbDeleteEvent.setBounds(new Rectangle(5, 104, 125, 20));
        pbDeleteEvent.setText("Delete Event");
        pbDeleteEvent.addActionListener(new AdviceGivenDisplayPanel_pbDeleteEvent_actionAdapter(this));
        this.add(laAuthorisedBy, null);
        this.add(edAuthorisedBy, null);
        this.add(laCreatedBy, null);
        this.add(laCreatedByUser, null);
        this.add(laCreatedDateTime, null);
        this.add(edAssetOrProductDescription, null);
        this.add(laAdviceType, null);
        this.add(laAdviceMode, null);
        this.add(edAdviceType, null);
        this.add(edAdviceMode, null);
        this.add(spComment, null);
        this.add(laDispatched, null);
        this.add(ckSoARequired, null);
        this.add(pbDeleteEvent, null);
        // edNotes goes into the scroll pane's viewport rather than onto the panel, so long notes
        // scroll inside the 28-pixel-high area.
        spComment.getViewport().add(edNotes, null);

        // Runs last so the translated texts overwrite the English defaults set above.
        internationalize();
    }

    private void bcInit(){

        // Uses the label font so the notes area matches the surrounding text.
        edNotes.setFont(laCreatedBy.getFont());
        // Passing null makes the text area inherit its focus cycle's default traversal keys, so
        // Tab and Shift+Tab move focus instead of being handled by the area.
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

    }

    public void setM2UserInterface(M2UserInterface oM2UserInterface) {

    }

    /**
     * Fills the fields that all compliance events share; the authoriser field is kept disabled.
     */
    private void setCommonDetails(ComplianceEvent oEvent) {

        edAuthorisedBy.setEnabled(false);
        edAuthorisedBy.setText(oEvent.getExecutiveName());
        laCreatedByUser.setText(oEvent.getCreatedUserName());
        laCreatedDateTime.setText(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));

    }

    public void setEvent(AdviceGivenEvent oEvent) {

        setCommonDetails(oEvent);

        edNotes.setText(oEvent.getNotes());
        // Moving the caret to the start makes the notes view show the first line, not wherever
        // setText left the caret.
        edNotes.setCaretPosition(0);
        String sAssetOrProductDescription = "";
        Asset oAsset = oEvent.getAsset();
        // With an asset, the description is its exchange code, code and name joined by single
        // spaces, for example "XYZ ABC Sample Fund". Without one, the event's product name is
        // used.
        if (oAsset != null) {
        	sAssetOrProductDescription = oAsset.getExchangeCode() + " " + oAsset.getCode() + " " + oAsset.getName();
        }
        else {
        	sAssetOrProductDescription = oEvent.getProductName();
        }
        edAssetOrProductDescription.setText(sAssetOrProductDescription);
        // Appending "" converts the value to its string form whatever its type.
        edAdviceType.setText(oEvent.getAdviceType() + "");
        edAdviceMode.setText(oEvent.getAdviceMethod() + "");
        ckSoARequired.setSelected(oEvent.isSOARequired());

        // Uses the current translated strings, so after a language change the dispatch text
        // updates only on the next setEvent call.
        String sDispatched = msNotDispatched;
        if (oEvent.isSOADispatched()) {
            sDispatched = msDispatched;
        }

        laDispatched.setText(sDispatched);
    }

    /**
     * setParentPanel must be called before the delete button is used, since the stored parent
     * starts as null.
     */
    private DisplayEventPanel getParentPanel() {

        return (DisplayEventPanel)moParentPanel;

    }
    private Object moParentPanel = null;

    public void setParentPanel(DisplayEventPanel oPanel) {

        moParentPanel = oPanel;

    }

    /**
     * Deletion itself is left to the parent panel.
     */
    void pbDeleteEvent_actionPerformed(ActionEvent e) {
        getParentPanel().deleteEvent();
    }

    public void languageSet(String sLanguageCode){
        internationalize();
    }

    private String translate(String sIdentifier){
        return Translator.translate(sIdentifier);
    }

    /**
     * Reassigns each label and button text, and the two dispatch strings, from Translator by
     * identifier.
     */
    private void internationalize(){
        this.laAuthorisedBy.setText(this.translate("LAB0391"));
        this.laCreatedBy.setText(this.translate("LAB0392"));
        this.laAdviceType.setText(this.translate("LAB0394"));
        this.laAdviceMode.setText(this.translate("LAB0393"));
        this.ckSoARequired.setText(this.translate("LAB0771"));
        pbDeleteEvent.setText(translate("LAB0396")); //Delete Event
        msNotDispatched = translate("LAB0419"); // Not Dispatched
        msDispatched = translate("LAB0418"); //Dispatched
    }

    private static final Logger moLogger = Logger.getLogger(AdviceGivenDisplayPanel.class);
}
