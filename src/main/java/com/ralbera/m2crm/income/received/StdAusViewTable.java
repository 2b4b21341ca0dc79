/*
 * Shows received-income rows in an expanding table backed by a StdAusViewTableModel, and sets the
 * widths and renderers of columns 1 to 13 when it is built. set() copies the search results into a
 * list the table owns and sums each row's other income, tax withheld and unfranked dividend into
 * the result's total row. It then appends that total row last and passes the list to the
 * superclass. The selected client is kept so the account column can build tooltips. The account
 * header switches between two renderers, and note codes 1 to 5 are turned into translated, wrapped
 * assumption text loaded once at construction.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.income.IncomeClientChangedListener;
import com.ralbera.m2crm.income.IncomeRowBeanExpandingTable;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldLeftAlignCellRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldRightAlignCellRenderer;
import com.ralbera.m2crm.table.AccountColumnMouseListener;
import com.ralbera.m2crm.table.AccountHeaderRenderer;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2crm.util.StringUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class StdAusViewTable extends IncomeRowBeanExpandingTable implements IncomeTable, ComponentListener,
        IncomeClientChangedListener
{

    /**
     * Each set() call rebuilds this list, and getIncomeSearchResult hands it out directly. The 200
     * is only an initial capacity.
     */
    private java.util.List tableList = new ArrayList(200);
    private Client selectedClient;
    /**
     * Used on the account column header only while the superclass reports that the account header
     * renderer is in use. It is also handed to the header mouse listener.
     */
    private final AccountHeaderRenderer accountHeaderRenderer = new AccountHeaderRenderer(10, true);

    /**
     * Kept as a field, unlike the other renderers, so setUseAccountHeaderRenderer can put it back
     * on the account column.
     */
    final MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT, 10);
  /**
   * Must match the model's account column (index 4). It is used for column setup, tooltips, the
   * header listener and the renderer switch.
   */
  private static final int ACCOUNT_COLUMN_INDEX = 4;



  public StdAusViewTable()
    {
        // The casts to StdAusViewTableModel later in this class depend on this model being the one
        // installed.
        super(new StdAusViewTableModel());
        // Runs after super() so the column model already holds the model's columns to configure.
        setupColumns();
        this.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
        // Replaces the "1" to "5" placeholders with translated text before any tooltip can be
        // shown.
        internationalize();
        // The model implements SubAccountDisplayModel, so the cast holds. tableHeader and
        // columnModel are the fields inherited from JTable.
        this.getTableHeader().addMouseListener(new AccountColumnMouseListener(ACCOUNT_COLUMN_INDEX, 
            accountHeaderRenderer, (SubAccountDisplayModel)getModel(), tableHeader, columnModel));
    }


    /**
     * Fixed identifier naming the report this table produces.
     */
    public String getIncomeReportType()
    {
        return "IncomeStandardAUByMonth";
    }


    /**
     * The four ComponentListener callbacks are accepted but do nothing.
     */
    public void componentResized(ComponentEvent e)
    {}


    public void componentMoved(ComponentEvent e)
    {}


    public void componentShown(ComponentEvent e)
    {}


    public void componentHidden(ComponentEvent e)
    {}


    private void setupColumns()
  {
    float fontSize = 10;

    MultiLineHeaderRenderer leftMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.LEFT, 10);

    RowExpandedBoldLeftAlignCellRenderer boldLeftCellRenderer = new RowExpandedBoldLeftAlignCellRenderer(this, 10);
    // The extra boolean variant is used for the symbol, asset name and account columns, while the
    // plain variant is used only for the date column.
    RowExpandedBoldLeftAlignCellRenderer boldTextCellRenderer = new RowExpandedBoldLeftAlignCellRenderer(this, 10,
                true);

    final RowExpandedBoldRightAlignCellRenderer boldRightCellRenderer = new RowExpandedBoldRightAlignCellRenderer(this, 10);
    // Money columns show zero amounts and decimals instead of leaving them blank.
    boldRightCellRenderer.setShowZeroValues(true);
    boldRightCellRenderer.setShowDecimalValues(true);


    /*  DATE OF RECEIPT */
    TableColumn oColumn = getColumnModel().getColumn(1);
    oColumn.setCellRenderer(boldLeftCellRenderer);
    oColumn.setPreferredWidth(75);
    oColumn.setHeaderRenderer(leftMultiLineRenderer);
    oColumn.setMinWidth(75);

    /*  SYMBOL CODE */
    oColumn = getColumnModel().getColumn(2);
    oColumn.setCellRenderer(boldTextCellRenderer);

    oColumn.setPreferredWidth(60);
    oColumn.setHeaderRenderer(leftMultiLineRenderer);
    oColumn.setMinWidth(60);

    /*  Asset Name Column   */
    oColumn = getColumnModel().getColumn(3);
    oColumn.setCellRenderer(boldTextCellRenderer);

    oColumn.setPreferredWidth(140);
    oColumn.setHeaderRenderer(leftMultiLineRenderer);
    oColumn.setMinWidth(140);


    /*  Account Column  */
    oColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
    oColumn.setCellRenderer(boldTextCellRenderer);
    oColumn.setPreferredWidth(75);
    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(75);

    /*  Assumption Note Column * */
    oColumn = getColumnModel().getColumn(5);
    oColumn.setPreferredWidth(20);
    oColumn.setHeaderRenderer(leftMultiLineRenderer);
    oColumn.setMinWidth(20);
    oColumn.setMaxWidth(18 - 2);

    /* Interest      */
    oColumn = getColumnModel().getColumn(6);
    // Columns 6 to 13 hold amounts and share the same right-aligned cell and header renderers.
    oColumn.setPreferredWidth(60);
    oColumn.setCellRenderer(boldRightCellRenderer);


    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);

    /*  Dividend Franked  */
    oColumn = getColumnModel().getColumn(7);
    oColumn.setPreferredWidth(60);
    oColumn.setCellRenderer(boldRightCellRenderer);


    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);


    /*  Dividend Unfranked  */
    oColumn = getColumnModel().getColumn(8);
    oColumn.setPreferredWidth(60);
    oColumn.setCellRenderer(boldRightCellRenderer);


    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);


    /*  Distribution - Tax Free/Deferred  */
    oColumn = getColumnModel().getColumn(9);
    oColumn.setPreferredWidth(75);

    oColumn.setCellRenderer(boldRightCellRenderer);
    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(75);

    /* Other Income or Expense         */
    oColumn = getColumnModel().getColumn(10);
    oColumn.setPreferredWidth(60);

    oColumn.setCellRenderer(boldRightCellRenderer);
    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);

    /*  NET INCOME RECEIVED   */
    oColumn = getColumnModel().getColumn(11);
    oColumn.setPreferredWidth(60);
    oColumn.setCellRenderer(boldRightCellRenderer);

    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);


    /*  Tax withheld Column   */
    oColumn = getColumnModel().getColumn(12);
    oColumn.setPreferredWidth(60);

    oColumn.setCellRenderer(boldRightCellRenderer);
    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);


    /*  Imputation Credit Column   */
    oColumn = getColumnModel().getColumn(13);
    oColumn.setPreferredWidth(60);

    oColumn.setCellRenderer(boldRightCellRenderer);
    oColumn.setHeaderRenderer(rightMultiLineRenderer);
    oColumn.setMinWidth(60);

  }


  /**
   * Example: with two rows whose other income is 10 and 5, the total row's other income override
   * grows by 15 over whatever it already held. The same happens for tax withheld and unfranked
   * dividends.
   */
  public void set(IncomeReceivedSearchResults incomeSearchResult, int groupingId)
    {
        // Clearing first keeps repeated calls from piling up rows from earlier searches.
        tableList.clear();
        ((StdAusViewTableModel)this.getModel()).setGrouping(groupingId);

        RowBean[] resultsArray = incomeSearchResult.getResults();

        // The total row must be non-null, because it is labelled and flagged below without a
        // check.
        IncomeReceivedRowBean totalRow = incomeSearchResult.getTotalRow();
        // The total-row flag makes the model show the override sums in columns 8, 10 and 12 and
        // leave the note blank.
        totalRow.setSymbolCode("Totals");
        totalRow.setTotalRow(true);
        // When the results are null, the table ends up holding only the total row.
        if(resultsArray != null)
        {

            System.out.println("setSearchResults 2");
            for(int i = 0; i < resultsArray.length; i++)
            {
                tableList.add(resultsArray[i]);
                IncomeReceivedRowBean rowBean = (IncomeReceivedRowBean)resultsArray[i];
                // Sums are added onto the override values already present rather than starting
                // from zero.
                totalRow.setOtherIncomeOverride(totalRow.getOtherIncomeOverride() + rowBean.calculateOtherIncome());
                totalRow.setTaxWithheldOverride(totalRow.getTaxWithheldOverride() + rowBean.calculateTaxWithheld());
                totalRow.setDividendUnfrankedOverride(totalRow.getDividendUnfrankedOverride() + rowBean.calculateDividendUnfrankedAmount());

            }
        }


        // Added last so the totals show as the final row.
        tableList.add(totalRow);
        super.set(tableList);



    }


    /**
     * Returns the live list, including the appended total row.
     */
    public List getIncomeSearchResult()
    {
        return tableList;
    }

  @Override public String getToolTipText(MouseEvent oEvent)
  {
    Point oPoint = oEvent.getPoint();
    int iRow = rowAtPoint(oPoint);
    int iColumn = columnAtPoint(oPoint);
    String value = "" + getValueAt(iRow, iColumn);

    // Account tooltips come from the selected client and the row's owner account uid.
    // selectedClient stays null until onClientChanged is called.
    if (iColumn == ACCOUNT_COLUMN_INDEX) {
      final StdAusViewTableModel tableModel = (StdAusViewTableModel)getModel();
      final IncomeReceivedRowBean item = (IncomeReceivedRowBean)tableModel.getRowBean(iRow);
      value = AccountUtils.buildAccountTooltipText(selectedClient, item.getOwnerAccountUid());
    } else if(iColumn == 5)
    {
      // A blank note gives an empty tooltip instead of whitespace.
      if(value.trim().length() == 0)
      {
        return "";
      }
      // Codes 1 to 5 map to assumption text. Any other value falls through and is shown as the raw
      // cell text.
      if(value.equals("1"))
      {
        return msAssumption1;
      } else if(value.equals("2"))
      {
        return msAssumption2;
      } else if(value.equals("3"))
      {
        return msAssumption3;
      } else if(value.equals("4"))
      {
        return msAssumption4;
      } else if(value.equals("5"))
      {
        return msAssumption5;
      }
    }
    return value;

  }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Placeholder values that stay in place only until internationalize runs in the constructor.
     */
    private String msAssumption1 = "1";
    private String msAssumption2 = "2";
    private String msAssumption3 = "3";
    private String msAssumption4 = "4";
    private String msAssumption5 = "5";

    private void internationalize()
    {
        // Each assumption text is wrapped with line breaks at width 80 so long tooltips stay
        // narrow.
        msAssumption1 = StringUtils.reformatStringWithNewlines(translate("TXT0008"), 80);
        msAssumption2 = StringUtils.reformatStringWithNewlines(translate("TXT0009"), 80);
        msAssumption3 = StringUtils.reformatStringWithNewlines(translate("TXT0010"), 80);
        msAssumption4 = StringUtils.reformatStringWithNewlines(translate("TXT0011"), 80);
        msAssumption5 = StringUtils.reformatStringWithNewlines(translate("TXT0012"), 80);
    }

  @Override
  public void onClientChanged(final Client client)
  {
    // Only the table keeps this copy, for tooltips. The model holds its own client, so both need
    // the notification.
    selectedClient = client;
  }

  @Override public void setUseAccountHeaderRenderer(final boolean use)
  {
    // The superclass is updated first so isUseAccountHeaderRenderer already reports the new value.
    super.setUseAccountHeaderRenderer(use);
    final TableColumn oAccountColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);

    if (isUseAccountHeaderRenderer()) {
      oAccountColumn.setHeaderRenderer(accountHeaderRenderer);
    } else {
      oAccountColumn.setHeaderRenderer(rightMultiLineRenderer);
    }

    // Repaints the header so the swapped renderer shows at once.
    getTableHeader().repaint();
  }
}
