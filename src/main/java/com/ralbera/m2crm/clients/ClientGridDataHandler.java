package com.ralbera.m2crm.clients;

import com.ralbera.controller.client.ClientIDBean;
import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Splits grid text into client records and attaches their external IDs to the matching proxies.
 */
public class ClientGridDataHandler {

  /**
   * Parses data in a CRM grid for extracting information relevant to client details, i.e. IDs
   * @param gridData Holds grid data from CRM
   */
  public void processGridData(String gridData) {
    // Any parse failure is logged and stops the remaining records; records already handled stay
    // applied.
    try {
      // Starts at 1, so the first character is always skipped.
      int charIndex = 1;
      int gridLength = gridData.length();

      while (charIndex < gridLength) {
        StringBuilder nextClientData = new StringBuilder();
        char nextChar = gridData.charAt(charIndex);

        // Collects characters up to the next '|' or the end; e.g. "|a|b" yields records "a" and
        // "b".
        while (charIndex < gridLength && nextChar != '|') {
          nextClientData.append(nextChar);

          // Advance to next char
          if (++charIndex < gridLength) {
            nextChar = gridData.charAt(charIndex);
          }
        }

        // Steps past the '|' separator.
        charIndex++;

        parseNextClient(nextClientData.toString());
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  private static final Logger logger = Logger.getLogger(ClientGridDataHandler.class);

  /**
   * Expects the CRM UID, the surname, then pairs of external system ID and ID value; a record with
   * no known proxy is ignored.
   */
  private void parseNextClient(String clientToken) {
    String[] fields = clientToken.split(",");

    ClientProxyImpl proxy = ClientProxyImpl.getByCRMUID(fields[0]);

    if (proxy != null) {
      ClientIDExtensionBean extension = new ClientIDExtensionBean();

      // Set surname
      extension.setSurname(fields[1]);

      // Collect IDs
      List<ClientIDBean> idBeans = new ArrayList<ClientIDBean>();
      List<String> currentIds = new ArrayList<String>();
      ClientIDBean currentIdBean = null;
      long currentExtSysId = -1;

      if (extension != null) {
        logger.info(proxy.getCRMUID());
      }

      // A missing value after the last system ID throws an index error, which ends the whole grid
      // parse.
      for (int i = 2; i < fields.length; i += 2) {
        long nextExtSysId = Long.parseLong(fields[i]);

        // If we arrive at a new set of IDs
        if (nextExtSysId != currentExtSysId) {
          // Close the current ClientIDBean
          if (currentIdBean != null) {
            currentIdBean.setIds(currentIds.toArray(new String[0]));
          }

          // Add a new ClientIDBean
          currentIdBean = new ClientIDBean();
          currentIdBean.setExtSysM2Id(nextExtSysId);
          currentIds.clear();

          idBeans.add(currentIdBean);

          currentExtSysId = nextExtSysId;
        }

        currentIds.add(fields[i + 1]);

      }

      // Set the last list of IDs to the last ClientIDBean
      if (currentIdBean != null) {
        currentIdBean.setIds(currentIds.toArray(new String[0]));
      }

      // Set the IDs on to the ClientIDExtensionBean
      extension.setExternalIds(idBeans.toArray(new ClientIDBean[0]));

      // Set the ClientIDExtensionBean on the proxy
      proxy.setClientIDExtensionBean(extension);
    }
  }
}
