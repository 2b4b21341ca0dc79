/*
 * Builds a flat assets-under-management report with one line per client. search() sorts the search
 * results with the criteria comparator and appends the total row, tagged TotalRow in its asset
 * home exchange field. A renderer reads cells one by one through getFormattedCellValue, which uses
 * the shared line cursor and end-of-line flag to move to the next row after the last column, and
 * finishContent resets that state for another pass. Only columns 0 to 8 are filled here, with
 * valuation in 7 and share in 8.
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

public class AumClientsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider
{
	private final List<AssetsUnderManagementBean> dataRows;              // collection of beans with totals
	/**
	 * Shared with the search results and relabelled in place by search().
	 */
	private final AssetsUnderManagementBean totalRow;
	private AssetsUnderManagementBean currentDataRow;     // AUM bean being processed
	private final AumReportCriteria reportCriteria;
	private String companyName = "";

	public AumClientsReportDataProvider(final AumSearch searchByAsset, final AumReportCriteria reportCriteria)

	{
		this.reportCriteria = reportCriteria;
		dataRows = new ArrayList<AssetsUnderManagementBean>(Arrays.asList(  searchByAsset.getAumResults().getResults() ));
		totalRow = searchByAsset.getAumResults().getTotalRow();
		if(reportCriteria.getCompanyId() != null && reportCriteria.getCompanyId() > 0){
			companyName = getCompanyName(reportCriteria.getCompanyId()); 
		}
	}

	/**
	 * The right zone returns the currency caption, the left zone the company name (empty when
	 * there is no positive company id) and other zones null.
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
		else if(zone == M2ReportUtils.PdfAlignment.LEFT.value())
		{
			return companyName;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Caches the bean at the cursor until its row ends, and returns null past the last row.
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
	 * Once the last column has been served, the next call advances the cursor, so each row's cells
	 * must be requested in column order.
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

	private String getValueInternal(final int columnNbr)

	{
		if (columnNbr == finalColumnIndex)
		{
			endOfLine = true;
		}

		try

		{

			// The total row puts its label in column 0, the valuation in 7 and a fixed 100% share
			// in 8, leaving the client columns blank.
			if (currentDataRow.getAssetHomeExchange() != null && currentDataRow.getAssetHomeExchange().equals("TotalRow"))

			{
				switch (columnNbr)

				{
					case 0:
						return "Total AUM (Includes Accrued Income)";

					case 7:

						return M2Formatter.formatAmount(currentDataRow.getValuationByValCCY());

					case 8:

						return "100%";

					default:
						return "";
				}
			}

			switch (columnNbr)
			{
				case 0:
					return "";

				case 1:
					// Client text fields are returned as is, so null values pass through
					// unchanged.
					return currentDataRow.getClientId();

				case 2:
					return currentDataRow.getClientExecutiveName();

				case 3:
					return currentDataRow.getClientShortName();

				case 4:
					return currentDataRow.getClientSearchName();

				case 5:
					return currentDataRow.getClientReportingCurrency();

				case 6:
					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getValuationByBaseCCY()));

				case 7:

					return String.valueOf(M2Formatter.formatAmount(currentDataRow.getValuationByValCCY()));

				case 8:

					// A share of 0.25 is scaled to 25.0 and formatted as a percentage string.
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

	public int getSubHeaderLineDepth()
	{
		return 0;
	}

	public int getSubTotalLineDepth()
	{
		return 0;
	}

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

	/**
	 * Must run once before rendering; a second call would sort again and append the total row
	 * twice.
	 */
	public void search() throws Exception

	{
		Collections.sort(dataRows, reportCriteria.getSortReportBy());

		totalRow.setAssetHomeExchange("TotalRow");

		dataRows.add(totalRow);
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
}
