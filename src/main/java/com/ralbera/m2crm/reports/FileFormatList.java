/*
 * Holds a fixed, ordered, non-empty list of file formats: the constructor copies the array in
 * order and rejects an empty one, and afterwards only lookup by index, membership and size are
 * offered.
 */
package com.ralbera.m2crm.reports;

import java.util.ArrayList;

/**
 * Non changing list of file formats. Can set the order.
 */
public final class FileFormatList {

    private final ArrayList oData;

    public FileFormatList(FileFormat[] oFileFormats) {
        if (oFileFormats.length == 0) {
            throw new IllegalArgumentException("list cannot be empty");
        }
        oData = new ArrayList(oFileFormats.length);

        for (int i = 0; i < oFileFormats.length; i++) {
            oData.add(oFileFormats[i]);

        }

    }

    public boolean contains(FileFormat oFileFormat) {
        return oData.contains(oFileFormat);
    }

    public FileFormat get(int index) {
        return (FileFormat) oData.get(index);
    }

    public int size() {
        return oData.size();
    }
}
