/*
 * Swing panel that builds suggested orders for one asset across a filtered group of clients and
 * lets the user edit the resulting grid before printing it. Startup builds the widgets and fills
 * the combos from CRMData, then a progress task reloads the client cache and applies default
 * selections. Choosing an asset triggers a market price lookup that fills in the estimated price
 * and its currency. Calculate Orders validates the form, fetches the matching clients and sends
 * one request through XMLHandler. GroupOrderUtil then splits the reply into grid rows and removed
 * rows, and the removed rows form a client pool: Delete moves grid rows back into it and Add moves
 * a pool entry into the grid, each time reprocessing the grid list.
 */
package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.LogUtils;
import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.MarketPriceData;
import com.ralbera.asset_components.MarketPriceSelectDialog;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.init.AppInitialization;
import com.ralbera.m2crm.init.AppInitializationException;
import com.ralbera.m2crm.movement_entry.data.AgentBankData;
import com.ralbera.m2crm.movement_entry.data.CountryData;
import com.ralbera.m2crm.movement_entry.data.InvestStrategyData;
import com.ralbera.m2crm.movement_entry.data.ManageMethodData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.m2crm.quikentrydata.SimpleClient;
import com.ralbera.m2crm.util.SilkUtils;
import com.ralbera.service_connection.M2ServiceConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The latest constructed instance is reachable through the static moGUI field. The progress dialog
 * and the parent frame cache are also static, so every instance shares them.
 */
