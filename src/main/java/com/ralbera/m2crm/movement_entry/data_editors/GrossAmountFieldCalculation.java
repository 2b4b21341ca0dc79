/*
 * Computes a gross amount as the product of the source text fields held by FieldCalculation, and
 * writes the result to the result field. When the price type is PERCENT_PRICE, the product is
 * divided by 100.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.FieldCalculation;

import javax.swing.JTextField;

public class GrossAmountFieldCalculation extends FieldCalculation
{

   public GrossAmountFieldCalculation(JTextField oResultField)
   {
      super(oResultField);
   }

   private String msPriceType = "";

   public static final String UNIT_PRICE = "UNIT_PRICE";          /* per unit */
   public static final String PERCENT_PRICE = "PERCENT_PRICE"; /* percentage */

   /**
    * Recalculates only when the type actually changes, because switching between unit and percent
    * alters the result by a factor of 100.
    */
   public void setPriceType(String sPriceType)
   {
      if (!msPriceType.equals(sPriceType)) {
         msPriceType = sPriceType;
         calculateResults();
      }
   }

   // Multiplies all source fields; keeps the current result while any source is empty
   @Override
   protected String getCalculationResult()
   {
      // For example, quantity 1000 and price 98.5 multiply to 98500. With PERCENT_PRICE that
      // becomes 985.0 before formatting.
      double dTotal = 1.0d;
      for (int i = 0; i < getSourceCount(); i++) {
         JTextField oField = getSourceField(i);
         try {
            // An empty source keeps whatever the result field already shows, rather than treating
            // the empty source as zero.
            if (oField.getText().length() == 0)
               return moResultField.getText();
            double dValue = M2Formatter.parseNumber(oField.getText());

            dTotal *= dValue;
         } catch (NumberFormatException oException) {   // might not parse yet
            // Input that cannot be parsed blanks the result.
            return "";
         }
      }
      if (msPriceType.equals(PERCENT_PRICE))
         dTotal /= 100.0d;
      return M2Formatter.formatAmount("" + dTotal);
   }
}
