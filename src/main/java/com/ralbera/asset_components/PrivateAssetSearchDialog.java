/*
 * Shows a modal dialog for finding a private asset by code or name, optionally narrowed by asset
 * type, client and controlling user, and returns the row the user picks. A search runs on two
 * background threads: a PrivateAssetSearchTask does the lookup while Progressor blinks a progress
 * label. The dialog passes itself to the task, and its actionPerformed collects the task's results
 * or exception and ends the progress loop. setSearchResults filters out excluded types, swaps
 * client and user ids for display names and loads the table model; an empty result gets a blinking
 * placeholder row driven by NoAssetFlasher. The flags mbSearchFinished and mbTaskFinished are
 * shared with those threads as their stop signals, and selectAsset and startSearch block while the
 * dialog is visible.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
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
import javax.swing.border.Border;

/**
 * The dialog itself listens for search completion (actionPerformed) and for clicks on the table
 * header (mouseClicked), so both interfaces are part of its working contract rather than just
 * event plumbing.
 */
public class PrivateAssetSearchDialog extends JDialog implements ActionListener, MouseListener
{
  /**
   * Placeholder row shown when a search returns nothing; every check compares against it by
   * identity, so it must stay a single shared instance and its name field is rewritten by
   * NoAssetFlasher.
   */
  private PrivateAssetData moNoAssetRow = new PrivateAssetData("-1", "", "", null, "No Assets Found", "", "", "");
  
  private JPanel paButtons = new JPanel( new GridBagLayout() );
  private JPanel paMain = new JPanel();
  private JScrollPane spTable = new JScrollPane();
  private JPanel paSearch = new JPanel();
  private JTable moTable = new JTable();
  /**
   * The "Back" label is only an initial value; internationalize replaces it along with the other
   * button texts.
   */
  private JButton pbClose = new JButton( "Back" );
  private JButton pbSelect = new JButton();
  private JButton pbReset = new JButton();
  private JButton pbSearch = new JButton();
  private JComboBox cbRestrictToClient = new JComboBox();
  private JComboBox cbControlledBy = new JComboBox();
  private JComboBox cbAssetType = new JComboBox();
  private JComboBox cbCodeName = new JComboBox();
  private JRadioButton rbName = new JRadioButton();
  private JRadioButton rbCode = new JRadioButton();
  private JLabel laControlledBy = new JLabel();
  private JLabel laAssetType = new JLabel();
  private JLabel laRestrictToClient = new JLabel();
  private JLabel laCriteria = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JTextField edCriteria = new JTextField();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JPanel paProgress = new JPanel();
  private JLabel laProgress = new JLabel("");

  private boolean bAutoSearch = false;

  /**
   * Any key pressed in the criteria field sets mbTaskFinished, which stops a running
   * NoAssetFlasher and removes the placeholder row as soon as the user starts typing new criteria.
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
   * Shared by the radio buttons and all four combo boxes so that changing any search option also
   * stops the placeholder blinking.
   */
  private ActionListener moActionListener = new ActionListener()
  {
    public void actionPerformed( ActionEvent oEvent )
    {
      mbTaskFinished = true;
    }

  };

  /**
   * Holds the rows shown in the table; code edits its instances() list directly and must then fire
   * a table event itself so the view refreshes.
   */
  private PrivateAssetTableModel moTableModel = new PrivateAssetTableModel();
  ButtonGroup bgCriteria = new ButtonGroup();


  /**
   * Result handed back by selectAsset and startSearch; it is reset to null before each show and
   * set only by pbSelect_actionPerformed or a double-click.
   */
  private PrivateAssetData moSelectedAssetData = null;

  /**
   * These labels are only display text in cbCodeName; the wildcard rule in
   * pbSearch_actionPerformed is chosen by the combo's selected index, not by comparing these
   * strings.
   */
  private static final String STARTS_WITH_CRITERIA = "Starts With";

  private static final String CONTAINS_CRITERIA = "Contains";

  /**
   * Asset type list filled in the constructor and pruned in place by setup, which removes entries
   * from whatever list getPrivates returned.
   */
  private List moAssetTypes;
  private List moControlledBy;
  private List moRestrictToClient;
  private List moAuthorities;
  private String companyId = "";


  /**
   * Sort order for header clicks; its column is changed on each sort, so it holds state between
   * clicks.
   */
  private final PrivateAssetComparator assetSorter;

  private final PrivateAssetClientResolver clientResolver;


