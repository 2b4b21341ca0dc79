/*
 * Builds a Swing panel for importing a movement file: the user picks a file, then an
 * ImportCriteria format is taken directly when exactly one format matches, or chosen in a dialog.
 * The chosen format's AbstractM2Import task decides which detail inputs are shown: client,
 * account, currency, date, the unknown-accounts checkbox and the client-reference radios.
 * selectFileFormat applies that visibility, enables the inputs, fills the format labels and
 * rebuilds the focus traversal policy. Combo and date listeners then call checkZoneCComlpletion,
 * which enables Import only when every visible input has a value. The listener passed to setup
 * performs the import and reads its inputs back through the getters.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.CountryData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.file_chooser.FileChooserDialog;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class ImportPanel extends JPanel
{

  /**
   * paDetails fills the BorderLayout centre; paSunken sits inside it at column 2, spanning three
   * rows with a lowered bevel, and holds the format labels and every detail input.
   */
  JPanel paDetails = new JPanel();
  JPanel paSunken  = new JPanel();

  GridBagLayout gblDetails = new GridBagLayout();
  JLabel  laCountry      = new JLabel();
  JLabel  laFileFormat   = new JLabel();
  JButton pbFormats      = new JButton( "Available Import Files" );
  JButton pbXRefs        = new JButton( "Bank Link X Refs" );

  JLabel       laClientRef      = new JLabel( "Client Reference" );
  JRadioButton rbM2ClientID     = new JRadioButton( "m2 Client ID" );
  JRadioButton rbOriginClientID = new JRadioButton( "Account Client Ref" );
  ButtonGroup  bgRadios = new ButtonGroup();

  JLabel laClient = new JLabel();
  M2ComboBox cbClient = new M2ComboBox();
  JLabel laAccount = new JLabel();
  M2ComboBox cbAccount = new M2ComboBox();
  /**
   * Read through getExcludeUnknownAccounts, which ignores its state while it is hidden.
   */
  private JCheckBox ckUnknownAccounts = new JCheckBox("Exclude Bank Accounts Unknown to m2");
  JLabel laCurrency = new JLabel();
  M2ComboBox cbCurrency = new M2ComboBox();
  private final JButton pbDatePicker   = new JButton("   ");
  /**
   * The picker button is handed to the date field's constructor; this class's own listener on the
   * button does nothing, and the button is made unfocusable in jbInit.
   */
  private final DateTextField edDate   = new DateTextField(pbDatePicker);
  private final JLabel laDate          = new JLabel("Date");
  /**
   * The two filler labels take part in the normalizeComponents groups with the combos and labels;
   * laComboFiller also carries the 1.0 horizontal weight of row 0.
   */
  JLabel laComboFiller = new JLabel("");
  JLabel laLabelFiller = new JLabel("");
  /**
   * Returns the panel to its no-file state: file and format forgotten, placeholder labels
   * restored, detail inputs cleared and hidden. loadImportClasses does work only on its first
   * call.
   */
  public void clear()
  {
    loadImportClasses();
    moFileFormat = null;
    moFile = null;
    tfFileName.setText( "" );
    defaultFormatLabels();

    enableZoneB( false );
    enableZoneC( false );

    hideDetails( true );
  }

  /**
   * moDefaultPolicy is built lazily by getDefaultFocusPolicy; moDynamicPolicy is rebuilt on every
   * selectFileFormat call.
   */
  private GenericFocusPolicy moDefaultPolicy = null;
  private GenericFocusPolicy moDynamicPolicy = null;
  /**
   * Null until a format is chosen, and null again after clear or when the format dialog yields
   * nothing.
   */
  public ImportCriteria getImportFormat()
  {
    return moFileFormat;
  }

  /**
   * Lower bound that hideDetails applies to paSunken's preferred height.
   */
  private int miSunkenHeight = 0;
  /**
   * Order matters: jbInit builds the layout, internationalize then overwrites its English texts,
   * and the combos are filled before enableZoneC(false) clears their selections. Any exception is
   * printed and construction continues.
   */
  public ImportPanel(ActionListener oFinishAction)
  {
    System.out.println("ImportPanel constructor starts");
    try
    {
      moFinishAction = oFinishAction;
      jbInit();
      internationalize();

      bgRadios.add( rbM2ClientID );
      bgRadios.add( rbOriginClientID );

      // Measured before any hideDetails call, while all detail inputs except the client-reference
      // controls are still visible, so it is the full height.
      miSunkenHeight = paSunken.getPreferredSize().height;

      setupZoneB();
      setupZoneC();
      enableZoneB(false);
      enableZoneC(false);

      pbImportNow.setEnabled(false);

      GUIManager.normalizeComponents( new JComponent[]{cbAccount, cbClient, cbCurrency, pbFormats, laComboFiller, pbXRefs} );
      GUIManager.normalizeComponents( new JComponent[]{laAccount, laClient, laCurrency, laLabelFiller} );
      GUIManager.normalizeComponents( new JComponent[]{pbSelectFile, pbImportNow} );

      GUIManager.setPreferredWidth( tfFileName, 200 );
      GUIManager.setMinimumWidth( tfFileName, 200 );
      GUIManager.setMinimumWidth( pbImportNow, pbImportNow.getPreferredSize().width );
      // Taken after the file name field has its 200-pixel width and the groups are normalized, so
      // the panel cannot be laid out smaller than this first layout.
      setMinimumSize( getPreferredSize() );
      GUIManager.setMaximumWidth( pbSelectFile, pbSelectFile.getPreferredSize().width );
      GUIManager.setMaximumWidth( pbCloseImport, pbCloseImport.getPreferredSize().width );
      GUIManager.setMinimumWidth( pbSelectFile, pbSelectFile.getPreferredSize().width );
      GUIManager.setMinimumWidth( pbCloseImport, pbCloseImport.getPreferredSize().width );
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    System.out.println("ImportPanel constructor completes");
  }


  /**
   * Called by the Close button with that button's own event.
   */
  ActionListener moFinishAction = null;



  /**
   * Placeholder texts shown while no format is chosen; these two labels are not covered by
   * internationalize.
   */
  private void defaultFormatLabels()
  {
    laCountry.setText( "Bank / Broker - Country" );
    laFileFormat.setText( "File Format" );
  }

  /**
   * Several inputs share grid cells: laClient and laDate share (1,1); cbClient, edDate,
   * pbDatePicker and rbM2ClientID share (2,1); cbAccount and rbOriginClientID share (2,2).
   * Visibility set in selectFileFormat decides which one shows in each cell.
   */
  void jbInit() throws Exception
  {
    GUIManager.setPreferredWidth( edDate, 120);

    // Makes the picker button square, with its side equal to the date field's height.
    int     iWidth = edDate.getPreferredSize().height;
    pbDatePicker.setPreferredSize( new Dimension( iWidth, iWidth ) );

    this.setLayout(borderLayout1);
    paDetails.setLayout(gblDetails);
    laClient.setText( "Client" );
    laAccount.setText( "Account" );
    laCurrency.setText( "Currency" );

    defaultFormatLabels();

    pbCloseImport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moFinishAction.actionPerformed(e);
      }
    });

    cbClient.addItemListener
    (
      new ImportPanel_cbClient_itemAdapter(this)
    );

    cbClient.addActionListener
    (
      new ImportPanel_cbClient_actionAdapter(this)
    );

    pbSelectFile.setText( "Select File" );
    pbSelectFile.addActionListener(new ImportPanel_pbSelectFile_actionAdapter(this));
    // Display only; pbSelectFile_actionPerformed writes the chosen file's name here.
    tfFileName.setEnabled( false );
    tfFileName.setEditable( false );
    tfFileName.setText( "" );
    pbImportNow.setText( "Import" );

    this.add(paDetails, BorderLayout.CENTER);

    paSunken.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
    paSunken.setLayout( new GridBagLayout() );
    // gridheight 3 lets the sunken panel span the rows of the left-hand Select File, file name and
    // Close controls.
    paDetails.add( paSunken, new GridBagConstraints( 2, 0, 1, 3, 1.0, 0.0
                                                     ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                                     new Insets( 5, 5, 5, 5 ), 0, 0 ) );

    paSunken.add( laCountry, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laFileFormat, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laLabelFiller, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laClient, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laDate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laAccount, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laCurrency, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0));
    paSunken.add( laComboFiller, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 4, 5), 0, 0));
    // Spans columns 1–2 of row 0, on top of laLabelFiller, laComboFiller and laClientRef; only one
    // of these is meant to be visible at a time.
    paSunken.add
    (
       ckUnknownAccounts
      ,new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 5), 0, 0)
    );
    paSunken.add
    (
      cbClient
      ,new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 4, 5), 0, 0)
    );
    paSunken.add
    (
      edDate
      ,new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 4, 5), 0, 0)
    );

    // the date picker button shares the date field's cell, placed just right of the field
    int      iLeftPos =  10 + edDate.getPreferredSize().width;
    paSunken.add
    (
      pbDatePicker
     ,new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, iLeftPos, 4, 5), 0, 0)
    );

    paSunken.add
    (
      cbAccount,
      new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 4, 5), 0, 0)
    );
    paSunken.add
    (
      cbCurrency
      ,new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
                              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 10, 5), 0, 0)
    );

    // Keyboard traversal skips the picker button.
    pbDatePicker.setFocusable(false);
    // The client-reference controls start hidden; setupM2Import shows them only for an M2Import
    // format outside the owner version.
    laClientRef.setVisible( false );
    rbM2ClientID.setVisible( false );
    rbOriginClientID.setVisible( false );

    paSunken.add
    (
      laClientRef,
      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 4, 5), 0, 0)
    );

    paSunken.add
    (
      rbM2ClientID,
      new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 4, 5), 0, 0)
    );

    paSunken.add
    (
      rbOriginClientID,
      new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 10, 5), 0, 0)
    );

    paDetails.add
    (
      pbSelectFile,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 4, 40), 0, 0)
    );

    paDetails.add
    (
      tfFileName,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 4, 40), 0, 0)
    );

    paDetails.add
    (
      pbCloseImport,
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 4, 40), 0, 0)
    );

    paDetails.add
    (
      pbFormats,
      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 5, 4, 5), 0, 0)
    );
    paDetails.add
    (
      pbXRefs,
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                             ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 5, 4, 5), 0, 0)
    );

    // Column 6 places Import to the right of the sunken panel; the empty columns 3–5 take no
    // width.
    paDetails.add
    (
      pbImportNow,
      new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0
                              ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 4, 5), 0, 0)
    );
    pbFormats.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent oEvent)
        {
          // true makes the dialog list every known format, even when no file has been picked.
          selectFileFormat(true);
        }
      }
    );

    pbXRefs.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent oEvent)
        {
          maintainXRefs();
        }
      }
    );

    pbDatePicker.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
      }
    });
  }

  /**
   * Each call adds one more listener to Import; the listener reads the panel's state through the
   * getters below.
   */
  public void setup( ActionListener oImportActionListener )
  {
    pbImportNow.addActionListener(oImportActionListener);
  }

  public File getFile()
  {
    return moFile;
  }
  /**
   * Casts whatever the combo currently holds; after enableZoneC(false) the selection has been set
   * to null.
   */
  public QuikOwnerData getOwner()
  {
    return ( QuikOwnerData) cbClient.getSelectedItem();
  }
  public AccountData getAccount()
  {
    return (AccountData) cbAccount.getSelectedItem();
  }
  public CurrencyData getCurrency()
  {
    return ( CurrencyData ) cbCurrency.getSelectedItem();
  }

  /**
   * checkZoneCComlpletion uses the same parse and requires a non-null result whenever the date
   * field is visible.
   */
  public Date getDate()
  {
    return M2Formatter.parseDateString( edDate.getText() );
  }

  public boolean getExcludeUnknownAccounts()
  {
    // A hidden checkbox reports false, whatever its previous selection was.
    if ( ckUnknownAccounts.isVisible() )
      return ckUnknownAccounts.isSelected();
    return false;
  }

  /**
   * selectFileFormat selects rbM2ClientID each time a format is chosen, so this stays true unless
   * the user picks the other radio, even while both radios are hidden.
   */
  public boolean getUseM2ClientID()     { return rbM2ClientID.isSelected(); }

  public void setImportResultMessage(String sMessage)
  {
  }

