/*
 * Shows the holding lines of a search result in an expanding Swing table with a fixed layout of
 * fifteen model columns, indexes 0 to 14, whose renderers and widths are applied by setupColumns.
 * set loads the lines into the base table. When the result is aggregated it also sorts child rows
 * and shows the owner column, and it decides whether the model should show extra account detail.
 * Clicks on the header switch the owner column between client ID and search name, and the account
 * column between account name and sub-account code. Asset-code scheme changes reach both the model
 * and this table through the data source. Tooltips depend on the column, and the market price
 * column uses a popup panel that stays up until the mouse next moves over the table.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFormatter;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.AccountDisplayField;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.HoldingsClientDisplayField;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.movement_entry.data_editors.HoldingTableState;
import com.ralbera.m2crm.table.AccountHeaderRenderer;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.InfoTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.PercentageTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/** Table of holdings.
 */
public class HoldingTable extends ExpandingTable implements ComponentListener, AssetCodeChangeListener, HoldingTableState, MouseMotionListener
{
    /**
     * Fixed model column positions named for the columns that listeners and setAggregated touch;
     * setupColumns also uses literal indexes 0, 2, 3, 4 and 7 to 14 for the others.
     */
    private final static int ASSET_CODE_COLUMN_INDEX = 1;
    private final static int OWNER_COLUMN_INDEX = 5;
    private final static int ACCOUNT_COLUMN_INDEX = 6;

    /**
     * Kept in a field so setupColumns, setAggregated and setClientDisplayField all work on the
     * same instance; setAggregated casts the owner header renderer to this type, so setupColumns
     * must have installed it first.
     */
    private final OwnerTableHeaderRenderer clientHeaderRenderer;

