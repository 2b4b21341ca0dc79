/*
 * Supplies read-only rows of OwnerFeeAgreement objects to a Swing table, one row per list element,
 * in six columns: reference, type name, frequency, formatted value, fee name and notes. Headers
 * whose text starts with LAB are resolved through Translator, others are shown as written; cell
 * values are derived from each fee's type id and frequency code.
 */
package com.ralbera.m2crm.clientinfo.table;

import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FeesTableModel extends AbstractTableModel {

	private String[] moColumns = {"", "LAB1539", " ", "LAB1540", "Fee Name", "LAB1542"};
	private List moInstances = new ArrayList();
			
	public FeesTableModel() {
	}
	
    public String getColumnName(int iCol) {
    	if (iCol == 2) {
    		return moColumns[iCol];
    	} else  {
    		return translate(moColumns[iCol]);
    	}
    }
    
    public Class getColumnClass(int iCol) {
    	switch (iCol) {
    	case 0: return String.class;
    	case 1: return String.class;
    	case 2: return String.class;
    	case 3: return String.class;
    	case 4: return String.class;
    	default: return String.class;
    	}
    }
	
    public List getInstances() {
        return moInstances;
    }
    
	/**
	 * The list passed in is copied into this model's own list, so later changes to the caller's
	 * list are not shown until setInstances runs again; getInstances hands back the model's live
	 * list.
	 */
	public void setInstances(List oInstances) {
		moInstances.clear();
		moInstances.addAll(oInstances);
		fireTableDataChanged();
	}
	
    public int getColumnCount() {
        return moColumns.length;
    }
	
    public Object getValueAt(int iRow, int iCol) {
    	
    	// Every element must be an OwnerFeeAgreement; anything else fails with ClassCastException
    	// here.
    	OwnerFeeAgreement fee = (OwnerFeeAgreement) moInstances.get(iRow);
    	
    	switch (iCol) {
	    	case 0: return fee.getReference();
                case 1: return getFeeTypeNameById(fee.getTypeId());
                case 2: return convertFromFrequencyCode(fee.getFrequency());
                // Type 1 yields the flat amount as a rounded number; any other type yields the
                // percentage as text, so 1.236 becomes "1.24%", while 2.5 stays "2.5%" with no
                // trailing zero.
                case 3: {
                	if(fee.getTypeId() == 1) { // Flat Rate
                		return Round(fee.getFlatFeeAmount(), 2);
                	}else{
                		return Round(fee.getAumPerformancePercent(), 2) + "%";
                	}
                }
	        case 4: return fee.getFeeName();
	        case 5: return fee.getNotes();
	        default: throw new RuntimeException("FeesTableModel.getValueAt: " + iRow + " " + iCol + " Invalid col value");
    	} 	    	
    }
    
    public static String getFeeTypeNameById(int typeId) {
        if(typeId == 1) { // Flat Rate
                return "Flat Fee";
        } else if(typeId == 2) {
            return "%AUM";
        } else if(typeId == 3) {
            return "%Performance";
        }
        return "";
    }
    
    /**
     * Only the first letter of the stored code is compared: M, Q, H, Y and A map to the five
     * names, and any other character gives an empty cell.
     */
    private String convertFromFrequencyCode(char c){
    	if (c == "Mthly".charAt(0)) {
     	  return "Mthly";
	    } else if (c == "Qtrly".charAt(0)) {
     	  return "Qtrly";
	    } else if (c == "Hyrly".charAt(0)) {
     	  return "Hyrly";
	    } else if (c == "Yrly".charAt(0)) {
     	  return "Yrly";
	    }  else if (c == "Adhoc".charAt(0)) {
     	  return "Adhoc";
	    } else {
	    	return "";
	    }
    }
    
    /**
     * Scales by 10 to the power Rpl, rounds half up with Math.round and scales back: 1.236 with 2
     * places gives 123.6, then 124, then 1.24.
     */
    private double Round(double Rval, int Rpl) {
        double p = Math.pow(10,Rpl);
        Rval = Rval * p;
        double tmp = Math.round(Rval);
        return (tmp/p);
    }

    public void setValueAt(Object oValue, int iRow, int iCol) {
    }
	
    public boolean isCellEditable(int iRow, int iCol) {
    	switch (iCol) {
    		case 0: return false;
	    	case 1: return false;
	    	case 2: return false;
	    	case 3: return false;
	    	case 4: return false;
    	}
    	return false;
    }
    
    public int getRowCount() {
    	return moInstances.size();
    }

	private String translate(String sIdentifier) {
		if (sIdentifier.startsWith("LAB")) {
                    return Translator.translate(sIdentifier);
                } else {
                    return sIdentifier;
                }
	}

	
}
