package com.ralbera.reports.iface;

/**
 * This interface describes a top level container that can be used to add
 * content into a report or output device.
 * <p>
 */
public interface M2ReportContent {

}
