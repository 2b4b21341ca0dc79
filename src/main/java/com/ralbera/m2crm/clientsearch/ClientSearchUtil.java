/*
 * Returns a new LuceneClientSearch as the IClientSearch each time it is called.
 */
package com.ralbera.m2crm.clientsearch;

public class ClientSearchUtil {

    public ClientSearchUtil() {
    }

    public static IClientSearch getClientSearch() throws Exception {
        return new LuceneClientSearch();
    }

}
