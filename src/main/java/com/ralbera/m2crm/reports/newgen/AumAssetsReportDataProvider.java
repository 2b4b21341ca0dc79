/*
 * Builds a flat assets-under-management report of individual asset lines, sorted by the criteria
 * comparator and followed by an optional Remainder line and the total line. The constructor takes
 * the rows from the search results. search() sorts them and appends the extra lines, so it must
 * run once before rendering; a second call would append them again. Cells are served one at a time
 * by getFormattedCellValue, which steps through rows with the shared line cursor and end-of-line
 * flag, and finishContent resets that state. The row kind is read from the asset home exchange
 * field.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AumAssetsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider
{
	private final List<AssetsUnderManagementBean> dataRows;            // collection of beans with totals
	/**
	 * Shared with the search results. search() tags it as TotalRow and appends it last.
	 */
	private final AssetsUnderManagementBean totalRow;
	private AssetsUnderManagementBean currentDataRow;     // AUM bean being processed
	private final AumReportCriteria reportCriteria;
	/**
	 * Empty unless a positive company id is set.
	 */
	private String companyName = "";

	public AumAssetsReportDataProvider(final AumSearch search, final AumReportCriteria reportCriteria)

	{
		this.reportCriteria = reportCriteria;
		dataRows = new ArrayList<AssetsUnderManagementBean>(Arrays.asList(  search.getAumResults().getResults() ));
		totalRow = search.getAumResults().getTotalRow();
		if(reportCriteria.getCompanyId() != null && reportCriteria.getCompanyId()> 0){
			companyName = getCompanyName(reportCriteria.getCompanyId());
		}
	}

	/**
	 * The right zone gets the currency caption, the left zone the company name and any other zone
	 * null.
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
		else if(zone == M2ReportUtils.PdfAlignment.LEFT.value()){
			return companyName;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Caches the bean at the cursor until its row ends, and returns null once the cursor is past
	 * the last row.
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
	 * After the final column of a row has been served, the next call advances the cursor before
	 * reading. Cells must therefore be requested left to right for each row.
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

	public void search() throws Exception

	{
		Collections.sort(dataRows, reportCriteria.getSortReportBy());
		// Summed before the Remainder and total rows are added, so it covers only the listed asset
		// lines.
		final double reportLinesTotal = getRowTotal(dataRows);
		if(isRemainderRowPresent())
		{
			// Example: a total of 1,000 with listed lines summing to 900 gives a remainder of 100
			// and a stored share of 0.1, shown as 10 percent.
			final double remainderTotal = totalRow.getValuationByValCCY() - reportLinesTotal;
			// No Remainder line is added when the listed lines already account for the whole
			// total.
			if(remainderTotal != 0)
			{
				
				final AssetsUnderManagementBean assetsUnderManagementBean=new AssetsUnderManagementBean();
				assetsUnderManagementBean.setAssetHomeExchange("Remainder");
				assetsUnderManagementBean.setValuationByValCCY(remainderTotal);
				// stored as a fraction; scaled to percent when displayed
				assetsUnderManagementBean.setAumPercentage(remainderTotal /totalRow.getValuationByValCCY());
				dataRows.add(assetsUnderManagementBean);
			}
		}
		totalRow.setAssetHomeExchange("TotalRow");	
		dataRows.add(totalRow);
	}

	/**
	 * TotalRow fills the label, the valuation and a fixed 100%. Remainder fills its marker text in
	 * column 1 plus valuation and share. Any other bean is an asset line.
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

						return "100%";

					default:
						return "";
				}
			}
			else if (currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("Remainder"))
			{
				
					switch(columnNbr)
					{
						case 1:
							// Shows the marker text itself, so the row reads Remainder in the
							// exchange column.
							return currentDataRow.getAssetHomeExchange();
		
						case 10:
							
							return M2Formatter.formatAmount(currentDataRow.getValuationByValCCY());
		
						case 11:
							
							// The share is scaled by 100 and passed to formatPercent2 as a string;
							// for example, 0.1 becomes "10.0" before formatting.
							return M2Formatter.formatPercent2(currentDataRow.getAumPercentage() * 100 + "")+"%";
		
						default:
							return "";
					}
				
			}

			switch (columnNbr)
			{
				case 0:
					return "";

				case 1:
					if (currentDataRow.getAssetHomeExchange() == null)

					{
						return "";
					}
					else
					{
						return currentDataRow.getAssetHomeExchange();
					}

				case 2:
					if (currentDataRow.getAssetSymbolCode() == null)
					{
						return "";
					}
					else
					{
						return currentDataRow.getAssetSymbolCode();
					}

				case 3:
					if (currentDataRow.getAssetIsin() == null)
					{
						return "";
					}
					else
					{
						return currentDataRow.getAssetIsin();
					}

				case 4:
					if (currentDataRow.getAssetName() == null)
					{
						return "";
					}
					else
					{
						return currentDataRow.getAssetName();
					}

				case 5:
					return String.valueOf(currentDataRow.getNumberOfHolders());

				case 6:
					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getAssetQuantity()));

				case 7:

					// Returned as is, so a null currency reaches the renderer as null rather than
					// as an empty string.
					return currentDataRow.getMarketPriceCurrency();

				case 8:

					return M2Formatter.formatAmount(currentDataRow.getMarketPrice());

				case 9:

					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getValuationByBaseCCY()));

				case 10:

					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getValuationByValCCY()));

				case 11:

					return M2Formatter.formatPercent2(currentDataRow.getAumPercentage() * 100 + "")+"%";

				default:

					return "";
			}

		}
		finally

		{
			if (columnNbr == finalColumnIndex)

			{
				endOfLine = true;
			}
		}
	}

	/**
	 * This report has no subheader or subtotal lines, so both of these depths are always 0.
	 */
	public int getSubHeaderLineDepth()
	{
		return 0;
	}

	public int getSubTotalLineDepth()
	{
		return 0;
	}

	/**
	 * Returns 1 only when the row about to be rendered is the total row.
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

	public int getRowCount()
	{
		return dataRows.size();
	}

	public boolean isReportCompleted()

	{
		return lineCursor >= dataRows.size();
	}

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

	/**
	 * Returns the summed valuation of all the rows passed as parameter.
	 */
	private double getRowTotal(final List<AssetsUnderManagementBean> beans)
	{
		double assetValuationTotal = 0;
		// A null list yields 0.
		if(beans != null)
		{
			for (final AssetsUnderManagementBean aumBean : beans)
			{
				assetValuationTotal+=aumBean.getValuationByValCCY();
			}
		}
		
		return assetValuationTotal;
	}
	
	private boolean isRemainderRowPresent()
	{
		boolean remainderRowPresent = false;
		// A limit of 0 or less never produces a Remainder row. The check uses the row count as it
		// stands, so search() calls it before appending any extra rows.
		final int recordLimit = reportCriteria.getRecordLimit();
		// If record limit has been reached, we have a remainder row.
		if(recordLimit > 0 && dataRows.size() == recordLimit)
		{
			remainderRowPresent = true;
		}
		return remainderRowPresent;
	}
	 
}
