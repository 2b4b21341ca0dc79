/*
 * Swing panel that lays out a row of mutually exclusive toggle buttons, one per label, and reports
 * which one was pressed. Each setter for labels, size, font flag or listener calls setButtons,
 * which clears the panel and builds a fresh button array, putting button i in grid column i. A
 * button's name is its label, and that name is what actionPerformed passes to the single listener
 * and what selectButton, enableButton and removeButton match on. Every rebuild adds its buttons to
 * the same ButtonGroup, and link can join buttons with another group.
 */
package com.ralbera.fancy;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public final class FancyButtonTube extends JPanel implements ActionListener {
  /**
   * Field initializers run before this body, so the default build uses the labels Fancy and Tube,
   * size 100 and no listener.
   */
  public FancyButtonTube() {
    setButtons(buttonLabels, null, size, useDialogFont);
  }

  public FancyButtonTube(String[] oButtonIdentifiers,
                         FancyButtonTubeListener oListener) {
    // Fields are assigned before setButtons so that the rebuild sees the new listener.
    moListener = oListener;
    buttonLabels = oButtonIdentifiers;
    size = 100;
    useDialogFont = true;
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }

  public FancyButtonTube(String[] oButtonIdentifiers,
                         FancyButtonTubeListener oListener, int iButtonSize,
                         boolean bUseDialogFont) {
    moListener = oListener;
    buttonLabels = oButtonIdentifiers;
    size = iButtonSize;
    useDialogFont = bUseDialogFont;
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }

  private int size = 100;
  private boolean useDialogFont = true;
  private String[] buttonLabels = {"Fancy", "Tube"};
  private FancyToggleButton[] moButtons = null;
  private FancyButtonTubeListener moListener = null;
  private final ButtonGroup moButtonGroup = new ButtonGroup();

  public void setButtonLabels(String[] buttons) { 
    buttonLabels = buttons; 
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }

  /**
   * Returns the array the tube holds, so writes through it change the labels the next rebuild
   * uses.
   */
  public String[] getButtonLabels() { 
    return buttonLabels; 
  }

  public String getButtonLabels(int index) { 
    return buttonLabels[index]; 
  }

  /**
   * Changes the array in place without rebuilding, so buttons already shown keep their old text
   * and name.
   */
  public void setButtonLabels(int index, String label) { 
    buttonLabels[index] = label; 
  }

  public void setButtonSize(int size) { 
    this.size = size; 
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }

  public int getButtonSize() { 
    return size; 
  }
  
  public void setUseDialogFont(boolean useDialogFont) { 
    this.useDialogFont = useDialogFont; 
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }

  public boolean isUseDialogFont() { 
    return useDialogFont; 
  }
  
  /**
   * Replaces any earlier listener rather than adding to a list.
   */
  public synchronized void addFancyButtonTubeListener(FancyButtonTubeListener listener) { 
    moListener = listener; 
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }

  /**
   * Clears whichever listener is held, whatever argument is passed.
   */
  public synchronized void removeFancyButtonTubeListener(FancyButtonTubeListener listener) { 
    moListener = null;
    setButtons(buttonLabels, moListener, size, useDialogFont);
  }
  
  private void setButtons(String[] oButtonIdentifiers, FancyButtonTubeListener oListener,
                          int iButtonSize, boolean bUseDialogFont) {
    // Clearing first keeps the earlier buttons from staying beside the new ones.
    removeAll();
    moButtons = new FancyToggleButton[oButtonIdentifiers.length];
    setRequestFocusEnabled(true);
    
    GridBagLayout oGridBagLayout = new GridBagLayout();
    setLayout(oGridBagLayout);

    for (int i = 0; i < oButtonIdentifiers.length; i++) {
      String sButtonText = oButtonIdentifiers[i];
      // With a single label only the first-button check matches, so it gets TYPE_LEFT.
      int iButtonType = FancyRes.TYPE_MIDDLE;
      // With three labels the types run LEFT, MIDDLE, RIGHT.
      if (i == 0) {
        iButtonType = FancyRes.TYPE_LEFT;       // First button.
      } else if (i == (oButtonIdentifiers.length - 1)) {
        iButtonType = FancyRes.TYPE_RIGHT;    // Last button.
      }
      
      FancyToggleButton oButton = new FancyToggleButton(sButtonText, new FancyRes(1, 3,
                                                                                                   iButtonType, iButtonSize));
      // The name is the key that the lookup methods and listener notifications use.
      oButton.setName(sButtonText);
      oButton.addActionListener(this);
      
      // Column i, row 0, with no weight or fill, so the buttons sit side by side at their own
      // size.
      GridBagConstraints oGridBagConstraints = new GridBagConstraints(i, 0, 1, 1, 0.0, 0.0, 
                                                                      GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                                                      new Insets(0, 0, 0, 0), 0, 0);
      add(oButton, oGridBagConstraints);
      
      moButtons[i] = oButton;
    }

    // Two buttons at size 100 give 2 * 100 + 5 = 205 wide, and the height is fixed at 30.
    int iMinWidth = (moButtons.length * iButtonSize) + 5;
    setPreferredSize(new Dimension(iMinWidth, 30));
    setMinimumSize(new Dimension(iMinWidth, 30));
    setButtonGroup(moButtonGroup);
  }

  private void setButtonGroup(ButtonGroup oButtonGroup) {
    for (int i = 0; i < moButtons.length; i++) {
      oButtonGroup.add(moButtons[i]);
    }
  }

  /**
   * Each button whose name matches is clicked, which selects it and notifies the listener through
   * actionPerformed; with no match nothing happens.
   */
  public void selectButton(String sButtonIdentifier) {
    for (int i = 0; i < moButtons.length; i++ ) {
      FancyToggleButton oButton = moButtons[i];
      if (oButton.getName().equals(sButtonIdentifier)) {
        oButton.doClick();
      }
    }
  }

  public ButtonGroup getButtonGroup() {
    return moButtonGroup;
  }

  public void removeButton(String ident) {
    int newIndex = 0;
    // Drops every button whose name matches ident. Buttons stay on the
    // panel.
    FancyToggleButton[] newButtons = new FancyToggleButton[moButtons.length];
    for (int i = 0; i < moButtons.length; i++) {
      FancyToggleButton oButton = moButtons[i];
      if (!oButton.getName().equals(ident))
        newButtons[newIndex++] = oButton;
    }
    // Trims to the kept count: with two buttons and one match, newIndex is 1.
    moButtons = Arrays.copyOf(newButtons, newIndex);
  }
  
  /**
   * Only the first matching button changes.
   */
  public void enableButton(String sButtonIdentifier, boolean bEnabled) {
    boolean bFound = false;
    for (int i = 0; i < moButtons.length; i++ ) {
      FancyToggleButton oButton = moButtons[i];
      if (oButton.getName().equals(sButtonIdentifier)) {
        oButton.setEnabled(bEnabled);
        bFound = true;
        break;
      }
    }
  }

  public void actionPerformed(ActionEvent oEvent) {
    // Only buttons built by setButtons register this listener, so the cast holds.
    FancyToggleButton oButton = (FancyToggleButton)oEvent.getSource();
    if (moListener != null) moListener.buttonSelected(oButton.getName());
  }

  /**
   * Adds this tube's current buttons to the other tube's group, so a selection there clears them;
   * buttons from a later rebuild join only this tube's own group.
   */
  public void link(FancyButtonTube oFancyTube) {
    setButtonGroup(oFancyTube.moButtonGroup);
  }

  /**
   * The added button shares exclusive selection with this tube but does not notify its listener.
   */
  public void link(FancyToggleButton oFancyButton) {
    moButtonGroup.add(oFancyButton);
  }
}
