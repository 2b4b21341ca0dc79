/*
 * Renders values through AmountTableCellRenderer into the single cell of a one-by-one JTable and
 * checks the resulting label's text, colour and alignment.
 */
package com.ralbera.asset_components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Amounts in the asset and holding tables: formatted with grouping and two decimals, negatives in red.
 */
public class AmountTableCellRendererTest
{
  private final JTable moTable = new JTable( 1, 1 );

  private JLabel render( Object oValue )
  {
    // A new renderer is made for each call, and the cell is unselected and unfocused, so each test
    // starts from the same state.
    return (JLabel)new AmountTableCellRenderer( false ).getTableCellRendererComponent( moTable, oValue, false, false, 0, 0 );
  }

  @Test
  public void negativeAmountIsGroupedAndRed()
  {
    // A String input is accepted too: -1234.5 comes back grouped and with two decimals.
    JLabel oLabel = render( "-1234.5" );
    assertEquals( "-1,234.50", oLabel.getText() );
    assertEquals( Color.red, oLabel.getForeground() );
    assertEquals( SwingConstants.RIGHT, oLabel.getHorizontalAlignment() );
  }

  @Test
  public void positiveAmountKeepsTheDefaultColour()
  {
    JLabel oLabel = render( Double.valueOf( 1000000 ) );
    assertEquals( "1,000,000.00", oLabel.getText() );
    assertNotEquals( Color.red, oLabel.getForeground() );
  }
}
