package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.client.ClientIDGenerateBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Process-wide singleton that caches client ID generators and IDs handed out but not yet saved.
 * Nothing here is synchronized, so callers are expected to use it from one thread.
 */
public class ClientIDGenerator {
  private ClientIDGenerator() {
  };

  private static final ClientIDGenerator instance = new ClientIDGenerator();

  public static final ClientIDGenerator getInstance() {
    return instance;
  }

  private static final Logger logger = Logger.getLogger(ClientIDGenerator.class);
  private Map<Short, ClientIDGenerateBean> idGeneratorIndex = new HashMap<Short, ClientIDGenerateBean>();
  // store ids generated but not yet used.
  private Map<Short, String> newClientIdIndex = new HashMap<Short, String>();

  private boolean loadedGenerators = false;

  // init the generator. it need to call only once.
  private void loadClientIDGenerators() {
    // The flag is set only once the generators have been fetched (null means the fetch failed),
    // so a failed load is tried again on the next call.
    if (!loadedGenerators) {
      WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
      try {
        ClientIDGenerateBean[] generators = rpcClient.getClientIdGenerators();
        idGeneratorIndex.clear();

        // Controller-level generators go in first so that a non-controller generator for the same
        // client type overwrites them in the map.
        if (generators != null) {
          loadedGenerators = true;
          // first add all the controller level ones.
          for (ClientIDGenerateBean generator: generators)
            if (generator.isControllerLevel())
              idGeneratorIndex.put(generator.getClientType(), generator);

          // then add the others
          for (ClientIDGenerateBean generator: generators)
            if (!generator.isControllerLevel())
              idGeneratorIndex.put(generator.getClientType(), generator);
        }

      } catch (Exception e) {
        // On failure the index may stay empty or partly filled, and generateClientID then returns
        // "" for every type until a later call loads the generators.
        logger.error(e.getMessage(), e);
      }
    }

  }

  /**
   * generate the client ID for a new client.
   * 
   * 1. If controller, the generator of client type 0 is used first, then that of client type 1,
   * 2. if an id was already generated for the type (not yet committed to db), return it again,
   * 3. else, generate a new id.
   * For an existing client an empty string is returned.
   */
  public String generateClientID(Client client, short statusClientType) {
    // Only a null client counts as new; any existing client gets "" without touching the
    // generators.
    boolean bNewClient = (client == null);
    if (bNewClient) {
      loadClientIDGenerators();
      ClientIDGenerateBean generate = null;

      // for controller, use the first one (in client or limit controller)
      if (5 == statusClientType) {
        // client level controller first
        generate = idGeneratorIndex.get((short) 0);
        if (generate == null) // then the limit controller
          generate = idGeneratorIndex.get((short) 1);
      }

      // Also used when a controller (type 5) has neither a type 0 nor a type 1 generator.
      if (generate == null) // default
        generate = idGeneratorIndex.get(statusClientType);

      if (generate != null) {
        // The pending ID is keyed by the requested type, not by the generator actually used, so
        // type 5 keeps its own pending ID even when it borrows type 0's generator.
        if (newClientIdIndex.containsKey(statusClientType)) {
          return newClientIdIndex.get(statusClientType);
        } else {
          WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
          String id = generate.getIdPrefix();
          // With no next number configured, the bare prefix is returned and not cached, so every
          // call gets the same prefix.
          if (generate.getIdNextNumber() != null && generate.getIdNextNumber().length() > 0) {
            id += rpcClient.getNextClientIdNumber(generate.getUid());
            newClientIdIndex.put(statusClientType, id);
          }
          return id;
        }
      }
    }
    return "";
  }

  /**
   * Drops the first pending ID equal to clientId so the next request for that type fetches a fresh
   * number. An ID that is not pending leaves the map unchanged.
   */
  public void removeNewClientId(String clientId) {
    Iterator<Short> keys = newClientIdIndex.keySet().iterator();
    while (keys.hasNext()) {
      short key = keys.next().shortValue();
      if (newClientIdIndex.get(key).equals(clientId)) {
        // Removing through the map while iterating its key set is safe only because the method
        // returns right after.
        newClientIdIndex.remove(key);
        return;
      }
    }
  }
}
