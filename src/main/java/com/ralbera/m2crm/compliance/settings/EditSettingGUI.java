/*
 * Modal dialog that creates, edits or deletes one SystemSetting: showGUI builds it, loads a
 * setting through setSetting and blocks until the dialog is hidden. Choosing a type in the combo
 * runs setType, which relabels the text and name fields and, for any type other than DOCVAR,
 * blanks the code and template-tag fields and locks the tag. Save runs validateSave, copies the
 * form into the held setting (or a newly created one) through update, then passes it to the data
 * source; Delete asks for confirmation first. moSetting is the shared state: null means a new
 * setting, and it also decides whether Delete is enabled.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.dialogs.ConfirmationDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * The editor for system settings, shown as the supervisor settings dialog.
 * <p>
 * Some types of setting have some fields that are not used
 */
public class EditSettingGUI extends JDialog implements TranslationObserver
{
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel paCenter = new JPanel();
	JPanel paSouth = new JPanel();
	JButton pbBack = new FancyButton(75);
	JButton pbDelete = new FancyButton(75);
	JButton pbSave = new FancyButton(75);
	JComboBox cbType = new JComboBox();
	JLabel laType = new JLabel();
	JTextField edName = new JTextField();
	JLabel laName = new JLabel();
	JLabel laNameTrailer = new JLabel();
	JScrollPane spText = new JScrollPane();
	JLabel laText = new JLabel();
	JTextArea edText = new JTextArea();

	/**
	 * Display strings start in English and are replaced by translated text in internationalize;
	 * validateSave, delete and setType read them when used, so a language change shows up in the
	 * next message or relabel.
	 */
	private String sGeneralNotes = "General Notes area about this setting";
	private String sEnterTextM2Client = "Enter the text here that you want to appear in the [m2ClientText] template tag";
	private String sEnterTextM2Advice = "Enter the text here that you want to appear in the [m2AdviceModeDesc] template tag";
	private String sEnterTextM2Declar  = "Enter the standard declaration text in full";
	private String sEnterTextM2RelInfo = "Description of Related Info Item";
	private String sOfRelatedInfoItem = "of Related Info Item";
	private String sDeleteSetting = "Delete Setting?";
	private String sPleaseSelectType = "Please select a Type.";
	private String sPleaseEnterTemplateTagVal = "Please enter a Template Tag value.";
	private String sPleaseEnterNameVal = "Please enter a Name value.";
	private String sPleaseEnterValidSortSeq = "Please enter a valid Sort Sequence value";
	private String sAreYouSureDelete = "Are you sure you wish to delete this setting?";
	private String sYesDelete = "Yes Delete";
	private String sNoGoBack = "No Go Back";
	private String sName = "Name";
	private String sDeclaration = "Declaration";
	private String sDescOfDeclar = "Short-form Declaration (max 100 characters)";

