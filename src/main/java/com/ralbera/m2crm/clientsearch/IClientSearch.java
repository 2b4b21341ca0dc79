/*
 * Contract for a client search index. Clients are indexed either from a proxy or from separate
 * values. The index is then searched by a term across all fields or within one named column, and
 * each search returns its matches as a Long array. closeIndex ends indexing.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.util.Map;

public interface IClientSearch {


    public Long[] searchClient(String sSearchTerm) throws Exception;
    public Long[] searchClients(String sColumn,String sSearchTerm) throws Exception;


    public void setExternalSystems(Map<Long, String> externalSystems);

    public void indexClient (ClientIDExtensionBean extensionBean,String searchName,String uid,String clientid) throws Exception;
    public void indexClient (ClientProxyImpl proxy) throws Exception;

    public void closeIndex() throws Exception;
}
