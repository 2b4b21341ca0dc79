/*
 * Presenter holding only a view reference and a class logger.
 */
package com.ralbera.m2crm.clientinfo.linkedclients;

import org.apache.log4j.Logger;

public class LinkedClientsPresenter {

    private final ClientInfoLinkedClientsView view;

    /**
     * The panel must implement ClientInfoLinkedClientsView, or this assignment will not compile.
     */
    public LinkedClientsPresenter(final ClientInfoLinkedClientsPanel view) {
        this.view = view;
    }

    private static final Logger logger = Logger.getLogger(LinkedClientsPresenter.class);

}