////////////////////////////////////////////////////////////////////////////////
//
//  Constants
//
////////////////////////////////////////////////////////////////////////////////

    private CountryData   moAustralia   = null;
    /**
     * Set in setupZoneC by looking up the currency code.
     */
    private CurrencyData  moAUD         = null;

    private CountryData   moSwitzerland   = null;

    /**
     * cbClient_actionPerformed compares the format name against UBS_CONNECT_TRANS and
     * CSDIRECT_NET.
     */
    private static final String QUICKEN = "Quicken";
    private static final String CSDIRECT_NET = "CS-DirectNet";
    private static final String SUISSE_BANK = "Credit Suisse";
    private static final String UBS_CONNECT_TRANS = "UBS-ConnectTrans";
    private static final String UBS_BANK = "UBS";
    private static final String COMMONWEALTH_BANK = "Commonwealth Bank";


  private void setupZoneB()
  {

  }

  /**
   * Fills the client and currency combos once from QuikOwnerData.get and CurrencyData.getAll. It
   * then attaches a single listener that re-checks completeness whenever the client, account or
   * currency combo fires an action.
   */
  private void setupZoneC()
  {
    List  oOwners = QuikOwnerData.get();
    int   iOwner;

    for (iOwner=0; iOwner < oOwners.size(); iOwner++)
      cbClient.addItem( oOwners.get( iOwner));

    List oCurrencies = CurrencyData.getAll();
    int  iCurrency;
    for  (iCurrency=0; iCurrency<oCurrencies.size(); iCurrency++)
      cbCurrency.addItem( oCurrencies.get( iCurrency));

    moAUD = CurrencyData.getByCode( "AUD" );

    ActionListener oZoneCListener =
      new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          checkZoneCComlpletion();
        }
      };

    cbClient.addActionListener( oZoneCListener );
    cbAccount.addActionListener( oZoneCListener );
    cbCurrency.addActionListener( oZoneCListener );
    edDate.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusGained( FocusEvent oEvent )
      {
      }

      @Override
      public void focusLost( FocusEvent oEvent )
      {
        // The date is validated first, so the completeness check that follows reads the field's
        // validated text.
        edDate.validateDate();
        checkZoneCComlpletion();
      }
    });
  }


  private void checkZoneBComlpletion()
  {
    boolean  bComplete = true;

    enableZoneC( bComplete );
  }


  /**
   * Import is enabled only when a format is chosen and each visible input has a value; hidden
   * inputs are skipped. For example, a format that needs only an account and a date enables Import
   * once an account is selected and the date text parses, with the client combo ignored.
   */
  private void checkZoneCComlpletion()
  {
    boolean bComplete = moFileFormat != null;

    if  (bComplete)
    {
      if  (cbAccount.isVisible())
       bComplete = bComplete && cbAccount.isItemSelected();

      if ( cbClient.isVisible() )
      {
        bComplete = bComplete && cbClient.isItemSelected();
      }

      if ( cbCurrency.isVisible() )
        bComplete = bComplete && cbCurrency.isItemSelected();

      // When the client-reference radios are visible one of them must also be selected.
      if ( rbM2ClientID.isVisible() )
        bComplete = bComplete && ( rbM2ClientID.isSelected() || rbOriginClientID.isSelected() );

      if ( edDate.isVisible() )
        bComplete = bComplete && M2Formatter.parseDateString(edDate.getText()) != null;
    }

    pbImportNow.setEnabled(bComplete);
  }

  /**
   * While zone C is enabled, the currency combo is enabled only when this is false; defaultZoneB
   * resets it to false.
   */
  private boolean  mbCurrencyDisableValue = false;

  /**
   * Re-enables the currency combo and clears the client, account and checkbox choices. Any
   * exception in those steps is reported in a message dialog and printed.
   */
  private void defaultZoneB() {
    String   sFormat = moFile.getName();

    try {
      GUIManager.disable( cbCurrency, false );
      mbCurrencyDisableValue = false;
      cbClient.setSelectedItem( null );
      cbAccount.setSelectedItem( null );
      ckUnknownAccounts.setSelected(false);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "An error occurred while parsing the import file.");
      e.printStackTrace();
    }
  }

  /**
   * true runs defaultZoneB; false changes nothing.
   */
  private void enableZoneB(boolean bEnabled)
  {
    if  (bEnabled)
      defaultZoneB();
  }

  /**
   * Enabling leaves the currency combo disabled while mbCurrencyDisableValue is set. Disabling
   * also clears every selection and the date, so the next format starts from empty inputs. Import
   * is set straight to the flag, which is why selectFileFormat runs checkZoneCComlpletion
   * afterwards.
   */
  private void enableZoneC(boolean bEnabled)
  {
    cbClient.setEnabled(bEnabled);
    cbAccount.setEnabled(bEnabled);
    ckUnknownAccounts.setEnabled(bEnabled);
    edDate.setEnabled( bEnabled );

    if (bEnabled)
      cbCurrency.setEnabled( ! mbCurrencyDisableValue );
    else
      cbCurrency.setEnabled(false);

    pbImportNow.setEnabled(bEnabled);

    if  (!bEnabled)
    {
      cbClient.setSelectedItem(null);
      cbAccount.setSelectedItem(null);
      ckUnknownAccounts.setSelected(false);
      cbCurrency.setSelectedItem(null);
      edDate.setText( "" );
    }
  }

  /**
   * A fixed list that includes every input whether visible or not, unlike createFocusPolicy.
   */
  public ComponentHolder getFocusComponents()
  {
    ComponentHolder     oResult = new ComponentHolder();
    oResult.add(pbSelectFile);
    oResult.add(ckUnknownAccounts);
    oResult.add(edDate);
    oResult.add(cbClient);
    oResult.add(cbAccount);
    oResult.add(cbCurrency);
    oResult.add(pbImportNow);

    return oResult;
  }

