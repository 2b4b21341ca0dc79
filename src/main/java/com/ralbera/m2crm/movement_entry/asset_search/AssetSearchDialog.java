/*
 * Modal Swing dialog that lets a user look up an asset by code or name, narrowed by exchange,
 * asset type, location and industry sector, and hands the chosen row back to the caller. A caller
 * usually sets criteria through one of the setSearchCriteria overloads and then calls selectAsset,
 * which may start a search at once and blocks in show until the dialog hides. The Search button
 * turns the form into wildcard criteria and starts an AssetSearchTask and a Progressor on separate
 * threads; the task's completion comes back through actionPerformed, which stops the Progressor
 * through mbSearchFinished and fills the table. An empty result shows a dummy row that
 * NoAssetFlasher blinks until mbTaskFinished is set by a key press, a criteria change or a new
 * search. The small adapter classes at the end forward button and radio events to the dialog's
 * package-private handlers.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AccessIdIssuingAuthorityData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.ClassificationData;
import com.ralbera.m2crm.movement_entry.data.CountryData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

 /**
  * The dialog is its own ActionListener because it passes itself to each AssetSearchTask it
  * creates, and the task's completion arrives through actionPerformed below.
  */
 public class AssetSearchDialog
         extends JDialog
         implements ActionListener{

     /**
      * System event callback on completion of the asset search
      * Value are fetched from the search task and passed to the display table
      */
     public void actionPerformed(ActionEvent oEvent) {
         // signal the progress displayer thread to stop
         mbSearchFinished = true;
         // re-enable the buttons
         disableButtons(false);

         // The exception is checked before the results, so a failed search only shows a message
         // and leaves the table as it was; the task reference is cleared only on success.
         Exception e = moSearchTask.getException();
         if (e != null){
             handleError(e);
         }else{
             // A null or empty result list is allowed here, because setSearchResults turns it into
             // the flashing dummy row.
             setSearchResults(moSearchTask.getResults());
             // clear the task reference
             moSearchTask = null;
         }
     }
      private JPanel paButtons = new JPanel(new GridBagLayout());
    private JPanel paMain = new JPanel();
    private JScrollPane spTable = new JScrollPane();
    private JPanel paSearch = new JPanel();
    private JTable moTable = new JTable();
    private JButton pbClose = new JButton("Back");
    private JButton pbSelect = new JButton();
    private JButton pbReset = new JButton();
    private JButton pbSearch = new JButton();
    /**
     * Each of these combos gets an "All ..." string at index 0 in setup, so a selected index of 0
     * means no filter and only higher indexes are cast to data objects in
     * pbSearch_actionPerformed.
     */
    private JComboBox cbExchange = new M2ComboBox();
    private JComboBox cbLocation = new M2ComboBox();
    private JComboBox cbAssetType = new M2ComboBox();
    /**
     * In code mode this combo holds the two match-mode strings followed by the cached authorities;
     * in name mode it holds only the two strings.
     */
    private JComboBox cbCodeName = new JComboBox<>();
    private JRadioButton rbName = new JRadioButton();
    private JRadioButton rbCode = new JRadioButton();
    private JLabel laLocation = new JLabel();
    private JLabel laAssetType = new JLabel();
    private JLabel laExchange = new JLabel();
    private JLabel laCriteria = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JTextField edCriteria = new JTextField();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JPanel paProgress = new JPanel();
    /**
     * Stays empty except while Progressor blinks the search message into it.
     */
    private JLabel laProgress = new JLabel("");
    /**
     * Only keyPressed matters: any key in the criteria field sets mbTaskFinished, which ends the
     * NoAssetFlasher loop so the dummy row is removed.
     */
    private KeyListener moKeyListener = new KeyListener(){
        public void keyTyped(KeyEvent oEvent) {
        }

        public void keyPressed(KeyEvent oEvent) {
            mbTaskFinished = true;
        }

        public void keyReleased(KeyEvent oEvent) {
        }
    };
    /**
     * Shared by the radio buttons and every combo, so any change to the criteria also stops the
     * no-assets flasher.
     */
    private ActionListener moActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent oEvent) {
            mbTaskFinished = true;
        }
    };

    // table support for display of results
    private AssetTableModel moTableModel = new AssetTableModel();
    /**
     * Makes rbCode and rbName mutually exclusive once jbInit adds both to it.
     */
    ButtonGroup bgCriteria = new ButtonGroup();

    // dummy row shown in the table when a search finds no assets
    private AssetData moNoAssetRow = new AssetData("-1", null,
                                                  "",
                                                  "No Assets Found", // Name
                                                  "",
                                                  null,
                                                  null,
                                                  null);

    /**
     * private ctor
     */
    private AssetSearchDialog(Frame frame, String title) {
        // The dialog is modal, which is why show() in selectAsset does not return until the dialog
        // is hidden.
        super(frame, title, true);

        // Progressor uses this reference to switch the dialog's cursor from its own thread.
        moGUI = this;

        // Any failure while building the dialog is only printed, so construction still completes
        // with whatever parts were set up.
        try {
            // jbInit sets English texts first and internationalize then replaces them with
            // translations, so this order must stay.
            jbInit();
            internationalize();
            // any key press or criteria change stops the no-assets flasher thread
            edCriteria.addKeyListener(moKeyListener);
            rbCode.addActionListener(moActionListener);
            rbName.addActionListener(moActionListener);
            cbAssetType.addActionListener(moActionListener);
            cbLocation.addActionListener(moActionListener);
            cbExchange.addActionListener(moActionListener);
            cbClassification.addActionListener(moActionListener);
            cbCodeName.addActionListener(moActionListener);

            // Buttons and radio buttons are normalized as two separate groups.
            GUIManager.normalizeComponents(new JComponent[]
                              {pbClose,
                              pbReset,
                              pbSearch,
                              pbSelect});
            GUIManager.normalizeComponents(new JComponent[]
                              {rbCode, rbName});

            // The viewport is painted white so the space below the last row matches the table
            // cells.
            spTable.getViewport().setBackground(Color.white);

            // cannot select multiple asset rows
            moTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // listen for doubleclick on table as alternative to select button press
            moTable.addMouseListener(new MouseAdapter(){
                // A double click acts like the Select button; single clicks only change the
                // selection.
                public void mouseClicked(MouseEvent oEvent){
                    if (oEvent.getClickCount() == 2){
                        selectAssetAndClose();
                    }
                }
                public void mousePressed(MouseEvent oEvent){
                }
                public void mouseReleased(MouseEvent oEvent){
                }
                public void mouseEntered(MouseEvent oEvent){
                }
                public void mouseExited(MouseEvent oEvent){
                }
            });
            // custom renderer for string cells
            moTable.setDefaultRenderer(String.class,
                                       new AssetSearchRenderer());
            // Setting column widths by index 0 to 5 below relies on the table model exposing at
            // least six columns.
            setup();
            spTable.setPreferredSize(new Dimension(100, 200));

            moTable.getColumnModel().getColumn(0).setPreferredWidth(60);
            moTable.getColumnModel().getColumn(1).setPreferredWidth(45);
            moTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            moTable.getColumnModel().getColumn(3).setPreferredWidth(75);
            moTable.getColumnModel().getColumn(4).setPreferredWidth(60);
            moTable.getColumnModel().getColumn(5).setPreferredWidth(100);

            // The dialog is centred on screen before its size is fixed by pack at the end.
            GUIManager.center(this);
            paProgress.setLayout(new BorderLayout());
            paButtons.setMinimumSize(paButtons.getPreferredSize());

            paProgress.add(laProgress, BorderLayout.NORTH);
            // The label briefly holds a sample text so the width normalization below includes it,
            // then it is cleared; this keeps the layout from jumping when Progressor later blinks
            // text into the label.
            laProgress.setText("SEARCHING");
            laProgress.setHorizontalAlignment(SwingConstants.CENTER);
            // set common widths for the progress label and the classification label
            GUIManager.normalizeComponentWidths(new JComponent[]
                                                 {laProgress, laClassification});
            laProgress.setText("");
            // Packing last fits the window to the sizes fixed above.
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Holds the asset picked by the user; null means nothing was chosen and is what selectAsset
     * returns after Back or closing.
     */
    private AssetData moSelectedAssetData = null;
    /**
     * Read and acted on only in selectAsset; cleared in selectAssetAndClose once an asset is
     * picked.
     */
    private boolean mbAutoSearchRequired = false; // set by setSearchCriteria()

    /**
     * Caller invokes this and will block until dialog is closed.
     * Ideally call with search criteria already set with a call to setSearchCriteria()
     * which also sets a flag to indicate whether an automatic search should
     * be attempted when the dialog is displayed
     * @return AssetData
     */
    public AssetData selectAsset(){
        // Reset so a selection from an earlier showing of the same dialog is never returned again.
        moSelectedAssetData = null; // reset selection on show
        // The automatic search runs only if the flag is set and the criteria field is not empty;
        // it is started before show, so its results may arrive while the modal dialog is opening.
        if (mbAutoSearchRequired){
            if (edCriteria.getText().length() > 0){
                // The event argument is not used by the search handler, so null is passed.
                pbSearch_actionPerformed(null); // sugar to simulate the search button click
            }
        }
        // Blocks because the dialog is modal; returns when Back hides it or selectAssetAndClose
        // accepts a row.
        show();
        return moSelectedAssetData;
    }
    /**
     * Index 0 of this combo is the "All Industry Sectors" string added in setup, meaning no sector
     * filter.
     */
    private JComboBox cbClassification = new JComboBox<>();
    private JLabel laClassification = new JLabel();
    /**
     * Created in jbInit and used as the table's scroll-pane border.
     */
    private Border border1;

    /**
     * Connection-type failures (IOException) go to the main GUI's connection handler; any other
     * exception is shown in a plain message box with its message text.
     */
    public void handleError(Exception e){
        if (e instanceof IOException){
            MovementEntryGUI.getInstance().displayConnectionException(this, e);
        }else{
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * The search dialog never has cells flagged as errors, so this returns false for every cell.
     */
    public boolean cellHasError(int iRow, int iColumn){
        // no transactions, no errors
        return false;
    }

    /**
     * Shows the text in a modal message box over this dialog.
     */
    public void handleMessage(String sMessage){
        JOptionPane.showMessageDialog(this, sMessage);
    }

    /**
     * Allows passing-in of search criteria from underlying transaction, etc.
     * @param oExchange may be null
     * @param sCode search text
     * @param bByName if true, search by name rather than by code
     * @param bAutoSearchRequired - if true, then upon dialog getting displayed, perform search automatically
     *        - else user must initiate search by clicking the 'Search' button
     */
    public void setSearchCriteria(ExchangeData          oExchange,
                                  String                sCode,
                                  boolean               bByName,
                                  boolean               bAutoSearchRequired){
        // Everything is reset first, so criteria left from a previous use never mix with the new
        // ones.
        resetSearchCriteria();
        // Stored after the reset so resetSearchCriteria cannot affect it.
        mbAutoSearchRequired = bAutoSearchRequired; // value of autosearch from the caller
        if (oExchange != null){
            // The two dummy exchanges are not selected as exchanges; they switch the search to the
            // matching authority in code mode, and the early return ignores bByName.
            if (oExchange.isDummyISINExchange()){
                // special case of the 'ISIN' Authority being flagged as an 'exchange'
                System.out.println("dummy ISIN case");
                setupCodeNameCriteriaCombo(true);
                // setSelectedItem only changes the selection when the object matches one of the
                // authorities already in the combo.
                cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("ISIN"));
                edCriteria.setText(sCode);
                rbCode.setSelected(true);
                return;
            }
            if (oExchange.isDummyValorExchange()){
                // special case of the 'Valor' Authority being flagged as an 'exchange'
                System.out.println("dummy Valor case");
                setupCodeNameCriteriaCombo(true);
                cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("Valor"));
                edCriteria.setText(sCode);
                rbCode.setSelected(true);
                return;
            }
            cbExchange.setSelectedItem(oExchange);
        }
        // A name search is set up only for non-empty text with bByName true; every other case ends
        // in code mode with the default "Starts With" match.
        if (sCode.length() > 0 && bByName) {
            edCriteria.setText(sCode);
            rbName.setSelected(true);
            setupCodeNameCriteriaCombo(false);
            // In name mode "Contains" is index 1, which pbSearch_actionPerformed turns into a
            // *text* pattern.
            cbCodeName.setSelectedItem(CONTAINS_CRITERIA);
        }else{
            edCriteria.setText(sCode);
            rbCode.setSelected(true);
            setupCodeNameCriteriaCombo(true);
        }
        // Focus goes to the text field so the user can edit the criteria straight away.
        edCriteria.requestFocus();
    }

    /**
     * Overload - extracts relevant data from Movement to set up search data..
     * @param oMvmt MovementDetailData
     */
    public void setSearchCriteria(MovementDetailData oMvmt){
        // The reference type decides the mode: "VALOREN", "ISIN" and "SEDOL" pick the matching
        // authority, "M2ID" and "CURRENCY" leave the reset state, and any other value is taken as
        // an exchange code.
        resetSearchCriteria();
        // Compared case-insensitively, so "isin" and "ISIN" select the same branch.
        String sRefType = oMvmt.getAssetRefType();
        if (sRefType.equalsIgnoreCase("VALOREN")){
            edCriteria.setText(oMvmt.getAssetDetail());
            rbCode.setSelected(true);
            setupCodeNameCriteriaCombo(true);
            cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("Valor"));
        }else if (sRefType.equalsIgnoreCase("ISIN")){
            // rbCode need not be selected here, because resetSearchCriteria has already selected
            // it.
            edCriteria.setText(oMvmt.getAssetDetail());
            setupCodeNameCriteriaCombo(true);
            cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("ISIN"));
        }else if (sRefType.equalsIgnoreCase("SEDOL")){
            edCriteria.setText(oMvmt.getAssetDetail());
            setupCodeNameCriteriaCombo(true);
            cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("SEDOL"));
        }else if (sRefType.equalsIgnoreCase("M2ID")||
                  sRefType.equalsIgnoreCase("CURRENCY")){
           // do nothing for these reference types
        }else{
            // The unmatched reference type is looked up as an exchange code and selected in the
            // exchange combo.
            cbExchange.setSelectedItem(ExchangeData.getByCode(sRefType));
            setupCodeNameCriteriaCombo(true);
            edCriteria.setText(oMvmt.getAssetDetail());
            cbCodeName.setSelectedItem(ALL_CODES_NAME);
        }
        edCriteria.requestFocus();
    }

    /**
     * Fills the search criteria combo boxes.
     */
    private void setup(){
        // The exchange list is sorted in place, so ExchangeData must be mutually comparable.
        List oExchangeDataList = ExchangeData.get();
        Collections.sort(oExchangeDataList);
        // The placeholder string goes in first so it sits at index 0, the "no filter" position
        // tested in pbSearch_actionPerformed.
        cbExchange.addItem("All Exchanges");
        for (int i=0; i<oExchangeDataList.size(); i++){
            ExchangeData oExchangeData = (ExchangeData)oExchangeDataList.get(i);
            cbExchange.addItem(oExchangeData);
        }

        List oAssetTypeList = AssetTypeData.get();
        cbAssetType.addItem("All Asset Types");
        for (int i=0; i<oAssetTypeList.size(); i++){
            AssetTypeData oAssetTypeData = (AssetTypeData)oAssetTypeList.get(i);
            cbAssetType.addItem(oAssetTypeData);
        }

        List oLocationsList = CountryData.get();
        cbLocation.addItem("All Locations");
        for (int i=0; i<oLocationsList.size(); i++){
            CountryData oCountryData = (CountryData)oLocationsList.get(i);
            cbLocation.addItem(oCountryData);
        }
        // Fills the code/name combo in code mode, which also loads and caches the authorities.
        setupCodeNameCriteriaCombo(true);

        List oClassificationList = ClassificationData.get();
        cbClassification.addItem("All Industry Sectors");
        for (int i=0; i<oClassificationList.size(); i++){
            ClassificationData oClassificationData = (ClassificationData)oClassificationList.get(i);
            cbClassification.addItem(oClassificationData);
        }
        // The asset-type combo gets a fixed preferred width before the four combos are normalized
        // as a group.
        GUIManager.setPreferredWidth(cbAssetType, 197);
                                                  // give the combo boxes common sizes
        GUIManager.normalizeComponents(new JComponent[]
                                                  {cbAssetType,
                                                   cbClassification,
                                                   cbExchange,
                                                   cbLocation});
        // Packs again because the combos now hold their real items and sizes.
        pack();
    }

    /** Holds authorities */
    List moAuthorities = null;
    // labels for special settings in the combo
    private static final String ALL_CODES_NAME = "All Codes";
    /**
     * Both modes add these two strings first, so index 0 is always "Starts With" and index 1 is
     * always "Contains"; the name-mode wildcard logic relies on those positions.
     */
    private static final String STARTS_WITH_CRITERIA = "Starts With";
    private static final String CONTAINS_CRITERIA = "Contains";

    /**
     * sets up the Code/Name combo box; authorities are fetched once and cached
     */
    private void setupCodeNameCriteriaCombo(boolean bSetToCode){
        // Authorities are fetched only on the first call and reused on every later rebuild.
        if (moAuthorities == null){
            moAuthorities = AccessIdIssuingAuthorityData.get();
        }
        // The items are rebuilt from scratch on each call, so switching modes never leaves stale
        // entries.
        cbCodeName.removeAllItems();
        if (bSetToCode){
            cbCodeName.addItem(STARTS_WITH_CRITERIA);
            cbCodeName.addItem(CONTAINS_CRITERIA);
            for (int i=0; i<moAuthorities.size(); i++){
                AccessIdIssuingAuthorityData oAuthData = (AccessIdIssuingAuthorityData)moAuthorities.get(i);
                cbCodeName.addItem(oAuthData);
            }
        }else{                             // name
            cbCodeName.addItem(STARTS_WITH_CRITERIA);
            cbCodeName.addItem(CONTAINS_CRITERIA);
        }
        // Every rebuild leaves the combo on "Starts With".
        cbCodeName.setSelectedIndex(0); // set selection to first
    }

    /**
     * Translated once when the class loads, so the translator must be ready before the first use
     * of this class.
     */
    private static String msAssetSearchTitle = translate("TIT0003");

    /**
     * Public entry point; the modal dialog is owned by the main GUI's frame.
     */
    public AssetSearchDialog(){
        this(MovementEntryGUI.getParentFrame(), msAssetSearchTitle);
    }
    //Component initialization
    private void jbInit() throws Exception  {
        // The criteria field gets a filter configured with whitespace allowed and upper-case set
        // on.
        GenericFilter oFilter = new GenericFilter(edCriteria);
        oFilter.setAllowWhiteSpace(true);
        oFilter.setUpperCase(true);
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
        paMain.setLayout(gridBagLayout2);
        pbClose.addActionListener(new AssetSearchDialog_pbClose_actionAdapter(this));
        pbSearch.setForeground(new Color(9437184));
        pbSelect.setSelectedIcon(null);
        pbSelect.setText("Select");
        pbSelect.addActionListener(new AssetSearchDialog_pbSelect_actionAdapter(this));
        pbReset.setText("Reset");
        pbReset.addActionListener(new AssetSearchDialog_pbReset_actionAdapter(this));
        pbSearch.setText("Search");
        pbSearch.addActionListener(new AssetSearchDialog_pbSearch_actionAdapter(this));
        rbName.setMargin(new Insets(1, 2, 1, 2));
        rbName.setText("Name");
        // Only rbCode gets an explicit action command; rb_actionPerformed treats any other command
        // as name mode.
        rbCode.setActionCommand("Code");
        rbCode.setMargin(new Insets(1, 2, 1, 2));
        rbCode.setSelected(true);
        rbCode.setText("Code");
        // Both radio buttons share one adapter, and the constructor later adds moActionListener to
        // them as well.
        rbCode.addActionListener(new AssetSearchDialog_rb_actionAdapter(this));
        rbName.addActionListener(new AssetSearchDialog_rb_actionAdapter(this));
        laLocation.setText("Location");
        laAssetType.setText("Asset Type");
        laExchange.setRequestFocusEnabled(true);
        laExchange.setText("Exchange");
        laCriteria.setRequestFocusEnabled(true);
        laCriteria.setText("Criteria");
        paSearch.setLayout(gridBagLayout1);
        edCriteria.setText("");
        moTable.setModel(moTableModel);
        laClassification.setText("Industry Group/Sector");
        spTable.setBorder(border1);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        getContentPane().add(paButtons,  BorderLayout.SOUTH);
        // Back sits on the left, Reset takes the spare width in the middle, and Select sits on the
        // right.
        paButtons.add(pbClose,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(5,  5, 5,  5), 0, 0));
        paButtons.add(pbReset,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,  5, 5,  5), 0, 0));
        paButtons.add(pbSelect,    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST,   GridBagConstraints.NONE, new Insets(5,  5, 5,  5), 0, 0));
        spTable.getViewport().add(moTable, null);
        int iWidth = pbSelect.getPreferredSize().width + 15;
        // The table is the only part with weight in both directions, so it takes all extra space
        // when the dialog is resized.
        paMain.add(spTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,  0, 0,  0), 0, 0));
        paMain.add(paSearch,     new GridBagConstraints(0, 1, 3, 3, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,  0, 0,  0), 0, 0));
        paSearch.add(laCriteria, new GridBagConstraints(0, 1, 1, 2, 1.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(2,  5, 2,  2), 0, 0));
        paSearch.add(laExchange, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(2,  5, 5,  2), 0, 0));
        paSearch.add(rbCode,       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(0,  5, 0,  0), 0, 0));
        paSearch.add(rbName,       new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(0,  5, 0,  0), 0, 0));
        paSearch.add(laAssetType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(2,  5, 2,  2), 0, 0));
        paSearch.add(cbAssetType,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2,  2, 2,  2), 0, 0));
        paSearch.add(laClassification,new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST,   GridBagConstraints.NONE, new Insets(0, 15, 0,  5), 0, 0));
        paSearch.add(laLocation,   new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(2, 15, 2,  2), 0, 0));
        paSearch.add(cbClassification,new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST,   GridBagConstraints.NONE, new Insets(2,  2, 2,  5), 0, 0));
        paSearch.add(cbLocation,   new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2,  2, 2,  2), 0, 0));
        // The code/name combo and the Search button share cell (3,1) over two rows, anchored west
        // and east so they sit side by side in that cell.
        paSearch.add(cbCodeName,     new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.WEST,   GridBagConstraints.NONE, new Insets(2,  2, 2,  5), 0, 0));
        paSearch.add(pbSearch, new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.EAST,   GridBagConstraints.NONE, new Insets(6,  2, 2,  5), 0, 0));
        paSearch.add(cbExchange,    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2,  2, 5,  2), 0, 0));
        // The internal horizontal padding of 150 gives the criteria field a usable width even when
        // empty.
        paSearch.add(edCriteria,    new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2,  2, 2,  2), 150, 0));
        // The progress panel holds the blinking label and, during a search, the progress bar.
        paSearch.add(paProgress,    new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,  5, 0,  5), 0, 0));
        // Grouping the buttons makes selecting one clear the other.
        bgCriteria.add(rbCode);
        bgCriteria.add(rbName);
    }


    /**
     * Launches the dialog on its own with the system look and feel and no owner frame.
     */
    public static void main(String args[]){
        try{
            String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
            System.out.println(sLookAndFeel);
            UIManager.setLookAndFeel(sLookAndFeel);
        }catch(Exception e){
            e.printStackTrace();
        }
        AssetSearchDialog oAssetSearchDialog = new AssetSearchDialog(null, msAssetSearchTitle);
        GUIManager.center(oAssetSearchDialog);
        oAssetSearchDialog.show();
    }

    void pbClose_actionPerformed(ActionEvent e) {
        // Hiding lets show() in selectAsset return; the selection stays null since selectAsset
        // reset it.
        setVisible(false);
    }

    /**
     * Every combo goes back to index 0 (its "All ..." or "Starts With" entry), the text is cleared
     * and code mode is selected.
     */
    private void resetSearchCriteria(){
        setupCodeNameCriteriaCombo(true);
        cbAssetType.setSelectedIndex(0);
        cbCodeName.setSelectedIndex(0);
        cbExchange.setSelectedIndex(0);
        cbLocation.setSelectedIndex(0);
        edCriteria.setText("");
        rbCode.setSelected(true);
        cbClassification.setSelectedIndex(0);
   }

    void pbReset_actionPerformed(ActionEvent e) {
        resetSearchCriteria();
    }
    /**
     * Receive the array of asset-list
     * @param oSearchResults List
     */
    public void setSearchResults(List oSearchResults){
        // first clear existing data from the table
        moTableModel.instances().clear();
        // A null list leaves the table empty, which then gets the dummy row.
        if (oSearchResults != null){
            // copy asset rows into the table-data object
            moTableModel.instances().addAll(oSearchResults);
        }
        // Example: an empty or null result list gives 0 rows, so the single dummy row is added and
        // the flasher starts blinking it.
        if (moTableModel.getRowCount() == 0){
            System.out.println("Setting up no asset row");
            // create a single dummy record for empty returned results set
            moTableModel.instances().add(moNoAssetRow);
            // The flag must be cleared before the thread starts, or a value left true by an
            // earlier key press would end the flasher at once.
            mbTaskFinished = false;
            new Thread(new NoAssetFlasher()).start();
        }
        // make table observes these new values
        moTableModel.fireTableDataChanged();
    }
    /**
     * Written by pbSearch_actionPerformed and actionPerformed, and polled by the Progressor loop
     * on its own thread.
     */
    private boolean mbSearchFinished = false; // set true when async asset-fetch completes
    /**
     * Flashes the no-assets text in the dummy table row until stopped
     */
    private class NoAssetFlasher
            implements Runnable{
        /**
         * Alternates the dummy row's name between the message and an empty string every 500 ms;
         * since sText starts empty, the first pass shows the message.
         */
        public void run(){
            String sText = "";
            while(!mbTaskFinished){
                if (sText.length() == 0){
                    sText = "No Assets Found";
                }else{
                    sText = "";
                }
                moNoAssetRow.setName(sText);
                // make table observes these new values
                moTableModel.fireTableRowsUpdated(0,0); // just update first row
                try{
                    // An interruption is ignored; the loop only ends through mbTaskFinished.
                    Thread.currentThread().sleep(500);
                }catch(Exception e){
                }
            }
            // clean-up the dummy asset row by removing it
                if (moTableModel.instances().remove(moNoAssetRow)){
                    moTableModel.fireTableRowsDeleted(0,0); // just remove first row
                }
        }
    }
    /**
     * Set for each search and read back in actionPerformed; cleared there only after a successful
     * search.
     */
    private AssetSearchTask moSearchTask = null;

    void pbSearch_actionPerformed(ActionEvent oEvent) {
        // signal the no-assets flasher thread to stop
        mbTaskFinished = true;
        AssetTypeData oAssetType = null;
        ClassificationData oClassification = null;
        AccessIdIssuingAuthorityData oAuthority = null;
        ExchangeData oExchange = null;
        CountryData oCountry = null;

        // Index 0 is the "All Asset Types" placeholder, so only a real selection is passed as a
        // filter.
        if (cbAssetType.getSelectedIndex() > 0){
            oAssetType = (AssetTypeData)cbAssetType.getSelectedItem();
        }
        if (cbClassification.getSelectedIndex() > 0){
            oClassification = (ClassificationData)cbClassification.getSelectedItem();
        }

        // Example for input "ABC": code mode with an authority keeps "ABC" and passes the
        // authority; code with Contains gives "*ABC*"; code with Starts With gives "ABC*"; name
        // mode gives "ABC*" at index 0 and "*ABC*" otherwise.
        String sCriteria = edCriteria.getText().trim();
        // check if authority is provided or not
        if (rbCode.isSelected() &&
            cbCodeName.getSelectedItem() instanceof AccessIdIssuingAuthorityData){
            oAuthority  = (AccessIdIssuingAuthorityData)cbCodeName.getSelectedItem();
        }else if (rbCode.isSelected() &&
                  cbCodeName.getSelectedItem() instanceof String &&
                  cbCodeName.getSelectedItem().equals(CONTAINS_CRITERIA)){
            sCriteria = "*" + sCriteria + "*";
        }else if (rbCode.isSelected() &&
                  cbCodeName.getSelectedItem() instanceof String &&
                  cbCodeName.getSelectedItem().equals(STARTS_WITH_CRITERIA)){
            sCriteria = sCriteria + "*";
        }else if (rbName.isSelected() && (sCriteria.indexOf("*") == -1)){
            // here if wildcard not already supplied
            if (cbCodeName.getSelectedIndex() == 0){
                sCriteria = sCriteria + "*";
            }else{ // Contains
                sCriteria = "*" + sCriteria + "*";
            }
        }

        if (cbExchange.getSelectedIndex() > 0){
            oExchange = (ExchangeData)cbExchange.getSelectedItem();
        }
        if (cbLocation.getSelectedIndex() > 0){
            oCountry = (CountryData)cbLocation.getSelectedItem();
        }
        // The wait cursor here only covers creating the task; Progressor sets its own wait cursor
        // for the length of the search.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try{
            moSearchTask = new AssetSearchTask(oExchange,
                                               sCriteria,
                                               rbName.isSelected(),
                                               oAssetType,
                                               oClassification,
                                               oAuthority,
                                               oCountry,
                                               this);
            // kicks off a progress-label updater thread which only finishes on completion
            // of the async asset-search operation

            // reset signal to the progress thread's loop
            mbSearchFinished = false;

            // disable the buttons while the search runs
            disableButtons(true);

            new Thread(new Progressor()).start();

            // The task runs on its own thread and reports back to this dialog, which was passed to
            // its constructor.
            new Thread(moSearchTask).start();
        }catch(Exception e){
            // A failure while creating the task is reported; buttons are disabled only after the
            // task is built.
            handleError(e);
        }finally{
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Toggle the disabled state of each button.
     * Done to prevent button pressing while an asynchronous search is running.
     * @param bDisable boolean
     */
    private void disableButtons(boolean bDisable){
        // Back is disabled too, so the dialog cannot be hidden while a search runs.
        pbSearch.setEnabled(!bDisable);
        pbSelect.setEnabled(!bDisable);
        pbClose.setEnabled(!bDisable);
        pbReset.setEnabled(!bDisable);
    }

    private JProgressBar moProgressBar = null;
    /**
     * shows the progress bar
     */
    public void showProgressBar(){
        // An indeterminate bar only shows activity; the 0–100 range is not used for progress.
        moProgressBar = new JProgressBar(0,100);
        moProgressBar.setIndeterminate(true);
        paProgress.add(moProgressBar, BorderLayout.SOUTH);
        // The bar keeps its preferred width but is fixed at 10 pixels high.
        Dimension oSize = new Dimension(moProgressBar.getPreferredSize().width, 10);
        moProgressBar.setPreferredSize(oSize);
        moProgressBar.setMaximumSize(oSize);
        moProgressBar.setVisible(true);
    }
    /**
     * hides the progress bar
     */
    public void hideProgressBar(){
        // The null check makes repeated calls harmless.
        if (moProgressBar != null){
            moProgressBar.setVisible(false);
            paProgress.remove(moProgressBar);
            moProgressBar = null;
        }
    }
    /**
     * Call when 'select' button pressed, or user double-clicks on an asset in the table
     */
    private void selectAssetAndClose(){
        // Cleared so a later selectAsset does not search automatically unless setSearchCriteria
        // sets the flag again.
        mbAutoSearchRequired = false; // asset picked
        int iRow = moTable.getSelectedRow(); // allow only singular selection
        moSelectedAssetData = null; // default to no selection
        // Example: no selected row (iRow -1) or the dummy row leaves the result null and shows the
        // prompt; any real row is stored and the dialog hides.
        if (iRow >= 0 && moTableModel.instances().get(iRow) != moNoAssetRow){
            moSelectedAssetData = (AssetData)moTableModel.instances().get(iRow);
            // The dialog is hidden only when a real asset row is selected; the dummy row
            // leaves the selection null and shows the message.
            hide();
        }
        if (moSelectedAssetData == null ||
            moSelectedAssetData == moNoAssetRow){
            JOptionPane.showMessageDialog(this, "Please select an Asset");
        }
    }

    /**
     * Delegates to the shared selection path also used by double clicks.
     */
    void pbSelect_actionPerformed(ActionEvent e) {
        selectAssetAndClose();
    }

    void rb_actionPerformed(ActionEvent e) {
        // Rebuilds the code/name combo for the selected mode: code mode lists authorities, name
        // mode only the two match modes.
        setupCodeNameCriteriaCombo(e.getActionCommand().equals("Code"));
    }

    /** Message to cycle whilst searching */
    private String msProgressMessage = "Searching";

    // stops the no-assets flasher; set on user input or when a new search starts
    private boolean mbTaskFinished = false;
    /**
     * Set to this in the constructor and used by Progressor for cursor changes.
     */
    private AssetSearchDialog moGUI = null;
    /**
     * Cycles the progress message and shows the progress bar
     * until the asset search has finished.
     */
    private class Progressor
            implements Runnable{
        /**
         * Holds the wait cursor for the whole search and restores it in finally even if the loop
         * fails.
         */
        public void run(){
            moGUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try{
                String sText = "";
                // The bar is added first, then the label blinks every 500 ms until
                // mbSearchFinished becomes true.
                showProgressBar();
                while(!mbSearchFinished){
                    if (sText.length() == 0){
                        sText = msProgressMessage;
                    }else{
                        sText = "";
                    }
                    laProgress.setText(sText);
                    try{
                        Thread.currentThread().sleep(500);
                    }catch(Exception e){
                    }
                }
                // Removes the bar and clears the label so the panel is empty again for the next
                // search.
                hideProgressBar();
                laProgress.setText("");
            }finally{
                moGUI.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
    /**
    * Convenience method to translate the supplied identifier to the language being used.
    * @param sIdentifier translation identifier.
    * @return translation in the language being used.
    */
   private static String translate(String sIdentifier)  {
       // Static so the static dialog title can use it as well as the instance code.
       return Translator.translate(sIdentifier);
   }

   /**
    * sets the translated texts
    */
   private void internationalize(){
        // Each text replaces the English default set in jbInit with its translation.
        laCriteria.setText(translate("LAB0251"));
        rbCode.setText(translate("LAB0049"));
        rbName.setText(translate("LAB0138"));
        pbSearch.setText(translate("LAB0189"));
        laAssetType.setText(translate("LAB0026"));
        laClassification.setText(translate("LAB0252"));
        laExchange.setText(translate("LAB0253"));
        laLocation.setText(translate("LAB0125"));
        pbClose.setText(translate("LAB0029"));
        pbReset.setText(translate("LAB0254"));
        pbSelect.setText(translate("LAB0255"));
        // Translated here so the Progressor blinks the message in the user's language.
        msProgressMessage = translate("LAB0256");
   }
}

/**
 * Forwards Back presses to the dialog's package-private close handler.
 */
class AssetSearchDialog_pbClose_actionAdapter implements ActionListener {
    private AssetSearchDialog adaptee;
    AssetSearchDialog_pbClose_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pbClose_actionPerformed(e);
    }
}

/**
 * Forwards Search presses, the same path selectAsset uses for an automatic search.
 */
class AssetSearchDialog_pbSearch_actionAdapter implements ActionListener {
    private AssetSearchDialog adaptee;
    AssetSearchDialog_pbSearch_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pbSearch_actionPerformed(e);
    }
}

/**
 * Forwards Select presses, which accept the selected row only if it is a real asset.
 */
class AssetSearchDialog_pbSelect_actionAdapter implements ActionListener {
    private AssetSearchDialog adaptee;
    AssetSearchDialog_pbSelect_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pbSelect_actionPerformed(e);
    }
}

/**
 * Forwards Reset presses, which return every criterion to its default.
 */
class AssetSearchDialog_pbReset_actionAdapter implements ActionListener {
    private AssetSearchDialog adaptee;
    AssetSearchDialog_pbReset_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pbReset_actionPerformed(e);
    }
}

/**
 * Shared by both radio buttons; the action command tells the dialog which mode was chosen.
 */
class AssetSearchDialog_rb_actionAdapter implements ActionListener {
    private AssetSearchDialog adaptee;
    AssetSearchDialog_rb_actionAdapter(AssetSearchDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.rb_actionPerformed(e);
    }
}