	/**
	 * Constructor for this GUI.
	 */
	public EditSettingGUI()
	{
		// Owner is the main CRM frame and true makes the dialog modal; the fixed title is at once
		// replaced by the translated one.
		super(CRMControl.getCRMFrame(), "Supervisor Settings", true);

		this.setTitle(translate("LAB0741"));

		// A failure while building or loading the form is only logged, so the dialog can still
		// open with whatever was set up before the failure.
		try
		{
			jbInit();
			bcInit();
		}
		catch(Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}
	
	/**
	 * Do automatic init of this module.
	 */
	void jbInit() throws Exception
	{
		this.getContentPane().setLayout(this.borderLayout1);
		// Both panels use null layouts, so every child needs explicit bounds; the south buttons
		// are later moved by paSouth_componentResized.
		this.paSouth.setLayout(null);
		// Only the height of 30 matters, since BorderLayout.SOUTH stretches the panel to the
		// dialog's width.
		this.paSouth.setPreferredSize(new Dimension(30, 30));
		this.paSouth.addComponentListener(new EditSettingGUI_paSouth_componentAdapter(this));
		this.pbBack.setBounds(new Rectangle(7, 7, 75, 20));
		// These English button and label texts are overwritten by internationalize at the end of
		// jbInit.
		this.pbBack.setText("Back");
		this.pbBack.addActionListener(new EditSettingGUI_pbBack_actionAdapter(this));
		this.pbDelete.setBounds(new Rectangle(441, 5, 75, 20));
		this.pbDelete.setText("Delete");
		this.pbDelete.addActionListener(new EditSettingGUI_pbDelete_actionAdapter(this));
		this.pbSave.setBounds(new Rectangle(685, 5, 75, 20));
		this.pbSave.setText("Save");
		this.pbSave.addActionListener(new EditSettingGUI_pbSave_actionAdapter(this));
		this.paCenter.setLayout(null);
		this.cbType.setBounds(new Rectangle(81, 8, 229, 21));
		this.cbType.addActionListener(new EditSettingGUI_cbType_actionAdapter(this));
		this.laType.setText("Type");
		this.laType.setBounds(new Rectangle(16, 11, 50, 15));
		this.edName.setText("");
		this.edName.setBounds(new Rectangle(81, 89, 376, 21));
		this.laName.setText("Name");
		this.laName.setBounds(new Rectangle(16, 93, 57, 15));
		this.laNameTrailer.setText("");
		this.laNameTrailer.setBounds(new Rectangle(463, 93, 491, 15));
		this.spText.getViewport().setBackground(Color.white);
		this.spText.setBounds(new Rectangle(16, 149, 741, 134));
		// With no horizontal scrollbar, long lines stay visible through the line wrapping turned
		// on for edText.
		this.spText.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.laText.setText("General Notes area about this setting");
		this.laText.setBounds(new Rectangle(16, 133, 739, 15));
		this.edText.setLineWrap(true);
		this.edText.setText("");
		this.laCode.setText("Code");
		this.laCode.setBounds(new Rectangle(16, 47, 34, 15));
		this.edCode.setText("");
		this.edCode.setBounds(new Rectangle(81, 44, 148, 21));
		// The code field is display-only: it shows a loaded setting's code, and update writes back
		// whatever it holds.
		this.edCode.setEditable(false);
		this.laTemplateTag.setText("Template Tag");
		this.laTemplateTag.setBounds(new Rectangle(243, 46, 88, 15));
		this.edTemplateTag.setBounds(new Rectangle(324, 43, 134, 21));
		this.laSortSequence.setText("Sort Sequence");
		this.laSortSequence.setBounds(new Rectangle(480, 46, 76, 15));
		this.edSortSequence.setBounds(new Rectangle(561, 43, 66, 21));
		this.getContentPane().add(paCenter, BorderLayout.CENTER);
		this.getContentPane().add(paSouth, BorderLayout.SOUTH);
		paSouth.add(pbBack, null);
		paSouth.add(pbSave, null);
		paSouth.add(pbDelete, null);
		paCenter.add(edName, null);
		paCenter.add(cbType, null);
		paCenter.add(laText, null);
		paCenter.add(spText, null);
		// edText goes into the scroll pane's viewport rather than paCenter, so it scrolls within
		// spText's bounds.
		spText.getViewport().add(edText, null);
		paCenter.add(edCode, null);
		paCenter.add(laTemplateTag, null);
		paCenter.add(edTemplateTag, null);
		paCenter.add(laSortSequence, null);
		paCenter.add(edSortSequence, null);
		paCenter.add(laCode, null);
		paCenter.add(laType, null);
		paCenter.add(laName, null);
		paCenter.add(laNameTrailer, null);
		
		// Runs last so the translated texts replace the defaults set above.
		this.internationalize();
	}

	/**
	 * Adds a number of instances to a combo box.
	 * @param oBox The target.
	 * @param oInstances The instances.
	 */
	private void addInstances(JComboBox oBox, List oInstances)
	{
		// Items are added in list order; an empty list leaves the box empty.
		for (int i=0; i<oInstances.size(); i++)
		{
			Object oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}

	/**
	 * Sets a number of instances to a combo box.
	 * @param oBox The target.
	 * @param oInstances The instances.
	 */
	private void setInstances(JComboBox oBox, List oInstances)
	{
		// Clearing first keeps repeated calls from duplicating entries.
		oBox.removeAllItems();
		addInstances(oBox, oInstances);
	}

	private void bcInit()
	{
		// Type choices come from the SETTYPE reference list; setSetting can only select a type
		// that matches one of these entries.
		setInstances(cbType, CRMControl.getDataSource().getRefItemList("SETTYPE"));
		// Uses the label font so the notes text matches the form's labels rather than the text
		// area's default font.
		this.edText.setFont(laText.getFont());
		// Null makes the text area inherit the default focus keys, so Tab and Shift-Tab move focus
		// out of it instead of inserting a tab.
		this.edText.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		this.edText.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
		
		initFilters();
	}
	
	/**
	 * Sets up the input filters for the text fields.
	 */
	private void initFilters()
	{
		GenericFilter oFilter = null;
		
		oFilter = new GenericFilter(edCode);
		oFilter.setLength(20);
		
		oFilter = new GenericFilter(edName);
		oFilter.setLength(100);
		
		oFilter = new GenericFilter(edText);
		oFilter.setLength(4000);
		
		oFilter = new GenericFilter(edTemplateTag);
		oFilter.setLength(20);

		// With letters, other characters and whitespace disallowed and at most six characters, the
		// value parsed in validateSave and update stays small; six digits, at most 999999, fit in
		// an int.
		oFilter = new GenericFilter(edSortSequence);
		oFilter.setLength(6);
		oFilter.setAllowAlpha(false);
		oFilter.setAllowOther(false);
		oFilter.setAllowWhiteSpace(false);
	}
	
	/**
	 * Setting being edited; null means a save creates a new one. Assigned only by setSetting.
	 */
	private SystemSetting moSetting = null;

	/**
	 * Sets the current setting for display in this GUI.
	 */
	private void setSetting(SystemSetting oSetting)
	{
		moSetting = oSetting;

		if (oSetting != null)
		{
			// Selecting the type notifies the combo's action listener, which runs setType and, for
			// non-DOCVAR types, blanks edCode and edTemplateTag, so those fields must be filled
			// after this line. A type matching no combo entry leaves the selection unchanged.
			cbType.setSelectedItem(oSetting.getType());
			// An existing setting's type cannot be changed here.
			cbType.setEnabled(false);
			edCode.setText(oSetting.getCode());
			edName.setText(oSetting.getName());
			edText.setText(oSetting.getText());
			// Moves the caret back to the start so the text area shows the beginning of long text
			// rather than its end.
			edText.setCaretPosition(0);
			edTemplateTag.setText(oSetting.getTemplateTag());
			edSortSequence.setText(oSetting.getSortSequence() + "");
		}
		else
		{
			// A new setting starts with no type selected, which through the listener runs
			// setType(null) and shows the general notes label; sort sequence defaults to 0 so it
			// passes validation untouched.
			cbType.setSelectedItem(null);
			edSortSequence.setText("0");
		}
		
		// Delete is offered only for a setting that already exists.
		pbDelete.setEnabled(moSetting != null);
	}
	
	/**
	 * Attempts to validate each type of field.
	 * @return True for validation passing.
	 */
	private boolean validateSave()
	{
		// Checks run in order and stop at the first failure, shown through handleError; for
		// example a DOCVAR type with a blank tag reports only the tag message even if the name is
		// blank too.
		RefItem oType = (RefItem)cbType.getSelectedItem();
		if (oType == null)
		{
			CRMControl.getM2UserInterface().handleError(sPleaseSelectType);
			return false;
		}
		
		// Only DOCVAR requires a template tag, in line with setType making the tag editable only
		// for that type.
		boolean bIsDocVar = oType.getCode().equals("DOCVAR");
		
		if (bIsDocVar && (edTemplateTag.getText().trim().length() == 0))
		{
			CRMControl.getM2UserInterface().handleError(sPleaseEnterTemplateTagVal);
			return false;
		}
		
		// Blank means empty after trim, so a name of only spaces fails.
		if (edName.getText().trim().length() == 0)
		{
			CRMControl.getM2UserInterface().handleError(sPleaseEnterNameVal);
			return false;
		}
		
		try
		{
			// Parsed only as a check: an empty field or text such as "1a" throws and fails, while
			// "0", the default for new settings, passes.
			Integer.parseInt(edSortSequence.getText());
		}
		catch (NumberFormatException e)
		{
			CRMControl.getM2UserInterface().handleError(sPleaseEnterValidSortSeq);
			return false;
		}
		
		return true;
	}

	/**
	 * Updates a setting instance with field values.
	 * @param oSetting The instance to update.
	 */
	private void update(SystemSetting oSetting)
	{
		// Assumes validateSave has passed, so the type is non-null and the sort sequence parses;
		// save calls it only after that check.
		oSetting.setType((RefItem)cbType.getSelectedItem());

		moLogger.debug("setting name to '" + edName.getText() + "'");
		oSetting.setCode(edCode.getText());
		oSetting.setName(edName.getText());
		// The description is kept equal to the name.
		oSetting.setDescription(edName.getText());
		oSetting.setText(edText.getText());
		oSetting.setTemplateTag(edTemplateTag.getText());
		oSetting.setSortSequence(Integer.parseInt(edSortSequence.getText()));
	}

	/**
	 * Field prep and lower-level save.
	 * @return True if the save worked.
	 */
	private boolean save()
	{
		boolean bResult = false;
		try
		{
			if (validateSave())
			{
				// A null moSetting means a new setting is created here; the field itself is left
				// unchanged.
				SystemSetting oSetting = moSetting;

				if (oSetting == null)
				{
					oSetting = CRMControl.getDataSource().createSetting();
				}

				update(oSetting);

				CRMControl.getDataSource().saveSetting(oSetting);
				bResult = true;
			}
		}
		catch (Exception e)
		{
			// Any exception from creating, updating or saving is shown as a message and the method
			// returns false, so the dialog stays open with the user's input.
			CRMControl.getM2UserInterface().handleError(e.getMessage());
		}
		return bResult;
	}

	/**
	 * Shows this GUI.
	 * @param oSetting Initial setting to display.
	 */
	public static void showGUI(SystemSetting oSetting)
	{
		EditSettingGUI oFrame = new EditSettingGUI();
		// The setting is loaded before sizing and showing so the fields are filled when the dialog
		// appears.
		oFrame.setSetting(oSetting);
		oFrame.setSize(788,410);
		
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = oFrame.getSize();
		// frameSize is a copy from getSize, so clamping only affects the position math: a 788x410
		// dialog on a 1920x1080 screen goes to (566, 335), while on a screen narrower than 788 it
		// goes to x=0.
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		
		// The dialog is modal, so this call blocks until Back, a successful save or a delete hides
		// it.
		oFrame.setVisible(true);
	}

	/**
	 * Closes this GUI.
	 */
	void pbBack_actionPerformed(ActionEvent e)
	{
		// Only hides the dialog; nothing is saved.
		this.setVisible(false);
	}

	/**
	 * Invoke the save method.
	 */
	void pbSave_actionPerformed(ActionEvent e)
	{
		// The previous cursor is kept so the finally block restores it whether save succeeds,
		// fails validation or throws.
		Cursor oCursor = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			if (save())
			{
				// The dialog closes only on a successful save; on failure it stays open for
				// correction.
				this.setVisible(false);
			}
		}
		finally
		{
			this.setCursor(oCursor);
		}
	}

	/**
	 * Lower-level delete function.
	 */
	private void delete()
	{
		// Does nothing without a loaded setting; setSetting disables Delete in that case.
		if (moSetting != null)
		{
			// Declining the confirmation leaves the dialog open and the setting untouched.
			if (ConfirmationDialog.confirm(null, sDeleteSetting, sAreYouSureDelete, sYesDelete, sNoGoBack))
			{
				try
				{
					// The dialog is hidden only if deleteSetting returns without throwing; a
					// failure is reported and the dialog stays open.
					CRMControl.getDataSource().deleteSetting(moSetting);
					setVisible(false);
				}
				catch (Exception oException)
				{
					CRMControl.getM2UserInterface().handleError(oException.getMessage());
				}
			}
		}
	}

	/**
	 * Invokes the delete function.
	 */
	void pbDelete_actionPerformed(ActionEvent e)
	{
		// Wait cursor covers both the confirmation and the delete, and is restored in finally.
		Cursor oCursor = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			delete();
		}
		finally
		{
			this.setCursor(oCursor);
		}
	}

