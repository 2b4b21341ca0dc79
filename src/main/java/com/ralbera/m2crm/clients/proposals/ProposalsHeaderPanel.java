package com.ralbera.m2crm.clients.proposals;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.User;
import com.ralbera.proposals.domain.ProposalBean;
import com.ralbera.proposals.init.ProposalsSession;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Header of the Proposals screen: starts a new proposal, picks one of the recent proposals
 * (fetching older ones on request), chooses the valuation currency and shows the progress image
 * while the controller works.
 */
public class ProposalsHeaderPanel extends JPanel {

    private FancyButton pbNewProposal = new FancyButton(120);
    private JLabel laRecent = new JLabel();
    private JComboBox cbRecent = new JComboBox();
    private FancyButton pbMore = new FancyButton(80);
    private JLabel laCurrency = new JLabel();
    private JComboBox cbCurrency = new JComboBox();
    private JLabel laProgress = new JLabel();
    private final ImageIcon loadingImage;

    /**
     * Set while the combos are filled or selected in code, so their action handlers ignore the
     * events this raises.
     */
    private boolean settingCombos = false;

    public ProposalsHeaderPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 8, 5));
        loadingImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
        initGUI();
    }

    private void initGUI() {
        setBackground(Color.white);
        pbNewProposal.setText(Translator.translate("LAB0143"));
        laRecent.setText(Translator.translate("LAB1785"));
        pbMore.setText(Translator.translate("LAB1786"));
        laCurrency.setText(Translator.translate("LAB0067"));
        laProgress.setText(" ");
        cbRecent.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

        pbNewProposal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ProposalController.getInstance().startNewProposalWizard();
            }
        });
        pbMore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ProposalController.getInstance().loadRecentProposals();
            }
        });
        cbRecent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbRecent_actionPerformed();
            }
        });
        cbCurrency.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbCurrency_actionPerformed();
            }
        });

        add(pbNewProposal);
        add(laRecent);
        add(cbRecent);
        add(pbMore);
        add(laCurrency);
        add(cbCurrency);
        add(laProgress);
        setEditable(false);
    }

    void cbRecent_actionPerformed() {
        if (!settingCombos) {
            ProposalBean proposal = (ProposalBean) cbRecent.getSelectedItem();
            if (proposal != null && proposal != ProposalController.getInstance().getCurrentProposal()) {
                ProposalController.getInstance().selectProposal(proposal);
            }
        }
    }

    void cbCurrency_actionPerformed() {
        if (!settingCombos) {
            Currency currency = (Currency) cbCurrency.getSelectedItem();
            if (currency != null) {
                ProposalController.getInstance().changeValuationCurrency(currency.getCode());
            }
        }
    }

    /**
     * Fills the currency list, selecting the user's default currency, and the recent proposals.
     */
    public void initialise() {
        runOnEventThread(new Runnable() {
            public void run() {
                settingCombos = true;
                try {
                    cbCurrency.removeAllItems();
                    List currencies = CRMControl.getDataSource().getCurrencies();
                    for (int i = 0; i < currencies.size(); i++) {
                        cbCurrency.addItem(currencies.get(i));
                    }
                    User user = CRMControl.getDataSource().getUser();
                    if (user.getDefaultCurrency() != null) {
                        selectCurrency(user.getDefaultCurrency().getCode());
                    }
                } finally {
                    settingCombos = false;
                }
                fillRecentProposals();
            }
        });
    }

    /**
     * The valuation currency chosen in the header.
     */
    public Currency getSelectedCurrency() {
        return (Currency) cbCurrency.getSelectedItem();
    }

    /**
     * Shows the current proposal's valuation currency.
     */
    public void setSelectedCurrency() {
        runOnEventThread(new Runnable() {
            public void run() {
                ProposalBean proposal = ProposalController.getInstance().getCurrentProposal();
                if (proposal != null && proposal.getValuationCurrency() != null) {
                    settingCombos = true;
                    try {
                        selectCurrency(proposal.getValuationCurrency());
                    } finally {
                        settingCombos = false;
                    }
                }
            }
        });
    }

    private void selectCurrency(String code) {
        for (int i = 0; i < cbCurrency.getItemCount(); i++) {
            Currency currency = (Currency) cbCurrency.getItemAt(i);
            if (currency.getCode().equals(code)) {
                cbCurrency.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * The currency can be changed only while a proposal is open.
     */
    public void setEditable(final boolean editable) {
        runOnEventThread(new Runnable() {
            public void run() {
                cbCurrency.setEnabled(editable);
            }
        });
    }

    public void showProgress() {
        laProgress.setIcon(loadingImage);
    }

    public void hideProgress() {
        laProgress.setIcon(null);
    }

    /**
     * Adds a proposal just created to the list and selects it.
     */
    public void addRecentProposal(final ProposalBean proposal) {
        runOnEventThread(new Runnable() {
            public void run() {
                fillRecentProposals();
                selectInCombo(proposal);
            }
        });
    }

    /**
     * Selects the proposal in the list, or clears the selection for null.
     */
    public void selectRecentProposal(final ProposalBean proposal) {
        runOnEventThread(new Runnable() {
            public void run() {
                selectInCombo(proposal);
            }
        });
    }

    /**
     * Refills the list from the session's proposals, keeping the current proposal selected.
     */
    public void setRecentProposals() {
        runOnEventThread(new Runnable() {
            public void run() {
                fillRecentProposals();
            }
        });
    }

    /**
     * Called after a save. A saved proposal that is a new copy of an existing one replaces that
     * one in the list and is selected; otherwise the list is only redrawn with the new details.
     */
    public void updateRecentCombo(final ProposalBean savedProposal) {
        // The controller replaces its current proposal right after this call, so the one saved
        // from is taken now.
        final ProposalBean oldProposal = ProposalController.getInstance().getCurrentProposal();
        runOnEventThread(new Runnable() {
            public void run() {
                ProposalsSession session = ProposalController.getInstance().getSession();
                if (savedProposal != null) {
                    session.getProposals().remove(oldProposal);
                    if (!session.getProposals().contains(savedProposal)) {
                        session.getProposals().add(savedProposal);
                    }
                    fillRecentProposals();
                    selectInCombo(savedProposal);
                } else {
                    fillRecentProposals();
                }
            }
        });
    }

    private void fillRecentProposals() {
        ProposalsSession session = ProposalController.getInstance().getSession();
        if (session == null) {
            return;
        }
        settingCombos = true;
        try {
            session.sortRecentProposals();
            cbRecent.removeAllItems();
            for (ProposalBean proposal : session.getProposals()) {
                cbRecent.addItem(proposal);
            }
            cbRecent.setSelectedItem(ProposalController.getInstance().getCurrentProposal());
            pbMore.setEnabled(session.getProposals().size() < session.getProposalsCount());
        } finally {
            settingCombos = false;
        }
        cbRecent.repaint();
    }

    private void selectInCombo(ProposalBean proposal) {
        settingCombos = true;
        try {
            if (proposal == null) {
                cbRecent.setSelectedIndex(-1);
            } else {
                cbRecent.setSelectedItem(proposal);
            }
        } finally {
            settingCombos = false;
        }
    }

    /**
     * The controller calls the header from its background tasks; the widgets are changed on the
     * event thread only.
     */
    private void runOnEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
