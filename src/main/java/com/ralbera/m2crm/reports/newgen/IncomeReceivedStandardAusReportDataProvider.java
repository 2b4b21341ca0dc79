/*
 * Builds the rows of an Australian income-received report from one web-service search and hands
 * them out one cell at a time to the report engine. search() fetches the rows for the configured
 * account, asset, currency, date range and grouping. With a grouping chosen, it wraps each group
 * or single row in a synthetic sub-header row and a sub-total row, then appends the service's
 * total row. Cells are then read with getFormattedCellValue, which advances a shared line cursor
 * after the last cell of a row. The depth getters and note numbers are read from the same row
 * list, and finishContent rewinds the cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The row kind is decided per row: a total row by its total flag, and sub-header and sub-total
 * rows by the marker text stored in their symbolExchange field.
 */
public class IncomeReceivedStandardAusReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider
{
	private IncomeReceivedSearchResults searchResult;
	private final Currency valCcy;
	private List<RowBean> results;
	private List<IncomeReceivedRowBean> dataRows;
	private IncomeReceivedRowBean currentDataRow;
	private final boolean includeDRP;
	private final boolean includeRealisedGainsLosses;
	private final long accountUID;
	private final long assetsUID; 
	private final long currencyUID;
	private final String majorGroupingIndex;
	/**
	 * Filled by performSearchTaskStdAustralia and read once by search(); it stays null when there
	 * is no data source or client.
	 */
	private IncomeReceivedSearchResults stdViewAusSearchResults = null;
	private IncomeReceivedSearchRequest stdViewAusSearchParams = null;
	private ReportsBaseParameters baseParameters = null;
	private M2UserInterface moM2UserInterface = null; 
	/**
	 * Parsed from the same config item as majorGroupingIndex, so the search grouping and the
	 * sub-header rendering always agree. Value 0 means no grouping, 1 is accounts, 2 is assets and
	 * 3 is dates.
	 */
	private int selectedGroup = -1;

	/**
	 * Marker values written into symbolExchange on synthetic rows; a real row carrying the same
	 * text would be treated as a sub-header or sub-total.
	 */
	private final String SUBHEADER_LINE = "SUBHEADER_LINE";
	private final String SUBTOTAL_LINE = "SUBTOTAL_LINE";




