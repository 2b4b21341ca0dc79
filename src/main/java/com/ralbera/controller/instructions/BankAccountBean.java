package com.ralbera.controller.instructions;

/**
 * Marker interface for bank account beans.
 */
public interface BankAccountBean {
}
