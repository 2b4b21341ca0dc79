package com.ralbera.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editable combo box that auto-completes typed text against the list items and highlights the
 * completed tail, so the next keystroke overwrites it. It listens to its own edit field for key
 * and focus events.
 */
public class M2ComboBox extends JComboBox implements KeyListener, FocusListener  {
	public static final Color M2_BLUE_COLOR = new Color(59, 184, 227);

	public M2ComboBox() {
		this(true);
	}

	public M2ComboBox(boolean bSendFocusToEditField) {
		super();
		setEditable(true);
		// Calls the super version so that building the box does not mark it modified or move the
		// caret, as the override would.
		super.setSelectedIndex(-1);
		moEditField = (JTextField)this.getEditor().getEditorComponent();
		moEditField.addKeyListener(this);
		mbSendFocusToEditField = bSendFocusToEditField;
		moEditField.addFocusListener(this);
	}

	public void setAutoComplete() {
		// This should test some kind of <auto complete> property of the JComboBox.
		// isEditable can be true with or without auto complete.
		if (moEditField.getKeyListeners() == null) {
			moEditField.addKeyListener(this);
		}
	}

	private int miCaretPos = 0;
	/**
	 * Example: the user typed "ap" with the caret at 2 and the list holds "Apple". The field then
	 * shows "Apple" with "ple" (2..5) selected. An index of -1 puts back the text the user typed.
	 */
	private void selectItem(int iIndex) {
		// Select the item at iIndex and highlight the completed part after the
		// caret; -1 restores the text the user typed.
		int iPreviousIndex = getSelectedIndex();
		String sTextBefore = moEditField.getText();

		// The super call rewrites the editor text to the chosen item, which is why the text from
		// before is saved first.
		super.setSelectedIndex(iIndex);
		setIsModified(true);

		String sTextAfter = moEditField.getText();
		if (iIndex == -1) { // no auto-complete
			moEditField.setText(sTextBefore);
			// The pop-up is refreshed only when an earlier selection is being dropped.
			if ((iPreviousIndex != -1) && isPopupVisible()) {
				// Refresh the pop-up
				hidePopup();
				showPopup();
			}
		} else {
			String sText = this.getItemText(iIndex);
			moEditField.setText(sText); // update and highlight the completed portion

			if (miCaretPos > sText.length()) {
				// caret lies beyond the item text
				miCaretPos = sText.length();
				moEditField.moveCaretPosition(miCaretPos);
				moEditField.select(0, 0);
			} else {
				// select the rest of the field
				moEditField.select(miCaretPos, sText.length());
			}
		}
	}

	// For the user selection of an item from the drop down list
	public void setSelectedIndex(int iIndex)
	{
		String sTextBefore = moEditField.getText();

		super.setSelectedIndex(iIndex);
		setIsModified(true);

		String sText = moEditField.getText();
		// With an item text renderer, the editor text is taken from the renderer.
		if (itemRenderer != null) {
			// getItemText(-1) returns "", so with a renderer set, index -1 empties the field.
			String itemText = getItemText(iIndex);
			moEditField.setText(itemText);
			sText = moEditField.getText();
		}

		// The caret goes to the end, and the selection collapses to 0 so the start of the text is
		// visible.
		miCaretPos = sText.length();
		moEditField.moveCaretPosition(miCaretPos);

		// Scroll the text to the left for viewing by selecting a zero length
		// string with the start and end positions equal.
		moEditField.setSelectionEnd(0);
		moEditField.setSelectionStart(0);

		sText = moEditField.getText();
	}

	private void selectItem(String sText) {
		// select the first list item matching the given text
		String sValue;
		int iIndex = -1;
		// This is an exact, case-sensitive match, unlike the case-insensitive prefix match in
		// keyReleased. With no match the index is -1, which keeps the typed text.
		for (int i = 0; i < this.getItemCount(); i++) {
			sValue = getItemText(i);
			if (sValue.equals(sText)) {
				iIndex = i;
				break;
			}
		}

		selectItem(iIndex);
	}

	// implement the KeyListener interface
	public void keyTyped(KeyEvent keyEvent) {} // do nothing
	public void keyPressed(KeyEvent keyEvent) {} // do nothing

	public void keyReleased(KeyEvent keyEvent) {
		// Backspace and Delete skip prefix completion, which would otherwise refill the characters
		// just removed.
		if ((keyEvent.getKeyCode() != KeyEvent.VK_BACK_SPACE) &&
				(keyEvent.getKeyCode() != KeyEvent.VK_DELETE)) {
			char cKey = keyEvent.getKeyChar();
			// Only letters, digits and spaces complete. Arrows, modifiers and other keys return
			// without changing the selection.
			if (!Character.isLetterOrDigit(cKey) && !Character.isSpaceChar(cKey)) { return; }

			String sText = moEditField.getText();

			// Get the text left of the caret.
			miCaretPos = moEditField.getCaretPosition();
			// Both sides are lower-cased, so case is ignored, and the first item in list order
			// wins. With the caret at 0 the prefix is empty and nothing is selected.
			String sPreCaretText = sText.substring(0, miCaretPos).toLowerCase();

			int iSelectedIndex = -1;
			if (sPreCaretText.length() > 0) {
				
				// This is auto complete logic.
				
				// Get the correct item from the list for selection
				String sValue;
				for (int i = 0; i < this.getItemCount(); i++) {
					sValue = getItemText(i);
					if (sValue.toLowerCase().startsWith(sPreCaretText)) {
						iSelectedIndex = i;
						break;
					}
				}
			}
			selectItem(iSelectedIndex);
		} else {
			// user has typed a deletion key so set the field accordingly
			selectItem(moEditField.getText());
		}
	}

