/*
 * Shows a client's document-variable settings in a table and lets the user edit and save the text
 * of the selected one. Each row holds the client's override where one exists and the system
 * setting otherwise. Selecting a row calls displaySetting, which fills the text area and template
 * tag label, records moCurrentSetting, and enables Save and Cancel from client and user
 * permissions. Save writes the edited text into an existing or newly created override, persists it
 * through the client and reloads the table. The table also reloads when a client is set and when
 * the data source reports a setting change. Button and resize events arrive through small adapter
 * classes that call the package-private handlers.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SettingListener;
import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.data.SystemSetting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ClientSettingsPanel extends JPanel implements TranslationObserver, ListSelectionListener, SettingListener {
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Builds the components, then wires the listeners. Any exception is logged and not rethrown,
     * so construction never fails even if setup stops partway.
     */
    public ClientSettingsPanel() {
        try {
            jbInit();
            bcInit();
        }
        catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * paSettingDetail and paSouth use absolute bounds, and the resize handlers later correct the
     * widths. The English texts set here are replaced by internationalize() at the end.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        paCenter.setLayout(borderLayout2);
        paSettingDetail.setLayout(null);
        paSettingDetail.setPreferredSize(new Dimension(100, 100));
        paSettingDetail
            .addComponentListener(new ClientSettingsPanel_paSettingDetail_componentAdapter(this));
        laSettingText.setToolTipText("");
        laSettingText.setText("Modify the text below as required for this particular client");
        laSettingText.setBounds(new Rectangle(11, 3, 485, 15));
        spSettingText.getViewport().setBackground(Color.white);
        spSettingText.setBounds(new Rectangle(11, 18, 487, 58));
        paSouth.setLayout(null);
        pbCancel.setBounds(new Rectangle(12, 5, 75, 20));
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new ClientSettingsPanel_pbCancel_actionAdapter(this));
        pbSave.setBounds(new Rectangle(424, 6, 75, 20));
        pbSave.setText("Save");
        pbSave.addActionListener(new ClientSettingsPanel_pbSave_actionAdapter(this));
        spSettings.getViewport().setBackground(Color.white);
        paSouth.setPreferredSize(new Dimension(30, 30));
        paSouth.addComponentListener(new ClientSettingsPanel_paSouth_componentAdapter(this));
        laTemplateTag.setText("Template Tag");
        laTemplateTag.setBounds(new Rectangle(12, 81, 486, 15));
        this.add(paCenter, BorderLayout.CENTER);
        this.add(paSouth, BorderLayout.SOUTH);
        paCenter.add(paSettingDetail, BorderLayout.SOUTH);
        paSettingDetail.add(laSettingText, null);
        paSettingDetail.add(spSettingText, null);
        paSettingDetail.add(laTemplateTag, null);
        spSettingText.getViewport().add(edText, null);
        paSouth.add(pbCancel, null);
        paSouth.add(pbSave, null);
        paCenter.add(spSettings, BorderLayout.CENTER);
        spSettings.getViewport().add(tbSettings, null);
        internationalize();
    }

    /**
     * Runs after jbInit because it uses the label's font and the finished table. Both buttons
     * start disabled until displaySetting enables them for a selected row.
     */
    private void bcInit() {
        ListSelectionModel oLSM = tbSettings.getSelectionModel();
        oLSM.addListSelectionListener(this);
        edText.setFont(laSettingText.getFont());
        // Inherit the default forward/backward traversal keys so Tab leaves the text area
        edText.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edText.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        // Registering here is what makes the data source call settingChanged on this panel.
        CRMControl.getDataSource().addSettingListener(this);
        pbSave.setEnabled(false);
        pbCancel.setEnabled(false);
    }

    /**
     * Stores nothing, so calling it has no effect.
     */
    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
    }

    private Client moClient = null;
    JPanel paCenter = new JPanel();
    JPanel paSouth = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel paSettingDetail = new JPanel();
    JLabel laSettingText = new JLabel();
    JScrollPane spSettingText = new JScrollPane();
    JButton pbCancel = new FancyButton(75);
    JButton pbSave = new FancyButton(75);
    JScrollPane spSettings = new JScrollPane();
    /**
     * Declared as JTable but built as a SettingTable, which the cast in getSettingTable depends
     * on.
     */
    JTable tbSettings = new SettingTable();

    private SettingTable getSettingTable() {
        return (SettingTable) tbSettings;
    }

    /**
     * A single list is reused, so every call of getSettingInstances returns the same object with
     * new contents.
     */
    private List moInstances = new ArrayList();

    // Client overrides take the place of the matching system settings
    private List getSettingInstances(Client oClient) {
        // Clearing first also empties the list that was handed to the table on the previous call.
        moInstances.clear();
        // Only system settings of the SETTYPE/DOCVAR reference item are listed. There is one entry
        // per system setting, in the data source's order. For example, three settings where only
        // the second is overridden give [setting1, override2, setting3].
        RefItem oDocVarType = CRMControl.getDataSource().getRefItem(
            "SETTYPE",
            "DOCVAR");
        List oSystemSettings = CRMControl.getDataSource().getSystemSettings(oDocVarType);
        for (int i = 0; i < oSystemSettings.size(); i++) {
            Setting oSetting = (Setting) oSystemSettings.get(i);
            SettingOverride oOverride = oClient.getSettingOverride(
                oSetting);
            if (oOverride != null) {
                moInstances.add(oOverride);
            }
            else {
                moInstances.add(oSetting);
            }
        }
        return moInstances;
    }

    /**
     * With no client the table gets the empty list, so no rows can be selected.
     */
    private void displayInstances() {
        if (moClient != null) {
            getSettingTable().setInstances(getSettingInstances(moClient));
        }
        else {
            getSettingTable().setInstances(moEmptyList);
        }
    }

    private final List moEmptyList = new ArrayList();
    JTextArea edText = new JTextArea();

    /**
     * Loading errors are logged and not passed to the caller.
     */
    public void setClient(Client oClient) {
        moClient = oClient;
        try {
            displayInstances();
        }
        catch (Exception e) {
            moLogger.error("Exception", e);
        }
    }

    // SettingListener
    public void settingChanged(int iChangeType, SystemSetting oSetting) {
        // Both arguments are ignored, and every change reloads the whole list for the current
        // client.
        displayInstances();
    }

    private Setting moCurrentSetting = null;
    JLabel laTemplateTag = new JLabel();

    /**
     * A null setting clears the text and the tag. A setting whose template tag is X sets the label
     * to msTemplateTag, a space, then "[m2ClientText<X>]".
     */
    private void displaySetting(Setting oSetting) {
        moCurrentSetting = oSetting;
        String sText = "";
        String sTemplateTag = "";
        if (oSetting != null) {
            sText = oSetting.getText();
            sTemplateTag = "[m2ClientText<" + oSetting.getTemplateTag() + ">]";
        }
        laTemplateTag.setText(msTemplateTag + " " + sTemplateTag);
        edText.setText(sText);
        // The caret moves to the start so long texts show from the top.
        edText.setCaretPosition(0);
        // Save needs a shown setting, a client that can be maintained, and a user allowed to
        // maintain compliance info. Cancel needs only the first two. Once a setting is non-null,
        // moClient must be set, which holds when rows come from displayInstances.
        pbSave.setEnabled(moCurrentSetting != null
            && moClient.canBeMaintained()
            && CRMControl.getDataSource().getUser().canMaintainComplianceInfo());
        pbCancel.setEnabled(moCurrentSetting != null && moClient.canBeMaintained());
    }

    // ListSelectionListener
    public void valueChanged(ListSelectionEvent e) {
        // Any unsaved text in the editor is replaced by the newly selected instance's text.
        Setting oSetting = getSettingTable().getSelectedInstance();
        displaySetting(oSetting);
    }

    /**
     * Re-displays the stored text of the current setting, which discards edits in the text area.
     */
    void pbCancel_actionPerformed(ActionEvent e) {
        displaySetting(moCurrentSetting);
    }

    private void showMessage(String sMessage) {
        JOptionPane.showMessageDialog(this, sMessage);
    }

    /**
     * Does nothing without a client and a current setting. An existing override is edited in
     * place. A plain system setting gets a new override from the client, so the system setting's
     * own text is not modified.
     */
    private void saveCurrentSetting() {
        if (moClient != null && moCurrentSetting != null) {
            String sText = edText.getText();
            SettingOverride oOverride = null;
            boolean bIsOverride = moCurrentSetting instanceof SettingOverride;
            if (bIsOverride) {
                oOverride = (SettingOverride) moCurrentSetting;
            }
            else {
                oOverride = moClient.createSettingOverride(moCurrentSetting);
            }
            // The previous text is kept so that a failed save can restore it.
            String sCurrentText = oOverride.getText();
            oOverride.setText(sText);
            try {
                // The new text is set on the override before this call, so the override is
                // persisted with it.
                moClient.saveSettingOverride(oOverride);
                // The reload makes a newly created override appear in place of its system setting
                // row.
                displayInstances();
            }
            catch (Exception e) {
                moLogger.error("Exception", e);
                showMessage(e.getMessage());
                // Restores the override's in-memory text after a failed save, while the editor
                // keeps the user's text for another attempt.
                oOverride.setText(sCurrentText);
            }
        }
    }

    /**
     * Puts a wait cursor on the main CRM frame. The finally block restores the previous cursor
     * even when an unchecked exception escapes.
     */
    void pbSave_actionPerformed(ActionEvent e) {
        Frame oParentFrame = CRMControl.getCRMFrame();
        Cursor oCursor = oParentFrame.getCursor();
        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            saveCurrentSetting();
        }
        finally {
            oParentFrame.setCursor(oCursor);
        }
    }

    void paSouth_componentResized(ComponentEvent e) {
        // Keeps Save 12 pixels from the right edge, using this panel's width. A width of 600 and a
        // button width of 75 give x = 513.
        int iButtonX = getWidth() - pbSave.getWidth() - 12;
        pbSave.setBounds(iButtonX, pbSave.getY(), pbSave.getWidth(), pbSave.getHeight());
    }

    void paSettingDetail_componentResized(ComponentEvent e) {
        // Uses the scroll pane's x as both the left and right margin. An x of 11 and a panel width
        // of 600 give a width of 578, and the height stays as it is.
        int iWidth = getWidth() - (2 * spSettingText.getX());
        int iHeight = spSettingText.getHeight();
        spSettingText.setBounds(spSettingText.getX(), spSettingText.getY(), iWidth, iHeight);
        edText.doLayout();
    }

    /**
     * Re-applies the translated texts whenever the language changes.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Prefix for the template tag label. internationalize replaces it with the translation.
     */
    private String msTemplateTag = "Template Tag ";

    /**
     * LAB0644 feeds both the label and msTemplateTag, so later displaySetting calls keep the
     * translated prefix.
     */
    private void internationalize() {
        laSettingText.setText(translate("LAB0643"));
        pbCancel.setText(translate("LAB0031"));
        pbSave.setText(translate("LAB0188"));
        laTemplateTag.setText(translate("LAB0644"));
        msTemplateTag = translate("LAB0644");
    }

    private static final Logger moLogger = Logger.getLogger(ClientSettingsPanel.class);
}
