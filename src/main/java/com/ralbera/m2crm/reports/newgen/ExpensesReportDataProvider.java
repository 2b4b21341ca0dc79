/*
 * Collects a client's expense movements for a date range and lays them out as grouped report lines
 * for a cell-by-cell renderer. search() fetches the movements and converts each one to a
 * MovementReportLine. parseSearchResults then groups them by expense type when groupBy is 0, or by
 * currency otherwise. For each group it emits a heading line, the group's movements and a subtotal
 * line, and it adds a grand-total line when the grand total is nonzero. Rendering walks the list
 * through lineCursor and endOfLine, and a line flagged isSubTotal is followed by an extra blank
 * row produced from a placeholder line. finishContent rewinds the cursor and clears grandTotal.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data_crm.MovementTypeImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.MovementReportLine;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ExpensesReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
	private static final Logger logger = Logger.getLogger(ExpensesReportDataProvider.class);
	private final Client client;
	private final Currency valCcy;
	private final String dateSelection;
	private final Date fromDate;
	private final Date toDate;
	/**
	 * Set at an isSubTotal line's final column so the next row renders blank without advancing
	 * lineCursor; cleared again at that blank row's final column.
	 */
	private boolean createBlankRow= false;
	private List<MovementReportLine> movements;
	private MovementReportLine currentMovement;
	private static final String NET_EXPENSES = "Net Expenses ";
	/**
	 * Currency filter for the search, read from the currencyUid config item.
	 */
	private long ccyUid = 0;
	/**
	 * True once any movement's currency differs from the valuation currency code; only then are
	 * the amount and currency columns 8 and 9 filled.
	 */
	private boolean displayColumns = false;
	/**
	 * Read from groupByExpense: 0 groups by the first expense type, and any other value groups by
	 * currency.
	 */
	private long groupBy =-1;
	/**
	 * Sub-header text carrying the grand total in valuation currency; built by parseSearchResults
	 * and null until then.
	 */
	private String netTotalText;
	
	public ExpensesReportDataProvider(ReportsBaseParameters parms, ReportTypeBean reportTypeBean) {
		this.client = parms.getClient();
		this.valCcy = parms.getValuationCurrency();
		this.fromDate = parms.getFromDate();
		this.toDate = parms.getToDate();
		this.dateSelection = parms.getDateSelection();
		this.ccyUid = reportTypeBean.getConfigItemLong("currencyUid");
		this.groupBy =  reportTypeBean.getConfigItemLong("groupByExpense");
	}


	/**
	 * Sum of each group's valuation-currency total, accumulated by
	 * createCurrencyMovementsAndSubTotals.
	 */
	private double grandTotal = 0.00;

	@Override
	public void search() throws Exception {
		MovementSearchParameters searchParams = createSearchParams();
		List<Movement> searchResult = ReportConfig.getMovements(searchParams);
		List<MovementReportLine> resultListTmp = new ArrayList<MovementReportLine>();
		for (Movement mov : searchResult) {
			if (!(mov.getCurrency().equals(valCcy.getCode()))) {
				displayColumns = true;
			}
			resultListTmp.add(createMovementReportLine(mov));
			
		}
		// Each group's list keeps insertion order, so sorting by type first leaves the movements
		// within an expense group ordered by type.
		if(groupBy== 0){
			movements = parseSearchResults(sortByType(resultListTmp));
		}else{
			movements = parseSearchResults(resultListTmp);
		}

		logger.debug("Movements found: " + movements.size());
	}

	private MovementSearchParameters createSearchParams() {
		MovementSearchParameters searchParams = new MovementSearchParameters();
		searchParams.setMovementView("search");
		searchParams.setClient(client);
		searchParams.setAccount(ReportConfig.getAllAccountsOption());
		MovementTypeImpl mvmtType = new MovementTypeImpl();
	  // Limits the search to the EXPENSES movement type.
	  mvmtType.setCode("EXPENSES");
	  mvmtType.setShortName("EXPENSES");
	  searchParams.setMovementType(mvmtType);
		// Asset type and asset take the first entry of the client's lists.
		searchParams.setAssetType((AssetType) client.getAssetTypes().get(0));
		searchParams.setAssetGroup(null);
		searchParams.setAsset((Asset) client.getAssets().get(0));
		searchParams.setCurrencyUid(ccyUid);
		searchParams.setDateSelection(dateSelection);
		searchParams.setFromDate(fromDate);
		searchParams.setToDate(toDate);
		searchParams.setIncludeNonCashMovements(true);
		searchParams.setValCurrency(valCcy);
		return searchParams;
	}

	private MovementReportLine createMovementReportLine(Movement mov) {
		MovementReportLine reportLine = new MovementReportLine();
		reportLine.setAmount(mov.getCashAmt());
		// assetCost carries the net amount in valuation currency as text; the subtotals parse it
		// back with getDouble.
		reportLine.setAssetCost(mov.getNetAmtAsStringValCcy());
		reportLine.setBalance(mov.getBalance());
		reportLine.setCurrency(mov.getCurrency());
		reportLine.setDescription(mov.getDescription());
		reportLine.setRef(mov.getReference());
		reportLine.setType(mov.getType());
		reportLine.setDate(mov.getDate());
		reportLine.setExpenseType(mov.getExpenseType());
		// A missing account becomes an empty string.
		String account = mov.getAccount() != null ? mov.getAccount().toString() : "";
		reportLine.setAccount(account);
		reportLine.setPerformanceOverride(mov.getPerformanceOverride());
		return reportLine;
	}

	protected List<MovementReportLine> parseSearchResults(List<MovementReportLine> movements) {
		List<MovementReportLine> resultList = new ArrayList<MovementReportLine>();
		Map expenses = null;
		if(groupBy==0){
			expenses = groupMovementsByExpenseType(movements);
		}else{
			expenses = groupMovementsByCurrency(movements);
		}

		// An empty grouping adds no headings or subtotals.
		if (!expenses.isEmpty()){
			List<MovementReportLine> mvmtsAndSubTotals = createCurrencyMovementsAndSubTotals(expenses);
			resultList.addAll(mvmtsAndSubTotals);
		}

		// Relies on the subtotal pass above having added every group's valuation total. A zero
		// grand total omits the line, although netTotalText is still set.
		if (grandTotal != 0.00) {
			MovementReportLine grandTotalMovement = createGrandTotalMovement();
			resultList.add(grandTotalMovement);
		}
		netTotalText = "Net Expenses  " +valCcy.getCode()+" "+formatValue(""+grandTotal); 
		
		return resultList;
	}
	
	private List<MovementReportLine> sortByType(List<MovementReportLine> movements){
		// Sorts the given list in place by type and returns that same list.
		Collections.sort(movements, new Comparator<MovementReportLine>() {
		     public int compare(MovementReportLine o1, MovementReportLine o2) {
		         return o1.getType().compareTo(o2.getType());
		     }
		});
		return movements;
	}

	/**
	 * A first-level heading, reported as sub-header depth 1 and printed in column 0.
	 */
	private MovementReportLine createHeaderMovement1(String name) {
		MovementReportLine headingMov = new MovementReportLine();
		headingMov.setHeading(name);
		return headingMov;
	}
	/**
	 * A second-level heading, reported as depth 2 and printed in column 1.
	 */
	private MovementReportLine createHeaderMovement2(String name) {
		MovementReportLine headingMov = new MovementReportLine();
		headingMov.setHeading2(name);
		return headingMov;
	}

	private MovementReportLine createGrandTotalMovement() {
		MovementReportLine grandTotalMovement = new MovementReportLine();
		grandTotalMovement.setType("Net Expenses (" + valCcy.getCode() + ")");
		grandTotalMovement.setCurrency(getValuationCcyCode());
		grandTotalMovement.setIsTotal(true);
		grandTotalMovement.setAssetCost("" + grandTotal);
		return grandTotalMovement;
	}

	private List<MovementReportLine> createCurrencyMovementsAndSubTotals(Map movements) {
	  // Walks the groups in TreeMap key order and emits a heading2, the group's movements, then an
	  // isSubTotal2 line. Amounts are summed in their own currency and assetCost in valuation
	  // currency. For example, amounts "10" and "5.5" with costs "12" and "6" give a subtotal
	  // amount of 15.5 and a value of 18.0, and 18.0 is added to grandTotal.
	  List<MovementReportLine> result = new ArrayList<MovementReportLine>();

	  for (Iterator it = movements.keySet().iterator(); it.hasNext();) {
	    double currencySubTotal = 0.00;
	    double currencyValTotal = 0.00;
	    String subHeaderText = (String) it.next();
	    MovementReportLine currencyHeader = null;
	    String ccy = "";
	    if(groupBy ==0){
	    	currencyHeader = createHeaderMovement2(subHeaderText);
	    }else{
	    	currencyHeader = createHeaderMovement2("Currency "+subHeaderText);
	    }
	    result.add(currencyHeader);
	    List<MovementReportLine> currencyMovements = (List<MovementReportLine>) movements.get(subHeaderText);
	    
	    for (MovementReportLine mov : currencyMovements) {	      
	      result.add(mov);
	      // The subtotal takes the currency of the group's last movement.
	      ccy = mov.getCurrency();
	      double dGrossAmount = getDouble(mov.getAmount());
        currencySubTotal += dGrossAmount;
        currencyValTotal += getDouble(mov.getAssetCost());
	    }
	    MovementReportLine subTotal = new MovementReportLine();
	    subTotal.setCurrency(ccy);
	    subTotal.setAmount("" + currencySubTotal);
	    subTotal.setIsSubTotal2(true);
	    subTotal.setAssetCost("" + currencyValTotal);
	    result.add(subTotal);
	    grandTotal += currencyValTotal;
	  }
	  return result;
	}
	
	private double getDouble(String sText) {
	  double dValue = 0.00;
	  // Unparseable text counts as zero, so one bad value does not stop the totals.
	  try {
	    dValue = Double.parseDouble(sText);
	  } catch (NumberFormatException ex) {
	    // do nothing - we already set the value to zero earlier
	  }
	  return dValue;
	}

	private Map groupMovementsByCurrency(List<MovementReportLine> movements) {
		Map mvmtMap = new TreeMap(); // use treemap to sort by currency
		for (MovementReportLine mov : movements) {
			List movCcyList = (List) mvmtMap.get(mov.getCurrency());
			if (movCcyList == null) {
				movCcyList = new ArrayList();
				mvmtMap.put(mov.getCurrency(), movCcyList);
			}
			movCcyList.add(mov);
		}
		return mvmtMap;
	}
	private Map groupMovementsByExpenseType(List<MovementReportLine> movements) {
		Map mvmtMap = new TreeMap(); // use treemap to sort by expense type
		for (MovementReportLine mov : movements) {
			
			// Only the text before the first comma keys the group, so "Fees,Custody" lands under
			// "Fees"; a value with no comma is used whole.
			List<String> listExpenseTypes = Arrays.asList(mov.getExpenseType().split(","));
			List movTypeList = (List) mvmtMap.get(listExpenseTypes.get(0));
			
			if(movTypeList == null){
				movTypeList = new ArrayList();
				mvmtMap.put(listExpenseTypes.get(0),movTypeList);
			}
			movTypeList.add(mov);
		}
		return mvmtMap;
	}
	@Override
	public int getRowCount() {
		// Adds one row per isSubTotal line to account for the blank row rendered after it.
		int rowCount = movements.size();
		for (MovementReportLine movement : movements) {
			if (movement.isSubTotal())
				rowCount++;
		}
		return rowCount;
	}

	private MovementReportLine getCurrentLine() {
		// With a blank row pending and the line ended, returns the real line at the cursor rather
		// than the placeholder, so depth queries still see the subtotal.
		if (createBlankRow && endOfLine) {
			return this.movements.get(lineCursor);
    }
    if (this.currentMovement == null) {
			if (lineCursor >= movements.size())
				return null;
			currentMovement = movements.get(lineCursor);
		}

		return currentMovement;
	}

	@Override
	public String getFormattedCellValue(int columnCursor) {
	  if (endOfLine) {
      endOfLine = false;
      // While a blank row is pending the cursor stays put, so the placeholder set at the
      // subtotal's final column is rendered next.
      if (!createBlankRow) {
        lineCursor++;
        this.currentMovement = null;
      }
    }
    getCurrentLine();
    if (currentMovement == null) 
      return "";
    return getValueInternal(columnCursor);
	}

	public int getSubHeaderLineDepth() {
	  // Heading lines report depth 1 and heading2 lines depth 2.
	  if( (getCurrentLine() != null) && getCurrentLine().isHeading()) {
      return 1;
  	} else if( (getCurrentLine() != null) && getCurrentLine().isHeading2()) {
      return 2;
  	} else
  	  return 0;
  }

  public int getSubTotalLineDepth() {
    // Both subtotal kinds report depth 2.
    if ( (getCurrentLine() != null) && getCurrentLine().isSubTotal()) 
      return 2;
    else if ( (getCurrentLine() != null) && getCurrentLine().isSubTotal2()) 
      return 2;
    else
      return 0;
  }
  

	/** checks if the cursor has moved beyond the last row */
	@Override
	public boolean isReportCompleted() {
		return this.lineCursor >= movements.size();
	}

	/**
	 * depending on the current row & the given column cursor, returns the current value
	 */
	private String getValueInternal(int columnCursor) {

		// Ending the line here defers the move to the next row until the following call.
		if (columnCursor == finalColumnIndex) {
			endOfLine = true;
		}
		
    // Placeholder blank row: every column is blank, and the final column clears the flag so the
    // next call advances.
    if (createBlankRow) {
      if (columnCursor == finalColumnIndex) {
        createBlankRow = false;
      }
      return "";
    }

		if (currentMovement.isHeading()) {
			// Headings end the line as soon as their text is served: column 0 for a heading,
			// column 1 for a heading2. Column 0 of a heading2 falls through to blank.
			switch (columnCursor) {
				case 0 :
					endOfLine = true;
					return currentMovement.getHeading();
			}
		} else if (currentMovement.isHeading2()){
			switch (columnCursor) {
			  case 1 :
				  endOfLine = true;
				  return currentMovement.getHeading2();
			}
		} else if (currentMovement.isTotal()) {
			// Grand-total line: label in column 0, valuation total in column 5, other columns
			// blank.
			switch (columnCursor) {
			case 0:
				return currentMovement.getType();
			case 5:
				return formatValue(currentMovement.getAssetCost());
			case 6:
        return "";
      case 7:
        return "";
      case 8:
        return "";
			case 9:
				return "";
			case 10:
				return "";
			}
		} else if (currentMovement.isSubTotal()) {
      try {
      	switch (columnCursor) {
      	case 0:
      		return currentMovement.getType();
      	case 5:
      		return formatValue(currentMovement.getAssetCost());
      	case 6:
          return "";
        case 7:
          return "";
        case 8:
          if (displayColumns) {
            return formatValue(currentMovement.getAmount());
          } else {
            return "";
          }
      	case 9:
          if (displayColumns) {
            return currentMovement.getCurrency();
          } else {
            return "";
          }
      	case 10:
      		return "";
      	}
      } finally {
      	// Runs whichever case returned. At the final column it queues the blank row and replaces
      	// the current line with an empty placeholder.
      	if (columnCursor == finalColumnIndex) {
      		createBlankRow = true;
      		currentMovement = new MovementReportLine();
      	}
      } 
    } else if (currentMovement.isSubTotal2()) {
      switch (columnCursor) {
      case 5:
        return formatValue(currentMovement.getAssetCost());
      case 6:
        return "";
      case 7:
        return "";
      case 8:
        if (displayColumns) {
          return formatValue(currentMovement.getAmount());
        } else {
          return "";
        }
      case 9:
        if (displayColumns) {
          // When grouping by expense type, the subtotal's currency column stays blank, because its
          // currency comes only from the group's last movement.
          if(groupBy==0) return "";
          return currentMovement.getCurrency();
        } else {
          return "";
        }
      case 10:
        return "";
      } 
    }else {
			// Detail line: columns 0 and 1 are blank; 2 expense type, 3 date, 4 account, 5
			// valuation amount, 7 description, and 8 and 9 amount and currency when displayColumns
			// is set.
			switch (columnCursor) {
			case 2:
				return currentMovement.getExpenseType();
			case 3:
				return currentMovement.getDate();
			case 4:
				return currentMovement.getAccount();
			case 5:
				return formatValue(currentMovement.getAssetCost());
			case 6:
			  return "";
			case 7:
			  return currentMovement.getDescription();
			case 8:
			  if (displayColumns) {
	        return formatValue(currentMovement.getAmount());
			  } else {
			    return "";
			  }
			case 9:
        if (displayColumns) {
          return currentMovement.getCurrency();
        } else {
          return "";
        }
			case 10:
				return "";
			}
		}
		return "";
	}

	@Override
	public int getTotalLineDepth() {
		if( (getCurrentLine() != null) && getCurrentLine().isTotal()) {
			return 1;
		}else {
			return 0;
		}
	}

	@Override
	public void finishContent() {
	  this.lineCursor = 0;
	  this.endOfLine = false;
	  this.createBlankRow = false;
	  this.currentMovement = null;
	  // grandTotal is cleared, but movements and netTotalText stay, so a rerender shows the same
	  // lines and net total.
	  grandTotal = 0.00;
	}

	@Override
  public String getPageSubHeaderText(int depth, int zone) {
    // Zone 0 shows the net total text from the last search, and zone 2 the valuation currency.
    if (0 == zone) {
      return netTotalText;
    } else if (2 == zone) {
      return ("Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName());
    } else
      return "";
  }

	@Override
  public String getValuationCcyCode() {
    return this.valCcy.getCode();
  }

  public int getRowCursor() {
    return this.lineCursor;
  }


  public boolean isSameCurrency() {
    // True when some movement is in a currency other than the valuation currency.
    return displayColumns;
  }  
}
