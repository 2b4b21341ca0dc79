/*
 * Builds an assets-under-management report grouped by asset classification. search() flattens the
 * grouped search results into one row list. Each group becomes a Subheader marker row, then its
 * child rows sorted by the criteria comparator, then a Subtotal marker row, and the list ends with
 * the overall total row. The marker is carried in the bean's asset home exchange field, and
 * getValueInternal and the depth methods switch on it to pick which cells to fill. A renderer
 * pulls cells one at a time through getFormattedCellValue, which walks the list with a shared line
 * cursor and end-of-line flag; finishContent resets that state for another pass, and search() must
 * run before any row is read because only it builds the row list.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.RowGroupingBean;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AumAssetClassificationReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider

{
	private List<AssetsUnderManagementBean> dataRows; // collection of beans with
	// totals
	private AssetsUnderManagementSearchResults results;
	/**
	 * Filled by search() with one Summary row per group, holding its name, valuation and share,
	 * followed by the overall total row. It stays empty when there is no grouping.
	 */
	private List<AssetsUnderManagementBean> summaryDataRows;// collection of
															// beans with
	// totals
	private final RowBean[] groupedResults;
	/**
	 * Shared with the search results and relabelled in place by search() as the TotalRow marker
	 * with a share of 1.
	 */
	private final AssetsUnderManagementBean totalRow;
	private AssetsUnderManagementBean currentDataRow; // AUM bean being processed
	private final AumReportCriteria reportCriteria;
	/**
	 * Formats percentages to two decimals: a share of 0.2534 is scaled to 25.34 and prints as
	 * "25.34".
	 */
	private final NumberFormat moNbrFormat = new DecimalFormat("#0.00");
	/**
	 * Stays empty unless the criteria carry a positive company id, so in that case the left header
	 * zone prints nothing.
	 */
	private String companyName = "";

	public AumAssetClassificationReportDataProvider(final AumSearch searchByClassificationGroup, final AumReportCriteria reportCriteria)
	{
		this.reportCriteria = reportCriteria;
		results = searchByClassificationGroup.getAumResults();
		groupedResults = searchByClassificationGroup.getAumResults().getGroupedResults();
		totalRow = searchByClassificationGroup.getAumResults().getTotalRow();
		if(reportCriteria.getCompanyId() != null && reportCriteria.getCompanyId() > 0)
		{
			companyName = getCompanyName(reportCriteria.getCompanyId());
		}
		
	}

	/**
	 * Returns the currency caption for the right zone, the company name for the left zone and null
	 * for any other zone. The depth argument is ignored.
	 */
	public String getPageSubHeaderText(final int depth, final int zone)
	{
		final StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Valuation Currency : ");
		sbCurrencyMessage.append(reportCriteria.getReportCurrency().getName());
		if (zone == M2ReportUtils.PdfAlignment.RIGHT.value())

		{
			return sbCurrencyMessage.toString();
		}
		else if (zone == M2ReportUtils.PdfAlignment.LEFT.value()){
			return companyName;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Loads the bean at the line cursor on first use and caches it in currentDataRow until the row
	 * is finished. It returns null once the cursor has passed the last row, which is how callers
	 * detect the end of data.
	 */
	private AssetsUnderManagementBean getCurrentLine()
	{
		if (currentDataRow == null)
		{
			if (lineCursor >= dataRows.size())
			{
				return null;
			}
			else
			{
				currentDataRow = dataRows.get(lineCursor);
			}
		}

		return currentDataRow;
	}

	/**
	 * Called once per cell, left to right. The end-of-line flag, set when the last column was
	 * served, makes the next call move the cursor to the following row before reading. Past the
	 * last row every cell is an empty string.
	 */
	public String getFormattedCellValue(final int columnNbr)

	{
		if (endOfLine)
		{
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}

		currentDataRow = getCurrentLine();

		if (currentDataRow == null)
		{
			return "";
		}

		return getValueInternal(columnNbr);
	}

	/**
	 * Chooses the cell text by row kind. TotalRow fills the label, the valuation and a fixed
	 * 100.00% share; Subtotal fills only valuation and share; Subheader puts the group name in
	 * column 0; any other bean is an asset line with its details across columns 1 to 11.
	 */
	private String getValueInternal(final int columnNbr)
	{
		if (columnNbr == finalColumnIndex)

		{
			endOfLine = true;
		}

		try

		{

			if (currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("TotalRow"))

			{

				switch (columnNbr)
				{
					case 0:
						return "Total AUM (Includes Accrued Income)";

					case 10:

						return M2Formatter.formatAmount(currentDataRow.getValuationByValCCY());

					case 11:

						return "100.00%";

					default:
						return "";
				}
			}
			else if (currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("Subtotal"))

			{

				switch (columnNbr)
				{

					case 10:

						return M2Formatter.formatAmount(currentDataRow.getValuationByValCCY());

					case 11:

						// Example: a group holding 0.125 of the total prints as 12.50%.
						return moNbrFormat.format(currentDataRow.getAumPercentage() * 100) + "%";

					default:
						return "";
				}
			}
			else if (currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("Subheader"))
			{
				switch (columnNbr)
				{
					case 0:
						return currentDataRow.getAssetName();

					default:
						return "";
				}
			}

			switch (columnNbr)
			{
				case 0:
					return "";

				case 1:
					if (currentDataRow.getAssetHomeExchange() != null)

					{

						return currentDataRow.getAssetHomeExchange();
					}
					else
					{
						return "";
					}

				case 2:
					if (currentDataRow.getAssetSymbolCode() != null)
					{
						return currentDataRow.getAssetSymbolCode();
					}
					else
					{
						return "";
					}

				case 3:
					if (currentDataRow.getAssetIsin() != null)
					{
						return currentDataRow.getAssetIsin();
					}
					else
					{
						return "";
					}

				case 4:
					if (currentDataRow.getAssetName() != null)
					{
						return currentDataRow.getAssetName();
					}
					else
					{
						return "";
					}

				case 5:
					// Concatenation turns the holder count into text; for example, 42 becomes
					// "42".
					return currentDataRow.getNumberOfHolders() + "";

				case 6:
					return M2Formatter.formatAmount(currentDataRow.getAssetQuantity());

				case 7:

					return M2Formatter.formatAmount(currentDataRow.getMarketPrice());

				case 8:
					if (currentDataRow.getMarketPriceCurrency() != null)
					{
						return currentDataRow.getMarketPriceCurrency();
					}
					else
					{
						return "";
					}

				case 9:
					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getValuationByBaseCCY()));

				case 10:

					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getValuationByValCCY()));

				case 11:

					return moNbrFormat.format(currentDataRow.getAumPercentage() * 100) + "%";

				default:

					return "";
			}

		}
		finally

		{
			// Runs on every return path, so the row is marked finished once its last column has
			// been served.
			if (columnNbr == finalColumnIndex)

			{
				endOfLine = true;
			}
		}

	}

	/**
	 * Peeks at the row about to be rendered without moving the cursor. It returns 1 for a
	 * Subheader marker and 0 otherwise, including past the end.
	 */
	public int getSubHeaderLineDepth()
	{

		if (getCurrentLine() != null && currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("Subheader"))
		{
			return 1;
		}
		else
		{
			return 0;
		}

	}

	/**
	 * Returns 1 only when the pending row is a Subtotal marker.
	 */
	public int getSubTotalLineDepth()
	{

		if (getCurrentLine() != null && currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("Subtotal"))
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Returns 1 only when the pending row is the total row.
	 */
	public int getTotalLineDepth()
	{

		if (getCurrentLine() != null && currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("TotalRow"))
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Counts marker rows as well as asset rows. dataRows is set only by search().
	 */
	public int getRowCount()
	{
		return dataRows.size();
	}

	/**
	 * Each group appends Subheader, its sorted children, then Subtotal. For example, two groups of
	 * 3 and 2 assets give 5 + 4 + 1 total = 10 rows, and summaryDataRows gets 3 entries.
	 */
	public void search() throws Exception

	{
		summaryDataRows = new ArrayList<AssetsUnderManagementBean>();
		final List<AssetsUnderManagementBean> aumAssetClassificationList = new ArrayList<>();

		if (groupedResults != null && groupedResults.length > 0)
		{
			for (final RowBean rowBean : groupedResults)
			{

				final RowGroupingBean groupBean = (RowGroupingBean) rowBean;

				final RowBean[] childRows = groupBean.getGroupingRows();

				final AssetsUnderManagementBean assetClassificationBean = new AssetsUnderManagementBean();

				assetClassificationBean.setAssetHomeExchange("Subheader");
				assetClassificationBean.setAssetName(groupBean.getGroupingText());
				aumAssetClassificationList.add(assetClassificationBean);

				final AssetsUnderManagementBean aumBean = new AssetsUnderManagementBean();

				aumBean.setAssetHomeExchange("Summary");
				aumBean.setAssetName(groupBean.getGroupingText());
				// Summary and Subtotal rows copy the share and valuation from the group's own
				// total bean rather than summing the children.
				aumBean.setAumPercentage(((AssetsUnderManagementBean) groupBean.getTotalRow()).getAumPercentage());
				aumBean.setValuationByValCCY(((AssetsUnderManagementBean) groupBean.getTotalRow()).getValuationByValCCY());

				summaryDataRows.add(aumBean);

				final List<AssetsUnderManagementBean> reportLines = new ArrayList<AssetsUnderManagementBean>(childRows.length);
				
				for (final RowBean childBean : childRows)
				{
					reportLines.add((AssetsUnderManagementBean) childBean);
				}

				// Sorting happens within each group only, so the groups keep the order in which
				// the search returned them.
				Collections.sort(reportLines, reportCriteria.getSortReportBy());

				
				for (final AssetsUnderManagementBean reportLine : reportLines)
				{					
					aumAssetClassificationList.add(reportLine);
				}
				
				final AssetsUnderManagementBean assetClassification = new AssetsUnderManagementBean();

				assetClassification.setAssetHomeExchange("Subtotal");
				assetClassification.setAumPercentage(((AssetsUnderManagementBean) groupBean.getTotalRow()).getAumPercentage());
				assetClassification.setValuationByValCCY(((AssetsUnderManagementBean) groupBean.getTotalRow()).getValuationByValCCY());

				aumAssetClassificationList.add(assetClassification);

			}

			// The total row is appended to both lists, so the same bean ends both the detail and
			// the summary listings.
			totalRow.setAssetHomeExchange("TotalRow");
			totalRow.setAssetName("Total AUM (Includes Accrued Income)");
			totalRow.setAumPercentage(1d);
			aumAssetClassificationList.add(totalRow);
			summaryDataRows.add(totalRow);
			dataRows = aumAssetClassificationList;
		}
		else // No grouping: list the plain results, sorted
		{
			// Sorts the result array in place, stores it back as the grouped results and copies it
			// into a mutable list. No total row is added in this branch.
			final AssetsUnderManagementBean[] aumRowBeans = results.getResults();
			Arrays.sort(aumRowBeans, reportCriteria.getSortReportBy());
			results.setGroupedResults((RowBean[]) (Object) aumRowBeans);
			dataRows = new ArrayList<AssetsUnderManagementBean>(Arrays.asList(aumRowBeans));
		}

	}

	public List<AssetsUnderManagementBean> getSummaryDataRows()
	{
		return summaryDataRows;
	}

	public boolean isReportCompleted()

	{
		// True once the cursor has moved past the last row.
		return lineCursor >= dataRows.size();
	}

	/**
	 * Resets the cursor state so the rows can be rendered again from the first line.
	 */
	public void finishContent()

	{
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	public String getValuationCcyCode()
	{
		return reportCriteria.getReportCurrency().getName();
	}
}
