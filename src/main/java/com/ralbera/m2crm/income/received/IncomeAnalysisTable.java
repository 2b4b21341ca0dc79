/*
 * Shows income analysis lines in a Swing table whose amount columns sit under grouped, translated
 * headers. A model built around this table holds the rows. The constructor sets the summary or
 * detailed format on it, translates the group labels, installs the model and then lays out columns
 * by fixed index, so that order matters. Amount columns share two AUTaxAnalysisAmountCellRenderer
 * instances, one of which shows positive amounts as red negatives. Selection, tooltips and row
 * lookup go through the model's list of IncomeAnalysisLine rows, and a list holding only a total
 * row clears the table.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Income;
import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.income.IncomeTableCellRenderer;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.ColumnGroup;
import com.ralbera.m2crm.table.GroupableTableHeader;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class IncomeAnalysisTable extends JTable implements TranslationObserver, IncomeTable
{
   /**
    * Default group labels; internationalize replaces six of them with translations before any
    * column group is built, while sNet and sExpenses keep these English values.
    */
   private String sDividends = "Dividends";
   private String sFundDistribution = "Fund Distribution";
   private String sForeign = "Foreign";
   private String sCapitalGain = "Capital Gain";
   private String sCapital = "Capital";
   private String sTax = "Tax";
   private String sNet = "Net";
   private String sExpenses = "Expenses";

   public void expandAll()
   {
      // Do Nothing
   }
   
   public void collapseAll()
   {
      // Do Nothing
   }
   
   /**
    * Field initializers run before the constructor body, so the model exists when setSummaryFormat
    * writes to it; it is given this table and keeps the row list that getInstances, getItem and
    * the selection methods read.
    */
   private final IncomeAnalysisTableModel moTableModel = new IncomeAnalysisTableModel(this);
   
   /**
    * The order is required: the format flag must be set before setupColumns branches on it, the
    * labels translated before ColumnGroup objects take them, and the model installed before
    * columns are fetched by index from the column model.
    */
   public IncomeAnalysisTable(boolean bSummaryFormat)
   {
      super();
      setSummaryFormat(bSummaryFormat);
      internationalize();
      setShowGrid(false);
      setIntercellSpacing(new Dimension(0,0));
      setCellSelectionEnabled(false);
      setRowSelectionAllowed(true);
      setModel(moTableModel);
      setupColumns();
      
      setDefaultRenderer(String.class, new IncomeTableCellRenderer());   
      
      getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
      getTableHeader().setReorderingAllowed(false);
      
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// ensures horizontal scrolling with wide income tables
   }

   /**
    * JTable's own construction calls this factory, so getTableHeader returns a
    * GroupableTableHeader; the cast in setupColumns depends on it.
    */
   protected JTableHeader createDefaultTableHeader()
   {
      return new GroupableTableHeader(columnModel);
   }
   
   private void setColumnWidth(TableColumn oColumn, int iWidth)
   {
      oColumn.setPreferredWidth(iWidth);
   }

   /**
    * Writes the flag straight into the model. In this class only the constructor calls
    * setupColumns, so a later change does not rebuild the column layout or groups.
    */
   public void setSummaryFormat(boolean bSummaryFormat)
   {
      this.moTableModel.mbSummaryFormat = bSummaryFormat;
   }
   
   void setupColumns()
   {
      MultiLineHeaderRenderer oNorthEastAlignedHeaderRenderer = 
         new MultiLineHeaderRenderer(SwingConstants.RIGHT);
      MultiLineHeaderRenderer oNorthWestAlignedHeaderRenderer = 
         new MultiLineHeaderRenderer(SwingConstants.LEFT);

      // Two renderers are shared across columns: this one negates positive amounts and paints them
      // red, for expense and tax-withheld columns; the next one shows amounts as they are, zeros
      // included.
      final AUTaxAnalysisAmountCellRenderer oIncomeTableExpenseCellRenderer = new AUTaxAnalysisAmountCellRenderer();
      oIncomeTableExpenseCellRenderer.setShowZeroValues(true);
      oIncomeTableExpenseCellRenderer.setDisplayNegativeColour(true);      
      final AUTaxAnalysisAmountCellRenderer oIncomeTableCellRenderer = new AUTaxAnalysisAmountCellRenderer();
      oIncomeTableCellRenderer.setShowZeroValues(true);      
      

      GroupableTableHeader header = (GroupableTableHeader)getTableHeader();
      TableColumnModel oModel = getColumnModel();


      // Columns 0 and 1 get left-aligned headers and keep the table's default cell renderers;
      // column 1 starts 140 pixels wide.
      TableColumn oDateColumn = getColumnModel().getColumn(0);
      oDateColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);  
      TableColumn oAssetColumn = getColumnModel().getColumn(1);
      oAssetColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
      setColumnWidth(oAssetColumn, 140);
      TableColumn oInterestColumn = getColumnModel().getColumn(2);
      oInterestColumn.setCellRenderer(oIncomeTableCellRenderer);
      oInterestColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
      
      // Columns 3 and 4 form the first group and 5 to 7 the second in both formats; the indexes
      // after 7 differ by format.
      ColumnGroup oDividends = new ColumnGroup(sDividends);
      TableColumn oDivUnfrankColumn = oModel.getColumn(3);
      oDivUnfrankColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
      oDivUnfrankColumn.setCellRenderer(oIncomeTableCellRenderer);
      oDividends.add(oDivUnfrankColumn);
      
      TableColumn oDivFrankColumn = oModel.getColumn(4);
      oDivFrankColumn.setCellRenderer(oIncomeTableCellRenderer);
      oDivFrankColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
      oDividends.add(oDivFrankColumn);
      
      
      ColumnGroup oFundDist = new ColumnGroup(sFundDistribution);
      TableColumn oFundDistrTaxColumn = oModel.getColumn(5);
      oFundDistrTaxColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
      oFundDistrTaxColumn.setCellRenderer(oIncomeTableCellRenderer);
      oFundDist.add(oFundDistrTaxColumn);
      
      TableColumn oFundDistrDefColumn = oModel.getColumn(6);
      oFundDistrDefColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
      oFundDistrDefColumn.setCellRenderer(oIncomeTableCellRenderer);
      oFundDist.add(oFundDistrDefColumn);
      
      TableColumn oFundDistrOtherColumn = oModel.getColumn(7);
      oFundDistrOtherColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
      oFundDistrOtherColumn.setCellRenderer(oIncomeTableCellRenderer);
      oFundDist.add(oFundDistrOtherColumn);     
      
      
      // The detailed format lays out model columns 8 to 16 and the summary format 8 to 14, so the
      // model's column count in each format must reach those indexes or getColumn throws.
      if (!moTableModel.isSummaryFormat()) {
	      TableColumn oFundDistrExpensesColumn = oModel.getColumn(8);
	      oFundDistrExpensesColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oFundDistrExpensesColumn.setCellRenderer(oIncomeTableExpenseCellRenderer);
	      oFundDist.add(oFundDistrExpensesColumn);  
	      
	      ColumnGroup oForeign = new ColumnGroup(sForeign);
	      TableColumn oForeignIncomeColumn = oModel.getColumn(9);
	      oForeignIncomeColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oForeignIncomeColumn.setCellRenderer(oIncomeTableCellRenderer);   
	      oForeign.add(oForeignIncomeColumn);
	      TableColumn oForeignExpensesColumn = oModel.getColumn(10);
	      oForeignExpensesColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oForeignExpensesColumn.setCellRenderer(oIncomeTableExpenseCellRenderer);      
	      oForeign.add(oForeignExpensesColumn);      
	      
	      ColumnGroup oCapitalGain = new ColumnGroup(sCapitalGain);
	      TableColumn oCapGainIndexedColumn = oModel.getColumn(11);
	      oCapGainIndexedColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oCapGainIndexedColumn.setCellRenderer(oIncomeTableCellRenderer);      
	      oCapitalGain.add(oCapGainIndexedColumn);
	      TableColumn oCapGainDiscountedColumn = oModel.getColumn(12);
	      oCapGainDiscountedColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oCapGainDiscountedColumn.setCellRenderer(oIncomeTableCellRenderer);      
	      oCapitalGain.add(oCapGainDiscountedColumn);  
	      TableColumn oCapGainOtherColumn = oModel.getColumn(13);
	      oCapGainOtherColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oCapGainOtherColumn.setCellRenderer(oIncomeTableCellRenderer);           
	      oCapitalGain.add(oCapGainOtherColumn); 
	      
	      ColumnGroup oCapital = new ColumnGroup(sCapital);
	      TableColumn oCapDistributionColumn = oModel.getColumn(14);
	      oCapDistributionColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oCapDistributionColumn.setCellRenderer(oIncomeTableCellRenderer);      
	      oCapital.add(oCapDistributionColumn);
	      
	      // Withheld tax and tax credits are two separate groups, each headed with the same
	      // translated tax label.
	      ColumnGroup oTaxWithheld = new ColumnGroup(sTax);
	      TableColumn oTaxWithheldColumn = oModel.getColumn(15);
	      oTaxWithheldColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oTaxWithheldColumn.setCellRenderer(oIncomeTableExpenseCellRenderer);
	      oTaxWithheld.add(oTaxWithheldColumn);
	      
	      ColumnGroup oTaxCredits = new ColumnGroup(sTax);
	      TableColumn oTaxCreditsColumn = oModel.getColumn(16);
	      oTaxCreditsColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
	      oTaxCreditsColumn.setCellRenderer(oIncomeTableCellRenderer);      
	      oTaxCredits.add(oTaxCreditsColumn);                  
	      
	      header.addColumnGroup(oDividends);
	      header.addColumnGroup(oFundDist);
	      header.addColumnGroup(oForeign);
	      header.addColumnGroup(oCapitalGain);
	      header.addColumnGroup(oCapital);
	      header.addColumnGroup(oTaxWithheld);
	      header.addColumnGroup(oTaxCredits);  
      }
      else{
    	  
    	  // The summary layout groups column 8 as foreign, 9 and 10 as two groups both labelled
    	  // with the capital text, 11 as expenses, 12 as tax withheld, 13 as net and 14 as tax
    	  // credits; 11 and 12 use the negating renderer.
    	  ColumnGroup oForeignIncome = new ColumnGroup(sForeign);
    	  TableColumn oForeignIncomeColumn = oModel.getColumn(8);
    	  oForeignIncomeColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  oForeignIncomeColumn.setCellRenderer(oIncomeTableCellRenderer);
    	  oForeignIncome.add(oForeignIncomeColumn);
    	  
    	  ColumnGroup oCapGain = new ColumnGroup(sCapital);
    	  TableColumn oCapitalGainColumn = oModel.getColumn(9);
    	  oCapitalGainColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  oCapitalGainColumn.setCellRenderer(oIncomeTableCellRenderer);
    	  oCapGain.add(oCapitalGainColumn);
    	  
    	  ColumnGroup oCapDistrib = new ColumnGroup(sCapital);
    	  TableColumn oCapDistribColumn = oModel.getColumn(10);
    	  oCapDistribColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  oCapDistribColumn.setCellRenderer(oIncomeTableCellRenderer);
    	  oCapDistrib.add(oCapDistribColumn);
    	  
    	  ColumnGroup oExpCredited = new ColumnGroup(sExpenses);
    	  TableColumn oExpCreditedColumn = oModel.getColumn(11);
    	  oExpCreditedColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  oExpCreditedColumn.setCellRenderer(oIncomeTableExpenseCellRenderer);  
    	  oExpCredited.add(oExpCreditedColumn);
    	  
    	  ColumnGroup oTaxWithheld = new ColumnGroup(sTax);
    	  TableColumn oTaxWithheldColumn = oModel.getColumn(12);
    	  oTaxWithheldColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  oTaxWithheldColumn.setCellRenderer(oIncomeTableExpenseCellRenderer);
    	  oTaxWithheld.add(oTaxWithheldColumn);
    	  
    	  ColumnGroup oNetIncome = new ColumnGroup(sNet);
    	  TableColumn oNetIncomeColumn = oModel.getColumn(13);
    	  oNetIncomeColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  // The net column gets its own renderer instance so its settings do not touch the shared
    	  // ones.
    	  final AUTaxAnalysisAmountCellRenderer oIncomeTableBoldCellRenderer = new AUTaxAnalysisAmountCellRenderer();
    	  oIncomeTableBoldCellRenderer.setBold(true);
    	  oNetIncomeColumn.setCellRenderer(oIncomeTableBoldCellRenderer);
    	  oNetIncome.add(oNetIncomeColumn);
    	  
    	  ColumnGroup oTaxCredits = new ColumnGroup(sTax);
    	  TableColumn oTaxCreditsColumn = oModel.getColumn(14);
    	  oTaxCreditsColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
    	  oTaxCreditsColumn.setCellRenderer(oIncomeTableCellRenderer);    
    	  oTaxCredits.add(oTaxCreditsColumn); 
    	  
          header.addColumnGroup(oDividends);
          header.addColumnGroup(oFundDist);
          header.addColumnGroup(oForeignIncome);
          header.addColumnGroup(oCapGain); 
          header.addColumnGroup(oCapDistrib);
          header.addColumnGroup(oExpCredited);
          header.addColumnGroup(oTaxWithheld);
    	  header.addColumnGroup(oNetIncome);
    	  header.addColumnGroup(oTaxCredits); 
      }

      // Ensure every column has its own header renderer
      for (int i = 0; i < this.getColumnCount(); i++)
      {
         TableColumn aColumn = this.getColumnModel().getColumn(i);
         TableCellRenderer renderer = aColumn.getHeaderRenderer();
         // Only columns left without a header renderer above get this fallback, which copies the
         // header's colours and font each time it paints, centres the text, shows null as empty
         // and uses the look-and-feel header border.
         if (renderer == null)
         {
            renderer = new ColourTableCellRenderer()
            {
               public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
               {
                  JTableHeader header= IncomeAnalysisTable.this.getTableHeader();
                  if (header != null)
                  {
                     setForeground(header.getForeground());
                     setBackground(header.getBackground());
                     setFont(header.getFont());
                  }
                  setHorizontalAlignment(SwingConstants.CENTER);
                  setText(value == null ? "" : value.toString());
                  setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                  return this;
               }
            };
            aColumn.setHeaderRenderer(renderer);
         }
      } 
   }

   public void clear()
   {
      // Clearing goes straight to the model, which holds the rows.
      IncomeAnalysisTableModel oModel = (IncomeAnalysisTableModel) getModel();
      oModel.clear();
   }    
   
   public void set(List oIncomes)
   {
      IncomeAnalysisTableModel oModel = (IncomeAnalysisTableModel) getModel();
      
      // A list whose only element is a total row is treated as no data and clears the table; an
      // empty list goes to the model's set, and the first element of a one-item list is cast to
      // IncomeAnalysisLine.
      if (oIncomes.size() == 1 && ((IncomeAnalysisLine)oIncomes.get(0)).isTotal()) {
        oModel.clear();
      }
      else
      {
        oModel.set(oIncomes);
      }
   }
   
   public void remove(IncomeAnalysisLine oMovement)
   {
      // Casts the model to IncomeAnalysisTableModel.
      IncomeAnalysisTableModel oModel = (IncomeAnalysisTableModel) getModel();
      oModel.remove(oMovement);
   }
   
   public List getSelectedInstances()
   {
      // Selected view row indexes are passed straight to the model, so the returned list follows
      // the ascending order of getSelectedRows.
      List oSelectedInstances = new ArrayList();
      int[] oSelectedRows = this.getSelectedRows();
      for (int i=0; i< oSelectedRows.length; i++)
      {
         oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
      }
      return oSelectedInstances;
   }
   
   public void setSelectedInstances(List oInstances)
   {
      // The old selection is cleared first, then each instance's index from the model is added as
      // a one-row interval.
      ListSelectionModel oLSM = getSelectionModel();
      oLSM.clearSelection();
      int iSelectedIndex;
      IncomeAnalysisTableModel oModel = (IncomeAnalysisTableModel) getModel();
      IncomeAnalysisLine oIncome;
      for (int i=0; i<oInstances.size(); i++)
      {
         oIncome = (IncomeAnalysisLine) oInstances.get(i);
         iSelectedIndex = oModel.getIncomeIndex(oIncome);
         oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
      }
   }
   
   /**
    * Get the Instances held within this Table Model
    */
   public List getInstances()
   {
      return moTableModel.getInstances();
   }
   
   private String translate(String sIdentifier)
   {
      return Translator.translate(sIdentifier); 
   }
   
   public void languageSet(String sLanguageCode)
   {
      // Only the label fields are refreshed; nothing in this class rebuilds the column groups
      // after construction.
      internationalize();
   }
   
   private void internationalize()
   {
      // Must run before setupColumns because each ColumnGroup receives its label when created.
      this.sFundDistribution = translate("LAB0479");
      this.sForeign = translate("LAB0480");
      this.sCapitalGain = translate("LAB0481");
      this.sCapital = translate("LAB0482");
      this.sTax = translate("LAB0219");
      this.sDividends = translate("LAB0085");      
   }
   
   public String getToolTipText(MouseEvent oEvent)
   {
      // Column 2 on a non-total row shows exchange, code and name: exchange X, code ABC and name
      // Alpha give X:ABC Alpha; an empty exchange drops the colon, and a name equal to the code
      // leaves ABC with a trailing space. Other cells show their value as text, with null giving
      // null.
      Point oPoint = oEvent.getPoint();
      int iRow = rowAtPoint(oPoint);
      int iColumn = columnAtPoint(oPoint);
      
      if (iColumn==2) {
    	  IncomeAnalysisLine oLine = getItem(iRow);
    	  if (!oLine.isTotal()) {
	    	  String sExchange = oLine.getExchange();
	    	  if (sExchange.length() > 0)
	    	  {
	    		  sExchange = sExchange + ":";
	    	  }
	    	  String sAssetCode = oLine.getAssetCode();
	          String sAssetName = oLine.getAssetName();
	          
	          // Don't repeat the Asset Name when it equals the code
	          if (sAssetCode.equals(sAssetName))
	          {
	              sAssetName = "";
	          }   
	    	  return sExchange + sAssetCode + " "+ sAssetName;
    	  }
      }
      return ""+getValueAt(iRow, iColumn);
   }  
   
   public IncomeAnalysisLine getItem(int iRow)
   {
      // The index is a model row, as used by the tooltip and the selection methods.
      return moTableModel.get(iRow);
   }

   public List getIncomeSearchResult() {
      // Both report methods return null here, so callers get no search result or report type from
      // this table.
      return null;
   }

   public String getIncomeReportType() {
      return null;
   }
}
