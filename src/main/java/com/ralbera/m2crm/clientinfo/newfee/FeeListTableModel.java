/*
 * Supplies the seven read-only columns of the fee agreement table from the OwnerFeeAgreement rows
 * held by GenericTableModel. getValueAt formats each cell through the static helpers, which other
 * classes can also call. The status column works out a fee's status from its dates on every read
 * and stores it back on the agreement.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;

public class FeeListTableModel extends GenericTableModel
{
	private final String[] moColumns = {"Type","Value","Freq","Fee Name","Description","Agreements", ""};

	public String getColumnName(int iCol)
	{
		return (moColumns[iCol]);
	}

	public Class getColumnClass(int iCol)
	{
		return String.class;
	}

	public int getColumnCount()
	{
		return moColumns.length;
	}

	public Object getValueAt(int iRow, int iCol)
	{
		OwnerFeeAgreement fee = (OwnerFeeAgreement)getInstance(iRow);
		switch (iCol)
		{
		case 0: 
				return (getFeeTypeNameById(fee.getTypeId())); 
		case 1: 
				// Type 1 is the flat fee, shown as a bare rounded amount; other types add a
				// percent sign to the rounded percentage.
				if (fee.getTypeId() == 1)
					return (convertFeeValue(fee));
				else
					return (convertFeeValue(fee) + "%" );
		case 2 : return (convertFromFrequencyCode(fee.getFrequency())); 
		case 3 : return (fee.getFeeName());
		case 4 : return (fee.getNotes());
		case 5 : 
			// A deleted agreement keeps its status and shows its short description; every other
			// status is recomputed below.
			if (fee.getStatusId()==AdvisorLiterals.FeeTypes.Deleted.value())
			{
				return AdvisorLiterals.FeeTypes.getByValue(fee.getStatusId()).shortDescription();
			}
			else
			{
				Date startDate = DateUtils.parseString(fee.getStartDateTimeString());
				Date endDate = DateUtils.parseString(fee.getEndDateTimeString());

				// Checks run in order: a start of today or earlier with no end, or an end of today
				// or later, is Active; a start after today is Future; an end before today is
				// Expired; anything else, such as no start and no end, is Invalid.
				if(startDate!=null 
						&& (DateUtils.isTodayOrEarlier(startDate)) 
							&& (endDate==null || DateUtils.isTodayOrLater(endDate)))
				{
					fee.setStatusId(AdvisorLiterals.FeeTypes.Active.value());
				}
				else
				if(startDate!=null && (!DateUtils.isTodayOrEarlier(startDate)))
				{
					fee.setStatusId(AdvisorLiterals.FeeTypes.Future.value());
				}
				else 
				if(endDate!=null && (!DateUtils.isTodayOrLater(endDate)))
				{
					fee.setStatusId(AdvisorLiterals.FeeTypes.Expired.value());
				}
				else
				{
					fee.setStatusId(AdvisorLiterals.FeeTypes.Invalid.value());
				}
				return AdvisorLiterals.FeeTypes.getByValue(fee.getStatusId());
			}
		case 6 : return (""); 
		default 	  : throw new RuntimeException("FeesTableModel.getValueAt: " + iRow + " " + iCol + " Invalid col value");
		}
	}

	public boolean isCellEditable(int iRow, int iCol)
	{
		return false;
	}

	private String translate(String sIdentifier)
	{
		// Only identifiers beginning with "LAB" go through Translator; anything else, including an
		// empty string, is returned as is.
		if (sIdentifier.startsWith("LAB"))
		{
			return (Translator.translate(sIdentifier));
		}
		return (sIdentifier);
	}

	public  static String convertFromFrequencyCode(char c)
    {
        // Each case matches the first letter of a frequency name, so codes M, Q, H, Y and A map to
        // names and any other character gives an empty string.
        if(c == "Monthly".charAt(0))
            return  "Monthly";
         else if(c == "Quarterly".charAt(0))
            return  "Quarterly";
         else if(c == "Half-Yearly".charAt(0))
             return  "Half-Yearly";
         else if(c == "Yearly".charAt(0))
             return  "Yearly";
         else if(c == "Ad-Hoc".charAt(0))
             return  "Ad-Hoc";
         else return  "";
    }

	public  static String getFeeTypeNameById(int typeId)
	{
		if (typeId == 1)
		{
			return "Flat Fee";
		}
		else if (typeId == 2)
		{
			return "%AUM";
		}
		else if (typeId == 3)
		{
			return "%Performance";
		}
		else
		{
			return "";
		}
	}
	
	private static double Round(double Rval, int Rpl) {
	  // Scales by ten to the given power, rounds to a whole number and scales back; with 2 places,
	  // 1.2367 becomes 123.67, then 124, then 1.24.
	  double p = Math.pow(10,Rpl);
	  Rval = Rval * p;
	  double tmp = Math.round(Rval);
	  return tmp/p;
	}
	
	@Override
	public String getTooltipAt(int rowIndex, int columnIndex) 
	{
		return null;
	}

    public static double convertFeeValue(OwnerFeeAgreement fee)
    {
        return convertFeeValue(fee, 2);
    }

    public static double convertFeeValue(OwnerFeeAgreement fee, int scale)
    {
        if (fee.getTypeId() == 1)
            return Round(fee.getFlatFeeAmount(),scale);
        else
            return Round(fee.getAumPerformancePercent(),scale);
    }
}
