/*
 * Shows a modal confirmation before a profile category is made obsolete and reports the user's
 * choice. The static confirm method builds a new dialog on each call, replaces its message, then
 * sizes and centres it. It then blocks in setVisible until one of the two button handlers records
 * the choice in mbMakeObsolete and hides the dialog. Button clicks reach those handlers through
 * two small adapter classes. Every visible label is taken from the translator while the dialog is
 * constructed.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Asks the user to confirm making a profile category obsolete
 */
public class ConfirmObsoleteDialog extends JDialog implements TranslationObserver {
  /**
   * Setup failures are logged rather than thrown, so a dialog is still returned with whatever
   * parts were built before the failure.
   */
  public ConfirmObsoleteDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      bcInit();
      pack();
    }
    catch (Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  public ConfirmObsoleteDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    paMain.setLayout(borderLayout1);
    paSouth.setLayout(gridBagLayout2);
    paSouth.setPreferredSize(new Dimension(30, 30));
    paCenter.setLayout(gridBagLayout1);
    pbBack.setText("Back");
    pbBack.addActionListener(new ConfirmObsoleteDialog_pbBack_actionAdapter(this));
    pbMakeObsolete.setText("Make Obsolete");
    pbMakeObsolete.addActionListener(new ConfirmObsoleteDialog_pbMakeObsolete_actionAdapter(this));
    edMessage.setEditable(false);
    edMessage.setText("edMessage");
    edMessage.setLineWrap(true);
    edMessage.setWrapStyleWord(true);
    paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.getContentPane().add(paMain);
    paMain.add(paSouth, BorderLayout.SOUTH);
    paMain.add(paCenter, BorderLayout.CENTER);
    // Both buttons take equal horizontal weight, so Back sits against the left edge and Make
    // Obsolete against the right.
    paSouth.add(pbBack, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
    paSouth.add(pbMakeObsolete, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    // The message stretches to fill the whole centre panel, which gets whatever height the
    // 30-pixel button row leaves.
    paCenter.add(edMessage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    this.internationalize();
  }

  /** Set up 'edMessage' to be like a label */
  private void bcInit() throws Exception {
    // Borrowing a label's font and the dialog's own background makes the read-only, word-wrapped
    // text area look like a multi-line label.
    JLabel oTestLabel = new JLabel("TEST");
    edMessage.setFont(oTestLabel.getFont());
    edMessage.setBackground(getBackground());
  }

  JPanel paMain = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel paSouth = new JPanel();
  JPanel paCenter = new JPanel();
  JButton pbBack = new FancyButton(100);
  JButton pbMakeObsolete = new FancyButton(100);
  /** Did they or did they not confirm making the item obsolete */
  private boolean mbMakeObsolete = false;
  /** Confirmation message shown to the user */
  JTextArea edMessage = new JTextArea();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();

  /**
   * Confirm the make-obsolete operation
   * 
   * @param sMessage - confirmation message to display
   * @return true for make obsolete confirmed, false for back/cancel
   */
  public static boolean confirm(String sMessage) {
    // The title is read before this constructor runs internationalize, so it holds the translation
    // stored by an earlier dialog, or the initial English text on the first call.
    ConfirmObsoleteDialog oDialog = new ConfirmObsoleteDialog(
        CRMControl.getCRMFrame(), msMakeProfileObsolete, true);
    // Set after construction because internationalize fills edMessage with a default translated
    // text during jbInit.
    oDialog.edMessage.setText(sMessage);
    moLogger.debug("pref height = " + oDialog.edMessage.getPreferredSize().getHeight());

    // A fixed size replaces the packed size from the constructor.
    oDialog.setSize(400, 140);

    // centre on screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = oDialog.getSize();
    // Clamping keeps the centring offsets from going negative; for example a 400 by 140 dialog on
    // a 1024 by 768 screen lands at 312, 314.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    oDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    // Being modal, this call returns only once the dialog is hidden; closing the window instead of
    // pressing a button leaves mbMakeObsolete false.
    oDialog.setVisible(true);
    moLogger.debug(oDialog.getWidth() + " x " + oDialog.getHeight());
    return oDialog.mbMakeObsolete;
  }

  void pbMakeObsolete_actionPerformed(ActionEvent e) {
    // Hiding the dialog releases the blocked setVisible call in confirm, which then reads this
    // flag.
    mbMakeObsolete = true;
    this.setVisible(false);
  }

  void pbBack_actionPerformed(ActionEvent e) {
    mbMakeObsolete = false;
    this.setVisible(false);
  }

  /**
   * @see com.ralbera.i18n.TranslationObserver#languageSet(java.lang.String)
   */
  public void languageSet(String sLanguageCode) {
    internationalize();
  }

  /**
   * shortcut on calling the translation method
   * 
   * @param sIdentifier - the text to translate
   * 
   * @return the translated text
   */
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /**
   * Update the internationalized items
   */
  private void internationalize() {
    pbBack.setText(translate("LAB0029"));
    pbMakeObsolete.setText(translate("LAB0636"));
    edMessage.setText(translate("LAB0637"));
    // Static and shared by all instances; the next confirm call uses it as its title.
    msMakeProfileObsolete = this.translate("LAB0638");
  }

  private static String msMakeProfileObsolete = "Make Profile Category obsolete?";
  /** Generic logger */
  private static final Logger moLogger = Logger.getLogger(ConfirmObsoleteDialog.class);
}
