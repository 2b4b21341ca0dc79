/*
 * A modal Swing dialog that records a new profile update for a client, or shows an existing one
 * read-only. showGUI builds it, loads lookup lists through setM2UserInterface, then calls
 * setClient. setClient either preloads the client's latest ProfileUpdateEvent as an editable
 * starting point or shows a given event with every editor disabled. Selecting a row in the
 * profile-item or financial-position table calls itemSelected, which fills the editors below that
 * table; Add/Update writes them back into the selected or a new row. Save builds a fresh event
 * from all widgets and hands it to the client, and Delete tags the shown event as deleted.
 */
package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.record_advice.DateFocusListener;
import com.ralbera.m2crm.compliance.record_advice.MandatoryItemListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.FinancialPosition;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ProfileItem;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Dialog class; it is its own selection listener for both tables and its own TranslationObserver,
 * so table clicks and language changes come back into the itemSelected overloads and languageSet.
 */
public class ProfileUpdateGUI extends JDialog implements TranslationObserver
                                                , ProfileItemSelectionListener
                                                , FinancialPositionSelectionListener {
    JPanel paProfileUpdate = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel paButtons = new JPanel();
    JButton pbSave = new FancyButton(75);
    JButton pbBack = new FancyButton(75);
    JButton pbDelete = new FancyButton(75);
    JPanel paSelectClient = new JPanel();
    JLabel laClient = new JLabel();
    JComboBox cbClient = new JComboBox();
    JPanel paMiddle = new JPanel();
    JButton pbDate = new FancyButton(20);
    /**
     * edDate is built as a DateTextField bound to pbDate; bcInit and pbDate_actionPerformed cast
     * it back to DateTextField, so it must keep that runtime type.
     */
    JTextField edDate = new DateTextField(pbDate);
    JComboBox cbExecutive = new JComboBox();
    JLabel laOR = new JLabel();
    JRadioButton rbPercentage = new JRadioButton();
    JRadioButton rbCurrency = new JRadioButton();
    JComboBox cbCurrency = new JComboBox();
    JScrollPane spProfileItems = new JScrollPane();
    /**
     * Must stay a ProfileItemTable instance because getProfileItemTable casts it; the same holds
     * for tbFinancialPositions below.
     */
    JTable tbProfileItems = new ProfileItemTable();
    JScrollPane spFinancialPositions = new JScrollPane();
    ButtonGroup bgPercentageCurrency = new ButtonGroup();
    JTable tbFinancialPositions = new FinancialPositionTable();
    JButton pbRemoveProfileItem = new FancyButton(50);
    JButton pbAddProfileItem = new FancyButton(50);
    JButton pbClearProfileItem = new FancyButton(50);
    /**
     * M2ComboBox is used rather than JComboBox because the focus policy adds each box's
     * getEditField() as a separate focus stop.
     */
    M2ComboBox cbProfileItemClass = new M2ComboBox();
    M2ComboBox cbProfileItemValue = new M2ComboBox();
    M2ComboBox cbFinPosClass = new M2ComboBox();
    JTextField edFinPosValue = new JTextField();
    JButton pbRemoveFinPos = new FancyButton(50);
    JButton pbAddFinPos = new FancyButton(50);
    JButton pbClearFinPos = new FancyButton(50);

    /**
     * Static, so internationalize in any instance changes it for every later dialog; showGUI reads
     * it before the new dialog's constructor runs, so the title is the text from the last
     * internationalize call or this English default on first use.
     */
    private static String msUpdateProfile = "Update Profile";
    /**
     * Both messages start in English and are replaced by internationalize; deleteEvent reads them
     * when it runs.
     */
    private String msEventTaggedForDeletion = "Event will be tagged as deleted but will remain visible for audit purposes";
    private String msEventDeleted = "Event Deleted";

    //Construct the dialog
    public ProfileUpdateGUI(Frame frame, String title, boolean modal) {
        // jbInit must run before bcInit: bcInit attaches listeners, the focus policy and the value
        // filter to components that jbInit lays out. Any exception from either is logged and
        // swallowed, so the caller still gets a dialog object.
        super(frame, title, modal);
        try {
            jbInit();
            bcInit();
            pack();
        }
        catch(Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    public ProfileUpdateGUI() {
        // No owner, empty title, not modal; showGUI uses the three-argument form instead.
        this(null, "", false);
    }
    private void jbInit() throws Exception {
        // Only paProfileUpdate uses a layout manager (client row north, editors centre, buttons
        // south); paButtons, paSelectClient and paMiddle use null layouts, so every child depends
        // on its setBounds call.
        paProfileUpdate.setLayout(borderLayout1);

        pbSave.setBounds(new Rectangle(514, 5, 75, 20));
        pbSave.setText("Save");
        pbSave.addActionListener(new ProfileUpdateGUI_pbSave_actionAdapter(this));

        pbBack.setBounds(new Rectangle(8, 6, 75, 20));
        pbBack.setText("Back");
        pbBack.addActionListener(new ProfileUpdateGUI_pbBack_actionAdapter(this));
        paButtons.setLayout(null);

        laClient.setText("Client");
        laClient.setVerticalTextPosition(SwingConstants.CENTER);
        laClient.setBounds(new Rectangle(32, 14, 63, 15));
        paSelectClient.setLayout(null);
        cbClient.setBounds(new Rectangle(97, 10, 232, 21));
        cbClient.addItemListener(new ProfileUpdateGUI_cbClient_itemAdapter(this));
        paSelectClient.setMinimumSize(new Dimension(100, 40));
        paSelectClient.setPreferredSize(new Dimension(100, 40));
        paMiddle.setLayout(null);

        edDate.setText("");
        edDate.setBounds(new Rectangle(35, 424, 99, 21));

        cbExecutive.setBounds(new Rectangle(206, 424, 156, 21));
        edSelectedJustifications.setText("");
        pbDate.setBounds(new Rectangle(140, 424, 20, 20));
        pbDate.setText("...");
        pbDate.addActionListener(new ProfileUpdateGUI_pbDate_actionAdapter(this));

        laOR.setFont(new Font("Dialog", Font.BOLD, 11));
        laOR.setText("OR");
        laOR.setBounds(new Rectangle(130, 183, 22, 15));
        rbPercentage.setText("Percentage");
        rbPercentage.setBounds(new Rectangle(31, 179, 91, 23));
        rbPercentage.addActionListener(new ProfileUpdateGUI_rbPercentage_actionAdapter(this));
        rbCurrency.setText("Currency");
        rbCurrency.setBounds(new Rectangle(169, 179, 73, 23));
        rbCurrency.addActionListener(new ProfileUpdateGUI_rbCurrency_actionAdapter(this));
        cbCurrency.setBounds(new Rectangle(247, 181, 173, 21));
        spProfileItems.getViewport().setBackground(Color.white);
        spProfileItems.setBounds(new Rectangle(31, 0, 546, 126));
        spFinancialPositions.getViewport().setBackground(Color.white);
        spFinancialPositions.setBounds(new Rectangle(35, 219, 541, 98));
        pbRemoveProfileItem.setBounds(new Rectangle(415, 137, 50, 20));
        pbRemoveProfileItem.setText("Remove");
        pbRemoveProfileItem.addActionListener(new ProfileUpdateGUI_pbRemoveProfileItem_actionAdapter(this));
        pbAddProfileItem.setBounds(new Rectangle(470, 137, 50, 20));
        pbAddProfileItem.setText("Add");
        pbAddProfileItem.addActionListener(new ProfileUpdateGUI_pbAddProfileItem_actionAdapter(this));
        pbClearProfileItem.setBounds(new Rectangle(525, 137, 50, 20));
        pbClearProfileItem.setText("Clear");
        pbClearProfileItem.addActionListener(new ProfileUpdateGUI_pbClearProfileItem_actionAdapter(this));
        cbProfileItemClass.setBounds(new Rectangle(31, 136, 182, 21));
        cbProfileItemClass.addItemListener(new ProfileUpdateGUI_cbProfileItemClass_itemAdapter(this));
        cbProfileItemValue.setBounds(new Rectangle(219, 136, 177, 21));
        cbFinPosClass.setBounds(new Rectangle(35, 325, 182, 21));
        edFinPosValue.setText("");
        edFinPosValue.setBounds(new Rectangle(225, 325, 117, 21));
        pbRemoveFinPos.setBounds(new Rectangle(411, 325, 50, 20));
        pbRemoveFinPos.setText("Remove");
        pbRemoveFinPos.addActionListener(new ProfileUpdateGUI_pbRemoveFinPos_actionAdapter(this));
        pbAddFinPos.setBounds(new Rectangle(468, 325, 50, 20));
        pbAddFinPos.setText("Add");
        pbAddFinPos.addActionListener(new ProfileUpdateGUI_pbAddFinPos_actionAdapter(this));
        pbClearFinPos.setBounds(new Rectangle(526, 325, 50, 20));
        pbClearFinPos.setText("Clear");
        pbClearFinPos.addActionListener(new ProfileUpdateGUI_pbClearFinPos_actionAdapter(this));
        // spNotes and edNotes are declared at the end of the class, but field initializers run
        // before any constructor body, so they already exist here.
        spNotes.getViewport().setBackground(Color.white);
        spNotes.setBounds(new Rectangle(35, 360, 540, 53));
        paButtons.setMinimumSize(new Dimension(1, 1));
        paButtons.setPreferredSize(new Dimension(30, 30));
        pbDelete.setBounds(new Rectangle(251, 5, 75, 20));
        pbDelete.setText("Delete");
        pbDelete.addActionListener(new ProfileUpdateGUI_pbDelete_actionAdapter(this));
        paSelectClient.add(cbClient, null);
        paSelectClient.add(laClient, null);
        paProfileUpdate.add(paMiddle, BorderLayout.CENTER);
        this.getContentPane().add(paProfileUpdate);
        paProfileUpdate.add(paButtons, BorderLayout.SOUTH);
        paButtons.add(pbBack, null);
        paButtons.add(pbSave, null);
        paButtons.add(pbDelete, null);
        paProfileUpdate.add(paSelectClient, BorderLayout.NORTH);
        paMiddle.add(rbPercentage, null);
        paMiddle.add(laOR, null);
        paMiddle.add(rbCurrency, null);
        paMiddle.add(spProfileItems, null);
        paMiddle.add(spFinancialPositions, null);
        spFinancialPositions.getViewport().add(tbFinancialPositions, null);
        spProfileItems.getViewport().add(tbProfileItems, null);
        bgPercentageCurrency.add(rbPercentage);
        bgPercentageCurrency.add(rbCurrency);
        paMiddle.add(cbFinPosClass, null);
        paMiddle.add(cbCurrency, null);
        paMiddle.add(pbClearProfileItem, null);
        paMiddle.add(pbRemoveProfileItem, null);
        paMiddle.add(pbAddProfileItem, null);
        paMiddle.add(cbProfileItemClass, null);
        paMiddle.add(cbProfileItemValue, null);
        paMiddle.add(pbAddFinPos, null);
        paMiddle.add(pbRemoveFinPos, null);
        paMiddle.add(pbClearFinPos, null);
        paMiddle.add(edFinPosValue, null);
        paMiddle.add(cbExecutive, null);
        paMiddle.add(edDate, null);
        paMiddle.add(pbDate, null);
        paMiddle.add(spNotes, null);
        spNotes.getViewport().add(edNotes, null);

        // Replaces the English captions set above with translated ones; this runs inside the
        // constructor, so a dialog always opens in the current language.
        internationalize();
    }
    /**
     * Background passed to the DateFocusListener together with white.
     */
    public Color getErrorColor() {
        return Color.pink;
    }
    /**
     * All focus stops are put into one ComponentHolder in the order they are added, from the
     * client box down to Save. cbExecutive, edDate, pbDate, edNotes and pbBack are not in the
     * group.
     */
    private void initFocusTraversalPolicy() {
        cbClient.setName("cbClient");
        cbProfileItemClass.setName("cbProfileItemClass");
        cbProfileItemValue.setName("cbProfileItemValue");
        pbRemoveProfileItem.setName("pbRemoveProfileItem");
        pbAddProfileItem.setName("pbAddProfileItem");
        pbClearProfileItem.setName("pbClearProfileItem");
        pbSave.setName("pbSave");

        GenericFocusPolicy oFocusPolicy = new GenericFocusPolicy();
        //First group
        ComponentHolder oComponentHolder = null;
        oComponentHolder = new ComponentHolder();
        oFocusPolicy.add(oComponentHolder);
        oComponentHolder.add(cbClient);
        oComponentHolder.add(cbProfileItemClass);
        oComponentHolder.add(cbProfileItemClass.getEditField());
        oComponentHolder.add(cbProfileItemValue);
        oComponentHolder.add(cbProfileItemValue.getEditField());
        oComponentHolder.add(pbRemoveProfileItem);
        oComponentHolder.add(pbAddProfileItem);
        oComponentHolder.add(pbClearProfileItem);
        oComponentHolder.add(rbPercentage);
        oComponentHolder.add(rbCurrency);
        oComponentHolder.add(cbCurrency);
        oComponentHolder.add(cbFinPosClass);
        oComponentHolder.add(cbFinPosClass.getEditField());
        oComponentHolder.add(edFinPosValue);
        oComponentHolder.add(pbRemoveFinPos);
        oComponentHolder.add(pbAddFinPos);
        oComponentHolder.add(pbClearFinPos);
        oComponentHolder.add(pbSave);

        setFocusTraversalPolicy(oFocusPolicy);
    }
    private DateFocusListener moDateFocusListener = null;
    private GenericFilter moFinPosValueFilter = null;
    /**
     * Runs after jbInit; its steps depend on the components and on each other as commented below.
     */
    private void bcInit() {
        edNotes.setFont(laClient.getFont());
        // A null set makes the notes area inherit the focus traversal keys of its focus cycle root
        // instead of keeping its own, so the dialog's normal traversal keys also apply inside it.
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

        initFocusTraversalPolicy();
        // Client and executive are both required: validateSave returns null if either is
        // unselected.
        MandatoryItemListener oMandatoryItemListener = new MandatoryItemListener();
        cbClient.addItemListener(oMandatoryItemListener);
        cbExecutive.addItemListener(oMandatoryItemListener);

        // The date defaults to today. The listener created next parses it when validateSave or the
        // date button calls validateDate, and a null result blocks saving.
        edDate.setText(M2Formatter.formatDate(new Date()));
        moDateFocusListener = new DateFocusListener((DateTextField)edDate
                                                            , getErrorColor()
                                                            , Color.white
                                                            );
        getProfileItemTable().addProfileItemSelectionListener((ProfileItemSelectionListener)this);
        getFinancialPositionTable().addFinancialPositionSelectionListener((FinancialPositionSelectionListener)this);
        // The financial-position value field starts out accepting digits only; setupFinPosEdits
        // then also allows '.' and '-'.
        moFinPosValueFilter = new GenericFilter(this.edFinPosValue);
        moFinPosValueFilter.setAllowAlpha(false);
        moFinPosValueFilter.setAllowDigits(true);
        moFinPosValueFilter.setAllowOther(false);
        moFinPosValueFilter.setAllowWhiteSpace(false);
        // doClick both selects the radio button and fires its action listener, so setupFinPosEdits
        // runs now. It must come after the filter is created, because setupFinPosEdits calls
        // methods on moFinPosValueFilter.
        rbPercentage.doClick();
    }
    private ProfileItemTable getProfileItemTable() {
        return (ProfileItemTable)tbProfileItems;
    }
    private FinancialPositionTable getFinancialPositionTable() {
        return (FinancialPositionTable)tbFinancialPositions;
    }

   /**
    * Appends the list's elements in list order, adding nothing for an empty list.
    */
   private void addInstances(JComboBox oBox, List oInstances) {
      Object oInstance = null;
      int i = 0;
      for (i=0; i<oInstances.size(); i++) {
          oInstance = oInstances.get(i);
          oBox.addItem(oInstance);
      }
   }

   /**
    * Replaces the box's contents with the list.
    */
   private void setInstances(JComboBox oBox, List oInstances) {
      oBox.removeAllItems();
      addInstances(oBox, oInstances);
   }
   private M2UserInterface moM2UserInterface = null;
   private List moProfileRefItems = new ArrayList();
   private List moFinPosRefItems = new ArrayList();
   private M2DataSource moDataSource = null;
   private M2DataSource getDataSource() {
       return moDataSource;
   }
    /**
     * Must run before setClient and before any save, add or delete, since those use moDataSource.
     * After each list is loaded, the selection is reset to null; otherwise the first item added
     * would stay selected. The currency box is the exception and defaults to the data source's
     * default currency. The PROFILE and FINPOS lists are kept so that the name lookups below can
     * map stored names back to RefItems.
     */
    private void setM2UserInterface(M2UserInterface oM2UserInterface) {
        moM2UserInterface = oM2UserInterface;
        moDataSource = oM2UserInterface.getDataSource();
        setInstances(cbExecutive, moDataSource.getExecutiveList());
        cbExecutive.setSelectedItem(null);
        moLogger.debug("setting Currencies");
        setInstances(cbCurrency, moDataSource.getCurrencies());
        cbCurrency.setSelectedItem(moDataSource.getDefaultCurrency());

        moProfileRefItems = moDataSource.getRefItemList("PROFILE");
        setInstances(cbProfileItemClass, moProfileRefItems);
        cbProfileItemClass.setSelectedItem(null);

        moFinPosRefItems = moDataSource.getRefItemList("FINPOS");
        setInstances(cbFinPosClass, moFinPosRefItems);
        cbFinPosClass.setSelectedItem(null);

        getErrorColor();
    }
   private M2UserInterface getM2UserInterface() {
      return moM2UserInterface;
   }

   private Client moClient = null;
   JTextArea edSelectedJustifications = new JTextArea();
   /**
    * Linear, case-sensitive search of the PROFILE list by name. Returns null when nothing matches,
    * including when setM2UserInterface has not run yet and the list is still empty.
    */
   private RefItem getProfileRefItem(String sName) {
       RefItem oResult = null;
       int i = 0;
       for (i=0; i<moProfileRefItems.size(); i++) {
           RefItem oItem = (RefItem)moProfileRefItems.get(i);
           if (oItem.getName().equals(sName)) {
               oResult = oItem;
               break;
           }
       }
       return oResult;
   }
   /**
    * Unlike the parent lookup, children are matched ignoring case, so a stored value "abc" finds a
    * child named "ABC". A null parent or no match gives null.
    */
   private RefItem getRefItemChild(RefItem oParent, String sName) {
       RefItem oResult = null;
       if (oParent != null) {
           int i = 0;
           for (i=0; i < oParent.getChildCount(); i++) {
               RefItem oItem = oParent.getChild(i);
               if (oItem.getName().equalsIgnoreCase(sName)) {
                   oResult = oItem;
                   break;
               }
           }
       }
       return oResult;
   }
   /**
    * Same exact-name search as getProfileRefItem, over the FINPOS list.
    */
   private RefItem getFinPosRefItem(String sName) {
       RefItem oResult = null;
       int i = 0;
       for (i=0; i<moFinPosRefItems.size(); i++) {
           RefItem oItem = (RefItem)moFinPosRefItems.get(i);
           if (oItem.getName().equals(sName)) {
               oResult = oItem;
               break;
           }
       }
       return oResult;
   }
   /**
    * Called by the profile-item table. A null item means no row is selected, so the editors are
    * cleared and the button returns to "Add". The classification must be selected before the
    * value: changing cbProfileItemClass fires selectProfileItem, which refills cbProfileItemValue
    * and clears its selection. Setting the value first would be undone. If the stored value is not
    * among the children, oValue is null and the value box stays empty. If the classification is
    * unknown, only the class box is cleared. Either way the button reads "Update", since a row is
    * selected.
    */
   public void itemSelected(ProfileItem oProfileItem) {
       if (oProfileItem == null) {
           moLogger.debug("itemSelected : " + oProfileItem + " " + cbProfileItemClass.getSelectedIndex());
           cbProfileItemClass.setSelectedItem(null);
           cbProfileItemValue.setSelectedItem(null);
           pbAddProfileItem.setText("Add");
       }
       else {
           moLogger.debug("itemSelected : " + oProfileItem.getClassification());
           RefItem oClassification = getProfileRefItem(oProfileItem.getClassification());
           if (oClassification != null) {
               RefItem oValue = getRefItemChild(oClassification, oProfileItem.getValue());
               cbProfileItemClass.setSelectedItem(oClassification);
               cbProfileItemValue.setSelectedItem(oValue);
           }
           else {
               cbProfileItemClass.setSelectedItem(null);
           }
           pbAddProfileItem.setText("Update");
       }
   }
   /**
    * Financial-position counterpart of the method above. When the stored classification is not in
    * the FINPOS list, neither editor is changed, but the button still switches to "Update".
    */
   public void itemSelected(FinancialPosition oFinPosItem) {
       if (oFinPosItem == null) {
           cbFinPosClass.setSelectedItem(null);
           edFinPosValue.setText("");
           pbAddFinPos.setText("Add");
       }
       else {
           RefItem oClassification = getFinPosRefItem(oFinPosItem.getClassification());
           if (oClassification != null) {
               cbFinPosClass.setSelectedItem(oClassification);
               edFinPosValue.setText(oFinPosItem.getValue());
           }
           pbAddFinPos.setText("Update");
       }
   }
   /**
    * A profile whose value type is "P" selects percentage; any other type selects currency and
    * then that profile's currency. doClick also reruns setupFinPosEdits. With a null profile the
    * notes become empty and the tables are left as they are; setClient has already cleared them.
    * The executive is set in both cases. Resetting the caret to 0 shows long notes from their
    * start.
    */
   private void displayProfile(Client oClient, ProfileUpdateEvent oProfile, Executive oExecutive) {
       String sNotes = "";

       if (oProfile != null) {
           sNotes = oProfile.getNotes();
           if (oProfile.getValueType().equals("P")) {
               rbPercentage.doClick();
           }
           else {
               rbCurrency.doClick();
               Currency oCurrency = oProfile.getCurrency();
               cbCurrency.setSelectedItem(oCurrency);
           }
       }
       edNotes.setText(sNotes);
       edNotes.setCaretPosition(0);

       displayProfileItems(oProfile);
       displayFinancialPositions(oProfile);

       cbExecutive.setSelectedItem(oExecutive);
    }
    private ProfileUpdateEvent moEvent = null;
    /**
     * Read-only mode for an existing event: every editor and Save are disabled, leaving Back and
     * Delete. The event is kept in moEvent, the only event deleteEvent acts on, and the date field
     * shows the event's own date instead of today.
     */
    private void displayEvent(ProfileUpdateEvent oEvent) {
        moEvent = oEvent;

        pbSave.setEnabled(false);
        this.getProfileItemTable().setEnabled(false);
        this.getFinancialPositionTable().setEnabled(false);
        cbClient.setEnabled(false);
        cbFinPosClass.setEnabled(false);
        cbExecutive.setEnabled(false);
        cbProfileItemClass.setEnabled(false);
        cbProfileItemValue.setEnabled(false);
        pbAddFinPos.setEnabled(false);
        pbClearFinPos.setEnabled(false);
        pbRemoveFinPos.setEnabled(false);
        pbAddProfileItem.setEnabled(false);
        pbClearProfileItem.setEnabled(false);
        pbRemoveProfileItem.setEnabled(false);
        pbDate.setEnabled(false);
        edDate.setText(M2Formatter.formatDate(oEvent.getDate()));
        edDate.setEnabled(false);
        edFinPosValue.setEnabled(false);
        edNotes.setEnabled(false);
        rbPercentage.setEnabled(false);
        rbCurrency.setEnabled(false);
        cbCurrency.setEnabled(false);
    }
    // Suppresses cbClient item events while the client is set programmatically
    private boolean mbSettingClient = false;
    /**
     * Client last set through setClient; save and deleteEvent send their calls to this client, not
     * to whatever the combo shows.
     */
    private Client getClient() {
        return moClient;
    }
    /**
     * The flag stays set for the whole body, early return included, and the finally block always
     * clears it. While it is set, the cbClient item event fired by setSelectedClient does not
     * re-enter this method through cbClient_itemStateChanged. Passing the same non-null client
     * again changes nothing, not even the Delete button. Delete is enabled only when an event is
     * given and it is not already deleted. Both tables are cleared before any display, so a client
     * with no events shows empty tables. A null client stops after clearing.
     */
    private void setClient(Client oClient, ProfileUpdateEvent oProfile) {
        moLogger.debug("setClient : " + oClient);
        mbSettingClient = true;
        try {
            if (oClient != null && moClient != null) {
                if (oClient.equals(moClient)) {
                    return;
                }
            }
            pbDelete.setEnabled(false);
            if (oProfile != null) {
                pbDelete.setEnabled(!oProfile.isDeleted());
            }
            getProfileItemTable().clear();
            getFinancialPositionTable().clear();
            moClient = oClient;
            setSelectedClient(oClient);
            if (oClient != null) {
                // No event given: the client's latest event prefills an editable form with the
                // client's executive. Given event: it is shown with its own executive and then
                // locked by displayEvent.
                if (oProfile == null) {
                    oProfile = oClient.getLatestProfileUpdateEvent();
                    displayProfile(oClient, oProfile, oClient.getExecutive());
                }
                else {
                    displayProfile(oClient, oProfile, oProfile.getExecutive());
                    displayEvent(oProfile);
                }
            }
        } finally {
            mbSettingClient = false;
        }
    }
    /**
     * Each table row is the result of copy() on the event's item, not the event's own object. The
     * table is only replaced when the event is non-null.
     */
    private void displayProfileItems(ProfileUpdateEvent oEvent) {
        if (oEvent != null) {
            List oItems = new ArrayList();
            int i = 0;
            for (i=0; i<oEvent.getProfileItemCount(); i++) {
                oItems.add(oEvent.getProfileItem(i).copy());
            }
            getProfileItemTable().setInstances(oItems);
        }
    }
    private void displayFinancialPositions(ProfileUpdateEvent oEvent) {
        if (oEvent != null) {
            List oItems = new ArrayList();
            int i = 0;
            for (i=0; i<oEvent.getFinancialPositionCount(); i++) {
                oItems.add(oEvent.getFinancialPosition(i).copy());
            }
            getFinancialPositionTable().setInstances(oItems);
        }
    }
   /**
    * Only hides the dialog. For a modal dialog this returns control to the code that called
    * setVisible(true) in showGUI.
    */
   private void back() {
       moLogger.debug("height = " + getHeight() + " width = " + getWidth());
       setVisible(false);
   }
   private void showMessage(String sMessage) {
      JOptionPane.showMessageDialog(this, sMessage);
   }
   private Client getSelectedClient() {
       return (Client)cbClient.getSelectedItem();
   }
   /**
    * The client is added to the box only when the box is empty, so the first call gives cbClient
    * its single entry.
    */
   private void setSelectedClient(Client oClient) {
       if (cbClient.getItemCount() == 0) {
           cbClient.addItem(oClient);
       }
       cbClient.setSelectedItem(oClient);
   }
   /**
    * Returns null, without any message, unless a client, an executive and a valid date are all
    * present. The value type is "P" for percentage, otherwise "M". A missing currency falls back
    * to the user's default. A new event is always created from the data source, even when the form
    * was preloaded from an earlier event. It then takes the current table rows.
    */
   private ProfileUpdateEvent validateSave() {
       Client oClient = getSelectedClient();
       Executive oExecutive = (Executive)cbExecutive.getSelectedItem();
       Date oDate = moDateFocusListener.validateDate();
       if (oClient != null && oExecutive != null && oDate != null) {
           String sValueType = "M";
           if (rbPercentage.isSelected()) {
               sValueType = "P";
           }
           Currency oCurrency = (Currency)cbCurrency.getSelectedItem();
           if (oCurrency == null) {
               oCurrency = getDataSource().getUser().getDefaultCurrency();
           }
           ProfileUpdateEvent oProfile = getDataSource().createProfileUpdateEvent();
           oProfile.setDate(oDate);
           oProfile.setClient(oClient);
           oProfile.setExecutive(oExecutive);
           oProfile.setNotes(edNotes.getText());
           oProfile.setCurrency(oCurrency);
           oProfile.setValueType(sValueType);
           oProfile.setProfileItems(getProfileItemTable().getInstances());
           oProfile.setFinancialPositions(getFinancialPositionTable().getInstances());
           return oProfile;
       }
       return null;
   }
   /**
    * A null result from validateSave does nothing and leaves the dialog open. The dialog is hidden
    * only after saveComplianceEvent returns. Any exception is logged, passed to handleError, and
    * the dialog stays open for correction.
    */
   private void save() {
       try {
           ProfileUpdateEvent oEvent = validateSave();
           if (oEvent != null) {
               moClient.saveComplianceEvent(oEvent, true);
               setVisible(false);
           }
       }
       catch (Exception e) {
           moLogger.error("Exception", e);
           this.getM2UserInterface().handleError(e.getMessage());
       }
   }
   /**
    * The order matters: setM2UserInterface fills the executive, currency and classification boxes
    * that setClient's display then selects in. The fixed 600x550 size replaces the size pack()
    * chose. The dialog is centred after clamping its size to the screen: on a 1024x768 screen it
    * sits at x = (1024-600)/2 = 212, y = (768-550)/2 = 109. Because it is modal, setVisible(true)
    * returns only once the dialog is hidden.
    */
   public static void showGUI(JFrame oParentFrame, M2UserInterface oM2UserInterface, Client oClient, ProfileUpdateEvent oEvent) {
       ProfileUpdateGUI oFrame = new ProfileUpdateGUI(oParentFrame, msUpdateProfile, true);
       oFrame.setM2UserInterface(oM2UserInterface);
       oFrame.setClient(oClient, oEvent);
       oFrame.setSize(600, 550);
       //Center the window
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       Dimension frameSize = oFrame.getSize();
       if (frameSize.height > screenSize.height) {
           frameSize.height = screenSize.height;
       }
       if (frameSize.width > screenSize.width) {
           frameSize.width = screenSize.width;
       }
       oFrame.setLocation((screenSize.width - frameSize.width)/2
                       , (screenSize.height - frameSize.height)/2
                       );
       oFrame.setVisible(true);
   }

   void pbBack_actionPerformed(ActionEvent e) {
       back();
   }

   void pbSave_actionPerformed(ActionEvent e) {
       save();
   }

    //Datepicker
    private Object moPicker = null;
    /**
     * Created on first use with no owner frame, then reused by every later call on this dialog.
     */
    private DatePickerGUI getDatePickerGUI() {
        if (moPicker == null) {
            Frame oFrame = null;
            moPicker = new DatePickerGUI(oFrame);
        }
        return (DatePickerGUI)moPicker;
    }
    /**
     * The current text, parsed by validateDate, is the picker's starting date and may be null.
     * Only a non-null pick is written back, so the field keeps its text otherwise. After a cancel,
     * focus goes back to the field.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        if (getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }

    void pbDate_actionPerformed(ActionEvent e) {
        showDatePicker(pbDate, (DateTextField)edDate);
        // Runs the listener's validateDate again on the text the picker may have just written.
        moDateFocusListener.validateDate();
    }

    /**
     * JComboBox fires DESELECTED and then SELECTED for one user change, and getSelectedItem
     * already returns the new client during both. The first event loads that client's latest
     * profile, and the second returns early because the client equals moClient. Programmatic
     * changes are skipped through mbSettingClient.
     */
    void cbClient_itemStateChanged(ItemEvent e) {
        if (!mbSettingClient) {
            Client oClient = getSelectedClient();
            setClient(oClient, null);
        }
    }

    /**
     * Only clears the row selection. With no selected row, the next Add makes a new item (see
     * writeProfileItem).
     */
    void pbClearProfileItem_actionPerformed(ActionEvent e) {
        getProfileItemTable().clearSelection();
    }

    /**
     * Does nothing when no row is selected.
     */
    private void removeProfileItem() {
        ProfileItem oItem = getProfileItemTable().getSelectedInstance();
        if (oItem != null) {
            getProfileItemTable().removeInstance(oItem);
        }
    }

    private void removeFinPos() {
        FinancialPosition oItem = getFinancialPositionTable().getSelectedInstance();
        if (oItem != null) {
            getFinancialPositionTable().removeInstance(oItem);
        }
    }

    /**
     * Fired whenever the classification box changes. It refills the value box with the children of
     * the chosen RefItem and leaves none selected. A null or non-RefItem selection leaves the
     * value box empty.
     */
    private void selectProfileItem() {
        moLogger.debug("selectProfileItem");
        Object oSelectedItem = cbProfileItemClass.getSelectedItem();
        cbProfileItemValue.removeAllItems();
        if (oSelectedItem instanceof RefItem) {
            RefItem oRefItem = (RefItem)oSelectedItem;
            if (oRefItem != null) {
                int i = 0;
                for (i=0; i<oRefItem.getChildCount(); i++) {
                    cbProfileItemValue.addItem(oRefItem.getChild(i));
                }
            }
        }
        cbProfileItemValue.setSelectedItem(null);
    }

    /**
     * Both boxes must hold RefItems, otherwise it returns false and the item is untouched. Only
     * the RefItem names are stored on the item.
     */
    private boolean updateProfileItem(ProfileItem oProfileItem) {
        boolean bResult = false;
        Object oClassification = cbProfileItemClass.getSelectedItem();
        if (oClassification instanceof RefItem) {
            RefItem oClassRefItem = (RefItem)cbProfileItemClass.getSelectedItem();
            Object oValue = cbProfileItemValue.getSelectedItem();
            RefItem oValueRefItem = (oValue instanceof RefItem) ? (RefItem)oValue : null;
            if (oClassRefItem != null && oValueRefItem != null) {
                oProfileItem.setClassification(oClassRefItem.getName());
                oProfileItem.setValue(oValueRefItem.getName());
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * With no row selected, a new item is created and added only if updateProfileItem accepts it;
     * otherwise it is dropped. With a row selected, that row's item is edited in place. The
     * selection is then cleared so the next press starts a new row. Focus returns to the
     * classification box in both success cases.
     */
    private void writeProfileItem() {
        ProfileItem oProfileItem = getProfileItemTable().getSelectedInstance();
        if (oProfileItem == null) {
            oProfileItem = this.getDataSource().createProfileItem();
            if (this.updateProfileItem(oProfileItem)) {
                getProfileItemTable().addInstance(oProfileItem);
                cbProfileItemClass.requestFocus();
            }
        }
        else {
            if (this.updateProfileItem(oProfileItem)) {
                getProfileItemTable().clearSelection();
                cbProfileItemClass.requestFocus();
            }
        }
    }

    /**
     * The text is stored exactly as typed; the parsed number is used only for the non-zero check.
     * So "1500.50" is kept as "1500.50", while "0" or "0.00" parse to 0 and are rejected.
     */
    private boolean updateFinPos(FinancialPosition oFinPos) {
        boolean bResult = false;
        Object oClassification = cbFinPosClass.getSelectedItem();
        if (oClassification instanceof RefItem) {
            RefItem oClassRefItem = (RefItem)cbFinPosClass.getSelectedItem();
            String sValue = edFinPosValue.getText();
            double dValue = M2Formatter.parseNumber(sValue);
            boolean bValueIsValid = dValue != 0;//Don't accept a value of zero.
            if (oClassRefItem != null && bValueIsValid) {
                oFinPos.setClassification(oClassRefItem.getName());
                oFinPos.setValue(sValue);
                bResult = true;
            }
        }
        moLogger.debug("updateFinPos bResult = " + bResult);
        return bResult;
    }

    /**
     * Mirrors writeProfileItem: add a new validated row when none is selected, otherwise update
     * the selected row and clear the selection.
     */
    private void writeFinPos() {
        FinancialPosition oFinPos = getFinancialPositionTable().getSelectedInstance();
        if (oFinPos == null) {
            oFinPos = this.getDataSource().createFinancialPosition();
            if (this.updateFinPos(oFinPos)) {
                getFinancialPositionTable().addInstance(oFinPos);
                cbFinPosClass.requestFocus();
            }
        }
        else {
            if (this.updateFinPos(oFinPos)) {
                getFinancialPositionTable().clearSelection();
                cbFinPosClass.requestFocus();
            }
        }
    }

    /**
     * Percentage mode disables the currency box; currency mode enables it. Both modes allow '.'
     * and '-' besides digits. Only currency mode calls setLength(0), and switching back to
     * percentage does not reset it.
     */
    private void setupFinPosEdits() {
        if (rbPercentage.isSelected()) {
            cbCurrency.setEnabled(false);
            char[] oIncludedChars = {'.', '-'};
            moFinPosValueFilter.setIncludedChars(oIncludedChars);
        }
        else {
            cbCurrency.setEnabled(true);
            char[] oIncludedChars = {'.', '-'};
            moFinPosValueFilter.setIncludedChars(oIncludedChars);
            moFinPosValueFilter.setLength(0);
        }
    }

    void pbRemoveProfileItem_actionPerformed(ActionEvent e) {
        this.removeProfileItem();
    }

    void cbProfileItemClass_itemStateChanged(ItemEvent e) {
        this.selectProfileItem();
    }

    void pbAddProfileItem_actionPerformed(ActionEvent e) {
        this.writeProfileItem();
    }

    void rbPercentage_actionPerformed(ActionEvent e) {
        setupFinPosEdits();
    }

    void rbCurrency_actionPerformed(ActionEvent e) {
        setupFinPosEdits();
    }

    void pbRemoveFinPos_actionPerformed(ActionEvent e) {
        removeFinPos();
    }

    void pbAddFinPos_actionPerformed(ActionEvent e) {
        writeFinPos();
    }

    void pbClearFinPos_actionPerformed(ActionEvent e) {
        getFinancialPositionTable().clearSelection();
    }

    /**
     * Needs OK on the confirmation first. moEvent is set only by displayEvent, and Delete is
     * enabled only when setClient received a non-deleted event. Delete is disabled after success,
     * so the event cannot be deleted twice from this dialog. Failures go to handleError and leave
     * the button enabled.
     */
    private void deleteEvent() {
        try {
            if (this.getM2UserInterface().showOkCancelDialog(msEventTaggedForDeletion)) {
                this.getClient().deleteEvent(moEvent);
                pbDelete.setEnabled(false);
                this.getM2UserInterface().handleMessage(msEventDeleted);
            }
        }
        catch (Exception e) {
            this.getM2UserInterface().handleError(e.getMessage());
        }
    }

    void pbDelete_actionPerformed(ActionEvent e) {
        deleteEvent();
    }

    /**
     * TranslationObserver callback: reapplies all captions and messages in the new language.
     */
    public void languageSet(String sLanguageCode) {
        this.internationalize();
    }
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
   /**
    * This also overwrites the button captions, so an "Update" caption set by itemSelected returns
    * to the Add text after a language change. The static title text changes only for dialogs
    * created later.
    */
   private void internationalize() {
       pbSave.setText(translate("LAB0188"));
       pbBack.setText(translate("LAB0029"));
       laClient.setText(translate("LAB0038"));
       laOR.setText(translate("LAB0339"));
       rbPercentage.setText(translate("LAB0790"));
       rbCurrency.setText(translate("LAB0067"));
       pbRemoveProfileItem.setText(translate("LAB0589"));
       pbAddProfileItem.setText(translate("LAB0009"));
       pbClearProfileItem.setText(translate("LAB0037"));
       pbRemoveFinPos.setText(translate("LAB0589"));
       pbAddFinPos.setText(translate("LAB0009"));
       pbClearFinPos.setText(translate("LAB0037"));
       pbDelete.setText(translate("LAB0077"));

       msUpdateProfile = translate("LAB0388");
       msEventTaggedForDeletion = translate("LAB0765");
       msEventDeleted = translate("LAB0766");
   }
    /**
     * Static logger shared by every instance; the constructor's catch block and the debug calls
     * use it.
     */
    private static final Logger moLogger = Logger.getLogger(ProfileUpdateGUI.class);
    /**
     * Declared here but created before the constructor body runs, like every field initializer;
     * jbInit and bcInit rely on that.
     */
    JScrollPane spNotes = new JScrollPane();
    JTextArea edNotes = new JTextArea();
}
