package com.ralbera.asset_components;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
 * This is a modal dialog for Asset search functionality.
 * Accessor methods are provided for the selected Asset items from table model rows and
 * the AssetData object created in this class gets returned to the calling widget.
 */
public class AssetSearchDialog extends JDialog implements ActionListener {
  /**
   * Completion handler for a search. Setting mbSearchFinished first makes the Progressor loop
   * exit, and the buttons disabled when the search started are enabled again. An exception stored
   * by the task takes precedence over its results.
   */
  public void actionPerformed(ActionEvent oEvent) {
      mbSearchFinished = true;
      disableButtons(false);
      Exception e = moSearchTask.getException();
      if (e != null)
          handleError(e);
      else
      {
          // setSearchResults replaces the whole table content, so hits from an earlier search do
          // not linger.
          setSearchResults(moSearchTask.getResults());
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
  private JComboBox cbExchange = new JComboBox();
  private JComboBox cbLocation = new JComboBox();
  private JComboBox cbAssetType = new JComboBox();
  private JComboBox cbCodeName = new JComboBox();
  private JRadioButton rbName = new JRadioButton();
  private JRadioButton rbCode = new JRadioButton();
  private JLabel laLocation = new JLabel();
  private JLabel laAssetType = new JLabel();
  private JLabel laExchange = new JLabel();
  private JLabel laCriteria = new JLabel();
  private GridBagLayout gridBagLayoutSearch = new GridBagLayout();
  private JTextField edCriteria = new JTextField();
  private GridBagLayout gridBagLayoutMain = new GridBagLayout();
  private JPanel paProgress = new JPanel();
  private JLabel laProgress = new JLabel("");

  private boolean bAutoSearch  = false;
  /**
   * Any key press in the criteria field sets mbTaskFinished, which ends a running NoAssetFlasher
   * so the "No Assets Found" placeholder is removed once the user starts typing new criteria.
   */
  private KeyListener moKeyListener = new KeyListener()
  {
      public void keyTyped(KeyEvent oEvent)
      {
      }

      public void keyPressed(KeyEvent oEvent)
      {
          mbTaskFinished = true;
      }

      public void keyReleased(KeyEvent oEvent)
      {
      }
  };

  /**
   * Shared by the radio buttons and every criteria combo: changing any criterion ends the
   * placeholder blinking in the same way the key listener does.
   */
  private ActionListener moActionListener = new ActionListener()
  {
      public void actionPerformed(ActionEvent oEvent)
      {
          mbTaskFinished = true;
      }
  };

  /**
   * The rows shown are the list returned by instances(); setSearchResults, NoAssetFlasher and
   * pbSelect_actionPerformed read and change that list directly, then fire the matching table
   * events.
   */
  private AssetTableModel moTableModel = new AssetTableModel();
  ButtonGroup bgCriteria = new ButtonGroup();

// Keep a reference to currently selected AssetData objects
 private AssetData moSelectedAssetData = null;

 private JComboBox cbClassification = new JComboBox();
 private JLabel laClassification = new JLabel();
 private Border border;
 /**
  * These two strings are items of cbCodeName, and their position in that combo decides how
  * pbSearch_actionPerformed builds the search pattern.
  */
 private static final String STARTS_WITH_CRITERIA = "Starts With";
 private static final String CONTAINS_CRITERIA = "Contains";
 /**
  * Domain lists filled once per dialog in the constructor; setup sorts moExchanges in place before
  * adding its entries to cbExchange.
  */
 private final List moExchanges;
 private final List moAssetTypes;
 private final List moLocations;
 private final List moClassifications;
 private final List moAuthorities;
 /**
  * Placeholder row shown when a search returns nothing. It is recognised by identity (==) in
  * pbSelect_actionPerformed and NoAssetFlasher, and its name is rewritten while it blinks.
  */
 private AssetData moNoAssetRow = new AssetData("-1", null, "", "No Assets Found", "", null, null, null);
 private JProgressBar moProgressBar = null;
 /**
  * Text blinked by the Progressor; internationalize replaces this default with a translated
  * message.
  */
 private String msProgressMessage = "Searching";
 /**
  * Loop condition for NoAssetFlasher: set to false just before a flasher starts, and set to true
  * by a new search or by any criteria edit.
  */
 private boolean mbTaskFinished = false;
 private AssetSearchTask moSearchTask = null;
 /**
  * Set to this in setupGUI; the search handler and the Progressor change the cursor through it.
  */
 private AssetSearchDialog moGUI = null;


 /**
 * Constructs a modal Dialog with the translated search title.
 */
 public AssetSearchDialog(Dialog oParentDialog) {
     // The title comes from the translator here, which is why translate is static: arguments to
     // super cannot call instance methods.
     super(oParentDialog, translate("TIT0003"), true);
     moExchanges =  ExchangeData.getAll();
     moAssetTypes = AssetTypeData.getAll();
     moLocations = CountryData.getAll();
     moClassifications = ClassificationData.getAll();
     moAuthorities = AccessIdIssuingAuthorityData.getAll();
     setupGUI();
  }
    /**
     * Order matters: jbInit sets the table model and layout, internationalize overwrites the
     * default English texts, and setup fills the combos. The column widths after it address
     * columns 0 to 5, so the model needs at least six columns, or getColumn throws and the rest of
     * this method is skipped, with the exception only printed.
     */
    private void setupGUI() {
        moGUI = this;
        try {
            jbInit();
            internationalize();
            edCriteria.addKeyListener(moKeyListener);
            rbCode.addActionListener(moActionListener);
            rbName.addActionListener(moActionListener);
            cbAssetType.addActionListener(moActionListener);
            cbLocation.addActionListener(moActionListener);
            cbExchange.addActionListener(moActionListener);
            cbClassification.addActionListener(moActionListener);
            cbCodeName.addActionListener(moActionListener);
            GUIManager.normalizeComponents(new JComponent[]{pbClose, pbReset, pbSearch, pbSelect});
            GUIManager.normalizeComponents(new JComponent[]{rbCode, rbName});
            spTable.getViewport().setBackground(Color.white);
            moTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            moTable.setDefaultRenderer(String.class, new AssetSearchRenderer());
            setup();
            spTable.setPreferredSize(new Dimension(100, 200));
            moTable.getColumnModel().getColumn(0).setPreferredWidth(60);
            moTable.getColumnModel().getColumn(1).setPreferredWidth(45);
            moTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            moTable.getColumnModel().getColumn(3).setPreferredWidth(75);
            moTable.getColumnModel().getColumn(4).setPreferredWidth(60);
            moTable.getColumnModel().getColumn(5).setPreferredWidth(100);
            GUIManager.center(this);
            paProgress.setLayout(new BorderLayout());
            paButtons.setMinimumSize(paButtons.getPreferredSize());
            paProgress.add(laProgress, BorderLayout.NORTH);
            // The progress label gets temporary text so the width pass sizes it from non-empty
            // text; it is emptied again before pack.
            laProgress.setText("SEARCHING");
            laProgress.setHorizontalAlignment(SwingConstants.CENTER);
            GUIManager.normalizeComponentWidths(new JComponent[]{laProgress, laClassification});
            laProgress.setText("");
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

// User selects an asset from the table model and hits the Select/OK button.
//Returns selected asset data.
    public AssetData selectAsset() {
       // The previous selection is cleared so that closing with Back returns null. show() blocks
       // because the dialog is modal, until pbSelect_actionPerformed or pbClose_actionPerformed
       // hides it.
       moSelectedAssetData = null;
       show();
       return moSelectedAssetData;
   }

//Starts a search with the current criteria, then shows the dialog.
//Returns selected asset data.
    public AssetData startSearch() {
        // The search starts before show() blocks, so the results fill the table while the dialog
        // is visible. If the criteria text is empty and no wildcard is added, the search returns
        // without starting a task and the dialog opens with the previous table.
        moSelectedAssetData = null;
        pbSearch_actionPerformed(null);
        show();
        return moSelectedAssetData;
       }
    /**
     * Reached from actionPerformed when the finished task reports an exception, and from
     * pbSearch_actionPerformed when creating or starting the task throws; the message is shown
     * with this dialog as owner.
     */
    public void handleError(Exception e) {
       if (e instanceof IOException) {
         GUIManager.showM2MessageDialog(this, e.getMessage());
       } else
           GUIManager.showM2MessageDialog(this, e.getMessage());
    }
    /**
     * Reports no error for any cell, whatever row and column are given.
     */
    public boolean cellHasError(int iRow, int iColumn) {
        return false;
    }
    public void handleMessage( String sMessage ) {
        JOptionPane.showMessageDialog(this, sMessage);
    }

    /**
     * Starts from reset criteria. A dummy exchange is mapped by setDummyExchange to an
     * issuing-authority code search instead of being selected. A normal exchange is selected only
     * if cbExchange holds an equal entry; an uneditable JComboBox keeps "All Exchanges" otherwise.
     */
    public void setSearchCriteria(ExchangeData oExchange, String sCode){
      resetSearchCriteria();
      if (oExchange != null)
      {
          if (oExchange.isDummyExchange())
          {
              setDummyExchange(oExchange, sCode);
              edCriteria.requestFocus();
              return;
          }
          cbExchange.setSelectedItem(oExchange);
      }
    	edCriteria.setText(sCode);
      edCriteria.requestFocus();
    }

    /**
     * Only the ISIN and Valor dummy exchanges are handled. For any other dummy exchange the
     * criteria stay as reset, with an empty text field. The code combo is rebuilt in code mode so
     * the authority entries exist before one is selected by name.
     */
    private void setDummyExchange(ExchangeData oExchange, String sCode)
    {
        if (oExchange.isDummyISINExchange())
        {
                System.out.println("dummy ISIN case");
                setupCodeNameCriteriaCombo(true);
                cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("ISIN"));
                edCriteria.setText(sCode);
                rbCode.setSelected(true);
        }
        else if (oExchange.isDummyValorExchange())
        {
                System.out.println("dummy Valor case");
                setupCodeNameCriteriaCombo(true);
                cbCodeName.setSelectedItem(AccessIdIssuingAuthorityData.getByName("Valor"));
                edCriteria.setText(sCode);
                rbCode.setSelected(true);
        }
    }

    /**
     * Variant that also chooses between the code and name radio buttons; dummy exchanges take the
     * same early route as the two-argument form, ignoring bByName.
     */
    public void setSearchCriteria(ExchangeData oExchange, String sCode, boolean bByName)
    {
      resetSearchCriteria();
      if (oExchange != null)
      {
          if (oExchange.isDummyExchange())
          {
              setDummyExchange(oExchange, sCode);
              edCriteria.requestFocus();
              return;
          }
          cbExchange.setSelectedItem(oExchange);
      }

      if (bByName)
          rbCode.setSelected(true);
      else
          rbName.setSelected(true);

      edCriteria.setText(sCode);
      setupCodeNameCriteriaCombo(bByName);
      edCriteria.requestFocus();
    }

    /**
     * Each domain combo gets a leading "All ..." string at index 0, so pbSearch_actionPerformed
     * treats index 0 as no filter and casts only selections above 0 to the data type.
     */
    private void setup()
    {
       Collections.sort(moExchanges, ExchangeDataComparator.getInstance());
       cbExchange.addItem("All Exchanges");
       for(int i = 0; i< moExchanges.size(); i++) {
         ExchangeData oExchange = (ExchangeData)moExchanges.get(i);
         cbExchange.addItem(oExchange);
       }
       cbAssetType.addItem("All Asset Types");
       for(int i = 0; i< moAssetTypes.size(); i++) {
         AssetTypeData oAssetType = (AssetTypeData)moAssetTypes.get(i);
         cbAssetType.addItem(oAssetType);
       }
       cbLocation.addItem("All Locations");
       for(int i = 0; i< moLocations.size(); i++) {
         CountryData oCountry = (CountryData)moLocations.get(i);
         cbLocation.addItem(oCountry);
       }

       // Built in code mode to match rbCode, which jbInit selects by default.
       setupCodeNameCriteriaCombo(true);

       cbClassification.addItem("All Industry Sectors");
       for(int i = 0; i< moClassifications.size(); i++) {
         ClassificationData oClassification = (ClassificationData)moClassifications.get(i);
         cbClassification.addItem(oClassification);
       }
      GUIManager.setPreferredWidth(cbAssetType, 197);
      GUIManager.normalizeComponents(new JComponent[]{cbAssetType, cbClassification, cbExchange, cbLocation});
      pack();
    }

    /**
     * Code mode layout: 0 "All Codes", 1 "Starts With", 2 "Contains", 3 and up the issuing
     * authorities in moAuthorities order. Name mode has 0 "Starts With" and 1 "Contains".
     * pbSearch_actionPerformed depends on these positions.
     */
    private void setupCodeNameCriteriaCombo(boolean bSetToCode)
    {
        cbCodeName.removeAllItems();
        if (bSetToCode)
        {
            cbCodeName.addItem("All Codes");
            cbCodeName.addItem(AssetSearchDialog.STARTS_WITH_CRITERIA);
            cbCodeName.addItem(AssetSearchDialog.CONTAINS_CRITERIA);
            System.out.println("moAuthorities.size() " + moAuthorities.size());
            for ( int i = 0; i < moAuthorities.size(); i++ )
            {
                AccessIdIssuingAuthorityData oAuth = (AccessIdIssuingAuthorityData) moAuthorities.get(i);
                cbCodeName.addItem(oAuth);
                System.out.println("oAuth " + oAuth);
            }
            cbCodeName.setSelectedIndex(0);

        }
        else
        {
            cbCodeName.addItem(AssetSearchDialog.STARTS_WITH_CRITERIA);
            cbCodeName.addItem(AssetSearchDialog.CONTAINS_CRITERIA);
            // Name searches default to "Contains".
            cbCodeName.setSelectedIndex(1);
        }
    }


/**
 * Constructs a modal Dialog with "Asset Search" as title.
 */

 public AssetSearchDialog(Frame oParentFrame) {
     super(oParentFrame, "Asset Search", true);
     moExchanges =  ExchangeData.getAll();
     moAssetTypes = AssetTypeData.getAll();
     moLocations = CountryData.getAll();
     moClassifications = ClassificationData.getAll();
     moAuthorities = AccessIdIssuingAuthorityData.getAll();
     setupGUI();
  }

 //Constructs a modal Dialog with "Asset Search" as title.

 public AssetSearchDialog(JDialog oParentDialog) {
     // The other constructors repeat this same loading sequence.
     super(oParentDialog, "Asset Search", true);
     moExchanges =  ExchangeData.getAll();
     moAssetTypes = AssetTypeData.getAll();
     moLocations = CountryData.getAll();
     moClassifications = ClassificationData.getAll();
     moAuthorities = AccessIdIssuingAuthorityData.getAll();
     setupGUI();
  }

 //Constructs a modal Dialog with "Asset Search" as title.
 // The passed search domain lists are ignored; all domains are loaded from their data classes.

  public AssetSearchDialog(Frame oParentFrame, List oExchanges, List oAssetTypes, List oCountries,
                       List oClassifications, List oAuthorities) {
      super(oParentFrame, "Asset Search", true);
      moExchanges =  ExchangeData.getAll();
      moAssetTypes = AssetTypeData.getAll();
      moLocations = CountryData.getAll();
      moClassifications = ClassificationData.getAll();
      moAuthorities = AccessIdIssuingAuthorityData.getAll();
      setupGUI();
    }

    /**
     * Lays out the dialog. The search panel uses grid rows 1–2 for criteria label, text, radio
     * buttons and code combo, with the Search button in the same cell as cbCodeName but anchored
     * east instead of west; row 3 holds asset type and classification, row 4 exchange and
     * location, and column 4 the progress panel. The texts set here are English defaults that
     * internationalize replaces.
     */
    private void jbInit() throws Exception {
      GenericFilter oFilter = new GenericFilter(edCriteria);
      oFilter.setAllowWhiteSpace(true);
      oFilter.setUpperCase(true);
      border = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
      paMain.setLayout(gridBagLayoutMain);
      pbClose.addActionListener(new AssetSearchDialog_pbClose_actionAdapter(this));
      pbSelect.setSelectedIcon(null);
      pbSelect.setText("Select");
      pbSelect.addActionListener(new AssetSearchDialog_pbSelect_actionAdapter(this));
      pbReset.setText("Reset");
      pbReset.addActionListener(new AssetSearchDialog_pbReset_actionAdapter(this));
      pbSearch.setText("Search");
      pbSearch.setForeground(new Color(144, 0, 0));
      pbSearch.addActionListener(new AssetSearchDialog_pbSearch_actionAdapter(this));
      rbName.setMargin(new Insets(1, 2, 1, 2));
      rbName.setText("Name");
      // rb_actionPerformed chooses code mode by comparing the command with "Code", so rbCode gets
      // that command explicitly; its visible text is later replaced by a translation.
      rbCode.setActionCommand("Code");
      rbCode.setMargin(new Insets(1, 2, 1, 2));
      rbCode.setSelected(true);
      rbCode.setText("Code");
      rbCode.addActionListener(new AssetSearchDialog_rb_actionAdapter(this));
      rbName.addActionListener(new AssetSearchDialog_rb_actionAdapter(this));
      laLocation.setText("Location");
      laAssetType.setText("Asset Type");
      laExchange.setRequestFocusEnabled(true);
      laExchange.setText("Exchange");
      laCriteria.setRequestFocusEnabled(true);
      laCriteria.setText("Criteria");
      paSearch.setLayout(gridBagLayoutSearch);
      edCriteria.setText("");
      moTable.setModel(moTableModel);
      laClassification.setText("Industry Group/Sector");
      spTable.setBorder(border);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(paMain, BorderLayout.CENTER);
      getContentPane().add(paButtons, BorderLayout.SOUTH);
      paButtons.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      // Reset is the only button with horizontal weight, so it takes the extra width and keeps
      // Back at the left edge and Select at the right.
      paButtons.add(pbReset, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      paButtons.add(pbSelect, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      spTable.getViewport().add(moTable, null);
      int iWidth =  pbSelect.getPreferredSize().width + 15;
      paMain.add(spTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      paMain.add(paSearch, new GridBagConstraints(0, 1, 3, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      paSearch.add(laCriteria, new GridBagConstraints(0, 1, 1, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
      paSearch.add(laExchange, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 5, 2), 0, 0));
      paSearch.add(rbCode, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      paSearch.add(rbName, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      paSearch.add(laAssetType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
      paSearch.add(cbAssetType, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      paSearch.add(laClassification, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
      paSearch.add(laLocation, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 15, 2, 2), 0, 0));
      paSearch.add(cbClassification, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
      paSearch.add(cbLocation, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      paSearch.add(cbCodeName, new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
      paSearch.add(pbSearch, new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 2, 2, 5), 0, 0));
      paSearch.add(cbExchange, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 5, 2), 0, 0));
      paSearch.add(edCriteria, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 150, 0));
      paSearch.add(paProgress, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
      // Putting both radio buttons in one group means selecting one clears the other, so the
      // rbName.isSelected() checks in the search handler are the inverse of rbCode's.
      bgCriteria.add(rbCode);
      bgCriteria.add(rbName);

    }

    // Main, for testing
  /**
   *
   * @param args String[]
   */
  public static void main(String[] args) {

    try {
      String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
      System.out.println(sLookAndFeel);
      UIManager.setLookAndFeel(sLookAndFeel);
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    // The cast picks the JDialog constructor, since a bare null would match the Dialog, Frame and
    // JDialog overloads ambiguously.
    AssetSearchDialog oAssetSearchDialog = new AssetSearchDialog((JDialog)null);
    GUIManager.center(oAssetSearchDialog);
    oAssetSearchDialog.show();

   }

    /**
     * The code combo is rebuilt in code mode first, so index 0 of cbCodeName is "All Codes" when
     * it is selected. Each selection change here can fire moActionListener and end a blinking
     * placeholder.
     */
    private void resetSearchCriteria()
    {
        setupCodeNameCriteriaCombo(true);
        cbAssetType.setSelectedIndex(0);
        cbCodeName.setSelectedIndex(0);
        cbExchange.setSelectedIndex(0);
        cbLocation.setSelectedIndex(0);
        edCriteria.setText("");
        rbCode.setSelected(true);
        cbClassification.setSelectedIndex(0);
    }

    void pbReset_actionPerformed(ActionEvent e)
{
  resetSearchCriteria();
}

  /**
   * A null result list is treated as empty. With no rows, the placeholder is added and
   * mbTaskFinished is reset to false before the flasher starts; the search had set it to true, so
   * without the reset the flasher loop would end at once.
   */
  public void setSearchResults(List oSearchResults)
  {
    moTableModel.instances().clear();
    if ( oSearchResults != null )
        moTableModel.instances().addAll(oSearchResults);
    if (moTableModel.getRowCount() == 0)
    {
        System.out.println("Setting up no asset row");
        moTableModel.instances().add(moNoAssetRow);
        mbTaskFinished = false;
        new Thread(new NoAssetFlasher()).start();
    }
    moTableModel.fireTableDataChanged();
  }
  /**
   * False while a search task runs; the Progressor loops until actionPerformed sets it.
   */
  private boolean mbSearchFinished = false;

  /**
   * Alternates the placeholder name between "No Assets Found" and "" every 500 ms, repainting row
   * 0, where it is the only row. Starting from "", the first pass shows the message, the second
   * blanks it, and so on. When the loop ends, the placeholder is removed and a deletion of row 0
   * is fired only if it was still in the list.
   */
  private class NoAssetFlasher implements Runnable {
      public void run()
      {
          String sText = "";
          while (!mbTaskFinished)
          {
              if (sText.length() == 0)
                  sText = "No Assets Found";
              else
                  sText = "";
              moNoAssetRow.setName(sText);
              moTableModel.fireTableRowsUpdated(0, 0);
              try
              {
                  Thread.currentThread();
                  Thread.sleep(500);
              }
              catch (Exception e){}
          }
          if (moTableModel.instances().remove(moNoAssetRow))
              moTableModel.fireTableRowsDeleted(0, 0);
      }
  }
  /**
   * Builds the search pattern. In code mode with "ABC": index 0 "All Codes" sends "ABC", index 1
   * sends "ABC*", index 2 sends "*ABC*", and index 3 or above passes the chosen authority with
   * "ABC" unchanged. In name mode, text without '*' becomes "ABC*" at index 0 and "*ABC*" at index
   * 1, while text that already contains '*' is sent unchanged.
   */
  void pbSearch_actionPerformed(ActionEvent e) {
      // Ends any placeholder blinking left from an earlier empty result.
      mbTaskFinished = true;
      ExchangeData oExchange = null;
      CountryData oCountry = null;
      String sCriteria = null;
      AssetTypeData oAssetType = null;
      ClassificationData oClassification = null;
      AccessIdIssuingAuthorityData oAuthority = null;
      if (cbAssetType.getSelectedIndex() > 0) {
          oAssetType = (AssetTypeData) cbAssetType.getSelectedItem();
      }

      if (cbClassification.getSelectedIndex() > 0) {
          oClassification = (ClassificationData) cbClassification.getSelectedItem();
      }

      sCriteria = edCriteria.getText().trim();
      if (rbCode.isSelected() && cbCodeName.getSelectedIndex() > 2) //Named authority
      {
          oAuthority = (AccessIdIssuingAuthorityData) cbCodeName.getSelectedItem();
      }
      else if (rbCode.isSelected() && cbCodeName.getSelectedIndex() > 1)
     {
         sCriteria = "*" + sCriteria + "*";
     }
    else if (rbCode.isSelected() && cbCodeName.getSelectedIndex() > 0)
    {
        sCriteria += "*";
    }
    else if (rbName.isSelected())
    {
        if (sCriteria.indexOf("*") == -1)
        {
            if (cbCodeName.getSelectedIndex() == 0)
                sCriteria += "*";
            else
                sCriteria = "*" + sCriteria + "*";
        }
    }

      if (cbExchange.getSelectedIndex() > 0) {
          oExchange = (ExchangeData) cbExchange.getSelectedItem();
      }

      if (cbLocation.getSelectedIndex() > 0) {
          oCountry = (CountryData) cbLocation.getSelectedItem();
      }

      // The emptiness check runs after the wildcards are added: an empty field with "Starts With"
      // becomes "*" and still searches, while an empty field with "All Codes" or an authority
      // returns here without any search.
      if (sCriteria == null || sCriteria.trim().length() == 0)
      {
          return;
      }
    Cursor oCursor = moGUI.getCursor();
    moGUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
        moSearchTask = new AssetSearchTask(oExchange, sCriteria, rbName.isSelected(), oAssetType, oClassification, oAuthority, oCountry, this);
        // The flag is cleared before the Progressor starts, or its loop would exit at once. The
        // buttons stay disabled until actionPerformed enables them.
        mbSearchFinished = false;
        disableButtons(true);
        new Thread(new Progressor()).start();
        new Thread(moSearchTask).start();
    } catch (Exception ex) {
        handleError(ex);
    } finally{
    // The wait cursor covers only the start-up of the threads; during the search the Progressor
    // sets its own wait cursor.
    moGUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * true disables all four buttons and false enables them, so Back, Reset and Select are unusable
   * while a search runs.
   */
  private void disableButtons(boolean bDisable)
  {
      pbSearch.setEnabled(!bDisable);
      pbSelect.setEnabled(!bDisable);
      pbClose.setEnabled(!bDisable);
      pbReset.setEnabled(!bDisable);
  }

  /**
   * Called from the Progressor thread. Adds an indeterminate bar below the blinking label, keeping
   * its preferred width but fixing its height at 10 pixels.
   */
  public void showProgressBar()
  {

      moProgressBar = new JProgressBar(0, 100);
      moProgressBar.setIndeterminate(true);
      paProgress.add(moProgressBar, BorderLayout.SOUTH);
      Dimension oSize = new Dimension(moProgressBar.getPreferredSize().width, 10);
      moProgressBar.setPreferredSize(oSize);
      moProgressBar.setMaximumSize(oSize);
      moProgressBar.setVisible(true);
  }

  /**
   * The null check makes repeated calls harmless; clearing the field lets the next search create a
   * new bar.
   */
  public void hideProgressBar()
  {
      if ( moProgressBar != null )
      {
          moProgressBar.setVisible(false);
          paProgress.remove(moProgressBar);
          moProgressBar = null;
      }
  }

  /**
   * A selected row other than the placeholder is returned. If the table has exactly one row, that
   * row is taken even with nothing selected, unless it is the placeholder. For example, a single
   * hit with no selection gives iRow -1, then row 0 is chosen and the dialog hides. Several hits
   * with none selected, or only the placeholder, leave the selection null and show the prompt.
   */
  void pbSelect_actionPerformed(ActionEvent e) {
        int iRow = moTable.getSelectedRow();
        moSelectedAssetData = null;
        if ( iRow >= 0 && moTableModel.instances().get(iRow) != moNoAssetRow )
        {
            moSelectedAssetData = (AssetData) moTableModel.instances().get(iRow);
            hide();
        }
        if ( moTableModel.instances().size() == 1 )
        {
            moSelectedAssetData = (AssetData) moTableModel.instances().get(0);
            if (moNoAssetRow != moSelectedAssetData)
                hide();
            else
                moSelectedAssetData = null;
        }
        if (moSelectedAssetData == null || moSelectedAssetData == moNoAssetRow)
            JOptionPane.showMessageDialog(this, "Please select an Asset");
    }

    /**
     * Rebuilds cbCodeName for the chosen mode, which resets its selection to that mode's default.
     */
    void rb_actionPerformed(ActionEvent e) {
        setupCodeNameCriteriaCombo(e.getActionCommand().equals("Code"));    }

    /**
     * Hides without storing a selection, so selectAsset and startSearch return null.
     */
    void pbClose_actionPerformed(ActionEvent e) {
        setVisible(false);
  }

    /**
     * Blinks the translated progress message every 500 ms and shows the progress bar while
     * mbSearchFinished is false, then removes both. The cursor read on entry is restored in the
     * finally block even if the loop throws.
     */
    private class Progressor implements Runnable
    {
        public void run()
        {
            Cursor oCursor = getCursor();
            moGUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                String sText = "";
                showProgressBar();

                while (!mbSearchFinished)
                {
                    if (sText.length() == 0)
                        sText = msProgressMessage;
                    else
                        sText = "";
                    laProgress.setText(sText);
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep(500);
                    }
                    catch (Exception e){}
                }
                hideProgressBar();
                laProgress.setText("");
            }
            finally
            {
                moGUI.setCursor(oCursor);
            }
        }
    }
    private static String translate(String sIdentifier) {
       return Translator.translate(sIdentifier);
    }

    /**
     * Replaces the English defaults set in jbInit with translated texts, including the message
     * blinked during a search.
     */
    private void internationalize() {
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
    msProgressMessage = translate("LAB0256");
    }
}

/**
 * Forwards Search button events to the package-private handler of the dialog it was built with;
 * the other adapters below do the same for their own handler.
 */
class AssetSearchDialog_pbSearch_actionAdapter implements java.awt.event.ActionListener {
AssetSearchDialog adaptee;
/**
 *
 * @param adaptee AssetSearchDialog
 */
AssetSearchDialog_pbSearch_actionAdapter(AssetSearchDialog adaptee) {
  this.adaptee = adaptee;
}
/**
 *
 * @param e ActionEvent
 */
public void actionPerformed(ActionEvent e) {
  adaptee.pbSearch_actionPerformed(e);
}
}
/**
 * Routes Select button events to pbSelect_actionPerformed.
 */
class AssetSearchDialog_pbSelect_actionAdapter implements java.awt.event.ActionListener {
AssetSearchDialog adaptee;
/**
 *
 * @param adaptee AssetSearchDialog
 */
AssetSearchDialog_pbSelect_actionAdapter(AssetSearchDialog adaptee) {
  this.adaptee = adaptee;
}
/**
 *
 * @param e ActionEvent
 */
public void actionPerformed(ActionEvent e) {
  adaptee.pbSelect_actionPerformed(e);
}
}
/**
 * Routes Reset button events to pbReset_actionPerformed.
 */
class AssetSearchDialog_pbReset_actionAdapter implements java.awt.event.ActionListener {
AssetSearchDialog adaptee;
/**
 *
 * @param adaptee AssetSearchDialog
 */
AssetSearchDialog_pbReset_actionAdapter(AssetSearchDialog adaptee) {
  this.adaptee = adaptee;
}
/**
 *
 * @param e ActionEvent
 */
public void actionPerformed(ActionEvent e) {
  adaptee.pbReset_actionPerformed(e);
}
}
/**
 * Routes Back button events to pbClose_actionPerformed.
 */
class AssetSearchDialog_pbClose_actionAdapter implements java.awt.event.ActionListener {
AssetSearchDialog adaptee;
/**
 *
 * @param adaptee AssetSearchDialog
 */
AssetSearchDialog_pbClose_actionAdapter(AssetSearchDialog adaptee) {
  this.adaptee = adaptee;
}
/**
 *
 * @param e ActionEvent
 */
public void actionPerformed(ActionEvent e) {
  adaptee.pbClose_actionPerformed(e);
}
}

/**
 * One instance is attached to each radio button; the event's action command tells
 * rb_actionPerformed which button fired.
 */
class AssetSearchDialog_rb_actionAdapter implements java.awt.event.ActionListener {
AssetSearchDialog adaptee;
/**
 *
 * @param adaptee AssetSearchDialog
 */
AssetSearchDialog_rb_actionAdapter(AssetSearchDialog adaptee) {
  this.adaptee = adaptee;
}
/**
 *
 * @param e ActionEvent
 */
public void actionPerformed(ActionEvent e) {
  adaptee.rb_actionPerformed(e);
}
}
