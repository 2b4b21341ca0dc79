/*
 * Keeps one shared map from interface id to the external output stream that the advisor web
 * service client returns, so each id is fetched remotely until a non-null answer is cached.
 * getInstance creates the single instance lazily under a class lock, and SubmitMovementsTask looks
 * up one stream per successful imported movement.
 */
package com.ralbera.m2crm.movement_entry.submission;

import com.ralbera.controller.mapping.domain.dto.M2OutputStreamBean;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.HashMap;

public class SubmitMovementTaskCache {

    private static SubmitMovementTaskCache _instance;
    
    private HashMap<Long, M2OutputStreamBean> outputStreamCache;
    private final AdvisorServiceRPCClient rpcClient;
    
    private SubmitMovementTaskCache(){
        outputStreamCache = new HashMap<Long, M2OutputStreamBean>();
        rpcClient = WebServiceClientFactory.getAdvisorClient();
    }
    
    public static synchronized SubmitMovementTaskCache getInstance(){
        if(_instance == null){
            _instance = new SubmitMovementTaskCache();
        }
        return _instance;
    }
    
    public M2OutputStreamBean getExtOutputStreamForInterface(Long interfaceId) throws Exception{      
        M2OutputStreamBean bean = outputStreamCache.get(interfaceId);
        if((bean == null)){		
           bean = rpcClient.getExtOutputStreamForInterface(interfaceId);
           // A null answer is not stored, so the next call for that id asks the service again.
           if(bean != null){
               outputStreamCache.put(interfaceId, bean);
           }
        }
        return bean;
    }
    
}