	/**
	 * Updates screen labels based on the setting type. This is one way that users of
	 * this system have a clue about how to enter this info.
	 * @param oType The setting type.
	 */
	private void setType(RefItem oType)
	{
		// Each flag is false for a null type, so a null type falls through to the general-notes
		// branch.
		boolean bIsDocVar = (oType != null) && oType.getCode().equals("DOCVAR");
		boolean bIsAdviceMethod = (oType != null) && oType.getCode().equals("ADVMETHOD");
		boolean bIsDeclarations = (oType != null) && oType.getCode().equals("DECLAR");
		boolean bIsRelatedInfo = (oType != null) && oType.getCode().equals("RELINFO");

		// The type decides the text label and the trailer beside the name; for example DECLAR
		// shows the declaration prompt, relabels Name as Declaration and adds the short-form note.
		if (bIsDocVar)
		{
			laText.setText(sEnterTextM2Client);
			laName.setText("Name");
			laNameTrailer.setText("");
		}
		else if (bIsAdviceMethod)
		{
			laText.setText(sEnterTextM2Advice);
			laName.setText("Name");
			laNameTrailer.setText("");
		}
		else if (bIsDeclarations)
		{
			laText.setText(sEnterTextM2Declar);
			laName.setText("Declaration");
			laNameTrailer.setText(sDescOfDeclar);
		}
		else if (bIsRelatedInfo)
		{
			laText.setText(sEnterTextM2RelInfo);
			laName.setText("Name");
			laNameTrailer.setText(sOfRelatedInfoItem);
		}
		else
		{
			laText.setText(sGeneralNotes);
			laName.setText("Name");
			laNameTrailer.setText("");
		}

		// Code and template tag are kept only for DOCVAR; switching to any other type blanks both,
		// and they are not restored on switching back.
		if (!bIsDocVar)
		{
		    // zero fields that aren't used out
			edCode.setText("");
			edTemplateTag.setText("");
		}

		// The tag is editable only for DOCVAR, the one type validateSave requires it for.
		edTemplateTag.setEditable(bIsDocVar);
	}

