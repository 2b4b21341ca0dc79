package com.ralbera.m2crm.data;

import java.io.File;

/**
 * The public interface of a SOATemplate.
 */
public interface SOATemplate extends DataObject
{
    /**
     * The template file as a <code>java.io.File</code>.
     */
    public File getFile();
    /**
     * Returns whether the template is based on advice events rather than on all
     * the client's events.
     */
    public boolean requiresAdviceEvents();
}
