/*
 * Base for export controllers, holding the field formats used by the column enums plus three
 * shared steps. createInstructionExportDataModel builds a data model from a class name and returns
 * null if that fails. fillDataModelBean parses each instruction component's XML with the handler
 * class the component names, then passes the parsed model to the data model's fillModel.
 * exportFile writes each model's formatted record to the file as one CRLF-terminated line.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.export.ExportController;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseExportController implements ExportController {

    private static final Logger logger = Logger.getLogger(InstructionExportFixedLength.class);    
          
    // Characters allowed in alphanumeric fields; \s is for whitespaces
    protected static final FixedFieldFormat ALPHA_FF = new FixedFieldFormat("ALPHA", " ", false, "A-Za-z0-9\\s&',-\\./\\+\\$!%\\(\\)\\*#=:\\?\\[\\]_\\^@");
    /**
     * Digits only, right-justified, with a space as the filler.
     */
    protected static final FixedFieldFormat NUMERIC_FF = new FixedFieldFormat("NUMERIC", " ", true, "0-9");
    /**
     * Digits only and right-justified like NUMERIC_FF, but with 0 as the filler. The enums use it
     * for the file number, the payment count and the payment amount.
     */
    protected static final FixedFieldFormat NUMERIC_ZERO_FF = new FixedFieldFormat("NUMERIC", "0", true, "0-9");         
    
    /**
     * A null dataModel means nothing is done. Components whose parser class name is null or empty
     * are skipped. A failure in one component is logged and shown through the CRM frame, and the
     * loop then goes on to the next component.
     */
    public void fillDataModelBean(InstructionExportDataModel dataModel, InstructionBean instructionBean) {

        InstructionComponentBean[] instructionComponents = instructionBean.getComponents();
        if (dataModel != null) {
            //Build the data model
            for (InstructionComponentBean instructionComponent : instructionComponents) {
                try {
                    if (instructionComponent.getXmlParserClassName() != null && !instructionComponent.getXmlParserClassName().isEmpty()) {
                        // cast it to the proper XmlSaxHandler class                    
                        Class<?> clazz = Class.forName(instructionComponent.getXmlParserClassName());
                        // The handler class needs a public constructor that takes the component's
                        // XML data as a single String.
                        XmlSaxHandler component = (XmlSaxHandler) clazz.getConstructor(String.class).newInstance(instructionComponent.getXmlData());
                        InstructionModel componentModel = component.getModel();
                        dataModel.fillModel(componentModel);                                                
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing instruction component model model XML data.");
                }

            }
                       
            
        }
    }
    
    /**
     * Class.newInstance needs an accessible no-argument constructor. Any failure, including a
     * class that does not implement InstructionExportDataModel, is logged and gives null, so
     * callers must check the result.
     */
    public InstructionExportDataModel createInstructionExportDataModel(String dataModelClassName) {
        
        InstructionExportDataModel dataModel = null;
        
        try {
            Class<?> clazz = Class.forName(dataModelClassName);
            dataModel = (InstructionExportDataModel) clazz.newInstance();
        } catch (Exception ex) {
            logger.error("Can't instantiate fixed data model class :" + dataModelClassName, ex);
        }

        return dataModel;
    }
    
    @Override        
    public void exportFile(List<InstructionExportDataModel> dataModelsToExport, File file) throws Exception {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);            
            for (InstructionExportDataModel model : dataModelsToExport) {
                writer.append(model.getFormattedRecord());     
                writer.append("\r\n");
            }
            // This adds one more CRLF after the last record, so the file ends with an empty line.
            writer.append("\r\n");
        } finally {
            try {
                if (writer != null) {                 
                    writer.flush();
                    writer.close();
                }
            } catch (IOException ex) {
                logger.error("Can not close to file:" + file.getAbsolutePath(), ex);
            }
        }            
    }       
}
