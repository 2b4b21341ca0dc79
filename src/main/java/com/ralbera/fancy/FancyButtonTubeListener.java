/*
 * Receives the name of the tube button whose action fired.
 */
package com.ralbera.fancy;

public interface FancyButtonTubeListener {
    void buttonSelected(String sButtonIdentifier);
}
