/*
 * Supplies cell values for the standard Australian income view from IncomeReceivedRowBean rows,
 * where consolidation beans are group parents. What a cell shows depends on three things: the
 * grouping id the table sets before loading data, the selected client given through
 * onClientChanged, and the chosen account display field. For the total row, the unfranked
 * dividend, other income and tax withheld columns read the override sums built by the table; other
 * rows use calculated values. Net income is checked against the sum of its parts both in
 * getIrregularityReport and whenever column 11 is read.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.AccountDisplayField;
import com.ralbera.m2crm.income.IncomeClientChangedListener;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTableModel;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StdAusViewTableModel extends RowBeanExpandingTableModel implements IncomeClientChangedListener, SubAccountDisplayModel
{

    /**
     * Null until onClientChanged is called, and passed as is to AccountUtils for account text.
     */
    private Client selectedClient;
    private AccountDisplayField accountDisplayField = AccountDisplayField.SubAccountCode;


    public StdAusViewTableModel()
  {

  }


    /**
     * Adds one line for each row whose stored net income differs by a cent or more from the sum of
     * interest, franked and unfranked dividends, deferred and tax-free distributions, other income
     * and tax withheld. Line numbers are 1-based positions in the given list, and an empty list
     * gives an empty string.
     */
    public String getIrregularityReport(List instances)
  {
    final StringBuilder irregularityReport = new StringBuilder();

    for(int i = 0; i < instances.size(); i++)
    {
      IncomeReceivedRowBean item = (IncomeReceivedRowBean)instances.get(i);

      double calcIncome = item.getStdInterestIncome() +
                          item.getAusDividendFrankedAmount() +
                          item.calculateDividendUnfrankedAmount() +
                          item.getAusDistributionDeferredAmount() +
                          item.getAusDistributionTaxFreeAmount() +
                          item.calculateOtherIncome() +
                          item.calculateTaxWithheld();

      // Example: parts summing to 100.00 against a net income of 99.98 differ by 0.02 and are
      // reported, while a difference of 0.005 is not.
      if(Math.abs(calcIncome - item.getNetIncome()) >= .01d)
      {
        irregularityReport.append("Income line ");
        irregularityReport.append(i + 1);
        irregularityReport.append(" has an irregular net income total. Calculated Net Income = ");
        irregularityReport.append(calcIncome);
        irregularityReport.append(", Net Income = ");
        irregularityReport.append(item.getNetIncome());
        irregularityReport.append("\n");
      }
    }

    return irregularityReport.toString();
  }


    public void set(List oList)
    {
        super.set(oList);
    }

    /**
     * Defaults to BYMONTH, not to IncomeTableModel's NOCONSOLIDATION, until the table calls
     * setGrouping.
     */
    private int groupingId = IncomeTableModel.BYMONTH;
    private static int modelCount = 0;
    /**
     * Each new model takes the next value of the shared counter, so ids follow creation order from
     * 0. The id is used only in toString.
     */
    private final int modelID = modelCount++;


  /**
   * The order of these names must line up with the column indices read in getValueAt and set up by
   * the table.
   */
  protected void addColumnNames(List ColumnNames)
    {

        ColumnNames.add(translate(IncomeTableModel.DATE_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.SYMBOL_CODE_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.ASSET_NAME_COLUMN));

        ColumnNames.add(translate(IncomeTableModel.ACCOUNT_COLUMN));
        ColumnNames.add("");
        ColumnNames.add(translate(IncomeTableModel.INTEREST_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.DIVIDENDS_FRANKED_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.DIVIDENDS_UNFRANKED_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.DISTRIBUTION_TAX_FREE_TAX_DEFFERED_COLUMN));
        // Left untranslated, with embedded line breaks for the multi-line header renderer.
        ColumnNames.add("Other\nIncome\nor Expense");
        ColumnNames.add(translate(IncomeTableModel.NET_INCOME_RECEIVED_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.TAX_WITHHELD_COLUMN));
        ColumnNames.add(translate(IncomeTableModel.IMPUTATION_CREDIT_COLUMN));
    }


    /**
     * Column spans are not used by this view.
     */
    public void setColspanColumnValues(ColspanValues oColspanValues)
    {}


    /**
     * Used only for parent rows: abbreviated month name, a hyphen, then a four-digit year.
     */
    public static final SimpleDateFormat mmmFormatter = new SimpleDateFormat("MMM-yyyy");


  public Object getValueAt(int rowIndex, int columnIndex)
  {
    final IncomeReceivedRowBean item = (IncomeReceivedRowBean)getRowBean(rowIndex);

    // A missing row bean blanks every column.
    if(item == null)
    {
      return "";
    }

    final Date dateReceived = item.getDateReceived();
    final boolean isExpanded = isExpanded(item);
    boolean isParent = false;

    // Consolidation beans are the group parents, and their date, symbol, asset and account cells
    // follow the grouping rules below.
    if(item instanceof IncomeReceivedConsolidationBean)
    {
      isParent = true;
    }

    // Column 0 is always blank.
    if(columnIndex == 0)
    {
      return "";
    }
    else if(columnIndex == 1)
    {

      if(dateReceived != null)
      {
        // Parents show only month and year, while child rows show the full date.
        if(isParent)
        {
          return mmmFormatter.format(dateReceived);
        }
        else
        {
          return DateUtils.formatDate(dateReceived);
        }
      }
      else
      {
        return "";
      }
    }

    else if(columnIndex == 2)
    {

      // Parents show symbol and asset name only when grouped by asset.
      if(isParent && (groupingId != IncomeTableModel.BYASSET))
      {
        return "";
      }
      return item.getSymbolCode();

    }

    else if(columnIndex == 3)
    {

      if(isParent && (groupingId != IncomeTableModel.BYASSET))
      {
        return "";
      }
      return item.getAssetName();

    }

    else if(columnIndex == 4)
    {

      // Parents show an account only when grouped by account.
      if((isParent) && !(groupingId == IncomeTableModel.BYACCOUNT))
      {
        return "";
      }
      String text = null;

      // When sub-account codes are selected they are tried first. An empty result falls back to
      // the short name with suffix, then to the row's own account string.
      if (AdvisorLiterals.AccountDisplayField.SubAccountCode.equals(accountDisplayField)) {
        text = AccountUtils.getSubAccountCode(selectedClient, item.getOwnerAccountUid());
      }

      if (text == null || text.isEmpty()) {
        text = AccountUtils.getShortNameWithSuffix(selectedClient, item.getOwnerAccountUid());
      }

      if (text != null && !text.isEmpty()) {
        return text;
      }

      return item.getAccount();

    }
    else if(columnIndex == 5)
    {
      return getNote(item);
    }
    else if(columnIndex == 6)
    {
      return item.getStdInterestIncome();
    }
    else if(columnIndex == 7)
    {
      return item.getAusDividendFrankedAmount();
    }
    else if(columnIndex == 8)
    {
      // The total row shows the sum built by the table instead of recalculating from its own
      // fields.
      if(item.isTotalRow())
      {
        return item.getDividendUnfrankedOverride();
      }
      else
      {
        return item.calculateDividendUnfrankedAmount();
      }
    }
    else if(columnIndex == 9)
    {
      // Deferred and tax-free distributions share one column as a single sum.
      return item.getAusDistributionDeferredAmount() +
                item.getAusDistributionTaxFreeAmount();
    }
    else if(columnIndex == 10)
    {
      if(item.isTotalRow())
      {
        return item.getOtherIncomeOverride();
      }
      else
      {
        return item.calculateOtherIncome();
      }

    }
    else if(columnIndex == 11)
    {

      // The recomputed sum is used only to log a mismatch, and the cell always shows the stored
      // net income.
      double calcIncome = item.getStdInterestIncome() +
                          item.getAusDividendFrankedAmount() +
                          item.calculateDividendUnfrankedAmount() +
                          item.getAusDistributionDeferredAmount() +
                          item.getAusDistributionTaxFreeAmount() +
                          item.calculateOtherIncome() +
                          item.calculateTaxWithheld();

      if(Math.abs(calcIncome - item.getNetIncome()) >= .01d)
      {
        System.out.println("DBG:INCOME:ERROR:" + toString() + ":"
          + calcIncome + ":" + item.getNetIncome());
      }

      return item.getNetIncome();

    }
    else if(columnIndex == 12)
    {
      if(item.isTotalRow())
      {
        return item.getTaxWithheldOverride();
      }
      else
      {
        return item.calculateTaxWithheld();
      }
    }
    else if(columnIndex == 13)
    {
      return item.getTaxCredit();
    }

    // Any index past 13 shows blank.
    return "";
  }


    public String toString()
    {
        return "StdAusViewTableModel_" + modelID;
    }

  private String getNote(IncomeReceivedRowBean item)
  {

    // The total row carries no note. Other rows give the code that the table's tooltip maps to
    // assumption text.
    if(item.isTotalRow())
    {
      return "";
    }

    return item.calculateNote();

  }


    /**
     * Called by the table before loading data, and it fires no change event itself.
     */
    void setGrouping(int groupingId)
  {
    this.groupingId = groupingId;

  }

  @Override
  public void onClientChanged(final Client client)
  {
    selectedClient = client;
  }

  @Override public void setDisplayAccountField(final AccountDisplayField field)
  {
    accountDisplayField = field;
    // Fires a data change so the account column redraws with the new display field.
    fireTableDataChanged();
  }

  @Override public AccountDisplayField getDisplayAccountField()
  {
    return accountDisplayField;
  }
}