    public HoldingTable()
    {
        super(new HoldingTableModel());
        super.addMouseMotionListener(this);

        // Both the model and the table are registered, so a scheme change updates the model's cell
        // values and, through notifyAssetCodeTypeChanged, this table's asset code column.
        CRMControl.getDataSource().registerAssetCodeChangeListener(getHoldingTableModel());
        CRMControl.getDataSource().registerAssetCodeChangeListener(this);

        clientHeaderRenderer = new OwnerTableHeaderRenderer();

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns already exist here because JTable builds them from the model while automatic
        // column creation is still on; setupColumns indexes into them directly.
        setupColumns();
        JTableHeader header = getTableHeader();

        // With automatic creation off, the fireTableStructureChanged call in
        // notifyAssetCodeTypeChanged keeps the existing columns, so the renderers and widths set
        // here are not rebuilt away.
        setAutoCreateColumnsFromModel(false);

        header.setUpdateTableInRealTime(true);

        header.addMouseListener(new OwnerColumnMouseListener());

        // The ToolTipManager is shared, so this one-second initial delay applies to every
        // component in the application, not only this table.
        ToolTipManager.sharedInstance().setInitialDelay(1000);
        
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Header renderer for the account column; the header click listener updates its display field
     * so the header matches the model.
     */
    private final AccountHeaderRenderer accountHeaderRenderer = new AccountHeaderRenderer();
    /*
     * Tracks the viewport width only while auto resize is on and the viewport
     * is wider than the table's preferred width.
     */
    
    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        if (autoResizeMode == AUTO_RESIZE_OFF || !(getParent() instanceof JViewport))
        {
            return false;
        }
        else
        {
            // Tracks the viewport only when it is wider than the table. For example, a viewport of
            // 800 and a preferred width of 700 returns true and the table stretches, while a
            // viewport of 600 returns false and the table scrolls horizontally.
            return ((JViewport)getParent()).getWidth() > getPreferredSize().width;
        }
    }
    /**
     * Popup panel currently shown for the market price hover; getToolTipText replaces it under a
     * lock on this table, and mouseMoved removes it.
     */
    private JPanel currentTooltip;
    /**
     * Runs from the constructor and again on every set. It reuses clientHeaderRenderer and
     * accountHeaderRenderer so their display state survives, but builds new cell renderers each
     * time.
     */
    private void setupColumns()
    {
        M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // Right align header
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // Equal preferred, minimum and maximum widths lock column 0 at 13 pixels, so auto resize
        // never widens it.
        TableColumn oPlusCodeColumn = getColumnModel().getColumn(0);
        oPlusCodeColumn.setPreferredWidth(13);
        oPlusCodeColumn.setMinWidth(13);
        oPlusCodeColumn.setMaxWidth(13);

        TableColumn oAssetCodeColumn = getColumnModel().getColumn(ASSET_CODE_COLUMN_INDEX);
        int assetCodeType = CRMControl.getDataSource().getAssetCodeSchemePreferenceValue();
        
        // Scheme 0 gives 45 and scheme 1 gives 90, the same widths notifyAssetCodeTypeChanged
        // uses; any other value leaves the preferred width as it was.
        if (assetCodeType == 0)
        {
            oAssetCodeColumn.setPreferredWidth(45);
        }
        else if (assetCodeType == 1)
        {
            oAssetCodeColumn.setPreferredWidth(90);
        }
            
        ColourTableCellRenderer oAssetNameColumnRenderer = new ColourTableCellRenderer();
        TableColumn oAssetNameColumn = getColumnModel().getColumn(2);
        oAssetNameColumn.setCellRenderer(oAssetNameColumnRenderer);
        oAssetNameColumn.setPreferredWidth(95);

        QuantityTableCellRenderer oQtyColumnRenderer = new QuantityTableCellRenderer();
        TableColumn oQtyColumn = getColumnModel().getColumn(3);
        oQtyColumn.setCellRenderer(oQtyColumnRenderer);
        oQtyColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oQtyColumn.setPreferredWidth(64);

        AmountTableCellRenderer oCostColumnRenderer = new AmountTableCellRenderer();
        TableColumn oCostColumn = getColumnModel().getColumn(4);
        oCostColumn.setCellRenderer(oCostColumnRenderer);
        oCostColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oCostColumn.setPreferredWidth(64); 

        // Owner column
        ColourTableCellRenderer oOwnerColumnRenderer = new ColourTableCellRenderer();
        oOwnerColumnRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        // The display field comes from the data source and goes to both the header renderer and
        // the model, so the header label and the cell values agree.
        HoldingsClientDisplayField clientField = CRMControl.getDataSource().getHoldingsClientDisplayField();
        clientHeaderRenderer.setDisplayClientSearchName(clientField);
        getHoldingTableModel().setDisplayClientSearchName(clientField);
        TableColumn oOwnerColumn = getColumnModel().getColumn(OWNER_COLUMN_INDEX);
        oOwnerColumn.setHeaderRenderer(clientHeaderRenderer);
        oOwnerColumn.setCellRenderer(oOwnerColumnRenderer);
        oOwnerColumn.setPreferredWidth(85);

        // Account column
        ColourTableCellRenderer oAcctColumnRenderer = new ColourTableCellRenderer();
        oAcctColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        TableColumn oAcctColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
        oAcctColumn.setCellRenderer(oAcctColumnRenderer);
        // When isUseAccountHeaderRenderer is true, the account column gets the shared renderer
        // whose field the header click toggles; otherwise it gets a plain right-aligned header.
        if (isUseAccountHeaderRenderer())
        {
           oAcctColumn.setHeaderRenderer(accountHeaderRenderer);
        }
        else
        {
            oAcctColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        }
        oAcctColumn.setPreferredWidth(64);

        // Currency column
        ColourTableCellRenderer oCcyColumnRenderer = new ColourTableCellRenderer();
        oCcyColumnRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        TableColumn oCcyColumn = getColumnModel().getColumn(7);
        oCcyColumn.setCellRenderer(oCcyColumnRenderer);
        oCcyColumn.setPreferredWidth(28);
        
        // One renderer showing decimal values is shared by the average price and market price
        // columns.
        AmountTableCellRenderer oPriceColumnRenderer = new AmountTableCellRenderer();
        oPriceColumnRenderer.setShowDecimalValues(true);
        TableColumn oAvgPriceColumn = getColumnModel().getColumn(8);
        oAvgPriceColumn.setCellRenderer(oPriceColumnRenderer);
        oAvgPriceColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oAvgPriceColumn.setPreferredWidth(64);
        
        TableColumn oMktPriceColumn = getColumnModel().getColumn(9);
        oMktPriceColumn.setCellRenderer(oPriceColumnRenderer);
        oMktPriceColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oMktPriceColumn.setPreferredWidth(64);

        // Information column
        InfoTableCellRenderer oInfoNoteRenderer = new InfoTableCellRenderer();
        oInfoNoteRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        TableColumn oInfoNoteColumn = getColumnModel().getColumn(10);
        oInfoNoteColumn.setCellRenderer(oInfoNoteRenderer);
        // A maximum width of 12 keeps auto resize from widening the info note column.
        oInfoNoteColumn.setMaxWidth(12);
        oInfoNoteColumn.setPreferredWidth(12);

        // Valuation columns 11..13
        ValuationTableCellRenderer oValuationRenderer = new ValuationTableCellRenderer(this);
        TableColumn oValuationColumn = null;
        for (int iValCol = 11; iValCol <= 13; iValCol++)
        {
            oValuationColumn = getColumnModel().getColumn(iValCol);
            oValuationColumn.setCellRenderer(oValuationRenderer);
            oValuationColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
            oValuationColumn.setPreferredWidth(66);
        }

        // Valuation percentage column
        TableColumn oValuationPercentColumn = getColumnModel().getColumn(14);
        PercentageTableCellRenderer oPercentColumnRenderer = new PercentageTableCellRenderer(this);
        oValuationPercentColumn.setCellRenderer(oPercentColumnRenderer);
        oValuationPercentColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oValuationPercentColumn.setPreferredWidth(45);
    }