	// Additional methods.
	public void setEditorWidth(int width) {
		moEditField.setSize(width, moEditField.getSize().height);
	}

	public void requestFocus() {
		super.requestFocus();

		if (mbSendFocusToEditField) { moEditField.requestFocus(); }
	}

	private boolean mbModified = false;
	public boolean isModified() { return mbModified; }
	public void setIsModified(boolean bModified) { mbModified = bModified; }
	public JTextField getEditField() { return moEditField; }

	// This clear() is the recommended way to clear the combo box
	public void clear() {
		getEditField().getText();
		getEditField().setText("");
		removeAllItems();

		// This goes through the override, which sets the modified flag, so it must come before
		// setIsModified(false).
		setSelectedIndex(-1);
		getEditField().setCaretPosition(0);
		setIsModified(false);

		getEditField().getText();
	}

	public void setEnabled(boolean bEnabled) {
		super.setEnabled(bEnabled);
		getEditField().setEnabled(bEnabled);
	}

	public boolean isItemSelected() {
		// Nothing is selected when the selected item is null or the text is empty.
		return (getSelectedItem() != null) && (getEditField().getText().length() != 0);
	}

	// implement focusGained interface method
	public void focusGained(FocusEvent event) {
		// The whole text is selected only once the user has changed it.
		if (this.isModified()) {
			// Highlight the entire field if the user tabbed to it.
			String sText = moEditField.getText();
			miCaretPos = 0;

			// Set the caret position so the highlighted text will be scrolled to the
			// left for viewing, then highlight.
			moEditField.moveCaretPosition(miCaretPos);
			moEditField.setSelectionStart(0);
			moEditField.setSelectionEnd(sText.length());

			String str = moEditField.getText();
		}
	}

	// implement focusLost interface method
	public void focusLost(FocusEvent event) {
		System.out.println("lost");
	}

	public void setBackground(Color c) {
		// Also color the editable text field, so it matches the combo box.
		super.setBackground(c);
		// The look and feel can call this while the JComboBox constructor runs, before moEditField
		// is assigned.
		if (getEditField() != null) {
			getEditField().setBackground(c);
			getEditField().setOpaque(true);
		}
	}
	
	// create our own editor for holding more information than just the text
	private class M2ComboBoxEditor extends BasicComboBoxEditor {
		private Object myObject;
		private Object myReturnObject;

		/**
		 * editor is the text field inherited from BasicComboBoxEditor. With a renderer, its text
		 * replaces toString().
		 */
		public void setItem(Object anObject) {
			// this method is called by the JComboBox when selection changes
			super.setItem(anObject);
			// the text comes from the M2ComboItemTextRenderer
			if (itemRenderer != null) {
				String text = itemRenderer.getItemText(anObject);
				editor.setText(text);
			}
		}
	}

	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
		// Kept because getSelectedItem returns it whenever a renderer is set.
		selectedInstance = anObject;
	}
	private Object selectedInstance = null;
	
	public Object getSelectedItem() {
		if (itemRenderer != null) {
			return selectedInstance;
		}
		return super.getSelectedItem();
	}
	
	private M2ComboItemTextRenderer itemRenderer;
	
	/**
	 * Passing null clears the renderer but leaves the installed editor in place.
	 */
	public void setM2ItemTextRenderer(M2ComboItemTextRenderer renderer) {
		itemRenderer = renderer;
		if (renderer != null) {
			// we must add our own editor
			moEditField.removeKeyListener(this);
			moEditField.removeFocusListener(this);
			setEditor(new M2ComboBoxEditor());
			moEditField = (JTextField)this.getEditor().getEditorComponent();
			moEditField.addKeyListener(this);
			moEditField.addFocusListener(this);
		}
	}
	
	/**
	 * The index must be -1 or a valid item index.
	 */
	public String getItemText(int index) {
		if (index == -1) {return "";}
		if (itemRenderer != null) {
			return itemRenderer.getItemText(this.getItemAt(index));
		} else {
			return this.getItemAt(index).toString();
		}
	}

	private boolean layingOut = false;
	/**
	 * While this runs, getSize reports the real width so children are laid out inside the actual
	 * bounds.
	 */
	public void doLayout() {
		// method sets the layingOut flag used by getSize()
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}   

	// outside of layout, never report a width smaller than the preferred width
	public Dimension getSize() {
		Dimension dim = super.getSize(); 
		if (!layingOut) {
			dim.width = Math.max(dim.width, getPreferredSize().width);
		}
		return dim;
	} 
	
	private JTextField moEditField = null;
	private boolean mbSendFocusToEditField = false;
}
