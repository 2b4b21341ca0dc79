package com.ralbera.m2crm.compliance.mandate.views;

import com.ralbera.m2crm.compliance.mandate.MandateAllocationTableModel;
import com.ralbera.m2crm.compliance.mandate.presenters.MandatePresenter;

import javax.swing.JLabel;

/**
 * What the mandate presenter needs from the mandate editor: the tabs of the client's mandates
 * (one per mandate, plus a placeholder for a new one or the advice cover mandate), the
 * allocation panel of the selected mandate, its buttons and messages to the user.
 */
public interface MandateView {

    MandatePresenter getPresenter();

    MandateAllocationView getMandateAllocationView();

    MandateAllocationTableModel getMandateAllocationTableModel();

    /**
     * Shows a message with an optional detail line (empty for none).
     */
    void displayMessage(String message, String detail);

    /**
     * Asks a question; true when the user chooses the yes option.
     */
    boolean displayYesNoMessage(String title, String message, String noOption, String yesOption);

    /**
     * Index of the selected mandate tab.
     */
    int getSelectedMandateTab();

    /**
     * Number of mandate tabs, including a placeholder tab.
     */
    int getMandatesTabNum();

    /**
     * Selects the tab without firing the tab change event, so selecting from code does not call
     * the presenter back.
     */
    void setSelectedTabNoEvent(int tab);

    /**
     * Removes all tabs; with bAddNewMandateTab a tab for a new mandate is put first.
     */
    void clearTabs(boolean bAddNewMandateTab);

    void addNewMandateTab(String name);

    /**
     * Renames the selected tab.
     */
    void setTabName(String name);

    /**
     * Selects the tab and shows the mandate of that name.
     */
    void selectMandate(String name, int tab);

    /**
     * Selects the mandate type combo entry at this index.
     */
    void setIndexMandateTypeCb(int index);

    /**
     * 1 fixes the mandate type of a saved mandate, 0 lets the user choose it.
     */
    void setFixedMandateType(int fixed);

    /**
     * Turns the editor buttons on or off together; the add and reject buttons also have their own
     * switches below.
     */
    void enableButtons(boolean enable);

    void enableAddButton(boolean enable);

    void enableRejectBtn(boolean enable);

    void setDeleteVisible(boolean visible);

    /**
     * The label that shows the busy indicator while the mandate is saved.
     */
    JLabel getLoadingLabel();
}
