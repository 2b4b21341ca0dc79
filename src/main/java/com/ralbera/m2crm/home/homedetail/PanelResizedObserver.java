package com.ralbera.m2crm.home.homedetail;

/**
 * Objects implementing this interface can be passed to a panel and notified
 * when the panel is resized.
 */
interface PanelResizedObserver {

    /**
     * A negative heightIncrease means the panel shrank.
     */
    public void panelResized(HomeFeedPanel homeDetailPanel, int heightIncrease);
}
