/*
 * Asks the advisor to confirm a model assignment, writes the reason into the given
 * ModelAssignEvent, and can also build an AdviceGivenEvent for a Record Advice compliance event.
 * The static show builds and centres the modal dialog, then blocks in setVisible until Assign Now
 * or Cancel hides it. After that the caller reads getIsAssignModel, getIsCreateAdvice and
 * getAdviceGivenEvent. The advice controls stay disabled and grey until the checkbox is ticked,
 * which fills them from the data source. assignNow validates the input and sets the assign flag
 * before hiding the dialog.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.SettingReferenceImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.gui.TimeSpinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ConfirmModelAssignmentDialog extends JDialog implements TranslationObserver {

    private JButton pbCancel = new FancyButton(75);
    private JTextArea edReason = new JTextArea();
    private JScrollPane spReason = new JScrollPane(edReason);
    private JCheckBox ckCreateAdvice = new JCheckBox();
    private JButton pbAssign = new FancyButton(75);

    private JLabel laMethod = new JLabel();
    private M2ComboBox cbMethod = new M2ComboBox();
    private JLabel laActionLbl = new JLabel();
    private JLabel laAction = new JLabel();
    private JLabel laDateTime = new JLabel();
    private DateTextField edDate = new DateTextField();
    private TimeSpinner edTime = new TimeSpinner();
    private JLabel laExecutive = new JLabel();
    private M2ComboBox cbExecutive = new M2ComboBox();
    private JLabel laSoARequired = new JLabel();
    private ButtonGroup bgSoARequired = new ButtonGroup();
    private JRadioButton rbSoARequiredYes = new JRadioButton();
    private JRadioButton rbSoARequiredNo = new JRadioButton();

    private JPanel paMainPanel = new JPanel();
    /**
     * The event being confirmed. assignNow writes its notes; setRecordAdviceComps reads its date;
     * createAdviceGivenEvent reads its strategy version, notes and created time.
     */
    private ModelAssignEvent moModelAssignEvent;
    /**
     * Null until createAdviceGivenEvent runs, which sets it back to null when the date or
     * executive is rejected. So a non-null value after show returns means the advice form passed
     * validation.
     */
    private AdviceGivenEvent moAdviceGivenEvent;
    /**
     * Default label foreground, captured in jbInit before the labels are greyed. It restores the
     * labels and the reason text to their normal colour.
     */
    private Color moColorFg = null;
    private EdReasonKeyListener moEdReasonKeyListener = null;
    /**
     * Hint text shown in edReason; assignNow treats text equal to it as no reason given.
     * internationalize replaces both this field and the text with the translation, so the two stay
     * equal.
     */
    private String msEnterReason = "enter the reason for the Model assignment here - a Model Assignment compliance event will be created using this information";
    /**
     * Stored as the notes when the reason is empty or still the hint.
     */
    private String msNoReason = "No reason provided by the Advisor";
    /**
     * Prefix of the advice action text, followed by a space and the model name.
     */
    private String msAssignModel = "Assign Model";

    /**
     * Constructor
     * @param oFrame Frame
     * @param sTitle String
     * @param bModal boolean
     * @param oModelAssignEvent ModelAssignEvent
     */
    public ConfirmModelAssignmentDialog(Frame oFrame,
                                 String sTitle,
                                 boolean bModal,
                                 ModelAssignEvent oModelAssignEvent) {

        super(oFrame, sTitle, bModal);

        moModelAssignEvent = oModelAssignEvent;

        try {
            // Closing through the window frame disposes the dialog without running assignNow, so
            // getIsAssignModel stays false, as with Cancel.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // jbInit must come before internationalize, which overwrites the English texts set in
            // jbInit, including the reason hint. A failure is only logged, so a partly built
            // dialog can still be shown.
            jbInit();
            bcInit();
            internationalize();
        } catch(Exception e) {
          moLogger.error("Exception", e);
       }
    }

    /**
     * jbInit
     * @throws Exception
     */
    private void jbInit() throws Exception {

        // With a null layout every component is placed by the absolute bounds below; the preferred
        // size matches the 550x280 size set in show.
        paMainPanel.setPreferredSize(new Dimension(550, 280));
        paMainPanel.setLayout(null);

        // edReason
        spReason.setBounds(new Rectangle(7, 13, 520, 75));
        edReason.setText(msEnterReason);
        edReason.setWrapStyleWord(true);
        edReason.setLineWrap(true);
        edReason.setFont(laMethod.getFont());

        // Kept in a field so that edReasonKeyReleased can remove this exact listener after the
        // first key release.
        moEdReasonKeyListener = new EdReasonKeyListener();

        edReason.addKeyListener(moEdReasonKeyListener);

        // Grey marks the hint as placeholder text until edReasonKeyReleased switches to moColorFg.
        edReason.setForeground(Color.LIGHT_GRAY);

        // ckCreateAdvice
        ckCreateAdvice.setText("also create a Record Advice compliance event");
        ckCreateAdvice.setBounds(new Rectangle(7, 94, 264, 15));
        ckCreateAdvice.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ckCreateAdviceActionPerformed();
            }
        });

        // pbAssign
        pbAssign.setText("Assign Now");
        pbAssign.setBounds(new Rectangle(452, 224, 75, 20));
        pbAssign.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                assignNow();
            }
        });

        // pbCancel
        pbCancel.setText("Cancel");
        pbCancel.setBounds(new Rectangle(7, 224, 75, 20));
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog; mbIsAssignModel stays false and the modal
                // setVisible call in show returns.
                setVisible(false);
            }
        });

        // laMethod
        laMethod.setText("Method");
        laMethod.setBounds(new Rectangle(96, 113, 90, 20));
        // Read before greying, since afterwards getForeground would return LIGHT_GRAY.
        moColorFg = laMethod.getForeground();
        laMethod.setForeground(Color.LIGHT_GRAY);

        // cbMethod
        cbMethod.setBounds(new Rectangle(191, 113, 136, 20));
        // The advice controls start disabled; ckCreateAdviceActionPerformed enables them and loads
        // their contents.
        cbMethod.setEnabled(false);

        // laActionLbl
        laActionLbl.setText("Action");
        laActionLbl.setBounds(new Rectangle(96, 135, 90, 20));
        laActionLbl.setForeground(Color.LIGHT_GRAY);

        // laAction
        laAction.setText("Assign Model");
        laAction.setBounds(new Rectangle(191, 135, 256, 20));
        laAction.setForeground(Color.LIGHT_GRAY);

        // laDateTime
        laDateTime.setText("Date Time");
        laDateTime.setBounds(new Rectangle(95, 156, 91, 20));
        laDateTime.setForeground(Color.LIGHT_GRAY);
        // edDate
        edDate.setText("Today");
        // Placeholder only; setRecordAdviceComps replaces it with the event's date when the
        // checkbox is ticked.
        edDate.setBounds(new Rectangle(191, 156, 79, 20));
        edDate.setEnabled(false);
        // edTime
        edTime.setBounds(new Rectangle(272, 156, 55, 20));
        edTime.setEnabled(false);

        // laExecutive
        laExecutive.setText("Executive");
        laExecutive.setBounds(new Rectangle(95, 179, 91, 20));
        laExecutive.setForeground(Color.LIGHT_GRAY);

        // cbExecutive
        cbExecutive.setBounds(new Rectangle(191, 179, 136, 20));
        cbExecutive.setEnabled(false);

        // laSoARequired
        laSoARequired.setText("SoA Required");
        laSoARequired.setBounds(new Rectangle(95, 201, 91, 20));
        laSoARequired.setForeground(Color.LIGHT_GRAY);
        // rbSoARequiredYes
        rbSoARequiredYes.setText("Yes");
        rbSoARequiredYes.setBounds(new Rectangle(191, 201, 53, 20));
        rbSoARequiredYes.setEnabled(false);
        // rbSoARequiredNo
        rbSoARequiredNo.setText("No");
        rbSoARequiredNo.setBounds(new Rectangle(261, 201, 47, 20));
        rbSoARequiredNo.setEnabled(false);
        // Add radio buttons to groups
        bgSoARequired.add(rbSoARequiredYes);
        bgSoARequired.add(rbSoARequiredNo);

        // paMainPanel
        paMainPanel.add(pbCancel, null);
        paMainPanel.add(spReason, null);
        paMainPanel.add(ckCreateAdvice, null);
        paMainPanel.add(pbAssign, null);
        paMainPanel.add(laMethod, null);
        paMainPanel.add(cbMethod, null);
        paMainPanel.add(laActionLbl, null);
        paMainPanel.add(laAction, null);
        paMainPanel.add(laDateTime, null);
        paMainPanel.add(laExecutive, null);
        paMainPanel.add(cbExecutive, null);
        paMainPanel.add(laSoARequired, null);
        paMainPanel.add(rbSoARequiredYes, null);
        paMainPanel.add(rbSoARequiredNo, null);

        paMainPanel.add(edTime, null);
        paMainPanel.add(edDate, null);

        // add main panel to scene
        this.getContentPane().add(paMainPanel);
    }

    /**
     * bcInit
     */
    private void bcInit() {
    }

    /**
     * show
     * @param oFrame Frame
     */
    public static ConfirmModelAssignmentDialog show(Frame oFrame, String sTitle, ModelAssignEvent oModelAssignEvent) {

        ConfirmModelAssignmentDialog oDialog = new ConfirmModelAssignmentDialog(oFrame,
                                                                         sTitle,
                                                                         true,
                                                                         oModelAssignEvent);

        // Centred before showing, because the modal setVisible below blocks.
        oDialog.setSize(550, 280);

        GUIManager.centerInParent(oDialog);

        // Blocks until assignNow or Cancel hides the dialog, so the returned dialog already holds
        // the user's result.
        oDialog.setVisible(true);

        return oDialog;
    }

    /**
     * setRecordAdviceComps
     */
    private void setRecordAdviceComps() {

        // cbMethod
        RefItem oMethodType = getDataSource().getRefItem("SETTYPE",
                                                       "ADVMETHOD");

        List oMethodTypes = getDataSource().getSystemSettings(oMethodType);

        // The combos are cleared before refilling because this runs on every tick of the checkbox.
        // Ticking again also resets executive, date, time and SoA choice to their presets.
        cbMethod.removeAllItems();
        addInstances(cbMethod, oMethodTypes);

        // cbExecutive
        cbExecutive.removeAllItems();
        addInstances(cbExecutive, getDataSource().getExecutiveList());

        // preset Executive
        Executive oExecutive = getUser().getExecutive();
        // Without an executive on the user there is no preset. createAdviceGivenEvent then makes
        // no event unless one is picked.
        if(oExecutive != null)
            cbExecutive.setSelectedItem(oExecutive);

        // set date time
        Date oDate = moModelAssignEvent.getDate();
        // Date and time are both taken from the assign event's single Date; createAdviceGivenEvent
        // later joins the two fields with a space and parses them back.
        edDate.setText(M2Formatter.formatDate(oDate));
        edTime.setTime(M2Formatter.formatTime(oDate));

        // SoA defaults to No, so getSOAAction looks up SOANOTRQ unless the user picks Yes.
        rbSoARequiredNo.setSelected(true);
    }

    /**
     * Becomes true only at the end of a successful assignNow. Cancel, closing the window or a
     * rejected advice form leave it false.
     */
    private boolean mbIsAssignModel = false;

    /**
     * getIsAssignModel
     */
    public boolean getIsAssignModel() {
        return mbIsAssignModel;
    }

    /**
     * getIsCreateAdvice
     */
    public boolean getIsCreateAdvice() {
        // Reads the checkbox live, so it reports its state at the moment the dialog was hidden.
        return ckCreateAdvice.isSelected();
    }

    /**
     * getAdviceGivenEvent
     */
    public AdviceGivenEvent getAdviceGivenEvent() {
        return moAdviceGivenEvent;
    }

    /**
     * assignNow
     */
    private void assignNow() {

        String sReason = edReason.getText();

        // Empty text (for example, after the user deletes everything) or the untouched hint
        // becomes msNoReason. Longer text is capped: a 9000- or 8000-character reason is cut to
        // its first 7999 characters, and 7999 is kept, so notes never exceed 7999.
        if(sReason.length() == 0 ||
            sReason.equals(msEnterReason)) {
            sReason = msNoReason;
        } else if(sReason.length() >= 8000) {
            // check length and truncate if necessary
            sReason = sReason.substring(0, 7999);
        }

        // This must run before createAdviceGivenEvent, which copies these notes into the advice
        // event.
        moModelAssignEvent.setNotes(sReason);

        // A bad date or no executive leaves no advice event, and the dialog stays open.
        if(ckCreateAdvice.isSelected()) {
            createAdviceGivenEvent();
            if(moAdviceGivenEvent == null)
                return;
        }

        // Set only after any requested advice event has been built, so a true flag never comes
        // with a rejected advice form.
        mbIsAssignModel = true;

        setVisible(false);
    }

    /**
     * validateDate
     */
    public Date validateDate() {

        // A null from edDate is passed through. A parsed date later than the current time is also
        // turned into null, so only past or current dates pass.
        Date oDate = edDate.validateDate();

        if(oDate != null) {

            if(oDate.getTime() > System.currentTimeMillis())
                oDate = null;
        }

        return oDate;
    }

    /**
     * SoA Status list
     */
    private List moSOAStatusList = null;

    /**
     * getSOAAction
     */
    private RefItem getSOAAction() {

        RefItem oResult = null;

        // Loaded on the first call and reused for the life of the dialog.
        if(moSOAStatusList == null)
            moSOAStatusList = getDataSource().getRefItemList("SOASTATUS");

        String sStatusCode = "SOANOTRQ";

        if(rbSoARequiredYes.isSelected())
            sStatusCode = "SOARQD";

        // Linear search by code. If no item has the code, the result stays null and is stored as
        // both SoA action and status.
        for(int i = 0; i < moSOAStatusList.size(); i++) {

            RefItem oStatus = (RefItem)moSOAStatusList.get(i);

            if(oStatus.getCode().equals(sStatusCode)) {
                oResult = oStatus;
                break;
            }
        }

        return oResult;
    }

    /**
     * createAdviceGivenEvent
     */
    private void createAdviceGivenEvent() {

        // create AdviceGivenEvent object
        moAdviceGivenEvent = getDataSource().createAdviceGivenEvent();

        // get Model
        String sStrategyVersionUID = moModelAssignEvent.getStrategyVersion();
        // The version is looked up by the UID kept on the assign event; its strategy is then used
        // without a null check, so the UID must resolve.
        StrategyVersion oStrategyVersion = getDataSource().getStrategyVersion(sStrategyVersionUID);
        Strategy oStrategy = oStrategyVersion.getStrategy();
        // For a strategy with code GROWTH and a version printing as 3, the model name is "GROWTH
        // V3".
        String sModelName = oStrategy.getCode() + " V" + oStrategyVersion.toString();

        // get Method
        SystemSetting oMethod = (SystemSetting)cbMethod.getSelectedItem();

        // get Action
        SettingReferenceImpl oAction = new SettingReferenceImpl("0", msAssignModel + " " + sModelName);

        // get date
        Date oDate = validateDate();

        // get Executive
        Executive oExecutive = (Executive)cbExecutive.getSelectedItem();

        // get date time
        String sDateTime = edDate.getText() + " " + edTime.getTime();
        // The date and time fields are joined with one space and parsed together. Unlike oDate,
        // this value goes through no future-date check.
        Date oDateTime = M2Formatter.parseDateTimeString(sDateTime);

        // The advice event created above is dropped by nulling the field, which makes assignNow
        // return and keep the dialog open.
        if(oDate == null || oExecutive == null) {
            moAdviceGivenEvent = null;
            return;
        }

        // The method is null when the method combo has no items.
        moAdviceGivenEvent.setAdviceMethod(oMethod);
        moAdviceGivenEvent.setAdviceType(oAction);
        moAdviceGivenEvent.setDate(oDate);
        moAdviceGivenEvent.setNotes(moModelAssignEvent.getNotes());
        // The created time is shared with the assign event, not taken from the form.
        moAdviceGivenEvent.setCreatedDateTime(moModelAssignEvent.getCreatedDateTime());
        moAdviceGivenEvent.setExecutive(oExecutive);
        moAdviceGivenEvent.setProductName(sModelName);
        // SoA Status
        RefItem oSOAAction = getSOAAction();
        moAdviceGivenEvent.setSOAAction(oSOAAction);
        // The same SoA item serves as both action and status.
        moAdviceGivenEvent.setSOAStatus(oSOAAction);

        moAdviceGivenEvent.setDateTime(oDateTime);
   }

    /**
     * Toggle create advice form
     */
    private void ckCreateAdviceActionPerformed() {

        // Ticking reloads every advice field from the data source. Unticking only disables and
        // greys them and keeps their values.
        if(ckCreateAdvice.isSelected()) {

            setRecordAdviceComps();

            cbMethod.setEnabled(true);
            edDate.setEnabled(true);
            edTime.setEnabled(true);
            cbExecutive.setEnabled(true);
            rbSoARequiredYes.setEnabled(true);
            rbSoARequiredNo.setEnabled(true);

            laMethod.setForeground(moColorFg);
            laActionLbl.setForeground(moColorFg);
            laAction.setForeground(moColorFg);
            laDateTime.setForeground(moColorFg);
            laExecutive.setForeground(moColorFg);
            laSoARequired.setForeground(moColorFg);
        } else {

            cbMethod.setEnabled(false);
            edDate.setEnabled(false);
            edTime.setEnabled(false);
            cbExecutive.setEnabled(false);
            rbSoARequiredYes.setEnabled(false);
            rbSoARequiredNo.setEnabled(false);

            laMethod.setForeground(Color.LIGHT_GRAY);
            laActionLbl.setForeground(Color.LIGHT_GRAY);
            laAction.setForeground(Color.LIGHT_GRAY);
            laDateTime.setForeground(Color.LIGHT_GRAY);
            laExecutive.setForeground(Color.LIGHT_GRAY);
            laSoARequired.setForeground(Color.LIGHT_GRAY);
        }
    }

    /**
     * edReasonKeyReleased
     * Clears the hint text on the first key release and stops listening.
     */
    public void edReasonKeyReleased() {
        // Any key release triggers this, including keys such as Shift that type nothing. Removing
        // the listener means later releases leave the text alone.
        edReason.setText("");
        edReason.setForeground(moColorFg);
        edReason.removeKeyListener(moEdReasonKeyListener);
    }

    /**
     * addInstances
     * @param oBox M2ComboBox
     * @param oInstances List
     */
    private void addInstances(M2ComboBox oBox, List oInstances) {

        // Items are added in list order; a null list throws NullPointerException.
        for(int i = 0; i < oInstances.size(); i++) {

            Object oInstance = oInstances.get(i);

            oBox.addItem(oInstance);
        }
    }

    /**
     * getUser
     * @return User
     */
    private User getUser() {
        return getDataSource().getUser();
    }

    /**
     * getDataSource
     * @return M2DataSource
     */
    private M2DataSource getDataSource() {
       // Every data lookup goes through the shared CRMControl data source at the time of the call.
       return CRMControl.getDataSource();
    }

    private static final Logger moLogger =
    Logger.getLogger(ConfirmModelAssignmentDialog.class);


    /**
     * The texts are translated once, by internationalize in the constructor; this callback changes
     * nothing.
     */
    @Override
    public void languageSet(String sLanguageCode) {

    }

    /**
    * translate
    * @param sIdentifier String
    * @return String
    */
   private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * internationalize
     */
    private void internationalize() {

        // Runs after jbInit and overwrites its English texts. The hint field and the edReason text
        // are replaced together so the hint check in assignNow still matches.
        msEnterReason = translate("LAB1100");
        edReason.setText(msEnterReason);
        msNoReason = translate("LAB1101");
        // LAB1102 feeds both this prefix and the action label below.
        msAssignModel = translate("LAB1102");

        ckCreateAdvice.setText(translate("LAB1103"));

        laMethod.setText(translate("LAB0674"));

        laActionLbl.setText(translate("LAB0006"));
        laAction.setText(translate("LAB1102"));

        laDateTime.setText(translate("LAB1059"));

        // Replaces the placeholder date text set in jbInit.
        edDate.setText(translate("LAB1095"));

        laExecutive.setText(translate("LAB0091"));

        rbSoARequiredYes.setText(translate("LAB0245"));
        rbSoARequiredNo.setText(translate("LAB0145"));

        laSoARequired.setText(translate("LAB0771"));

        pbCancel.setText(translate("LAB0031"));
        pbAssign.setText(translate("LAB1104"));
    }

      /**
       * Inner class tied to this dialog. Only keyReleased acts, forwarding to edReasonKeyReleased.
       */
      public class EdReasonKeyListener implements KeyListener {

        public void keyPressed(KeyEvent ke) {
            
        }

        public void keyReleased(KeyEvent ke) {
            edReasonKeyReleased();

        }

        public void keyTyped(KeyEvent ke) {
           
        }

    }

}
