/*
 * Holds an ordered list of FundLine rows for a JTable and reports changes through table model
 * events. Each mutator edits the list first and then fires a data-changed event so views repaint.
 * getInstances hands out a copy, while get returns the stored element itself. The two String
 * columns are read-only. The model registers with Translator at construction and answers a
 * language change with a structure change.
 */
package com.ralbera.m2crm.funds;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class MaintainFundsTableModel
	extends AbstractTableModel
	implements TranslationObserver
{
	public MaintainFundsTableModel(
		MaintainFundsTable oTable
	) {
		super();

		// Any exception while setting up or registering for translations is logged and then ends
		// the JVM with status 1.
		try {
			internationalize();
			Translator.addObserver(this);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			System.exit(1);
		}
	}

	private List moInstances = new ArrayList();

// behaviour
	/**
	 * This method returns a copy of the list of fund lines in the table model.
	 * @return List of fund lines.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	public FundLine get(int iRow) {
		return (FundLine) moInstances.get(iRow);
	}

	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}

	public int getFundLineIndex(FundLine oFundLine) {
		// Matching uses equals, and the result is -1 when the line is absent.
		return moInstances.indexOf(oFundLine);
	}

	/**
	 * The clear fires no event of its own; the list add that follows fires one data-changed event
	 * for the replacement rows.
	 */
	public void set(List oList) {
		moInstances.clear();
		add(oList);
	}

	public void add(FundLine oInstance){
		this.moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void remove(FundLine oInstance){
		// Only the first equal entry is removed, and the event still fires when nothing matched.
		this.moInstances.remove(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList){
		this.moInstances.addAll(oList);
		fireTableDataChanged();
	}

// implement interface
  public boolean isCellEditable(int iRow, int iCol) {
    boolean bEditable = false;

    return bEditable;
  }

  public Class getColumnClass(int iCol) {
	  return String.class;
  }

  public int getRowCount() {
    return this.moInstances.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public String getColumnName(int iCol){
	  String sResult = "";
	  if(iCol == 0){
		  sResult = "Fund ID";
	  }
	  else if(iCol == 1){
		  sResult = "Fund Name";
	  }
	  return sResult;
  }

  public Object getValueAt(int iRow, int iCol){
	  Object oResult = null;
	  FundLine oFundLine = this.get(iRow);

	  // Columns other than 0 and 1 yield null, and an out-of-range row throws from the list get.
	  if(iCol == 0){
		  oResult = oFundLine.getItem();
	  }
	  else if(iCol == 1){
		  oResult = oFundLine.getAmount();
	  }
	  return oResult;
  }

  public void redisplayRow(int iRow){
	  this.fireTableRowsUpdated(iRow, iRow);
  }

  public void setValueAt(Object oValue, int iRow, int iCol){
  }


// utilities
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {
	}

	public void languageSet(String sLanguageCode) {
		internationalize();
		// A JTable that builds its columns from the model rebuilds them on this event, so widths
		// and header renderers set earlier are replaced.
		this.fireTableStructureChanged();
	}

// class attributes
	private static final Logger moLogger
		= Logger.getLogger(MaintainFundsTableModel.class);
}
