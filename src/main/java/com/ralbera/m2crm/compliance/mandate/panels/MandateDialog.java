package com.ralbera.m2crm.compliance.mandate.panels;

import com.ralbera.controller.compliance.MandateClientAdviceGroupBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.compliance.mandate.MandateAllocationTableModel;
import com.ralbera.m2crm.compliance.mandate.presenters.MandateAllocationPresenter;
import com.ralbera.m2crm.compliance.mandate.presenters.MandatePresenter;
import com.ralbera.m2crm.compliance.mandate.views.MandateAllocationView;
import com.ralbera.m2crm.compliance.mandate.views.MandateView;
import com.ralbera.m2crm.compliance.profile.KYCMandateTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * The mandate editor of a client: one tab per mandate of the client (in add mode a first tab for a
 * new mandate, in update mode a last tab for the advice cover mandate), the allocation panel of
 * the selected asset allocation mandate or the advice groups of the advice cover mandate, and the
 * buttons to add, save, reject the changes to and delete a mandate.
 */
public class MandateDialog extends JDialog implements MandateView {

    private static final Logger logger = Logger.getLogger(MandateDialog.class);

    private static final String ADVICE_COVER_MANDATE = "Advice Cover Mandate";
    private static final String NEW_MANDATE = "New Mandate";
    private static final String ALLOCATION_CARD = "allocation";
    private static final String ADVICE_CARD = "advice";

    private final Client client;
    private final boolean update;
    private MandatePresenter presenter;

    private JPanel paNorth = new JPanel(new BorderLayout());
    private JPanel paType = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JLabel laMandateType = new JLabel("Mandate Type");
    private JComboBox cbMandateType = new JComboBox();
    private DraggableTabSheetPanel tsMandates = new DraggableTabSheetPanel();
    private JPanel paCards = new JPanel(new CardLayout());
    private MandateAllocationPanel paAllocation;
    private KYCMandateTableModel adviceTableModel;
    private JTable tbAdviceGroups = new JTable();
    private JPanel paSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private JLabel laLoading = new JLabel();
    private FancyButton pbAdd = new FancyButton(100);
    private FancyButton pbDelete = new FancyButton(100);
    private FancyButton pbReject = new FancyButton(100);
    private FancyButton pbSave = new FancyButton(100);
    private FancyButton pbClose = new FancyButton(100);

