/*
 * Modal preferences dialog that shows one of three preference panels at a time in a CardLayout,
 * switched by a FancyButtonTube strip along the top. The dialog is the tube's listener:
 * buttonSelected calls showPanel, which flips the card and records its name in msCurrentPanel. The
 * Save button calls save(), which saves only the panel named by msCurrentPanel and closes the
 * dialog only if that save returns true. Back hides the dialog without saving. showGUI builds the
 * dialog, sizes it, centres it on the screen and shows it.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PreferencesGUI extends JDialog implements FancyButtonTubeListener
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel paCenter = new JPanel();
  JPanel paSouth = new JPanel();
  JButton pbCancel = new FancyButton(75);
  JButton pbSave = new FancyButton(75);
  /**
   * Translated labels. The three tab strings are used as the CardLayout card names and as the
   * identifiers the tube passes back, so save() can compare msCurrentPanel with them directly.
   */
  private String M2ADVISOR_PREFS = translate("TIT0031");
  private String GENERAL_TAB = translate("LAB0512");
  private String ADVANCED_TAB = translate("LAB0539");
  private String USER_INTERFACE_TAB = translate("LAB1568");
  private String RELOGIN = translate("LAB0709");
  private String BACK = translate("LAB0029");
  private String SAVE = translate("LAB0188");
  CardLayout cardLayout1 = new CardLayout();

  public PreferencesGUI()
  {
    // The dialog is modal and owned by the CRM frame; the literal title is replaced at once by the
    // translated one.
    super(CRMControl.getCRMFrame(), "m2Advisor Preferences", true);
    setTitle(M2ADVISOR_PREFS);
    try
    {
      // jbInit must run before bcInit, because bcInit adds cards and the tube to panels whose
      // layouts jbInit sets. Exceptions are only logged, so a partly built dialog can still be
      // shown.
      jbInit();
      bcInit();
    }
    catch(Exception ex)
    {
      moLogger.error("Exception", ex);
    }
  }

  /**
   * Lays out the tube strip at the top, the card panel in the centre and the Back/Save row at the
   * bottom. paNorth, borderLayout2 and gridBagLayout1 are declared further down but are already
   * set, because every field initializer runs before the constructor body.
   */
  void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
    paSouth.setLayout(gridBagLayout1);
    paSouth.setPreferredSize(new Dimension(30, 30));
    paSouth.addComponentListener(new PreferencesGUI_paSouth_componentAdapter(this));
    pbCancel.setText(BACK);
    pbCancel.addActionListener(new PreferencesGUI_pbCancel_actionAdapter(this));
    pbSave.setText(SAVE);
    pbSave.addActionListener(new PreferencesGUI_pbSave_actionAdapter(this));
    paCenter.setLayout(cardLayout1);
    paNorth.setLayout(borderLayout2);
    this.getContentPane().add(paCenter, BorderLayout.CENTER);
    // Both cells have weightx 1.0, so the row is split evenly: Back sits against the west edge and
    // Save against the east edge.
    paSouth.add(pbCancel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(5, 5, 5, 0), 0, 0));
    paSouth.add(pbSave,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                       , GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(5, 0, 5, 5), 0, 0));
    this.getContentPane().add(paSouth, BorderLayout.SOUTH);
    this.getContentPane().add(paNorth, BorderLayout.NORTH);
  }

  /**
   * Each panel is created with the dialog and held as a JPanel; the getter casts it back to its
   * concrete type for save().
   */
  private JPanel moGeneralPrefsPanel = new GeneralPrefsPanel();
  private GeneralPrefsPanel getGeneralPrefsPanel()  { return  (GeneralPrefsPanel) moGeneralPrefsPanel; }

  private JPanel moAdvancedPrefsPanel = new AdvancedPrefsPanel();
  private AdvancedPrefsPanel getAdvancedPrefsPanel()  { return  (AdvancedPrefsPanel) moAdvancedPrefsPanel; }

  private JPanel moUIPrefsPanel = new UIPrefsPanel();
  private UIPrefsPanel getUIPrefsPanel()  { return  (UIPrefsPanel) moUIPrefsPanel; }

  private void addInstances(JComboBox oBox, List oInstances)
  {
    for(int i = 0; i < oInstances.size(); i++)
    {
      Object oInstance = oInstances.get(i);
      oBox.addItem(oInstance);
    }
  }

  private void setInstances(JComboBox oBox, List oInstances)
  {
    oBox.removeAllItems();
    addInstances(oBox, oInstances);
  }

  private void bcInit()
  {
    paCenter.add(moGeneralPrefsPanel, GENERAL_TAB);
    paCenter.add(moAdvancedPrefsPanel, ADVANCED_TAB);
    paCenter.add(moUIPrefsPanel, USER_INTERFACE_TAB);

    String[] oTabs;
    // The user-interface tab gets a button only when the data source reports isSupportUser. Its
    // card is still added above, but without the button nothing selects it.
    if(CRMControl.getDataSource().isSupportUser())
    {
      oTabs = new String[] { GENERAL_TAB, USER_INTERFACE_TAB, ADVANCED_TAB };
    }
    else
    {
      oTabs = new String[] { GENERAL_TAB, ADVANCED_TAB };
    }
    FancyButtonTube oFancyButtonTube = new FancyButtonTube(oTabs, this);
    paNorth.add(oFancyButtonTube, BorderLayout.CENTER);
    oFancyButtonTube.selectButton(GENERAL_TAB);
  }

  /**
   * Starts empty, so save() saves nothing and returns false until buttonSelected has shown a
   * panel.
   */
  private String msCurrentPanel = "";
  JPanel paNorth = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  private boolean showPanel(String sPanelIdentifier)
  {
    msCurrentPanel = sPanelIdentifier;
    CardLayout oCardLayout = (CardLayout) paCenter.getLayout();
    oCardLayout.show(paCenter, sPanelIdentifier);
    return true;
  }

  /**
   * Saves only the panel currently shown, so edits on other tabs are not saved. A name that
   * matches no tab yields false and the dialog stays open. An exception is reported to the user
   * and also yields false.
   */
  private boolean save()
  {
    boolean bResult = false;

    try
    {
      if(msCurrentPanel.equals(GENERAL_TAB))
      {
        bResult = getGeneralPrefsPanel().save();
        // The relogin notice is shown only after a successful save that changed the language code.
        if(bResult && getGeneralPrefsPanel().languageCodeChanged())
          CRMControl.getM2UserInterface().handleMessage(RELOGIN);
      }
      else if(msCurrentPanel.equals(ADVANCED_TAB))
        bResult = getAdvancedPrefsPanel().save();
      else if(msCurrentPanel.equals(USER_INTERFACE_TAB))
        bResult = getUIPrefsPanel().save();
    }
    catch(Exception e)
    {
      CRMControl.getM2UserInterface().handleError(e.getMessage());
    }
    return bResult;
  }

  public static void showGUI()
  {
    // Size the dialogue and centre it on the screen.
    PreferencesGUI oFrame = new PreferencesGUI();
    // The dialog size is clamped to the screen, so the offsets are never negative. For example, on
    // a 1024x768 screen the 410x498 dialog is placed at (307, 135).
    oFrame.setSize(410, 498);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = oFrame.getSize();
    if(frameSize.height > screenSize.height)
      frameSize.height = screenSize.height;
    if(frameSize.width > screenSize.width)
      frameSize.width = screenSize.width;
    oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

    // Because the dialog is modal, this call blocks until the dialog is hidden by Back or by a
    // successful save.
    oFrame.setVisible(true);
  }

  public void buttonSelected(String sIdentifier)
  {
    showPanel(sIdentifier);
  }

  void pbCancel_actionPerformed(ActionEvent e)
  {
    // Logs the current dialog size at debug level, then hides the dialog without saving anything.
    moLogger.debug(getWidth() + "," + getHeight());
    this.setVisible(false);
  }

  void pbSave_actionPerformed(ActionEvent e)
  {
    if(save())
      this.setVisible(false);
  }

  void paSouth_componentResized(ComponentEvent e)
  {
  }

  /**
   * Called from field initializers, so it runs while the dialog is still being constructed.
   */
  protected String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  private final static Logger moLogger = Logger.getLogger(PreferencesGUI.class);
}