  /**
   * setupGUI runs before clientResolver, assetSorter and companyId are assigned, so nothing
   * reached from setupGUI may use them; the passed lists are stored but the combos only get their
   * sentinel entries until initComboBox is called.
   */
  public PrivateAssetSearchDialog(Frame oParentFrame, List oControlledBy, List oRestrictToClient, final PrivateAssetClientResolver clientResolver, final String companyId)
  {
    super( oParentFrame, "Private Assets - Asset Search", true );
    moControlledBy = oControlledBy;
    moRestrictToClient = oRestrictToClient;

    moAssetTypes = AssetTypeData.getPrivates();
    moAuthorities = AccessIdIssuingAuthorityData.getAll();
    setupGUI();
    this.clientResolver = clientResolver;
    assetSorter = new PrivateAssetComparator();
    this.companyId = companyId;
  }

  /**
   * Same as the frame constructor but starts with empty controlled-by and client lists, to be
   * filled later through initComboBox.
   */
  public PrivateAssetSearchDialog(JDialog oParentDialog, final PrivateAssetClientResolver clientResolver, final String companyId)
  {
    super( oParentDialog, "Private Assets - Asset Search", true );
    moControlledBy = new ArrayList();
    moRestrictToClient = new ArrayList();

    moAssetTypes = AssetTypeData.getPrivates();
    moAuthorities = AccessIdIssuingAuthorityData.getAll();
    setupGUI();
    this.clientResolver = clientResolver;
    this.companyId = companyId;
    assetSorter = new PrivateAssetComparator();
  }

  /**
   * Appends the entries after the sentinel at index 0 of each combo; each call adds more items, so
   * calling it twice leaves duplicates from the first call in place.
   */
  public void initComboBox(List oControlledBy, List oRestrictToClient)
  {
    moControlledBy = oControlledBy;
    moRestrictToClient = oRestrictToClient;

    addInstances( cbRestrictToClient, moRestrictToClient );
    addInstances( cbControlledBy, moControlledBy );
  }


  public JComboBox getRestrictClientCombo()
  {
    return cbRestrictToClient;
  }


