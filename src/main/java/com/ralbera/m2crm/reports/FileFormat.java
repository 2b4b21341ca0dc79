package com.ralbera.m2crm.reports;

/**
 * The format in which a report can be saved.
 */
public final class FileFormat {

    /**
     * Fixed set of formats; the private constructor means these four are the only instances, so ==
     * comparison holds.
     */
    public static final FileFormat CSV = new FileFormat("csv", "LAB1133", "LAB1129");
    public static final FileFormat PDF = new FileFormat("pdf", "LAB1134", "LAB1130");
    public static final FileFormat TabSV = new FileFormat("txt", "LAB1135", "LAB1131");
    public static final FileFormat XLS = new FileFormat("xls", "LAB1136", "LAB1132");


    private final String msFileExtension;
    private final String msLongName;
    private final String msShortName;

    /**
     * The parameter order is extension, short, long, and the LAB keys are stored as given.
     */
    private FileFormat(String sFileExtension, String sShortName, String sLongName) {
        msFileExtension = sFileExtension;
        msShortName = sShortName;
        msLongName = sLongName;
    }

    /**
     * File extension.
     *
     * @return csv or pdf etc.
     */
    public String getFileExtension() {
        return msFileExtension;
    }

    /**
     * for the drop down list.
     *
     * @return nice name
     */
    public String getLongName() {
        return msLongName;
    }

    public String getShortName() {
        return msShortName;
    }

    @Override
    public String toString() {
        // Gives the extension with a leading dot, e.g. ".pdf".
        return '.' + msFileExtension;
    }
}