    /**
     * Reusable list handed to the base table; set clears and refills it on each call.
     */
    private List moInstances = new ArrayList(200);

    /**
     * Columns are reset and the owner column shown or hidden while auto resize is off, then auto
     * resize is turned back on before the rows are loaded.
     */
    public void set(HoldingSearchResult oHoldingSearchResult, boolean isAggregated)
    {
        moInstances.clear();
        
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setupColumns();
        
        // Shows or hides the owner column before the rows are loaded.
        setAggregated(isAggregated);
        
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // A result holding only its total line has no holdings, so the list stays empty. The base
        // table is given the cleared list in that case.
        if (oHoldingSearchResult.getHoldingLineCount() == 1 && (oHoldingSearchResult.getHoldingLine(0).isTotal()))
        {   
            // nothing to display
            super.set(moInstances);
            return;
        }
        
        // Read once, so every aggregated line sorts its child rows by the same display field.
        boolean displayClientSearchName = isDisplayClientSearchName();

        // Becomes true once any line has two sub-items with the same account string but whose
        // stored and current owner account IDs compare unequal, for example account A1 with owners
        // 10 and 20. Once true it stays true for the rest of the loop.
        boolean displayExtraAccountInfo = false;

        for (int iHolding = 0; iHolding < oHoldingSearchResult.getHoldingLineCount(); iHolding++)
        {
            // The cast to HoldingLineImpl is needed for sortChildRows, so every line in the result
            // must be that implementation.
            HoldingLineImpl line = (HoldingLineImpl) oHoldingSearchResult.getHoldingLine(iHolding);

            // Only aggregated lines that have children are sorted.
            if (isAggregated && line.getSubItemCount() > 0)
            {
                line.sortChildRows(displayClientSearchName);
            }

            if (!displayExtraAccountInfo)
            {
                if (line.getSubItemCount() > 0)
                {
                    // Maps each account string to the first owner account ID seen for it within
                    // this line's sub-items.
                    Map<String, Long> controllerOwnerAccountIndex = new HashMap<String, Long>();

                    for (int j = 0; j < line.getSubItemCount(); j++)
                    {
                        HoldingLine subItem = (HoldingLine) line.getSubItem(j);
                        String account = subItem.getAccount();

                        Long existingOwnerAccount = controllerOwnerAccountIndex.get(account);
                        if (existingOwnerAccount == null)
                        {
                            controllerOwnerAccountIndex.put(account, subItem.getOwnerAccountM2ID());
                        }
                        else
                        {
                            if (existingOwnerAccount != subItem.getOwnerAccountM2ID())
                            {
                                displayExtraAccountInfo = true;
                                // Leaves only the sub-item loop; the outer loop still adds every
                                // line, and later lines skip the check because the flag is set.
                                break;
                            }
                        }
                    }
                }
            }

            // Called for every line with the current flag, so the model ends up with the value
            // reached after the last line.
            getHoldingTableModel().setDisplayExtraAccountInfo(displayExtraAccountInfo);

            moInstances.add(line);
        }

        super.set(moInstances);
    }

