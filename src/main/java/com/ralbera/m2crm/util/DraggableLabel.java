package com.ralbera.m2crm.util;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * Label that the user can drag onto a drop target (a report package's page list): the drag
 * carries the label's data text. A disabled label cannot be dragged.
 */
public class DraggableLabel extends JLabel
{
	private String msData = null;

	public DraggableLabel()
	{
		super();
		setTransferHandler(new TransferHandler()
		{
			protected Transferable createTransferable(JComponent c)
			{
				// Gives empty text rather than null when no data is set.
				return new StringSelection(msData == null ? "" : msData);
			}

			public int getSourceActions(JComponent c)
			{
				// COPY only, so the drag never removes anything from the label.
				return COPY;
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// The drag starts on mouse press; a disabled label, or one without data, never
				// starts one.
				if (isEnabled() && msData != null)
					getTransferHandler().exportAsDrag(DraggableLabel.this, e, TransferHandler.COPY);
			}
		});
	}

	/** The text the drag carries. */
	public void setData(String sData)
	{
		msData = sData;
	}

	public String getData()
	{
		return msData;
	}
}