public class GroupOrdersGUI extends JPanel implements 
  SilkConstants,
  AssetSearchListener,
  AssetSearchParent
{
  //**************************************************************************
  // CONSTRUCTORS
  //**************************************************************************

  public GroupOrdersGUI ()
  {
    // Stored before initGUI runs so that the static helpers getParentFrame and getInstance can
    // reach this panel. A later construction replaces it.
    moGUI = this;
    // initGUI reads strategies, manage methods, agent banks and currencies from this object, so it
    // must exist first. A non-numeric CRMUserUID property throws here, outside the try below, and
    // aborts construction. setup later replaces this object with a new one for the same user.
    moCRMData = new CRMData(getCRMUserUID());
    initGUI();

    // If starting the setup task fails, the exception is only printed; the panel is still built,
    // translated and centred.
    try
    {
      setup();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    // Runs after initGUI and replaces the English texts given to the components at declaration
    // with translated ones.
    internationalize();

    GUIManager.center(this);
    // Assigned last, so it is still null while initGUI and setup run; only selectMarketPrice uses
    // it, after an asset has been chosen.
    moMarketPriceDialog = new MarketPriceSelectDialog(new JFrame());
  }

  //**************************************************************************
  // ATTRIBUTES
  //**************************************************************************
  
  private static boolean mbInStartup = false;
  
  /**
   * Cache for getParentFrame. It stays null until the panel has been placed somewhere under a
   * JFrame.
   */
  private static JFrame moParentFrame = null;

  /**
   * Walks up the container chain from moGUI to the first JFrame ancestor and caches it. Returns
   * null when no instance exists or the panel is not yet inside a frame; in that case the next
   * call searches again.
   */
  public static JFrame getParentFrame()
  {
    if ((moParentFrame == null) && (moGUI != null))
    {
      for (Container oParent = moGUI.getParent();
           oParent != null; 
           oParent = oParent.getParent())
      {
        if (oParent instanceof JFrame)
        {
          moParentFrame = (JFrame) oParent;
          break;
        }
      }
    }
    return moParentFrame;
  }
  
  /**
   * The last constructed panel, set in the constructor and read by getInstance and getParentFrame.
   */
  private static GroupOrdersGUI moGUI = null;
  
  /**
   * Returns the current panel. If none has been constructed yet, it prints a stack trace and
   * terminates the JVM with status 1 rather than returning null.
   */
  public static GroupOrdersGUI getInstance()
  {
    if (moGUI == null)
    {
      try
      {
        throw new RuntimeException("GroupOrdersGUI.getInstance() moGUI == null STACK TRACE");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        System.exit(1);
      }
    }
    
    return moGUI;
  }
  
  //**************************************************************************
  // STATIC METHODS
  //**************************************************************************

  public static void displayUnexpectedException(
    Component oParent,
    Exception e)
  {
    // M2Exception messages are shown as they are. Any other exception is prefixed with its class,
    // for example "class java.lang.NullPointerException - null".
    String sMessage = e.getMessage();
    if (!(e instanceof M2Exception))
    {
      sMessage = e.getClass() + " - " + e.getMessage();
    }
    
    // During startup the progress dialog may still be open, so it is closed before the message box
    // appears.
    if (mbInStartup)
    {
      hideProgressBarDialog();
    }
    
    JOptionPane.showMessageDialog(
      oParent,
      "An unexpected error occurred during program execution ( " + sMessage + 
      ").\nPlease contact your systems administrator.");
    e.printStackTrace();
    LogUtils.finishLogs();
    
    // A failure while main is still starting up is fatal: after the dialog and the log flush, the
    // JVM exits with status 1. Failures after startup return to the caller.
    if (mbInStartup)
    {
      System.exit(1);
    }
  }

  /**
   * Convert a connection exception into a meaningful error message and 
   * display in a dialog box.
   */
  public static void displayConnectionException(
    Component oParent,
    Exception e)
  {
    // Stays empty in the delegated case, so the final check does not show a second dialog after
    // displayUnexpectedException.
    String sMsg = "";
    // A host lookup failure is reported as being offline. A SocketException, such as a refused
    // connection, is reported as the service not running.
    if (e instanceof UnknownHostException)
    {
      sMsg = "Cannot connect to the central service.  Please make sure you are online.";
    }
    else if (e instanceof SocketException)
    {
      sMsg = "Cannot connect to the central service.  The central service may not be running.";
    }
    else
    {
      e.printStackTrace();
      // Any other exception takes the generic path, which also exits the JVM while startup is
      // still in progress.
      displayUnexpectedException(oParent, e);
    }
    
    if (sMsg.length() > 0)
    {
      displayMessage(oParent, sMsg);
    }
  }
  
  /**
   * Shows a plain message box positioned relative to oParent.
   */
  public static void displayMessage(
    Component oParent, 
    String sMessage)
  {
    JOptionPane.showMessageDialog(
      oParent,
      sMessage);
  }

  /**
   * Entry point. It flags startup, prepares logging and application initialization, sets the look
   * and feel, then creates the panel and runs setup. Any Throwable thrown before mbInStartup is
   * cleared shows a message and exits with status 1.
   */
  public static void main(String[] args) throws Exception
  {
    mbInStartup = true;
    
    try
    {
      // Development mode is chosen from the prefix of the working directory. Log files are set up
      // through LogUtils only outside development mode.
      boolean bDevelopmentMode = false;
      String sUserDirectory = System.getProperty("user.dir");
      System.out.println("user.dir = " + sUserDirectory);
      if (sUserDirectory.startsWith("C:\\Projects\\SampleFirm\\java\\"))
      {
        System.out.println("development mode.");
        bDevelopmentMode = true;
      }
      else
      {
        LogUtils.setupLogging("group_orders", true, true);
      }
      
      try
      {
        // An initialization failure gets its own message box and exit, so it never reaches the
        // generic Throwable handler below.
        AppInitialization.initialize();
      }
      catch (AppInitializationException e)
      {
        JOptionPane.showMessageDialog(null, e.getMessage());
        LogUtils.finishLogs();
        System.exit(1);
      }

      // The look and feel and the font sizes are set before create, so the components pick them up
      // when they are built.
      GUIManager.initializeM2LookAndFeel();
      GUIManager.setDefaultFontSizes(11);
      GUIManager.setAquaBrushMetal(true);
      
      // create
      GroupOrdersGUI goGUI = create();
      
      // setup
      goGUI.setup();

      // Cleared only after setup has been started. From this point on, displayUnexpectedException
      // no longer exits the JVM.
      mbInStartup = false;
    }
    catch (Throwable e)
    {
      GUIManager.showM2MessageDialog(
        null,
        "An unexpected error occurred during program execution ( " + e.getMessage() + 
        ").\nPlease contact your systems administrator.");
      e.printStackTrace();
      LogUtils.finishLogs();

      System.exit(1);
    }
  }
  
  /**
   * Synchronized, so concurrent callers construct panels one at a time. Each call builds a new
   * panel and replaces moGUI.
   */
  public static synchronized GroupOrdersGUI create() throws Exception
  {
    return new GroupOrdersGUI();
  }
  
  /**
   * Rows as the server returned them for the last calculation. The report's agent bank list is
   * built from this unedited list.
   */
  List moGroupOrdersList = null;
  /**
   * Rows currently in the grid after GroupOrderUtil processing. Delete and Add change this list,
   * and it is handed to the report dialog.
   */
  List moGroupOrdersReturnList = null;
  /**
   * Rows dropped by the last processing. They seed the ClientData pool behind cbClient.
   */
  List moRemovedList = null;
  
  /**
   * Parameters of the last calculation. deleteSelectedRows and addToGrid reuse them when
   * reprocessing the grid, and the report dialog reads them. Null until the first calculation.
   */
  SuggestedOrderRequestData moSuggestedOrderRequest = null;
  
  //**************************************************************************
  // REFERENCED OBJECTS
  //**************************************************************************

  CRMData moCRMData = null;

  //**************************************************************************
  // CONSTANTS
  //**************************************************************************
  
  Color moSelectedBackgroundColor = new Color(0, 0, 128);
  /**
   * Background colour for total rows in the default renderer. moSelectedBackgroundColor above
   * colours selected cells in column 0.
   */
  Color moCustomGreyColor = new Color(210, 210, 210);

  //**************************************************************************
  // DYNAMIC VALUES
  //**************************************************************************
  
  // input data being used in the current search
  AssetData moAsset = null;
  /**
   * The asset that produced the current grid, copied from moAsset when a calculation finishes.
   * moAsset may change afterwards without affecting the report.
   */
  AssetData moSuggestedOrderAsset = null;
  /**
   * Dialog for choosing among several market prices for the same asset.
   */
  private final MarketPriceSelectDialog moMarketPriceDialog;

  //**************************************************************************
  // GUI COMPONENTS
  //**************************************************************************
  
  // main panels
  private final JPanel paMain = new JPanel(new BorderLayout());
  private final JPanel paTop = new JPanel(new GridBagLayout());
  
  private final JPanel paGrid = new JPanel(new GridBagLayout());
  /**
   * South area: action buttons and the client combo on top, then the filter, asset and criteria
   * panels in the middle.
   */
  private final JPanel paSubForm = new JPanel(new BorderLayout());
  
  private final JPanel paSubFormTop = new JPanel(new GridBagLayout());
  private final JPanel paSubFormMiddle = new JPanel(new GridBagLayout());
  
  private final JPanel paSubFormTop1 = new JPanel(new GridBagLayout());
  private final JPanel paSubFormTop2 = new JPanel(new GridBagLayout());
  
  private final JPanel paSubFormMiddle1 = new JPanel(new GridBagLayout());
  private final JPanel paSubFormMiddle2 = new JPanel(new GridBagLayout());
  /**
   * Holds the currency combo and the price field side by side in row 4 of paSubFormMiddle2.
   */
  private final JPanel paSubFormMiddlePrice = new JPanel(new GridBagLayout());
  
  private final JPanel paOrderCriteria = new JPanel(new GridBagLayout());
  
  //Group Orders Table
  private final JScrollPane paGroupOrdersTable = new JScrollPane();
  /**
   * Created in setupGroupOrdersTable during initGUI and backed by moGroupOrders.
   */
  private GroupOrdersTable tbGroupOrders = null;
  /**
   * Model behind the grid. setInstances replaces all of its rows, and the renderers read rows back
   * from it by index.
   */
  private final GroupOrdersTableModel moGroupOrders = new GroupOrdersTableModel();
  
  //SubForm Top
  private final JButton pbDelete = new JButton("Delete Rows");
  private final JButton pbClear = new JButton("Clear Grid");
  private final JButton pbRefresh = new JButton("Calculate Orders");
  private final JLabel laClient = new JLabel("Client");
  /**
   * Lists the ClientData pool, which holds the rows that processing removed from the grid, so the
   * user can put one back with Add.
   */
  private final JComboBox cbClient = new JComboBox();
  private final JButton pbAdd = new JButton("Add To Grid");
  
  private final JButton pbHelp = new JButton("Help");
  private final JButton pbPrint = new JButton("Route Orders to Printer");
  
  //SubForm Middle 1
  private final JLabel laFilterClients = new JLabel("FILTER CLIENTS");
  private final JLabel laOnlyMyClients = new JLabel("Only My Clients");
  private final JCheckBox chOnlyMyClients = new JCheckBox();
  
  private final JLabel laInvestStrategy = new JLabel("Invest Strategy");
  private final JComboBox cbInvestStrategy = new JComboBox();
  
  private final JLabel laManageMethod = new JLabel("Manage Method");
  private final JComboBox cbManageMethod = new JComboBox();
  
  private final JLabel laAgentBank = new JLabel("Agent Bank");
  private final JComboBox cbAgentBank = new JComboBox();

  //SubForm Middle 2
    //Asset Search Component
  private final JLabel laSelectAsset = new JLabel("Select an ASSET");
  private final JComboBox cbExchanges = new JComboBox();
  private final JButton pbSearchByCode = new JButton("by Code");
  private final JButton pbSearchByName = new JButton("by Name");
  private final JTextField edAssetCode = new JTextField();
  private final JTextField edDescription = new JTextField();
  
  private final JLabel laEstimatedPrice = new JLabel("Estimated Price");
  private final JComboBox cbPrice = new JComboBox();
  private final JComboBox cbPriceType = new JComboBox();
  private final JTextField edPrice = new JTextField();
  
  private final JLabel laAvailableFunds = new JLabel("Restrict To Available Funds");
  private final JCheckBox chAvailableFunds = new JCheckBox();
  
  //Order Criteria
  private final JLabel laOrderCriteria = new JLabel("ORDER CRITERIA");
  /**
   * Item indexes map to criterion codes. Items 0 to 4 keep their index, while item 5, Sell All,
   * becomes code 7. Validation, orderCriteriaChanged and createSuggestedOrder all apply this
   * mapping.
   */
  private final JComboBox cbOrderCriteria =
    new JComboBox(new Object[]{"Adjust Portfolio to hold n% of Portfolio", "Sell a Fixed %", "Increase Holding by a fixed %", "Sell a Fixed Quantity / Face Value", "Buy a Fixed Quantity / Face Value", "Sell All"});
  
  /**
   * Label whose text orderCriteriaChanged sets to describe the value expected in
   * edOrderCriteriaXXX.
   */
  private final JLabel laOrderCriteriaXXX = new JLabel("");
  private final JTextField edOrderCriteriaXXX = new JTextField();
  
  private final JLabel laMinLotSize = new JLabel("Minimum Lot Size");
  private final JTextField edMinLotSize = new JTextField();
  
  private final JLabel laLotSizeRounding = new JLabel("Lot Size Rounding");
  private final JComboBox cbLotSizeRounding = new JComboBox(new Object[]{"Round Up", "Round Down"});
  
  private final JButton pbCreate = new JButton("Create Suggested Order");
  private final JButton pbReset = new JButton("Reset Grid");
  private final JButton pbClose = new JButton("Close");

  /**
   * Builds the widgets, input filters, layout and listeners, fills the filter and currency combos
   * from moCRMData and wires up the asset search component. The constructor calls it before setup.
   */
  private void initGUI()
  {
    //Setup the types
    cbPriceType.setName("cbPriceType");
    cbPriceType.addItem("Unit Price");
    cbPriceType.addItem("Percent Price");

    {
      // Asset codes are converted to upper case, reject spaces and other symbols, and may contain
      // '*' as a wildcard.
      char[] macAllowableWildCardCharacters = new char[]{'*'};
      GenericFilter oCodeFilter = new GenericFilter(edAssetCode);
      oCodeFilter.setAllowDigits(true);
      oCodeFilter.setAllowOther(false);
      oCodeFilter.setAllowWhiteSpace(false);
      oCodeFilter.setUpperCase(true);
      oCodeFilter.setIncludedChars(macAllowableWildCardCharacters);

      //Allow use of either comma or decimal
      char[] macAllowableDecimalCharacters = new char[]{',', '.'};

      // The price field rejects letters, spaces and other symbols except ',' and '.', and has a
      // length limit of 15. The two criteria fields below use the same rules with a limit of 12.
      GenericFilter oPriceFilter = new GenericFilter(edPrice);
      oPriceFilter.setAllowAlpha(false);
      oPriceFilter.setAllowWhiteSpace(false);
      oPriceFilter.setAllowOther(false);
      oPriceFilter.setIncludedChars(macAllowableDecimalCharacters);
      oPriceFilter.setLength(15);
    }

    //set all text fields to be right align, as is the silk convention for numeric entry
    laOrderCriteria.setHorizontalAlignment(SwingConstants.RIGHT);
    edOrderCriteriaXXX.setHorizontalAlignment(SwingConstants.RIGHT);
    {
      char[] macAllowableDecimalCharacters = new char[]{',', '.'};
      GenericFilter oOrderCriteriaXXXFilter = new GenericFilter(edOrderCriteriaXXX);
      oOrderCriteriaXXXFilter.setAllowAlpha(false);
      oOrderCriteriaXXXFilter.setAllowWhiteSpace(false);
      oOrderCriteriaXXXFilter.setAllowOther(false);
      oOrderCriteriaXXXFilter.setIncludedChars(macAllowableDecimalCharacters);
      oOrderCriteriaXXXFilter.setLength(12);
    }

    edMinLotSize.setHorizontalAlignment(SwingConstants.RIGHT);
    {
      char[] macAllowableDecimalCharacters = new char[]{',', '.'};
      GenericFilter oMinLotSizeFilter = new GenericFilter(edMinLotSize);
      oMinLotSizeFilter.setAllowAlpha(false);
      oMinLotSizeFilter.setAllowWhiteSpace(false);
      oMinLotSizeFilter.setAllowOther(false);
      oMinLotSizeFilter.setIncludedChars(macAllowableDecimalCharacters);
      oMinLotSizeFilter.setLength(12);
    }

    //lock description field
    GUIManager.disable(edDescription, true);
    
    //normalize cbExchanges and edAssetCode widths
    GUIManager.normalizeComponentWidths(new JComponent[]{this.cbExchanges, this.edAssetCode });

    // The table must exist before the scroll pane's viewport receives it below.
    this.setupGroupOrdersTable();
        
    this.setLayout(new BorderLayout());

    this.add(this.paMain, BorderLayout.CENTER);

    this.paGrid.add(paGroupOrdersTable,
      new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.paGroupOrdersTable.getViewport().add(this.tbGroupOrders);
    this.paGroupOrdersTable.getViewport().setBackground(Color.white);

    this.paMain.add(this.paTop, BorderLayout.NORTH);
    this.paMain.add(this.paGrid, BorderLayout.CENTER);
    
    this.paMain.add(this.paSubForm, BorderLayout.SOUTH);
    this.paSubForm.add(this.paSubFormTop, BorderLayout.NORTH);
    this.paSubForm.add(this.paSubFormMiddle, BorderLayout.CENTER);
    
    //paSubFormMiddle - LineBorder
    paSubFormMiddle.setBorder(LineBorder.createBlackLineBorder());

    //Top Form layout
    this.paSubFormTop.add(this.paSubFormTop1,
      new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.paSubFormTop1.add(this.pbClear,
      new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    this.paSubFormTop1.add(this.pbDelete,
      new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 30), 0, 0));
      
    this.paSubFormTop1.add(this.laClient,
      new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));      
    this.paSubFormTop1.add(this.cbClient,
      new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    this.paSubFormTop1.add(this.pbAdd,
      new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));

    // paSubFormTop2 shares cell (0,0) with paSubFormTop1. The WEST and EAST anchors keep the
    // clear, delete and client group at the left and Help and Print at the right.
    this.paSubFormTop.add(this.paSubFormTop2,
      new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.paSubFormTop2.add(this.pbHelp,
      new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    this.paSubFormTop2.add(this.pbPrint,
      new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
      
    //Middle SubForm, layout to all three subforms
    this.paSubFormMiddle.add(this.paSubFormMiddle1,
      new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.paSubFormMiddle.add(this.paSubFormMiddle2,
      new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    this.paSubFormMiddle.add(this.paOrderCriteria,
      new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      
    //Middle Subform 1 
    this.paSubFormMiddle1.add(this.laFilterClients,
      new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));      
    this.paSubFormMiddle1.add(this.laOnlyMyClients,
      new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));      
    this.paSubFormMiddle1.add(this.chOnlyMyClients,
      new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));      
    this.paSubFormMiddle1.add(this.laInvestStrategy,
      new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));      
    this.paSubFormMiddle1.add(this.cbInvestStrategy,
      new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 2), 0, 0));
    this.paSubFormMiddle1.add(this.laManageMethod,
      new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));      
    this.paSubFormMiddle1.add(this.cbManageMethod,
      new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 2), 0, 0));
    this.paSubFormMiddle1.add(this.laAgentBank,
      new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));      
    this.paSubFormMiddle1.add(this.cbAgentBank,
      new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 2), 0, 0));

    //Middle SubForm 2, layout from left to right, top to bottom
    this.paSubFormMiddle2.add(this.laSelectAsset,
      new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));

    // The ORDER CRITERIA heading sits in paSubFormMiddle2, not in paOrderCriteria, and spans
    // columns 3 and 4 of row 0.
    this.paSubFormMiddle2.add(this.laOrderCriteria,
      new GridBagConstraints(3, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
      
    this.paSubFormMiddle2.add(this.cbExchanges,
      new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    this.paSubFormMiddle2.add(this.pbSearchByName,
      new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 1), 0, 0));
    this.paSubFormMiddle2.add(this.pbSearchByCode,
      new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
    this.paSubFormMiddle2.add(this.edAssetCode,
      new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    // The description field spans seven columns and takes the row's spare width, since its weightx
    // is 1.
    this.paSubFormMiddle2.add(this.edDescription,
      new GridBagConstraints(1, 2, 7, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    // The price type combo is also handed to AssetSearchComponent, and assetSelected switches it
    // between unit and percent price.
    this.paSubFormMiddle2.add(this.cbPriceType,
      new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));

    this.paSubFormMiddle2.add(this.laEstimatedPrice,
      new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 6, 2, 5), 0, 0));
    this.paSubFormMiddle2.add(this.paSubFormMiddlePrice,
      new GridBagConstraints(1, 4, 2, 1, 1.2, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
    this.cbPrice.setMinimumSize( new Dimension(50, 20));
    this.cbPrice.setPreferredSize( new Dimension(50, 20));
    this.paSubFormMiddlePrice.add(this.cbPrice,
      new GridBagConstraints(0, 0, 1, 1, 0.2, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));

    this.edPrice.setMinimumSize( new Dimension(50, 20));
    this.edPrice.setPreferredSize( new Dimension(50, 20));
    this.paSubFormMiddlePrice.add(this.edPrice,
      new GridBagConstraints(1, 0, 2, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));

    this.paSubFormMiddle2.add(this.laAvailableFunds,
      new GridBagConstraints(3, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
    this.paSubFormMiddle2.add(this.chAvailableFunds,
      new GridBagConstraints(4, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
            
    //Order Criteria Pane, inside Middle SubForm, layout from top to bottom
    this.paOrderCriteria.add(this.cbOrderCriteria,
      new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    this.paOrderCriteria.add(this.laOrderCriteriaXXX,
      new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    this.paOrderCriteria.add(this.edOrderCriteriaXXX,
      new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 5), 0, 0));
    this.paOrderCriteria.add(this.laMinLotSize,
      new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
    this.paOrderCriteria.add(this.edMinLotSize,
      new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 5), 0, 0));
    this.paOrderCriteria.add(this.laLotSizeRounding,
      new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
    this.paOrderCriteria.add(this.cbLotSizeRounding,
      new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 5), 0, 0));
    // The Calculate Orders button sits in row 4 under the criteria fields, in the value column.
    this.paOrderCriteria.add(this.pbRefresh,
      new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 5), 0, 0));
      
    Dimension d = cbClient.getPreferredSize();
    cbClient.setPreferredSize(new Dimension(100, (int) d.getHeight()));

    d = this.edDescription.getPreferredSize();  
    this.edDescription.setPreferredSize(new Dimension(150, (int) d.getHeight()));    
    // edPrice reuses the description field's height so the two rows line up.
    this.edPrice.setPreferredSize(new Dimension(99, (int) d.getHeight()));    

    // This second assignment is the one that holds, so cbClient's preferred width is 250 pixels at
    // its natural height.
    d = cbClient.getPreferredSize();
    cbClient.setPreferredSize(new Dimension(250, (int) d.getHeight()));
    
    // laOrderCriteriaXXX keeps the size of this text whatever label orderCriteriaChanged later
    // puts in it, so the criteria panel does not resize when the criterion changes.
    JLabel laTTL = new JLabel("% in Portfolio to hold");
    d = laTTL.getPreferredSize();
    laOrderCriteriaXXX.setPreferredSize(d);
    
    d = cbOrderCriteria.getPreferredSize();
    cbOrderCriteria.setPreferredSize(new Dimension(267, (int) d.getHeight()));

    // LISTENERS
    
    // pbClose
    pbClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        close();
      }
    });


    // pbClear
    pbClear.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // Resets all three lists and empties the grid. fillClientData on an empty list empties the
        // client pool, and cbClient is refilled from that now empty pool.
        moGroupOrdersList = new ArrayList();
        moGroupOrdersReturnList = new ArrayList();
        moGroupOrders.setInstances(moGroupOrdersReturnList);
        moRemovedList = new ArrayList();
        fillClientData(moRemovedList);
        SilkUtils.fillComboBox(cbClient, ClientData.getAll(), null);
      }
    }
    );

    // pbRefresh
    pbRefresh.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // Commits any cell edit in progress into the model before validation and before the grid
        // is replaced.
        tbGroupOrders.stopEditing();
        boolean bSuccessfulValidation = suggestedOrderValidation();
        
        if(bSuccessfulValidation) {
          // Relabels the headers for the chosen price type and currency before the new rows
          // arrive.
          priceTypeChange();
          createSuggestedOrder();
        }
      }
    }
    );

    //pbHelp
    pbHelp.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // Commits a pending edit before the dialog takes focus; the print button below does the
        // same.
        tbGroupOrders.stopEditing();
        showHelpDialog();
      }
    }
    );

    //pbPrint
    pbPrint.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        tbGroupOrders.stopEditing();
        showReportOptionsDialog();
      }
    }
    );


    //cbOrderCriteria
    cbOrderCriteria.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // Relabels the criterion and resets its value field whenever an item is picked.
        orderCriteriaChanged();
      }
    }
    );

    //numeric fields: left aligned while editing, right aligned otherwise
    edPrice.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent oEvent) {
        edPrice.setHorizontalAlignment(SwingConstants.LEFT);
      }
      public void focusLost(FocusEvent oEvent) {
        edPrice.setHorizontalAlignment(SwingConstants.RIGHT);
      }
    });
    edOrderCriteriaXXX.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent oEvent) {
        edOrderCriteriaXXX.setHorizontalAlignment(SwingConstants.LEFT);
      }
      public void focusLost(FocusEvent oEvent) {
        edOrderCriteriaXXX.setHorizontalAlignment(SwingConstants.RIGHT);
      }
    });

    edMinLotSize.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent oEvent) {
        edMinLotSize.setHorizontalAlignment(SwingConstants.LEFT);
      }
      public void focusLost(FocusEvent oEvent) {
        edMinLotSize.setHorizontalAlignment(SwingConstants.RIGHT);
      }
    });

    //cbCurrency
    cbPrice.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // A currency change reruns orderCriteriaChanged, which also resets the criterion value to
        // 0.
        orderCriteriaChanged();
      }
    }
    );

    //pbDelete
    pbDelete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // The pending edit is discarded rather than committed, because the edited row may be one
        // of those being deleted.
        tbGroupOrders.cancelEditing();
        deleteSelectedRows();
      }
    }
    );

    //pbAdd
    pbAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent oEvent)
      {
        // Commits a pending edit before the grid list is rebuilt with the added row.
        tbGroupOrders.stopEditing();
        addToGrid();
      }
    }
    );
    
    // Delete and Add start disabled. createSuggestedOrder, deleteSelectedRows and addToGrid enable
    // them once the grid or the client pool has entries.
    GUIManager.disable(pbDelete, true);
    GUIManager.disable(pbAdd, true);
    // Sets the main panel's width to 785 pixels.
    GUIManager.setAbsoluteWidth(paMain, 785);
    
    // moCRMData is first assigned by the constructor before initGUI.
    GUIManager.initComboBox(cbInvestStrategy, moCRMData.getStrategies(), "All Models");
    GUIManager.initComboBox(cbManageMethod, moCRMData.getManageMethods(), "All Methods");
    GUIManager.initComboBox(cbAgentBank, moCRMData.getAgentBanks(), "All Agent Banks");
    
    // The search component drives the exchange combo, the search buttons, the code and description
    // fields and the price type combo. It starts on the default exchange and reports selections to
    // assetSelected through the listener added next.
    moAssetSearchComponent = new AssetSearchComponent(
      this,
      cbExchanges,
      pbSearchByName,
      pbSearchByCode,
      edAssetCode,
      edDescription,
      cbPriceType,
      getExchangeCode());
    moAssetSearchComponent.addListener(this);
    
    // Fills the currency combo from the CRM currencies. setupData later selects the default
    // currency, and showPrice selects the currency of a found price.
    List oCurrencies = moCRMData.getCurrencies();
    GUIManager.initComboBox(cbPrice, oCurrencies, ""); 
  }

  /**
   * Checks the form before a calculation, showing a message and returning false at the first
   * problem. For the asset, only the code field's text is checked. Unparsable numbers count as -1
   * and fail. For example, Sell a Fixed % with 150 fails the 0 to 100 range, while Buy a Fixed
   * Quantity with an empty lot size passes because that field is not checked for criteria 3 and 4.
   */
  private boolean suggestedOrderValidation(){
    // Check assets
    if(edAssetCode.getText().trim().equals(""))
    {
      GUIManager.showM2MessageDialog(this, "Please enter a valid asset.");
      return false;
    }
    
    // Check estimated price currency
    if(cbPrice.getSelectedIndex()<0)
    {
      GUIManager.showM2MessageDialog(this, "Please enter a valid estimated price currency.");
      return false;
    } 

    // Check estimated price
    if(edPrice.getText().trim().equals(""))
    {
      GUIManager.showM2MessageDialog(this, "Please enter a valid estimated price value.");
      return false;
    }
    
    // Check order criteria
    int index = cbOrderCriteria.getSelectedIndex();     
    // Sell All (item 5) becomes code 7, which has no case in the switch below, so its value is
    // never checked.
    if(index==5)
      index = index + 2;
    
    if(index<0)
    {
      GUIManager.showM2MessageDialog(this, "Please enter a valid order criteria.");
      return false;
    }
    
    // Check order criteria value
    String sValue = edOrderCriteriaXXX.getText();
    double dValue = 0;
    try
    {
      dValue = M2Formatter.parseDouble(sValue);
    } 
    catch(java.text.ParseException e)
    {
      dValue = -1;
    }
    // Codes 0 and 1 are percentages and must lie between 0 and 100 inclusive. Codes 2 to 6 only
    // need a non-negative value.
    switch(index)
    {
      case 0:
      case 1:         
        if(dValue < 0 || dValue > 100)
        {
          GUIManager.showM2MessageDialog(this, "Please enter a valid order criteria value.");
          return false;
        } 
        break;
      case 2: 
      case 3:
      case 4:
      case 5:
      case 6:         
        if(dValue < 0)
        {
          GUIManager.showM2MessageDialog(this, "Please enter a valid order criteria value.");
          return false;
        } 
        break;              
    }
    
    // Check minimum lot size value 
    String sMinLotSize = edMinLotSize.getText();
    double dMinLotSize = 0;
    try
    {
      dMinLotSize = M2Formatter.parseDouble(sMinLotSize);
    }
    catch (java.text.ParseException e)
    {
      dMinLotSize = -1;
    }
    
    // A negative or unparsable minimum lot size fails, except for codes 3 and 4, where
    // orderCriteriaChanged disables the field and leaves it blank.
    if(dMinLotSize < 0)
    {
      if (index != 3 && index != 4)
      {
        GUIManager.showM2MessageDialog(this, "Please enter a valid minimum lot size value.");
        return false;
      }
    }
    return true;
  }
  
  /**
   * set the close button visibility.
   */
  public void setCloseButtonVisible(boolean bVisible) {
    pbClose.setVisible(bVisible);
  }

  /**
   * see the setCloseButtonVisible method. it is similar.
   */
  public void setHelpButtonVisible(boolean bVisible) {
    pbHelp.setVisible(bVisible);
  }
  
  /**
   * Translated during instance initialisation, before the constructor body runs; the other
   * translated message fields are set up the same way.
   */
  private String msGeneratingOrderMsg = this.translate("TIT0005");

  /**
   * Runs the whole calculation inside a progress task. It reads the filters, asks CRMData for the
   * matching clients, sends one group order request for the chosen asset and currency, processes
   * the reply and refreshes the grid, the client pool and the buttons. Errors inside the task are
   * shown in a message box, and setDone(true) still runs. The cursor is restored in the finally
   * block once showProgressBar returns.
   */
  private void createSuggestedOrder()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try 
    {
      getProgressDialog().setMessage(msGeneratingOrderMsg);
      getProgressDialog().showProgressBar(new LongIndeterminateTask() {
        public void start() {
          try
          {
            // The only-my-clients flag is passed as 1 or 0. Strategy and agent bank UIDs are
            // parsed to int and stay -1 when nothing is chosen or the UID is not numeric, and the
            // manage method code stays empty when none is chosen.
            int iOnlyMyClients = 0;
            if(chOnlyMyClients.isSelected())
              iOnlyMyClients = 1;
            InvestStrategyData oInvestStrategy = null;
            int iInvestStrategy = -1;
            if(cbInvestStrategy.getSelectedIndex()>0) 
              oInvestStrategy = (InvestStrategyData)cbInvestStrategy.getSelectedItem();
            if(oInvestStrategy!=null) {
              try {
                iInvestStrategy = Integer.parseInt(oInvestStrategy.getUID());
              } catch(Exception e) {}
            }
            ManageMethodData oManageMethod = null;
            String sManageMethod = "";
            if(cbManageMethod.getSelectedIndex()>0)
              oManageMethod = (ManageMethodData)cbManageMethod.getSelectedItem();
            if(oManageMethod!=null)
              sManageMethod = oManageMethod.getCode();
            AgentBankData oAgentBank = null;
            int iAgentBank = -1;
            if(cbAgentBank.getSelectedIndex()>0)
              oAgentBank = (AgentBankData)cbAgentBank.getSelectedItem();
            if(oAgentBank!=null) {
              try {
                iAgentBank = Integer.parseInt(oAgentBank.getUID());
              } catch(Exception e) {}
            }
            
            // Passes an empty string as the fourth argument and null as the last.
            List oClients = moCRMData.getGroupOrdersClients(iOnlyMyClients, iInvestStrategy, "", 
            sManageMethod, iAgentBank, null);
                    
            // The currency UID goes into the server request, while the currency name is kept in
            // the request data for the report dialog.
            CurrencyData oCurrencyData = (CurrencyData)cbPrice.getSelectedItem();
            String sCurrencyUID = oCurrencyData.getUID();
            String sEstimatedPriceCurrency = oCurrencyData.getName();
            String sEstimatedPrice = edPrice.getText();
            boolean bAvailableFunds = chAvailableFunds.isSelected();
            // Uses the same mapping as validation: item 5 becomes code 7.
            int iOrderCriteria = cbOrderCriteria.getSelectedIndex();
            if(iOrderCriteria==5)
              iOrderCriteria = iOrderCriteria + 2;
            String sOrderCriteriaXXX = edOrderCriteriaXXX.getText();
            
            System.out.println("HELLO sOrderCriteriaXXX = "+sOrderCriteriaXXX);
            
            String sMinimumLotSize = edMinLotSize.getText();
            int iLotSizeRounding = cbLotSizeRounding.getSelectedIndex();
            
            // Stored in GroupOrdersDataMgr before any rows are processed.
            GroupOrdersDataMgr.setOrderCriteria(iOrderCriteria);
            // Built from the raw field texts. deleteSelectedRows and addToGrid reuse the same
            // object when they reprocess the grid.
            moSuggestedOrderRequest = new SuggestedOrderRequestData(sEstimatedPriceCurrency, sEstimatedPrice, bAvailableFunds, iOrderCriteria, sOrderCriteriaXXX, sMinimumLotSize, iLotSizeRounding);

            // Only the UIDs of the matching clients are sent to the server.
            List oClientStringList = new ArrayList();
            for(int i = 0; i < oClients.size(); i++) 
            {
              QuikOwnerData oClient = (QuikOwnerData)oClients.get(i);
              oClientStringList.add(oClient.getUID());
            }

            // moAsset is the asset most recently reported to assetSelected.
            GroupOrderRequestBean bean = new GroupOrderRequestBean(moCRMData.getToken(), sCurrencyUID, moAsset.getUID(), oClientStringList);
            moGroupOrdersList = new com.ralbera.m2crm.grouporders.XMLHandler(moCRMData).handleGroupOrderRequest(bean);

            for(int i = 0; i < moGroupOrdersList.size(); i++) 
            {
              GroupOrdersData data = (GroupOrdersData)moGroupOrdersList.get(i);
              // Each row records whether the price type is Unit Price (index 0) rather than
              // Percent Price.
              data.setIsUnitPrice(cbPriceType.getSelectedIndex() == 0);
              System.out.println(data.getClient()+":"+data.getAccount()+", "+data.getOrderValue());
            }
                    
            moRemovedList = new ArrayList();
            // Processing fills moRemovedList with the rows it drops, and those rows become the
            // client pool below. A null result is treated as an empty grid.
            moGroupOrdersReturnList = GroupOrderUtil.processGroupOrderData(moGroupOrdersList, moSuggestedOrderRequest, moRemovedList);
            if(moGroupOrdersReturnList==null)
              moGroupOrdersReturnList = new ArrayList();
                    
            moGroupOrders.setInstances(moGroupOrdersReturnList);
            fillClientData(moRemovedList);
            SilkUtils.fillComboBox(cbClient, ClientData.getAll(), null);
            // Remembers which asset was used, so the report keeps it even if the user selects
            // another asset later.
            moSuggestedOrderAsset = moAsset;
                    
            if(moGroupOrdersReturnList.size()>0) {
              GUIManager.disable(pbDelete, false);
            } else {
              GUIManager.disable(pbDelete, true);
            }
            if(cbClient.getItemCount()>0) {
              GUIManager.disable(pbAdd, false);
            } else {
              GUIManager.disable(pbAdd, true);
            }
          } catch(Exception e) {
            e.printStackTrace();
            GUIManager.showM2MessageDialog(GroupOrdersGUI.this,
              "An error occurred while creating the suggested orders. (" + e.getMessage() + 
              ")\n\nPlease contact your system administrator.");
          }
          // Called after the try/catch so the progress task is marked done on success and on
          // failure alike.
          setDone(true);
        }
      });
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  /**
   * Rebuilds the ClientData pool from oList. The pool is emptied first, then one ClientData is
   * constructed per row. The objects are not kept here, and callers read the pool back through
   * ClientData.getAll(). A null list leaves the pool empty.
   */
  private void fillClientData(List oList) {
    ClientData.removeAll();
    if(oList!=null) {
      for(int i = 0; i < oList.size(); i++) {
        GroupOrdersData oData = (GroupOrdersData)oList.get(i);
        new ClientData(oData);
      }
    }        
  }
  
  /**
   * Moves the selected data rows out of the grid list and into the client pool, then reprocesses
   * the list with the last request and refreshes the table, the combo and the buttons.
   * setInstances runs only after the loop, so the selected indexes still address the rows the user
   * selected.
   */
  private void deleteSelectedRows() {
    int[] iRows = tbGroupOrders.getSelectedRows();
    for(int i = 0; i < iRows.length; i++) {
      int iRow = iRows[i];
      GroupOrdersData oData = tbGroupOrders.get(iRow);
      // Only data rows are removed and returned to the client list; rows of any other type, such
      // as the total rows, are ignored even when selected.
      if(oData.getType()==DATA_ROW) {
        moGroupOrdersReturnList.remove(oData);
        new ClientData(oData);          
      }          
    }        
    // Reprocesses with the same request as the last calculation.
    moGroupOrdersReturnList = GroupOrderUtil.processGroupOrderData(moGroupOrdersReturnList, moSuggestedOrderRequest);
    moGroupOrders.setInstances(moGroupOrdersReturnList);
    SilkUtils.fillComboBox(cbClient, ClientData.getAll(), null);                    
    // Delete follows the model's row count, and Add follows whether the pool still has entries.
    if(moGroupOrders.getRowCount()>0) {
      GUIManager.disable(pbDelete, false);
    } else {
      GUIManager.disable(pbDelete, true);
    }
    if(cbClient.getItemCount()>0) {
      GUIManager.disable(pbAdd, false);
    } else {
      GUIManager.disable(pbAdd, true);
    }
  }
  
  /**
   * Moves the client chosen in cbClient from the pool into the grid list and reprocesses the list.
   * With nothing selected, the list is still reprocessed and the table refreshed.
   */
  private void addToGrid() {
    if(cbClient.getSelectedIndex()>-1) {
      GroupOrdersData oData = (GroupOrdersData)cbClient.getSelectedItem();
      moGroupOrdersReturnList.add(oData);
      ClientData.remove(oData);
    }                  
    moGroupOrdersReturnList = GroupOrderUtil.processGroupOrderData(moGroupOrdersReturnList, moSuggestedOrderRequest);
    moGroupOrders.setInstances(moGroupOrdersReturnList);
    SilkUtils.fillComboBox(cbClient, ClientData.getAll(), null);                    
    if(moGroupOrders.getRowCount()>0) {
      GUIManager.disable(pbDelete, false);
    } else {
      GUIManager.disable(pbDelete, true);
    }
    if(cbClient.getItemCount()>0) {
      GUIManager.disable(pbAdd, false);
    } else {
      GUIManager.disable(pbAdd, true);
    }
  }

  /**
   * Returns the distinct agent bank names in first-seen order, or an empty list for null or empty
   * input. The contains check keeps each name once, including a single null.
   */
  private List getAgentBankNameList(List oGroupOrdersList) {
    List oListReturn = new ArrayList();
    if(oGroupOrdersList!=null && oGroupOrdersList.size()!=0) {                        
      for(int i = 0; i < oGroupOrdersList.size(); i++) {
        GroupOrdersData data = (GroupOrdersData)oGroupOrdersList.get(i);
        String sAgentBank = data.getAgentBank();
        if(!oListReturn.contains(sAgentBank)) 
          oListReturn.add(sAgentBank);        
      }
    }
    return oListReturn;
  }
    
  /**
   * Same as getAgentBankNameList, but collects account names.
   */
  private List getAccountNameList(List oGroupOrdersList) {
    List oListReturn = new ArrayList();
    if(oGroupOrdersList!=null && oGroupOrdersList.size()!=0) {                        
      for(int i = 0; i < oGroupOrdersList.size(); i++) {
        GroupOrdersData data = (GroupOrdersData)oGroupOrdersList.get(i);
        String sAccount = data.getAccount();
        if(!oListReturn.contains(sAccount)) 
          oListReturn.add(sAccount);        
      }
    }
    return oListReturn;
  }
  
  /**
   * Resets the criterion value to 0, enables both fields, then sets the label for the selected
   * code and disables the fields that do not apply. Criteria 3 and 4 blank and lock the minimum
   * lot size, and Sell All (code 7) blanks and locks the value. With no selection (index -1), the
   * label is empty and both fields stay enabled.
   */
  private void orderCriteriaChanged()
  {
    edOrderCriteriaXXX.setText("0");
    int index = cbOrderCriteria.getSelectedIndex();     
    if(index==5)
      index = index + 2;
    
    String sText = "";

    GUIManager.disable(edOrderCriteriaXXX, false);
    GUIManager.disable(edMinLotSize, false);
    
    switch(index)
    {
      case 0:
        sText = "% in Portfolio to hold"; 
        break;
      case 1:
      sText = "Sell %";
        break;
      case 2: 
        sText = "Buy %";
        break;

      case 3:
        //Sell a Fixed Quantity / Face Value
        sText = "Sell Quantity / FV"; 
        edMinLotSize.setText("");
        GUIManager.disable(edMinLotSize, true);
        break;
      case 4:
        //Buy a Fixed Quantity / Face Value
        sText = "Buy Quantity / FV";
        edMinLotSize.setText("");
        GUIManager.disable(edMinLotSize, true);
        break;
      case 5:
        sText = "Sell Value " + cbPrice.getSelectedItem().toString();
        break;
      case 6:
        sText = "Buy Value " + cbPrice.getSelectedItem().toString();
        break;
      case 7:
        edOrderCriteriaXXX.setText("");
        GUIManager.disable(edOrderCriteriaXXX, true);
        break;
    }
    
    laOrderCriteriaXXX.setText(sText);
  }
  
  private String msConnectingToLocalDatabaseMsg = this.translate("TIT0001");

  /**
   * Connection failures inside the task are reported to the user; moCRMData may still be partial
   * afterwards.
   */
  private void setup() throws Exception {
    // Uses the CRM frame's progress dialog, not the one from getProgressDialog. The task replaces
    // moCRMData, reloads the client cache, then applies the default selections.
    ProgressBarDialog dialog = CRMControl.getCRMFrame().getProgressBarDialog();
    dialog.setMessage(msConnectingToLocalDatabaseMsg);
    dialog.showProgressBar(new LongIndeterminateTask() {
      public void start() {
        try {
          setupConnection();
          setupData();
        } catch(Exception e) {
          e.printStackTrace();
          GUIManager.showM2MessageDialog(GroupOrdersGUI.this,
            "An error occurred while connecting to the local database. (" + e.getMessage() + 
            ")\n\nPlease contact your system administrator.");
        }
        setDone(true);
      }
    });
  }
  
  /**
   * Selects the default currency when CRMData names one and otherwise leaves the currency combo
   * empty. It also ticks Only My Clients and clears the criterion, so the user must choose one.
   */
  private void setupData() throws Exception
  {
    String sDefaultCurrency = moCRMData.getDefaultCurrency();
    if(sDefaultCurrency!=null && !sDefaultCurrency.equals("")) {
      // Looks up the CurrencyData for the stored UID so that the combo can select it.
      CurrencyData oCur = CurrencyData.getByUID(sDefaultCurrency);
      cbPrice.setSelectedItem(oCur);
    } else 
      cbPrice.setSelectedIndex(-1);

    chOnlyMyClients.setSelected(true);
    
    cbOrderCriteria.setSelectedIndex(-1);
    
  }
  
  /**
   * Reads the CRMUserUID system property. An absent property gives 0, a value such as 42 gives 42,
   * and a non-numeric value such as abc throws a RuntimeException whose message names the value.
   */
  private long getCRMUserUID() {
    String sCRMUserUID = System.getProperty("CRMUserUID");
    long iCRMUserUID = 0;
    if (sCRMUserUID != null)
    {
      try
      {
        iCRMUserUID = Long.parseLong(sCRMUserUID);
      }
      catch (NumberFormatException e)
      {
        throw new RuntimeException("CRM User UID is illegal - " + sCRMUserUID);
      }
    }
    return iCRMUserUID;
  }

  /**
   * Replaces the CRMData built in the constructor with a new one for the same user, so all later
   * queries go through the new object.
   */
  private void setupConnection()
  {
    long userUID = getCRMUserUID();
    moCRMData = new CRMData(userUID);
    loadLocalCRMDataV2();
  }

  /**
   * Clears the QuikOwnerData cache and constructs one QuikOwnerData per CRM client, with no
   * default currency or country. The new objects are not held here.
   */
  private void loadLocalCRMDataV2()
  {
    QuikOwnerData.clearCache();

    List oSimpleClients = moCRMData.getClients();
    for (int iClient = 0; iClient < oSimpleClients.size(); iClient++)
    {
      SimpleClient oClient = (SimpleClient) oSimpleClients.get(iClient);

      String sUID = oClient.getM2ID();
      String sName = oClient.getName();
      String sSearchName = oClient.getSearchName();
      String sClientID = oClient.getClientID();
      
      CurrencyData oDefaultCurrency = null;
      CountryData oCountry = null;

      QuikOwnerData oOwner = new QuikOwnerData(
        sUID,
        sName,
        null,
        oDefaultCurrency,
        oCountry,
        oClient.isFamilyGroup());
      oOwner.setName(sName);
      oOwner.setClientID(sClientID);
      oOwner.setSearchName(sSearchName);
      // Every owner receives the same combo ordering setting from CRMData.
      oOwner.setClientComboOrder(moCRMData.getClientComboOrder());
      // Accounts are marked as not loaded, so only the client header data exists after this step.
      oOwner.setAccountsLoaded(false);
    }
  }



  /**
   * Closes the service connections, flushes the logs and exits the JVM with status 0, so the whole
   * application ends, not just this panel.
   */
  public void close() {
    //close the service connections
    M2ServiceConnection.closeConnections();

    LogUtils.finishLogs();

    System.exit(0);
  }
  
  /**
   * Created in initGUI; it reports asset selections to assetSelected.
   */
  private AssetSearchComponent moAssetSearchComponent;

  /**
   * Records the chosen asset. Bonds switch the price type to Percent Price (index 1) and every
   * other type to Unit Price, then the market price is looked up. A null asset is stored with no
   * further action.
   */
  public void assetSelected(AssetData oAssetData)
  {
    moAsset = oAssetData;
    if (moAsset != null)
    {
      if (moAsset.getType().getName().equalsIgnoreCase("Bonds"))
      {
        cbPriceType.setSelectedIndex(1);
      }
      else
      {
        cbPriceType.setSelectedIndex(0);
      }

      this.marketPriceSearch();
    }
  }
  
  private String msRetrievingMarketPricesMsg = this.translate("TIT0004");
  
  /**
   * Runs a MarketPriceTask for the ISIN, the date and the current asset's exchange code under the
   * shared progress dialog, and returns the task's results once showProgressBar returns. The
   * cursor is reset even if the setup throws.
   */
  private List getMarketPrices(String sISIN, Date oRequestDate) throws Exception
  {
    List oResults = null;
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      this.getProgressDialog().setMessage(this.msRetrievingMarketPricesMsg);
      MarketPriceTask oTask = new MarketPriceTask(sISIN, oRequestDate, moAsset.getExchange().getCode());
      this.getProgressDialog().showProgressBar(oTask);
      oResults = oTask.getResults();
    } finally {
      this.setCursor(Cursor.getDefaultCursor());
    }
    return oResults;
  }

  /**
   * Looks up today's prices for moAsset. A single price is used directly, several are offered in
   * moMarketPriceDialog, and none produces a message naming the code and the date. showPrice then
   * clears or fills the price field. Any exception is reported in a message box.
   */
  private void marketPriceSearch()
  {
    try
    {
      Date oRequestDate = new java.util.Date();
      List oPrices = this.getMarketPrices(moAsset.getISIN(), oRequestDate);

      MarketPriceData oPrice = null;
      if (oPrices.size() == 1)
      {
        oPrice = (MarketPriceData) oPrices.get(0);
      }
      else if (oPrices.size() > 1)
      {
        System.out.println("Got back " + oPrices.size() + " prices.");
        oPrice = selectMarketPrice(oPrices);
      }
      else
      {
        GUIManager.showM2MessageDialog(this,
          "No market prices were found for " + moAsset.getCode() + " on " + 
          M2Formatter.formatDate(oRequestDate) + ".");
      }
      this.showPrice(oPrice);
    }
    catch (Exception e)
    {
      GUIManager.showM2MessageDialog(this,
        "An error occurred while searching for market prices. (" + e.getMessage() + 
        ")\n\nPlease contact your system administrator.");
    }
  }

  /**
   * A null price clears the field and its tooltip. Otherwise the field shows the formatted value,
   * the combo shows the price's currency and the tooltip shows the price date.
   */
  private void showPrice(MarketPriceData oPrice)
  {
    if (oPrice == null)
    {
      edPrice.setText("");
      edPrice.setToolTipText("");
    }
    else
    {
      edPrice.setText(M2Formatter.formatAmount(oPrice.getMarketValue()));
      cbPrice.setSelectedItem(oPrice.getCurrency());
      edPrice.setToolTipText(M2Formatter.formatDate(oPrice.getDate()));
    }
  }

  /**
   * Centres the dialog, shows it with all the prices and returns the instance it reports as
   * selected.
   */
  private MarketPriceData selectMarketPrice(List oPrices)
  {
    GUIManager.centerInParent(moMarketPriceDialog);
    moMarketPriceDialog.show(oPrices);
    return moMarketPriceDialog.getSelectedInstance();
  }



  /**
   * On WINDOW_CLOSING the whole application shuts down through close().
   */
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      close();
    }
  }

  //**************************************************************************
  // Progress Bar
  //**************************************************************************
  
  private static void hideProgressBarDialog() 
  {
    System.out.println("Hiding dialog");
    // Static so that displayUnexpectedException can close the shared dialog. Does nothing if no
    // dialog has been created.
    if (moProgressDialog != null)
    {
      moProgressDialog.closeProgressBar();
    }
  }

  /**
   * One progress dialog shared by all instances, created on first use by getProgressDialog.
   */
  private static ProgressBarDialog moProgressDialog = null;

  /**
   * Creates the shared dialog on the first call with a set title. Callers set their own message
   * before each task.
   */
  private ProgressBarDialog getProgressDialog() 
  {
    if (moProgressDialog == null) 
    {
      moProgressDialog = new ProgressBarDialog(new JFrame(),"Connecting to Service...",true);
    }
    return moProgressDialog;
  }

  /**
   * Creates the grid table, assigns renderers to columns 0 to 13 and gives column 6 an editor.
   * These column indexes must match the columns of GroupOrdersTableModel.
   */
  private void setupGroupOrdersTable() {
    //Create the table
    this.tbGroupOrders = new com.ralbera.m2crm.grouporders.GroupOrdersTable(this.moGroupOrders);
    // Rows take a text field's preferred height, so each row is as tall as a text field.
    JTextField oTextField = new JTextField("LTT");
    this.tbGroupOrders.setRowHeight(oTextField.getPreferredSize().height);
    
    // Sets the grid area's height to 250 pixels.
    GUIManager.setAbsoluteHeight(paGroupOrdersTable, 250);

    // The listener's methods are empty, so model changes trigger nothing here.
    moGroupOrders.addTableModelListener(new TableModelListener()
      {
        public void focusGained(FocusEvent focusevent) { }
        public void focusLost(FocusEvent focusevent) { }
        
        public void tableChanged(TableModelEvent event)
        {
        }
      });

    //Default renderer: bold grey for total rows, red for negative values
    M2DefaultRenderer oDefaultRenderer = new M2DefaultRenderer(false)
    {
      // One renderer shared by most columns. The border is saved and restored around the super
      // call. Total rows are bold on grey, and any value whose text starts with '-' is red, for
      // example -250. Columns 11 and 13 are only right-aligned, column 8 is formatted as an
      // amount, other columns from 6 up as quantities, and columns below 6 are left-aligned.
      public Component getTableCellRendererComponent(
              JTable oTable,
              Object oValue,
              boolean bSelected,
              boolean bFocus,
              int iRow,
              int iCol)
      {
        Border oDefaultBorder = getBorder ();
        Component oResult = super.getTableCellRendererComponent(
          oTable, oValue, bSelected, bFocus, iRow, iCol);
        setBorder (oDefaultBorder);
        
        GroupOrdersData oData = GroupOrdersGUI.this.moGroupOrders.get(iRow);
        if(oData.getType()==TOTAL_ROW) {
          Font f1 = getFont();
          Font f2 = new Font(f1.getName(), Font.BOLD, f1.getSize());
          setFont(f2);
          setBackground(moCustomGreyColor);                  
        }
        // The model value is cast to String, so getValueAt must return text for every column that
        // uses this renderer.
        String sCellValue = (String)GroupOrdersGUI.this.moGroupOrders.getValueAt(iRow, iCol);
        if(sCellValue.indexOf("-")==0) {
          oResult.setForeground(Color.red);
        }
        if(iCol==11 || iCol==13) {
          setHorizontalAlignment(SwingConstants.RIGHT);
        }  else if(iCol==8) {
          setText(M2Formatter.formatAmount(""+oValue));
          setHorizontalAlignment(SwingConstants.RIGHT);
        } else if(iCol>=6) {
          setText(M2Formatter.formatQuantity(""+oValue));
          setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
          setHorizontalAlignment(SwingConstants.LEFT);
        }
        return oResult;
      }
    };
    
    //Column 0 - selection column renderer
    M2DefaultRenderer oSelectRenderer = new M2DefaultRenderer(false)
    {
      // Selection column: navy background with white text when selected, light grey otherwise,
      // with centred content.
      public Component getTableCellRendererComponent(
              JTable oTable,
              Object oValue,
              boolean bSelected,
              boolean bFocus,
              int iRow,
              int iCol)
      {
        Component oResult = super.getTableCellRendererComponent(
          oTable, oValue, bSelected, bFocus, iRow, iCol);
          
        if (bSelected)
        {
          setBackground(moSelectedBackgroundColor);
          oResult.setForeground(Color.white);
        }
        else
        {
          setBackground(Color.lightGray);
        }
        setHorizontalAlignment(SwingConstants.CENTER); 
        
        return oResult;
      }
    };
    //Add the cell renderer to the table column
    this.tbGroupOrders.getColumnModel().getColumn(0).setCellRenderer(oSelectRenderer);
    
    //Column Set#1 - Assign the cell renderer to columns (1)-(5)
    this.tbGroupOrders.getColumnModel().getColumn(1).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(2).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(3).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(4).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(5).setCellRenderer(oDefaultRenderer);

    //Column 6 - editable suggested quantity
    SuggestedOrderQtyCellEditor oSOQEditor = new SuggestedOrderQtyCellEditor(this, false, false);
    //disable tabbing from this field
    oSOQEditor.getField().setFocusTraversalKeysEnabled(false);
    SuggestedOrderQtyCellRenderer oSOQRenderer = new SuggestedOrderQtyCellRenderer(oSOQEditor, false, true);

    this.tbGroupOrders.getColumnModel().getColumn(6).setCellEditor(oSOQEditor);
    this.tbGroupOrders.getColumnModel().getColumn(6).setCellRenderer(oSOQRenderer);

    this.tbGroupOrders.getColumnModel().getColumn(7).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(8).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(9).setCellRenderer(oDefaultRenderer);

    this.tbGroupOrders.getColumnModel().getColumn(10).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(11).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(12).setCellRenderer(oDefaultRenderer);
    this.tbGroupOrders.getColumnModel().getColumn(13).setCellRenderer(oDefaultRenderer);
  }
  
  private void showHelpDialog()
  {
    GUIManager.showM2MessageDialog(this, "m2CRM Group Orders - Version 4.7.9.1");
  }

  /**
   * Opens the report dialog with the asset and the grid rows of the last calculation, plus agent
   * banks taken from the raw server list. Currency and price are copied only once a calculation
   * has run. Any exception only prints one line to standard output.
   */
  private void showReportOptionsDialog()
  {
    try
    {
      ReportOptionsDialog rod = new ReportOptionsDialog(new JFrame());
      rod.setSuggestedOrderAsset(moSuggestedOrderAsset);
      rod.setAgentBank(getAgentBankNameList(moGroupOrdersList));
      rod.setGroupOrdersReturnList(this.moGroupOrdersReturnList);
      
      if(moSuggestedOrderRequest!=null) {
        rod.getReportOptionsData().setCurrency(moSuggestedOrderRequest.getEstimatedPriceCurrency());
        rod.getReportOptionsData().setPrice(moSuggestedOrderRequest.getEstimatedPrice());        
      }
      
      rod.fillAllData();
      rod.show();
    }
    catch (Exception e)
    {
      System.out.println("Error in showing ReportOptionsDialog");
    }
  }  
  
  /**
   * Sets the column headers for the price type and currency. Unit Price gives Quantity headers and
   * Percent Price (index 1) gives Face Value headers. Column 9 shows the currency code, as in
   * Order Value (CODE). resizeAndRepaint makes the header display the new values.
   */
  public void priceTypeChange() 
  {
    String sCalcQty = "<html><center>Calculated<br>Quantity</center></html>";
    String sQty = "Quantity";
    // Needs a selected currency. pbRefresh calls this only after validation has confirmed one.
    CurrencyData oCurrency = (CurrencyData)cbPrice.getSelectedItem();
    String sOrderValue = "<html><center>Order<br>Value ("+oCurrency.getCode()+")</center></html>";
    
    if (cbPriceType.getSelectedIndex() == 1)
    {
      sCalcQty = "<html><center>Calculated<br>Face Value</center></html>";
      sQty = "Face Value";
    }
    
    System.out.println("Changing price type to "+sQty);
    this.tbGroupOrders.getColumnModel().getColumn(6).setHeaderValue(sQty);

    this.tbGroupOrders.getColumnModel().getColumn(7).setHeaderValue(sCalcQty);
   
    this.tbGroupOrders.getColumnModel().getColumn(9).setHeaderValue(sOrderValue);
    this.tbGroupOrders.getColumnModel().getColumn(10).setHeaderValue(sQty);
    this.tbGroupOrders.getColumnModel().getColumn(12).setHeaderValue(sQty);
    
    this.tbGroupOrders.getTableHeader().resizeAndRepaint();
  }

  /**
   * Looks up the text for a translation key through Translator.
   */
  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  /**
   * Sets translated texts for the buttons and labels by key, replacing their English defaults.
   */
  private void internationalize()
  {
    this.pbDelete.setText(this.translate("LAB0079"));
    this.laClient.setText(this.translate("LAB0038"));
    this.pbAdd.setText(this.translate("LAB0013"));
    this.pbHelp.setText(this.translate("LAB0110"));
    this.laFilterClients.setText(this.translate("LAB0094"));
    this.laSelectAsset.setText(this.translate("LAB0192"));
    this.laOrderCriteria.setText(this.translate("LAB0153"));
    this.laOnlyMyClients.setText(this.translate("LAB0148"));
    this.pbSearchByCode .setText(this.translate("LAB0375"));
    this.pbSearchByName.setText(this.translate("LAB0376"));
    this.laInvestStrategy.setText(this.translate("LAB0259"));
    this.laManageMethod.setText(this.translate("LAB0129"));
    this.laMinLotSize.setText(this.translate("LAB0132"));
    this.laAgentBank.setText(this.translate("LAB0016"));
    this.laEstimatedPrice.setText(this.translate("LAB0089"));
    this.laLotSizeRounding.setText(this.translate("LAB0127"));
    this.laAvailableFunds.setText(this.translate("LAB0181"));  
    this.pbClose.setText(this.translate("LAB0046"));
    this.pbReset.setText(this.translate("LAB0180"));
    this.pbCreate.setText(this.translate("LAB0065"));    
  }
  
  /**
   * Shows sMessage in a message box over this panel.
   */
  public void handleMessage(String sMessage)
  {
    GUIManager.showM2MessageDialog(this, sMessage);
  }
  
  /**
   * Code of the default exchange from CRMData, used as the asset search's starting exchange. It
   * relies on moCRMData already existing, which holds when initGUI calls it.
   */
  private String getExchangeCode() {
    String sExUID = moCRMData.getDefaultExchange();
    ExchangeData oExchange = ExchangeData.getByUID(sExUID);
    return oExchange.getCode();
  }
  
  /**
   * Returns null for every criteria.
   */
  public List privateAssetSearchInvoked(String criteria)
  {
    return null;
  }

  /**
   * Does nothing for any uid.
   */
  public void privateAssetSearchDisplayInvoked(String uid)
  {  
  }
  
  /**
   * Does nothing for any code.
   */
  public void currencySearched(String code)
  {
  }
 
}
