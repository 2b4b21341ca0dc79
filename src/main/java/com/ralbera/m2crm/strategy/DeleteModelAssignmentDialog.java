/*
 * Builds a modal dialog that shows one Model Assignment event read-only and records the user's
 * decision in mbDeleteEvent. show constructs it, centres it and blocks in setVisible until Delete
 * (after an OK/Cancel confirmation), Close or the window's close box ends it. The caller then
 * reads isDeleteEvent. The constructor runs jbInit, internationalize and then showEvent, so the
 * labels and the confirmation text are translated before the event's values are filled in.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Modal view of a Model Assignment compliance event (model and version, date, executive and
 * notes) from which the user may delete the event. The dialog only records the choice: the caller
 * reads isDeleteEvent after show returns and deletes the event itself. An event already deleted
 * cannot be deleted again.
 */
public class DeleteModelAssignmentDialog extends JDialog implements TranslationObserver
{
	/**
	 * Null is allowed: showEvent then disables Delete and leaves the values blank.
	 */
	private ModelAssignEvent moEvent = null;
	/**
	 * Only deleteEvent sets this true, and only after the user confirms; Close and the title-bar
	 * close leave it false.
	 */
	private boolean mbDeleteEvent = false;

	/**
	 * English default, replaced by the translated text in internationalize.
	 */
	private String msEventTaggedForDelete = "Event will be tagged as deleted but will remain visible for audit purposes";

	public DeleteModelAssignmentDialog(Frame oFrame, String sTitle, ModelAssignEvent oEvent)
	{
		// Modal is forced to true, so setVisible in show blocks until the dialog is hidden or
		// disposed.
		super(oFrame, sTitle, true);
		moEvent = oEvent;
		try
		{
			// Closing from the title bar disposes the dialog and leaves the choice false.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			internationalize();
			showEvent();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Shows the dialog centred on the frame and returns once it is closed.
	 */
	public static DeleteModelAssignmentDialog show(Frame oFrame, String sTitle, ModelAssignEvent oEvent)
	{
		DeleteModelAssignmentDialog oDialog = new DeleteModelAssignmentDialog(oFrame, sTitle, oEvent);
		GUIManager.centerInParent(oDialog);
		// Returns only once the dialog is hidden or disposed, because it is modal; the caller then
		// asks the returned dialog for isDeleteEvent.
		oDialog.setVisible(true);
		return oDialog;
	}

	/**
	 * True when the user chose to delete the event.
	 */
	public boolean isDeleteEvent()
	{
		return mbDeleteEvent;
	}

	private void jbInit() throws Exception
	{
		paMain.setLayout(new BorderLayout());
		paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		paCenter.setLayout(new GridBagLayout());
		paSouth.setLayout(new GridBagLayout());
		paSouth.setPreferredSize(new Dimension(30, 30));

		edNotes.setEditable(false);
		edNotes.setLineWrap(true);
		edNotes.setWrapStyleWord(true);
		// The notes use the label font so the read-only area matches the labels.
		edNotes.setFont(laModel.getFont());
		// Fixed size for the notes; lines wrap, so long notes only scroll vertically.
		spNotes.setPreferredSize(new Dimension(300, 80));

		pbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deleteEvent();
			}
		});
		pbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Close clears the choice before hiding, so an earlier true does not carry over.
				mbDeleteEvent = false;
				setVisible(false);
			}
		});

		// Rows 0 to 2 are label and value pairs whose value column takes the extra width; the
		// notes in row 3 take all extra space, with both weights at 1.0.
		addRow(0, laModel, laModelValue);
		addRow(1, laDate, laDateValue);
		addRow(2, laExecutive, laExecutiveValue);
		paCenter.add(laNotes, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		paCenter.add(spNotes, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		// Delete sits at the left and Close at the right, each taking half of the extra width.
		paSouth.add(pbDelete, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		paSouth.add(pbClose, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		paMain.add(paCenter, BorderLayout.CENTER);
		paMain.add(paSouth, BorderLayout.SOUTH);
		this.getContentPane().add(paMain);
		setSize(420, 240);
	}

	private void addRow(int iRow, JLabel oLabel, JLabel oValue)
	{
		paCenter.add(oLabel, new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		paCenter.add(oValue, new GridBagConstraints(1, iRow, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	}

	private void showEvent()
	{
		if (moEvent == null)
		{
			pbDelete.setEnabled(false);
			return;
		}
		laModelValue.setText(moEvent.getStrategyVersionName());
		laDateValue.setText(DateUtils.formatDate(moEvent.getDate()));
		laExecutiveValue.setText(moEvent.getExecutiveName());
		edNotes.setText(moEvent.getNotes());
		// Moves the caret to the start so the scroll pane shows the beginning of the notes.
		edNotes.setCaretPosition(0);
		// An event that is already deleted keeps Delete disabled, so it cannot be deleted twice.
		pbDelete.setEnabled(!moEvent.isDeleted());
	}

	/**
	 * The event is tagged as deleted, not removed, so the user confirms first.
	 */
	private void deleteEvent()
	{
		// Cancel leaves the dialog open and the choice unchanged.
		if (CRMControl.getM2UserInterface().showOkCancelDialog(this, msEventTaggedForDelete))
		{
			mbDeleteEvent = true;
			setVisible(false);
		}
	}

	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		laModel.setText(translate("LAB0824"));
		laDate.setText(translate("LAB0069"));
		laExecutive.setText(translate("LAB0091"));
		laNotes.setText(translate("LAB0146"));
		pbDelete.setText(translate("LAB0396"));
		pbClose.setText(translate("LAB0046"));
		msEventTaggedForDelete = translate("LAB0765");
	}

	JPanel paMain = new JPanel();
	JPanel paCenter = new JPanel();
	JPanel paSouth = new JPanel();
	JLabel laModel = new JLabel();
	JLabel laModelValue = new JLabel();
	JLabel laDate = new JLabel();
	JLabel laDateValue = new JLabel();
	JLabel laExecutive = new JLabel();
	JLabel laExecutiveValue = new JLabel();
	JLabel laNotes = new JLabel();
	JTextArea edNotes = new JTextArea();
	JScrollPane spNotes = new JScrollPane(edNotes);
	JButton pbDelete = new FancyButton(100);
	JButton pbClose = new FancyButton(100);

	private static final Logger moLogger = Logger.getLogger(DeleteModelAssignmentDialog.class);
}
