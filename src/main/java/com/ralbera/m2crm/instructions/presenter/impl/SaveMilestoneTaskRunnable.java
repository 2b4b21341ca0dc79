/*
 * Saves the presenter's milestone task bean through the advisor web-service client when run. The
 * bean is fetched from the presenter at run time, not when the runnable is created, so later
 * changes to it are included.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

class SaveMilestoneTaskRunnable implements Runnable {
    final MultiLevelAuthoriseTaskPresenterImpl presenter;
    SaveMilestoneTaskRunnable(MultiLevelAuthoriseTaskPresenterImpl p) {
        presenter = p;
    }

    @Override
    public void run() {
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        rpcClient.internalSaveMilestoneTask(presenter.getMilestoneTaskBean());
    }
}
