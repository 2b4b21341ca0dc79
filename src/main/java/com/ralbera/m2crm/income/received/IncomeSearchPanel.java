/*
 * Swing panel that shows one client's received income in one of several tables inside a scroll
 * pane, with a valuation-currency picker and a selector for Entitlement or Received. The
 * constructor builds widgets (jbInit), then creates an IncomeControlPanel and hands it every table
 * (bcInit), then applies translated labels, then registers the client-change listeners. A client
 * selection runs clientsSelected, then setClient, which renames currency headers, puts the table
 * for the control panel's major grouping into the viewport, passes the client on and notifies
 * listeners; a search follows. Searching and printing are delegated to the control panel, and
 * double-clicks on a table open movement dialogs for the clicked row.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Income;
import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.income.IncomeClientChangedListener;
import com.ralbera.m2crm.income.IncomeManagementPanel;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.panel.ControlPanel;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.util.UpdateUI;
import com.ralbera.m2crm.view_movement.ViewMovementDialog;
import com.ralbera.m2crm.view_movement.ViewMovementListDialog;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class IncomeSearchPanel extends JPanel implements ClientSelectionListener,
                                                         MouseListener, ChangeListener, FancyButtonTubeListener, UpdateUI {
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane spIncomes = new JScrollPane();
  JTable tbIncomesByMonth = new IncomeByMonthTable();
  JTable tbIncomesByAsset = new IncomeByAssetTable();
  JTable tbIncomesByAccount = new IncomeByAccountTable();
  JTable tbIncomeAnalysis = new IncomeAnalysisTable(true);
  JTable tbIncomesStdAU = new StdAusViewTable();
  private CardLayout cardLayout;
  private FancyButtonTube btTopTube1;
  JPanel paIncomeCardPanel;

  /**
   * Static, so the Entitlement/Received choice is shared by every instance of this panel and
   * survives re-creating it.
   */
  private static String currentPanel = "Received";
  private static final String INCOME_RECEIVED = "Received";
  private static final String INCOME_ENTITLEMENT = "Entitlement";
  /**
   * Stays null until the Refresh button is pressed with a currency selected; getValuationCurrency
   * returns this value, not the combo's current selection.
   */
  private Currency moCurrency = null;
  /**
   * Called in registration order by notifyClientChanged: the Std AU table, its model, the by-month
   * table, then its model.
   */
  private List<IncomeClientChangedListener> incomeClientChangedListeners = new ArrayList<IncomeClientChangedListener>();
  
  private IncomeManagementPanel moManagementPanel;
  
  public IncomeManagementPanel getIncomeManagementPanelRef() {
	  return moManagementPanel;
  }

  /**
   * Any exception from the setup steps is only logged, and every later step is skipped, so a
   * failure in jbInit leaves the panel without control panel, translations or listeners. The casts
   * require the Std AU and by-month tables and their models to implement
   * IncomeClientChangedListener.
   */
  public IncomeSearchPanel(IncomeManagementPanel parentRef) {
    try {
		moManagementPanel = parentRef;
		jbInit();
		bcInit();
		internationalize();
		incomeClientChangedListeners.add((IncomeClientChangedListener) tbIncomesStdAU);
		incomeClientChangedListeners.add((IncomeClientChangedListener) tbIncomesStdAU.getModel());
		incomeClientChangedListeners.add((IncomeClientChangedListener) tbIncomesByMonth);
		incomeClientChangedListeners.add((IncomeClientChangedListener) tbIncomesByMonth.getModel());
	} catch (Exception ex) {
		moLogger.error("Exception", ex);
	}
  }

  /**
   * Builds the bracketed code, e.g. "USD" becomes "(USD)", and applies it to the month, account,
   * asset and Std AU tables; the analysis table keeps its headers.
   */
  public void changeTableColumnNames(final String currencyCode){
    StringBuffer sb = new StringBuffer("(").append(currencyCode).append(")");
    String currencyInBrackets = sb.toString();
    changeIncomesTableColumnNames(tbIncomesByMonth, currencyInBrackets);
    changeIncomesTableColumnNames(tbIncomesByAccount, currencyInBrackets);
    changeIncomesTableColumnNames(tbIncomesByAsset, currencyInBrackets);
    //AU
    changeIncomesTableColumnNames(tbIncomesStdAU, currencyInBrackets);    
  }

  /**
   * Field initializers have already run, so the labels and combo used here exist even though they
   * are declared further down. The texts set here are placeholders that internationalize()
   * overwrites, because the constructor calls it afterwards.
   */
  void jbInit() throws Exception {
    spIncomes.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.setLayout(borderLayout1);
    
    Font oFont = laIncomeReceived.getFont();
    laIncomeReceived.setFont(new java.awt.Font(oFont.getFontName(), java.awt.Font.BOLD, 12));
    laIncomeReceived.setText("INCOME RECEIVED");
    
    laValuationCurrency.setText("Valuation Ccy");
    pbValuationCurrency.setToolTipText("...");
    pbValuationCurrency.setText("Refresh");
    pbValuationCurrency.addActionListener(
      new IncomeSearchPanel_pbValuationCurrency_actionAdapter(this));    
    cbValuationCurrency.setEditable(false);
    paIncomeCardPanel = new JPanel();
    cardLayout = new CardLayout();
    paIncomeCardPanel.setLayout(cardLayout);
    // Only the scroll pane is registered as a card, under the "Received" name; showing any other
    // card name leaves the current card in place.
    paIncomeCardPanel.add(spIncomes, "Received");
    cardLayout.show(paIncomeCardPanel, currentPanel);


    this.add(paIncomeCardPanel, BorderLayout.CENTER);
    spIncomes.getViewport().addChangeListener(this);
    String[] oIncomeButtons = {
        "Entitlement", "Received"};
    // The tube calls buttonSelected on this panel with the label of the pressed button.
    btTopTube1 = new FancyButtonTube(oIncomeButtons, this);
    attachPoint = new JLabel(" ");
    paValuationCurrency.add(btTopTube1, null);
    paValuationCurrency.add(attachPoint,null);
    paValuationCurrency.add(laValuationCurrency, null);
    paValuationCurrency.add(cbValuationCurrency, null);
    paValuationCurrency.add(pbValuationCurrency, null);
  }

  /**
   * Blank label placed in the currency bar and exposed through getOverlayAttachPoint.
   */
  private JLabel attachPoint;
  public JComponent getOverlayAttachPoint() {
      return this.attachPoint;
  }

  /**
   * Held as Object and cast on every use; it stays null until bcInit runs, so search, print and
   * the setters that delegate to it must not be called earlier.
   */
  private Object moIncomeControlPanel = null;

  private IncomeControlPanel getIncomeControlPanel() {
    return (IncomeControlPanel)moIncomeControlPanel;
  }

  public void search() {
    getIncomeControlPanel().search();
  }

  private void bcInit() {
    // The cast relies on JPanel's default FlowLayout, since paValuationCurrency is never given
    // another layout.
    FlowLayout oFlowLayout = (FlowLayout)paValuationCurrency.getLayout();
    oFlowLayout.setAlignment(FlowLayout.RIGHT);

    spIncomes.getViewport().setBackground(Color.white);

    // The ControlPanel wraps the income control panel with its hide button and a translated title,
    // and sits below the table area.
    ControlPanel oControlPanel = new ControlPanel();
    IncomeControlPanel oIncomeControlPanel = new IncomeControlPanel();

    oIncomeControlPanel.setIncomeAccountTable((IncomeTable)tbIncomesByAccount);
    oIncomeControlPanel.setIncomeAssetTable((IncomeTable)tbIncomesByAsset);
    oIncomeControlPanel.setIncomeMonthTable((IncomeTable)tbIncomesByMonth);
    oIncomeControlPanel.setIncomeAnalysisTable((IncomeTable)tbIncomeAnalysis);
    // The account table is the initial active table and also the initial scroll-pane view,
    // matching the next step.
    oIncomeControlPanel.setIncomeTable((IncomeTable)tbIncomesByAccount);
    oIncomeControlPanel.setIncomeStdAuMonthTable((IncomeTable)tbIncomesStdAU);

    spIncomes.getViewport().add(tbIncomesByAccount);
    oIncomeControlPanel.setScrollPaneRef(spIncomes);
    oIncomeControlPanel.setSearchPanelRef(this);

    moIncomeControlPanel = oIncomeControlPanel;
    // The field is assigned before setControlPanel, so getIncomeControlPanel already works while
    // the wrapper is built.
    oControlPanel.setControlPanel(oIncomeControlPanel, oIncomeControlPanel.getHideButton(),
                    translate("LAB0601"));
    this.add(oControlPanel, BorderLayout.SOUTH);
    tbIncomesByAccount.addMouseListener(this);
    tbIncomesByAsset.addMouseListener(this);
    tbIncomesByMonth.addMouseListener(this);

    tbIncomeAnalysis.addMouseListener(this);

    //AU
    tbIncomesStdAU.addMouseListener(this);

    changeAUTableColumnNames();

  }

  /**
   * Gives every column of the analysis table one shared right-aligned multi-line header renderer;
   * columns added later do not get it.
   */
  public void changeAUTableColumnNames() {
    MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
    for (int i = 0; i < tbIncomeAnalysis.getColumnCount(); i++) {
      tbIncomeAnalysis.getColumnModel().getColumn(i);
      tbIncomeAnalysis.getColumnModel().getColumn(i).setHeaderRenderer(rightMultiLineRenderer);
    }
  }

  private Client moSelectedClient = null;
  public JTable getAssetTable() {
    return tbIncomesByAsset;
  }
  public JTable getAccountTable() {
    return tbIncomesByAccount;
  }
  public JTable getMonthTable() {
    return tbIncomesByMonth;
  }

  public Currency getValuationCurrency() {
    return this.moCurrency;
  }

  /**
   * Chooses a branch by the argument's runtime type but edits this panel's own field table of that
   * type. Money columns are 5 to 9, or 6 to 13 for the Std AU table, which gets new text but keeps
   * its existing renderer.
   */
  private void changeIncomesTableColumnNames(JTable table, String currencyCode) {

    MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT);

    String oldColName = "";

    if (table instanceof IncomeByMonthTable) {
        for (int columnIndex = 5; columnIndex <= 9; columnIndex++) {
            oldColName = tbIncomesByMonth.getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
            //since it is already Something(GBP) we need to cut it at the ( so we can append to it

            if (oldColName.lastIndexOf("(") != -1) {
                // Cutting one character before the last "(" also removes the line break added by
                // an earlier call. Example: "Gross\n(GBP)" becomes "Gross", then "Gross\n(USD)",
                // so repeated currency changes never stack.
                oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
            }

            // The "\n" splits the header into two lines, which the multi-line renderer set next
            // draws right-aligned.
            tbIncomesByMonth.getColumnModel().getColumn(columnIndex).setHeaderValue(
                oldColName + "\n" + currencyCode);
            tbIncomesByMonth.getColumnModel().getColumn(columnIndex).
                setHeaderRenderer(rightMultiLineRenderer);
        }
    } else if (table instanceof IncomeByAccountTable) {
        for (int columnIndex = 5; columnIndex <= 9; columnIndex++) {
            oldColName = tbIncomesByAccount.getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
            //since it is already Something(GBP) we need to cut it at the ( so we can append to it

            if (oldColName.lastIndexOf("(") != -1) {
                oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
            }

            tbIncomesByAccount.getColumnModel().getColumn(columnIndex).setHeaderValue(
                oldColName + "\n" + currencyCode);
            tbIncomesByAccount.getColumnModel().getColumn(columnIndex).
                setHeaderRenderer(rightMultiLineRenderer);
        }
    } else if (table instanceof IncomeByAssetTable) {
        for (int columnIndex = 5; columnIndex <= 9; columnIndex++) {
            oldColName = tbIncomesByAsset.getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
            //since it is already Something(GBP) we need to cut it at the ( so we can append to it
            if (oldColName.lastIndexOf("(") != -1) {
                oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
            }

            tbIncomesByAsset.getColumnModel().getColumn(columnIndex).setHeaderValue(
                oldColName + "\n" + currencyCode);
            tbIncomesByAsset.getColumnModel().getColumn(columnIndex).
                setHeaderRenderer(rightMultiLineRenderer);
        }

    } else if (table instanceof StdAusViewTable) {
        for (int columnIndex = 6; columnIndex <= 13; columnIndex++) {
            oldColName = tbIncomesStdAU.getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
            //since it is already Something(GBP) we need to cut it at the ( so we can append to it

            if (oldColName.lastIndexOf("(") != -1) {
                oldColName = oldColName.substring(0, oldColName.lastIndexOf("(") - 1);
            }

            tbIncomesStdAU.getColumnModel().getColumn(columnIndex).setHeaderValue(
                oldColName + "\n" + currencyCode);
        }
    }

    MultiLineHeaderRenderer leftMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.LEFT);

    // Column 1 of the asset table gets a second "Symbol" line with a left-aligned renderer. Each
    // pass of the loop repeats the same edit on column 1, and because the cut removes the
    // previously appended line, the result is the same after every pass.
    if (table instanceof IncomeByAssetTable) {
        for (int columnIndex = 5; columnIndex <= 9; columnIndex++) {
            oldColName = tbIncomesByAsset.getColumnModel().getColumn(1).getHeaderValue().toString();
            //cut off the existing Symbol line so it is not appended twice

            if (oldColName.lastIndexOf("S") != -1) {
                // Relies on the last capital S in the header being the start of Symbol:
                // "Asset\nSymbol" is cut back to "Asset" before "\nSymbol" is appended again.
                oldColName = oldColName.substring(0, oldColName.lastIndexOf("S") - 1);
            }

            tbIncomesByAsset.getColumnModel().getColumn(1).setHeaderValue(
                oldColName + "\nSymbol");
            tbIncomesByAsset.getColumnModel().getColumn(1).
                setHeaderRenderer(leftMultiLineRenderer);
        }

    }

  }

  public void setClient(Client oClient) {
      try {
	    moLogger.debug("setClient called with oClient = "+oClient + " moSelectedClient = "+moSelectedClient);
	    // Skips all work when the same client is selected again, using equals. A null client never
	    // matches, so setting null again still runs the rest.
	    if (oClient != null && moSelectedClient != null && ((Object) oClient).equals(moSelectedClient))
		      return;

	    // Refresh is enabled only for a non-null client whose UID is non-empty.
	    pbValuationCurrency.setEnabled(oClient != null && oClient.getUID().length() > 0);
	    if (oClient != null) {
	      // The combo and all money headers follow the client's reporting currency, but moCurrency
	      // is left unchanged until Refresh is pressed.
	      cbValuationCurrency.setSelectedItem(oClient.getReportingCurrency());
	      //Set by default to the reporting currency..
	      String currencyCode = oClient.getReportingCurrency().getCode();
	      changeTableColumnNames(currencyCode);
	    }

	    // Set ScrollPane reference
	    ( (IncomeByMonthTable)tbIncomesByMonth).setScrollPaneRef(spIncomes);
	    // show the table matching the current major grouping
	    int iGroupingIndex = ( (IncomeControlPanel)moIncomeControlPanel).
	        getCurrentMajorGrouping();
	    // Grouping index 1 shows the account table and 3 the month table; any other value,
	    // including 0 or 2, falls back to the asset table.
	    switch (iGroupingIndex) {
	      case 1: // account
	        ( (IncomeControlPanel)moIncomeControlPanel).setIncomeTable((IncomeTable) tbIncomesByAccount);
	        // A JViewport holds one view, so adding a table replaces the table shown before.
	        spIncomes.getViewport().add(tbIncomesByAccount);
	        break;
	      case 3: // month
	        ( (IncomeControlPanel)moIncomeControlPanel).setIncomeTable((IncomeTable) tbIncomesByMonth);
	        spIncomes.getViewport().add(tbIncomesByMonth);
	        break;
	      default: // asset
	        ( (IncomeControlPanel)moIncomeControlPanel).setIncomeTable((IncomeTable) tbIncomesByAsset);
	        spIncomes.getViewport().add(tbIncomesByAsset);
	        break;
	    }
	    // The control panel gets the client before moSelectedClient is stored and before listeners
	    // hear of it, so everything is updated before the caller's search.
	    getIncomeControlPanel().setClient(oClient);
	    moSelectedClient = oClient;
	    notifyClientChanged(oClient);
	    //Show panel depending on the current selection
	    if (currentPanel.equals(INCOME_RECEIVED)) {
	      cardLayout.show(paIncomeCardPanel, INCOME_RECEIVED);
	    } else if (currentPanel.equals(INCOME_ENTITLEMENT)) {
	      cardLayout.show(paIncomeCardPanel, INCOME_ENTITLEMENT);
	    }
	
	
	    // The account header renderer is only switched on here and never switched back off in this
	    // code.
	    if (oClient != null && oClient.isSmaClient()) {
	    	((IncomeByMonthTable)tbIncomesByMonth).setUseAccountHeaderRenderer(true);
	    	((StdAusViewTable)tbIncomesStdAU).setUseAccountHeaderRenderer(true);
	    }
	
	    moLogger.debug("setting moSelectedClient to " + moSelectedClient);
      } catch(Exception e)
      {
    	  System.out.println("Exception in INCOME SEARCH PANEL setCLIENt --> ");
    	  e.printStackTrace();
    	  moLogger.error("Exception in setClient...", e);
      }
    }

  private M2UserInterface moM2UserInterface = null;
  public void setM2UserInterface(M2UserInterface oM2UserInterface) {
    // Only the first call with a non-null interface takes effect; once one is stored, later calls
    // are ignored. The combo is filled before the control panel receives the interface.
    if (moM2UserInterface == null) {
      moM2UserInterface = oM2UserInterface;
      setValuationCurrencyFilter();
      getIncomeControlPanel().setM2UserInterface(oM2UserInterface);
    }
  }

  public void setValuationPanel(IncomeManagementPanel vp){

  }
 
  void pbGo_actionPerformed(ActionEvent e) {

  }

  private void showMessage(Component oParent, String sMessage) {
    JOptionPane.showMessageDialog(oParent, sMessage);
  }

  private void showMessage(String sMessage) {
    showMessage(this, sMessage);
  }


  private Object moProgressBarDialog = null;
  public ProgressBarDialog getProgressBarDialog() {
    return (ProgressBarDialog)moProgressBarDialog;
  }
  public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog) {
    moProgressBarDialog = oProgressBarDialog;
    getIncomeControlPanel().setProgressBarDialog(oProgressBarDialog);
  }

  /**
   * Sets the valuation currency filter by retrieving the currencies from the
   * data source.
   */
  private void setValuationCurrencyFilter() {
    // Clears first so a refill never duplicates entries; without a user interface the combo is
    // left empty.
    cbValuationCurrency.clear();
    if (moM2UserInterface != null) {
      // Get the available currencies and add them...
      List oInstances =
          moM2UserInterface.getDataSource().getCurrencies();
      for (int i = 0; i < oInstances.size(); i++) {
        Currency oCurrency = (Currency) oInstances.get(i);
        cbValuationCurrency.addItem(oCurrency);
      }
      // Set the selected item to the current default currency for the client DB
      Currency oCurrency = moM2UserInterface.getDataSource().
          getDefaultCurrency();
      // Preselects the data source's default currency, which a later setClient replaces with the
      // client's reporting currency.
      cbValuationCurrency.setSelectedItem(oCurrency);

    }
  }

  JPanel paValuationCurrency = new JPanel();
  JLabel laValuationCurrency = new JLabel();
  JLabel laIncomeReceived = new JLabel();
  M2ComboBox cbValuationCurrency = new M2ComboBox();
  JButton pbValuationCurrency = new FancyButton(50);

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }
  private void internationalize() {
    laValuationCurrency.setText(translate("LAB0235"));
    pbValuationCurrency.setText(translate("LAB0599"));
  }
  void pbOptions_actionPerformed(ActionEvent e) {
  }

  private void viewIncome(Income oIncome) {
    moLogger.debug("View Income: " + oIncome.getUID());
  }
  /**
   * Reruns the search without reading the combo or changing moCurrency.
   */
  void updateCurrency() {
    IncomeControlPanel oIncomeControlPanel = (IncomeControlPanel) moIncomeControlPanel;
    oIncomeControlPanel.search();
  }
  void pbValuationCurrency_actionPerformed(ActionEvent e) {
    Currency oCurrency = (Currency)cbValuationCurrency.getSelectedItem();
    // An empty selection only shows a message through the user interface, leaving moCurrency and
    // the results as they were.
    if (oCurrency == null) {
      moM2UserInterface.handleMessage("Please select a valid Valuation Ccy");
    } else {
        // Stored before searching, so getValuationCurrency already returns the new currency while
        // that search runs.
        moCurrency = oCurrency;
        IncomeControlPanel oIncomeControlPanel = (IncomeControlPanel)
          moIncomeControlPanel;
        oIncomeControlPanel.search();
    }
  }

  public void stateChanged(ChangeEvent e) {
  }

  private void showMovements(String sAssetCode, String sAssetName,
                             String sMvmtUIDs) {
    // Drops the name when it repeats the code: code "XYZ" with name "XYZ" gives "Movements for XYZ
    // ", otherwise "Movements for XYZ Some Name". The UIDs string is passed through unchanged.
    if (sAssetCode.equals(sAssetName)) {
      sAssetName = "";
    }
    String sTitle = "Movements for " + sAssetCode + " " + sAssetName;
    ViewMovementListDialog.show(sTitle, moSelectedClient, sMvmtUIDs);
  }

  /**
   * Acts only on double-clicks while a client is selected. The ExpandingTable test comes first, so
   * a table that is also one of the later types is handled by that branch.
   */
  public void mouseClicked(MouseEvent e) {
    if (moSelectedClient != null && e.getClickCount() == 2) {
      Object oSource = e.getSource();

      //table clicked
      if (oSource instanceof ExpandingTable) {
        ExpandingTable oTable = (ExpandingTable)oSource;
        Point oPoint = e.getPoint();
        int iRow = oTable.rowAtPoint(oPoint);
        IncomeLine oLine = (IncomeLine) oTable.getItem(iRow);
        if (oLine != null) {
          showMovements(oLine.getAssetCode(), oLine.getAssetName(),
                        oLine.getMvmtUIDs());
        }
      } else if (oSource instanceof IncomeAnalysisTable) { //IncomeAnalysis clicked
        IncomeAnalysisTable oTable = (IncomeAnalysisTable) oSource;
        Point oPoint = e.getPoint();
        int iRow = oTable.rowAtPoint(oPoint);
        IncomeAnalysisLine oLine = oTable.getItem(iRow);
        if (oLine != null) {
          // Total rows carry no single movement, so double-clicking them opens nothing.
          if (!oLine.isTotal()) {
            ViewMovementDialog.show(CRMControl.getCRMFrame(), moSelectedClient, oLine.getMvmtUID());
          }
        }
        }  else if (oSource instanceof StdAusViewTable) { //StdAusView clicked
          StdAusViewTable oTable = (StdAusViewTable) oSource;
          Point oPoint = e.getPoint();
          int row = oTable.rowAtPoint(oPoint);
          RowBean rowBean = oTable.getRowBeanItem(row);
          if (rowBean != null) {
            String sTitle = "Standard View Australia movements";
            if (rowBean instanceof IncomeReceivedConsolidationBean) {
              RowBean[] rowBeans = ((IncomeReceivedConsolidationBean) rowBean).
                  getConsolidatedRows();

              // Joins the movement header UIDs of all consolidated rows with commas: UIDs 11, 12
              // and 13 give "11,12,13" and an empty array gives "".
              String movementsUID = "";
              for (int i = 0; i < rowBeans.length; i++) {
                IncomeReceivedRowBean subRowBean = (IncomeReceivedRowBean)
                    rowBeans[i];
                movementsUID = movementsUID + subRowBean.getMovementHeaderUID();
                // A comma is added only between entries, so the list never ends with one.
                if ( (i + 1) != rowBeans.length) {
                  movementsUID += ",";
                }
              }
              ViewMovementListDialog.show(sTitle, moSelectedClient, movementsUID);
            } else if (rowBean instanceof IncomeReceivedRowBean) {
              // A single row passes its one movement header UID, turned into a string by the
              // concatenation with "".
              ViewMovementListDialog.show(sTitle, moSelectedClient,
                                          "" +
                                          ( (IncomeReceivedRowBean) rowBean).
                                          getMovementHeaderUID());
            }
          }
        }
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void clientsSelected(ClientList oSelectedClients) {
    if (!isVisible()) {
      return;
    }
    // Hidden panels ignore selections. The search runs even when setClient returned early for an
    // unchanged client.
    Client oClient = oSelectedClients.getOnlyClient();
    setClient(oClient);
    IncomeControlPanel oIncomeControlPanel = (IncomeControlPanel)
        moIncomeControlPanel;
    oIncomeControlPanel.search();
  }

  /**
   * This panel never blocks a change of client selection.
   */
  public boolean permitClientSelectionChange() {
    return true;
  }

  public void print() throws Exception {
    ((IncomeControlPanel)moIncomeControlPanel).print();
  }


  /**
   *  callback method for com.ralbera.fancy.FancyButtonTubeListener
   * @param buttonString String
   */
  public void buttonSelected(String buttonString) {

    // Records the choice in the shared static field and shows the matching card; any label other
    // than the two known ones falls back to Received.
    if (buttonString.equals(INCOME_ENTITLEMENT)){
      currentPanel = INCOME_ENTITLEMENT;
      System.out.println("In Entitle");
    }else if(buttonString.equals(INCOME_RECEIVED)){
      currentPanel = INCOME_RECEIVED;
      System.out.println("In Received");
    }else {
      currentPanel = INCOME_RECEIVED;
    }
    System.out.println("button selected: " + currentPanel);
    showPanel(currentPanel);
  }

  /**
   * Shows the card registered under the given name; a name with no card leaves the display as it
   * is.
   */
  public void showPanel(String panelName){
    cardLayout.show(paIncomeCardPanel,panelName);

  }

  /**
   * Re-applies the current look and feel to this panel and every component under it.
   */
  public void refreshUI(){
    SwingUtilities.updateComponentTreeUI(this);
  }

  /**
   * Forwards the Refresh button's action event to pbValuationCurrency_actionPerformed on the panel
   * it was created with.
   */
  class IncomeSearchPanel_pbValuationCurrency_actionAdapter implements ActionListener {
    IncomeSearchPanel adaptee;
  
    IncomeSearchPanel_pbValuationCurrency_actionAdapter(IncomeSearchPanel adaptee) {
      this.adaptee = adaptee;
    }
  
    public void actionPerformed(ActionEvent e) {
      adaptee.pbValuationCurrency_actionPerformed(e);
    }
  }

	private static final Logger moLogger = Logger.getLogger(IncomeSearchPanel.class);
	
    /**
     * Each listener is called in turn on the calling thread; an exception from one stops the rest
     * and propagates to setClient, which logs it.
     */
    private void notifyClientChanged(Client oClient){
               for(IncomeClientChangedListener incomeClientChangedListener : incomeClientChangedListeners){
                       incomeClientChangedListener.onClientChanged(oClient);
               }
    }
  
}