    public MandateDialog(Frame parent, boolean modal, Client client, boolean update) {
        super(parent, modal);
        this.client = client;
        this.update = update;
        // Must be created before initComponents, which adds this panel to the card panel.
        paAllocation = new MandateAllocationPanel(this, client);
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setTitle("Client Mandates - " + (client == null ? "" : client.getName()));
        getContentPane().setLayout(new BorderLayout());

        cbMandateType.addItem(ADVICE_COVER_MANDATE);
        cbMandateType.addItem("Asset Allocation Mandate");
        // Set before the listener is attached, so no card switch fires here. The allocation card
        // is the first one added, so it shows at start.
        cbMandateType.setSelectedIndex(1);
        cbMandateType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Index 0 is the advice cover mandate. The order of the combo items must match the
                // cards chosen here and in setIndexMandateTypeCb.
                showCard(cbMandateType.getSelectedIndex() == 0 ? ADVICE_CARD : ALLOCATION_CARD);
            }
        });
        paType.add(laMandateType);
        paType.add(cbMandateType);

        tsMandates.setIncludeCreateNewTab(false);
        tsMandates.setShowTabDelete(false);
        tsMandates.setPreferredSize(new Dimension(790, 30));
        paNorth.add(paType, BorderLayout.NORTH);
        paNorth.add(tsMandates, BorderLayout.CENTER);

        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        adviceTableModel = new KYCMandateTableModel(rpcClient);
        tbAdviceGroups.setModel(adviceTableModel);
        tbAdviceGroups.setShowGrid(false);
        JScrollPane spAdviceGroups = new JScrollPane(tbAdviceGroups);
        spAdviceGroups.getViewport().setBackground(Color.white);
        paCards.add(paAllocation, ALLOCATION_CARD);
        paCards.add(spAdviceGroups, ADVICE_CARD);

        laLoading.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/loading-blank.gif")));
        pbAdd.setText("Add");
        pbDelete.setText("Delete");
        pbReject.setText("Reject");
        pbSave.setText("Save");
        pbClose.setText("Close");
        // Adding a mandate is offered only in update mode.
        pbAdd.setVisible(update);
        // Delete stays hidden until setDeleteVisible shows it.
        pbDelete.setVisible(false);
        pbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMandate();
            }
        });
        pbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This only marks the selected tab as deleted. The presenter, registered in
                // setTabListeners, follows the deletion.
                tsMandates.setDeletedTab(tsMandates.getSelectedTab());
            }
        });
        pbReject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // setPresenter must have been called before any button is used.
                presenter.rejectMandate();
                // After a reject, Save and Reject stay disabled until enableButtons or
                // enableRejectBtn turns them back on.
                enableButtons(false);
            }
        });
        pbSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The client must not be null here or in init, even though the title allows a null
                // client.
                presenter.saveMandate(client.getCRMUIDAsLong());
            }
        });
        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        paSouth.add(laLoading);
        paSouth.add(pbAdd);
        paSouth.add(pbDelete);
        paSouth.add(pbReject);
        paSouth.add(pbSave);
        paSouth.add(pbClose);

        getContentPane().add(paNorth, BorderLayout.NORTH);
        getContentPane().add(paCards, BorderLayout.CENTER);
        getContentPane().add(paSouth, BorderLayout.SOUTH);
    }

    public void setPresenter(MandatePresenter presenter) {
        this.presenter = presenter;
    }

    public MandatePresenter getPresenter() {
        return presenter;
    }

    /**
     * The presenter follows the selection, deletion and moves of the mandate tabs.
     */
    public void setTabListeners() {
        // Call after setPresenter, because the presenter held at this moment is the one
        // registered.
        tsMandates.addTabSheetListener(presenter);
    }

    /**
     * Sets up the allocation panel with its presenter and loads the client's mandates and advice
     * cover.
     */
    public void init() {
        // The allocation presenter is linked to both the panel and the mandate presenter before
        // the panel is set up and the mandates are loaded.
        MandateAllocationPresenter allocationPresenter = new MandateAllocationPresenter();
        paAllocation.setPresenter(allocationPresenter);
        presenter.setMandateAllocationPresenter(allocationPresenter);
        paAllocation.initPanel(update);
        presenter.loadMandate(client.getCRMUIDAsLong(), update, false);
        loadAdviceCover();
    }

    // The advice groups of the client's advice cover mandate.
    private void loadAdviceCover() {
        try {
            // On failure the error is only logged and the advice table keeps what it showed
            // before.
            MandateClientBean mandate = WebServiceClientFactory.getAdvisorClient().getClientMandateAdvice(client.getCRMUIDAsLong());
            if (mandate != null && mandate.getAdviceGroups() != null) {
                adviceTableModel.setData(Arrays.<MandateClientAdviceGroupBean>asList(mandate.getAdviceGroups()));
            } else {
                // A client with no advice cover mandate, or one without groups, gets an empty
                // table.
                adviceTableModel.clear();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    // In update mode a tab for a new mandate is added after the client's mandates.
    private void addMandate() {
        addNewMandateTab(NEW_MANDATE);
        // A new tab is always an asset allocation mandate. Passing 0 to setFixedMandateType leaves
        // the type combo enabled.
        setIndexMandateTypeCb(1);
        setFixedMandateType(0);
        paAllocation.initNewTabInUpdate();
        // Add stays disabled so only one new mandate tab can exist at a time.
        enableAddButton(false);
    }

    private void showCard(String card) {
        ((CardLayout) paCards.getLayout()).show(paCards, card);
    }

    public MandateAllocationView getMandateAllocationView() {
        return paAllocation;
    }

    public MandateAllocationTableModel getMandateAllocationTableModel() {
        return paAllocation.getMandateAllocationTableModel();
    }

    public void displayMessage(String message, String detail) {
        // The detail goes on a second line only when it has non-blank text.
        String text = (detail == null || detail.trim().length() == 0) ? message : message + "\n" + detail;
        JOptionPane.showMessageDialog(this, text);
    }

    public boolean displayYesNoMessage(String title, String message, String noOption, String yesOption) {
        Object[] options = new Object[] {noOption, yesOption};
        // Options are ordered no, yes, with no as the default. Only the yes button returns true;
        // closing the dialog returns -1, which counts as no.
        int answer = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return answer == 1;
    }

    public int getSelectedMandateTab() {
        return tsMandates.getSelectedTab();
    }

    public int getMandatesTabNum() {
        return tsMandates.getTabNum();
    }

    public void setSelectedTabNoEvent(int tab) {
        tsMandates.setSelectedTabNoEvent(tab);
        // The allocation panel is told of the tab directly, because no tab event is fired.
        paAllocation.setTab(tab);
    }

    public void clearTabs(boolean bAddNewMandateTab) {
        // In add mode the new mandate tab is the first one and is selected.
        tsMandates.reset();
        if (bAddNewMandateTab) {
            tsMandates.addTabSheet(NEW_MANDATE);
        }
        setSelectedTabNoEvent(0);
    }

    public void addNewMandateTab(String name) {
        tsMandates.addTabSheet(name);
    }

    public void setTabName(String name) {
        if (tsMandates.getSelectedTab() >= 0 && tsMandates.getSelectedTab() < tsMandates.getTabNum()) {
            // Renames the selected tab only; an empty name shows as New Mandate.
            tsMandates.setTabName(name.length() == 0 ? NEW_MANDATE : name);
        }
    }

    public void selectMandate(String name, int tab) {
        // An out-of-range tab leaves the selection as it was.
        if (tab >= 0 && tab < tsMandates.getTabNum()) {
            setSelectedTabNoEvent(tab);
        }
        // The advice cover mandate switches the type to index 0 and hides Delete. Any other
        // mandate only shows the allocation card, and the combo keeps its index.
        if (ADVICE_COVER_MANDATE.equals(name)) {
            setIndexMandateTypeCb(0);
            setDeleteVisible(false);
        } else {
            showCard(ALLOCATION_CARD);
        }
    }

    public void setIndexMandateTypeCb(int index) {
        cbMandateType.setSelectedIndex(index);
        showCard(index == 0 ? ADVICE_CARD : ALLOCATION_CARD);
    }

    public void setFixedMandateType(int fixed) {
        // 0 leaves the type free to change; any other value locks it.
        cbMandateType.setEnabled(fixed == 0);
    }

    public void enableButtons(boolean enable) {
        pbSave.setEnabled(enable);
        pbReject.setEnabled(enable);
    }

    public void enableAddButton(boolean enable) {
        pbAdd.setEnabled(enable);
    }

    public void enableRejectBtn(boolean enable) {
        pbReject.setEnabled(enable);
    }

    public void setDeleteVisible(boolean visible) {
        pbDelete.setVisible(visible);
    }

    public JLabel getLoadingLabel() {
        return laLoading;
    }
}
