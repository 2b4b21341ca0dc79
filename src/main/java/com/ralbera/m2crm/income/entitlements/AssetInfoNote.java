/*
 * Draws an info icon in one table column for rows that qualify and, on a single click in that
 * column, opens an overlay editor for that row's asset. Subclasses supply the row test and the
 * asset uid. The owning table must forward its mouse clicks to mouseClicked, since a renderer
 * receives no events itself. The click loads the private asset by uid, wraps a term deposit editor
 * in a WizardPanel started on the attach point, and keeps that panel in a field until the editor's
 * close listener clears it.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.pvt_asset.TermDepositEditorPanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.expanding_table.InfoTableCellRenderer;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public abstract class AssetInfoNote extends InfoTableCellRenderer {
	public AssetInfoNote(JComponent overlayAttachPoint, JTable table, int infoNoteColumn) {
		setHorizontalAlignment(SwingConstants.RIGHT);
		this.overlayAttachPoint = overlayAttachPoint;
		this.table = table;
		this.infoNoteColumn = infoNoteColumn;
	}

	public abstract long getM2AssetUid(int row);
	public abstract boolean rowCanHaveInfoNote(int row);

	public void mouseClicked(final MouseEvent event) {
		// Only the first click of a sequence (count 1) acts, so a double click does not start the
		// load twice.
		if (event.getClickCount() == 1) {
			int row = table.rowAtPoint(event.getPoint());
			int column = table.columnAtPoint(event.getPoint());
			if (rowCanHaveInfoNote(row) && column == infoNoteColumn) {
				final long uid = getM2AssetUid(row);

				try {
					// The load runs as a named task. Errors inside the task are logged and shown
					// as a message, while the outer catch only sees errors raised while starting
					// the task.
					CRMControl.getM2UserInterface().startTask(new Runnable() {
						public void run() {
							try {
								try {
									// While a panel is open, further clicks do nothing, so
									// overlays never stack.
									if (editorPanel == null) {
										PrivateAssetBean termDeposit = WebServiceClientFactory.getM2WebClient().getPrivateAsset(uid, false);
										final TermDepositEditorPanel editor = new TermDepositEditorPanel(termDeposit, CRMControl.getCRMFrame().getSelectedClient().getCRMUID(), true, null);

										Color panelColor = new Color(52, 50, 50, 244);
										editor.setColours(Color.white, panelColor);

										Dimension size = editor.getEditorSize();
										editorPanel = new WizardPanel(editor, panelColor, 170, 100, size.width, size.height);
										editorPanel.start(overlayAttachPoint);

										editor.setEditorPanel(editorPanel, new ActionListener() {
											public void actionPerformed(ActionEvent e) {
												// Clearing the field lets the next click build a
												// fresh panel.
												editorPanel = null;
												editor.setEditorPanel(null, null);
											}
										});
									}
								} catch (Throwable e) {
									logger.error(e.getMessage(), e);
									CRMControl.getCRMFrame().handleMessageLater("An error occurred while loading the detailed information.\n\n" + e.getMessage());
								}
							} finally {
							}
						}
					}, "Income Entitlement Asset Info Note");
					
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					CRMControl.getCRMFrame().handleError("An unexpected error occurred while loading the detailed movement data.\n\n" + e.getMessage());
				}
			}
		}
	}
	private WizardPanel editorPanel;

	public Component getTableCellRendererComponent(JTable oTable,
			Object oValue, boolean bIsSelected, boolean bHasFocus, int row, int column) {

		// The base label is reused for every cell, so rows without a note must have their icon
		// cleared.
		JLabel result = (JLabel)super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, row, column);
		if (rowCanHaveInfoNote(row)) {
			getM2AssetUid(row);
			result.setIcon(getBlueIcon());
		} else {
			result.setIcon(null);
		}

		return result;
	}

	private final int infoNoteColumn;
	private final JTable table;
	private final JComponent overlayAttachPoint ;

	private static final Logger logger = Logger.getLogger(AssetInfoNote.class);
}
