/*
 * Shows one recorded advice event in a modal dialog, lets a permitted user add justifications,
 * declarations and related info items, and changes or audits its Specific SoA setting. Callers go
 * through showGUI, which must wire in the user interface (filling the currency, declaration and
 * related info combos), then the client proxy, then the event, because setEvent reads the proxy
 * and selects currencies by code. Edits build up in relatedItemsList, the justification text area
 * and the changeLog buffer, and the Update button is enabled as they happen. save() copies them
 * onto the event, updates it through the client and records the changeLog as one status history
 * row. A Specific SoA change is instead written to the advisor service at once, and
 * requiresAlertRefresh makes back() reload the client when the dialog is left.
 */
package com.ralbera.m2crm.compliance.record_advice;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.AdviceEventStatusBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyRes;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.RelatedInfoItem;
import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.RelatedInfoItemImpl;
import com.ralbera.m2crm.gui.StrikeThruCellRenderer;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;

/**
 * This form is used for displaying the detail of an existing Advice Event and
 * recording justifications, related info and SoA status changes against it.
 *
 */
public class RecordAdviceEventGUI extends JDialog implements TranslationObserver {

    /**
     * Creates new form RecordAdviceEventGUI
     */
    public RecordAdviceEventGUI(java.awt.Frame parent, String title, boolean modal) {

        // The JDialog constructor takes the owner, title and modality; showGUI passes modal true,
        // so its setVisible call blocks until the dialog is hidden.
        super(parent, title, modal);

        try {
            // Components must exist before bcInit, which sets button resources, the focus order
            // and the status table on them.
            initComponents();
            bcInit();
            // Replaces the text set in initComponents with the constant, so the placeholder
            // matches exactly the string tested by the focus and add handlers.
            edJustificationText.setText(DEFAULT_JUSTIFICATION_TEXT);
            pack();

            M2DataSource ds = CRMControl.getDataSource();
            // Justification choices are the system settings whose type is the SETTYPE reference
            // item with code ADVJUST.
            RefItem oJustifcationType = ds.getRefItem("SETTYPE", "ADVJUST");
            List<SystemSetting> settings = ds.getSystemSettings(oJustifcationType);

            //Populate Justification list
            cbJustification.addItem("Select a Justification from the list to Add");
            // The prompt string added just before this loop sits at index 0, so
            // addSelectedJustification treats only indices above 0 as real choices; the settings
            // follow in the order the data source returns them.
            for (SystemSetting setting : settings) {
                cbJustification.addItem(setting);
            }
            // Starts on the prompt entry, so nothing can be added until the user picks a setting.
            cbJustification.setSelectedIndex(0);

            // Users without compliance maintenance rights get a read-only justification area;
            // setEvent can also disable these controls later when the SoA has been created.
            boolean canMaintain = CRMControl.getDataSource().getUser().canMaintainComplianceInfo();
            edJustificationText.setEnabled(canMaintain);
            pbAddJustification.setEnabled(canMaintain);
            pbAddJustificationText.setEnabled(canMaintain);
            cbJustification.setEnabled(canMaintain);

        } catch (Exception ex) {
            // Log newly created component errors, from GUI designer
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Ownerless, untitled and non-modal; setM2UserInterface, setClientProxy and setEvent are not
     * called here, so the caller must do that before the dialog is usable.
     */
    public RecordAdviceEventGUI() {
        this(null, "", false);
    }

    /**
     * Starts pink; setEvent sets it to white once an event is loaded.
     */
    private Color moErrorColor = Color.pink;

    public Color getErrorColor() {
        return moErrorColor;
    }

    private void setErrorColor(Color oErrorColour) {
        moErrorColor = oErrorColour;
    }
    /*
     * Initialisation code specific to the gui
     */
    final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

    /**
     * The holder lists the editable controls in tab order: declarations combo and its add button,
     * related info combo, value field, add and delete buttons, the related info list, then Update.
     */
    private void initFocusTraversalPolicy() {
        ComponentHolder oComponentHolder = null;
        oComponentHolder = new ComponentHolder();
        moFocusPolicy.add(oComponentHolder);
        oComponentHolder.add(cbDeclarations);
        oComponentHolder.add(pbAddDeclarations);
        oComponentHolder.add(cbRelatedInfo);
        oComponentHolder.add(edRelInfoValue);
        oComponentHolder.add(pbAddRelatedInfo);
        oComponentHolder.add(edRelatedInfo);
        oComponentHolder.add(pbDelRelatedInfo);
        oComponentHolder.add(pbUpdate);
        setFocusTraversalPolicy(moFocusPolicy);
    }

    /**
     * Not read or assigned anywhere else in this class.
     */
    private DateFocusListener moDateFocusListener = null;
    /**
     * Day, month, year, hours and minutes; not used by the shown methods, which use moTimeFormat
     * and the shared formatters.
     */
    private final SimpleDateFormat moTimeSaveFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Formats only the time part of the event's date-time, so 14:05 on any day displays as "14:05"
     * in edTime.
     */
    private final SimpleDateFormat moTimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Filled by setM2UserInterface from the data source; it stays null until then, and
     * getCurrencyByCode depends on it.
     */
    private List moCurrencyList = null;

    /**
     * Linear search of moCurrencyList by exact, case-sensitive code; returns the first match, or
     * null when no currency has that code.
     */
    private Currency getCurrencyByCode(String sCode) {
        Currency oResult = null;
        for (int i = 0; i < moCurrencyList.size(); i++) {
            Currency oCurrency = (Currency) moCurrencyList.get(i);
            if (oCurrency.getCode().equals(sCode)) {
                oResult = oCurrency;
                break;
            }
        }
        return oResult;
    }

    /*
     * Initialisation code run after the generated components have been created.
     */
    private void bcInit() {
        // One shared resource object is applied to the add and remove buttons so they look the
        // same; the constructor arguments are passed straight to FancyRes.
        FancyRes oRes = new FancyRes(1, 5, 5, 20);
        pbAddDeclarations.setRes(oRes);
        pbAddDeclarations.setText("+");
        pbAddRelatedInfo.setRes(oRes);
        pbAddRelatedInfo.setText("+");
        pbDelRelatedInfo.setRes(oRes);
        pbDelRelatedInfo.setText("-");
        // Must run after initComponents, because the policy holds references to the created
        // components.
        initFocusTraversalPolicy();
        getErrorColor();
        new java.util.Date();
        // The related info list draws through this renderer, which lets items flagged deleted by
        // pbDelRelatedInfoActionPerformed stay visible.
        StrikeThruCellRenderer strikeThruCellRenderer = new StrikeThruCellRenderer();     //Set up cell renderer
        edRelatedInfo.setCellRenderer(strikeThruCellRenderer);
        // Runs once here with the current language; languageSet calls it again when the language
        // changes.
        internationalize();
        paStatusScroll.getViewport().setBackground(Color.white);
        // Has to come after the scroll pane exists, since the status table is placed into its
        // viewport at the end.
        setupStatusTable();
    }

    /**
     * Created at field initialisation and only configured in setupStatusTable; its rows are
     * AdviceEventStatusBean entries in the order given to the model.
     */
    private JTable tbSoAStatus = new JTable();
    private GenericTableModel<AdviceEventStatusBean> soaStatusTableModel;

    /**
     * Builds the three column audit table (description, user, timestamp), its renderers and
     * widths, and a double-click handler that shows the full change text for a row.
     */
    private void setupStatusTable() {
        // The anonymous model fixes the column count and headers; the row data is supplied later
        // by setData in setEvent and addInstance in changeSoaStatus.
        soaStatusTableModel = new GenericTableModel<AdviceEventStatusBean>() {
            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "Audit";
                    case 1:
                        return "User";
                    case 2:
                        return "Timestamp";
                    default:
                        return "";
                }
            }

            // The first column's text depends on which fields the row carries, checked in order:
            // action lookup, status lookup, raw action, then change-log prefix.
            public Object getValueAt(int rowIndex, int columnIndex) {
                AdviceEventStatusBean event = getInstance(rowIndex);

                switch (columnIndex) {
                    case 0:     //Description
                        // Rows written by changeSoaStatus carry the event uid and an action code
                        // such as SOARQD, so they show the name of the SOAACTION reference item
                        // for that code.
                        if (event.getAdviceEventUid() > 0 && event.getSoaAction() != null && event.getSoaAction().length() > 0) { //SoA status change
                            RefItem ref = CRMControl.getDataSource().getRefItem("SOAACTION", event.getSoaAction());
                            return ref.getName();
                        }
                        // Reached when the action is empty but a status is set, showing the
                        // SOASTATUS reference item name.
                        if (event.getAdviceEventUid() > 0 && event.getSoaStatus() != null && event.getSoaStatus().length() > 0) { //SoA status change
                            return CRMControl.getDataSource().getRefItem("SOASTATUS", event.getSoaStatus()).getName();
                        } else if (event.getSoaAction() != null && event.getSoaAction().length() > 0) {
                            // Covers rows with no positive uid, such as the creation row added in
                            // setEvent whose action is the literal "Created", which is shown as
                            // is.
                            return event.getSoaAction();
                        } else {
                            // Rows from save() have empty action and status, so the label is the
                            // change log up to its first colon; for "Added Declaration: X" the
                            // cell reads "Added Declaration". A change log without a colon makes
                            // indexOf return -1, which substring rejects.
                            return event.getChangeLog().substring(0, event.getChangeLog().indexOf(":"));
                        }
                    case 1:     //User
                        return event.getUserName();
                    case 2:     //Timestamp
                        // The stored timestamp string is parsed back to a date and reformatted for
                        // display.
                        return M2Formatter.formatDateTime(DateUtils.parseDateTimeString(event.getTimeStamp()));

                    default:
                        return "";
                }
            }
        };
        // Setting the model makes the table create its columns, which the column model calls below
        // rely on.
        tbSoAStatus.setModel(soaStatusTableModel);
        tbSoAStatus.setShowGrid(false);
        tbSoAStatus.setIntercellSpacing(new Dimension(0, 0));
        tbSoAStatus.setCellSelectionEnabled(false);
        tbSoAStatus.setRowSelectionAllowed(true);
        tbSoAStatus.getTableHeader().setReorderingAllowed(false);
        // Spreads width changes over every column, within the minimum and maximum widths set
        // below.
        tbSoAStatus.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Allows one contiguous block of rows; nothing in the dialog reads the selection, which
        // only highlights rows.
        tbSoAStatus.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // String cells use a 10 point colour renderer; the three columns then receive their own
        // instance of the same renderer.
        tbSoAStatus.setDefaultRenderer(String.class, new ColourTableCellRenderer(10.0F));

        //Set up formatted columns        
        TableCellRenderer cellRenderer = new ColourTableCellRenderer(10.0F);
        M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();
        // The audit column is pinned to 110 pixels by equal preferred, maximum and minimum widths,
        // so only the user and timestamp columns grow.
        TableColumn column = tbSoAStatus.getColumnModel().getColumn(0);
        column.setPreferredWidth(110);
        column.setMaxWidth(110);
        column.setMinWidth(110);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);

