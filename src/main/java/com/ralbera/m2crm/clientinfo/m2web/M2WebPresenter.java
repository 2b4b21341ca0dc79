/*
 * Presenter storing its panel as a ClientInfoM2WebView, plus a class logger; no other members.
 */
package com.ralbera.m2crm.clientinfo.m2web;

import org.apache.log4j.Logger;

public class M2WebPresenter {

    private final ClientInfoM2WebView view;

    public M2WebPresenter(final ClientInfoM2WebPanel view) {
        this.view = view;
    }

    private static final Logger logger = Logger.getLogger(M2WebPresenter.class);

}