	/**
	 * 
	 * @param params (ReportsBaseParameters)
	 * @param reportTypeBean (ReportTypeBean)
	 */
	public IncomeReceivedStandardAusReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean)
	{
		includeDRP = reportTypeBean.getConfigItemBoolean("includeDRP");
		includeRealisedGainsLosses = reportTypeBean.getConfigItemBoolean("includeRealisedGainsLosses");
		accountUID = reportTypeBean.getConfigItemLong("accountUID");
		assetsUID = reportTypeBean.getConfigItemLong("assetUid");
		majorGroupingIndex = reportTypeBean.getConfigItem("incomeGroupingIndex");
		currencyUID = reportTypeBean.getConfigItemLong("currencyUid");
		valCcy = params.getValuationCurrency();
		// Throws NumberFormatException if the grouping config item is missing or not an integer,
		// so the provider cannot be built without a numeric grouping.
		selectedGroup = Integer.parseInt(reportTypeBean.getConfigItem("incomeGroupingIndex"));
		baseParameters = params;
		moM2UserInterface = CRMControl.getM2UserInterface();
	}


	/**
	 * @param int column 
	 */
	@Override
	public String getFormattedCellValue(int column)
	{
		// endOfLine was set by the previous cell read on the row's last column, or on a
		// sub-header's first column. Moving the cursor here, on the next read, lets every column
		// of a row see the same currentDataRow.
		if (endOfLine)
		{
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}
		currentDataRow = getCurrentLine(); 

		// Past the end of dataRows every column reads as an empty string instead of failing.
		if (currentDataRow == null)
		{
			return "";
		} else
			return getValueInternal(column);
	}

	/**
	 * @return int 
	 */
	@Override
	public int getSubHeaderLineDepth()
	{
		// Sub-header and sub-total rows are found by their marker, so each reports a depth of 1
		// and every other row 0.
		if (getCurrentLine() != null && isSubHeaderLine(getCurrentLine()))
			return 1;

		return 0;
	}

	/**
	 * @return int 
	 */
	@Override
	public int getSubTotalLineDepth()
	{
		if (getCurrentLine() != null && isSubTotalLine(getCurrentLine()))
			return 1;

		return 0;
	}

	/**
	 * @return int 
	 */
	@Override
	public int getTotalLineDepth()
	{
		// getCurrentLine sets currentDataRow when it returns non-null, so the total flag is read
		// from the row under the cursor.
		if(getCurrentLine() != null && currentDataRow.isTotalRow()) 
			return 1;

		return 0;
	}

	/**
	 * @return int 
	 */
	@Override
	public int getRowCount()
	{
		return dataRows.size();
	}

	/**
	 * Caches the row at lineCursor in currentDataRow until getFormattedCellValue clears it.
	 * Returns null once the cursor has passed the last row.
	 */
	private IncomeReceivedRowBean getCurrentLine()
	{
		if (currentDataRow == null)
		{
			if (lineCursor >= dataRows.size())
				return null;

			currentDataRow = dataRows.get(lineCursor);
		}
		return currentDataRow;
	}



	/**
	 * @throws Exception 
	 */
	@Override
	public void search() throws Exception
	{
		// Must run before any getter that reads dataRows, since dataRows is only created here.
		performSearchTaskStdAustralia();
		searchResult = stdViewAusSearchResults;
		results = new ArrayList<RowBean>(Arrays.asList(searchResult.getResults()));
		dataRows = new ArrayList<IncomeReceivedRowBean>();

		List<IncomeReceivedRowBean> tmpResult = new ArrayList<IncomeReceivedRowBean>();
		double incomeInterest = 0.0, incomeDividendsFranked = 0.0, incomeDividendsUnfranked = 0.0, incomeDistribution = 0.0,
				otherIncome = 0.0, netIncomeReceived = 0.0,taxWithheld = 0.0, incomeImputationCredit = 0.0;

		boolean firstElement = false;

		if (selectedGroup == 0 )
		{
			// Ungrouped mode uses the service rows unchanged, sharing the list with results, and
			// adds the total row even when there are no results.
			dataRows =  (List) results;
			dataRows.add(results.size(), searchResult.getTotalRow());
		}
		else
		{
			for (RowBean result : results)
			{
				// A consolidation bean holds all rows of one group. They are emitted as one
				// sub-header built from the first row, then every row, then one sub-total of their
				// summed amounts.
				if (result instanceof IncomeReceivedConsolidationBean) // consolidated rows
				{
					firstElement = true;
					for (RowBean consolidatedRow : ((IncomeReceivedConsolidationBean)result).getConsolidatedRows())
					{
						IncomeReceivedRowBean incomeRowBean = (IncomeReceivedRowBean)consolidatedRow;

						if (firstElement)
						{
							Calendar currentDate = new GregorianCalendar();
							currentDate.setTime(incomeRowBean.getDateReceived());
							IncomeReceivedRowBean subheader = createSubHeaderRow(incomeRowBean.getOwnerAccountUid(),incomeRowBean.getSymbolCode(),incomeRowBean.getAssetName(),currentDate);
							tmpResult.add(subheader);
							firstElement = false;
						}						
						// Example: two grouped rows with interest 10.0 and 5.5 give a sub-total
						// interest of 15.5. The accumulators are reset after each group, so groups
						// never bleed into one another.
						incomeInterest 	+= incomeRowBean.getStdInterestIncome();
						incomeDividendsFranked += incomeRowBean.getAusDividendFrankedAmount();
						incomeDividendsUnfranked += incomeRowBean.calculateDividendUnfrankedAmount();					
						// Deferred and tax-free distributions are summed into one figure, matching
						// detail column 9.
						incomeDistribution += incomeRowBean.getAusDistributionDeferredAmount() + incomeRowBean.getAusDistributionTaxFreeAmount();				
						otherIncome += incomeRowBean.calculateOtherIncome();											
						netIncomeReceived += incomeRowBean.getNetIncome();
						taxWithheld += incomeRowBean.calculateTaxWithheld();
						incomeImputationCredit += incomeRowBean.getTaxCredit();
						tmpResult.add(incomeRowBean);					

					}
					IncomeReceivedRowBean subtotal = createSubTotalRow(incomeInterest,incomeDividendsFranked,incomeDistribution,netIncomeReceived,incomeImputationCredit,incomeDividendsUnfranked,otherIncome,taxWithheld);
					tmpResult.add(subtotal);

					incomeInterest = 0.0;
					incomeDividendsFranked = 0.0;
					incomeDividendsUnfranked =0.0;
					incomeDistribution =0.0;
					otherIncome=0.0;
					taxWithheld=0.0;
					netIncomeReceived=0.0;
					incomeImputationCredit = 0.0;
				}
				else 
				{
					// A plain row forms its own group of one, so it gets its own sub-header and a
					// sub-total that repeats its amounts.
					IncomeReceivedRowBean currentReceivedRow = (IncomeReceivedRowBean)result;

					Calendar currentDate = new GregorianCalendar();
					currentDate.setTime(currentReceivedRow.getDateReceived());
					// A plain row passes getOwnerAccountUid(), as consolidated rows do. The value
					// is handed to AccountUtils as an account
					// uid.
					IncomeReceivedRowBean subheader = createSubHeaderRow(currentReceivedRow.getOwnerAccountUid(),currentReceivedRow.getSymbolCode(),currentReceivedRow.getAssetName() , currentDate);
					tmpResult.add(subheader);			
					tmpResult.add((IncomeReceivedRowBean)result);

					IncomeReceivedRowBean subtotal = createSubTotalRow(currentReceivedRow.getStdInterestIncome(),currentReceivedRow.getAusDividendFrankedAmount(),(currentReceivedRow.getAusDistributionDeferredAmount()+currentReceivedRow.getAusDistributionTaxFreeAmount()),
							currentReceivedRow.getNetIncome(),currentReceivedRow.getTaxCredit(),currentReceivedRow.calculateDividendUnfrankedAmount(),currentReceivedRow.calculateOtherIncome(),currentReceivedRow.calculateTaxWithheld());
					tmpResult.add(subtotal);

				}
			}
			// In grouped mode with no results, dataRows stays empty and no total row is added, so
			// isReportCompleted is true at once.
			if (results.size() > 0)
			{
				dataRows = tmpResult;
				dataRows.add(dataRows.size(), searchResult.getTotalRow());
			}
		}
	}

	/**
	 * Fills all three grouping labels (account name, asset and symbol, month-year), so
	 * getValueInternal can pick whichever one selectedGroup needs. The date label is the short
	 * month name in the default locale, a hyphen and the four-digit year.
	 */
	private IncomeReceivedRowBean createSubHeaderRow(String ownerAccountUid,String symbolCode,String assetName, Calendar currentDate) 
	{
		SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM");
		String monthShort = monthFormatter.format(currentDate.getTime());
		IncomeReceivedRowBean subheader = new IncomeReceivedRowBean() ;
		subheader.setSymbolExchange(SUBHEADER_LINE);
		String accountName = AccountUtils.getShortNameWithSuffixOrSubAccount(baseParameters.getClient(), ownerAccountUid);
		subheader.setAccount(accountName);
		subheader.setSymbolCode(symbolCode);
		subheader.setAssetName(assetName);
		subheader.setDateReceivedString(monthShort+"-"+currentDate.get(Calendar.YEAR));
		return subheader;
	}

	/**
	 * The combined distribution figure goes into the tax-free field, and sub-total column 9 reads
	 * it back from there. Unfranked dividends, other income and tax withheld are stored as plain
	 * values rather than recalculated.
	 */
	private IncomeReceivedRowBean createSubTotalRow(Double incomeInterest,Double incomeDividendsFranked,Double incomeDistribution,
			Double netIncomeReceived,Double incomeImputationCredit, Double incomeDividendsUnfranked,Double otherIncome,Double taxWithheld)
	{
		IncomeReceivedRowBean subtotal = new IncomeReceivedRowBean() ;
		subtotal.setStdInterestIncome(incomeInterest);
		subtotal.setAusDividendFrankedAmount(incomeDividendsFranked);
		subtotal.setAusDistributionTaxFreeAmount(incomeDistribution);
		subtotal.setNetIncome(netIncomeReceived);
		subtotal.setTaxCredit(incomeImputationCredit);
		subtotal.setAusDividendUnfrankedAmount(incomeDividendsUnfranked);
		subtotal.setOtherIncomeOverride(otherIncome);
		subtotal.setAusTaxWithheldAmount(taxWithheld);
		subtotal.setSymbolExchange(SUBTOTAL_LINE);
		return subtotal;
	}

	private boolean isSubHeaderLine(IncomeReceivedRowBean row)
	{
		return (row.getSymbolExchange() != null && row.getSymbolExchange().equals(SUBHEADER_LINE));
	}

	private boolean isSubTotalLine(IncomeReceivedRowBean row)
	{
		return (row.getSymbolExchange() != null && row.getSymbolExchange().equals(SUBTOTAL_LINE));
	}

	/**
	 * @return boolean whether all rows have been written
	 */
	@Override
	public boolean isReportCompleted()
	{
		// The cursor only moves on the read after a row's last cell, so the final row counts as
		// unfinished until a further cell read.
		return lineCursor >= dataRows.size();
	}

	/**
	 * Rewinds the cursor and clears the row state, so the same dataRows can be written again from
	 * the top.
	 */
	@Override
	public void finishContent()
	{
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	/**
	 * 
	 * @return String the code of the Selected Valuation Currency
	 */
	@Override
	public String getValuationCcyCode()
	{
		return valCcy.getCode();
	}


	/**
	 * 
	 * @param int depth (NOT USED)
	 * @param int zone
	 */
	@Override
	public String getPageSubHeaderText(int depth, int zone)
	{
		// Only the right-hand zone of the page sub-header shows text, and that text is the
		// valuation currency.
		if(zone ==  M2ReportUtils.PdfAlignment.RIGHT.value())
			return getCurrencyText();
		else return null;
	}

	/**
	 * 
	 * @return String Valuation Currency Code + Valuation Currency Name
	 */
	private String getCurrencyText()
	{
		StringBuilder sbCurrencyMessage = new StringBuilder(); 
		// The "All" pseudo-currency shows only its name; any other currency shows its code, a
		// space and its name.
		if( valCcy.getCode().equals("All")){
			return sbCurrencyMessage.append(valCcy.getName()).toString();
		}

		return sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName()).toString();        	
	}

	private String getValueInternal(int column)
	{
		// Setting endOfLine here and again in finally marks the row finished whichever branch
		// returns.
		if (column == finalColumnIndex)
			endOfLine = true;
		try
		{
			// Total rows label column 0 with the valuation currency code and take amounts from the
			// service's total row. Zero amounts stay visible there and on sub-totals, because
			// normaliseValue is not applied to them.
			if (currentDataRow.isTotalRow())
			{
				switch (column)
				{
				case 0:
					return "Totals (" + getValuationCcyCode() + ")";
				case 6:
					return formatValue(""+currentDataRow.getStdInterestIncome());
				case 7:
					return formatValue(""+currentDataRow.getAusDividendFrankedAmount());
				case 8:
					return formatValue(""+currentDataRow.getDividendUnfrankedOverride());
				case 9:
					return formatValue(""+currentDataRow.getAusDistributionTaxFreeDeferredAmount());
				case 10:
					return formatValue(""+currentDataRow.getOtherIncomeOverride());
				case 11:
					return formatValue(""+currentDataRow.getNetIncome());
				case 12:
					return formatValue(""+currentDataRow.calculateTaxWithheld());
				case 13:
					return formatValue(""+currentDataRow.getTaxCredit());
				}
			}
			else if (isSubHeaderLine(currentDataRow))
			{
				// A sub-header fills only column 0, with the label that fits the grouping: asset
				// and symbol for 2, account for 1, month-year for 3. It then sets endOfLine, so
				// the following read moves to the next row. With grouping 0 no sub-headers exist.
				if(selectedGroup == 2) {
					switch (column) 
					{
					case  0:
						endOfLine = true;
						return currentDataRow.getAssetName()+" "+currentDataRow.getSymbolCode();
					}
				}
				else if (selectedGroup == 1) {
					switch (column) 
					{
					case  0:
						endOfLine = true;
						return currentDataRow.getAccount();
					}
				}
				else if (selectedGroup == 3) {
					switch (column) 
					{
					case  0:
						endOfLine = true;
						return currentDataRow.getDateReceivedString();
					}
				}
			}
			else if (isSubTotalLine(currentDataRow))
			{
				switch(column)
				{
				case 6:
					return formatValue(""+currentDataRow.getStdInterestIncome());
				case 7:
					return formatValue(""+currentDataRow.getAusDividendFrankedAmount());
				case 8:
					return formatValue(""+currentDataRow.getAusDividendUnfrankedAmount());
				case 9:
					return formatValue(""+currentDataRow.getAusDistributionTaxFreeAmount());
				case 10:
					return formatValue(""+currentDataRow.getOtherIncomeOverride());
				case 11:
					return formatValue(""+currentDataRow.getNetIncome());
				case 12:
					return formatValue(""+currentDataRow.getAusTaxWithheldAmount());
				case 13: 
					return formatValue(""+currentDataRow.getTaxCredit());
				}
			}
			else
			{
				// Detail rows leave column 0 blank, since it holds the group label on sub-header
				// rows.
				switch (column)
				{
				case 0:
					return "";
				case 1:
					return currentDataRow.getDateReceivedString();	
				case 2:
					return currentDataRow.getSymbolExchange();
				case 3:
					return currentDataRow.getAssetName();
				case 4:					
					// Prefers the account short name from the client's accounts, falling back to
					// the row's own account text when that lookup gives null or empty. Either way
					// the row currency is appended after a hyphen.
					String text = AccountUtils.getShortNameWithSuffixOrSubAccount(baseParameters.getClient(), currentDataRow.getOwnerAccountUid());
					if(text != null && !text.isEmpty())
					{
						return text+"-"+ currentDataRow.getCurrency();
					}					
					return currentDataRow.getAccount()+"-"+ currentDataRow.getCurrency();

				case 5:
					return currentDataRow.calculateNote();
				case 6:
					return normaliseValue(formatValue(""+currentDataRow.getStdInterestIncome()));
				case 7:
					return normaliseValue(formatValue(""+currentDataRow.getAusDividendFrankedAmount()));
				case 8:              
					return normaliseValue(formatValue(""+currentDataRow.calculateDividendUnfrankedAmount()));
				case 9:
					return normaliseValue(formatValue(""+(currentDataRow.getAusDistributionDeferredAmount()+currentDataRow.getAusDistributionTaxFreeAmount())));
				case 10:
					return normaliseValue(formatValue(""+currentDataRow.calculateOtherIncome()));
				case 11:
					return normaliseValue(formatValue(""+currentDataRow.getNetIncome()));
				case 12:
					return normaliseValue(formatValue(""+currentDataRow.calculateTaxWithheld()));
				case 13: 
					return normaliseValue(formatValue(""+currentDataRow.getTaxCredit()));	
				}

			}
			// Any column not handled for the row kind, including unknown column numbers, renders
			// as empty.
			return "";
		}
		finally
		{
			if (column == finalColumnIndex)
				endOfLine = true;
		}
	}

	/**
	 * Blanks zero amounts on detail rows only when formatValue yields exactly "0.00" or "0.0"; any
	 * other zero format passes through.
	 */
	private String normaliseValue(String value) {

		if ("0.00".equals(value) || "0.0".equals(value))
		{
			value="";
		}
		return value;
	}

	/**
	 * This function returns the notes that are included in the report
	 * as an array of integers 
	 * @return array of integers containing notes
	 */
	public Integer[] getNotesNumbers()
	{
		// A HashSet drops repeated note numbers, so each note appears once; the returned array has
		// no guaranteed order.
		Set<Integer> notesNumbers = new HashSet<Integer>();
		for(IncomeReceivedRowBean dataRow : dataRows)
		{
			// Rows with no movement subtype or an empty note are skipped; any other note text must
			// parse as an integer or parseInt throws.
			if(dataRow.getMovementSubType() != null && !dataRow.calculateNote().equals("") )
			{
				notesNumbers.add(Integer.parseInt(dataRow.calculateNote()));
			}
		}
		return notesNumbers.toArray(new Integer[notesNumbers.size()]);
	}

	private void performSearchTaskStdAustralia()
	{
		// Without a data source or client, the search is skipped and the results field is left
		// unset.
		if (getDataSource() == null || baseParameters.getClient() == null)
			return;
		int selectedGrouping = getMajGrouping(); 
		// The service grouping ids run in the opposite order to the UI index. The sub-header
		// rendering keys off the UI index, not these ids.
		switch (selectedGrouping)
		{
		case 1: //Accounts
			stdViewAusSearchResults = getStdViewAusResults(IncomeReceivedSearchRequest.GROUPING_ACCOUNT_ORDER);
			break;
		case 2: //Assets
			stdViewAusSearchResults = getStdViewAusResults(IncomeReceivedSearchRequest.GROUPING_ASSET_ORDER);
			break;
		case 3: //Dates
			stdViewAusSearchResults = getStdViewAusResults(IncomeReceivedSearchRequest.GROUPING_MONTH_ORDER);
			break;
		default: //None
			stdViewAusSearchResults = getStdViewAusResults(IncomeReceivedSearchRequest.GROUPING_NO_ORDER);
			break;
		}
	}

	/**
	 * 
	 * @return IncomeReceivedSearchResults 
	 */
	private IncomeReceivedSearchResults getStdViewAusResults(int groupingId)
	{
		// A new request is built on every call and kept in stdViewAusSearchParams. The account,
		// asset and currency filters come from report config, and the date range from the base
		// parameters.
		stdViewAusSearchParams = new IncomeReceivedSearchRequest();
		stdViewAusSearchParams.setSupportUser(CRMControl.getDataSource().isSupportUser());
		stdViewAusSearchParams.setAccountId(accountUID);
		stdViewAusSearchParams.setAssetId(assetsUID);
		stdViewAusSearchParams.setCurrencyId(currencyUID);
		stdViewAusSearchParams.setFromDate(baseParameters.getFromDate());
		stdViewAusSearchParams.setToDate(baseParameters.getToDate());
		stdViewAusSearchParams.setGroupingId(groupingId);
		if(baseParameters.getClient()!=null){
			// Client and valuation-currency UIDs are strings that must parse as longs, or
			// NumberFormatException ends the search.
			stdViewAusSearchParams.setClientM2Id(Long.parseLong(baseParameters.getClient().getUID()));
			stdViewAusSearchParams.setValuationCurrencyId(Long.parseLong(baseParameters.getValuationCurrency().getUID()));
		}
		stdViewAusSearchParams.setIncludeRealisedGainsLosses(includeRealisedGainsLosses); 
		stdViewAusSearchParams.setIncludeDRPs(includeDRP); 
		IncomeReceivedSearchResults searchResults = WebServiceClientFactory.getM2WebClient().getIncomeReceivedSearchResults(stdViewAusSearchParams);

		RowBean[] stdResults = searchResults.getResults();
		IncomeReceivedRowBean totalRowBean = searchResults.getTotalRow();
		// Flagging the service's total row is what lets getValueInternal and getTotalLineDepth
		// recognise it later, since it is told apart only by this flag.
		totalRowBean.setTotalRow(true);
		searchResults.setResults(stdResults);
		searchResults.setTotalRow(totalRowBean);
		return searchResults;
	}
	/**
	 * Reads the same config item as selectedGroup, so it is parsed again on each search call.
	 */
	private int getMajGrouping()
	{
		return Integer.parseInt(majorGroupingIndex);
	}

	private M2DataSource getDataSource()
	{
		return moM2UserInterface.getDataSource();
	}

}