  /**
   * Builds the whole dialog in a fixed order: layout first (jbInit), then translated texts that
   * overwrite jbInit's, then listeners, then combo contents and sizing; any exception is printed
   * and construction goes on with whatever parts were built.
   */
  private void setupGUI()
  {
    // Must be set before anything else because pbSearch_actionPerformed and the Progressor thread
    // change the cursor through moGUI.
    moGUI = this;
    try
    {
      jbInit();
      internationalize();
      edCriteria.addKeyListener(moKeyListener);

      rbCode.addActionListener(moActionListener);
      rbName.addActionListener(moActionListener);
      cbAssetType.addActionListener(moActionListener);
      cbRestrictToClient.addActionListener(moActionListener);
      cbControlledBy.addActionListener(moActionListener);
      cbCodeName.addActionListener(moActionListener);
      GUIManager.normalizeComponents(new JComponent[]
                                     { pbClose, pbReset, pbSearch, pbSelect});
      GUIManager.normalizeComponents(new JComponent[]
                                     { rbCode, rbName});
      spTable.getViewport().setBackground(Color.white);
      moTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
      moTable.setDefaultRenderer(String.class, new AssetSearchRenderer());
      // setup fills the combos; it runs after jbInit has given the table its model, and the width
      // calls below assume that model exposes at least seven columns (indices 0 to 6).
      setup();
      spTable.setPreferredSize(new Dimension(840, 200));
      moTable.getColumnModel().getColumn(0).setPreferredWidth(80);
      moTable.getColumnModel().getColumn(1).setPreferredWidth(100);
      moTable.getColumnModel().getColumn(2).setPreferredWidth(200);
      moTable.getColumnModel().getColumn(3).setPreferredWidth(80);
      moTable.getColumnModel().getColumn(4).setPreferredWidth(140);
      moTable.getColumnModel().getColumn(5).setPreferredWidth(100);
      moTable.getColumnModel().getColumn(6).setPreferredWidth(140);
      GUIManager.center(this);
      paProgress.setLayout(new BorderLayout());
      paButtons.setMinimumSize(paButtons.getPreferredSize());
      paProgress.add(laProgress, BorderLayout.NORTH);
      // The label holds this text only while normalizeComponentWidths runs and is cleared right
      // after, so any width that call computes from the label sees text, not an empty string.
      laProgress.setText("SEARCHING");
      laProgress.setHorizontalAlignment(JTextField.CENTER);
      GUIManager.normalizeComponentWidths(new JComponent[]
                                          { laProgress, laRestrictToClient });
      laProgress.setText("");
      // Packed after the widths are set so the window size reflects them, then centred again
      // because packing changes the size.
      pack();
      GUIManager.center(this);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Completion handler for moSearchTask: setting mbSearchFinished ends the Progressor loop, the
   * buttons come back, and the task's exception is shown or its results loaded; moSearchTask is
   * cleared only on success.
   */
  public void actionPerformed( ActionEvent oEvent)
  {
    mbSearchFinished = true;
    disableButtons( false);
    Exception e = moSearchTask.getException();
    if ( e != null)
      handleError( e );
    else
    {
      setSearchResults(moSearchTask.getResults() );
      moSearchTask = null;
    }
  }


  /**
   * setVisible blocks here because the dialog is modal (the super call passes true), so the value
   * returned is whatever a Select or double-click stored before the dialog was hidden, or null
   * after Back.
   */
  public PrivateAssetData selectAsset()
  {
    moSelectedAssetData = null;
    setVisible( true );
    return moSelectedAssetData;
  }

  /**
   * Starts the background search with the current criteria before the blocking show, so results
   * arrive while the dialog is already open.
   */
  public PrivateAssetData startSearch()
  {
    moSelectedAssetData = null;
    pbSearch_actionPerformed( null );
    setVisible( true );
    return moSelectedAssetData;
  }

  /**
   * Starts a search without showing the dialog; the caller is expected to show it afterwards.
   */
  public void doSearch()
  {
    moSelectedAssetData = null;
    pbSearch_actionPerformed( null );
  }

  /**
   * Both exception kinds end up in the same GUIManager message dialog showing the exception's
   * message text.
   */
  public void handleError( Exception e )
  {
    if (e instanceof IOException)
    {
      GUIManager.showM2MessageDialog( this, e.getMessage() );
    }
    else
    {
      GUIManager.showM2MessageDialog( this, e.getMessage() );
    }
  }

  /**
   * Reports no cell errors for any row or column.
   */
  public boolean cellHasError( int iRow, int iColumn )
  {
    return false;
  }

  public void handleMessage( String sMessage )
  {
    JOptionPane.showMessageDialog( this, sMessage );
  }

  /**
   * Resets every option to its default first, so only the code text carries over; focus goes to
   * the criteria field for the user to edit.
   */
  public void setSearchCriteria( ExchangeData oExchange, String sCode )
  {
    resetSearchCriteria();
    edCriteria.setText( sCode );
    edCriteria.requestFocus();
  }

  /**
   * Set the Code or Name search criteria and whether to select by Code or Name
   * @param sCode String: the Code or Name criteria
   * @param blIsCode boolean: true if criteria if Code, false if Name
   */
  public void setSearchCriteria( String sCode, boolean blIsCode )
  {
    // Resetting first puts the combos and the code radio back to defaults, so only the choices
    // made below take effect.
    resetSearchCriteria();
    if (blIsCode)
      rbCode.setSelected( true );
    else
      rbName.setSelected( true );
    edCriteria.setText( sCode );
    // Needed explicitly because setSelected on a radio button does not fire an ActionEvent, so
    // rb_actionPerformed would not rebuild the Code/Name combo on its own.
    setupCodeNameCriteriaCombo( blIsCode );
    edCriteria.requestFocus();
  }

  /**
   * Each combo gets a sentinel String at index 0 meaning "no restriction";
   * pbSearch_actionPerformed relies on this by treating only indexes above 0, or AssetTypeData
   * items, as real choices.
   */
  private void setup()
  {
    cbAssetType.addItem( "All Asset Types" );

    // drop unnamed and non-private asset types
    for (int i=0; i< moAssetTypes.size(); i++)
    {
      AssetTypeData assetType = (AssetTypeData)moAssetTypes.get(i);
      // Types with an empty name or a getPvtAsset flag of "F" are removed from the list itself,
      // not just kept out of the combo.
      if (assetType.getName().equals( "" ) || assetType.getPvtAsset().equals( "F" ) )
      {
        moAssetTypes.remove( assetType );
        // Stepping the index back after a removal keeps the next element, which has shifted into
        // slot i, from being skipped; for example removing index 2 of [A,B,C,D] moves D to 2, and
        // i-- makes the loop check it.
        i--;
      }
    }

    // Sorted by the types' own ordering and then appended after the "All Asset Types" sentinel,
    // which stays first.
    Collections.sort( moAssetTypes );
    addInstances( cbAssetType, moAssetTypes );
    // The client sentinel is translated, while the asset type and controlled-by sentinels are
    // fixed English text.
    cbRestrictToClient.addItem( translate( "LAB1603" ) );
    cbControlledBy.addItem( "Any User" );
    setupCodeNameCriteriaCombo( true );

    GUIManager.setPreferredWidth( cbAssetType, 197 );
    GUIManager.normalizeComponents( new JComponent[]
                                    { cbAssetType} );
    pack();

  }


  /**
   * Adds items in list order; an empty list adds nothing and leaves the combo as it was.
   */
  private void addInstances( JComboBox oBox, List oInstances )
  {
    for (int i = 0; i < oInstances.size(); i++)
    {
      Object oInstance = oInstances.get( i );
      oBox.addItem( oInstance );
    }
  }

  /**
   * Code mode gets three entries with "All Codes" selected (index 0 = no wildcard), Name mode two
   * entries with Contains selected; the indexes therefore mean different things in each mode and
   * pbSearch_actionPerformed reads them together with the radio state.
   */
  private void setupCodeNameCriteriaCombo( boolean bSetToCode )
  {
    cbCodeName.removeAllItems();
    if (bSetToCode)
    {
      cbCodeName.addItem( "All Codes" );
      cbCodeName.addItem( STARTS_WITH_CRITERIA );
      cbCodeName.addItem( CONTAINS_CRITERIA );
      cbCodeName.setSelectedIndex( 0 );
    }
    else
    {
      cbCodeName.addItem( STARTS_WITH_CRITERIA );
      cbCodeName.addItem( CONTAINS_CRITERIA );
      cbCodeName.setSelectedIndex( 1 );
    }
  }

  //jbInit() begin
  private void jbInit() throws Exception
  {
    // The filter is attached to the criteria field with whitespace allowed and upper case enabled.
    GenericFilter oFilter = new GenericFilter(edCriteria);
    oFilter.setAllowWhiteSpace(true);
    oFilter.setUpperCase(true);


    // Etched border for the table's scroll pane, kept in the border1 field.
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    paMain.setLayout(gridBagLayout2);
    pbClose.addActionListener(new PrivateAssetSearchDialog_pbClose_actionAdapter(this));
    pbSelect.setSelectedIcon(null);
    pbSelect.setText("Select");
    pbSelect.addActionListener(new PrivateAssetSearchDialog_pbSelect_actionAdapter(this));
    pbReset.setText("Reset");
    pbReset.addActionListener(new PrivateAssetSearchDialog_pbReset_actionAdapter(this));
    pbSearch.setText("Search");
    pbSearch.setForeground(new Color(9437184));
    pbSearch.addActionListener(new PrivateAssetSearchDialog_pbSearch_actionAdapter(this));
    rbName.setMargin(new Insets(1, 2, 1, 2));
    rbName.setText("Name");
    // rbCode gets a fixed action command so rb_actionPerformed can still recognise it after
    // internationalize changes the button's visible text.
    rbCode.setActionCommand("Code");
    rbCode.setMargin(new Insets(1, 2, 1, 2));
    rbCode.setSelected(true);
    rbCode.setText("Code");
    rbCode.addActionListener(new PrivateAssetSearchDialog_rb_actionAdapter(this));
    rbName.addActionListener(new PrivateAssetSearchDialog_rb_actionAdapter(this));
    laControlledBy.setText("Controlled By");
    laAssetType.setText("Asset Type");
    laCriteria.setRequestFocusEnabled(true);
    laCriteria.setText("Criteria");
    paSearch.setLayout(gridBagLayout1);
    edCriteria.setText("");
    // The header listener (this) sorts on a single click, while the body listener below handles
    // double-click selection; the two are kept on different components so a header click never
    // selects a row.
    moTable.setModel(moTableModel);
    moTable.getTableHeader().addMouseListener(this);
    moTable.addMouseListener(new MouseListener()
    {
      public void mouseClicked(MouseEvent e)
      {
        tableMouseClick(e);
      }

      public void mousePressed(MouseEvent e) {}

      public void mouseReleased(MouseEvent e) {}

      public void mouseEntered(MouseEvent e) {}

      public void mouseExited(MouseEvent e) {}
    });
    laRestrictToClient.setText("Restrict to Client");
    spTable.setBorder(border1);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(paMain, BorderLayout.CENTER);
    getContentPane().add(paButtons, BorderLayout.SOUTH);
    paButtons.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    paButtons.add(pbReset, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                  , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    paButtons.add(pbSelect, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    spTable.getViewport().add(moTable, null);

    int iWidth = pbSelect.getPreferredSize().width + 15;

    paMain.add(spTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                               , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    paMain.add(paSearch, new GridBagConstraints(0, 1, 3, 3, 0.0, 0.0
                                                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    paSearch.add(laCriteria, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
                                                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
    paSearch.add(edCriteria, new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0
                                                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    paSearch.add(rbName, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    paSearch.add(laAssetType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                     , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
    paSearch.add(cbAssetType, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                     , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    paSearch.add(laRestrictToClient, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                                            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 15, 2, 2), 0, 0));
    paSearch.add(laControlledBy, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                                                        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 15, 2, 2), 0, 0));
    paSearch.add(cbRestrictToClient, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0
                                                            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 0, 0));
    paSearch.add(cbControlledBy, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0
                                                        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 0, 0));
    paSearch.add(cbCodeName, new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0
                                                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
    // The search button shares grid cell (3,1) with cbCodeName, one anchored west and one east, so
    // both sit in the same column.
    paSearch.add(pbSearch, new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0
                                                  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 2, 2, 5), 0, 0));
    paSearch.add(paProgress, new GridBagConstraints(4, 1, 1, 2, 0.0, 0.0
                                                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    // Grouping makes Code and Name mutually exclusive, which pbSearch_actionPerformed depends on
    // when it tests rbCode and rbName separately.
    bgCriteria.add(rbCode);
    bgCriteria.add(rbName);
  }
  //jbInit() end

  private void resetSearchCriteria()
  {
    // The combo is rebuilt for Code mode first so that index 0 below means "All Codes", matching
    // rbCode being selected at the end.
    setupCodeNameCriteriaCombo( true );
    cbAssetType.setSelectedIndex( 0 );
    cbCodeName.setSelectedIndex( 0 );
    cbRestrictToClient.setSelectedIndex( 0 );
    cbControlledBy.setSelectedIndex( 0 );
    edCriteria.setText( "" );
    rbCode.setSelected( true );
  }




  /**
   * Only the search options are reset; the table keeps its current rows.
   */
  void pbReset_actionPerformed(ActionEvent e)
  {
    resetSearchCriteria();
  }

  /**
   * Filters and decorates the list it is given in place before copying it into the table model, so
   * the caller's list is changed too.
   */
  public void setSearchResults( List privateAssets ) {
    // Walks backwards so removing index i does not shift the elements still to be checked; for
    // example with 3 items, removing index 2 leaves 0 and 1 untouched.
    for(int i=privateAssets.size()-1; i>=0; i--) {
      if (privateAssets.get(i) instanceof AssetData && isExcludedAssetType((AssetData)privateAssets.get(i))) {
        privateAssets.remove(i);
      }
    }
    for (final Object object : privateAssets) {
      if (object instanceof AssetData) {
        final AssetData asset = (AssetData) object;
        String id = asset.getClientId();
        // Blank or missing client ids are left as they are; otherwise the id is replaced by what
        // the resolver returns and the search name is looked up from the original id.
        if (id != null && id.trim().length() > 0) {
          asset.setClientId(clientResolver.getClientID(id));
          asset.setClientSearchName(clientResolver.getClientSearchName(id));
        }
        id = asset.getControlledBy();
        // A controlled-by id of "0" or empty counts as no controller and becomes an empty string;
        // any other id is replaced by the resolver's user name.
        if (id != null && id.length() > 0 && !id.equals("0")) {
          asset.setControlledBy(clientResolver.getUserName(id));
        } else {
          asset.setControlledBy("");
        }
      }
    }

    // The model's rows are replaced, not merged, so earlier results disappear.
    moTableModel.instances().clear();
    if (privateAssets != null)
    {
      moTableModel.instances().addAll(privateAssets);
    }
    // With no rows the placeholder becomes row 0; clearing mbTaskFinished lets the new
    // NoAssetFlasher loop until the next key press, option change or search sets it again.
    if (moTableModel.getRowCount() == 0 )
    {
      System.out.println("Setting up no asset row");
      moTableModel.instances().add(moNoAssetRow);
      mbTaskFinished = false;
      new Thread( new NoAssetFlasher() ).start();
    }
    moTableModel.fireTableDataChanged();
  }


  /**
   * Set false when a search starts and true by actionPerformed; the Progressor thread polls it to
   * know when to stop.
   */
  private boolean mbSearchFinished = false;
  /**
   * A double-click on a real row stores a PrivateAssetData copy of it and hides the dialog, which
   * ends the blocking selectAsset or startSearch call.
   */
  private void tableMouseClick( MouseEvent e )
  {
    // Single clicks are ignored here; they only move the table selection for the Select button.
    if (e.getClickCount() == 2)
    {
      Point oPoint = e.getPoint();
      int iRow = moTable.rowAtPoint( oPoint );
      System.out.println("select row by mouse click " + iRow);
      moSelectedAssetData = null;
      // rowAtPoint gives -1 below the last row, so such clicks leave the selection null and the
      // dialog open.
      if (iRow >= 0)
      {
        if ( moTableModel.instances().get( iRow ) instanceof AssetData)
        {
          AssetData asset = (AssetData) moTableModel.instances().get( iRow );
          // AssetData rows are converted field by field into a new PrivateAssetData, so the caller
          // receives a separate object rather than the table's row.
          moSelectedAssetData = new PrivateAssetData(asset.getUID(),
                                                     asset.getCode(), asset.getName(), asset.getType(), asset.getDescription(),
                                                     asset.getClientId(), asset.getClientSearchName(), asset.getPriceType(), asset.getQuantityType(), asset.getControlledBy());
        }
        else
        {
          // Non-AssetData rows are PrivateAssetData, including the placeholder row, which is not
          // returned: the dialog stays open.
          moSelectedAssetData = (PrivateAssetData) moTableModel.instances().get(iRow);
        }
        if (moSelectedAssetData == moNoAssetRow)
          moSelectedAssetData = null;
        else
          setVisible( false );
      }
    }
  }
  /**
   * Header clicks sort by the clicked column: a single click calls sortTable on the model's list
   * and then refreshes the whole table.
   */
  public void mouseClicked( MouseEvent e )
  {
    if (e.getClickCount() == 1)
    {
      Point oPoint = e.getPoint();
      int column = moTable.columnAtPoint(oPoint);
      sortTable(column, moTableModel.instances());
      moTableModel.fireTableDataChanged();
    }
  }

  public void mousePressed( MouseEvent e )
  {
  }

  public void mouseReleased( MouseEvent e )
  {
  }

  public void mouseEntered( MouseEvent e )
  {
  }

  public void mouseExited( MouseEvent e )
  {
  }

  /**
   * Sorts the list the table model holds, in place, with the shared comparator set to the chosen
   * column.
   */
  private void sortTable(int column, List instances )
  {
    assetSorter.setSortColumn(column);
    Collections.sort(instances, assetSorter);
  }

  /**
   * Replaces every entry, including the "All Asset Types" sentinel, so afterwards the first
   * restricted type is selected and always passed to the search; a null or empty list leaves the
   * combo unchanged.
   */
  public void restrictAssetTypes( List<AssetTypeData> restrictedAssetTypes ) {
    if (restrictedAssetTypes != null && !restrictedAssetTypes.isEmpty()) {
      cbAssetType.removeAllItems();
      addInstances( cbAssetType, restrictedAssetTypes );
      cbAssetType.setSelectedIndex(0);
    }
  }

  /**
   * Accumulates across excludeAssetTypes calls and is checked against each result list in
   * setSearchResults.
   */
  private List<AssetTypeData> exclusions = new ArrayList<AssetTypeData>();
  /**
   * Removes matching types from the combo and also remembers them so that results of those types
   * are filtered out later.
   */
  public void excludeAssetTypes( List<AssetTypeData> excludedAssetTypes ) {
    if (excludedAssetTypes != null && !excludedAssetTypes.isEmpty()) {
      for (AssetTypeData  assetTypeData: excludedAssetTypes ) {
        // Runs backwards so removals do not shift unchecked items, and stops before index 0, which
        // normally holds the sentinel String that the cast would reject.
        for (int j = cbAssetType.getItemCount()-1; j>0; j-- ) {
          if (((AssetTypeData)cbAssetType.getItemAt(j)).getUID().equals(assetTypeData.getUID())){
              cbAssetType.removeItemAt(j);
            }
        }
      }
      exclusions.addAll(excludedAssetTypes);
    }
  }

  /**
   * Types are matched by UID rather than by object identity; an asset with no type is never
   * excluded.
   */
  private boolean isExcludedAssetType( AssetData assetData ) {
    AssetTypeData type = assetData.getType();
    if (type != null) {
      for ( AssetTypeData exclType : exclusions ) {
        if (exclType.getUID().equals(type.getUID())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Blinks the placeholder row by switching its name between the message and an empty string every
   * 500 ms, a full on-off cycle of one second, until mbTaskFinished is set.
   */
  private class NoAssetFlasher implements Runnable
  {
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
        // Only row 0 is refreshed because the placeholder is the sole row whenever this thread is
        // started.
        moTableModel.fireTableRowsUpdated( 0, 0 );
        try
        {
          Thread.currentThread().sleep( 500 );
        }
        catch (Exception e)
        {}
      }
      // Removed by identity, so only the placeholder leaves the list even if new results were
      // loaded meanwhile.
      moTableModel.instances().remove( moNoAssetRow );
      moTableModel.fireTableRowsUpdated( 0, 0 );
    }
  }

  /**
   * Current search; actionPerformed reads its exception and results, so it must be the task that
   * was started last.
   */
  private PrivateAssetSearchTask moSearchTask = null;
  /**
   * Turns the options into task arguments, then starts the progress and search threads; the search
   * runs off the event thread and its results arrive through actionPerformed.
   */
  void pbSearch_actionPerformed(ActionEvent oEvent)
  {
    AssetTypeData oAssetType;
    AdvisorUserData restrictToClient;
    AdvisorUserData controlledBy;

    // Stops any placeholder blinking left from an earlier empty result before the new search
    // begins.
    mbTaskFinished = true;
    oAssetType = null;
    restrictToClient = null;
    controlledBy = null;
    // The sentinel String fails this test, so "All Asset Types" becomes a null type, meaning no
    // type restriction.
    if (cbAssetType.getSelectedItem() instanceof AssetTypeData)
      oAssetType = (AssetTypeData) cbAssetType.getSelectedItem();
    // turn the Code/Name criteria into a wildcard pattern
    String sCriteria = edCriteria.getText().trim();
    // Code mode, index 2 (Contains): the text is wrapped in wildcards, so ABC becomes *ABC*.
    if (rbCode.isSelected() == true && cbCodeName.getSelectedIndex() > 1)
    {
      sCriteria = "*" + sCriteria + "*";
    }
    else if (rbCode.isSelected() == true && cbCodeName.getSelectedIndex() > 0)
    {
      // Code mode, index 1 (Starts With): ABC becomes ABC*; index 0 (All Codes) falls through and
      // the text is sent unchanged.
      sCriteria = sCriteria + "*";
    }
    else if (rbName.isSelected() == true && sCriteria.indexOf("*") == -1)
    {
      // In Name mode, index 0 is Starts With (SMITH becomes SMITH*) and index 1 is Contains
      // (*SMITH*); text that already has a * is sent as typed.
      if (cbCodeName.getSelectedIndex() == 0)
      {
        sCriteria = sCriteria + "*";
      }
      else
      {
        sCriteria = "*" + sCriteria + "*";
      }
    }
    // Index 0 is the sentinel, so client and controller stay null unless a real entry is chosen;
    // real entries must be AdvisorUserData or the cast fails.
    if (cbRestrictToClient.getSelectedIndex() > 0)
    {
      restrictToClient = (AdvisorUserData) cbRestrictToClient.getSelectedItem();
    }
    if (cbControlledBy.getSelectedIndex() > 0)
    {
      controlledBy = (AdvisorUserData) cbControlledBy.getSelectedItem();
    }
    // The wait cursor lasts only until the finally block below, right after the threads start;
    // Progressor sets its own wait cursor for the length of the search.
    Cursor oCursor = moGUI.getCursor();
    moGUI.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    try
    {
      moSearchTask = new PrivateAssetSearchTask(sCriteria, rbName.isSelected(), oAssetType,
                                                restrictToClient, controlledBy, companyId, this);
      // Cleared before the threads start so Progressor cannot see a stale true from the previous
      // search and quit at once.
      mbSearchFinished = false;
      disableButtons( true);
      // Progressor starts first so the progress display is running by the time the search thread
      // does work.
      new Thread(new Progressor()).start();
      new Thread(moSearchTask).start();
    }
    catch (Exception e)
    {
      handleError(e);
    }
    finally
    {
      moGUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * All four buttons are switched together; the search disables them and actionPerformed enables
   * them again.
   */
  private void disableButtons( boolean bDisable)
  {
    pbSearch.setEnabled( !bDisable );
    pbSelect.setEnabled( !bDisable );
    pbClose.setEnabled( !bDisable );
    pbReset.setEnabled( !bDisable );
  }


  /**
   * Non-null only while a search is showing progress; hideProgressBar uses null to know there is
   * nothing to remove.
   */
  private JProgressBar moProgressBar = null;
  /**
   * Adds an indeterminate bar beneath the progress label, capped at 10 pixels high.
   */
  public void showProgressBar()
  {
    moProgressBar = new JProgressBar(0, 100);
    moProgressBar.setIndeterminate( true );
    paProgress.add(moProgressBar, BorderLayout.SOUTH);
    Dimension oSize = new Dimension(moProgressBar.getPreferredSize().width, 10);
    moProgressBar.setPreferredSize(oSize);
    moProgressBar.setMaximumSize(oSize);
    moProgressBar.setVisible(true);
  }

  /**
   * Safe to call more than once: after the first call the field is null and later calls do
   * nothing.
   */
  public void hideProgressBar()
  {
    if (moProgressBar != null)
    {
      moProgressBar.setVisible(false);
      paProgress.remove(moProgressBar);
      moProgressBar = null;
    }
  }

  /**
   * Uses the table's selected row rather than a mouse position; with no row selected, or only the
   * placeholder, it asks the user to pick an asset and keeps the dialog open.
   */
  void pbSelect_actionPerformed(ActionEvent e)
  {
    int iRow = moTable.getSelectedRow();
    moSelectedAssetData = null;
    if (iRow >= 0)
    {
      if ( moTableModel.instances().get( iRow ) instanceof AssetData)
      {
        AssetData asset = (AssetData) moTableModel.instances().get( iRow );
        moSelectedAssetData = new PrivateAssetData(asset.getUID(),
                                                   asset.getCode(), asset.getName(), asset.getType(), asset.getDescription(),
                                                   asset.getClientId(), asset.getClientSearchName(), asset.getPriceType(), asset.getQuantityType(), asset.getControlledBy());
      }
      else
      {
        moSelectedAssetData = (PrivateAssetData) moTableModel.instances().get(iRow);
      }
      // The placeholder is never returned to the caller, so choosing it counts as no selection.
      if (moSelectedAssetData == moNoAssetRow)
        moSelectedAssetData = null;
      else
        setVisible( false );
    }
    if (moSelectedAssetData == null || moSelectedAssetData == moNoAssetRow)
      JOptionPane.showMessageDialog( this, "Please select an Asset" );
  }

  /**
   * Rebuilds the Code/Name combo to match the chosen radio; the combo's indexes change meaning
   * with the mode, so it must be rebuilt on every switch.
   */
  void rb_actionPerformed(ActionEvent e)
  {
    setupCodeNameCriteriaCombo( e.getActionCommand().equals( "Code" ) );
  }

  /**
   * Hides without setting a selection, so the blocking call that showed the dialog returns null.
   */
  void pbClose_actionPerformed(ActionEvent e)
  {
    setVisible( false );
  }




  /**
   * Replaced with translated text by internationalize and blinked by Progressor.
   */
  private String msProgressMessage = "Searching";
  /**
   * Stop signal for NoAssetFlasher; set by edits, option changes and new searches, cleared only
   * when an empty result starts the flasher.
   */
  private boolean mbTaskFinished = false;
  /**
   * Points at the dialog itself once setupGUI runs; used for cursor changes from the inner
   * Progressor thread.
   */
  private PrivateAssetSearchDialog moGUI = null;
  /**
   * Blinks the progress message every 500 ms beside an indeterminate bar until actionPerformed
   * sets mbSearchFinished, then removes the bar and clears the label.
   */
  private class Progressor implements Runnable
  {
    public void run()
    {
      String sText;

      moGUI.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      try
      {
        sText = "";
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
            Thread.currentThread().sleep(500);
          }
          catch (Exception e)
          {}
        }
        hideProgressBar();
        laProgress.setText("");
      }
      finally
      {
        // The finally restores the default cursor even if showing or hiding the bar throws.
        moGUI.setCursor(Cursor.getDefaultCursor() );
      }
    }
  }

  /**
   * Looks up display text for an identifier through the shared Translator.
   */
  private static String translate( String sIdentifier )
  {
    return Translator.translate( sIdentifier );
  }

  /**
   * Runs after jbInit, so these texts overwrite the English ones set there.
   */
  private void internationalize()
  {
    laCriteria.setText( translate( "LAB0251" ) );
    rbCode.setText( translate( "LAB0049" ) );
    rbName.setText( translate( "LAB0138" ) );
    pbSearch.setText( translate( "LAB0189" ) );
    laAssetType.setText( translate( "LAB0026" ) );
    laRestrictToClient.setText( translate( "LAB1602" ) );
    laControlledBy.setText( translate( "LAB1604" ) );
    pbClose.setText( translate( "LAB0029" ) );
    pbReset.setText( translate( "LAB0254" ) );
    pbSelect.setText( translate( "LAB0255" ) );
    msProgressMessage = translate( "LAB0256" );
  }

  /**
   * Etched border created in jbInit and applied to the table's scroll pane.
   */
  private Border border1;
}
