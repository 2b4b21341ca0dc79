package com.ralbera.m2crm.autoreconcile;

/**
 * Callbacks a controller uses to enable a panel's buttons and switch its search view.
 */
public interface AutoRecMainPanel
{
    public void enableVerifyUnchangedButton(boolean enable);
    public void enableModifyButton(boolean enable);
    /**
     * The panel type selects the search card and the view; in AutoRecHistoryPanel, the client
     * panel type means client summary.
     */
    public void showPanel(int panelType);
}
