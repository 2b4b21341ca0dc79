package com.ralbera.controller.instructions;

/**
 * Marker interface for beans that are sent as instruction messages.
 */
public interface MessageBean {
}
