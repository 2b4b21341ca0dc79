/*
 * Hosts a client search in a tab strip above a card-layout panel, where each tab's external index
 * string is also the name of the card it shows. init or initExisting adds the search criteria tab
 * and its panel. addResult later decorates the result rows and adds result tabs with their cards,
 * with separate sets for dynamic lists, fixed lists and unsaved searches. The tab sheet calls back
 * through the listener methods, which keep the visible card in step with selection, deletion and
 * moves. searchTab tracks where the criteria tab sits so that tab cannot be deleted, and a
 * ClientSearchPresenter built in the constructor works through this panel.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetListener;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetPanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ClientEntityListMaintenancePanel extends JPanel implements DraggableTabSheetListener {

    /**
     * Created once in the constructor, then handed to the criteria panel and, through setCriteria,
     * told which saved list is being reopened.
     */
    private final ClientSearchPresenter searchPresenter;
    /**
     * Index of the search criteria tab; it starts at 0 because init and initExisting add that tab
     * first, and tabSwapped and notifyTabDeleted shift it as other tabs move or vanish.
     */
    private int searchTab = 0;

    /**
     * Stays null when initExisting opens a fixed list, so showFixList uses it to tell the two
     * layouts apart, and the methods that delegate to it need one of the init methods to have
     * created it.
     */
    private ClientAdvancedSearchPanel searchPanel;

    /**
     * One list handed to every result panel created in addResult and filled through
     * addResultChangeListener.
     */
    private List<SearchResultChangeListener> resultChangeListenerList = new ArrayList<SearchResultChangeListener>();

    /**
     * Creates new form ClientEntityListMaintenancePanel
     */
    public ClientEntityListMaintenancePanel() {
        // Components must exist before the presenter is given this panel and before the tab sheet
        // can take this panel as its listener.
        initComponents();
        searchPresenter = new ClientSearchPresenter(this);
        tsSearchTab.addTabSheetListener(this);
    }

    /**
     * Used for a new search: one criteria tab whose panel is registered as the card for that tab's
     * name.
     */
    public void init(AdvancedSearchDialog containerParent) {
        tsSearchTab.addTabSheet("Search Criteria");
        tsSearchTab.setSelectHighlight(true);
        final CardLayout carddeck = (CardLayout) paContent.getLayout();
        searchPanel = new ClientAdvancedSearchPanel(searchPresenter, containerParent);
        searchPanel.initSearchFields();
        searchPanel.setName(tsSearchTab.getExternalIndex(0));
        paContent.add(searchPanel, tsSearchTab.getExternalIndex(0));
        // With a single tab, getTabNum() - 1 is 0, so this shows the criteria card.
        carddeck.show(paContent, tsSearchTab.getExternalIndex(tsSearchTab.getTabNum() - 1));
        tsSearchTab.setSelectedTab(0);
    }

    /**
     * Reopens a saved list: the criteria tab is added only when there is no list or the list is
     * dynamic, so a fixed list gets no criteria tab and searchPanel stays null.
     */
    public void initExisting(AdvancedSearchDialog containerParent, EntityListBean searchCriteria) {
        if (searchCriteria == null || searchCriteria.getType() == AdvisorLiterals.SearchStatus.Dynamic.value()) {
            tsSearchTab.addTabSheet("Search Criteria");
            searchPanel = new ClientAdvancedSearchPanel(searchPresenter, containerParent);
            searchPanel.initSearchFields();
            searchPanel.setName(tsSearchTab.getExternalIndex(0));
            paContent.add(searchPanel, tsSearchTab.getExternalIndex(0));
        }

        // Called even when searchCriteria is null, so the presenter always learns which list, if
        // any, is open.
        searchPresenter.setCriteria(searchCriteria);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paContent = new JPanel();
        tsSearchTab = new DraggableTabSheetPanel();
        laClose = new JLabel();

        setBackground(new Color(255, 255, 255));

        paContent.setBackground(new Color(255, 255, 255));
        paContent.setLayout(new CardLayout());

        tsSearchTab.setEnableDragging(false);
        tsSearchTab.setEnableScrolling(false);
        tsSearchTab.setShowTabDelete(false);

        GroupLayout tsSearchTabLayout = new GroupLayout(tsSearchTab);
        tsSearchTab.setLayout(tsSearchTabLayout);
        tsSearchTabLayout.setHorizontalGroup(
            tsSearchTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        tsSearchTabLayout.setVerticalGroup(
            tsSearchTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        laClose.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laClose.setHorizontalAlignment(SwingConstants.RIGHT);
        laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the close label closes the whole enclosing dialog through close().
        laClose.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        // The content card area is fixed at 1060 by 491, with the tab strip above it stretching to
        // fill the row to the left of the close label.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(paContent, GroupLayout.PREFERRED_SIZE, 1060, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tsSearchTab, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(14, 14, 14)
                        .addComponent(laClose))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(tsSearchTab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(laClose))
                .addGap(0, 0, 0)
                .addComponent(paContent, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void laCloseMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked
        close();
    }//GEN-LAST:event_laCloseMouseClicked

    /**
     * Decorates each row in place, then adds the tabs and cards for the results; a null resultList
     * leaves the panel unchanged.
     */
    public void addResult(CrmEntitySearchRequestBean request, List<CrmEntitySearchResultBean> resultList, String resultName, EntityListBean searchCriteria) {

        if (resultList != null) {

            final CardLayout carddeck = (CardLayout) paContent.getLayout();

            // Rows are banded by owner: evenRow flips whenever the owner id changes, so owner ids
            // 5, 5, 7, 9 give true, true, false, true. A first owner id of 0 matches the starting
            // value and does not flip.
            long lastEntityId = 0;
            boolean evenRow = false;
            for (CrmEntitySearchResultBean bean : resultList) {
                // Reference codes are replaced by their display text through getRefItem, and the
                // status code by its status detail.
                bean.setBranchOffice(getRefItem("BRANCHOFFICE", bean.getBranchOffice()));
                bean.setDepartment(getRefItem("DEPARTMENT", bean.getDepartment()));
                bean.setLegalType(getRefItem("CLIENTTYPE", bean.getLegalType()));
                bean.setEntityStatus(AdvisorLiterals.ClientStatus.getByCode(bean.getEntityStatus()).statusdetail());

                if (lastEntityId != bean.getOwnerId()) {
                    lastEntityId = bean.getOwnerId();
                    evenRow = !evenRow;
                }

                bean.setEvenRow(evenRow);
            }

            if (searchCriteria != null) {
                // Dynamic list: the results and emailing tabs become tabs 1 and 2 after the
                // criteria tab added in initExisting, and the emailing tab gets only an empty
                // placeholder card.
                if (searchCriteria.getType() == AdvisorLiterals.SearchStatus.Dynamic.value()) {
                    // tab 0 should be search criteria, so add result tab after the search criteria tab
                    tsSearchTab.addTabSheet("Results Grid");
                    tsSearchTab.addTabSheet("Emailing List");

                    ClientSearchResultPanel paSearchResult = new ClientSearchResultPanel();
                    paSearchResult.init(this, request, resultList, tsSearchTab.getExternalIndex(1), searchCriteria, resultChangeListenerList);
                    paContent.add(paSearchResult, tsSearchTab.getExternalIndex(1));
                    JPanel paPlaceholder = new JPanel();
                    paPlaceholder.setName(tsSearchTab.getExternalIndex(2));
                    paContent.add(paPlaceholder, tsSearchTab.getExternalIndex(2));
                    tsSearchTab.setSelectedTabNoEvent(1);
                    carddeck.show(paContent, tsSearchTab.getExternalIndex(1));
                } else {
                    // When initExisting skipped the criteria tab, these two tabs become tabs 0 and
                    // 1.
                    tsSearchTab.addTabSheet("Fixed Entity List");
                    tsSearchTab.addTabSheet("Emailing List");

                    ClientSearchFixedEntityList paFixResult = new ClientSearchFixedEntityList();
                    paFixResult.init(this, request, resultList, tsSearchTab.getExternalIndex(1), searchCriteria, resultChangeListenerList);
                    paContent.add(paFixResult, tsSearchTab.getExternalIndex(0));
                    JPanel paPlaceholder = new JPanel();
                    paPlaceholder.setName(tsSearchTab.getExternalIndex(1));
                    paContent.add(paPlaceholder, tsSearchTab.getExternalIndex(1));
                    tsSearchTab.setSelectedTabNoEvent(0);
                    carddeck.show(paContent, tsSearchTab.getExternalIndex(0));
                }
            } else // tab 0 should be search criteria, so add result tabs after the search criteria tab
            {
                // Tabs are added only on the first search; later searches reuse the existing tabs
                // after removing their previous cards, and the new cards take the same names.
                if (tsSearchTab.getTabNum() == 1) {
                    tsSearchTab.addTabSheet("Results Grid");
                    tsSearchTab.addTabSheet("Fixed Entity List");
                    tsSearchTab.addTabSheet("Emailing List");
                } else {
                    // Removes every result card from the highest tab down to tab 1, keeping the
                    // criteria card at tab 0.
                    for (int t = tsSearchTab.getTabNum() - 1; t > 0; t--) {
                        removeResult(t);
                    }
                }

                // Each panel is given the name of the tab it belongs to, matching the card name it
                // is added under below.
                ClientSearchResultPanel paSearchResult = new ClientSearchResultPanel();
                paSearchResult.init(this, request, resultList, tsSearchTab.getExternalIndex(1), searchCriteria, resultChangeListenerList);

                ClientSearchFixedEntityList paFixResult = new ClientSearchFixedEntityList();
                paFixResult.init(this, request, resultList, tsSearchTab.getExternalIndex(2), searchCriteria, resultChangeListenerList);

                ClientEmailListPanel paEmailList = new ClientEmailListPanel();
                paEmailList.init(this, request, resultList, tsSearchTab.getExternalIndex(3));

                paContent.add(paSearchResult, tsSearchTab.getExternalIndex(1));
                paContent.add(paFixResult, tsSearchTab.getExternalIndex(2));
                paContent.add(paEmailList, tsSearchTab.getExternalIndex(3));
                // Opens on the results grid, selecting its tab and showing its card together.
                tsSearchTab.setSelectedTabNoEvent(1);
                carddeck.show(paContent, tsSearchTab.getExternalIndex(1));
            }

            revalidate();
            repaint();
        }
    }

    /**
     * Finds the card whose component name equals the tab's external index and removes it from both
     * the CardLayout and the panel. A card is found only when its component name was set to that
     * string, as it is for the criteria panel and the placeholders here.
     */
    public void removeResult(int num) {
        final CardLayout carddeck = (CardLayout) paContent.getLayout();

        final java.awt.Component[] components = paContent.getComponents();
        int i = 0;
        for (Component card : components) {
            // A card added without a name returns null from getName here and is skipped.
            if (tsSearchTab.getExternalIndex(num).equals(card.getName())) {
                break;
            }
            i++;
        }

        // i holds the position of the matching card, so a card with that name must be present for
        // it to stay within the array.
        carddeck.removeLayoutComponent(components[i]);
        paContent.remove(components[i]);
        revalidate();
        repaint();
    }

    public void showFixList() {
        // Shows the fixed entity list tab: tab 0 for a fixed list without criteria, else tab 2.
        showCard(searchPanel == null ? 0 : 2);
    }

    /**
     * Selects the tab and shows the card named by its external index, so the strip and the content
     * stay in step.
     */
    private void showCard(int tab) {
        final CardLayout carddeck = (CardLayout) paContent.getLayout();
        tsSearchTab.setSelectedTabNoEvent(tab);
        carddeck.show(paContent, tsSearchTab.getExternalIndex(tab));
    }

    /**
     * Looks up the code in the named reference table; a missing item, or one whose code is XXX,
     * yields an empty string, and any other item yields its toString text.
     */
    private String getRefItem(String ref, String code) {
        RefItem result = RefItemImpl.getByCode(ref, code, false);
        if (result != null && !result.getCode().equals("XXX")) {
            return result.toString();
        }
        return "";
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel laClose;
    private JPanel paContent;
    private DraggableTabSheetPanel tsSearchTab;
    // End of variables declaration//GEN-END:variables

    int getSelectedTab() {
        // Also read by notifyTabDeleted after a deletion to choose the card to show.
        return tsSearchTab.getSelectedTab();
    }

    int getTabNum() {
        return tsSearchTab.getTabNum();
    }

    public void displayMessage(String errMsg) {
        JOptionPane.showMessageDialog(this, errMsg);
    }

    /**
     * Delegates to searchPanel, so it needs a criteria tab created by init or initExisting.
     */
    public String getOwnerstatusRef() {
        return searchPanel.getOwnerstatusRef();
    }

    public void deleteList() {
        tsSearchTab.setDeletedTab(tsSearchTab.getSelectedTab());
    }

    /**
     * Vetoes deletion of the search criteria tab and allows every other tab.
     */
    @Override
    public boolean requestTabDeleted(int tab, String name) {
        return tab != searchTab;
    }

    /**
     * Keeps searchTab pointing at the criteria tab, removes the deleted tab's card, then picks a
     * card. A selected tab below the deleted one keeps its card, and one above it shows the card
     * one lower. If the deleted tab itself was selected, the tab now at that index is shown, or
     * the previous one when the index is at or past getTabNum; with 3 reported and tab 3 deleted,
     * tab 2 is shown.
     */
    @Override
    public void notifyTabDeleted(int tab) {
        if (tab < searchTab) {
            searchTab--;
        }
        removeResult(tab);

        if (getSelectedTab() != tab) {
            if (getSelectedTab() < tab) {
                showCard(getSelectedTab());
            } else {
                showCard(getSelectedTab() - 1);
            }
        } else {
            if (getTabNum() > 0) // more tabs to show
            {
                if (tab >= getTabNum()) {
                    showCard(tab - 1);
                } else {
                    showCard(tab);
                }
            }
        }
    }

    @Override
    public void tabHovered(int tab, String name) {

    }

    @Override
    public void tabSelected(int tab, String name) {
        showCard(tab);
    }

    @Override
    public boolean requestTabSelected() {
        return true;
    }

    @Override
    public void tabSwapped(int tab, String name, int newpos) {
        // keep the index of the search criteria tab in step with the moved tab

        if (tab < searchTab && newpos >= searchTab) {
            searchTab--;
        } else if (tab > searchTab && newpos <= searchTab) {
            searchTab++;
        } else if (tab == searchTab) {
            searchTab = newpos;
        }
        // Example: with searchTab at 0, moving tab 2 to position 0 sets searchTab to 1; the moved
        // tab's card is then shown at its new position.
        showCard(newpos);
    }

    @Override
    public void notifyTabCreated() {
    }

    public void addResultChangeListener(SearchResultChangeListener changeListener) {
        resultChangeListenerList.add(changeListener);
    }

    /**
     * Delegates to searchPanel, which exists only after init or a dynamic or empty initExisting.
     */
    public void searchNow() {
        searchPanel.searchNow();
    }

    public JLabel getProgressLabel() {
        return searchPanel.getProgressLabel();
    }

    public void close() {
        // Expects this panel to sit in an AdvancedSearchDialog's root pane; any other parent makes
        // the cast throw ClassCastException.
        AdvancedSearchDialog parentDialog = (AdvancedSearchDialog) getRootPane().getParent();
        parentDialog.close();
    }
}
