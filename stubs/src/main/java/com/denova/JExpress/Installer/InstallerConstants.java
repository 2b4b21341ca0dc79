/*
 * Stand-in for the JExpress installer classes (com.denova), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package com.denova.JExpress.Installer;

/**
 * Constants of the installer. The panels of this project use none of them, so the stand-in
 * declares none.
 */
public interface InstallerConstants
{
}