        column = tbSoAStatus.getColumnModel().getColumn(1);
        column.setPreferredWidth(85);
        column.setMinWidth(85);
        column.setCellRenderer(cellRenderer);
        column.setHeaderRenderer(headerRenderer);

        column = tbSoAStatus.getColumnModel().getColumn(2);
        column.setPreferredWidth(100);
        column.setMinWidth(100);
        column.setCellRenderer(cellRenderer);
        column.setHeaderRenderer(headerRenderer);

        // A double click pops up the whole change text for the clicked row, because the audit
        // column only shows a short label.
        tbSoAStatus.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Single clicks are ignored; only a second click in quick succession opens the
                // message.
                if (e.getClickCount() == 2) {
                    Point point = e.getPoint();
                    int row = tbSoAStatus.rowAtPoint(point);
                    // rowAtPoint is the view row, used directly as the model index since the table
                    // is not sorted.
                    AdviceEventStatusBean status = soaStatusTableModel.getInstance(row);
                    String log = status.getChangeLog();
                    // Status rows get a text built here instead of their stored change log; rows
                    // from save() and the creation row have no status and show their stored text.
                    if (status.getSoaStatus() != null && status.getSoaStatus().length() > 0) {
                        // A status of SOACRET gives "SoA created by" plus the user; any other
                        // status is treated as a Specific SoA toggle and worded from the action
                        // code.
                        if (status.getSoaStatus().equals("SOACRET")) {
                            log = "SoA created by " + status.getUserName();
                        } else {
                            // For a row saved with action SOARQD the message reads "Specific SoA
                            // Required setting changed to:  SoA Required"; any other action gives
                            // the "Not Required" ending.
                            log = "Specific SoA Required setting changed to: ";
                            if (status.getSoaAction().equals("SOARQD")) {
                                log += " SoA Required";
                            } else {
                                log += " SoA Not Required";
                            }
                        }

                    }
                    // Shown through a plain modal message box owned by this dialog.
                    showMessage("Change Log:\n\n" + log);
                }
            }
        });
        // Replaces the viewport's view, so the table becomes the only content of the status scroll
        // pane.
        paStatusScroll.getViewport().setView(tbSoAStatus);

    }

    /**
     * add the details of an event into a list box on the form
     */
    private void addInstances(JComboBox oBox, List oInstances) {
        // Appends each element in list order without clearing the combo; callers that need a fresh
        // combo use setInstances.
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);

            oBox.addItem(oInstance);
        }
    }

    /**
     * add the details of an event into a list box on the form
     */
    private void setInstances(JComboBox oBox, List oInstances) {
        // Removing all items first means the combo afterwards holds only the new list, including
        // losing any prompt entry at index 0.
        oBox.removeAllItems();
        addInstances(oBox, oInstances);
    }

    /**
     * Set once by setM2UserInterface; every later data source lookup through getM2UserInterface
     * assumes it is not null.
     */
    private M2UserInterface moM2UserInterface = null;

    /**
     * Must be called before setEvent: it fills the currency combo with currency codes and loads
     * the declaration and related info lists, which setEvent and the add handlers then select
     * from.
     */
    private void setM2UserInterface(M2UserInterface oM2UserInterface) {
        moM2UserInterface = oM2UserInterface;
        M2DataSource oDataSource = oM2UserInterface.getDataSource();

        // Kept in a field so getCurrencyByCode can map a code back to a Currency; the combo itself
        // only holds the code strings.
        moCurrencyList = oDataSource.getCurrencies();
        for (int i = 0; i < moCurrencyList.size(); i++) {
            Currency oCurrency = (Currency) moCurrencyList.get(i);

            cbValueCurrency.addItem(oCurrency.getCode());
        }

        //Load the standard declaration list
        initDeclarationCombo();

        //Load the related info list
        initRelInfoCombo();
    }

    /**
     * Index 0 is the translated prompt string, so cbDeclarationsActionPerformed enables the add
     * button only when a SystemSetting rather than the prompt is selected.
     */
    private void initDeclarationCombo() {
        M2DataSource oDataSource = moM2UserInterface.getDataSource();
        RefItem declarType = oDataSource.getRefItem("SETTYPE", "DECLAR");
        final List declarations = oDataSource.getSystemSettings(declarType);
        cbDeclarations.addItem(msSelectDeclars);
        addInstances(cbDeclarations, declarations);
    }

    /**
     * As with declarations, the prompt sits first and is not a SystemSetting, which keeps
     * pbAddRelatedInfo disabled until a real item is chosen.
     */
    private void initRelInfoCombo() {
        M2DataSource oDataSource = moM2UserInterface.getDataSource();
        RefItem relInfoType = oDataSource.getRefItem("SETTYPE", "RELINFO");
        List relInfoItems = oDataSource.getSystemSettings(relInfoType);
        cbRelatedInfo.addItem(msSelectItems);
        addInstances(cbRelatedInfo, relInfoItems);
    }

    private M2UserInterface getM2UserInterface() {
        return moM2UserInterface;
    }

    /**
     * Set by showGUI before setEvent; setEvent, save, back and deleteEvent all read it, and back
     * and save cast it to ClientProxyImpl to reload.
     */
    private ClientProxy clientProxy = null;

    private ClientProxy getClientProxy() {
        return clientProxy;
    }

    private void setClientProxy(ClientProxy oClientProxy) {
        clientProxy = oClientProxy;
    }

    /**
     * Returns false only when the user cancels, which keeps the dialog open; with no pending edit
     * it returns true without asking.
     */
    private boolean saveChanges() {
        // pbUpdate is enabled only after an edit, so its state doubles as the unsaved-changes
        // flag.
        if (pbUpdate.isEnabled()) {
            // The result is read as an option index: 0 saves, 2 cancels, and any other value (such
            // as No) discards the edits and lets the dialog close.
            int test = CRMControl.getCRMFrame().showYesNoCancelDialog("Save Changes ?");
            if (test == 2) {     //Cancel
                return false;
            }
            // save() hides the dialog and reloads the client itself on success; on failure it
            // reports the error and the caller still proceeds to back().
            if (test == 0) { // yes
                save();
            }
        }
        return true;
    }

    /**
     * Used after saveChanges agrees to close, from both the Back button and the window close box.
     */
    private void back() {
        moLogger.debug("height = " + getHeight() + " width = " + getWidth());
        // Set by changeSoaStatus and deleteEvent after the client extension is saved, so the
        // client's alert icons are refreshed only when one of them ran.
        if (requiresAlertRefresh) {
            //Reload client to update alert icons
            ((ClientProxyImpl) getClientProxy()).notifyReload();
        }
        // Hiding a modal dialog returns control to the code waiting in showGUI's setVisible call.
        setVisible(false);
    }

    private void showMessage(String sMessage) {
        JOptionPane.showMessageDialog(this, sMessage);
    }

    /**
     * Loaded lazily on first use by getSOAAction and then reused for the life of the dialog.
     */
    private List moSOAStatusList = null;

    /**
     * Maps the Specific SoA combo to a status reference item: "Yes" in any letter case gives
     * SOARQD, anything else SOANOTRQ; returns null when the code is absent from the SOASTATUS
     * list.
     */
    private RefItem getSOAAction() {
        RefItem oResult = null;
        // The list is fetched only once; later calls search the cached copy.
        if (moSOAStatusList == null) {
            moSOAStatusList = getM2UserInterface().getDataSource().getRefItemList("SOASTATUS");
        }

        // Defaults to not required, so a null selection ("null" after the string concatenation)
        // also yields SOANOTRQ.
        String sStatusCode = "SOANOTRQ";
        if ((cbSoARequired.getSelectedItem() + "").toLowerCase().equals("yes")) {
            sStatusCode = "SOARQD";
        }

        // Returns the first reference item whose code matches exactly, stopping at the match.
        for (int i = 0; i < moSOAStatusList.size(); i++) {
            RefItem oStatus = (RefItem) moSOAStatusList.get(i);

            if (oStatus.getCode().equals(sStatusCode)) {
                oResult = oStatus;
                break;
            }
        }
        return oResult;
    }

    /**
     * An event with an asset shows "code:exchange name", for example "ABC:XLON Alpha plc"; without
     * an asset the product name is shown instead.
     */
    private void displayAsset(AdviceGivenEvent oEvent) {
        String sAssetDisplay = "";
        String sProduct = oEvent.getProductName();
        String sAssetCode = "";
        String sAssetName = "";
        String sAssetExchangeCode = "";

        com.ralbera.m2crm.data.Asset oAsset = oEvent.getAsset();
        // Asset takes precedence over product name whenever both are present.
        if (oAsset != null) {
            sAssetCode = oAsset.getCode();
            sAssetName = oAsset.getName();
            sAssetExchangeCode = oAsset.getExchangeCode();
            // Built from the three asset fields with a colon and a space as separators.
            sAssetDisplay = sAssetCode + ":" + sAssetExchangeCode + " " + sAssetName;
        } else {
            // If the product name is also null, the text field is given null.
            sAssetDisplay = sProduct;
        }
        edAssetCode.setText(sAssetDisplay);
    }

    /**
     * The event being shown and edited; set by setEvent and read by save, deleteEvent and
     * changeSoaStatus, which all need it non-null.
     */
    private AdviceGivenEvent moEvent = null;

    /**
     * Copies every field of the event into the read-only widgets, decides which edit controls stay
     * enabled, and loads the related info list and the audit table; a null event leaves the form
     * cleared of status with Delete disabled.
     */
    private void setEvent(AdviceGivenEvent oEvent) {
        // Clearing the status label and disabling Delete first means a null event does not keep
        // the previous state.
        laSOAStatusValue.setText("");
        // Delete stays disabled unless the conditions checked a few lines below all hold.
        pbDelete.setEnabled(false);
        moEvent = oEvent;
        if (oEvent != null) {
            ClientProxy oClient = getClientProxy();

            // Reads the client proxy set by showGUI, so setClientProxy has to be called before
            // this method.
            edClientID.setText(oClient.getClientID());
            edClientName.setText(oClient.getSearchName());

            // Delete needs a maintainable client, an event not already deleted and compliance
            // maintenance rights for the current user.
            pbDelete.setEnabled(oClient != null && oClient.canBeMaintained() && !oEvent.isDeleted() && CRMControl.getDataSource().getUser().canMaintainComplianceInfo());
            // Changed from its initial pink to white once an event is loaded.
            setErrorColor(java.awt.Color.white);

            // Only the date is shown here; the time part goes into edTime further down.
            edDate.setText(M2Formatter.formatDate(oEvent.getDate()));

            // Disable the update button until something is changed
            pbUpdate.setEnabled(false);

            // Method, action and executive are all expected to be present, since their names are
            // read without a null check.
            SettingReference method = oEvent.getAdviceMethod();
            edMethod.setText(method.getSettingName());

            SettingReference action = oEvent.getAdviceType();
            edAction.setText(action.getSettingName());

            displayAsset(oEvent);

            // The notes become the justification text area; added justifications are appended to
            // it and save() writes it back as the notes.
            edSelectedJustifications.setText(oEvent.getNotes());
            edSelectedJustifications.setEditable(false);

            Executive exec = oEvent.getExecutive();
            edExecutive.setText(exec.getName());

            // The combo is enabled while its selection is set and disabled straight after, so it
            // only stays usable when the status check below turns it back on.
            cbSoARequired.setEnabled(true);
            pbChangeSoA.setEnabled(true);
            // Index 0 is "Yes" and index 1 "No", matching the model set in initComponents.
            if (oEvent.isSOARequired()) {
                cbSoARequired.setSelectedIndex(0);
            } else {
                cbSoARequired.setSelectedIndex(1);
            }

            // Disabled by default; only an event whose status is SOANOTRQ or SOARQD can have its
            // Specific SoA changed.
            cbSoARequired.setEnabled(false);
            pbChangeSoA.setEnabled(false);

            // Check if the Specific SoA can be changed back
            if (oEvent.getSOAStatus().getCode().equals("SOANOTRQ") || oEvent.getSOAStatus().getCode().equals("SOARQD")) {

                // Even with a changeable status, the user must hold compliance maintenance rights
                // and the client must allow maintenance.
                boolean enable = oClient != null && oClient.canBeMaintained() && CRMControl.getDataSource().getUser().canMaintainComplianceInfo();

                if (enable) {
                    pbChangeSoA.setEnabled(true);
                    cbSoARequired.setEnabled(true);
                } else {
                    pbChangeSoA.setEnabled(false);
                    cbSoARequired.setEnabled(false);
                }
            }

            // Set the Status of the event
            laSOAStatusValue.setText(msStatus + " : " + oEvent.getSOAStatus().getName());

            // Once the SoA is created the event is frozen: every edit control is disabled,
            // overriding the permission-based settings made in the constructor and above.
            boolean soaCreated = oEvent.getSOAStatus().getCode().equals("SOACRET");
            // Update is already disabled, so with these controls off nothing can make the event
            // dirty.
            if (soaCreated) {
                //Disallow modication once SoA is created
                edJustificationText.setEnabled(false);
                pbAddJustification.setEnabled(false);
                pbAddJustificationText.setEnabled(false);
                cbJustification.setEnabled(false);
                cbDeclarations.setEnabled(false);
                cbRelatedInfo.setEnabled(false);
                pbAddRelatedInfo.setEnabled(false);
                pbDelRelatedInfo.setEnabled(false);
                edRelInfoValue.setEnabled(false);
                pbAddDeclarations.setEnabled(false);
                pbChangeSoA.setEnabled(false);
                cbSoARequired.setEnabled(false);
            }

            // Time extracted from DateTime
            if (oEvent.getDateTime() != null) {
                // Shows only hours and minutes; a null date-time leaves the field empty.
                edTime.setText(moTimeFormat.format(oEvent.getDateTime()));
            } else {
                edTime.setText("");
            }
            edTime.setEnabled(false);

            // Quantity
            edQuantity.setText(oEvent.getQuantity());
            edQuantity.setEnabled(false);

            //For Order Ref
            edOrderRef.setText(oEvent.getOrderRef());
            edOrderRef.setEnabled(false);

            //To check for Amount/Price
            String sPriceAmountInd = oEvent.getPriceAmountIndicator();
            // "A" selects Amount and "P" selects Price; any other value leaves the group as it
            // was, which on a new dialog is Amount.
            if (sPriceAmountInd.equals("A")) {
                rbAmount.setSelected(true);
            }
            // Both checks run; for one string at most one of them matches.
            if (sPriceAmountInd.equals("P")) {
                rbPrice.setSelected(true);
            }

            // The radio buttons only display the indicator and cannot be changed here.
            rbAmount.setEnabled(false);
            rbPrice.setEnabled(false);

            //Market Value
            edMarketValue.setText(oEvent.getValue());
            edMarketValue.setEnabled(false);

            // The combo holds currency codes, so the event's currency is selected by its code; a
            // code absent from the list leaves the combo selection unchanged.
            if (oEvent.getCurrency() != null) {
                cbValueCurrency.setSelectedItem(oEvent.getCurrency().getCode());
            } else {
                cbValueCurrency.setSelectedItem(null);
            }
            cbValueCurrency.setEnabled(false);

            // Trimmed so a source of only spaces counts as empty below.
            String sSource = oEvent.getSource().trim();
            // The status history list returned here gets the creation row inserted at its front
            // before it is shown.
            List<AdviceEventStatusBean> audit = moEvent.getStatusHistory();

            //Add Creation audit
            AdviceEventStatusBean created = new AdviceEventStatusBean();
            // No uid or status is set on this row, so the table model shows the literal "Created"
            // and a double click shows the sentence built below.
            created.setSoaAction("Created");
            // Inserted at index 0 so creation appears as the first audit row, ahead of the stored
            // history.
            audit.add(0, created);
            // A non-blank source names who created the record; otherwise the creating user's name
            // is used.
            if (sSource.length() > 0) {
                created.setUserName(sSource);
            } else {
                created.setUserName(oEvent.getCreatedUserName());
            }
            // The timestamp is formatted here, and the table later parses it back with DateUtils
            // and reformats it for display.
            created.setTimeStamp(M2Formatter.formatDateTime(oEvent.getCreatedDateTime()));
            // For example "This Record of Advice was created at 01/02/2020 10:15 by Smith, Jo."
            // with the formatted time and chosen name.
            created.setChangeLog("This Record of Advice was created at " + created.getTimeStamp() + " by " + created.getUserName() + ".");

            // Related Information Items
            List oList = oEvent.getRelatedInfoItems();
            // Without related items the list keeps its previous contents.
            if (oList != null) {
                // relatedItemsList is the working copy edited by the add and delete handlers and
                // copied back onto the event by validateSave.
                relatedItemsList.clear();
                relatedItemsList.addAll(oEvent.getRelatedInfoItems());
                // The list widget gets a Vector snapshot, so each later change to relatedItemsList
                // is followed by another setListData call.
                edRelatedInfo.setListData(new java.util.Vector(relatedItemsList));
            }

            // A second SOACRET row in the history is dropped before the rows reach the table.
            soaStatusTableModel.setData(filterDuplicateSOACreates(audit));
        }
    }

    /**
     * Returns null when no client proxy was set, which save and deleteEvent do not check for.
     */
    private Client getClient() {
        ClientProxy oProxy = getClientProxy();
        if (oProxy != null) {
            return oProxy.getClient();
        }
        return null;
    }

    /**
     * Only copies the edited related items and the justification text onto the current event;
     * nothing is checked, and the same event object is returned.
     */
    private AdviceGivenEvent validateSave() throws Exception {
        // The event is given the working list itself, including items flagged deleted rather than
        // removed.
        moEvent.setRelatedInfoItems(relatedItemsList);
        moEvent.setNotes(edSelectedJustifications.getText());

        return moEvent;
    }

    /**
     * Writes the edits to the client, then stores the accumulated changeLog as one status history
     * entry, then hides the dialog and reloads the client; any exception is logged and passed to
     * the user interface instead.
     */
    private void save() {
        try {
            // validateSave works on moEvent directly, so oEvent and moEvent are the same object
            // here.
            AdviceGivenEvent oEvent = validateSave();
            if (moEvent != null) {
                // The event update goes through the client before the history row is written; if
                // it throws, no history row is saved and the dialog stays open.
                getClient().updateComplianceEvent(oEvent);

                // Action and status are left empty so the table model labels this row from the
                // change-log prefix.
                AdviceEventStatusBean statusBean = new AdviceEventStatusBean();
                statusBean.setAdviceEventUid(moEvent.getUIDAsLong());
                statusBean.setSoaAction("");
                statusBean.setSoaStatus("");
                // All edits since the dialog opened, one line each, for example "Added
                // Declaration: X" followed by "Added Related Info: Y - Z".
                statusBean.setChangeLog(changeLog.toString());

                // Stamped with the local time at save, in DateUtils' date-time format.
                statusBean.setTimeStamp(DateUtils.formatDateTime(new Date()));
                User user = CRMControl.getDataSource().getUser();
                statusBean.setUpdateUserId(user.getUIDAsLong());
                statusBean.setUserName(user.getSurname() + ", " + user.getFirstName());

                // Added to the event's history and then sent to the advisor service separately.
                moEvent.addStatusHistory(statusBean);

                // The history row is saved through the advisor web service, not through the client
                // update above.
                AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                rpcClient.saveAdviceEventStatusHistory(statusBean);

                // Hidden before the reload on the following line, so the reload happens with the
                // dialog closed.
                setVisible(false);
                ((ClientProxyImpl) getClientProxy()).notifyReload();
            }
        } catch (Exception e) {
            // Logged with the stack trace, while the user sees only the exception message.
            moLogger.error("Exception", e);
            // getM2UserInterface must have been set, or this handler would itself fail.
            getM2UserInterface().handleError(e.getMessage());
        }
    }

    /**
     * Creates, populates and shows the form for the given event.
     */
    public static RecordAdviceEventGUI showGUI(JFrame oParentFrame, M2UserInterface oM2UserInterface, Client oClient, AdviceGivenEvent oEvent) {
        // The static title field holds whatever the last internationalize call stored, because the
        // argument is read before this new instance translates its own strings.
        RecordAdviceEventGUI oFrame = new RecordAdviceEventGUI(oParentFrame, msRecordAdviceEvent, true);

        // Has to come before setEvent, which needs the currency codes and declaration lists this
        // call loads.
        oFrame.setM2UserInterface(oM2UserInterface);

        // A null client leaves the proxy null, and setEvent then fails on the first client field
        // it reads.
        ClientProxy oClientProxy = null;
        if (oClient != null) {
            oClientProxy = oClient.getClientProxy();
        }
        oFrame.setClientProxy(oClientProxy);

        // Loads the event after the proxy is set, since the event display reads the client ID and
        // name from the proxy.
        oFrame.setEvent(oEvent);
        // A fixed 650 by 570 size replaces the packed size chosen in the constructor.
        oFrame.setSize(650, 570);

        // Center the Window
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog size is clamped to the screen so the centring below never gives a negative
        // offset.
        java.awt.Dimension frameSize = oFrame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // Centres the dialog: on a 1920 by 1080 screen the 650 by 570 dialog is placed at (635,
        // 255).
        oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        // The dialog is modal, so this call blocks until it is hidden by Back, Update, Delete or
        // closing.
        oFrame.setVisible(true);

        // Returned after the dialog is closed, so callers can read isDeleted to learn whether the
        // event was deleted.
        return oFrame;
    }

    /*
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every widget first; the text, listeners and layout are set on them only
        // afterwards.
        buttonGroup1 = new javax.swing.ButtonGroup();
        paRecordAdviceEvent = new javax.swing.JPanel();
        paMiddle = new javax.swing.JPanel();
        laAsset = new javax.swing.JLabel();
        edAssetCode = new javax.swing.JTextField();
        spSelectedJustifications = new javax.swing.JScrollPane();
        edSelectedJustifications = new javax.swing.JTextArea();
        spRelatedInfo = new javax.swing.JScrollPane();
        edRelatedInfo = new javax.swing.JList<>();
        laSOAStatusValue = new javax.swing.JLabel();
        laClient = new javax.swing.JLabel();
        edClientID = new javax.swing.JTextField();
        edClientName = new javax.swing.JTextField();
        edMethod = new javax.swing.JTextField();
        edAction = new javax.swing.JTextField();
        laMethod = new javax.swing.JLabel();
        laAction = new javax.swing.JLabel();
        laSoARequired = new javax.swing.JLabel();
        cbValueCurrency = new javax.swing.JComboBox<>();
        edMarketValue = new javax.swing.JTextField();
        rbAmount = new javax.swing.JRadioButton();
        rbPrice = new javax.swing.JRadioButton();
        edOrderRef = new javax.swing.JTextField();
        edQuantity = new javax.swing.JTextField();
        laOrderRef = new javax.swing.JLabel();
        laAssetQuantity = new javax.swing.JLabel();
        edTime = new javax.swing.JTextField();
        cbDeclarations = new javax.swing.JComboBox<>();
        laDeclarations = new javax.swing.JLabel();
        pbAddDeclarations = new com.ralbera.fancy.FancyButton();
        laRelatedInfo = new javax.swing.JLabel();
        cbRelatedInfo = new javax.swing.JComboBox<>();
        pbAddRelatedInfo = new com.ralbera.fancy.FancyButton();
        pbDelRelatedInfo = new com.ralbera.fancy.FancyButton();
        edRelInfoValue = new javax.swing.JTextField();
        edExecutive = new javax.swing.JTextField();
        edDate = new javax.swing.JTextField();
        cbSoARequired = new javax.swing.JComboBox<>();
        pbChangeSoA = new com.ralbera.fancy.FancyButton();
        paStatusScroll = new javax.swing.JScrollPane();
        cbJustification = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        edJustificationText = new javax.swing.JTextField();
        pbAddJustificationText = new com.ralbera.fancy.FancyButton();
        pbAddJustification = new com.ralbera.fancy.FancyButton();
        paButtons = new javax.swing.JPanel();
        pbBack = new com.ralbera.fancy.FancyButton();
        pbDelete = new com.ralbera.fancy.FancyButton();
        pbUpdate = new com.ralbera.fancy.FancyButton();

        // Closing the window does nothing by default, so formWindowClosing alone decides whether
        // to prompt, save or stay open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The window listener routes the close box through the same save prompt as the Back
        // button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The outer panel uses a BorderLayout with the details panel in the centre and the button
        // row in the south.
        paRecordAdviceEvent.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        paRecordAdviceEvent.setMinimumSize(new java.awt.Dimension(100, 40));
        paRecordAdviceEvent.setPreferredSize(new java.awt.Dimension(100, 70));
        paRecordAdviceEvent.setLayout(new java.awt.BorderLayout());

        paMiddle.setMinimumSize(new java.awt.Dimension(0, 0));
        paMiddle.setPreferredSize(new java.awt.Dimension(0, 0));

        laAsset.setText("Asset or Product");

        edAssetCode.setEditable(false);

        spSelectedJustifications.setPreferredSize(new java.awt.Dimension(2, 16));

        edSelectedJustifications.setEditable(false);
        edSelectedJustifications.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edSelectedJustifications.setLineWrap(true);
        edSelectedJustifications.setWrapStyleWord(true);
        spSelectedJustifications.setViewportView(edSelectedJustifications);

        spRelatedInfo.setPreferredSize(new java.awt.Dimension(258, 130));

        // Every selection change in the related info list re-evaluates whether the remove button
        // applies.
        edRelatedInfo.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                edRelatedInfoValueChanged(evt);
            }
        });
        spRelatedInfo.setViewportView(edRelatedInfo);

        laSOAStatusValue.setText("Status");

        laClient.setText("Client");

        edClientID.setEditable(false);

        edClientName.setEditable(false);

        edMethod.setEditable(false);

        edAction.setEditable(false);

        laMethod.setText("Method");

        laAction.setText("Action");

        laSoARequired.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laSoARequired.setText("Specific SoA Required");

        cbValueCurrency.setEnabled(false);

        edMarketValue.setEditable(false);

        // Amount and Price share one button group, so selecting one clears the other; Amount
        // starts selected.
        buttonGroup1.add(rbAmount);
        rbAmount.setSelected(true);
        rbAmount.setText("Amount");
        rbAmount.setEnabled(false);

        buttonGroup1.add(rbPrice);
        rbPrice.setText("Price");
        rbPrice.setEnabled(false);

        edOrderRef.setEditable(false);

        edQuantity.setEditable(false);

        laOrderRef.setText("Order Ref");

        laAssetQuantity.setText("Quantity");

        edTime.setEditable(false);
        edTime.setToolTipText("");

        // Picking a declaration enables or disables its add button depending on whether a real
        // setting was chosen.
        cbDeclarations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbDeclarationsActionPerformed(evt);
            }
        });

        laDeclarations.setText("Declarations");

        pbAddDeclarations.setText("+");
        pbAddDeclarations.setEnabled(false);
        pbAddDeclarations.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14)); // NOI18N
        pbAddDeclarations.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAddDeclarations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddDeclarationsActionPerformed(evt);
            }
        });

        laRelatedInfo.setText("Related Info");

        cbRelatedInfo.setPreferredSize(new java.awt.Dimension(27, 20));
        cbRelatedInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbRelatedInfoActionPerformed(evt);
            }
        });

        pbAddRelatedInfo.setText("+");
        pbAddRelatedInfo.setEnabled(false);
        pbAddRelatedInfo.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14)); // NOI18N
        pbAddRelatedInfo.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAddRelatedInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddRelatedInfoActionPerformed(evt);
            }
        });

        pbDelRelatedInfo.setText("-");
        pbDelRelatedInfo.setEnabled(false);
        pbDelRelatedInfo.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14)); // NOI18N
        pbDelRelatedInfo.setPreferredSize(new java.awt.Dimension(20, 20));
        pbDelRelatedInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDelRelatedInfoActionPerformed(evt);
            }
        });

        // Pressing Enter in the value field re-checks whether the add related info button should
        // be enabled.
        edRelInfoValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edRelInfoValueActionPerformed(evt);
            }
        });
        // Typing in the value field runs the same enable check as pressing Enter.
        edRelInfoValue.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                edRelInfoValueKeyTyped(evt);
            }
        });

        edExecutive.setEditable(false);

        edDate.setEditable(false);

        // Index 0 is "Yes" and index 1 is "No"; setEvent and changeSoaStatus rely on this order.
        cbSoARequired.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yes", "No" }));

        pbChangeSoA.setText("Change");
        pbChangeSoA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbChangeSoAActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Justification");

        // The grey colour marks the placeholder text; the focus handlers switch it to black and
        // back.
        edJustificationText.setForeground(new java.awt.Color(153, 153, 153));
        edJustificationText.setText("Enter Justification Text to Add");
        // Focus gained clears the placeholder for typing, and focus lost restores it if the field
        // was left blank.
        edJustificationText.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                edJustificationTextFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                edJustificationTextFocusLost(evt);
            }
        });

        pbAddJustificationText.setText("+");
        pbAddJustificationText.setFancySize(20);
        pbAddJustificationText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddJustificationTextActionPerformed(evt);
            }
        });

        pbAddJustification.setText("+");
        pbAddJustification.setEnabled(false);
        pbAddJustification.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14)); // NOI18N
        pbAddJustification.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAddJustification.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddJustificationActionPerformed(evt);
            }
        });

        // The details panel is laid out with GroupLayout, holding horizontal and vertical groups
        // of the same components.
        org.jdesktop.layout.GroupLayout paMiddleLayout = new org.jdesktop.layout.GroupLayout(paMiddle);
        paMiddle.setLayout(paMiddleLayout);
        // The horizontal group arranges client, method and justification rows, the asset line, the
        // justification area, the detail fields and finally the related info column beside the
        // status table.
        paMiddleLayout.setHorizontalGroup(
            paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paMiddleLayout.createSequentialGroup()
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(spSelectedJustifications, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(3, 3, 3))
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(22, 22, 22)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(cbDeclarations, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(8, 8, 8)
                                .add(pbAddDeclarations, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4))
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(paMiddleLayout.createSequentialGroup()
                                        .add(2, 2, 2)
                                        .add(laRelatedInfo))
                                    .add(paMiddleLayout.createSequentialGroup()
                                        .add(cbRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(6, 6, 6)
                                        .add(pbAddRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, 0)
                                        .add(pbDelRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(edRelInfoValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(spRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 273, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(paStatusScroll)
                                    .add(laSOAStatusValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(22, 22, 22)
                                .add(laAction, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(40, 40, 40)
                                .add(edAction, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(24, 24, 24)
                                .add(laDeclarations, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(70, 70, 70)
                                .add(laOrderRef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4)
                                .add(edOrderRef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(20, 20, 20)
                                .add(rbPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(paMiddleLayout.createSequentialGroup()
                                        .add(20, 20, 20)
                                        .add(edDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(38, 38, 38)
                                        .add(edExecutive, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 158, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(4, 4, 4)
                                        .add(laSoARequired, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(cbSoARequired, 0, 1, Short.MAX_VALUE))
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, paMiddleLayout.createSequentialGroup()
                                        .add(70, 70, 70)
                                        .add(edTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(40, 40, 40)
                                        .add(laAssetQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(2, 2, 2)
                                        .add(edQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(20, 20, 20)
                                        .add(rbAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, 0)
                                        .add(edMarketValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 85, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(cbValueCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(pbChangeSoA, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .add(42, 42, 42))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paMiddleLayout.createSequentialGroup()
                        .add(22, 22, 22)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(laClient, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(42, 42, 42)
                                .add(edClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(edClientName))
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(laAsset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(6, 6, 6)
                                .add(edAssetCode))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, paMiddleLayout.createSequentialGroup()
                                .add(laMethod, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(46, 46, 46)
                                .add(edMethod, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paMiddleLayout.createSequentialGroup()
                                        .add(edJustificationText)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pbAddJustificationText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(paMiddleLayout.createSequentialGroup()
                                        .add(cbJustification, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pbAddJustification, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))
                        .add(4, 4, 4)))
                .add(20, 20, 20))
        );
        // The vertical group stacks the same rows top to bottom, ending with the related info list
        // and the status table, which take the spare height.
        paMiddleLayout.setVerticalGroup(
            paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paMiddleLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(2, 2, 2)
                                .add(laClient))
                            .add(edClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(4, 4, 4)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(2, 2, 2)
                                .add(laMethod))
                            .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(edMethod, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(cbJustification, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel1)
                                .add(pbAddJustification, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(4, 4, 4)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paMiddleLayout.createSequentialGroup()
                                .add(2, 2, 2)
                                .add(laAction))
                            .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(edAction, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(edJustificationText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(pbAddJustificationText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(4, 4, 4)
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(laAsset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(edAssetCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(spSelectedJustifications, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(edDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edExecutive, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(laSoARequired, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cbSoARequired, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pbChangeSoA, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(6, 6, 6)
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(edTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edMarketValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbValueCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(laAssetQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(rbAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(4, 4, 4)
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(laDeclarations))
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(laOrderRef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(edOrderRef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(rbPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(2, 2, 2)
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cbDeclarations, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbAddDeclarations, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(laRelatedInfo)
                        .add(2, 2, 2)
                        .add(paMiddleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(cbRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pbAddRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pbDelRelatedInfo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(4, 4, 4)
                        .add(edRelInfoValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(spRelatedInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE))
                    .add(paMiddleLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(laSOAStatusValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(paStatusScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // The details panel fills the centre of the outer panel.
        paRecordAdviceEvent.add(paMiddle, java.awt.BorderLayout.CENTER);

        paButtons.setMinimumSize(new java.awt.Dimension(0, 0));
        paButtons.setPreferredSize(new java.awt.Dimension(30, 30));

        pbBack.setText("Back");
        pbBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbBackActionPerformed(evt);
            }
        });

        pbDelete.setText("Delete");
        pbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });

        pbUpdate.setText("Update");
        pbUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbUpdateActionPerformed(evt);
            }
        });

        // The button row places Back on the left, Delete in the middle and Update on the right
        // with fixed gaps.
        org.jdesktop.layout.GroupLayout paButtonsLayout = new org.jdesktop.layout.GroupLayout(paButtons);
        paButtons.setLayout(paButtonsLayout);
        // Fixed gaps of 24, 162, 206 and 19 pixels separate the three buttons.
        paButtonsLayout.setHorizontalGroup(
            paButtonsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paButtonsLayout.createSequentialGroup()
                .add(24, 24, 24)
                .add(pbBack, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(162, 162, 162)
                .add(pbDelete, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(206, 206, 206)
                .add(pbUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(19, 19, 19))
        );
        // All three buttons share one row, 4 pixels below the top of the panel.
        paButtonsLayout.setVerticalGroup(
            paButtonsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paButtonsLayout.createSequentialGroup()
                .add(4, 4, 4)
                .add(paButtonsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pbBack, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(paButtonsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(pbDelete, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(pbUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                )
        );

        // The button row is added to the south of the outer panel.
        paRecordAdviceEvent.add(paButtons, java.awt.BorderLayout.SOUTH);

        // The outer panel fills the dialog's content pane.
        getContentPane().add(paRecordAdviceEvent, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The event handlers below only forward to no-argument methods further down, which do the
     * actual work.
     */
    private void edRelatedInfoValueChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_edRelatedInfoValueChanged
    {//GEN-HEADEREND:event_edRelatedInfoValueChanged
        edRelatedInfoValueChanged();
    }//GEN-LAST:event_edRelatedInfoValueChanged

    private void pbUpdateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbUpdateActionPerformed
    {//GEN-HEADEREND:event_pbUpdateActionPerformed
        pbUpdateActionPerformed();
    }//GEN-LAST:event_pbUpdateActionPerformed

    private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbDeleteActionPerformed
    {//GEN-HEADEREND:event_pbDeleteActionPerformed
        pbDeleteActionPerformed();
    }//GEN-LAST:event_pbDeleteActionPerformed

    private void pbBackActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbBackActionPerformed
    {//GEN-HEADEREND:event_pbBackActionPerformed
        pbBackActionPerformed();
    }//GEN-LAST:event_pbBackActionPerformed

    /**
     * A key press and the Enter action both run the same enable check for the add related info
     * button.
     */
    private void edRelInfoValueKeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_edRelInfoValueKeyTyped
    {//GEN-HEADEREND:event_edRelInfoValueKeyTyped
        edRelInfoValueActionPerformed();
    }//GEN-LAST:event_edRelInfoValueKeyTyped

    /**
     * Runs on Enter in the value field and only updates the button state; it does not add the
     * item.
     */
    private void edRelInfoValueActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_edRelInfoValueActionPerformed
    {//GEN-HEADEREND:event_edRelInfoValueActionPerformed
        edRelInfoValueActionPerformed();
    }//GEN-LAST:event_edRelInfoValueActionPerformed

    private void pbDelRelatedInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbDelRelatedInfoActionPerformed
    {//GEN-HEADEREND:event_pbDelRelatedInfoActionPerformed
        pbDelRelatedInfoActionPerformed();
    }//GEN-LAST:event_pbDelRelatedInfoActionPerformed

    private void pbAddRelatedInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAddRelatedInfoActionPerformed
    {//GEN-HEADEREND:event_pbAddRelatedInfoActionPerformed
        pbAddRelatedInfoActionPerformed();
    }//GEN-LAST:event_pbAddRelatedInfoActionPerformed

    private void cbRelatedInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbRelatedInfoActionPerformed
    {//GEN-HEADEREND:event_cbRelatedInfoActionPerformed
        cbRelatedInfoActionPerformed();
    }//GEN-LAST:event_cbRelatedInfoActionPerformed

    private void pbAddDeclarationsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAddDeclarationsActionPerformed
    {//GEN-HEADEREND:event_pbAddDeclarationsActionPerformed
        pbAddDeclarationsActionPerformed();
    }//GEN-LAST:event_pbAddDeclarationsActionPerformed

    private void cbDeclarationsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbDeclarationsActionPerformed
    {//GEN-HEADEREND:event_cbDeclarationsActionPerformed
        cbDeclarationsActionPerformed();
    }//GEN-LAST:event_cbDeclarationsActionPerformed

    /**
     * The Change button writes the Specific SoA change straight away through changeSoaStatus,
     * without waiting for Update.
     */
    private void pbChangeSoAActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbChangeSoAActionPerformed
    {//GEN-HEADEREND:event_pbChangeSoAActionPerformed
        changeSoaStatus();
    }//GEN-LAST:event_pbChangeSoAActionPerformed

    /**
     * Adds free text from the entry field to the justification area.
     */
    private void pbAddJustificationTextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAddJustificationTextActionPerformed
    {//GEN-HEADEREND:event_pbAddJustificationTextActionPerformed
        addTextJustification();
    }//GEN-LAST:event_pbAddJustificationTextActionPerformed

    /**
     * Adds the justification chosen in the combo to the justification area.
     */
    private void pbAddJustificationActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAddJustificationActionPerformed
    {//GEN-HEADEREND:event_pbAddJustificationActionPerformed
        addSelectedJustification();
    }//GEN-LAST:event_pbAddJustificationActionPerformed

    /**
     * Clears the field only while it still shows the placeholder, so text already typed is kept
     * when focus returns.
     */
    private void edJustificationTextFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edJustificationTextFocusGained
    {//GEN-HEADEREND:event_edJustificationTextFocusGained
        // The comparison uses the same wording as DEFAULT_JUSTIFICATION_TEXT, which the
        // constructor put in the field.
        if (edJustificationText.getText().equals("Enter Justification text to Add")) {
            edJustificationText.setText("");
            edJustificationText.setForeground(Color.black);
        }
    }//GEN-LAST:event_edJustificationTextFocusGained

    /**
     * Leaving the field blank puts the grey placeholder back.
     */
    private void edJustificationTextFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edJustificationTextFocusLost
    {//GEN-HEADEREND:event_edJustificationTextFocusLost
        setDefaultJustificationTextMessage();
    }//GEN-LAST:event_edJustificationTextFocusLost

    /**
     * Runs only after the close box is pressed, since the default close operation does nothing.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // A cancelled save prompt keeps the dialog open.
        if (saveChanges()) {
            back();
        }
    }//GEN-LAST:event_formWindowClosing
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * The combo fields use the raw JComboBox type, so they hold strings and SystemSetting objects
     * side by side and callers check the item type with instanceof.
     */
    private javax.swing.JComboBox cbDeclarations;
    private javax.swing.JComboBox cbJustification;
    private javax.swing.JComboBox cbRelatedInfo;
    private javax.swing.JComboBox cbSoARequired;
    private javax.swing.JComboBox cbValueCurrency;
    private javax.swing.JTextField edAction;
    private javax.swing.JTextField edAssetCode;
    private javax.swing.JTextField edClientID;
    private javax.swing.JTextField edClientName;
    private javax.swing.JTextField edDate;
    private javax.swing.JTextField edExecutive;
    private javax.swing.JTextField edJustificationText;
    private javax.swing.JTextField edMarketValue;
    private javax.swing.JTextField edMethod;
    private javax.swing.JTextField edOrderRef;
    private javax.swing.JTextField edQuantity;
    private javax.swing.JTextField edRelInfoValue;
    /**
     * Holds RelatedInfoItem entries fed from relatedItemsList snapshots.
     */
    private javax.swing.JList edRelatedInfo;
    private javax.swing.JTextArea edSelectedJustifications;
    private javax.swing.JTextField edTime;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel laAction;
    private javax.swing.JLabel laAsset;
    private javax.swing.JLabel laAssetQuantity;
    private javax.swing.JLabel laClient;
    private javax.swing.JLabel laDeclarations;
    private javax.swing.JLabel laMethod;
    private javax.swing.JLabel laOrderRef;
    private javax.swing.JLabel laRelatedInfo;
    private javax.swing.JLabel laSOAStatusValue;
    private javax.swing.JLabel laSoARequired;
    private javax.swing.JPanel paButtons;
    private javax.swing.JPanel paMiddle;
    private javax.swing.JPanel paRecordAdviceEvent;
    private javax.swing.JScrollPane paStatusScroll;
    private com.ralbera.fancy.FancyButton pbAddDeclarations;
    private com.ralbera.fancy.FancyButton pbAddJustification;
    private com.ralbera.fancy.FancyButton pbAddJustificationText;
    private com.ralbera.fancy.FancyButton pbAddRelatedInfo;
    private com.ralbera.fancy.FancyButton pbBack;
    private com.ralbera.fancy.FancyButton pbChangeSoA;
    private com.ralbera.fancy.FancyButton pbDelRelatedInfo;
    private com.ralbera.fancy.FancyButton pbDelete;
    private com.ralbera.fancy.FancyButton pbUpdate;
    private javax.swing.JRadioButton rbAmount;
    private javax.swing.JRadioButton rbPrice;
    private javax.swing.JScrollPane spRelatedInfo;
    private javax.swing.JScrollPane spSelectedJustifications;
    // End of variables declaration//GEN-END:variables
    private static String msRecordAdviceEvent = "Record Advice Event";
    /**
     * The message fields start in English and are replaced by translated text in internationalize.
     */
    private String msEventDeleted = "Event Deleted";
    /**
     * Shown in the confirmation dialog before an event is marked deleted.
     */
    private String msEventTaggedForDeletion = "Event will be tagged as deleted but will remain visible for audit purposes";
    /**
     * Becomes the first entry of the declarations combo, so it must be translated before
     * setM2UserInterface loads the combo.
     */
    private String msSelectDeclars = "Select from standard declarations list";
    private String msSelectItems = "Select items to add";
    private String msStatus = "Status";

    /**
     * True only after deleteEvent succeeded in this dialog.
     */
    public boolean isDeleted() {
        return mbIsDeleted;
    }
    /**
     * Set only in deleteEvent, after the client's deleteEvent call returns.
     */
    private boolean mbIsDeleted = false;

    /**
     * Confirms with the user, marks the event deleted through the client, saves the client
     * extension and then closes the dialog and reloads the client; errors are reported with their
     * message only.
     */
    private void deleteEvent() {
        try {
            // A cancelled confirmation leaves the event and dialog unchanged.
            if (getM2UserInterface().showOkCancelDialog(msEventTaggedForDeletion)) {
                Client client = getClient();
                // The event is tagged as deleted through the client, and the deletion confirmation
                // text says it stays visible for audit.
                client.deleteEvent(moEvent);
                mbIsDeleted = true;

                // Saving the client extension updates the alert state on the service, which is why
                // requiresAlertRefresh is set next.
                WebServiceClientFactory.getAdvisorClient().saveClientExtension(client.getClientExtension());
                // Set here although the reload below already runs; it makes a later back() on this
                // dialog reload again.
                requiresAlertRefresh = true;

                getM2UserInterface().handleMessage(msEventDeleted);
                // Hides the dialog before reloading, ending the modal wait in showGUI.
                setVisible(false);
                ((ClientProxyImpl) getClientProxy()).notifyReload();
            }
        } catch (Exception e) {
            // Covers failures from the client delete or the extension save; mbIsDeleted stays
            // false if the client delete threw.
            getM2UserInterface().handleError(e.getMessage());
        }
    }

    /**
     * Back first offers to save pending changes and closes unless the user cancels.
     */
    void pbBackActionPerformed() {
        if (saveChanges()) {
            back();
        }
    }

    /**
     * Shows a wait cursor during the save and puts the previous cursor back even if saving throws.
     */
    void pbUpdateActionPerformed() {
        Cursor oCursor = getCursor();

        // The wait cursor only covers the synchronous save call, which includes the client update
        // and the web service call.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            save();
        } finally {
            // Restored in finally so the busy cursor never remains after an error.
            setCursor(oCursor);
        }
    }

    /**
     * Delete uses the same wait cursor pattern; the confirmation dialog appears while the wait
     * cursor is set.
     */
    void pbDeleteActionPerformed() {
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            deleteEvent();
        } finally {
            setCursor(oCursor);
        }
    }

    /**
     * Sets the client proxy to its own current value, so the proxy is unchanged.
     */
    void cbClientProxyActionPerformed(ActionEvent e) {
        ClientProxy oClientProxy = getClientProxy();
        setClientProxy(oClientProxy);
    }
    /**
     * The working list of related info items shown in the list widget; new items are added here,
     * and items already on the event are flagged deleted instead of being removed.
     */
    private List relatedItemsList = new ArrayList();

    //Add the standard declaration to the list
    private void pbAddDeclarationsActionPerformed() {
        // The prompt entry is a plain string, so nothing is added unless a SystemSetting is
        // selected.
        if (cbDeclarations.getSelectedItem() instanceof SystemSetting) {
            SystemSetting declaration = (SystemSetting) cbDeclarations.getSelectedItem();
            // A declaration is stored as a related info item named "Declaration" whose value is
            // the setting name.
            RelatedInfoItem infoItem = new RelatedInfoItemImpl();

            infoItem.setName("Declaration");
            infoItem.setValue(declaration.getName());

            // Duplicate declarations are not checked; picking the same one twice adds two items.
            relatedItemsList.add(infoItem);
            // The list widget is refreshed from a new Vector snapshot after each change.
            edRelatedInfo.setListData(new java.util.Vector(relatedItemsList));
            pbUpdate.setEnabled(true);

            // Each added declaration becomes one change-log line, which save writes as the history
            // row's text.
            changeLog.append("Added Declaration: ").append(declaration.getName()).append("\n");
        }
    }

    /**
     * Removes the selected related item; items that were already on the event stay in the list
     * flagged deleted so the strike-through renderer shows them, while unsaved new items are
     * dropped.
     */
    private void pbDelRelatedInfoActionPerformed() {
        // Nothing happens when the selection is empty or not a RelatedInfoItem.
        if (edRelatedInfo.getSelectedValue() instanceof RelatedInfoItem) {      //Related info
            RelatedInfoItem infoItem = (RelatedInfoItem) edRelatedInfo.getSelectedValue();

            // Membership is tested against the event's stored list with contains, so the item's
            // equals method decides whether it was already saved.
            if (moEvent != null && moEvent.getRelatedInfoItems() != null && moEvent.getRelatedInfoItems().contains(infoItem)) {
                infoItem.setDeleted(true);
            } else {
                // An unsaved item is taken out of the working list completely.
                relatedItemsList.remove(infoItem);
            }

            // Refreshing the list widget after the change drops the selection, which disables the
            // remove button again.
            edRelatedInfo.setListData(new java.util.Vector(relatedItemsList));
            // Update is enabled only for users with compliance maintenance rights, not for every
            // removal.
            pbUpdate.setEnabled(CRMControl.getDataSource().getUser().canMaintainComplianceInfo());

            changeLog.append("Removed Related Info: ").append(infoItem.getName()).append(" - ").append(infoItem.getValue()).append("\n");
        }
    }

    /**
     * Adds the chosen related info type with the typed value, clears the value field and logs the
     * addition.
     */
    private void pbAddRelatedInfoActionPerformed() {
        // The prompt entry is not a SystemSetting, so a missing selection adds nothing.
        if (cbRelatedInfo.getSelectedItem() instanceof SystemSetting) {
            SystemSetting relInfo = (SystemSetting) cbRelatedInfo.getSelectedItem();
            // The value is taken as typed, without trimming; an empty value is possible if the add
            // button was already enabled.
            String relInfoValue = edRelInfoValue.getText();
            RelatedInfoItem infoItem = new RelatedInfoItemImpl();

            infoItem.setName(relInfo.getName());
            infoItem.setValue(relInfoValue);

            // Items are appended at the end, so the list widget shows them in the order added.
            relatedItemsList.add(infoItem);
            // Clearing the field before the enable check below leaves the add button disabled
            // until new text is entered.
            edRelInfoValue.setText("");

            // Re-runs the enable check with the now empty field, which disables the add button.
            edRelInfoValueActionPerformed();

            edRelatedInfo.setListData(new java.util.Vector(relatedItemsList));

            // Logs the type name and value joined by " - ", for example "Added Related Info: Phone
            // - 123".
            changeLog.append("Added Related Info: ").append(relInfo.getName()).append(" - ").append(relInfoValue).append("\n");
            pbUpdate.setEnabled(CRMControl.getDataSource().getUser().canMaintainComplianceInfo());
        }
    }

    /**
     * The add button needs both a real related info type and a non-empty value; whitespace alone
     * counts as non-empty.
     */
    private void edRelInfoValueActionPerformed() {
        // The combo's prompt entry fails the instanceof check, so the button stays disabled until
        // a type is picked.
        if (cbRelatedInfo.getSelectedItem() instanceof SystemSetting && edRelInfoValue.getText().length() > 0) {
            pbAddRelatedInfo.setEnabled(true);
        } else {
            pbAddRelatedInfo.setEnabled(false);
        }
    }

    /**
     * The remove button follows the list selection, enabled only while a RelatedInfoItem is
     * selected.
     */
    private void edRelatedInfoValueChanged() {
        if (edRelatedInfo.getSelectedValue() instanceof RelatedInfoItem) {      //Related info
            pbDelRelatedInfo.setEnabled(true);
        } else {
            pbDelRelatedInfo.setEnabled(false);
        }
    }

    /**
     * Applies the Specific SoA combo straight away: sets the event's action and status to the same
     * code, saves a history row and the client extension to the advisor service, and updates the
     * label and audit table, all without the Update button.
     */
    private void changeSoaStatus() {
        // Index 1 ("No") keeps SOANOTRQ and index 0 ("Yes") gives SOARQD.
        String newAction = "SOANOTRQ";
        if (cbSoARequired.getSelectedIndex() == 0) {
            newAction = "SOARQD";
        }

        // Choosing the value the event already has only shows a message; nothing is saved or added
        // to the history.
        if (moEvent.getSOAAction().getCode().equals(newAction)) {
            CRMControl.getCRMFrame().handleMessage(moEvent.getSOAAction().getName() + " is already the status for this Advice Event.");
        } else {
            // Action and status are both looked up with the same code, under the SOAACTION and
            // SOASTATUS reference types.
            M2DataSource ds = CRMControl.getDataSource();
            // The event object is changed in memory here, while the service calls below persist
            // the history and client extension.
            moEvent.setSOAAction(ds.getRefItem("SOAACTION", newAction));
            moEvent.setSOAStatus(ds.getRefItem("SOASTATUS", newAction));

            //Immediate side-loading into the DB
            AdviceEventStatusBean statusBean = new AdviceEventStatusBean();
            // Carries both codes and the event uid, so the table model shows the SOAACTION name
            // and a double click shows the toggle message.
            statusBean.setAdviceEventUid(moEvent.getUIDAsLong());
            statusBean.setSoaAction(newAction);
            statusBean.setSoaStatus(newAction);
            statusBean.setTimeStamp(DateUtils.formatDateTime(new Date()));
            User user = ds.getUser();
            statusBean.setUpdateUserId(user.getUIDAsLong());
            statusBean.setUserName(user.getSurname() + ", " + user.getFirstName());

            // Added to the event's history as well as sent to the service, so the in-memory event
            // matches what was stored.
            moEvent.addStatusHistory(statusBean);

            // The history row is saved at once, independent of save(), so closing without Update
            // still keeps this change.
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            rpcClient.saveAdviceEventStatusHistory(statusBean);

            //This updates the alert icons
            rpcClient.saveClientExtension(getClient().getClientExtension());
            // Makes back() reload the client so the alert icons reflect the new setting.
            requiresAlertRefresh = true;

            // Updates the status label with the new status name.
            laSOAStatusValue.setText(msStatus + " : " + moEvent.getSOAStatus().getName());
            // The new row is appended to the table straight away, without reloading the history.
            soaStatusTableModel.addInstance(statusBean);
        }
    }
    /**
     * Set by changeSoaStatus and deleteEvent; read by back() to decide whether to reload the
     * client.
     */
    private boolean requiresAlertRefresh = false;

    /**
     * Selecting a related info type does nothing here; the add button is updated only by the value
     * field's events.
     */
    private void cbRelatedInfoActionPerformed() {
    }

    /**
     * The add declaration button is enabled only while a real SystemSetting, not the prompt, is
     * selected.
     */
    private void cbDeclarationsActionPerformed() {
        if (cbDeclarations.getSelectedItem() instanceof SystemSetting) {
            pbAddDeclarations.setEnabled(true);
        } else {
            pbAddDeclarations.setEnabled(false);
        }
    }

    /**
     * Re-applies every translated label and message when the language changes.
     */
    @Override
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    /**
     * Thin wrapper over the shared Translator so each call in internationalize stays short.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Sets button and label texts and the message fields from translation keys; message fields
     * take effect the next time they are read, such as the combo prompts loaded in
     * setM2UserInterface.
     */
    private void internationalize() {
        // Each key is passed to Translator as is; the result replaces the English text set in
        // initComponents.
        pbUpdate.setText(translate("LAB0231"));
        pbBack.setText(translate("LAB0029"));
        laClient.setText(translate("LAB0038"));
        laAsset.setText(translate("LAB0023"));
        pbDelete.setText(translate("LAB0077"));
        laAssetQuantity.setText(translate("LAB0169"));
        // The dialog title is a static field, so the value stored here is the one the next showGUI
        // call passes to its constructor.
        msRecordAdviceEvent = translate("LAB0791");
        msEventDeleted = translate("LAB0766");
        msEventTaggedForDeletion = translate("LAB0765");
        msSelectDeclars = translate("LAB1159");
        msSelectItems = translate("LAB1160");
        msStatus = translate("LAB0205");
        laOrderRef.setText(translate("LAB0812"));
        rbAmount.setText(translate("LAB0020"));
        rbPrice.setText(translate("LAB0161"));
    }

    /**
     * Reads the data source from CRMControl rather than from the M2UserInterface set on this
     * dialog.
     */
    private M2DataSource getDataSource() {
        return CRMControl.getDataSource();
    }

    /*
     * A short cut method to return the code of the user's default exchange.
     */
    private String getExchangeCode() {
        // Returns the code of the current user's default exchange, which must be set for the call
        // to succeed.
        com.ralbera.m2crm.data.Exchange oExchange = getDataSource().getUser().getDefaultExchange();

        return oExchange.getCode();
    }

    /**
     * Forwards messages to the M2UserInterface, so it needs setM2UserInterface to have run.
     */
    public void handleMessage(String sMessage) {
        getM2UserInterface().handleMessage(sMessage);
    }
    /*
     * Class specific logger.
     */
    private static final Logger moLogger = Logger.getLogger(RecordAdviceEventGUI.class);

    /**
     * Adds typed justification text to the area, unless the field is blank or still shows the
     * placeholder.
     */
    private void addTextJustification() {
        // Both checks use the trimmed text, so spaces alone or the untouched placeholder add
        // nothing.
        if (edJustificationText.getText().trim().length() > 0 && !edJustificationText.getText().trim().equals(DEFAULT_JUSTIFICATION_TEXT)) {
            // Joins with a newline and trims, so into an empty area "Low risk" becomes "Low risk"
            // rather than a leading blank line.
            edSelectedJustifications.setText((edSelectedJustifications.getText() + "\n" + edJustificationText.getText()).trim());
            pbUpdate.setEnabled(true);

            // The untrimmed typed text goes into the change log after the "Added Justification: "
            // prefix.
            changeLog.append("Added Justification: ").append(edJustificationText.getText()).append("\n");
            // The field is cleared first so the following call sees it blank and restores the
            // placeholder.
            edJustificationText.setText("");
            // Puts the grey placeholder back straight away, since the field is now empty.
            setDefaultJustificationTextMessage();
        }
    }

    /**
     * Appends the selected justification setting to the area, then resets the combo to its prompt
     * entry.
     */
    private void addSelectedJustification() {
        // Index 0 is the prompt string added in the constructor, so only real settings are
        // appended.
        if (cbJustification.getSelectedIndex() > 0) {
            // The setting's string form is what goes into the text area, joined and trimmed the
            // same way as typed text.
            edSelectedJustifications.setText((edSelectedJustifications.getText() + "\n" + cbJustification.getSelectedItem() + "").trim());
            pbUpdate.setEnabled(true);

            changeLog.append("Added Justification: ").append(cbJustification.getSelectedItem().toString()).append("\n");
            // Returning to the prompt means the same setting has to be picked again before it can
            // be added twice.
            cbJustification.setSelectedIndex(0);
        }
    }
    /**
     * Collects one line per edit since the dialog opened; save writes it into a single history
     * row, and the audit table labels that row from the text before the first colon.
     */
    private StringBuilder changeLog = new StringBuilder();
    /**
     * Must match the text that the focus-gained handler compares against, or the placeholder would
     * not clear when the field gains focus.
     */
    private static final String DEFAULT_JUSTIFICATION_TEXT = "Enter Justification text to Add";

    /**
     * Puts the grey placeholder back only when the field is blank after trimming.
     */
    private void setDefaultJustificationTextMessage() {
        // Leaves any typed text untouched; only an empty or all-space field is reset.
        if (edJustificationText.getText().trim().length() == 0) {
            edJustificationText.setText(DEFAULT_JUSTIFICATION_TEXT);
            edJustificationText.setForeground(new Color(153, 153, 153));
        }
    }

    // Removes the second "SoA created" entry from the audit list, if there is one
    private List<AdviceEventStatusBean> filterDuplicateSOACreates(List<AdviceEventStatusBean> audit) {
        // Counts SOACRET rows as the list is walked from the front.
        int soaCreateCount = 0;
        // Walks the list in order, so the first SOACRET row is kept and later ones are candidates
        // for removal.
        for (int i = 0; i < audit.size(); i++) {
            AdviceEventStatusBean status = audit.get(i);
            if (status.getSoaStatus() != null && status.getSoaStatus().equals("SOACRET")) {
                // The count is increased before the check, so the row removed is the second
                // SOACRET found.
                if (++soaCreateCount > 1) {
                    // Removes it from the same list that was passed in, which setEvent then gives
                    // to the table.
                    audit.remove(i);
                    // Stops after one removal, so with three SOACRET rows at indices 2, 5 and 7
                    // only index 5 goes and index 7 stays.
                    break;
                }
            }

        }
        // Returns the same list instance it was given, with at most one row fewer.
        return audit;
    }
}
