/*
 * Holds name constants for report metadata: the ".report" file suffix, the ".reportFolder" folder
 * suffix and the "reports" directory name.
 */
package com.raldevo.intellij.filetype;

public class ReportFileType {

    public static final String DEFAULT_EXTENSION = "report";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String DEFAULT_FOLDER_EXTENSION = "reportFolder";
    public static final String DOT_DEFAULT_FOLDER_EXTENSION = "." + DEFAULT_FOLDER_EXTENSION;

    public static final String REPORTS_DIRECTORY_NAME = "reports";

}
