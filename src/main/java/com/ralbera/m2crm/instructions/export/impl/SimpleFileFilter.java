package com.ralbera.m2crm.instructions.export.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files ending with one extension (".pdf"),
 * the same check as the file filter of the milestones supervisor screen.
 */
public class SimpleFileFilter extends FileFilter {

    private String type;

    public SimpleFileFilter(String type) {
        this.type = type;
    }

    /**
     * Directories are always accepted so the user can browse; files are matched by a suffix
     * check that ignores case.
     */
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();

        return name.endsWith(type);
    }

    public String getDescription() {
        return type + " Document";
    }
}
