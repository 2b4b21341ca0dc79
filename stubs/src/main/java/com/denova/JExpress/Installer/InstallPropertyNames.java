/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.JExpress.Installer;

/**
 * Names of the installation settings in the installer's PropertyList. The panels of this
 * project read none of them, so the stand-in declares none.
 */
public interface InstallPropertyNames
{
}
