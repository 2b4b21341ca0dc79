/*
 * Lets the user pick a date range and a currency, asks a RecentReceiptsPresenter to load the
 * matching receipts, and lists them in a sortable single-selection table whose rows can be dragged
 * out. The presenter is attached through setPresenter and drives the view through the
 * RecentReceiptsView methods. It reads the dates and currency, fills the currency combo, and
 * pushes rows through updateTable, which applies them on the event thread. Dragging a row hands
 * over its bean; once the drop side marks it disabled, that row can no longer be dragged and is
 * repainted.
 */
package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.td.presenter.RecentReceiptsPresenter;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * The Recent Receipts view: the receipts of the term deposit owner between two dates in one
 * currency. A row is dragged onto the interest or maturity tab to link that movement; the
 * dragged object is the row's RecentReceiptsTableBean.
 */
public class RecentReceiptsViewImpl extends JPanel implements RecentReceiptsView
{
	/**
	 * Must be set before Refresh or Close is pressed, since both listeners call it directly.
	 */
	private RecentReceiptsPresenter presenter;

	/**
	 * One model instance serves for the life of the view; initUIFields and updateTable replace its
	 * rows rather than the model.
	 */
	private final RecentReceiptsViewTableModel moTableModel = new RecentReceiptsViewTableModel();

	public RecentReceiptsViewImpl()
	{
		initComponents();
	}

	public void setPresenter(RecentReceiptsPresenter presenter)
	{
		this.presenter = presenter;
	}

