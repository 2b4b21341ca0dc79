/*
 * Picks the export controller for a payment output type.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.ExportController;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;

public class ExportControllerFactory {    
    
    public static ExportController build (AdvisorComponentLiterals.PaymentOutputType model) {
        
        ExportController controller = null;       
        // Three types are mapped. Any other value leaves the result null, and a null argument
        // makes the switch throw a NullPointerException.
        switch (model) {                               
            case ANZCA_BSB:      
                controller = new ANZCAExportController();
                break;            
            case ANZTA_BPAY_AU:                                                  
                controller = new ANZTAExportController();
                break;                     
            case ANZCA_BSB_INT:
                 controller = new ANZCAIntExportController();
                 break;                        
        }
        return controller;
    }
}
