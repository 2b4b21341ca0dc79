/*
 * Builds a white "Pay To" panel whose tabbed pane holds five payment-method tab panels, each given
 * a back-reference to this panel so it can reach the presenter through the parent view. Callers
 * choose which tabs appear with showTabs, select a tab by payment method type, read the selection
 * back as an index or a type, and switch editing on or off across all tabs. Every lookup by type
 * casts each tab component to PaymentPanel and compares its getPaymentMethodType, so each
 * component placed in the pane must implement PaymentPanel.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;
import com.ralbera.m2crm.instructions.view.PayToView;
import com.ralbera.m2crm.instructions.view.PaymentPanel;
import com.ralbera.m2crm.instructions.view.impl.PayToViewImpl;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class PayToComponentPanel extends JPanel {
    /**
     * Used only by setActiveTabType, to warn when no shown tab matches the requested type.
     */
    private static final Logger logger = Logger.getLogger(PayToComponentPanel.class);
    /**
     * Assigned in the constructor after initComponents; getPresenter reads through it on every
     * call rather than caching a presenter.
     */
    private PayToView parentView;
    private BPayTabPanel bPayTabPanel1;
    private BankACTabPanel bankACTabPanel1;
    private BSBPlatformTabPanel bsbPlatformTabPanel1;
    private BSBIntTabPanel intBSBTabPanel1;
    private JLabel laPayTo;
    private JPanel paPayTo;
    private RegisteredBSBTabPanel registeredBSBTabPanel1;
    private JTabbedPane tpPayTo;

    /**
     * Creates new form PayToComponentPanel
     */
    public PayToComponentPanel(PayToViewImpl payToView) {
        // Must come first: the tab panel fields are created inside initComponents, so the
        // setPayToComponentPanel calls below would dereference null fields if the order were
        // swapped.
        initComponents();

        parentView = payToView;
        bankACTabPanel1.setPayToComponentPanel(this);
        bPayTabPanel1.setPayToComponentPanel(this);
        intBSBTabPanel1.setPayToComponentPanel(this);
        bsbPlatformTabPanel1.setPayToComponentPanel(this);
        registeredBSBTabPanel1.setPayToComponentPanel(this);
    }
    
    public PayToPresenter getPresenter() {
        return parentView.getPresenter();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        paPayTo = new JPanel();
        tpPayTo = new JTabbedPane();
        bankACTabPanel1 = new BankACTabPanel();
        bPayTabPanel1 = new BPayTabPanel();
        intBSBTabPanel1 = new BSBIntTabPanel();
        bsbPlatformTabPanel1 = new BSBPlatformTabPanel();
        registeredBSBTabPanel1 = new RegisteredBSBTabPanel();
        laPayTo = new JLabel();

        paPayTo.setBackground(new Color(255, 255, 255));

        // The listener forwards to tpPayToStateChanged, which only casts the event source and
        // changes no state.
        tpPayTo.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tpPayToStateChanged(evt);
            }
        });
        // Initial tab order is Bank A/C, BPay, Client - Internal, Client - Platform, Registered
        // BSB (indices 0 to 4) until showTabs rebuilds the pane.
        tpPayTo.addTab("Bank A/C", bankACTabPanel1);

        bPayTabPanel1.setBackground(new Color(255, 255, 255));
        tpPayTo.addTab("BPay", bPayTabPanel1);
        tpPayTo.addTab("Client - Internal", intBSBTabPanel1);
        tpPayTo.addTab("Client - Platform", bsbPlatformTabPanel1);
        tpPayTo.addTab("Registered BSB", registeredBSBTabPanel1);

        laPayTo.setText("Pay To");

        GroupLayout paPayToLayout = new GroupLayout(paPayTo);
        paPayTo.setLayout(paPayToLayout);
        // Horizontally the label is fixed at 44 px, and the tab pane starts at its preferred width
        // (366 px) but may grow up to Short.MAX_VALUE, followed by a fixed 16 px gap.
        paPayToLayout.setHorizontalGroup(
            paPayToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paPayToLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laPayTo, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tpPayTo, GroupLayout.PREFERRED_SIZE, 366, Short.MAX_VALUE)
                .addGap(16, 16, 16))
        );
        // Vertically the label and tab pane are top-aligned side by side; the tab pane is fixed at
        // 171 px, and the trailing container gap absorbs extra height.
        paPayToLayout.setVerticalGroup(
            paPayToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paPayToLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paPayToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laPayTo)
                    .addComponent(tpPayTo, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tpPayTo.getAccessibleContext().setAccessibleName("Registered BSB");

        // The outer layout holds only paPayTo, so this panel's size follows the inner panel's
        // preferred size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paPayTo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paPayTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }

private void tpPayToStateChanged(ChangeEvent evt) {
    if (evt.getSource() instanceof JTabbedPane) {
        JTabbedPane pane = (JTabbedPane)evt.getSource();
    }
}

public BPayTabPanel getBPayTabPanel() {
    return bPayTabPanel1;
}

/**
 * Only the field changes; the pane keeps the previously added component until the next showTabs
 * call adds tabs from the fields.
 */
public void setBPayTabPanel(BPayTabPanel bPayTabPanel) {
    this.bPayTabPanel1 = bPayTabPanel;
}

public BankACTabPanel getBankACTabPanel() {
    return bankACTabPanel1;
}

public void setBankACTabPanel(BankACTabPanel bankACTabPanel) {
    this.bankACTabPanel1 = bankACTabPanel;
}

public BSBIntTabPanel getBSBIntTabPanel() {
    return intBSBTabPanel1;
}

public void setBankACTabPanel(BSBIntTabPanel intBSBTabPanel) {
    this.intBSBTabPanel1 = intBSBTabPanel;
}

public BSBPlatformTabPanel getBSBPlatformTabPanel() {
    return bsbPlatformTabPanel1;
}

public RegisteredBSBTabPanel getRegisteredBSBTabPanel() {
    return registeredBSBTabPanel1;
}

/**
 * The index is relative to the tabs currently shown, so its meaning depends on the order passed to
 * showTabs; JTabbedPane returns -1 when the pane is empty.
 */
public int getSelectedTabId() {
    return tpPayTo.getSelectedIndex();
}

/**
 * Linear scan that stops at the first tab whose type matches; for example, after showTabs([AUBPAY,
 * AUBSB]), passing AUBSB selects index 1. If no tab matches, the selection is left unchanged and a
 * warning is logged.
 */
public void setActiveTabType(PaymentMethodType tabType) {
    int totalTabs = tpPayTo.getTabCount();
    boolean isTabSelected = false;
    for (int i = 0; i < totalTabs; i++) {
        PaymentPanel paymentPanel = (PaymentPanel)tpPayTo.getComponentAt(i);
        if (paymentPanel.getPaymentMethodType().equals(tabType)) {
            tpPayTo.setSelectedIndex(i);
            isTabSelected = true;
            break;
        }
    }
    
    if (!isTabSelected) {
        logger.warn("Tab with PaymentMethodType: " + tabType + " is not found on Pay To panel");
    }
    
}

/**
 * Disabling the tab pane blocks switching tabs, while each panel's own setEditable handles its
 * fields; all five panels are updated, including any not currently shown in the pane.
 */
public void setEditable(boolean editable) {
    tpPayTo.setEnabled(editable);
    bPayTabPanel1.setEditable(editable);
    bankACTabPanel1.setEditable(editable);
    intBSBTabPanel1.setEditable(editable);
    bsbPlatformTabPanel1.setEditable(editable);
    registeredBSBTabPanel1.setEditable(editable);

}

/**
 * Rebuilds the pane from scratch in the order of the list, so tab indices follow that order; any
 * type outside the five handled here adds nothing, and an empty list leaves the pane with no tabs.
 */
public void showTabs(List<PaymentMethodType> tabsToShow) {
        tpPayTo.removeAll();
        for (PaymentMethodType type : tabsToShow) {
           if (AdvisorComponentLiterals.PaymentMethodType.AUBSB.equals(type)) {
               tpPayTo.addTab("Bank A/C", bankACTabPanel1);
           } else if (AdvisorComponentLiterals.PaymentMethodType.AUBPAY.equals(type)) {
               tpPayTo.addTab("BPay", bPayTabPanel1);
           } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(type)) {
               tpPayTo.addTab("Client - Internal", intBSBTabPanel1);
           } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(type)) {
               tpPayTo.addTab("Client - Platform", bsbPlatformTabPanel1);
           } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBREG.equals(type)) {
               tpPayTo.addTab("Registered BSB", registeredBSBTabPanel1);
           }
        }
        // Makes the layout recompute after the set of tabs has changed.
        tpPayTo.revalidate();
    }

    /**
     * Only tabs currently in the pane count, so a type dropped by the last showTabs call gives
     * false even though its panel still exists.
     */
    public boolean isTabVisible(PaymentMethodType type) {
        for (int i = 0; i < tpPayTo.getTabCount(); i++) {
            // Returns true when a tab currently shown has the given payment method type.
            Component tab = tpPayTo.getComponentAt(i);
            if (((PaymentPanel) tab).getPaymentMethodType().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards to the presenter reached through parentView.
     */
    public void enableSubmitButton(boolean enable) {
        getPresenter().enableSubmitButton(enable);
    }

    /**
     * Calls init on the internal-client and platform-client tab panels only.
     */
    public void init() {
        intBSBTabPanel1.init();
        bsbPlatformTabPanel1.init();
    }
    
    /**
     * Returns null when no tab is selected, for example after showTabs was given an empty list.
     */
    public PaymentMethodType getSelectedTabType() {
        PaymentPanel paymentPanel = (PaymentPanel) tpPayTo.getSelectedComponent();
        if (paymentPanel == null)
            return null;
        else
            return paymentPanel.getPaymentMethodType();
    }

}
