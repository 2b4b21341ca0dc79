/*
 * One no-argument callback telling implementers that an account structure changed.
 */
package com.ralbera.m2crm.clientinfo.linkedclients;

public interface ClientAccountListener {

   void notifyAccountStructureChanged();

}
