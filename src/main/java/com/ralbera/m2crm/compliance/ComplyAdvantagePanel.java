package com.ralbera.m2crm.compliance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.util.BrowserLauncher;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The Comply Advantage tab of the compliance screen: opens the company's Comply Advantage
 * screening portal, whose address the supervisor keeps in the company setting COMPLYADV. Other
 * portal tabs (MercuryPanel) are this panel with their own setting and texts.
 */
public class ComplyAdvantagePanel extends JPanel implements TranslationObserver
{
    private static final Logger moLogger = Logger.getLogger(ComplyAdvantagePanel.class);

    /**
     * Code of the company system setting whose text is the address of the service's portal.
     */
    private final String msSettingCode;

    /** Translator keys of the title and the explanation shown above the button. */
    private final String msTitleKey;
    private final String msInfoKey;

    private JLabel laTitle = new JLabel();
    private JLabel laInfo = new JLabel();
    private FancyButton pbOpen = new FancyButton(150);

    /**
     * The Comply Advantage tab: its setting code and the translator keys of its title and
     * explanation.
     */
    public ComplyAdvantagePanel()
    {
        this("COMPLYADV", "LAB2626", "LAB2627");
    }

    /**
     * Subclasses pass their own setting code and title and explanation keys; the button text is
     * shared by all.
     */
    protected ComplyAdvantagePanel(String sSettingCode, String sTitleKey, String sInfoKey)
    {
        msSettingCode = sSettingCode;
        msTitleKey = sTitleKey;
        msInfoKey = sInfoKey;
        try
        {
            // The panel registers for language changes only after its components are built; if
            // building fails, the error is logged and the panel stays unregistered.
            jbInit();
            Translator.addObserver(this);
        }
        catch (Exception ex)
        {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception
    {
        setLayout(new GridBagLayout());
        setBackground(Color.white);
        laTitle.setFont(laTitle.getFont().deriveFont(14f));
        pbOpen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openPortal();
            }
        });
        // Each row takes the full width but is anchored at the left, so each component keeps its
        // own size.
        add(laTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        add(laInfo, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        // Only the button row has vertical weight, so spare height goes below it and the rows stay
        // at the top.
        add(pbOpen, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        // Sets the first texts; languageSet sets them again on every language change.
        internationalize();
    }

    /**
     * Opens the portal at the address the company keeps in the system setting; tells the user
     * when the company has not set one.
     */
    private void openPortal()
    {
        SystemSetting oSetting = CRMControl.getDataSource().getSystemSettingByCode(msSettingCode);
        // A missing setting and a blank text both count as no address.
        String sAddress = oSetting == null ? null : oSetting.getText();
        if (sAddress == null || sAddress.trim().length() == 0)
        {
            CRMControl.getCRMFrame().handleError(translate("LAB2629"));
            return;
        }
        try
        {
            BrowserLauncher.browse(sAddress.trim());
        }
        catch (Exception e)
        {
            // A failure to open is logged and shown to the user with its message; it is not
            // thrown.
            moLogger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError(translate("LAB2630") + " " + e.getMessage());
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
        laTitle.setText(translate(msTitleKey));
        laInfo.setText(translate(msInfoKey));
        pbOpen.setText(translate("LAB2628"));
    }
}