    /**
     * Compares the data source preference on each call, so set, tooltips, owner resizing and
     * header clicks always see the current setting.
     */
    public boolean isDisplayClientSearchName()
    {
        return CRMControl.getDataSource().getHoldingsClientDisplayField().equals(HoldingsClientDisplayField.SearchName);
    }

    private void resizeColumns()
    {
    }
    /**
     * Adds up the widths of every column except the asset name column, 2, and gives that column
     * what is left of the parent's width. For example, a parent of 900 and other columns of 700
     * give 200. The parent must not be null.
     */
    private void resizeColumns2()
    {      
        moLogger.debug("resizeColumns2");

        //  Determine width of all but Asset Name column.
        int iColumnWidth = 0;

        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
        {
            TableColumn oColumn = getColumnModel().getColumn(i);

            if (i != 2)
            {
                iColumnWidth += oColumn.getWidth();
            }
        }

        repaint();

        //  Give the Asset Name column the remaining width of the parent.
        int iParentWidth = getParent().getWidth();
        int iNewWidth = (iParentWidth - iColumnWidth);

        TableColumn oAssetNameColumn = getColumnModel().getColumn(2);
        oAssetNameColumn.setPreferredWidth(iNewWidth);

        moLogger.debug("Asset Name iNewWidth = " + iNewWidth + " " + "getWidth = " + getWidth() + " " + "ParentWidth = " + iParentWidth);

        repaint();
    }

    public void componentHidden(ComponentEvent oEvent)
    {
    }

    public void componentMoved(ComponentEvent oEvent)
    {
    }

    public void componentResized(ComponentEvent oEvent)
    {
        // Runs on each resize event the table receives as a component listener.
        resizeColumns();
    }

    public void componentShown(ComponentEvent oEvent)
    {
    }

    /**
     * Wraps the note in html and turns each newline into a line break, so "a\nb" becomes
     * "<html>a<br>b</html>".
     */
    private String getInfoNoteAsHTML(String sNote)
    {
        //  Convert newlines into line breaks.
        String sResult = "<html>" + StringUtils.replaceAll(sNote, "\n", "<br>") + "</html>";

        return sResult;
    }
    
    public String getToolTipTextTEST(MouseEvent oEvent)
    {
        Point oPoint = oEvent.getPoint();
        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);
        String sValue = "XXXXXXX " + getValueAt(iRow, iColumn);
        
