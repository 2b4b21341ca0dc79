/*
 * Turns a list of movements into statement rows served one cell at a time, adding an opening and a
 * closing balance row around them unless the report lists transactions. search must run before
 * rendering to add those rows. The inherited cursor then walks the list: rendering the final
 * column raises endOfLine, and the next cell request moves to the following movement. A
 * countMovements counter, bumped at each row end, flags the last row as the closing balance, so
 * getSubTotalLineDepth can give it depth 2. Archived movements are drawn struck through.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Provides the lines of a movement statement report.
 */
public class MovementStatementReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(MovementStatementReportDataProvider.class);

    /**
     * This is the caller's list itself, so search inserts the balance rows into that list, not
     * into a copy.
     */
    private final List<MovementImpl> movements;
    private MovementImpl currentMovement;
    private final boolean isTransaction;
    /**
     * One-based number of the row being rendered. It starts at 1 and gains one each time a row's
     * final column is rendered.
     */
    private int countMovements = 1;
    /**
     * Stays true from the first cell of the last row until finishContent.
     */
    private boolean isClosingBalance = false;

    public MovementStatementReportDataProvider(ReportsBaseParameters params, List<MovementImpl> movementList, boolean isTransaction) {

        movements = movementList;
        this.isTransaction = isTransaction;
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        return "";
    }

    /**
     * Returns the formatted value of the given column<br/>
     * for the line the Report Data Provider is currently at
     *
     * @param column the column index
     */
    public String getFormattedCellValue(int column) {

        if (endOfLine) {
            endOfLine = false;
            currentMovement = null;
            lineCursor++;
        }

        currentMovement = getCurrentLine();
        if (currentMovement == null) {
            return "";
        }

        // With three rows, the counter reaches 3 after rows 0 and 1 end, so the first cell of row
        // 2 sets the flag.
        if(countMovements == movements.size()) {
            isClosingBalance = true;
        }

        return getValueInternal(column);
    }

    @Override
    public int getSubHeaderLineDepth() {
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {

        // Transaction reports never get a subtotal depth. Otherwise depth 2 applies once the
        // closing-balance flag is set and a row remains at the cursor.
        if(!isTransaction && getCurrentLine() != null && isClosingBalance) {
            return 2;
        } else {
            return 0;
        }

    }

    @Override
    public int getTotalLineDepth() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return movements.size();
    }

    /**
     * Adds opening and closing balance lines unless this is a transaction report.
     */
    public void search()  throws Exception{

        if(!isTransaction) {
            // The opening line is built before it is inserted, so it copies the currency of the
            // first real movement. The closing line is built afterwards, so it reads the balance
            // of the last real movement, or on an empty list the opening line's "0.00".
            movements.add(0, createOpeningBalance());
            movements.add(movements.size(), createClosingBalance());
        }

        logger.debug("Movements found: " + movements.size());

    }

    private MovementImpl createOpeningBalance() {

        MovementImpl openingMovement = new MovementImpl();

        openingMovement.setDate("");
        openingMovement.setType("");
        openingMovement.setAccountName("");
        openingMovement.setDescription("Opening Balance");
        openingMovement.setCashAmt("");
        // Takes its currency from the first movement, if any; the opening balance is always "0.00".
        if (!movements.isEmpty()) {
            openingMovement.setCurrency(movements.get(0).getCurrency());
        }
        openingMovement.setBalance("0.00");

        return openingMovement;
    }


    private MovementImpl createClosingBalance() {

        MovementImpl openingMovement = new MovementImpl();

        openingMovement.setDate("");
        openingMovement.setType("");
        openingMovement.setAccountName("");
        openingMovement.setDescription("Closing Balance");
        // Only the description and balance are given here; currency, reference and cash amount are
        // not set on this line.
        openingMovement.setBalance(movements.get(movements.size() - 1).getBalance());

        return openingMovement;
    }

    @Override
    public boolean isReportCompleted() {
        return lineCursor >= movements.size();
    }

    @Override
    public void finishContent() {
        lineCursor = 0;
        currentMovement = null;
        endOfLine = false;
        // countMovements is reset here, so a second pass over the rows flags its last row as a
        // closing balance again.
        countMovements = 1;
        isClosingBalance = false;
    }

    @Override
    public String getValuationCcyCode() {
        return "N/A";
    }

    private MovementImpl getCurrentLine() {

        if (currentMovement == null) {
            if (lineCursor >= movements.size()) {
                return null;
            }
            currentMovement = movements.get(lineCursor);
        }

        return currentMovement;
    }

    private String getValueInternal(int column) {

        if (column == finalColumnIndex) {
            endOfLine = true;
        }

        try {

            switch (column) {

                case 0: {
                    return "";
                }

                case 1: {
                    return currentMovement.getDate();
                }

                case 2: {
                    return currentMovement.getType();
                }

                case 3: {
                    // Movements linked to an account show its short name through AccountUtils.
                    // Otherwise the stored account name is used, which is blank on the balance
                    // lines.
                    final Account oAccount = currentMovement.getAccount();
                    if (oAccount != null) {
                        return AccountUtils.getShortNameWithSuffixOrSubAccount(oAccount);
                    } else {
                        return currentMovement.getAccountName();
                    }
                }

                case 4: {
                    return currentMovement.getDescription();
                }

                case 5: {
                    return currentMovement.getReference();
                }

                case 6: {
                    // Amount columns go through formatValue, which prints "" for a null value.
                    return formatValue(currentMovement.getNetAmtAsString());
                }

                case 7: {
                    return formatValue(currentMovement.getCashAmt());
                }

                case 8: {
                    return currentMovement.getCurrency();
                }

                case 9: {
                    return formatValue(currentMovement.getBalance());
                }

                case 10: {
                    return formatValue(currentMovement.getCashAmt());
                }


            }
        } finally {
            // Counting happens only here, once per row at its final column, and this drives the
            // closing-balance check in getFormattedCellValue.
            if (column == finalColumnIndex) {
                countMovements++;
                endOfLine = true;
            }

        }

        return "";
    }

    @Override
    public boolean strikeThroughLine() {
        return isArchivedMovement();
    }

    private boolean isArchivedMovement() {

        // A movement counts as archived when its archive status has non-blank text. A null or
        // whitespace-only status leaves the line unstruck.
        return getCurrentLine() != null && getCurrentLine().getArchiveStatus() != null && getCurrentLine().getArchiveStatus().trim().length() > 0;

    }

}