	private void initComponents()
	{
		laFromDate = new JLabel();
		laToDate = new JLabel();
		laCurrency = new JLabel();
		edFromDate = new DateTextField();
		edToDate = new DateTextField();
		pbFromDate = new FancyButton();
		pbToDate = new FancyButton();
		cbCurrency = new M2ComboBox();
		pbRefresh = new FancyButton();
		pbClose = new FancyButton();
		tbReceipts = new RecentReceiptsTable();
		spReceipts = new JScrollPane();

		// Preferred size of the whole view; the table area stretches to take any extra space.
		setPreferredSize(new Dimension(520, 260));

		laFromDate.setText(Translator.translate("LAB0097"));
		laToDate.setText(Translator.translate("LAB0222"));
		laCurrency.setText(Translator.translate("LAB0067"));

		pbFromDate.setText("...");
		pbFromDate.setFancySize(20);
		pbFromDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				edFromDate.showDatePicker(pbFromDate);
			}
		});

		pbToDate.setText("...");
		pbToDate.setFancySize(20);
		pbToDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				edToDate.showDatePicker(pbToDate);
			}
		});

		pbRefresh.setText(Translator.translate("LAB0955"));
		pbRefresh.setFancySize(80);
		pbRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				presenter.refreshView();
			}
		});

		pbClose.setText(Translator.translate("LAB0046"));
		pbClose.setFancySize(80);
		pbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				presenter.notifyClose();
			}
		});

		tbReceipts.setModel(moTableModel);
		// With a row sorter the selected view row can differ from the model row, which is why
		// createTransferable converts the index.
		tbReceipts.setAutoCreateRowSorter(true);
		tbReceipts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Dragging needs both this flag and the transfer handler below; the handler alone decides
		// what, if anything, is exported.
		tbReceipts.setDragEnabled(true);
		tbReceipts.setTransferHandler(new ReceiptTransferHandler());
		spReceipts.setViewportView(tbReceipts);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally: the date and currency fields sit on one line with fixed widths of 80, 80
		// and 120, the table below takes the full width, and Refresh and Close are pushed to the
		// right edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(laFromDate)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(laToDate)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(edToDate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(laCurrency)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(cbCurrency, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
					.addComponent(spReceipts, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
					.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(pbRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		// Vertically the filter row and the button row keep their preferred heights, and only the
		// table, preferred at 170, grows with the panel.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(laFromDate)
					.addComponent(edFromDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbFromDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(laToDate)
					.addComponent(edToDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbToDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(laCurrency)
					.addComponent(cbCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(spReceipts, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(pbRefresh, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(pbClose, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}

	/**
	 * Exports the selected row's bean, under the flavour the events panel's drop target accepts.
	 * A disabled (already linked) receipt is not exported.
	 */
	private class ReceiptTransferHandler extends TransferHandler
	{
		/**
		 * COPY only: the row stays in the table after a drop.
		 */
		public int getSourceActions(JComponent c)
		{
			return COPY;
		}

		/**
		 * Returning null means no drag starts; this happens when no row is selected or the
		 * selected receipt is already disabled.
		 */
		protected Transferable createTransferable(JComponent c)
		{
			int iRow = tbReceipts.getSelectedRow();
			if (iRow < 0)
				return null;
			// Example: after sorting by amount, view row 0 may be model row 3, so the bean is
			// looked up by the converted index.
			final RecentReceiptsTableBean oBean = moTableModel.getRowBean(tbReceipts.convertRowIndexToModel(iRow));
			if (oBean.isDisabled())
				return null;
			return new Transferable()
			{
				// A DataFlavor built from a class and a name uses the bean class as its
				// representation class. DataFlavor equality ignores the human-readable name, so a
				// drop target that builds a flavor from the same class matches.
				private final DataFlavor moFlavor = new DataFlavor(RecentReceiptsTableBean.class, "Recent Receipt");

				public DataFlavor[] getTransferDataFlavors()
				{
					return new DataFlavor[] { moFlavor };
				}

				public boolean isDataFlavorSupported(DataFlavor oFlavor)
				{
					return moFlavor.equals(oFlavor);
				}

				public Object getTransferData(DataFlavor oFlavor) throws UnsupportedFlavorException
				{
					if (!isDataFlavorSupported(oFlavor))
						throw new UnsupportedFlavorException(oFlavor);
					return oBean;
				}
			};
		}

		protected void exportDone(JComponent source, Transferable data, int action)
		{
			// the drop target marks the bean disabled; repaint so the row shows greyed out
			tbReceipts.repaint();
		}
	}

	/**
	 * Clears the table and the date fields.
	 */
	public void initUIFields()
	{
		// The currency combo and its selection are left as they are.
		edFromDate.setText("");
		edToDate.setText("");
		moTableModel.set(null);
	}

	public Date getFromDate()
	{
		return edFromDate.validateDate();
	}

	public Date getToDate()
	{
		return edToDate.validateDate();
	}

	public void setFromDate(String fromDate)
	{
		edFromDate.setText(fromDate);
	}

	/**
	 * Raw field text, without the validateDate step that getFromDate applies.
	 */
	public String getFromDateText()
	{
		return edFromDate.getText();
	}

	public void setToDate(String toDate)
	{
		edToDate.setText(toDate);
	}

	/**
	 * Messages go through the application's shared error handler.
	 */
	public void showMessage(String message)
	{
		CRMControl.getM2UserInterface().handleError(message);
	}

	/**
	 * Overrides JPanel.setEnabled without calling it, so only the listed controls change. Close is
	 * not among them and stays usable while the rest is disabled.
	 */
	public void setEnabled(boolean enable)
	{
		edFromDate.setEnabled(enable);
		edToDate.setEnabled(enable);
		pbFromDate.setEnabled(enable);
		pbToDate.setEnabled(enable);
		cbCurrency.setEnabled(enable);
		pbRefresh.setEnabled(enable);
		tbReceipts.setEnabled(enable);
	}

	/**
	 * Replaces the combo's items with the given currencies; the first one ends up selected.
	 */
	public void populateCurrencyCombo(List currencies)
	{
		// Items are added in list order; a null list leaves the combo empty.
		cbCurrency.clear();
		if (currencies != null)
		{
			for (Object oCurrency : currencies)
				cbCurrency.addItem(oCurrency);
		}
	}

	/**
	 * Called from the presenter's background task; the table is filled on the event thread.
	 */
	public void updateTable(final List<RecentReceiptsTableBean> rows)
	{
		// Rows are captured by the final parameter and applied later on the event thread, so the
		// table may still show the old rows for a moment after this returns.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				moTableModel.set(rows);
			}
		});
	}

	public Currency getCurrency()
	{
		// The cast requires the combo to hold Currency objects, so populateCurrencyCombo must be
		// given a list of Currency.
		return (Currency) cbCurrency.getSelectedItem();
	}

	private M2ComboBox cbCurrency;
	private DateTextField edFromDate;
	private DateTextField edToDate;
	private JLabel laCurrency;
	private JLabel laFromDate;
	private JLabel laToDate;
	private FancyButton pbClose;
	private FancyButton pbFromDate;
	private FancyButton pbRefresh;
	private FancyButton pbToDate;
	private JScrollPane spReceipts;
	private RecentReceiptsTable tbReceipts;
}