        return sValue;
    }

    /**
     * Starts from the string form of the cell under the pointer, which is "null" for a null value,
     * then reworks it by column. The column number compared here is the view index returned by
     * columnAtPoint.
     */
    @Override
    public String getToolTipText(MouseEvent oEvent)
    {
        Point oPoint = oEvent.getPoint();
        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);
        String sValue = "" + getValueAt(iRow, iColumn);
        HoldingLine oLine = (HoldingLine) getItem(iRow);

        if ((iColumn == 1) || (iColumn == 2))
        {
            // Cash, heading and total rows keep the plain cell value for the code and name
            // columns.
            if (oLine.isCashAsset() || oLine.isHeading() || oLine.isTotal())
            {
                //  Nothing extra for cash, heading or total rows.
            }
            else
            {
                String sExchange = oLine.getExchange();
                // A non-empty exchange gets a colon, so exchange X and code ABC become "X:ABC";
                // accrued interest lines show the code alone.
                if(sExchange.length() > 0)
                {
                    sExchange = sExchange + ":";
                }
                String sAssetCode = oLine.getAssetCode();
                String sAssetName = oLine.getAssetName();
                if (sAssetCode.equals(sAssetName))
                {
                    sAssetName = "";
                }
                
                if (iColumn == 1)
                {
                    sValue = "";
                    if (!oLine.isAccruedInterest())
                    {
                    	sValue = sExchange;
                    }
                    sValue += sAssetCode;
                }
                else if (iColumn == 2)
                {
                    sValue = createComplexHover(oLine);
                }
            }
        }
        else if (iColumn == 3)
        {
            // Quantity and average price cells are formatted with the same quantity formatter.
            sValue = CRMFormatter.formatQuantity1(sValue);
        }
        else if (iColumn == 5)
        {
            // Returns the other client field: the client ID when cells show search names, the
            // search name otherwise. An unknown owner falls through to the raw cell value.
            String stringRef = oLine.getOwner();
            Client client = ClientImpl.getByUID(stringRef);
            if (client != null)
            {
                if(isDisplayClientSearchName())
                {
                    return client.getClientID();
                }
                else
                {
                    return client.getSearchName();
                }
            }
        }
        else if (iColumn == 6)
        {
            // The "multi" explanation stays only when no account is found for the line; a found
            // account replaces it with the account tooltip.
            if (sValue.equals("multi"))
            {
                sValue = "This line contains consolidated data across multiple accounts.";
            } 
            
            Account account = HoldingUtils.getAccount(oLine);
            if (account != null)
            {
                sValue = AccountUtils.buildAccountTooltipText(account);
            }
        }
        else if (iColumn == 7)
        {
            // A known currency code is replaced by its name; an unknown one keeps the trimmed cell
            // text.
            Currency ccy = CurrencyImpl.getByCodeNoExit(sValue.trim());
            if (ccy != null)
                sValue = ccy.getName();
        }
        else if (iColumn == 8)
        {            
            sValue = CRMFormatter.formatQuantity1(sValue);
        }        
        else if (iColumn == 9) // Market Price hover
        {
            // Builds the hover HTML and, when it is non-empty, shows it as a custom popup panel in
            // place of the standard tooltip. Returning null tells Swing to show no standard
            // tooltip.
            sValue = createMarketPriceHover(oLine);

            
            if (sValue.length() > 0)
            {
                synchronized (this)
                {
                    // Removes any earlier panel first, so at most one market price popup is shown
                    // at a time.
                    if (currentTooltip != null)
                    {
                        CRMControl.getM2UserInterface().removeAbsolutePopupPanel(currentTooltip);
                        currentTooltip = null;
                    }
                    
                    currentTooltip = new JPanel( new BorderLayout() );
                    JLabel content =new JLabel(sValue);
                    currentTooltip.add( content, BorderLayout.NORTH );
                    content.setOpaque(true);
                    // The 80 percent opaque black background suits the white text set by
                    // HTML_START.
                    content.setBackground(new Color(0,0,0,0.8f));
                    currentTooltip.setOpaque(false);
                    content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
                    int x = oEvent.getXOnScreen() - 70;
                    // Placed 70 pixels left of and 200 above the pointer, 190 high. The width is
                    // capped by the frame: a pointer at screen x 500 gives x 430, and a frame 1200
                    // wide gives min(460, 770) = 460.
                    CRMControl.getM2UserInterface().displayAbsolutePopupPanel(x, oEvent.getYOnScreen() - 200, Math.min(460, CRMControl.getCRMFrame().getWidth() - x), 190, currentTooltip);

                }
            }
            return null;
        }
        else if (iColumn == 4 || iColumn == 11 || iColumn == 12 || iColumn == 13)
        {
            // Cost and the three valuation columns are shown through the price formatter.
            sValue = CRMFormatter.formatPrice(sValue);
        }
        else if (iColumn == 10) // InfoNote hover
        {
            // Info note cells get an empty tooltip.
            sValue = "";
        }        

        return sValue;
    }
    
    /**
     * Only leaf lines (not heading, not total, no sub-items) get a hover; the others get an empty
     * string, which getToolTipText takes as no popup. Null fields become empty strings before use.
     */
    private String createMarketPriceHover(HoldingLine holdingLine)
    {

        if (!holdingLine.isHeading() && !holdingLine.isTotal() && holdingLine.getSubItemCount() <= 0)
        {
            String priceDate = M2Formatter.formatDate(holdingLine.getPriceDate());
            String priceSource = holdingLine.getPriceSource() == null ? "" : holdingLine.getPriceSource();
            String sourceCcy = holdingLine.getPriceCcy() == null ? "" : holdingLine.getPriceCcy();
            String sourcePrice = CRMFormatter.formatQuantity1(holdingLine.getSourcePrice()  == null ? "" : holdingLine.getSourcePrice()) + " " + sourceCcy;
            String fxRate = holdingLine.getPriceFxRate() == null ? "" : holdingLine.getPriceFxRate();
            String printSource = holdingLine.getPrintSource() == null ? "" : holdingLine.getPrintSource();
            String printCcy = holdingLine.getCcy() == null ? "" : holdingLine.getCcy();
            String printPrice = CRMFormatter.formatQuantity1(holdingLine.getPrintPrice() == null ? "" : holdingLine.getPrintPrice()) + " " + printCcy;
            // These three price sources return a one-line message in place of the full price
            // breakdown.
            if ("TERM-DEP".equals(priceSource))
            {
                return HTML_START + "Term Deposit" + HTML_END;
            }
            else if ("AVG-COST".equals(priceSource))
            {
                return HTML_START + "Average cost price used." + HTML_END;
            }
            else if ("ACR-INT".equals(priceSource))
            {
                return HTML_START + "Accrued Interest" + HTML_END;
            }
            
            StringBuilder sb = new StringBuilder(HTML_START);
            sb.append("<b>Price Date:</b> ").append(priceDate).append("<br>");
            sb.append("<b>Source:</b> ").append(priceSource).append("<br>");
            sb.append("<b>Source Price:</b> ").append(sourcePrice).append("<br>");
            // The FX rate row appears only when the source and print currencies differ, for
            // example a source of USD and a print of AUD.
            if (!sourceCcy.equals(printCcy))
            {
                sb.append("<b>FX Rate:</b> ").append(fxRate).append("<br>");
            }
            sb.append("<b>Print Source:</b> ").append(printSource).append("<br>");
            sb.append("<b>Print Price:</b> ").append(printPrice);
            
            // The method rows appear only when a preferred method is set, and the actual method is
            // shown with it.
            if (holdingLine.getPrefMethod() != null && holdingLine.getPrefMethod().length() > 0)
            {
                sb.append("<br><b>Preferred Method:</b> ").append(holdingLine.getPrefMethod());
                sb.append("<br><b>Actual Method:</b> ").append(holdingLine.getActMethod());
            }
            // The price UID is added only for support users.
            if (CRMControl.getDataSource().isSupportUser())
            {
                sb.append("<br>").append("<b>UID:</b> ").append(holdingLine.getPriceUID());
            }
            sb.append("<br><br>");
            
            sb.append(HTML_END);
            return sb.toString();
        }
        return "";
    }
    
    /**
     * White text styling, matching the dark popup background built in getToolTipText.
     */
    private static final String HTML_START = "<html><head>" +
    "<style type=\"text/css\">" +
    "body {font-family: sans-serif; font-size: 11;color:white}\n"+
    "b {color: white;width:100px;}\n"+
    "</style></head><body>";
    private static final String HTML_END = "</body></html>";

    /**
     * Hover for the asset name column. "Acr Int" lines show only the asset name; other lines show
     * exchange, code and name, then the long name and ISIN on their own lines when non-empty. All
     * of these strings must be non-null because equals is called on them.
     */
    private String createComplexHover(HoldingLine oLine)
    {
        if (oLine.isHeading() || oLine.isTotal())
        {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<head>");
        sb.append("<style type=\"text/css\">");
        sb.append("body {font-family: sans-serif; font-size: 11;}");
        sb.append("b {color: navy;}");
        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body>");

        if (oLine.getAssetCode().equals("Acr Int"))
        {
            sb.append(oLine.getAssetName());
        }
        else
        {
            sb.append(oLine.getExchange() + ":" + oLine.getAssetCode() + "   " + oLine.getAssetName());

            if (!oLine.getAssetLongName().equals(""))
            {
                sb.append("<br>");
                sb.append(oLine.getAssetLongName());
            }
            if (!oLine.getISIN().equals(""))
            {
                sb.append("<br>");
                sb.append("ISIN: " + oLine.getISIN());
            }
        }

        sb.append("</body></html>");

        return sb.toString();
    }

    private static final Logger moLogger = Logger.getLogger(HoldingTable.class);

    @Override
    public boolean isExpanded(LineItem oLineItem)
    {
        // Expansion state lives in the model; the table only passes the question on.
        HoldingTableModel model = getHoldingTableModel();
		model.getRowIndex(oLineItem);
		return model.isExpanded(oLineItem);
    }
    /**
     * Read by resizeOwnerColumn, so it must be set before that method runs.
     */
    private boolean isAggregated = false;
    /**
     * Tells the owner header whether it is displayed. Aggregated results size the column by
     * display field; others lock its preferred, minimum and maximum width at 0, which hides it.
     */
    public void setAggregated(boolean aggregate)
    {
        TableColumn oOwnerColumn = getColumnModel().getColumn(OWNER_COLUMN_INDEX);
        ((OwnerTableHeaderRenderer)oOwnerColumn.getHeaderRenderer()).setIsDisplayed(aggregate);
        isAggregated = aggregate;
        if(aggregate)
        {
            resizeOwnerColumn();
        }
        else
        {
            oOwnerColumn.setPreferredWidth(0);
            oOwnerColumn.setMinWidth(0);
            oOwnerColumn.setMaxWidth(0);
        }
        
        revalidate();
        resizeAndRepaint();
    }
    
    /**
     * Only stored and returned by the two methods below.
     */
    private boolean multipleClientsSelected = false;
    public void setMultipleClientsSelected(boolean isMultipleClientsSelected)
    {
        this.multipleClientsSelected = isMultipleClientsSelected;
    }
    public boolean isMultipleClientsSelected()
    {
        return multipleClientsSelected;
    }

    public final HoldingTableModel getHoldingTableModel()
    {
        return (HoldingTableModel) getModel();
    }

   /**
    * Does nothing when not aggregated. Search names get 85 pixels and client IDs 60, with the same
    * minimum and no maximum, which also clears the zero maximum left by setAggregated(false).
    */
   private void resizeOwnerColumn()
    {
        if(isAggregated)
        {
            TableColumn oOwnerColumn = getColumnModel().getColumn(OWNER_COLUMN_INDEX);
            if(isDisplayClientSearchName())
            {
            	System.out.println("owner col = 85");
            	
                oOwnerColumn.setPreferredWidth(85);
                oOwnerColumn.setMinWidth(85);
                oOwnerColumn.setMaxWidth(Integer.MAX_VALUE);                
            }
            else
            {
            	System.out.println("owner col = 60");
            	
                oOwnerColumn.setPreferredWidth(60);
                oOwnerColumn.setMinWidth(60);
                oOwnerColumn.setMaxWidth(Integer.MAX_VALUE);                
            }
        }
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    	// Any mouse movement over the table takes down the market price popup.
    	if (currentTooltip != null)
        {
            CRMControl.getM2UserInterface().removeAbsolutePopupPanel(currentTooltip);
        	currentTooltip = null;
        }
    }
    
    /**
     * Handles clicks on the table header. It maps the click x to a view column and then to its
     * model index, so the toggles still hit the right column after columns are reordered.
     */
    private class OwnerColumnMouseListener extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent evt)
        {
            TableColumnModel colModel = getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
            if (modelIndex == OWNER_COLUMN_INDEX)
            {
                // Flips the current preference, passes the new field to the data source, then
                // applies it to this table's model, header and owner width.
                boolean displayClientSearchName = HoldingTable.this.isDisplayClientSearchName();
                displayClientSearchName = !displayClientSearchName;
				HoldingsClientDisplayField clientField = HoldingsClientDisplayField.ClientID;
				if(displayClientSearchName)
				{   
				    clientField = HoldingsClientDisplayField.SearchName;
				}
				CRMControl.getDataSource().notifyHoldingsClientDisplayColumnChange(clientField);
                HoldingTable.this.setClientDisplayField(clientField);
            }
            else if (modelIndex == ACCOUNT_COLUMN_INDEX)
            {
                
                // Account name switches to sub-account code; any other field, including
                // sub-account code, switches to account name.
                AccountDisplayField field = HoldingTable.this.getHoldingTableModel().getDisplayAccountField();
                if (AccountDisplayField.AccountName.equals(field))
                {
                    field = AccountDisplayField.SubAccountCode;
                }
                else
                {
                    field = AccountDisplayField.AccountName;
                }
                HoldingTable.this.getHoldingTableModel().setDisplayAccountField(field);
                HoldingTable.this.accountHeaderRenderer.setDisplayAccountField(field);
                getTableHeader().repaint();
            }
        }
    }
    /**
     * Updates the model, the header renderer and the owner column width, then repaints the header
     * so its label matches.
     */
    public void setClientDisplayField(HoldingsClientDisplayField field)
    {
        getHoldingTableModel().setDisplayClientSearchName(field);
        clientHeaderRenderer.setDisplayClientSearchName(field);
        resizeOwnerColumn();
        getTableHeader().repaint();
    }
    /**
     * Scheme 0 gives a "Code" header at 45 pixels and scheme 1 an "ISIN" header at 90, with that
     * width also set as the minimum. Other values change no width or header, but the structure
     * event still fires.
     */
    public void notifyAssetCodeTypeChanged(int assetCodeType)
    {
        TableColumn assetCodeColumn = getColumnModel().getColumn(ASSET_CODE_COLUMN_INDEX);
        
        if (assetCodeType == 0)
        {
            assetCodeColumn.setPreferredWidth(45);
            assetCodeColumn.setMinWidth(45);
            assetCodeColumn.setMaxWidth(Integer.MAX_VALUE);
            assetCodeColumn.setHeaderValue("Code");
        }
        else if (assetCodeType == 1)
        {
            assetCodeColumn.setPreferredWidth(90);
            assetCodeColumn.setMinWidth(90);
            assetCodeColumn.setMaxWidth(Integer.MAX_VALUE);
            assetCodeColumn.setHeaderValue("ISIN");
        }

        // Refreshes the rows for the new scheme; the existing columns are kept because automatic
        // column creation was switched off in the constructor.
        getHoldingTableModel().fireTableStructureChanged();
        revalidate();
        getTableHeader().resizeAndRepaint();
    }    
 }