////////////////////////////////////////////////////////////////////////////////
//
//  IMPLEMENTATION
//
////////////////////////////////////////////////////////////////////////////////


  private File   moFile = null;

  BorderLayout borderLayout1 = new BorderLayout();
  JButton pbSelectFile = new JButton();
  JTextField tfFileName = new JTextField();
  JButton pbCloseImport = new JButton("Close");

  FileChooserDialog moFileChooserDialog;

  void cbClient_itemStateChanged(ItemEvent e)
  {
  }

  /**
   * Rebuilds the account list for the selected owner from its "Deposit" accounts. The current
   * account is dropped first, so the completeness check needs a new account choice. When sFormat
   * names UBS-ConnectTrans or CS-DirectNet, cash-only accounts are left out. A null owner leaves
   * the list empty.
   */
  void cbClient_actionPerformed(ActionEvent e)
  {
    QuikOwnerData oOwner = (QuikOwnerData) cbClient.getSelectedItem();

    cbAccount.removeAllItems();

    String        sFormat = "";
    boolean       bInvestAccountsOnly = false;
    if (sFormat != null) {
      bInvestAccountsOnly = (sFormat.equals(UBS_CONNECT_TRANS) || sFormat.equals(CSDIRECT_NET));
    }
    if  (oOwner != null)
    {
      List oAccounts = oOwner.getAccounts( "Deposit" );

      for ( int i=0; i<oAccounts.size(); i++ )
      {
        AccountData oAccount = ( AccountData ) oAccounts.get( i );
        if ( !bInvestAccountsOnly || !oAccount.isCashOnlyAccount() )
          cbAccount.addItem( oAccount );
      }
    }
  }

  private Frame getParentFrame()
  {
    // Returns null when the panel is not inside a Frame.
    return (Frame) SwingUtilities.getAncestorOfClass( Frame.class, this );
  }

  /**
   * Created once against the enclosing Frame and re-centred each time it is fetched.
   */
  FileChooserDialog getFileChooserDialog()
  {
    if  (moFileChooserDialog == null)
      moFileChooserDialog=new FileChooserDialog(getParentFrame(), "Movement Import");
    GUIManager.centerInParent( moFileChooserDialog );
    return  moFileChooserDialog;
  }
  JFileChooser moJFileChooser = null;

  /**
   * Built once and reused. The Quicken filter accepts directories and any name ending in QIF in
   * any case; the check has no dot, so both "ACCOUNTS.qif" and "myqif" pass. The accept-all filter
   * is made active, so the Quicken filter is only an option in the list.
   */
  JFileChooser getJFileChooser()
  {
    if  (moJFileChooser == null)
    {
      // retry until the chooser is created; construction may fail with a NullPointerException
      while (moJFileChooser == null) {
        try {
          moJFileChooser = new JFileChooser();

        } catch (NullPointerException e) {
        }
      }
      FileFilter oQuickenFileFilter = new FileFilter()
      {
        public boolean accept(File oFile )
        {
          if  (oFile.isDirectory())
            return true;
          else
            return oFile.getName().toUpperCase().endsWith( "QIF" );
        }

        public String getDescription()
        {
          return "Quicken Files";
        }
      };

      moJFileChooser.addChoosableFileFilter( oQuickenFileFilter );
      moJFileChooser.setFileFilter(moJFileChooser.getAcceptAllFileFilter());
    }

    return  moJFileChooser;
  }

  JButton pbImportNow = new JButton();
  JButton Button69 = new JButton();
  JButton pb69 = new JButton();

  /**
   * The defaultImportDirectory system property sets the starting folder only when it names an
   * existing directory. Returns null unless the user approves a file; moJFileChooser can be read
   * directly here because getJFileChooser has already created it.
   */
  private File getFileFromDialog()
  {

    String sDir = System.getProperty("defaultImportDirectory");
    if ( sDir != null )
    {
      File oDir = new File(sDir);
      if ( oDir.exists() && oDir.isDirectory() )
      {
        getJFileChooser().setCurrentDirectory(oDir);
      }
    }

      int iResult = getJFileChooser().showOpenDialog( getParentFrame() );
      if ( iResult == JFileChooser.APPROVE_OPTION )
        return moJFileChooser.getSelectedFile();
      else
        return null;

  }

  void pbSelectFile_actionPerformed(ActionEvent e)
  {
    File  oFile = getFileFromDialog();

    // A cancelled dialog leaves the previous file and format untouched; a chosen file replaces
    // moFile and triggers automatic format matching.
    if  (oFile != null)
    {
      moFile = oFile;

      tfFileName.setText(moFile.getName());

      selectFileFormat(false);
    }
  }


  /**
   * moFileFormatDialog is built lazily on MovementEntryGUI's frame rather than on this panel's
   * ancestor; moFileFormat holds the current format, with null meaning none.
   */
  private ImportFileFormatDialog moFileFormatDialog = null;
  private ImportCriteria moFileFormat = null;
  private ImportFileFormatDialog getFileFormatDialog()
  {
    if  (moFileFormatDialog == null)
    {
      moFileFormatDialog = new ImportFileFormatDialog( MovementEntryGUI.getParentFrame() );
    }

    return  moFileFormatDialog;
  }


  /**
   * Set before the file is read, so a failed load is not retried on later clear calls.
   */
  private static boolean mbImportsLoaded = false;
  /**
   * Reads m2.imports from the working directory, one fully qualified class name per line, with
   * blank lines skipped. Each class is instantiated through its no-argument constructor and cast
   * to AbstractM2Import, so every listed class must extend it, and is told whether this is the
   * owner version. The first failure stops the loop and skips the remaining lines.
   */
  private static void loadImportClasses()
  {
    if ( !mbImportsLoaded )
    {
      mbImportsLoaded = true;

      String       sLine = "";

      try
      {
        FileReader     oFileReader = new FileReader("m2.imports");
        BufferedReader oBuffer     = new BufferedReader(oFileReader);

        sLine = oBuffer.readLine();
        try
        {
          while ( sLine != null )
          {
            if ( sLine.trim().length() > 0 )
            {
              Object oImport = Class.forName( sLine ).newInstance();
              ((AbstractM2Import)oImport).setIsOwnerVersion( MovementEntryService.getInstance().isOwnerVersion() );
            }

            sLine = oBuffer.readLine();
          }
        }
        finally
        {
          // Runs even when a listed class fails to load, so the file is closed before the outer
          // catch reports the error.
          oBuffer.close();
          oFileReader.close();
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        GUIManager.showM2MessageDialog( MovementEntryGUI.getInstance(), "The imports definition file (m2.imports) could not be located.  Some imports will not be available." );
      }
      catch (ClassNotFoundException e)
      {
        // sLine still holds the class name that failed.
        GUIManager.showM2MessageDialog( MovementEntryGUI.getInstance(), "An import definition cannot be found for " + sLine + ".  Please contact your system administrator.");
      }
      catch (Exception e)
      {
        GUIManager.showM2MessageDialog( MovementEntryGUI.getInstance(), "An unexpected error occurred while loading the imports definition file.  Please contact your system administrator.");
        e.printStackTrace();
      }
    }
  }

  private void maintainXRefs()
  {
    BankLinkXRefGUI.maintainXRefs();
  }

  /**
   * With bShowAllFormats false, only formats matching moFile are offered, and a single match is
   * taken without a dialog; zero or several matches open the dialog. For example, a file matching
   * two formats opens the dialog with the current format preselected, and the third argument says
   * whether a file is loaded. A chosen format configures the inputs; a null one resets the panel.
   */
  private void selectFileFormat(boolean bShowAllFormats)
  {
    List  oFormats;

    if  (bShowAllFormats)
      oFormats = AbstractM2Import.getImportCriteria();
    else
      oFormats = AbstractM2Import.getMatchingFormats( moFile );

    if  ((oFormats.size() == 1) && !bShowAllFormats)
      moFileFormat = (ImportCriteria) oFormats.get(0);
    else
    {
      getFileFormatDialog().show( oFormats, moFileFormat, moFile != null );
      moFileFormat = moFileFormatDialog.getSelectedInstance();
    }

    if (moFileFormat != null)
    {
      boolean bIsOwnerVersion = MovementEntryService.getInstance().isOwnerVersion();
      AbstractM2Import oImport = moFileFormat.getTask();
      hideDetails(false);

      rbM2ClientID.setSelected( true );

      ckUnknownAccounts.setVisible(oImport.requiresUnknownAccountsCheck());
      cbAccount.setVisible(oImport.requiresAccountSelection());
      // In the owner version the client combo is hidden and the default owner is selected
      // programmatically instead.
      cbClient.setVisible(oImport.requiresClientSelection() && ! bIsOwnerVersion );
      laClient.setVisible(oImport.requiresClientSelection() && ! bIsOwnerVersion );
      if ( bIsOwnerVersion )
        cbClient.setSelectedItem( QuikOwnerData.getDefaultOwner() );
      cbCurrency.setVisible(oImport.requiresCurrencySelection());
      edDate.setVisible( oImport.requiresDateSelection() );
      laDate.setVisible(oImport.requiresDateSelection() );
      pbDatePicker.setVisible(oImport.requiresDateSelection() );

      laAccount.setVisible(oImport.requiresAccountSelection());
      laCurrency.setVisible(oImport.requiresCurrencySelection());

      setupM2Import( oImport instanceof M2Import && ! bIsOwnerVersion );

      // Once a format is chosen the Select File button stops flashing.
      moFlasher.stopFlashing();
      // Import is disabled before enableZoneC(true), which itself enables it; completeness is
      // evaluated again once the date has been cleared below.
      pbImportNow.setEnabled(false);
      enableZoneC( true );

      // Focus goes to the first visible input, checked in this fixed order.
      if ( ckUnknownAccounts.isVisible() )
        ckUnknownAccounts.requestFocus();
      else if ( cbClient.isVisible() )
        cbClient.requestFocus();
      else if ( cbAccount.isVisible() )
        cbAccount.requestFocus();
      else if ( cbCurrency.isVisible() )
        cbCurrency.requestFocus();
      else if ( rbM2ClientID.isVisible() )
        rbM2ClientID.requestFocus();
      else if ( edDate.isVisible() )
        edDate.requestFocus();

      laCountry.setText( moFileFormat.getBankBrokerName() + " - " + moFileFormat.getCountryName() );
      laFileFormat.setText( moFileFormat.getFormatName() );

      // enableZoneC(true) does not clear the currency, so it is set explicitly here: preset from
      // the format when it has one, otherwise deselected with index -1.
      CurrencyData oCurrency = moFileFormat.getCurrency();
      if ( oCurrency != null )
      {
        cbCurrency.setSelectedItem( oCurrency );
      }
      else
      {
        cbCurrency.setSelectedIndex( -1 );
      }
      // Each new format starts with an empty date; the completeness check then runs against the
      // final state of the inputs.
      edDate.setText( "" );
      checkZoneCComlpletion();
    }
    else
    {
      // No format: the inputs are hidden and cleared, and the placeholder labels are restored.
      hideDetails( true );
      enableZoneB( false );
      enableZoneC( false );
      pbImportNow.setEnabled( false );
      defaultFormatLabels();
    }

    // Runs after visibility is settled, because the dynamic policy includes only visible inputs.
    createFocusPolicy();
  }

  /**
   * Built once from the three always-present buttons; requestFocus installs it.
   */
  public GenericFocusPolicy getDefaultFocusPolicy()
  {
    if ( moDefaultPolicy == null )
    {
      moDefaultPolicy = new GenericFocusPolicy();
      ComponentHolder oHolder = new ComponentHolder();
      oHolder.add( pbSelectFile );
      oHolder.add( pbCloseImport );
      oHolder.add( pbFormats );
      moDefaultPolicy.add( oHolder );
    }
    return moDefaultPolicy;
  }

  private void setupM2Import( boolean bShow )
  {
    laClientRef.setVisible( bShow );
    rbM2ClientID.setVisible( bShow );
    rbOriginClientID.setVisible( bShow );
  }

  @Override
  public void requestFocus()
  {
    MovementEntryGUI.getInstance().setFocusTraversalPolicy( getDefaultFocusPolicy() );
    super.requestFocus();
  }

  /**
   * Traversal runs Select File, Close and Formats, then the visible inputs (combos through their
   * edit fields), then Import and Close. The policy is installed on the main window as soon as it
   * is built.
   */
  private void createFocusPolicy()
  {
    moDynamicPolicy = new GenericFocusPolicy();
    ComponentHolder oHolder = new ComponentHolder();
    oHolder.add( pbSelectFile );
    oHolder.add( pbCloseImport );
    oHolder.add( pbFormats );
    if ( ckUnknownAccounts.isVisible() ) oHolder.add( ckUnknownAccounts );
    if ( cbClient.isVisible() ) oHolder.add( cbClient.getEditField() );
    if ( edDate.isVisible() ) oHolder.add( edDate );
    if ( cbAccount.isVisible() ) oHolder.add( cbAccount.getEditField() );
    if ( cbCurrency.isVisible() ) oHolder.add( cbCurrency.getEditField() );
    if ( rbM2ClientID.isVisible() ) oHolder.add( rbM2ClientID );
    if ( rbOriginClientID.isVisible() ) oHolder.add( rbOriginClientID );
    oHolder.add( pbImportNow );
    oHolder.add( pbCloseImport );
    moDynamicPolicy.add( oHolder );
    MovementEntryGUI.getInstance().setFocusTraversalPolicy( moDynamicPolicy );
  }

  /**
   * Also hides the format labels and, through setupM2Import(false), the client-reference controls;
   * selectFileFormat shows again only what the format needs.
   */
  private void hideDetails( boolean bHideDetails )
  {
    cbAccount.setVisible( !bHideDetails );
    ckUnknownAccounts.setVisible( !bHideDetails );
    cbClient.setVisible( !bHideDetails );

    edDate.setVisible( !bHideDetails );
    laDate.setVisible( !bHideDetails );
    pbDatePicker.setVisible( !bHideDetails );

    cbCurrency.setVisible( !bHideDetails );

    laAccount.setVisible( !bHideDetails );
    laClient.setVisible( !bHideDetails );
    laCurrency.setVisible( !bHideDetails );

    laCountry.setVisible( !bHideDetails );
    laFileFormat.setVisible( !bHideDetails );

    setupM2Import(false);

    // keep the sunken panel from shrinking below its initial height
    Dimension oSize = new Dimension( paSunken.getPreferredSize().width, Math.max( miSunkenHeight, paSunken.getPreferredSize().height ) );
    paSunken.setPreferredSize( oSize );
  }

  /**
   * Flashes pbSelectFile through startFlashing and stopFlashing.
   */
  private GrandMasterFlash  moFlasher = new GrandMasterFlash(pbSelectFile);

  public void startFlashing()
  {
    // Flashing starts only while no file has been picked.
    if (moFile == null)
      moFlasher.startFlashing();
  }


  public void stopFlashing()
  {
    moFlasher.stopFlashing();
  }

  private String translate( String sIdentifier )
  {
    return Translator.translate( sIdentifier );
  }

  /**
   * Replaces the English texts set in jbInit with Translator lookups by label identifier; it runs
   * after jbInit in the constructor so that the translated texts are the ones kept.
   */
  private void internationalize()
  {
      pbSelectFile.setText( translate( "LAB0364" ));
      pbCloseImport.setText(translate("LAB0046"));
      pbFormats.setText(translate("LAB0365"));
      laClientRef.setText(translate("LAB0366"));
      rbM2ClientID.setText(translate("LAB0367"));
      rbOriginClientID.setText( translate("LAB0368"));
      ckUnknownAccounts.setText(translate("LAB0369"));
      laDate.setText(translate("LAB0069"));
      laClient.setText(translate("LAB0038"));
      laAccount.setText(translate("LAB0002"));
      laCurrency.setText(translate("LAB0067"));
      pbImportNow.setText(translate("LAB0112"));
  }
}
