/*
 * Paints a payment table cell as a coloured 30-pixel marker chosen by a priority that depends on
 * which column the renderer serves. The WARNING column derives priority from the controller's
 * balance check and the payment's multi-cash-overflow flag and stores it on the row bean; the
 * COMPLETION_INDICATOR column derives it from the completed indicator.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PaymentsColoredCellRenderer implements M2PlainTableCellRenderer
{
	PaymentsPanel paymentsPanel;
	PaymentsTableColumnDef columnDef;
	
	PaymentsColoredCellRenderer(PaymentsPanel paymentsPanel, PaymentsTableColumnDef paymentsTableColumnDef)
	{
		this.paymentsPanel = paymentsPanel;
		this.columnDef = paymentsTableColumnDef;
	}

	public void renderCell(JLabel cellLabel, Object instance, int columnIndex,
			int rowIndex)
	{
		PaymentsTableModelBean payment = (PaymentsTableModelBean)instance;
		// A null row leaves the label exactly as it was.
		if (payment == null)
			return;
		
		Color bgColor = Color.white;
		Color fgColor = Color.black;
		cellLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR ));  
		cellLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cellLabel.setBorder(BorderFactory.createLineBorder(Color.white, 2));
		
		// Priority 0 is red and bold, 1 uses the completed-milestone background, 2 is orange and
		// bold; each coloured case makes the label opaque so its background is painted.
		int priority = getPriority(payment);
		switch (priority)
		{
			case 0:
				// insufficient balance priority
				bgColor = new Color(244, 44, 19);
				fgColor = Color.white;
				cellLabel.setOpaque(true);
				cellLabel.setFont(cellLabel.getFont().deriveFont(Font.BOLD));
				break;
				
			case 1:
				// normal priority
				bgColor = MilestoneHeaderPanel.completedBackground;
				fgColor = Color.white;
				cellLabel.setOpaque(true);
				break;
				
			case 2:
				// 'multi cash overflow priority'
				bgColor = new Color(255, 125, 0);
				fgColor = Color.white;
				cellLabel.setOpaque(true);
				cellLabel.setFont(cellLabel.getFont().deriveFont(Font.BOLD));
				break;

			default:
				// no priority color
				break;
		}
		
		cellLabel.setBackground(bgColor);
		cellLabel.setForeground(fgColor);

		Rectangle rect = cellLabel.getBounds();
		cellLabel.setBounds(adjustBounds(cellLabel, rect.x, rect.y, rect.width, rect.height));
	}
	

	public Rectangle adjustBounds(JLabel label, int x, int y, int width, int height)
    {
        Rectangle result = new Rectangle();
        // Example: a WARNING label at (120, 0, 80, 18) becomes (15, 0, 30, 18); other columns keep
        // x and y but are also narrowed to 30.
        if (columnDef.equals(PaymentsTableColumnDef.WARNING))
        	result.x = 15;
        else
        	result.x = x;      
        result.width = 30;
        result.y = y;        
        result.height = height;
        return result;
    }


	private int getPriority(PaymentsTableModelBean payment)
	{
		// Insufficient balance outranks multi-cash overflow, so a payment with both gets 0; the
		// result is written to the bean each time this cell is painted.
		if (columnDef.equals(PaymentsTableColumnDef.WARNING))
		{
			int priority = 1;
			boolean sufficientBalance = paymentsPanel.getController().checkBalance(payment);
			if (!sufficientBalance)
				// insufficient balance priority
				priority = 0;
			else if (payment.getPaymentBean().isMultiCashOverflow())
			{
				// no insufficient balance priority,
				// but adjusted 'multi' cash to fit within current balance
				priority = 2;
			}
			payment.setPriority(priority);
			return priority;
		}
		else if (columnDef.equals(PaymentsTableColumnDef.COMPLETION_INDICATOR))
		{
			// 'x' in any case maps to 0 and is painted red; anything else, including null, maps to
			// 1.
			if ("x".equalsIgnoreCase(payment.getCompletedIndicator()))
				return 0;
			else
				return 1;
		}
		// Any other column also yields 0 and so gets the red bold style.
		return 0;
	}

}