	/**
	 * Updates label values for different setting types.
	 */
	void cbType_actionPerformed(ActionEvent e)
	{
		// Runs for user choices and for selections made in code, such as in setSetting.
		RefItem oType = (RefItem)cbType.getSelectedItem();
		setType(oType);
	}

	/**
	 * Handles the resizing of the south panel and redraws items in it according to panel size.
	 */
	void paSouth_componentResized(ComponentEvent e)
	{
		// back to the left, delete centred, save to the far right
		int iWidth = this.getWidth();
		// Positions use the dialog's width, not the panel's: at 788 wide, Back sits at x=5, Delete
		// at 394-37=357 and Save at 788-75-15=698; each keeps its y and size from jbInit.
		pbBack.setBounds(5,pbBack.getY(),pbBack.getWidth(),pbBack.getHeight());
		int iDeleteX = (iWidth / 2) - (pbDelete.getWidth() / 2);
		pbDelete.setBounds(iDeleteX,pbDelete.getY(),pbDelete.getWidth(),pbDelete.getHeight());
		int iSaveX = iWidth - pbSave.getWidth() - 15;
		pbSave.setBounds(iSaveX,pbSave.getY(),pbSave.getWidth(),pbSave.getHeight());
	}

	private String translate(String sIdentifier)
	{
		// Looks up the text for a label identifier through the shared Translator.
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		// Buttons and fixed labels change at once; laText and laNameTrailer take the new strings
		// only the next time setType runs, since it reads them from the fields set below.
		pbBack.setText(translate("LAB0029"));
		pbDelete.setText(translate("LAB0077"));
		pbSave.setText(translate("LAB0188"));
		laType.setText(translate("LAB0228"));
		laName.setText(translate("LAB0138"));
		laCode.setText(translate("LAB0049"));
		laTemplateTag.setText(translate("LAB0644"));
		laSortSequence.setText(translate("LAB0737"));
		sGeneralNotes = translate("LAB0736");
		sEnterTextM2Client = translate("LAB0738");
		sEnterTextM2Advice = translate("LAB0739");
		sEnterTextM2Declar = translate("LAB1154");
		sEnterTextM2RelInfo = translate("LAB1155");
		sOfRelatedInfoItem = translate("LAB1156");
		sDeleteSetting = translate("LAB0740");
		sPleaseSelectType = translate("LAB0742");
		sPleaseEnterTemplateTagVal = translate("LAB0743");
		sPleaseEnterNameVal = translate("LAB0744");
		sPleaseEnterValidSortSeq = translate("LAB0745");
		sAreYouSureDelete = translate("LAB0746");
		sYesDelete = translate("LAB0747");
		sNoGoBack = translate("LAB0748");
		sName = translate("LAB0138");
		sDeclaration = translate("LAB1157");
		sDescOfDeclar = translate("LAB1158");
	}
	
	/**
	 * Observer callback for a language change; reapplies every translated text.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}
	
	/**
	 * Declared after the methods, these fields are still created by instance initialization before
	 * the constructor body runs, so jbInit can use them.
	 */
	JLabel laCode = new JLabel();
	JTextField edCode = new JTextField();
	JLabel laTemplateTag = new JLabel();
	JTextField edTemplateTag = new JTextField();
	JLabel laSortSequence = new JLabel();
	JTextField edSortSequence = new JTextField();

	/**
	 * Shared by all instances for init errors and the save debug trace.
	 */
	private static final Logger moLogger = Logger.getLogger(EditSettingGUI.class);
}
