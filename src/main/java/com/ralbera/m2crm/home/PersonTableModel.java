/*
 * Supplies cell values and headers for PersonTable from the person list held by GenericTableModel,
 * with three columns or, when showTypeColumn is true, a fourth type column.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.mapping.domain.dto.PersonInterface;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

/**
 * Table model listing persons with their short name, name, status and, optionally, their type.
 *
 */
public class PersonTableModel extends GenericTableModel<PersonInterface> {

	private final String[] moColumns;
	
	public PersonTableModel(String firstColumn, boolean showTypeColumn) {
		
		if (showTypeColumn == true) {
			moColumns = new String[] { firstColumn, "Name", "", "Type"};
		}
		else {
			moColumns = new String[] { firstColumn, "Name", ""};
		}
	}
	
	@Override
	public Object getValueAt(int iRow, int iCol) {
		PersonInterface person = getInstance(iRow);
		
		switch (iCol) {
			// Column 0 puts a space before the short name, and column 2 returns the raw status,
			// which PersonTable draws with its icon renderer.
			case 0: return " " + person.getShortname();
			case 1: return person.getName();
			case 2: return person.getStatus();
			case 3:	{
						String type = ""; 
						
						// Only an AdvisorBean whose type equals the Joint value shows the Joint
						// description; every other person gets an empty string.
						if (person instanceof AdvisorBean) {
							
							if (AdvisorLiterals.AdvisorType.Joint.value() == ((AdvisorBean)person).getType()) {
								type = AdvisorLiterals.AdvisorType.Joint.description();
							}
						}
						return type;
					}
			default: return "";
		}
	}

	@Override
	public String getColumnName(int col) {
		return moColumns[col];
	}

	@Override
	public int getColumnCount() {
		return moColumns.length;
	}

	
}
